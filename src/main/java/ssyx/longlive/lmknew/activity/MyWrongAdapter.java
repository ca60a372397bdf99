/*
 * Binds a list of YaTi_List records to item_my_wrong rows, each showing a one-based index, the
 * question text and a third line chosen by the wrong_type given at construction. getView recycles
 * rows through a ViewHolder stored as the row view's tag, so the three findViewById lookups run
 * only when a row is first inflated. With wrong_type 2 the third line shows the wrong rate as a
 * whole percentage, and with any other value it shows the wrong count. Either way, the third line
 * is hidden when that field is empty.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.YaTi_List;

/**
 * 我的错题列表适配器：每行显示序号、题目，以及按 wrong_type 显示的错题次数或错误率
 */
public class MyWrongAdapter extends BaseAdapter {

	private Context mcontext;
	private List<YaTi_List> topicList;
	/**
	 * Points at the holder of whichever row is being bound; every getView call reassigns it, so it
	 * carries no state from one row to the next.
	 */
	private ViewHolder holder;
	private int wrong_type;

	public MyWrongAdapter(Context mcontext, List<YaTi_List> topicList, int wrong_type) {
		super();
		this.mcontext = mcontext;
		this.topicList = topicList;
		this.wrong_type = wrong_type;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position number itself, not the YaTi_List record, so callers that need the
		// record must read it from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_wrong, null);
			holder.textView1 = (TextView) convertView.findViewById(R.id.tv_my_wrong_num);
			holder.textView2 = (TextView) convertView.findViewById(R.id.tv_my_wrong_question);
			holder.textView3 = (TextView) convertView.findViewById(R.id.tv_my_wrong_right);
			// The tag keeps the holder, so a recycled convertView reuses its looked-up TextViews
			// instead of searching the layout again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 序号从1开始
		holder.textView1.setText(position + 1 + "");
		holder.textView2.setText(topicList.get(position).getQuestion());
		// 1 最新错题：显示我错了几次；2 易错榜单：显示错误率
		if (wrong_type == 2) {
			if (StringUtils.isNotEmpty(topicList.get(position).getWrong_rate())) {
				holder.textView3.setVisibility(View.VISIBLE);
				// Example: wrong_rate "0.256" becomes 25.6, and the int cast truncates it to 25,
				// shown as 错误率 25%. A value that is not a number makes parseDouble throw
				// NumberFormatException.
				double wrong_rate = Double.parseDouble(topicList.get(position).getWrong_rate());
				holder.textView3.setText("错误率 " + (int) (100 * wrong_rate) + "%");
			} else {
				// The view must be hidden explicitly because a recycled row may still show the
				// text and visibility left by another item.
				holder.textView3.setVisibility(View.GONE);
			}
		} else {
			if (StringUtils.isNotEmpty(topicList.get(position).getWrong_cishu())) {
				holder.textView3.setVisibility(View.VISIBLE);
				// The count string is inserted exactly as stored, with no parsing, so any
				// non-empty text appears between 我错了 and 次.
				holder.textView3.setText("我错了" + topicList.get(position).getWrong_cishu() + "次");
			} else {
				holder.textView3.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
	}
}
