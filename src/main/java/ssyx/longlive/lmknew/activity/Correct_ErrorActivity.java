/*
 * Lets the user report a mistake in a question by choosing one of six error types and adding a
 * description and a phone number, then uploads the image found at share_name together with that
 * report. On submit the image is shrunk, written back over the same path as a low-quality JPEG,
 * Base64-encoded and posted on background threads. The reply is stored in returnStr and handed
 * back through a Handler, which runs on the main thread, dismisses the progress dialog and chooses
 * a dialog from the reply's status field. The activity also closes itself when a "correct_finish"
 * broadcast arrives while it is alive.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.util.Yasuo_tu;
import ssyx.longlive.course.views.Dialog_Correction;
import ssyx.longlive.course.views.Dialog_Polling;

public class Correct_ErrorActivity extends Activity implements View.OnClickListener {

	private ProgressDialog pd;

	private RelativeLayout rl_Title_Back;
	private TextView tv_Title;

	private EditText et_Error;
	private EditText et_Phone_Number;

	private Button btn_Post_Error;

	private RadioButton rb_Answer;
	private RadioButton rb_Resolve;
	private RadioButton rb_Wrong_Text;
	private RadioButton rb_Missing_Picture;
	private RadioButton rb_Incompolete;
	private RadioButton rb_Other;

	private String tid;// 试题ID
	/**
	 * Written by the upload thread before it posts its message; in the 200 case the handler reads
	 * the reply from this field, not from msg.obj.
	 */
	private String returnStr;
	private String error_number;// 试题多题中位置编号，传递过去
	private String share_name;// 图片路径
	private String module_id;
	private boolean radio_Click = false;
	/**
	 * Stays 0 until a radio button is tapped; onClick then sets 1 to 6 in the order answer,
	 * resolve, wrong text, missing picture, incomplete, other, and the value is sent unchanged as
	 * error_type.
	 */
	private int error_type = 0;
	private SharePreferenceUtil spUtils;
	/**
	 * Assigned on the main thread before the worker thread starts; that thread then writes it to
	 * disk.
	 */
	private Bitmap myBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_correct_error);
		// The "user_info" store supplies the token, category ids and version that postData puts
		// into the request URL.
		spUtils = new SharePreferenceUtil(this, "user_info");
		Intent intent = getIntent();
		// The four extras are read once here; tid, error_number and module_id are concatenated
		// into the URL as they are, so a missing extra is sent as the text null.
		tid = intent.getStringExtra("tid");
		error_number = intent.getStringExtra("error_number");
		module_id = intent.getStringExtra("module_id");
		share_name = intent.getStringExtra("share_name");
		initView();
		acceptBroad();
	}

	/**
	 * The receiver's Runnable is run inline rather than posted, so finish() is called inside
	 * onReceive.
	 */
	private void acceptBroad() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("correct_finish");
		mReceiver_CorrectFinish = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "ZuoShortAnswer_Activity",
						"执行了吗");
				Runnable nextPage = new Runnable() {
					@Override
					public void run() {
						finish();
					}
				};
				nextPage.run();
			}
		};
		registerReceiver(mReceiver_CorrectFinish, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before acceptBroad ran, because
		// unregistering a receiver that was never registered throws.
		if (mReceiver_CorrectFinish != null) {
			unregisterReceiver(mReceiver_CorrectFinish);
		}
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("试题纠错");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		et_Error = (EditText) findViewById(R.id.et_correct);
		et_Phone_Number = (EditText) findViewById(R.id.et_correct_phonenumber);
		btn_Post_Error = (Button) findViewById(R.id.btn_correct_error);
		btn_Post_Error.setOnClickListener(this);
		rb_Answer = (RadioButton) findViewById(R.id.rb_answer);
		rb_Resolve = (RadioButton) findViewById(R.id.rb_resolve);
		rb_Wrong_Text = (RadioButton) findViewById(R.id.rb_wrong_text);
		rb_Missing_Picture = (RadioButton) findViewById(R.id.rb_missing_picture);
		rb_Incompolete = (RadioButton) findViewById(R.id.rb_incompolete);
		rb_Other = (RadioButton) findViewById(R.id.rb_other);
		rb_Answer.setOnClickListener(this);
		rb_Resolve.setOnClickListener(this);
		rb_Wrong_Text.setOnClickListener(this);
		rb_Missing_Picture.setOnClickListener(this);
		rb_Incompolete.setOnClickListener(this);
		rb_Other.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The radio buttons are handled by hand rather than as a group: each case records its type
		// code and unchecks the other five, so exactly one stays checked after any tap.
		switch (v.getId()) {
		case R.id.rb_answer:
			error_type = 1;
			rb_Answer.setChecked(true);
			rb_Resolve.setChecked(false);
			rb_Wrong_Text.setChecked(false);
			rb_Missing_Picture.setChecked(false);
			rb_Incompolete.setChecked(false);
			rb_Other.setChecked(false);
			break;
		case R.id.rb_resolve:
			error_type = 2;
			rb_Answer.setChecked(false);
			rb_Resolve.setChecked(true);
			rb_Wrong_Text.setChecked(false);
			rb_Missing_Picture.setChecked(false);
			rb_Incompolete.setChecked(false);
			rb_Other.setChecked(false);
			break;
		case R.id.rb_wrong_text:
			error_type = 3;
			rb_Answer.setChecked(false);
			rb_Resolve.setChecked(false);
			rb_Wrong_Text.setChecked(true);
			rb_Missing_Picture.setChecked(false);
			rb_Incompolete.setChecked(false);
			rb_Other.setChecked(false);
			break;
		case R.id.rb_missing_picture:
			error_type = 4;
			rb_Answer.setChecked(false);
			rb_Resolve.setChecked(false);
			rb_Wrong_Text.setChecked(false);
			rb_Missing_Picture.setChecked(true);
			rb_Incompolete.setChecked(false);
			rb_Other.setChecked(false);
			break;
		case R.id.rb_incompolete:
			error_type = 5;
			rb_Answer.setChecked(false);
			rb_Resolve.setChecked(false);
			rb_Wrong_Text.setChecked(false);
			rb_Missing_Picture.setChecked(false);
			rb_Incompolete.setChecked(true);
			rb_Other.setChecked(false);
			break;
		case R.id.rb_other:
			error_type = 6;
			rb_Answer.setChecked(false);
			rb_Resolve.setChecked(false);
			rb_Wrong_Text.setChecked(false);
			rb_Missing_Picture.setChecked(false);
			rb_Incompolete.setChecked(false);
			rb_Other.setChecked(true);
			break;
		case R.id.btn_correct_error:
			// The toast appears only when no type is checked and the trimmed description is empty
			// at the same time; in every other case the upload starts, with error_type 0 if no
			// button was tapped.
			if (!rb_Answer.isChecked() && !rb_Resolve.isChecked()
					&& !rb_Wrong_Text.isChecked()
					&& !rb_Missing_Picture.isChecked()
					&& !rb_Incompolete.isChecked() && !rb_Other.isChecked()
					&& !StringUtils.isNotEmpty(et_Error.getText().toString().trim())
					) {
				Toast.makeText(this, "请完善纠错信息", Toast.LENGTH_SHORT).show();
			} else {
				// ProgressDialog.show already displays the dialog; the custom layout replaces its
				// content, and the handler dismisses it once the request thread reports back.
				pd = ProgressDialog.show(this, null, "", true, true);
				pd.setCanceledOnTouchOutside(false);
				pd.setContentView(R.layout.pb_dialog);
				pd.show();
				// Scales the image at share_name down using 800 as the size bound; when this
				// returns null no thread starts and nothing is posted, so the progress dialog
				// shown above is dismissed and the user is told.
				myBitmap = Yasuo_tu.yasuo(800, share_name);
				if (myBitmap != null) {
					// File writing runs off the main thread, and postData starts a second thread
					// of its own for the network request.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Utils.Log_i(PublicFinals.LOG, "imagefile", share_name);
							try {
								File tempdir = new File(share_name);
					            if (!tempdir.exists()) { //如果不存在，那就建立这个文件夹
					                tempdir.mkdirs();
					            }
					            // The compressed bitmap replaces the file at share_name, so what
					            // is uploaded is the reduced JPEG at quality 10 of 100, not the
					            // source image.
					            File f = new File(share_name);
					            if(f.exists()){
					            	f.delete();
					            }else{
					            	f.createNewFile();
					            }
					            
								FileOutputStream out = new FileOutputStream(f);
								myBitmap.compress(Bitmap.CompressFormat.JPEG, 10, out);
								out.flush();
								out.close();
								Utils.Log("保存图片", "已经保存", PublicFinals.LOG);
								// 请求上传接口
								postData(f);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else {
					pd.dismiss();
					Toast.makeText(this, "图片处理失败，纠错未提交", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.title_rl_left_back:
			finish();
			break;
		}
	}

	/**
	 * Reads the whole file into a single buffer sized from file.length() and returns it as Base64
	 * text with the DEFAULT flags, which break the output into lines.
	 */
	@SuppressLint("NewApi")
	public String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may dismiss the dialog and show toasts and other dialogs.
	 */
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what == 200 carries the server reply; the 444 sent on network failure or a non-200
			// answer dismisses the progress dialog and shows a notice.
			switch (msg.what) {
			case 444:
				pd.dismiss();
				Toast.makeText(Correct_ErrorActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
				break;
			case 200:
				pd.dismiss();
				Utils.Log_i(PublicFinals.LOG, "纠错返回数据+++", "+++" + returnStr);
				try {
					JSONObject jobg = new JSONObject(returnStr);
					// A status of 200 shows tip_a from data.info in a correction dialog, 500 shows
					// the reply's message in a polling dialog, and 8918 opens the offline dialog;
					// any other status only dismisses the progress dialog.
					if (jobg.getInt("status") == 200) {
						JSONObject info;
						if (jobg.getJSONObject("data").getJSONObject("info") != null) {
							info = jobg.getJSONObject("data").getJSONObject(
									"info");
							Dialog dialog = new Dialog_Correction(
									Correct_ErrorActivity.this,
									info.getString("tip_a"), "200");
							dialog.show();
						}
					} else if(jobg.getInt("status")==500){
						Dialog dialog = new Dialog_Polling(
								Correct_ErrorActivity.this, jobg.getString("message"),"500");
						dialog.show();
					}else if(jobg.getInt("status")==8918){//账号在其他设备登录
						showOffLineDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	private BroadcastReceiver mReceiver_CorrectFinish;

	/**
	 * Only what is read by the handler; for code 200 the reply text is taken from returnStr
	 * instead of obj.
	 */
	private void sendMessage(int what, String result) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = result;
		Handler.sendMessage(mes);
	}

	/**
	 * Every field except the screenshot goes into the query string, where only the description and
	 * the phone number are URL-encoded as UTF-8; the Base64 image and its "jpg" extension travel
	 * as POST body pairs.
	 */
	private void postData(final File touxiangfile) {
		final Http http;
		http = new Http();
		new Thread(new Runnable() {
			public void run() {
				StringBuffer url;
				try {
					url = new StringBuffer();
					url.append(PublicFinals.WEB_IP+ "create/submitError");
					url.append("?token=");
					// The token and category ids come from the shared store at request time, so a
					// value saved after the screen opened is still picked up.
					url.append(spUtils.getData("user_token"));
					url.append("&cat_id="+spUtils.getData("cat_id"));
					url.append("&cat_id_2="+spUtils.getData("cat_id2"));
					url.append("&tid=" + tid);
					url.append("&number=" + error_number);
					url.append("&module_id=" + module_id);
					url.append("&error_info="+ URLEncoder.encode(et_Error.getText().toString().trim(), "UTF-8"));
					url.append("&error_type=" + error_type);
					url.append("&tel=" + URLEncoder.encode(et_Phone_Number.getText().toString().trim(), "UTF-8"));
					url.append("&ver="+spUtils.getData("version"));
					url.append("&device="+ PublicFinals.device);
					url.append("&release="+ PublicFinals.release);
					url.append("&shadow_id="+PublicFinals.shadow_id);
					
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("screenshot",
							encodeBase64File(touxiangfile.getAbsolutePath())));
					params.add(new BasicNameValuePair("ext", "jpg"));
					Utils.Log("纠错参数", "++" + params, PublicFinals.LOG);
					returnStr = http.doPost(url.toString(), params);

					Utils.Log("上传图片返回", "+++" + returnStr,
							PublicFinals.LOG);
					// doPost returns "error:" and the HTTP status when the server does not answer
					// 200, which is handled like a network failure. Any other reply goes to the
					// handler, whose status field decides what is shown.
					if (returnStr.startsWith("error:")) {
						sendMessage(444, returnStr);
					} else {
						sendMessage(200, returnStr);
					}

				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				} catch (Exception e) {

				}
			};
		}).start();
	}

	/**
	 * Uses the same status dispatch as the handler, but a 200 status opens a polling dialog and
	 * the 8918 case goes through PublicMethod.showOffLineDialog instead of the local method.
	 */
	protected void operateData(String result) {
		Utils.Log_i(PublicFinals.LOG, "纠错返回数据+++", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject info;
				if (jobg.getJSONObject("data").getJSONObject("info") != null) {
					info = jobg.getJSONObject("data").getJSONObject("info");
					Dialog dialog = new Dialog_Polling(Correct_ErrorActivity.this,info.getString("tip_a"),"200");
					dialog.show();
				}
			} else if(jobg.getInt("status")==500){
				Dialog dialog = new Dialog_Polling(
						Correct_ErrorActivity.this, jobg.getString("message"),"500");
				dialog.show();
			}else if(jobg.getInt("status")==8918){
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示离线对话框
	 */
	private void showOffLineDialog(){
        // The dialog cannot be cancelled, so its single button is the only way out: it opens the
        // login screen, broadcasts the quit action and closes this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");  
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener(){
        	
        	@Override
        	public void onClick(DialogInterface dialog, int whichButton){  
        		dialog.dismiss();
        		Intent intent = new Intent();
        		intent.setClass(Correct_ErrorActivity.this, LoginActivity.class);
        		startActivity(intent);
        		sendBroadQuit();
        		finish();
        	}  
        });  
        builder.show(); 
	}

	/**
	 * 广播通知退出
	 */
	private void sendBroadQuit(){
		// The broadcast carries no extras; receivers identify it only by the
		// "finish_main_activity" action string.
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}
}
