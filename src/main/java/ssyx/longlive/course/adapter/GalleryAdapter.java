/*
 * Shows one image per URL in the given list, loading each one asynchronously through xUtils into a
 * recycled image view.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicMethod;

/**
 * 发现页图片画廊适配器：每项显示一张图片（图片地址列表）
 */
public class GalleryAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mDatas;
	private ViewHolder holder;

	public GalleryAdapter(Context context, List<String> datats) {
		this.mContext = context;
		this.mDatas = datats;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the URL string itself, so getItemAtPosition yields the image address.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gallery, null);
			holder.mImg = (ImageView) convertView.findViewById(R.id.img_gallery_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Bound on every call, including recycled views, so the view is always pointed at the
		// current position's URL, using the options from PublicMethod.initUtilsImage().
		x.image().bind(holder.mImg, mDatas.get(position), PublicMethod.initUtilsImage());
		return convertView;
	}

	public final class ViewHolder {
		public ImageView mImg;
	}
}
