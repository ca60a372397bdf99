/*
 * Loads the list of tasks the user can subscribe to and shows it. onCreate binds the title and
 * list view, then initData shows a loading dialog and requests the list with the stored token and
 * category ids. On status 200, operationSuscribeData turns data.list into models with Gson, stores
 * them in cacheList, and setAdapter puts a fresh adapter on the list view. The title back control
 * returns result code 20 before finishing.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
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
import ssyx.longlive.course.adapter.TaskSubscribe_Adapter;
import ssyx.longlive.course.models.TaskSubscribe_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.NoScorllListView;

/**
 * 订阅任务列表界面
 */
public class TaskSubscribeActivity extends Activity {
	private RelativeLayout rl_Title_Back; // 标题layout
	private TextView tv_Title; // 标题栏
	private TaskSubscribe_Adapter sub_Adapter;
	private NoScorllListView lv_Subscribe;
	private SharePreferenceUtil spUtil;
	/**
	 * Starts empty and is replaced, not appended to, by each successful parse.
	 */
	private List<TaskSubscribe_Modle> cacheList = new ArrayList<TaskSubscribe_Modle>();
	private ProgressDialog pd;
	private CustomProgressDialog dialog_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe);
		spUtil = new SharePreferenceUtil(TaskSubscribeActivity.this,
				"user_info");
		// initView must come first so lv_Subscribe exists when setAdapter runs from the request
		// callback.
		initView();
		initData();
	}

	/**
	 * 数据加载
	 */
	private void initData() {
		dialog_loading = new CustomProgressDialog(TaskSubscribeActivity.this,
				"正在加载中", ssyx.longlive.course.R.drawable.loading);
		dialog_loading.show();
		// 初始化订阅任务
		StringBuffer url = new StringBuffer(); // 加载任务列表
		url.append(PublicFinals.WEB_IP);
		url.append("task/getTaskList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// device and release are fixed here as 2 and 1 instead of being read from PublicFinals.
		url.append("&device=2");
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=1");
		Utils.Log("会员中心的url", url.toString() + "__",
				PublicFinals.LOG);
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
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "huiyuanzhongxin", "+++"
								+ str);
						dialog_loading.dismiss();
						operationSuscribeData(str);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
                        dialog_loading.dismiss();
						Toast.makeText(TaskSubscribeActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * 订阅任务的返回数据
	 * 
	 * @param result
	 */
	private void operationSuscribeData(String result) {
		Utils.Log_i(PublicFinals.LOG, "订阅任务", "+++" + result);
		JSONObject jobg;
		Gson gson = new Gson();
		try {
			jobg = new JSONObject(result);
			// Status 500 is accepted with no action, 8918 opens the offline dialog, and only 200
			// replaces the list; other statuses are ignored.
			if (jobg.getInt("status") == 500) {
             
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(TaskSubscribeActivity.this);
			} else if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				if (data != null) {
					// The anonymous TypeToken keeps the generic element type, so Gson builds
					// TaskSubscribe_Modle objects rather than plain maps.
					cacheList = gson.fromJson(data.getString("list"),
							new TypeToken<List<TaskSubscribe_Modle>>() {
							}.getType());
					setAdapter();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// A new adapter is built on each load, so the list shows whatever cacheList now holds.
		sub_Adapter = new TaskSubscribe_Adapter(TaskSubscribeActivity.this,
				cacheList);
		sub_Adapter.notifyDataSetChanged();
		lv_Subscribe.setAdapter(sub_Adapter);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("更多任务");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Result code 20 is set only when leaving through this title control; the system
                // back key is not handled here.
                TaskSubscribeActivity.this.setResult(20);
				finish();
			}
		});

		lv_Subscribe = (NoScorllListView) findViewById(R.id.lv_task_subscribe);
	}
}
