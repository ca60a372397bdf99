/*
 * Searches teachers by the nickname typed in the box, lists the matches and opens
 * TopTeacherDetailActivity for a tapped row. The search button goes through onClick to
 * searchTeacher, which builds a GET URL from the user_info preferences plus the encoded keyword.
 * The xUtils callback hands the body to operateSearch, which replaces list_Teacher, and setAdapter
 * then binds a fresh adapter to that list. The item click listener reads the same list by
 * position, so rows and data match because each replacement is followed by a rebind.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.TopTeacherAdapter;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 搜索押题名师：按昵称在名师榜（teacher/home）中查找，点击结果进入名师详情。
 * 名师榜以请求码 1000 打开本页，返回时把搜索栏移回原位。
 */
public class TeacherSearchActivity extends Activity implements View.OnClickListener {

	private EditText et_Search;
	private Button btn_Search;
	private TextView tv_Cancel;
	private ListView lv_Teacher;
	private TextView tv_Data_Default;
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog dialog_loading;
	/**
	 * Shared by setAdapter and the item click listener; each search replaces the whole list rather
	 * than appending to it.
	 */
	private List<YaTi_List> list_Teacher = new ArrayList<YaTi_List>();
	private TopTeacherAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_teacher_search);
		// The user_info preferences supply the token, both category ids and the version used in
		// the search URL.
		spUtil = new SharePreferenceUtil(this, "user_info");
		et_Search = (EditText) findViewById(R.id.et_teacher_search);
		btn_Search = (Button) findViewById(R.id.btn_teacher_search);
		btn_Search.setOnClickListener(this);
		tv_Cancel = (TextView) findViewById(R.id.tv_teacher_search_cancel);
		tv_Cancel.setOnClickListener(this);
		lv_Teacher = (ListView) findViewById(R.id.lv_teacher_search);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		lv_Teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The bundle keys are the names the detail screen reads; position indexes the list
				// last bound by setAdapter.
				bundle.putString("identity", list_Teacher.get(position).getLevel_id());
				bundle.putString("uid", list_Teacher.get(position).getUid());
				bundle.putString("avatar", list_Teacher.get(position).getAvatar());
				bundle.putString("intro", list_Teacher.get(position).getNote());
				bundle.putString("nickname", list_Teacher.get(position).getNickname());
				bundle.putString("popu", list_Teacher.get(position).getPopularoty());
				intent.putExtra("bundle", bundle);
				intent.setClass(TeacherSearchActivity.this, TopTeacherDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 搜索名师
	 */
	private void searchTeacher(String keyword) {
		// A new dialog is made for each search and is hidden in both onSuccess and onFailure.
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + PublicFinals.TOP_TEACHER);
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		try {
			// Encodes the keyword as UTF-8 percent escapes, with a space becoming '+', so Chinese
			// nicknames and '&' cannot break the query string.
			url.append("&keyword=" + URLEncoder.encode(keyword, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Only page 1 of the results is requested.
		url.append("&page=1");
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// Logs the endpoint alone, without the query string.
		Utils.Log("搜索名师的url", PublicFinals.WEB_IP + PublicFinals.TOP_TEACHER + "__", PublicFinals.LOG);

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
				// The dialog is hidden before parsing, so it closes even when operateSearch
				// returns early.
				PublicMethod.hideProgress(dialog_loading);
				operateSearch(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PublicMethod.hideProgress(dialog_loading);
				Toast.makeText(TeacherSearchActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Status 200 parses data.list into list_Teacher, 500 means no match and gives an empty list,
	 * and 8918 shows the offline dialog and returns without touching the list view. Any other
	 * status, or a JSONException, keeps the previous list and still rebinds it.
	 */
	private void operateSearch(String result) {
		Utils.Log_i(PublicFinals.LOG, "搜索名师", result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				list_Teacher = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
						new TypeToken<List<YaTi_List>>() {
						}.getType());
			} else if (jobg.getInt("status") == 500) {
				list_Teacher = new ArrayList<YaTi_List>();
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
		// A null or empty list shows the placeholder text and binds an empty list, so results of
		// an earlier search disappear.
		if (list_Teacher == null || list_Teacher.isEmpty()) {
			list_Teacher = new ArrayList<YaTi_List>();
			tv_Data_Default.setVisibility(View.VISIBLE);
			tv_Data_Default.setText("没有找到相关名师");
		} else {
			tv_Data_Default.setVisibility(View.GONE);
		}
		listAdapter = new TopTeacherAdapter(this, list_Teacher, 1);
		listAdapter.notifyDataSetChanged();
		lv_Teacher.setAdapter(listAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_teacher_search:
			// Trimming makes input of only spaces count as empty, so it gets the prompt instead of
			// a request.
			String keyword = et_Search.getText().toString().trim();
			if (StringUtils.isEmpty(keyword)) {
				Toast.makeText(this, "请输入名师昵称", Toast.LENGTH_SHORT).show();
			} else {
				searchTeacher(keyword);
			}
			break;
		case R.id.tv_teacher_search_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
