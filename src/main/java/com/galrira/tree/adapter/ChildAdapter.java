/*
 * Feeds an expandable list with one group per ChildEntity in mChilds, where each group's children
 * are the answer records returned by getChildAllNames. getChildView picks a row kind by position:
 * row 0 is a header whose totals come from the first record, rows 1 to n each show record n-1, and
 * row n+1 holds a button that opens ZuoZhenTi_Activity with the paper id. Views are recycled
 * through holders stored in each view's tag: GroupHolder sets the title and the arrow, and
 * ChildHolder formats one record.
 */
package com.galrira.tree.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrira.tree.entity.ChildEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;

public class ChildAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Holds one entry per group, and its nested getChildAllNames list holds the records; the
     * constructor keeps the caller's list by reference.
     */
    private ArrayList<ChildEntity> mChilds;

    public ChildAdapter(Context context, ArrayList<ChildEntity> child) {
        this.mContext = context;
        this.mChilds = child;
    }

    // A header row and a trailing action row surround the records of each group
    @Override
    public int getChildrenCount(int groupPosition) {
        // Row count is records plus two, so a group with 3 records shows 5 rows; a group whose
        // record list is null or empty shows none.
        return (mChilds.get(groupPosition).getChildAllNames() != null && mChilds.get(groupPosition).getChildAllNames().size() > 0) ? mChilds.get(groupPosition).getChildAllNames().size() + 2 : 0;
    }

    @Override
    public ChildEntity getChild(int groupPosition, int childPosition) {
        // Indexes the record list directly, with no offset for the header row, so record rows in
        // getChildView pass childPosition - 1; returns null when the group has no records.
        return (mChilds.get(groupPosition).getChildAllNames() != null && (mChilds.get(groupPosition).getChildAllNames().size() > 0)) ? (ChildEntity) mChilds.get(groupPosition).getChildAllNames().get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Uses the row position as its id, which is enough because hasStableIds reports false, so
        // ids are not matched across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;

        // Logs the row index beside the index of the trailing action row, which is the record
        // count plus one.
        Utils.Log_i(PublicFinals.LOG, "position_id", childPosition + "--" + (mChilds.get(groupPosition).getChildAllNames().size() + 1));

        if (convertView == null) {
            // Inflates the row only when no recycled view is offered and caches its view lookups
            // in the tag, so later binds skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_child_item, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // The paper id is read from the first record of the group; a group with an empty record
        // list reports no rows, so every row bound here has at least one record to read.
        final String juan_id = getChild(groupPosition, 0).getJuan_id();
        // A recycled view may come from an action row, which hides these four fields, so every
        // bind shows them again before choosing a row kind.
        holder.childChildTV_Date.setVisibility(View.VISIBLE);
        holder.childChildTV_Question.setVisibility(View.VISIBLE);
        holder.childChildTV_Score.setVisibility(View.VISIBLE);
        holder.childChildTV_Timeline.setVisibility(View.VISIBLE);
        // In the header row the fields show column titles and the group's totals, all taken from
        // the first record, which is why the record index is 0 here.
        if (childPosition == 0) {
            holder.ll_report_detail.setVisibility(View.VISIBLE);
            holder.rl_DoZhenTi.setVisibility(View.GONE);
            holder.childChildImg_Front.setVisibility(View.INVISIBLE);
            holder.view_Top_1.setVisibility(View.VISIBLE);
            holder.view_Bottom.setVisibility(View.GONE);
            holder.childChildTV_Date.setText("答题时间");
            holder.childChildTV_Question.setText("总题量" + getChild(groupPosition, childPosition).getTotal() + "题");
            holder.childChildTV_Score.setText("共" + getChild(groupPosition, childPosition).getFull_score() + "分");
            holder.childChildTV_Timeline.setText("答题时长");
        } else if ((childPosition > 0) && childPosition < (mChilds.get(groupPosition).getChildAllNames().size() + 1)) {

            holder.ll_report_detail.setVisibility(View.VISIBLE);
            // update also hides the action area, which the header branch likewise hides
            // explicitly.
            holder.update(getChild(groupPosition, childPosition - 1));
        } else if (childPosition == (mChilds.get(groupPosition).getChildAllNames().size() + 1)) {
            // Views are recycled between row kinds; this branch hides the detail fields, which
            // are made visible again before every bind.
            holder.ll_report_detail.setVisibility(View.GONE);
            holder.childChildImg_Front.setVisibility(View.INVISIBLE);
            holder.childChildTV_Date.setVisibility(View.GONE);
            holder.childChildTV_Question.setVisibility(View.GONE);
            holder.childChildTV_Score.setVisibility(View.GONE);
            holder.childChildTV_Timeline.setVisibility(View.GONE);
            holder.rl_DoZhenTi.setVisibility(View.VISIBLE);
            Utils.Log_i(PublicFinals.LOG, "postion + 未显示", "+++" + juan_id);
            // The listener is replaced on every bind, so a recycled view always carries the
            // juan_id of the group it now shows rather than that of an earlier group.
            holder.tv_Record_Do.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ZuoZhenTi_Activity.class);
                    // The activity receives the paper id from the first record together with fixed
                    // values for continue_number, title_name and type.
                    intent.putExtra("juan_id", juan_id);
                    intent.putExtra("continue_number", "0");
                    intent.putExtra("title_name", "历年考卷");
                    intent.putExtra("type", "1");
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null when the list is null or empty, instead of indexing into it.
        return (mChilds != null && mChilds.size() > 0) ? mChilds.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the adapter can be built before any data exists.
        return mChilds != null ? mChilds.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view,
                             ViewGroup parent) {
        GroupHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.child_group_item, null);
            holder = new GroupHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }

        // The arrow is set to up first and switched to down when the group is collapsed, so a
        // recycled group view never keeps the arrow of its previous state.
        holder.img_childGroup_Right.setImageResource(R.drawable.jiantou_up);

        if (!isExpanded) {
            holder.img_childGroup_Right.setImageResource(R.drawable.jiantou_down);
        }
        // The group title comes from the group's own ChildEntity, not from its records.
        holder.update(mChilds.get(groupPosition));
        return view;
    }

    class GroupHolder {

        private TextView childGroupTV;

        private ImageView img_childGroup_Right;

        /**
         * Looks up the title and arrow views once per inflated group view, and update only sets
         * the text afterwards.
         */
        public GroupHolder(View v) {
            childGroupTV = (TextView) v.findViewById(R.id.childGroupTV);
            img_childGroup_Right = (ImageView) v.findViewById(R.id.img_report_zhenti);
        }

        public void update(ChildEntity model) {
            childGroupTV.setText(model.getGroupName());
        }

    }

    class ChildHolder {
        private LinearLayout ll_report_detail;

        private TextView childChildTV_Date;

        private TextView childChildTV_Question;

        private TextView childChildTV_Score;

        private TextView childChildTV_Timeline;

        private ImageView childChildImg_Front;

        private View view_Top;

        private View view_Top_1;

        private View view_Bottom;


        private RelativeLayout rl_DoZhenTi;

        private TextView tv_Record_Do;

        /**
         * Caches every view lookup for the row layout, because one holder serves the header,
         * record and action rows in turn as views are recycled.
         */
        public ChildHolder(View v) {
            ll_report_detail = (LinearLayout) v.findViewById(R.id.ll_report_detail);
            childChildTV_Date = (TextView) v.findViewById(R.id.childGroupTV_date);
            childChildTV_Question = (TextView) v.findViewById(R.id.childGroupTV_questions);
            childChildTV_Score = (TextView) v.findViewById(R.id.childGroupTV_score);
            childChildTV_Timeline = (TextView) v.findViewById(R.id.childGroupTV_timeline);
            childChildImg_Front = (ImageView) v.findViewById(R.id.img_childfront);
            view_Top = v.findViewById(R.id.child_view_top);
            view_Top_1 = v.findViewById(R.id.child_view_top_1);
            view_Bottom = v.findViewById(R.id.child_view_bottom);
            rl_DoZhenTi = (RelativeLayout) v.findViewById(R.id.rl_report_go_zhenti);
            // Starts with the action area shown; getChildView then sets it visible or gone
            // explicitly for every row kind.
            rl_DoZhenTi.setVisibility(View.VISIBLE);
            tv_Record_Do = (TextView) v.findViewById(R.id.tv_report_zhenti_do);
        }

        @SuppressLint("SimpleDateFormat")
        public void update(ChildEntity childEntity) {
            rl_DoZhenTi.setVisibility(View.GONE);
            // The pattern keeps only month, day, hour and minute in the default time zone.
            // Long.parseLong throws NumberFormatException when addtime is null or not numeric, and
            // that exception escapes the bind. For example, addtime "3600" becomes 3600000 ms, one
            // hour after the epoch.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd  HH:mm");
            // addtime is in seconds
            String date = sDateFormat.format(Long.valueOf(Long.parseLong(childEntity.getAddtime()) * 1000L));
            Utils.Log_i(PublicFinals.LOG, "真体历史时间戳", childEntity.getAddtime() + date);
            childChildTV_Date.setText(date);
            // The answered count, score and duration are shown as the entity returns them, with
            // fixed labels and units around them.
            childChildTV_Question.setText("做题:" + childEntity.getNum_answer() + "题");
            childChildTV_Score.setText("成绩:" + childEntity.getScore() + "分");
            childChildTV_Timeline.setText("时长:" + childEntity.getTime_line() + "min");
        }

    }

}
