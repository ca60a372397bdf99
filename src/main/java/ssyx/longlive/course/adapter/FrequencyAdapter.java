/*
 * Lists frequently missed questions. Each row shows its 1-based number, the question text and,
 * when present, the wrong rate as a whole percent. Rows are recycled through a tagged holder, so
 * the rate view's visibility is set in both branches.
 */
package ssyx.longlive.course.adapter;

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
 * 高频错题列表适配器：每行显示序号、题目和错误率
 */
public class FrequencyAdapter extends BaseAdapter {

	private Context mcontext;
	private List<YaTi_List> topicList;
	private ViewHolder holder;
	private int page;

	public FrequencyAdapter(Context mcontext, List<YaTi_List> topicList, int page) {
		super();
		this.mcontext = mcontext;
		this.topicList = topicList;
		this.page = page;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the model, so getItemAtPosition hands back an Integer.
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
			convertView = inflater.inflate(R.layout.item_frequency, null);
			holder.textView1 = (TextView) convertView.findViewById(R.id.tv_frequency_num);
			holder.textView2 = (TextView) convertView.findViewById(R.id.tv_frequency_question);
			holder.textView3 = (TextView) convertView.findViewById(R.id.tv_frequency_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 序号从1开始
		holder.textView1.setText(position + 1 + "");
		holder.textView2.setText(topicList.get(position).getQuestion());
		// 错误率是小数，例如 "0.375" 显示为 "错误率 37%"
		if (StringUtils.isNotEmpty(topicList.get(position).getWrong_rate())) {
			holder.textView3.setVisibility(View.VISIBLE);
			// The rate is a fraction. The int cast truncates 100 times it, so "0.375" gives 37 and
			// "0.999" gives 99; the value is never rounded up.
			double wrong_rate = Double.parseDouble(topicList.get(position).getWrong_rate());
			holder.textView3.setText("错误率 " + (int) (100 * wrong_rate) + "%");
		} else {
			// Hidden rather than cleared, so rows without a rate take no space. A recycled row
			// that gets a rate is shown again by the branch above.
			holder.textView3.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
	}
}
