/*
 * A password-reset screen that makes two requests. The code button checks that the phone number is
 * 11 characters long, posts it on an AsyncTask and, on status 200, starts a RegisterCodeTimer
 * whose messages set the button text through mCodeHandler. The submit button checks all fields,
 * shows a progress dialog that can't be cancelled and posts the phone, code and new password on a
 * plain thread. The reply comes back as a Message to the field named Handler, which closes the
 * dialog and shows the server's message. tel_String is written by both buttons and read by both
 * requests.
 */
package ssyx.longlive.course;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

/**
 * 找回密码：用 member/getCode 取短信验证码，再用 member/forgetPassword 提交手机号、验证码和新密码。
 */
public class FindPassWordActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_Title;
	private EditText et_Tel, et_Code, et_New_PassWord, et_Confirm_PassWord;
	private Button btn_Get_Code, btn_Submit;
	private String tel_String;
	private ProgressDialog pd;
	private RegisterCodeTimer codeTimer;

	/**
	 * Message codes for Handler: POST_OK carries the reply body, and NET_ERROR carries an error
	 * text or reply that is not shown.
	 */
	private static final int NET_ERROR = 444;
	private static final int POST_OK = 200;

	/**
	 * 验证码倒计时
	 */
	@SuppressLint("HandlerLeak")
	Handler mCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RegisterCodeTimer.IN_RUNNING) {
				// Shows the timer's obj as text.
				btn_Get_Code.setText(msg.obj + "");
			} else if (msg.what == RegisterCodeTimer.END_RUNNING) {
				// The end of the countdown turns on again the button that doPostgetPhoneCode
				// turned off.
				btn_Get_Code.setEnabled(true);
				btn_Get_Code.setText("获取验证码");
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 提交新密码的结果，在主线程处理
	 */
	@SuppressLint("HandlerLeak")
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed first, whatever the message is, so no result leaves it on
			// screen.
			if (pd != null) {
				pd.dismiss();
			}
			switch (msg.what) {
			case POST_OK:
				try {
					// Status is read with getString, which also turns a numeric 200 into "200";
					// with any other status the message is shown and the screen stays open.
					JSONObject root = new JSONObject(msg.obj.toString());
					// optString gives "" when there is no message, so an empty toast is shown.
					Toast(root.optString("message"));
					if (root.getString("status").equals("200")) {
						FindPassWordActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case NET_ERROR:
				Toast("网络连接失败，请检查网络设置");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_phone);
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("找回密码");
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);
		et_Tel = (EditText) findViewById(R.id.et_find_password_phone);
		et_Code = (EditText) findViewById(R.id.et_find_password_code);
		et_New_PassWord = (EditText) findViewById(R.id.et_find_password_new);
		et_Confirm_PassWord = (EditText) findViewById(R.id.et_find_password_confirm);
		btn_Get_Code = (Button) findViewById(R.id.btn_find_password_get_code);
		btn_Submit = (Button) findViewById(R.id.btn_find_password);
		btn_Get_Code.setOnClickListener(this);
		btn_Submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.btn_find_password_get_code:
			tel_String = et_Tel.getText().toString().trim();
			// Only the length is checked: any 11 characters left after trimming pass.
			if (tel_String.length() != 11) {
				Toast("请输入正确的手机号！");
			} else if (NetworkState.isNetworkConnected(this)) {
				doPostgetPhoneCode();
			} else {
				Toast("网络未连接，请检查网络设置");
			}
			break;
		case R.id.btn_find_password:
			// checkInput shows its own toast when it fails.
			if (checkInput()) {
				if (NetworkState.isNetworkConnected(this)) {
					doPostNewPassWord();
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
	 * 手机号11位、验证码不为空、新密码6到16位且两次一致
	 */
	private boolean checkInput() {
		// Sets tel_String again, so the reset uses the number now in the field, not the one the
		// code was sent to.
		tel_String = et_Tel.getText().toString().trim();
		String password = et_New_PassWord.getText().toString().trim();
		if (tel_String.length() != 11) {
			Toast("请输入正确的手机号！");
		} else if (StringUtils.isEmpty(et_Code.getText().toString().trim())) {
			Toast("请输入验证码！");
		} else if (password.length() < 6) {
			Toast("密码长度不能小于6位");
		} else if (password.length() > 16) {
			Toast("密码长度不能大于16位");
		} else if (!password.equals(et_Confirm_PassWord.getText().toString().trim())) {
			Toast("两次输入的密码不一致！");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 获取找回密码的验证码
	 */
	private void doPostgetPhoneCode() {
		// The button is turned off before the request so taps can't send it twice; each failure
		// path below turns it on again, and on success the timer does.
		btn_Get_Code.setEnabled(false);
		final Http http = new Http();
		AsyncTask<Void, Void, String> getCodeTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String reply = null;
				try {
					List<NameValuePair> params1 = new ArrayList<NameValuePair>();
					params1.add(new BasicNameValuePair("tel", tel_String));
					// An exception leaves reply null, and onPostExecute treats that as a network
					// failure.
					reply = http.doPost(PublicFinals.URL_getPhoneCode, params1);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return reply;
			}

			@Override
			protected void onPostExecute(String result) {
				Utils.Log_i(PublicFinals.LOG, "找回密码验证码", "+++" + result);
				// A reply that has "error" anywhere in it is treated as a failed connection, not
				// parsed.
				if (result == null || result.indexOf("error") > -1) {
					btn_Get_Code.setEnabled(true);
					Toast("网络连接失败，请检查网络设置");
					return;
				}
				try {
					JSONObject obg = new JSONObject(result);
					// getInt throws JSONException for a status that is not numeric, and that ends
					// in the catch below.
					if (obg.getInt("status") == 200) {
						Toast("验证码已经发送到您的手机请查收");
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
	 * 提交新密码
	 */
	private void doPostNewPassWord() {
		pd = ProgressDialog.show(this, null, "提交中...", true, false);
		// The text is read on the UI thread before the worker starts, so the worker uses only
		// these finals and tel_String.
		final String code = et_Code.getText().toString().trim();
		final String password = et_New_PassWord.getText().toString().trim();
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tel", tel_String));
					params.add(new BasicNameValuePair("code", code));
					params.add(new BasicNameValuePair("password", password));
					String returnStr = http.doPost(PublicFinals.URL_findUserPassWord, params);
					// Here too a reply that has "error" in it goes to NET_ERROR instead of being
					// parsed.
					if (returnStr.indexOf("error") > -1) {
						sendMessage(NET_ERROR, returnStr);
					} else {
						sendMessage(POST_OK, returnStr);
					}
				} catch (ClientProtocolException e) {
					sendMessage(NET_ERROR, e.toString());
				} catch (IOException e) {
					sendMessage(NET_ERROR, e.toString());
				}
			}
		}).start();
	}

	/**
	 * Handler was created on the main thread, so posting to it moves the result off the worker
	 * thread before any view is touched.
	 */
	private void sendMessage(int what, String str) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = str;
		Handler.sendMessage(mes);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A timer exists only after a code was sent; it is cancelled here together with the
		// screen.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
	}

	/**
	 * A short toast through the application context, centred on screen.
	 */
	private void Toast(String str) {
		Toast toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
