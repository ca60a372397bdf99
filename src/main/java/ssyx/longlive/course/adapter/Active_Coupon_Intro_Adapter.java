/*
 * Binds coupon-introduction rows: each row shows a model's desc text and its icon, which the
 * Universal Image Loader instance set up through PublicFinals loads asynchronously from the icon
 * URL. Rows are recycled through the ViewHolder stored in each view's tag, and the list is read by
 * reference at each call.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Active_Coupon_Modle;
import ssyx.longlive.course.util.PublicFinals;

public class Active_Coupon_Intro_Adapter extends BaseAdapter {
    private List<Active_Coupon_Modle> topicList;
    private Context mContext;
    private ViewHolder holder;
    private ImageLoader mImageLoader;

    public Active_Coupon_Intro_Adapter(Context context, List<Active_Coupon_Modle> topicList) {
        this.mContext = context;
        this.topicList = topicList;

        // The helper receives the still-null field, and its result becomes the loader used for
        // every row.
        mImageLoader = PublicFinals.initImageLoader(mContext, mImageLoader, "active_intro");
    }

    public int getCount() {
        return topicList.size();
    }

    /**
     * Returns the position boxed, not the coupon model.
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
            convertview = inflater.inflate(R.layout.item_active_coupon_intro, null);
            holder.tv_Intro = (TextView) convertview.findViewById(R.id.tv_active_intro_item);
            holder.img_Icon = (ImageView) convertview.findViewById(R.id.img_active_intro_item_icon);

            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // Concatenating with an empty string means a null desc appears as the text "null" instead
        // of throwing.
        holder.tv_Intro.setText(""+topicList.get(position).getDesc());
        // Called on every bind so a recycled ImageView is pointed at the current row's icon URL.
        mImageLoader.displayImage( topicList.get(position).getIcon(), holder.img_Icon);
        return convertview;
    }

    public final class ViewHolder {
        public TextView tv_Intro;
        public ImageView img_Icon;
    }
}
