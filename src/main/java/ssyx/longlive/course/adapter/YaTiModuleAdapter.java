/*
 * Backs a two-level expandable list: groups are subjects showing a name and a question total, and
 * children are chapters showing a name and a question total. The chapter lists are parallel to the
 * groups, so the list at index i holds the chapters of group i. Both row kinds are inflated anew
 * on every call without reusing convertView. The group arrow is chosen from the expanded state.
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
import ssyx.longlive.course.models.SelectModule_Data_List;
import ssyx.longlive.course.models.SelectModule_Data_List_Time;

public class YaTiModuleAdapter extends BaseExpandableListAdapter{
	private ArrayList<SelectModule_Data_List> book_info;
	/**
	 * getChildrenCount calls get(groupPosition) directly, so this list needs at least as many
	 * entries as book_info.
	 */
	private ArrayList<ArrayList<SelectModule_Data_List_Time>> list_charpter;
	private Context mcontext;
	
	
	public YaTiModuleAdapter(Context context, ArrayList<SelectModule_Data_List> groupinfo,
			ArrayList<ArrayList<SelectModule_Data_List_Time>> child) {
		super();
		this.mcontext = context;
		book_info = groupinfo;
		list_charpter = child;
	}
	
	

	@Override
	public SelectModule_Data_List_Time getChild(int groupPosition, int childPosition) {
		return list_charpter.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new layout is inflated on each call and the recycled convertView is ignored.
		View view=LayoutInflater.from(mcontext).inflate(R.layout.item_module_exlv_samll, null);
		
		// Text is filled only when a chapter list exists for this group; otherwise the inflated
		// row is returned with the layout's own text.
		if (list_charpter.size() >= (1+groupPosition)) {
			TextView nickTextView = (TextView) view.findViewById(R.id.buddy_listview_group_name);
			nickTextView.setText(getChild(groupPosition, childPosition).getCharpter_name().toString());
			TextView buddy_listview_group_num = (TextView) view.findViewById(R.id.buddy_listview_group_num);
			// The chapter total is followed by a suffix, so 12 shows as "12题".
			buddy_listview_group_num.setText(getChild(groupPosition, childPosition).getTotal()+"题");//子级目录的题目数量
		}
		
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list_charpter.get(groupPosition).size();
	}

	@Override
	public SelectModule_Data_List getGroup(int groupPosition) {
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
		View view=LayoutInflater.from(mcontext).inflate(R.layout.item_module_exlv_big, null);
		TextView group = (TextView) view.findViewById(R.id.buddy_listview_group_name);
        group.setText(getGroup(groupPosition).getSubject_name());
        TextView buddy_listview_group_num = (TextView) view.findViewById(R.id.buddy_listview_group_num);
        buddy_listview_group_num.setText(getGroup(groupPosition).getTotal()+"题");//父级目录的题目数量
        
        ImageView image = (ImageView) view.findViewById(R.id.buddy_listview_image);
        // The fold arrow is set first and then replaced by the unfold arrow when the group is
        // collapsed.
        image.setImageResource(R.drawable.group_fold_arrow);
        if (!isExpanded) {//判断是否展开
            image.setImageResource(R.drawable.group_unfold_arrow);
        }
        return view;
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are their positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}



}
