/*
 * Supplies an expandable list in which each Tab_app_book is a group and the Tab_app_charpter list
 * at the same index in list_charpter holds its children. Group rows show the book name, its topic
 * count and an indicator image that depends on the expanded state. Child rows show the chapter
 * name and its topic count. Rows are inflated anew on every call through a single inflater built
 * in the constructor; the passed-in view is not reused.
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
import ssyx.longlive.course.entity.Tab_app_book;
import ssyx.longlive.course.entity.Tab_app_charpter;

public class BuddyAdapter extends BaseExpandableListAdapter {
	private ArrayList<Tab_app_book> book_info;
	private ArrayList<ArrayList<Tab_app_charpter>> list_charpter;
	private Context mcontext;

	/**
	 * Created once from the context in the constructor and used by both row methods.
	 */
	LayoutInflater inflater;


	public BuddyAdapter(Context mcontext,ArrayList<Tab_app_book> book_info,
			ArrayList<ArrayList<Tab_app_charpter>> list_charpter) {
		super();
		this.mcontext = mcontext;
		inflater =LayoutInflater.from(mcontext);
		this.book_info = book_info;
		this.list_charpter = list_charpter;
	}

	@Override
	public Tab_app_charpter getChild(int groupPosition, int childPosition) {
		return list_charpter.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within the group and within the group list.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean arg2, View view, ViewGroup arg4) {
		view = inflater.inflate(R.layout.item_exlv_samll, null);
		// Fills the child row only when list_charpter holds a list for this group. With 3 child
		// lists, group 3 fails the check 3 >= 4, and a blank row is returned.
		if (list_charpter.size() >= groupPosition + 1) {
			TextView nickTextView = (TextView) view.findViewById(R.id.buddy_listview_group_name);
			nickTextView.setText(getChild(groupPosition, childPosition).getCharpter_name().toString());
		
			TextView buddy_listview_group_num = (TextView) view.findViewById(R.id.buddy_listview_group_num);
			buddy_listview_group_num.setText(getChild(groupPosition, childPosition).getTopic_nums());			
		}		
		return view;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads list_charpter at the group index directly, so each group needs a child list here.
		return list_charpter.get(groupPosition).size();
	}
	@Override
	public Tab_app_book getGroup(int groupPosition) {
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
		view = inflater.inflate(R.layout.item_exlv_big, null);
		TextView groupNameTextView = (TextView) view.findViewById(R.id.buddy_listview_group_name);
		groupNameTextView.setText(getGroup(groupPosition).getBook_name());
		TextView buddy_listview_group_num = (TextView) view.findViewById(R.id.buddy_listview_group_num);
		// The group row shows the book's topic count next to its name.
		buddy_listview_group_num.setText(getGroup(groupPosition).getTopic_nums());
		ImageView image = (ImageView) view.findViewById(R.id.buddy_listview_image);
		// Expanded groups keep this drawable. Collapsed groups switch to group_unfold_arrow.
		image.setImageResource(R.drawable.group_fold_arrow);
		if (!isExpanded)
			image.setImageResource(R.drawable.group_unfold_arrow);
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
