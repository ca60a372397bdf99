/*
 * Binds each feedback reply to a row pairing the user's suggestion, with its time and avatar, and
 * the system's reply, with its time and icon. getView inflates item_message_detail_suggest only
 * when no recycled row is given, keeps the looked-up views in a ViewHolder tag, and then fills all
 * six widgets from the notice at that position.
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
import ssyx.longlive.course.views.RoundImageView;

public class MessageDetail_SuggestAdapter extends BaseAdapter {
	private Context mcontext;
	private List<FeedBack_Replay> topicList;
	/**
	 * Overwritten on every getView call, so it only refers to the row currently being bound.
	 */
	private ViewHolder holder;
	private SharePreferenceUtil spUtil;
	private ImageLoader mImageLoader;

	public final class ViewHolder {
		public TextView tv_UserTime;//用户发言时间
		public TextView tv_SystemTime;//系统回复时间
		public TextView tv_UserContent;//用户发言
		public TextView tv_SystemContent;//系统回复
		
		public RoundImageView img_UserAvatar;//用户发言头像
		public RoundImageView img_SystemAvatar;//系统回复头像
	}

	public MessageDetail_SuggestAdapter(Context context,
			List<FeedBack_Replay> topicList, int page) {
		mcontext = context;
		this.topicList = topicList;
		spUtil = new SharePreferenceUtil(mcontext, "user_info");
		mImageLoader = PublicFinals.initImageLoader(mcontext, mImageLoader,
				"order");

	}

	public int getCount() {
		return topicList.size();
	}

	/**
	 * Returns the position itself, not the FeedBack_Replay; data must be read from topicList by
	 * index.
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
		// Fresh rows are inflated and their views looked up once; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_message_detail_suggest,
					null);
			convertView.setTag(holder);
			holder.tv_UserTime = (TextView) convertView.findViewById(R.id.tv_item_message_suggest_time);
			holder.tv_SystemTime = (TextView) convertView.findViewById(R.id.tv_item_message_system_time);
			holder.tv_UserContent = (TextView) convertView.findViewById(R.id.tv_item_message_suggest_chat_user);
			holder.tv_SystemContent = (TextView) convertView.findViewById(R.id.tv_item_message_suggest_chat_system);
			holder.img_UserAvatar = (RoundImageView) convertView.findViewById(R.id.img_item_message_suggest_user);
			holder.img_SystemAvatar = (RoundImageView) convertView.findViewById(R.id.img_item_message_suggest_system);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_UserTime.setText(topicList.get(position).getNotice().getNotice_time());
		// The content view is never hidden here, so a null or empty notice content leaves the view
		// visible with no text.
		holder.tv_UserContent.setText(topicList.get(position).getNotice().getNotice_content());
		holder.tv_SystemTime.setText(topicList.get(position).getNotice().getNotice_exctime());
		holder.tv_SystemContent.setText(topicList.get(position).getNotice().getNotice_replay());
		mImageLoader.displayImage(topicList.get(position).getNotice().getAvatar(), holder.img_UserAvatar);
		// Both images are loaded through the ImageLoader set up in the constructor, using URLs
		// taken from the notice.
		mImageLoader.displayImage(topicList.get(position).getNotice().getNotice_icon(), holder.img_SystemAvatar);
		return convertView;
	}
}
