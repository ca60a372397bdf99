/*
 * Lists SecretVolume items one row each, showing each item's juan name in a recycled row view
 * whose text view is cached in a ViewHolder. getItem returns the position itself rather than the
 * SecretVolume, so callers must look up the item in their own list.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.SecretVolume;

public class SecretList_Adapter extends BaseAdapter {
	private List<SecretVolume> topicList;
	private ViewHolder holder;
	private Context mContext;

	public SecretList_Adapter(Context paramcontext, List<SecretVolume> list) {
		this.mContext = paramcontext;
		this.topicList = list;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the SecretVolume at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		FinalBitmap.create(mContext);

		// The text view lookup runs once per new row view and is kept in its tag; recycled views
		// reuse it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_secret, null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_secret_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setText(topicList.get(position).getJuan_name());

		return convertView;
	}

	public final class ViewHolder {
		public ImageView img_PhotoYaTi, img_PhotoYaTi_Little, imageView1;
		public TextView tvTitle;

	}

	/**
	 * Picks one of ten backgrounds from the last decimal digit of the position: position 23 gives
	 * 23 % 10 = 3, so discovery_4. A negative position gives a negative remainder and falls to
	 * default, setting nothing. It writes to the holder field, so it acts on the row bound last.
	 */
	private void showImage(int position) {
		switch (position % 10) {
		case 0:
			holder.imageView1
					.setBackgroundResource(R.drawable.discovery_1);
			break;
		case 1:
			holder.imageView1
					.setBackgroundResource(R.drawable.discovery_2);
			break;
		case 2:
			holder.imageView1
					.setBackgroundResource(R.drawable.discovery_3);
			break;
		case 3:
			holder.imageView1
					.setBackgroundResource(R.drawable.discovery_4);
			break;
		case 4:
			holder.imageView1
					.setBackgroundResource(R.drawable.discovery_5);
			break;
		case 5:
			holder.imageView1
					.setBackgroundResource(R.drawable.discovery_6);
			break;
		case 6:
			holder.imageView1
					.setBackgroundResource(R.drawable.discovery_7);
			break;
		case 7:
			holder.imageView1
					.setBackgroundResource(R.drawable.discovery_8);
			break;
		case 8:
			holder.imageView1
					.setBackgroundResource(R.drawable.discovery_9);
			break;
		case 9:
			holder.imageView1
					.setBackgroundResource(R.drawable.discovery_10);
			break;
		default:
			break;
		}
	}

}
