/*
 * Lists the quizzes of module 39 for the user's category and opens the chosen one in
 * ZuoTest_Activity. onCreate binds the views and calls getData, whose GET callback passes the body
 * to operateTestData; that method sets list_Test, which setAdapter binds to a new adapter. A quiz
 * is started with request code 10, and onActivityResult reloads the list whenever that code comes
 * back, whatever the result code.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Test_Home_Adapter;
import ssyx.longlive.course.models.Test_Home_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 测试题库（模块 39）：列出小测验，状态按 sign_status 着色；点击进入 ZuoTest_Activity 答题，
 * 返回后刷新列表。
 */
public class Test_Home_Activity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private ListView lv_Test;
	private TextView tv_Data_Default;
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog dialog_loading;
	/**
	 * Read by the item click listener by position; each load replaces it, followed by a rebind in
	 * setAdapter.
	 */
	private List<Test_Home_Modle> list_Test = new ArrayList<Test_Home_Modle>();
	private Test_Home_Adapter test_Adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_test_home);
		spUtil = new SharePreferenceUtil(this, "user_info");
		initView();
		getData();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("测试题库");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		lv_Test = (ListView) findViewById(R.id.lv_test_home);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		lv_Test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Test_Home_Modle test = list_Test.get(position);
				Intent intent = new Intent();
				intent.setClass(Test_Home_Activity.this, ZuoTest_Activity.class);
				intent.putExtra("juan_id", test.getJuan_id());
				// An item without a module id, null or "", is sent with "39", the module this
				// screen requests.
				intent.putExtra("module_id", StringUtils.isNotEmpty(test.getModule_id()) ? test.getModule_id() : "39");
				intent.putExtra("sign_status", test.getSign_status());
				intent.putExtra("do_number", test.getNumber());
				intent.putExtra("has_video_status", test.getHas_video_status());
				// Request code 10 is the one onActivityResult checks before reloading.
				startActivityForResult(intent, 10);
			}
		});
	}

	/**
	 * 获取小测验列表
	 */
	private void getData() {
		// A new dialog is made on each load, including the reload after a quiz.
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "little/getLittleList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// The module id is fixed, so this screen only ever lists module 39.
		url.append("&module_id=39");
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("测试题库的url", PublicFinals.WEB_IP + "little/getLittleList" + "__", PublicFinals.LOG);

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
				// Hiding first closes the dialog even when operateTestData returns early.
				PublicMethod.hideProgress(dialog_loading);
				operateTestData(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PublicMethod.hideProgress(dialog_loading);
				Toast.makeText(Test_Home_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Status 200 parses data.list into list_Test; 500 empties the list and toasts the server's
	 * message; 8918 shows the offline dialog and returns before rebinding. Any other status, or a
	 * JSONException, keeps the previous list and rebinds it.
	 */
	private void operateTestData(String result) {
		Utils.Log_i(PublicFinals.LOG, "测试题库", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				list_Test = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
						new TypeToken<List<Test_Home_Modle>>() {
						}.getType());
			} else if (jobg.getInt("status") == 500) {
				list_Test = new ArrayList<Test_Home_Modle>();
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setAdapter();
	}

	private void setAdapter() {
		// Null or empty shows the placeholder and binds an empty list, clearing rows left from an
		// earlier load.
		if (list_Test == null || list_Test.isEmpty()) {
			list_Test = new ArrayList<Test_Home_Modle>();
			tv_Data_Default.setVisibility(View.VISIBLE);
			tv_Data_Default.setText("暂无测试");
		} else {
			tv_Data_Default.setVisibility(View.GONE);
		}
		test_Adapter = new Test_Home_Adapter(this, list_Test);
		test_Adapter.notifyDataSetChanged();
		lv_Test.setAdapter(test_Adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are paired per screen so the analytics library can
		// time the session.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so leaving the quiz by the back key also reloads the
		// list.
		if (requestCode == 10) {
			// 做完测验后刷新状态
			getData();
		}
	}
}
