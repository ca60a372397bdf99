/*
 * Adapter for an ExpandableListView whose groups are KnowledgeModule entries and whose single
 * child per group is the first entry of that module's own getChildAllNames list. Group rows show a
 * name, an arrow, a two-level progress bar and a question count. The child row shows a statistics
 * table, a tip and a link that starts one of two practice screens, chosen by the child's display
 * index. Group rows reuse a recycled view when one is given, while child rows are always inflated
 * anew.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class ReportKnowledge_Rebuild_Child_Adapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Each element is one group; its nested getChildAllNames list supplies that group's child.
	 */
	private ArrayList<KnowledgeModule> mChilds = null;

	public ReportKnowledge_Rebuild_Child_Adapter(Context context,ArrayList<KnowledgeModule> childs) {
		this.mContext = context;
		 this.mChilds = childs;
		// Logs the list's string form at info level on every construction.
		Log.i("Rebuild_Child_Adapter",""+"+++"+childs);
	}

	
	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group, so the childPosition passed to getChild is always 0.
		return 1;
	}

	@Override
	public KnowledgeModule getChild(int groupPosition, int childPosition) {
		
		// Returns element childPosition of the group's nested list, cast to KnowledgeModule, or
		// null when that list is null or empty. Example: a group whose nested list holds three
		// modules shows only the first, because childPosition is 0.
		return mChilds.get(groupPosition).getChildAllNames() != null && mChilds.get(groupPosition).getChildAllNames().size() > 0 ? (KnowledgeModule) mChilds.get(groupPosition).getChildAllNames().get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are child positions; with one child per group, every child id is 0.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isExpanded, View convertView, ViewGroup parent) {

		// The incoming convertView is overwritten by a new inflation, so recycled child rows are
		// never reused.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_knowledge_child,null);

        TextView tv_TextView22 =(TextView)convertView.findViewById(R.id.tv_knowledge_table_item22);
        tv_TextView22.setText(getChild(groupPosition, childPosition).getStandard_total());
        TextView tv_TextView23 =(TextView)convertView.findViewById(R.id.tv_knowledge_table_item23);
        tv_TextView23.setText(getChild(groupPosition, childPosition).getStandard_rnum());
        TextView tv_TextView24 =(TextView)convertView.findViewById(R.id.tv_knowledge_table_item24);
        tv_TextView24.setText(getChild(groupPosition, childPosition).getStandard_rate());
        TextView tv_TextView32 =(TextView)convertView.findViewById(R.id.tv_knowledge_table_item32);
        tv_TextView32.setText(getChild(groupPosition, childPosition).getD_total()+"");
        TextView tv_TextView33 =(TextView)convertView.findViewById(R.id.tv_knowledge_table_item33);
        tv_TextView33.setText(getChild(groupPosition, childPosition).getRnum()+"");
        TextView tv_TextView34 =(TextView)convertView.findViewById(R.id.tv_knowledge_table_item34);
        tv_TextView34.setText(getChild(groupPosition, childPosition).getRate());
        TextView tv_Go_Module =(TextView)convertView.findViewById(R.id.tv_knowledge_go_module);
        getChild(groupPosition, childPosition).getCharpter_id();
        // getChild is called again at click time, so it reads the group's nested list as it is
        // then.
        tv_Go_Module.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Display index 1 opens the chapter paper list with fixed extras; 0 opens chapter
                // practice with the module's ids in a Bundle under "bundle"; any other value does
                // nothing.
                if (getChild(groupPosition, childPosition).getDisplay_index() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, Charpter_Juan_Activity.class);
                    intent.putExtra("type", "8");
                    intent.putExtra("title_name", "章节练习");
                    intent.putExtra("onclick", true);
                    mContext.startActivity(intent);
                } else if (getChild(groupPosition, childPosition).getDisplay_index() == 0) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ZuoCharpter_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("subject_id", getChild(groupPosition, childPosition).getSubject_id());
                    bundle.putString("charpter_id", getChild(groupPosition, childPosition).getCharpter_id());
                    bundle.putString("section_id", getChild(groupPosition, childPosition).getSection_id());
                    bundle.putString("juan_id", getChild(groupPosition, childPosition).getJuan_id());
                    bundle.putString("sc_status", getChild(groupPosition, childPosition).getSc_status());
                    // list_status is "1" here, whereas ReportKnowledge_Adapter sends "0" to the
                    // same screen.
                    bundle.putString("list_status", "1");
                    bundle.putString("witchTitle", "章节练习");
                    bundle.putString("juan_id", getChild(groupPosition, childPosition).getJuan_id());
                    // This put replaces the fixed witchTitle set above, so the module's name is
                    // what the screen receives.
                    bundle.putString("witchTitle", getChild(groupPosition, childPosition).getName());
                    bundle.putInt("charpter_type", getChild(groupPosition, childPosition).getCharpter_type());
                    bundle.putString("type", "8");
                    bundle.putBoolean("onclick", true);
                    intent.putExtra("bundle", bundle);
                    mContext.startActivity(intent);

                }
            }
        });
        TextView buddy_listview_group_num = (TextView) convertView.findViewById(R.id.tv_knowledge_note);

        buddy_listview_group_num.setText(getChild(groupPosition, childPosition).getTips());
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns null when the list is null or empty, and otherwise the module at the index.
		return mChilds != null && mChilds.size() > 0 ? mChilds.get(groupPosition) : null;

	}

	@Override
	public int getGroupCount() {
		// A null list gives zero groups, so the view draws no rows.
		return mChilds != null ? mChilds.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	//重写父级组件
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new group row is inflated only when the list has no recycled view to hand over.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_knowledge_exlv_big,null);
		}
		// A recycled view is rebound as well, so name, arrow and progress match this group
		 TextView groupNameTextView = (TextView) convertView.findViewById(R.id.tv_knowledge_charptername);
		ImageView image =(ImageView) convertView.findViewById(R.id.img_report_module);
		// Reads mChilds directly rather than through getGroup, so the list must hold an entry for
		// every index below getGroupCount.
		groupNameTextView.setText(mChilds.get(groupPosition).getName());
		image.setImageResource(R.drawable.jiantou_up);
		if (!isExpanded) {
			image.setImageResource(R.drawable.jiantou_down);
		}
		ProgressBar pb_Knowledge = (ProgressBar)convertView.findViewById(R.id.pb_knowledge);
		// An empty total gives a maximum of 0 and a blank label, and a non-numeric total makes
		// parseInt throw NumberFormatException. Example: total "12", rnum 5 and d_total 8 fill
		// 5/12 as primary and 8/12 as secondary, and the label reads 共12道题.
		if(StringUtils.isNotEmpty(mChilds.get(groupPosition).getTotal()))
		{
			pb_Knowledge.setMax(Integer.parseInt(mChilds.get(groupPosition).getTotal()));
		}else
		{
			pb_Knowledge.setMax(0);
		}
		pb_Knowledge.setProgress(mChilds.get(groupPosition).getRnum());
		pb_Knowledge.setSecondaryProgress(mChilds.get(groupPosition).getD_total());
		TextView buddy_listview_group_num = (TextView) convertView.findViewById(R.id.tv_knowledge_total_num);
		if(StringUtils.isNotEmpty(mChilds.get(groupPosition).getTotal()))
		{
			buddy_listview_group_num.setText("共"+mChilds.get(groupPosition).getTotal()+"道题");
		}else
		{
			buddy_listview_group_num.setText("");
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are declared unstable; group and child ids are both positions.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	
}
