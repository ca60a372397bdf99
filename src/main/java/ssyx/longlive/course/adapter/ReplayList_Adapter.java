/*
 * Lists feedback replies. Each row shows a FeedBack_Replay's title and reply time, plus a small
 * red-point image that is visible while the reply is unread. Rows are recycled through a
 * ViewHolder in the view tag. The holder field always points at the row bound most recently.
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
import ssyx.longlive.course.models.FeedBack_Replay;

/**
 * 反馈回复list的适配器
 **/
public class ReplayList_Adapter extends BaseAdapter {

	private Context mContext;

	private List<FeedBack_Replay> topicList;

	/**
	 * Overwritten on each getView call, so showImage acts on whichever row this refers to at that
	 * time.
	 */
	private ViewHolder holder;

	private int the_position;

	public ReplayList_Adapter(Context mcontext, List<FeedBack_Replay> list,
			int isTab) {
		this.mContext = mcontext;
		this.topicList = list;
		this.the_position = isTab;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflator = LayoutInflater.from(mContext);

		FinalBitmap.create(mContext);// 实例化FinalBitmap

		// Only a fresh row inflates item_replay_list and looks up its three views; a recycled row
		// reuses the views cached in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// 关联item布局文件
			convertView = layoutInflator.inflate(
					R.layout.item_replay_list, null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_item_replay_title);
			holder.tv_Replay_time = (TextView) convertView
					.findViewById(R.id.tv_item_replay_time);
			holder.img_Photo_Little = (ImageView) convertView
					.findViewById(R.id.img_replay_red_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setText(topicList.get(position).getTitle());
		holder.tv_Replay_time.setText(topicList.get(position).getRetime());

		// An is_read of "0" shows the point; any other string hides it with INVISIBLE, which keeps
		// its layout space. A null is_read makes equals throw NullPointerException.
		if (topicList.get(position).getIs_read().equals("0")) {

			holder.img_Photo_Little.setVisibility(View.VISIBLE);
		} else {

			holder.img_Photo_Little.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public ImageView imageView1;
		public TextView tvTitle;
		public TextView tv_Replay_time;
		public ImageView img_PhotoYaTi;
		public ImageView img_Photo_Little;
	}

	/**
	 * Picks one of ten discovery drawables by the last digit of the position, cycling every ten
	 * rows. Position 23 gives 23 % 10 = 3, which selects discovery_4, and position 9 selects
	 * discovery_10. A negative position yields a negative remainder that matches no case, leaving
	 * the background unchanged.
	 */
	private void showImage(int position) {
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
}
