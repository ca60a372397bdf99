/*
 * Fills a grid of tool entries, each with an icon, a name and an optional red count badge.
 * where_come selects the mode. With 1, the adapter uses the personal-center item layout and xUtils
 * image binding, with no padding. With any other value, it uses the practice-grid layout and
 * Universal Image Loader, pads the cell count up to a multiple of three, and draws the last real
 * entry with a fixed drawable. Badge numbers come from counters read through SharePreferenceUtil
 * under the "user_info" name, chosen by each entry's mine_type.
 */
package ssyx.longlive.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Fragment_Discovery_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;

/**
 * 工具模块的GridView的Adapter
 */
@SuppressLint("ResourceAsColor")
public class Fragment_Discovery_GridAdapter extends BaseAdapter {

    private Context context;
    private List<Fragment_Discovery_Modle> tModel;
    ViewHolder holder;
    private int module_size;
    private ImageLoader mImageLoader;
    private int where_come, use_position;
    private SharePreferenceUtil spUtil;

    public Fragment_Discovery_GridAdapter(Context context, List<Fragment_Discovery_Modle> list_cache, int where_come) {
        this.context = context;
        this.tModel = list_cache;
        module_size = tModel.size();
        this.where_come = where_come;
        // The loader is created once per adapter and reused for every cell's icon.
        mImageLoader = PublicFinals.initImageLoader(context, mImageLoader, "zuoti_test");
        // use_position is the real entry count; getView compares positions with it to find the
        // last real entry and the padded cells.
        use_position = tModel.size();
        spUtil = new SharePreferenceUtil(context, "user_info");
    }

    // 非个人中心时补齐为3的倍数
    @Override
    public int getCount() {
        // Padding example: 7 entries (7 % 3 = 1) give 9 cells, 8 entries (remainder 2) give 9, and
        // 9 entries stay 9. In mode 1 the count is always the list size.
        return where_come == 1 ? tModel.size() : tModel.size() % 3 == 0 ? tModel.size() : tModel.size() % 3 == 1 ? tModel.size() + 2 : tModel.size() % 3 == 2 ? tModel.size() + 1 : tModel.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // where_come is fixed at construction, so the layout chosen when a cell is first inflated
        // always matches the mode of any recycled cell.
        if (convertView == null) {
            holder = new ViewHolder();
            if (where_come == 1) {
                convertView = inflater.inflate(R.layout.item_mycenter_modify, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.item_zuoti_gridview, parent, false);
            }
            holder.imageView1 = (ImageView) convertView.findViewById(R.id.img_gv_zuoti);
            holder.img_Little_Red = (ImageView) convertView.findViewById(R.id.img_mycenter_little_red);
            holder.rl_Little_Red = (RelativeLayout) convertView.findViewById(R.id.rl_mycenter_little_red);
            holder.tv_Little_Count = (TextView) convertView.findViewById(R.id.tv_mycenter_little_red);
            holder.textView1 = (TextView) convertView.findViewById(R.id.tv_zuoti_module_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        //根据各数据类型设置数量（补齐的空格子没有数据）
        if (position >= tModel.size()) {
            holder.rl_Little_Red.setVisibility(View.GONE);
        } else if (tModel.get(position).getMine_type() == 1) {
            // Each badge-bearing mine_type reads its own counter: 1 video, 2 vip, 4 order, 5 card,
            // 6 last, 7 test, 10 message. A positive count is written into the badge, while a
            // count of zero or less hides it. Any other type, and any padded cell, also hides it.
            if (spUtil.getDataInt(spUtil.little_red_video) > 0) {
                holder.tv_Little_Count.setText(spUtil.getDataInt(spUtil.little_red_video) + "");
            } else {
                holder.rl_Little_Red.setVisibility(View.GONE);
            }
        } else if (tModel.get(position).getMine_type() == 2) {
            if (spUtil.getDataInt(spUtil.little_red_vip) > 0) {
                holder.tv_Little_Count.setText(spUtil.getDataInt(spUtil.little_red_vip) + "");
            } else {
                holder.rl_Little_Red.setVisibility(View.GONE);
            }
        } else if (tModel.get(position).getMine_type() == 4) {
            if (spUtil.getDataInt(spUtil.little_red_order) > 0) {
                holder.tv_Little_Count.setText(spUtil.getDataInt(spUtil.little_red_order) + "");
            } else {
                holder.rl_Little_Red.setVisibility(View.GONE);
            }
        } else if (tModel.get(position).getMine_type() == 5) {
            if (spUtil.getDataInt(spUtil.little_red_card) > 0) {
                holder.tv_Little_Count.setText(spUtil.getDataInt(spUtil.little_red_card) + "");
            } else {
                holder.rl_Little_Red.setVisibility(View.GONE);
            }
        } else if (tModel.get(position).getMine_type() == 6) {
            if (spUtil.getDataInt(spUtil.little_red_last) > 0) {
                holder.tv_Little_Count.setText(spUtil.getDataInt(spUtil.little_red_last) + "");
            } else {
                holder.rl_Little_Red.setVisibility(View.GONE);
            }
        } else if (tModel.get(position).getMine_type() == 7) {
            if (spUtil.getDataInt(spUtil.little_red_test) > 0) {
                holder.tv_Little_Count.setText(spUtil.getDataInt(spUtil.little_red_test) + "");
            } else {
                holder.rl_Little_Red.setVisibility(View.GONE);
            }

        } else if (tModel.get(position).getMine_type() == 10) {

            if (spUtil.getDataInt(spUtil.little_red_message) > 0) {
                holder.tv_Little_Count.setText(spUtil.getDataInt(spUtil.little_red_message) + "");
            } else {
                holder.rl_Little_Red.setVisibility(View.GONE);
            }
        } else {
            holder.rl_Little_Red.setVisibility(View.GONE);
        }

        if (where_come == 1) {

            // Mode 1 binds the icon URL with xUtils, using the options from
            // PublicMethod.initUtilsImage.
            x.image().bind(holder.imageView1, tModel.get(position).getIcon(), PublicMethod.initUtilsImage());
            holder.textView1.setText(tModel.get(position).getName());

        } else {
            // The last real entry (position size - 1) ignores its icon URL and shows the
            // mycenter_task drawable as its background. Padded cells beyond it get no image or
            // name set.
            if (position == use_position - 1) {

                holder.imageView1.setBackgroundResource(R.drawable.mycenter_task);
                holder.textView1.setText(tModel.get(position).getName());

            } else if (position < use_position - 1) {

                // Earlier entries load their icon URL through the ImageLoader set up in the
                // constructor.
                mImageLoader.displayImage(tModel.get(position).getIcon(), holder.imageView1);
                holder.textView1.setText(tModel.get(position).getName());
            }
        }

        return convertView;
    }

    public final class ViewHolder {
        public ImageView imageView1;
        public TextView textView1, tv_Little_Count;
        public ImageView img_Little_Red;
        public RelativeLayout rl_Little_Red;
    }
}
