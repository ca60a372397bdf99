/*
 * Binds Task_Modle rows to item_task views. Each row shows the task name, a question count as
 * "(共N题)", the beat text, an optional release time, and a tag at the right. The release time comes
 * from addtime, read as epoch seconds, multiplied by 1000, and formatted as HH:mm:ss in the
 * device's default time zone. When addtime is empty, the time field stays blank.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Task_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class Task_Adapter extends BaseAdapter {

	private Context mcontext;
	private List<Task_Modle> topicList;
	public final class ViewHolder {
		public TextView tv_Task_Name, tv_Task_Count, tv_Task_Partin,tv_Task_Time,tv_Task_Right;
		public ImageView imageView1, img_PhotoYaTi;
	}

	/**
	 * Shared across getView calls and reassigned on every call before use.
	 */
	private ViewHolder holder;

	public Task_Adapter(Context context, List<Task_Modle> topicList) {
		this.mcontext = context;
		this.topicList = topicList;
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
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		FinalBitmap.create(mcontext);
		// Child views are looked up only when a new row is inflated, then cached as the tag for
		// recycled views.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_task, null);
			holder.tv_Task_Name = (TextView) convertView
					.findViewById(R.id.tv_item_task_name);
			holder.tv_Task_Count = (TextView) convertView
					.findViewById(R.id.tv_item_task_number);
			holder.tv_Task_Partin = (TextView) convertView
					.findViewById(R.id.tv_item_task_partin);
			holder.tv_Task_Time= (TextView) convertView.findViewById(R.id.tv_item_task_release_time);
			holder.tv_Task_Right= (TextView) convertView.findViewById(R.id.tv_item_right);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_Task_Name.setText(topicList.get(position).getTask_name());
		holder.tv_Task_Count
				.setText("(共" + topicList.get(position).getTicount() + "题)");
		holder.tv_Task_Partin.setText(topicList.get(position).getBeat());
		holder.tv_Task_Time.setText("");
		Utils.Log_i(PublicFinals.LOG, "发布时间000", "+++" + topicList.get(position).getAddtime());
		// Only logs the parsed value. A non-numeric addtime makes Long.parseLong throw
		// NumberFormatException, both here and in the block below.
		if(StringUtils.isNotEmpty(topicList.get(position).getAddtime())){
			Utils.Log_i(PublicFinals.LOG, "发布时间long", "+++" + Long.parseLong(topicList.get(position).getAddtime()));
		}
		
		if(StringUtils.isNotEmpty(topicList.get(position).getAddtime())){
			Utils.Log_i(PublicFinals.LOG, "发布时间", "+++" + topicList.get(position).getAddtime());
			SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
			// Example: addtime "3600" becomes 3,600,000 ms, which is "01:00:00" when the default
			// zone is UTC. Only the time of day is kept, so the date is dropped from the text.
			String addTime=sdf.format(Long.parseLong(topicList.get(position).getAddtime())*1000L);
			// When addtime is empty this text stays cleared, so a recycled view does not keep the
			// previous row's time.
			holder.tv_Task_Time.setText("发布时间："+addTime);
			
		}
		
		// Tag text fills the right-hand field on every bind, replacing whatever a recycled view
		// showed.
		holder.tv_Task_Right.setText(topicList.get(position).getTag());
		
		return convertView;
	}

}
