/*
 * Backs a list of Home_Lecture_Modle entries, showing each entry's video name, button text, famous
 * name and banner image. The constructor initializes the shared Universal Image Loader singleton
 * with the configuration from PublicMethod. getView then asks that loader to display each banner
 * URL in the row's image view. Rows are recycled through a ViewHolder held in the view tag, so
 * view lookups run only when a row is first inflated.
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

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Home_Lecture_Modle;
import ssyx.longlive.course.util.PublicMethod;

/**
 * 讲座Adapter
 * @title Home_Lecture_Adapter.java
 */
public class Home_Lecture_Adapter extends BaseAdapter {

    private List<Home_Lecture_Modle> topicList;
    private Context mActivity;
    private int selectIndex = -1;
    private ImageLoader mImageLoader;
    public Home_Lecture_Adapter(Context c, List<Home_Lecture_Modle> q_listitems) {
        mActivity = c;
        topicList = q_listitems;
        // getInstance returns a process-wide singleton, so the init call below sets up the loader
        // for every other user of it. Universal Image Loader keeps its first configuration and
        // ignores a repeated init.
        this.mImageLoader = ImageLoader.getInstance();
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
            convertView = inflater.inflate(R.layout.home_lecture_item, null);
            holder.img_Lecture = (ImageView) convertView.findViewById(R.id.img_home_lecture_item);
            holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_home_lecture_title);
            holder.tv_Status = (TextView) convertView.findViewById(R.id.tv_home_lecture_status);
            holder.tv_Teacher = (TextView) convertView.findViewById(R.id.tv_home_lecture_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_Title.setText(topicList.get(position).getVideo_name());
        // The banner is loaded asynchronously into the row's image view. Because the view may be
        // recycled, each bind passes the current entry's URL so that the latest request decides
        // what the view shows.
        mImageLoader.displayImage(topicList.get(position).getBanner_img(), holder.img_Lecture);
        holder.tv_Status.setText(topicList.get(position).getBtn_txt());
        holder.tv_Teacher.setText(topicList.get(position).getFamous_name());
        return convertView;
    }
    private static class ViewHolder {
        private ImageView img_Lecture;
        private TextView tv_Title;
        private TextView tv_Status;
        private TextView tv_Teacher;
    }
}
