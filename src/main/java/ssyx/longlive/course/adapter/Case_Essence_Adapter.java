/*
 * Shows a list of Case_Essence items: each row has the paper name and, when the count text is not
 * empty, "共N题". Rows are recycled through a ViewHolder kept as the view's tag.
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
import ssyx.longlive.course.models.Case_Essence;

/**
 * 案例卷列表适配器：每行显示卷名和该卷题量
 */
public class Case_Essence_Adapter extends BaseAdapter {

	private Context mContext;
	private List<Case_Essence> topicList;
	private ViewHolder holder;
	private String type;

	public Case_Essence_Adapter(Context context, List<Case_Essence> topicList, String type) {
		this.mContext = context;
		this.topicList = topicList;
		this.type = type;
	}

	@Override
	public int getCount() {
		// topicList must not be null.
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the item; callers look the item up in their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_case_essence, null);
			holder.tv_Juan_Name = (TextView) convertView.findViewById(R.id.tv_case_essence_name);
			holder.tv_Ti_Count = (TextView) convertView.findViewById(R.id.tv_case_essence_count);
			// The holder is kept in the tag, so a recycled row finds its TextViews without
			// findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_Juan_Name.setText(topicList.get(position).getJuan_name());
		// 题量为空时不显示
		if (StringUtils.isNotEmpty(topicList.get(position).getTi_count())) {
			// Visibility is set in both branches because a recycled row may still be GONE from an
			// earlier item; a count of "20" shows "共20题".
			holder.tv_Ti_Count.setVisibility(View.VISIBLE);
			holder.tv_Ti_Count.setText("共" + topicList.get(position).getTi_count() + "题");
		} else {
			holder.tv_Ti_Count.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Juan_Name;
		public TextView tv_Ti_Count;
	}
}
