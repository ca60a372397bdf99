/*
 * Records a spoken feedback message while the user holds a button, then uploads it to a server as
 * Base64 text. Pressing starts SoundMeter writing to a fixed file under the storage path.
 * Releasing stops it, reads the file into Base64 with voiceToBase64, and calls doPost, which sends
 * it on a background thread. That thread reports back through sendMessage, and the Handler, keyed
 * on the message code, shows a toast and closes the loading dialog on the main thread. The flag
 * field is shared by the touch listener, the no-network branch and the Handler, and recording on
 * API 23 and above waits for the microphone permission.
 */
package ssyx.longlive.course;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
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
import ssyx.longlive.course.service.SoundMeter;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class SystemSettingVoiceActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_name_textview;
	private ImageView iv_myvoice; //录音
	private File file;
	/**
	 * 1 means idle and 2 means recording. It is set to 2 on press and back to 1 when the post
	 * returns or cannot be sent, so a second press during an upload starts no new recording.
	 */
	private int flag = 1;  //录音标志位
	private SoundMeter mSensor;
	/**
	 * Raw server reply, written by the upload thread and read in the Handler's 200 case only for
	 * logging.
	 */
	private String returnStr;
	private Dialog dialog;
	/**
	 * Feedback kind from the launching intent: 1 for a problem report, 2 for a suggestion, 0 when
	 * the extra is absent; it picks the title, hint and success text and is sent as the type
	 * parameter.
	 */
	private int type;
	private SharePreferenceUtil spUtil;
	private TextView tv_voice; //声音提示语句
	/**
	 * Same path as the one given to SoundMeter.start, so voiceToBase64 reads the recording that
	 * was just made.
	 */
	private File file4;
	private String myvoice = null;  //录制好的语音
	 /**
	  * Created while the activity is constructed on the main thread, so messages posted from the
	  * upload thread are handled on the UI thread.
	  */
	 @SuppressWarnings("deprecation")
	Handler Handler = new Handler()
	   {
	       @Override
	       public void handleMessage(Message msg)
	       {
	          switch (msg.what) 
		      {
		         // Success resets flag so a new recording can start, closes the loading dialog and
		         // chooses the thank-you text by type.
		         case 200:
		           Utils.Log("返回数据", returnStr, PublicFinals.LOG);
		           flag = 1;
				   dialog.dismiss();
		        		if(type == 1){
		        			Utils.Toast("提交成功，我们会尽快处理您反馈的问题",SystemSettingVoiceActivity.this);
		        		}else{
		        			Utils.Toast("提交成功，我们会尽快处理您的建议",SystemSettingVoiceActivity.this);
		        		}
		        	  break;
		         // Failure case; msg.obj holds either the server's message or the exception text
		         // from doPost.
		         case 444:
			           flag = 1;
					   dialog.dismiss();
		        	  Utils.Toast(msg.obj.toString(), SystemSettingVoiceActivity.this);
		        	  break;
		         // Only shows the text, leaving flag and the dialog as they are.
		         case 999:
		        	  Utils.Toast(msg.obj.toString(), SystemSettingVoiceActivity.this);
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
		setContentView(R.layout.activity_user_voice);
		type = getIntent().getIntExtra("type", 0);
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		dialog = Utils.createLoadingDialog(this, "正在提交...");
		title_name_textview = (TextView) findViewById(R.id.title_name_textview);
		tv_voice = (TextView) findViewById(R.id.tv_voice);
		if(type==1){
			title_name_textview.setText("问题反馈");
			tv_voice.setText("尽情吐槽不能正常使用的功能吧！");
		}else if (type==2) {
			title_name_textview.setText("功能建议");
			tv_voice.setText("请告诉我们你对押题榜功能的建议！");
		}
		mSensor = new SoundMeter();
		findViewById(R.id.iv_voice_cancel).setOnClickListener(this);
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		iv_myvoice = (ImageView) findViewById(R.id.iv_myvoice);
		// With no storage path the touch listener is not attached here, so pressing the record
		// button does nothing.
		if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
			Toast.makeText(SystemSettingVoiceActivity.this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
          } else {
        	  file4 = new File(PublicFinals.SD_PATH+"/YaTiBang/myvoice.amr");
      		file = new File(PublicFinals.SD_PATH+"/YaTiBang");
      		setListener();
          }

	}
	
	private void  setListener(){
		//录制开始按钮
		iv_myvoice.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("SdCardPath") 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While permission is missing the touch is left unhandled and a permission request
				// is started instead.
				if(mayRequestCamra()){
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						iv_myvoice.setImageResource(R.drawable.myvoice_down); //按上的时候的ui变化
						// A new recording starts only when idle, so a press during an upload only
						// changes the image.
						if (flag == 1) {
							// Removes the previous recording when the folder exists, otherwise
							// creates the folder so SoundMeter has somewhere to write.
							if(file.exists()){
								if(file4.exists()){
									file4.delete();  //删除上一次的录音文件
								}
							}else{
								file.mkdirs();
							}
							// Storage is checked again because it can become unavailable after
							// onCreate.
							if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
								Toast.makeText(SystemSettingVoiceActivity.this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
								return true;
							}
							mSensor.start(PublicFinals.SD_PATH+"/YaTiBang/myvoice.amr"); //开始录音，将录音存到该文件中
							flag = 2;
						}
						break;
					case MotionEvent.ACTION_UP:
							// 松开按钮
							iv_myvoice.setImageResource(R.drawable.myvoice_up);
							mSensor.stop();
							// myvoice is null when the file cannot be read.
							myvoice = voiceToBase64();
							// 将录制好的文件转换为base64后提交
							if (NetworkState.isNetworkConnected(getApplicationContext())) {
								doPost();  //提交录音文件和提交成功的提示语句
							} else {
								// No Handler message will follow without a network, so flag is
								// reset here.
								flag = 1;
								Utils.Toast("没有网络，无法提交建议", SystemSettingVoiceActivity.this);
							}

						break;

					default:
						break;
					}
				
					return true;
				}
				return false;
			}

			
		});
	}
	@TargetApi(Build.VERSION_CODES.M)
	private boolean mayRequestCamra(){
		Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT+"***23");
		// Below API 23 permissions are granted at install time, so no runtime check is made.
		if(Build.VERSION.SDK_INT<23){
			return true;
		}
		if(checkSelfPermission(Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED){
			// If the user has refused before, the request is made directly; otherwise a dialog is
			// shown first and its button makes the request.
			if(shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)){
				requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},REQUEST_RECORD_AUDIO_PERMISSION);
			}else{
				showPermissionDialog();
			}
			return false;
		}
		return true;
	}
	/**
	 * Request code matched in onRequestPermissionsResult to recognise this permission reply.
	 */
	private static final int REQUEST_RECORD_AUDIO_PERMISSION=0;
	private void showPermissionDialog() {
		AlertDialog.Builder builder =new AlertDialog.Builder(this);
		builder.setTitle("信息").setMessage("需要获取录音权限").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},REQUEST_RECORD_AUDIO_PERMISSION);
				
			}
		}).show();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
		if(requestCode==REQUEST_RECORD_AUDIO_PERMISSION){
			// A grant attaches the touch listener; any other result, including an empty array from
			// a cancelled request, shows the help dialog.
			if(grantResults.length==1&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
				setListener();
			}else{
				showHelperDialog();
			}
		}
	}
	private void showHelperDialog(){
		AlertDialog.Builder builder =new AlertDialog.Builder(this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限。请点击“设置”—“权限”，打开所需权限");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens this app's system details page, where the user can switch the permission
				// on.
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" +  getPackageName()));
				startActivity(intent);
				
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Without the permission the screen has no use, so cancelling closes it.
				finish();
				
			}
		});
		builder.show();
	}

	/**
	 * 提交录制好的文件
	 */
	private void doPost() {
		// Shown on the main thread before the worker starts; the Handler closes it on code 200 or
		// 444.
		dialog.show();
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("voice", myvoice));
					params.add(new BasicNameValuePair("type", type+""));
					// The recording goes in the form body, and is_voice set to 1 marks the body as
					// a voice message.
					params.add(new BasicNameValuePair("is_voice", "1"));
					// Token and both category ids come from the user_info preferences into the
					// query string, e.g. token t, cat_id 3 and cat_id2 7 give
					// ...?token=t&cat_id=3&cat_id_2=7.
					StringBuffer url = new StringBuffer();
					url.append(PublicFinals.URL_SYSTEM_SET_YIJIAN);
					url.append("?token=");
					url.append(spUtil.getData("user_token"));
					url.append("&cat_id="+spUtil.getData("cat_id"));
					url.append("&cat_id_2="+spUtil.getData("cat_id2"));
					returnStr = http.doPost(url.toString(),params);
					try {
						JSONObject root = new JSONObject(returnStr);
						Utils.Log("mylog", "root==============" + root, PublicFinals.LOG);
						Utils.Log("mylog", "root====message==========" + root.get("message"), PublicFinals.LOG);
						// Only a status of 200 counts as success; any other status forwards the
						// server's message text as a 444.
						if(Integer.parseInt(root.get("status").toString()) == 200){
							sendMessage(200,"");
						}else {
							sendMessage(444,root.get("message").toString());
						}
					} catch (JSONException e) {
						// A malformed reply is reported as a failure so the dialog closes and flag
						// is reset.
						e.printStackTrace();
						sendMessage(444, e.toString());
					}
				}  catch (ClientProtocolException e) {
					// Transport failures are also sent as 444, so the dialog closes and flag is
					// reset.
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}
			}
		}).start();
	}


	@SuppressLint("NewApi") 
	public String voiceToBase64(){
		ByteArrayOutputStream baos = null;
		String temp = null;
		try {
			baos = new ByteArrayOutputStream();
			// Copies the whole file into memory in 8 KB chunks.
			FileInputStream fis = new FileInputStream(file4);
			byte[] buffer = new byte[8192];
			int count = 0;
			while ((count = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, count);
			}
			fis.close();
			baos.flush();
			baos.close();
			byte[] data = baos.toByteArray();
			// Base64.DEFAULT adds line breaks, e.g. an 8192-byte file becomes 10924 characters
			// split into lines of 76.
			temp = Base64.encodeToString(data, Base64.DEFAULT);

		} catch (IOException e) {
			// On a read failure temp stays null and that is returned.
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}
	
	@Override
	public void onClick(View v) {
		// Both the back and cancel buttons just close the screen.
		switch (v.getId()) {
		case R.id.title_back_btn:
			this.finish();
			break;
		case R.id.iv_voice_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Wraps a result code and text into a Message so the worker thread never touches views
	 * directly.
	 */
	private void sendMessage(int what, String obj){
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}
}
