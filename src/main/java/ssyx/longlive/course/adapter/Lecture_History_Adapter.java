/*
 * Lists watched lectures, each with its name, banner image, a line saying where playback last
 * stopped, and a percentage progress bar. Rows reuse a ViewHolder cached in the view's tag. Images
 * come from an ImageLoader obtained through PublicFinals.initImageLoader with the
 * "fragment_lecture" key.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Lecture_List_Modle;
import ssyx.longlive.course.util.PublicFinals;

public class Lecture_History_Adapter extends BaseAdapter {

	private Activity activity;

	private List<Lecture_List_Modle> topicList;
	private ImageLoader mImageLoader;
	private int where;
	private ViewHolder holder;

	public Lecture_History_Adapter(Activity activity,
			List<Lecture_List_Modle> sList, int where) {
		this.activity = activity;
		topicList = sList;
		this.where = where;
		
		mImageLoader = PublicFinals.initImageLoader(activity, mImageLoader, "fragment_lecture");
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_lecture_history, null);
			holder.tv_Name = (TextView) convertView
					.findViewById(R.id.tv_lecture_history_name);
			holder.tv_Progress = (TextView) convertView
					.findViewById(R.id.tv_lecture_history_progress);
			holder.pb_History = (ProgressBar) convertView
					.findViewById(R.id.pb_lecture_history);
			holder.img_Lecture_Icon = (ImageView) convertView
					.findViewById(R.id.img_lecture_history);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_Name.setText(topicList.get(position).getVideo_name());

		// A null, empty or "0" millisecond value means nothing has been watched, so the row shows
		// 还未观看.
		if (StringUtils.isNotEmpty(topicList.get(position).getMillisecond()) && !topicList.get(position).getMillisecond().equals("0")){
			SimpleDateFormat sdf = new SimpleDateFormat("HH小时mm分ss秒"); 
			// 播放进度是时长，不按本地时区偏移
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			// The stored offset is formatted as a time of day since the epoch; for example,
			// 3725000 ms gives 01小时02分05秒. Because HH is an hour of the day, offsets of 24 hours
			// or more wrap around.
			long time = Long.parseLong(topicList.get(position).getMillisecond());
			String start_time = sdf.format(new Date(time));
			holder.tv_Progress.setText("上次观看到" + start_time);
		}else{
			holder.tv_Progress.setText("还未观看");
		}
		
		// With the maximum fixed at 100, speed is read as a percentage: "45" fills 45% of the bar.
		// An empty speed leaves the bar as it was, and a non-numeric one makes parseInt throw.
		if (StringUtils.isNotEmpty(topicList.get(position).getSpeed())){
			holder.pb_History.setMax(100);
			holder.pb_History.setProgress(Integer.parseInt(topicList
					.get(position).getSpeed()));
		}
		
		// displayImage is called on every bind, so a recycled ImageView is switched to this row's
		// banner.
		mImageLoader.displayImage(topicList.get(position).getBanner_img(),
				holder.img_Lecture_Icon);
		
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Name, tv_Progress;
		public ProgressBar pb_History;
		public ImageView img_Lecture_Icon;

	}
}
