/*
 * Builds an answer-card grid of count cells labelled 1 to count, with no data list behind it: the
 * cell index alone gives both the label and the item.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ssyx.longlive.course.R;

/**
 * 模拟考试答题卡：每个格子显示一道题的题号（从1开始），共 count 个
 */
public class DaTiKa_ExamAdapter extends BaseAdapter {

	private Context context;
	private ViewHolder holder;
	private int count;

	public DaTiKa_ExamAdapter(Context context, int count) {
		this.context = context;
		this.count = count;
	}

	@Override
	public int getCount() {
		// The count is fixed at construction, and zero gives an empty card.
		return count;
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
			// Inflating against parent without attaching keeps the layout attributes of the cell's
			// root view.
			convertView = inflater.inflate(R.layout.item_datika_exam, parent, false);
			holder.textView1 = (TextView) convertView.findViewById(R.id.tv_datika_exam_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position 0 shows "1" and position 9 shows "10".
		holder.textView1.setText((position + 1) + "");
		return convertView;
	}

	public final class ViewHolder {
		public TextView textView1;
	}
}
