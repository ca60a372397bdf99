/*
 * Lets a user compose a guessed question of their own: a stem, a reason, four to eight options
 * with checkboxes for the correct ones, a reward, an exam point and an optional picture. The
 * reward and exam point come from the launching intent and can be replaced by results from picker
 * activities. The submit tap validates the form, turns the checked boxes into answer letters and a
 * single-or-multiple type, and hands everything to Dialog_Guess_Self. A picture goes through
 * getPhotopath, addpic and onActivityResult, and ends in saveBitmap on a worker thread. That
 * thread writes the JPEG to guess_ImageFile and stores its Base64 text in question_Image_Encode,
 * which a later submit passes along.
 */
package ssyx.longlive.lmknew.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.util.Yasuo_tu;
import ssyx.longlive.course.views.Dialog_Guess_Self;

public class Guess_SelfPostActivity extends Activity implements OnClickListener {
	/**
	 * Checked state of options A to H, with index 0 for A; cleared and refilled on every submit
	 * tap and then passed to the dialog.
	 */
	private List<Boolean> list_CB=new ArrayList<Boolean>();
	/**
	 * Trimmed option texts in the same A-to-H order as list_CB, so the same index names the same
	 * option in both lists.
	 */
	private List<String> list_Question=new ArrayList<String>();
	private String pid,pname;
	/**
	 * reward_id starts from the launching intent and can be replaced by results 3 or 15;
	 * submitting is refused while it is empty.
	 */
	private String reward_id,reward_name;
	private RelativeLayout rl_Title_Back;
	private RelativeLayout rl_Guess_Reward;
	private RelativeLayout rl_Guess_Exam_Point;
	private LinearLayout ll_Guess_A,ll_Guess_B,ll_Guess_C,ll_Guess_D,
							ll_Guess_E,ll_Guess_F,ll_Guess_G,ll_Guess_H,ll_Post_Image;
	private TextView tv_Title;
	private TextView tv_Title_Post;
	private TextView tv_Reward_name;
	private TextView tv_Exam_Point;
	private TextView tv_Add_Option;
	private ProgressDialog pd;
	private InputMethodManager manager;
	private Dialog mDialog;
	private ImageView img_Post_Image;
	private EditText et_Question;
	private EditText et_Reason;
	private CheckBox cb_Post_A,cb_Post_B,cb_Post_C,
							cb_Post_D,cb_Post_E,cb_Post_F,
							cb_Post_G,cb_Post_H;
	private EditText et_Question_A,et_Question_B,et_Question_C,et_Question_D,
								et_Question_E,et_Question_F,et_Question_G,et_Question_H;
	/**
	 * Set by getPhotopath before the picker opens; the camera writes its photo here and saveBitmap
	 * later overwrites the same path.
	 */
	private String guess_ImageFile;
	private Bitmap myBitmap;
	private File question_File = null;
	/**
	 * Stays null until saveBitmap has encoded a file, so a submit made with no picture, or before
	 * the worker thread finishes, hands null to the dialog.
	 */
	private String question_Image_Encode;
	private ImageLoader mImageLoader;
	private String guess_question,guess_reason;
	/**
	 * Count of visible option rows; starts at 4 for A to D and grows by one per add tap, up to 8.
	 */
	private int option = 4;
	private SharePreferenceUtil spUtil;
	private String returnStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfpost_guess);
		spUtil = new SharePreferenceUtil(this, "user_info");
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		reward_id = intent.getStringExtra("reward_id");
		reward_name = intent.getStringExtra("reward_name");
		pid = intent.getStringExtra("pid");
		pname = intent.getStringExtra("pname");
		// The extras must be read before initView, because initView copies reward_name and pname
		// into their labels.
		initView();
		getData();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				// 隐藏输入法
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Binds every view, fills the reward and exam point labels from the intent values, and
	 * registers this activity as the click listener for the title buttons, pickers, image area and
	 * add-option text.
	 */
	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("我来上传");
		tv_Title_Post = (TextView) findViewById(R.id.tv_title_normal_right_add_quickly);
		tv_Title_Post.setText("提交");
		tv_Title_Post.setVisibility(View.VISIBLE);
		tv_Title_Post.setOnClickListener(this);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Guess_Reward = (RelativeLayout) findViewById(R.id.rl_guess_ti_choose_reward);
		rl_Guess_Exam_Point = (RelativeLayout) findViewById(R.id.rl_guess_ti_choose_exam_point);
		tv_Reward_name = (TextView) findViewById(R.id.tv_guess_ti_reward_name);
		tv_Exam_Point = (TextView) findViewById(R.id.tv_guess_ti_exam_point_name);
		tv_Add_Option = (TextView) findViewById(R.id.tv_selfpost_add_option);
		tv_Add_Option.setOnClickListener(this);
		if (StringUtils.isNotEmpty(reward_name)) {
			
			tv_Reward_name.setText(""+reward_name);
		}else {
			tv_Reward_name.setText("");
		}
		if (StringUtils.isEmpty(pname)) {
			tv_Exam_Point.setText("");
		}else {
			tv_Exam_Point.setText(""+pname);
		}
		
		ll_Post_Image = (LinearLayout) findViewById(R.id.ll_self_post_image);
		img_Post_Image = (ImageView) findViewById(R.id.img_self_guess_image);
		et_Question = (EditText) findViewById(R.id.et_guess_selfpost_question);
		et_Reason = (EditText) findViewById(R.id.et_guess_ti_reason);
		ll_Guess_A = (LinearLayout) findViewById(R.id.ll_guess_A);
		ll_Guess_B = (LinearLayout) findViewById(R.id.ll_guess_B);
		ll_Guess_C = (LinearLayout) findViewById(R.id.ll_guess_C);
		ll_Guess_D = (LinearLayout) findViewById(R.id.ll_guess_D);
		ll_Guess_E = (LinearLayout) findViewById(R.id.ll_guess_E);
		ll_Guess_F = (LinearLayout) findViewById(R.id.ll_guess_F);
		ll_Guess_G = (LinearLayout) findViewById(R.id.ll_guess_G);
		ll_Guess_H = (LinearLayout) findViewById(R.id.ll_guess_H);
		cb_Post_A = (CheckBox) findViewById(R.id.cb_self_guess_A);
		// Option A starts checked, so a fresh form already has a one-letter answer unless the user
		// unchecks it.
		cb_Post_A.setChecked(true);
		cb_Post_B = (CheckBox) findViewById(R.id.cb_self_guess_B);
		cb_Post_C = (CheckBox) findViewById(R.id.cb_self_guess_C);
		cb_Post_D = (CheckBox) findViewById(R.id.cb_self_guess_D);
		cb_Post_E = (CheckBox) findViewById(R.id.cb_self_guess_E);
		cb_Post_F = (CheckBox) findViewById(R.id.cb_self_guess_F);
		cb_Post_G = (CheckBox) findViewById(R.id.cb_self_guess_G);
		cb_Post_H = (CheckBox) findViewById(R.id.cb_self_guess_H);
		et_Question_A = (EditText) findViewById(R.id.et_self_guess_A);
		et_Question_B = (EditText) findViewById(R.id.et_self_guess_B);
		et_Question_C = (EditText) findViewById(R.id.et_self_guess_C);
		et_Question_D = (EditText) findViewById(R.id.et_self_guess_D);
		et_Question_E = (EditText) findViewById(R.id.et_self_guess_E);
		et_Question_F = (EditText) findViewById(R.id.et_self_guess_F);
		et_Question_G = (EditText) findViewById(R.id.et_self_guess_G);
		et_Question_H = (EditText) findViewById(R.id.et_self_guess_H);
		tv_Title_Post.setOnClickListener(this);
		rl_Title_Back.setOnClickListener(this);
		rl_Guess_Reward.setOnClickListener(this);
		rl_Guess_Exam_Point.setOnClickListener(this);
		ll_Post_Image.setOnClickListener(this);
	}
	
	private void getData() {
	}

	@Override
	public void onClick(View v) {
		if (getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			// 隐藏输入法
			manager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.tv_title_normal_right_add_quickly:
			String answer="";
			// The checks run in order (stem, reward, reason, options, answer); each failure shows
			// a toast and leaves the switch, so the dialog is never built.
			if (StringUtils.isEmpty(et_Question.getText().toString().trim())) {
				Toast.makeText(this, "题目为必填项", Toast.LENGTH_SHORT).show();
				break;
			}
			if (StringUtils.isEmpty(reward_id)) {
				Toast.makeText(this, "请选择奖励",Toast.LENGTH_SHORT).show();
				break;
			}
			if (StringUtils.isEmpty(et_Reason.getText().toString().trim())) {
				Toast.makeText(this, "写下你猜此题的见解吧",Toast.LENGTH_SHORT).show();
				break;
			}
			guess_question=et_Question.getText().toString().trim();
			guess_reason=et_Reason.getText().toString().trim();
			list_CB.clear();
			list_Question.clear();
			list_CB.add(cb_Post_A.isChecked());
			list_CB.add(cb_Post_B.isChecked());
			list_CB.add(cb_Post_C.isChecked());
			list_CB.add(cb_Post_D.isChecked());
			list_CB.add(cb_Post_E.isChecked());
			list_CB.add(cb_Post_F.isChecked());
			list_CB.add(cb_Post_G.isChecked());
			list_CB.add(cb_Post_H.isChecked());
			list_Question.add(et_Question_A.getText().toString().trim());
			list_Question.add(et_Question_B.getText().toString().trim());
			list_Question.add(et_Question_C.getText().toString().trim());
			list_Question.add(et_Question_D.getText().toString().trim());
			list_Question.add(et_Question_E.getText().toString().trim());
			list_Question.add(et_Question_F.getText().toString().trim());
			list_Question.add(et_Question_G.getText().toString().trim());
			list_Question.add(et_Question_H.getText().toString().trim());
			// All eight texts are joined, hidden rows E to H included, so the "options all empty"
			// toast fires only when every trimmed text is empty.
			String question="";
			for (int m = 0; m < list_Question.size(); m++) {
				question=question+list_Question.get(m);
				Utils.Log_i(PublicFinals.LOG, "问题", "+++"+question);
			}

			if (StringUtils.isEmpty(question)) {
				Toast.makeText(this, "选项不能同时为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// Checked indexes map to letters in order; for example A and C checked gives i = 0 and
			// i = 2, so answer is "AC".
			for (int i = 0; i < list_CB.size(); i++) {
				if (list_CB.get(i)) {
					Utils.Log_i(PublicFinals.LOG, "+++iii", "+++"+i);
					if (i==0) {
						answer=answer+"A";
					}else if (i==1) {
						answer=answer+"B";
					}else if (i==2) {
						answer=answer+"C";
					}else if (i==3) {
						answer=answer+"D";
					}else if (i==4) {
						answer=answer+"E";
					}else if (i==5) {
						answer=answer+"F";
					}else if (i==6) {
						answer=answer+"G";
					}else if (i==7) {
						answer=answer+"H";
					}
				}
			}
			if (StringUtils.isEmpty(answer)) {
				Toast.makeText(this, "选项不能同时为空", Toast.LENGTH_SHORT).show();
				break;
			}
			Utils.Log_i(PublicFinals.LOG, "个人答案", "+++"+answer);
			String qtype = "",qtype_desc = "";
			// One letter means single choice and qtype "1"; more than one means multiple choice
			// and qtype "2", so "AC" has length 2 and gives "2".
			if (answer.trim().length()==1) {
				qtype="1";
				qtype_desc="单项选择题";
			}else if (answer.trim().length()>1) {
				qtype="2";
				qtype_desc="多项选择题";
			}else {
				Toast.makeText(this, "至少一个正确答案或选项不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// The dialog gets the same list objects this activity refills on the next submit, plus
			// the image text, which may be null.
			Dialog_Guess_Self dialog=new Dialog_Guess_Self(this, pid, reward_id, guess_question, guess_reason,
					question_Image_Encode, qtype, qtype_desc,list_CB,list_Question);		
			dialog.show();
			break;
			
		case R.id.rl_guess_ti_choose_reward:
			intent.setClass(this, Guess_RewardActivity.class);
			// Request code 15 is matched in onActivityResult, which copies back only the reward
			// name and id.
			startActivityForResult(intent, 15);
			break;
			
		case R.id.rl_guess_ti_choose_exam_point:
			intent.setClass(this, GuessExamPoint_Activity.class);
			// Passes from_where 1 and the current reward; request code 3 returns the exam point
			// together with a reward.
			intent.putExtra("from_where", 1);
			intent.putExtra("reward_id", reward_id);
			intent.putExtra("reward_name", reward_name);
			startActivityForResult(intent, 3);
			break;
			
		case R.id.ll_self_post_image:
			// getPhotopath must run before addpic, because the camera intent built there writes to
			// the path it sets.
			if (NetworkState.isNetworkConnected(getApplicationContext())) {
				getPhotopath();
				addpic();
			} else {
				Toast.makeText(Guess_SelfPostActivity.this, "修改头像失败：请联接WIFI或打开数据连接", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.tv_selfpost_add_option:
			// Each tap shows the next hidden row, E through H; once option reaches 8 the tap only
			// shows a toast.
			if (option==4) {
				ll_Guess_E.setVisibility(View.VISIBLE);
				option++;
			}else if (option==5) {
				ll_Guess_F.setVisibility(View.VISIBLE);
				option++;
			}else if (option==6) {
				ll_Guess_G.setVisibility(View.VISIBLE);
				option++;
			}else if (option==7) {
				ll_Guess_H.setVisibility(View.VISIBLE);
				option++;
			}else if (option==8) {
				Toast.makeText(this, "个人上传题目最多支持8个选项哦~~", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * Shows the camera or gallery chooser only when mayRequestCamra reports the permission as
	 * held; otherwise a permission request is made, and onRequestPermissionsResult calls addpic
	 * again after a grant.
	 */
	protected void addpic(){
		if (mayRequestCamra()) {
			new AlertDialog.Builder(this)
			.setItems(new String[] { "拍照", "从手机相册选择" }, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// 拍照获取图片的Intent添加内容到SD卡
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
						File out = new File(guess_ImageFile);
						Uri uri = null;
						if (Build.VERSION.SDK_INT >= 24) {
							uri = FileProvider.getUriForFile(
									Guess_SelfPostActivity.this,
									getPackageName()+".fileprovider", out);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						}else{
							uri = Uri.fromFile(out);
						}
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						// Request code 1 marks a camera result, whose image is read back from
						// guess_ImageFile.
						startActivityForResult(intent, 1);
						break;
					case 1:
						// 从相册中选择照片的Intent
						Intent intent2 = new Intent(Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						// Request code 2 marks a gallery pick, whose URI comes back in the result
						// intent.
						startActivityForResult(intent2, 2);
						break;
					default:
						break;
					}
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}
	
	/**
	 * Builds a path in folder "m" under the external storage root, named with a fourteen-digit
	 * yyyyMMddHHmmss timestamp plus ".jpg". Two calls within the same second give the same path.
	 */
	private String getPhotopath() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String re_StrTime = sdf.format(curDate);
		// 照片的命名，目标文件夹下，以日期+时间的格式命名
		String pathUrl = Environment.getExternalStorageDirectory() + "/m/";
		String imageName = re_StrTime + ".jpg";
		File file = new File(pathUrl);
		// Creates the folder, not the file; the camera or saveBitmap writes the file later.
		file.mkdirs();
		guess_ImageFile = pathUrl + imageName;
		return guess_ImageFile;
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	private boolean mayRequestCamra() {
		boolean re = true;
		Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT+"***"+Build.VERSION_CODES.M);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int camra = checkSelfPermission(Manifest.permission.CAMERA);
			if (camra != PackageManager.PERMISSION_GRANTED) {
				re = false;
				if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
					requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
				}
				else{
					requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
				}
			}
		}
		return re;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
		if (requestCode==0) {
			// Only the camera was requested, so exactly one result is expected; a grant reopens
			// the chooser and anything else shows the settings helper.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				addpic();
			} else {
				// 引导用户到设置页面自行授权
				showHelperDialog();
			}
		}
	}
	
	/**
	 * "设置" opens this app's system details page so the user can grant the permission there; "取消"
	 * closes the whole activity.
	 */
	private void showHelperDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限。请点击\u201c设置\u201d\u2014\u201c权限\u201d，打开所需权限");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 3 returns the exam point together with the reward the picker was given.
		case 3:
			if (data != null) {
				pname = data.getStringExtra("pname");
				pid = data.getStringExtra("pid");
				reward_name = data.getStringExtra("reward_name");
				reward_id = data.getStringExtra("reward_id");
				tv_Exam_Point.setText(pname);
				tv_Reward_name.setText(reward_name);
			}
			break;

		case 15:
			if(data!=null)
			{
				reward_name=data.getStringExtra("reward_name");
				reward_id = data.getStringExtra("reward_id");
				tv_Reward_name.setText(data.getStringExtra("reward_name"));
			}
			break;
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				try {
					// On an exception myBitmap keeps its previous value, so an older picture may
					// be shown and saved again.
					myBitmap = Yasuo_tu.yasuo(800, guess_ImageFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					Uri selectedImage = data.getData();
					// Turns the gallery content URI into a file path through the MediaStore DATA
					// column, then loads it the same way as a camera photo.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					myBitmap = Yasuo_tu.yasuo(800, picturePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// The view is updated even when myBitmap is null; saving is started only when there is
			// a bitmap.
			img_Post_Image.setImageBitmap(myBitmap);
			if (myBitmap!=null) {
				// The file writing and Base64 encoding run off the UI thread;
				// question_Image_Encode is filled when the thread finishes.
				new Thread(new Runnable() {
					@Override
					public void run() {
						saveBitmap();
					}
				}).start();
			}
		}
	}
	
	/**
	 * Runs on the worker thread started in onActivityResult, which is why its error toasts are
	 * posted through runOnUiThread.
	 */
	public void saveBitmap() {
		Utils.Log("保存图片", "保存图片", PublicFinals.LOG);
		try {
			File tempdir = new File(guess_ImageFile);
			if (!tempdir.exists()) {
				tempdir.mkdirs();
			}
			question_File = new File(guess_ImageFile);
			// An existing file is deleted here, and the FileOutputStream below creates it again,
			// so either branch ends with a fresh file at the same path.
			if (question_File.exists()) {
				question_File.delete();
			} else {
				question_File.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(question_File);
			// Quality 20 of 100 gives a small, heavily compressed JPEG, which keeps the Base64
			// text short.
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
			out.flush();
			out.close();
			Utils.Log("保存图片", "已经保存+++" + question_File.getAbsolutePath(), PublicFinals.LOG);
			try {
				// An encoding failure is only printed, so question_Image_Encode keeps whatever
				// value it had before.
				question_Image_Encode = encodeBase64File(question_File.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(Guess_SelfPostActivity.this, "读取头像图片失败", Toast.LENGTH_SHORT).show();
				}
			});
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(Guess_SelfPostActivity.this, "读取头像图片失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	@SuppressLint("NewApi")
	public String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		return Base64.encodeToString(buffer,Base64.DEFAULT);
	}
	
}
