/*
 * Downloads network images and moves bitmaps between views and external storage. onCreate starts
 * SaveHttpImg, which streams an image over HTTP into a file under PublicFinals.SD_PATH on a worker
 * thread. It reports the outcome to the UI thread as a non-empty or empty string. GetImg fetches
 * and decodes an image off the UI thread and puts it in showImg. saveImg writes img's current
 * bitmap as img.png at the external storage root, and readImg decodes that same file back into
 * showImg, so readImg finds a file only after a successful saveImg.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

/**
 *
 * 下载网络图片，并显示图片，将显示的图片保存本地
 *
 *
 */
public class SaveImageViewToSdActivity extends Activity {

	/**
	 * Source of the bitmap that saveImg writes; its drawable must be a BitmapDrawable for the cast
	 * there to succeed.
	 */
	private ImageView img;
	/**
	 * Target view for both GetImg results and readImg.
	 */
	private ImageView showImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_image_view_to_sd);

		img = (ImageView) this.findViewById(R.id.img);
		showImg = (ImageView) this.findViewById(R.id.showImg);

		//下载网络图片并保存到本地
		saveUrlImg(showImg);
	}



	/**
	 * 加载显示网络图片
	 *
	 * @param view
	 */
	public void getUrlImg(View view) {
		// The download runs in GetImg.doInBackground, and the bitmap reaches showImg only in
		// onPostExecute on the UI thread.
		new GetImg().execute("http://www.ichong123.com/files/2016/8/11/44/7.jpg");

	}

	/**
	 * 异步显示网络图片
	 */
	public class GetImg extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			URL url;
			HttpURLConnection con = null;
			InputStream is = null;
			Bitmap bitmap;

			try {
				url = new URL(params[0]);
				con = (HttpURLConnection) url.openConnection();
				// Both connect and read give up after 5000 ms; the timeout surfaces as an
				// IOException, which becomes a null result.
				con.setConnectTimeout(5000);
				con.setReadTimeout(5000);

				// getResponseCode sends the request; any status other than 200 yields null without
				// reading the body.
				if (con.getResponseCode() == 200) {
					is = con.getInputStream();
					// decodeStream returns null when the bytes are not a decodable image, so null
					// can also come from a 200 response.
					bitmap = BitmapFactory.decodeStream(is);
				} else {
					return null;
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;

			} catch (IOException e) {
				e.printStackTrace();
				return null;

			} finally {
				// Runs on every exit, including the early null returns, so the stream and the
				// connection are released each time.
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (con != null) {
					con.disconnect();
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the UI thread; a null result from any failure path is passed straight to
			// setImageBitmap.
			showImg.setImageBitmap(result);
		}
	}

	/**
	 * 保存显示的图片到本地
	 *
	 * @param view
	 */
	public void saveImg(View view) {

		Bitmap bmp;
		BitmapDrawable bitmapDrawable = (BitmapDrawable) img.getDrawable();
		bmp = bitmapDrawable.getBitmap();

		// Only the mounted state proceeds; any other external storage state just shows a toast and
		// writes nothing.
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getBaseContext(), "SD卡未就绪", Toast.LENGTH_SHORT)
					.show();

		} else {

			File sdcard = Environment.getExternalStorageDirectory();
			FileOutputStream fos = null;
			try {
				// The name is fixed, so each save overwrites the previous img.png.
				fos = new FileOutputStream(sdcard.getCanonicalPath()
						+ "/img.png");
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				Toast.makeText(getBaseContext(), "保存成功", Toast.LENGTH_SHORT)
						.show();

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				//判断输出流，防止空指针异常
				if (fos != null) {
					try {
						fos.close();
						fos.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

	}

	/**
	 * 从本地读取图片
	 *
	 * @param view
	 */
	public void readImg(View view) {

		String imgPath = Environment.getExternalStorageDirectory()
				+ "/img.png";
		// decodeFile yields null when the file is absent or unreadable, and that null then empties
		// showImg.
		Bitmap bmp = BitmapFactory.decodeFile(imgPath);
		showImg.setImageBitmap(bmp);

	}





	/**
     * 调用这个方法达到保存图片的目的
     *
     * @param view
     */
    public void saveUrlImg(View view) {
        new SaveHttpImg().execute("http://www.ichong123.com/files/2016/8/11/134/8.jpg");
    }

    /**
     * 保存图片异步任务
     */
    public class SaveHttpImg extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String urlStr = "http://www.ichong123.com/files/2016/8/11/44/7.jpg";
            InputStream is = null;
            HttpURLConnection con = null;
            URL url;
            try {
                url = new URL(urlStr);
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);
                String imageDir=PublicFinals.SD_PATH+"//YaTiBang";

                File dir=new File(imageDir);
                File file=new File(dir.getAbsolutePath(), "logo_pic_demo.jpg");
                // The file is created or truncated here, before the status check, so a non-200
                // response leaves an empty file behind.
                FileOutputStream fos=new FileOutputStream(file);
                // This first getResponseCode call performs the request; the later check reads the
                // status already received.
                Utils.Log_i(PublicFinals.LOG,"路径","+++" +con.getResponseCode()+"+++"+con.getResponseMessage());

                if (con.getResponseCode() == 200) {
                    is = con.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((len = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    fos.close();
                } else {
                    return "";
                }
                // Any non-empty string signals success to onPostExecute; every failure path
                // returns an empty string instead.
                return file+"/logo_pic_demo.jpg";
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "";
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } finally {
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (con != null) {
                    con.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Success is judged only by the string being non-empty; the toast shows a fixed label,
            // not the returned path.
            if (!result.equals("")) {
                Toast.makeText(SaveImageViewToSdActivity.this, "保存路径" , Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(SaveImageViewToSdActivity.this, "保存路径失败", Toast.LENGTH_SHORT).show();
            }
        }
    }




}
