/*
 * Shows a titled screen with two rows that open DorkIdentityActivity and TeacherIdentityActivity,
 * plus a back area that closes it. The activity itself is the click listener for all three views,
 * and onClick dispatches on the view id.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import ssyx.longlive.course.R;

/**
 * 押题身份证界面。
 */
public class YaTiIdentityActivity extends Activity implements View.OnClickListener{

	private TextView tvTitle;
	private RelativeLayout rl_left_title;
	private RelativeLayout rlIdentityXue;
	private RelativeLayout rlIdentityMing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yati_identity);
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("押题身份证");
		rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_left_title.setOnClickListener(this);
		rlIdentityXue = (RelativeLayout) findViewById(R.id.rl_identity_xueba);
		rlIdentityMing = (RelativeLayout) findViewById(R.id.rl_identity_mingshi);
		rlIdentityXue.setOnClickListener(this);
		rlIdentityMing.setOnClickListener(this);
	}

	/*****************************************************************************/
	//添加统计日志
	@Override
	public void onResume() {
		super.onResume();
		//友盟统计SDK
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟统计SDK
		MobclickAgent.onPause(this);
	}
	/*****************************************************************************/
	
	@Override
	public void onClick(View v) {
		// One empty Intent is created per click. Its target class is set only in the two branches
		// that start an activity; the back branch just finishes.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.rl_identity_xueba:
			intent.setClass(this, DorkIdentityActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_identity_mingshi:
			intent.setClass(this, TeacherIdentityActivity.class);
			startActivity(intent);
			break;
		// Any other view id is ignored.
		default:
			break;
		}
	}
}
