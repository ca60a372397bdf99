/*
 * Saves a bitmap as a JPEG in the background and reports the result. doInBackground writes the
 * first bitmap at quality 100 to SD_PATH/YaTiBang/<title>.jpg and returns a message string.
 * onPostExecute shows that string as a toast on the UI thread and turns off the ImageView's
 * drawing cache.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.util.PublicFinals;

/***
 * 保存图片
 * 
 * 
 */
class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
	ImageView img_Save;
	Activity activity_save;
	String title;
	
	public SaveImageTask(Activity activity, ImageView imageView,String title) {
		this.img_Save = imageView;
		this.activity_save = activity;
		this.title = title;
	}

	@Override
	protected String doInBackground(Bitmap... images) {
		// The failure text is the default, so any exception below falls through to it.
		String resultMsg = this.activity_save.getResources()
				.getString(R.string.save_picture_failed);
		try {
			if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
				// shown by onPostExecute on the UI thread
				resultMsg = "设备连接数据传输中，不可进行此操作";
			} else {
				// java.io.File collapses the doubled separator into one.
				File file = new File(PublicFinals.SD_PATH + "//YaTiBang");
				if (!file.exists()) {
					file.mkdirs();
				}
				// The file name comes straight from title, so saving with the same title again
				// overwrites that file. For example, title "a" gives YaTiBang/a.jpg.
				File saveFile = new File(file.getAbsolutePath(),
						this.title + ".jpg");
				java.io.FileOutputStream out = new FileOutputStream(saveFile);
				// Only the first bitmap passed to execute is saved.
				images[0].compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				// The success string is formatted with the directory path, not the full file path.
				resultMsg = this.activity_save.getResources().getString(
						R.string.save_picture_success, file.getAbsolutePath());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return resultMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		Toast.makeText(this.activity_save, result, Toast.LENGTH_SHORT).show();
		// Runs after every save, whether it succeeded or not.
		this.img_Save.setDrawingCacheEnabled(false);
	}
}
