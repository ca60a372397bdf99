/*
 * Lets the user change their password. getText checks the new password and its confirmation, then
 * doPost sends the old and new passwords, shadow_id and the stored user token to the server on a
 * worker thread. The raw reply is kept in returnStr and a message code is posted to Handler, so
 * the reply is read on the main thread. The JSON status then picks the outcome: a success toast, a
 * forced-logout dialog that opens LoginActivity and broadcasts "finish_main_activity", or the
 * server's message.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class ModifyPasswordActivity extends Activity {

	private EditText edtOldPW, edtNewPW ,edtNewConfirm;
	private TextView tvTitle,tvTitleRight;
	private RelativeLayout rl_left_title;
	private SharePreferenceUtil spUtil;
	/**
	 * Written by the worker thread in doPost before it posts code 200, and read by Handler only
	 * after that message arrives.
	 */
	private String returnStr;
	
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity, which
	 * is the main thread. Code 444 shows a fixed network-failure toast and does not use msg.obj.
	 * Code 200 parses returnStr.
	 */
	Handler Handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case 999:
				Toast(msg.obj.toString());
				break;
			case 444:
				Toast("网络连接失败，请检查网络设置");
				break;
			case 200:
				try {
					JSONObject json = new JSONObject(returnStr);
					// Android's JSONObject.getString turns a numeric status into text, so both
					// "200" and 200 match. A status other than 200, 8918 or 500 gives no feedback,
					// and a reply that is not JSON is only logged.
					if (json.getString("status").equals("200")) {
						Toast.makeText(ModifyPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT)
								.show();
					}else if(json.getString("status").equals("8918")){
						showOffLineDialog();
					}else if (json.getString("status").equals("500")) {
						Toast.makeText(ModifyPasswordActivity.this, json.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_password);
		spUtil = new SharePreferenceUtil(getApplicationContext(),
				"user_info");
		// Views are looked up before setListener attaches click handlers to them.
		initViews();
		setListener();
	}
	
	private void initViews(){
		
		tvTitle = (TextView)findViewById(R.id.title_normal);
		tvTitle.setText("修改密码");
		tvTitleRight = (TextView)findViewById(R.id.title_normal_right);
		tvTitleRight.setVisibility(View.VISIBLE);
		edtOldPW = (EditText)findViewById(R.id.edt_modify_password);
		edtNewPW = (EditText)findViewById(R.id.edt_modify_password_new);
		edtNewConfirm = (EditText)findViewById(R.id.edt_modify_password_confirm);
		rl_left_title = (RelativeLayout)findViewById(R.id.title_rl_left_back);
	}
	
	private void setListener(){
		
		tvTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A request is sent only when getText passes. The old password field is not
				// checked here.
				if(getText()){
				doPost();
				}
			}
		});
		
		rl_left_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent needs matching onResume and onPause calls on each page to track the
		// session.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
	
	
	private void doPost(){
		
		final Http http=new Http();
        new Thread(new Runnable(){
            @Override
            public void run(){
            	try {
					
            		List<NameValuePair> params = new ArrayList<NameValuePair>();
            		// The fields are read on the worker thread and trimmed the same way getText
            		// trimmed them.
            		params.add(new BasicNameValuePair("oldpassword", edtOldPW.getText().toString().trim()));
            		params.add(new BasicNameValuePair("newpassword", edtNewPW.getText().toString().trim()));
        			params.add(new BasicNameValuePair("shadow_id", "" +PublicFinals.shadow_id));
        			// The URL is PublicFinals.WEB_IP + "update/password?token=" + the user_token
        			// saved in the "user_info" preferences.
        			String url = PublicFinals.WEB_IP + "update/password"
                    		+ "?token=" + spUtil.getData("user_token");
                    returnStr =http.doPost(url,params);
                    // Any reply that contains "error" anywhere is treated as a network failure
                    // (444), even if it is well-formed JSON.
                    if (returnStr.indexOf("error")>-1) {
                    	sendMessage(444, returnStr);
					}else{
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

	private void sendMessage(int what, String obj) {
		android.os.Message mes = new android.os.Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}
	
	private void Toast(String str){
		Toast toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * Checks run in order: a mismatch between the trimmed new password and its confirmation is
	 * reported first, then the length must be 6 to 16. For example, "abc12" entered twice has
	 * length 5 and is rejected, "abcdef" passes, and 17 characters are rejected.
	 */
	private boolean getText(){
		boolean flag = false;
		if(edtNewPW.getText().toString().trim().equals(edtNewConfirm.getText().toString().trim())){
			
			if(edtNewPW.getText().toString().trim().length()<6){
				Toast("密码长度不能小于6位");
			}else if(edtNewPW.getText().toString().trim().length()>16){
				Toast("密码长度不能大于16位");
			}else{
				flag = true;
			}
			
		}else{
			Toast("两次输入的密码不一致！");
		}
			return flag;
	}
	public void teacher() {

	}

	/**
	 * 弹出强制下线框
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		// Not cancelable, so the only way out is the button, which always leads to login.
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(ModifyPasswordActivity.this,
						LoginActivity.class);
				startActivity(intent);
				// The broadcast is sent after LoginActivity starts and before this screen
				// finishes, so a receiver listening for that action can close itself too.
				sendBroadQuit();
				ModifyPasswordActivity.this.finish();

			}

		});
		builder.show();
	}

	/**
	 * 发送广播
	 */
	protected void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}
	
}
