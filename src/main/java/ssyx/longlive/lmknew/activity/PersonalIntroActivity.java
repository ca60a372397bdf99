/*
 * Lets the user edit a personal introduction kept under "user_info" and save it to the server.
 * onCreate reads the category ids and the saved note, and initView fills the editor and wires the
 * clicks. Tapping save posts the text on a worker thread, which hands a result code back through
 * sendMessage to the Handler field on the main thread. On code 200 the handler stores the note
 * locally, broadcasts "modify_introduction" and closes the screen; code 444 only shows a toast.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class PersonalIntroActivity extends Activity implements View.OnClickListener {
	private TextView tvTitle;
	private RelativeLayout rl_left_title;
	private TextView tvSave;
	private EditText etIntro;
	private SharePreferenceUtil spUtil;
	private String cat_id,  cat_id_2, note;
    private String returnStr;
    private String et_Note;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_introduction);
		spUtil = new SharePreferenceUtil(PersonalIntroActivity.this,
				"user_info");
		// The category ids are read once here and sent unchanged with every save.
		cat_id = spUtil.getData("cat_id");
		cat_id_2 = spUtil.getData("cat_id2");
		note = spUtil.getData("user_note");
		initView();
	}

	/**
	 * 发送修改简介的广播
	 */
	protected void sendModifyIntro() {
		Intent intent = new Intent();
		intent.setAction("modify_introduction");
		sendBroadcast(intent);
	}

	private void initView() {
		etIntro = (EditText) findViewById(R.id.edt_personal_production);
		etIntro.setText(spUtil.getData("user_note"));
		// Places the cursor at the end of the text. This relies on note holding the same saved
		// value as the text just set, so the index stays in range.
		etIntro.setSelection(note.length());
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("个人简介");
		tvSave = (TextView) findViewById(R.id.title_normal_right);
		tvSave.setVisibility(View.VISIBLE);
		rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_left_title.setOnClickListener(this);
		etIntro.setOnClickListener(this);
		tvSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.title_normal_right:
			saveIntro();
			break;
		default:
			break;
		}
	}

	private void saveIntro() {
		// The text is captured on the UI thread before the worker starts; the success branch of
		// the handler later stores this same field.
		et_Note = etIntro.getText().toString();
		final Http http = new Http();
		// The network call runs off the main thread, and its outcome reaches the UI only through
		// sendMessage.
		new Thread(new Runnable(){
			public void run(){
				try{
			        List<NameValuePair> params = new ArrayList<NameValuePair>();
			        params.add(new BasicNameValuePair("cat_id", cat_id));
			        params.add(new BasicNameValuePair("cat_id_2", cat_id_2));
			        params.add(new BasicNameValuePair("note", et_Note));
			        params.add(new BasicNameValuePair("shadow_id", PublicFinals.shadow_id+""));
			        Utils.Log_i(PublicFinals.LOG, "修改个人简介",PublicFinals.WEB_IP + "update/note?"+spUtil.getData("user_token")+params);
			    	// The token travels in the query string, while the category ids, the note and
			    	// shadow_id go as form parameters.
			    	returnStr=http.doPost(PublicFinals.WEB_IP + "update/note?token="+spUtil.getData("user_token"),params);
			    	// Any response that contains the substring "error" counts as a failure,
			    	// whatever else it holds; every other response, including an empty one, counts
			    	// as success.
			    	if (returnStr.indexOf("error") > -1){
			    		sendMessage(444, returnStr);
					}else{
						sendMessage(200, "");
					}
				}catch(ClientProtocolException e){
					sendMessage(444,e.toString());
				}catch(IOException e){
					sendMessage(444,e.toString());
				}
			}
		}).start();
	}
	
	/**
	 * Packs the result code and text into a Message for the Handler field, which runs
	 * handleMessage on the main thread where that field was built.
	 */
	private void sendMessage(int what, String obj){
		Message mes = new Message();
		mes.what=what;
		mes.obj= obj;
		Handler.sendMessage(mes);
	}
	
	/**
	 * The field is named like its class, so Handler.sendMessage in sendMessage resolves to this
	 * instance and not to a static call.
	 */
	Handler Handler=new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			// The payload is ignored here, so a server error and an exception both show the same
			// network toast.
			case 444:
				Toast.makeText(PersonalIntroActivity.this, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
				break;
			case 999:
				Toast.makeText(PersonalIntroActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 200:
				Toast.makeText(PersonalIntroActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				// The local note is overwritten only after the server accepts the save. The
				// broadcast lets listeners for "modify_introduction" refresh before this screen
				// closes.
				spUtil.addStringData("user_note",et_Note);
				sendModifyIntro();
				finish();
				break;
			}super.handleMessage(msg);
		}
	};
}
