/*
 * Displays a paged list of high-frequency exam items fetched over HTTP, using
 * "newread/getPointList" when the "type" extra is "25" and "read/getKnowledgeList" otherwise.
 * onCreate reads the category ids from the "user_info" preferences, registers a "buy_juan"
 * receiver, requests the purchase status and builds the views, which load page 1. Each response is
 * parsed into cachList, moved into the static list_Frequency_Exam by setAdapter and shown through
 * a new FrequencyExamAdapter. A top pull reloads from page 1, and a bottom pull appends pages up
 * to maxpage. Tapping an item opens ZuoFrequencyExamActivity when pay_status is 1; otherwise a
 * coupon check picks the purchase dialog.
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
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.Modify_Coupon_Dialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.wheel.lmkwidget.adapters.FrequencyExamAdapter;

/**
 *
 * 高频考点Activity
 */
public class FrequencyExamActivity extends Activity implements View.OnClickListener {

	private PullToRefreshListView pullList = null;
	private ListView listFrequency = null;
	/**
	 * Static, so the loaded items belong to the class rather than to one screen: they outlive this
	 * activity, and when clearPageRoll or setAdapter empties the list, it is emptied for every
	 * holder.
	 */
	public static List<YaTi_List> list_Frequency_Exam = new ArrayList<YaTi_List>();
	private FrequencyExamAdapter listAdapter = null;
	/**
	 * Holds only the page just parsed; setAdapter copies it into list_Frequency_Exam and then
	 * empties it.
	 */
	private List<YaTi_List> cachList = new ArrayList<YaTi_List>();
	private SharePreferenceUtil spUtil;
	private ProgressDialog pd;
	private YaTi_List_Jsons gxb_list_json;
	private String title_name,type,cat_id,cat_id2,tip_b,lecture_buy,video_id,tip_c;
	/**
	 * pay_status stays 0 until a getPayStatus response with status 200 sets it, so taps before
	 * then go to the coupon check. maxpage is 0 until the first list response arrives.
	 */
	private int pay_status,maxpage;
	private TextView tvTitle,tv_KaoShiPinCi;
	private RelativeLayout rl_left_title;
	private LinearLayout ll_Data_Default_BG,ll_NetWork_Error,ll_TiShi;
	private TextView tv_Data_Default;
    private BroadcastReceiver mReceiver_BuyJuan;
	/**
	 * Page number sent by the next getDatas call; it starts at 1 for the first load, and
	 * refreshList raises it before each further request.
	 */
	int page = 1;
	private String total;
	/**
	 * True while a refresh or next-page request is pending, which makes setAdapter append instead
	 * of replace; it is reset after each successful response is parsed.
	 */
	private  boolean isRefresh=false;
	private CustomProgressDialog dialog_loading;
	/**
	 * Read only in setAdapter, where the value 5 triggers the "send_frequency_size" broadcast;
	 * this class never assigns it after its initial 0.
	 */
	private int next_question=0;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequency_exam);
        // These ids are read once here for the load check in initView, while getDatas and
        // getPayStatus read the preferences again on every request.
        spUtil = new SharePreferenceUtil(this, "user_info");
        cat_id=spUtil.getData("cat_id");
        cat_id2=spUtil.getData("cat_id2");
        tip_b=getIntent().getStringExtra("tip_b");
        tip_c=getIntent().getStringExtra("tip_c");
        type=getIntent().getStringExtra("type");
        title_name=getIntent().getStringExtra("title_name");
		// The receiver stays registered until onDestroy, so every "buy_juan" broadcast during this
		// activity's life re-queries the purchase status.
		acceptFrequencyBuyCast();
    	// getPayStatus is asynchronous and initView does not wait for it, so the list can load and
    	// be tapped before pay_status is known.
    	getPayStatus();
        initView();
        
    }
	/**
	 *接受刷新
	 */
	private void acceptFrequencyBuyCast() {
		IntentFilter intentFilter = new IntentFilter(); 
		intentFilter.addAction("buy_juan");
		
		mReceiver_BuyJuan = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			Runnable updateUiRunable = new Runnable() {
				public void run() {
				    spUtil = new SharePreferenceUtil(FrequencyExamActivity.this, "user_info");
                	getPayStatus();
				}
		    };
		    // run() is called directly, so getPayStatus starts on the thread delivering the
		    // broadcast rather than on a new thread.
		    updateUiRunable.run();
		  
		}
	  };
	FrequencyExamActivity.this.registerReceiver(mReceiver_BuyJuan, intentFilter);  //放在外面只在启动时调用一次就行了
	
   }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver_BuyJuan!= null){
			unregisterReceiver(mReceiver_BuyJuan);
		}
		
	}
	/**
	 * 获得购买状态
	 */
	private void getPayStatus() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "domodule/getPayStatus");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		// module_id carries the same type that selects the list endpoint, so purchase status is
		// checked per module.
		url.append("&module_id="+type);
		url.append("&device=" +PublicFinals.device);
		url.append("&ver=" +spUtil.getData("version"));
		url.append("&release=" +PublicFinals.release);
		url.append("&ver=" +spUtil.getData("version"));
		url.append("&device=" +PublicFinals.device);
		url.append("&release=" + PublicFinals.release);
		Utils.Log("检测案例购买状态", url.toString() + "_", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						try {
							JSONObject jobg=new JSONObject(str);
							// Only status 200 updates the purchase fields. Any other status, a
							// failed request or malformed JSON keeps the previous values, so
							// pay_status stays 0 if no success arrives.
							if(jobg.getInt("status")==200){
								// The tip_b received through the intent is replaced here by the
								// server's value, which the coupon dialog later receives.
								pay_status=jobg.getJSONObject("data").getJSONObject("pay").getInt("hasPurchased");//1代表购买，0代表未购买
								tip_b=jobg.getJSONObject("data").getJSONObject("pay").getString("tip_b");
								lecture_buy=jobg.getJSONObject("data").getJSONObject("pay").getString("tip_rec");
								video_id=jobg.getJSONObject("data").getJSONObject("pay").getString("video_pay_id");
							}else if(jobg.getInt("status")==8918){
								PublicMethod.showOffLineDialog(FrequencyExamActivity.this);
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
	 * interface接受高频错误内容结束Activity
	 */
	private void acceptFrequencyCFinish() {
		IntentFilter intentFilter = new IntentFilter(); 
		intentFilter.addAction("gaopin_finish");
		// On a "gaopin_finish" broadcast this receiver closes the screen; the Runnable runs
		// inline, so finish() happens on the broadcast's thread.
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

			System.out.println("OK");
			Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
			final Runnable nextPage = new Runnable() {
				public void run() {		
					finish();				
					}

			};
			nextPage.run();
			}
		};
		FrequencyExamActivity.this.registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	private void initView() {

		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText(title_name);
		tv_KaoShiPinCi=(TextView) findViewById(R.id.tv_kaodian_pinci);
		ll_Data_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
		ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
		ll_TiShi = (LinearLayout) findViewById(R.id.linear_tishi);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		tv_Data_Default.setText("暂无"+title_name);
		ll_Data_Default_BG.setOnClickListener(FrequencyExamActivity.this);
		ll_NetWork_Error.setOnClickListener(FrequencyExamActivity.this);
		// Type "25" hides the frequency label; the same value also picks the point-list endpoint
		// in getDatas.
		if(type.equals("25")){
			tv_KaoShiPinCi.setVisibility(View.INVISIBLE);
		} else {
			tv_KaoShiPinCi.setVisibility(View.VISIBLE);
		}
		rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_left_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FrequencyExamActivity.this.finish();
			}
		});
		//========================下拉刷新上拉加载
		pullList = (PullToRefreshListView) findViewById(R.id.listview_frequency_exam);
		// 设置监听器
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 如果到了底部自动加载数据
				if (pullList.hasPullFromTop()) {
					// A pull from the top closes the indicator and reloads from page 1 through
					// clearPageRoll; a pull from the bottom asks refreshList for the next page.
					pullList.onRefreshComplete();
					clearPageRoll();
				} else {
					refreshList();
				}
			}
		});
	    listFrequency=pullList.getRefreshableView();
	    listFrequency.setSelection(1);
	    listFrequency.setDividerHeight(2);
	    // Loading starts when at least one category id is non-empty; when both are empty, only the
	    // toast is shown and no request is made.
	    if(!cat_id.equals("") || !cat_id2.equals("") ){
        	getDatas();
        }else{
        	Toast.makeText(FrequencyExamActivity.this, "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
        }
	}
	//友盟统计
			public void onResume() {
				super.onResume();
				MobclickAgent.onResume(this);
			}
			public void onPause() {
				super.onPause();
				MobclickAgent.onPause(this);
			}
	/**
	 * 清空 重新加载
	 */
	protected void clearPageRoll() {
		// Empties both lists and notifies the adapter, so the old rows disappear before the
		// reload's response arrives.
		if (!isCacheListEmpty()) {
			cachList.clear();
		}
		list_Frequency_Exam.clear();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		// page is set to 0, not 1, because refreshList increments it before requesting, so the
		// reload asks for page 1. Page 1 is always requested, even while maxpage is still 0
		// because no response has set it yet.
		page = 0;
		refreshList();
	}
	
	/**
	 * 是cache列表为空
	 * 
	 * @return
	 */
	private boolean isCacheListEmpty() {
		return cachList == null || cachList.isEmpty();
	}
	/**
	 * 获取当前的高频考点列表
	 */
	private void getDatas(){
		
        // A new loading dialog is created for each request; it is hidden by onFailure or by the
        // status branches in operationYatiBangListJSON.
        dialog_loading = new CustomProgressDialog(this,
                "正在加载中", R.drawable.loading);
		PublicMethod.showProgress(dialog_loading);

		StringBuffer url = new StringBuffer();
		if(type.equals("25")){
			url.append(PublicFinals.WEB_IP + "newread/getPointList");//高频点和常考点
			Log.i("miyatest", "1");
		} else{
			url.append(PublicFinals.WEB_IP +"read/getKnowledgeList");//小班课高频错题
		}
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));// 公用职业
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));// 个人职业
		url.append("&page="+page);
		// Up to 100 items per page are requested, and the maxpage value in the response bounds how
		// far refreshList pages.
		url.append("&pagenum=" + 100);
		url.append("&ver=" +spUtil.getData("version"));
		url.append("&device=" +PublicFinals.device);
		url.append("&release=" +PublicFinals.release);

		Utils.Log("高频考点的url", url.toString() + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						// Turns each two-character sequence of a backslash followed by n in the
						// raw body into a real line break before parsing.
						if(str.contains("\\n")){
							str=str.replace("\\n", "\n");
						}
						operationYatiBangListJSON(str);
						// Cleared only after parsing, so setAdapter has already used the value to
						// choose between append and replace for this response.
						isRefresh=false;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the network-error layout replaces the list; tapping it
						// re-checks the purchase status and reloads page 1 through onClick.
						PublicMethod.hideProgress(dialog_loading);

						ll_Data_Default_BG.setVisibility(View.GONE);
						ll_NetWork_Error.setVisibility(View.VISIBLE);
						ll_TiShi.setVisibility(View.GONE);
						listFrequency.setVisibility(View.GONE);
					}

				});

	}
	
	/**
	 * 解析筛选后的获取列表信息
	 * 
	 * @param result
	 */
	protected void operationYatiBangListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "高频错题", result);
		
		GsonBuilder builder = new GsonBuilder();
		// This Gson reads only @Expose fields and is used for the wrapper with status and data,
		// while the plain gsong below fills every field of the list items.
		builder.excludeFieldsWithoutExposeAnnotation();

		Gson gson = builder.create();
		Gson gsong=new Gson(); 
		try {
            // Parsing into a JSONObject first makes malformed text throw JSONException, which
            // skips all the handling below.
            JSONObject object = new JSONObject(result);
            gxb_list_json = gson.fromJson(result, new TypeToken<YaTi_List_Jsons>() {
            }.getType());
        
            Utils.Log_i(PublicFinals.LOG, "执行到那儿", "1111"+gxb_list_json.toString());
            Utils.Log_i(PublicFinals.LOG, "gxb_list_json", "111111111"+gxb_list_json.getStatus());
            // Status 500 shows the empty-data layout and 8918 the offline dialog; every other
            // status is treated as data.
            if (gxb_list_json.getStatus() == 500) {
            	ll_Data_Default_BG.setVisibility(View.VISIBLE);
    			ll_NetWork_Error.setVisibility(View.GONE);
    			ll_TiShi.setVisibility(View.GONE);
    			listFrequency.setVisibility(View.GONE);
    			PublicMethod.hideProgress(dialog_loading);
            } else if (gxb_list_json.getStatus() == 8918) {
            	PublicMethod.hideProgress(dialog_loading);
            	PublicMethod.showOffLineDialog(FrequencyExamActivity.this);
            }else{
				PublicMethod.hideProgress(dialog_loading);
				ll_Data_Default_BG.setVisibility(View.GONE);
				ll_NetWork_Error.setVisibility(View.GONE);
				ll_TiShi.setVisibility(View.VISIBLE);
				listFrequency.setVisibility(View.VISIBLE);
				// With null data the list is shown unchanged, and maxpage keeps its previous
				// value.
				if(gxb_list_json.getData()!=null) {
					total = gxb_list_json.getData().getTotal();
					try {
                		 JSONObject object2 = new JSONObject(result);
						JSONObject jsonObject = object2.getJSONObject("data");
				        maxpage = jsonObject.getInt("maxpage");
						// maxpage and the list are both read from the raw "data" object. For
						// example, {"maxpage":3,"list":[...]} sets maxpage to 3 and cachList to
						// the parsed items.
						cachList=gsong.fromJson(jsonObject.getString("list"), new TypeToken<List<YaTi_List>>() {}.getType());
				        Utils.Log_i(PublicFinals.LOG, "**cachiList**", cachList.toString());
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
	 * 弹出退出框
	 */
	private void showOffLineDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("提示");
		// Not cancelable, so the only way out is the button, which opens LoginActivity, broadcasts
		// "finish_main_activity" and closes this screen.
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();// 关闭alertDialog
				Intent intent = new Intent();
				intent.setClass(FrequencyExamActivity.this,
						LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}

	/**
	 * 发送广播，杀死父activity
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change
				.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	/**
	 * 适配器
	 */
	private void setAdapter() {
		// On the first load isRefresh is false, so the new page replaces the list; during a pull
		// it is true, so the page is appended. For example, 100 rows plus a page of 40 gives 140.
		if (!isRefresh && list_Frequency_Exam != null && !list_Frequency_Exam.isEmpty()) {
			list_Frequency_Exam.clear();
		}
		if (!isCacheListEmpty()) {
			list_Frequency_Exam.addAll(cachList);
			if(next_question==5){
				Intent intent = new Intent();
				intent.setAction("send_frequency_size");
				sendBroadcast(intent);
			}
			Utils.Log_i(PublicFinals.LOG, "size", ""+list_Frequency_Exam.size());
			cachList.clear();
			// A new adapter is built over the shared list for each page. Selection 5 is then
			// overridden by showLastItemInList's selection 0, so the view ends at the top.
			listAdapter = new FrequencyExamAdapter(this,list_Frequency_Exam,type);
			listAdapter.notifyDataSetChanged();
			listFrequency.setAdapter(listAdapter);
			listFrequency.setSelection(5);
			showLastItemInList();
		}
		// Runs even when no items arrived; it only replaces the list's single item-click listener.
		setListener();
	}

	/**
	 * listview的监听
	 */
	private void setListener() {
		listFrequency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guest accounts cannot open items, whatever the purchase status.
				String role = spUtil.getData("user_role");
				if ("role_guest".equalsIgnoreCase(role)) {
					Toast.makeText(FrequencyExamActivity.this, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
				} else {
					// An out-of-range position or a null tid throws inside this try and is only
					// printed, so that tap does nothing.
					try {
						String tid=list_Frequency_Exam.get(position).getTid();
						// pay_status 1 opens the exercise screen; any other value, including 0
						// before getPayStatus answers, starts the coupon check.
						if(pay_status==1){
							if (!tid.equals("")) {
								ZuoFrequencyExamActivity.nextquestion=false;
								Intent intent = new Intent(FrequencyExamActivity.this,
										ZuoFrequencyExamActivity.class);
								intent.putExtra("top_group_from_list", list_Frequency_Exam.get(position).getTop_group());
								intent.putExtra("top_count", list_Frequency_Exam.get(position).getTop_count());
								// position indexes list_Frequency_Exam as it stands at the moment
								// of the tap.
								intent.putExtra("position", position);
								intent.putExtra("maxpage", maxpage);
								intent.putExtra("type", type);
								intent.putExtra("title_name", title_name);
								intent.putExtra("size", list_Frequency_Exam.size());
								startActivity(intent);
								
							} else {
								Utils.Toast("服务器数据异常：没有该题.",
										FrequencyExamActivity.this);
							}
						}else{
							checkCoupons();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * 请求优惠券
	 */
	protected void checkCoupons() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/getCouponStatus");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&toperror=4");
		url.append("&ver="+spUtil.getData("version"));
		url.append("&device=" +PublicFinals.device);
		url.append("&release=" +PublicFinals.release);

		Utils.Log("优惠券的url", url.toString() + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						operationCouponsJSON(str);
					}

					// Failures are ignored, so if this request fails, a tap by a non-buyer shows
					// no dialog.
					@Override
					public void onFailure(HttpException error, String msg) {
					}

				});
		
	}
	/**
	 * 解析莫一案例优惠券的json串
	 * @param str
	 */
	protected void operationCouponsJSON(String str) {
		Utils.Log_i(PublicFinals.LOG, "高频错点击", ""+str);
		try {
			JSONObject jobg=new JSONObject(str);
			// Status 500, or status 200 with id <= 0, opens the dialog with "0"; status 200 with
			// id > 0 passes "1". For example, {"id":12} gives "1" and {"id":0} gives "0".
			if(jobg.getInt("status")==500){
				Dialog dialog = new Modify_Coupon_Dialog(FrequencyExamActivity.this,tip_b,"0",tip_c,title_name,type, R.style.MyDialog);
				PublicMethod.showNormalProgress(dialog);
			} else if (jobg.getInt("status")==200){
				//=============根据id判断是否领取优惠券，大于0代表领取 小于等于0代表没领取
				int id=jobg.getJSONObject("data").getInt("id");
				if (id>0) {
					Dialog dialog = new Modify_Coupon_Dialog(FrequencyExamActivity.this,tip_b,"1",tip_c,title_name,type, R.style.MyDialog);
					PublicMethod.showNormalProgress(dialog);
				}else{
					Dialog dialog = new Modify_Coupon_Dialog(FrequencyExamActivity.this,tip_b,"0",tip_c,title_name,type, R.style.MyDialog);
					PublicMethod.showNormalProgress(dialog);
				}
			}else{
				// Any status other than 200 or 500 shows this class's own logout dialog rather
				// than PublicMethod's.
				showOffLineDialog();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 把listview滑动到第一个item
	 */
		private void showLastItemInList() {
			try {
				listFrequency.setSelection(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		/**
		 *下拉加载
		 */
		protected void refreshList() {
			try {
				// Marks the coming response as an append before the request is sent.
				isRefresh=true;
				page ++;
				pullList.onRefreshComplete();
				// The page is raised before this check. With maxpage 3 and page 3, a pull makes
				// page 4 and shows the toast without requesting; page stays 4, and isRefresh stays
				// true, until clearPageRoll resets them.
				if (page> maxpage && page > 1) {
					Toast.makeText(this, "所有内容已加载完嘞", Toast.LENGTH_SHORT).show();
				} else {
					getDatas();
				}
			} catch (Exception e) {
			}
		}
	
		/**
		 * 自定义toast
		 */
		private void Toast(String str) {
			// Centers the short toast instead of using the default bottom placement of the other
			// toasts in this class.
			Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	
		/**
		 * 点击
		 */
		@Override
		public void onClick(View v) {
			// Both the empty-data layout and the network-error layout retry the same way: they
			// re-query the purchase status and reload from page 1.
			switch(v.getId()){
			case R.id.ll_data_default_bg:
				getPayStatus();
				clearPageRoll();
				break;
			case R.id.ll_data_network_error:
				getPayStatus();
				clearPageRoll();
				break;
			}
		}
}
