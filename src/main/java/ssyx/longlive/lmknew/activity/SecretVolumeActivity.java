/*
 * Loads the secret volumes for the user's chosen categories from the server and shows them in a
 * pull-to-refresh list. getData checks the network and that a category is set, then calls
 * clearPageRoll. clearPageRoll empties both lists and resets page, then refreshList sends the GET
 * through getVolumeList. The reply reaches operationVolumeList, which branches on "status": 500
 * shows the server message, 58918 opens a forced re-login dialog, and any other value parses
 * data.list into cachList. setAdapter then copies that list into the static list_Ya_Ti, which a
 * new adapter displays.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.models.SecretVolume;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class SecretVolumeActivity extends Activity implements View.OnClickListener {

	private TextView tvTitle;
	private List<SecretVolume> cachList = new ArrayList<SecretVolume>();
	/**
	 * Holds the whole response parsed as one SecretVolume, used only to read its message when
	 * status is 500.
	 */
	private SecretVolume gxb_list_json; // 鸭梯密卷实体类啦

	/**
	 * Being static, this list is shared by every instance of the activity and outlives any one of
	 * them; each reload clears it before refilling.
	 */
	public static List<SecretVolume> list_Ya_Ti = new ArrayList<SecretVolume>();

	private SecretVolumeAdapter listAdapter;
	private ListView lvJuanList;
	private PullToRefreshListView pullList;
	private RelativeLayout rl_left_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secretvolume);
		spUtil = new SharePreferenceUtil(SecretVolumeActivity.this, "user_info");
		cat_id=spUtil.getData("cat_id");
		cat_id2=spUtil.getData("cat_id2");
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("鸭题密卷");
		rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_left_title.setOnClickListener(this);
		pullList = (PullToRefreshListView) findViewById(R.id.listview_secret_select);
		lvJuanList = pullList.getRefreshableView();
		lvJuanList.setDivider(new ColorDrawable(
				cn.udesk.R.color.line));
		lvJuanList.setDividerHeight(1);
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				boolean isNetworkAvailability = NetworkState
						.isNetworkConnected(SecretVolumeActivity.this);
				if (isNetworkAvailability) {
					// A pull from either end resets the list and reloads, since the request
					// is not paged.
					if (!pullList.hasPullFromTop()) {
						clearPageRoll();
					} else {
						// A pull from the top stops the indicator here first; refreshList calls
						// onRefreshComplete again, so both branches end the same way.
						pullList.onRefreshComplete();
						clearPageRoll();
					}
				} else {
					Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接",
							SecretVolumeActivity.this);
				}
			}
		});
		getData();
	}

	// 统计页面：页面开启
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

	int page = 1;
	private boolean isRefresh = false;
	private String cat_id;
	private String cat_id2;
	private SharePreferenceUtil spUtil;

	// 获取数据前提的判断
	private void getData() {
		boolean isNetworkAvailability = NetworkState
				.isNetworkConnected(SecretVolumeActivity.this);
		if (isNetworkAvailability) {
			// 判断有没有选择职业
			if (cat_id.equals("") && cat_id2.equals("")) {
				Toast.makeText(SecretVolumeActivity.this, "您没有选择职业，暂时无法做题。",
						Toast.LENGTH_LONG).show();
			} else {
				clearPageRoll();
			}
		} else {
			Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接",
					SecretVolumeActivity.this);
		}
	}

	// 重新刷新数据的时候，清空一些数据啊
	protected void clearPageRoll() {
		// Both lists are emptied and the adapter notified so the old rows disappear before the new
		// reply arrives.
		if (!isCacheListEmpty())
			cachList.clear();
		if (list_Ya_Ti != null)
			list_Ya_Ti.clear();
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
		// page is set to 0 because refreshList increments it right away, so each reload counts
		// from 1; the value is not sent with the request.
		page = 0;
		refreshList();
	}

	private boolean isCacheListEmpty() {

		return cachList == null || cachList.isEmpty();
	}

	// 刷新列表
	protected void refreshList() {
		try {
			// Nothing in this class sets isRefresh back to false, so after the first load
			// setAdapter skips its own clearing and relies on clearPageRoll having emptied
			// list_Ya_Ti.
			isRefresh = true;
			page++;
			// The pull indicator is stopped before the request goes out, so it does not wait for
			// the network reply.
			pullList.onRefreshComplete();
			getVolumeList();
		} catch (Exception e) {
		}
	}

	// 获取鸭题密卷列表数据
	private void getVolumeList() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "yatijuan/getJuanList");

		url.append("?token=");
		// The preferences are re-read here instead of using the cat_id fields; note the server
		// parameter is named cat_id_2 while the preference key is cat_id2.
		url.append(spUtil.getData("user_token"));

		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));

		// 不在日志中输出token
		Utils.Log("押题榜列表的url", PublicFinals.WEB_IP + "yatijuan/getJuanList" + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 返回的数据
						String result = responseInfo.result;
						// The raw body string is passed on unparsed; all status handling happens
						// in operationVolumeList.
						operationVolumeList(result);
					}
					// On failure only a toast is shown, so the list stays as clearPageRoll left
					// it, which is empty.
					@Override
					public void onFailure(HttpException error, String msg) {
						// 网络异常
						Toast.makeText(SecretVolumeActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	protected void operationVolumeList(String result) {
		Utils.Log_i(PublicFinals.LOG, "押题榜", result);
		Gson gsong = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			// optJSONObject returns null if "data" is missing, so status-only replies still
			// reach the status checks below.
			JSONObject data = jobg.optJSONObject("data"); // 获取data数据啦

			// Gson fills only the SecretVolume fields whose names match top-level keys of the
			// response, which is how the outer message is picked up.
			gxb_list_json = gsong.fromJson(result, SecretVolume.class); // 解析外层的状态码
			Utils.Log_i(PublicFinals.LOG, "执行到那儿111", jobg.toString());
			Utils.Log_i(PublicFinals.LOG, "执行到那儿", String.valueOf(data));
			// getString throws JSONException when "status" is missing; the outer catch takes it
			// and nothing is shown. Example: {"status":"500","message":"m"} shows "m" centred.
			if (jobg.getString("status").equals("500")) {// 系统提示消息：用Toast提示
				Toast(gxb_list_json.getMessage());
			} else if (jobg.getString("status").equals("58918")) {
				showOffLineDialog();
			} else {

				try {
					Type listType = new TypeToken<List<SecretVolume>>() {
					}.getType();
					// On malformed list JSON the old cachList is kept; if the JSON is literally
					// null, cachList becomes null and is treated as empty.
					cachList = gsong.fromJson(jobg.getJSONObject("data").getString("list"),listType);

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				Utils.Log_i(PublicFinals.LOG, "**cachiList**", String.valueOf(cachList));

				// setAdapter runs even after a JsonSyntaxException, and then works with whatever
				// cachList still holds.
				setAdapter(); // 新建adapter，注入数据资源
			}

		} catch (JSONException e1) { // 捕获外层的异常
			e1.printStackTrace();
		}

	}

	/**
	 * 显示离线提示对话框
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SecretVolumeActivity.this);
		builder.setTitle("提示");
		// The dialog cannot be cancelled, so the button, which leads to the login screen, is the
		// only way out.
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(SecretVolumeActivity.this,LoginActivity.class);
						startActivity(intent);
						// The login screen is started before the broadcast and before finish(), so
						// any screen registered for "finish_main_activity" closes while login
						// stays open.
						sendBroadQuit();
						finish();
					}
				});
		builder.show();
	}

	// 发出广播，主界面退出
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	// 自定义Toast位置
	private void Toast(String message) {
		Toast toast = Toast.makeText(SecretVolumeActivity.this, message,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 设置Adapter
	private void setAdapter() {
		// 清空内存数据

		if (!isRefresh && list_Ya_Ti != null && !list_Ya_Ti.isEmpty()) {
			list_Ya_Ti.clear();
		}

		if (!isCacheListEmpty()) {
			list_Ya_Ti.addAll(cachList);
			Utils.Log_i(PublicFinals.LOG, "size", list_Ya_Ti.size() + "");
			// cachList is emptied after the copy so the next isCacheListEmpty check reflects only
			// the next reply.
			cachList.clear();
			listAdapter = new SecretVolumeAdapter(SecretVolumeActivity.this,list_Ya_Ti);
			listAdapter.notifyDataSetChanged();
			lvJuanList.setAdapter(listAdapter);
			showLastItemInList();
		}

		// The item click listener is attached again after every reply, whether or not rows were
		// added, and it does nothing on a click.
		setListener();
	}

	private void setListener() {
		lvJuanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

			}
		});
	}

	// 滚动到列表底部
	private void showLastItemInList() {
		try {
			// getBottom() is the view's bottom edge in pixels and is passed here as an item
			// position; any exception this raises is caught and only printed.
			lvJuanList.setSelection(lvJuanList.getBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the title back area is registered with this listener, so this is the only id
		// handled.
		case R.id.title_rl_left_back:
			finish();
			break;
		}

	}

}
