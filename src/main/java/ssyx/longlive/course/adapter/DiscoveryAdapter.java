/*
 * Binds a list of DiscoveryModels to rows of item_discovery, each showing the model's title and
 * one of ten fixed background drawables. getView inflates a row once, caches its views in a
 * ViewHolder tag and fills the title. It then calls showImage, which reads the shared holder field
 * that getView has just set. showImage must therefore run only after getView has assigned the
 * holder for the same row. The images cycle every ten positions, whatever the model holds.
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
import ssyx.longlive.course.models.DiscoveryModels;

public class DiscoveryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared between getView and showImage; it holds the row currently being bound.
     */
    private ViewHolder holder;
    private List<DiscoveryModels> topicList;

    public DiscoveryAdapter(Context context, List<DiscoveryModels> topicList) {
        mContext = context;
        this.topicList = topicList;
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the DiscoveryModels entry.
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
        // Called after holder has been assigned, so the drawable lands on this row's image view
        // and not on a previously bound one.
        showImage(position);
        return convertView;
    }

    private void showImage(int position) {
        // Position modulo 10 picks the drawable, so position 23 gives 3 and discovery_4, and
        // positions 0, 10 and 20 all get discovery_1. Adapter positions are not negative, so every
        // call matches one of the ten cases.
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
