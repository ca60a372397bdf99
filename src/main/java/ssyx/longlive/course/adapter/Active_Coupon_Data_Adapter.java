/*
 * Shows a user's coupons and marks the one chosen for payment. Each row takes its amount, expiry,
 * source name and tip from an Active_Coupon_Modle, and use_status picks the row's look and label.
 * Two pieces of state decide where the choice mark appears: the preselection given to the
 * constructor (choose_position with its choose_not flag) and click_position, which setSelected
 * stores when a row is tapped. setSelected only stores the index, so the caller must redraw the
 * list, for example with notifyDataSetChanged, before the mark moves.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Active_Coupon_Modle;

public class Active_Coupon_Data_Adapter extends BaseAdapter {
    private List<Active_Coupon_Modle> topicList;
    private Context mContext;
    private ViewHolder holder;
    /**
     * When false, the row at choose_position shows no mark unless it is tapped.
     */
    private boolean choose_not;
    private int choose_position;
    /**
     * -1 means no row has been tapped yet; any other value is a list index given to setSelected.
     */
    private int click_position = -1;

    public Active_Coupon_Data_Adapter(Context context, List<Active_Coupon_Modle> topicList, int position, boolean choose) {
        this.mContext = context;
        this.topicList = topicList;
        this.choose_not = choose;
        this.choose_position = position;
    }

    public int getCount() {
        return topicList.size();
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Passing -1 brings back the constructor's preselection; passing another row whose status is
     * not "0" removes the preselected mark and shows no mark anywhere.
     */
    public void setSelected(int position){
        this.click_position = position;
    }

    public View getView(int position, View convertview, ViewGroup viewGroup) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        FinalBitmap mFinalBitmap = FinalBitmap.create(mContext);

        if (convertview == null) {
            holder = new ViewHolder();
            convertview = inflater.inflate(R.layout.item_active_coupon_data, null);
            holder.tv_Cash = (TextView) convertview.findViewById(R.id.tv_active_item_data_cash);
            holder.tv_Time = (TextView) convertview.findViewById(R.id.tv_active_item_data_time);
            holder.tv_Source = (TextView) convertview.findViewById(R.id.tv_active_item_data_source);
            holder.view_Trans = (View)convertview.findViewById(R.id.view_active_item_data);
            holder.tv_Use = (TextView) convertview.findViewById(R.id.tv_active_item_data_use);
            holder.tv_Tip = (TextView) convertview.findViewById(R.id.tv_active_item_data_tip);
            holder.img_Icon = (ImageView) convertview.findViewById(R.id.img_active_item_data_icon);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        Log.i("选中状态","+++"+choose_not);
        // The amount is followed by the unit 元, so a coupon_cash of "10" shows as "10元".
        holder.tv_Cash.setText(topicList.get(position).getCoupon_cash()+"元");
        holder.tv_Time.setText(topicList.get(position).getExpire_time());
        holder.tv_Source.setText(topicList.get(position).getCoupon_type_name());
        holder.tv_Tip.setText(topicList.get(position).getCoupon_tip());

        // 设置  来源  的控件是否显示
        holder.tv_Source.setVisibility(View.VISIBLE);
        // Each status branch below repeats the source-name check so a recycled view is reset; an
        // unrecognized status keeps the source visible.
        String coupon_possess_type = topicList.get(position).getCoupon_type_name();
        // Status "0" is the only state that can carry the choice mark; the overlay view_Trans and
        // the icon are shown or hidden together.
        if (topicList.get(position).getUse_status().equals("0")){
            if (StringUtils.isNotEmpty(coupon_possess_type)){
                holder.tv_Source.setVisibility(View.VISIBLE);
            }else {
                holder.tv_Source.setVisibility(View.GONE);
            }
            holder.tv_Source.setBackgroundResource(R.drawable.active_coupon_top);
            holder.tv_Use.setBackgroundResource(R.drawable.active_coupon_right);
            holder.tv_Use.setText("立即\n使用");

            // The preselected mark appears only when this row is choose_position, choose_not is
            // true and no other row has been tapped.
            if(position == choose_position && (click_position == -1 || click_position == position)){
                // With choose_position 2 and click_position -1, row 2 enters here; after
                // setSelected(2) it still does, and after setSelected(5) it falls to the else
                // branch and is cleared.
                if(choose_not){
                    holder.view_Trans.setVisibility(View.VISIBLE);
                    holder.img_Icon.setVisibility(View.VISIBLE);
                    holder.img_Icon.setBackgroundResource(R.drawable.active_coupon_choose);
                }else {
                    holder.view_Trans.setVisibility(View.GONE);
                    holder.img_Icon.setVisibility(View.GONE);
                }
            }else {
                holder.view_Trans.setVisibility(View.GONE);
                holder.img_Icon.setVisibility(View.GONE);
            }
        }else if (topicList.get(position).getUse_status().equals("1")){
            if (StringUtils.isNotEmpty(coupon_possess_type)){
                holder.tv_Source.setVisibility(View.VISIBLE);
            }else {
                holder.tv_Source.setVisibility(View.GONE);
            }
            holder.tv_Source.setBackgroundResource(R.drawable.coupon_source_bg_gray);
            holder.tv_Use.setBackgroundResource(R.drawable.coupon_use_gray);
            holder.tv_Use.setText("已用");

            holder.view_Trans.setVisibility(View.VISIBLE);
            holder.img_Icon.setVisibility(View.GONE);
        }else if(topicList.get(position).getUse_status().equals("2") || topicList.get(position).getUse_status().equals("3")){
            if (StringUtils.isNotEmpty(coupon_possess_type)){
                holder.tv_Source.setVisibility(View.VISIBLE);
            }else {
                holder.tv_Source.setVisibility(View.GONE);
            }
            holder.tv_Source.setBackgroundResource(R.drawable.coupon_source_bg_gray);
            holder.tv_Use.setBackgroundResource(R.drawable.coupon_use_gray);
            holder.tv_Use.setText("过期");
            holder.img_Icon.setBackgroundResource(R.drawable.active_coupon_expired);
            holder.view_Trans.setVisibility(View.VISIBLE);
            holder.img_Icon.setVisibility(View.GONE);
        } else if (topicList.get(position).getUse_status().equals("4")){
            if (StringUtils.isNotEmpty(coupon_possess_type)){
                holder.tv_Source.setVisibility(View.VISIBLE);
            }else {
                holder.tv_Source.setVisibility(View.GONE);
            }
            holder.tv_Source.setBackgroundResource(R.drawable.active_coupon_top);
            holder.tv_Use.setBackgroundResource(R.drawable.active_coupon_right);
            holder.tv_Use.setText("立即\n使用");

            holder.img_Icon.setBackgroundResource(R.drawable.active_coupon_expired);
            holder.view_Trans.setVisibility(View.GONE);
            holder.img_Icon.setVisibility(View.GONE);
        }else {
            holder.tv_Source.setBackgroundResource(R.color.transparent);
        }

        // Runs after the status branches, so a tapped usable row is marked even when choose_not is
        // false or it is not choose_position. Example: with choose_position 0, choose_not false
        // and setSelected(3) on a usable row 3, row 3 gets the overlay and icon and row 0 gets
        // neither.
        if(topicList.get(position).getUse_status().equals("0") && click_position == position){
            holder.view_Trans.setVisibility(View.VISIBLE);
            holder.img_Icon.setBackgroundResource(R.drawable.active_coupon_choose);
            holder.img_Icon.setVisibility(View.VISIBLE);
        }

        return convertview;
    }

    public final class ViewHolder {
        public TextView tv_Cash;
        public TextView tv_Time;
        public TextView tv_Source;
        public TextView tv_Use;
        public View view_Trans;
        public TextView tv_Tip;
        public ImageView img_Icon;
    }
}
