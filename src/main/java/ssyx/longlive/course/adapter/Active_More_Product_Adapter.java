/*
 * Lists further products to buy: each row shows a model's payname as its title and its icon,
 * loaded from a URL by the Universal Image Loader instance that PublicFinals sets up. The caller's
 * list is kept by reference, so edits appear after a redraw, and recycled row views are reached
 * through the ViewHolder in their tag.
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
import ssyx.longlive.course.models.Active_More_Modle;
import ssyx.longlive.course.util.PublicFinals;

public class Active_More_Product_Adapter extends BaseAdapter {
    private List<Active_More_Modle> topicList;
    private Context mContext;
    private ViewHolder holder;
    private ImageLoader mImageLoader;

    public Active_More_Product_Adapter(Context context, List<Active_More_Modle> topicList) {
        this.mContext = context;
        this.topicList = topicList;

        // The still-null field goes to the helper, whose returned loader serves every row of this
        // list.
        mImageLoader = PublicFinals.initImageLoader(mContext, mImageLoader, "active_more");
    }

    public int getCount() {
        return topicList.size();
    }

    /**
     * Returns the position boxed, not the Active_More_Modle; click handlers must read the list by
     * index.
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
            convertview = inflater.inflate(R.layout.item_active_more_product, null);
            holder.tvTitle = (TextView) convertview.findViewById(R.id.tv_item_discovery);
            holder.img_More = (ImageView) convertview.findViewById(R.id.img_item_discovery);

            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // Image and title are both set on every call so a recycled row shows only the current
        // product.
        mImageLoader.displayImage(topicList.get(position).getIcon(), holder.img_More);
        holder.tvTitle.setText(topicList.get(position).getPayname());
        return convertview;
    }

    public final class ViewHolder {
        public TextView tvTitle;
        public ImageView img_More;
    }
}
