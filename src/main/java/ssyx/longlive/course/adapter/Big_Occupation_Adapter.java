/*
 * Supplies an expandable list with groups from book_info and, for each group, children from the
 * list_charpter entry at the same index. Group rows show the group name and an indicator image
 * chosen by whether the group is expanded. Child rows show cat_name. Both row methods inflate a
 * fresh layout on every call and ignore the passed-in view, so no holder or tag is kept.
 * getChildrenCount reads list_charpter at the group index directly, so every group that can be
 * expanded needs a matching child list.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Big_Occupation;
import ssyx.longlive.course.models.Big_Occupation_Child;

public class Big_Occupation_Adapter extends BaseExpandableListAdapter {
	private ArrayList<Big_Occupation> book_info;
	private ArrayList<ArrayList<Big_Occupation_Child>> list_charpter;
	private Context mcontext;

	/**
	 * Stores the two lists as given. Group position n in book_info pairs with list n in
	 * list_charpter.
	 */
	public Big_Occupation_Adapter(Context mcontext,ArrayList<Big_Occupation> book_info,
			ArrayList<ArrayList<Big_Occupation_Child>> list_charpter) {
		super();
		this.mcontext = mcontext;
		this.book_info = book_info;
		this.list_charpter = list_charpter;
	}

	@Override
	public Big_Occupation_Child getChild(int groupPosition, int childPosition) {
		return list_charpter.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child and group ids are plain positions.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean arg2, View view, ViewGroup arg4) {
		view = LayoutInflater.from(mcontext).inflate(R.layout.item_bigoccupation_child, null);
		// Fills the row only when list_charpter has an entry at groupPosition. For example, with 2
		// child lists, group 2 fails the check 2 >= 3, and a blank row is returned.
		if (list_charpter.size() >= groupPosition + 1) {
			TextView nickTextView = (TextView) view.findViewById(R.id.buddy_listview_group_name);
			nickTextView.setText(getChild(groupPosition, childPosition).getCat_name().toString());
		
			TextView buddy_listview_group_num = (TextView) view.findViewById(R.id.buddy_listview_group_num);
			// The child value is written into the count view and then hidden, so it never appears
			// in this layout.
			buddy_listview_group_num.setText(getChild(groupPosition, childPosition).getChild());			
			buddy_listview_group_num.setVisibility(View.GONE);
		}		
		return view;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return list_charpter.get(groupPosition).size();
	}
	@Override
	public Big_Occupation getGroup(int groupPosition) {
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
			View view, ViewGroup arg3) {
		view = LayoutInflater.from(mcontext).inflate(R.layout.item_bigoccupation_parent, null);
		TextView groupNameTextView = (TextView) view.findViewById(R.id.buddy_listview_group_name);
		groupNameTextView.setText(getGroup(groupPosition).getName());
		TextView buddy_listview_group_num = (TextView) view.findViewById(R.id.buddy_listview_group_num);
		// The group count view is hidden, so group rows show only the name and the indicator.
		buddy_listview_group_num.setVisibility(View.GONE);
		ImageView image = (ImageView) view.findViewById(R.id.buddy_listview_image);
		// Expanded groups keep this first drawable. Collapsed groups have it replaced by
		// jiantou_down.
		image.setImageResource(R.drawable.jiantou_up);
		if (!isExpanded)
			image.setImageResource(R.drawable.jiantou_down);
		return view;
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
