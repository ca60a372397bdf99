/*
 * Welcomes a newly registered user by nickname and exam subject, both read from user_info
 * preferences, and leads on to MainActivity. Back and start both finish this page, and start first
 * brings MainActivity forward.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.lmkmain.fragment.MainActivity;

/**
 * 注册完成：显示昵称和刚选好的考试科目，点击开始学习进入主界面。完善信息页以请求码 33 打开本页，
 * 本页关闭后它也随之关闭。
 */
public class RegistComplete_Activity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private TextView tv_Nickname;
	private TextView tv_Occupation;
	private Button btn_Start;
	private SharePreferenceUtil spUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_regist_complete);
		spUtil = new SharePreferenceUtil(this, "user_info");
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("注册完成");
		tv_Nickname = (TextView) findViewById(R.id.tv_regist_complete_nickname);
		tv_Occupation = (TextView) findViewById(R.id.tv_regist_complete_occupation);
		btn_Start = (Button) findViewById(R.id.btn_regist_complete_start);
		btn_Start.setOnClickListener(this);
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);

		// The nickname is shown exactly as stored, with no fallback if it is missing.
		tv_Nickname.setText("欢迎你，" + spUtil.getData("user_nickname"));
		// The subject shows cat_name alone, or cat_name followed by cat_name2 in parentheses, such
		// as A(B).
		if (StringUtils.isEmpty(spUtil.getData("cat_name2"))) {
			tv_Occupation.setText("考试科目：" + spUtil.getData("cat_name"));
		} else {
			tv_Occupation.setText("考试科目：" + spUtil.getData("cat_name") + "(" + spUtil.getData("cat_name2") + ")");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_regist_complete_start:
			Intent intent = new Intent(this, MainActivity.class);
			// A third-party login reaches this page from the main screen, so that one is reused.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// If MainActivity is already in the task, CLEAR_TOP finishes the activities above it
			// and SINGLE_TOP hands this intent to that instance through onNewIntent rather than
			// creating a new one.
			startActivity(intent);
			// Finishing here keeps this page out of the back stack when CLEAR_TOP has not already
			// removed it.
			finish();
			break;
		case R.id.title_rl_left_back:
			finish();
			break;
		default:
			break;
		}
	}
}
