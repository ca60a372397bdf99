/*
 * Shows the replay QR image and lesson name for a lesson, both taken from intent extras, with the
 * back button as its only action.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;
import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicMethod;

/**
 * 回看状态的课时：显示回看二维码图片和课时名（qr_image_url、video_name）
 */
public class Lecture_Qr_Image_Activity extends Activity implements View.OnClickListener {

	private TextView tvTitle, tv_Video_Name;
	private ImageView img_Qr;
	private String qr_image_url, video_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_qr_picture);
		Intent intent = getIntent();
		// Either extra may be missing; a missing video_name leaves the name text empty.
		qr_image_url = intent.getStringExtra("qr_image_url");
		video_name = intent.getStringExtra("video_name");
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("课程回看");
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);
		tv_Video_Name = (TextView) findViewById(R.id.tv_lecture_qr_video_name);
		img_Qr = (ImageView) findViewById(R.id.img_lecture_qr_image);
		tv_Video_Name.setText(video_name);
		// Loading is skipped for a null or empty URL, so the image view keeps whatever the layout
		// gives it.
		if (StringUtils.isNotEmpty(qr_image_url)) {
			x.image().bind(img_Qr, qr_image_url, PublicMethod.initOthersUtilsImage());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		default:
			break;
		}
	}
}
