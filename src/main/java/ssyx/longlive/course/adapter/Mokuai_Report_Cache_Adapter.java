/*
 * Shows cached practice reports as rows that cannot be clicked, one per map in the list, each with
 * its time, number answered, number right and accuracy as a percentage. getView reuses recycled
 * rows through a ViewHolder tag and reads the four values by key.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import ssyx.longlive.course.R;

public class Mokuai_Report_Cache_Adapter extends BaseAdapter {

	private ViewHolder holder;
	private List<Map<String, Object>> mlist;
	private LayoutInflater mInflater;
	private Context mContext;
	private Boolean mbaogao;

	public Mokuai_Report_Cache_Adapter(Context c, List<Map<String, Object>> list,Boolean baogao) {
		mContext = c;
		mlist = list;
		mbaogao = baogao;
		mInflater = LayoutInflater.from(c);
	}

	public final class ViewHolder {

		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read the map from the list they passed
		// in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {

		// Every row reports itself disabled, so the list neither highlights nor clicks it; getView
		// also disables each row view.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.item_zreport_cache_list, null);

			holder.textView1 = (TextView) convertView
					.findViewById(R.id.tv_zpcl_name);
			holder.textView2 = (TextView) convertView
					.findViewById(R.id.tv_zpcl_duinum);
			holder.textView3 = (TextView) convertView
					.findViewById(R.id.tv_zpcl_duifen);
			holder.textView4 = (TextView) convertView
					.findViewById(R.id.tv_zpcl_duifenlv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (mbaogao) {
		}
		
		// Each of the keys addtime, num_answer, num_right and accuracy must map to a non-null
		// value, since toString is called on it directly.
		holder.textView1.setText(mlist.get(position).get("addtime")
				.toString());
		holder.textView2.setText(mlist.get(position).get("num_answer")
				.toString());
		holder.textView3.setText(mlist.get(position).get("num_right")
				.toString());
		// The percent sign is added here, so accuracy is stored without it; a value of 85 shows as
		// 85%.
		holder.textView4.setText(mlist.get(position).get("accuracy")
				.toString() + "%");

		convertView.setEnabled(false);
		return convertView;
	}
}
