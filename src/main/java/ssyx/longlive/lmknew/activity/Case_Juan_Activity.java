/*
 * Loads and lists the case papers for the user's saved category and the module passed in as
 * `type`. A tap on a row opens the paper screen or a purchase dialog, depending on whether the
 * user has paid. `onCreate` reads the saved category ids and the intent extras, registers a
 * `buy_juan` receiver, asks the server for the purchase status, then builds the views and requests
 * the list. `getDatas` fetches the list, `operationYatiBangListJSON` parses it and picks which
 * layout is visible, and `setAdapter` copies the parsed rows into the shared static list and binds
 * the adapter and tap listener. Pull-to-refresh and taps on the empty or error layout clear both
 * lists and reload through `clearPageRoll` and `refreshList`.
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
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import ssyx.longlive.course.adapter.Case_Essence_Adapter;
import ssyx.longlive.course.models.Case_Essence;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.Modify_Coupon_Dialog;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class Case_Juan_Activity extends Activity implements
		android.view.View.OnClickListener {

	/**
	 * Static, so it outlives this activity and is shared by every instance; the adapter is built
	 * on this list, so clearing it and calling `notifyDataSetChanged` empties the visible rows.
	 */
	public static List<Case_Essence> list_Frequency_Exam = new ArrayList<Case_Essence>();
	/**
	 * Holds the rows parsed from one response; `setAdapter` copies them into `list_Frequency_Exam`
	 * and then empties it.
	 */
	private List<Case_Essence> cachList = new ArrayList<Case_Essence>(); // 缓存ListView的数据

	private Case_Essence_Adapter listAdapter;

	private ListView listFrequency;
	private PullToRefreshListView pullList;
	private ProgressDialog pd;
	private CustomProgressDialog dialog_loading;

	private LinearLayout ll_Title; // left_title right_title
	private LinearLayout ll_Data_Default_BG; // 默认展示性_界面
	private LinearLayout ll_NetWork_Error; // 网络错误_界面
	private TextView tv_Left;
	private TextView tv_Right;

	private TextView tvTitle;

	private TextView tv_Data_Default;

	private RelativeLayout rl_left_title;

	private int maxpage;
	private YaTi_List_Jsons gxb_list_json;

	private String cat_id, cat_id2;
	private SharePreferenceUtil spUtil;
	/**
	 * Compared with 1 when a row is tapped: 1 opens the paper, and any other value opens the
	 * purchase dialog. It starts at 0, so taps made before the status request succeeds open the
	 * dialog.
	 */
	private int pay_status;

	private String title_name;
	private String tip_b;
	private String type;
	private BroadcastReceiver mReceiver_BuyJuan;
	private String tip_c;
	private String lecture_buy;

	private String video_id;

	private String total;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_assence);
		// `spUtil` must exist before `getPayStatus` and `initView` run, because both read the
		// token, category ids and version from it.
		spUtil = new SharePreferenceUtil(this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		// `title_name` is needed by `initView` for the title and for the empty-list text. `type`
		// is sent as the module id and compared in `getDatas`, so the starting intent has to carry
		// both.
		title_name = getIntent().getStringExtra("title_name");
		tip_b = getIntent().getStringExtra("tip_b");
		tip_c = getIntent().getStringExtra("tip_c");
		type = getIntent().getStringExtra("type");
		acceptFrequencyBuyCast();
		getPayStatus();
		initView();
	}
	
	
	private void acceptFrequencyBuyCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("buy_juan");
		// When a `buy_juan` broadcast arrives, the purchase status is queried again, so a purchase
		// made on another screen changes what the next tap does. The Runnable is run directly, on
		// the thread that delivers `onReceive`.
		mReceiver_BuyJuan = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Runnable updateUiRunable = new Runnable() {

					@Override
					public void run() {
						
						spUtil = new SharePreferenceUtil(Case_Juan_Activity.this, "user_info");
						getPayStatus();
					}
				};

				updateUiRunable.run();
			}
		};
		registerReceiver(mReceiver_BuyJuan, intentFilter);
	}

	/**
	 * Sends a GET with the token, both category ids, `type` as `module_id` and the client fields.
	 * It updates the purchase fields only when the response status is 200.
	 */
	private void getPayStatus() {
		
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "domodule/getPayStatus");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		url.append("&module_id="+type);
		
		url.append("&device="+PublicFinals.device);
		url.append("&ver="+spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		url.append("&ver="+spUtil.getData("version"));
		url.append("&device="+PublicFinals.device);
		url.append("&release="+PublicFinals.release);
		
		Utils.Log("检测案例购买状态", url.toString() + "_", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				String str = responseInfo.result;
				JSONObject jobg;
				try {
					jobg = new JSONObject(str);
					if (jobg.getInt("status") == 200) {
						// The four fields are read one after another. If a later key such as
						// `tip_rec` is missing, the `JSONException` is printed, but `pay_status`
						// and `tip_b` keep their new values.
						pay_status = jobg.getJSONObject("data").getJSONObject("pay").getInt("hasPurchased");
						tip_b = jobg.getJSONObject("data").getJSONObject("pay").getString("tip_b");
						lecture_buy = jobg.getJSONObject("data").getJSONObject("pay").getString("tip_rec");
						
						video_id = jobg.getJSONObject("data").getJSONObject("pay").getString("video_pay_id");
					} else if (jobg.getInt("status") == 500) {

					} else if (jobg.getInt("status") == 8918) {  //此处是公共异地登录请求
						// Status 8918 means the account signed in elsewhere, so the shared offline
						// dialog is shown. Status 500 and request failures leave every field as it
						// was.
						PublicMethod.showOffLineDialog(Case_Juan_Activity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	/**
	 * 广播--- 接收到 gaopin_finish 时关闭当前页面
	 */
	private void acceptFrequencyCFinish() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("gaopin_finish");
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
				Runnable  nextPage = new Runnable() {
					@Override
					public void run() {
						finish();
					}
				};
				nextPage.run();
			}
		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}


	private void initView() {

		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText(title_name);
		rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		ll_Title = (LinearLayout) findViewById(R.id.ll_kaodian_title);

		rl_left_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_Left = (TextView) findViewById(R.id.tv_kaodian_title);
		tv_Right = (TextView) findViewById(R.id.tv_kaodian_pinci);

		ll_Data_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
		ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);

		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		// The empty-state text is "暂无" followed by the page title, for example "暂无" plus "案例"
		// shows "暂无案例".
		tv_Data_Default.setText("暂无" + title_name);

		ll_NetWork_Error.setOnClickListener(this);
		ll_Data_Default_BG.setOnClickListener(this);

		pullList = (PullToRefreshListView) findViewById(R.id.listview_frequency_exam);
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull that did not start from the top counts as a pull from the bottom: it only
				// shows a "没有更多" toast and ends the spinner. A pull from the top clears the rows
				// and reloads.
				if (!pullList.hasPullFromTop()) {
					Toast.makeText(Case_Juan_Activity.this, "没有更多", Toast.LENGTH_SHORT).show();
					pullList.onRefreshComplete();
				} else {
					pullList.onRefreshComplete();
					clearPageRoll();
				}
			}
		});
		listFrequency = pullList.getRefreshableView();
		listFrequency.setSelection(1);
		listFrequency.setDividerHeight(2);
		if (NetworkState.isNetworkConnected(this)) {
			// With neither category id set, the method returns before any request, so the list
			// stays empty and no loading dialog appears.
			if (cat_id.equals("") && cat_id2.equals("")) {
				Toast.makeText(this, "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
				return;
			}
			getDatas();
		} else {
			Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", Case_Juan_Activity.this);
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(Case_Juan_Activity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(Case_Juan_Activity.this);
	}

	/**
	 * Empties both lists and refreshes the adapter before reloading, so stale rows are not shown
	 * while the request runs. `page` is set to 0 here and raised to 1 by `refreshList`.
	 */
	protected void clearPageRoll() {
		if (!isCacheListEmpty()) {
			cachList.clear();
		}
		list_Frequency_Exam.clear();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		page = 0;
		refreshList();
	}

	private boolean isCacheListEmpty() {
		return cachList == null || cachList.isEmpty();
	}

	int page = 1;

	/**
	 * Set by `refreshList` and cleared only after the response is parsed. While it is true,
	 * `setAdapter` appends to the shared list instead of clearing it first.
	 */
	private boolean isRefresh = false;

	private int next_question = 0;

	private void getDatas() {

		dialog_loading = new CustomProgressDialog(this, "正在加载中",R.drawable.loading);
		dialog_loading.show();

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "jhcase/getJuanList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		
		// `type` "9" sends `is_sim=3` and "10" sends `is_sim=4`; any other type sends no `is_sim`
		// at all.
		if (type.equals("9")) {
			url.append("&is_sim=3");
		}else if (type.equals("10")) {
			
			url.append("&is_sim=4");
		}
		
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);

		Utils.Log("讲话案例卷列表", url.toString() + "_", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				operationYatiBangListJSON(str);
				// Reset after parsing, so the `setAdapter` call made inside this response still
				// sees the refresh flag.
				isRefresh = false;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				/**
				 * 隐藏ListView， 展示没有网络的布局
				 */
				dialog_loading.dismiss();
				ll_Data_Default_BG.setVisibility(View.GONE);
				ll_NetWork_Error.setVisibility(View.VISIBLE);
				listFrequency.setVisibility(View.GONE);
				ll_Title.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 解析案例卷列表JSON
	 */
	protected void operationYatiBangListJSON(String result) {

		Utils.Log_i(PublicFinals.LOG, "高频错题", result);
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		// `gson` only fills fields marked `@Expose` and is used for the wrapper object. The plain
		// `gsong` fills every field of the list entries.
		Gson gsong = new Gson();
		try {
			@SuppressWarnings("unused")
			JSONObject job = new JSONObject(result);
			gxb_list_json = gson.fromJson(result,
					new TypeToken<YaTi_List_Jsons>() {
					}.getType());

			Utils.Log_i(PublicFinals.LOG, "执行到那儿", "1111"+ gxb_list_json.toString());
			Utils.Log_i(PublicFinals.LOG, "gxb_list_json", "111111111"	+ gxb_list_json.getStatus());

			// Status 500 means no data: the empty layout is shown and the list, title bar and
			// error layout are hidden.
			if (gxb_list_json.getStatus() == 500) {
				ll_Data_Default_BG.setVisibility(View.VISIBLE);
				ll_NetWork_Error.setVisibility(View.GONE);
				listFrequency.setVisibility(View.GONE);
				ll_Title.setVisibility(View.GONE);
				dialog_loading.dismiss();
			} else if (gxb_list_json.getStatus() == 8918) {    // 此处判断公共异地请求返回登录协议码
				dialog_loading.dismiss();
				PublicMethod.showOffLineDialog(Case_Juan_Activity.this);
			} else if (gxb_list_json.getData() != null) {
				
				total = gxb_list_json.getData().getTotal();

				try {
					ll_Data_Default_BG.setVisibility(View.GONE);
					ll_NetWork_Error.setVisibility(View.GONE);
					listFrequency.setVisibility(View.VISIBLE);
					ll_Title.setVisibility(View.VISIBLE);
					JSONObject jobjj = new JSONObject(result);
					JSONObject data = jobjj.getJSONObject("data");
					ll_Title.setVisibility(View.VISIBLE);

					tv_Left.setText(data.getJSONObject("title").getString("left_title"));
					tv_Right.setText(data.getJSONObject("title").getString("right_title"));

					// The `list` array is read again from the raw JSON as a string and parsed with
					// plain Gson into `Case_Essence` rows.
					cachList = gsong.fromJson(data.getString("list"),
							new TypeToken<List<Case_Essence>>() {
							}.getType());

					Utils.Log_i(PublicFinals.LOG, "**cachiList**", " + " + cachList.toString());

					setAdapter();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * Builds a dialog that can't be cancelled; its button opens the login screen, broadcasts
	 * `finish_main_activity` and closes this page.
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
				intent.setClass(Case_Juan_Activity.this,LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}
	
	//广播退出主界面的TAB页面
	private void sendBroadQuit() {  // 退出所有关联的Activity
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	private void setAdapter() {
		
		// On a first load, rows left in the static list by an earlier instance are dropped. During
		// a refresh it is kept, but `clearPageRoll` has already emptied it.
		if (!isRefresh && list_Frequency_Exam != null
				&& !list_Frequency_Exam.isEmpty()) {
			list_Frequency_Exam.clear();
		}

		if (!isCacheListEmpty()) {
			list_Frequency_Exam.addAll(cachList);
			Utils.Log_i(PublicFinals.LOG, "size", "" + list_Frequency_Exam.size());
		
			// ----------------------------------重要-----------------------------------------------//
			cachList.clear(); // 此处必须要清空cachList,防止数据加载两次

			// A new adapter is created on each load, bound to the same shared static list.
			listAdapter = new Case_Essence_Adapter(this, list_Frequency_Exam,type);
			listAdapter.notifyDataSetChanged();
			listFrequency.setAdapter(listAdapter);
			// `showLastItemInList` then selects position 0, so the list ends at the top.
			listFrequency.setSelection(5);
			showLastItemInList();
		}

		// Reached whether or not rows arrived. An empty parsed list leaves the previous adapter
		// and the visible list view in place.
		dialog_loading.dismiss();
		setListener();
	}

	private void setListener() {
		// Each load installs a new listener, replacing the one before. The tap position indexes
		// `list_Frequency_Exam` directly.
		listFrequency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					if (pay_status == 1) {
						Intent intent = new Intent(Case_Juan_Activity.this,ZuoCase_EssenceActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("juan_id",
									list_Frequency_Exam.get(position).getJuan_id());
							bundle.putString("witchTitle", title_name);
							bundle.putString("type", type);
							bundle.putInt("position", position);
							// The paper screen gets the paper id, title, type and tap position
							// inside one Bundle stored under the key "bundle".
							intent.putExtra("bundle", bundle);
							startActivity(intent);
					}else {
						// `tip_b` may be the server value written by `getPayStatus`. `tip_c`
						// always comes from the intent extra.
						Dialog dialog = new Modify_Coupon_Dialog(Case_Juan_Activity.this,
								tip_b, "0", tip_c,title_name, type, R.style.MyDialog);
						dialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showLastItemInList() {
		try {
			listFrequency.setSelection(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新数据
	 */
	protected void refreshList() {
		try {
			isRefresh = true;
			page += 1;
			pullList.onRefreshComplete();
			getDatas();
		} catch (Exception e) {
		}
	}

	/**
	 * Short toast shown in the middle of the screen instead of the default position.
	 */
	private void Toast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both placeholder layouts act as a retry: they query the purchase status again and reload
		// the list from scratch.
		case R.id.ll_data_default_bg:

			getPayStatus();
			clearPageRoll();
			break;
		case R.id.ll_data_network_error:

			getPayStatus();
			clearPageRoll();
			break;
		default:
			break;
		}
	}

}
