/*
 * Lets the user pick how many times (0, 1, 2 or 3, default 3) a question counts for the
 * wrong-question bank, and saves the choice on the server. Each option click stores the count in
 * times and immediately calls settingMyWrong. That method builds a GET URL from values in the
 * "user_info" preferences and sends it with xUtils HttpUtils. The response goes to oprateSetting,
 * which decides whether the dialog closes. Picking an option therefore does not close the dialog
 * by itself; only the server reply or the close button does.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class Dialog_Mywrong_Setting extends Dialog implements View.OnClickListener {

	private TextView tv_Close, tv_One,tv_Two,tv_Three,tv_None,tv_Positive;
	private Activity mContext;
	private SharePreferenceUtil spUtil;
	/**
	 * Sent as the cishu parameter; it starts at 3, so the close and positive buttons send 3 when
	 * no option was picked.
	 */
	private int times = 3;

	public Dialog_Mywrong_Setting(Activity context) {
		super(context, R.style.MyDialog);
		this.mContext = context;
		this.spUtil = new SharePreferenceUtil(mContext, "user_info");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywrong_setting);
		
		tv_One = (TextView) findViewById(R.id.tv_mywrong_one);
		tv_Two = (TextView) findViewById(R.id.tv_mywrong_two);
		tv_Three = (TextView) findViewById(R.id.tv_mywrong_three);
		tv_None = (TextView) findViewById(R.id.tv_mywrong_none);
		tv_Close = (TextView) findViewById(R.id.tv_mywrong_close);
		tv_Positive = (TextView) findViewById(R.id.tv_mywrong_positive);
		
		tv_One.setOnClickListener(this);
		tv_Two.setOnClickListener(this);
		tv_Three.setOnClickListener(this);
		tv_None.setOnClickListener(this);
		tv_Close.setOnClickListener(this);
		tv_Positive.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mywrong_close:
			// Close dismisses first but still submits the current times value, so the setting is
			// saved even on dismissal.
			cancel();
			settingMyWrong();
			break;
		case R.id.tv_mywrong_one:
			times = 1;
			settingMyWrong();
			break;
		case R.id.tv_mywrong_two:
			times = 2;
			settingMyWrong();
			break;
		case R.id.tv_mywrong_three:
			times = 3;
			settingMyWrong();
			break;
		case R.id.tv_mywrong_none:
			times = 0;
			settingMyWrong();
			break;
		// The positive button resends the last selected count without changing it.
		case R.id.tv_mywrong_positive:
			settingMyWrong();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置错题库
	 */
	private void settingMyWrong() {
		String url;
		StringBuffer sb = new StringBuffer();
		// The token, both category ids and the version come from the "user_info" preferences,
		// while device and release come from PublicFinals constants.
		sb.append(PublicFinals.WEB_IP + "user/setWrongCiShu");
		sb.append("?token=");
		sb.append(spUtil.getData("user_token"));
		sb.append("&cat_id=" + spUtil.getData("cat_id"));
		sb.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		sb.append("&cishu=" + times);
		sb.append("&ver=" + spUtil.getData("version"));
		sb.append("&device=" + PublicFinals.device);
		sb.append("&release=" + PublicFinals.release);

		// The URL is logged next with the token masked by the regex token=[^&]*; for example,
		// token=abc&cat_id=5 becomes token=***&cat_id=5.
		url = sb.toString();


                // 日志中隐藏token
                Utils.Log("设置错题库", url.replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

                                            Utils.Log("onLoading", total + "_", PublicFinals.LOG);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						// Turns each two-character sequence of backslash and n in the body into a
						// real newline before JSON parsing.
						if (str.contains("\\n")) {
							str = str.replace("\\n", "\n");
						}
						oprateSetting(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure only shows a long toast; the dialog stays open, so
						// the user can choose again.
						Toast.makeText(mContext, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});

	}
	
	/**
	 * 根据返回结果处理事情
	 */
	private void oprateSetting(String result) {
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			// A body that is not JSON, or one with no integer status, throws JSONException; the
			// exception is only printed and the dialog stays open.
			if (jobg.getInt("status") == 200) { // 成功
				cancel();
			} else if (jobg.getInt("status") == 500) {
				cancel();
				Toast.makeText(mContext,
						jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				// For this status the dialog is left open and the offline dialog is shown over it;
				// any status other than 200, 500 or 8918 does nothing.
				PublicMethod.showOffLineDialog(mContext);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
