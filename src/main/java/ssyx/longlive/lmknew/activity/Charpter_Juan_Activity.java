/*
 * Fetches a list of papers from the server and shows it either as a flat list or as an expandable
 * list grouped by parent entries, depending on the reply's list_status. onCreate reads type and
 * title_name from the launching intent and starts request 1 through initProvinceDatas. The HTTP
 * helper answers through onResponse, onError and onFinish, passing back the same which_response
 * tag, so one set of callbacks serves both the list load (1) and the answer-card reset (2).
 * Tapping a paper opens ZuoCharpter_Activity with that paper's ids in a bundle. A finished reset
 * opens ZuoSimulation_Activity for a result, and a result code of 8 reloads the list.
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Charpter_JuanAdapter;
import ssyx.longlive.course.adapter.Charpter_Modify_Adapter;
import ssyx.longlive.course.models.Charpter_Juan_Child_Modle;
import ssyx.longlive.course.models.Charpter_Juan_Parent_Modle;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

public class Charpter_Juan_Activity extends Activity implements View.OnClickListener,Http_CallBack{
	/**
	 * 顶部
	 **/
	private View pointView;// 重置答题卡Dialog
	private TextView tvTitle;// 标题textview
	private RelativeLayout rl_Title_Back;// 返回 标题 栏
	private String title_name;// 标题栏名字
	/**
	 * Tag handed to each request so the shared callbacks can tell a list load (1) from a card
	 * reset (2). The callbacks read their own parameter of the same name, not this field.
	 */
	private int which_response;// 请求标志位
	private SharePreferenceUtil spUtil;// 基础数据
	private TextView tv_Data_Default;// 暂无数据
	private LinearLayout ll_Data_Default_BG;// 暂无数据 背景
	private LinearLayout ll_NetWork_Error;// 网络错误
	private CustomProgressDialog dialog_loading;// CustomProgressDialog
	private PopupWindow mPopWin;
	private String book_id;
	private String type;
	/**
	 * Forwarded unchanged in every bundle sent to ZuoCharpter_Activity, whichever list layout was
	 * clicked.
	 */
	private String list_status;// 是否有Book_id 0、没有bookid 1、有Book_id
	/**
	 * Set only by a child click in the grouped list. It is later read by the reset dialog and sent
	 * back in the intent that opens ZuoSimulation_Activity.
	 */
	private String juan_id;
	/**
	 * Sent as "updateTime"; the code here never changes it from 0.
	 */
	private int update = 0;
	private ArrayList<Charpter_Juan_Parent_Modle> juanList = new ArrayList<Charpter_Juan_Parent_Modle>();
	/**
	 * Scratch holder reassigned for each group while parsing; the lists it held end up stored in
	 * juanList_child_all.
	 */
	private ArrayList<Charpter_Juan_Child_Modle> juanList_child = new ArrayList<Charpter_Juan_Child_Modle>();
	/**
	 * One child list per group, indexed in the same order as juanList, so the adapter and the
	 * child-click handler can use groupPosition on both lists. It must be cleared before a reload,
	 * or the new groups are appended after the old ones.
	 */
	private ArrayList<ArrayList<Charpter_Juan_Child_Modle>> juanList_child_all = new ArrayList<ArrayList<Charpter_Juan_Child_Modle>>();

	private List<Charpter_Juan_Child_Modle> list_Charpter = new ArrayList<Charpter_Juan_Child_Modle>();
	private int page = 1;// 第一页的数据
	private Gson gson = new Gson();
	private SelectModule cachList;
	private boolean isRefresh = false;// 刷新
	private ExpandableListView eplv_mokuai;
	private Charpter_JuanAdapter eplv_Adapter;
	private ListView lv_Juan;
	private Charpter_Modify_Adapter list_Adapter;

	private ProgressDialog pd;
	/**
	 * Static, so the value is shared by every instance and outlives this screen. It starts at "1",
	 * is overwritten by each successful reset reply, and is passed on to ZuoSimulation_Activity.
	 */
	public static String frequency = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charpter_juan_modify);
		spUtil = new SharePreferenceUtil(this, "user_info");
		type = getIntent().getStringExtra("type");
		title_name = getIntent().getStringExtra("title_name");
		initView();
		// Runs only after initView, because the reply handlers change the visibility of the views
		// bound there.
		initProvinceDatas();
	}
	
	
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText(title_name);

		eplv_mokuai = (ExpandableListView) findViewById(R.id.eplv_charpter_juan);
		lv_Juan = (ListView) findViewById(R.id.lv_charpter_juan);

		ll_Data_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
		ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		tv_Data_Default.setText("暂无" + title_name);

		// 网络错误的布局
		ll_NetWork_Error.setOnClickListener(this);
		// 暂无数据的布局
		ll_Data_Default_BG.setOnClickListener(this);
		// 标题栏左键
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
	}
	 //刷新列表
	
	private void getJuanBroadCast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("zhenti_get_juan");
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver(){     
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            System.out.println("OK");     
	            Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "执行了吗");     
	            Runnable updateUiRunable = new Runnable(){
				@Override
				public void run() {
					Utils.Log_i(PublicFinals.LOG, "章节练习-卷列表", "111");
					spUtil = new SharePreferenceUtil(Charpter_Juan_Activity.this, "user_info");
					Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "333");
					juanList_child_all.clear();
					initProvinceDatas();
				}
			};
	        updateUiRunable.run();
	        }		     
	    };		     
	    this.registerReceiver(mItemViewListClickReceiver, intentFilter);  

	}

	/**
	 * Creates a fresh loading dialog on each call and tags the request as 1. The reply is parsed
	 * in onResponse; the URL carries no query parameters.
	 */
	private void initProvinceDatas() {
		which_response = 1;
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		
		url.append(PublicFinals.WEB_IP+"charpter2/getCharpterList");
		
		Http_Request_Utils request = new Http_Request_Utils(this);
		request.executeInstantResponse(this, this, url.toString(), true,
				which_response);
		Utils.Log("章节练习getJuan列表的url", url.toString() + "__",
				PublicFinals.LOG);
	}

	/**
	 * Parses the reply twice. Gson into SelectModule supplies the status and whether data is
	 * present, then org.json reads data.list_status and data.list. Status "500" shows the
	 * empty-data view and "8918" forces a re-login. Otherwise, a non-null data picks the layout:
	 * "1" for grouped and "0" for flat.
	 */
	protected void operationSelectModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "getJuan总数据", result);
		// If the reply is not valid JSON or is empty, nothing below runs, leaving the
		// loading views unchanged.
		try {
			cachList = gson.fromJson(result, SelectModule.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		if (cachList == null) {
			return;
		}
		Utils.Log_i(PublicFinals.LOG, "getJuan总数据 ++ cachList", "+++++" + cachList.toString());
		if (cachList.getStatus().equals("500")) {
			ll_Data_Default_BG.setVisibility(View.VISIBLE);
			ll_NetWork_Error.setVisibility(View.GONE);
			eplv_mokuai.setVisibility(View.GONE);
		} else if (cachList.getStatus().equals("8918")) {
			// 账号已在其他设备登录
			showOffLineDialog();
		} else if (cachList.getData()!= null) {
			Log.i("章节练习数据调试", "6++++"+cachList);
			try {
				ll_Data_Default_BG.setVisibility(View.GONE);
				ll_NetWork_Error.setVisibility(View.GONE);
				eplv_mokuai.setVisibility(View.VISIBLE);
				// Re-parses the raw string so that list_status and list can be read as plain JSON
				// fields.
				JSONObject json = new JSONObject(result);
				JSONObject data = json.getJSONObject("data");
				this.list_status = data.getString("list_status");
				Utils.Log_i(PublicFinals.LOG, "dfadfadfa",data.getString("list") + "---");
				// For a list_status other than "1" or "0", the expandable list stays visible but
				// no adapter is set from this reply.
				if (data.getString("list_status").equals("1")) {
					Utils.Log_i(PublicFinals.LOG, "有book_id...","you Book_id");
					
					//一数组包括多个数组
					eplv_mokuai.setVisibility(View.VISIBLE);
					lv_Juan.setVisibility(View.GONE);
					haveBook_Id(data);
				} else if (data.getString("list_status").equals("0")) {
					Utils.Log_i(PublicFinals.LOG, "没有book_id...","you Book_id");
					
					eplv_mokuai.setVisibility(View.GONE);
					lv_Juan.setVisibility(View.VISIBLE);
					
					have_No_Book_Id(data);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
	}

	// 没有book_id 的查询来的数据
	private void have_No_Book_Id(JSONObject data) {
		try {
			Utils.Log_i(PublicFinals.LOG, ":data*****", data.toString() + ":");
			list_Charpter = gson.fromJson(data.getString("list"), new TypeToken<List<Charpter_Juan_Child_Modle>>() {}.getType());
			Utils.Log_i(PublicFinals.LOG, "**cach_list_module**", ""+ list_Charpter.toString());
			setAdapter();
			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 当没有book_id 那么使用这个Adapter
	private void setAdapter() {
		// A new adapter is built on every load rather than updating the existing one.
		list_Adapter = new Charpter_Modify_Adapter(this, list_Charpter);
		list_Adapter.notifyDataSetChanged();
		lv_Juan.setAdapter(list_Adapter);
		
		setListener();
	}
	// 没有book_id 那么listView的监听事件
	private void setListener() {
		// The clicked position is used directly as an index into list_Charpter, which holds the
		// list the current adapter was built from.
		lv_Juan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Charpter_Juan_Activity.this,ZuoCharpter_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("subject_id", list_Charpter.get(position).getSubject_id());
				bundle.putString("charpter_id", list_Charpter.get(position).getCharpter_id());
				bundle.putString("section_id", list_Charpter.get(position).getSection_id());
				bundle.putString("juan_id", list_Charpter.get(position).getJuan_id());
				bundle.putString("sc_status", list_Charpter.get(position).getSc_status());
				bundle.putString("list_status", list_status);
				bundle.putString("witchTitle", title_name);
				bundle.putString("type", type);
				bundle.putBoolean("onclick", true);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}

		});
	}

	// 当有book_id 那么使用这个Adapter
	private void haveBook_Id(JSONObject data) {
		try {
			juanList = gson.fromJson(data.getJSONArray("list").toString(),
					new TypeToken<List<Charpter_Juan_Parent_Modle>>() {
					}.getType());
			// 二级
			
			JSONArray jsonArray = data.getJSONArray("list");
			
			for(int m=0;m<jsonArray.length();m++){
				// Each array element is rebuilt as a JSONObject so that its nested "list" can be
				// read as a string for Gson.
				JSONObject json1 = new JSONObject(jsonArray.get(m).toString());
				Utils.Log_i(PublicFinals.LOG, "二级", "" + json1.toString());
			
				juanList_child = gson.fromJson(json1.getString("list").toString(), new TypeToken<List<Charpter_Juan_Child_Modle>>(){}.getType());
				Utils.Log_i(PublicFinals.LOG, "真题选卷", ""+ juanList_child.toString());
				juanList_child_all.add(juanList_child);
			}
			// Reached only if every group parsed. A JSON error in any group skips the adapter
			// setup, even though earlier groups were already added to juanList_child_all.
			setExpendAdapter();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	private void setExpendAdapter() {
		Utils.Log_i(PublicFinals.LOG, "dfadfasdf","+++" + juanList_child_all.size());
		if(juanList != null && juanList_child_all != null){
		eplv_Adapter = new Charpter_JuanAdapter(this, juanList,juanList_child_all);
		eplv_Adapter.notifyDataSetChanged();
		eplv_mokuai.setAdapter(eplv_Adapter);
		eplv_mokuai.setGroupIndicator(null);
		
		// 展开第一组数据（展开初始想让第几组展开就选几）
		eplv_mokuai.expandGroup(0);
		
		eplv_mokuai.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Accordion behaviour: expanding a group collapses every other group, so at most
				// one group is open at a time.
				for (int i = 0; i < eplv_Adapter.getGroupCount(); i++) {
					if (groupPosition != i) {// 判断展开的二级类表是不是你最后一次点击的父类条目
						eplv_mokuai.collapseGroup(i);
					}
				}
			}

		});

		eplv_mokuai.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});
		eplv_mokuai.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Remembers the clicked paper's id for a later card reset.
				juan_id = juanList_child_all.get(groupPosition).get(
						childPosition).getJuan_id();
				// Sets a static flag in PublicFinals before ZuoCharpter_Activity starts.
				PublicFinals.creat = true;
				Intent intent= new Intent();
				intent.setClass(Charpter_Juan_Activity.this,ZuoCharpter_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("subject_id", juanList_child_all.get(groupPosition).get(childPosition).getSubject_id());
				bundle.putString("charpter_id", juanList_child_all.get(groupPosition).get(childPosition).getCharpter_id());
				bundle.putString("section_id", juanList_child_all.get(groupPosition).get(childPosition).getSection_id());
				bundle.putString("juan_id", juanList_child_all.get(groupPosition).get(childPosition).getJuan_id());
				bundle.putString("sc_status", juanList_child_all.get(groupPosition).get(childPosition).getSc_status());
				bundle.putString("list_status", list_status);
				bundle.putString("witchTitle", title_name);
				bundle.putString("type", type);
				bundle.putBoolean("onclick", true);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				// Returns false, so the click is not reported as consumed.
				return false;
			}
		});}
	}

	/**
	 * Confirmation dialog built on the view_zhenti layout. Cancel only closes the dialog; confirm
	 * closes it and resets the card for the current juan_id.
	 */
	protected void addDialog() {
		pointView = getLayoutInflater().inflate(R.layout.view_zhenti, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(pointView);
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						resetCard(juan_id);
					}
				});
		builder.show();
	}
	/**
	 * Sends request 2 with juan_id as a query parameter. It shows a ProgressDialog that the user
	 * cannot cancel, and the reply is handled in onResponse.
	 */
	private void resetCard(String juan_id) {
		which_response = 2;
		pd=ProgressDialog.show(this, "加载中。。。", "", true, false);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		PublicMethod.showNormalProgress(pd);
		
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"read/resetCard");
		url.append("?juan_id="+juan_id);
		Http_Request_Utils request = new Http_Request_Utils(this);
		request.executeInstantResponse(this, this, url.toString(), true,
				which_response);
		Utils.Log("resetCard的url",url.toString() + "__",PublicFinals.LOG);
	}
	
	/**
	 * Shown for status "8918". The dialog cannot be cancelled, so the user must press OK, which
	 * opens the login screen, broadcasts that the main screen should close, and finishes this
	 * screen.
	 */
	private void showOffLineDialog() { // 提示重新登录
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(Charpter_Juan_Activity.this,LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();// 发送 app主页面广播 关闭此MainActivity
				finish();
			}
		});
		builder.show();
	}
	// 发送广播，用来关闭app主页面
	private void sendBroadQuit() { 
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	@Override
	public void onClick(View v) {
		// The empty-data background and the network-error background both retry the same list
		// request.
		switch (v.getId()) {
		case R.id.ll_data_default_bg:
			// 点击刷新网络请求
			initProvinceDatas();
			
			break;
			
		case R.id.ll_data_network_error:
			// 刷新网络重新请求
			initProvinceDatas();
			
			break;
		case R.id.title_rl_left_back:
			// 标题栏左键，关闭
			finish();
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Utils.Log_i(PublicFinals.LOG, "锁屏", "suoping ");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode. Code 8 clears the grouped children and reloads
		// the list when a network is available; without one it only shows a toast and keeps the
		// current contents.
		switch (resultCode) {
		case 8:
			if(juanList_child_all !=null){
				juanList_child_all.clear();
			}
			if(NetworkState.isNetworkConnected(this)){
				Utils.Log_i(PublicFinals.LOG, "真题卷", "网络连接可用吗"+NetworkState.isNetworkConnected(this));
				initProvinceDatas();
			}else{
				Toast.makeText(this, "网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResponse(String response, int which_response) {
		// For the list load, the loading dialog is hidden before parsing. isRefresh is reset, but
		// nothing else here reads it.
		if(which_response == 1){
			PublicMethod.hideProgress(dialog_loading);
			operationSelectModuleJSON(response);
			isRefresh = false;
			
		}else if (which_response == 2){
			// If the reset reply cannot be parsed, frequency keeps its previous static value, and
			// the simulation screen still opens.
			try {
				JSONObject json = new JSONObject(response);
				JSONObject data = json.getJSONObject("data");
				if(data != null){
					frequency = data.getString("frequency");
				}	
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Intent intent = new Intent();
    		intent.putExtra("juan_id", juan_id);
			intent.putExtra("frequency", frequency);
			intent.putExtra("updateTime", update);
			intent.putExtra("type", type);
			intent.setClass(this, ZuoSimulation_Activity.class);
    		// Request code 8 starts the simulation screen; its result comes back through
    		// onActivityResult.
    		startActivityForResult(intent, 8);
		}
	}

	@Override
	public void onCancel(String cancel, int which_response) {
		
	}

	@Override
	public void onError(String error, int which_response) {
		// A failed list load hides the empty-data view and the grouped list and shows the
		// network-error view, whose click retries the load.
		if(which_response == 1){
			PublicMethod.hideProgress(dialog_loading);
			ll_Data_Default_BG.setVisibility(View.GONE);
			ll_NetWork_Error.setVisibility(View.VISIBLE);
			eplv_mokuai.setVisibility(View.GONE);
			
		}else if (which_response == 2){
			// A failed reset only closes its progress dialog, so no simulation screen opens.
			PublicMethod.hideNormalProgress(pd);
			
		}
	}

	@Override
	public void onCache(String cache, int which_response) {
		
	}

	@Override
	public void onFinish(boolean finish, int which_response) {
		// Hides the dialog that matches the request's tag, so the dialog also closes when this
		// callback is the one that arrives.
		if(which_response == 1){
			PublicMethod.hideProgress(dialog_loading);
			
		}else if (which_response == 2){

			PublicMethod.hideNormalProgress(pd);
		}
	}

	
}
