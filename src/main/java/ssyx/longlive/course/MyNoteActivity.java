/*
 * Edits and submits the personal introduction. xUtils injects the fields, and the submit button
 * checks connectivity and then calls doPost. doPost rejects empty text, shows a loading dialog and
 * posts the note, shadow_id and user token from a worker thread. On success the worker replaces
 * the cached "user_jianjie" preference with the new text. Handler then dismisses the dialog and,
 * for code 200, clears the input and toasts.
 */
package ssyx.longlive.course;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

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
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 个人简介
 * 
 */
public class MyNoteActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled in by ViewUtils.inject in onCreate, so these fields are null before that call.
	 */
	@ViewInject(R.id.editText1)
	EditText editText1;
	@ViewInject(R.id.editText2)
	EditText editText2;
	@ViewInject(R.id.shang_text)
	TextView shang_text;
	private TextView title_name_textview;
	/**
	 * Built once in onCreate and shown before each request. Both handled result codes dismiss it.
	 */
	Dialog dialog;
	SharePreferenceUtil spUtil;
	
	private String returnStr;
	Handler Handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case 999:
				Utils.Toast(msg.obj.toString(), MyNoteActivity.this);
				break;
			case 444:
				dialog.dismiss();
				Utils.Toast("网络连接失败，请检查网络设置", MyNoteActivity.this);
				break;
			case 200:
				Utils.Log("返回数据", returnStr, PublicFinals.LOG);
				try {
					// The parsed object is not read. The success steps run only when the reply
					// parses as JSON.
					JSONObject json = new JSONObject(returnStr);
					dialog.dismiss();
					editText1.setText("");
					Utils.Toast("成功", MyNoteActivity.this);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				break;
			}
			super.handleMessage(msg);
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_note);
		// Injection looks up views in the current layout, so it must follow setContentView.
		ViewUtils.inject(this);
		dialog = Utils.createLoadingDialog(this, "正在加载...");
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		title_name_textview = (TextView) findViewById(R.id.title_name_textview);
		title_name_textview.setText("个人简介");
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.button1:// 提交
			
			if (NetworkState.isNetworkConnected(getApplicationContext())) {
				doPost();
			}else{
				Utils.Toast("没有网络，无法提及个人简介", this);
			}
			break;
		}
	}
	private void doPost() {
		String content = this.editText1.getText().toString().trim();
		// The text is trimmed first, so whitespace-only input counts as empty and no request is
		// made.
		if(StringUtils.isEmpty(content)){
			Toast.makeText(this, "反馈意见不能为空", Toast.LENGTH_SHORT).show();
		}else{
			this.dialog.show();
			final Http http = new Http();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The text is read again on the worker thread instead of reusing the outer
						// value.
						String content = MyNoteActivity.this.editText1.getText()
								.toString().trim();
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("note", content));
						params.add(new BasicNameValuePair("shadow_id", "" + PublicFinals.shadow_id));
						returnStr = http.doPost(PublicFinals.URL_SYSTEM_SET_NOTE + "?token="
								+ MyNoteActivity.this.spUtil.getData("user_token"), params);
						if (returnStr.indexOf("error") > -1) {
							sendMessage(444, returnStr);
						} else {
							// The cache is updated on the worker thread before code 200 is posted.
							// A reply containing "error" leaves it unchanged.
							MyNoteActivity.this.spUtil.removeData("user_jianjie");
							//设置sp的值
							MyNoteActivity.this.spUtil.addStringData("user_jianjie", content);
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
	}
	
	private void sendMessage(int what, String obj) {
		android.os.Message mes = new android.os.Message();
		mes.what = what;
		mes.obj = obj;
		this.Handler.sendMessage(mes);
	}
	
}
