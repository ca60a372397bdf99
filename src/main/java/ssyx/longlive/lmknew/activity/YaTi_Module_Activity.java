/*
 * Shows a paged list of questions for one chapter, fetched from the server and shown in a
 * pull-to-refresh list. Each page comes from a GET request built in getYaTiBangList. The response
 * is parsed in operationYatiBangListJSON into cachList, and setAdapter moves it into the static
 * list_Ya_Ti. Pulling from the top reloads page 1, and pulling from the bottom fetches the next
 * page. Broadcast receivers registered in onCreate load the next page, switch to the next module's
 * chapter, or close the screen. Tapping a row opens ZuoYatibangTi_Cache_Activity with the row's
 * position and the paging state.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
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
import ssyx.longlive.course.ZuoYatibangTi_Cache_Activity;
import ssyx.longlive.course.adapter.YaTi_List_Adapter;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkmain.fragment.Yati_Module_Activity;

public class YaTi_Module_Activity extends Activity implements View.OnClickListener {

	private TextView tv_Data_Default;
	private ListView listYaTi;
	private PullToRefreshListView pullList;
	private ProgressDialog pd;
	private View sortPopView;
	private PopupWindow mPopWin;
	private LinearLayout ll_yati_module_top;
	private LinearLayout ll_Data_Default_BG;
	private LinearLayout ll_NetWork_Error;

	private YaTi_List_Adapter listAdapter;

	/**
	 * Last page number reported by the server; it stays 0 until a response with data arrives.
	 */
	int maxpage;
	private String total;

	private Button btnBack;
	private ImageView btnDatika;
	private ImageView btnXuanJuan;
	private ImageView btnBaogao;
	private String charpter_id;
	private int target;
	private String cat_id;
	private String cat_id2;

	private SharePreferenceUtil spUtil;

	/**
	 * Static, so it is shared by every instance of this class and visible to other classes; row
	 * clicks and the adapter index into it, and each loaded page is appended to it.
	 */
	public static List<YaTi_List> list_Ya_Ti = new ArrayList<YaTi_List>();
	/**
	 * Holds only the page just parsed; setAdapter copies it into list_Ya_Ti and then empties it.
	 */
	private List<YaTi_List> cachList = new ArrayList<YaTi_List>();

	private HttpUtils httpDown;
	private BitmapUtils bitmapUtils;

	private YaTi_List_Jsons gxb_list_json;

	private Dialog dialog;

	/**
	 * Page requested next; refreshList increments it before each request, and clearPageRoll and
	 * the module switch reset it to 0.
	 */
	int page = 1;

	/**
	 * When false (the first load), setAdapter replaces list_Ya_Ti; when true (set by refreshList),
	 * the new page is appended. It is reset after each successful response.
	 */
	private boolean isRefresh = false;

	private Button btnTitleRight;

	private String title_Name;

	private BroadcastReceiver categoryChangeListener = null;
	private BroadcastReceiver nextPageListener, mItemViewListClickReceiver;

	private Context mContext;
	private int module_size;
	private int module_position;
	/**
	 * 0 for a row tap, 5 for a next-page broadcast, and 3 for a module switch; setAdapter uses 5
	 * and 3 to choose which size broadcast to send.
	 */
	private int next_question = 0;
	private TextView tvTitle;
	private String tip_b;
	private String tip_c;

	private RelativeLayout btn_Title_Back;

	private RelativeLayout rl_Title_Back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_ya_ti);
		spUtil = new SharePreferenceUtil(YaTi_Module_Activity.this,
				"user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		Intent intent = getIntent();
		charpter_id = intent.getStringExtra("charpter_id");
		// Only the value 1 enables the module-switch receiver; the default of 5 leaves it
		// inactive.
		target = intent.getIntExtra("target", 5);
		module_size = intent.getIntExtra("module_size", 5);
		module_position = intent.getIntExtra("position", 0);
		title_Name = intent.getStringExtra("title_name");
		tip_b = intent.getStringExtra("tip_b");
		tip_c = intent.getStringExtra("tip_c");
		Utils.Log_i(PublicFinals.LOG, "名称", "+++" + title_Name);
		// All three receivers are registered here and unregistered in onDestroy, so each one lives
		// as long as the activity.
		getNextQuestion();
		getNextModuleQuestion();
		acceptQuitBroadcast();

		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText(title_Name);
		btnTitleRight = (Button) findViewById(R.id.btn_title_normal_right_add);
		btnTitleRight.setVisibility(View.GONE);

		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ll_yati_module_top = (LinearLayout) findViewById(R.id.ll_yati_module);
		ll_Data_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
		ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		tv_Data_Default.setText("暂无" + title_Name);
		ll_Data_Default_BG.setOnClickListener(this);
		ll_NetWork_Error.setOnClickListener(this);

		pullList = (PullToRefreshListView) findViewById(R.id.listview_ya_ti);
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull that does not start at the top loads the next page; a pull from the top
				// clears everything and reloads from page 1.
				if (!pullList.hasPullFromTop()) {
					Log.i("加载信息", "++" + page + "+++" + maxpage);
					refreshList();
				} else {
					pullList.onRefreshComplete();
					clearPageRoll();
				}
			}
		});
		listYaTi = pullList.getRefreshableView();
		listYaTi.setDividerHeight(2);
		// First load; isRefresh is still false, so the result replaces whatever list_Ya_Ti already
		// holds.
		getData();
	}

	/**
	 * 接收切换到下一个模块的广播，模块测试模式下加载下一个模块的题目
	 */
	private void getNextModuleQuestion() {
		IntentFilter intentFilter = new IntentFilter();
		// 过滤器用于过滤和当前程序无关的广播
		intentFilter.addAction("action_next_module_questionmodule");
		categoryChangeListener = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, Intent intent) {
				System.out.println("OK");
				mContext = context;
				Runnable r = new Runnable() {
					@Override
					public void run() {
						// For example, with module_position 2, the chapter id is taken from index
						// 3 of the other class's module list; page 0 then becomes 1 in
						// refreshList. Because isRefresh becomes true, those rows are added after
						// the existing ones.
						if (target == 1) {
							page = 0;
							module_position = module_position + 1;
							charpter_id = Yati_Module_Activity.list_Ya_Ti_Moudle
									.get(module_position).getCharpter_id();
							next_question = 3;
							refreshList();
						}
					}
				};
				r.run();
			}
		};

		registerReceiver(categoryChangeListener, intentFilter);

	}

	/**
	 * 接收退出广播时关闭当前页面
	 */
	private void acceptQuitBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		// 过滤器用于过滤和当前程序无关的广播
		intentFilter.addAction("finish_main_activity");
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, Intent intent) {

				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");
				Runnable r = new Runnable() {

					@Override
					public void run() {
						finish();
					}
				};
				r.run();
			}
		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	/**
	 * 接收加载下一页题目的广播
	 */
	private void getNextQuestion() {
		IntentFilter intentFilter = new IntentFilter();
		// 过滤器用于过滤和当前程序无关的广播
		intentFilter.addAction("action_next_page_question");
		nextPageListener = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, Intent intent) {
				System.out.println("OK");
				mContext = context;
				Runnable r = new Runnable() {
					@Override
					public void run() {

						// Marks the request so that setAdapter sends "send_size" once the next
						// page is in list_Ya_Ti; run() is called directly, so this work happens
						// inside onReceive.
						next_question = 5;
						refreshList();

					}
				};
				r.run();

			}
		};

		registerReceiver(nextPageListener, intentFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("押题Fragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("押题Fragment");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver is unregistered only if it was created; all three are created in onCreate.
		if (nextPageListener != null) {
			unregisterReceiver(nextPageListener);
		}
		if (categoryChangeListener != null) {
			unregisterReceiver(categoryChangeListener);
		}
		if (mItemViewListClickReceiver != null) {
			unregisterReceiver(mItemViewListClickReceiver);
		}
	}

	/**
	 * 获取押题榜列表数据
	 */
	private void getData() {
		if (NetworkState.isNetworkConnected(this)) {
			// When both category ids are empty, only a toast is shown and no request is made; with
			// no network, nothing happens at all.
			if (cat_id.equals("") && cat_id2.equals("")) {
				Toast.makeText(this, "您没有选择职业，暂时无法做题。", Toast.LENGTH_SHORT)
						.show();
			} else {
				getYaTiBangList();
			}
		}
	}

	/**
	 * 押题榜列表
	 */
	private void getYaTiBangList() {
		pd = ProgressDialog.show(this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "bangbk/getlistByCid");
		url.append("?token=");
		// These offsets mark where the token sits, so the log line below can replace it with
		// asterisks.
		int tokenStart = url.length();
		url.append(spUtil.getData("user_token"));
		int tokenEnd = url.length();
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&charpter_id=" + charpter_id);
		url.append("&page=" + page);
		// Ten rows per page; maxpage from the server is counted in pages of this size.
		url.append("&pagenum=" + 10);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);

		// 日志中隐去token
		Utils.Log("押题榜列表的url", url.substring(0, tokenStart) + "***"
				+ url.substring(tokenEnd) + "__", PublicFinals.LOG);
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
						pd.dismiss();
						String str = responseInfo.result;
						// Converts each two-character sequence of backslash and n into a real
						// newline before parsing.
						if (str.contains("\\n")) {
							str = str.replace("\\n", "\n");
						}

						// isRefresh is cleared only after parsing, so setAdapter still sees
						// whether this request was an append.
						operationYatiBangListJSON(str);
						isRefresh = false;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						// On a failed request, only the network-error view is shown; tapping it
						// calls clearPageRoll, which retries from page 1.
						ll_yati_module_top.setVisibility(View.GONE);
						ll_Data_Default_BG.setVisibility(View.GONE);
						ll_NetWork_Error.setVisibility(View.VISIBLE);
						listYaTi.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 处理押题榜列表json
	 * 
	 * @param result
	 */
	protected void operationYatiBangListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "押题榜", "+++" + result);
		GsonBuilder builder = new GsonBuilder();
		// This Gson maps only fields marked with @Expose on the wrapper. The list is parsed
		// separately below with a plain Gson, so every field of YaTi_List is filled.
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		Gson gsong = new Gson();

		try {
			// 先校验返回内容是否为合法json
			new JSONObject(result);

			gxb_list_json = gson.fromJson(result,
					new TypeToken<YaTi_List_Jsons>() {
					}.getType());
			Utils.Log_i(PublicFinals.LOG, "执行到那儿", " +++"
					+ gxb_list_json.toString());
			Utils.Log_i(PublicFinals.LOG, "执行到那儿", "111111111");

			Utils.Log_i(PublicFinals.LOG, "题量总数", total + "");
			// Status 500 shows the empty-data view, and tapping that view retries from page 1.
			if (gxb_list_json.getStatus() == 500) {
				ll_yati_module_top.setVisibility(View.GONE);
				ll_Data_Default_BG.setVisibility(View.VISIBLE);
				ll_NetWork_Error.setVisibility(View.GONE);
				listYaTi.setVisibility(View.GONE);
			} else if (gxb_list_json.getStatus() == 8918) {
				PublicMethod.showOffLineDialog(YaTi_Module_Activity.this);	
			} else if (gxb_list_json.getData() != null) {
				total = gxb_list_json.getData().getTotal();
				maxpage = gxb_list_json.getData().getMaxpage();
				try {
					ll_yati_module_top.setVisibility(View.VISIBLE);
					ll_Data_Default_BG.setVisibility(View.GONE);
					ll_NetWork_Error.setVisibility(View.GONE);
					listYaTi.setVisibility(View.VISIBLE);
					JSONObject json = new JSONObject(result);
					JSONObject json_data = json.getJSONObject("data");

					Utils.Log_i(PublicFinals.LOG, "listyyyyyyy", json_data.getString("list"));

					// The "list" array inside "data" is read again as raw text, because the
					// wrapper parse skips fields without @Expose.
					cachList = gsong.fromJson(json_data.getString("list"),
							new TypeToken<List<YaTi_List>>() {
							}.getType());

					setAdapter();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示异地账号登陆时强制下线的对话框
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(YaTi_Module_Activity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();// 按钮事件
				Intent i = new Intent();
				i.setClass(YaTi_Module_Activity.this, LoginActivity.class);
				startActivity(i);
				// Sends "finish_main_activity", which this activity's own quit receiver also
				// catches, after starting the login screen.
				sendBroadQuit();
				YaTi_Module_Activity.this.finish();
			}
		});

		builder.show();
	}

	/**
	 * 发送广播
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		// 命名一个Action标识
		final String ITEM_VIEW_LIST_CLICK = "finish_main_activity";
		notify_change.setAction(ITEM_VIEW_LIST_CLICK);
		sendBroadcast(notify_change);
	}

	/**
	 * 设置适配器并刷新UI界面
	 */
	private void setAdapter() {
		// Only a first or reset load replaces the shared list; paged and broadcast-driven loads
		// keep the earlier rows.
		if (isRefresh == false && list_Ya_Ti != null && !list_Ya_Ti.isEmpty()) {
			list_Ya_Ti.clear();
		}
		if (!isCacheListEmpty()) {
			list_Ya_Ti.addAll(cachList);
			// The size broadcasts go out only after the new rows are in list_Ya_Ti, so any
			// receiver reading the list sees the new count.
			if (next_question == 5) {
				Intent intent = new Intent();
				intent.setAction("send_size");
				sendBroadcast(intent);
			}
			// Carries total as a string, taken from the same response.
			if (next_question == 3) {
				Intent intent = new Intent();
				intent.setAction("send_module_size");
				intent.putExtra("total_module", total);
				sendBroadcast(intent);
			}
			Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", list_Ya_Ti.size() + "");
			cachList.clear();
			// A new adapter is built for each page, so the list view is rebuilt from list_Ya_Ti
			// with the current page number.
			listAdapter = new YaTi_List_Adapter(this, list_Ya_Ti, page);
			listAdapter.notifyDataSetChanged();
			listYaTi.setAdapter(listAdapter);
			showLastItemInList();
		}
		// The listener is attached again even when the page was empty, so taps keep working on
		// rows that are already shown.
		setListener();
	}

	/**
	 * 判断列表是否为空， 1.若为空则不执行addAll(add)操作 2.若不为空，执行addAll(add)操作
	 * 
	 * @return boolean
	 */
	private boolean isCacheListEmpty() {
		return cachList == null || cachList.isEmpty();
	}

	/**
	 * 设置UI上各个控件的监听
	 */
	private void setListener() {
		listYaTi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// A row with an empty tid only shows a toast; any exception, such as a
					// position outside the list, is caught and logged.
					if (!list_Ya_Ti.get(position).getTid().equals("")) {
						// Resetting to 0 tells the opened screen that it was started by a tap
						// rather than by a broadcast.
						next_question = 0;
						openTopicInTatiBang(position);
					} else {
						Utils.Toast("服务器数据异常：该题id为null.",
								YaTi_Module_Activity.this);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	/**
	 * 押题榜点击事件处理
	 * 
	 * @param position
	 */
	protected void openTopicInTatiBang(int position) {
		Intent intent = new Intent(this, ZuoYatibangTi_Cache_Activity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putInt("size", list_Ya_Ti.size());
		bundle.putString("witchTitle", title_Name);
		// The page travels as a string while position and size are ints; the receiving screen
		// reads them with these types.
		bundle.putString("page", page + "");
		bundle.putString("total", total);
		bundle.putInt("next_question", next_question);
		bundle.putInt("target", target);
		bundle.putInt("module_size", module_size);
		bundle.putString("type", list_Ya_Ti.get(position).getModule_id());
		bundle.putInt("module_position", module_position);
		intent.putExtra("bundle", bundle);
		intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME,
				UserRoleService.FUNCTION_YATIBANG);

		Utils.Log_i(PublicFinals.LOG, "next_question", next_question + "");
		startActivity(intent);
	}

	/**
	 * 显示列表中的最后一个item
	 */
	private void showLastItemInList() {
		try {
			// Passes the view's bottom pixel coordinate as a row position.
			listYaTi.setSelection(listYaTi.getBottom());
			// The top header is shown unless the first row's index is the literal string "null".
			if (!list_Ya_Ti.get(0).getIndex().equals("null")) {
				ll_yati_module_top.setVisibility(View.VISIBLE);
			} else {
				ll_yati_module_top.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下拉刷新时，将当前页置为1，并清除历史数据item
	 */
	protected void clearPageRoll() {
		// Clears the shown rows and notifies the adapter before refreshList asks for a new page.
		if (!isCacheListEmpty()) {
			cachList.clear();
		}
		if (list_Ya_Ti != null) {
			list_Ya_Ti.clear();
		}
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}

		// Setting page to 0 makes refreshList request page 1. The list is cleared and the adapter
		// told before the response arrives, so the pull-down shows no stale rows.
		page = 0;
		refreshList();
	}

	/**
	 * 上拉加载时，刷新列表数据
	 */
	protected void refreshList() {
		try {
			// Set before the request so that setAdapter appends the new rows to list_Ya_Ti.
			isRefresh = true;
			page++;
			pullList.onRefreshComplete();
			// For example, with maxpage 3, a pull on page 3 moves page to 4 and only shows the
			// toast. The page counter stays past the end until a reset. Page 1 is always asked for,
			// since maxpage is still 0 when the first request failed or found no data.
			if (page > 1 && page > maxpage) {
				Toast.makeText(this, "所有内容已加载完喽", Toast.LENGTH_SHORT).show();
			} else {
				getYaTiBangList();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// Both the empty-data view and the network-error view retry by reloading from page 1.
		switch (v.getId()) {
		case R.id.ll_data_default_bg:
			clearPageRoll();
			break;
		case R.id.ll_data_network_error:
			clearPageRoll();
			break;
		default:
			break;
		}
	}

}
