/*
 * A list adapter that shows each SecretVolume as one row with its paper name and its year-month.
 * Rows are reused through a ViewHolder stored in the view's tag.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.SecretVolume;

/**
 * 鸭题密卷列表适配器：每行显示卷名和年月
 */
public class SecretVolumeAdapter extends BaseAdapter {

	private Context mContext;
	private List<SecretVolume> topicList;
	/**
	 * The holder is kept as a field, but it is reassigned on every getView call, so it only refers
	 * to the row currently being bound.
	 */
	private ViewHolder holder;

	public SecretVolumeAdapter(Context context, List<SecretVolume> topicList) {
		this.mContext = context;
		this.topicList = topicList;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the row index, not the SecretVolume, so callers look the item up in their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// A new row is inflated only when there is no recycled view. A recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_secret_volume, null);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_secret_volume_name);
			holder.tv_Date = (TextView) convertView.findViewById(R.id.tv_secret_volume_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every call, so a recycled row never keeps the previous item's
		// values.
		holder.tv_Name.setText(topicList.get(position).getJuan_name());
		holder.tv_Date.setText(topicList.get(position).getYear_month());
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Name;
		public TextView tv_Date;
	}
}
