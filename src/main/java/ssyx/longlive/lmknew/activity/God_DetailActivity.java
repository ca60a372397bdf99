/*
 * Shows one user's study record. onCreate takes the user id, avatar, nickname and cutoff date from
 * the launching Intent. initView binds the header and stat views, and getData then fetches the
 * details with an asynchronous GET. The response text goes to operationSecretListJSON, which
 * branches on the status code; on 200 it stores the user_info, today and sum objects in fields
 * that addData reads to fill the text views. addData must therefore run only after those three
 * fields are set.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.RoundImageView;

/**
 * 小记录详情页。
 */
public class God_DetailActivity extends Activity{

	/**
	 * Opens the preferences file "user_info", which holds the category ids and the login token
	 * used in the request.
	 */
	private SharePreferenceUtil spUtil;

	private RelativeLayout rl_Title_Back;// 返回
	private TextView tv_Title;// 标题
	private RoundImageView img_Avatar;// 头像
	private TextView tv_NickName;// 昵称
	private ImageLoader mImageLoader;
	/*-- 小记录内容--*/
	private TextView tv_God_Born, tv_Today_Time, tv_Today_Answer,
			tv_Today_Rate, tv_Today_Yati;
	private TextView tv_Total_Time, tv_Total_Answer, tv_Total_Rate,
			tv_Total_Num;

	/**
	 * These objects are set only by operationSecretListJSON on a status 200 response and stay null
	 * until then.
	 */
	private JSONObject data = null;// 数据
	private JSONObject user_info = null;// 用户信息
	private JSONObject today = null;// 今日答题信息
	private JSONObject sum = null;// 累计信息
	/**
	 * These come from Intent extras; a missing extra is null, and concatenating it into a label
	 * prints "null".
	 */
	private String avatar, nick_name, next_Time;// 头像，昵称，截止日期
	private String cat_id, cat_id2, user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_god_detail);
		spUtil = new SharePreferenceUtil(this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader,
				"god_detail");
		Intent intent = getIntent();
		user_id = intent.getStringExtra("user_id");
		avatar = intent.getStringExtra("avatar");
		nick_name = intent.getStringExtra("nick_name");
		next_Time = intent.getStringExtra("next_Time");

		// initView runs before getData because addData, reached from the request callback, writes
		// into the views that initView finds.
		initView();
		getData();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText(nick_name + "的小记录");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		img_Avatar = (RoundImageView) findViewById(R.id.img_god_avatar);
		// A null or empty avatar skips image loading, so the layout's own image stays.
		if (StringUtils.isNotEmpty(avatar)) {
			mImageLoader.displayImage(avatar, img_Avatar);
		}
		tv_NickName = (TextView) findViewById(R.id.tv_god_nickname);
		tv_NickName.setText(nick_name);
		tv_God_Born = (TextView) findViewById(R.id.tv_god_born);// 生日时间
		tv_Today_Time = (TextView) findViewById(R.id.tv_today_time);// 今日时间
		tv_Today_Answer = (TextView) findViewById(R.id.tv_today_answer);// 今日答题
		tv_Today_Rate = (TextView) findViewById(R.id.tv_today_rate);// 正确率
		tv_Today_Yati = (TextView) findViewById(R.id.tv_today_yati);// 压题量
		tv_Total_Time = (TextView) findViewById(R.id.tv_total_time);// 累计时间
		tv_Total_Answer = (TextView) findViewById(R.id.tv_total_answer);// 累计答题
		tv_Total_Rate = (TextView) findViewById(R.id.tv_total_rate);// 累计正确
		tv_Total_Num = (TextView) findViewById(R.id.tv_total_num);// 累计压题量
	}

	/**
	 * Builds the query from the saved token and category ids plus the Intent's user id.
	 */
	private void getData() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/getOkamDetail");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&user_id=" + user_id);
		// 日志中不输出 token
		Utils.Log("小记录的url", PublicFinals.WEB_IP + "read/getOkamDetail"
				+ "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		// The send returns at once and the result arrives in the callbacks below, so the stat
		// views keep their layout text until a response is handled.
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String responseBody = responseInfo.result;
						// The body is passed on as raw text; parsing and its errors are handled in
						// operationSecretListJSON.
						operationSecretListJSON(responseBody);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure only shows this toast; nothing retries, and the stat
						// views keep their initial text.
						Toast.makeText(God_DetailActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}

				});
	}

	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(God_DetailActivity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}

	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	/**
	 * Branches on status: 500 shows the server's message, 8918 opens the shared offline dialog and
	 * 200 fills the stats. Any other code is ignored, so a body with status 404 changes nothing on
	 * screen.
	 */
	protected void operationSecretListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "小记录数据", " ++++ " + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 500) {
				Toast.makeText(God_DetailActivity.this,
						jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(God_DetailActivity.this);
			} else if (jobg.getInt("status") == 200) {
				data = jobg.getJSONObject("data");
				if (data != null) {
					// getJSONObject throws JSONException instead of returning null when a key is
					// missing. If any of these three objects is absent, control jumps to the catch
					// below before addData, and no stat is shown.
					user_info = data.getJSONObject("user_info");
					today = data.getJSONObject("today");
					sum = data.getJSONObject("sum");
					addData();
				}
			}
		} catch (JSONException e) {
			// Malformed JSON, a missing status or a missing key ends here with only a stack trace,
			// leaving the screen unchanged.
			e.printStackTrace();
		}
	}

	/**
	 * Writes each stat as a Chinese label plus the server value read with getString, which also
	 * turns numbers into text; for example a rate of 0.8 shows as 今日正确率：0.8.
	 */
	private void addData() {
		try {
			// Joins the Intent's next_Time with the server's "borthday" value, giving
			// 截止至<next_Time>已经出生：<borthday>咯.
			tv_God_Born.setText("截止至" + next_Time + "已经出生："
					+ user_info.getString("borthday") + "咯");
			tv_Today_Time
					.setText("今日在线时间：" + today.getString("today_time"));
			tv_Today_Answer.setText("今日答题量："
					+ today.getString("today_do_number"));
			tv_Today_Rate.setText("今日正确率：" + today.getString("rate"));
			tv_Today_Yati.setText("今日押题量："
					+ today.getString("today_ya_number"));
			tv_Total_Time.setText("累积在线时间：" + sum.getString("time_line"));
			tv_Total_Answer.setText("累积答题量：" + sum.getString("do_number"));
			tv_Total_Rate.setText("累积正确率：" + sum.getString("rate"));
			tv_Total_Num.setText("累积押题量：" + sum.getString("ya_number"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
