/*
 * Lets the user pick an image from the gallery or take a camera photo, shrinks it by pixel count,
 * shows it in the image view and uploads it as a Base64 JPEG. Both pickers end in
 * onActivityResult. Camera results are decoded there on the UI thread, and gallery results are
 * passed to a background task. Each path writes the shared imgb64 string, which the upload button
 * later posts along with category ids and the token from the "user_info" preferences. Tapping
 * upload before an image has been chosen only shows a toast.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class GongXianPicActivity extends BaseActivity
{
	/**
	 * Request code for the gallery chooser; onActivityResult treats every request code other than
	 * REQ_CODE_TAKE_PHOTO as a gallery pick and reads the Uri from the returned Intent.
	 */
	public static int REQ_CODE_PICK_PHOTO	= 10001;

	/**
	 * Request code for the camera; the captured image is read from photoFile, not from the result
	 * Intent.
	 */
	public static int REQ_CODE_TAKE_PHOTO	= 10002;

	@ViewInject(R.id.img_topic_pic)
	ImageView		topicImageView	= null;

	@ViewInject(R.id.btn_pick_album)
	Button			openXiangceBtn	= null;

	@ViewInject(R.id.btn_photograph)
	Button			openPaiZhao		= null;

	@ViewInject(R.id.btn_upload)
	Button			uploadBtn		= null;

	@ViewInject(R.id.title_name_textview)
	TextView		titletext		= null;

	/**
	 * Set by photographClick and read back in onActivityResult; the camera app writes the picture
	 * to this path because it is passed as EXTRA_OUTPUT.
	 */
	File			photoFile		= null;

	/**
	 * Base64 JPEG of the current image, shared by both pickers and the upload; the gallery task
	 * assigns it from a background thread.
	 */
	String			imgb64			= null;

	/**
	 * Pixel-count cap for the camera path (786,432 is 1024 × 768); larger images are decoded again
	 * with a sample size taken from the ratio.
	 */
	private double	max_acreage		= 786432;

	/**
	 * Opened in onCreate on the "user_info" preferences; supplies cat_id, cat_id2 and user_token
	 * for the upload.
	 */
	private SharePreferenceUtil	spUtil;

	@OnClick(R.id.title_rl_left_back)
	public void backBtnClick(View v)
	{
		try
		{
			onBackPressed();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 用于将试题 图片上传到服务器
	 */
	private void updateUserTopic()
	{
		// Nothing is sent until a picker has produced imgb64.
		if (StringUtils.isEmpty(imgb64))
		{
			Utils.Toast("请先选择图片.", this);
			return;
		}
		final Http http = new Http();
		AsyncTask<Void, Void, Boolean> uploadTask = new AsyncTask<Void, Void, Boolean>()
		{
			Dialog	pd	= null;

			@Override
			protected void onPreExecute()
			{
				// Shown on the UI thread before the request starts; onPostExecute dismisses it
				// whatever the outcome.
				pd = Utils.createLoadingDialog(GongXianPicActivity.this, "正在上传试题图片.");
				pd.show();
			}

			@Override
			protected Boolean doInBackground(Void... pa)
			{
				boolean uploadok = false;
				try
				{
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					String cat_id = spUtil.getData("cat_id");
					params.add(new BasicNameValuePair("cat_id", cat_id));
					String cat_id_2 = spUtil.getData("cat_id2");
					params.add(new BasicNameValuePair("cat_id_2", cat_id_2));
					params.add(new BasicNameValuePair("is_pic", "1"));
					String topic = imgb64;
					params.add(new BasicNameValuePair("pic", topic));
					params.add(new BasicNameValuePair("ext", "jpg"));
					String shadow_id = PublicFinals.shadow_id + "";
					params.add(new BasicNameValuePair("shadow_id", shadow_id));
					// The token travels in the query string and the other values as POST form
					// fields.
					String url = PublicFinals.URL_addUserTopic + "?token="
							+ spUtil.getData("user_token");
					String rs_s = http.doPost(url, params);
					// Success is judged only from the reply text: any response containing "error"
					// is a failure and anything else is a success, without parsing.
					if (rs_s.indexOf("error") > -1)
					{
						uploadok = false;
					}
					else
					{
						uploadok = true;
					}
				}
				catch (ClientProtocolException e)
				{
				}
				catch (IOException e)
				{
				}
				// Protocol and IO exceptions leave uploadok false, so they produce the same
				// failure toast as an "error" reply.
				return uploadok;
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				pd.dismiss();
				if (result)
				{
					Utils.Toast("图片试题上传成功.", GongXianPicActivity.this);
				}
				else
				{
					Utils.Toast("图片试题上传失败.", GongXianPicActivity.this);
				}
			}
		};
		uploadTask.execute();
	}

	@OnClick(R.id.btn_upload)
	public void uploadClick(View v)
	{
		try
		{
			updateUserTopic();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@OnClick(R.id.btn_photograph)
	public void photographClick(View v)
	{
		try
		{
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The same fixed path in external storage is used for every capture.
			photoFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, REQ_CODE_TAKE_PHOTO);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@OnClick(R.id.btn_pick_album)
	public void pickAlbumClick(View v)
	{
		System.out.println("从相册");
		try
		{
			Intent intent = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent.setType("image/*");
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			intent.setAction(Intent.ACTION_GET_CONTENT);
			/* 取得相片后返回本画面 */
			startActivityForResult(intent, REQ_CODE_PICK_PHOTO);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Starts this screen from another activity without extras.
	 */
	public static void actionOpen(Activity from)
	{
		Intent open = new Intent();
		open.setClass(from, GongXianPicActivity.class);
		from.startActivity(open);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.activity_pic_gongxian);
			// Must follow setContentView so the @ViewInject fields and @OnClick handlers find
			// their views; titletext is used on the next line.
			ViewUtils.inject(this);
			titletext.setText("图片上传");
			spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 图片转成base64字符串
	 */
	public static String bitmapToBase64(Bitmap bitmap)
	{
		// Stays null when bitmap is null or compression throws.
		String result = null;
		ByteArrayOutputStream baos = null;
		try
		{
			if (bitmap != null)
			{
				baos = new ByteArrayOutputStream();
				// Quality 100 applies no further JPEG reduction, so size is controlled only by the
				// sample size the callers choose.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (baos != null)
				{
					baos.flush();
					baos.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	public Bitmap certainImage(InputStream bitmapresource)
	{
		BitmapFactory.Options opt = null;
		Bitmap smallBitmap = null;
		try
		{
			opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return smallBitmap;
	}

	/**
	 * 获取从相册选择的图片，后台线程压缩图片大小
	 */
	@SuppressWarnings("deprecation")
	private void handleAlbumImageBackGround(final Uri photoUri)
	{
		AsyncTask<Void, Void, Boolean> handleTask = new AsyncTask<Void, Void, Boolean>()
		{
			Bitmap				photomap	= null;
			Dialog		da			= null;
			Bitmap				smallbitmap	= null;

			@Override
			protected void onPreExecute()
			{
				da = Utils.createLoadingDialog(GongXianPicActivity.this, "图片处理中...");
				da.show();
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params)
			{
				boolean isGood = false;
				try
				{
					Uri uri = photoUri;
					Utils.Log("uri", uri.toString(), PublicFinals.LOG);
					ContentResolver cr = getContentResolver();
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					// The picked content is copied to a temp file so it can be decoded twice: once
					// to measure it and once at the reduced size.
					File tempimagefile = File.createTempFile("tem_", ".jpg");
					FileOutputStream fout = new FileOutputStream(tempimagefile);
					InputStream is = cr.openInputStream(uri);
					// 将所选图片复制到临时文件
					byte[] buffer = new byte[4096];
					int len;
					while ((len = is.read(buffer)) != -1)
					{
						fout.write(buffer, 0, len);
					}
					is.close();
					fout.flush();
					fout.close();
					System.out.println("============>临时文件大小:" + tempimagefile.length());
					Bitmap bitmap = null;
					bitmap = BitmapFactory.decodeFile(tempimagefile.getAbsolutePath(), opt);
					LoggerUtils.logInfo("图片B：" + imgb64);
					// Width × height of the full decode; this first bitmap is only measured and is
					// recycled right away.
					long imgsize = bitmap.getWidth() * bitmap.getHeight();

					bitmap.recycle();
					long smallsize = 786432;
					if (imgsize > smallsize)
					{
						// Long division floors the ratio: a 3000 × 2000 image gives 6,000,000 /
						// 786,432 = 7, so inSampleSize is 7; at or below the cap it stays 1.
						int simple = (int) Math.floor(imgsize / smallsize);
						opt.inSampleSize = simple;
					}
					else
					{
						opt.inSampleSize = 1;
					}
					smallbitmap = BitmapFactory.decodeFile(tempimagefile.getAbsolutePath(), opt);
					// Written on the background thread; onPostExecute only shows smallbitmap, and
					// the upload reads imgb64 later.
					imgb64 = bitmapToBase64(smallbitmap);
					isGood = true;
				}
				catch (Exception e)
				{
					// Any failure here, such as an unreadable Uri or a failed decode, returns
					// false and leads to the failure toast.
					e.printStackTrace();
				}
				return isGood;
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				try
				{
					// Dismissed before either branch runs, so the dialog closes on both success
					// and failure.
					da.dismiss();
					if (result)
					{
						topicImageView.setImageBitmap(smallbitmap);
					}
					else
					{
						Toast.makeText(GongXianPicActivity.this, "获取相册图片失败", 2000)
								.show();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		};
		handleTask.execute();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled picks are ignored, so the previous image and imgb64 stay as they were.
		if (resultCode == RESULT_OK)
		{
			try
			{
				if (REQ_CODE_TAKE_PHOTO == requestCode)
				{
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					Bitmap bitmap = null;
					// Decoded on the UI thread, unlike the gallery path.
					Bitmap rawbitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), opt);
					double img_acreage = rawbitmap.getHeight() * rawbitmap.getWidth();
					if (img_acreage > max_acreage)
					{
						// Rounded ratio: a 4000 × 3000 photo gives 12,000,000 / 786,432 ≈ 15.26,
						// so inSampleSize is 15; the full bitmap is recycled before the second
						// decode.
						opt.inSampleSize = Long.valueOf(Math.round(img_acreage / max_acreage))
								.intValue();
						rawbitmap.recycle();
						bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), opt);
					}
					else
					{
						bitmap = rawbitmap;
					}
					topicImageView.setImageBitmap(bitmap);
					imgb64 = bitmapToBase64(bitmap);
					LoggerUtils.logInfo("图片B：" + imgb64);
				}
				else
				{
					// Every request code other than the camera's reaches this branch.
					Uri uri = data.getData();
					handleAlbumImageBackGround(uri);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
