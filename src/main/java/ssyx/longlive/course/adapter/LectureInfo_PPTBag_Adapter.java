/*
 * Backs a list of ThumbViewInfo entries with one image per row, sized to the full screen width at
 * a 16:9 ratio. The constructor reads the display width once from the activity's window, and
 * getView reuses that width when sizing newly inflated rows. The where value chosen at
 * construction decides the rest of the row: 1 shows each entry's video name and an arrow, and any
 * other value hides both. Rows are recycled through a ViewHolder kept in the view tag.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.previewlibrary.enitity.ThumbViewInfo;

import java.util.List;

import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;

public class LectureInfo_PPTBag_Adapter extends BaseAdapter {

	private List<ThumbViewInfo> topicList;
	private Activity activity;
	private int where;
	private ImageLoader mImageLoader;
	private int width;
	public LectureInfo_PPTBag_Adapter(Activity activity,List<ThumbViewInfo> topicList ,int where){
		this.activity = activity;
		this.topicList = topicList;
		this.where = where;
		mImageLoader=PublicFinals.initImageLoader(activity, mImageLoader, "lecture_ppt");
		DisplayMetrics dm = new DisplayMetrics();
		// The width is captured only here, so rows created after a rotation keep the width the
		// display had when the adapter was built.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);   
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (convertView == null) {       
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lectureinfo_ppt, null);
			holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_lectureinfo_ppt);
			holder.img_Lecture_Icon = (ImageView) convertView.findViewById(R.id.img_lectureinfo_ppt);
			holder.img_Lecture_Arrow = (ImageView) convertView.findViewById(R.id.img_lectureinfo_ppt_arrow);
			//动态获取屏幕大小修改控件大小
			ViewGroup.LayoutParams lp = holder.img_Lecture_Icon.getLayoutParams();
			lp.width = width;
			// The height keeps a 16:9 ratio using integer division: a 1080-pixel width gives 1080
			// * 9 = 9720, and 9720 / 16 = 607 pixels, with the fraction dropped.
			lp.height = width * 9/16;
			holder.img_Lecture_Icon.setLayoutParams(lp);
			holder.img_Lecture_Icon.setMaxWidth(width);
			holder.img_Lecture_Icon.setMaxHeight(width * 9/16);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row keeps whatever state its previous
		// binding left. For example, with where 0 every title and arrow stays GONE, even on views
		// first bound elsewhere.
		if(where == 1){
			holder.tv_Title.setVisibility(View.VISIBLE);
			holder.img_Lecture_Arrow.setVisibility(View.VISIBLE);
			holder.tv_Title.setText(topicList.get(position).getVideo_name());
		}else{
			holder.tv_Title.setVisibility(View.GONE);
			holder.img_Lecture_Arrow.setVisibility(View.GONE);
		}
		
		if(where == 0){
		}
		x.image().bind(holder.img_Lecture_Icon, topicList.get(position).getImage_url(), PublicMethod.initUtilsImage());
		return convertView;  
	}
	
	//Viewholder
	public final class ViewHolder {
		public TextView tv_Title;//标题
		public ImageView img_Lecture_Icon;
		public ImageView img_Lecture_Arrow;
	}   
}
