/*
 * Loads the exchange articles for the current category and type, shows them in a list with an
 * empty-state text, and opens a tapped article's URL in WebViewActiveActivity. onCreate reads type
 * and name, initView wires the list, and getData sends the GET request, whose reply passes through
 * operateCommunication to setAdapter. A progress dialog covers the request and is hidden on both
 * success and failure. Resume and pause are reported to the analytics agent.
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

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Dynamic_Adapter;
import ssyx.longlive.course.models.Dynamic_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 学习交流：find/getjliuList 的交流文章列表，点击在 WebViewActiveActivity 中打开。
 * 发现页传的 type 是字符串，个人中心传的是 int，两种都按字符串使用。
 */
public class Study_Communication_Activity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private ListView lv_Communication;
	private TextView tv_Data_Default;
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog dialog_loading;
	/**
	 * Replaced by each parsed reply; setAdapter swaps a null or empty result for a new empty list
	 * before binding.
	 */
	private List<Dynamic_Modle> list_Communication = new ArrayList<Dynamic_Modle>();
	private Dynamic_Adapter listAdapter;
	private String type;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_study_communication);
		spUtil = new SharePreferenceUtil(this, "user_info");
		Intent intent = getIntent();
		// Fragment_Grid_Discovery puts "type" as a String, Fragment_MyCenter_New_Version as an int.
		Object type_extra = intent.getExtras() == null ? null : intent.getExtras().get("type");
		// Reading the raw extra accepts either type: an int 3 becomes "3", and no extras or no
		// type gives an empty string in the URL.
		type = type_extra == null ? "" : String.valueOf(type_extra);
		name = intent.getStringExtra("name");
		initView();
		getData();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText(name);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		lv_Communication = (ListView) findViewById(R.id.lv_study_communication);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		lv_Communication.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Study_Communication_Activity.this, WebViewActiveActivity.class);
				// position indexes the same list the current adapter was built from in setAdapter.
				intent.putExtra("url", list_Communication.get(position).getUrl());
				intent.putExtra("name", name);
				intent.putExtra("title", list_Communication.get(position).getTitle());
				startActivity(intent);
			}
		});
	}

	/**
	 * Requests page 1 with pagenum 10000, so the whole list arrives in one request; this screen
	 * has no further paging.
	 */
	private void getData() {
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		// The dialog is shown before the request is sent and is hidden in both callbacks.
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + PublicFinals.DISCOVERY_COMMUNICATE);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&type=" + type);
		url.append("&page=1");
		url.append("&pagenum=10000");
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		url.append("&device=" + PublicFinals.device);
		Utils.Log("学习交流的url", PublicFinals.WEB_IP + PublicFinals.DISCOVERY_COMMUNICATE + "__", PublicFinals.LOG);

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
				// Hiding the dialog before parsing closes it even if the reply turns out to be
				// malformed.
				PublicMethod.hideProgress(dialog_loading);
				operateCommunication(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PublicMethod.hideProgress(dialog_loading);
				Toast.makeText(Study_Communication_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void operateCommunication(String result) {
		Utils.Log_i(PublicFinals.LOG, "学习交流数据", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			// Status 200 parses data.list with Gson into Dynamic_Modle entries; 500 clears the
			// list; 8918 shows the offline dialog and returns without rebinding.
			if (jobg.getInt("status") == 200) {
				list_Communication = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
						new TypeToken<List<Dynamic_Modle>>() {
						}.getType());
			} else if (jobg.getInt("status") == 500) {
				list_Communication = new ArrayList<Dynamic_Modle>();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
				return;
			}
		} catch (JSONException e) {
			// A JSON error still falls through to setAdapter, which then shows whatever list is
			// current.
			e.printStackTrace();
		}
		// Reached for 200, 500, any other status and JSON errors; only 8918 skips it.
		setAdapter();
	}

	private void setAdapter() {
		// An empty result shows the placeholder built from name: with name "X" it reads "暂无X".
		if (list_Communication == null || list_Communication.isEmpty()) {
			list_Communication = new ArrayList<Dynamic_Modle>();
			tv_Data_Default.setVisibility(View.VISIBLE);
			tv_Data_Default.setText("暂无" + name);
		} else {
			tv_Data_Default.setVisibility(View.GONE);
		}
		// A new adapter is built on every reply instead of the old one being updated.
		listAdapter = new Dynamic_Adapter(this, list_Communication);
		listAdapter.notifyDataSetChanged();
		lv_Communication.setAdapter(listAdapter);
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
		default:
			break;
		}
	}
}
