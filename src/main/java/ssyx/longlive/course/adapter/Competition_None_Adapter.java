/*
 * Feeds a list of plain strings into rows of the platform's one-line list item, one string per
 * row. Each row's text view is cached in the view's tag, so recycled rows skip the lookup.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 暂无竞赛页面的提示列表：每行显示一条提示文字
 */
public class Competition_None_Adapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;
	/**
	 * Reassigned on every getView call; it only carries the holder of the row currently being
	 * bound.
	 */
	private ViewHolder holder;

	public Competition_None_Adapter(Context context, List<String> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// The built-in layout holds a single TextView with the id android.R.id.text1, so no
			// app layout is needed here.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, null);
			holder.textView1 = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView1.setText(list.get(position));
		return convertView;
	}

	public final class ViewHolder {
		public TextView textView1;
	}
}
