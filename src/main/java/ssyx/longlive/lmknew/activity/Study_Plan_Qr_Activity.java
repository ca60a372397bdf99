/*
 * Shows a plan's QR image and its text from intent extras, titled with juan_name when that is
 * given. A long press on the image hands the view's drawing cache to SaveImageTask to save it.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;

/**
 * 领取学习计划：显示二维码（qr_code_url）和说明（qr_code_txt），长按二维码保存到相册。
 */
public class Study_Plan_Qr_Activity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private ImageView img_Qrcode;
	private TextView tv_Qrcode_Txt;
	private ImageLoader mImageLoader;
	private String qr_code_url, qr_code_txt, juan_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_study_plan_qr);
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "study_plan_qr");
		qr_code_url = getIntent().getStringExtra("qr_code_url");
		qr_code_txt = getIntent().getStringExtra("qr_code_txt");
		// juan_name only comes from the report screen and the plan dialog.
		juan_name = getIntent().getStringExtra("juan_name");
		initView();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		// A null or empty juan_name falls back to the generic title.
		if (StringUtils.isNotEmpty(juan_name)) {
			tv_Title.setText(juan_name);
		} else {
			tv_Title.setText("学习计划");
		}
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		img_Qrcode = (ImageView) findViewById(R.id.img_study_plan_qrcode);
		tv_Qrcode_Txt = (TextView) findViewById(R.id.tv_study_plan_qrcode_txt);
		tv_Qrcode_Txt.setText(qr_code_txt);
		mImageLoader.displayImage(qr_code_url, img_Qrcode);
		img_Qrcode.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// 长按保存二维码
				img_Qrcode.setDrawingCacheEnabled(true);
				// The cache can be null; then nothing is saved, but the long press is still
				// consumed.
				Bitmap imageBitmap = img_Qrcode.getDrawingCache();
				if (imageBitmap != null) {
					new SaveImageTask(Study_Plan_Qr_Activity.this, img_Qrcode, "study_plan_qrcode").execute(imageBitmap);
				}
				// Returning true consumes the long press, so no click is delivered after it.
				return true;
			}
		});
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
