/*
 * Binds a list of GuessComment_Modle entries into rows showing nickname, title, like count,
 * comment text, avatar and time, and lets the user like a row only when the adapter was built with
 * where == 1. A tap on the like area calls submitUpVote, which builds a GET URL from values stored
 * in the "user_info" preferences plus the row's uid and comment_id and sends it with xUtils
 * HttpUtils. The response goes to operate_Zan_Count, which reads the JSON status, writes the new
 * like type and count back into the same topicList the rows are drawn from, and calls
 * notifyDataSetChanged so getView redraws them.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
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
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.GuessComment_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.RoundImageView;

/**
 * 猜题爱好者适配器
 */
public class GuessComment_Adapter extends BaseAdapter {
	private Activity mcontext;
	private List<GuessComment_Modle> topicList;
	/**
	 * Single holder shared by all getView calls; it is reassigned on every call, so it only refers
	 * to the row being bound at that moment.
	 */
	private ViewHolder holder;
	private SharePreferenceUtil spUtil;
	/**
	 * 0 hides the like area; 1 shows it, enables the like request and shows getContent instead of
	 * getGuess_reason; any other value leaves the area as inflated and uses getGuess_reason.
	 */
	private int where;//确定是否展示赞踩符号的值

	public final class ViewHolder {
		public RoundImageView img_Avatar;
		public TextView tv_Nickname;
		public TextView tv_TitleName;
		public TextView tv_Zan;
		public TextView tv_Comment;
		public TextView tv_Time;
		public ImageView img_CommentZan;
		public RelativeLayout rl_Zan;
	}

	public GuessComment_Adapter(Activity context,
								List<GuessComment_Modle> topicList, int where) {
		this.mcontext = context;
		this.topicList = topicList;
		this.where = where;
		// Supplies user_token, cat_id, cat_id2 and version, which submitUpVote reads when building
		// the like URL.
		spUtil = new SharePreferenceUtil(mcontext, "user_info");
		// mImageLoader has no initializer, so it is still null here and the field takes whatever
		// initImageLoader returns.
		mImageLoader = PublicFinals.initImageLoader(mcontext, mImageLoader,
				"guess_comment");// 图片异步加载类
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the model, so callers must read topicList themselves.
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
		// A new row is inflated only when the list has no view to recycle; a recycled view carries
		// its ViewHolder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_guesscomment, null);
			holder.tv_Nickname = (TextView) convertView
					.findViewById(R.id.tv_guesscomment_nickname);
			holder.tv_TitleName = (TextView) convertView
					.findViewById(R.id.tv_guesscomment_title_name);
			holder.tv_Zan = (TextView) convertView
					.findViewById(R.id.tv_guesscomment_zan_count);
			holder.tv_Comment = (TextView) convertView
					.findViewById(R.id.tv_guesscomment_comment);
			holder.tv_Time = (TextView) convertView
					.findViewById(R.id.tv_guesscomment_time);
			holder.img_CommentZan = (ImageView) convertView
					.findViewById(R.id.img_guesscomment_zan);
			holder.rl_Zan = (RelativeLayout) convertView
					.findViewById(R.id.rl_guesscomment_zan);
			holder.img_Avatar = (RoundImageView) convertView
					.findViewById(R.id.img_guesscomment_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_Nickname.setText(topicList.get(position).getNickname());
		holder.tv_TitleName.setText(topicList.get(position).getTitle_name());
		// The like count is kept as a string in the model, which is why operate_Zan_Count writes
		// it back as "" + count.
		holder.tv_Zan.setText(topicList.get(position).getZan_count());

		// StringUtils.isNotEmpty is false for both null and "", so either case shows the
		// placeholder text instead.
		if(where == 1){
			if (StringUtils.isNotEmpty(topicList.get(position).getContent())) {
				holder.tv_Comment.setText(topicList.get(position).getContent());
			} else {
				holder.tv_Comment.setText("这家伙很懒，什么都没留下!");
			}
		}else{
			if (StringUtils.isNotEmpty(topicList.get(position).getGuess_reason())) {
				holder.tv_Comment.setText(topicList.get(position).getGuess_reason());
			} else {
				holder.tv_Comment.setText("这家伙很懒，什么都没留下!");
			}
		}

		mImageLoader.displayImage(topicList.get(position).getAvatar(),
				holder.img_Avatar);//图片异步加载
		// Type 0 shows the plain icon and 1 the already-liked icon; -1, which operate_Zan_Count
		// can store, sets nothing, so a recycled row keeps its previous icon.
		if (topicList.get(position).getZan_type() == 0) {
			holder.img_CommentZan.setBackground(ContextCompat.getDrawable(mcontext,
					R.drawable.guess_upvote));
		} else if (topicList.get(position).getZan_type() == 1) {
			holder.img_CommentZan.setBackground(ContextCompat.getDrawable(mcontext,
					R.drawable.guess_upvote_already));
		}
		// addtime is in seconds and is multiplied by 1000L for Date's milliseconds, e.g.
		// 1500000000 becomes 1500000000000; when it is 0 or less the time text is not set and a
		// recycled row keeps the old one.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");//设置时间格式
		if (topicList.get(position).getAddtime() > 0) {//如果大于零是正确数据
			holder.tv_Time.setText(sdf.format(new Date(topicList.get(position)
					.getAddtime() * 1000L)));
		}

		if(where == 0){
			holder.rl_Zan.setVisibility(View.GONE);
		}else if(where == 1){
			holder.rl_Zan.setVisibility(View.VISIBLE);
		}

		// The listener is replaced on every bind so it captures this row's position; where is
		// checked again so taps do nothing unless liking is enabled.
		holder.rl_Zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(where == 1) {
                    submitUpVote(position);
                }
			}
		});
		return convertView;
	}

	/**
	 * Parameters are appended without URL encoding; zan_type is always sent as 1, with fixed
	 * device=2 and release=1.
	 */
	private void submitUpVote(final int position) {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "guess/addZan");
		url.append("?" + "token=");
		url.append(spUtil.getData("user_token"));
		url.append("&" + "cat_id=" + spUtil.getData("cat_id"));
		url.append("&" + "cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&" + "user_id=" + topicList.get(position).getUid());
		url.append("&" + "comment_id=" + topicList.get(position).getComment_id());
		url.append("&" + "zan_type=" + 1);
		url.append("&" + "ver=" + spUtil.getData("version"));
		url.append("&device=2");
		url.append("&release=1");
		// The token value is masked before the URL is logged.
		Utils.Log("题目赞", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					// 传输开始时
					@Override
					public void onStart() {
					}

					// 传输过程中
					@Override
					public void onLoading(long total, long current,
                                          boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						// Each two-character backslash-n sequence in the body becomes a real
						// newline before the text is parsed.
						if (str.contains("\\n")) {
							str = str.replace("\\n", "\n");
						}
						// The position captured when the row was tapped picks the list item that
						// gets updated.
						operate_Zan_Count(str, position);
					}

					// 传输失败后
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure only a toast is shown; the model and row stay unchanged.
						Toast.makeText(mcontext, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 *
	 * 函数名：operate_Zan_Count<br>
	 * 作用：处理赞踩数据<br>
	 * 参数：String str，int position<br>
	 * 返回值：<br>
	 */
	private void operate_Zan_Count(String str, final int position) {
		Utils.Log_i(PublicFinals.LOG, "处理赞踩数据", "+++" + str);
		JSONObject jobg;
		try {
			jobg = new JSONObject(str);
			// 500 shows the server's message, 8918 opens the offline dialog, 200 applies the
			// update; any other status is ignored.
			if (jobg.getInt("status") == 500) {
				Toast.makeText(mcontext, jobg.getString("message"), Toast.LENGTH_SHORT)
						.show();
			} else if (jobg.getInt("status") == 8918) {
				//公共方法处理异地登录
				PublicMethod.showOffLineDialog(mcontext);
			} else if (jobg.getInt("status") == 200) {
				// Expects data.list with zan_count and zan_type; a missing key throws
				// JSONException, which is caught below and leaves the row unchanged.
				JSONObject list = jobg.getJSONObject("data").getJSONObject("list");
				int zan_Count = list.getInt("zan_count");
				int zan_type = list.getInt("zan_type");
				// Only 0, 1 and -1 are stored; any other value keeps the previous type while the
				// count is still updated.
				if (zan_type == 0) {
					topicList.get(position).setZan_type(0);
				} else if (zan_type == 1) {
					topicList.get(position).setZan_type(1);
				} else if (zan_type == -1) {
					topicList.get(position).setZan_type(-1);
				}
				topicList.get(position).setZan_count("" + zan_Count);
			// Redraws the visible rows so the new icon and count show.
			notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private ImageLoader mImageLoader;
}
