/*
 * Shows a screen of exam papers grouped under headers in an expandable list, loaded from the
 * server's read/getJuan endpoint with the token and category ids kept in the "user_info"
 * preferences. A load starts in initProvinceDatas; its response goes through
 * operationSelectModuleJSON, then haveBook_Id, then setExpendAdapter, which replace the juanList
 * group fields and build a new ZhenTiAdapter over them. Choosing a paper either opens
 * ZuoZhenTi_Activity directly or first calls read/resetCard, which on status 200 stores the
 * returned frequency in the static field and opens that screen with request code 8. A result code
 * of 8 coming back triggers a reload. A "finish_main_activity" broadcast closes this screen, and a
 * status of "8918" shows a dialog that sends that broadcast and opens LoginActivity.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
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
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.models.SelectJuan_Data_List;
import ssyx.longlive.course.models.SelectJuan_Data_List_Time;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class ZhenTi_Juan_Activity extends Activity implements View.OnClickListener {

	/**
	 * Replaced by a new dialog on every load; both load callbacks hide whichever dialog this field
	 * holds when they run.
	 */
	private CustomProgressDialog dialog_loading;

	/**
	 * Top-level response parsed by Gson; only its status is read, to choose the branch in
	 * operationSelectModuleJSON.
	 */
	private SelectModule cachList;

	private Gson gson = new Gson();
	private BroadcastReceiver mItemViewListClickReceiver;
	private TextView tvTitle;
	private ExpandableListView eplv_mokuai;
	private SharePreferenceUtil spUtil;
	/**
	 * Sent as the page query parameter of read/getJuan.
	 */
	private int page = 1;
	private ZhenTiAdapter adapter;
	/**
	 * Group rows of the list; index m matches index m of juanList_child_all.
	 */
	private ArrayList<SelectJuan_Data_List> juanList = new ArrayList<SelectJuan_Data_List>();
	private ArrayList<SelectJuan_Data_List_Time> juanList_child = new ArrayList<SelectJuan_Data_List_Time>();
	/**
	 * One child list per group, in the order of the response's "list" array, so the adapter can
	 * pair group m with its papers at index m.
	 */
	private ArrayList<ArrayList<SelectJuan_Data_List_Time>> juanList_child_all = new ArrayList<ArrayList<SelectJuan_Data_List_Time>>();
	private boolean occupation = false;
	private RelativeLayout rl_Title_Back;
	private String title_name, type;
	private String book_id;
	private LinearLayout ll_Data_Default, ll_NetWork_Error;
	private TextView tv_Data_Default;
	private View pointView;
	private boolean isRefresh = false;
	private int update = 0;
	/**
	 * Paper id of the child row tapped last; addDialog's confirm button reads it later.
	 */
	private String juan_id;
	private ProgressDialog pd;
	/**
	 * Static, so it is shared by every instance of this screen; it starts as "1" and is
	 * overwritten by each successful resetCard.
	 */
	public static String frequency = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhenti_juan_select);

		// Must exist before initProvinceDatas, because the request URL is built from the values
		// this preference store holds.
		spUtil = new SharePreferenceUtil(this, "user_info");

		// Read before initView because initView puts title_name into the title bar; type is passed
		// on to the paper screen.
		type = getIntent().getStringExtra("type");
		title_name = getIntent().getStringExtra("title_name");
		initView();

		// 接收销毁其他activity的广播
		acceptQuitBroadcast();

		// Without a connection no request is made, so the list and placeholder layers keep their
		// layout defaults and only a toast appears.
		if(NetworkState.isNetworkConnected(this))
			initProvinceDatas();
		else
		Toast.makeText(this, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Binds the views; the empty-data layer and the network-error layer both route their clicks to
	 * onClick, where they retry the load.
	 */
	private void initView(){
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText(title_name);

		eplv_mokuai = (ExpandableListView) findViewById(R.id.eplv_zhenti);
		ll_Data_Default = (LinearLayout) findViewById(R.id.ll_data_default_bg);
		ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		tv_Data_Default.setText("暂无数据");
		ll_Data_Default.setOnClickListener(this);
		ll_NetWork_Error.setOnClickListener(this);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);

	}

	/* 接收广播，重新加载试卷列表 */
	private void getJuanBroadCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("zhenti_get_juan");
		// On a "zhenti_get_juan" broadcast, clears the child lists and reloads; the Runnable is
		// called with run(), so the reload happens synchronously inside onReceive.
		BroadcastReceiver juidao = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "执行了吗");

				final Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");

						spUtil = new SharePreferenceUtil(
								ZhenTi_Juan_Activity.this, "user_info");

						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");

						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "333");

						juanList_child_all.clear();
						initProvinceDatas();
					}
				};

				updateUiRunable.run();

				Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
			}
		};

		registerReceiver(juidao, intentFilter);

	}

	private void initProvinceDatas() {
		// The dialog is shown before the request is sent and is hidden again in onSuccess or
		// onFailure.
		dialog_loading = new CustomProgressDialog(ZhenTi_Juan_Activity.this,
				"正在加载中", R.drawable.loading);
		PublicMethod.showProgress(dialog_loading);

		StringBuffer urlSBff = new StringBuffer();
		urlSBff.append(PublicFinals.WEB_IP + "read/getJuan");
		urlSBff.append("?token=" + spUtil.getData("user_token"));
		urlSBff.append("&cat_id=" + spUtil.getData("cat_id"));
		urlSBff.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		urlSBff.append("&page=" + page);
		urlSBff.append("&ver=" + spUtil.getData("version"));
		urlSBff.append("&device=" + PublicFinals.device);
		urlSBff.append("&release=" + PublicFinals.release);

		// 日志中隐藏token
		String logUrl = urlSBff.toString().replace("token=" + spUtil.getData("user_token"), "token=***");
		Utils.Log("getJuan列表的url", logUrl + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		Utils.Log("http列表的---", logUrl + "__", PublicFinals.LOG);
		http.send(HttpRequest.HttpMethod.GET, urlSBff.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Utils.Log_i(PublicFinals.LOG, "锁屏崩溃", "锁屏崩溃");
						PublicMethod.hideProgress(dialog_loading);
						String json = responseInfo.result;

						// Every visibility change after a successful response is made by this call
						// and the setDataDefault call it ends with.
						operationSelectModuleJSON(json);

						isRefresh = false;

					}

					@Override
					public void onStart() {
						Utils.Log_i(PublicFinals.LOG, "onstart锁屏崩溃", "锁屏崩溃");

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PublicMethod.hideProgress(dialog_loading);
						// On failure with a non-empty juanList, all three lists are cleared, and
						// the error layer is shown in place of the list; tapping it reloads.
						if (juanList != null
								&& !juanList.toString().equals("[]")) {
							juanList_child.clear();
							juanList_child_all.clear();
							juanList.clear();
						}
						ll_NetWork_Error.setVisibility(View.VISIBLE);
						ll_Data_Default.setVisibility(View.GONE);
						eplv_mokuai.setVisibility(View.GONE);
					}
				});

	}

	protected void operationSelectModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "getJuan总数据", result);
		try {
			// Only checks that the body is JSON: a non-JSON body throws here, skipping every
			// status branch, but setDataDefault still runs at the end.
			JSONObject jsonObject = new JSONObject(result);// 校验返回的数据是否为JSON
			cachList = gson.fromJson(result,
					new TypeToken<SelectModule>() {
					}.getType());
			Utils.Log_i(PublicFinals.LOG, "getJuan总数据 ++ cachList", "+++++"
					+ cachList.toString());

			// Status "500" hides both the list and the error layer; setDataDefault below then
			// shows the empty-data layer if juanList is empty.
			if (cachList.getStatus().equals("500")) {
				eplv_mokuai.setVisibility(View.GONE);
				ll_NetWork_Error.setVisibility(View.GONE);
				if (juanList != null && juanList.toString().equals("[]")) {
					juanList_child.clear();
					juanList_child_all.clear();
					juanList.clear();
				}
			} else if (cachList.getStatus().equals("8918")) {

				// Status "8918" leaves the views as they are and shows the forced re-login dialog.
				showOffLineDialog();
			} else {
				ll_NetWork_Error.setVisibility(View.GONE);
				ll_Data_Default.setVisibility(View.GONE);
				eplv_mokuai.setVisibility(View.VISIBLE);
				if (juanList != null && juanList.toString().equals("[]")) {
					juanList_child.clear();
					juanList_child_all.clear();
					juanList.clear();
				}

				// Fresh lists replace the old instances; the adapter set earlier keeps its
				// references to the old ones until setExpendAdapter builds a new adapter.
				juanList = new ArrayList<SelectJuan_Data_List>();
				juanList_child = new ArrayList<SelectJuan_Data_List_Time>();
				juanList_child_all = new ArrayList<ArrayList<SelectJuan_Data_List_Time>>();

				try {
					JSONObject obj = new JSONObject(result);
					// A missing "data" object throws here, so the lists stay empty and
					// setDataDefault shows the empty-data layer.
					JSONObject ob = obj.getJSONObject("data");
					Utils.Log_i(PublicFinals.LOG, "dfadfadfa",
							ob.getString("list") + "---");
					haveBook_Id(ob);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after every branch, including both JSON failures, so the empty-data layer always
		// reflects juanList as it stands at this point.
		setDataDefault();

	}

	private void setDataDefault() {
		// ArrayList's toString gives "[]" only for an empty list, so this checks for a null or
		// empty list; the network-error layer is left as it is.
		if (juanList == null || juanList.toString().equals("[]")) {
			ll_Data_Default.setVisibility(View.VISIBLE);
			eplv_mokuai.setVisibility(View.GONE);
		} else {
			ll_Data_Default.setVisibility(View.GONE);
			eplv_mokuai.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads "list" twice: Gson maps it to the group objects, then each element's "namelist" is
	 * parsed into that group's children. For example, list = [{namelist:[a,b]},{namelist:[c]}]
	 * yields two groups and children [[a,b],[c]].
	 */
	private void haveBook_Id(JSONObject obj) {

		eplv_mokuai.setVisibility(View.VISIBLE);
		try {
			juanList = gson.fromJson(obj.getJSONArray("list").toString(),
					new TypeToken<List<SelectJuan_Data_List>>() {
					}.getType());
			JSONArray arr = obj.getJSONArray("list");

			// Appending in array order is what keeps juanList_child_all aligned by index with
			// juanList.
			for (int m = 0; m < arr.length(); m++) {
				String firstStr = arr.get(m).toString();

				JSONObject obj_Second = new JSONObject(firstStr);
				Utils.Log_i(PublicFinals.LOG, "二级", obj_Second.toString() + "");

				juanList_child = gson.fromJson(
						obj_Second.getString("namelist").toString(),
						new TypeToken<List<SelectJuan_Data_List_Time>>() {
						}.getType());
				Utils.Log_i(PublicFinals.LOG, "真题选卷", juanList_child.toString() + "");
				juanList_child_all.add(juanList_child);

			}
			// If any element lacks "namelist", the exception stops the loop before this call, so
			// no new adapter is set even though juanList already holds the parsed groups.
			setExpendAdapter();

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/* 设置适配器 */
	private void setExpendAdapter() {
		Utils.Log_i(PublicFinals.LOG, "dfadfasdf",
				"+++" + juanList_child_all.size());
		if (juanList != null && juanList_child_all != null) {
			adapter = new ZhenTiAdapter(this, juanList, juanList_child_all,
					title_name);
			adapter.notifyDataSetChanged();
			eplv_mokuai.setAdapter(adapter);

			eplv_mokuai.setGroupIndicator(null);

			for (int i = 0; i < juanList.size(); i++) {
				eplv_mokuai.expandGroup(i);
			}

			eplv_mokuai
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						@Override
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {
							// Returning true consumes group taps, so tapping a header never
							// collapses it.
							return true;
						}
					});
			eplv_mokuai
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int groupPosition) {
						}
					});
			eplv_mokuai
					.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
						@Override
						public void onGroupCollapse(int groupPosition) {
						}
					});
			eplv_mokuai
					.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						@Override
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition,
								long id) {

							// The tapped id is kept in the field, because addDialog's confirm
							// button calls resetCard with it later.
							juan_id = juanList_child_all.get(groupPosition)
									.get(childPosition).getJuan_id();
							// Flag "1" asks for confirmation before resetCard; any other flag
							// calls resetCard at once.
							if (juanList_child_all.get(groupPosition)
									.get(childPosition).getFlag().equals("1")) {

								addDialog();
							} else {

								resetCard(juan_id);
							}
							return false;

						}
					});

		}

	}

	/**
	 * Confirmation dialog built on the inflated view_zhenti layout; only the positive button goes
	 * on to resetCard.
	 */
	protected void addDialog() {

		pointView = getLayoutInflater().inflate(R.layout.view_zhenti, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(ZhenTi_Juan_Activity.this);
		builder.setView(pointView);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				resetCard(juan_id);
			}
		});
		builder.show();
	}

	/**
	 * The parameter shadows the juan_id field, so the paper sent is always the one passed in. The
	 * progress dialog is modal until a callback dismisses it.
	 */
	private void resetCard(final String juan_id){
		pd = ProgressDialog.show(this, "加载中。。。", "", true, false);
		pd.setCanceledOnTouchOutside(true);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		
		StringBuffer urlSBff = new StringBuffer();
		urlSBff.append(PublicFinals.WEB_IP + "read/resetCard");
		urlSBff.append("?token=" + spUtil.getData("user_token"));
		urlSBff.append("&cat_id=" + spUtil.getData("cat_id"));
		urlSBff.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// Identifies the paper to reset; the other parameters match those of the getJuan request.
		urlSBff.append("&juan_id=" + juan_id);
		urlSBff.append("&ver=" + spUtil.getData("version"));
		urlSBff.append("&device=" + PublicFinals.device);
		urlSBff.append("&release=" + PublicFinals.release);

		// 日志中隐藏token
		Utils.Log("resetCard的url", urlSBff.toString().replace("token=" + spUtil.getData("user_token"), "token=***") + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, urlSBff.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "resetCard", "+++++" + json);

						try {
							JSONObject job_g = new JSONObject(json);

							// Read before the status is checked, so a response without "data"
							// throws and skips both the launch and the message toast; pd is still
							// dismissed after the catch.
							JSONObject data = job_g.getJSONObject("data");

							if (job_g.getInt("status") == 200) {
								if (data != null) {
									// The server's frequency replaces the static value and is
									// passed to the paper screen.
									frequency = data.getString("frequency");
								}
								Intent intent = new Intent();
								intent.putExtra("juan_id", juan_id);
								intent.putExtra("frequency", frequency);
								// Sends the current value of the update field.
								intent.putExtra("updateTime", update);
								intent.setClass(ZhenTi_Juan_Activity.this,
										ZuoZhenTi_Activity.class);
								intent.putExtra("type", type);
								intent.putExtra("title_name", title_name);
								// Request code 8 is set, but onActivityResult decides by the
								// result code alone.
								startActivityForResult(intent, 8);
							} else if(job_g.getInt("status") == 500){
								// For status 500 the server's message is shown, and the user stays
								// on this list.
								Toast.makeText(ZhenTi_Juan_Activity.this, job_g.getString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						pd.dismiss();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(ZhenTi_Juan_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}
	
	/* 接收退出广播，销毁此页面 */
	private void acceptQuitBroadcast() {
		// Stored in a field, unlike the receiver in getJuanBroadCast, so onDestroy can unregister
		// it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_activity");
		mItemViewListClickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜",
						"执行了吗");

				final Runnable nextPage = new Runnable() {

					@Override
					public void run() {
						finish();

					}
				};
				// run() is called directly, so finish() happens inside onReceive.
				nextPage.run();

			}
		};

		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	/* 显示下线dialog */
	private void showOffLineDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

				Intent intent = new Intent();
				intent.setClass(ZhenTi_Juan_Activity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();

			}
		});
		builder.show();
	}

	/**
	 * Every registered receiver for "finish_main_activity" gets this broadcast, including this
	 * screen's own receiver from acceptQuitBroadcast.
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);

	}
	
	/**
	 * Groups come from book_info and children from list_charpter at the same index; both are the
	 * activity's lists passed by reference, not copies.
	 */
	public  class ZhenTiAdapter extends BaseExpandableListAdapter {
		private ArrayList<SelectJuan_Data_List> book_info;
		private ArrayList<ArrayList<SelectJuan_Data_List_Time>> list_charpter;
		private Activity mContext;
		private String title_name;
		private SelectJuan_Data_List_Time datas;
		private ViewHolder holder;

		public ZhenTiAdapter(Activity context, ArrayList<SelectJuan_Data_List> book_info,
							 ArrayList<ArrayList<SelectJuan_Data_List_Time>> list_charpter, String title_name) {
			mContext = context;
			this.book_info = book_info;
			this.list_charpter = list_charpter;
			this.title_name = title_name;
		}

		@Override
		public SelectJuan_Data_List_Time getChild(int groupPosition,int childPosition) {
			return list_charpter.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
								 final int childPosition, boolean isLastChild, View convertView,
								 ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater
					.from(mContext);
			// A new holder and a new row are made on every call, with convertView ignored, so the
			// holder field always refers to the row being built.
			holder = new ViewHolder();
			View view = inflater.inflate(R.layout.item_simulation, null);
			if (list_charpter.size() >= groupPosition + 1) {


				holder.textView2 = (TextView) view.findViewById(R.id.content);
				holder.btn_Juan_New = (Button) view.findViewById(R.id.btn_juan_new);
				holder.btn_Juan_Continue = (Button) view.findViewById(R.id.btn_juan_continue);
				holder.btn_Juan_Again = (Button) view.findViewById(R.id.btn_juan_doagain);
				holder.rl_Btn_Bg = (RelativeLayout) view.findViewById(R.id.rl_btn_bg);
				holder.rl_Juan_Line = (RelativeLayout) view.findViewById(R.id.rl_juan_title);
			}
			holder.textView2.setText(getChild(groupPosition,childPosition).getJuan_name());
			// Flag "0" shows only the "new" button; any other flag shows "continue" and "again"
			// instead.
			if(getChild(groupPosition,childPosition).getFlag().equals("0")){
				holder.btn_Juan_New.setVisibility(View.VISIBLE);
				holder.btn_Juan_Continue.setVisibility(View.GONE);
				holder.btn_Juan_Again.setVisibility(View.GONE);
			}
			else{
				holder.btn_Juan_New.setVisibility(View.GONE);
				holder.btn_Juan_Continue.setVisibility(View.VISIBLE);
				holder.btn_Juan_Again.setVisibility(View.VISIBLE);
			}

			holder.btn_Juan_New.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("frequency", getChild(groupPosition,childPosition).getFrequency());
					// A continue_number of "0" starts the paper from the beginning, with the
					// activity's type passed through.
					intent.putExtra("continue_number", "0");// 从头开始做
					intent.putExtra("juan_id", getChild(groupPosition,childPosition).getJuan_id());
					intent.putExtra("type", type);
					intent.putExtra("title_name", title_name);
					intent.setClass(mContext,ZuoZhenTi_Activity.class);
					mContext.startActivityForResult(intent, 8);
				}
			});
			holder.btn_Juan_Continue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("time_do", getChild(groupPosition,childPosition).getTime_do());
					// Resumes from the saved question number and time; type is fixed to "1" here,
					// not taken from the activity.
					intent.putExtra("continue_number", getChild(groupPosition,childPosition).getNumber());
					intent.putExtra("frequency", getChild(groupPosition,childPosition).getFrequency());
					intent.putExtra("juan_id", getChild(groupPosition,childPosition).getJuan_id());
					intent.putExtra("type", "1");
					intent.putExtra("title_name", title_name);
					intent.setClass(mContext,ZuoZhenTi_Activity.class);
					mContext.startActivityForResult(intent, 8);
				}
			});
			holder.btn_Juan_Again.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// "Again" goes through resetCard, which opens the paper only when the reset
					// returns status 200.
					resetCard(getChild(groupPosition,childPosition).getJuan_id());
				}
			});




			return view;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			// Assumes list_charpter has an entry for every group index, which haveBook_Id's
			// index-aligned appends provide.
			return list_charpter.get(groupPosition).size();
		}

		@Override
		public SelectJuan_Data_List getGroup(int groupPosition) {
			return book_info.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return book_info.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {

			View view = LayoutInflater.from(mContext).inflate(R.layout.item_simiulation_parent,
					null);

			TextView groupNameTextView = (TextView) view
					.findViewById(R.id.buddy_listview_group_name);

			// Each header shows its group's year_month value.
			groupNameTextView.setText(getGroup(groupPosition).getYear_month());
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public final class ViewHolder {
			public TextView textView1,textView2,textView3,textView4;
			public Button btn_Juan_New,btn_Juan_Continue,btn_Juan_Again;
			public RelativeLayout rl_Btn_Bg,rl_Juan_Line;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the quit receiver is unregistered here.
		if (mItemViewListClickReceiver != null) {
			unregisterReceiver(mItemViewListClickReceiver);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Utils.Log_i(PublicFinals.LOG, "锁屏", "suoping "
        );

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The paper screen signals a needed refresh through result code 8; a reload then follows
		// only if the network is connected.
		switch (resultCode) {
		case 8:
			if (NetworkState.isNetworkConnected(this)) {
				Utils.Log_i(PublicFinals.LOG, "真题卷",
						"网络连接可用吗" + NetworkState.isNetworkConnected(this));

				initProvinceDatas();

			} else {
				Toast.makeText(this, "网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; tapping either placeholder layer retries the load.
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.ll_data_default_bg:
			initProvinceDatas();
			break;
		case R.id.ll_data_network_error:
			initProvinceDatas();
			break;
		}
	}


}
