/*
 * Binds a list of Dynamic_Modle entries to rows of the item_discovery layout, each showing the
 * entry's title next to an image view. getView inflates a row once and caches its title and image
 * views in a ViewHolder tag. It then sets the title and passes the image view, with the context,
 * to BitmapColor_Utils.setColorFilter. showImage holds a ten-step mapping from position to the
 * discovery drawables. It relies on the shared holder field pointing at the row being bound.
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
import ssyx.longlive.course.models.Dynamic_Modle;
import ssyx.longlive.course.util.BitmapColor_Utils;

/**
 * Title:动态适配器
 */
public class Dynamic_Adapter extends BaseAdapter {
    private Context mContext;
    /**
     * Reassigned on every getView call; showImage reads it, so a showImage call must follow
     * getView's assignment for the same row.
     */
    private ViewHolder holder;
    private List<Dynamic_Modle> topicList;

    public Dynamic_Adapter(Context context, List<Dynamic_Modle> topicList) {
        mContext = context;
        this.topicList = topicList;
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the Dynamic_Modle entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        FinalBitmap.create(mContext);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_discovery, null);
            holder.tvTitle = (TextView) convertView
                    .findViewById(R.id.tv_item_discovery);
            holder.imageView1 = (ImageView) convertView
                    .findViewById(R.id.img_item_discovery);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(topicList.get(position).getTitle());
        // 图片着色
        BitmapColor_Utils.setColorFilter(mContext, holder.imageView1);
        return convertView;
    }

    private void showImage(int position) {
        // Position modulo 10 picks the drawable, so position 14 gives 4 and discovery_5, and
        // positions 9, 19 and 29 all get discovery_10.
        switch (position % 10) {
            case 0:
                holder.imageView1.setBackgroundResource(R.drawable.discovery_1);
                break;
            case 1:
                holder.imageView1.setBackgroundResource(R.drawable.discovery_2);
                break;
            case 2:
                holder.imageView1.setBackgroundResource(R.drawable.discovery_3);
                break;
            case 3:
                holder.imageView1.setBackgroundResource(R.drawable.discovery_4);
                break;
            case 4:
                holder.imageView1.setBackgroundResource(R.drawable.discovery_5);
                break;
            case 5:
                holder.imageView1.setBackgroundResource(R.drawable.discovery_6);
                break;
            case 6:
                holder.imageView1.setBackgroundResource(R.drawable.discovery_7);
                break;
            case 7:
                holder.imageView1.setBackgroundResource(R.drawable.discovery_8);
                break;
            case 8:
                holder.imageView1.setBackgroundResource(R.drawable.discovery_9);
                break;
            case 9:
                holder.imageView1.setBackgroundResource(R.drawable.discovery_10);
                break;
        }
    }

    public final class ViewHolder {
        public ImageView imageView1;
        public ImageView img_PhotoYaTi_Little;
        public ImageView img_PhotoYaTi;
        public TextView tvTitle;
    }

}
