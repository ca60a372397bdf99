/*
 * Shows grouped case papers in an expandable list. On create it reads the title, tips and module
 * id from the launching intent. It then queries the server for the module's purchase state and,
 * separately, downloads the group list. The list response is parsed twice: Gson checks its status,
 * and org.json builds the parent groups plus one child list per group for Grouping_CasesAdapter.
 * Tapping a child opens ZuoCase_EssenceActivity only when pay_status is 1; otherwise it shows a
 * purchase dialog. A "buy_juan" broadcast, or a tap on the empty or error panel, reruns the
 * queries.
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
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Grouping_CasesAdapter;
import ssyx.longlive.course.models.Grouping_Cases_Child_Model;
import ssyx.longlive.course.models.Grouping_Cases_Parent_Model;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.Modify_Coupon_Dialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/*
 * type:分组案例
 */

public class Grouping_Cases_Activity extends Activity implements
		View.OnClickListener {

	private ExpandableListView eplv_cases;
	/**
	 * Panel shown when the list request returns status 500; tapping it retries both requests.
	 */
	private LinearLayout ll_Data_Default_BG;
	/**
	 * Panel shown when the list request fails or Gson cannot parse the body; tapping it also
	 * retries both requests.
	 */
	private LinearLayout ll_NetWork_Error;
	/**
	 * Tip bar, made visible together with the list only when the response carries data.
	 */
	private LinearLayout ll_TiShi;
	private SharePreferenceUtil spUtil;
	private TextView tv_Title;
	private TextView tv_Data_Default;
	private RelativeLayout rl_Title_Back;

	private String title_name;
	/**
	 * Starts as the intent extra and is overwritten by the purchase query's tip_b once that query
	 * succeeds with status 200.
	 */
	private String tip_b;// 提示文案
	private String tip_c;// 提示文案
	private String type;// 模块id
	/**
	 * Filled from data.pay.video_pay_id by the purchase query.
	 */
	private String video_id;// 购买视频id
	private String lecture_buy;// 推荐购买课程文案
	private Gson gson = new Gson();
	/**
	 * Gson view of the whole list response; this class reads only its status and whether its data
	 * is null.
	 */
	private SelectModule cachList;

	private ProgressDialog pd;

	/**
	 * Parent groups, index-aligned with juanListTime, so a groupPosition selects both a parent and
	 * its child list.
	 */
	private ArrayList<Grouping_Cases_Parent_Model> juanList = new ArrayList<Grouping_Cases_Parent_Model>();
	private ArrayList<Grouping_Cases_Child_Model> juanList_child = new ArrayList<Grouping_Cases_Child_Model>();
	/**
	 * One child list per parent, appended by haveBook_Id in the same order as the parents.
	 */
	private ArrayList<ArrayList<Grouping_Cases_Child_Model>> juanListTime = new ArrayList<ArrayList<Grouping_Cases_Child_Model>>();
	private Grouping_CasesAdapter adapter;
	// 购买小卷的广播
	private BroadcastReceiver mReceiver_BuyJuan;
	/**
	 * Stays 0 until the purchase query answers, so a child tapped before then gets the purchase
	 * dialog.
	 */
	private int pay_status;
	private CustomProgressDialog dialog_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grouping_cases);
		// The "user_info" preferences supply the token, category ids and version that both request
		// URLs embed.
		spUtil = new SharePreferenceUtil(this, "user_info");

		Intent intent = getIntent();
		title_name = intent.getStringExtra("title_name");
		tip_b = intent.getStringExtra("tip_b");
		tip_c = intent.getStringExtra("tip_c");
		type = intent.getStringExtra("type");
		// The purchase receiver is registered before the first queries go out.
		this.acceptFrequencyBuyCast();

		// 获取购买信息
		getPayStatus();
		// Assigns the panels and the list that the getDatas callbacks toggle.
		initViews();
		getDatas();
	}

	// 购买广播
	private void acceptFrequencyBuyCast() {
		// 建立Intentfilter
		IntentFilter intentFilter = new IntentFilter();
		// 设置Intentfilter的过滤器
		intentFilter.addAction("buy_juan");
		// 实例化BroadcastReceiver
		mReceiver_BuyJuan = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						// Recreates the preferences wrapper before re-querying, so the URL picks
						// up the latest stored token and ids.
						spUtil = new SharePreferenceUtil(
								Grouping_Cases_Activity.this, "user_info");

						// 获取购买状态
						getPayStatus();
					}
				};
				// run() is called directly, so the query starts on the thread delivering the
				// broadcast.
				updateUiRunable.run();
			}
		};
		// 注册Receiver
		registerReceiver(mReceiver_BuyJuan, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the purchase receiver only if acceptFrequencyBuyCast assigned it.
		if (mReceiver_BuyJuan != null) {
			unregisterReceiver(mReceiver_BuyJuan);
		}
	}

	// 检测当前卷是否已经购买
	private void getPayStatus() {
		// Query values are concatenated as they are, without URL encoding.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "domodule/getPayStatus");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&module_id=" + type);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);
		Utils.Log("检测案例购买状态", url.toString() + "_", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						String body = responseInfo.result;
						try {
							JSONObject jobg = new JSONObject(body);
							// Status 200 copies four fields from data.pay. A missing key throws
							// JSONException, which is caught, and fields already assigned keep
							// their new values.
							if (jobg.getInt("status") == 200) {
								pay_status = jobg.getJSONObject("data")
										.getJSONObject("pay")
										.getInt("hasPurchased");
								tip_b = jobg.getJSONObject("data")
										.getJSONObject("pay")
										.getString("tip_b");
								lecture_buy = jobg.getJSONObject("data")
										.getJSONObject("pay")
										.getString("tip_rec");
								video_id = jobg.getJSONObject("data")
										.getJSONObject("pay")
										.getString("video_pay_id");
							} else if (jobg.getInt("status") == 500) {
								// Status 500 shows the server's message; other statuses besides
								// 8918 are ignored.
								Toast.makeText(Grouping_Cases_Activity.this,
										jobg.getString("message"),
										Toast.LENGTH_SHORT).show();
							} else if (jobg.getInt("status") == 8918) {
								// 离线
								PublicMethod
										.showOffLineDialog(Grouping_Cases_Activity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure only a toast appears, and pay_status keeps its
						// previous value.
						Toast.makeText(Grouping_Cases_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	private void initViews() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText(title_name);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		ll_Data_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
		ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
		ll_TiShi = (LinearLayout) findViewById(R.id.linear_tishi);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		// Empty-state text is "暂无" plus the title; for example, "分组案例" gives "暂无分组案例".
		tv_Data_Default.setText("暂无" + title_name);

		ll_Data_Default_BG.setOnClickListener(this);
		ll_NetWork_Error.setOnClickListener(this);

		eplv_cases = (ExpandableListView) findViewById(R.id.eplv_grouping_cases);
		eplv_cases.setDividerHeight(1);
		// A null indicator removes the default expand arrow from group rows.
		eplv_cases.setGroupIndicator(null);
	}

	// ===============高频广播关闭=======================
	private void acceptFrequencyCFinish() {
		// 建立Intentfilter
		IntentFilter intentFilter = new IntentFilter();
		// 设置Intentfilter的过滤器
		intentFilter.addAction("gaopin_finish");
		// 实例化BroadcastReceiver
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						finish();
					}
				};
				updateUiRunable.run();
			}

		};
		// 注册Receiver
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	private void getDatas() {

		// The loading dialog is dismissed in the failure callback and in every status branch of
		// operationSelectModuleJSON when the body is non-empty.
		dialog_loading = new CustomProgressDialog(this, "正在加载中",
				R.drawable.loading);
		dialog_loading.show();

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "jhcase/getGroupJuanList");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);
		Utils.Log("分组案例的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						String body = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "押题榜", "+++" + body);
						// The body goes straight to the parser, which decides which panel to show.
						operationSelectModuleJSON(body);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request hides everything except the network error panel.
						dialog_loading.dismiss();
						ll_Data_Default_BG.setVisibility(View.GONE);
						ll_NetWork_Error.setVisibility(View.VISIBLE);
						ll_TiShi.setVisibility(View.GONE);
						eplv_cases.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Routes on the response status: "500" shows the empty panel, "8918" shows the offline dialog,
	 * and anything else with non-null data shows the list. An empty body leaves the dialog and the
	 * panels unchanged.
	 */
	protected void operationSelectModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "分组案例", result);
		if (StringUtils.isNotEmpty(result)) {
			try {
				cachList = gson.fromJson(result, new TypeToken<SelectModule>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				// A body Gson cannot parse is treated like a network failure.
				dialog_loading.dismiss();
				ll_Data_Default_BG.setVisibility(View.GONE);
				ll_NetWork_Error.setVisibility(View.VISIBLE);
				ll_TiShi.setVisibility(View.GONE);
				eplv_cases.setVisibility(View.GONE);
				return;
			}
			Utils.Log_i(PublicFinals.LOG, "分组案例+++++", "+++" + result);

			// Status is compared as a string, because SelectModule holds it as a String.
			if (cachList.getStatus().equals("500")) {
				ll_Data_Default_BG.setVisibility(View.VISIBLE);
				ll_NetWork_Error.setVisibility(View.GONE);
				ll_TiShi.setVisibility(View.GONE);
				eplv_cases.setVisibility(View.GONE);
				dialog_loading.dismiss();
			} else if (cachList.getStatus().equals("8918")) {
				// 下线
				dialog_loading.dismiss();
				showOffLineDialog();
			} else {
				dialog_loading.dismiss();
				// When data is null, the dialog is dismissed but no panel visibility changes.
				if (cachList.getData() != null) {
					try {
						ll_Data_Default_BG.setVisibility(View.GONE);
						ll_NetWork_Error.setVisibility(View.GONE);
						ll_TiShi.setVisibility(View.VISIBLE);
						eplv_cases.setVisibility(View.VISIBLE);

						// The data object is read again with org.json so the nested "list" arrays
						// can be converted level by level.
						JSONObject data = new JSONObject(result)
								.getJSONObject("data");
						Utils.Log_i(PublicFinals.LOG, "dfadfadfa", ""
								+ data.getString("list"));

						haveBook_Id(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// 有小卷id
	private void haveBook_Id(JSONObject data) {
		try {
			// Parents come from data.list. Each element's own "list" is converted separately in
			// the loop below.
			juanList = gson
					.fromJson(
							data.getJSONArray("list").toString(),
							new TypeToken<List<Grouping_Cases_Parent_Model>>() {
							}.getType());
			JSONArray jsonArray = data.getJSONArray("list");
			JSONObject json1;
			// For each parent, its inner list becomes child models. For example, two groups
			// holding 3 and 0 children give juanListTime [[3 items], []].
			for (int m = 0; m < jsonArray.length(); m++) {
				json1 = new JSONObject(jsonArray.get(m).toString());
				Utils.Log_i(PublicFinals.LOG, "二级", "" + json1.toString());
				juanList_child = gson.fromJson(json1.getString("list")
						.toString(),
						new TypeToken<List<Grouping_Cases_Child_Model>>() {
						}.getType());

				juanListTime.add(juanList_child);
			}

		} catch (JsonSyntaxException e) {
			// Parse errors are caught here, and the adapter is still built from whatever was
			// parsed before the error.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (juanList != null && juanListTime != null) {
			// The adapter receives the list objects themselves.
			adapter = new Grouping_CasesAdapter(this, juanList, juanListTime);
			adapter.notifyDataSetChanged();
			eplv_cases.setAdapter(adapter);

			eplv_cases
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int groupPosition) {
							// Works as an accordion: expanding group 2 of 4 collapses groups 0, 1
							// and 3, so at most one group stays open.
							for (int i = 0; i < adapter.getGroupCount(); i++) {
								if (groupPosition != i) {
									eplv_cases.collapseGroup(i);
								}
							}
						}
					});
			eplv_cases
					.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
						@Override
						public void onGroupCollapse(int groupPosition) {

						}
					});
			eplv_cases
					.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						@Override
						public boolean onChildClick(
								ExpandableListView parent,
								View v,
								int groupPosition,
								int childPosition,
								long id) {

							// Only hasPurchased equal to 1 unlocks the children; 0 or any other
							// value opens the purchase dialog.
							if (pay_status == 1) {
								Intent intent = new Intent(
										Grouping_Cases_Activity.this,
										ZuoCase_EssenceActivity.class);
								Bundle bundle = new Bundle();
								// groupPosition and childPosition index straight into
								// juanListTime, which relies on it matching the adapter's child
								// data.
								Grouping_Cases_Child_Model ds = juanListTime
										.get(groupPosition).get(
												childPosition);
								// The child's juan_id, the title and the module id go to the
								// detail screen inside a Bundle extra named "bundle".
								bundle.putString("juan_id", ds.getJuan_id());

								bundle.putString("witchTitle", title_name);
								bundle.putString("type", type);
								intent.putExtra("bundle", bundle);
								startActivity(intent);
							} else {
								// The purchase dialog receives the tip texts, title and module id.
								Dialog dialog = new Modify_Coupon_Dialog(
										Grouping_Cases_Activity.this,
										tip_b, "0", tip_c, title_name, type,
										R.style.MyDialog);
								dialog.show();
							}

							// Returning false leaves the click unconsumed.
							return false;
						}
					});
		}
	}

	// 下线处理提示框
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		// The dialog is not cancelable, so the only way out is the button, which leads to the
		// login screen.
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，" + "请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(Grouping_Cases_Activity.this,
						LoginActivity.class);
				startActivity(intent);
				// 关闭主页面
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}

	// 退出广播
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		// Both retry panels rerun the purchase query and the list download.
		case R.id.ll_data_default_bg:
			// 获取购买状态
			getPayStatus();
			getDatas();
			break;
		case R.id.ll_data_network_error:
			// 获取购买状态
			getPayStatus();
			getDatas();
			break;
		default:
			break;
		}

	}
}
