/*
 * Shows a study plan passed as a Serializable extra (image, text, tip and button label), with
 * fallbacks for an empty title or button label. Tapping the button writes a step flag to
 * preferences keyed by category and user, calls Web_Ip_JsonParser.plan_Dir, opens the simulation
 * or past-paper screen for the plan's paper, and closes itself.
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

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Study_Plan_Status_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Web_Ip_JsonParser;

/**
 * 学习计划说明：显示计划（Serializable extra "study_plan"），点击开始做计划中的试卷。
 * is_sim 为 "1" 时是模拟卷，进入 ZuoSimulation_Activity，否则进入 ZuoZhenTi_Activity；两者都带
 * plan_code，做完生成报告时报告页据此显示“领取学习计划”。
 */
public class Study_Plan_Info_Activity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private ImageView img_Plan;
	private TextView tv_Plan_Txt;
	private TextView tv_Plan_Tip;
	private Button btn_Plan;
	private SharePreferenceUtil spUtil;
	private ImageLoader mImageLoader;
	private Study_Plan_Status_Modle study_Plan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_study_plan_info);
		spUtil = new SharePreferenceUtil(this, "user_info");
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "study_plan");
		// initView reads this object at once, so the extra has to be a Study_Plan_Status_Modle.
		study_Plan = (Study_Plan_Status_Modle) getIntent().getSerializableExtra("study_plan");
		initView();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		if (StringUtils.isNotEmpty(study_Plan.getTitle())) {
			tv_Title.setText(study_Plan.getTitle());
		} else {
			tv_Title.setText("学习计划");
		}
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		img_Plan = (ImageView) findViewById(R.id.img_study_plan_info);
		tv_Plan_Txt = (TextView) findViewById(R.id.tv_study_plan_info_txt);
		tv_Plan_Tip = (TextView) findViewById(R.id.tv_study_plan_info_tip);
		btn_Plan = (Button) findViewById(R.id.btn_study_plan_info);
		btn_Plan.setOnClickListener(this);

		// Image, text and tip are set straight from the plan without empty checks; only the title
		// and button have fallbacks.
		mImageLoader.displayImage(study_Plan.getPlan_img(), img_Plan);
		tv_Plan_Txt.setText(study_Plan.getPlan_txt());
		tv_Plan_Tip.setText(study_Plan.getPlan_tip());
		if (StringUtils.isNotEmpty(study_Plan.getPlan_btn())) {
			btn_Plan.setText(study_Plan.getPlan_btn());
		} else {
			btn_Plan.setText("开始做题");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.btn_study_plan_info:
			// 开始做计划试卷，标记有步骤完成
			spUtil.addStringData(SharePreferenceUtil.STUDY_THREE + spUtil.getData("cat_id") + spUtil.getData("cat_id2")
					+ spUtil.getData("user_uid"), "1");
			Web_Ip_JsonParser.plan_Dir(spUtil);
			Intent intent = new Intent();
			// Only the exact string "1" picks the simulation screen with type "6"; anything else,
			// null included, opens the past-paper screen with type "1".
			if ("1".equals(study_Plan.getIs_sim())) {
				intent.setClass(this, ZuoSimulation_Activity.class);
				intent.putExtra("type", "6");
			} else {
				intent.setClass(this, ZuoZhenTi_Activity.class);
				intent.putExtra("type", "1");
			}
			intent.putExtra("juan_id", study_Plan.getJuan_id());
			intent.putExtra("frequency", study_Plan.getFrequency());
			intent.putExtra("title_name", study_Plan.getJuan_name());
			// Both target screens get the same paper extras, continue_number "0" and the int
			// plan_code 1.
			intent.putExtra("continue_number", "0");
			intent.putExtra("plan_code", 1);
			startActivity(intent);
			// Finishing here takes this screen off the back stack, so Back from the exam skips it.
			finish();
			break;
		default:
			break;
		}
	}
}
