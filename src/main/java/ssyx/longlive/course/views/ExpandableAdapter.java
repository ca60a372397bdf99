/*
 * Supplies an ExpandableListView with text rows: group labels come from one list, and each group's
 * child labels come from a list of lists at the same index. Both lists start empty, so the group
 * count is zero and no rows are requested while they stay empty.
 */
package ssyx.longlive.course.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Third level of the report tree of the test report screen: group rows with child rows, shown
 * as plain text lines. The screen creates it without data, so it starts empty.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groups = new ArrayList<String>();
    /**
     * The list at children.get(i) holds the children of groups.get(i); a group with no matching
     * entry makes getChildrenCount and getChildView throw IndexOutOfBoundsException.
     */
    private List<List<String>> children = new ArrayList<List<String>>();

    public ExpandableAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions inside their group, so child 0 of every group has id 0. Since
        // hasStableIds returns false, the list does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The left paddings are raw pixels, so children sit 24 px further right than their group
        // (60 against 36).
        return textView(convertView, groups.get(groupPosition), 36);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        return textView(convertView, children.get(groupPosition).get(childPosition), 60);
    }

    private View textView(View convertView, String text, int leftPadding) {
        // A recycled TextView is reused, and its padding and text are set again each time, so it
        // never shows an earlier row's label.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setPadding(leftPadding, 16, 16, 16);
        tv.setText(text);
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
