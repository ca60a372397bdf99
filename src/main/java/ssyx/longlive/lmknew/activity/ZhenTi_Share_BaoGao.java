/*
 * Shows a report for one answered exam paper and lets the user share it or claim a study plan.
 * onCreate applies the stored theme, reads category ids and intent extras, binds the views, then
 * calls getData, and calls showPlan only when a plan_code extra was passed. getData fetches the
 * report and passes the JSON to operationDaTiKaJSON, which fills the header texts and the chapter
 * list inside the ScrollView. A server status of 8918 opens a dialog that sends the user to login
 * and broadcasts "finish_main_activity". The share button hands the ScrollView to
 * PublicFinals.setScrollViewShare, and onActivityResult forwards results to UMShareAPI.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Datika_Module_Adapter;
import ssyx.longlive.course.models.Datika_Module;
import ssyx.longlive.course.models.Study_Plan_Status_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.util.Web_Ip_JsonParser;
import ssyx.longlive.course.views.NoScorllListView;

public class ZhenTi_Share_BaoGao extends Activity implements View.OnClickListener {

	private RelativeLayout rl_Title_Back;
	private TextView tvTitle;
	private NoScorllListView lv_ZhenTi_Module;
	/**
	 * Sent with juan_id as query parameters so the server returns this specific report.
	 */
	private String report_id;
	private Button btn_title_normal_right_add;
	private TextView tv_zreport_juanname;
	private TextView tv_zreport_juaninfo;
	private TextView tv_zreport_juanfen;
	private TextView tv_now_report;
	private TextView tv_zreport_fenxi;
	private TextView tv_zhenti_report_rate;
	private TextView tv_zhenti_report_score;
	private TextView tv_zhenti_report_answer_num;
	private TextView tv_zhenti_report_time;
	/**
	 * Intent extra choosing the report endpoint in getData: "10" or "5".
	 */
	private String where;
	private ProgressDialog pd;
	private List<Datika_Module> list_cache_module;
	private Datika_Module_Adapter lvadapter;
	private SharePreferenceUtil spUtil;
	private String cat_id;
	private String cat_id2;

	private LinearLayout ll_report;
	private String juan_id;
	private TextView tv_Bottom_Plan;
	/**
	 * Stays -1 when the intent has no "plan_code" extra, which suppresses the study-plan request.
	 */
	private int plan_code;
	/**
	 * Set by operateImageSecret and read later by the bottom button's click listener for the QR
	 * screen extras.
	 */
	private Study_Plan_Status_Modle study_Plan;
	private ScrollView sv_Share_Report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spUtil = new SharePreferenceUtil(ZhenTi_Share_BaoGao.this,
				"user_info");
		// The theme must be set before setContentView to apply to the inflated layout; "1" selects
		// the night theme, anything else the default.
		if (spUtil.getData(PublicFinals.CHANGE_THEME).equals(
				"1")) {
			setTheme(R.style.AppThemeNight);
		} else {
			setTheme(R.style.AppTheme);
		}
		setContentView(R.layout.zhenti_share_report);
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		Intent intent = getIntent();
		juan_id = intent.getStringExtra("juan_id");
		report_id = intent.getStringExtra("report_id");
		where = intent.getStringExtra("where");
		plan_code = intent.getIntExtra("plan_code", -1);
		// initView has to run before getData and showPlan, since their callbacks write to the
		// views it binds.
		initView();
		getData();
		if (plan_code != -1) {
			showPlan();
		}
	}

	/**
	 * Asks the server for the study-plan status of the current category and hands the raw response
	 * to operateImageSecret; a failed request is ignored, so the bottom bar keeps its layout
	 * state.
	 */
	private void showPlan() {
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "product/getDoinquireStatus");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// the token is masked so it never reaches the log
		Utils.Log("领取学习计划url", url.toString().replaceAll("token=[^&]*", "token=***") + "_", PublicFinals.LOG);

		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Utils.Log("押题卷遮罩返回的地址", responseInfo.result + "_", PublicFinals.LOG);
						String result = responseInfo.result;
						operateImageSecret(result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

				});
	}

	/**
	 * Only status 200 changes the bottom bar: it becomes visible with the server's button text.
	 * do_status "0" gets the udesk line color and no click action; "1" gets green and a listener
	 * opening the QR screen.
	 */
	protected void operateImageSecret(String result) {
		try {
			JSONObject jobg;
			jobg = new JSONObject(result);
			Gson gson = new Gson();
			if (jobg != null) {
				if (jobg.getInt("status") == 200) {
					tv_Bottom_Plan.setVisibility(View.VISIBLE);
					study_Plan = gson.fromJson(jobg.getString("data"),
							Study_Plan_Status_Modle.class);
					tv_Bottom_Plan.setText(study_Plan.getBtn_txt());
					if (study_Plan.getDo_status().equals("0")) {
						tv_Bottom_Plan.setBackgroundColor(ContextCompat.getColor(ZhenTi_Share_BaoGao.this, cn.udesk.R.color.line));
					} else if (study_Plan.getDo_status().equals("1")) {
						tv_Bottom_Plan.setBackgroundColor(
								ContextCompat.getColor(ZhenTi_Share_BaoGao.this,R.color.textgreen));
						tv_Bottom_Plan.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 领取计划后生成标记
								spUtil.addStringData("study_six"+spUtil.getData("cat_id")+spUtil.getData("cat_id2")+spUtil.getData("user_uid"),"1");
								Web_Ip_JsonParser.plan_Dir(spUtil);
								Intent intent = new Intent();
								// Passes the QR image URL, its caption and the paper name taken
								// from study_Plan, which is filled by the time this listener
								// exists.
								intent.setClass(ZhenTi_Share_BaoGao.this, Study_Plan_Qr_Activity.class);
								intent.putExtra("qr_code_url",study_Plan.getQrcode());
								intent.putExtra("qr_code_txt",study_Plan.getQrcode_txt());
								intent.putExtra("juan_name",study_Plan.getJuan_name());
								startActivity(intent);
							}
						});
					}
				} else if (jobg.getInt("status") != 500 && jobg.getInt("status") == 8918) {
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("报告");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);

		lv_ZhenTi_Module = (NoScorllListView) findViewById(R.id.lv_zhenti_datika_module);
		sv_Share_Report = (ScrollView) findViewById(R.id.sv_share_report);
		
		tv_zreport_juanname = (TextView) findViewById(R.id.tv_zreport_juanname);
		tv_zreport_juaninfo = (TextView) findViewById(R.id.tv_zreport_juaninfo);
		tv_zreport_juanfen = (TextView) findViewById(R.id.tv_zreport_juanfen);
		tv_now_report = (TextView) findViewById(R.id.tv_now_report);
		tv_zreport_fenxi = (TextView) findViewById(R.id.tv_zreport_fenxi);
		
		tv_zhenti_report_time = (TextView) findViewById(R.id.tv_zhenti_share_top_time);
		tv_zhenti_report_answer_num = (TextView) findViewById(R.id.tv_zhenti_share_bottom_num);
		tv_zhenti_report_rate = (TextView) findViewById(R.id.tv_zhenti_share_top_rate);
		tv_zhenti_report_score = (TextView) findViewById(R.id.tv_zhenti_share_bottom_score);

		btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
		btn_title_normal_right_add.setBackgroundResource(R.drawable.grzx_share);
		btn_title_normal_right_add.setVisibility(View.VISIBLE);
		btn_title_normal_right_add.setOnClickListener(this);

		ll_report = (LinearLayout) findViewById(R.id.ll_report);
		tv_Bottom_Plan = (TextView) findViewById(R.id.tv_report_bottom_plan);
	}

	/**
	 * Shows a progress dialog, which back can cancel but an outside touch cannot, and fetches the
	 * report; success parses before hiding the dialog, failure hides it and toasts.
	 */
	private void getData() {
		pd = ProgressDialog.show(this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);
		// Replaces the dialog's content after show() with the app's custom progress layout.
		pd.setContentView(R.layout.pb_dialog);
		PublicMethod.showNormalProgress(pd);
		StringBuffer url = new StringBuffer();
		// "10" and "5" select different list endpoints; the query parameters that follow are the
		// same for both.
		if (where.equals("10")) {
			url.append(PublicFinals.WEB_IP + "read/getSimNumberList");
		} else if (where.equals("5")) {
			url.append(PublicFinals.WEB_IP + "read/getNumberList");
		}
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		url.append("&report_id=" + report_id);
		// the token is masked so it never reaches the log
		Utils.Log("押题榜列表的url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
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
						String result = responseInfo.result;
						operationDaTiKaJSON(result);
						PublicMethod.hideNormalProgress(pd);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PublicMethod.hideNormalProgress(pd);
						Toast.makeText(ZhenTi_Share_BaoGao.this,
								"网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	@SuppressWarnings("unused")
	protected void operationDaTiKaJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "答题卡", result);
		Gson gsong = new Gson();

		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getString("status").equals("500")) {
				Toast.makeText(ZhenTi_Share_BaoGao.this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if(jobg.getString("status").equals(8918+"")){
				showOffLineDialog();
			}else {
				JSONObject data = jobg.getJSONObject("data");
				if (data != null) {
					// The report area is made visible only once a data object was parsed.
					sv_Share_Report.setVisibility(View.VISIBLE);
					JSONObject list = data.getJSONObject("list");
					JSONObject report = list.getJSONObject("report");
					Utils.Log_i(PublicFinals.LOG, "list_charpter", "+++"
							+ list.getString("list_charpter"));
					
					// An empty chapter list arrives as the text "[]" or "null"; in either case the
					// list and its report header are hidden instead of binding an adapter.
					if (!list.getString("list_charpter").equals("[]")&&!"null".equals(list.getString("list_charpter"))) {
						list_cache_module = gsong.fromJson(
								list.getString("list_charpter").toString(),
								new TypeToken<List<Datika_Module>>() {
								}.getType());
						lvadapter = new Datika_Module_Adapter(
								ZhenTi_Share_BaoGao.this, list_cache_module);
						lv_ZhenTi_Module.setAdapter(lvadapter);
					} else {
						ll_report.setVisibility(View.GONE);
						tv_now_report.setVisibility(View.GONE);
						lv_ZhenTi_Module.setVisibility(View.GONE);
					}

					if (report != null) {
						int right_num = Integer.parseInt(report
								.getString("num_right"));
						int answer_num = Integer.parseInt(report
								.getString("num_answer"));
						// Integer division happens before Math.ceil, so the percentage is
						// truncated: 7 right of 9 answered gives 700/9 = 77, shown as "77%"; no
						// answers gives 0.
						int rate = 0;
						if(answer_num != 0){
							rate = (int) Math.ceil(right_num * 100/

									answer_num);
						}else{
							rate = 0;
						}
						
						// A timestamp with a space between date and time becomes two lines in the
						// time view.
						String add_time = report.getString("addtime").replace(
								" ", "\n");
						tv_zreport_juanname.setText("试卷名称："
								+ report.getString("yearmonth") + " "
								+ report.getString("juan_name"));
						tv_zreport_juaninfo.setText("共" + report.getString("total")
								+ "题，满分" + report.getString("full_score")
								+ "分，你得了 ");
						tv_zreport_juanfen.setText(report.getString("score") + " ");
						tv_zhenti_report_time.setText(add_time);
						tv_zhenti_report_answer_num.setText(report
								.getString("num_answer") + "道");
						tv_zhenti_report_rate.setText(rate + "%");
						tv_zhenti_report_score
								.setText(report.getString("score") + "分");

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not cancelable, so the only way out is the button, which opens login, broadcasts the quit
	 * action and then closes this screen.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ZhenTi_Share_BaoGao.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(ZhenTi_Share_BaoGao.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}

	/**
	 * Any receiver registered for "finish_main_activity" gets this broadcast, letting screens
	 * outside this one close on forced logout.
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_title_normal_right_add:
				// Sharing is refused with a toast when PublicFinals reports an empty storage path;
				// otherwise the whole ScrollView, not just the visible part, is passed to the
				// share helper.
				if(StringUtils.isEmpty(PublicFinals.getSD_PATH())){
					Toast.makeText(ZhenTi_Share_BaoGao.this, "设备连接数据传输中，不可分享", Toast.LENGTH_SHORT).show();
				}else {
					PublicFinals.setScrollViewShare(ZhenTi_Share_BaoGao.this,sv_Share_Report);
				}
				break;
			case R.id.title_rl_left_back:
				finish();
				break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String nowTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"MMddHmmss");
		String date = sDateFormat.format(new Date());
		String path = date.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++" + date.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());
		return date;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK receives every activity result here so its share flow can finish and
		// report back.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
