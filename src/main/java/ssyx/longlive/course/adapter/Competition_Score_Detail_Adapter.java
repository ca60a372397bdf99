/*
 * Shows each team member's score breakdown by reusing the member-info row layout. The avatar is
 * loaded asynchronously, the nickname goes into the position view, captain or member goes into the
 * operate view, and a three-line score summary goes into the name view. The time view is always
 * hidden. getView inflates or recycles a row through a ViewHolder tag and rewrites every field on
 * each call.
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

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Competition_Score_Detail_List;
import ssyx.longlive.course.util.PublicFinals;

/**
 * 复用  es-info
 */

public class Competition_Score_Detail_Adapter extends BaseAdapter {

    private List<Competition_Score_Detail_List> topicList;
    private Context mContext;
    private ViewHolder holder;
    private ImageLoader mImageLoader;
    private Dialog dialog_password;

    public Competition_Score_Detail_Adapter(Context mContext, List<Competition_Score_Detail_List> topicList) {
        super();
        this.mContext = mContext;
        this.topicList = topicList;
        // Uses the same "compe_member" loader tag as the member list adapter.
        mImageLoader = PublicFinals.initImageLoader(mContext,mImageLoader,"compe_member");
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (convertView == null) {
            holder = new ViewHolder();
            // The member-info layout is reused, so its views hold different content here: the
            // nickname sits in the position view and the role in the operate view.
            convertView = inflater.inflate(R.layout.item_compe_member_info, null);
            holder.tv_Position = (TextView) convertView.findViewById(R.id.tv_compe_member_position);
            holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_compe_member_name);
            holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_compe_member_time);
            holder.tv_Operate = (TextView) convertView.findViewById(R.id.tv_compe_member_oprate);
            holder.img_Avatar = (ImageView) convertView.findViewById(R.id.img_compe_member_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mImageLoader.displayImage(topicList.get(position).getAvatar(), holder.img_Avatar);
        holder.tv_Position.setText(topicList.get(position).getNickname());
        // A leader flag of exactly "1" shows captain, anything else shows member; the label is
        // made visible in both cases so recycled rows always show it.
        if (topicList.get(position).getIs_leader().equals("1")){
            holder.tv_Operate.setVisibility(View.VISIBLE);
            holder.tv_Operate.setText("队长");
        }else {
            holder.tv_Operate.setVisibility(View.VISIBLE);
            holder.tv_Operate.setText("队员");
        }
        // The join-time field of the shared layout has no use here and is always hidden.
        holder.tv_Time.setVisibility(View.GONE);
        // Adds 5 pixels of extra spacing between the three lines below, at a multiplier of 1.
        holder.tv_Name.setLineSpacing(5F, 1F);
        // For score 90, total_do 20 and time "10:05", the text is "得分: 90分", "答题: 20道" and "用时:
        // 10:05" on three lines.
        holder.tv_Name.setText("得分: " + topicList.get(position).getScore() + "分\n"
                + "答题: " +  topicList.get(position).getTotal_do() + "道\n"
                + "用时: " +  topicList.get(position).getTime());

        return convertView;
    }


    public final class ViewHolder {
        public ImageView img_Avatar;
        public TextView tv_Name;
        public TextView tv_Operate;
        public TextView tv_Position;
        public TextView tv_Time;
    }
}
