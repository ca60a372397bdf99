/*
 * Shows the signed-in user's profile (nickname, area, introduction, avatar) from the "user_info"
 * preferences and lets the user replace the avatar from the camera or the gallery. A photo tap
 * checks the network and then the camera permission before offering the two sources. The chosen
 * image comes back in onActivityResult, is shrunk by Yasuo_tu.yasuo and kept in myBitmap. A worker
 * thread then writes it to a fixed JPEG file and starts a second thread that posts it
 * Base64-encoded. That thread leaves the reply in returnStr and signals the Handler field, which
 * on the main thread updates the stored avatar URL and closes the loading dialog held in mDialog.
 */
package ssyx.longlive.course;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.ImageUtils;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.util.Yasuo_tu;
import ssyx.longlive.course.views.Dialog_Invite;
import ssyx.longlive.course.views.RoundImageView;
import ssyx.longlive.lmknew.activity.PersonalIntroActivity;
import ssyx.longlive.lmknew.activity.SpaceImageDetailActivity;

/**
 * Other rows open sub-screens with request codes 20, 30 and 100, and onResume refreshes their text
 * fields when the user comes back.
 */
public class PersonnalInfoActivity extends Activity {

	private TextView tvTitle;
	private RelativeLayout rl_left_title;
	private RelativeLayout rlPersonalPhoto, rlPersonalNickName, rlPersonalPassword, rlPersonalArea, rlPersonalIntro,
			rlPersonalInvite;
	private TextView tvPersonPhoto, tvNickName, tvChooseArea, tvIntroduction;
	private HttpUtils httpDown;
	private FinalBitmap fb;
	private RoundImageView imgPersonPhoto;
	/**
	 * Set only in onActivityResult and read later by saveBitmap on a worker thread, so it must be
	 * non-null before that thread starts.
	 */
	private Bitmap myBitmap;
	private byte[] mContent;
	/**
	 * Written by the upload thread before it sends 200; the Handler's case 200 parses this field,
	 * not msg.obj.
	 */
	String returnStr;
	/**
	 * Created and shown in onActivityResult; each of the Handler's cases 200, 444 and 999
	 * dismisses it when it is non-null.
	 */
	private Dialog mDialog;
	/**
	 * Assigned the cached avatar path by isFileTouXiang and the upload path by saveBitmap, and
	 * read by the no-argument showTouXiang.
	 */
	private String imageFile;
	private ImageLoader mImageLoader;
	private SharePreferenceUtil spUtil;
	/**
	 * Set to true by showTouXiang once an avatar file on disk has been found.
	 */
	private Boolean hastou = false;
	/**
	 * Passed to requestPermissions and matched in onRequestPermissionsResult to tell the camera
	 * request apart.
	 */
	private static final int REQUEST_CAMERA_PERMISSION = 0;
	public static Boolean choosecity = false;

	private UserRoleService us;
	/**
	 * Kept in a field so onDestroy can unregister the same receiver instance that
	 * acceptQuitBroadcast registered.
	 */
	private BroadcastReceiver mItemViewListClickReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_info);
		// spUtil and mImageLoader must exist before initViews, which reads preferences and loads
		// the avatar; initViews must run before setListener, which attaches to the views it finds.
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		fb = FinalBitmap.create(this);
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "main");
		us = new UserRoleService(PersonnalInfoActivity.this);
		initViews();
		acceptQuitBroadcast();
		setListener();
	}

	private void showTouXiang() {
		showTouXiang(imageFile);
	}

	/**
	 * Nothing happens when the file is missing; otherwise hastou is set and the image is decoded,
	 * rounded and shown.
	 */
	private void showTouXiang(String imageFile) {
		Bitmap toubit = null;
		Bitmap touround = null;

		File file = new File(imageFile);

		try {
			if (file.exists()) {
				hastou = true;

				File bimap = new File("/m/sity.jpg");

				Options opts = new Options();
				// A sample size of 2 halves each dimension, so a 1600x1200 file decodes to
				// 800x600, a quarter of the pixels.
				opts.inSampleSize = 2;
				toubit = BitmapFactory.decodeFile(imageFile, opts);
				touround = ImageUtils.getRoundedCornerBitmap(toubit);
				imgPersonPhoto.setImageBitmap(touround);
			}
		} catch (Exception e) {
			// On any failure the bitmaps built so far are recycled before the error is logged, and
			// the view keeps its previous image.
			if (toubit != null && !toubit.isRecycled()) {
			    toubit.recycle();
			}
			if (touround != null && !touround.isRecycled()) {
			    touround.recycle();
			}
			
			LoggerUtils.logError("处理头像失败", e);
		}
	}

	private void isFileTouXiang() {
		// Prefers the cached avatar.jpg under external storage's /m folder and downloads it from
		// the stored user_avatar URL only when that file is absent.
		String imageURL = spUtil.getData("user_avatar");

		imageFile = Environment.getExternalStorageDirectory().getPath() + "/m/avatar.jpg";

		File file = new File(imageFile);
		if (file.exists()) {
			showTouXiang(imageFile);
		} else {
			downTouXiang(imageURL,imageFile);
		}
	}

	private void downTouXiang(String imageURL,final String imageFile) {
		httpDown = new HttpUtils();
		httpDown.download(imageURL, imageFile, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Utils.Log("下载头像返回", responseInfo.result+"_", PublicFinals.LOG);
						// FinalBitmap shows the local file just written; onFailure is empty, so
						// after a failed download the view keeps what initViews loaded.
						fb.display(imgPersonPhoto, imageFile);
					}

					@Override
					public void onFailure( HttpException error, String msg ) {
					}
				});
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean mayRequestCamra(){
			Utils.Log_i(PublicFinals.LOG,"版本检测",Build.VERSION.SDK_INT+"***23");

		// Below API 23 permissions are granted at install time, so the method returns true at
		// once.
		if (Build.VERSION.SDK_INT >= 23) {
		if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
			if(shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)){
				requestPermissions(new String[]{ Manifest.permission.CAMERA},REQUEST_CAMERA_PERMISSION);
			}else{
				requestPermissions(new String[]{Manifest.permission.CAMERA},REQUEST_CAMERA_PERMISSION);
			}

			// Returning false makes addpic show nothing now; the chooser opens later from
			// onRequestPermissionsResult if the user grants the permission.
			return false;
		}
		}
		return true;

	}

//回调
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Utils.Log_i(PublicFinals.LOG,"TAG","onRequestPermissionsResult");
		switch (requestCode){
			case REQUEST_CAMERA_PERMISSION:
				// A cancelled request yields an empty array, so it falls to the help dialog just
				// like a denial; a grant re-enters addpic, whose permission check now passes.
				if((grantResults.length == 1)&&(grantResults[0] ==PackageManager.PERMISSION_GRANTED)){
					addpic();
				}else {
					showHelperDialog();
				}
				break;
			default:
				break;

		}
	}
//显示权限帮助对话框
	private void showHelperDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(PersonnalInfoActivity.this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限。请点击“设置”—“权限”，打开所需权限");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The "package:" URI opens this app's own details page in system settings, where
				// permissions can be switched on.
				intent.setData(Uri.parse("package:"+ getPackageName()));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining leaves the whole screen rather than only the dialog.
				finish();
			}
		});

		builder.show();
	}

	private void setListener() {
		rlPersonalPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The network is checked before the chooser because the chosen image is uploaded
				// as soon as it is saved.
				if (NetworkState.isNetworkConnected(getApplicationContext())) {
					addpic();
				} else {
					Toast("修改头像失败：请联接WIFI或打开数据连接");
				}
			}

		});

		rlPersonalNickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guests cannot open the nickname, password or introduction screens; the area row
				// has no such check.
				if (!us.isGuest()){
					Intent intent = new Intent();
					intent.setClass(PersonnalInfoActivity.this, ModifyNickName.class);

					startActivityForResult(intent, 20);
				}
			}
		});

		rlPersonalPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!us.isGuest()){
					Intent intent = new Intent();
					intent.setClass(PersonnalInfoActivity.this, ModifyPasswordActivity.class);

					startActivityForResult(intent, 100);
				}
			}
		});

		rlPersonalArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonnalInfoActivity.this, ChooseCityActivity.class);

				startActivityForResult(intent, 30);
			}
		});

		rl_left_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rlPersonalIntro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!us.isGuest()){
					Intent intent = new Intent();
					intent.setClass(PersonnalInfoActivity.this, PersonalIntroActivity.class);
					startActivity(intent);
				}

			}
		});

		rlPersonalInvite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = PersonnalInfoActivity.this;
				// The value stored under "incode" is handed to Dialog_Invite as its second
				// argument.
				String imageUrl = spUtil.getData("incode");
				Dialog dialog_dialog = new Dialog_Invite(activity, imageUrl, "");
				dialog_dialog.show();
			}
		});
	}

	/**
	 * Finishes this screen when the "finish_main_activity" broadcast arrives. The receiver is
	 * registered for the activity's lifetime and unregistered in onDestroy.
	 */
	private void acceptQuitBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_activity");

		mItemViewListClickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG,"yaaaaaaaaaaaaaa押题榜","执行了吗");


				// run() is called directly rather than on a new thread, so finish() executes
				// synchronously inside onReceive.
				Runnable r = new Runnable() {
					@Override
					public void run() {

						finish();
					}
				};
				r.run();

			}
		};

		this.registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	protected void addpic() {
		// Index 0 starts the camera with request code 1 and index 1 starts the gallery picker with
		// request code 2; onActivityResult branches on these codes.
		if (mayRequestCamra()){
			new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从手机相册选择" },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
									// The camera writes its result to this file, so
									// onActivityResult reads it back from getPhotopath instead of
									// from the returned Intent.
									File out = new File(getPhotopath());
									if (Build.VERSION.SDK_INT >= 24) {
										Uri photoOutputUri = FileProvider.getUriForFile(PersonnalInfoActivity.this,
												PersonnalInfoActivity.this.getPackageName()+".fileprovider", out);
										intent.putExtra(MediaStore.EXTRA_OUTPUT,photoOutputUri);
										intent.putExtra(MediaStore.EXTRA_OUTPUT,photoOutputUri);

									} else {
										Uri uri = Uri.fromFile(out);
										intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
									}
									startActivityForResult(intent, 1);
									break;
								case 1:
									Intent intent2 = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									startActivityForResult(intent2, 2);
									break;
								default:
									break;
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}


	}

	private void Toast(String text) {
		// The method name shadows the class name, but Toast.makeText still resolves to the Android
		// class because method and type names live apart.
		final Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void initViews() {
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("个人信息");
		rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);

		tvPersonPhoto = (TextView) findViewById(R.id.tv_personal_photo);
		tvNickName = (TextView) findViewById(R.id.tv_personal_nickname);
		tvChooseArea = (TextView) findViewById(R.id.tv_personal_city);
		tvIntroduction = (TextView) findViewById(R.id.tv_personal_introduction);
		// The introduction is also set again in onResume, so edits made on the intro screen show
		// up on return.
		tvIntroduction.setText(spUtil.getData("user_note"));
		imgPersonPhoto = (RoundImageView) findViewById(R.id.img_personal_photo);
		mImageLoader.displayImage(spUtil.getData("user_avatar"), imgPersonPhoto);

		Utils.Log_i(PublicFinals.LOG, "imgpersonphoto", "------------");

		imgPersonPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonnalInfoActivity.this, SpaceImageDetailActivity.class);
				// The full-screen viewer receives the stored avatar URL, not a local file path.
				intent.putExtra("imageFile", spUtil.getData("user_avatar"));
				startActivity(intent);
			}
		});

		rlPersonalNickName = (RelativeLayout) findViewById(R.id.rl_personal_nickname);
		rlPersonalPassword = (RelativeLayout) findViewById(R.id.rl_personal_password);
		rlPersonalArea = (RelativeLayout) findViewById(R.id.rl_personal_area);
		rlPersonalPhoto = (RelativeLayout) findViewById(R.id.rl_personal_photo);
		rlPersonalIntro = (RelativeLayout) findViewById(R.id.rl_personal_intro);
		rlPersonalInvite = (RelativeLayout) findViewById(R.id.rl_personal_invite_code);

	}

	/**
	 * Request codes 1 and 2 are the avatar sources from addpic. Other codes, 20, 30 and 100 from
	 * setListener, reach only the default branch and save nothing here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 是否选择，没选择就不会继续
		if (resultCode == RESULT_OK) {
			// Cleared first so a failed decode for this result cannot upload the bitmap from an
			// earlier pick.
			myBitmap = null;
			switch (requestCode) {
			case 1:
				try {
					// Yasuo_tu.yasuo is given 800 together with the photo path. A failure leaves
					// myBitmap null and only prints the trace.
					myBitmap = Yasuo_tu.yasuo(800, getPhotopath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					// The DATA column yields a file path for the picked image; a null Intent,
					// cursor or column throws, is caught, and leaves myBitmap null so nothing is
					// saved.
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null,
							null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					myBitmap = Yasuo_tu.yasuo(800, picturePath);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}

			if (myBitmap != null) {
				// The dialog stays up across both worker threads and is closed only by the
				// Handler.
				mDialog = Utils.createLoadingDialog(PersonnalInfoActivity.this, "正在保存...");
				mDialog.show();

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
	 * Creates the /m folder if needed and returns the fixed image_Avatar.jpg path, so every
	 * capture overwrites the last; saveBitmap writes the same path.
	 */
	private String getPhotopath() {
		String pathUrl = Environment.getExternalStorageDirectory() + "/m/";
		String imageName = "image_Avatar.jpg";
		File file = new File(pathUrl);
		file.mkdirs();
		String imageUrl = pathUrl + imageName;
		return imageUrl;
	}

	/**
	 * Runs on a worker thread. On failure it calls safeCloseProgressDialog, which sends 444, and
	 * then sends 999, so the Handler receives two messages and shows two toasts.
	 */
	public void saveBitmap() {

		Utils.Log("保存图片", "保存图片", PublicFinals.LOG);

		imageFile = Environment.getExternalStorageDirectory().getPath() + "/m/image_Avatar.jpg";
		Utils.Log_i(PublicFinals.LOG,"imagefile",imageFile);
		try {
			File tempdir = new File(imageFile);
			if (!tempdir.exists())
				tempdir.mkdirs();
			File f = new File(imageFile);
			// A file that already exists is deleted and then recreated by FileOutputStream;
			// otherwise an empty file is created first.
			if (f.exists()) {
				f.delete();
			} else {
				f.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(f);
			// JPEG quality runs from 0 to 100, so 10 gives a small upload at the cost of visible
			// artifacts.
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 10, out);
			out.flush();
			out.close();
			Utils.Log("保存图片", "已经保存", PublicFinals.LOG);
			// Called on the saving thread, which only starts the upload thread and returns.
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

	private void upImageDoPost(final File touxiangfile) {
		Utils.Log_i(PublicFinals.LOG,"++++","juedui+++"+touxiangfile.getAbsolutePath());
		final Http http = new Http();
		new Thread(new Runnable() {
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// The whole file goes in the form field as Base64 text; the user token travels
					// in the query string instead of the form.
					params.add(new BasicNameValuePair("avatar", encodeBase64File(touxiangfile.getAbsolutePath())));
					params.add(new BasicNameValuePair("ext", "jpg"));
					params.add(new BasicNameValuePair("shadow_id", ""+PublicFinals.shadow_id));
					returnStr = http.doPost(PublicFinals.WEB_IP + "update/avatar?token="+spUtil.getData("user_token"), params);
					// Encodes the file a second time only to log it.
					Utils.Log("上传", "+++"+encodeBase64File(touxiangfile.getAbsolutePath()), PublicFinals.LOG);
					Utils.Log("上传图片返回", returnStr, PublicFinals.LOG);
					
					// A response containing "error", or any other exception (a null reply
					// included), sends 999; ClientProtocolException and IOException send 444.
					if (returnStr.indexOf("error") > -1) {
						sendMessage(999, "头像修改失败");
					} else
						sendMessage(200, returnStr);
				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}  catch (Exception e) {
					sendMessage(999, "头像修改失败");
				}
			}
		}).start();
	}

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
	 * Closes the dialog only indirectly: the 444 message it posts is what makes the Handler
	 * dismiss mDialog on the main thread.
	 */
	private void safeCloseProgressDialog() {
		try {
			
			sendMessage(444, "uploadImage Fail");
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Can be called from any thread; the message is queued to the Handler field of the same name.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}

	/**
	 * Built in a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	Handler Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				try {
					JSONObject root = new JSONObject(returnStr);
					int status = root.getInt("status");
					// For a reply such as {"status":200,"data":{"avatar":"x"}}, "x" is saved under
					// user_avatar and user_avatar_name and then shown; any other status toasts the
					// reply's message.
					if (status == 200) {
						JSONObject data = root.getJSONObject("data");
						
						Utils.Log("修改头像成功", data.getString("avatar"), PublicFinals.LOG);
						spUtil.addStringData("user_avatar", data.getString("avatar"));
						spUtil.addStringData("user_avatar_name", data.getString("avatar"));
						mImageLoader.displayImage(spUtil.getData("user_avatar"),imgPersonPhoto);
					} else {
						Toast("头像修改失败：" + root.getString("message"));
					}
					if(mDialog != null){
						mDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 444:
				// Cases 444 and 999 differ only in the text: 444 shows a fixed network message and
				// 999 shows the text it was sent with.
				Toast("网络连接失败，请检查网络设置");
				if(mDialog != null){
					mDialog.dismiss();
				}
				break;
			case 999:
				Toast(msg.obj.toString());

				if(mDialog != null){
					mDialog.dismiss();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Runs again after each sub-screen returns, so changes made there appear without reloading
		// the activity.
		tvNickName.setText(spUtil.getData("user_nickname"));
		// The city is appended only when it is non-empty and not the literal text "null"; province
		// "A" with city "B" shows "AB", and with city "null" shows "A".
		if(StringUtils.isNotEmpty(spUtil.getData("user_city")) && !spUtil.getData("user_city").equals("null")){
			tvChooseArea.setText(spUtil.getData("user_provience") + spUtil.getData("user_city"));
		}else{
			tvChooseArea.setText(spUtil.getData("user_provience"));
		}

		tvIntroduction.setText(spUtil.getData("user_note"));
		// Paired with MobclickAgent.onPause so the analytics library can time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in acceptQuitBroadcast; without it the destroyed activity
		// would stay registered.
		unregisterReceiver(mItemViewListClickReceiver);
	}
}
