/*
 * Lists system notices as rows of a time and a text: getView inflates item_message_detail_system
 * for fresh rows, caches the two TextViews in a ViewHolder tag, and reuses them when a row is
 * recycled.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.FeedBack_Replay;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class MessageDetail_SystemAdapter extends BaseAdapter {
	private Context mcontext;
	private List<FeedBack_Replay> topicList;
	/**
	 * Reassigned on every getView call; it refers to whichever row is being bound.
	 */
	private ViewHolder holder;
	private int page;
	private SharePreferenceUtil spUtil;
	private ImageLoader mImageLoader;

	public final class ViewHolder {
		public TextView tv_MessageTime;//通知时间
		public TextView tv_MessageContent;//通知内容
	}

	public MessageDetail_SystemAdapter(Context context,
			List<FeedBack_Replay> topicList, int page) {
		mcontext = context;
		this.topicList = topicList;
		// The list is kept by reference, so changes to it show once the adapter is notified of
		// them.
		this.page = page;
		spUtil = new SharePreferenceUtil(mcontext, "user_info");
		mImageLoader = PublicFinals.initImageLoader(mcontext, mImageLoader,
				"order");

	}

	public int getCount() {
		return topicList.size();
	}

	/**
	 * Returns the position itself, not the element.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		FinalBitmap.create(mcontext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_message_detail_system,
					null);
			convertView.setTag(holder);
			holder.tv_MessageTime = (TextView) convertView.findViewById(R.id.tv_item_message_system_time);
			holder.tv_MessageContent = (TextView) convertView.findViewById(R.id.tv_item_message_system_content);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The time comes from the FeedBack_Replay's own retime while the content comes from its
		// notice, so every item needs a non-null notice.
		holder.tv_MessageTime.setText(topicList.get(position).getRetime());
		holder.tv_MessageContent.setText(topicList.get(position).getNotice().getNotice_content());
		return convertView;
	}
}
