/*
 * Lets the user send either a problem report (type 1) or a suggestion (type 2) as text to the
 * server, or open a voice-entry screen for the selected mode. Two tabs switch the mode and reset
 * the input. The submit button checks connectivity, then doPost sends the text on a worker thread.
 * The worker reports the outcome through sendMessage to the Handler field, which runs on the main
 * thread, dismisses the loading dialog and shows a toast.
 */
package ssyx.longlive.course;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.service.SoundMeter;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 反馈
 */
public class SettingFeedbackActivity extends BaseActivity implements View.OnClickListener {
	private Handler mHandler = new Handler();
	@ViewInject(R.id.editText1)//投诉与建议
	EditText editText1;
	@ViewInject(R.id.iv_tovoice)
	ImageView iv_tovoice;
	@ViewInject(R.id.tv_fankui)
	TextView tv_fankui;
	@ViewInject(R.id.shang_text)
	TextView shang_text;
	@ViewInject(R.id.tv_jianyi)
	TextView tv_jianyi;//建议
	private TextView tvTitle;
	private TextView tvTitleRight;
	private Button btnTitleBack;
    Dialog dialog;
    SharePreferenceUtil spUtil;
    private String returnStr;
    private String voice;
    private SoundMeter mSensor;
    private int flag = 1;
    /**
     * Only ever 1 or 2; it is sent as the "type" request parameter and passed on to the voice
     * screen, so both paths file the entry under the mode currently shown.
     */
    private int type=1;//1 反馈   2 建议
	private long startVoiceT, endVoiceT;  
   
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setuser);
		// Must run after setContentView so the @ViewInject fields resolve; the listener wiring on
		// tv_fankui, iv_tovoice and tv_jianyi below depends on them being non-null.
		ViewUtils.inject(this);
		// Created once and reused: doPost shows it, and the Handler hides it on code 200 or 444.
		dialog = Utils.createLoadingDialog(this, "正在加载...");
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");

		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("建议反馈");
		tvTitleRight = (TextView) findViewById(R.id.title_normal_right);
		tvTitleRight.setOnClickListener(this);
		mSensor = new SoundMeter();

		findViewById(R.id.title_rl_left_back).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		tv_fankui.setOnClickListener(this);
		iv_tovoice.setOnClickListener(this);
		tv_jianyi.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
			case R.id.button1:////投诉与建议  提交
				// When offline, no request is made and only a toast appears, so the loading dialog
				// is never shown in that case.
				if(NetworkState.isNetworkConnected(getApplicationContext())){
					doPost();
				}else {
					Utils.Toast("没有网络，无法提交建议", SettingFeedbackActivity.this);
				}
				
				break;
		case R.id.tv_fankui://反馈
			// Acts only when switching away from the other mode, so tapping the tab that is
			// already selected keeps the typed text; e.g. with type 1, tapping this tab does
			// nothing, while tapping tv_jianyi clears the text and sets type to 2.
			if (type==2) {
				editText1.setText("");
				editText1.setHint("同学，尽情吐槽不能正常使用的功能吧！留下联系方式我们会第一时间联系你哦！");
				tv_fankui.setBackgroundResource(R.drawable.bg_view_pager_scroll_selected);
				tv_jianyi.setBackgroundResource(R.drawable.bg_view_pager_scroll_unselect);
				type=1;
			}
			break;
		case R.id.tv_jianyi://建议
			if (type==1) {
				editText1.setText("");
				editText1.setHint("同学，告诉我们你对鸭题鸭课程中心功能的建议！留下联系方式我们会第一时间联系你哦！ ");
				type=2;
				tv_jianyi.setBackgroundResource(R.drawable.bg_view_pager_scroll_selected);
				tv_fankui.setBackgroundResource(R.drawable.bg_view_pager_scroll_unselect);
			}
			break;
				case R.id.iv_tovoice:
					Intent open=new Intent();
					open.setClass(this, SystemSettingVoiceActivity.class);
					// Forwards the current mode so that a voice entry is filed the same way a text
					// entry would be.
					open.putExtra("type",type);
					startActivity(open);
					break;	
				default:
					break;
  				}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics agent can time this screen's
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 发送建议
	 */
	private  void doPost() {
		final String message = editText1.getText().toString().trim();
	
		// The check runs on the trimmed text, so whitespace-only input such as "   " becomes ""
		// and is rejected with a toast before any dialog or thread starts.
		if (StringUtils.isEmpty(message)) {
			Toast.makeText(SettingFeedbackActivity.this, "反馈意见不能为空", Toast.LENGTH_SHORT).show();
			
		}else {
			dialog.show();
			final Http http = new Http();
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					try {
						String message = editText1.getText().toString().trim();
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("suggest", message));
						params.add(new BasicNameValuePair("type",type+""));
						// "0" marks this as a text submission, in contrast to the voice screen.
						params.add(new BasicNameValuePair("is_voice","0"));
						// Token and category ids come from the "user_info" preferences and go in
						// the query string; the body carries suggest, type and is_voice as form
						// pairs.
						returnStr = http.doPost(
								PublicFinals.URL_SYSTEM_SET_YIJIAN + "?token="
										+ spUtil.getData("user_token")+"&cat_id="+spUtil.getData("cat_id")
										+"&cat_id_2="+spUtil.getData("cat_id2"), params);
						// Any response containing the substring "error" counts as failure (code
						// 444); anything else counts as success (code 200). The two catch blocks
						// below also send 444, so a network exception still leads to the dialog
						// being dismissed.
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
	}

   
    /**
     * Safe to call from the worker thread: the message goes to the Handler field, which is bound
     * to the main thread's looper, so handleMessage touches views on the UI thread.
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
				Utils.Log("返回数据", "+++ " + returnStr, PublicFinals.LOG);
				dialog.dismiss();
				editText1.setText("");
				Utils.Toast(getString(R.string.send_feedback_success), SettingFeedbackActivity.this);
				break;
			case 999:
				Utils.Toast(msg.obj.toString(), SettingFeedbackActivity.this);
				break;
			case 444:
				dialog.dismiss();
				Utils.Toast("网络连接失败，请检查网络设置", SettingFeedbackActivity.this);
				break;
			}
			super.handleMessage(msg);
		} 
	};

}
