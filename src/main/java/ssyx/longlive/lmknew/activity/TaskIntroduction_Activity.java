/*
 * Shows a task's introduction, read from a "bundle" extra, and lets the user share it through the
 * Umeng share panel. A successful share that is not a WeChat favorite calls returnServer, which
 * reports the share with a GET request. operateDo then parses the reply and, on status 200, opens
 * ZuoTask_Activity and closes this screen. A broadcast with action "finish_main_activity" also
 * closes the activity, and both back paths set result 20 for the caller. The shareOrDo flag gates
 * the share button and is cleared once the server accepts the share.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.TaskShare_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class TaskIntroduction_Activity extends Activity implements View.OnClickListener {

	private RelativeLayout rl_Title_Back;
	private TextView tv_Title;
	private TextView tv_intro_time;
	private TextView tv_Intro;
	private TextView tv_Tip;
	private Button btn_Share;
	private String time;
	private String title;
	private String task_id;
	private String juan_id;
	private String button0, button1, intro, task_tip;
	private boolean button_share = false;
	/**
	 * The share title, description, image and link come from this serialized model, and the share
	 * click dereferences it, so the launching intent must supply "task_share".
	 */
	private TaskShare_Modle task_Share;
	private String task_name, task_status, module_id;
	private SharePreferenceUtil spUtil;
	/**
	 * Stays true until the server answers status 200; while it is true the share button opens the
	 * share panel, otherwise a click does nothing.
	 */
	private boolean shareOrDo = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskintroduction);
		spUtil = new SharePreferenceUtil(this, "user_info");
		// Every value is read from the nested "bundle" extra, not from top-level intent extras, so
		// the caller must put them there; the getString calls below need this bundle to be
		// present.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		title = bundle.getString("title");
		time = bundle.getString("time");
		task_id = bundle.getString("task_id");
		juan_id = bundle.getString("juan_id");
		button0 = bundle.getString("button0");
		button1 = bundle.getString("button1");
		task_name = bundle.getString("task_name");
		intro = bundle.getString("intro");
		task_tip = bundle.getString("task_tip");
		module_id = bundle.getString("module_id");
		task_Share = (TaskShare_Modle) bundle.getSerializable("task_share");
		Utils.Log_i(PublicFinals.LOG, "传值对象", "+++" + task_Share);
		// initView shows the strings read above, so it must run after them.
		initView();
		acceptQuitBroadcast();
	}

	/**
	 * Registers an anonymous receiver for "finish_main_activity" so another screen can close this
	 * one by broadcast; the Runnable is run directly, so finish happens inside onReceive on the
	 * receiver's thread.
	 */
	private void acceptQuitBroadcast() {
		// 实例化过滤器并设置要过滤的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_activity");

		// 注册广播（接受消息），收到后关闭当前页面
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");
				Runnable nextPage = new Runnable() {
					@Override
					public void run() {
						TaskIntroduction_Activity.this.finish();
					}
				};
				nextPage.run();
			}
		};
		this.registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	/**
	 * Looks up the views, fills them with the bundle values and makes this activity the click
	 * listener for both the back area and the share button.
	 */
	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText(title);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		tv_intro_time = (TextView) findViewById(R.id.tv_task_intro_time);
		tv_intro_time.setText(time);
		tv_Intro = (TextView) findViewById(R.id.tv_task_intro);
		tv_Intro.setText(intro);
		tv_Tip = (TextView) findViewById(R.id.tv_task_shareintro);
		tv_Tip.setText(task_tip);
		btn_Share = (Button) findViewById(R.id.btn_single_share);
		btn_Share.setText(button0);
		rl_Title_Back.setOnClickListener(this);
		btn_Share.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			// Result 20 is the same value the Back key sets, so the caller sees one result for
			// either way out.
			setResult(20);
			this.finish();
			break;
		case R.id.btn_single_share:
			if (shareOrDo) {
				Utils.Log_i(PublicFinals.LOG, "*****分享", "+++"
						+ task_Share.getShare_desc()
						+ task_Share.getShare_title()
						+ task_Share.getShare_link());
				// Opens the share board with six platforms; the outcome arrives in
				// umShareListener, and only its onResult starts the server report.
				new ShareAction(TaskIntroduction_Activity.this)
						.setDisplayList(SHARE_MEDIA.WEIXIN,
								SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE,
								SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
								SHARE_MEDIA.RENREN)
						.withTitle(task_Share.getShare_title())
						.withText(" " + task_Share.getShare_desc())
						.withMedia(
								new UMImage(TaskIntroduction_Activity.this,
										task_Share.getShare_img()))
						.withTargetUrl(task_Share.getShare_link())
						.setCallback(umShareListener).open();
			}
			break;
		default:
			break;
		}

	}

	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Utils.Log_i(PublicFinals.LOG, "plat", "platform" + platform);

			// A WeChat favorite counts as a save rather than a share, so it only shows a toast and
			// does not call returnServer.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(TaskIntroduction_Activity.this,
						platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(TaskIntroduction_Activity.this, "已分享",
						Toast.LENGTH_SHORT).show();
				button_share = true;
				returnServer();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(TaskIntroduction_Activity.this,
					platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Utils.Log_i(PublicFinals.LOG, "throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(TaskIntroduction_Activity.this,
					platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds the report URL from the server base, the stored token, both category ids and the
	 * version from preferences, plus juan_id and task_id from the bundle, then sends it
	 * asynchronously. A successful reply goes to operateDo, and a network failure only shows a
	 * toast.
	 */
	private void returnServer() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "task/openshare");
		url.append("?token=");
		String token = spUtil.getData("user_token");
		url.append(token);
		url.append("&cat_id="
				+ spUtil.getData("cat_id"));
		url.append("&cat_id_2="
				+ spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		url.append("&task_id=" + task_id);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// 日志中不输出用户token
		Utils.Log("分享完成url", url.toString().replace("token=" + token, "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						operateDo(result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(TaskIntroduction_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Branches on the reply's "status". A status of 500 does nothing, and 8918 shows
	 * PublicMethod's offline dialog. A status of 200 shows the server message and moves to
	 * ZuoTask_Activity. Other codes, and malformed JSON (caught and printed), leave the screen as
	 * it is.
	 */
	private void operateDo(String result) {
		Utils.Log_i(PublicFinals.LOG, "分享完成返回", "+++" + result);
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 500) {

			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(TaskIntroduction_Activity.this);
			} else if (jobg.getInt("status") == 200) {
				// 跳转到任务作答页面
				shareOrDo = false;
				Toast.makeText(TaskIntroduction_Activity.this,
						jobg.getString("message"), Toast.LENGTH_SHORT).show();
				// The answer screen receives the task ids and module id, plus fixed values for
				// title, time, task_status and time_do_continue.
				Intent intent = new Intent();
				intent.setClass(TaskIntroduction_Activity.this,
						ZuoTask_Activity.class);
				intent.putExtra("title", "任务简介");
				intent.putExtra("time", 0);
				intent.putExtra("juan_id", juan_id);
				intent.putExtra("task_id", task_id);
				intent.putExtra("task_name", task_name);
				intent.putExtra("task_status", "1");
				intent.putExtra("time_do_continue", "0");
				intent.putExtra("module_id", module_id);
				startActivityForResult(intent, 20);
				// Finishing right after the start removes this screen from the back stack, so
				// leaving the answer screen does not return here.
				TaskIntroduction_Activity.this.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key returns result 20 like the title back button, so the caller sees the same
		// result for both exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(20);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to UMShareAPI so Umeng can complete shares that come back
		// through an activity result.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
