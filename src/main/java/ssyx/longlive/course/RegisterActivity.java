/*
 * Registers an account by phone. Getting a code works as on the reset screen: an 11-character
 * check, an AsyncTask post to the register-code URL, and a countdown through mCodeHandler.
 * Registering posts the phone, code and password together with the device, the stored version and
 * release fields using xUtils HttpUtils. On status 200 the reply's data is parsed into
 * LoginOpt_Modle, written to the "user_info" preferences by addSP, and the screen is replaced by
 * UserCompleteActivity. The title's back button and the back key both reopen LoginActivity.
 */
package ssyx.longlive.course;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.countdown.RegisterCodeTimer;
import ssyx.longlive.course.models.LoginOpt_Modle;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 手机号注册：先用 member/getCodereg 取短信验证码，再用 member/register 提交手机号、验证码和密码。
 * 注册成功后像登录一样保存账号信息，然后进入完善信息界面（选择考试和报考地）。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_Title;
	private EditText et_Tel, et_Code, et_PassWord;
	private Button btn_Get_Code, btn_Register;
	/**
	 * Opened on the "user_info" file, which both gives the version and receives the account data
	 * in addSP.
	 */
	private SharePreferenceUtil spUtil;
	private String tel_String;
	private ProgressDialog pd;
	private RegisterCodeTimer codeTimer;
	/**
	 * Read once in onCreate and sent as ver with each registration.
	 */
	private String mvc;
	private Gson gson = new Gson();

	/**
	 * 验证码倒计时，每秒由 RegisterCodeTimer 发来剩余时间
	 */
	@SuppressLint("HandlerLeak")
	Handler mCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RegisterCodeTimer.IN_RUNNING) {
				btn_Get_Code.setText(msg.obj + "");
			} else if (msg.what == RegisterCodeTimer.END_RUNNING) {
				btn_Get_Code.setEnabled(true);
				btn_Get_Code.setText("获取验证码");
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone);
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		mvc = spUtil.getData("version");
		initView();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("注册");
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);
		et_Tel = (EditText) findViewById(R.id.et_register_phone);
		et_Code = (EditText) findViewById(R.id.et_register_code);
		et_PassWord = (EditText) findViewById(R.id.et_register_password);
		btn_Get_Code = (Button) findViewById(R.id.btn_register_get_code);
		btn_Register = (Button) findViewById(R.id.btn_register);
		btn_Get_Code.setOnClickListener(this);
		btn_Register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			backToLogin();
			break;
		case R.id.btn_register_get_code:
			tel_String = et_Tel.getText().toString().trim();
			// Only the length is checked, as on the reset screen.
			if (tel_String.length() != 11) {
				Toast("请输入正确的手机号！");
			} else if (NetworkState.isNetworkConnected(this)) {
				doPostgetPhoneCode();
			} else {
				Toast("网络未连接，请检查网络设置");
			}
			break;
		case R.id.btn_register:
			if (checkInput()) {
				if (NetworkState.isNetworkConnected(this)) {
					registerPost();
				} else {
					Toast("网络未连接，请检查网络设置");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 校验手机号、验证码和密码（密码长度与修改密码界面相同：6到16位）
	 */
	private boolean checkInput() {
		// Sets tel_String again, so the number registered and stored is the one in the field at
		// submit time.
		tel_String = et_Tel.getText().toString().trim();
		String code = et_Code.getText().toString().trim();
		String password = et_PassWord.getText().toString().trim();
		if (tel_String.length() != 11) {
			Toast("请输入正确的手机号！");
		} else if (StringUtils.isEmpty(code)) {
			Toast("请输入验证码！");
		} else if (password.length() < 6) {
			Toast("密码长度不能小于6位");
		} else if (password.length() > 16) {
			Toast("密码长度不能大于16位");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 获取注册验证码
	 */
	private void doPostgetPhoneCode() {
		// Turned off until the countdown ends or a failure path below turns it on again.
		btn_Get_Code.setEnabled(false);
		final Http http = new Http();
		AsyncTask<Void, Void, String> getCodeTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String reply = null;
				try {
					List<NameValuePair> params1 = new ArrayList<NameValuePair>();
					params1.add(new BasicNameValuePair("tel", tel_String));
					// Uses the register-code URL; the rest matches the reset screen's code
					// request.
					reply = http.doPost(PublicFinals.URL_getPhoneCode_Register, params1);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return reply;
			}

			@Override
			protected void onPostExecute(String result) {
				Utils.Log_i(PublicFinals.LOG, "注册验证码", "+++" + result);
				// A null reply or one that has "error" in it counts as a network failure.
				if (result == null || result.indexOf("error") > -1) {
					btn_Get_Code.setEnabled(true);
					Toast("网络连接失败，请检查网络设置");
					return;
				}
				try {
					JSONObject obg = new JSONObject(result);
					if (obg.getInt("status") == 200) {
						Toast("验证码已经发送到您的手机请查收");
						// 60秒后才能再次获取
						codeTimer = new RegisterCodeTimer(0, 60 * 1000, 1000, mCodeHandler);
						codeTimer.start();
					} else {
						btn_Get_Code.setEnabled(true);
						Toast(obg.optString("message", "获取验证码失败"));
					}
				} catch (JSONException e) {
					btn_Get_Code.setEnabled(true);
					Toast("获取验证码失败");
					e.printStackTrace();
				}
			}
		};
		getCodeTask.execute();
	}

	/**
	 * 提交注册
	 */
	private void registerPost() {
		pd = ProgressDialog.show(RegisterActivity.this, null, "注册中...", true, false);
		pd.setCancelable(false);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("tel", tel_String);
		params.addBodyParameter("code", et_Code.getText().toString().trim());
		params.addBodyParameter("password", et_PassWord.getText().toString().trim());
		// Appending "" turns the value into text; a null becomes the text "null".
		params.addBodyParameter("device", PublicFinals.device + "");
		params.addBodyParameter("ver", mvc + "");
		params.addBodyParameter("release", PublicFinals.release + "");
		// shadow_id goes in the query string, while the other fields go in the POST body.
		params.addQueryStringParameter("shadow_id", PublicFinals.shadow_id + "");
		http.send(HttpRequest.HttpMethod.POST, PublicFinals.WEB_IP + PublicFinals.REGIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is closed in both callbacks before anything else.
						pd.dismiss();
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "注册数据", "+++" + str);
						// The body is parsed as it is, with no check for "error" as the code
						// request has.
						operationRegisterData(str);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						pd.dismiss();
						Toast.makeText(RegisterActivity.this, "网络异常请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void operationRegisterData(String str) {
		try {
			JSONObject jobg = new JSONObject(str);
			if (jobg.getInt("status") == 200) {
				// getString on an object value gives its JSON text, which Gson then parses into
				// the model.
				LoginOpt_Modle json = gson.fromJson(jobg.getString("data"), LoginOpt_Modle.class);
				Toast("注册成功");
				// The account is saved before UserCompleteActivity starts, so that screen finds it
				// in the preferences.
				addSP(json);
				// 新注册的账号先完善信息（选择考试、报考地）
				Intent intent = new Intent(RegisterActivity.this, UserCompleteActivity.class);
				startActivity(intent);
				// Finishing here means the back key on the next screen doesn't come back to
				// registration.
				finish();
			} else {
				// On a status other than 200 the server message is shown and the screen stays
				// open; a reply that can't be parsed is only logged.
				Toast(jobg.optString("message", "注册失败"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 与手机号登录相同的方式保存账号信息
	 */
	private void addSP(LoginOpt_Modle rm) {
		// Role is always "role_normal" for an account made here.
		spUtil.addStringData("user_role", "role_normal");
		spUtil.addStringData("user_token", rm.getToken());
		spUtil.removeData("user_uid");
		spUtil.addStringData("user_uid", rm.getUid());
		spUtil.addStringData("user_nickname", rm.getNickname());
		spUtil.addStringData("user_avatar", rm.getAvatar());
		spUtil.addStringData("user_avatar_name", rm.getAvatar_name());
		spUtil.addStringData("user_reg_type", rm.getReg_type());
		// The phone and password come from the form, not from the reply; the password is stored as
		// typed, after trimming.
		spUtil.addStringData("user_tel", tel_String);
		spUtil.addStringData("user_pass", et_PassWord.getText().toString().trim());
		// The rest of the profile under the keys the login screen stores it (listen_status lets the question pages read aloud).
		String[][] profile = {{"user_level", rm.getLevel()}, {"user_note", rm.getNote()}, {"user_pid", rm.getProvince_id()},
				{"user_cid", rm.getCity_id()}, {"user_provience", rm.getProvince()}, {"user_city", rm.getCity()},
				{"cat_id", rm.getCat_id()}, {"cat_name", rm.getCat_name()}, {"cat_id2", rm.getCat_id_2()},
				{"cat_name2", rm.getCat_name_2()}, {"incode", rm.getIncode()}, {"user_incode_tip", rm.getIncode_tip()},
				{"share_title", rm.getShare_title()}, {"share_text", rm.getShare_text()}, {"share_qrcode", rm.getShare_qrcode()},
				{"share_url", rm.getShare_url()}, {"y_code", rm.getY_code()}, {spUtil.listen_status, rm.getListen_status()},
				{spUtil.welcome, rm.getWelcome()}, {"qq_num", rm.getQq()}, {"weixin_num", rm.getWeixin()},
				{"qq_info", rm.getTitle()}, {"qq_occu_info", rm.getTitle_bottom()}};
		// Each pair is written as key, value in table order; one more profile field needs only one
		// more pair above.
		for (String[] entry : profile) {
			spUtil.addStringData(entry[0], entry[1]);
		}
	}

	private void backToLogin() {
		// The countdown is stopped before this screen is left.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
		Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 登录界面打开注册时已关闭自己，返回时重新打开登录界面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// True consumes the key, so the default back handling doesn't also run.
			backToLogin();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also cancels the timer when the screen closes by other paths.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
	}

	private void Toast(String str) {
		Toast toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
