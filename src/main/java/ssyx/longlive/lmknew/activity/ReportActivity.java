/*
 * Shows the signed-in user's practice report. onCreate builds the views, then sends one GET
 * request. Its JSON reply is parsed into a ReportModle and written into the text views, the rank
 * text and the progress bar. The "user_info" preferences supply the request parameters, the title
 * nickname and the avatar URL. A status of 8918 opens a blocking dialog that sends the user to
 * login and broadcasts a request to finish the main activity. Taps on the two report images open
 * the knowledge-point and answer-data screens.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.models.ReportModle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.RoundImageView;

public class ReportActivity extends Activity implements View.OnClickListener {

	private RoundImageView rimg_Avatar;
	private TextView tv_Report_Already, tv_Report_Bg, tv_Answer_Num,
			tv_Answer_Rate, tv_Anwser_Time, tv_Report_God, tv_Report_Beat;
	private TextView tv_Title;
	private Button btn_title_normal_right_add;
	private String cat_id, cat_id2;
	private ProgressDialog pd;
	private SpannableString spn;
	private String textData;
	private ImageLoader mImageLoader;
	/**
	 * Report parsed from the last successful reply. addData reads every value it displays from
	 * this field, so it must be set before addData runs.
	 */
	private ReportModle report_Cache;
	private ProgressBar pg_Bar;
	private ImageView img_Report_KnowLedge, img_Report_Zhen;
	private SharePreferenceUtil spUtil;
	private String nick_name_5;
	private CustomProgressDialog dialog_loading;
	private RelativeLayout rl_Title_Back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		spUtil = new SharePreferenceUtil(this, "user_info");
		// The loader is created before any reply can arrive, because addData uses it to draw the
		// avatar.
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader,
				"report");
		initView();// 加载视图
		// Runs after initView because the request callbacks and addData write into the views found
		// there.
		initProvinceDatas();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		// Nicknames longer than five characters are cut to their first four, so a six-character
		// name shows four characters. A name of five characters or fewer is kept whole.
		if (spUtil.getData("user_nickname").length() > 5) {
			nick_name_5 = spUtil.getData("user_nickname")
					.substring(0, 4);
		} else {
			nick_name_5 = spUtil.getData("user_nickname");
		}
		tv_Title.setText(nick_name_5 + "的练习报告");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		rimg_Avatar = (RoundImageView) findViewById(R.id.img_report_avatar);
		tv_Report_Already = (TextView) findViewById(R.id.tv_report_already);
		tv_Report_Bg = (TextView) findViewById(R.id.tv_report_last);
		tv_Answer_Num = (TextView) findViewById(R.id.tv_report_answer_num);
		tv_Answer_Rate = (TextView) findViewById(R.id.tv_report_answer_rate);
		tv_Anwser_Time = (TextView) findViewById(R.id.tv_report_answer_time);
		tv_Report_God = (TextView) findViewById(R.id.tv_report_god);
		tv_Report_Beat = (TextView) findViewById(R.id.tv_report_beat);
		pg_Bar = (ProgressBar) findViewById(R.id.pb_report);
		btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
		btn_title_normal_right_add
				.setBackgroundResource(R.drawable.grzx_share);
		// The share button is wired to onClick but hidden, so its case there only runs if the
		// button is made visible.
		btn_title_normal_right_add.setVisibility(View.GONE);
		btn_title_normal_right_add.setOnClickListener(this);

		img_Report_KnowLedge = (ImageView) findViewById(R.id.img_report_knowledge);
		img_Report_Zhen = (ImageView) findViewById(R.id.img_report_answer_data);
		img_Report_KnowLedge.setOnClickListener(this);
		img_Report_Zhen.setOnClickListener(this);
	}

	/**
	 * 练习报告首页
	 */
	private void initProvinceDatas() {
		dialog_loading = new CustomProgressDialog(this, "正在加载中",
				R.drawable.loading);
		// Both onSuccess and onFailure dismiss this dialog, so it stays up until the request ends
		// either way.
		dialog_loading.show();

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/getUserAllReport");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);

		// 日志中隐藏 token
		Utils.Log("练习报告的url", url.toString().replace(
				"token=" + spUtil.getData("user_token"), "token=***")
				+ "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog_loading.dismiss();
						String responseText = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "", "+++" + responseText);
						operationReport(responseText);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog_loading.dismiss();
						Toast.makeText(ReportActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
								.show();

					}
				});
	}

	/**
	 * 处理 练习报告首页 返回的 JSON数据
	 */
	protected void operationReport(String result) {

		Utils.Log_i(PublicFinals.LOG, "练习报告首页", "+++++" + result);

		Gson gson = new Gson();
		JSONObject jobj;
		try {
			jobj = new JSONObject(result);
			// status is read as a string and compared with "500" and "8918". Any other status
			// falls through to the data branch.
			if (jobj.getString("status").equals("500")) {// 返回结果不正确
				Toast.makeText(ReportActivity.this, jobj.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (jobj.getString("status").equals("8918")) {// 账号已经被顶
				showOffLineDialog();
			} else if (jobj.getJSONObject("data").getJSONObject("list") != null) {
				String datalist = jobj.getJSONObject("data").getString("list");
				// The "list" object is read again as raw text, and Gson maps it onto ReportModle.
				report_Cache = gson.fromJson(datalist,
						new TypeToken<ReportModle>() {
						}.getType());
				addData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向页面添加数据
	 */
	private void addData() {

		// A countdown of "-1" hides the progress bar and both day texts. Their texts are still set
		// below but stay invisible.
		if (report_Cache.getCdate().equals("-1")) {
			pg_Bar.setVisibility(View.GONE);
			tv_Report_Already.setVisibility(View.GONE);
			tv_Report_Bg.setVisibility(View.GONE);
		}

		tv_Report_Already.setText("备考第 "
				+ report_Cache.getSdate() + " 天");
		tv_Report_Bg.setText("距离考试还有 " + report_Cache.getCdate() + " 天");
		tv_Answer_Num.setText(report_Cache.getTotal());
		tv_Answer_Rate.setText(report_Cache.getRate());
		tv_Anwser_Time.setText(report_Cache.getTime_line());
		// order "0" means the user is not ranked. Otherwise the text reads, for example,
		// "位居刷题大神榜第12名  " followed by the up value.
		if (report_Cache.getOrder().equals("0")) {
			tv_Report_God.setText("您还未上榜，快去做题吧");
		} else {
			tv_Report_God.setText("位居刷题大神榜第" + report_Cache.getOrder() + "名  "
					+ report_Cache.getUp());
		}
		textData = tv_Report_God.getText().toString();

		if (textData != null) {
			spn = new SpannableString(textData);
			// Only the ranked text contains "第", so only that text gets spans. Each span runs from
			// just after "第" up to "名". For "…第12名…" that covers "12", which is shown 1.5 times
			// larger and in report_brown.
			if (textData.contains("第")) {
				spn.setSpan(new RelativeSizeSpan(1.5f),
						textData.indexOf("第") + 1, textData.indexOf("名"),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spn.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.report_brown)), textData.indexOf("第") + 1,
						textData.indexOf("名"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_Report_God.setText(spn);
			} else {
				tv_Report_God.setText(textData);
			}

		}

		tv_Report_Beat.setText("击败全国 " + report_Cache.getKo() + " 的考生");

		mImageLoader.displayImage(spUtil.getData("user_avatar"),
				rimg_Avatar);

		// tdate sets the bar's maximum and sdate, the day count shown as "备考第 N 天", sets its
		// progress. For example, tdate 100 and sdate 30 fill 30 percent of the bar. Both must be
		// integer strings, or parseInt throws NumberFormatException.
		pg_Bar.setMax(Integer.parseInt(report_Cache.getTdate()));
		pg_Bar.setProgress(Integer.parseInt(report_Cache.getSdate()));

	}

	private void showOffLineDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		// The dialog is not cancelable, so Back cannot close it. The button is the only way out,
		// and it always leads to the login screen.
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(ReportActivity.this, LoginActivity.class);
						startActivity(intent);
						// The login screen is started before this activity finishes. The broadcast
						// asks any receiver listening for "finish_main_activity" to close as well.
						sendBroadQuit();
						finish();
					}
				});
		builder.show();
	}

	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.btn_title_normal_right_add:
			PublicFinals.setShare(this);
			break;

		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.img_report_knowledge:
			intent.setClass(this, ReportKnowledge_Rebuild_Activity.class);
			startActivity(intent);
			break;
		case R.id.img_report_answer_data:
			intent.setClass(this, TreeActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 获取当前时间
	 */
	@SuppressLint("SimpleDateFormat")
	private String nowTime() {
		// H gives the hour without padding, so March 5 at 09:07:03 becomes "030590703". The
		// pattern has no colons, so path ends up equal to date.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		String date = sDateFormat.format(new Date());
		String path = date.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++" + date.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());

		return date;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share library so it receives the results of screens it
		// opened.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
