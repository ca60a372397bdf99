/*
 * Backs a list of Home_Lecture_Modle entries as rows showing video name, price, famous name and
 * banner image. When a row is first inflated, its title and image widths are set to two fifths of
 * the screen width. Recycled rows keep those widths and only have their content rebound through
 * the ViewHolder stored in the view tag. The constructor also configures the process-wide
 * Universal Image Loader singleton using PublicMethod's configuration.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Home_Lecture_Modle;
import ssyx.longlive.course.util.PublicMethod;

/**
 * 首页讲座Adapter
 * @title Home_Lecture_Modify_Adapter.java
 */
public class Home_Lecture_Modify_Adapter extends BaseAdapter {

    private List<Home_Lecture_Modle> topicList;
    private Context mActivity;
    private int selectIndex = -1;
    private ImageLoader mImageLoader;
    public Home_Lecture_Modify_Adapter(Context c, List<Home_Lecture_Modle> q_listitems) {
        mActivity = c;
        topicList = q_listitems;
        this.mImageLoader = ImageLoader.getInstance();
        // init acts on the shared ImageLoader singleton, so the configuration from PublicMethod
        // applies to every user of that instance, and a later init from another adapter does not
        // replace it.
        mImageLoader.init(PublicMethod.imageloader_Config(mActivity));
    }

    public int getCount() {
        return topicList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public void setSelectIndex(int i) {
        selectIndex = i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_home_lecture_modify, null);
            holder.img_Modify = (ImageView) convertView.findViewById(R.id.img_item_home_lecture_modify);
            holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_item_home_lecture_modify_title);
            holder.tv_Price = (TextView) convertView.findViewById(R.id.tv_item_home_lecture_modify_price);
            holder.tv_Teacher =(TextView) convertView.findViewById(R.id.tv_item_home_lecture_modify_teacher);

            //动态获取屏幕大小修改控件大小
            DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
            // widthPixels is read from the current resources each time a row is inflated, so the
            // width matches the orientation in effect at that moment.
            int width = dm.widthPixels;
            // Both casts require the title and image views to sit directly inside a LinearLayout
            // in item_home_lecture_modify. If either view had another kind of parent,
            // getLayoutParams would return a different type and the cast would throw
            // ClassCastException.
            LinearLayout.LayoutParams tv_linearParams = (LinearLayout.LayoutParams) holder.tv_Title.getLayoutParams();
            LinearLayout.LayoutParams img_linearParams = (LinearLayout.LayoutParams) holder.img_Modify.getLayoutParams();
            // Integer arithmetic multiplies before dividing: on a 1080-pixel-wide screen, 1080 * 2
            // = 2160 and 2160 / 5 = 432 pixels. Title and image therefore get the same width, and
            // the rounding loss stays below one pixel.
            tv_linearParams.width = width * 2/5;
            img_linearParams.width = width * 2/5;
            holder.tv_Title.setLayoutParams(tv_linearParams);
            holder.img_Modify.setLayoutParams(img_linearParams);
            Log.i("宽度","+++"+width*2/5);
            // The widths are applied only in this inflation branch, because a recycled row already
            // carries the layout params set when it was created.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_Title.setText(topicList.get(position).getVideo_name());
        holder.tv_Price.setText(topicList.get(position).getPrice());
        holder.tv_Teacher.setText(topicList.get(position).getFamous_name());
        x.image().bind(holder.img_Modify, topicList.get(position).getBanner_img(), PublicMethod.initUtilsImage());
        return convertView;
    }

    private static class ViewHolder {
        private ImageView img_Modify;
        private TextView tv_Title;
        private TextView tv_Price;
        private TextView tv_Teacher;
    }
}
