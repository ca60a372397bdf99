/*
 * Builds a two-level knowledge report. Each outer group is a chapter whose single child row is a
 * complete nested ExpandableListView of that chapter's knowledge points. getChild hands the
 * chapter's whole list to ReportKnowledge_Rebuild_Child_Adapter, and the nested list measures
 * itself at full height. Inside a chapter the first point opens by default, and at most one point
 * stays open.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.KnowledgeModule;
import ssyx.longlive.course.models.Report_Knowledge_Parent_Parent;

/**
 * 知识点报告（有章节）外层列表：每组是一个章节，组下只有一行，这一行里嵌套一个
 * ExpandableListView，用 ReportKnowledge_Rebuild_Child_Adapter 显示该章节的 childs。
 */
public class ReportKnowledge_Rebuild_Parent_Adapter extends BaseExpandableListAdapter {

	private Context mContext;
	private ArrayList<Report_Knowledge_Parent_Parent> mParents;

	public ReportKnowledge_Rebuild_Parent_Adapter(Context context,
			ArrayList<Report_Knowledge_Parent_Parent> parents) {
		this.mContext = context;
		this.mParents = parents;
	}

	@Override
	public ArrayList<KnowledgeModule> getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because the only child is the whole list of points.
		return mParents.get(groupPosition).getChilds();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * The one child row of a group: a nested list that measures its full height, so the outer
	 * list shows every knowledge point of the chapter.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// A new nested list and adapter are built on every call, so the open point goes back to
		// the first one whenever the row is rebound.
		final ExpandableListView eplv_Child = new ExpandableListView(mContext) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits. With
				// AT_MOST, it lets the list lay out every row instead of a scrolling window.
				int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
				super.onMeasure(widthMeasureSpec, expandSpec);
			}
		};
		// AbsListView.LayoutParams is the type the outer list uses for its rows.
		eplv_Child.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Hides the nested list's expand arrow.
		eplv_Child.setGroupIndicator(null);
		final ReportKnowledge_Rebuild_Child_Adapter childAdapter = new ReportKnowledge_Rebuild_Child_Adapter(
				mContext, getChild(groupPosition, childPosition));
		eplv_Child.setAdapter(childAdapter);
		// 默认展开第一个知识点
		if (childAdapter.getGroupCount() > 0) {
			eplv_Child.expandGroup(0);
		}
		eplv_Child.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// 展开一个知识点时收起其他知识点
				for (int i = 0; i < childAdapter.getGroupCount(); i++) {
					// For example, with three points, expanding point 1 collapses points 0 and 2.
					// This groupPosition shadows the outer method's parameter.
					if (groupPosition != i) {
						eplv_Child.collapseGroup(i);
					}
				}
			}
		});
		return eplv_Child;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// 整个章节的知识点放在一行里
		return 1;
	}

	@Override
	public Report_Knowledge_Parent_Parent getGroup(int groupPosition) {
		return mParents.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mParents.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_rebuild_parent, null);
		}
		TextView tv_Name = (TextView) convertView.findViewById(R.id.tv_report_rebuild_parent_name);
		tv_Name.setText(getGroup(groupPosition).getGroupName());
		// The chapter name is drawn in the colour value that getGroupColor returns.
		tv_Name.setTextColor(getGroup(groupPosition).getGroupColor());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they do not stay tied to a chapter when the chapter list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
