/*
 * Drives a two-level list in which each group is a year-month entry with its question count and
 * each child is a paper name with its count. book_info holds the groups, and list_charpter holds
 * the child list for each group at the same index. Because getChildrenCount reads list_charpter
 * directly, it needs an entry for every group index. Views are inflated anew on every call rather
 * than recycled.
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
import ssyx.longlive.course.models.Grouping_Cases_Child_Model;
import ssyx.longlive.course.models.Grouping_Cases_Parent_Model;

/**
 * 试题 ExpandListView用到的adapter
 */
public class Grouping_CasesAdapter extends BaseExpandableListAdapter {

    private Context mcontext;
    private ArrayList<Grouping_Cases_Parent_Model> book_info;           //大的
    private ArrayList<ArrayList<Grouping_Cases_Child_Model>> list_charpter;    //小章节的

    public Grouping_CasesAdapter(Context context, ArrayList<Grouping_Cases_Parent_Model> book_info, ArrayList<ArrayList<Grouping_Cases_Child_Model>> list_charpter) {
        mcontext = context;
        this.book_info = book_info;
        this.list_charpter = list_charpter;
    }


    //获取子项
    @Override
    public Grouping_Cases_Child_Model getChild(int groupPosition, int childPosition) {
        // The child list is looked up by group index first, then the child by its index within
        // that group's list.
        return list_charpter.get(groupPosition).get(childPosition);
    }

    //获取到child的id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //加载子项的布局
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(mcontext).inflate(
                R.layout.item_module_exlv_samll, null);

        // Text is only set when list_charpter has a list at this group index; otherwise the
        // inflated row is returned blank.
        if (list_charpter.size() >= groupPosition+1) {
            TextView nickTextView = (TextView) view.findViewById(R.id.buddy_listview_group_name);
            nickTextView.setText(getChild(groupPosition, childPosition).getJuan_name().toString());
            TextView buddy_listview_group_num = (TextView) view.findViewById(R.id.buddy_listview_group_num);
            // Ti_count is followed by "题", e.g. 12 becomes "12题".
            buddy_listview_group_num.setText(getChild(groupPosition, childPosition).getTi_count() + "题");
        }
        return view;

    }

    //获取该组子项的数量
    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException if the group index has no matching list in
        // list_charpter.
        return list_charpter.get(groupPosition).size();

    }

    //获取到具体的组
    @Override
    public Grouping_Cases_Parent_Model getGroup(int groupPosition) {
        return book_info.get(groupPosition);
    }

    //获取一共有多少组
    @Override
    public int getGroupCount() {
        return book_info.size();
    }

    //获取组的id
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //加载组的布局
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_module_exlv_big, null);

        TextView groupNameTextView = (TextView) view.findViewById(R.id.buddy_listview_group_name);
        groupNameTextView.setText(getGroup(groupPosition).getYear_month());
        TextView buddy_listview_group_num = (TextView) view.findViewById(R.id.buddy_listview_group_num);
        buddy_listview_group_num.setText(getGroup(groupPosition).getTi_count()+"题");
        ImageView image = (ImageView) view.findViewById(R.id.buddy_listview_image);
        // The arrow defaults to group_fold_arrow and is swapped to group_unfold_arrow when the
        // group is collapsed, so only an expanded group shows the fold image.
        image.setImageResource(R.drawable.group_fold_arrow);
        if (!isExpanded) {
            image.setImageResource(R.drawable.group_unfold_arrow);
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

}
