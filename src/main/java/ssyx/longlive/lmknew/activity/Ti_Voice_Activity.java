/*
 * Shows and stores the listen-to-question settings in the user_info preferences: an on/off switch,
 * a voice choice and a play style. initView first sets the check box and radio buttons from the
 * stored values and only then attaches the listeners, so loading the saved state writes nothing
 * back. Each listener saves its choice at once, with no separate save step, and the two radio
 * groups store both an int code and a display name.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.SharePreferenceUtil;

/**
 * 听题设置：做题时是否朗读题目（setting_play_switch 1 开 / 0 关）、朗读声音
 * （setting_gender_num 1 女声 / 2 男声）和播放方式（setting_play_style_num 1 单题播放 / 2 连续播放）。
 * 做题界面从这些设置读取听题开关和连续播放。
 */
public class Ti_Voice_Activity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private CheckBox cb_Play_Switch;
	private RadioGroup rg_Gender;
	private RadioGroup rg_Play_Style;
	private TextView tv_Listen_Tip;
	private SharePreferenceUtil spUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_ti_voice);
		spUtil = new SharePreferenceUtil(this, "user_info");
		initView();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("听题设置");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		tv_Listen_Tip = (TextView) findViewById(R.id.tv_ti_voice_tip);
		cb_Play_Switch = (CheckBox) findViewById(R.id.cb_ti_voice_switch);
		rg_Gender = (RadioGroup) findViewById(R.id.rg_ti_voice_gender);
		rg_Play_Style = (RadioGroup) findViewById(R.id.rg_ti_voice_play_style);

		// listen_status comes from the server at login; "1" means this category offers listening.
		if (spUtil.getData(spUtil.listen_status).equals("1")) {
			// The tip only informs; the controls stay usable whether or not the category supports
			// listening.
			tv_Listen_Tip.setVisibility(View.GONE);
		} else {
			tv_Listen_Tip.setVisibility(View.VISIBLE);
			tv_Listen_Tip.setText("当前科目暂不支持听题");
		}

		// Any stored value but 1 leaves the switch unchecked.
		cb_Play_Switch.setChecked(spUtil.getDataInt(spUtil.play_switch) == 1);
		// Any stored value but 2 selects the female button.
		if (spUtil.getDataInt(spUtil.gender_num) == 2) {
			((RadioButton) findViewById(R.id.rb_ti_voice_male)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.rb_ti_voice_female)).setChecked(true);
		}
		// Any stored value but 2 selects the single-question button.
		if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
			((RadioButton) findViewById(R.id.rb_ti_voice_continuous)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.rb_ti_voice_single)).setChecked(true);
		}

		// Attached after the initial setChecked calls, so only user changes are saved.
		cb_Play_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				spUtil.addIntData(spUtil.play_switch, isChecked ? 1 : 0);
			}
		});
		rg_Gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every id but the male button falls to the female branch.
				if (checkedId == R.id.rb_ti_voice_male) {
					spUtil.addIntData(spUtil.gender_num, 2);
					spUtil.addStringData(spUtil.gender_name, "男声");
				} else {
					spUtil.addIntData(spUtil.gender_num, 1);
					spUtil.addStringData(spUtil.gender_name, "女声");
				}
			}
		});
		rg_Play_Style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every id but the continuous button falls to the single-question branch.
				if (checkedId == R.id.rb_ti_voice_continuous) {
					spUtil.addIntData(spUtil.play_style_num, 2);
					spUtil.addStringData(spUtil.play_style_name, "连续播放");
				} else {
					spUtil.addIntData(spUtil.play_style_num, 1);
					spUtil.addStringData(spUtil.play_style_name, "单题播放");
				}
			}
		});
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
		default:
			break;
		}
	}
}
