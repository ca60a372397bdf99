/*
 * Settings screen whose contents depend on whether the user is a guest: guests get a bundled
 * placeholder avatar and a log-in action, while signed-in users get their stored avatar, read
 * through the "user_info" preferences, and a log-out action. Most rows just open other activities.
 * Changing the avatar follows a chain: addpic starts the camera or gallery, onActivityResult
 * decodes the result into myBitmap, a worker thread saves it as a small JPEG and posts it
 * Base64-encoded to the server, and the outcome comes back as a 200, 999 or 444 message to the
 * Handler on the main thread. The upload thread stores the server reply in returnStr before
 * posting 200 so the Handler can parse it. Logging out sends exercise records in the background,
 * then opens the login screen.
 */
package ssyx.longlive.course;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.dao.Tab_app_user_record_dao;
import ssyx.longlive.course.dao.Tab_app_user_record_module_dao;
import ssyx.longlive.course.service.ExerciseRecordService;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.ImageUtils;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.OccupationMenuActivity;

public class UserSettingActivity extends BaseActivity implements View.OnClickListener {
	private Bitmap myBitmap;

	private ImageView imageView1;

	String returnStr;

	private TextView tv_tuichu;

	private TextView title_name_textview;

	HttpUtils httpDown;

	private FinalBitmap fb;

	/**
	 * Created during field initialisation, so it is bound to the thread that builds the activity
	 * and runs each case on the UI thread, where views, toasts and mDialog may be touched.
	 */
	Handler Handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Failure from saving or uploading; msg.obj carries the text to show.
			case 999:
				Toast(msg.obj.toString());
				if (mDialog != null) {
					mDialog.dismiss();
				}
				break;

			// Posted only after upImageDoPost has assigned returnStr, so the reply parsed here is
			// the one from the latest upload.
			case 200:
				try {
					JSONObject root = new JSONObject(returnStr);
					if (root.getInt("status") == 200) {
						JSONObject data = root.getJSONObject("data");
						Utils.Log("修改头像成功", data.getString("avatar"), PublicFinals.LOG);
						spUtil.addStringData("user_avatar", data.getString("avatar"));
						// Both keys get the same value: onCreate displays the avatar by
						// user_avatar_name, and showTouXiang and the download use user_avatar.
						spUtil.addStringData("user_avatar_name", data.getString("avatar"));
						isFileTouXiang();// 下载新头像
					} else {
						Toast("头像修改失败：" + root.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs whether parsing succeeded or not, so the dialog still closes on a bad
				// reply; it shows the local file for the current avatar value if it exists, and
				// the download callback redraws once the new file arrives.
				showTouXiang();// 显示头像，关闭等待框
				if (mDialog != null) {
					mDialog.dismiss();
				}
				break;
			// Network failure, posted for IOException and ClientProtocolException during upload
			// and by safeCloseProgressDialog.
			case 444:
				Toast("网络连接失败，请检查网络设置");
				if (mDialog != null) {
					mDialog.dismiss();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private Dialog mDialog;

	private byte[] mContent;

	private SharePreferenceUtil spUtil;

	// 显示学生学号
	private void showStudentId() {
		try {
			String user_uid = spUtil.getData("user_uid");

			AQuery aq = new AQuery(this);

		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);
		UserRoleService us = UserRoleService.create(this);
		fb = FinalBitmap.create(this);
		tv_tuichu = (TextView) findViewById(R.id.tv_tuichu);
		// Both branches register the same click targets; they differ in the exit label and avatar
		// source, and only the signed-in branch assigns spUtil, which the avatar, upload and cache
		// paths read.
		if (us.isGuest()) {
			title_name_textview = (TextView) findViewById(R.id.title_name_textview);
			title_name_textview.setText("个人设置");
			imageView1 = (ImageView) findViewById(R.id.imageView1);

			findViewById(R.id.title_back_btn).setOnClickListener(this);
			findViewById(R.id.linear1).setOnClickListener(this);
			findViewById(R.id.lineachangezhi).setOnClickListener(this);
			findViewById(R.id.lineaExit).setOnClickListener(this);
			findViewById(R.id.xi_linear2).setOnClickListener(this);
			findViewById(R.id.xi_linear3).setOnClickListener(this);
			findViewById(R.id.xi_linear4).setOnClickListener(this);
			findViewById(R.id.xi_linear5).setOnClickListener(this);
			findViewById(R.id.ll_zhinan).setOnClickListener(this);
			tv_tuichu.setText("马上登陆");
			showGuestTouXiang();
		} else {
			spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
			title_name_textview = (TextView) findViewById(R.id.title_name_textview);
			title_name_textview.setText("个人设置");
			imageView1 = (ImageView) findViewById(R.id.imageView1);

			// FinalBitmap loads the file asynchronously; showTouXiang below then decodes the file
			// named by user_avatar and sets a rounded version.
			fb.display(imageView1, PublicFinals.SD_PATH + "/YaTiBang/" + spUtil.getData("user_avatar_name"));

			findViewById(R.id.title_back_btn).setOnClickListener(this);
			findViewById(R.id.linear1).setOnClickListener(this);
			findViewById(R.id.lineachangezhi).setOnClickListener(this);
			findViewById(R.id.lineaExit).setOnClickListener(this);
			findViewById(R.id.xi_linear2).setOnClickListener(this);
			findViewById(R.id.xi_linear3).setOnClickListener(this);
			findViewById(R.id.xi_linear5).setOnClickListener(this);
			findViewById(R.id.xi_linear4).setOnClickListener(this);
			findViewById(R.id.ll_zhinan).setOnClickListener(this);
			tv_tuichu.setText("退出账号");
			showTouXiang();// 显示头像

			showStudentId();// 显示学生ID
		}
	}

	/**
	 * Builds the path by appending the stored user_avatar value to SD_PATH + "/YaTiBang/", the
	 * same path isFileTouXiang downloads to.
	 */
	private void showTouXiang() {
		String imageFile = PublicFinals.SD_PATH + "/YaTiBang/" + spUtil.getData("user_avatar");
		showTouXiang(imageFile);
	}

	/**
	 * Leaves the current image untouched when the file is missing; inSampleSize 2 halves each
	 * side, so a 400x400 file decodes to 200x200 before its corners are rounded, and any decoding
	 * error is only logged.
	 */
	private void showTouXiang(String imageFile) {
		BitmapUtils bu = new BitmapUtils(getApplicationContext());

		File file = new File(imageFile);
		try {
			if (file.exists()) {
				File newfile = new File("/m/sity.jpg");

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				Bitmap touround = ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeFile(imageFile, opts));

				imageView1.setImageBitmap(touround);
			}
		} catch (Exception e) {
			LoggerUtils.logError("处理头像失败", e);
		}
	}

	/**
	 * Same rounding as for a signed-in user, but from a bundled drawable at inSampleSize 4, e.g.
	 * 400x400 becomes 100x100.
	 */
	private void showGuestTouXiang() {
		BitmapUtils bu = new BitmapUtils(getApplicationContext());

		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 4;
			Bitmap touround = ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_whats_hot, opts));
			imageView1.setImageBitmap(touround);
		} catch (Exception e) {
			LoggerUtils.logError("处理头像失败", e);
		}
	}

	/**
	 * myBitmap holds the last picture taken or picked in onActivityResult, so its pixel memory is
	 * released here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myBitmap != null) {
			myBitmap.recycle();
			myBitmap = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * The same stored string serves as the download URL and as the file name under
	 * SD_PATH/YaTiBang.
	 */
	private void isFileTouXiang() {
		// 下载头像到本地
		String imageURL = spUtil.getData("user_avatar");
		String imageFile = PublicFinals.SD_PATH + "/YaTiBang/" + spUtil.getData("user_avatar");
		downTouXiang(imageURL, imageFile);
	}

	/**
	 * Download runs asynchronously via xUtils; on success the file is redisplayed through
	 * FinalBitmap, and on failure nothing happens, so the previous image stays.
	 */
	private void downTouXiang(String imageURL, String imageFile) {
		httpDown = new HttpUtils();
		httpDown.download(imageURL, imageFile, true, true, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				Utils.Log("下载头像返回", responseInfo.result + "_", PublicFinals.LOG);

				fb.display(imageView1, PublicFinals.SD_PATH + "/YaTiBang/" + spUtil.getData("user_avatar"));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * The positive button is labelled cancel and only dismisses; the neutral button carries the
	 * confirm label and calls exitApp.
	 */
	public void askforExit() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.logo_course_final); // 设置标题图片
		builder.setMessage("确认退出账号?");
		builder.setPositiveButton("取消", (dialog, whichButton) -> {
			/* User clicked Cancel */
			dialog.dismiss();
		});

		builder.setNeutralButton("确定", (dialog, whichButton) -> {
			/* User clicked "YES" button */
			dialog.dismiss();
			exitApp();
		});

		builder.show();
	}

	/**
	 * uploadExerciseRecord returns as soon as its task is queued, so the login screen opens and
	 * this activity finishes without waiting for the upload.
	 */
	public void exitApp() {
		try {
			// 发送练习记录
			uploadExerciseRecord();

			// 退出到登录界面
			Intent i = new Intent();
			i.setClass(this, LoginActivity.class);
			startActivity(i);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the current user's rows, matched by "uid=" plus the stored uid, from both record
	 * tables in DB_SIXTY; returns true only if both deletes and releases complete without an
	 * exception.
	 */
	private boolean clearUserCache() {
		boolean result = false;
		String strSql = null;
		try {
			Tab_app_user_record_dao tarddao1 = new Tab_app_user_record_dao();
			Tab_app_user_record_module_dao tarddao2 = new Tab_app_user_record_module_dao();
			tarddao2.init(PublicFinals.DB_SIXTY);
			tarddao1.init(PublicFinals.DB_SIXTY);
			LoggerUtils.logInfo("清理SQL:" + strSql);
			// 答题记录 表
			tarddao1.delete("uid=" + spUtil.getData("user_uid"));

			// 答题记录模块 表
			tarddao2.delete("uid=" + spUtil.getData("user_uid"));

			tarddao1.Release();
			tarddao2.Release();
			result = true;

		} catch (Exception e) {
			LoggerUtils.logError("清理用户缓存错误!", e);
		}

		return result;
	}

	/**
	 * 发送题目答题记录 && 模块练习记录 到服务器
	 */
	public void uploadExerciseRecord() {

		AsyncTask<Void, Void, Boolean> uploadTask = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean result = false;
				try {
					ExerciseRecordService es = new ExerciseRecordService(getApplicationContext());
					es.submitLog();
					es.submitLog_mo();
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);

			}
		};
		uploadTask.execute();
	}

	@Override
	public void onClick(View v) {
		// Created per click and used only by the exit case to tell guests from signed-in users.
		UserRoleService us = new UserRoleService(this);

		switch (v.getId()) {

		case R.id.title_back_btn:
			finish();
			break;
		case R.id.linear1:
			UserRoleService us1 = UserRoleService.create(this);
			// The user information screen opens only when checkAuthority1 returns false.
			boolean checked1 = us1.checkAuthority1();
			if (!checked1) {
				Intent intent = new Intent();
				intent.setClass(this, UserInformationActivity.class);
				startActivity(intent);

			}

			break;
		case R.id.lineachangezhi:
			Intent intent1 = new Intent(this, OccupationMenuActivity.class);
			startActivity(intent1);
			// Finishes this screen, so going back from the occupation menu does not return here.
			finish();
			break;
		case R.id.xi_linear2:
			Intent intent111 = new Intent(this, SettingAboutActivity.class);
			startActivity(intent111);
			break;
		case R.id.ll_zhinan:
			Intent intent2 = new Intent(this, SystemXinshouActivity.class);
			startActivity(intent2);
			break;

		case R.id.xi_linear4:
			Intent intent4 = new Intent(this, CleDataActivity.class);
			startActivity(intent4);
			break;
		case R.id.xi_linear3:
			Intent intent3 = new Intent(this, SettingFeedbackActivity.class);
			startActivity(intent3);
			break;

		case R.id.xi_linear5:// 给好评

			try {

				// Opens this app's own store page; with no app to handle the market scheme,
				// startActivity throws and the catch shows the toast instead.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Utils.Log("mylog", "intent2=============" + i, PublicFinals.LOG);
				if (i != null) {
					startActivity(i);
				}
				break;
			} catch (Exception e) {
				Toast.makeText(this, "你的手机没有安装相关的应用市场，无法给鸭题鸭课程中心评分", Toast.LENGTH_SHORT).show();
				break;
			}

			// 退出
		case R.id.lineaExit:
			if (us.isGuest()) {
				Intent intent2e = new Intent();
				intent2e.setClass(this, LoginActivity.class);
				startActivity(intent2e);
				finish();

			} else {
				askforExit();// 提示是否退出帐号
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Request codes 1 (camera) and 2 (gallery) are the ones onActivityResult switches on;
	 * "return-data" asks the camera to put a thumbnail bitmap in the "data" extra.
	 */
	protected void addpic() {
		new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从手机相册选择" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent;
				switch (which) {
				case 0:
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 1);
					break;
				case 1:
					intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 2);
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageData) {
		super.onActivityResult(requestCode, resultCode, imageData);
		// -1 is RESULT_OK. The loading dialog is shown only when a bitmap was decoded and the
		// save thread starts.
		if (resultCode == -1) {
			switch (requestCode) {
			case 1:
				try {
					// 照片
					Bundle extras = imageData.getExtras();
					// JPEG quality 10 on the 0 to 100 scale keeps the byte copy in mContent small.
					myBitmap = (Bitmap) extras.get("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					myBitmap.compress(Bitmap.CompressFormat.JPEG, 10, stream);
					mContent = stream.toByteArray();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					// 从相册中选择照片
					Uri selectedImage = imageData.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					// Turns the picked content URI into a file path by reading the DATA column of
					// the first row of the query.
					Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();// 关闭系统提供的Cursor
					// Drops the previous picture before decoding the new one at a sample size of 5
					// per side.
					if (myBitmap != null) {
						myBitmap.recycle();
						myBitmap = null;
					}

					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 5;
					myBitmap = BitmapFactory.decodeFile(picturePath, opts);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// Saving and uploading run off the UI thread; the dialog shown here is closed by the
			// Handler when a 200, 999 or 444 message arrives.
			if (myBitmap != null) {
				mDialog = Utils.createLoadingDialog(this, "正在保存...");
				mDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						UserSettingActivity.this.saveBitmap();
					}
				}).start();
			}
		}
	}

	/**
	 * Posts 444, which shows the network message and closes the dialog; saveBitmap follows it with
	 * a 999, so the user sees both toasts.
	 */
	private void safeCloseProgressDialog() {
		try {
			sendMessage(444, "uploadImage Fail");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Runs on the worker thread started in onActivityResult, which starts it only when myBitmap is
	 * non-null; it writes sity.jpg under external storage /m/ and hands it to upImageDoPost, which
	 * starts yet another thread.
	 */
	public void saveBitmap() {
		Utils.Log("保存图片", "保存图片", PublicFinals.LOG);
		try {
			// 保存图片

			File tempdir = new File(Environment.getExternalStorageDirectory(), "/m/");

			if (!tempdir.exists())
				tempdir.mkdirs();

			File f = new File(tempdir, "sity.jpg");
			// FileOutputStream creates or truncates the file either way, so both branches leave an
			// empty file to write into.
			if (f.exists()) {
				f.delete();
			} else {
				f.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(f);
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 10, fos);
			fos.flush();
			fos.close();
			Utils.Log("保存图片", "已经保存", PublicFinals.LOG);
			upImageDoPost(f);
		} catch (FileNotFoundException e) {
			safeCloseProgressDialog();
			sendMessage(999, "读取头像图片失败");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			safeCloseProgressDialog();
			sendMessage(999, "读取头像图片失败");
		}
	}

	/**
	 * Safe to call from worker threads, since Handler delivers the message on the thread it was
	 * created on.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}

	/**
	 * Shows a short toast centred on screen; calls with a single String resolve to this method
	 * rather than to the Android Toast class.
	 */
	private void Toast(String str) {
		Toast toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	/**
	 * 载入str为文件路径，Base64编码后放在String
	 * 
	 * @return String
	 * @throws Exception
	 */
	@SuppressLint("NewApi")
	public String encodeBase64File(String path) throws Exception {
		// The buffer is sized from file.length() and filled with a single read; Base64.DEFAULT
		// turns every 3 input bytes into 4 characters and inserts line breaks.
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	private void upImageDoPost(final File touxiangfile) {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("avatar", encodeBase64File(touxiangfile.getAbsolutePath())));
					params.add(new BasicNameValuePair("ext", "jpg"));

					// The token goes in the query string and the image in the form body; the reply
					// is kept in the field so case 200 of the Handler can parse it.
					returnStr = http.doPost(PublicFinals.WEB_IP + "update/avatar?" + "token=" + spUtil.getData("user_token"), params);
					Utils.Log("上传图片返回", returnStr, PublicFinals.LOG);

					// A response containing "error", or any other exception, posts 999 so the
					// loading dialog is closed and the failure is shown.
					if (returnStr.indexOf("error") > -1) {
						sendMessage(999, "头像修改失败");
					} else {
						sendMessage(200, "");
					}
				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				} catch (Exception e) {
					sendMessage(999, "头像修改失败");
				}
			}
		}).start();
	}
}
