/*
 * Shows the image named by the imageFile extra through the shared image loader, and closes the
 * screen when that image is tapped.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;

/**
 * 查看大图：整屏显示 imageFile 指向的图片（题目图片、案例图片、头像），点击关闭。
 */
public class SpaceImageDetailActivity extends Activity {

	private ImageView img_Detail;
	private ImageLoader mImageLoader;
	private String imageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_space_image_detail);
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "space_image");
		imageFile = getIntent().getStringExtra("imageFile");
		img_Detail = (ImageView) findViewById(R.id.img_space_image_detail);
		// The intent string is passed unchanged to the loader as the image source.
		mImageLoader.displayImage(imageFile, img_Detail);
		img_Detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
