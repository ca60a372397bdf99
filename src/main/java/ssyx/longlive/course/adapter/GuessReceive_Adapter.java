/*
 * Binds GuessReceive_Modle entries into reward rows showing avatar, shortened nickname, title,
 * like count and reward name, with no click handling. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag, and avatars load asynchronously through the image loader set
 * up in the constructor.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.GuessReceive_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.views.RoundImageView;

/**
 * 收到奖励列表适配器
 */
public class GuessReceive_Adapter extends BaseAdapter {
	private Activity mcontext;
	private List<GuessReceive_Modle> topicList;
	private ViewHolder holder;
	private SharePreferenceUtil spUtil;

	public final class ViewHolder {
		public RoundImageView img_Avatar;
		public TextView tv_Nickname;
		public TextView tv_TitleName;
		public TextView tv_Zan_count;
		public TextView tv_Module_Name;
	}

	public GuessReceive_Adapter(Activity context,
			List<GuessReceive_Modle> topicList) {
		this.mcontext = context;
		this.topicList = topicList;
		spUtil = new SharePreferenceUtil(mcontext, "user_info");
		// Uses the same "guess_comment" loader key as the comment list adapter.
		mImageLoader = PublicFinals.initImageLoader(mcontext, mImageLoader,
				"guess_comment");// 图片异步加载类
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		// Inflates only when no recycled view is offered; otherwise reads the stored ViewHolder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_guess_receive_reward, null);
			holder.tv_Nickname = (TextView) convertView
					.findViewById(R.id.tv_item_receive_nickname);
			holder.tv_TitleName = (TextView) convertView
					.findViewById(R.id.tv_item_receive_title_name);
			holder.tv_Zan_count = (TextView) convertView
					.findViewById(R.id.tv_item_receive_zan_count);
			holder.tv_Module_Name = (TextView) convertView
					.findViewById(R.id.tv_item_receive_module_name);
			holder.img_Avatar = (RoundImageView) convertView
					.findViewById(R.id.img_item_receive_avatar);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Names longer than 6 characters are cut to their first 5, so a 7-character name shows 5
		// characters while a 6-character name shows in full.
		if (topicList.get(position).getNickname().length() > 6) {
			holder.tv_Nickname.setText(topicList.get(position)
					.getNickname().substring(0, 5));
		} else {
			holder.tv_Nickname.setText(topicList.get(position).getNickname());
		}
		holder.tv_TitleName.setText(topicList.get(position).getTitle_name());
		// The count goes straight to setText with no suffix, unlike the star list's "赞".
		holder.tv_Zan_count.setText(topicList.get(position).getZan_count());
		holder.tv_Module_Name.setText(topicList.get(position).getReward_name());
		
		mImageLoader.displayImage(topicList.get(position).getAvatar(),
				holder.img_Avatar);
		return convertView;
	}

	private ImageLoader mImageLoader;
}
