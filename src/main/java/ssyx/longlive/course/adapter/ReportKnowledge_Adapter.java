/*
 * Feeds an ExpandableListView with one group row per KnowledgeModule in book_info, each opening to
 * exactly one detail row built from the module at the same index of list_charpter, so the two
 * lists are read in parallel by position. Group rows show a name, an up/down arrow, a two-level
 * progress bar and a question count. The detail row shows a statistics table, a tip and a link
 * that starts one of two practice screens, chosen by the module's display index. Every row view is
 * inflated fresh on each call, and all ids are plain positions.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.KnowledgeModule;
import ssyx.longlive.lmknew.activity.Charpter_Juan_Activity;
import ssyx.longlive.lmknew.activity.ZuoCharpter_Activity;

public class ReportKnowledge_Adapter extends BaseExpandableListAdapter {
    /**
     * Group data: one entry per group row, indexed by groupPosition.
     */
    private ArrayList<KnowledgeModule> book_info = null;
    /**
     * Detail data, looked up by group index only, so entry i must describe the same module as
     * book_info entry i.
     */
    private ArrayList<KnowledgeModule> list_charpter = null;
    private Context mcontext;
    public ReportKnowledge_Adapter(Context context,
                          ArrayList<KnowledgeModule> book_info,
                          ArrayList<KnowledgeModule> list_charpter) {
        mcontext = context;
        this.book_info = book_info;
        this.list_charpter = list_charpter;
    }
    /**
     * childPosition is ignored: each group has one child (getChildrenCount returns 1), so the
     * child is simply list_charpter entry groupPosition.
     */
    public KnowledgeModule getChild(int groupPosition, int childPosition) {
        return list_charpter.get(groupPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // With a single child per group, the group index alone identifies the child row.
        return groupPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is never reused; each call inflates a new row.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_knowledge_child, null);
        // Index guard: if list_charpter is shorter than book_info, for example 2 entries with
        // groupPosition 2, the inflated row is returned with no data and no click handler.
        if (list_charpter.size() >= groupPosition + 1) {
            //子类的相关处理
            TextView tv_TextView22 = (TextView) view.findViewById(R.id.tv_knowledge_table_item22);
            // Concatenating with an empty string hands the value to setText as text.
            tv_TextView22.setText(getChild(groupPosition, childPosition).getStandard_total() + "");
            TextView tv_TextView23 = (TextView) view.findViewById(R.id.tv_knowledge_table_item23);
            tv_TextView23.setText(getChild(groupPosition, childPosition).getStandard_rnum());
            TextView tv_TextView24 = (TextView) view.findViewById(R.id.tv_knowledge_table_item24);
            tv_TextView24.setText(getChild(groupPosition, childPosition).getStandard_rate());
            TextView tv_TextView32 = (TextView) view.findViewById(R.id.tv_knowledge_table_item32);
            tv_TextView32.setText(getChild(groupPosition, childPosition).getD_total() + "");
            TextView tv_TextView33 = (TextView) view.findViewById(R.id.tv_knowledge_table_item33);
            tv_TextView33.setText(getChild(groupPosition, childPosition).getRnum() + "");
            TextView tv_TextView34 = (TextView) view.findViewById(R.id.tv_knowledge_table_item34);
            tv_TextView34.setText(getChild(groupPosition, childPosition).getRate());
            TextView tv_Go_Module = (TextView) view.findViewById(R.id.tv_knowledge_go_module);
            getChild(groupPosition, childPosition).getCharpter_id();
            // The listener calls getChild again when clicked, so it reads whatever module sits at
            // this group index at click time, not when the row was drawn.
            tv_Go_Module.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Display index 1 opens the chapter paper list with fixed extras only; 0 opens
                    // the chapter practice screen with the module's ids; any other value makes the
                    // click do nothing.
                    if(getChild(groupPosition, childPosition).getDisplay_index() == 1) {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, Charpter_Juan_Activity.class);
                        intent.putExtra("type", "8");
                        intent.putExtra("title_name", "章节练习");
                        intent.putExtra("onclick", true);
                        mcontext.startActivity(intent);
                    }else if(getChild(groupPosition, childPosition).getDisplay_index() == 0){
                        Intent intent = new Intent();
                        intent.setClass(mcontext, ZuoCharpter_Activity.class);
                        // These values travel inside a Bundle stored under the extra key "bundle",
                        // unlike the first branch, which puts its extras directly on the Intent.
                        Bundle bundle = new Bundle();
                        bundle.putString("subject_id", getChild(groupPosition, childPosition).getSubject_id());
                        bundle.putString("charpter_id", getChild(groupPosition, childPosition).getCharpter_id());
                        bundle.putString("section_id", getChild(groupPosition, childPosition).getSection_id());
                        bundle.putString("juan_id", getChild(groupPosition, childPosition).getJuan_id());
                        bundle.putString("sc_status", getChild(groupPosition, childPosition).getSc_status());
                        // ReportKnowledge_Rebuild_Child_Adapter sends "1" here for the same
                        // screen, while this adapter sends "0".
                        bundle.putString("list_status", "0");
                        bundle.putString("witchTitle", "章节练习");
                        bundle.putString("juan_id",getChild(groupPosition, childPosition).getJuan_id());
                        // A later put with the same key replaces the earlier one, so the screen
                        // receives the module's name as witchTitle rather than the fixed title set
                        // above.
                        bundle.putString("witchTitle",getChild(groupPosition, childPosition).getName());
                        bundle.putInt("charpter_type",getChild(groupPosition, childPosition).getCharpter_type());
                        bundle.putString("type", "8");
                        bundle.putBoolean("onclick", true);
                        intent.putExtra("bundle", bundle);
                        mcontext.startActivity(intent);
                    }

                }
            });
            TextView buddy_listview_group_num = (TextView) view.findViewById(R.id.tv_knowledge_note);
            buddy_listview_group_num.setText(getChild(groupPosition, childPosition).getTips());
        }
        return view;
    }


    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public KnowledgeModule getGroup(int groupPosition) {
        return book_info.get(groupPosition);
    }

    public int getGroupCount() {
        return book_info.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group row: the chapter name, an expand arrow and a progress bar measured against the
        // group's total question count.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_knowledge_exlv_big, null);
        TextView groupNameTextView = (TextView) view.findViewById(R.id.tv_knowledge_charptername);
        ImageView image =(ImageView) view.findViewById(R.id.img_report_module);
        groupNameTextView.setText(getGroup(groupPosition).getName());
        // The up arrow is set first and is replaced by the down arrow when the group is collapsed.
        image.setImageResource(R.drawable.jiantou_up);
        if (!isExpanded) {
            image.setImageResource(R.drawable.jiantou_down);
        }
        ProgressBar pb_Knowledge = (ProgressBar)view.findViewById(R.id.pb_knowledge);
        // Total is held as a string. When it is non-empty it becomes the bar maximum, and a
        // non-numeric value makes parseInt throw NumberFormatException. When it is empty the
        // maximum is 0, so the bar shows no fill.
        if(StringUtils.isNotEmpty(getGroup(groupPosition).getTotal()))
        {
            pb_Knowledge.setMax(Integer.parseInt(getGroup(groupPosition).getTotal()));
        }else
        {
            pb_Knowledge.setMax(0);
        }
        // Example: total "40", rnum 25 and d_total 30 give a primary fill of 25/40 and a secondary
        // fill of 30/40, and the label below reads 共40道题.
        pb_Knowledge.setProgress(getGroup(groupPosition).getRnum());
        pb_Knowledge.setSecondaryProgress(getGroup(groupPosition).getD_total());
        TextView buddy_listview_group_num = (TextView) view.findViewById(R.id.tv_knowledge_total_num);
        if(StringUtils.isNotEmpty(getGroup(groupPosition).getTotal()))
        {
            buddy_listview_group_num.setText("共"+getGroup(groupPosition).getTotal()+"道题");
        }else
        {
            buddy_listview_group_num.setText("");
        }
        return view;
    }

    /**
     * Ids are declared stable; both group and child ids here are positions.
     */
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
