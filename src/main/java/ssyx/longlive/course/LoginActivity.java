/*
 * Drives the login screen through three paths, each of which, on success, stores the user's
 * session in the "user_info" preferences and starts MainActivity. Phone login runs getText, then
 * loginPost, whose response goes to operationLoginData and, on status 200, to addSP; addSP saves
 * the profile, may fetch badge counts through getLittleRedModify, and opens MainActivity.
 * Third-party login picks a SHARE_MEDIA in onClick and asks mShareAPI for the platform profile;
 * umAuthListener then passes the returned id to thirdloginPost, which reuses operationLoginData.
 * Guest login checks the phone-state permission, then loginAsGuest posts the device id and stores
 * a guest role. The field modification, set by whichever post method ran last, tells addSP which
 * login kind to record.
 */
package ssyx.longlive.course;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.models.GuestLoginResponse;
import ssyx.longlive.course.models.LittleRedPoint;
import ssyx.longlive.course.models.Little_Red_Modify_Modle;
import ssyx.longlive.course.models.LoginOpt_Modle;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.wxapi.Constants;
import ssyx.longlive.lmkmain.fragment.MainActivity;

/**
 * Registered as the click listener for every interactive view in initView, so onClick dispatches
 * on the view id. It also overrides touch, key and activity-result handling for keyboard hiding,
 * the double-back exit and third-party authorization callbacks.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText edtPassword, edtName;
	/**
	 * Filled by getText on the UI thread and read by the background thread in loginPost; being
	 * static, they outlive this activity instance.
	 */
	public static String phoneNum, passWord;
	private Button btnLogin;
	private TextView tvForget, tvRegist;
	/**
	 * Created only in loginPost, so it stays null until a phone login starts; every dismissal
	 * checks loginDismiss first for that reason.
	 */
	private ProgressDialog PD;
	/**
	 * Set to "2" by loginPost and "3" by thirdloginPost, then written by addSP under "auto" and
	 * "tel___auto".
	 */
	private String modification;
	private String returnStr;
	/**
	 * These six suffixes are appended to cat_id + cat_id_2 + user_uid to form per-category,
	 * per-user preference keys; for example, cat_id "5", cat_id_2 "12" and uid "88" give
	 * "51288pay_updatetime".
	 */
	private String pay_updatetime = "pay_updatetime";// 支付
	private String ti_updatetime = "ti_updatetime";// 题库
	private String active_updatetime = "active_updatetime";// 活跃度
	private String topexam_updatetime = "topexam_updatetime";// 试卷，考试
	private String wrong_updatetime = "wrong_updatetime";// 错题
	private String charpter_updatetime = "charpter_updatetime";// 模块
	/**
	 * Each new/old pair holds, for one section, the update time just saved from the server and the
	 * last one already acknowledged; operationTimeStampJSON loads and compares them.
	 */
	private String newActiveTimeStamp;
	private String oldActiveTimeStamp;
	private String newZhenTimeStamp;
	private String oldZhenTimeStamp;
	private String newModuleTimeStamp;
	private String oldModuleTimeStamp;
	private String newWrongTimeStamp;
	private String oldWrongTimeStamp;
	private String newExamTimeStamp;
	private String oldExamTimeStamp;
	private String newPayTimeStamp;
	private String oldPayTimeStamp;
	/**
	 * Set by operationTimeStampJSON: true when a section's server update time is newer than the
	 * stored one. As public static fields they can be read without a LoginActivity instance.
	 */
	public static boolean redActive, redTi, redModule, redWrong, redExam,
			redPay;
	/**
	 * Snapshot taken in onCreate; operationTimeStampJSON builds its keys from these, not from the
	 * values addSP later writes.
	 */
	private String cat_id;
	private String cat_id_2;
	/**
	 * Becomes true once loginPost has created PD and is never reset, so later dismissals act on
	 * that same dialog.
	 */
	private boolean loginDismiss = false;
	private Context mContext;
	private String note;
	private TextView tvVisitor;

	/**
	 * Read from the "offline" intent extra, default 0; the value 1 makes initView pre-fill the
	 * saved phone number and password.
	 */
	private int offline;
	private View view_telephone, view_password;

	/**
	 * Sent as "ver" with every login post; onCreate replaces this default with the stored version
	 * and then with the installed versionCode.
	 */
	String mvc = "0";
	private ImageView imgWeiXin, imgXinLang, imgRenRen, imgQQLogin,
			img_Login_Yatibang;
	String u_name;
	String uid;
	boolean weixin_login = false;
	/**
	 * Never changed here; addSP stores it under "auto_third".
	 */
	private String auto_third = "0";
	/**
	 * Used only in onClick, to test isWXAppInstalled before choosing the WEIXIN platform.
	 */
	private IWXAPI msgAPI = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
	SharePreferenceUtil spUtil;
	NetworkState netState;
	private Gson gson = new Gson();

	/**
	 * Runs on the main thread and maps message codes to UI actions: 444 shows a network-failure
	 * toast, 200 parses returnStr exactly like operationLoginData, and 999 shows msg.obj as text.
	 * Each path dismisses PD only if loginDismiss is set. Messages reach it through sendMessage.
	 */
	@SuppressLint("HandlerLeak")
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 444:
				if (loginDismiss) {
					PD.dismiss();
				}
				Toast("网络连接失败，请检查网络设置");
				break;
			case 200:

				try {
					JSONObject jobg = new JSONObject(returnStr);
					// Status 200 saves the profile and leaves PD for addSP to dismiss; status 500
					// means wrong credentials; any other status changes nothing.
					if (jobg.getInt("status") == 200) {
						String data = jobg.getString("data");
						LoginOpt_Modle json = gson.fromJson(data,
								LoginOpt_Modle.class);
						spUtil.addStringData("user_role", "role_normal");
						Toast("登录成功");
						addSP(json);
					} else if (jobg.getInt("status") == 500) {
						// 密码错误
						if (loginDismiss) {
							PD.dismiss();
						}
						Toast("账号密码输入错误，请检查重新输入");
					}

				} catch (JSONException e) {
					if (loginDismiss) {
						PD.dismiss();
					}
					e.printStackTrace();
				}

				break;

			case 999:
				if (loginDismiss) {
					PD.dismiss();
				}
				// msg.obj must be non-null here because toString is called on it; sendMessage
				// passes its string argument as obj.
				Toast(msg.obj.toString());
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Made INVISIBLE in initView, which hides the third-party buttons while keeping their space;
	 * their click listeners are still registered.
	 */
	private LinearLayout ll_Third_Login;// 第三方登录
	private RelativeLayout rl_QQ_Login, rl_WeiXin, rl_XinLang, rl_RenRen;
	private UMShareAPI mShareAPI = null;

	/**
	 * Set from the platform id in umAuthListener and passed to MainActivity as the "thirdid"
	 * extra; it stays null after a phone-only login.
	 */
	private String thirdid;

	/**
	 * Drops both stored category ids; any exception from the preference helper is printed and
	 * ignored.
	 */
	public void clearCacheUserData() {
		try {
			spUtil.removeData("cat_id");
			spUtil.removeData("cat_id2");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_in);
		spUtil = new SharePreferenceUtil(LoginActivity.this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id_2 = spUtil.getData("cat_id2");
		Intent intent = getIntent();
		quit = intent.getStringExtra("quit");
		mvc = spUtil.getData("version");
		offline = intent.getIntExtra("offline", 0);
		mShareAPI = UMShareAPI.get(this);
		// 关闭友盟SDK的日志输出
		Log.LOG = false;
		try {
			mvc = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode
					+ "";
			spUtil.addStringData("version", mvc + "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		initView();

	}

	/**
	 * 隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by a child view end up here. With a focused view, the keyboard is
		// hidden and hideSoftInputFromWindow's boolean becomes the touch result; with no focus,
		// the default handling applies.
		View view = getCurrentFocus();
		boolean ret = false;
		if (view != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			ret = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		} else {
			ret = super.onTouchEvent(event);
		}

		return ret;

	}

	private void initView() {
		edtName = (EditText) findViewById(R.id.edt_login_phon);
		edtPassword = (EditText) findViewById(R.id.edt_login_password);

		// Pre-fill happens only when offline is 1 and a phone number is saved; the password comes
		// from the same preference file.
		if (offline == 1) {

			if (StringUtils.isNotEmpty(spUtil.getData("user_tel"))) {
				edtName.setText(spUtil.getData("user_tel"));
				edtPassword.setText(spUtil.getData("user_pass"));
			}

		}

		btnLogin = (Button) findViewById(R.id.btn_login);

		tvRegist = (TextView) findViewById(R.id.tv_login_regist);
		tvVisitor = (TextView) findViewById(R.id.tv_login_visitor);
		tvVisitor.setVisibility(View.VISIBLE);
		tvForget = (TextView) findViewById(R.id.tv_forget_user_password);


		ll_Third_Login = (LinearLayout) findViewById(R.id.ll_third_login);
		ll_Third_Login.setVisibility(View.INVISIBLE);
		imgQQLogin = (ImageView) findViewById(R.id.img_login_qq);
		imgWeiXin = (ImageView) findViewById(R.id.img_login_weixin);
		imgXinLang = (ImageView) findViewById(R.id.img_login_xinlang);
		imgRenRen = (ImageView) findViewById(R.id.img_login_renren);
		rl_QQ_Login = (RelativeLayout) findViewById(R.id.rl_login_qq);
		rl_WeiXin = (RelativeLayout) findViewById(R.id.rl_login_weixin);
		rl_XinLang = (RelativeLayout) findViewById(R.id.rl_login_xinlang);
		rl_RenRen = (RelativeLayout) findViewById(R.id.rl_login_renren);

		img_Login_Yatibang = (ImageView) findViewById(R.id.img_login_yatibang);

		view_telephone = findViewById(R.id.view_telephone);
		view_password = findViewById(R.id.view_password);

		// 添加事件
		rl_QQ_Login.setOnClickListener(this);
		rl_WeiXin.setOnClickListener(this);
		rl_XinLang.setOnClickListener(this);
		rl_RenRen.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		imgWeiXin.setOnClickListener(this);
		imgQQLogin.setOnClickListener(this);
		imgXinLang.setOnClickListener(this);
		imgRenRen.setOnClickListener(this);
		tvVisitor.setOnClickListener(this);

		tvForget.setOnClickListener(this);
		tvRegist.setOnClickListener(this);
		// Clicks on the two fields are routed to onClick only to recolor the underline views.
		edtName.setOnClickListener(this);
		edtPassword.setOnClickListener(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Runs the guest login on an AsyncTask. onPreExecute shows a loading dialog on the UI thread;
	 * doInBackground posts the device id and returns the parsed response, or null on any
	 * exception; onPostExecute stores the guest session or shows a failure toast. On API 23+ the
	 * phone-state permission must already be granted, which onClick and onRequestPermissionsResult
	 * check before calling here.
	 */
	private void loginAsGuest() {
		try {
			AsyncTask<Void, Void, GuestLoginResponse> loginTask = new AsyncTask<Void, Void, GuestLoginResponse>() {
				Dialog pd = null;

				@Override
				protected void onPreExecute() {
					pd = Utils.createLoadingDialog(LoginActivity.this, "登录中...");
					pd.show();
					super.onPreExecute();
				}

				@Override
				protected GuestLoginResponse doInBackground(Void... taskparams) {
					GuestLoginResponse resp = null;
					try {
						Http http = new Http();
						TelephonyManager tm = (TelephonyManager) LoginActivity.this.getSystemService(Context.TELEPHONY_SERVICE);//手机唯一设备标识
						// getDeviceId needs READ_PHONE_STATE; a SecurityException, or any network
						// or parse error, lands in the catch below, so resp stays null and
						// onPostExecute shows the failure toast.
						String deviceid = tm.getDeviceId();//获取智能设备唯一编号


						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("imei", deviceid));
						params.add(new BasicNameValuePair("shadow_id", PublicFinals.shadow_id + ""));
						Utils.Log("游客登录 IMEI：", deviceid, PublicFinals.LOG);
						String respjson = http.doPost(PublicFinals.URL_LOGIN_AS_GUEST, params);
						// With excludeFieldsWithoutExposeAnnotation, only fields marked @Expose in
						// GuestLoginResponse are filled from the JSON.
						Gson gs = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
						resp = gs.fromJson(respjson, GuestLoginResponse.class);
						Utils.Log_i(PublicFinals.LOG, "游客登录数据", "+++" + resp.toString());
					} catch (Exception e) {
						LoggerUtils.logError("验证游客身份信息错误", e);
					}
					return resp;
				}

				@Override
				protected void onPostExecute(GuestLoginResponse result) {
					pd.dismiss();
					// All three checks are needed before getData() is dereferenced: a null result,
					// a non-200 status or a missing data block each fall through to the failure
					// toast.
					if (!(result == null) && result.getStatus() == 200 && !(result.getData() == null)) {
						// Recreated from the application context if the activity's helper is gone.
						if (spUtil == null) {
							spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
						}

						// The uid is removed and then re-added, so the previous user's value is
						// replaced; the avatar keys follow the same pattern, while the nickname is
						// fixed.
						spUtil.removeData("user_uid");
						spUtil.addStringData("user_uid", result.getData().getUid());
						spUtil.addStringData("user_role", "role_guest");
						spUtil.addStringData("user_nickname", "游客");
						spUtil.removeData("user_avatar");
						spUtil.removeData("user_avatar_name");
						spUtil.addStringData("user_avatar", result.getData().getAvatar());
						spUtil.addStringData("user_token",  result.getData().getToken());

						Utils.Log_i(PublicFinals.LOG,"第二个","111");
						Intent mIntentFreeLogin = new Intent(LoginActivity.this, MainActivity.class);
						startActivity(mIntentFreeLogin);
						// Finishing removes the login screen from the back stack, so Back from
						// MainActivity does not return here.
						LoginActivity.this.finish();

					} else {
						Toast.makeText(LoginActivity.this, "使用游客登录失败!", Toast.LENGTH_LONG).show();
					}
				}
			};
			loginTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// platform stays null unless a third-party case picks one; only then is authorization
		// started after the switch.
		Intent intent;
		SHARE_MEDIA platform = null;

		switch (v.getId()) {
		case R.id.title_name_textview:
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			LoginActivity.this.finish();
			break;
		case R.id.edt_login_phon:
			// Highlights the underline of the tapped field and greys the other.
			view_telephone.setBackgroundColor(getResources().getColor(
					R.color.secret_green));
			view_password.setBackgroundColor(getResources().getColor(
					R.color.text_task_grey));
			break;
		case R.id.edt_login_password:
			view_telephone.setBackgroundColor(getResources().getColor(
					R.color.text_task_grey));
			view_password.setBackgroundColor(getResources().getColor(
					R.color.secret_green));
			break;

		case R.id.btn_login:
			// getText validates the input and fills phoneNum and passWord, which loginPost reads,
			// so it must run first.
			if (getText()) {
				loginPost();
			}
			break;
		case R.id.tv_forget_user_password:
			Intent mIntentForgetPassWord = new Intent(LoginActivity.this, FindPassWordActivity.class);

			startActivity(mIntentForgetPassWord);
			break;
		case R.id.tv_login_visitor:
			// A connection is required first. If mayRequestPhoneState has just asked for the
			// permission, the method returns, and onRequestPermissionsResult resumes the guest
			// login once the user answers.
			if (NetworkState.isNetworkConnected(LoginActivity.this)) {
				if (mayRequestPhoneState()) {
					loginAsGuest();
				} else {
					return;
				}

			} else {
				Toast("网络未连接，请检查网络设置");
			}
			break;
		case R.id.tv_login_regist:
			// Clears the stored location, categories and phone number before handing over to
			// RegisterActivity and finishing.
			spUtil.removeData("user_city");
			spUtil.removeData("user_provience");
			spUtil.removeData("cat_id");
			spUtil.removeData("cat_id");
			spUtil.removeData("cat_id2");
			spUtil.removeData("user_tel");

			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			LoginActivity.this.finish();

			break;
		case R.id.rl_login_qq:
			if (NetworkState.isNetworkConnected(LoginActivity.this)) {

				// Each third-party case needs a connection, sets ThirdName (sent later as "from")
				// and stores a platform code: 1 for QQ, 2 for WEIXIN, 3 for SINA, 4 for RENREN.
				ThirdName = "QQ";
				platform = SHARE_MEDIA.QQ;
				spUtil.addStringData(SharePreferenceUtil.platform, "1");
			} else {
				Toast("网络未连接，请检查网络设置");
			}
			break;


		case R.id.rl_login_weixin:
			if (NetworkState.isNetworkConnected(LoginActivity.this)) {
				ThirdName = "Weixin";
				// If the app is not installed, platform stays null, so no authorization is
				// requested and only a toast appears.
				boolean mIsWXAppInstalled = this.msgAPI.isWXAppInstalled();
				if (mIsWXAppInstalled) {
					platform = SHARE_MEDIA.WEIXIN;
					spUtil.addStringData(SharePreferenceUtil.platform, "2");
				} else {
					Toast.makeText(this, "未检测到微信客户端，无法调起微信登录",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast("网络未连接，请检查网络设置");
			}
			break;
		case R.id.rl_login_xinlang:
			// 新浪微博
			if (NetworkState.isNetworkConnected(LoginActivity.this)) {
				ThirdName = "Weibo";
				platform = SHARE_MEDIA.SINA;
				spUtil.addStringData(SharePreferenceUtil.platform, "3");
			} else {
				Toast("网络未连接，请检查网络设置");
			}
			break;
		case R.id.rl_login_renren:
			if (NetworkState.isNetworkConnected(LoginActivity.this)) {
				ThirdName = "Renren";
				platform = SHARE_MEDIA.RENREN;
				spUtil.addStringData(SharePreferenceUtil.platform, "4");
				Utils.Log("登录成功数据点击" + platform, "++platform", PublicFinals.LOG);

			} else {
				Toast("网络未连接，请检查网络设置");
			}
			break;



		default:
			break;
		}
		if (platform != null) {
			// The profile comes back asynchronously to umAuthListener, which reads ThirdName, so
			// ThirdName must be assigned before this call.
			mShareAPI.getPlatformInfo(this, platform, umAuthListener);
		}
		Utils.Log("登录成功数据执行完" + platform, "++platform", PublicFinals.LOG);

	}
	/**
	 * Request code matched in onRequestPermissionsResult to resume the guest login.
	 */
	private static final int REQUEST_PHONE_STATE_PERMISSION = 1;
	/**
	 * Returns true when the device is below API 23 or READ_PHONE_STATE is already granted.
	 * Otherwise it asks for the permission and returns false, so the caller waits for
	 * onRequestPermissionsResult. Both rationale branches make the same request, so no explanation
	 * is shown before the system prompt.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean mayRequestPhoneState() {
		boolean mayRequestPhoneState = true;
		Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT+"***"+Build.VERSION_CODES.M);
		if (Build.VERSION.SDK_INT >= 23&&checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
				requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_PERMISSION);
			} else {
				requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_PERMISSION);
			}
			mayRequestPhoneState = false;
		}
		return mayRequestPhoneState;
	}
	/**
	 * A cancelled request gives an empty grantResults, which fails the length check and shows the
	 * help dialog just like a denial; only a single granted result starts loginAsGuest.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		Utils.Log_i(PublicFinals.LOG,"TAG","onRequestPermissionsResult");
		switch (requestCode) {
		   case REQUEST_PHONE_STATE_PERMISSION: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				loginAsGuest();
			} else {
				showHelperDialog();
			}
			return;
		   }
		}

	}
	/**
	 * Offers two ways out after a denied permission: "设置" opens this app's system details page,
	 * built from a package: URI, and "取消" finishes the activity.
	 */
	private void showHelperDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限。请点击“设置”—“权限”，打开所需权限");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}



	// 友盟调取平台信息

	/**
	 * 授权回调。授权成功后用取到的用户信息进行第三方登录
	 */

	private UMAuthListener umAuthListener = new UMAuthListener() {
		// onComplete with null data does nothing. WEIXIN users are identified by "unionid" and
		// other platforms by "uid"; screen_name becomes the nickname, or an empty string if
		// absent. The id is kept in thirdid and sent with ThirdName to thirdloginPost. The success
		// toast appears before the server login, which may still fail.
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
							   Map<String, String> data) {
			Utils.Log("登录成功数据点击222" + platform, "++platform", PublicFinals.LOG);
			if (data != null) {

				Utils.Log_i(PublicFinals.LOG, "登录成功数据", "++" + data.toString()
						+ "+++");
				if(platform == SHARE_MEDIA.WEIXIN){
					uid = data.get("unionid");
				}else{
					uid = data.get("uid");
				}


				if (StringUtils.isNotEmpty(data.get("screen_name"))) {
					u_name = data.get("screen_name").toString();
				} else {
					u_name = "";
				}
				thirdid = uid;

				Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT)
						.show();
				Utils.Log_i(PublicFinals.LOG, "登录成功数据", "--" + data.toString()
						+ "");
				thirdloginPost(ThirdName, uid, u_name);
			}

		}

		// Authorization errors are ignored, so the user gets no message.
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * Builds a GET URL from the current token and category ids and passes a successful body to
	 * operationTimeStampJSON; a failure only shows a toast.
	 */
	private void getLittleRed() {
		StringBuffer url = new StringBuffer();

		url.append(PublicFinals.WEB_IP + "read/getPrompt");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		Utils.Log("小红点的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

						// 网络异常
						Toast.makeText(LoginActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();

					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {

						Utils.Log("onLoading", total + "_",
								PublicFinals.LOG);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "有没有模块数据+++",
								str + "");

						operationTimeStampJSON(str);

					}
				});
	}

	/**
	 * Parses the server's per-section update times and saves each under its per-user key. It then
	 * sets the red flags by comparing each new time with the last acknowledged "old" one, storing
	 * the new time as acknowledged when a flag turns on. Example for active: old empty and new
	 * "1500" gives redActive true, and old becomes 1500; a later "1500" gives false; "1600" gives
	 * true, and old becomes 1600. When old is empty and new is 0 or less, the flag keeps its
	 * previous value.
	 */
	protected void operationTimeStampJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "时间戳", result + "---");
		// Empty or null bodies are skipped, and a non-200 status saves nothing.
		if (StringUtils.isNotEmpty(result)) {
			Gson gson = new Gson();
			LittleRedPoint timeStamp;
			try {
				JSONObject jobg = new JSONObject(result);

				if (jobg.getInt("status") == 200) {
					// 模块的时间戳
					timeStamp = gson.fromJson(jobg.getJSONObject("data")
							.getString("list"), LittleRedPoint.class);

					// 保存时间戳
					spUtil.addStringData(cat_id + cat_id_2 + spUtil.getData("user_uid") + pay_updatetime,
									timeStamp.getPay_updatetime());
					spUtil.addStringData(cat_id + cat_id_2 + spUtil.getData("user_uid") + ti_updatetime,
									timeStamp.getTi_updatetime());
					spUtil.addStringData(cat_id + cat_id_2 + spUtil.getData("user_uid") + active_updatetime,
									timeStamp.getActive_updatetime());
					spUtil.addStringData(cat_id + cat_id_2 + spUtil.getData("user_uid") + topexam_updatetime,
									timeStamp.getTopexam_updatetime());
					spUtil.addStringData(cat_id + cat_id_2 + spUtil.getData("user_uid") + wrong_updatetime,
									timeStamp.getWrong_updatetime());
					spUtil.addStringData(cat_id + cat_id_2 + spUtil.getData("user_uid") + charpter_updatetime,
									timeStamp.getCharpter_updatetime());

					// No comparison happens without a first-level category, so every flag keeps
					// its last value in that case.
					if (!cat_id.equals("")) {
						// 判断时间戳，来（显示或者隐藏）小红点
						newActiveTimeStamp = spUtil.getData(cat_id
										+ cat_id_2
										+ spUtil.getData("user_uid")
										+ active_updatetime);
						oldActiveTimeStamp = spUtil.getData(cat_id
										+ cat_id_2
										+ spUtil.getData("user_uid")
										+ "oldActiveTimeStamp"
										+ active_updatetime);
						newZhenTimeStamp = spUtil.getData(cat_id + cat_id_2
										+ spUtil.getData("user_uid")
										+ ti_updatetime);
						oldZhenTimeStamp = spUtil.getData(cat_id
										+ cat_id_2
										+ spUtil.getData("user_uid")
										+ "oldZhenTimeStamp" + ti_updatetime);

						newModuleTimeStamp = spUtil.getData(cat_id
										+ cat_id_2
										+ spUtil.getData("user_uid")
										+ charpter_updatetime);
						oldModuleTimeStamp = spUtil.getData(cat_id
										+ cat_id_2
										+ spUtil.getData("user_uid")
										+ "oldModuleTimeStamp" + charpter_updatetime);
						newWrongTimeStamp = spUtil.getData(cat_id
										+ cat_id_2
										+ spUtil.getData("user_uid")
										+ wrong_updatetime);
						oldWrongTimeStamp = spUtil.getData(cat_id
										+ cat_id_2
										+ spUtil.getData("user_uid")
										+ "oldWrongTimeStamp" + wrong_updatetime);
						newExamTimeStamp = spUtil.getData(cat_id + cat_id_2
										+ spUtil.getData("user_uid")
										+ topexam_updatetime);
						oldExamTimeStamp = spUtil.getData(cat_id + cat_id_2
										+ spUtil.getData("user_uid")
										+ "oldExamTimeStamp" + "exam_updatetime");
						newPayTimeStamp = spUtil.getData(cat_id + cat_id_2
										+ spUtil.getData("user_uid")
										+ pay_updatetime);
						oldPayTimeStamp = spUtil.getData(cat_id + cat_id_2
										+ spUtil.getData("user_uid")
										+ "oldPayTimeStamp" + pay_updatetime);
						// 旧的时间戳为空时，只要新的时间戳大于0就显示小红点，并记录新的时间戳
						if (oldActiveTimeStamp == null|| oldActiveTimeStamp.equals("")) {

							Utils.Log_i(PublicFinals.LOG, "oldActiveTimeStamp",
									oldActiveTimeStamp + "--------" + newActiveTimeStamp);
							if (Long.parseLong(newActiveTimeStamp) > 0) {
								redActive = true;
								spUtil.addStringData(cat_id + cat_id_2
												+ spUtil.getData("user_uid")
												+ "oldActiveTimeStamp" + active_updatetime,
										newActiveTimeStamp);
							}
						} else {

							Utils.Log_i(PublicFinals.LOG, "oldActiveTimeStamp+++",
									oldActiveTimeStamp + "--------"+ newActiveTimeStamp);
							// Both times are parsed as long, so they must be numeric strings. The
							// comparison is numeric: "999" is less than "1000" here, although the
							// strings would sort the other way.
							if (Long.parseLong(newActiveTimeStamp) > Long.parseLong(oldActiveTimeStamp)) {
								redActive = true;
								spUtil.addStringData(cat_id + cat_id_2
												+ spUtil.getData("user_uid")
												+ "oldActiveTimeStamp" + active_updatetime,
										newActiveTimeStamp);
							} else {
								redActive = false;
							}

						}
						if (oldZhenTimeStamp == null|| oldZhenTimeStamp.equals("")) {
							Utils.Log_i(PublicFinals.LOG, "oldZhenTimeStamp",
									oldZhenTimeStamp + "--------"+ newZhenTimeStamp);
							if (Long.parseLong(newZhenTimeStamp) > 0) {

								redTi = true;
								spUtil.addStringData(cat_id + cat_id_2
												+ spUtil.getData("user_uid")
												+ "oldZhenTimeStamp" + ti_updatetime,
										newZhenTimeStamp);
							}
						} else {

							Utils.Log_i(PublicFinals.LOG, "oldZhenTimeStamp+++",
									oldZhenTimeStamp + "--------"+ newZhenTimeStamp);
							if (Long.parseLong(newZhenTimeStamp) > Long.parseLong(oldZhenTimeStamp)) {
								redTi = true;
								spUtil.addStringData(cat_id + cat_id_2
												+ spUtil.getData("user_uid")
												+ "oldZhenTimeStamp" + ti_updatetime,
										newZhenTimeStamp);
							} else {
								redTi = false;
							}

						}
						if (oldModuleTimeStamp == null|| oldModuleTimeStamp.equals("")) {

							Utils.Log_i(PublicFinals.LOG, "oldModuleTimeStamp",
									oldModuleTimeStamp + "--------"+ newModuleTimeStamp);
							if (Long.parseLong(newModuleTimeStamp) > 0) {

								redModule = true;
								spUtil.addStringData(cat_id + cat_id_2
												+ spUtil.getData("user_uid")
												+ "oldModuleTimeStamp" + "module_updatetime",
										newModuleTimeStamp);
							}
						} else {

							Utils.Log_i(PublicFinals.LOG, "oldModuleTimeStamp+++",
									oldModuleTimeStamp + "--------"+ newModuleTimeStamp);
							if (Long.parseLong(newModuleTimeStamp) > Long.parseLong(oldModuleTimeStamp)) {
								redModule = true;
								spUtil.addStringData(cat_id + cat_id_2
												+ spUtil.getData("user_uid")
												+ "oldModuleTimeStamp" + "module_updatetime",
										newModuleTimeStamp);
							} else {
								redModule = false;
							}

						}
						if (oldWrongTimeStamp == null|| oldWrongTimeStamp.equals("")) {

							Utils.Log_i(PublicFinals.LOG, "oldWrongTimeStamp",
									oldWrongTimeStamp + "--------"+ newWrongTimeStamp);
							if (Long.parseLong(newWrongTimeStamp) > 0) {

								redWrong = true;
								spUtil.addStringData(cat_id + cat_id_2
												+ spUtil.getData("user_uid")
												+ "oldWrongTimeStamp" + wrong_updatetime,
										newWrongTimeStamp);
							}
						} else {

							Utils.Log_i(PublicFinals.LOG, "oldWrongTimeStamp+++",
									oldWrongTimeStamp + "--------"+ newWrongTimeStamp);
							if (Long.parseLong(newWrongTimeStamp) > Long.parseLong(oldWrongTimeStamp)) {
								redWrong = true;
								spUtil.addStringData(cat_id + cat_id_2
												+ spUtil.getData("user_uid")
												+ "oldWrongTimeStamp" + wrong_updatetime,
										newWrongTimeStamp);
							} else {
								redWrong = false;
							}

						}
						if (oldExamTimeStamp == null|| oldExamTimeStamp.equals("")) {

							Utils.Log_i(PublicFinals.LOG, "oldExamTimeStamp",
									oldExamTimeStamp + "--------"+ newExamTimeStamp);
							if (Long.parseLong(newExamTimeStamp) > 0) {

								redExam = true;
								spUtil.addStringData(cat_id + cat_id_2
												+ spUtil.getData("user_uid")
												+ "oldExamTimeStamp" + "exam_updatetime",
										newExamTimeStamp);
							}
						} else {

							Utils.Log_i(PublicFinals.LOG, "oldExamTimeStamp+++",
									oldExamTimeStamp + "--------"
											+ newExamTimeStamp);
							if (Long.parseLong(newExamTimeStamp) > Long.parseLong(oldExamTimeStamp)) {
								redExam = true;
								spUtil.addStringData(cat_id + cat_id_2
												+ spUtil.getData("user_uid")
												+ "oldExamTimeStamp" + "exam_updatetime",
										newExamTimeStamp);
							} else {
								redExam = false;
							}

						}
						if (oldPayTimeStamp == null|| oldPayTimeStamp.equals("")) {

							Utils.Log_i(PublicFinals.LOG, "oldPayTimeStamp",
									oldPayTimeStamp + "--------"+ newPayTimeStamp);
							if (Long.parseLong(newPayTimeStamp) > 0) {

								redPay = true;
								spUtil.addStringData(cat_id + cat_id_2
												+ spUtil.getData("user_uid")
												+ "oldPayTimeStamp" + "pay_updatetime",
										newPayTimeStamp);
							}
						} else {

							Utils.Log_i(PublicFinals.LOG, "oldPayTimeStamp+++",
									oldPayTimeStamp + "--------"+ newPayTimeStamp);
							if (Long.parseLong(newPayTimeStamp) > Long.parseLong(oldPayTimeStamp)) {
								redPay = true;
								spUtil.addStringData(cat_id + cat_id_2
												+ spUtil.getData("user_uid")
												+ "oldPayTimeStamp" + "pay_updatetime",
										newPayTimeStamp);
							} else {
								redPay = false;
							}

						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Persists the logged-in profile. It recreates spUtil from the application context, clears and
	 * rewrites the profile, category, share and contact keys, and copies phone, password and login
	 * kind into the separate "tel_pass" file. It then dismisses PD if a phone login created it and
	 * opens MainActivity with the "is_bind" and "thirdid" extras.
	 */
	private void addSP(LoginOpt_Modle rm) {

		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		Utils.Log("u.nick", rm.getNickname(), PublicFinals.LOG);
		Utils.Log("u.reg_type", "+" + rm.getReg_type(), PublicFinals.LOG);
		Utils.Log("u.tel", "+++" + rm.getTel(), PublicFinals.LOG);
		Utils.Log("u.token", "+++", PublicFinals.LOG);
		Utils.Log("u.uid", "+++" + rm.getUid(), PublicFinals.LOG);
		Utils.Log("u.avatar", "+++" + rm.getAvatar(), PublicFinals.LOG);
		Utils.Log("u.avatar.name", "+++" + rm.getAvatar_name(),PublicFinals.LOG);

		spUtil.removeData("user_avatar");
		spUtil.removeData("user_avatar_name");
		spUtil.removeData("user_nickname");
		spUtil.removeData("user_tel");

		spUtil.addStringData("user_level", rm.getLevel());
		spUtil.addStringData("auto_third", this.auto_third);

		spUtil.addStringData("user_avatar_name" ,rm.getAvatar_name());
		spUtil.addStringData("user_avatar" ,rm.getAvatar());
		spUtil.addStringData("user_nickname" ,rm.getNickname());
		spUtil.addStringData("user_reg_type" ,rm.getReg_type());
		spUtil.addStringData("user_tel" ,rm.getTel());
		// The stored password is the field's current text at the time addSP runs, whichever login
		// path led here.
		spUtil.addStringData("user_pass" ,edtPassword.getText().toString());
		spUtil.addStringData("user_token" ,rm.getToken());
		spUtil.addStringData("user_note" ,rm.getNote());

		spUtil.addStringData("auto",this.modification + "");
		spUtil.addStringData("user_pid" ,rm.getProvince_id() );
		spUtil.addStringData("user_cid" ,rm.getCity_id() );
		spUtil.addStringData("cat_id" , rm.getCat_id());
		spUtil.addStringData("cat_name" , rm.getCat_name());
		spUtil.addStringData("cat_id2" , rm.getCat_id_2());
		spUtil.addStringData("cat_name2" , rm.getCat_name_2());
		spUtil.addStringData("user_provience" , rm.getProvince());
		spUtil.addStringData("user_city" , rm.getCity());

		spUtil.addStringData("incode" , rm.getIncode());
		spUtil.addStringData("user_incode_tip" , rm.getIncode_tip());
		spUtil.addStringData("share_title" , rm.getShare_title());
		spUtil.addStringData("share_text" , rm.getShare_text());
		spUtil.addStringData("share_qrcode" , rm.getShare_qrcode());
		spUtil.addStringData("y_code" , rm.getY_code());
		spUtil.addStringData("share_url" , rm.getShare_url());
		spUtil.addStringData(spUtil.listen_status , rm.getListen_status());
		spUtil.addStringData(spUtil.welcome , rm.getWelcome());

		Utils.Log("手机号看看有吗", rm.getTel() + "+++", PublicFinals.LOG);
		SharedPreferences spf = getSharedPreferences("tel_pass",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editors = spf.edit();
		editors.putString("tel___number", rm.getTel());
		editors.putString("tel___password", edtPassword.getText().toString());
		editors.putString("tel___auto", this.modification + "");
		// commit writes synchronously, so the saved credentials are on disk before MainActivity
		// starts.
		editors.commit();
		// user_uid is written only after the other keys; remove-then-add replaces any previous
		// user's id.
		spUtil.removeData("user_uid");
		spUtil.addStringData("user_uid" , rm.getUid());

		spUtil.removeData("qq_num");
		spUtil.removeData("weixin_num");
		spUtil.removeData("qq_info");
		spUtil.removeData("qq_occu_info");
		spUtil.addStringData("qq_num", rm.getQq());
		spUtil.addStringData("weixin_num", rm.getWeixin());
		spUtil.addStringData("qq_info", rm.getTitle());
		spUtil.addStringData("qq_occu_info", rm.getTitle_bottom());

		Utils.Log_i(PublicFinals.LOG, "登陆cat_id", "***"+ spUtil.getData("cat_id"));
		if (spUtil.getData("user_tel").equals("13000000000")) {
			PublicFinals.LOG = 1;
		}
		if (loginDismiss) {
			PD.dismiss();
		}
		// A second-level category other than "0" triggers the badge-count request first. That
		// request is asynchronous, so its result is stored and broadcast after MainActivity has
		// started. Both branches otherwise start MainActivity with the same extras.
		if (StringUtils.isNotEmpty(rm.getCat_id_2()) && (!rm.getCat_id_2().equals("0"))) {


			getLittleRedModify();

			Utils.Log_i(PublicFinals.LOG,"第1个","111");
			Intent i = new Intent(LoginActivity.this, MainActivity.class);

			i.putExtra("is_bind", rm.getIs_bind());
			i.putExtra("thirdid", thirdid);

			startActivity(i);
			LoginActivity.this.finish();



		} else {
			Utils.Log_i(PublicFinals.LOG,"第三个","111");
			Intent i = new Intent(LoginActivity.this, MainActivity.class);

			i.putExtra("thirdid", thirdid);
			i.putExtra("is_bind", rm.getIs_bind());
			startActivity(i);

			LoginActivity.this.finish();

		}

	}

	/**
	 * 刷新修改模块小红点的数量
	 */
	private void getLittleRedModify() {
		// Sends token, categories, device, stored version and release as a GET request and hands a
		// successful body to operationLittleRed; a failure only shows a toast.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "active/getLittleRed");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device="+ PublicFinals.device);
		url.append("&ver="+ spUtil.getData("version"));
		url.append("&release="+ PublicFinals.release);
		Utils.Log("新版小红点url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

						// 网络异常
						Toast.makeText(LoginActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();

					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {

						Utils.Log("onLoading", total + "_",PublicFinals.LOG);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {


						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "有没有小红点数据+++", str + "");
						operationLittleRed(str);
					}
				});
	}

	/**
	 * On status 200, stores nine badge counts as ints, sets the launcher badge to half plus mine
	 * (for example 2 + 3 = 5), and broadcasts "modify_tabs_little_red" so registered receivers can
	 * refresh. Any other status, or a JSON error, leaves the stored counts as they were.
	 */
	private void operationLittleRed(String result) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);

			if (jobg.getInt("status") == 200) {
				 JSONObject data=jobg.getJSONObject("data");
				Little_Red_Modify_Modle little_Red_Count = gson.fromJson(data.toString(), Little_Red_Modify_Modle.class);
				spUtil.addIntData(spUtil.little_red_video, little_Red_Count.getVideo_count());
				spUtil.addIntData(spUtil.little_red_vip, little_Red_Count.getVip_count());
				spUtil.addIntData(spUtil.little_red_order, little_Red_Count.getOrder_count());
				spUtil.addIntData(spUtil.little_red_card, little_Red_Count.getCard_count());
				spUtil.addIntData(spUtil.little_red_last, little_Red_Count.getLast_count());
				spUtil.addIntData(spUtil.little_red_test, little_Red_Count.getTest_count());
				spUtil.addIntData(spUtil.little_red_message, little_Red_Count.getMessage_count());
				spUtil.addIntData(spUtil.little_red_half, little_Red_Count.getHalf_count());
				spUtil.addIntData(spUtil.little_red_mine, little_Red_Count.getMine_count());
				PublicMethod.setLogoBadge(LoginActivity.this, little_Red_Count.getHalf_count() + little_Red_Count.getMine_count());
				Intent notify_change = new Intent();
				notify_change.setAction("modify_tabs_little_red");
				sendBroadcast(notify_change);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private boolean checkUpdate() {

		return false;
	}

	// 校验输入的手机号和密码
	private boolean getText() {
		// Validation checks length only: after trimming the ends, the number must be exactly 11
		// characters, so "138 0013 8000" (13 characters) fails while any 11 characters pass. The
		// password must be non-empty after trimming, and the trimmed form is what gets sent.
		// Returns true only when both checks pass; the first failing check shows its toast.
		boolean flag = false;

		phoneNum = edtName.getText().toString().trim(); // 手机
		boolean istel = phoneNum.length() == 11; // 手机
		if (!istel) {
			Toast("请输入正确的手机号！");
		} else {
			if (!edtPassword.getText().toString().trim().equals("")) {
				passWord = edtPassword.getText().toString().trim();

				Utils.Log("登陆，用户名密码：", phoneNum + "_", PublicFinals.LOG);
				flag = true;
			} else {
				Toast("请输入密码！");
			}

		}
		return flag;

	}

	/**
	 * Shows a non-cancelable progress dialog and sets loginDismiss before the request, then posts
	 * tel, password and client info on a new thread. The response body goes to operationLoginData;
	 * a failure dismisses the dialog and shows a toast. modification is set to "2" so addSP
	 * records a phone login.
	 */
	private void loginPost() {
		Utils.Log("登录链接：", PublicFinals.URL_Login + "++11111111111111",
				PublicFinals.LOG);

		modification = "2";
		PD = ProgressDialog.show(LoginActivity.this, "加载中。。。", "", true,
				false);
		PD.setCancelable(false);
		PD.setContentView(R.layout.pb_dialog);
		PD.show();
		loginDismiss = true;
		Http http = new Http();
		Utils.Log("登录链接：", PublicFinals.URL_Login + "++22222222222222",
				PublicFinals.LOG);

		new Thread(new Runnable() {

			@Override
			public void run() {

				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();

				params.addBodyParameter("tel", phoneNum);
				params.addBodyParameter("password", passWord);
				params.addBodyParameter("encryption", "1");
				// Adding "" turns each value into a string for addBodyParameter.
				params.addBodyParameter("device", PublicFinals.device
						+ "" + "");
				params.addBodyParameter("ver", mvc + "" + "");
				params.addBodyParameter("release", PublicFinals.release
						+ "" + "");
				// shadow_id goes on the query string, while every other field is in the form body.
				params.addQueryStringParameter("shadow_id", PublicFinals.shadow_id
						+ "" + "");
				Utils.Log("登陆，用户名密码：", "+++" + params.toString(),PublicFinals.LOG);
				http.send(HttpRequest.HttpMethod.POST, PublicFinals.URL_Login, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String str = responseInfo.result;
								Utils.Log_i(PublicFinals.LOG, "登录数据", "+++"
										+ str);
								operationLoginData(str);

							}

							@Override
							public void onFailure(HttpException e, String s) {
								if (loginDismiss) {
									PD.dismiss();
								}
								Toast.makeText(LoginActivity.this, "网络异常请检查网络",
										Toast.LENGTH_SHORT).show();
							}
						});

			}
		}).start();

	}

	/**
	 * Shared by phone and third-party login. Status 200 deserializes "data" into LoginOpt_Modle,
	 * marks the role normal and calls addSP. Status 500 dismisses the dialog and reports bad
	 * credentials. Other statuses do nothing, and a JSON error only dismisses the dialog.
	 */
	private void operationLoginData(String str) {
		try {
			JSONObject jobg = new JSONObject(str);

			if (jobg.getInt("status") == 200) {
				String data = jobg.getString("data");
				LoginOpt_Modle json = gson.fromJson(data, LoginOpt_Modle.class);
				spUtil.addStringData("user_role", "role_normal");
				Toast("登录成功");
				addSP(json);
			} else if (jobg.getInt("status") == 500) {
				// 密码错误
				if (loginDismiss) {
					PD.dismiss();
				}
				Toast("账号密码输入错误，请检查重新输入");
			}

		} catch (JSONException e) {
			if (loginDismiss) {
				PD.dismiss();
			}
			e.printStackTrace();
		}
	}

	// 第三方登陆
	private String ThirdName = "";

	/**
	 * Posts the platform name, platform id and nickname to the bind login URL on a new thread,
	 * with the same client fields as loginPost, and routes the body to operationLoginData. It
	 * shows no progress dialog; modification "3" tells addSP this was a third-party login.
	 */
	private void thirdloginPost(final String ThirdName, final String id,
								final String name) {

		modification = "3";

		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("from", ThirdName);
				params.addBodyParameter("thirdid", id);
				params.addBodyParameter("nickname", name);
				params.addBodyParameter("encryption", "1");
				params.addBodyParameter("device", PublicFinals.device
						+ "" + "");
				params.addBodyParameter("ver", mvc + "" + "");
				params.addBodyParameter("release", PublicFinals.release
						+ "" + "");
				params.addQueryStringParameter("shadow_id",PublicFinals.shadow_id + "" + "");
				Utils.Log("登陆，用户名密码：", "+++" + params.toString(),PublicFinals.LOG);

				http.send(HttpRequest.HttpMethod.POST, PublicFinals.BindURL_Login, params,
						new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "登录数据", "+++"
								+ str);
						operationLoginData(str);

					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(LoginActivity.this, "网络异常请检查网络",Toast.LENGTH_SHORT).show();
					}
				});

			}
		}).start();

	}

	/**
	 * Wraps a code and text into a Message for Handler; code 999 shows the text as a toast.
	 */
	private void sendMessage(int num, String str) {
		Message mes = new Message();
		mes.what = num;
		mes.obj = str;
		Handler.sendMessage(mes);
	}

	/**
	 * Shows a centered short toast built from the application context; the method shares its name
	 * with the Toast class, but calls with one String resolve here.
	 */
	private void Toast(String str) {
		Toast toast = Toast.makeText(getApplicationContext(), str,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * MobclickAgent.onResume and onPause are paired so the analytics session covers the time this
	 * screen is visible.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 事件监听
	private long mExitTime;
	/**
	 * Read from the "quit" intent extra in onCreate.
	 */
	private String quit;
	/**
	 * Counts every key event that reaches dispatchKeyEvent, down and up alike; its parity decides
	 * the double-back exit.
	 */
	private int keyCodeBackCount;

	/**
	 * Each Back press arrives as a down and an up event, and each raises the counter. First press:
	 * down makes it 1 and more than 2 s have passed since mExitTime, so the hint toast shows; up
	 * makes it 2, which is even, so mExitTime resets. A second press within 2 s: down makes it 3,
	 * odd and recent, so two services stop, the activity finishes and the process exits. Any Back
	 * event with repeat count 0 is consumed, so the default Back handling never runs; other keys
	 * shift the parity.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		++keyCodeBackCount;
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			if (((System.currentTimeMillis() - mExitTime) > 2000)
					|| (keyCodeBackCount % 2 == 0)) {
				if (keyCodeBackCount % 2 == 1) {
					Toast.makeText(LoginActivity.this, "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
				}
				mExitTime = System.currentTimeMillis();
			} else {
				if (keyCodeBackCount >= 3) {

					// 退出前停止后台服务
					Intent intent = new Intent();
					// setPackage limits each stop request to this app's own service with the given
					// action.
					intent.setAction("qq_group_num_service");
					intent.setPackage(getPackageName());
					stopService(intent);

					Intent intent_coupons = new Intent();
					intent_coupons.setAction("coupons_return");
					intent_coupons.setPackage(getPackageName());
					stopService(intent_coupons);
					LoginActivity.this.finish();
					System.exit(0);

				}

			}

			return true;
		} else {

			return super.dispatchKeyEvent(event);
		}

	}


	/**
	 * Forwards every activity result to mShareAPI, along with umAuthListener for QQ error
	 * handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mShareAPI.HandleQQError(this, requestCode, umAuthListener);
		// activityResult回调
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}


}
