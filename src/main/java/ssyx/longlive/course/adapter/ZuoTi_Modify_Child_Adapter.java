/*
 * Shows HasSecret topics as name cells with an optional hot badge. The cell count is supplied by
 * the caller rather than taken from the list, so positions beyond the list become invisible
 * placeholder cells. The badge image comes from the caller's ImageLoader and is shown only when a
 * topic's display_status is "1".
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.HasSecret;

public class ZuoTi_Modify_Child_Adapter extends BaseAdapter {

	private Context context;

	private ViewHolder holder;
	private List<HasSecret> topicList;
	private int item_size;
	private ImageLoader mImageLoader;

	/**
	 * item_size sets getCount directly. If it exceeds topicList.size(), the extra positions become
	 * placeholders, and if it is smaller, the trailing topics are never shown.
	 */
	public ZuoTi_Modify_Child_Adapter(Context context,
			List<HasSecret> topicList, int item_size, ImageLoader mImageLoader) {
		this.context = context;
		this.topicList = topicList;
		this.item_size = item_size;
		this.mImageLoader = mImageLoader;
	}

	@Override
	public int getCount() {
		return item_size;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null root means the layout root's own layout parameters are not
			// resolved against the parent.
			convertView = inflater.inflate(R.layout.zuoti_modify_child_item,
					null);
			holder.tv_Module_Name = (TextView) convertView
					.findViewById(R.id.tv_zuoti_modify_child_module_name);
			holder.ll_Child_Bg = (LinearLayout) convertView
					.findViewById(R.id.ll_zuoti_modify_child_bg);
			holder.img_Hot = (ImageView) convertView
					.findViewById(R.id.img_zuoti_modify_hot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position <= topicList.size() - 1) {
			// Visibility is restored here because a recycled placeholder cell had its background
			// layout set to INVISIBLE.
			holder.ll_Child_Bg.setVisibility(View.VISIBLE);
			holder.tv_Module_Name.setText(topicList.get(position).getTitle());
			if (topicList.get(position).getDisplay_status().equals("1")) {
				mImageLoader.displayImage(topicList.get(position).getHot_img(),
						holder.img_Hot);
				holder.img_Hot.setVisibility(View.VISIBLE);
			} else {
				// The badge is hidden when display_status is not "1", so a recycled cell does not
				// keep another topic's badge.
				holder.img_Hot.setVisibility(View.GONE);
			}
		} else {
			// INVISIBLE rather than GONE keeps the placeholder's space in the layout.
			holder.ll_Child_Bg.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Module_Name;
		public LinearLayout ll_Child_Bg;
		public ImageView img_Hot;
	}
}
