/*
 * Backs an expandable list in which each group is a Rember_ShortHand_Book_Modle and its children
 * are the Rember_ShortHand_List entries at the same index of list_charpter. Group rows show the
 * subject name, the zan count and a fold or unfold arrow. Child rows show the chapter name and the
 * zan count. book_info and list_charpter are parallel, so group i's children are
 * list_charpter.get(i). Every group and child view is inflated fresh on each call rather than
 * taken from convertView.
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
import ssyx.longlive.course.models.Rember_ShortHand_Book_Modle;
import ssyx.longlive.course.models.Rember_ShortHand_List;

/**
 * 强记book的适配器
 * 
 **/
public class Rember_ShortHand_Book_Adapter extends
		BaseExpandableListAdapter {

	private Context mcontext;

	private ArrayList<Rember_ShortHand_Book_Modle> book_info;

	private ArrayList<ArrayList<Rember_ShortHand_List>> list_charpter;

	public Rember_ShortHand_Book_Adapter(Context mcontext,
			ArrayList<Rember_ShortHand_Book_Modle> book_info, ArrayList<ArrayList<Rember_ShortHand_List>> list_charpter) {
		this.mcontext = mcontext;
		this.book_info = book_info;
		this.list_charpter = list_charpter;		
	}

	public Rember_ShortHand_List getChild(int groupPosition, int childPosition) {
		return list_charpter.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		View view = LayoutInflater.from(mcontext).inflate(
				R.layout.item_rember_child, null);

		// Fills in the texts only when list_charpter has an entry for this group. With two inner
		// lists, groupPosition 2 gives 2 >= 3, which is false, so the row is returned with its
		// layout's default text.
		if(list_charpter.size()>=groupPosition+1){

		TextView nickTextView = (TextView) view.findViewById(R.id.tv_rember_child_name);

		nickTextView.setText(getChild(groupPosition,
				childPosition).getCharpter_name().toString());
		
		TextView buddy_listview_group_num = (TextView) view.findViewById(R.id.tv_rember_child_zan);

		buddy_listview_group_num
				.setText(getChild(groupPosition, childPosition).getZan()+"");
		}
		return view;
	}

	/**
	 * Reads the inner list directly, so a group with no matching entry in list_charpter throws
	 * IndexOutOfBoundsException here.
	 */
	public int getChildrenCount(int groupPosition) {
		return list_charpter.get(groupPosition).size();
	}

	public Rember_ShortHand_Book_Modle getGroup(int groupPosition) {
		return book_info.get(groupPosition);
	}

	public int getGroupCount() {
		return book_info.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		View view;

		view = LayoutInflater.from(mcontext).inflate(
				R.layout.item_rember_parent, null);

		TextView groupNameTextView = (TextView) view
				.findViewById(R.id.tv_eplv_rember_name);
		groupNameTextView.setText(getGroup(groupPosition).getSubject_name());
		
		TextView buddy_listview_group_num = (TextView) view
				.findViewById(R.id.tv_eplv_rember_zan);
		buddy_listview_group_num
				.setText(getGroup(groupPosition).getZan()+"");
		
		ImageView image = (ImageView) view.findViewById(R.id.img_eplv_rember);

		// The fold arrow is the default for an expanded group and is replaced by the unfold arrow
		// when the group is collapsed.
		image.setImageResource(R.drawable.group_fold_arrow);
		if (!isExpanded) {
			image.setImageResource(R.drawable.group_unfold_arrow);
		}
		return view;
	}

	/**
	 * Ids are the positions themselves, so they stay stable only while the lists are not
	 * reordered.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
