/*
 * Shows a module's chapter list and opens a chapter only when the module is paid for. onCreate
 * reads the category ids from the "user_info" preferences and the title, tips and module type from
 * the launching intent. It then asks the server for the purchase state (request code 1) and, from
 * initView, for the chapter list (request code 2). Http_Request_Utils hands every reply back to
 * onResponse, which routes it by code. The list reply either builds a two-level ExpandableListView
 * of books and chapters or fills a flat pull-to-refresh list. Taps go by pay_status: 1 starts
 * YaTi_Module_Activity, and any other value shows a pay dialog.
 */
package ssyx.longlive.lmkmain.fragment;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.YaTiModuleAdapter;
import ssyx.longlive.course.adapter.YaTi_Module_Adapter;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.models.SelectModule_Data_List;
import ssyx.longlive.course.models.SelectModule_Data_List_Time;
import ssyx.longlive.course.util.Modify_Coupon_Dialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.YaTi_Module_Activity;
import ssyx.longlive.lmkutil.Dialog_New_Pay;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

public class Yati_Module_Activity extends Activity implements View.OnClickListener,
		Http_CallBack {

	/**
	 * Static, so every instance of this activity shares it; it holds the rows of the flat list,
	 * and row clicks index into it by position.
	 */
	public static List<SelectModule_Data_List_Time> list_Ya_Ti_Moudle = new ArrayList<SelectModule_Data_List_Time>();
	private TextView tvTitle, tv_Data_Default;
	//标题
	private Button btn_Title_Back;
	private RelativeLayout rl_Title_Back;
	//可折叠列表
	private ExpandableListView eplv_mokuai;
	/**
	 * Holds one parsed reply from have_No_Book_Id; setAdapter moves its rows into
	 * list_Ya_Ti_Moudle and then clears it.
	 */
	private List<SelectModule_Data_List_Time> cach_list_module = new ArrayList<SelectModule_Data_List_Time>();
	private YaTi_Module_Adapter listAdapter;
	private YaTiModuleAdapter adapter;
	//上下拉列表
	private PullToRefreshListView pullList;
	//压题
	private ListView listYaTi;
	private Gson gson = new Gson();
	private BroadcastReceiver mReceiver_BuyJuan;
	private SelectModule cachList;
	//数据为空提示框
	private LinearLayout ll_Data_Default_BG;
	private LinearLayout ll_NetWork_Error, ll_TiShi;
	//进度条
	private ProgressDialog pd;
	/**
	 * Request code sent with each request and matched in onResponse: 1 is the purchase-state
	 * reply, 2 is the chapter-list reply.
	 */
	private int which_response;
	/**
	 * True while a pull refresh is loading, so setAdapter appends instead of first emptying the
	 * shared list; onResponse resets it after a code 2 reply.
	 */
	private boolean isRefresh = false;
	/**
	 * Copied from data.pay.hasPurchased; it stays 0 until the code 1 reply arrives, so an early
	 * tap shows the pay dialog.
	 */
	private int pay_status;
	private SharePreferenceUtil spUtil;
	private String book_id, charpter_id, video_id;
	private String title_Name, tip_b, lecture_buy, tip_c, type;
	private HttpUtils httpDown;
	private String cat_id, cat_id2;
	private ImageLoader mImageLoader;
	private String imageFile, img_url;
	private String totalModule;
	/**
	 * clearPageRoll sets this to 0 and refreshList raises it to 1 before reloading; it is only
	 * passed to the flat-list adapter.
	 */
	private int page = 1;
	//可折叠列表一级数据
	private ArrayList<SelectModule_Data_List> juanList = new ArrayList<SelectModule_Data_List>();
	//可折叠列表子列表数据
	private ArrayList<SelectModule_Data_List_Time> juanList_child = new ArrayList<SelectModule_Data_List_Time>();
	//可折叠列表各组的子列表数据
	private ArrayList<ArrayList<SelectModule_Data_List_Time>> juanListTime = new ArrayList<ArrayList<SelectModule_Data_List_Time>>();
	private String is_force = "";

	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mokuai);

		// Category ids come from the same preferences file that the purchase receiver reopens
		// later.
		spUtil = new SharePreferenceUtil(Yati_Module_Activity.this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");

		// 图片加载utils
		mImageLoader = PublicFinals.initImageLoader(
				Yati_Module_Activity.this, mImageLoader, "bangdan");

		Intent intent = getIntent();
		title_Name = intent.getStringExtra("title_name");
		tip_b = intent.getStringExtra("tip_b");
		tip_c = intent.getStringExtra("tip_c");
		type = intent.getStringExtra("type");

		// The receiver is registered here and unregistered in onDestroy. The purchase-state
		// request goes out before initView starts the list request, so two requests can be in
		// flight at once.
		acceptFrequencyBuyCast();
		getPayStatus();
		initView();
	}

	/**
	 * After a "buy_juan" broadcast, re-requests the purchase state so that pay_status can become 1
	 * without reopening the screen. The runnable is run directly, on the thread that delivers the
	 * broadcast.
	 */
	private void acceptFrequencyBuyCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("buy_juan");
		mReceiver_BuyJuan = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						spUtil = new SharePreferenceUtil(
								Yati_Module_Activity.this, "user_info");
						getPayStatus();
					}
				};
				updateUiRunable.run();
			}
		};
		registerReceiver(mReceiver_BuyJuan, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver_BuyJuan);
	}

	private void getPayStatus() {
		// Sets the shared request code before the call, so onResponse parses this reply as
		// purchase data.
		which_response = 1;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "domodule/getPayStatus");
		// The module type from the intent is sent as module_id.
		url.append("?module_id=" + type);
		Http_Request_Utils request = new Http_Request_Utils(
				Yati_Module_Activity.this);
		request.executeInstantResponse(Yati_Module_Activity.this,
				Yati_Module_Activity.this, url.toString(), true, which_response);
		Utils.Log("检测案例购买状态", url.toString()+ "_", PublicFinals.LOG);
	}

	/** 
	 * @Description: 初始化视图
	 */
	private void initView() {
		//初始化标题
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText(title_Name);
		//初始化标题左按键
		btn_Title_Back = (Button) findViewById(R.id.title_left_btn_normal);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Yati_Module_Activity.this.finish();
			}
		});

		//初始化 成功和数据为空和网络错误视图
		ll_Data_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
		ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
		ll_TiShi = (LinearLayout) findViewById(R.id.linear_tishi);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		// Placeholder text shown when the server reports status "500" for the list.
		tv_Data_Default.setText("暂无" + title_Name);

		//添加默认数据为空背景重试点击事件和网络错误背景点击重试事件
		ll_Data_Default_BG.setOnClickListener(this);
		ll_NetWork_Error.setOnClickListener(this);

		eplv_mokuai = (ExpandableListView) findViewById(R.id.eplv_mokuai);
		eplv_mokuai.setDividerHeight(1);
		// A null indicator removes the default expand arrow from each group row.
		eplv_mokuai.setGroupIndicator(null);

		pullList = (PullToRefreshListView) findViewById(R.id.listview_ya_ti_module);
		// 设置刷新动作 
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull from the bottom only ends the animation; only a pull from the top clears
				// the list and reloads it.
				if (!pullList.hasPullFromTop()) {
					pullList.onRefreshComplete();
				} else {
					pullList.onRefreshComplete();
					clearPageRoll();//                       	 刷新操作
				}
			}
		});
		listYaTi = pullList.getRefreshableView();
		listYaTi.setDividerHeight(2);//设置 分割线
		// First load of the chapter list; it also shows the progress dialog.
		initProvinceDatas();
	}

	/**
	 * Empties the cached and shared lists and tells the adapter, so the reload starts from
	 * nothing. Setting page to 0 makes refreshList's increment give 1.
	 */
	protected void clearPageRoll() {
		if (!isCacheListEmpty()) {
			cach_list_module.clear();
		}
		if (list_Ya_Ti_Moudle != null) {
			list_Ya_Ti_Moudle.clear();
		}
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		page = 0;
		// refreshList sets isRefresh, so setAdapter appends to the now-empty list instead of
		// clearing it again.
		refreshList();
	}

	private boolean isCacheListEmpty() {
		return cach_list_module == null || cach_list_module.isEmpty() ? true
				: false;
	}

	/**
	 * Any exception thrown while starting the reload is caught and dropped, leaving the list as it
	 * is.
	 */
	protected void refreshList() {
		try {
			isRefresh = true;
			page++;
			pullList.onRefreshComplete();
			initProvinceDatas();

		} catch (Exception e) {
		}
	}

	/* 初始化数据列表，请求接口数据  */
	private void initProvinceDatas() {
		// Code 2 routes the reply to operationSelectModuleJSON. The non-cancelable dialog is
		// dismissed there, or hidden by onFinish or onError.
		which_response = 2;
		// 对话框的样式选择 
		pd = ProgressDialog.show(Yati_Module_Activity.this, "加载中。。。", "",
				true, false);
		pd.setCancelable(false);
		pd.setContentView(R.layout.pb_dialog);
		PublicMethod.showNormalProgress(pd);

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "bangbk/getCharpterList");
		Http_Request_Utils request = new Http_Request_Utils(
				Yati_Module_Activity.this);
		request.executeInstantResponse(Yati_Module_Activity.this,
				Yati_Module_Activity.this, url.toString(), true, which_response);
		Utils.Log("押题榜模块的url", url.toString() + "__", PublicFinals.LOG);
	}

	/** 
	 * @param result 
	 * @Description: 操作子线程获取过来的数据
	 */

	protected void operationSelectModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "总数据", "+++" + result);
		// An empty reply only dismisses the dialog and leaves the views as they were.
		if (StringUtils.isNotEmpty(result)) {

			// Gson reads only the envelope status and data. The list itself is read again below
			// with org.json, because its shape depends on flag.
			cachList = gson.fromJson(result, new TypeToken<SelectModule>() {
			}.getType());
			Utils.Log_i(PublicFinals.LOG, "押题榜+++++", "+++" + result);
			// Status is compared as a string here. "500" shows the empty placeholder and hides
			// both lists.
			if (cachList.getStatus().equals("500")) {
				ll_TiShi.setVisibility(View.GONE);
				ll_Data_Default_BG.setVisibility(View.VISIBLE);
				ll_NetWork_Error.setVisibility(View.GONE);
				listYaTi.setVisibility(View.GONE);
				eplv_mokuai.setVisibility(View.GONE);
				pd.dismiss();
			} else if (cachList.getStatus().equals("8918")) {
				pd.dismiss();
				showOffLineDialog();
			} else {
				pd.dismiss();

				if (cachList.getData() != null) {
					try {
						JSONObject data = new JSONObject(result)
								.getJSONObject("data");
						Utils.Log_i(PublicFinals.LOG, "dfadfadfa",
								"" + data.getString("list"));
						// Flag "0" means grouped books with nested chapters, shown in the
						// expandable list. Flag "1" means a flat chapter list. Any other flag
						// changes no views.
						if (data.getString("flag").equals("0")) {
							Utils.Log_i(PublicFinals.LOG, "有book_id...", "you Book_id");
							eplv_mokuai.setVisibility(View.VISIBLE);
							pullList.setVisibility(View.GONE);
							listYaTi.setVisibility(View.GONE);
							ll_TiShi.setVisibility(View.VISIBLE);
							ll_Data_Default_BG.setVisibility(View.GONE);
							ll_NetWork_Error.setVisibility(View.GONE);
							haveBook_Id(data);
						} else if (data.getString("flag").equals("1")) {
							Utils.Log_i(PublicFinals.LOG, "没有book_id...", "you Book_id");
							eplv_mokuai.setVisibility(View.GONE);
							pullList.setVisibility(View.VISIBLE);
							listYaTi.setVisibility(View.VISIBLE);
							ll_TiShi.setVisibility(View.VISIBLE);
							ll_Data_Default_BG.setVisibility(View.GONE);
							ll_NetWork_Error.setVisibility(View.GONE);
							have_No_Book_Id(data);
						}

					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}

		} else {
			pd.dismiss();
		}

	}

	/** 
	 * @param data 
	 * @Description: 获得字符串的list数据
	 */

	private void have_No_Book_Id(JSONObject data) {
		try {
			Utils.Log_i(PublicFinals.LOG, ":data*****", data.toString() + ":");
			// Replaces the cache reference with the freshly parsed page. A malformed list is
			// logged, and setAdapter is not reached.
			cach_list_module = gson.fromJson(data.getString("list"),
					new TypeToken<List<SelectModule_Data_List_Time>>() {
					}.getType());// 插入数据
			Utils.Log_i(PublicFinals.LOG, "**cach_list_module**",
					"" + cach_list_module.toString());
			setAdapter();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Description: 设置适配器
	 * void
	 */

	private void setAdapter() {

		// On a normal load the old rows are dropped first. During a refresh, clearPageRoll has
		// already emptied the list, so the addAll below starts fresh either way.
		if (!isRefresh) {
			if (list_Ya_Ti_Moudle != null && !(list_Ya_Ti_Moudle.isEmpty())) {
				list_Ya_Ti_Moudle.clear();
			}
		}

		if (!isCacheListEmpty()) {

			list_Ya_Ti_Moudle.addAll(cach_list_module);
			Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", "" + list_Ya_Ti_Moudle.size());
			cach_list_module.clear();
			// A new adapter is built on each load with the current page, instead of notifying the
			// old one.
			listAdapter = new YaTi_Module_Adapter(this, list_Ya_Ti_Moudle, page);
			listAdapter.notifyDataSetChanged();
			listYaTi.setAdapter(listAdapter);
			showLastItemInList();

		}

		// The click listener is set on every call, even when the reply held no rows.
		setListener();

	}

	private void showLastItemInList() {

		try {
			// The view's bottom coordinate is passed as the selection position; any exception is
			// caught and logged.
			listYaTi.setSelection(listYaTi.getBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 
	 * @Description:给ListView添加一个列表项点击事件
	 */

	private void setListener() {
		listYaTi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// The clicked position indexes the shared list directly to get the chapter id that
				// is passed on.
				charpter_id = list_Ya_Ti_Moudle.get(position).getCharpter_id();

				if (pay_status == 1) {
					Intent intent = new Intent();
					intent.setClass(Yati_Module_Activity.this,
							YaTi_Module_Activity.class);

					intent.putExtra("charpter_id", charpter_id);
					intent.putExtra("target", 1);
					// The receiving screen gets the list size and the clicked position along with
					// the chapter id.
					intent.putExtra("module_size", list_Ya_Ti_Moudle.size());
					intent.putExtra("title_name", title_Name);
					intent.putExtra("tip_b", tip_b);
					intent.putExtra("tip_c", tip_c);
					intent.putExtra("position", position);
					startActivity(intent);
				} else {
					// lecture_buy and video_id come from the purchase-state reply and are null if
					// it has not arrived yet.
					Dialog dialog = new Dialog_New_Pay(
							Yati_Module_Activity.this, tip_b, "0", tip_c,
							title_Name, type, lecture_buy, video_id, "",
							R.style.MyDialog);
					dialog.show();

				}

			}

		});
	}

	private void haveBook_Id(JSONObject data) {
		try {
			// The group list and the loop below both read the same "list" array, so each group's
			// children line up with its group by index.
			juanList = gson.fromJson(data.getJSONArray("list").toString(),
					new TypeToken<List<SelectModule_Data_List>>() {
					}.getType());
			JSONArray jsonArray = data.getJSONArray("list");

			for (int m = 0; m < jsonArray.length(); m++) {
				JSONObject json1 = new JSONObject(jsonArray.get(m).toString());
				Utils.Log_i(PublicFinals.LOG, "二级", "" + json1.toString());
				// Each group's nested "list" string becomes that group's child list; a parse
				// failure stops the loop and keeps the groups parsed so far.
				juanList_child = gson.fromJson(json1.getString("list")
						.toString(),
						new TypeToken<List<SelectModule_Data_List_Time>>() {
						}.getType());
				juanListTime.add(juanList_child);

			}

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (juanList != null && juanListTime != null) {

			adapter = new YaTiModuleAdapter(Yati_Module_Activity.this, juanList,
					juanListTime);
			adapter.notifyDataSetChanged();
			eplv_mokuai.setAdapter(adapter);
			eplv_mokuai
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						@Override
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {
							// Returning false lets ExpandableListView expand or collapse the group
							// itself.
							return false;
						}
					});
			// 设置是否只打开一个列表的监听器
			eplv_mokuai
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

						@Override
						public void onGroupExpand(int groupPosition) {
							// 设置只展开一个
							for (int i = 0; i < adapter.getGroupCount(); i++) {
								if (groupPosition != i) {
									eplv_mokuai
											.collapseGroup(i);
								}
							}
							book_id = juanList.get(groupPosition)
									.getBook_id();
						}
					});
			eplv_mokuai
					.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

						@Override
						public void onGroupCollapse(int groupPosition) {

						}
					});
			eplv_mokuai.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent,
						View v, int groupPosition, int childPosition,
						long id) {
					// The two indices pick the chapter from the group's own child list.
					charpter_id = juanListTime.get(groupPosition).get(childPosition).getCharpter_id();

					if (pay_status == 1) {
						Intent intent = new Intent();
						// book_id is the id from the most recently expanded group; it stays null
						// if no group was expanded before the click.
						intent.putExtra("book_id", book_id);
						intent.putExtra("charpter_id", charpter_id);
						intent.putExtra("title_name", title_Name);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);

						intent.setClass(Yati_Module_Activity.this,
								YaTi_Module_Activity.class);
						startActivity(intent);
						// Returns false after starting the chapter screen, and true after showing
						// the coupon dialog to mark the click as handled.
						return false;
					} else {
						Dialog dialog = new Modify_Coupon_Dialog(
								Yati_Module_Activity.this, tip_b, "0", tip_c,
								title_Name, type, R.style.MyDialog);
						dialog.show();
						return true;
					}
				}
			});
		}
	}

	/**
	 * 内部抽出Dialog  功能：显示离线
	 */
	private void showOffLineDialog() {
		// A non-cancelable dialog, so the user must confirm before being sent to login.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				Yati_Module_Activity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(Yati_Module_Activity.this, LoginActivity.class);
						startActivity(intent);
						// Before finishing, broadcasts "finish_main_activity" so the main screen
						// closes too and only the login screen remains.
						sendBroadQuit();
						Yati_Module_Activity.this.finish();

				}
		});
		builder.show();
	}

	/**广播通知主页面关闭*/
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		Yati_Module_Activity.this.sendBroadcast(notify_change);
	}
	/** 
	 * 功能：内部点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			//数据为空点击重试事件
			case R.id.ll_data_default_bg: {
				// A retry refreshes the purchase state as well, then clears and reloads the list.
				getPayStatus();
				clearPageRoll();
				break;
			}
			//网络错误点击重试
			case R.id.ll_data_network_error: {
				getPayStatus();
				clearPageRoll();
				break;
			}
			default:
				break;
		}
	}

	/** 
	 * @Description:子线程访问数据返回response
	 */
	@Override
	public void onResponse(String response, int which_response) {
		if (which_response == 1) {
			try {
				JSONObject jobg = new JSONObject(response);
				// Here status is read as an int. Only 200 updates pay_status and the tips from
				// data.pay, and a missing field throws JSONException, which is logged.
				if (jobg.getInt("status") == 200) {
					pay_status = jobg.getJSONObject("data").getJSONObject(
							"pay").getInt("hasPurchased");
					tip_b = jobg.getJSONObject("data").getJSONObject("pay")
							.getString("tip_b");
					lecture_buy = jobg.getJSONObject("data")
							.getJSONObject("pay").getString("tip_rec");
					video_id = jobg.getJSONObject("data").getJSONObject("pay")
							.getString("video_pay_id");
				} else {
					if (jobg.getInt("status") == 500) {

					} else if (jobg.getInt("status") == 8918) {
						// Uses the shared offline dialog, not this class's showOffLineDialog.
						PublicMethod.showOffLineDialog(Yati_Module_Activity.this);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (which_response == 2) {
			// isRefresh is reset only after the list has been handled, so the next non-refresh
			// load replaces the rows.
			operationSelectModuleJSON(response);
			isRefresh = false;
		}
	}

	/** 
	 * 功能：请求数据被cancel
	 */
	@Override
	public void onCancel(String cancel, int which_response) {

	}

	/** 
	 * 功能：请求错误
	 */
	@Override
	public void onError(String error, int which_response) {
		// Runs for either request code. A failed purchase-state request also replaces the list
		// with the network-error view.
		PublicMethod.hideNormalProgress(pd);
		ll_TiShi.setVisibility(View.GONE);
		ll_Data_Default_BG.setVisibility(View.GONE);
		ll_NetWork_Error.setVisibility(View.VISIBLE);
		listYaTi.setVisibility(View.GONE);
		eplv_mokuai.setVisibility(View.GONE);
	}

	/** 
	 * 功能：net_work被cache
	 */
	@Override
	public void onCache(String cache, int which_response) {

	}

	/** 
	 * 功能：网络访问完成
	 */
	@Override
	public void onFinish(boolean finish, int which_response) {
		// Called for both request codes after each request completes.
		PublicMethod.hideNormalProgress(pd);
	}

}
