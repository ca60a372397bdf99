/*
 * Shows the signed-in user's wrong-answer list, loaded page by page from the server, and opens a
 * chosen question in ZuoMyWrongActivity. Each request goes through getData, whose response handler
 * passes the JSON to operation; operation fills cachList, and setAdapter moves it into the shared
 * static list list_My_Wrong_Zuo. The page counter and the isRefresh flag decide which page is
 * fetched and whether a result is appended or replaces the list. Pull-to-refresh, a local
 * broadcast receiver and the tab buttons all feed into this path. The receiver must be registered
 * in onCreate, because onDestroy unregisters it.
 */
package ssyx.longlive.lmk.bak;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.stay.pull.lib.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Tip_Shade_Dialog;
import ssyx.longlive.lmknew.activity.MyWrongAdapter;
import ssyx.longlive.lmknew.activity.ZuoMyWrongActivity;

/**
 * 我的错题库Activity
 *
 */
public class MyWrongActivity extends Activity implements View.OnClickListener {
	private TextView tvTitle, tv_Data_Default;
	private RelativeLayout rl_left_title, rl_Pop_Share, rl_Pop_Clear,
			rl_Pop_Setting;
	private Button btn_title_normal_right_add;
	private LinearLayout ll_Data_Default_BG,ll_NetWork_Error,ll_TiShi;;
	/*** 错题列表集合 */
	public static List<YaTi_List> list_My_Wrong_Zuo = new ArrayList<YaTi_List>();
	// 列表集合
	private PullToRefreshListView pullList;
	private ListView lvMyWrong;
	/*** 列表集合缓存的集合 */
	private List<YaTi_List> cachList = new ArrayList<YaTi_List>();
	private PopupWindow mPopWin;
	private View sortPopView;
	private Dialog dialog;
	private ProgressDialog pd;
	/**
	 * Sent to ZuoMyWrongActivity on item click; it stays "1" until a status-200 response with a
	 * non-empty list supplies the server total.
	 */
	private String total = "1";
	private YaTi_List_Jsons gxb_list_json;
	private MyWrongAdapter listAdapter;
	private CustomProgressDialog dialog_loading;
	private SharePreferenceUtil spUtil;
	private String cat_id, cat_id2;
	private String nick_name_5;
	private BroadcastReceiver mItemViewListClickReceiver;

	// 列表页属性
	int page = 1;
	/*** 是否是点击了下拉刷新 */
	private boolean isRefresh = false;
	private LinearLayout ll_Wrong_Category, ll_Wrong_New,
			ll_Wrong_Fallibility, ll_Wrong_Charpter;
	private TextView tv_Wrong_New, tv_Wrong_Fallibility, tv_Wrong_Charpter;
	private int click_where;
	/**
	 * Set to 5 by the broadcast receiver; once set, every later setAdapter that adds rows sends
	 * "send_mywrong_size".
	 */
	private int next_question = 0;

	int maxpage;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywrong);

		spUtil = new SharePreferenceUtil(this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		initView();
		// 首次进入时显示一次提示遮罩
		if (StringUtils.isEmpty(spUtil.getData("user_token"
				+ "my_wrong"))) {
			Tip_Shade_Dialog tip_Dialog = new Tip_Shade_Dialog(this, 2);
			tip_Dialog.setCancelable(true);
			tip_Dialog.show();
			spUtil.addStringData(("user_token" + "my_wrong"),
					"1");
		}
		getNextQuestionBroad();
		initPopUpView();
	};

	/***
	 * 初始化PopWindow，包含分享、清空、设置按钮
	 * **/
	private void initPopUpView() {
		sortPopView = getLayoutInflater()
				.inflate(R.layout.include_mywrong_pop, null);
		rl_Pop_Share = (RelativeLayout) sortPopView
				.findViewById(R.id.rl_mywrong_share);
		rl_Pop_Clear = (RelativeLayout) sortPopView
				.findViewById(R.id.rl_mywrong_clear);
		rl_Pop_Setting = (RelativeLayout) sortPopView
				.findViewById(R.id.rl_mywrong_setting);
		rl_Pop_Share.setOnClickListener(this);
		rl_Pop_Clear.setOnClickListener(this);
		rl_Pop_Setting.setOnClickListener(this);
	}

	/***
	 * 注册错题列表的广播接收，收到后加载下一页错题
	 * **/
	public void getNextQuestionBroad() {
		IntentFilter intentFilter = new IntentFilter();
		// On a "my_wrong_list" broadcast the next page is fetched, because refreshList increments
		// page before requesting.
		intentFilter.addAction("my_wrong_list");
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
				// The Runnable is run directly on the receiver's thread, not posted, so the load
				// starts before onReceive returns.
				Runnable nextPage = new Runnable() {
					public void run() {
						next_question = 5;
						refreshList();
					}
				};
				nextPage.run();
			}
		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mItemViewListClickReceiver);
	}

	/***
	 * 控件初始化
	 * 
	 * **/
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_normal);
		// Names longer than five characters are cut to their first four: "abcdefg" becomes "abcd",
		// while a five-character name is shown whole.
		if (spUtil.getData("user_nickname").length() > 5) {
			nick_name_5 = spUtil.getData("user_nickname")
					.substring(0, 4);
		} else {
			nick_name_5 = spUtil.getData("user_nickname");
		}
		tvTitle.setText(nick_name_5 + "的错题库");
		rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_left_title.setOnClickListener(v -> finish());
		ll_Data_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
		ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		tv_Data_Default.setText("暂无错题");

		ll_TiShi = (LinearLayout) findViewById(R.id.linear_tishi);
				
		ll_Wrong_Category = (LinearLayout) findViewById(R.id.ll_mywrong_category);
		ll_Wrong_New = (LinearLayout) findViewById(R.id.ll_mywrong_new);
		ll_Wrong_Fallibility = (LinearLayout) findViewById(R.id.ll_mywrong_fallibility);
		ll_Wrong_Charpter = (LinearLayout) findViewById(R.id.ll_mywrong_charpter);
		ll_Wrong_New.setOnClickListener(this);
		ll_Wrong_Fallibility.setOnClickListener(this);
		ll_Wrong_Charpter.setOnClickListener(this);
		tv_Wrong_New = (TextView) findViewById(R.id.tv_mywrong_new);
		tv_Wrong_Fallibility = (TextView) findViewById(R.id.tv_mywrong_fallibility);
		tv_Wrong_Charpter = (TextView) findViewById(R.id.tv_mywrong_charpter);

		btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
		btn_title_normal_right_add.setVisibility(View.VISIBLE);
		btn_title_normal_right_add.setOnClickListener(this);
		pullList = (PullToRefreshListView) findViewById(R.id.listview_my_wrong);
		pullList.setOnRefreshListener(() -> {
			// Pulling from the top restarts at page 1 through clearPageRoll; pulling from the
			// bottom requests the next page.
			if (pullList.hasPullFromTop()) {
				pullList.onRefreshComplete();
				clearPageRoll();
			} else {
				refreshList();
				pullList.onRefreshComplete();
			}
		});
		lvMyWrong = pullList.getRefreshableView();
		lvMyWrong.setDividerHeight(2);

		// With neither category id stored, no request is made and the list stays empty.
		if (cat_id.equals("") && cat_id2.equals("")) {
			Toast.makeText(this, "您没有选择职业，暂时无法做题。",
					Toast.LENGTH_LONG).show();
		} else {
			clearPageRoll();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 重新排列显示页并刷新当前页显示内容
	 */
	protected void clearPageRoll() {
		if (!isCacheListEmpty())
			cachList.clear();
		list_My_Wrong_Zuo.clear();
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
		// Set to 0 because refreshList increments before requesting, so the first request asks for
		// page 1.
		page = 0;// 刷新页参数改为0
		refreshList();
	}

	private void refreshList() {
		try {
			isRefresh = true;
			// Paging example: after page 2 has loaded, a bottom pull makes this 3; if that request
			// fails, onFailure lowers it back to 2, so the next pull asks for 3 again.
			page++;
			pullList.onRefreshComplete();
			getData();
		}
		catch (Exception e) {

		}
	}

	private boolean isCacheListEmpty() {
		return cachList == null || cachList.isEmpty();
	}

	/***
	 * 获取服务器错题列表数据
	 * 
	 * **/
	private void getData() {
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		dialog_loading.show();
		final StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/getWrongList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&page=" + page);
		// Ten items per page are requested.
		url.append("&pagenum=10");
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);
		Utils.Log("押题榜列表的url", url.toString() + "__", PublicFinals.LOG);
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
						dialog_loading.dismiss();
						String str = responseInfo.result;
						// Turns the literal two-character sequence backslash-n in the response
						// into real line breaks before parsing.
						if (str.contains("\\n")) {
							str = str.replace("\\n", "\n");
						}
						ll_NetWork_Error.setVisibility(View.GONE);
						// isRefresh is still true during operation, so setAdapter can see how this
						// request was started.
						operation(str);
						isRefresh = false;
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ll_NetWork_Error.setVisibility(View.VISIBLE);
						ll_Data_Default_BG.setVisibility(View.GONE);
						dialog_loading.dismiss();
						// Only refreshList-started requests moved page forward, so only those are
						// rolled back.
						if (isRefresh) {
							page--;
							isRefresh = false;
						}
					}
				});

	}

	/***
	 * json解析方法
	 * 
	 * ****/
	@SuppressWarnings("unchecked")
	protected void operation(String result) {
		Utils.Log_i(PublicFinals.LOG, "错题榜", result);
		Gson gsong = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			// "data" is read before the status is checked, so a response without it ends in the
			// JSONException branch; setDataDefault still runs below.
			JSONObject data = jobg.getJSONObject("data");
			if (jobg.getString("status").equals("500")) {
				// A 500 message is shown only when rows are already displayed; with an empty list
				// the empty-state view alone is shown.
				if (!list_My_Wrong_Zuo.toString().equals("[]")) {
					Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT)
							.show();
				}
			} else if (jobg.getString("status").equals("8918")) {
				showOffLineDialog();
			} else if (jobg.getString("status").equals("200")) {
				// A "null" or empty list leaves cachList as it was, which is empty after the
				// previous setAdapter, so no rows are added.
				if ((!data.getString("list").equals("null"))
						&& (!data.getString("list").equals(""))) {
					total = data.getString("total");
					maxpage = data.getInt("maxpage");
					cachList = (List<YaTi_List>) gsong.fromJson(
							data.getString("list"),
							new TypeToken<List<YaTi_List>>() {
							}.getType());
				}
				Utils.Log_i(PublicFinals.LOG, "**cachiList**", cachList.toString());
				setAdapter();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs for every status and after parse errors, so the empty-state view always matches the
		// shared list.
		setDataDefault();
	}

	private void setDataDefault() {
		// A non-empty list shows the tip bar and hides the "暂无错题" placeholder; an empty list does
		// the reverse.
		if(list_My_Wrong_Zuo!=null&&!list_My_Wrong_Zuo.toString().equals("[]")){
			ll_TiShi.setVisibility(View.VISIBLE);
			ll_Data_Default_BG.setVisibility(View.GONE);
		}else {
			ll_TiShi.setVisibility(View.GONE);
			ll_Data_Default_BG.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 用户已在另一设备登录，请重新登录对话框
	 * */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		// Cannot be dismissed by back or outside taps; the only way out is the button, which goes
		// to the login screen.
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(MyWrongActivity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				MyWrongActivity.this.finish();
			}
		});
		builder.show();
	}

	private void sendBroadQuit() {
		// 发送广播，通知关闭MainActivity
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	/***
	 * 设置错题榜列表的适配器
	 * 
	 * **/
	private void setAdapter() {
		// A request not started by refreshList (a tab click) replaces the current rows; a paging
		// request keeps them and appends.
		if (!isRefresh && list_My_Wrong_Zuo != null
				&& (!list_My_Wrong_Zuo.isEmpty())) {
			list_My_Wrong_Zuo.clear();
		}
		if (!isCacheListEmpty()) {
			list_My_Wrong_Zuo.addAll(cachList);
			if (next_question == 5) {
				Intent intent = new Intent();
				intent.setAction("send_mywrong_size");
				sendBroadcast(intent);
			}
			Utils.Log_i(PublicFinals.LOG, "size", "" + list_My_Wrong_Zuo.size());
			cachList.clear();
			// A new adapter is built on each load, and the list is then moved toward its end so
			// the appended rows are in view.
			listAdapter = new MyWrongAdapter(this, list_My_Wrong_Zuo, 1);
			listAdapter.notifyDataSetChanged();
			lvMyWrong.setAdapter(listAdapter);
			showLastItemInList();
		}
		// Reattached on every load, even when no rows were added, so item clicks always read the
		// current list size and total.
		setListener();
	}

	private void setListener() {
		lvMyWrong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MyWrongActivity.this, ZuoMyWrongActivity.class);
				Bundle bundle = new Bundle();
				// Position is the row index in list_My_Wrong_Zuo, which ZuoMyWrongActivity gets
				// with the list size and the title text.
				bundle.putInt("position", position);// 把打开的习题位置传递过去
				bundle.putString("total", total);
				bundle.putString("witchTitle", tvTitle.getText().toString());
				bundle.putInt("size", list_My_Wrong_Zuo.size());
				intent.putExtra("bundle", bundle);
				intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME,
						UserRoleService.FUNCTION_YATIBANG);
				startActivity(intent);
			}
		});
	}

	/**
	 * 列表加载到最后一行
	 */
	private void showLastItemInList() {
		try {
			// Exceptions are printed rather than thrown, so a failed scroll does not stop
			// setAdapter from attaching the item click listener.
			lvMyWrong.setSelection(lvMyWrong.getBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Short toast centred on screen rather than at the default bottom position.
	 */
	private void Toast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_normal_right_add:
			mPopWin = new PopupWindow(sortPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWin.setFocusable(true);
			// A background drawable is set so that touches outside the focusable popup can dismiss
			// it.
			mPopWin.setBackgroundDrawable(new BitmapDrawable());
			mPopWin.showAsDropDown(findViewById(R.id.in_title));
			mPopWin.setOutsideTouchable(true);
			mPopWin.update();
			break;
		case R.id.ll_data_default_bg:
			// Reloads from page 1 after clearing both lists.
			clearPageRoll();
			break;
		case R.id.ll_data_network_error:
			clearPageRoll();
			break;

		// These tabs record a choice in click_where and reload from page 1. isRefresh is false
		// here, so the list is replaced.
		case R.id.ll_mywrong_new:
			click_where = 0;
			page = 1;
			getData();
			break;
		case R.id.ll_mywrong_fallibility:
			click_where = 1;
			page = 1;
			getData();
			break;
		case R.id.ll_mywrong_charpter:
			click_where = 2;
			page = 1;
			getData();
			break;

		}
	}

}
