/*
 * Builds an outer expandable list whose groups show only a section name and whose single child per
 * group is a whole nested ExpandableListView. The nested list is driven by a new
 * ReportKnowledge_Adapter that receives the group's module list as both its group data and its
 * detail data, so each inner group opens to statistics for the same module. Inside, the first
 * inner group starts expanded, and opening another inner group collapses all the others.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.KnowledgeModule;
import ssyx.longlive.course.models.Report_Knowledge_Parent_Parent;

public class ReportKnowledge_Charpter_Adapter extends BaseExpandableListAdapter {
    private ArrayList<Report_Knowledge_Parent_Parent> book_info = null;
    /**
     * Read only by getChild; the row views take their data from book_info through getGroup.
     */
    private ArrayList<ArrayList<KnowledgeModule>> list_charpter = null;
    private Context mcontext;
    public ReportKnowledge_Charpter_Adapter(Context context,
                                   ArrayList<Report_Knowledge_Parent_Parent> book_info,
                                   ArrayList<ArrayList<KnowledgeModule>> list_charpter) {
        mcontext = context;
        this.book_info = book_info;
        this.list_charpter = list_charpter;
    }
    public KnowledgeModule getChild(int groupPosition, int childPosition) {
        return list_charpter.get(groupPosition).get(childPosition);
    }
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //Child页面设置
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new nested list and a new adapter are created on every call, so the inner expand state
        // resets to the first group whenever the row is rebuilt.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.parent_charpter_reprotknowledge, null);
        final ExpandableListView eplv_Knowledge =(ExpandableListView)view.findViewById(R.id.eplv_parnet_knowledge);
        // The same list is passed twice, so inner group i and its detail row both come from module
        // i.
        final ReportKnowledge_Adapter eplv_NoCharpter_Adapter = new ReportKnowledge_Adapter(mcontext, getGroup(groupPosition).getList(),
                getGroup(groupPosition).getList());
        eplv_NoCharpter_Adapter.notifyDataSetChanged();
        eplv_Knowledge.setAdapter(eplv_NoCharpter_Adapter);
        // Opens the first inner group as soon as the nested list is shown.
        eplv_Knowledge.expandGroup(0);
        eplv_Knowledge.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < eplv_NoCharpter_Adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        eplv_Knowledge.collapseGroup(i);
                    }
                }
            }
        });
        eplv_Knowledge.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });
        // 子二级列表点击事件
        eplv_Knowledge.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Returning false leaves the click unhandled, so the list's default handling
                // applies.
                return false;
            }
        });
        return view;
    }

    //父级展开的Child取值
    public int getChildrenCount(int groupPosition) {
        // Each section opens to exactly one child, which is the nested list.
        return 1;
    }
    //父级服标签
    public Report_Knowledge_Parent_Parent getGroup(int groupPosition) {
        return book_info.get(groupPosition);
    }
    public int getGroupCount() {
        return book_info.size();
    }
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    //选择是哪一section标题
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The section header shows only the name of the Report_Knowledge_Parent_Parent at this
        // position.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.parent_parent_charpter_reportknowledge, null);
        TextView groupNameTextView = (TextView) view.findViewById(R.id.tv_parent_parent_charpter);
        groupNameTextView.setText(getGroup(groupPosition).getName());

        return view;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
