/*
 * Shows the logged-in user's orders and opens a detail screen for the tapped one. initView sets
 * the title from the nickname, wires the back button and pull-to-refresh, registers the click
 * listeners and calls getData. getData shows a loading dialog and requests one page of ten orders.
 * operationOrderInfoJSON parses the reply into cachList, and setAdapter moves those orders into
 * list_OrderInfo and binds a new adapter. list_OrderInfo is the shared state read by the item
 * clicks. A network failure clears it and shows the error view, and tapping that view requests the
 * data again.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import ssyx.longlive.course.adapter.MyOrderInfo_Adapter;
import ssyx.longlive.course.models.OrderInfo_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class MyCenter_OrderInfoActivity extends Activity {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private PullToRefreshListView pullList;
	private ProgressDialog pd;
	private SharePreferenceUtil spUtil;
	private String nick_name_5;
	private int page = 1;
	private int maxpage;
	private ListView lv_MyCenterOrderInfo;
	private LinearLayout ll_NetWork_Error;
	private TextView tv_Data_Default;
	private boolean isRefresh = false;

	private CustomProgressDialog dialog_loading;
	public List<OrderInfo_Modle> list_OrderInfo = new ArrayList<OrderInfo_Modle>();
	private List<OrderInfo_Modle> cachList = new ArrayList<OrderInfo_Modle>();
	private MyOrderInfo_Adapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_orderinfo);
		spUtil = new SharePreferenceUtil(getApplicationContext(),
				"user_info");
		initView();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		// Nicknames longer than five characters keep only their first four. For example, "abcdef"
		// becomes "abcd", while "abcde" is kept whole.
		if (spUtil.getData("user_nickname").length() > 5) {
			nick_name_5 = spUtil.getData("user_nickname").substring(0, 4);
		} else {
			nick_name_5 = spUtil.getData("user_nickname");
		}
		tv_Title.setText(nick_name_5 + "的订单");
		ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		tv_Data_Default.setText("暂无订单");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pullList = (PullToRefreshListView) findViewById(R.id.listview_mycenter_orderinfo);

		// Pulling from the top only ends the refresh indicator; it doesn't call getData.
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (pullList.hasPullFromTop()) {
					pullList.onRefreshComplete();
				}
			}
		});
		lv_MyCenterOrderInfo = pullList.getRefreshableView();
		lv_MyCenterOrderInfo.setDividerHeight(2);
		setListener();
		getData();
	}

	/**
	 * 获取订单数据。
	 */
	private void getData() {
		dialog_loading = new CustomProgressDialog(
				MyCenter_OrderInfoActivity.this, "正在加载中",
				R.drawable.loading);
		dialog_loading.show();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "order/orderList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// Requests page number page, with the page size fixed at 10 by pagenum.
		url.append("&page=" + page);
		url.append("&pagenum=10");
		Utils.Log("订单信息的url", url.toString().replace(
				"?token=" + spUtil.getData("user_token"), "?token=***")
				+ "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// 保持格式，将转义的换行符还原。
						if (result.contains("\\n")) {
							result = result.replace("\\n", "\n");
						}
						operationOrderInfoJSON(result);

						// 改变刷新状态。
						isRefresh = false;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog_loading.dismiss();
						// An empty list prints as "[]", so this clears only when orders are
						// present.
						if (!list_OrderInfo.toString().equals("[]")) {
							list_OrderInfo.clear();
						}
						ll_NetWork_Error.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 解析订单数据。
	 * 
	 * @param result
	 */
	protected void operationOrderInfoJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "订单信息", "+++" + result);
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		builder.create();
		// Maps each element of data.list onto OrderInfo_Modle by field name.
		Gson gsong = new Gson();
		try {
			// Dismissed before parsing, so the loading dialog closes even when the reply isn't
			// valid JSON.
			dialog_loading.dismiss();
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 500) {
				if (!list_OrderInfo.toString().equals("[]")) {
					list_OrderInfo.clear();
				}
			} else if (jobg.getInt("status") == 8918) {
				// 账号已在其他设备登录。
				PublicMethod.showOffLineDialog(MyCenter_OrderInfoActivity.this);
			} else {
				// A missing or non-object "data" throws JSONException instead of returning null.
				// The outer catch handles it, and the list is left as it was.
				if (jobg.getJSONObject("data") != null) {
					try {
						JSONObject data = jobg.getJSONObject("data");
						maxpage = data.getInt("maxpage");
						cachList = gsong.fromJson(data.getString("list"),
								new TypeToken<List<OrderInfo_Modle>>() {
								}.getType());
						setAdapter();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 为listview添加数据。
	 */
	private void setAdapter() {
		if (!isRefresh) {
			if (list_OrderInfo != null && !list_OrderInfo.isEmpty()) {
				list_OrderInfo.clear();
			}
		}
		// A JSON null list or an empty page leaves the current adapter in place.
		if (!isCacheListEmpty()) {
			list_OrderInfo.addAll(cachList);
			Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", ""
					+ list_OrderInfo.size());
			// Emptied after copying, so a later setAdapter can't add the same orders twice.
			cachList.clear();
			// A new adapter is built for each load, over list_OrderInfo and the current page
			// number.
			listAdapter = new MyOrderInfo_Adapter(
					MyCenter_OrderInfoActivity.this, list_OrderInfo, page);
			listAdapter.notifyDataSetChanged();
			lv_MyCenterOrderInfo.setAdapter(listAdapter);
		}
		// Runs after every load, replacing the two listeners with fresh ones.
		setListener();
	}

	/**
	 * 设置监听事件。
	 */
	private void setListener() {
		ll_NetWork_Error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});

		lv_MyCenterOrderInfo
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(MyCenter_OrderInfoActivity.this,
								OrderInfo_DetailActivity.class);
						// Copies the module name, start date, expiry time and intro of the order
						// at the tapped position.
						intent.putExtra("module_name",
								list_OrderInfo.get(position).getModule_name());
						intent.putExtra("start_time",
								list_OrderInfo.get(position).getDateline());
						intent.putExtra("end_time",
								list_OrderInfo.get(position).getExpire_time());
						intent.putExtra("intro",
								list_OrderInfo.get(position).getIntro());
						startActivity(intent);
					}
				});
	}

	/**
	 * 用于判断Cacheadapter缓存数据为不为空。
	 * 
	 * @return
	 */
	private boolean isCacheListEmpty() {
		// Covers both an empty page and a null result from Gson.
		return cachList == null || cachList.isEmpty();
	}

	/**
	 * 使用dialog告知用户账户异常，你已经在别的手机上登陆了。
	 */
	@SuppressWarnings("unused")
	private void showOffLineDialog() {
		// Not cancelable, so the user must tap the confirm button. That button opens the login
		// screen, broadcasts the quit action and then finishes this screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(MyCenter_OrderInfoActivity.this,
								LoginActivity.class);
						startActivity(intent);
						sendBroadQuit();
						finish();
					}
				});
		builder.show();
	}

	/**
	 * 发送关闭主界面的广播。
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		// Delivered to every receiver registered for "finish_main_activity".
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}
}
