/*
 * Shows the signed-in user's avatar, nickname and teacher status from the user_info preferences.
 * The button to QuicklyMingShiActivity is shown only when user_level is not "5". The view is
 * filled once in onCreate, and resume and pause are reported to the analytics agent.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;

/**
 * 名师身份证：显示当前用户的头像、昵称和名师身份（user_level 为 "5" 即押题名师）。
 * 还不是名师时可以去刷题闯关变名师。
 */
public class TeacherIdentityActivity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private ImageView img_Avatar;
	private TextView tv_Nickname;
	private TextView tv_Identity;
	private Button btn_Become;
	private SharePreferenceUtil spUtil;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_teacher_identity);
		spUtil = new SharePreferenceUtil(this, "user_info");
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "teacher_identity");
		initView();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("名师身份证");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		img_Avatar = (ImageView) findViewById(R.id.img_teacher_identity_avatar);
		tv_Nickname = (TextView) findViewById(R.id.tv_teacher_identity_nickname);
		tv_Identity = (TextView) findViewById(R.id.tv_teacher_identity_status);
		btn_Become = (Button) findViewById(R.id.btn_teacher_identity_become);
		btn_Become.setOnClickListener(this);

		// Avatar and nickname are read only here, so changes made on other screens appear only
		// when this screen is created again.
		mImageLoader.displayImage(spUtil.getData("user_avatar"), img_Avatar);
		tv_Nickname.setText(spUtil.getData("user_nickname"));
		// Level "5" shows the teacher text and hides the button; any other level shows the hint
		// and the button.
		if (spUtil.getData("user_level").equals("5")) {
			tv_Identity.setText("您已是押题名师");
			btn_Become.setVisibility(View.GONE);
		} else {
			tv_Identity.setText("您还不是押题名师，刷题闯关即可成为名师");
			btn_Become.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.btn_teacher_identity_become:
			Intent intent = new Intent();
			// This screen stays open under the new one, so coming back shows the values read when
			// it was created.
			intent.setClass(this, QuicklyMingShiActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
