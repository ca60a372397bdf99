/*
 * Shows the about page: the app name, the installed version name and a support phone number
 * fetched from com/getComTel. The number stays hidden until the response supplies a non-empty
 * value. Only then does tapping it open the dialer with the number filled in. The Http_CallBack
 * methods receive the request result, and only onResponse acts on it.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

/**
 * 关于我们：应用名称、版本号和客服电话（com/getComTel 的 data.tel），点击电话拨号。
 */
public class SettingGuanYuActivity extends BaseActivity implements View.OnClickListener, Http_CallBack {

	private TextView title_name_textview;
	private RelativeLayout rl_left_title;
	private TextView tv_App_Name;
	private TextView tv_Version;
	private TextView tv_Tel;
	/**
	 * Stays null until a 200 response arrives. The click handler checks it before dialing.
	 */
	private String agent_tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_setting_guanyu);
		title_name_textview = (TextView) findViewById(R.id.title_normal);
		title_name_textview.setText("关于我们");
		rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_left_title.setOnClickListener(this);
		tv_App_Name = (TextView) findViewById(R.id.tv_guanyu_app_name);
		tv_App_Name.setText(R.string.app_name);
		tv_Version = (TextView) findViewById(R.id.tv_guanyu_version);
		tv_Tel = (TextView) findViewById(R.id.tv_guanyu_tel);
		tv_Tel.setOnClickListener(this);
		// Hidden at first, so an empty row is never shown while the request is pending or after it
		// fails.
		tv_Tel.setVisibility(View.GONE);
		// If the package lookup fails the version text stays empty.
		try {
			PackageManager pm = this.getPackageManager();
			// The version is read from the installed package, so it matches whatever build is
			// running.
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			tv_Version.setText("For Android V" + pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {

		}
		checkNumber();
	}

	/**
	 * 查询客服电话
	 */
	private void checkNumber() {
		String url = PublicFinals.WEB_IP + "com/getComTel";
		Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
		// This passes the activity as both the context and the callback, with request id 1, which
		// comes back as which_response.
		http_request_utils.executeInstantResponse(this, this, url, true, 1);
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
		case R.id.tv_guanyu_tel:
			// 客服电话
			if (StringUtils.isNotEmpty(agent_tel)) {
				Intent intent_call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + agent_tel));
				startActivity(intent_call);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(String response, int which_response) {
		try {
			JSONObject jobg = new JSONObject(response);
			// Status 200 sets the number and 8918 opens the offline dialog. Other statuses and
			// JSON errors are ignored, which leaves the number hidden.
			switch (jobg.getInt("status")) {
			case 200:
				agent_tel = jobg.getJSONObject("data").getString("tel");
				// An empty tel value hides the row again, so a number from an earlier response is
				// not shown with a blank value.
				if (StringUtils.isNotEmpty(agent_tel)) {
					tv_Tel.setVisibility(View.VISIBLE);
					tv_Tel.setText("客服电话：" + agent_tel);
				} else {
					tv_Tel.setVisibility(View.GONE);
				}
				break;
			case 8918:
				PublicMethod.showOffLineDialog(this);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Errors, finish, cancel and cache events are accepted but do nothing, so a failed lookup
	 * simply leaves the phone row hidden.
	 */
	@Override
	public void onError(String error, int which_response) {

	}

	@Override
	public void onFinish(boolean finish, int which_response) {

	}

	@Override
	public void onCancel(String cancel, int which_response) {

	}

	@Override
	public void onCache(String cache, int which_response) {

	}
}
