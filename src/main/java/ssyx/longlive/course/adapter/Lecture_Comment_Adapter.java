/*
 * Shows the comments on a lecture; each row has a nickname, content, avatar, time, and comment and
 * upvote counts, plus two row actions. Tapping the upvote area sends a GET request built from
 * stored user preferences. Its JSON reply goes to operate_Zan_Count, which on success marks the
 * comment as upvoted in the shared list and calls notifyDataSetChanged so that getView redraws it.
 * Tapping the comment area either warns that the course must be watched first or opens
 * Lecture_Comment_Activity for a reply, and the hosting activity receives the result. A mode of 1
 * hides both actions.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Lecture_Comment_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.RoundImageView;
import ssyx.longlive.lmknew.activity.Lecture_Comment_Activity;

public class Lecture_Comment_Adapter extends BaseAdapter {

	private Activity mcontext;
	private SharePreferenceUtil spUtil;
	private List<Lecture_Comment_Modle> topicList;
	private int where; // 为 1 时隐藏评论和赞
	private ViewHolder holder;
	private ImageLoader mImageLoader;
	/**
	 * Holds the caller's pay status; commentComment rejects replies only when it equals "0".
	 */
	private String pay_not = "0";

	public Lecture_Comment_Adapter(Activity context,
			List<Lecture_Comment_Modle> sList, int type, ImageLoader imgLoader, String pay_status) {
		mcontext = context;
		topicList = sList;
		where = type;
		// The "user_info" preferences supply the token, category ids and version that submitUpVote
		// puts into the request URL.
		spUtil = new SharePreferenceUtil(mcontext, "user_info");
		mImageLoader = imgLoader;
		pay_not = pay_status;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_lecture_comment, null);
			holder.tv_Nickname = (TextView) convertView
					.findViewById(R.id.tv_lecturecomment_nickname);
			holder.tv_Comment_Count = (TextView) convertView
					.findViewById(R.id.tv_lecturecomment_comment_count);
			holder.tv_Zan_count = (TextView) convertView
					.findViewById(R.id.tv_lecturecomment_zan_count);
			holder.tv_Content = (TextView) convertView
					.findViewById(R.id.tv_lecturecomment_content);
			holder.tv_Time = (TextView) convertView
					.findViewById(R.id.tv_lecturecomment_time);
			
			holder.img_CommentZan = (ImageView) convertView
					.findViewById(R.id.img_lecturecomment_zan);
			
			holder.rl_Zan = (RelativeLayout) convertView.findViewById(R.id.rl_lecturecomment_zan);
			holder.rl_Comment = (RelativeLayout) convertView.findViewById(R.id.rl_lecturecomment_comment);
			
			holder.img_Avatar = (RoundImageView) convertView
					.findViewById(R.id.img_lecturecomment_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set visibility, so a recycled row never keeps the state from the other
		// mode.
		if (where == 1){
			holder.rl_Comment.setVisibility(View.GONE);
			holder.rl_Zan.setVisibility(View.GONE);
		}else{
			holder.rl_Comment.setVisibility(View.VISIBLE);
			holder.rl_Zan.setVisibility(View.VISIBLE);
		}
		
		holder.tv_Nickname.setText(""
				+ topicList.get(position).getNickname());

		holder.tv_Zan_count.setText(""
				+ topicList.get(position).getZan_count());
		
		holder.tv_Comment_Count.setText(""
				+ topicList.get(position).getComment_count());
		// StringUtils.isNotEmpty is false for both null and "", so either one shows the
		// placeholder 这家伙很懒，什么都没留下!
		if(StringUtils.isNotEmpty(topicList.get(position).getContent())){
			holder.tv_Content.setText(topicList.get(position).getContent());
		}else{
			holder.tv_Content.setText("这家伙很懒，什么都没留下!");
		}

		mImageLoader.displayImage(topicList.get(position).getAvatar(),
				holder.img_Avatar);
		
		Log.i("赞状态", "+++"+topicList.get(position).getZan_status());
		// A status of 0 picks the not-yet-upvoted icon and 1 picks the upvoted one; any other
		// value leaves the background from the recycled row.
		if (topicList.get(position).getZan_status() == 0){
			Log.i("执行吗" , "执行吗");
			holder.img_CommentZan.setBackgroundResource(R.drawable.guess_upvote);
		}else if(topicList.get(position).getZan_status() == 1){
			
			Log.i("执行吗" , "+++执行吗");
			holder.img_CommentZan.setBackgroundResource(R.drawable.guess_upvote_already);
		}
		
		// addtime 以秒为单位
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		if (StringUtils.isNotEmpty(topicList.get(position).getAddtime())){
			// Multiplying by 1000 gives the milliseconds that SimpleDateFormat expects when it
			// formats a Number; for example, "90" becomes 90000 ms, printed in the device's time
			// zone. A non-numeric string makes parseLong throw.
			long add_time = Long.parseLong(topicList.get(position).getAddtime());
			holder.tv_Time.setText(sdf.format(add_time * 1000));
		}
			
		/**
		 * 点击赞
		 */
		holder.rl_Zan.setOnClickListener(new View.OnClickListener() {

			// The listeners are replaced on every bind, so each one captures this row's current
			// position rather than a position from an earlier use of the recycled view.
			@Override
			public void onClick(View v) {
				submitUpVote(position);

			}
		});
		
		/**
		 * 点击评论
		 */
		holder.rl_Comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commentComment(position);

			}
		});

		return convertView;
	}
	
	/**
	 * 评论评论
	 */
	private void commentComment(int position){
		
		// Only the status "0" is refused with a toast; any other value opens the reply screen.
		if (pay_not.equals("0")){
			Toast.makeText(mcontext, "观看了该课程后才可以评论哦", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent();
			// The extras carry the lecture's video id, the id of the comment being answered, and
			// where_comment 1. startActivityForResult with request code 25 routes the outcome to
			// the hosting activity's onActivityResult.
			intent.putExtra("id", topicList.get(position).getVideo_id());
			intent.putExtra("comment_id", topicList.get(position).getId());
			intent.putExtra("where_comment", 1);
			intent.setClass(mcontext, Lecture_Comment_Activity.class);
			mcontext.startActivityForResult(intent, 25);
		}
		
	}
	
	/**
	 * 点赞
	 */
	private void submitUpVote(final int position) {
		StringBuffer url = new StringBuffer();
		// The query string carries the token, both category ids and the app version from
		// user_info, the comment id, the video id, and fixed device 2 and release 1 values.
		url.append(PublicFinals.WEB_IP + "video/setZanStatus");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&id=" + topicList.get(position).getId());
		url.append("&video_id=" + topicList.get(position).getVideo_id());
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + "2");
		url.append("&release=" + "1");
		// In the logged copy the regex replaces the token value with ***, stopping at the next &;
		// the request itself uses the unmasked URL.
		Utils.Log("题目赞", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						// The reply may contain a literal backslash followed by n; these pairs are
						// turned into real newlines before JSON parsing.
						if (jsonString.contains("\\n")) {
							jsonString = jsonString.replace("\\n", "\n");
						}
						operate_Zan_Count(jsonString, position);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(mcontext, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});
	}
	
	
	/**
	 * 处理赞踩数据
	 */
	private void operate_Zan_Count(String jsonString, int position) {

		Utils.Log_i(PublicFinals.LOG, "处理赞踩数据", "+++" + jsonString);
		JSONObject jobg;
		try {
			jobg = new JSONObject(jsonString);
			// Status 500 shows the server's message, 8918 opens the offline dialog via
			// PublicMethod, and 200 applies the new count. Any other status, or a reply that fails
			// to parse, changes nothing on screen apart from the printed stack trace.
			if (jobg.getInt("status") == 500) {
				Toast.makeText(mcontext, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(mcontext);
			} else if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				
				int zan_Count = data.getInt("zan_count");
				
				// The model in the list is updated instead of the view, because views are
				// recycled. notifyDataSetChanged then reruns getView, so the row shows the upvoted
				// icon and the server's count; for example, data.zan_count 8 is displayed as 8.
				topicList.get(position).setZan_status(1);
				
				topicList.get(position).setZan_count(""+zan_Count);
				
				this.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final class ViewHolder {
		public TextView tv_Nickname, tv_Comment_Count, tv_Zan_count, tv_Content, tv_Time;
		public RoundImageView img_Avatar;
		public ImageView img_CommentZan;
		public RelativeLayout rl_Zan, rl_Comment;
	}
}
