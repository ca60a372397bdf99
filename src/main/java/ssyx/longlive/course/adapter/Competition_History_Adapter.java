/*
 * Shows a read-only list of past competition results, one row per Compe_History_Modle, with the
 * group title, score, full score, time used and contest time. getView inflates a row the first
 * time, caches its five TextViews in a ViewHolder tag and, on reuse, only rewrites the texts from
 * the element at that position.
 */
package ssyx.longlive.course.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Compe_History_Modle;

public class Competition_History_Adapter extends BaseAdapter {
	
    /**
     * The caller's list is kept by reference, and getCount is its size, so an empty list shows no
     * rows.
     */
    private List<Compe_History_Modle> topicList;
    private Context mContext;
    private ViewHolder holder;
    private Dialog dialog_password;

    public Competition_History_Adapter(Context mContext, List<Compe_History_Modle> topicList) {
        super();
        this.mContext = mContext;
        this.topicList = topicList;
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the history element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // New rows are inflated without a parent, and the five TextView lookups happen only here;
        // recycled rows take them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_competition_history, null);
            holder.tv_Group = (TextView) convertView.findViewById(R.id.tv_item_compe_history_group);
            holder.tv_Score = (TextView) convertView.findViewById(R.id.tv_item_compe_history_score);
            holder.tv_Total_Score = (TextView) convertView.findViewById(R.id.tv_item_compe_history_total_score);
            holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_item_compe_history_time);
            holder.tv_Total_Time = (TextView) convertView.findViewById(R.id.tv_item_compe_history_total_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every text is rewritten on each call, so a recycled row never shows the previous entry's
        // values.
        holder.tv_Group.setText(topicList.get(position).getTitle_txt() );
        // String concatenation turns a score of 85 into "得分：85分", and a null getter result would
        // appear as "null".
        holder.tv_Score.setText("得分：" + topicList.get(position).getScore() + "分");
        holder.tv_Total_Score.setText("(满分" + topicList.get(position).getTotal_score() + "分)");
        holder.tv_Time.setText("用时：" + topicList.get(position).getTime());
        holder.tv_Total_Time.setText("(比赛时间" + topicList.get(position).getContest_time() + ")");
        return convertView;
    }

    public final class ViewHolder {
        public ImageView img_Avatar;
        public TextView tv_Group;
        public TextView tv_Score;
        public TextView tv_Total_Score;
        public TextView tv_Time;
        public TextView tv_Total_Time;
    }
}
