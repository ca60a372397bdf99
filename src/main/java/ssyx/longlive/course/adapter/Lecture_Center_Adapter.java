/*
 * Backs a list of Lecture_Center_Modle entries, each row showing a title, a sign-up count, a
 * distance label, a discount and a thumbnail. getView turns a distance above 1000 into a kilometre
 * label with one decimal place and shows a fixed "<1km" otherwise. Rows are recycled through a
 * ViewHolder stored in the view tag, so the view lookups run only on first inflation.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Lecture_Center_Modle;
import ssyx.longlive.course.util.PublicMethod;

/**
 * 讲座中心Adapter
 * @title Lecture_Center_Adapter.java
 */
public class Lecture_Center_Adapter extends BaseAdapter {

    private List<Lecture_Center_Modle> topicList;
    private Activity mActivity;
    public Lecture_Center_Adapter(Activity c, List<Lecture_Center_Modle> q_listitems) {
        mActivity = c;
        topicList = q_listitems;
    }

    public int getCount() {
        return topicList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_lecture_center, null);
            // Setting the tag before the fields are filled still works, because the tag holds the
            // holder object itself and the lookups below fill that same object.
            convertView.setTag(holder);

            holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_item_center_title);
            holder.tv_Sign_Up = (TextView) convertView.findViewById(R.id.tv_item_center_sign_up);
            holder.tv_Distance = (TextView) convertView.findViewById(R.id.tv_item_center_distance);
            holder.tv_Discount = (TextView) convertView.findViewById(R.id.tv_item_center_discount);
            holder.img_Lecture = (ImageView) convertView.findViewById(R.id.img_item_lecture_center);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_Title.setText(topicList.get(position).getTitle());
        // The user count is appended after the fixed "报名：" prefix.
        holder.tv_Sign_Up.setText("报名：" + topicList.get(position).getUser_count());
        // The test is strictly greater than 1000, so a distance of exactly 1000, or anything below
        // it, falls to the "<1km" branch.
        if (topicList.get(position).getDistance() > 1000) {
            // The "#.0" pattern always prints exactly one fraction digit and does not force a
            // leading integer zero. For example, a quotient of 1.26 prints as "1.3" and a quotient
            // of 12 prints as "12.0" before "km" is appended.
            DecimalFormat df = new DecimalFormat("#.0");
            holder.tv_Distance.setText(df.format(topicList.get(position).getDistance() / 1000) + "km");
        } else {
            holder.tv_Distance.setText("<1km");
        }
        x.image().bind(holder.img_Lecture, topicList.get(position).getCom_thumb(), PublicMethod.initUtilsImage());
        holder.tv_Discount.setText(topicList.get(position).getDiscount());
        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_Title;
        public TextView tv_Sign_Up;
        public TextView tv_Distance;
        public TextView tv_Discount;
        public ImageView img_Lecture;
    }


}
