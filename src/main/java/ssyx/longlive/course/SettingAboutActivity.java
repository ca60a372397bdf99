/*
 * Shows the app version on an about screen and reveals version details on every second tap.
 * onCreate reads versionName from PackageManager into the label. Each second tap on that label
 * toasts the stored version code together with versionName. Analytics sessions are bracketed by
 * the paired MobclickAgent calls in onResume and onPause.
 */
package ssyx.longlive.course;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {

	SharePreferenceUtil spUtil;

	private TextView tvVersion;
	String versionName;

	/**
	 * Counts taps on tvVersion and resets to 0 on reaching 2, so taps 2, 4 and 6 each show the
	 * toast, with no time limit between taps.
	 */
	int clickCount = 0;
	private RelativeLayout rl_left_title;
	@ViewInject(R.id.shang_text)
	TextView shang_text;
	private TextView title_name_textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_about);
		ViewUtils.inject(this);

		spUtil = new SharePreferenceUtil(this, "user_info");
		title_name_textview = (TextView) findViewById(R.id.title_normal);
		title_name_textview.setText("软件介绍");
		rl_left_title= (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_left_title.setOnClickListener(this);
		tvVersion = (TextView) findViewById(R.id.tv_version_new);
		tvVersion.setOnClickListener(this);
		
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			// If the package lookup fails, versionName stays null and the label keeps its layout
			// text.
			versionName = pinfo.versionName;
			tvVersion.setText("For Android V" + versionName);
		} catch (PackageManager.NameNotFoundException e) {

		}

		findViewById(R.id.title_back_btn).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause.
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
				SettingAboutActivity.this.finish();
				break;

			case R.id.tv_version_new:
				// 连续点击两次显示版本信息
				clickCount++;
				if (clickCount == 2) {
					clickCount = 0;
					// version_code comes from the "version" preference in user_info, not from
					// PackageInfo.
					Toast.makeText(this, "version_code=" + spUtil.getData("version")+ "\nversion_name="+versionName ,
							Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

}
