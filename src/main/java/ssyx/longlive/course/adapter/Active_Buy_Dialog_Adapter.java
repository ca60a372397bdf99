/*
 * Fills the rows of a purchase dialog list from Active_Dialog_Tip_Modle items, putting tip1, tip2
 * and tip3 into three text views in that order. active_Type is fixed at construction and switches
 * the price text and its divider for all rows at once: "1" hides them and any other value shows
 * them. Recycled rows are reached through the ViewHolder kept in each view's tag.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Active_Dialog_Tip_Modle;

public class Active_Buy_Dialog_Adapter extends BaseAdapter {
    private List<Active_Dialog_Tip_Modle> topicList;
    private Context mContext;
    private ViewHolder holder;
    private String active_Type;

    /**
     * active_Type must not be null, because getView calls equals on it for every row.
     */
    public Active_Buy_Dialog_Adapter(Context context, List<Active_Dialog_Tip_Modle> topicList, String active_Type) {
        this.mContext = context;
        this.topicList = topicList;
        this.active_Type = active_Type;
    }

    public int getCount() {
        return topicList.size();
    }

    /**
     * Returns the position boxed, not the tip model.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertview, ViewGroup viewGroup) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        FinalBitmap mFinalBitmap = FinalBitmap.create(mContext);

        if (convertview == null) {
            holder = new ViewHolder();
            convertview = inflater.inflate(R.layout.item_buy_active_dialog, null);
            holder.tv_Month = (TextView) convertview.findViewById(R.id.tv_buy_active_item_month);
            holder.tv_Original = (TextView) convertview.findViewById(R.id.tv_buy_active_item_original);
            holder.tv_Price = (TextView) convertview.findViewById(R.id.tv_buy_active_item_price);
            holder.view_Line = (View) convertview.findViewById(R.id.view_buy_active_item);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // Both branches run on every bind so a recycled view always matches the current type;
        // while hidden, tv_Price still receives tip3 below.
        if (active_Type.equals("1")){
            holder.tv_Price.setVisibility(View.GONE);
            holder.view_Line.setVisibility(View.GONE);
        }else {
            holder.tv_Price.setVisibility(View.VISIBLE);
            holder.view_Line.setVisibility(View.VISIBLE);
        }

        holder.tv_Month.setText(topicList.get(position).getTip1());
        holder.tv_Original.setText(topicList.get(position).getTip2());
        holder.tv_Price.setText(topicList.get(position).getTip3());
        return convertview;
    }

    public final class ViewHolder {
        public ImageView img_Icon;
        public TextView tv_Month;
        public TextView tv_Original;
        public TextView tv_Price;
        public View view_Line;
    }
}
