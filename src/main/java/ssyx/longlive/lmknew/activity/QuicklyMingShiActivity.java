/*
 * Shows the rules of the timed challenge and, when start is pressed, opens ZuoQuicklyActivity with
 * the extra first set to 1, then closes itself. onResume and onPause report the page to
 * MobclickAgent in matching pairs so the analytics library can time each visit.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import ssyx.longlive.course.R;

/**
 * 刷题闯关变名师：说明闯关规则，点击开始进入 ZuoQuicklyActivity（teacher/randTi 出题，
 * teacher/getScoreByJuanId 计分）。
 */
public class QuicklyMingShiActivity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private TextView tv_Rule;
	private Button btn_Start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_quickly_mingshi);
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("刷题闯关变名师");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		tv_Rule = (TextView) findViewById(R.id.tv_quickly_mingshi_rule);
		tv_Rule.setText("限时答题闯关，答完一组题后按得分评定，成绩达标即可成为押题名师。");
		btn_Start = (Button) findViewById(R.id.btn_quickly_mingshi_start);
		btn_Start.setOnClickListener(this);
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
		case R.id.btn_quickly_mingshi_start:
			Intent intent = new Intent();
			intent.setClass(this, ZuoQuicklyActivity.class);
			// first is put as an int, so the receiver has to read it with getIntExtra to get the
			// 1.
			intent.putExtra("first", 1);
			startActivity(intent);
			// Finishing right after the start means pressing back from the challenge skips this
			// rules page.
			finish();
			break;
		default:
			break;
		}
	}
}
