/*
 * Fills a list of accompany products: each row shows the goods image, which xUtils loads
 * asynchronously from its URL, and a sign-up badge that appears only when pay_status is "1". The
 * caller's list is kept by reference and counted directly, so changes to it show up only after the
 * list view redraws. Recycled row views are reached through the ViewHolder stored in their tag,
 * and the image and badge are rebound on every call.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Accompany_Product_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;

public class Accompany_Product_Adapter extends BaseAdapter{
    private List<Accompany_Product_Modle> topicList;
    private Context mContext;
    private ViewHolder holder;
    private ImageLoader mImageLoader;
    ImageOptions imageOptions;

    public Accompany_Product_Adapter(Context context, List<Accompany_Product_Modle> topicList) {
        this.mContext = context;
        this.topicList = topicList;

        // The field is still null when passed in; the adapter keeps whatever loader the helper
        // returns for this list.
        mImageLoader = PublicFinals.initImageLoader(mContext, mImageLoader, "accom_product_list");

        // Sizes are given in dp and converted for the current screen density, so at density 2.0
        // the 120dp target becomes 240 by 240 pixels and the 5dp corner radius becomes 10 pixels.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setUseMemCache(true)
                        // 加载gif动画
                .setIgnoreGif(false)
                        // 设置是否是圆形图片
                .setCircular(false)
                        // 设置是否是方形
                .setSquare(false)
                .build();
    }

    public int getCount() {
        return topicList.size();
    }

    /**
     * Returns the position itself, boxed, not the product model; code that needs the model must
     * index the list.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        FinalBitmap mFinalBitmap = FinalBitmap.create(mContext);

        if (convertview == null) {
            holder = new ViewHolder();
            convertview = inflater.inflate(R.layout.item_accompany_product, null);
            holder.img_Accompany_Product = (ImageView) convertview.findViewById(R.id.img_item_accompany_product);
            holder.img_Sign_Up = (ImageView) convertview.findViewById(R.id.img_accompany_product_sign_up);

            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        x.image().bind(holder.img_Accompany_Product, topicList.get(position).getGoods_img(), PublicMethod.initUtilsImage());

        // Both branches set the badge because the view may come from a row that showed it; a null
        // pay_status throws here.
        if (topicList.get(position).getPay_status().equals("1")){
            holder.img_Sign_Up.setVisibility(View.VISIBLE);
        }else {
            holder.img_Sign_Up.setVisibility(View.GONE);
        }

        return convertview;
    }

    public final class ViewHolder {
        public ImageView img_Accompany_Product;
        public ImageView img_Sign_Up;
    }
}
