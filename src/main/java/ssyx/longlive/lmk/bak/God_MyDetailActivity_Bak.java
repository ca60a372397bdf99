/*
 * Shows the signed-in user's study detail page. onCreate reads category ids and names, avatar and
 * nickname from the "user_info" preferences and takes order_info from the launching intent.
 * initView then binds the views and starts the background animation, and getData requests the
 * detail record from the server. The response goes to operationSecretListJSON, which branches on
 * the status code; on 200 it stores the user_info, today and sum objects in fields and calls
 * addData. addData reads those fields together with cat_name2 and order_info from onCreate, so it
 * runs only after a successful parse.
 */
package ssyx.longlive.lmk.bak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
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
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.Date;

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

public class God_MyDetailActivity_Bak extends Activity {

	private RelativeLayout rl_Title_Back;
	private Button btn_god_share;
	private RoundImageView img_god_avatar;
	private TextView tv_god_nickname,tv_god_become_time,tv_god_catname,tv_god_result;
	private ImageView img_photo_bg;
	private TextView tv_report_answer_time,tv_report_answer_num,tv_report_answer_rate;
	private String nick_name;
	private TextView tv_god_time;
	private RelativeLayout rl_God_Afternoon_Cancel;
	private String minutes,hours,days;
	private String next_Time;
	private String cat_id,cat_name,cat_id2,cat_name2;
	private ImageLoader mImageLoader;
	private String order_info;
	/**
	 * Null until a status 200 response is parsed; operationSecretListJSON fills them and addData
	 * reads them.
	 */
	private JSONObject data=null;
	private JSONObject user_info = null;
	private JSONObject today = null;
	private JSONObject sum = null;
	private SpannableString spn = null;
	
	private String ti_num,right_rate,user_id,avatar;
	private SharePreferenceUtil spUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydetail);
		// Every user value on this page comes from this "user_info" store; getData reads the
		// token, uid and version from it again when it builds the URL.
		spUtil = new SharePreferenceUtil(this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		cat_name = spUtil.getData("cat_name");
		cat_name2 = spUtil.getData("cat_name2");
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "god_detail");
		// The ranking text shown in tv_god_result; addData enlarges the part between "第" and "名".
		order_info = getIntent().getStringExtra("order_info");
		avatar = spUtil.getData("user_avatar");
		nick_name = spUtil.getData("user_nickname");
		// initView must run before getData so the text views exist when the response callback
		// writes to them.
		initView();
		getData();
	}
	@SuppressLint("SimpleDateFormat")
	private String nowTime(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		String date = sDateFormat.format(new java.util.Date());
		String path = date.replaceAll(":", ""); //去掉”：“
		Utils.Log_i(PublicFinals.LOG, "date", "++"+date.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++"+ path.trim());
		return date;
	}
	private void initView() {
		//背景
		img_photo_bg = (ImageView) findViewById(R.id.img_god_photo_bg);
		img_god_avatar = (RoundImageView) findViewById(R.id.img_god_avatar);
		tv_god_nickname = (TextView) findViewById(R.id.tv_god_nickname);
		tv_god_become_time = (TextView) findViewById(R.id.tv_god_become_time);
		tv_god_catname = (TextView) findViewById(R.id.tv_god_catname);
		tv_god_result = (TextView) findViewById(R.id.tv_god_result);
		
		tv_report_answer_time = (TextView) findViewById(R.id.tv_report_answer_time);
		tv_report_answer_num = (TextView) findViewById(R.id.tv_report_answer_num);
		tv_report_answer_rate = (TextView) findViewById(R.id.tv_report_answer_rate);
		tv_god_time = (TextView) findViewById(R.id.tv_god_time);
		
		// Shows today's date as a four-digit year and two-digit month and day, each followed by
		// its Chinese unit character.
		tv_god_time.setText(now_nowTime());
		btn_god_share = (Button) findViewById(R.id.btn_god_share);
		rl_God_Afternoon_Cancel = (RelativeLayout) findViewById(R.id.rl_god_afternoon);
		//下午
		rl_God_Afternoon_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_god_share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				PublicFinals.setShare(God_MyDetailActivity_Bak.this);
			}
		});
		// The literal text "null" is treated like an empty value, so the default avatar and
		// nickname stay in place.
		if (StringUtils.isNotEmpty(avatar) && !avatar.equals("null")) {
			mImageLoader.displayImage(avatar, img_god_avatar);
		}
		if (StringUtils.isNotEmpty(nick_name) && !nick_name.equals("null")) {
			tv_god_nickname.setText(nick_name);
		}
		
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.god_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		// The linear interpolator keeps the rotation at a constant speed instead of easing in and
		// out.
		operatingAnim.setInterpolator(lin);
		if (operatingAnim != null) {
			img_photo_bg.startAnimation(operatingAnim);
		}
		
	}
	@SuppressLint("SimpleDateFormat")
	private String now_nowTime(){
		SimpleDateFormat sDateFormat_Next = new SimpleDateFormat("yyyy年MM月dd日");
		String date = sDateFormat_Next.format(new java.util.Date());
		return date;
	}

	private void getData() {
		StringBuffer url=new StringBuffer();
		// The query carries the token, both category ids, uid, device, app version and release,
		// appended as plain strings.
		url.append(PublicFinals.WEB_IP +"read/getOkamDetail");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		url.append("&user_id="+spUtil.getData("user_uid"));
		url.append("&device="+PublicFinals.device);
		url.append("&ver="+spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		// Before logging, the token value up to the next "&" is replaced with "***".
		Utils.Log("小记录的url",url.toString().replaceFirst("token=[^&]*", "token=***")+"__",PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		// On success the raw body goes to operationSecretListJSON; on failure only a toast is
		// shown, so the fields stay null and addData is never called.
		http.send(HttpRequest.HttpMethod.GET,
				url.toString(), new RequestCallBack<String>() {
					
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
							Utils.Log("onLoading",total+"_",PublicFinals.LOG);
					}

					@Override
					public void onStart() {}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						operationSecretListJSON(str);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(God_MyDetailActivity_Bak.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}
	//退出的dialog
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				// 下线后跳转到登录界面
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(God_MyDetailActivity_Bak.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}
	private void sendBroadQuit() {

		Intent notify_change = new Intent();
		// Receivers registered for "finish_main_activity" are told to close, so going back after
		// re-login does not return to the old session.
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK, so the share flow started by PublicFinals.setShare
		// can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	

	protected void operationSecretListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG,"小记录数据", " ++++ "+result);
		try {
			JSONObject jobg = new JSONObject(result);
			// Status 500 shows the server message, 8918 means the account signed in elsewhere and
			// opens the shared offline dialog, and 200 carries data; any other status is ignored
			// without feedback.
			if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			} else if (jobg.getInt("status") == 200) {
				// getJSONObject throws JSONException when a key is missing; the catch below then
				// skips addData, leaving the views as initView set them.
				data = jobg.getJSONObject("data");
				if (data != null) {
					user_info = data.getJSONObject("user_info");
					today = data.getJSONObject("today");
					sum = data.getJSONObject("sum");
					addData();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void addData() {
		try {
			String borthday;
			// Keeps the text only up to and including the first "天": for example "12天3小时" becomes
			// "12天", and a value without "天" is shown whole.
			if (user_info.getString("borthday").contains("天")) {
				borthday = user_info.getString("borthday").substring(0,user_info.getString("borthday").indexOf("天") + 1);
			} else {
				borthday = user_info.getString("borthday");
			}
			tv_god_become_time.setText("破壳" + borthday);
			// Shows "cat_name-cat_name2" when a second-level category name is stored, otherwise
			// just cat_name.
			if (!cat_name2.equals("null") && StringUtils.isNotEmpty(cat_name2)) {
				tv_god_catname.setText(cat_name+"-"+cat_name2);
			}else {
				tv_god_catname.setText(cat_name);
			}
			spn = new SpannableString(order_info);
			// For "第15名", 第 is at index 0 and 名 at index 3, so the span covers indices 1 to 3 and
			// the number "15" is drawn at 1.5 times size.
			if (order_info.contains("第") && order_info.indexOf("名") > order_info.indexOf("第") + 1) {
				// Only the text between "第" and "名" is enlarged. If "名" is missing or does not come
				// after "第", the plain text is shown instead.
				spn.setSpan(new RelativeSizeSpan(1.5f), order_info.indexOf("第")+1 , order_info.indexOf("名"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_god_result.setText(spn);
			}else {
				tv_god_result.setText(order_info);
			}
			
			// Only the totals in sum are shown; today is parsed but not displayed here.
			tv_report_answer_time.setText(sum.getString("time_line"));
			tv_report_answer_num.setText(sum.getString("do_number")+"道");
			tv_report_answer_rate.setText(sum.getString("rate"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
