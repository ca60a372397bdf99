/*
 * Feeds an ExpandableListView from a list of ParentEntity. Each group row shows the entity's name,
 * in its colour when that is non-zero. A group whose child list is non-null gets one child row,
 * and that row is a new nested expandable list backed by ChildAdapter. Clicks inside a nested list
 * are passed on together with the outer group position, so a caller can find the item across both
 * levels. The adapter keeps a reference to the caller's list, not a copy.
 */
package com.galrira.tree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galrira.tree.entity.ChildEntity;
import com.galrira.tree.entity.ParentEntity;

import java.util.ArrayList;

import ssyx.longlive.course.R;
import ssyx.longlive.course.views.NoScrollExpandableListView;

/**
 * Top level of the two-level report tree: one group per ParentEntity (a month), whose single
 * child row is a nested expandable list of its papers (ChildAdapter) shown at full height.
 * A tap on a paper's row is told to the OnChildTreeViewClickListener with the month, paper and
 * row positions.
 */
public class ParentAdapter extends BaseExpandableListAdapter {

    /**
     * Receives the outer group position, then the group and child positions inside that group's
     * nested list.
     */
    public interface OnChildTreeViewClickListener {
        void onClickPosition(int parentPosition, int groupPosition, int childPosition);
    }

    private Context mContext;
    private ArrayList<ParentEntity> mParents;
    /**
     * Optional; while it is null, clicks in the nested lists are not passed on.
     */
    private OnChildTreeViewClickListener mTreeViewClickListener;

    public ParentAdapter(Context context, ArrayList<ParentEntity> parents) {
        this.mContext = context;
        this.mParents = parents;
    }

    public void setOnChildTreeViewClickListener(OnChildTreeViewClickListener treeViewClickListener) {
        this.mTreeViewClickListener = treeViewClickListener;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        return mParents != null ? mParents.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is 0 or 1 because one nested list draws all of a group's children; an empty
        // but non-null list still gives one (empty) row.
        return mParents.get(groupPosition).getChilds() != null ? 1 : 0;
    }

    @Override
    public ParentEntity getGroup(int groupPosition) {
        return mParents.get(groupPosition);
    }

    @Override
    public ArrayList<ChildEntity> getChild(int groupPosition, int childPosition) {
        // Returns the group's whole child list for any childPosition, which fits the single-row
        // scheme of getChildrenCount.
        return mParents.get(groupPosition).getChilds();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not declared stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled group rows are reused, and only the text and colour are set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.parent_group_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.parentGroupTV);
        ParentEntity entity = mParents.get(groupPosition);
        tv.setText(entity.getGroupName());
        // A value of 0 is taken as no colour, so the text colour stays as it was, from the layout
        // or from an earlier bind of a recycled row.
        if (entity.getGroupColor() != 0) {
            tv.setTextColor(entity.getGroupColor());
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // Every call builds a new nested list and adapter and ignores convertView.
        NoScrollExpandableListView childList = new NoScrollExpandableListView(mContext);
        childList.setGroupIndicator(null);
        // The params must be ExpandableListView.LayoutParams because the row lives in the outer
        // ExpandableListView; WRAP_CONTENT lets the row take the nested list's height.
        childList.setLayoutParams(new ExpandableListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        childList.setAdapter(new ChildAdapter(mContext, mParents.get(groupPosition).getChilds()));
        childList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parentView, View v, int childGroupPosition,
                    int childChildPosition, long id) {
                if (mTreeViewClickListener != null) {
                    // Example: a tap on the second row under the first nested group of outer group
                    // 2 calls onClickPosition(2, 0, 1).
                    mTreeViewClickListener.onClickPosition(groupPosition, childGroupPosition, childChildPosition);
                }
                // False reports the click as not consumed by this listener.
                return false;
            }
        });
        return childList;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
