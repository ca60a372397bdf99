/*
 * Shows a read-only list of report records. Each record is a Map whose addtime, num_answer,
 * num_right and score values are written into four TextViews of item_zreport_cache_list. Rows are
 * reused through a ViewHolder kept in the view tag. Rows are disabled both through isEnabled and
 * on the row view, so none can be clicked or selected.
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

public class Zhenti_Report_Cache_Adapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mlist;
	private ViewHolder holder;
	private Boolean mbaogao;
	public Zhenti_Report_Cache_Adapter(Context c, List<Map<String, Object>> list, Boolean baogao) {
		this.mContext = c;
		this.mlist = list;
		this.mbaogao=baogao;
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; record data is reached only through mlist.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// false for every position, so the ListView treats no row as clickable or selectable.
		return false;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater .inflate(R.layout.item_zreport_cache_list, null);
			holder.textView1 = (TextView) convertView .findViewById(R.id.tv_zpcl_name);
			holder.textView2 = (TextView) convertView .findViewById(R.id.tv_zpcl_duinum);
			holder.textView3 = (TextView) convertView .findViewById(R.id.tv_zpcl_duifen);
			holder.textView4 = (TextView) convertView .findViewById(R.id.tv_zpcl_duifenlv);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mbaogao) {
		}
		// Each of the four keys must be present with a non-null value, because toString is called
		// on it. Any value type works; an Integer 8, for example, shows as "8".
		holder.textView1.setText(mlist.get(position).get("addtime").toString());
		holder.textView2.setText(mlist.get(position).get("num_answer").toString());
		holder.textView3.setText(mlist.get(position).get("num_right").toString());
		holder.textView4.setText(mlist.get(position).get("score").toString());
		// Disables the row view as well, matching isEnabled, so a reused row also stays
		// non-interactive.
		convertView.setEnabled(false);
		return convertView;
	}
	public final class ViewHolder {
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
	}

}
