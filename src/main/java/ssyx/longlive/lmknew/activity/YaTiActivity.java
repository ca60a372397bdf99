/*
 * Shows a searchable, paged list of items fetched over HTTP for the stored category ids and the
 * typed keyword. A search tap checks the network and the category ids, then clearPageRoll empties
 * the lists and resets the page, and refreshList advances the page and sends the GET request. The
 * response is parsed, its rows are appended to the static list_cache, and a new adapter is bound.
 * Pulling from the top reloads from page 1, while pulling from the bottom or receiving a
 * "yati_search" broadcast fetches the next page. Tapping a row opens Zuo_YaTi_SearchActivity with
 * the position, list size, page and total.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.Zuo_YaTi_SearchActivity;
import ssyx.longlive.course.adapter.YaTi_List_Adapter;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Datas;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class YaTiActivity extends Activity {
	/**
	 * Page last requested. refreshList increments it before each request, so with this starting
	 * value of 1 a bottom pull before any search asks for page 2.
	 */
	int page = 1;
	private EditText etSearch;
	private SharePreferenceUtil spUtil;
	/**
	 * Static, so the accumulated rows are shared by every instance of this activity and outlive
	 * it; the adapter is built directly on this list.
	 */
	public  static List<YaTi_List> list_cache = new ArrayList<>();
	private PullToRefreshListView pullList;
	private ListView listTopTeacher;
	private Dialog dialog;
	private YaTi_List_Jsons gxb_list_json;
	private YaTi_List_Adapter listAdapter;
	/**
	 * Set by refreshList before a request and reset only after the response has been parsed, so
	 * setAdapter sees it set while a page is being appended.
	 */
	private boolean isRefresh = false;
	private TextView tvTitle;
	private String title = "";
	private float y;
	private TextView btnSearch;
	private String search;
	private BroadcastReceiver mItemViewListClickReceiver; 
	/**
	 * Rows parsed from the latest response; they are emptied once copied into list_cache.
	 */
	private List<YaTi_List> cachList;
	private String total;
	/**
	 * Set to 5 once a "yati_search" broadcast loads a page; it then makes setAdapter send
	 * "send_size_search", and it is passed on to the opened activity.
	 */
	private int next_question = 0;
	private String cat_id;
	private String cat_id2;
	YaTi_List_Datas initlistdata = new YaTi_List_Datas(); //初始化数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_search);
		spUtil = new SharePreferenceUtil(this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		getNextQuestion();  //注册"yati_search"广播，收到后加载下一页
		initView();
	}

	private void getNextQuestion() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("yati_search");
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG,"yaaaaaaaaaaaaaaaaaaaaaaaa押题榜", "执行了吗");

				Runnable nextPage = new Runnable() {
					@Override
					public void run() {
						// Marks this load as broadcast-driven, so setAdapter announces the new
						// size after appending.
						next_question = 5;
						refreshList();
					}
				};
				nextPage.run();
			}
		};
		this.registerReceiver(mItemViewListClickReceiver, intentFilter);

	}

	//初始化组件
	private void initView(){
		btnSearch = (TextView) findViewById(R.id.btn_search_teacher);
		// etSearch is assigned a few lines below; this works because the listener reads the field
		// only when tapped, after initView has returned.
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search = etSearch.getText().toString();
				Utils.Log_i(PublicFinals.LOG,"搜索关键字", search);
				getData();
			}
		});
		etSearch = (EditText) findViewById(R.id.et_search_topteacher);
		pullList = (PullToRefreshListView) findViewById(R.id.listView_search_teacher);
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (NetworkState.isNetworkConnected(YaTiActivity.this)){
					// hasPullFromTop false means the gesture was at the bottom, so the next page
					// is appended; a top pull discards all rows and starts over at page 1.
					if (!pullList.hasPullFromTop()) {
						refreshList();//刷新列表
					} else {
						pullList.onRefreshComplete();
						clearPageRoll();//刷新列表
					}
				} else {
					Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接",
							YaTiActivity.this);
				}
			}
		});
		listTopTeacher = pullList.getRefreshableView();
		listTopTeacher.setDivider(new ColorDrawable(getResources().getColor(cn.udesk.R.color.line)));
		listTopTeacher.setDividerHeight(1);
	}

	private void getData(){
		if (NetworkState.isNetworkConnected(YaTiActivity.this)){
			// The search is refused only when both category ids are empty; one non-empty id is
			// enough.
			if(cat_id.equals("") && cat_id2.equals("")){
				Toast.makeText(YaTiActivity.this,"您没有选择职业，暂时无法做题。",Toast.LENGTH_LONG).show();
			}else{
				clearPageRoll();
			}
		} else {
			Toast.makeText(YaTiActivity.this,"获取列表失败：没有连接互联网，请连接WIFI或打开数据连接",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 执行下拉刷新时的事件。
	 */
	protected void clearPageRoll() {
		if (cachList != null)
			cachList.clear();
		if (list_cache != null)
			list_cache.clear();
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
		// Set to 0 because refreshList increments before requesting, so the reload asks for page
		// 1.
		page = 0;
		refreshList();//刷新列表
	}

	/**
	 * 获取网络请求返回的押题榜数据。
	 */
	private void getWEB_GongXianBangList() {
		// The keyword is reread from the field, so a bottom pull uses the text typed now, not the
		// text of the last search.
		search = etSearch.getText().toString();
		Utils.Log_i(PublicFinals.LOG,"搜索关键字", search);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"bang/yatibang");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		url.append("&page="+page);
		try {
			// URLEncoder turns spaces into "+" and non-ASCII text into UTF-8 percent escapes, e.g.
			// "a b" becomes "a+b". If UTF-8 were unsupported, the raw text is appended instead.
			url.append("&title=" + URLEncoder.encode(search, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			url.append("&title=" + search);
		}
		Utils.Log("押题榜列表的url", url.toString()+"__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Utils.Log("onLoading",total+"_",PublicFinals.LOG);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						// 操作數據
						operationYatiBangListJSON(str);
						isRefresh = false;
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// There is no retry. The page number was already incremented, so the next
						// bottom pull asks for the page after the failed one.
						Toast.makeText(YaTiActivity.this,"网络异常：请检查您的网络设置",Toast.LENGTH_LONG).show();
					}
				});
	}
	/*****************************************************************************/
	//添加统计日志
	@Override
	public void onResume() {
		super.onResume();
		//友盟统计SDK
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟统计SDK
		MobclickAgent.onPause(this);
	}
	/*****************************************************************************/

	/**
	 * 操作榜單列表分析。
	 */
	private void operationYatiBangListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG,"榜单搜索", result);
		GsonBuilder builder = new GsonBuilder();
		// This Expose-filtered Gson reads the envelope (status, message, total). The row list is
		// parsed separately below with an unfiltered Gson, so row fields without @Expose are still
		// filled.
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		Gson gson2 = new Gson();
		gxb_list_json = gson.fromJson(result,new TypeToken<YaTi_List_Jsons>() {
		}.getType());
		Utils.Log_i(PublicFinals.LOG,"执行到那儿", gxb_list_json.toString());
		Utils.Log_i(PublicFinals.LOG, "执行到获取真题数据", "111111111");
		// Status 500 shows the server message and 8918 shows the shared offline dialog; in both
		// cases the list is left untouched.
		if (gxb_list_json.getStatus() == 500) {
			Toast.makeText(YaTiActivity.this,gxb_list_json.getMessage(),
					Toast.LENGTH_SHORT).show();
		} else if (gxb_list_json.getStatus() == 8918) {
			PublicMethod.showOffLineDialog(YaTiActivity.this);
		} else {
			if (gxb_list_json.getData() != null) {
				// 数据总数
				total = gxb_list_json.getData().getTotal();
				try {
					JSONObject data = new JSONObject(result);
					JSONObject listData = data.getJSONObject("data");
					// The "list" array is cut out of the raw JSON with org.json and deserialised
					// on its own. A missing or malformed "list" throws JSONException, which is
					// printed, and the adapter is not rebuilt.
					cachList = gson2.fromJson(listData.getString("list").toString(),new TypeToken<List<YaTi_List>>() {}.getType());
					Utils.Log_i(PublicFinals.LOG, "**cachiList**", cachList.toString());
					// 设置适配器
					setAdapter();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 显示离线的对话框。
	 */
	private void showOffLineDialog() {
		// The dialog cannot be dismissed with the back key. Its only button opens LoginActivity,
		// broadcasts "finish_main_activity" and closes this screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(YaTiActivity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// 调到登录界面
						Intent intent = new Intent();
						intent.setClass(YaTiActivity.this, LoginActivity.class);
						startActivity(intent);
						sendBroadQuit();
						finish();
					}
				});
		builder.show();
	}

	/**
	 * 发送广播退出。
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	/**
	 * 设置押题列表适配器。
	 */
	private void setAdapter() {
		// 用来进行缓存对象的清除.
		if (!isRefresh && list_cache != null && !list_cache.isEmpty()) {
			list_cache.clear();
		}
		// 当数据集合不为空的时候执行对适配器的创建和绑定
		if (!isCacheListEmpty()) {
			list_cache.addAll(cachList);
			Utils.Log_i(PublicFinals.LOG, "size", list_cache.size()+"");
			// For example, after a broadcast-driven load adds 10 rows to 20, "send_size_search"
			// goes out once list_cache holds 30.
			if(next_question == 5){
				Intent intent = new Intent();
				intent.setAction("send_size_search");
				sendBroadcast(intent);
			}
			cachList.clear();
			// A new adapter is created for every page and receives the current page number, rather
			// than the old adapter being notified.
			listAdapter = new YaTi_List_Adapter(YaTiActivity.this, list_cache,page);
			listAdapter.notifyDataSetChanged();
			listTopTeacher.setAdapter(listAdapter);
			// 展示ListView中的最后一个Item
			showLastItemInList();
		}
		// The click listener is re-registered on each call, replacing the previous one, even when
		// the response held no rows.
		setListener();
	}

	private void showLastItemInList() {
		try {
			// getBottom() is passed as the position to select; any exception here is printed and
			// ignored.
			listTopTeacher.setSelection(listTopTeacher.getBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断缓存的榜单是否为空。
	 * 
	 * @return true 为空，false不为空
	 */
	private boolean isCacheListEmpty() {
		return cachList == null || cachList.isEmpty();
	}

	/**
	 * 设置事件。
	 */
	private void setListener() {
		listTopTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(YaTiActivity.this,Zuo_YaTi_SearchActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes list_cache, which holds every page loaded so far, not only
				// the last one.
				bundle.putInt("position", position);//当前点击的题目位置
				bundle.putInt("size", list_cache.size());
				bundle.putString("witchTitle","押题搜索");
				bundle.putString("page", page+"");
				bundle.putString("total",total);
				bundle.putInt("next_question", next_question);
				intent.putExtra("bundle", bundle);
				intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME,UserRoleService.FUNCTION_YATIBANG);//做题时的判定
				Utils.Log_i(PublicFinals.LOG, "next_question", next_question+"");
				startActivity(intent);
			}
		});
	}

	/**
	 * 刷新列表
	 */
	protected void refreshList() {
		// Any exception, including one from building the request, is swallowed without a log.
		try {
			isRefresh = true;  //标记需要刷新
			// The page is incremented before the request, so it names the page just asked for even
			// if that request fails.
			page = page + 1;   //页码加一
			pullList.onRefreshComplete();  //停止当前的刷新，准备下一次刷新
			getWEB_GongXianBangList();     //获取需要刷新的内容
		} catch (Exception e) {
		}
	}
}
