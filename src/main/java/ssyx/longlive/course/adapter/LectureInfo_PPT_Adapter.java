/*
 * Backs a list of image URL strings, showing one full-width 16:9 image per row. Tapping an image
 * opens a Dialog_ZoomImage with that row's URL. The display width is read from the activity's
 * window once in the constructor and used to size each newly inflated image view. Rows are
 * recycled through a ViewHolder held in the view tag, while the click listener is replaced on
 * every bind so it refers to the current position.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.views.Dialog_ZoomImage;

public class LectureInfo_PPT_Adapter extends BaseAdapter {

	private List<String> topicList;
	private Activity activity;
	private int where;
	private ImageLoader mImageLoader;
	private int width;
	public LectureInfo_PPT_Adapter(Activity activity,List<String> topicList){
		this.activity = activity;
		this.topicList = topicList;
		this.where = where;
		mImageLoader=PublicFinals.initImageLoader(activity, mImageLoader, "lecture_ppt");
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);   
		// The width is read only here; getView derives both image dimensions from this stored
		// value instead of reading the display again.
		width = dm.widthPixels;
	}
	@Override
	public int getCount() {
		return topicList.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	private ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (convertView == null) {       
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lectureinfo_ppt, null);
			holder.img_Lecture_Icon = (ImageView) convertView.findViewById(R.id.img_lectureinfo_ppt);
			//动态获取屏幕大小修改控件大小
			ViewGroup.LayoutParams lp = holder.img_Lecture_Icon.getLayoutParams();
			lp.width = width;
			// Integer division keeps the 16:9 height whole: a 720-pixel width gives 720 * 9 =
			// 6480, and 6480 / 16 = 405 pixels.
			lp.height = width * 9/16;
			holder.img_Lecture_Icon.setLayoutParams(lp);
			holder.img_Lecture_Icon.setMaxWidth(width);
			holder.img_Lecture_Icon.setMaxHeight(width * 9/16);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A fresh listener is set on every bind. Without this, a recycled view would keep a
		// listener that captured an earlier row's position and would zoom the wrong URL.
		holder.img_Lecture_Icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog_ZoomImage zoomImage=new Dialog_ZoomImage(activity, topicList.get(position));
				zoomImage.show();
			}
		});
		x.image().bind(holder.img_Lecture_Icon, topicList.get(position), PublicMethod.initUtilsImage());
		return convertView;  
	}
	
	//Viewholder
	public final class ViewHolder {
		public ImageView img_Lecture_Icon;
	}   
}
