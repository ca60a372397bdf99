/*
 * Shows a pull-to-refresh list of notice entries fetched over HTTP for the stored user token and
 * category ids. onCreate reads the preferences and builds the views, then getData shows a progress
 * dialog and sends a GET request whose JSON reply operationOrderInfoJSON parses into cachList.
 * setAdapter moves cachList into list_MessageAll and attaches a fresh adapter, and setListener
 * makes a tapped entry change its read flag and open MessageAll_Detail_Activity with its notice
 * type. The progress dialog pd is shared between the request callbacks and the parser, and both
 * the failure path and the parser dismiss it.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.MessageAll_Adapter;
import ssyx.longlive.course.models.MessageAll_Modle;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 消息通知
 * 
 */

public class MessageAll_Activity extends Activity {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private PullToRefreshListView pullList;
	/**
	 * Backed by the "user_info" preferences; supplies user_token, cat_id and cat_id2 for the
	 * request URL.
	 */
	private SharePreferenceUtil spUtil;
	private MessageAll_Adapter listAdapter;
	private ListView lv_MessageAll;
	private ProgressDialog pd;
	private String nick_name_5;
	/**
	 * Passed unchanged to every adapter built here; no code in this class moves it off 1.
	 */
	private int page = 1;//默认加载第一页
	/**
	 * While false, setAdapter clears list_MessageAll before adding the new rows; onSuccess sets it
	 * back to false after parsing.
	 */
	private boolean isRefresh = false;

	private int maxpage;
	/**
	 * Rows shown by the list view; item clicks index into it by position, so it must stay in step
	 * with the attached adapter.
	 */
	public List<MessageAll_Modle> list_MessageAll = new ArrayList<MessageAll_Modle>();

	/**
	 * Holds the rows parsed from the latest reply until setAdapter copies them into
	 * list_MessageAll and empties it.
	 */
	private List<MessageAll_Modle> cachList = new ArrayList<MessageAll_Modle>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_all);
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		initView();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("消息通知");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MessageAll_Activity.this.finish();
			}
		});

		pullList = (PullToRefreshListView) findViewById(R.id.listview_messageall);
		// Online, a pull from the top ends the refresh indicator at once; offline, a toast says
		// the list could not be fetched.
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (NetworkState.isNetworkConnected(MessageAll_Activity.this)) {
					if (pullList.hasPullFromTop()) {
						pullList.onRefreshComplete();
					}
				} else {
					Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", MessageAll_Activity.this);
				}
			}
		});

		// The inner list view is where adapters and the item click listener are attached.
		lv_MessageAll = pullList.getRefreshableView();
		lv_MessageAll.setDividerHeight(2);
		getData();
		}

	private void getData() {
		// Cancelable by the back key but not by touching outside; its content is replaced by the
		// pb_dialog layout.
		pd = ProgressDialog.show(this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();

		// Builds WEB_IP +
		// "user/getNoticeType?token=<user_token>&cat_id=<cat_id>&cat_id_2=<cat_id2>" from the
		// stored preferences.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/getNoticeType");
		url.append("?token=");
		String token = spUtil.getData("user_token");
		url.append(token);
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		// token is masked so it does not end up in the log
		Utils.Log("消息列表的url",url.toString().replace("?token=" + token, "?token=***")+"__",PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_" , PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						// Turns escaped two-character \n sequences in the raw reply into real
						// newlines before the JSON is parsed.
						if (str.contains("\\n")) {
							str = str.replace("\\n", "\n");
						}
						operationOrderInfoJSON(str);
						isRefresh = false;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure the list is left unchanged and only a toast is
						// shown.
						pd.dismiss();
						Toast.makeText(MessageAll_Activity.this, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});

	}

	protected void operationOrderInfoJSON(String result) {
		// paser json data
		Utils.Log_i(PublicFinals.LOG,"消息列表信息","+++"+result);
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		builder.create();
		Gson gsong = new Gson();
		try {
			// Dismissed first so the dialog closes whichever status branch follows, and also when
			// parsing throws.
			pd.dismiss();
			JSONObject jobg = new JSONObject(result);
			// Status 500 shows the server's message, 8918 hands off to
			// PublicMethod.showOffLineDialog, and any other status is read as carrying a data
			// array.
			if (jobg.getInt("status") == 500) {
				Toast.makeText(MessageAll_Activity.this,
						jobg.getString("message"), Toast.LENGTH_SHORT)
						.show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			} else {
				// getJSONArray throws JSONException instead of returning null when data is missing
				// or not an array, so that case lands in the outer catch and the list stays as it
				// was.
				if (jobg.getJSONArray("data") != null) {
					try {
						// Gson maps the data array text onto a list of MessageAll_Modle; an empty
						// array leaves cachList empty, so setAdapter clears list_MessageAll but
						// builds no new adapter.
						cachList = gsong.fromJson(jobg.getString("data"), new TypeToken<List<MessageAll_Modle>>() {
								}.getType());
						setAdapter();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private void setAdapter() {
		// With isRefresh false, the reply replaces the current rows instead of being appended to
		// them.
		if (!isRefresh && list_MessageAll != null && !list_MessageAll.isEmpty()) {
			list_MessageAll.clear();// 清除集合，重新组装
		}
		if (!isCacheListEmpty()) {// 每次刷新内容
			list_MessageAll.addAll(cachList);
			Utils.Log_i(PublicFinals.LOG,"size~~~押题榜", ""+list_MessageAll.size());
			cachList.clear();
			// A new adapter is built over the merged list and page each time instead of updating
			// the previous one.
			listAdapter = new MessageAll_Adapter(MessageAll_Activity.this,	list_MessageAll, page);
			listAdapter.notifyDataSetChanged();
			lv_MessageAll.setAdapter(listAdapter);
		}
		// Runs even when nothing was added, setting the click listener on the list view again.
		setListener();
	}

	/**
	 * Rebuilds and reattaches the adapter over the current rows so that a changed read flag is
	 * drawn.
	 */
	protected void setPositionAdapter() {
		if (list_MessageAll != null) {
			listAdapter = new MessageAll_Adapter(MessageAll_Activity.this,	list_MessageAll, page);
			listAdapter.notifyDataSetChanged();
			lv_MessageAll.setAdapter(listAdapter);
		}
	}

	private void setListener() {

		lv_MessageAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Sets is_read to "0" on the tapped entry in memory before redrawing; the detail
				// screen receives only the notice type.
				list_MessageAll.get(position).setIs_read("0");
				setPositionAdapter();

				// 进入详情页
				Intent intent = new Intent();
				intent.setClass(MessageAll_Activity.this, MessageAll_Detail_Activity.class);
				intent.putExtra("notice_type", list_MessageAll.get(position).getNotice_type());
				startActivity(intent);
			}

		});

	}

	/**
	 * A null cache, which Gson returns for a JSON null, counts as empty just like an empty list.
	 */
	private boolean isCacheListEmpty() {// 验证缓存是否为空
		if (cachList == null || cachList.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a non-cancelable dialog whose button opens LoginActivity, sends the quit broadcast,
	 * then finishes this screen.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(MessageAll_Activity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				MessageAll_Activity.this.finish();
			}
		});
		builder.show();
	}

	/**
	 * Sends the finish_main_activity action to any receiver registered for it.
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

}
