/*
 * Lists the user's purchased courses from the same video/getMyVideoList request used by the course
 * history screen. Here each entry is parsed as Lecture_Class_Modle and shown with
 * Lecture_Class_Adapter. The flow runs onCreate, initView, then getData, and the asynchronous GET
 * callback passes the body to operateClassData, which sets list_Class and calls setAdapter. A
 * tapped row passes its id, name, pay status and both category ids to
 * Charge_Product_IntentActivity.startOtherLectureActivity. The list is fetched only in onCreate,
 * so opening a course does not reload it.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Lecture_Class_Adapter;
import ssyx.longlive.course.models.Lecture_Class_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;

/**
 * 听课页右上角“我购买的”：列出已购买的课程，行样式与精品课程相同，点击按精品课程的方式打开课程。
 */
public class My_Lecture_Modify_Activity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private ListView lv_Lecture;
	private TextView tv_Data_Default;
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog dialog_loading;
	/**
	 * Initialized so the field is not null before the first response; each parse replaces the
	 * object instead of refilling it.
	 */
	private List<Lecture_Class_Modle> list_Class = new ArrayList<Lecture_Class_Modle>();
	private Lecture_Class_Adapter class_Adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_my_lecture);
		spUtil = new SharePreferenceUtil(this, "user_info");
		initView();
		getData();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("我购买的");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		lv_Lecture = (ListView) findViewById(R.id.lv_my_lecture);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		lv_Lecture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first argument is an empty string. The rest come from the list entry at the
				// tapped position, which lines up with the rows because the adapter is built from
				// the same list_Class.
				Charge_Product_IntentActivity.startOtherLectureActivity(My_Lecture_Modify_Activity.this, ""
						, list_Class.get(position).getId()
						, list_Class.get(position).getVideo_name()
						, list_Class.get(position).getPay_status()
						, list_Class.get(position).getCat_id()
						, list_Class.get(position).getCat_id_2());
			}
		});
	}

	/**
	 * 获取已购买的课程
	 */
	private void getData() {
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		// The token and category values are read from user_info on every call, so a change stored
		// there takes effect on the next request.
		url.append(PublicFinals.WEB_IP + "video/getMyVideoList");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// Only the endpoint is logged, not the query string that holds the token.
		Utils.Log("我购买的课程url", PublicFinals.WEB_IP + "video/getMyVideoList" + "_", PublicFinals.LOG);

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
				// Hiding the dialog first means it closes no matter how operateClassData handles
				// the body.
				PublicMethod.hideProgress(dialog_loading);
				operateClassData(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PublicMethod.hideProgress(dialog_loading);
				Toast.makeText(My_Lecture_Modify_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void operateClassData(String result) {
		Utils.Log_i(PublicFinals.LOG, "我购买的课程", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			// With status 200, data.list is a JSON array string that Gson maps to
			// Lecture_Class_Modle; a null result is replaced with an empty list in setAdapter.
			if (jobg.getInt("status") == 200) {
				list_Class = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
						new TypeToken<List<Lecture_Class_Modle>>() {
						}.getType());
				setAdapter();
			} else if (jobg.getInt("status") == 500) {
				list_Class = new ArrayList<Lecture_Class_Modle>();
				setAdapter();
				// Set after setAdapter so the server message overwrites the 暂无已购买的课程 placeholder
				// shown for the empty list.
				tv_Data_Default.setText(jobg.getString("message"));
			} else if (jobg.getInt("status") == 8918) {
				// Status 8918 shows the offline dialog and keeps the current list. Other statuses
				// are ignored, and a JSONException is only printed.
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setAdapter() {
		// Null and empty are treated the same, and null is replaced so the click handler's get
		// never runs on a null list.
		if (list_Class == null || list_Class.isEmpty()) {
			list_Class = new ArrayList<Lecture_Class_Modle>();
			tv_Data_Default.setVisibility(View.VISIBLE);
			tv_Data_Default.setText("暂无已购买的课程");
		} else {
			tv_Data_Default.setVisibility(View.GONE);
		}
		// Each load builds a fresh adapter around the current list_Class.
		class_Adapter = new Lecture_Class_Adapter(this, list_Class);
		class_Adapter.notifyDataSetChanged();
		lv_Lecture.setAdapter(class_Adapter);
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
