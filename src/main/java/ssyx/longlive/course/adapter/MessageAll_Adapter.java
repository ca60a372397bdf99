/*
 * Shows message rows with a title, time, content, a type icon loaded by the image loader, and a
 * red dot controlled by each record's is_read value. Rows are recycled through a ViewHolder kept
 * in the view tag, and all five views are rebound on each call. The constructor also stores the
 * page number and a preference helper opened on "user_info".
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

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.MessageAll_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class MessageAll_Adapter extends BaseAdapter {
	private Context mcontext;
	private List<MessageAll_Modle> topicList;
	private ViewHolder holder;
	private SharePreferenceUtil spUtil;
	private ImageLoader mImageLoader;
	private int page;

	public MessageAll_Adapter(Context context,
			List<MessageAll_Modle> topicList, int page) {
		this.mcontext = context;
		this.topicList = topicList;
		this.page = page;
		spUtil = new SharePreferenceUtil(mcontext,
				"user_info");
		// The loader built with the "order" tag is the one that fetches each row's type icon.
		mImageLoader = PublicFinals.initImageLoader(mcontext, mImageLoader,
				"order");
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		FinalBitmap.create(mcontext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_messageall, null);
			// The holder is tagged before its views are looked up, which works because the tag
			// refers to the same object that is filled in just after.
			convertView.setTag(holder);
			holder.tv_MessageTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
			holder.tv_MessageTime = (TextView) convertView.findViewById(R.id.tv_message_time);
			holder.tv_MessageContent = (TextView) convertView.findViewById(R.id.tv_message_content);
			holder.img_Message_Type = (ImageView) convertView.findViewById(R.id.img_message_all);
			holder.img_RedPoint = (ImageView) convertView.findViewById(R.id.img_message_all_redpoint);
		} else {
			// A recycled row reuses the holder cached in its tag.
			holder = (ViewHolder) convertView.getTag();
		}
		
/*
 * 标题
 */
		holder.tv_MessageTitle.setText(topicList.get(position).getTitle());
	    /*
	     * 时间
	     */
		holder.tv_MessageTime.setText(topicList.get(position).getRetime());
	    /*
	     * 消息内容
	     */
		holder.tv_MessageContent.setText(topicList.get(position).getNotice_content());
	    /*
	     * 消息类型图标
	     */
		mImageLoader.displayImage(topicList.get(position).getIcon(), holder.img_Message_Type);
	    /*
	     * 是否阅读过，决定红点显示
	     */
		if (topicList.get(position).getIs_read().equals("0")) {
			// An is_read of "0" hides the red dot and any other value shows it, so "1" shows the
			// dot; is_read must be non-null.
			holder.img_RedPoint.setVisibility(View.GONE);
		}else{
			holder.img_RedPoint.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Caches the five child views of a message row so that recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public TextView tv_MessageTitle;
		public ImageView img_Message_Type;
		public TextView tv_MessageTime;
		public TextView tv_MessageContent;
		public ImageView img_RedPoint;
	}

}
