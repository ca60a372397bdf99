/*
 * Drives an expandable list in which each group shows a title from its parent record and has one
 * child row holding a grid of that group's child records. The parent list and the list of child
 * lists are indexed in parallel, so list_charpter needs an entry for every group position. Tapping
 * a grid cell opens the lecture screen through Charge_Product_IntentActivity with that record's
 * id, name, pay status and pay name.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Lecture_Top_Teacher_Child_Modle;
import ssyx.longlive.course.models.Lecture_Top_Teacher_Parent_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.NoScorllGridView;
import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;

/**
 * 名师易讲和直播课表
 */

public class Lecture_Top_Teacher_Adapter extends BaseExpandableListAdapter {
	private Activity mContext;
	private ArrayList<Lecture_Top_Teacher_Parent_Modle> book_info;
	/**
	 * Replaced on every child bind, so it holds only the grid adapter created last.
	 */
	private Lecture_Child_Grid_Adapter grid_Adapter;
	private ArrayList<ArrayList<Lecture_Top_Teacher_Child_Modle>> list_charpter;

	public Lecture_Top_Teacher_Adapter(Activity context,
			ArrayList<Lecture_Top_Teacher_Parent_Modle> book_info,
			ArrayList<ArrayList<Lecture_Top_Teacher_Child_Modle>> list_charpter) {
		this.mContext = context;
		this.book_info = book_info;

		this.list_charpter = list_charpter;
	}

	@Override
	public Lecture_Top_Teacher_Child_Modle getChild(int groupPosition,
			int childPosition) {
		// Since each group reports one child, binding asks only for index 0, so every inner list
		// must hold at least one record.
		return list_charpter.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean arg2, View convertView, ViewGroup arg4) {
		// A new child layout is inflated each time instead of reusing convertView.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.eplv_lecture_top_teacher_child, null);

		Utils.Log_i(PublicFinals.LOG, "名师课程适配",
				getChild(groupPosition, childPosition).getVideo_name() + "+++++");

		NoScorllGridView gridView = (NoScorllGridView) convertView
				.findViewById(R.id.gv_lecture_top_teacher);
		// The grid gets the whole inner list of this group, plus a third argument of 2.
		grid_Adapter = new Lecture_Child_Grid_Adapter(mContext,
				list_charpter.get(groupPosition), 2);
		grid_Adapter.notifyDataSetChanged();
		gridView.setAdapter(grid_Adapter);

		// pos indexes the same inner list the grid shows, so tapping the fourth cell opens the
		// fourth record of this group; the first argument passed is an empty string.
		gridView.setOnItemClickListener((parent, view, pos, id) -> {
            Charge_Product_IntentActivity.startLectureActivity(mContext, "", list_charpter
                    .get(groupPosition).get(pos).getId(), list_charpter
                    .get(groupPosition).get(pos).getVideo_name(), list_charpter
                    .get(groupPosition).get(pos).getPay_status(), list_charpter
                    .get(groupPosition).get(pos).getPayname());

        });
		updateCat();
		return convertView;
	}

	private void updateCat() {
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, and that child is the whole grid.
		return 1;
	}

	@Override
	public Lecture_Top_Teacher_Parent_Modle getGroup(int groupPosition) {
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
			View convertView, ViewGroup arg3) {

		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.eplv_lecture_top_teacher_parent, null);
		TextView group_name = (TextView) convertView
				.findViewById(R.id.tv_lecture_top_teacher_parent_title);
		group_name.setText(getGroup(groupPosition).getGroup_name());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions themselves and are reported as stable.
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
}
