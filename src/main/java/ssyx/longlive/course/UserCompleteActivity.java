/*
 * Lets a signed-in user complete their profile: choose an exam category and an exam location,
 * optionally enter an invite code and, when a third-party id arrives in the intent, bind a phone
 * number with an SMS code and password. Every label is filled from the "user_info" shared
 * preferences, and onRestart rereads those keys when the user comes back from the category or city
 * picker. Pressing the complete button checks the category and province, then postYCode sends one
 * GET request, and oporateJson opens a follow-up screen with request code 33, whose return
 * finishes this activity. Backing out clears the login keys, returns to LoginActivity and
 * broadcasts a quit action. The avatar helpers chain saveBitmap, a background upload and a
 * main-thread Handler, which reacts to the upload result through the shared returnStr field.
 */
package ssyx.longlive.course;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.ImageUtils;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.RoundImageView;
import ssyx.longlive.lmknew.activity.MergeId_Activity;
import ssyx.longlive.lmknew.activity.NewOccupation_Activity;
import ssyx.longlive.lmknew.activity.RegistComplete_Activity;

public class UserCompleteActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Preference store named "user_info", created in onCreate. Every method below reads or clears
	 * it, so none may run before onCreate.
	 */
	private SharePreferenceUtil spUtil = null;
	private ImageView imageView1;
	private LinearLayout ll_Cat;
	private LinearLayout ll_Bind_Tel;
	private HttpUtils httpDown;
	private TextView textView2;
	private TextView textView23;
	private EditText Et_PassWord;
	private EditText et_Tel;
	private EditText et_Code;
	private TextView tv_city;
	private TextView tv_Compolete_Tel;
	private TextView tv_Compolete_Code;
	private TextView tv_Compolete_PassWord;
	private TextView tv_jianjie;
	private TextView title_name_textview;
	private ImageLoader mImageLoader;
	private Button btn_Get_Code;
	private Button btn_Complete;
	private EditText et_Y_Code;
	/**
	 * Third-party id from the launching intent. Null or empty means plain profile completion;
	 * otherwise the screen is in phone-binding mode and postYCode targets the binding endpoint.
	 */
	private String thirdid;
	private RoundImageView img_Complete_Avatar;
	/**
	 * Response text shared across threads: the verification-code task and the avatar upload thread
	 * write it, and the Handler's upload-success case parses it on the main thread.
	 */
	String returnStr;
	private TextView tv_nicheng;

	private void showStudentId() {
		try {
			spUtil.getData("user_uid");
			new AQuery(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinformation);
		// A missing extra yields null, and StringUtils.isEmpty treats null and "" alike, so both
		// leave the screen in plain completion mode.
		thirdid = getIntent().getStringExtra("thirdid");
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader,
				"complete");
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		title_name_textview = (TextView) findViewById(R.id.title_normal);
		title_name_textview.setText("完善信息");
		tv_nicheng = (TextView) findViewById(R.id.tv_wanshan_nicheng);
		tv_nicheng.setText("昵称："
				+ spUtil.getData("user_nickname"));

		ll_Bind_Tel = (LinearLayout) findViewById(R.id.ll_bind_tel);
		ll_Cat = (LinearLayout) findViewById(R.id.ll_compolete_cat);
		et_Tel = (EditText) findViewById(R.id.et_compolete_phone);
		et_Code = (EditText) findViewById(R.id.et_compolete_code);
		Et_PassWord = (EditText) findViewById(R.id.et_compolete_password);
		btn_Get_Code = (Button) findViewById(R.id.btn_get_code);
		btn_Get_Code.setOnClickListener(this);

		// The phone, SMS code and password inputs appear only in binding mode, matching the extra
		// parameters postYCode sends only in that mode.
		if (StringUtils.isEmpty(thirdid)) {
			ll_Bind_Tel.setVisibility(View.GONE);
		} else {
			ll_Bind_Tel.setVisibility(View.VISIBLE);
		}
		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText("选择考试");

		tv_jianjie = (TextView) findViewById(R.id.tv_nicheng);

		et_Y_Code = (EditText) findViewById(R.id.et_y_code);
		btn_Complete = (Button) findViewById(R.id.btn_complete);
		btn_Complete.setOnClickListener(this);

		Utils.Log_i(PublicFinals.LOG,
				"输入框+++",
				"++" + spUtil.getData("user_tel") + "**"
						+ spUtil.getData("cat_id"));
		btn_Complete.setVisibility(View.VISIBLE);
		img_Complete_Avatar = (RoundImageView) findViewById(R.id.img_complete_avatar);
		mImageLoader.displayImage(spUtil.getData("user_avatar"),
				img_Complete_Avatar);

		// A category counts as unset when cat_id is empty or "0". When set, the label joins both
		// names, e.g. cat_name "A" and cat_name2 "B" give "A(B)". The literal text "null" is
		// treated as a missing name.
		if (StringUtils.isEmpty((String) spUtil.getData("cat_id"))
				|| ((String) spUtil.getData("cat_id")).equals("0")) {
			ll_Cat.setVisibility(View.VISIBLE);
			tv_jianjie.setText("未选择职业");
		} else {
			ll_Cat.setVisibility(View.GONE);
			String catdisplay = (String) spUtil.getData("cat_name");
			String catid2name = (String) spUtil.getData("cat_name2");
			if (StringUtils.isNotEmpty(catdisplay)
					&& !catdisplay.equals("null")) {
				if (StringUtils.isNotEmpty(catid2name)
						&& !catid2name.equals("null")) {
					catdisplay += "(" + catid2name + ")";
				}
				tv_jianjie.setText(catdisplay + "");
			}else{
				tv_jianjie.setText("未选择职业");
			}
		}

		// The category row is also shown when no province is stored, even if a category is already
		// chosen.
		if (spUtil.getData("user_provience").equals("null")
				|| StringUtils.isEmpty((String) spUtil
						.getData("user_provience"))) {
			ll_Cat.setVisibility(View.VISIBLE);
		}

		textView23 = (TextView) findViewById(R.id.textView23);
		tv_city = (TextView) findViewById(R.id.tv_mycity);
		textView23.setText("报考地");
		// Location label: province and city both present gives them concatenated; city "null" with
		// a province gives the province alone; otherwise a placeholder is shown.
		if (!spUtil.getData("user_city").equals("null")
				&& !spUtil.getData("user_provience").equals("null")) {
			tv_city.setText((String) spUtil.getData("user_provience")
					+ (String) spUtil.getData("user_city"));
		} else if (spUtil.getData("user_city").equals("null")
				&& !spUtil.getData("user_provience").equals("null")) {// 当城市为空，省份不为空时实际没有选城市
			tv_city.setText((String) spUtil.getData("user_provience"));
		} else {
			tv_city.setText("未选择城市");
		}
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);
		findViewById(R.id.ll_nicheng).setVisibility(View.VISIBLE);
		findViewById(R.id.linear1).setVisibility(View.GONE);
		// linear2 opens the category picker and linear3 the city picker; see onClick.
		findViewById(R.id.linear2).setOnClickListener(this);
		findViewById(R.id.linear3).setOnClickListener(this);
		findViewById(R.id.ll_xiamian).setVisibility(View.GONE);

		// With the permission already available, the device report and the coupon check run at
		// once. If a request has to be made, onRequestPermissionsResult resumes only the device
		// report, so the invite-code field keeps its layout visibility.
		if (mayRequestPhoneState()) {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			deviceid = tm.getDeviceId();
			getIMEICode();
			checkHaveCoupon();
		}
	}

	/** 获取权限 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean mayRequestPhoneState() {
		// Returns true when the device id can be read now: below API 23 permissions are granted at
		// install, and from 23 on only if READ_PHONE_STATE is granted. Otherwise it asks for the
		// permission and returns false; the answer arrives in onRequestPermissionsResult with code
		// 1.
		Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***"
				+ Build.VERSION_CODES.M);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		// Both branches make the same request, so the rationale check changes no behaviour here.
		if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
			requestPermissions(
					new String[] { Manifest.permission.READ_PHONE_STATE },
					REQUEST_PHONE_STATE_PERMISSION);
		} else {
			requestPermissions(
					new String[] { Manifest.permission.READ_PHONE_STATE },
					REQUEST_PHONE_STATE_PERMISSION);
		}
		return false;
	}

	private static final int REQUEST_PHONE_STATE_PERMISSION = 1;

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
		// Only one permission is requested, so exactly one granted result is expected. An empty
		// result array, as when the request is interrupted, falls through to the help dialog.
		if (REQUEST_PHONE_STATE_PERMISSION == requestCode) {
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				deviceid = tm.getDeviceId();
				getIMEICode();
			} else {
				showHelperDialog();
			}
		}
	}

	/**
	 * Builds a GET URL whose muid is IMEIMD5's hash, with fixed app and conversion types, and
	 * sends it asynchronously with xUtils. Without a device id, muid is sent empty. A failure only
	 * shows a network toast.
	 */
	private void getIMEICode() {
		StringBuffer url = new StringBuffer();
		url.append("http://app.coursehub.example/weixin/ad/upAd");
		url.append("?muid=");
		url.append(IMEIMD5());
		url.append("&app_type=");
		url.append("ANDROID");
		url.append("&conv_type=");
		url.append("MOBILEAPP_REGISTER");
		Utils.Log("统计IMEI", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						oporateIMEIData(result);
						Utils.Log_i(PublicFinals.LOG, "*****", "+++" + result);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(UserCompleteActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}

				});
	}

	private void oporateIMEIData(String result) {
	}

	private String deviceid;

	/**
	 * Hashes the lowercased device id with MD5 into 32 lowercase hex characters, or returns ""
	 * when there is no id or MD5 is unavailable.
	 */
	private String IMEIMD5() {
		String deviceid_MD5 = "";
		if (StringUtils.isNotEmpty(deviceid)) {
			// Locale.US keeps the lowercasing independent of the device locale.
			String deviceid_Lower = deviceid.toLowerCase(Locale.US);
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				byte[] bytes = md5.digest(deviceid_Lower.getBytes());
				for (byte b : bytes) {
					// The mask turns the signed byte into 0..255 before formatting. Byte -1
					// becomes 255 and then "ff"; byte 10 becomes "a" and is padded to "0a", so
					// each of the 16 bytes adds exactly two characters.
					String temp = Integer.toHexString(b & 0xff);
					if (temp.length() == 1) {
						temp = "0" + temp;
					}
					deviceid_MD5 += temp;
				}

				return deviceid_MD5.toLowerCase(Locale.US);
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Shown when the phone-state permission is denied. The positive button opens this app's system
	 * details page through a "package:" URI so the user can grant it by hand; cancel only closes
	 * the dialog.
	 */
	private void showHelperDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限。请点击“设置”—“权限”，打开所需权限");
		builder.setPositiveButton("设置",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:"
								+ getPackageName()));
						startActivity(intent);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();
	}

	/** 日志中隐藏token和密码 */
	private static String maskSecrets(String url) {
		// Hides the value after any token= or password= up to the next '&', e.g. "x?token=abc&k=1"
		// becomes "x?token=***&k=1". It is applied only to logged text; the request itself uses
		// the unmasked URL.
		return url.replaceAll("(token|password)=[^&]*", "$1=***");
	}

	/**
	 * Asks the server whether the user may enter an invite code, passing the stored token. The
	 * JSON reply goes to oporateHaveCoupon on success.
	 */
	private void checkHaveCoupon() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "coupon/getHaveCouponStatus");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		Utils.Log("检测有无活动url", maskSecrets(url.toString()) + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						oporateHaveCoupon(result);
						Utils.Log_i(PublicFinals.LOG, "*****", "+++" + result);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(UserCompleteActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}

				});
	}

	private void oporateHaveCoupon(String result) {

		try {
			JSONObject jobg = new JSONObject(result);
			// Status 200 shows the invite-code field and 500 hides it; 8918 and any other status
			// leave it unchanged. Unparseable JSON or a missing status is only logged.
			if (jobg.getInt("status") == 200) {
				et_Y_Code.setVisibility(View.VISIBLE);
			} else if (jobg.getInt("status") == 500) {
				et_Y_Code.setVisibility(View.GONE);
			} else if (jobg.getInt("status") == 8918) {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// --------头像开始------------------------------------------
	private void showTouXiang() {
		// An empty SD path means external storage cannot be used, so the user gets a toast.
		// Otherwise the avatar is read from YaTiBang/<user_avatar_name> under that path, the same
		// file isFileTouXiang downloads to.
		if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
			Toast.makeText(this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 在文件中寻找
			String imageFile = PublicFinals.SD_PATH + "/YaTiBang/"
					+ spUtil.getData("user_avatar_name");
			showTouXiang(imageFile);
		}

	}

	private Dialog mDialog;
	private Bitmap myBitmap;

	private void showTouXiang(String imageFile) {
		new BitmapUtils(getApplicationContext());
		File file = new File(imageFile);
		try {
			if (file.exists()) {
				new File("/m/sity.jpg");
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// inSampleSize 4 decodes at a quarter of the width and height, e.g. 800x800 gives
				// 200x200, which is 1/16 of the pixels.
				opts.inSampleSize = 4;
				Bitmap face = BitmapFactory.decodeFile(imageFile, opts);
				Bitmap touround = ImageUtils.getRoundedCornerBitmap(face);
				imageView1.setImageBitmap(touround);
			}
		} catch (Exception e) {
			LoggerUtils.logError("处理头像失败", e);
		}

	}

	/**
	 * Same scaling and rounding as the file version, but from a bundled drawable; a decoding error
	 * is logged, not thrown.
	 */
	private void showGuestTouXiang() {
		new BitmapUtils(getApplicationContext());
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 4;
			Bitmap face = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_whats_hot, opts);
			Bitmap touround = ImageUtils.getRoundedCornerBitmap(face);
			imageView1.setImageBitmap(touround);
		} catch (Exception e) {
			LoggerUtils.logError("处理头像失败", e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the native pixel memory of the bitmap saveBitmap compresses; nulling it stops any
		// later use of the recycled object.
		if (myBitmap != null) {
			myBitmap.recycle();// bitmap对象回收内存
			myBitmap = null;
		}
	}

	/**
	 * Downloads the avatar URL from preferences to the local path that showTouXiang later reads;
	 * without storage it only shows a toast.
	 */
	private void isFileTouXiang() {
		if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
			Toast.makeText(this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT)
					.show();
		} else {
			String imageURL = (String) spUtil.getData("user_avatar");
			// 保存到文件
			String imageFile = PublicFinals.SD_PATH + "/YaTiBang/"
					+ spUtil.getData("user_avatar_name");// 保存文件地址，下载后需要再次读取
			downTouXiang(imageURL, imageFile);
		}

	}

	private void downTouXiang(String imageURL, String imageFile) {
		httpDown = new HttpUtils();
		// The two true flags are xUtils' autoResume and autoRename. A failed download shows
		// nothing; on success FinalBitmap displays the file from the rebuilt local path.
		httpDown.download(imageURL, imageFile, true, true,
				new RequestCallBack<File>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Utils.Log("下载头像返回", responseInfo.result + "_",
								PublicFinals.LOG);
						final FinalBitmap fb = FinalBitmap
								.create(UserCompleteActivity.this);
						if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
							Toast.makeText(UserCompleteActivity.this,
									"设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
						} else {
							fb.display(
									imageView1,
									PublicFinals.SD_PATH + "/YaTiBang/"
											+ spUtil.getData("user_avatar_name"));// 从文件读取信息
						}
					}

				});
	}

	/**
	 * Runs when the user returns from the picker screens, so it refreshes the labels from the
	 * preference keys those screens may have changed.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			Utils.Log_i(PublicFinals.LOG,
					"城市",
					(String) spUtil.getData("user_provience") + "+++00"
							+ (String) spUtil.getData("user_city"));
			// Each return without a category shows the "category required" toast again. Unlike
			// onCreate, only cat_name2 is checked for the text "null" here.
			if (StringUtils.isEmpty((String) spUtil.getData("cat_id"))
					|| ((String) spUtil.getData("cat_id")).equals("0")) {
				tv_jianjie.setText("未选择职业");
				Toast.makeText(this, "职业为必选项", Toast.LENGTH_SHORT).show();
			} else {
				String catdisplay = (String) spUtil.getData("cat_name");
				String catid2name = (String) spUtil.getData("cat_name2");
				if (StringUtils.isNotEmpty(catid2name)
						&& !catid2name.equals("null")) {
					catdisplay = catdisplay + "(" + catid2name + ")";
				}
				tv_jianjie.setText(catdisplay + "");
			}
			// Shows only the province here, not province plus city as onCreate does. With a
			// province set, the screen closes only if the complete button is hidden.
			if (spUtil.getData("user_provience").equals("null")
					|| !StringUtils.isNotEmpty((String) spUtil
							.getData("user_provience"))) {

				tv_city.setText("未选择城市");
			} else {
				tv_city.setText((String) spUtil.getData("user_provience"));
				if (btn_Complete.getVisibility() == View.GONE) {
					finish();
				}
			}
			tv_nicheng.setText("昵称："
					+ (String) spUtil.getData("user_nickname"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		UserRoleService service = new UserRoleService(this);
		switch (v.getId()) {

		// Clears the login and location preference keys (the category keys stay), opens
		// LoginActivity and broadcasts finish_main_activity before this activity finishes.
		case R.id.title_rl_left_back://返回按钮
			Intent quit = new Intent();
			spUtil.removeData("user_nickname");
			spUtil.removeData("user_role");
			spUtil.removeData("user_uid");
			spUtil.removeData("user_token");
			spUtil.removeData("user_tel");
			spUtil.removeData("user_pass");
			spUtil.removeData("third_Id");
			spUtil.removeData("third_nickName");
			spUtil.removeData("third_Platform");
			spUtil.removeData("user_city");
			spUtil.removeData("user_provience");
			quit.setClass(this, LoginActivity.class);
			startActivity(quit);
			sendBroadQuit();
			finish();
			break;
		case R.id.btn_get_code:
			// A blank phone number does nothing; no message is shown.
			if (StringUtils.isNotEmpty(et_Tel.getText().toString().trim())) {
				LoggerUtils.logInfo("===============>正在获取验证码");
				doPostgetPhoneCode();
			}
			break;
		case R.id.linear2:
			Intent intent = new Intent(UserCompleteActivity.this,
					NewOccupation_Activity.class);
			// The picker receives the value 5 under the key it reads; the city picker below gets
			// the same value under "city".
			intent.putExtra("occupation", 5);
			startActivity(intent);
			break;
		
		case R.id.linear3:
			Intent intent2 = new Intent(UserCompleteActivity.this,
					ChooseCityActivity.class);
			intent2.putExtra("city", 5);
			startActivity(intent2);
			break;

		case R.id.btn_complete:
			String catdisplay = null;
			String catid2name = null;
			// Submission needs a category (cat_id neither empty nor "0") and a province; the city
			// is not checked. When both are present, the device report is sent again if permission
			// allows, then postYCode submits.
			if (StringUtils.isNotEmpty((String) spUtil.getData("cat_id"))
					&& !((String) spUtil.getData("cat_id")).equals("0")) {
				catdisplay = (String) spUtil.getData("cat_name");
				catid2name = (String) spUtil.getData("cat_name2");
				if (StringUtils.isNotEmpty(catid2name)
						&& catid2name.equals("null")) {
					catdisplay = catdisplay + "(" + catid2name + ")";
				}

				if (!spUtil.getData("user_provience").equals("null")
						&& !StringUtils.isEmpty((String) spUtil
								.getData("user_provience"))) {
					tv_city.setText((String) spUtil.getData("user_provience"));
					if (mayRequestPhoneState()) {
						TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
						deviceid = tm.getDeviceId();
						getIMEICode();
					}
					postYCode();
				} else {
					tv_city.setText("未选择城市，城市为必选项");
					Toast.makeText(this, "未选城市", Toast.LENGTH_SHORT).show();
				}
			} else {

				tv_jianjie.setText(catdisplay);
				tv_jianjie.setText("未选择职业");
				Toast.makeText(this, "未选职业，职业为必选项", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

	}

	private String et_Tel_String;

	/**
	 * Copies the phone number on the UI thread so the background task never touches the EditText.
	 * A reply containing "error" anywhere triggers the Handler's network-failure toast and also
	 * counts as failure, so two toasts appear; only JSON status 200 counts as success.
	 */
	private void doPostgetPhoneCode() {
		et_Tel_String = et_Tel.getText().toString().trim();
		final Http http = new Http();
		AsyncTask<Void, Void, Boolean> getCodeTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean isok = false;
				try {

					List<NameValuePair> params1 = new ArrayList<NameValuePair>();
					params1.add(new BasicNameValuePair("tel", et_Tel_String));
					returnStr = http.doPost(PublicFinals.URL_getPhoneCode,
							params1);
					if (returnStr.indexOf("error") > -1) {
						sendMessage(444, returnStr);
					} else {
						try {
							JSONObject obg = new JSONObject(returnStr);
							int status = obg.getInt("status");
							if (status == 200) {
								isok = true;
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}
				} catch (ClientProtocolException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
				return isok;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// onPostExecute runs on the UI thread, so the toast helper can be called directly.
				if (result) {
					Toast("验证码已经发送到您的手机请查收");
				} else {
					Toast("获取验证码失败");
				}
			}

		};
		getCodeTask.execute();

	}

	private ProgressDialog pd;

	/**
	 * Percent-encodes in UTF-8, e.g. "a b&c" becomes "a+b%26c". UTF-8 is always supported, so the
	 * fallback returns the raw value only in theory. Only the binding branch of postYCode encodes
	 * its values this way.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void postYCode() {
		// The arguments make the dialog indeterminate and cancelable by the back key; the next
		// line stops a touch outside it from closing it.
		pd = ProgressDialog.show(this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);

		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url = new StringBuffer();

		// Both endpoints get the token, the invite code prefixed with "y" ("AB12" becomes "yAB12";
		// an empty field sends just "y"), the stored province and city ids and both category ids.
		// Binding mode also adds the encoded phone, third-party id, SMS code and password.
		if (StringUtils.isEmpty(thirdid)) {
			url.append(PublicFinals.WEB_IP + "update/toPerfect");
			url.append("?token=");
			url.append(spUtil.getData("user_token"));
			url.append("&incode=" + "y" + et_Y_Code.getText().toString());
			url.append("&province=" + spUtil.getData("user_pid"));
			url.append("&city=" + spUtil.getData("user_cid"));
			url.append("&cat_id=" + spUtil.getData("cat_id"));
			url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		} else {

			url.append(PublicFinals.WEB_IP + "bind/bindTel");
			url.append("?token=");
			url.append(spUtil.getData("user_token"));
			url.append("&incode=" + "y" + et_Y_Code.getText().toString());
			url.append("&province=" + spUtil.getData("user_pid"));
			url.append("&city=" + spUtil.getData("user_cid"));
			url.append("&cat_id=" + spUtil.getData("cat_id"));
			url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
			url.append("&tel=" + encodeParam(et_Tel.getText().toString().trim()));
			url.append("&thirdid=" + encodeParam(thirdid));
			url.append("&code=" + encodeParam(et_Code.getText().toString().trim()));
			url.append("&password=" + encodeParam(Et_PassWord.getText().toString().trim()));
		}
		Utils.Log("提交y码的url", maskSecrets(url.toString()) + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Both callbacks dismiss the progress dialog before doing anything else,
						// so it cannot stay up after the request ends.
						pd.dismiss();
						String result = responseInfo.result;
						oporateJson(result);
						Utils.Log_i(PublicFinals.LOG, "*****", "+++" + result);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(UserCompleteActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}

				});
	}

	/**
	 * Compares the status as a string: getString coerces a numeric 200 to "200", so either JSON
	 * form matches. Success broadcasts the category change first, then opens a follow-up screen
	 * with request code 33. Status 500 shows the server message, and any other status does
	 * nothing.
	 */
	protected void oporateJson(String result) {
		Utils.Log_i(PublicFinals.LOG, "完善信息", "+++" + result);
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg != null) {
				if (jobg.getString("status").equals("200")) {
					onZhiyeChange();
					Intent it = new Intent();
					if (StringUtils.isEmpty(thirdid)) {
						it.setClass(this, RegistComplete_Activity.class);
						startActivityForResult(it, 33);
					} else {
						// data.save_from is read before any branching in binding mode. If it is
						// missing, the JSONException stops the navigation, though the category
						// broadcast has already gone out.
						String save_from = jobg.getJSONObject("data")
								.getString("save_from");
						Utils.Log_i(PublicFinals.LOG, "*****thirdid", "+++"
								+ thirdid);
						if ((StringUtils.isNotEmpty(thirdid) && (StringUtils
								.isEmpty((String) spUtil.getData("cat_id")) || ((String) spUtil
								.getData("cat_id")).equals("0")))
								|| StringUtils.isEmpty(thirdid)) {
							it.setClass(this, RegistComplete_Activity.class);
							startActivityForResult(it, 33);
						} else {
							boolean first = false;
							// save_from "0" opens MergeId_Activity with the raw response and the
							// phone number; any other value goes to RegistComplete_Activity.
							if (save_from.equals("0")) {
								if (StringUtils.isNotEmpty(thirdid)
										&& (StringUtils.isEmpty((String) spUtil
												.getData("cat_id")) || ((String) spUtil
												.getData("cat_id"))
												.equals("0"))) {
									first = true;
								}
								it.setClass(this, MergeId_Activity.class);
								it.putExtra("first", first);
								it.putExtra("result", result);
								it.putExtra("tel", et_Tel.getText().toString()
										.trim());
								startActivityForResult(it, 33);
							} else {
								it.setClass(this, RegistComplete_Activity.class);
								startActivityForResult(it, 33);
							}
						}
					}
				} else if (jobg.getString("status").equals("500")) {
					Toast.makeText(this, jobg.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts action_category_change so registered receivers can react to the newly saved
	 * category.
	 */
	private void onZhiyeChange() {
		Intent notify_change_yatifragment = new Intent();
		notify_change_yatifragment
				.setAction("action_category_change");
		sendBroadcast(notify_change_yatifragment);
	}

	protected void addpic() {

		new AlertDialog.Builder(this)
				.setItems(new String[] { "拍照", "从手机相册选择" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Choice 0 starts the camera with request code 1 and choice 1 the
								// gallery picker with code 2; onActivityResult here handles only
								// code 33.
								switch (which) {
								case 0:
									final Intent intent1 = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									intent1.putExtra("return-data", true);
									startActivityForResult(intent1, 1);
									break;
								case 1:
									Intent intent2 = new Intent(
											Intent.ACTION_PICK,
											android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									startActivityForResult(intent2, 2);
									break;

								default:
									break;
								}
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any result from a follow-up screen, whatever its result code, closes this screen.
		case 33:// 返回执行
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 按键处理.
	 * 
	 * @param keyCode
	 *            int.
	 * @param event
	 *            KeyEvent.
	 * @return boolean.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Performs the same clearing and navigation as the title back button, then still passes
		// the event to super for the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent quit = new Intent();
			spUtil.removeData("user_provience");
			spUtil.removeData("user_city");
			spUtil.removeData("user_nickname");
			spUtil.removeData("user_role");
			spUtil.removeData("user_uid");
			spUtil.removeData("user_token");
			spUtil.removeData("user_tel");
			spUtil.removeData("user_pass");
			spUtil.removeData("third_Id");
			spUtil.removeData("third_nickName");
			spUtil.removeData("third_Platform");
			quit.setClass(this, LoginActivity.class);
			startActivity(quit);
			sendBroadQuit();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);

	}

	/**
	 * Routes an upload failure through the Handler, which shows the network toast and dismisses
	 * mDialog on the main thread.
	 */
	private void safeCloseProgressDialog() {
		try {
			sendMessage(NET_ERROR, "uploadImage Fail");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Requires myBitmap to be set. It writes the bitmap as a JPEG at quality 10 of 100 to
	 * m/sity.jpg on external storage, creating the directory if needed, then starts the upload.
	 * Any existing file is deleted first, and FileOutputStream recreates it.
	 */
	public void saveBitmap() {
		Utils.Log("保存图片", "保存图片", PublicFinals.LOG);
		File f;
		try {
			File tempdir = new File(Environment.getExternalStorageDirectory(),
					"/m/");
			if (!tempdir.exists())
				tempdir.mkdirs();// 若目录不存在，则创建

			f = new File(tempdir, "sity.jpg");

			if (f.exists()) {
				f.delete();
			} else {
				f.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(f);// 以流的方式写入文件
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 10, out);
			out.flush();
			out.close();
			Utils.Log("保存图片", "已经保存", PublicFinals.LOG);
			upImageDoPost(f);

		} catch (FileNotFoundException e) {
			safeCloseProgressDialog();
			Toast("读取头像图片失败");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			safeCloseProgressDialog();
			Toast("读取头像图片失败");
		}
	}

	private static final int NET_ERROR = 444;
	private static final int UPLOAD_HEAD_ICON_SUCCESS = 200;
	/**
	 * Created while the activity is being built on the main thread, so handleMessage runs there
	 * and the background workers can post results through it.
	 */
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject obg;
			switch (msg.what) {
			case UPLOAD_HEAD_ICON_SUCCESS:
				try {
					// The upload thread posts code 200 only when its response lacks "error". A
					// JSON status of 200 then starts the avatar download; any other status shows
					// the server message. Both paths redisplay the avatar from file and close
					// mDialog.
					obg = new JSONObject(returnStr);
					int status = obg.getInt("status");

					if (status == 200) {
						isFileTouXiang();
					} else {

						Toast("头像修改失败：" + obg.getString("message"));
					}

					showTouXiang();
					if (mDialog != null) {
						mDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case NET_ERROR:

				Toast("网络连接失败，请检查网络设置");
				if (mDialog != null) {
					mDialog.dismiss();
				}

				break;
			// Code 999 shows the message's own text, the only case that reads msg.obj.
			case 999:
				Toast(msg.obj.toString());
				if (mDialog != null) {
					mDialog.dismiss();

				}

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}

	/**
	 * Short toast centred on screen, built with the application context so it does not hold this
	 * activity.
	 */
	private void Toast(String str) {
		Toast toast = Toast
				.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private byte[] mContent;

	/**
	 * Loads the whole file into a buffer sized from file.length() with a single read call.
	 * Base64.DEFAULT wraps lines, and every 3 input bytes become 4 characters.
	 */
	@SuppressLint("NewApi")
	public String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		final byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	/**
	 * Runs on a plain thread. It posts the Base64 avatar and ext=jpg to update/avatar, with the
	 * token in the query, and stores the reply in returnStr for the Handler. Network exceptions
	 * post NET_ERROR; other exceptions, such as a file read error, post nothing.
	 */
	private void upImageDoPost(final File touxiangfile) {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params1 = new ArrayList<NameValuePair>();
					params1.add(new BasicNameValuePair("avatar",
							encodeBase64File(touxiangfile.getAbsolutePath())));
					params1.add(new BasicNameValuePair("ext", "jpg"));
					returnStr = http.doPost(
							PublicFinals.WEB_IP + "update/avatar" + "?token="
									+ spUtil.getData("user_token"), params1);
					Utils.Log("上传图片返回", returnStr, PublicFinals.LOG);
					if (returnStr.indexOf("error") <= -1) {
						sendMessage(UPLOAD_HEAD_ICON_SUCCESS, "");
					}

				} catch (ClientProtocolException e) {
					sendMessage(NET_ERROR, e.toString());
				} catch (IOException e) {
					sendMessage(NET_ERROR, e.toString());
				} catch (Exception e) {
				}
			}
		}).start();
	}
	// ------------------------------------------------头像结束
	// -----------------------------
}
