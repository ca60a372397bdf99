/*
 * Shows one uploaded photo and its upload time, both passed in as the intent extras user_image and
 * update_time. Tapping the photo opens SpaceImageDetailActivity with the same image address.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;

/**
 * 我押的题中的拍照押题：显示上传的图片（user_image）和上传时间（update_time，秒）。点击图片看大图。
 */
public class PhotoYaTi_Activity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private ImageView img_Photo;
	private TextView tv_Time;
	private ImageLoader mImageLoader;
	private String user_image;
	private String update_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_photo_yati);
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "photo_yati");
		Intent intent = getIntent();
		user_image = intent.getStringExtra("user_image");
		update_time = intent.getStringExtra("update_time");
		initView();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("我押的题");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		img_Photo = (ImageView) findViewById(R.id.img_photo_yati);
		img_Photo.setOnClickListener(this);
		tv_Time = (TextView) findViewById(R.id.tv_photo_yati_time);
		// displayImage loads the image into the view asynchronously, using the address exactly as
		// it was received.
		mImageLoader.displayImage(user_image, img_Photo);
		// update_time is in epoch seconds, as the collection list reads it.
		if (StringUtils.isNotEmpty(update_time)) {
			// update_time is multiplied by 1000 because Date expects milliseconds, and the result
			// is formatted in the device's time zone. A non-numeric value makes parseLong throw,
			// and an empty or missing value leaves the time text untouched.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			tv_Time.setText("上传时间：" + sdf.format(new Date(Long.parseLong(update_time) * 1000L)));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.img_photo_yati:
			Intent intent = new Intent();
			intent.setClass(this, SpaceImageDetailActivity.class);
			// The full-size viewer receives the same address under the imageFile key.
			intent.putExtra("imageFile", user_image);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
