/*
 * Loads and shows one of two report layouts, and the choice is made once from the report extra.
 * The task path calls task/createReport with the task keys and fills the task panel, and its
 * button opens Follow_Practice_Activity. The paper path calls yatijuan/getReportByJuanId and fills
 * the score panel, and its buttons return a result to the caller. Both loads follow the same
 * pattern: show a progress dialog, send a GET, hide the dialog, then branch on the status field.
 * initView must run before either load, because it chooses the panel and holds the views that the
 * parsers fill.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Secret_Report_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 报告界面，两种打开方式：
 * <ul>
 * <li>report 为 true（随堂练交卷后、课程目录“已作答”）：task/createReport 生成任务报告，
 * “查看解析”进入 Follow_Practice_Activity。</li>
 * <li>其余（鸭题密卷 / 答题卡的“报告”，以请求码 20 打开）：按 juan_id 取密卷报告
 * （Secret_Report_Modle），“全部解析”“错题解析”以结果 20 加 result_type 1 / 2 返回，
 * “重新做题”以结果 30 返回。</li>
 * </ul>
 */
public class Secret_Report_Activity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private LinearLayout ll_Secret, ll_Task;
	private TextView tv_Score, tv_Rate, tv_Do_Total, tv_Wrong_Count, tv_Report_Time, tv_Wrong_Tip;
	private Button btn_All_Analysis, btn_Wrong_Analysis, btn_Retry;
	private TextView tv_Task_Origin, tv_Task_Time, tv_Right_Num, tv_Do_Time, tv_Tip;
	private Button btn_Task_Analysis;
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog dialog_loading;
	/**
	 * These are copied from the intent once in onCreate. Either path uses only some of them, so
	 * the rest may be null.
	 */
	private String juan_id, juan_name, title, task_id, do_time, task_name, module_id, lecture_id, pay_id;
	private int datika, task_status;
	/**
	 * This chooses both the visible panel and the request sent.
	 */
	private boolean report;
	/**
	 * Holds the last parsed paper report. It is written only when the status is 200.
	 */
	private Secret_Report_Modle report_Data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_secret_report);
		spUtil = new SharePreferenceUtil(this, "user_info");
		Intent intent = getIntent();
		juan_id = intent.getStringExtra("juan_id");
		juan_name = intent.getStringExtra("juan_name");
		// datika 1: opened from the answer card, which hands result 20 on to the question screen.
		datika = intent.getIntExtra("datika", 0);
		title = intent.getStringExtra("title");
		task_id = intent.getStringExtra("task_id");
		do_time = intent.getStringExtra("do_time");
		task_name = intent.getStringExtra("task_name");
		task_status = intent.getIntExtra("task_status", 0);
		module_id = intent.getStringExtra("module_id");
		report = intent.getBooleanExtra("report", false);
		lecture_id = intent.getStringExtra("lecture_id");
		pay_id = intent.getStringExtra("pay_id");
		initView();
		// Only one request is sent, matching the panel that initView made visible.
		if (report) {
			getTaskReport();
		} else {
			getSecretReport();
		}
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		ll_Secret = (LinearLayout) findViewById(R.id.ll_secret_report);
		ll_Task = (LinearLayout) findViewById(R.id.ll_secret_report_task);

		tv_Score = (TextView) findViewById(R.id.tv_secret_report_score);
		tv_Rate = (TextView) findViewById(R.id.tv_secret_report_rate);
		tv_Do_Total = (TextView) findViewById(R.id.tv_secret_report_do_total);
		tv_Wrong_Count = (TextView) findViewById(R.id.tv_secret_report_wrong_count);
		tv_Report_Time = (TextView) findViewById(R.id.tv_secret_report_time);
		tv_Wrong_Tip = (TextView) findViewById(R.id.tv_secret_report_wrong_tip);
		btn_All_Analysis = (Button) findViewById(R.id.btn_secret_report_all);
		btn_Wrong_Analysis = (Button) findViewById(R.id.btn_secret_report_wrong);
		btn_Retry = (Button) findViewById(R.id.btn_secret_report_retry);
		btn_All_Analysis.setOnClickListener(this);
		btn_Wrong_Analysis.setOnClickListener(this);
		btn_Retry.setOnClickListener(this);

		tv_Task_Origin = (TextView) findViewById(R.id.tv_task_report_origin);
		tv_Task_Time = (TextView) findViewById(R.id.tv_task_report_submit_time);
		tv_Right_Num = (TextView) findViewById(R.id.tv_task_report_right_num);
		tv_Do_Time = (TextView) findViewById(R.id.tv_task_report_dotime);
		tv_Tip = (TextView) findViewById(R.id.tv_task_report_tip);
		btn_Task_Analysis = (Button) findViewById(R.id.btn_task_report_analysis);
		btn_Task_Analysis.setOnClickListener(this);

		// For a task report, the title extra is preferred, and the task name plus "报告" is used
		// when it is empty. For a paper report, the paper name plus "报告" is used, or "报告" alone.
		if (report) {
			if (StringUtils.isNotEmpty(title)) {
				tv_Title.setText(title);
			} else {
				tv_Title.setText(task_name + "报告");
			}
			ll_Secret.setVisibility(View.GONE);
			ll_Task.setVisibility(View.VISIBLE);
		} else {
			if (StringUtils.isNotEmpty(juan_name)) {
				tv_Title.setText(juan_name + "报告");
			} else {
				tv_Title.setText("报告");
			}
			ll_Secret.setVisibility(View.VISIBLE);
			ll_Task.setVisibility(View.GONE);
			// The answer card only hands result 20 on, so a retry (30) from there would be lost.
			if (datika == 1) {
				btn_Retry.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 密卷报告
	 */
	private void getSecretReport() {
		// The dialog is created here and hidden in both callbacks, so it does not stay on screen
		// after a network failure.
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "yatijuan/getReportByJuanId");
		url.append("?token=").append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// Only the endpoint is logged, not the query with the token.
		Utils.Log("密卷报告的url", PublicFinals.WEB_IP + "yatijuan/getReportByJuanId" + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PublicMethod.hideProgress(dialog_loading);
				operationSecretReport(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PublicMethod.hideProgress(dialog_loading);
				Toast.makeText(Secret_Report_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * With status 200 the data object is mapped onto Secret_Report_Modle and its fields are
	 * written into the score panel. With status 500 the server message is toasted. With 8918 the
	 * offline dialog opens. Other statuses and JSON errors leave the panel empty.
	 */
	private void operationSecretReport(String result) {
		Utils.Log_i(PublicFinals.LOG, "密卷报告数据", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				report_Data = new Gson().fromJson(jobg.getString("data"), Secret_Report_Modle.class);
				// The score line joins get_score and get_rate with a slash, as the model supplies
				// them.
				tv_Score.setText("得分：" + report_Data.getGet_score() + "/" + report_Data.getGet_rate());
				tv_Rate.setText("正确率：" + report_Data.getRate());
				// This reads as done/total, for example "已做：12/20题".
				tv_Do_Total.setText("已做：" + report_Data.getDo_total() + "/" + report_Data.getTotal() + "题");
				tv_Wrong_Count.setText("错题：" + report_Data.getWrong_count() + "题");
				tv_Report_Time.setText("报告时间：" + report_Data.getReport_time());
				tv_Wrong_Tip.setText(report_Data.getWrong_tip());
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 随堂练任务报告
	 */
	private void getTaskReport() {
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		// The report is built from the time spent, passed as do_time, together with the paper,
		// module and task ids.
		url.append(PublicFinals.WEB_IP + "task/createReport");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		url.append("&module_id=" + module_id);
		url.append("&task_id=" + task_id);
		url.append("&do_time=" + do_time);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("随堂练报告的url", PublicFinals.WEB_IP + "task/createReport" + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PublicMethod.hideProgress(dialog_loading);
				operationTaskReport(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PublicMethod.hideProgress(dialog_loading);
				Toast.makeText(Secret_Report_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * The task fields come from data.report, while the closing tip comes from data.tip one level
	 * up. A missing key throws JSONException, which stops filling the remaining fields.
	 */
	private void operationTaskReport(String result) {
		Utils.Log_i(PublicFinals.LOG, "随堂练报告数据", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				JSONObject report_obj = data.getJSONObject("report");
				tv_Task_Origin.setText("任务来源：" + report_obj.getString("source"));
				tv_Task_Time.setText("交卷时间：" + report_obj.getString("summittime"));
				tv_Right_Num.setText(report_obj.getString("num_right_txt"));
				tv_Do_Time.setText(report_obj.getString("do_time"));
				// The tip is read from data, not from the report object.
				tv_Tip.setText(data.getString("tip"));
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以结果 20 返回，result_type 1 全部解析，2 错题解析
	 */
	private void backWithResultType(int result_type) {
		Intent intent = new Intent();
		intent.putExtra("result_type", result_type);
		// Result code 20 with result_type tells the caller which analysis to open, and the
		// activity closes straight away.
		setResult(20, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.btn_secret_report_all:
			backWithResultType(1);
			break;
		case R.id.btn_secret_report_wrong:
			backWithResultType(2);
			break;
		case R.id.btn_secret_report_retry:
			// Result code 30 carries no extras. The retry button is hidden when the screen was
			// opened from the answer card.
			setResult(30);
			finish();
			break;
		case R.id.btn_task_report_analysis:
			// 查看解析
			Intent intent = new Intent();
			// The analysis screen gets the same task keys this report was built from, plus report
			// true.
			intent.setClass(this, Follow_Practice_Activity.class);
			intent.putExtra("time", "2016-06-16 00:00:00");
			intent.putExtra("juan_id", juan_id);
			intent.putExtra("task_id", task_id);
			intent.putExtra("task_name", task_name);
			// task_status is sent as a string even though it was read as an int.
			intent.putExtra("task_status", "" + task_status);
			intent.putExtra("time_do_continue", "" + do_time);
			intent.putExtra("module_id", module_id);
			intent.putExtra("report", true);
			intent.putExtra("lecture_id", lecture_id);
			intent.putExtra("pay_id", pay_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
