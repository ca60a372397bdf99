/*
 * Shows a chapter practice report: header fields for the paper and a list of statistics per
 * question type. onCreate copies the paper and chapter parameters from the intent into fields.
 * getData then builds a charpter2/getCharpterCardList request from those fields and the stored
 * user preferences. The response goes to operationReportJSON, which fills the header from the
 * "report" object and binds "list_qtype" to Charpter_ReportAdapter.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Charpter_ReportAdapter;
import ssyx.longlive.course.models.Datika_Module;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 章节练习报告（where 为 "8"）：用章节答题卡接口的结果页答题卡（card_type=1）取得试卷成绩和按题型的统计。
 * 与真题报告 ZhenTi_BaoGao_Activity 相同的显示方式。
 */
public class Charpter_BaoGao_Activity extends Activity implements View.OnClickListener {
	private TextView tvTitle;
	private ListView lv_Charpter_Report;
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog dialog_loading;
	/**
	 * String extras from the intent, each null when the caller did not supply it; charpter_id
	 * decides whether the chapter group is sent.
	 */
	private String juan_id, where, subject_id, charpter_id, section_id, sc_status, list_status;
	private int charpter_type;
	/**
	 * Parsed from list_qtype and given to the adapter; stays null until a response contains that
	 * array.
	 */
	private List<Datika_Module> list_cache_module;
	// 试卷名称
	private TextView tv_Report_JuanName;
	// 试卷的分数
	private TextView tv_Report_Score;
	// 考试时间、作答题数、正确题数
	private TextView tv_Report_Time, tv_Report_Mount, tv_Report_Mount_Right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charpter_report);
		spUtil = new SharePreferenceUtil(this, "user_info");
		Intent intent = getIntent();
		juan_id = intent.getStringExtra("juan_id");
		where = intent.getStringExtra("where");
		// -1 when the extra is absent; it is sent only together with a non-empty charpter_id.
		charpter_type = intent.getIntExtra("charpter_type", -1);
		subject_id = intent.getStringExtra("subject_id");
		charpter_id = intent.getStringExtra("charpter_id");
		section_id = intent.getStringExtra("section_id");
		sc_status = intent.getStringExtra("sc_status");
		list_status = intent.getStringExtra("list_status");
		initView();
		getData();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("报告");
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);
		lv_Charpter_Report = (ListView) findViewById(R.id.lv_charpter_report_module);
		tv_Report_JuanName = (TextView) findViewById(R.id.tv_zreport_juanname);
		tv_Report_Score = (TextView) findViewById(R.id.tv_zreport_juanfen);
		tv_Report_Time = (TextView) findViewById(R.id.tv_zhenti_report_time);
		tv_Report_Mount = (TextView) findViewById(R.id.tv_zhenti_report_mount);
		tv_Report_Mount_Right = (TextView) findViewById(R.id.tv_zhenti_report_mount_right);
	}

	private void getData() {
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		dialog_loading.setCancelable(false);
		// Non-cancelable; it is hidden in both the success and the failure callback.
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "charpter2/getCharpterCardList");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		// 章节参数与章节答题卡（identification 8）相同，精华案例进入时没有这些参数
		if (StringUtils.isNotEmpty(charpter_id)) {
			url.append("&charpter_type=" + charpter_type);
			url.append("&charpter_id=" + charpter_id);
			url.append("&subject_id=" + subject_id);
			url.append("&section_id=" + section_id);
			url.append("&sc_status=" + sc_status);
			url.append("&list_status=" + list_status);
		}
		url.append("&where=" + where);
		url.append("&card_type=1");// 0-普通答题卡 1-结果页答题卡
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);
		// The regex replaces the token value up to the next '&' with ***, so the logged URL omits
		// it.
		Utils.Log("章节报告url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PublicMethod.hideProgress(dialog_loading);
				operationReportJSON(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PublicMethod.hideProgress(dialog_loading);
				Toast.makeText(Charpter_BaoGao_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	protected void operationReportJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "章节报告", result);
		try {
			JSONObject jobg = new JSONObject(result);
			// The status is read as text, so a numeric or a string status both match. Any status
			// other than "500" or "8918" is handled as a successful report.
			if (jobg.getString("status").equals("500")) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getString("status").equals("8918")) {
				PublicMethod.showOffLineDialog(this);
			} else {
				// getJSONObject throws JSONException when data or list is absent; the catch only
				// logs it and the views keep their current text.
				JSONObject list = jobg.getJSONObject("data").getJSONObject("list");
				JSONObject report = list.optJSONObject("report");
				// Without a report object the header keeps its layout text; optString fills any
				// missing key with an empty string.
				if (report != null) {
					tv_Report_JuanName.setText("试卷名称：" + report.optString("juan_name"));
					tv_Report_Score.setText("得分：" + report.optString("score"));
					tv_Report_Time.setText("考试时间：" + report.optString("addtime"));
					tv_Report_Mount.setText("作答题数：" + report.optString("num_answer"));
					tv_Report_Mount_Right.setText("正确题数：" + report.optString("num_right"));
				}
				// optString returns an empty string for a missing key, and the text "null" is
				// skipped as well, so only other content reaches Gson.
				String list_qtype = list.optString("list_qtype");
				if (StringUtils.isNotEmpty(list_qtype) && !list_qtype.equals("null")) {
					list_cache_module = new Gson().fromJson(list_qtype, new TypeToken<List<Datika_Module>>() {
					}.getType());
					// A new adapter is set on each successful parse, replacing any earlier rows.
					lv_Charpter_Report.setAdapter(new Charpter_ReportAdapter(this, list_cache_module));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
