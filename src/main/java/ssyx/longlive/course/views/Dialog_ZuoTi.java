/*
 * A dialog that shows a group number in a cartoon font and, when its confirm button is tapped,
 * asks a server whether a newer app package exists, downloads it to external storage and opens the
 * system installer. Worker threads never touch the UI; they report through sendMessage, which
 * posts a numeric code to the handler. Code 5 builds the ProgressDialog and starts the download, 1
 * updates its percentage, 2 closes it and launches the installer, and 3 closes it and shows a
 * failure toast. The pd field is shared by these cases, so code 5 must arrive before 1, 2 or 3.
 */
package ssyx.longlive.course.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class Dialog_ZuoTi extends Dialog implements android.view.View.OnClickListener {
	private Button btn_Cancel, btn_Determine;
	private LinearLayout ll_Dialog_Bg;
	private TextView tv_Coupons_Explain;
	private SharePreferenceUtil spUtil;
	private HttpUtils httpDown;
	private ProgressDialog pd = null;
	/**
	 * Runs on the thread that created the dialog. For code 5 the payload is "text*URL", and only
	 * the piece after the '*' is used, as the download address.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The payload is a percentage string from updatebl, for example "42", shown as
				// "已更新: 42%".
				pd.setMessage("已更新: " + msg.obj.toString() + "%");
				break;
			case 2:
				super.handleMessage(msg);
				pd.cancel();
				update(msg.obj.toString());
				break;
			case 3:
				pd.cancel();
				Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				String[] str = msg.obj.toString().split("\\*");
				pd = new ProgressDialog(context);
				pd.setCanceledOnTouchOutside(false);
				pd.setTitle("正在下载");
				pd.setMessage("已更新:" + "0%");
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 默认进度条风格：圈圈
				downFile(str[1]);
				break;
			}
			super.handleMessage(msg);
		}
	};

	Context context;
	private String qq_group;//qq交流群号
	private String wei_group;//微信交流群号
	private SharePreferenceUtil spUtils;
	/**
	 * Both group strings are stored, but onCreate only displays qq_group. The preference file
	 * "user_info" supplies the stored "version" that is read on confirm.
	 */
	public Dialog_ZuoTi(Context activity,String qq_group, String wei_group) {
		super(activity, R.style.MyDialog);
		this.context = activity;
		this.qq_group = qq_group;
		this.wei_group = wei_group;
		spUtils = new SharePreferenceUtil(context, "user_info");
	}
	
	/**
	 * Reads from the same directory downFile writes to. FileName already starts with "/" because
	 * it is cut at the URL's last slash. FLAG_ACTIVITY_NEW_TASK is needed because the context may
	 * not be an Activity.
	 */
	public void update(String FileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(
				Uri.fromFile(new File(PublicFinals.SD_PATH + "/YaTiBang/",
						FileName)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_zuoti);
		spUtils = new SharePreferenceUtil(context, "user_info");
		// The font is loaded from assets each time the dialog is created.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "cartoon.TTF");
		tv_Coupons_Explain = (TextView) findViewById(R.id.tv_coupons_explain);
		btn_Determine = (Button) findViewById(R.id.btn_invite_share);
		btn_Determine.setOnClickListener(this);
		ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);
		ll_Dialog_Bg.setOnClickListener(this);
		tv_Coupons_Explain.setText(qq_group);
		tv_Coupons_Explain.setTypeface(tf);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog_bg:
			this.cancel();
			break;
		case R.id.btn_invite_share:
			// The stored version is a string, and parseInt throws if it is missing or not numeric.
			// The dialog closes right away, but the check runs on asynchronously and still reports
			// to the handler.
			int version = Integer.parseInt(spUtils.getData("version"));
			Isupdatepackage(version);
			this.cancel();
			break;
		case R.id.btn_invite_cancel:
			this.cancel();
			break;
		default:
			this.cancel();
			break;
		}
	}

	/**
	 * Shows the ProgressDialog built by handler case 5, then streams the response to disk on a new
	 * thread, reporting progress after every read of up to 1024 bytes.
	 */
	private void downFile(final String url) {
		pd.show();
		new Thread() {
			@Override
			public void run() {
				FileOutputStream fileOutputStream = null;
				try {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						File f = new File(PublicFinals.SD_PATH + "/YaTiBang/");
						if (!f.exists()) {
							f.mkdirs();
						}
						HttpClient client = new DefaultHttpClient();
						HttpGet get = new HttpGet(url);
						HttpResponse response;
						response = client.execute(get);
						HttpEntity entity = response.getEntity();
						// Used as the divisor for the percentage. For example, with length 2048,
						// the first 1024-byte read gives 100*1024/2048 = 50.
						long length = entity.getContentLength();
						InputStream is = entity.getContent();
						if (is != null) {
							File file = new File(PublicFinals.SD_PATH
									+ "/YaTiBang/", url.substring(url
									.lastIndexOf("/")));
							fileOutputStream = new FileOutputStream(file);
							byte[] b = new byte[1024];
							long count = 0;
							int charb = -1;
							int bil = 0;
							while ((charb = is.read(b)) != -1) {
								fileOutputStream.write(b, 0, charb);
								count += charb;
								bil = Math.round(100 * count / length);
								if (bil >= 100) {
									// The value is capped at 99, so 100% is never shown;
									// completion is signalled only by code 2.
									bil = 99;
								}
								updatebl(bil);
							}
						}
						fileOutputStream.flush();
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
						// Passes the same name to update, so the installer opens the file just
						// written.
						down(url.substring(url.lastIndexOf("/")));
					} else {
						// Without mounted external storage, nothing is fetched and the failure
						// toast is shown.
						sendMessage(3, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(3, "");
				}
			}
		}.start();
	}

	/**
	 * Posts code 2 from a fresh thread; posting to a Handler works from any thread.
	 */
	private void down(final String UpdateFileName) {
		new Thread() {
			@Override
			public void run() {
				sendMessage(2, UpdateFileName);
			}
		}.start();
	}

	/**
	 * Posts one code-1 message per read, each on its own short thread.
	 */
	private void updatebl(final int bl) {
		new Thread() {
			@Override
			public void run() {
				sendMessage(1, bl + "");
			}
		}.start();
	}

	// 检测服务器的新版本有没有？
	public void Isupdatepackage(final int currentVersion) {
		// Expects JSON with the keys url, apkSize, versionName, upInfo and versionCode. A missing
		// key throws a JSONException, which is caught, so nothing happens. onFailure is empty, so
		// a network error is silent.
		httpDown = new HttpUtils();
		httpDown.send(HttpRequest.HttpMethod.GET,PublicFinals.CHECKNEW,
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
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonupdateList = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "检查更新", "+++++"
								+ jsonupdateList);
						try {
							if (StringUtils.isNotEmpty(jsonupdateList)) {
								try {
									JSONObject jsonObject = new JSONObject(jsonupdateList);
									// 软件下载地址
									String ProUrl = jsonObject.getString("url");
									// 文件大小
									String apkSize = jsonObject.getString("apkSize");
									// 版本名称
									String versionName = jsonObject.getString("versionName");
									// 更新内容
									String upInfo = jsonObject.getString("upInfo");
									// 版本编号
									String versionCode = jsonObject.getString("versionCode");

									// The update proceeds only when the server's code is strictly
									// greater. For example, current 11 and server "12" starts it,
									// while an equal code does nothing.
									if (currentVersion < Integer.parseInt(versionCode)) {
										doNewVersionUpdate(ProUrl, apkSize,upInfo, versionName);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				}
		);
	}

	@SuppressLint("HandlerLeak")
	public void doNewVersionUpdate(String NewPackageUrl, String size, String info, String versionName) {
		// Builds the prompt text. An info of "A|B" becomes "A\nB\n" after the heading. Otherwise
		// info is appended as it is.
		StringBuffer sb = new StringBuffer();
		sb.append("押题榜有更新了！\n");
		sb.append("最新版本：" + versionName + "\n");
		if (info.contains("|")) {
			String[] str = info.split("\\|");
			sb.append("升级功能：\n");
			for (int i = 0; i < str.length; i++) {
				sb.append(str[i] + "\n");
			}
		} else {
			sb.append("升级功能：\n");
			sb.append(info);
		}
		// versionName and info must contain no '*', or the handler's split would not leave the URL
		// as the second piece.
		sendMessage(5, sb.toString() + "*" + NewPackageUrl);
	}

	/**
	 * Each call uses a new Message whose obj is always a String, so the handler's toString returns
	 * the text sent.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		handler.sendMessage(mes);
	}

	/**
	 * Sends a GET request with the user token and the two category ids read from preferences.
	 * Status 200 and status 500 both toast the server's message. Any other status, or unparsable
	 * JSON, shows nothing.
	 */
	private void useCoupons() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"user/useCoupon");
		url.append("?token="+spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		// 日志中隐藏 token
		Utils.Log("优惠券使用的url",url.toString().replaceAll("token=[^&]*", "token=***")+"__",PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current,
								  boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				try {
					JSONObject jobg = new JSONObject(str);
					if(jobg.getInt("status")==200){
						Toast.makeText(context, jobg.getString("message"), Toast.LENGTH_SHORT).show();
					}else if(jobg.getInt("status")==500){
						Toast.makeText(context, jobg.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
