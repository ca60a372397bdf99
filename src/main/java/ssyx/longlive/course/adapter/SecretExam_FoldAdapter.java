/*
 * Expandable list adapter that shows chapters as groups and their items as children, pairing
 * book_info and list_charpter by group index. Each group and child view is inflated fresh, because
 * convertView is never reused. Group and child ids are just their positions.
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

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Secret_Exam_Parent;
import ssyx.longlive.course.models.YaTi_List;

/**
 * 秘密武器的适配器
 */
public class SecretExam_FoldAdapter extends BaseExpandableListAdapter {
	private Context mcontext;
	/**
	 * Children per group, indexed in step with book_info; getChildrenCount needs an entry for
	 * every group index.
	 */
	private ArrayList<ArrayList<YaTi_List>> list_charpter;
	private ArrayList<Secret_Exam_Parent> book_info;
	/**
	 * Written into each group's count label, but getGroupView hides that label right after.
	 */
	private int total;

	public SecretExam_FoldAdapter(Context context,
			ArrayList<Secret_Exam_Parent> book_info,
			ArrayList<ArrayList<YaTi_List>> list_charpter, int total) {
		this.mcontext = context;
		this.book_info=book_info;
		this.list_charpter=list_charpter;
		this.total=total;
	}

	public YaTi_List getChild(int groupPostion, int childPosition) {
		return list_charpter.get(groupPostion).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return list_charpter.get(groupPosition).size();
	}

	public Secret_Exam_Parent getGroup(int groupPosition) {
		return book_info.get(groupPosition);
	}

	public int getGroupCount() {
		return book_info.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(mcontext).inflate(
				R.layout.item_module_exlv_big, null);

		TextView groupNameTextView = (TextView) view
				.findViewById(R.id.buddy_listview_group_name);
		// StringUtils.isEmpty is true for null and for "", so both show the placeholder chapter
		// label.
		if (StringUtils.isEmpty(getGroup(groupPosition).getCharpter_name()))// 名称为空的情况
			groupNameTextView.setText("章节名称");
		else
			groupNameTextView.setText(getGroup(groupPosition).getCharpter_name());

		TextView buddy_listview_group_num = (TextView) view
				.findViewById(R.id.buddy_listview_group_num);
		buddy_listview_group_num.setText(total+"题");
		buddy_listview_group_num.setVisibility(View.GONE);

		ImageView image = (ImageView) view
				.findViewById(R.id.buddy_listview_image);
		// The fold arrow is the default and is swapped for the unfold arrow while the group is
		// collapsed.
		image.setImageResource(R.drawable.group_fold_arrow);
		if (!isExpanded) {
			image.setImageResource(R.drawable.group_unfold_arrow);
		}

		return view;
	}

	public View getChildView(int groupPostion, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mcontext).inflate(
				R.layout.item_module_exlv_samll, null);
		
		
		// Text is filled only when list_charpter has an entry for this group; otherwise the blank
		// inflated row is returned.
		if(list_charpter.size()>=groupPostion+1){
			TextView nickTextView = (TextView) view.findViewById(R.id.buddy_listview_group_name);
			nickTextView.setText(getChild(groupPostion, childPosition).getPname());
			
			TextView text = (TextView) view.findViewById(R.id.buddy_listview_group_num);
			text.setVisibility(View.GONE);
		}
		
		
		return view;
	}

	/**
	 * Returning true lets the list deliver child click events.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
