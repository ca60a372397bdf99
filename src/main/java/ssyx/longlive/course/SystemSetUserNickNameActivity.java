/*
 * Lets the user change their nickname. The submit button checks connectivity, then doPost posts
 * the trimmed text with the user token on a worker thread and stores the raw response in
 * returnStr. The Handler field then handles the result on the main thread. It parses the response
 * as JSON, saves the nickname locally only when status is 200, shows the server's message and
 * closes the screen. doSET_VIPinfo sends the same nickname through the xUtils HttpUtils client and
 * its callbacks instead of a thread.
 */
package ssyx.longlive.course;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class SystemSetUserNickNameActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.editText1)
	EditText editText1;
	@ViewInject(R.id.title_name_textview)
	private TextView title_name_textview;
	@ViewInject(R.id.shang_text)
	TextView shang_text;
    Dialog dialog;
    SharePreferenceUtil spUtil;
    private String returnStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_set_nickname);
		ViewUtils.inject(this);
		// Shown when a request starts and dismissed by whichever response branch runs.
		dialog = Utils.createLoadingDialog(this, "正在加载...");
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");

		title_name_textview.setText("修改昵称");
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back_btn:
				finish();
				break;
			case R.id.button1:
				// When offline, no request is sent and only a toast appears.
				if (NetworkState.isNetworkConnected(getApplicationContext())) {
					doPost();
				} else {
					Utils.Toast("没有网络，无法修改昵称", SystemSetUserNickNameActivity.this);
				}

				break;
		}
	}

	/**
	 * Unlike doPost, this sends the nickname as a query-string parameter of a POST. onStart shows
	 * the dialog, and onSuccess logs the raw result and dismisses the dialog.
	 */
	private void doSET_VIPinfo() {

		  RequestParams params = new RequestParams();
		  params.addQueryStringParameter("nickname", editText1.getText().toString().trim());
		  Utils.Log("nichen", editText1.getText().toString().trim()+"_", PublicFinals.LOG);
		  HttpUtils http = new HttpUtils();
			StringBuffer url = new StringBuffer();
			url.append(PublicFinals.URL_USER_SET_NICKNAME);
			url.append("?token=");
			url.append(spUtil.getData("user_token"));
		  http.send(HttpRequest.HttpMethod.POST, url.toString(), params,
		      new RequestCallBack<String>() {
		        @Override
		        public void onSuccess(ResponseInfo<String> responseInfo) {
		          Utils.Log("返回数据", responseInfo.result, PublicFinals.LOG);
		          dialog.dismiss();
		        }
		        @Override
		        public void onStart() {
		          dialog.show();
		        }
		        @Override
		        public void onFailure(HttpException error, String msg) {
		        }
		      });
		
	}


	private void doPost() {
		// There is no emptiness check here, so a blank field posts nickname "" and leaves the
		// reply to the server.
		dialog.show();
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("nickname", editText1.getText().toString().trim()));
					returnStr = http.doPost(
							PublicFinals.URL_USER_SET_NICKNAME
									+ "?token="+ spUtil.getData("user_token"), params);

					// A response containing "error" anywhere goes to 444 and is never parsed.
					// Otherwise code 200 hands the stored returnStr to the Handler.
					if (returnStr.indexOf("error")>-1) {
						sendMessage(444, returnStr);
					}else {
						sendMessage(200, "");
					}
				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}
			}
		}).start();
	}

    /**
     * Posts to the main-thread Handler field so that JSON handling and view updates happen on the
     * UI thread.
     */
    private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}


	/**
	 *  请求返回刷新主界面
	 */
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 200:
					try {
						// Reads returnStr, which the worker wrote before calling sendMessage, so
						// the value is the reply to this request.
						JSONObject ja =	new JSONObject(returnStr);
						// Only status 200 updates "user_nickname" in preferences, using the
						// field's current text. Other statuses still show the server's "message"
						// without saving.
						if (ja.getInt("status")==200) {
							spUtil.addStringData("user_nickname", editText1.getText().toString().trim());
						}
						Utils.Log("返回数据", returnStr, PublicFinals.LOG);
						dialog.dismiss();
						Utils.Toast(ja.getString("message"), SystemSetUserNickNameActivity.this);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Leaves the screen after every code-200 reply, whether or not the server
					// accepted the nickname.
					onBackPressed();
					break;
				case 999:
					Utils.Toast(msg.obj.toString(), SystemSetUserNickNameActivity.this);
					dialog.dismiss();
					break;
				case 444:
					Utils.Toast("网络连接失败，请检查网络设置", SystemSetUserNickNameActivity.this);
					dialog.dismiss();
					break;
			}
			super.handleMessage(msg);
		}
	};

}
