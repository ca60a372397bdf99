/*
 * Builds a two-level help list in which each group row shows a Setting_Parent's name and each
 * child row shows a Setting_Child's title and content. book_info and list_charpter are parallel
 * lists: group i in book_info owns the inner list list_charpter.get(i), so both must keep the same
 * order, and list_charpter needs an entry for every group. Rows are inflated fresh on each call
 * and never recycled, and ids are simply the positions.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Setting_Child;
import ssyx.longlive.course.models.Setting_Parent;

public class Setting_Help_Adapter extends BaseExpandableListAdapter {

	/**
	 * Group data, whose size is the group count; position i pairs with list_charpter.get(i).
	 */
	private ArrayList<Setting_Parent> book_info;// 组节点
	/**
	 * Child data, with one inner list per group in the same order as book_info.
	 */
	private ArrayList<ArrayList<Setting_Child>> list_charpter;// 子节点
	private Context mcontext;
	private ViewHolder viewHolder;

	public Setting_Help_Adapter(Context context,
			ArrayList<Setting_Parent> book_info,
			ArrayList<ArrayList<Setting_Child>> list_charpter) {
		this.mcontext = context;
		this.book_info = book_info;
		this.list_charpter = list_charpter;
	}

	@Override
	public Setting_Child getChild(int groupPosition, int childPosition) {
		// Throws IndexOutOfBoundsException if the group has no inner list or the child index is
		// past its end.
		return list_charpter.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean arg2,
			View convertView, ViewGroup arg4) {
		// A new row is inflated on every call, so no text from an earlier child can carry over.
		convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_eplv_help_child, null);
		viewHolder = new ViewHolder();

		if (list_charpter.size() >= groupPosition + 1) {

		}
		TextView tv_Title = (TextView) convertView.findViewById(R.id.tv_help_child_title);
		TextView tv_Content = (TextView) convertView.findViewById(R.id.tv_help_child_content);
		tv_Title.setText(getChild(groupPosition, childPosition).getTitle());
		tv_Content.setText(getChild(groupPosition, childPosition).getContent());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count comes from the nested list, so a group whose inner list is empty expands to
		// nothing.
		return list_charpter.get(groupPosition).size();
	}

	@Override
	public Setting_Parent getGroup(int groupPosition) {
		return book_info.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return book_info.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The id is the position itself, so with stable ids declared, an id follows a slot and not
		// the item in it.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_eplv_help_parent, null);
		viewHolder = new ViewHolder();
		viewHolder.tv_Parent = (TextView) convertView.findViewById(R.id.tv_setting_help_parent);
		viewHolder.tv_Parent.setText(getGroup(groupPosition).getName());

		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Parent;
		public TextView tv_Title;
		public TextView tv_Content;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
}
