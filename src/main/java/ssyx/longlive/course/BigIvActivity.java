/*
 * Shows the user's avatar full-size from a file on external storage and closes when the cancel
 * view is tapped.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.File;

import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class BigIvActivity extends Activity {

	private ImageView iv_bigtou;
	private SharePreferenceUtil spUtil; // 保存的用户信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iv_big);
		// Preferences named "user_info" hold the avatar file name under the key "user_avatar".
		spUtil = new SharePreferenceUtil(this.getApplicationContext(), "user_info");
		iv_bigtou = (ImageView) findViewById(R.id.iv_bigtou);
		showTouXiang();
		findViewById(R.id.iv_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 显示头像
	 */
	private void showTouXiang() {
		// The path is SD_PATH, then "/YaTiBang/", then the stored file name.
		String imageFile = PublicFinals.SD_PATH + "/YaTiBang"
				+ "/" + spUtil.getData("user_avatar");
		showTouXiang(imageFile);
	}

	private void showTouXiang(String imageFile) {
		File file = new File(imageFile);
		Bitmap toubit = null;
		try{
			// With no such file the image view keeps whatever the layout gives it.
			if (file.exists()) {
				toubit = BitmapFactory.decodeFile(imageFile);
				iv_bigtou.setImageBitmap(toubit);
			}
		}catch (Exception e) {
			if (toubit.isRecycled() == false) {
				toubit.recycle(); // 回收图片所占的内存
			}
			LoggerUtils.logError("处理头像失败", e);
		}
	}
}
