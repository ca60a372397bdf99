/*
 * Binds coupon-card rows: a card image that xUtils loads from card_img, the card_tip text, and an
 * experience label whose visibility follows card_mark. Rows are reused through the ViewHolder kept
 * in each view's tag, and the list is held by reference, so edits appear only after the list view
 * redraws.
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

import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Active_Coupon_Card_Model;
import ssyx.longlive.course.util.PublicMethod;

public class Active_Coupon_Card_Adapter extends BaseAdapter {
    private List<Active_Coupon_Card_Model> topicList;
    private Context mContext;
    private ViewHolder holder;

    public Active_Coupon_Card_Adapter(Context context, List<Active_Coupon_Card_Model> topicList) {
        this.mContext = context;
        this.topicList = topicList;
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

    public View getView(int position, View convertview, ViewGroup viewGroup) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        FinalBitmap mFinalBitmap = FinalBitmap.create(mContext);

        if (convertview == null) {
            holder = new ViewHolder();
            convertview = inflater.inflate(R.layout.item_active_coupon_card, null);
            holder.img_Card = (ImageView) convertview.findViewById(R.id.img_item_active_coupon_card);
            holder.tv_Time = (TextView) convertview.findViewById(R.id.tv_item_active_coupon_card_time);
            holder.tv_Experience = (TextView) convertview.findViewById(R.id.tv_item_coupon_card_experience);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // Loading options come from PublicMethod.initOthersUtilsImage() on every bind.
        x.image().bind(holder.img_Card, topicList.get(position).getCard_img(), PublicMethod.initOthersUtilsImage());
        holder.tv_Time.setText(topicList.get(position).getCard_tip());
        // Only "0" and "1" are handled: "0" hides the label and "1" shows it, while any other mark
        // leaves whatever visibility the recycled view last had; a null mark throws.
        if(topicList.get(position).getCard_mark().equals("0")){
            holder.tv_Experience.setVisibility(View.GONE);
        }else if(topicList.get(position).getCard_mark().equals("1")){
            holder.tv_Experience.setVisibility(View.VISIBLE);
        }

        return convertview;
    }

    public final class ViewHolder {
        public ImageView img_Card;
        public TextView tv_Time;
        public TextView tv_Experience;
    }
}
