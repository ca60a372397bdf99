/*
 * Gets one question picture from the gallery or the camera, decodes it scaled down to roughly
 * max_acreage pixels, previews it, keeps it as Base64 and posts it as a picture question. The
 * album and camera clicks start activities for a result; onActivityResult decodes the returned
 * image with a bounds pass and a sampled pass, then sets imgb64. uploadPhoto refuses to run until
 * imgb64 is set, posts from a background AsyncTask, and operateUpload closes the screen on status
 * 200.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import ssyx.longlive.course.GongXianPicActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 拍照押题：拍一张或从相册选一张题目图片，压缩成 Base64 的 JPEG 后作为图片题上传
 * （create/addQuestion，is_pic=1）。上传后可在“我押的题”中看到。
 */
public class TakePhotoActivity extends Activity implements View.OnClickListener {

	/**
	 * onActivityResult uses these codes to tell a gallery pick from a camera shot.
	 */
	public static int REQ_CODE_PICK_PHOTO = 10001;
	public static int REQ_CODE_TAKE_PHOTO = 10002;

	/**
	 * Pixel-count limit (1024 * 768); larger pictures are decoded with subsampling.
	 */
	private double max_acreage = 786432;

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private ImageView img_Photo;
	private Button btn_Album, btn_Camera, btn_Upload;
	private SharePreferenceUtil spUtil;
	/**
	 * The camera writes the full-size shot to this file, and onActivityResult reads it back.
	 */
	private File photoFile;
	/** 图片的 Base64，选好图片之前为 null */
	private String imgb64;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_take_photo);
		spUtil = new SharePreferenceUtil(this, "user_info");
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("拍照押题");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		img_Photo = (ImageView) findViewById(R.id.img_take_photo);
		btn_Album = (Button) findViewById(R.id.btn_take_photo_album);
		btn_Camera = (Button) findViewById(R.id.btn_take_photo_camera);
		btn_Upload = (Button) findViewById(R.id.btn_take_photo_upload);
		btn_Album.setOnClickListener(this);
		btn_Camera.setOnClickListener(this);
		btn_Upload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.btn_take_photo_album:
			Intent intent_album = new Intent();
			intent_album.setType("image/*");
			intent_album.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent_album, REQ_CODE_PICK_PHOTO);
			break;
		case R.id.btn_take_photo_camera:
			Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The path is fixed at the root of external storage, so each new shot replaces the
			// last one.
			photoFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent_camera, REQ_CODE_TAKE_PHOTO);
			break;
		case R.id.btn_take_photo_upload:
			uploadPhoto();
			break;
		default:
			break;
		}
	}

	/**
	 * Samples the picture down to about max_acreage pixels.
	 */
	private BitmapFactory.Options sampleOptions(int width, int height) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel, half of ARGB_8888, which lowers memory use further.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// The product is formed in double, so large dimensions cannot overflow int.
		double img_acreage = (double) width * height;
		if (img_acreage > max_acreage) {
			// The sample size is the rounded square root of the area ratio: 4000x3000 gives
			// 12,000,000 / 786,432 ≈ 15.26, sqrt ≈ 3.91, rounded to 4, so the image decodes at
			// about 1000x750.
			opt.inSampleSize = (int) Math.round(Math.sqrt(img_acreage / max_acreage));
		} else {
			opt.inSampleSize = 1;
		}
		return opt;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 取消选择或拍照时保留原来的图片
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		try {
			// With inJustDecodeBounds the first pass only fills outWidth and outHeight, which
			// sampleOptions turns into the sample size for the real decode.
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			if (requestCode == REQ_CODE_TAKE_PHOTO) {
				// After the activity is recreated while the camera is open, photoFile is null
				// again, so it is rebuilt with the same path the camera click used.
				if (photoFile == null) {
					photoFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
				}
				BitmapFactory.decodeFile(photoFile.getAbsolutePath(), bounds);
				bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(),
						sampleOptions(bounds.outWidth, bounds.outHeight));
			} else if (requestCode == REQ_CODE_PICK_PHOTO && data != null) {
				// The stream is opened twice because the bounds pass consumes the first one.
				InputStream is = getContentResolver().openInputStream(data.getData());
				BitmapFactory.decodeStream(is, null, bounds);
				is.close();
				is = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(is, null, sampleOptions(bounds.outWidth, bounds.outHeight));
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			img_Photo.setImageBitmap(bitmap);
			// imgb64 is replaced only on a successful decode, so a failed pick keeps the previous
			// picture ready to upload.
			imgb64 = GongXianPicActivity.bitmapToBase64(bitmap);
		} else {
			Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 上传图片题
	 */
	private void uploadPhoto() {
		// Upload is blocked until a picture has been decoded.
		if (StringUtils.isEmpty(imgb64)) {
			Utils.Toast("请先拍照或选择图片", this);
			return;
		}
		final Http http = new Http();
		// The post runs off the main thread; the dialog is shown in onPreExecute and dismissed in
		// onPostExecute, both on the main thread.
		new AsyncTask<Void, Void, String>() {
			Dialog pd = null;

			@Override
			protected void onPreExecute() {
				pd = Utils.createLoadingDialog(TakePhotoActivity.this, "正在上传图片...");
				pd.show();
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("cat_id", spUtil.getData("cat_id")));
					list.add(new BasicNameValuePair("cat_id_2", spUtil.getData("cat_id2")));
					list.add(new BasicNameValuePair("is_pic", "1"));
					list.add(new BasicNameValuePair("pic", imgb64));
					list.add(new BasicNameValuePair("ext", "jpg"));
					list.add(new BasicNameValuePair("shadow_id", PublicFinals.shadow_id + ""));
					list.add(new BasicNameValuePair("device", PublicFinals.device + ""));
					list.add(new BasicNameValuePair("ver", spUtil.getData("version")));
					list.add(new BasicNameValuePair("release", PublicFinals.release + ""));
					// The token is appended to the URL, while the Base64 picture and the other
					// fields go in the name-value list.
					return http.doPost(PublicFinals.URL_addUserTopic + "?token=" + spUtil.getData("user_token"), list);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any exception gives null, which operateUpload reports as a network error.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				pd.dismiss();
				operateUpload(result);
			}
		}.execute();
	}

	private void operateUpload(String result) {
		Utils.Log_i(PublicFinals.LOG, "拍照押题上传", "+++" + result);
		if (result == null) {
			Toast.makeText(this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			JSONObject jobg = new JSONObject(result);
			// Status 200 closes the screen; 500 shows the server's message; 8918 opens the offline
			// dialog; any other status does nothing.
			if (jobg.getInt("status") == 200) {
				Toast.makeText(this, "图片上传成功", Toast.LENGTH_SHORT).show();
				finish();
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (Exception e) {
			// Reached on malformed JSON, or on a 500 reply that has no message.
			Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
		}
	}
}
