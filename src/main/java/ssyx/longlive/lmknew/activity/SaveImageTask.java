/*
 * Saves a bitmap as a JPEG in a YaTiBang folder under the app's SD path on a background thread.
 * Then, on the main thread, it shows the outcome and broadcasts a media scan for that file so
 * other apps can see it. Both steps build the name from title plus ".jpg", so they point at the
 * same file.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;

class SaveImageTask extends AsyncTask<Bitmap, Void, String> {

	/**
	 * Only touched after saving, to turn its drawing cache off.
	 */
	ImageView img_Save;
	Activity activity_save;
	String title;

	public SaveImageTask(Activity activity, ImageView imageView,String title) {
		this.img_Save = imageView;
		this.activity_save = activity;
		this.title = title;
	}

	@Override
	protected String doInBackground(Bitmap... params) {
		// Starts as the failure text and is replaced only after the stream is closed, so an empty
		// SD path or any exception returns failure.
		String result = activity_save.getResources().getString(
				R.string.save_picture_failed);

		try {
			Environment.getExternalStorageDirectory().toString();
			String getPath = PublicFinals.getSD_PATH();
			if(StringUtils.isEmpty(getPath)){
				Toast.makeText(activity_save, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
			}else{
			
			File file = new File(PublicFinals.SD_PATH + "//"+ "YaTiBang");
			if (!file.exists()) {
				file.mkdirs();
			}

			// An existing file with the same title is overwritten.
			File imageFile = new File(file.getAbsolutePath(), title+ ".jpg");

			FileOutputStream outStream = new FileOutputStream(imageFile);

			Bitmap image = params[0];
			// Written at JPEG quality 100 from the first bitmap passed to execute.
			image.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();

			// The success text is formatted with the folder path, not the file name.
			result = activity_save.getResources().getString(
					R.string.save_picture_success, file.getAbsolutePath());
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// The toast shows either outcome, and the scan broadcast below is sent even when saving
		// failed.
		Toast.makeText(activity_save, result, Toast.LENGTH_SHORT).show();
		img_Save.setDrawingCacheEnabled(false);
		
		String getPath = PublicFinals.getSD_PATH();
		if(StringUtils.isEmpty(getPath)){
			Toast.makeText(activity_save, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
		}else{
		
		final File file = new File(PublicFinals.SD_PATH + "//"+ "YaTiBang");
		if (!file.exists()) {
			file.mkdirs();
		}
		// 将此文件插入媒体库中，这样别的app才能读取到
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// The scan intent's data is the plain file URI of the saved image.
		Uri uri = Uri.fromFile(new File(file.getAbsolutePath(), title+ ".jpg"));
		intent.setData(uri);

		Uri photoOutputUri;
		// From Android N on, the output extra carries a content URI from the app's FileProvider
		// authority instead of a file URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			photoOutputUri = FileProvider.getUriForFile(activity_save,
					"ssyx.longlive.course.fileprovider", new File(
							file.getAbsolutePath(), title+ ".jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
		} else {
			photoOutputUri = Uri.fromFile(new File(file.getAbsolutePath(),
					title+ ".jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
		}

		intent.setData(uri);

		activity_save.sendBroadcast(intent);
		}
	}
}
