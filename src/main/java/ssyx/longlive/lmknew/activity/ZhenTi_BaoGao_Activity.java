/*
 * Shows the result report for one exam paper: onCreate reads the category ids from the user_info
 * preferences and the juan_id, report_id and where values from the launching intent, then initView
 * binds the views and getData requests the report. The response text goes to operationDaTiKaJSON,
 * which fills the score views and, when where is "5", also a chapter module list. When where is
 * "10", initView hides the list and report sections instead. A status of "8918" leads to
 * showOffLineDialog, which opens LoginActivity, broadcasts finish_main_activity and finishes this
 * activity.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Datika_Module_Adapter;
import ssyx.longlive.course.models.Datika_Module;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.NoScorllListView;

public class ZhenTi_BaoGao_Activity extends Activity implements View.OnClickListener {
	private TextView tvTitle;
	private RelativeLayout rl_Title_Back;
	private NoScorllListView lv_ZhenTi_Module;
	private SharePreferenceUtil spUtil;
	private String cat_id, cat_id2, juan_id, report_id;
	private ProgressDialog pd;
	/**
	 * Selects the variant: "5" or "10" chooses the endpoint in getData, the views initView hides
	 * and the branch operationDaTiKaJSON takes. The intent must carry this extra, because equals
	 * is called on it directly.
	 */
	private String where;
	/**
	 * 准备缓存考试题数据的容器
	 */
	private List<Datika_Module> list_cache_module;

	private Datika_Module_Adapter lvadapter;
	// 试卷名称
	private TextView tv_zreport_juanname;
	// 试卷题数和满分
	private TextView tv_zreport_juaninfo;
	// 试卷的分数
	private TextView tv_zreport_juanfen;
	private TextView tv_now_report;

	private TextView tv_zreport_fenxi;
	// 显示考试的时间
	private TextView tv_zhenti_report_time;
	// 显示考试的作答题数
	private TextView tv_zhenti_report_mount;
	// 显示考试的正确题数
	private TextView tv_zhenti_report_mount_right;
	// 显示考试的分数
	private TextView tv_zhenti_report_fullscore;

	// 整个报告布局
	private LinearLayout ll_report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhenti_bagao);
		// The user_info preferences supply the category ids here and the user token later in
		// getData.
		spUtil = new SharePreferenceUtil(this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		Intent intent = getIntent();
		juan_id = intent.getStringExtra("juan_id");
		report_id = intent.getStringExtra("report_id");
		where = intent.getStringExtra("where");
		// initView has to run before getData, since the response handler writes into the views
		// that initView binds.
		initView();
		getData();

	}

	private void initView() {

		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("报告");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);

		lv_ZhenTi_Module = (NoScorllListView) findViewById(R.id.lv_zhenti_datika_module);

		tv_zreport_juanname = (TextView) findViewById(R.id.tv_zreport_juanname);
		tv_zreport_juaninfo = (TextView) findViewById(R.id.tv_zreport_juaninfo);
		tv_zreport_juanfen = (TextView) findViewById(R.id.tv_zreport_juanfen);
		tv_now_report = (TextView) findViewById(R.id.tv_now_report);
		tv_zreport_fenxi = (TextView) findViewById(R.id.tv_zreport_fenxi);
		tv_zhenti_report_time = (TextView) findViewById(R.id.tv_zhenti_report_time);
		tv_zhenti_report_mount = (TextView) findViewById(R.id.tv_zhenti_report_mount);
		tv_zhenti_report_mount_right = (TextView) findViewById(R.id.tv_zhenti_report_mount_right);
		tv_zhenti_report_fullscore = (TextView) findViewById(R.id.tv_zhenti_report_fullscore);
		ll_report = (LinearLayout) findViewById(R.id.ll_report);

		// For "10" the module list, the current-report label, the report layout and the analysis
		// label are hidden, leaving only the paper name, info and score lines.
		if (where.equals("10")) {
			lv_ZhenTi_Module.setVisibility(View.GONE);
			tv_now_report.setVisibility(View.GONE);
			ll_report.setVisibility(View.GONE);
			tv_zreport_fenxi.setVisibility(View.GONE);
		}

	}

	private void getData() {
		// The dialog can be cancelled with back but not by touching outside. Both the success and
		// the failure callbacks dismiss it.
		pd = ProgressDialog.show(ZhenTi_BaoGao_Activity.this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url = new StringBuffer();
		// The endpoint path depends on where. The query string then carries the token, both
		// category ids read fresh from preferences, the paper id and the report id.
		if (where.equals("10")) {
			url.append(PublicFinals.WEB_IP + "read/getSimNumberList");
		} else if (where.equals("5")) {
			url.append(PublicFinals.WEB_IP + "read/getNumberList");
		}
		url.append("?token=");
		String token = spUtil.getData("user_token");
		url.append(token);
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		url.append("&report_id=" + report_id);
		// 日志中隐藏 token
		Utils.Log("押题榜列表的url", url.toString().replace("token=" + token, "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		// The request is asynchronous, so getData returns at once and the callbacks below handle
		// the outcome.
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				// The JSON is handled before the dialog is dismissed, so the spinner stays up
				// while the views are filled.
				operationDaTiKaJSON(str);
				pd.dismiss();
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure only closes the dialog and shows a network toast. The views
				// keep their layout defaults.
				pd.dismiss();
				Toast.makeText(ZhenTi_BaoGao_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});

	}

	protected void operationDaTiKaJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "答题卡", result);
		Gson gsong = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			// The status is compared as a string: "500" shows the server message as a toast,
			// "8918" forces a new login, and any other value is read as data.
			if (jobg.getString("status").equals("500")) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getString("status").equals("8918")) {
				showOffLineDialog();
			} else {
				// getJSONObject throws JSONException when data, list or report is missing or is
				// not an object. The catch below only prints the trace, so nothing after the
				// failing lookup is shown.
				JSONObject data = jobg.getJSONObject("data");
				if (data != null) {
					JSONObject list = data.getJSONObject("list");
					JSONObject report = list.getJSONObject("report");

					if (where.equals("5")) {
						Utils.Log_i(PublicFinals.LOG, "list_charpter", "+++" + list.getString("list_charpter"));
						// An empty or "null" list_charpter from the server leaves the module list
						// as it was.
						if (!list.getString("list_charpter").equals("") && !"null".equals(list.getString("list_charpter"))) {
							// Gson turns the list_charpter JSON array into Datika_Module items,
							// and a new adapter replaces any earlier one on the list view.
							list_cache_module = gsong.fromJson(list.getString("list_charpter").toString(),
									new TypeToken<List<Datika_Module>>() {
									}.getType());
							lvadapter = new Datika_Module_Adapter(ZhenTi_BaoGao_Activity.this, list_cache_module);
							lv_ZhenTi_Module.setAdapter(lvadapter);
						}
						if (report != null) {
							// The paper name joins yearmonth and juan_name with a space, e.g.
							// yearmonth "X" and juan_name "Y" give 试卷名称：X Y.
							tv_zreport_juanname.setText(
									"试卷名称：" + report.getString("yearmonth") + " " + report.getString("juan_name"));
							tv_zreport_juaninfo
									.setText("共100题，满分" + report.getString("full_score") + "分，你得了  ");
							// score is written twice: here next to the info line, and below in the
							// full-score view.
							tv_zreport_juanfen.setText(report.getString("score"));
							tv_zhenti_report_time.setText(report.getString("addtime"));
							tv_zhenti_report_mount.setText(report.getString("num_answer"));
							tv_zhenti_report_mount_right.setText(report.getString("num_right"));
							tv_zhenti_report_fullscore.setText(report.getString("score"));
						}
					} else if (where.equals("10")) {
						// Fills the same report fields as the "5" branch, but with no module list.
						if (report != null) {
							tv_zreport_juanname.setText(
									"试卷名称：" + report.getString("yearmonth") + " " + report.getString("juan_name"));
							tv_zreport_juaninfo
									.setText("共100题，满分" + report.getString("full_score") + "分，你得了  ");
							tv_zreport_juanfen.setText(report.getString("score"));
							tv_zhenti_report_time.setText(report.getString("addtime"));
							tv_zhenti_report_mount.setText(report.getString("num_answer"));
							tv_zhenti_report_mount_right.setText(report.getString("num_right"));
							tv_zhenti_report_fullscore.setText(report.getString("score"));
						}
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog cannot be cancelled, so the button is the only way out of it.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ZhenTi_BaoGao_Activity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(ZhenTi_BaoGao_Activity.this, LoginActivity.class);
				ZhenTi_BaoGao_Activity.this.startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}

	/**
	 * 发送广播退出程序
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		// The broadcast is implicit, with only an action set. Receivers listening for
		// finish_main_activity handle the exit.
		sendBroadcast(notify_change);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title-bar back area finishes only this activity. Clicks on other ids are ignored.
		case R.id.title_rl_left_back:
			this.finish();
			break;

		default:
			break;
		}
	}
}
