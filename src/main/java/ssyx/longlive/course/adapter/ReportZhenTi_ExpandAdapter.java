/*
 * Adapter for an ExpandableListView of exam papers. Group i is book_info entry i and its children
 * are the entries of list_charpter entry i, so the two lists must line up by index. Group rows
 * show the paper name, a total and a fold/unfold arrow, and child rows show an entry's name and
 * total. Both kinds of row are inflated fresh on every call.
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
import ssyx.longlive.course.models.ReportZhenTi_Juan;
import ssyx.longlive.course.models.ReportZhenTi_Juan_List;

public class ReportZhenTi_ExpandAdapter extends BaseExpandableListAdapter {
    private ArrayList<ReportZhenTi_Juan> book_info = null;
    /**
     * One inner list per group, in book_info order; its size is that group's child count.
     */
    private ArrayList<ArrayList<ReportZhenTi_Juan_List>> list_charpter = null;
    private Context mcontext;
    public ReportZhenTi_ExpandAdapter(Context context,
        ArrayList<ReportZhenTi_Juan> book_info,
        ArrayList<ArrayList<ReportZhenTi_Juan_List>> list_charpter) {
        mcontext = context;
        this.book_info = book_info;
        this.list_charpter = list_charpter;
    }
    public ReportZhenTi_Juan_List getChild(int groupPosition, int childPosition) {
        return list_charpter.get(groupPosition).get(childPosition);
    }
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_module_exlv_samll, null);
        // A group index beyond the end of list_charpter gets a blank row; for example, with 2
        // inner lists, group 2 gets an empty row.
        if(list_charpter.size()>=groupPosition+1){
            TextView nickTextView = (TextView) view.findViewById(R.id.buddy_listview_group_name);
            nickTextView.setText(getChild(groupPosition, childPosition).getJuan_name().toString());
            TextView buddy_listview_group_num = (TextView) view.findViewById(R.id.buddy_listview_group_num);
            buddy_listview_group_num.setText(getChild(groupPosition, childPosition).getTotal());
            
            }
        return view;
    }    
    public int getChildrenCount(int groupPosition) {
        // Example: if list_charpter entry 1 holds 4 entries, group 1 shows 4 children; a group
        // with an empty inner list shows none.
        return list_charpter.get(groupPosition).size();
    }    
    public ReportZhenTi_Juan getGroup(int groupPosition) {
        return book_info.get(groupPosition);
    }    
    public int getGroupCount() {
        return book_info.size();
    }
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }    
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_module_exlv_big, null);
        TextView groupNameTextView = (TextView) view.findViewById(R.id.buddy_listview_group_name);
        groupNameTextView.setText(getGroup(groupPosition).getJuanname());

        TextView buddy_listview_group_num = (TextView) view.findViewById(R.id.buddy_listview_group_num);
        buddy_listview_group_num.setText(getGroup(groupPosition).getTotal());

        ImageView image =(ImageView) view.findViewById(R.id.buddy_listview_image);
        // The fold arrow shows while the group is expanded and is replaced by the unfold arrow
        // when it is collapsed.
        image.setImageResource(R.drawable.group_fold_arrow);
        if (!isExpanded) {
            image.setImageResource(R.drawable.group_unfold_arrow);
         }
        return view;
    }
    public boolean hasStableIds() {
        // Ids are declared stable; group and child ids are positions within their lists.
        return true;
    }
     
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
}
