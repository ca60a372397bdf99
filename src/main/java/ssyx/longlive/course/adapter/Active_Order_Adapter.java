/*
 * Shows the items of an order: for each Active_Order_Modle a row gets the product name, current
 * price, struck-through original price, promotion name, an optional discount label and the product
 * icon. Two string fields decide what is visible: the discount label is hidden only when
 * discount_cash equals "0", and the bottom bar with its divider is hidden only when active_id
 * equals "0". Both visibilities are set in both branches on each bind, so a row view recycled
 * through the tagged ViewHolder never keeps an earlier row's layout.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Active_Order_Modle;
import ssyx.longlive.course.util.PublicFinals;

public class Active_Order_Adapter extends BaseAdapter {
    private List<Active_Order_Modle> topicList;
    private Context mContext;
    private ViewHolder holder;
    private ImageLoader mImageLoader;
    private int the_position;

    public Active_Order_Adapter(Context context, List<Active_Order_Modle> topicList) {
        this.mContext = context;
        this.topicList = topicList;

        // The helper gets the still-null field; the loader it returns fetches the order icons.
        mImageLoader = PublicFinals.initImageLoader(mContext, mImageLoader, "active_order");
    }

    public int getCount() {
        return topicList.size();
    }

    /**
     * Returns the position boxed, not the order model.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertview, ViewGroup viewGroup) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);

        if (convertview == null) {
            holder = new ViewHolder();
            convertview = inflater.inflate(R.layout.item_active_order, null);
            holder.tv_Module_Name = (TextView) convertview.findViewById(R.id.tv_active_order_item_name);
            holder.tv_Month = (TextView) convertview.findViewById(R.id.tv_active_order_item_month);
            holder.tv_Price = (TextView) convertview.findViewById(R.id.tv_active_order_item_price);
            holder.tv_Original_Price = (TextView) convertview.findViewById(R.id.tv_active_order_item_original_price);
            holder.tv_Status = (TextView) convertview.findViewById(R.id.tv_active_order_item_status);
            holder.tv_Coupon = (TextView) convertview.findViewById(R.id.tv_active_order_item_coupon);
            holder.view_Line = (View) convertview.findViewById(R.id.view_active_order_item_line);
            holder.ll_Bottom = (LinearLayout)convertview.findViewById(R.id.ll_active_order_item_bottom);
            holder.img_Order = (ImageView)convertview.findViewById(R.id.img_active_order_item);

            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        holder.tv_Module_Name.setText(topicList.get(position).getPayname());
        // Both prices are wrapped as "￥" + value + "元", so a price of "99" reads ￥99元; values are
        // shown exactly as received, with no number formatting.
        holder.tv_Price.setText("￥" + topicList.get(position).getPrice() + "元");
        holder.tv_Original_Price.setText("￥" + topicList.get(position).getYuan_price() + "元");
        // Applied on every bind so each row, new or recycled, shows the original price struck
        // through.
        holder.tv_Original_Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_Status.setText(topicList.get(position).getActive_name());

        // The test is a plain string comparison: "5" shows the label as 5元 and "0" hides it, but
        // "0.00" or an empty string would still show it; a null value throws.
        if (!topicList.get(position).getDiscount_cash().equals("0")){
            holder.tv_Coupon.setVisibility(View.VISIBLE);
        }else {
            holder.tv_Coupon.setVisibility(View.GONE);
        }
        holder.tv_Coupon.setText(topicList.get(position).getDiscount_cash() + "元");

        // Rows whose active_id is "0" lose the divider and bottom bar; a null active_id throws
        // here.
        if (topicList.get(position).getActive_id().equals("0")){
            holder.view_Line.setVisibility(View.GONE);
            holder.ll_Bottom.setVisibility(View.GONE);
        }else {
            holder.view_Line.setVisibility(View.VISIBLE);
            holder.ll_Bottom.setVisibility(View.VISIBLE);
        }
        // The icon is requested again on every bind so a recycled row never keeps the previous
        // product's picture.
        mImageLoader.displayImage(topicList.get(position).getIcon(), holder.img_Order);
        return convertview;
    }

    public final class ViewHolder {
        public TextView tv_Module_Name;
        public TextView tv_Month;
        public TextView tv_Price;
        public TextView tv_Original_Price;
        public TextView tv_Status;
        public TextView tv_Coupon;
        public View view_Line;
        public LinearLayout ll_Bottom;
        public ImageView img_Order;
    }
}
