/*
 * Shows a lecture-ticket detail screen filled from the launching Intent's extras, with one action
 * button driven by the status codes "0" (buy), "1" (use), "2" (used) and "3" (expired). A free
 * ticket is bought by a POST on a worker thread that reports back through the Handler field; a
 * paid ticket goes through a dialog offering Alipay or WeChat payment. Using a ticket means
 * sharing to WeChat, then notifying the server, which turns the button to used. State changes are
 * broadcast under "buy_speech_listen" and "buy_speech_share", which this activity also receives
 * itself. Each path ends by restyling the button from status, mostly by calling setListener again.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.alipaytools.Result;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.Public_ALiPay;
import ssyx.longlive.course.util.Public_WXPay;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * The activity is itself the click listener for the views inside the pay and save dialogs; the
 * main button and the title back area use their own anonymous listeners.
 */
public class SpeechQuestion_DetailActivity extends Activity implements OnClickListener {
	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private TextView tv_Detail_Title, tv_Teacher, tv_StartTime, tv_Price,
			tv_CourseContent, tv_CourseRule, tv_Original_Price;
	/**
	 * qrcode is an image URL; when it is null or empty the QR image view is hidden.
	 */
	private String qrcode, status_txt;
	/**
	 * Built when the activity is constructed on the main thread, so messages from postBuy's worker
	 * thread are handled on the UI thread, where touching the button is allowed.
	 */
	Handler Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Sent only by postBuy. The click listener reads status each time it fires, so setting
			// status here changes the next click's behaviour without calling setListener.
			case 200:
				btn_SpeechDetail.setBackgroundColor(getResources().getColor(
						R.color.textgreen));
				btn_SpeechDetail.setTextColor(getResources().getColor(
						R.color.white));
				btn_SpeechDetail.setText("立即使用");
				status = "1";
				Toast.makeText(SpeechQuestion_DetailActivity.this, "购买成功",
						Toast.LENGTH_SHORT).show();
				break;
			// 444 carries the error response or exception text in obj, but nothing is shown to the
			// user.
			case 444:
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	private Button btn_SpeechDetail;
	private String original_price;
	private String title;
	private String teacher_avatar;
	private String teacher;
	private String start_course;
	private String price;
	private String course_content;
	private String course_rule;
	/**
	 * Must be non-null and must come from the Intent, because setListener and the click listener
	 * call status.equals on it directly.
	 */
	private String status;
	private String type;
	private String module_id;
	private String pay_id;
	/**
	 * Both deadlines are numeric strings in seconds; clicks multiply them by 1000 to compare with
	 * currentTimeMillis, so a non-numeric value throws NumberFormatException.
	 */
	private String course_etime;// 停止出售的截止时间
	private String course_end_share_time;// 分享的截止时间限制
	private BroadcastReceiver mReceiver_Listen,mReceiver_Share;
	/**
	 * Set true only by a successful share callback; onResume then forces the used state each time
	 * the screen returns.
	 */
	private boolean button_share = false;
	/**
	 * A JSON fragment, not a full object: with type "3" and module_id "7" it reads
	 * "productList":[{"type":"3","module_id":"7"}]. It is passed to both payment helpers.
	 */
	private String productList;
	/**
	 * Static, so it outlives this instance; onCreate falls back to the last value when the extra
	 * is missing.
	 */
	public static int position = 0;
	private View payView, save_View;
	private AlertDialog.Builder builder222,builder_save;
	private Dialog dialog222,dialog_save;
	private TextView tv_Pay_Ali, tv_Pay_WX, tv_Pay_Cancel;
	private String returnStr;
	private ImageView img_Teacher_Avatar, img_Listen_Qrcode;
	private SharePreferenceUtil spUtil;
	private ProgressDialog pd;
	private int buy_btn_status;// 0是显示按钮，1是隐藏按钮
	private int jump_status;// 0表示走分享流程，1表示跳转二维码，其他表示到期
	private boolean restart = true;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speechquestion_detail);
		spUtil = new SharePreferenceUtil(SpeechQuestion_DetailActivity.this,
				"user_info");
		mImageLoader = PublicFinals
				.initImageLoader(this, mImageLoader, "listen_teacher");
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		qrcode = intent.getStringExtra("qrcode");
		buy_btn_status = intent.getIntExtra("buy_btn_status", 0);
		teacher = intent.getStringExtra("teacher");
		start_course = intent.getStringExtra("start_course");
		price = intent.getStringExtra("price");
		original_price = intent.getStringExtra("original_price");
		course_content = intent.getStringExtra("course_content");
		course_rule = intent.getStringExtra("course_rule");
		status = intent.getStringExtra("status");
		type = intent.getStringExtra("type");
		module_id = intent.getStringExtra("module_id");
		status_txt = intent.getStringExtra("status_txt");
		pay_id = intent.getStringExtra("pay_id");
		course_etime = intent.getStringExtra("course_etime");
		course_end_share_time = intent.getStringExtra("course_end_share_time");
		teacher_avatar = intent.getStringExtra("teacher_avatar");
		// Uses the current static value as the default, so a launch without "position" reuses the
		// previous one.
		position = intent.getIntExtra("position", position);
		jump_status = intent.getIntExtra("jump_status", 0);
		// 装入产品列表的格式
		productList = "\"productList\":[{\"type\":\"" + type
				+ "\",\"module_id\":\"" + module_id + "\"}]";
		Utils.Log_i(PublicFinals.LOG, "回到页面", "+++" + restart + status);
		// Both receivers are registered here and removed in onDestroy. initView must run before
		// setListener, because setListener uses the QR view and the button that initView looks up.
		acceptBroadListen();
		acceptBroadShare();
		initView();
		setListener();
	}

	/**
	 * 听课券购买完成 接收广播
	 * */
	private void acceptBroadListen() {
		// The receiver registered here is triggered both by this screen's own sendBroadBuy and by
		// any other sender of the same action.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("buy_speech_listen");
		mReceiver_Listen = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜","执行了吗");
				// onReceive already runs on the main thread, so the Runnable is called directly
				// with run() rather than posted.
				Runnable nextPage  = new Runnable() {
					public void run() {
						status = "1";
						btn_SpeechDetail
								.setBackgroundColor(getResources().getColor(
										R.color.textgreen));
						btn_SpeechDetail.setTextColor(getResources().getColor(
								R.color.white));
						btn_SpeechDetail.setText("立即使用");
						// Restyles the button from the new status and replaces its click listener
						// with a fresh one.
						setListener();
					}
				};

				nextPage.run();
			}
		};
		registerReceiver(mReceiver_Listen, intentFilter);
	}

	/**
	 * 听课券 接收分享广播
	 * */
	private void acceptBroadShare() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("buy_speech_share");
		mReceiver_Share = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "分享完成","执行了吗");
				Runnable nextPage  = new Runnable() {
					public void run() {
						// Same used-state styling as onResume and oprate; it also fires when
						// oprate sends sendBroadShare from this screen.
						status = "2";
						btn_SpeechDetail.setText("已使用");
						btn_SpeechDetail.setTextColor(getResources().getColor(
								cn.udesk.R.color.line));
						btn_SpeechDetail
								.setBackgroundColor(getResources().getColor(
										R.color.secret_grey));
						Utils.Log_i(PublicFinals.LOG, "oncomplete222",
								status + btn_SpeechDetail.getText().toString());
						setListener();
					}
				};

				nextPage.run();
			}
		};
		registerReceiver(mReceiver_Share, intentFilter);
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("听课");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller gets result code 10 whether the user leaves through this back area or
				// the hardware back key.
				setResult(10);
				SpeechQuestion_DetailActivity.this.finish();
			}
		});
		tv_Detail_Title = (TextView) findViewById(R.id.tv_speech_detail_title);
		tv_Teacher = (TextView) findViewById(R.id.tv_speech_detail_teachername);
		tv_StartTime = (TextView) findViewById(R.id.tv_speech_detail_time);
		tv_Price = (TextView) findViewById(R.id.tv_speech_detail_price);
		tv_CourseContent = (TextView) findViewById(R.id.tv_speech_detail_content);
		tv_CourseRule = (TextView) findViewById(R.id.tv_speech_detail_rules);
		img_Teacher_Avatar = (ImageView) findViewById(R.id.img_speech_detail_avatar);
		mImageLoader.displayImage(teacher_avatar, img_Teacher_Avatar);
		img_Listen_Qrcode = (ImageView) findViewById(R.id.img_listen_qrcode);
		// isEmpty is true for both null and "", so either one hides the QR image.
		if (StringUtils.isEmpty(qrcode)) {
			img_Listen_Qrcode.setVisibility(View.GONE);
		} else {
			img_Listen_Qrcode.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(qrcode, img_Listen_Qrcode);
		}

		tv_Original_Price = (TextView) findViewById(R.id.tv_speech_detail_original_price);
		// The setFlags call below replaces all paint flags with just strike-through and
		// anti-alias, which crosses out the original price.
		tv_Original_Price.setText(original_price);
		// add a strike
		tv_Original_Price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		tv_Detail_Title.setText(title);
		tv_Teacher.setText(teacher);
		tv_StartTime.setText(start_course);
		// The price string is shown as given, with a yuan sign before it: "9.90" becomes "￥9.90".
		tv_Price.setText("￥" + price);
		tv_CourseContent.setText(course_content);
		tv_CourseRule.setText(course_rule);
		btn_SpeechDetail = (Button) findViewById(R.id.btn_speech_detail);
		// Any value other than 0 or 1 leaves the visibility set in the layout.
		if(buy_btn_status==0){//0显示，1表示隐藏
			btn_SpeechDetail.setVisibility(View.VISIBLE);
		}else if(buy_btn_status==1){
			btn_SpeechDetail.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the WeChat share resumes this activity; button_share, set by the share
		// callback, makes it show the used state even before the server reply arrives.
		if (button_share) {
			status = "2";
			btn_SpeechDetail.setText("已使用");
			btn_SpeechDetail
					.setTextColor(getResources().getColor(
							cn.udesk.R.color.line));
			btn_SpeechDetail.setBackgroundColor(getResources().getColor(
					R.color.secret_grey));
			Utils.Log_i(PublicFinals.LOG, "oncomplete222",
					status + btn_SpeechDetail.getText().toString());
			setListener();
		}
		Utils.Log_i(PublicFinals.LOG, "onresume",
				"+++" + button_share + status);
		Utils.Log_i(PublicFinals.LOG, "oncomplete444",
				status + btn_SpeechDetail.getText().toString());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Utils.Log_i(PublicFinals.LOG, "onrestart",
				"+++" + button_share + status);
		Utils.Log_i(PublicFinals.LOG, "oncomplete333",
				status + btn_SpeechDetail.getText().toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are registered unconditionally in onCreate; the null checks only guard
		// against registration not having happened.
		if (mReceiver_Listen != null) {
			unregisterReceiver(mReceiver_Listen);
		}
		if (mReceiver_Share != null) {
			unregisterReceiver(mReceiver_Share);
		}
	}

	/**
	 * 各个区域的点击事件
	 * */
	private void setListener() {
		// A new ShareAction is created on every call and captured by the button listener set
		// below.
		final ShareAction shareAction = new ShareAction(this);
		img_Listen_Qrcode.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				saveDialog();
				return true;
			}
		});
		// Status "0" sets no text colour, so the button keeps whatever colour it had. A status
		// outside "0" to "3" leaves the button's look unchanged.
		if (status.equals("0")) {
			btn_SpeechDetail.setBackgroundColor(getResources().getColor(
					R.color.textgreen));
			btn_SpeechDetail.setText("立即购买");
		} else if (status.equals("1")) {
			btn_SpeechDetail.setBackgroundColor(getResources().getColor(
					R.color.textgreen));
			btn_SpeechDetail.setTextColor(getResources().getColor(R.color.white));
			btn_SpeechDetail.setText("立即使用");
		} else if (status.equals("2")) {
			btn_SpeechDetail.setText("已使用");
			btn_SpeechDetail
					.setTextColor(getResources().getColor(
							cn.udesk.R.color.line));
			btn_SpeechDetail.setBackgroundColor(getResources().getColor(
					R.color.secret_grey));
		} else if (status.equals("3")) {
			btn_SpeechDetail.setText("已过期");
			btn_SpeechDetail
					.setTextColor(getResources().getColor(
							cn.udesk.R.color.line));
			btn_SpeechDetail.setBackgroundColor(getResources().getColor(
					R.color.secret_grey));
		}
		btn_SpeechDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.Log_i(PublicFinals.LOG, "听课详情页点击事件","+++" + status + "+++" + System.currentTimeMillis() /1000+"---"+course_etime+"---"+course_end_share_time);
				// The free path needs status "0" and a price string exactly equal to "0.00"; a
				// price of "0" or "0.0" goes to the pay dialog instead.
				if (status.equals("0")&&price.equals("0.00")) {
					// Sale is allowed while now is at or before the deadline: course_etime "100"
					// becomes 100000 ms, so any currentTimeMillis up to 100000 passes.
					if (System.currentTimeMillis() <= Long.parseLong(course_etime)*1000) {
						postBuy();
					}else{
						Toast.makeText(SpeechQuestion_DetailActivity.this, "课程已停止出售", Toast.LENGTH_SHORT).show();
					}
					
				} else if (status.equals("0")) {
					if (System.currentTimeMillis() <= Long.parseLong(course_etime)*1000) {
						// 立即购买
						showPayDialog();
					}else{
						Toast.makeText(SpeechQuestion_DetailActivity.this, "课程已停止出售", Toast.LENGTH_SHORT).show();
					}
					
				} else if (status.equals("1")) {
					// With jump_status 0, a click after the share deadline does nothing at all;
					// there is no message.
					if (jump_status==0) {
						// 跳到分享页面
						if(System.currentTimeMillis() <= Long.parseLong(course_end_share_time)*1000){//只有在分享范围内才能分享
							// The shared text is made of the title, start time, teacher and the
							// user_uid stored in preferences. The result comes back through
							// umShareListener.
							shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withText("课程名称："+title + "\n" +start_course+"\n"+teacher+"\n听课学号："+spUtil.getData("user_uid"))
							.setCallback(umShareListener).share();
						}
					}else if(jump_status==1){
						// 跳到二维码页面
						Intent intent = new Intent();
						// The QR screen receives only pay_id.
						intent.setClass(SpeechQuestion_DetailActivity.this, Listen_Qcode_Activity.class);
						intent.putExtra("pay_id",pay_id);
						startActivity(intent);
					}else{
						Toast.makeText(SpeechQuestion_DetailActivity.this, "课程已到期",Toast.LENGTH_SHORT).show();
					}
				} else if (status.equals("2")) {
					// 显示已使用
				} else if (status.equals("3")) {
					// 显示已过期
				}
			}
		});
	}

	/**
	 * 弹出保存图片选择框
	 * */
	private void saveDialog() {
		// A new dialog view is inflated on each long press. Its two options are handled in
		// onClick(View), which dismisses dialog_save.
		save_View = LayoutInflater.from(this).inflate(R.layout.dialog_save,
				null);
		builder_save = new AlertDialog.Builder(this);
		builder_save.setView(save_View);
		TextView tv_Save_Pic = (TextView) save_View
				.findViewById(R.id.tv_save_pic);
		tv_Save_Pic.setText("保存图片");
		TextView tv_Save_Cancel = (TextView) save_View
				.findViewById(R.id.tv_save_dismiss);
		tv_Save_Pic.setOnClickListener(this);
		tv_Save_Cancel.setOnClickListener(this);
		dialog_save = builder_save.show();
	}

	/**
	 * 0元购买
	 * */
	protected void postBuy() {
		// The request runs on its own thread because network calls are not allowed on the UI
		// thread. returnStr is a field written from that thread.
		final Http http = new Http();
		Thread pay_thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// The stored preference key "cat_id2" is sent as the parameter "cat_id_2".
					params.add(new BasicNameValuePair("cat_id", spUtil
							.getData("cat_id")));
					params.add(new BasicNameValuePair("cat_id_2", spUtil
							.getData("cat_id2")));
					params.add(new BasicNameValuePair("pay_id", pay_id));
					params.add(new BasicNameValuePair("price", price));
					params.add(new BasicNameValuePair("module_id", module_id));
					params.add(new BasicNameValuePair("type", type));
					params.add(new BasicNameValuePair("device", "2"));
					params.add(new BasicNameValuePair("ver", spUtil.getData("version")+""));
					params.add(new BasicNameValuePair("release", "1"));
					params.add(new BasicNameValuePair("shadow_id", PublicFinals.shadow_id+""));
					// The token goes in the URL query, while the other values are sent as POST
					// parameters.
					returnStr = http
							.doPost(PublicFinals.WEB_IP
									+ "user/zeroVip?token="
									+ spUtil.getData("user_token"),
									params);
					Utils.Log(
							"0元参数",
							PublicFinals.WEB_IP
									+ "user/zeroVip" + "++" + params,
							PublicFinals.LOG);
					Utils.Log("0元返回数据", "+++" + returnStr, PublicFinals.LOG);

					// "error" is checked first, so a response that contains both "error" and "200"
					// counts as a failure. A response containing neither sends no message, and the
					// button stays as it was.
					if (returnStr.indexOf("error") > -1) {
						sendMessage(444, returnStr);
					} else if (returnStr.indexOf("200") > -1) {
						sendMessage(200, "");
					}
				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}

			}
		});
		pay_thread.start();
	}

	/**
	 * Wraps the code and text in a Message for the Handler field, which moves the result from the
	 * worker thread to the UI thread.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}

	/**
	 * 支付选择对话框
	 * */
	protected void showPayDialog() {
		// dialog222 is assigned only here; the pay cases in onClick dismiss it, so they depend on
		// this having run first.
		payView = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
		builder222 = new AlertDialog.Builder(this);
		builder222.setView(payView);
		tv_Pay_Ali = (TextView) payView.findViewById(R.id.tv_pay_alipay);
		tv_Pay_WX = (TextView) payView.findViewById(R.id.tv_pay_weixin);
		tv_Pay_Cancel = (TextView) payView.findViewById(R.id.tv_pay_dismiss);
		tv_Pay_Ali.setOnClickListener(this);
		tv_Pay_WX.setOnClickListener(this);
		tv_Pay_Cancel.setOnClickListener(this);
		dialog222 = builder222.show();

	}
	// 返回服务器
	
	/*
	 * 分享完成后通知服务器：user/noticeCourse
	 * 参数：token：用户标识 cat_id：类目ID cat_id_2：类目ID pay_id：课程付款ID
	 * device、ver、release
	 */
	private void returnServer() {
		// Builds a GET URL whose query carries the token, the category ids, pay_id and the device,
		// version and release values.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/noticeCourse");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&pay_id=" + pay_id);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// The log records only the base path, not the query that holds the token.
		Utils.Log("分享完成url", PublicFinals.WEB_IP + "user/noticeCourse" + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total
								+ "_", PublicFinals.LOG);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result; // 服务器返回的json串
						// The raw response string is handed to oprate, which parses it and updates
						// the button.
						oprate(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(SpeechQuestion_DetailActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 返回服务器的操作
	 */
	protected void oprate(String result) {
		Utils.Log_i(PublicFinals.LOG, "分享完成", "" + result);
		try {
			// A missing "status" key or a body that is not JSON throws JSONException, which is
			// only printed. Status codes other than 200, 500 and 8918 are ignored.
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				status = "2";
				btn_SpeechDetail.setText("已使用");
				btn_SpeechDetail.setTextColor(getResources().getColor(cn.udesk.R.color.line));
				btn_SpeechDetail.setBackgroundColor(getResources().getColor(
						R.color.secret_grey));
				Utils.Log_i(PublicFinals.LOG, "oncomplete111",
						status + btn_SpeechDetail.getText().toString());
				// This broadcast is also caught by this activity's own share receiver, which
				// applies the used styling again and calls setListener.
				sendBroadShare();
				Toast.makeText(SpeechQuestion_DetailActivity.this,
						jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(SpeechQuestion_DetailActivity.this,
						jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}else if (jobg.getInt("status") == 8918) {
				// The 8918 case uses PublicMethod's dialog, not the private showOffLineDialog
				// below.
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows a dialog that cannot be cancelled. Its only button opens the login screen, broadcasts
	 * "finish_main_activity" and closes this screen.
	 */
	private void showOffLineDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(SpeechQuestion_DetailActivity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				SpeechQuestion_DetailActivity.this.finish();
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
	 * 广播通知更改听课状态
	 * */
	private void sendBroadBuy() {
		Utils.Log_i(PublicFinals.LOG, "购买完后广播",
				"why not listen----------");
		Intent notify_change = new Intent();
		notify_change.setAction("buy_speech_listen");
		// Carries the position from the launching Intent together with the buy action.
		notify_change.putExtra("position",position);
		sendBroadcast(notify_change);
	}
	/**
	 * 广播通知更改听课状态
	 * */
	private void sendBroadShare() {
		Utils.Log_i(PublicFinals.LOG, "分享完后广播",
				"why not listen share----------");
		Intent notify_change = new Intent();
		notify_change.setAction("buy_speech_share");
		sendBroadcast(notify_change);
	}

	/**
	 * Only onResult changes state. Error and cancel just show a toast, so status stays "1" and the
	 * button can be tapped again to share.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(SpeechQuestion_DetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			button_share = true;
			returnServer();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(SpeechQuestion_DetailActivity.this,
					platform + " 分享失败啦" + t.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(SpeechQuestion_DetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onClick(View v) {
		// Handles the views in both dialogs. The pay cases rely on dialog222 and the save cases on
		// dialog_save, so each dialog must have been shown first.
		switch (v.getId()) {
		case R.id.tv_pay_alipay://阿里
			dialog222.dismiss();
			Public_ALiPay pay_byALi = new Public_ALiPay(this, "听课券", productList, price, "0", "0");
			// The payment helper reports back through this handler, which is assigned after the
			// helper is constructed.
			pay_byALi.mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Utils.Log_i(PublicFinals.LOG, "+++支付完成", "+++" + (String) msg.obj + "---" + msg.what);
					Result result = new Result((String) msg.obj);
					switch (msg.what) {
					// Case 1 has no break, so it logs and then runs the same result handling as
					// case 2.
					case 1:
						Utils.Log_i(PublicFinals.LOG, "111支付完成", "+++" + result);
					case 2:
						Utils.Log("支付宝返回值", result + "---------------" + result.getResult()
								+ "___over", PublicFinals.LOG);
						String resultStatus = result.getResultStatus();
						Utils.Log_i(PublicFinals.LOG, "1212121", "--" + result.getResult() + "**"
								+ resultStatus);

						// 判断resultStatus 为9000则代表支付成功
						if (resultStatus.equals("9000")) {
							Toast.makeText(SpeechQuestion_DetailActivity.this,
									"支付成功", Toast.LENGTH_SHORT).show();
							// Success sets status and restyles the button without setting a text
							// colour. The broadcast that follows is caught by this activity's own
							// listen receiver, which completes the styling and calls setListener.
							status = "1";
							btn_SpeechDetail
									.setBackgroundColor(getResources().getColor(
											R.color.textgreen));
							btn_SpeechDetail.setText("立即使用");
							sendBroadBuy();
						} else if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(SpeechQuestion_DetailActivity.this,
									"支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							// 其他值视为支付失败
							Toast.makeText(SpeechQuestion_DetailActivity.this,
									"支付失败", Toast.LENGTH_SHORT).show();
						}
						break;
					}
				}
			};
			break;
		case R.id.tv_pay_weixin://微信
			dialog222.dismiss();
			// Unlike the Alipay path, no handler is attached here, so this screen changes state
			// only if a "buy_speech_listen" broadcast arrives.
			PublicFinals.wx_pay = 2;
			new Public_WXPay(this, "听课券",productList , price,"0");
			break;
		case R.id.tv_pay_dismiss:
			dialog222.dismiss();
			break;
		case R.id.tv_save_pic://保存图片
			// The drawing cache must be enabled before getDrawingCache, or no bitmap is produced
			// from the view.
			img_Listen_Qrcode.setDrawingCacheEnabled(true); 
			Bitmap imageBitmap = img_Listen_Qrcode.getDrawingCache();
			// When no bitmap is available nothing is saved, but the dialog is still dismissed
			// below.
			if (imageBitmap != null) {
				new SaveImageTask(SpeechQuestion_DetailActivity.this, img_Listen_Qrcode,
						title).execute(imageBitmap);
			}
			dialog_save.dismiss();
			break;
		case R.id.tv_save_dismiss:
			dialog_save.dismiss();
			break;
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets result 10 and then lets the default back handling run, so the screen still finishes
		// normally.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			SpeechQuestion_DetailActivity.this.setResult(10);
		}
		return super.onKeyDown(keyCode, event);
	}
}
