/*
 * Shows a paged list of reply notifications fetched from the server's user/replayList endpoint,
 * and opens one in FeedBack_Replay_Activity when tapped. Loading starts in onCreate only when a
 * network is connected. clearPageRoll empties both lists and resets the page, then refreshList
 * advances the page and calls getData. operationReplyJson parses the GET response into cachList,
 * and setAdapter appends that to list_Replay_List. Pulling from the top reloads from page one, and
 * any other pull fetches the next page. A tap marks the item read locally, starts the detail
 * screen and reports the open to user/replayReplay.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import ssyx.longlive.course.adapter.ReplayList_Adapter;
import ssyx.longlive.course.models.FeedBack_Replay;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class FeedBack_ReplayList_Activity extends Activity {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private PullToRefreshListView pullList;
	private ListView list_FeedBack_Replay;
	private ReplayList_Adapter list_Replay_Adapter;
	/**
	 * Every item loaded so far, in page order. It is the backing list handed to each new
	 * ReplayList_Adapter, so clearing it must be followed by notifyDataSetChanged, as
	 * clearPageRoll does.
	 */
	public List<FeedBack_Replay> list_Replay_List = new ArrayList<FeedBack_Replay>();
	/**
	 * Holds only the items parsed from the latest response, until setAdapter copies them into
	 * list_Replay_List and clears it.
	 */
	private List<FeedBack_Replay> cachList = new ArrayList<FeedBack_Replay>();
	private SharePreferenceUtil spUtil;
	private ProgressDialog pd;
	/**
	 * Page number sent to the server. clearPageRoll sets it to 0 and refreshList increments it
	 * before each request, so a reload asks for page 1 and each further pull asks for page 2, 3
	 * and so on.
	 */
	int page = 1;
	/**
	 * True from refreshList until the success callback returns; while it is true, setAdapter
	 * appends the new page instead of first clearing the shown list.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replaylist_pull);
		spUtil = new SharePreferenceUtil(this, "user_info");
		initView();
		checkData();
	}

	private void checkData() {
		// Without a connection nothing is requested, and the list stays empty until the user
		// pulls.
		if (NetworkState.isNetworkConnected(this)) {
			clearPageRoll();// 一旦有页数就必跑新数据
		}
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("消息通知");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		pullList = (PullToRefreshListView) findViewById(R.id.listview_feedback_replay);
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			public void onRefresh() {
				if (NetworkState.isNetworkConnected(FeedBack_ReplayList_Activity.this)) {
					// hasPullFromTop picks the direction: a pull from the top restarts at page one
					// through clearPageRoll, and any other pull loads the next page onto the
					// current list.
					if (!pullList.hasPullFromTop()) {
						refreshList();
					} else {
						pullList.onRefreshComplete();
						clearPageRoll();
					}
				} else {
					Utils.Toast(
							"获取列表失败：没有连接互联网，请连接WIFI或打开数据连接",
							FeedBack_ReplayList_Activity.this);
				}
			}
		});

		list_FeedBack_Replay = pullList.getRefreshableView();
		list_FeedBack_Replay.setDividerHeight(2);
	}

	protected void clearPageRoll() {
		if (isCacheListEmpty()) {
			// cache list is empty
		} else {
			// cache list is not empty
			cachList.clear();
		}
		if (list_Replay_List != null) {
			list_Replay_List.clear();
			if (list_Replay_Adapter != null) {
				list_Replay_Adapter.notifyDataSetChanged();
			}
		}
		// Set to 0 rather than 1 because refreshList increments before requesting.
		page = 0;
		refreshList();
	}

	protected void refreshList() {

		try {
			isRefresh = true;
			page++;
			// The pull indicator is released before the request is sent; the dialog from getData
			// shows progress instead.
			pullList.onRefreshComplete();
			getData();
		} catch (Exception e) {
		}
	}

	private boolean isCacheListEmpty() {
		return cachList == null || cachList.isEmpty();
	}

	private void getData() {
		pd = new ProgressDialog(this);
		// The dialog is dismissed in onFailure or at the start of each status branch in
		// operationReplyJson.
		pd = ProgressDialog.show(this, "加载中。。。", "", true, false);
		pd.setCancelable(true);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url = new StringBuffer();
		// Query parameters are the session token and version from the user_info preferences, the
		// current page, and the release and device constants.
		url.append(PublicFinals.WEB_IP + "user/replayList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&page=" + page);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		url.append("&device=" + PublicFinals.device);
		// the token is kept out of the log
		Utils.Log("发现模块的url", PublicFinals.WEB_IP + "user/replayList" + "__", PublicFinals.LOG);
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
						operationReplyJson(str);
						// Reset only after operationReplyJson returns, so setAdapter still sees
						// isRefresh as true and appends.
						isRefresh = false;
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
					}
				});

	}

	protected void operationReplyJson(String replyjson) {
		Utils.Log_i(PublicFinals.LOG, "押题榜", "+++" + replyjson);
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.excludeFieldsWithoutExposeAnnotation();
		gsonb.create();
		Gson gsong = new Gson();
		try {
			JSONObject jo = new JSONObject(replyjson);
			// Status 500 shows the server's message as a toast, and status 8918 hands off to
			// PublicMethod.showOffLineDialog. Any other status is treated as success and data.list
			// is read.
			if (jo.getInt("status") == 500) {
				pd.dismiss();
				Toast.makeText(FeedBack_ReplayList_Activity.this,
						jo.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jo.getInt("status") == 8918) {
				pd.dismiss();
				PublicMethod.showOffLineDialog(FeedBack_ReplayList_Activity.this);

			} else {
				pd.dismiss();
				if (jo.getJSONObject("data") != null) {

					JSONObject data = new JSONObject(replyjson)
							.getJSONObject("data");
					Utils.Log_i(PublicFinals.LOG, "listyyyyyyy",
							data.getString("list"));
					// The list field is read as a JSON string, which Gson parses into
					// FeedBack_Replay objects that replace cachList.
					cachList = gsong.fromJson(
							data.getString("list"),
							new TypeToken<List<FeedBack_Replay>>() {
							}.getType());

					// Passes -1 as the position, unlike setPositionAdapter, which passes the
					// tapped index.
					setAdapter(-1);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private void setAdapter(int position) {
		// When a request is not marked as a refresh, the shown list is replaced rather than
		// extended.
		if (!isRefresh) {
			if (list_Replay_List != null && !list_Replay_List.isEmpty()) {
				list_Replay_List.clear();
			}
		}
		// An empty page leaves the current adapter in place; the click listener is still set
		// below.
		if (!isCacheListEmpty()) {
			list_Replay_List.addAll(cachList);
			Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", list_Replay_List.size()
					+ "");
			cachList.clear();
			// A new adapter is built each time over the same list_Replay_List.
			list_Replay_Adapter = new ReplayList_Adapter(
					FeedBack_ReplayList_Activity.this, list_Replay_List,
					position);
			list_Replay_Adapter.notifyDataSetChanged();
			list_FeedBack_Replay.setAdapter(list_Replay_Adapter);
			showLastItemInList();
		}
		setListener();
	}

	/**
	 * Rebuilds the adapter over the unchanged list with the tapped position, so the list redraws
	 * after is_read changes.
	 */
	private void setPositionAdapter(int position) {
		if (list_Replay_List != null) {
			list_Replay_Adapter = new ReplayList_Adapter(
					FeedBack_ReplayList_Activity.this, list_Replay_List,
					position);
			list_Replay_Adapter.notifyDataSetChanged();
			list_FeedBack_Replay.setAdapter(list_Replay_Adapter);
			showLastItemInList();
		}

	}

	private void setListener() {
		list_FeedBack_Replay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The read flag changes only locally here; the server is told afterwards through
				// replayReplay.
				list_Replay_List.get(position).setIs_read("1");
				setPositionAdapter(position);
				String notice_type = list_Replay_List.get(position)
						.getNotice_type();
				String notice_id = list_Replay_List.get(position).getId();
				// The extra keys must match those FeedBack_Replay_Activity reads in onCreate; the
				// last four values come from the item's nested notice object.
				Intent intent_Replay = new Intent();
				intent_Replay.setClass(FeedBack_ReplayList_Activity.this,
						FeedBack_Replay_Activity.class);
				intent_Replay.putExtra("notice_type", notice_type);
				intent_Replay.putExtra("replay_Title",
						list_Replay_List.get(position).getTitle());
				intent_Replay.putExtra("replay_Intro",
						list_Replay_List.get(position).getNotice()
								.getNotice_content());
				intent_Replay.putExtra("replay_Order_Time",
						list_Replay_List.get(position).getNotice()
								.getNotice_time());
				intent_Replay.putExtra("replay_Retime",
						list_Replay_List.get(position).getNotice()
								.getNotice_exctime());
				intent_Replay.putExtra("replay_Result",
						list_Replay_List.get(position).getNotice()
								.getNotice_replay());
				startActivity(intent_Replay);
				replayReplay(notice_id, notice_type);
			}
		});

	}

	/**
	 * Sends a GET to user/replayReplay with the token, id and notice_type. The response is only
	 * logged and failures are ignored, so the local read flag is not rolled back.
	 */
	protected void replayReplay(String notice_id, String notice_type) {

		HttpUtils http = new HttpUtils();
		StringBuffer bufferReplay = new StringBuffer();
		bufferReplay.append(PublicFinals.WEB_IP + "user/replayReplay");
		bufferReplay.append("?token=");
		bufferReplay.append(spUtil.getData("user_token"));
		bufferReplay.append("&id=");
		bufferReplay.append(notice_id);
		bufferReplay.append("&id=");
		bufferReplay.append(notice_id);
		bufferReplay.append("&notice_type=");
		bufferReplay.append(notice_type);
		// the token is kept out of the log
		Utils.Log("反馈点击URL", PublicFinals.WEB_IP + "user/replayReplay" + "_", PublicFinals.LOG);
		http.send(HttpRequest.HttpMethod.GET, bufferReplay.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Utils.Log("建议反馈反馈信息", responseInfo.result + "_",
								PublicFinals.LOG);
						String replyReplay = responseInfo.result;
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	private void showLastItemInList() {
		try {
			// Exceptions from scrolling are printed and ignored, so adapter setup still finishes.
			list_FeedBack_Replay.setSelection(list_FeedBack_Replay.getBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user must confirm. Confirming opens LoginActivity,
	 * broadcasts finish_main_activity and closes this screen.
	 */
	private void showOffLineDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(FeedBack_ReplayList_Activity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Result code 20 is set before the default handling finishes the activity, so the
			// caller receives it.
			setResult(20);
		}
		return super.onKeyDown(keyCode, event);
	}
	// 通知mainActivity退出的广播
		private void sendBroadQuit() {
			Intent notify_change = new Intent();
			notify_change.setAction("finish_main_activity");
			sendBroadcast(notify_change);
		}
}
