/*
 * Shows the user's questions in a pull-to-refresh list, loading them page by page from the server
 * with the token and category ids. Each response is parsed into cachList, appended to the static
 * list_Personal_Ya, and that list is then split into two static subsets by the is_user flag. A
 * "personal_ya" broadcast loads the next page, and after that every load broadcasts
 * "send_personal_ya_size". Server status 8918 forces a re-login. Tapping a row opens one of two
 * detail screens, chosen by its flag.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.YaTi_List_Adapter;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class PersonalYaActivity extends Activity implements View.OnClickListener{
	private TextView tvTitle;
	private RelativeLayout rl_left_title;
	private Dialog dialog;
	private SharePreferenceUtil spUtil;
	private String cat_id, cat_id2;
	private ListView lvPersonalYaTi;
	private YaTi_List_Adapter listAdapter;
	/**
	 * Holds every page loaded so far. Because it is public static, its contents outlive this
	 * activity until clearPageRoll or setAdapter empties it.
	 */
	public static List<YaTi_List> list_Personal_Ya = new ArrayList<YaTi_List>();
	/**
	 * Rebuilt after each load from list_Personal_Ya: items with is_user "0" go here and items with
	 * "1" go to list_Personal_Ya_isPhoto.
	 */
	public static List<YaTi_List> list_Personal_Ya_isUser = new ArrayList<YaTi_List>();
	public static List<YaTi_List> list_Personal_Ya_isPhoto = new ArrayList<YaTi_List>();
	/**
	 * Holds only the page just parsed, and is emptied once it has been appended.
	 */
	private List<YaTi_List> cachList = new ArrayList<YaTi_List>();
	private YaTi_List_Jsons gxb_list_json;
	private PullToRefreshListView pullList;
	private String total;
	/**
	 * Page number sent with each request. clearPageRoll sets it to 0 and refreshList increments it
	 * before fetching, so the first request after a reset asks for page 1.
	 */
	int page=1;
	/**
	 * Set by refreshList before a fetch and cleared after a successful parse. setAdapter appends
	 * the new page while it is true and replaces the list while it is false.
	 */
	private boolean isRefresh=false;
	/**
	 * Once the receiver sets this to 5 it is never reset, so every later load in this instance
	 * also sends the size broadcast.
	 */
	private int next_question = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_ya);
		
		spUtil = new SharePreferenceUtil(PersonalYaActivity.this,
				"user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		initView();
		getBroadQuestion();
	}
	
	/**
	 * Registers, at creation, a receiver for "personal_ya"; each broadcast sets next_question and
	 * loads the next page.
	 */
	private void getBroadQuestion() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("personal_ya");
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaa押题榜", "执行了吗");
				final Runnable nextPage=new Runnable() {
					@Override
					public void run() {
						next_question = 5;
						refreshList();
                    }
                };
			    // run() is called directly, so the page load starts on the receiver's own thread
			    // and no new thread is created.
			    nextPage.run();
			}
		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("我押的题");
		rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_left_title.setOnClickListener(this);
		pullList = (PullToRefreshListView) findViewById(R.id.personal_ya_ti);
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (NetworkState.isNetworkConnected(PersonalYaActivity.this)) {
					// A pull that did not start at the top loads the next page; a pull from the
					// top resets the list through clearPageRoll, which reloads page 1.
					if (!pullList.hasPullFromTop()) {
						refreshList();
					} else {
						pullList.onRefreshComplete();
						clearPageRoll();
					}
				} else {
					Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接",
							PersonalYaActivity.this);
				}
			}
		});
		lvPersonalYaTi = pullList.getRefreshableView();
		lvPersonalYaTi.setDivider(new ColorDrawable(cn.udesk.R.color.line));
		lvPersonalYaTi.setDividerHeight(1);
		if (NetworkState.isNetworkConnected(PersonalYaActivity.this)) {
			// When both category ids are empty, only a toast is shown and no request is made.
			if(cat_id.equals("") && cat_id2.equals("")){
				Toast.makeText(PersonalYaActivity.this, "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
			}else{
				getData();
				clearPageRoll();
			}
		}else{
			Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接",
					PersonalYaActivity.this);
		}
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
	
	/**
	 * Empties the cache and the accumulated list, and refreshes any existing adapter so the view
	 * shows no rows. It then sets page to 0 so that refreshList requests page 1.
	 */
	protected void clearPageRoll() {
		if (!isCacheListEmpty()){
			cachList.clear();
		}
		// 清空集合
		list_Personal_Ya.clear();
		if (listAdapter != null){
			listAdapter.notifyDataSetChanged();
		}
		page = 0;
		refreshList();
	}
	
	/**
	 * Increments the page before getData so the request uses the new number. The pull indicator is
	 * hidden at once rather than when the response arrives.
	 */
	protected void refreshList() {
		try {
			isRefresh=true;
			page ++;
			pullList.onRefreshComplete();
			getData();
		} catch (Exception e) {
			// Nothing
		}
	}
	
	/**
	 * Builds the URL from the base address, the token, both category ids (read again from
	 * preferences, not from the fields) and the page. The response is handled asynchronously in
	 * the callback.
	 */
	private void getData() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_GET_MY_YA_ZT);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		url.append("&page=" + page);
		Utils.Log("我押的题列表的url", url.toString() + "__", PublicFinals.LOG);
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
						operationYatiBangListJSON(str);
						// isRefresh is cleared only after parsing, so setAdapter still sees it as
						// true during this load.
						isRefresh=false;
					}
					@Override
					public void onStart() {
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(PersonalYaActivity.this, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	private boolean isCacheListEmpty() {
		if (cachList == null || cachList.isEmpty())
			return true;
		else
			return false;
	}
	
	/**
	 * 解析服务器数据
	 */
	protected void operationYatiBangListJSON(String result) {
		// Parses in two passes. First a Gson that honors only @Expose fields reads status, message
		// and data; then org.json pulls out the raw data.list, which a plain Gson turns into
		// cachList.
		Utils.Log_i(PublicFinals.LOG, "押题榜", result);
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		Gson gsons = new Gson();
		gxb_list_json = gson.fromJson(result,
				new TypeToken<YaTi_List_Jsons>() {
				}.getType());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", gxb_list_json.toString());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", "111111111");
		
		// Status 500 shows the server message, 8918 asks for a new login, and any other status
		// fills the list only when data is present.
		if (gxb_list_json.getStatus() == 500) {
			Toast(gxb_list_json.getMessage());
		} else if (gxb_list_json.getStatus() == 8918) {
			showOffLineDialog();
		} else if (gxb_list_json.getData() != null) {
			total = gxb_list_json.getData().getTotal();
			JSONObject json;
			try {
				json = new JSONObject(result);
				json = json.getJSONObject("data");
				String list = json.getString("list");
				cachList=gsons.fromJson(list,
						new TypeToken<List<YaTi_List>>() {
						}.getType());
				Utils.Log_i(PublicFinals.LOG, "**cachiList**", cachList.toString());
				setAdapter();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The dialog cannot be cancelled. Its button opens LoginActivity, broadcasts
	 * "finish_main_activity" and closes this screen.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PersonalYaActivity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(PersonalYaActivity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}
	/**
	 * 发送退出广播
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}
	private void setAdapter() {
		// In a refresh, new items are appended. For example, a pull from the top runs
		// clearPageRoll, which empties the list and sets isRefresh through refreshList, so page 1
		// is appended to an empty list.
		if(!isRefresh){
			if(list_Personal_Ya != null && !list_Personal_Ya.isEmpty()){
				list_Personal_Ya.clear();
			}
			
		}
		if(!isCacheListEmpty()){
			list_Personal_Ya.addAll(cachList);
			Utils.Log_i(PublicFinals.LOG, "size", list_Personal_Ya.size()+"");
			cachList.clear();
			// A new adapter is built on each load with the current page and the whole accumulated
			// list.
			listAdapter = new YaTi_List_Adapter(PersonalYaActivity.this,
			list_Personal_Ya,page);
			listAdapter.notifyDataSetChanged();
			lvPersonalYaTi.setAdapter(listAdapter);
			showLastItemInList();
		}
		// The subsets are rebuilt from the full list each time. An item whose flag is neither "0"
		// nor "1" lands in neither subset.
		list_Personal_Ya_isUser.clear();
		list_Personal_Ya_isPhoto.clear();
		for (int i = 0; i < list_Personal_Ya.size(); i++) {
			if(list_Personal_Ya.get(i).getIs_user().equals("0")){
				list_Personal_Ya_isUser.add(list_Personal_Ya.get(i));
			}else if(list_Personal_Ya.get(i).getIs_user().equals("1")) {
				list_Personal_Ya_isPhoto.add(list_Personal_Ya.get(i));
			}
		}
		// The broadcast carries no extras, so receivers must read the static lists.
		if (next_question == 5) {
			Intent intent = new Intent();
			intent.setAction("send_personal_ya_size");
			sendBroadcast(intent);
		}
		setListener();
	}
	/*
	 * 滚到列表的底部
	 */
	private void showLastItemInList() {
		try {
			lvPersonalYaTi.setSelection(lvPersonalYaTi.getBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The click listener is installed again after every load.
	 */
	private void setListener() {
		lvPersonalYaTi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(list_Personal_Ya.get(position).getIs_user().equals("0")){
					Intent intent = new Intent(PersonalYaActivity.this,
							ZuoPersonalYa_Activity.class);
					Bundle bundle = new Bundle();
					// Maps the tapped row to its index in the "0" subset. For example, with rows
					// flagged "1","0","0", tapping the third row sends position 1 and size 2.
					bundle.putInt("position", list_Personal_Ya_isUser.indexOf(list_Personal_Ya.get(position)));
					bundle.putInt("size", PersonalYaActivity.list_Personal_Ya_isUser.size());
					bundle.putString("witchTitle", "我押的题");
					// The total sent is the subset size as a string, not the total from the
					// server.
					bundle.putString("total", list_Personal_Ya_isUser.size()+"");
					Utils.Log_i(PublicFinals.LOG, "woyadeti", list_Personal_Ya_isUser.size()+"");
					intent.putExtra("bundle", bundle);
					intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME, UserRoleService.FUNCTION_YATIBANG);
					startActivity(intent);
				}else if(list_Personal_Ya.get(position).getIs_user().equals("1")){
					Intent intent = new Intent(PersonalYaActivity.this,
							PhotoYaTi_Activity.class);
					intent.putExtra("user_image", list_Personal_Ya.get(position).getUser_img().getUrl());
					intent.putExtra("update_time", list_Personal_Ya.get(position).getUpdatetime());
					startActivity(intent);
				}
			}
		});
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
	/**
	 * Shows a short toast centered on the screen; it is used for the server's status-500 message.
	 */
	private void Toast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
