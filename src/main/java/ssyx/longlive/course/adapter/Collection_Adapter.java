/*
 * Shows the collected papers as an expandable list. Groups are SelectJuan_Data_List headers
 * labelled with year_month, and children are SelectJuan_Data_List_Time rows with the paper name
 * and its collect count followed by "题". Children are found by matching index,
 * list_charpter.get(i) for group i. Every view is inflated fresh, and no click listener is
 * attached here.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.SelectJuan_Data_List;
import ssyx.longlive.course.models.SelectJuan_Data_List_Time;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

/*
 * 收藏卷适配器
 */

public class Collection_Adapter extends BaseExpandableListAdapter {

	private Activity mContext;

	private ArrayList<SelectJuan_Data_List> book_info;
	private ArrayList<ArrayList<SelectJuan_Data_List_Time>> list_charpter;

	private SelectJuan_Data_List_Time datas;

	/**
	 * Replaced on each getChildView call before it is filled; rows don't keep it.
	 */
	private ViewHolder holder;

	public Collection_Adapter(Activity context,
			ArrayList<SelectJuan_Data_List> book_info,
			ArrayList<ArrayList<SelectJuan_Data_List_Time>> list_charpter) {
		mContext = context;

		this.book_info = book_info;
		this.list_charpter = list_charpter;
	}

	@Override
	public SelectJuan_Data_List_Time getChild(int groupPosition,
			int childPosition) {

		// Reads the child from the inner list with the same group index.
		return list_charpter.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		holder = new ViewHolder();
		// Uses item_charpter_juan, which also holds tv_charpter_num for the count.
		convertView = inflater.inflate(R.layout.item_charpter_juan, null);

		// The lookups run only when an inner list exists for this group.
		if (list_charpter.size() >= (groupPosition + 1)) {

			holder.textView2 = (TextView) convertView
					.findViewById(R.id.content);
			holder.btn_Juan_Time = (Button) convertView
					.findViewById(R.id.btn_juan_time);
			holder.rl_Btn_Bg = (RelativeLayout) convertView
					.findViewById(R.id.rl_btn_bg);
			holder.rl_Juan_Line = (RelativeLayout) convertView
					.findViewById(R.id.rl_juan_title);
			holder.tv_Charpter_Num = (TextView) convertView
					.findViewById(R.id.tv_charpter_num);

		}

		holder.textView2.setText(getChild(groupPosition, childPosition)
				.getJuan_name());
		// The count is joined with "题", so 12 becomes "12题".
		holder.tv_Charpter_Num.setText(getChild(groupPosition, childPosition)
				.getCollect_count() + "题");

		return convertView;
	}

	public final class ViewHolder {

		public Button btn_Juan_Time;

		public TextView textView1, textView2, textView3, textView4,
				tv_Charpter_Num;

		public RelativeLayout rl_Juan_Line, rl_Btn_Bg;

	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return list_charpter.get(groupPosition).size();
	}

	@Override
	public SelectJuan_Data_List getGroup(int groupPosition) {

		return book_info.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return book_info.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_simiulation_parent, null);
		TextView groupNameTextView = (TextView) view
				.findViewById(R.id.buddy_listview_group_name);

		groupNameTextView.setText(getGroup(groupPosition).getYear_month());
		// Logs each group's year_month under the PublicFinals.LOG tag with a "+++" prefix.
		Utils.Log_i(PublicFinals.LOG, "父布局", "+++"
				+ getGroup(groupPosition).getYear_month());

		// Only an exact "" hides the label; the header layout itself stays shown.
		if (getGroup(groupPosition).getYear_month().equals("")) {
			groupNameTextView.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions returned by getGroupId and getChildId.
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
}
