/*
 * Shows a module's short-answer questions in a pull-to-refresh list, gated on whether the user has
 * bought the module. onCreate registers broadcast receivers and, when a category is stored, asks
 * the server for the purchase status; a successful reply stores pay_status and triggers getDatas,
 * which fetches one page of questions. The page is parsed and merged into the static
 * list_Frequency, and setAdapter binds that list. Paid users get pages of 1000 and can pull up for
 * later pages, while unpaid users get 20 and see a coupon dialog instead. Next-question broadcasts
 * advance the page and re-broadcast once the new page has loaded.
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
import ssyx.longlive.course.adapter.ShotAnswer_Adapter;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.Modify_Coupon_Dialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class ShortAnswer_Activity extends Activity implements View.OnClickListener{

	//数据加载等待提示框
	private CustomProgressDialog dialog_loading;

	/**
	 * Listens for "frequency_next_question"; registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mReceiver_;//广播：接收答题完毕下一题
	private BroadcastReceiver mReceiver_BuyJuan;//广播=卷子是否已经购买了
	/**
	 * Envelope of the last list response, parsed only for status, total and maxpage.
	 */
	private YaTi_List_Jsons gxb_list_json;//题目列表的集合json

	private ShotAnswer_Adapter listAdapter;
	private PullToRefreshListView pullList; // 下拉加载界面
	private ListView listFrequency;
	private TextView tvTitle;
	private RelativeLayout rl_left_title;//左上角返回的图标布局
	// 数据显示控件
	private LinearLayout ll_Data_Default_BG; //数据为空的时候，显示的背景
	private LinearLayout ll_Top_Notice;//提示布局
	private LinearLayout ll_NetWork_Error;//网络连接失败的背景
	private TextView tv_Data_Default;//加载失败、数据获取失败等
	private SharePreferenceUtil spUtil;
	/**
	 * Read from shared preferences in onCreate; if both this and cat_id2 are empty, no request is
	 * sent.
	 */
	private String cat_id; //一级职业id
	private String cat_id2; //二级职业id
	private String type; //模块id

	private String juan_id; //考试id
	private String title_name; //标题

	private BroadcastReceiver mReceiver_NextQuestion;


	/**
	 * Holds only the page just parsed, from the parse step until setAdapter copies it into
	 * list_Frequency and clears it.
	 */
	private List<YaTi_List> cachList = new ArrayList<YaTi_List>();
	/**
	 * Static, so its contents are shared by every instance of this screen and outlive it; the
	 * adapter is built over this same list.
	 */
	public static List<YaTi_List> list_Frequency = new ArrayList<YaTi_List>();

	/**
	 * One-based page sent to the server; clearPageRoll resets it to 1 and refreshList increments
	 * it.
	 */
	int page = 1;
	/**
	 * True while a next page is loading, so setAdapter appends instead of replacing and the list
	 * scrolls to the end.
	 */
	private boolean isRefresh = false; // 判断是刷新还是加载更多
    /**
     * Set to 5 by either next-question receiver and never reset, so every later non-empty load
     * broadcasts "send_short_size".
     */
    private int next_question = 0;
    private String total; //总题数
    /**
     * Stays 0 (unpaid) until getPayStatus gets a 200 reply, so taps and pull-ups show the coupon
     * dialog until then.
     */
    private int pay_status; //1为已购买，0为未购买
    private String tip_b,tip_c;
    /**
     * Defaults to 1 so that pulling up before any page is loaded reports no more data (page 1 is
     * not below 1).
     */
    private int maxpage = 1;	//最大页数默认为1
    private ProgressDialog pd;
    private String lecture_buy; //如果未购买的话，文档里面有购买提示
    private String video_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frequency);
		spUtil = new SharePreferenceUtil(this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");

		Intent intent = getIntent();
		tip_b = intent.getStringExtra("tip_b");
		tip_c = intent.getStringExtra("tip_c");
		type = intent.getStringExtra("type");
		title_name = intent.getStringExtra("title_name");
        getNextQuestion();
		acceptFrequencyCast();
        acceptFrequencyBuyCast();
		// Only when both ids are empty is the purchase check skipped; one stored id is enough to
		// load.
		if (cat_id.equals("") && cat_id2.equals("")) {
			Toast.makeText(ShortAnswer_Activity.this,
					"您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
		} else {
			// The request is asynchronous; initView below creates the views that its callbacks and
			// the list parsing later use.
			getPayStatus();

		}
		initView();
		
	}

    private void acceptFrequencyBuyCast()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_juan");
        mReceiver_BuyJuan = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // The runnable is run directly, so the work happens synchronously inside
                // onReceive.
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        // Re-creates the preference helper before re-querying, so the request is
                        // built from the values stored now; a 200 reply then reloads the list with
                        // the new pay status.
                        spUtil = new SharePreferenceUtil(ShortAnswer_Activity.this, "user_info");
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

        // Each receiver is unregistered only if it was created, because registering happens in
        // onCreate.
        if(mReceiver_!=null)
        { unregisterReceiver(mReceiver_); }
        if(mReceiver_NextQuestion!=null)
        { unregisterReceiver(mReceiver_NextQuestion);  }
        if(mReceiver_BuyJuan!=null)
        {  unregisterReceiver(mReceiver_BuyJuan);  }

	}
    /**
     * Builds a GET URL from the stored token, category ids and version plus the module type; the
     * log masks the token value with *** before printing.
     */
    private void getPayStatus() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "domodule/getPayStatus");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id="+spUtil.getData("cat_id"));
        url.append("&cat_id_2="+ spUtil.getData("cat_id2"));
        url.append("&module_id=" +this.type);
        url.append("&device=" +PublicFinals.device);
        url.append("&ver="+spUtil.getData("version"));
        url.append("&release="+PublicFinals.release);
        Utils.Log("检测案例购买状态", url.toString().replaceAll("token=[^&]*", "token=***")+"_", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {@Override
                public void onStart() {}
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        try {
                            JSONObject jobg = new JSONObject(str);
                            // Status 200 stores purchase flag and tips and then loads the list;
                            // 500 does nothing; 8918 shows the shared offline dialog.
                            if (jobg.getInt("status") == 200) {
                                pay_status=(jobg.getJSONObject("data").getJSONObject("pay").getInt("hasPurchased"));
                                // Overwrites the tip_b extra read in onCreate, so the coupon
                                // dialog uses the server's text after this.
                                tip_b = jobg.getJSONObject("data").getJSONObject("pay").getString("tip_b");
                                lecture_buy= jobg.getJSONObject("data").getJSONObject("pay").getString("tip_rec");
                                video_id=jobg.getJSONObject("data").getJSONObject("pay").getString("video_pay_id");
                                getDatas();
                            } else if(jobg.getInt("status")== 500){
                            }
                            else if(jobg.getInt("status") == 8918) {
                                PublicMethod.showOffLineDialog(ShortAnswer_Activity.this);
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

	private void getNextQuestion()
    {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("short_next_question");
        // Same handling as acceptFrequencyCast but for the "short_next_question" action.
        mReceiver_NextQuestion = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                System.out.println("OK");
                Runnable nextPage = new Runnable() {
                    @Override
                    public void run() {
                        // Flags that the load was caused by a next-question request, so setAdapter
                        // broadcasts "send_short_size" after the page arrives.
                        next_question = 5;
                        refreshList();
                    }
                };
                nextPage.run();
            }
        };
        registerReceiver(mReceiver_NextQuestion, intentFilter);
    }


	private void acceptFrequencyCFinish()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("gaopin_finish");
		// Finishes this screen when a "gaopin_finish" broadcast arrives; the receiver is kept only
		// in a local variable.
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				System.out.println("OK");		
				Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");

				Runnable nextPage = new Runnable() {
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
	private void acceptFrequencyCast()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("frequency_next_question");
		mReceiver_ = new BroadcastReceiver() {	
			@Override
			public void onReceive(final Context context, final Intent intent) {
                System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");

                Runnable nextPage = new Runnable() {
					@Override
					public void run() {
                        next_question = 5;
                        refreshList();
					}
				};
				nextPage.run();
			}
		};
		registerReceiver(mReceiver_, intentFilter);
	}

	private void initView() {
		tvTitle = (TextView)findViewById(R.id.title_normal);
		tvTitle.setText(title_name);
		rl_left_title = (RelativeLayout)findViewById(R.id.title_rl_left_back);
		rl_left_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 标题提示
		ll_Top_Notice = (LinearLayout)findViewById(R.id.linear_tishi);
		ll_Top_Notice.setVisibility(View.GONE);

		// 无数据默认背景
		ll_Data_Default_BG = (LinearLayout)findViewById(R.id.ll_data_default_bg);
		ll_NetWork_Error = (LinearLayout)findViewById(R.id.ll_data_network_error);
		tv_Data_Default = (TextView)findViewById(R.id.tv_data_default);
		tv_Data_Default.setText("暂无"+title_name);
		ll_Data_Default_BG.setOnClickListener(this);
		ll_NetWork_Error.setOnClickListener(this);
		// 下拉加载滑动控件设置
		pullList = (PullToRefreshListView) findViewById(R.id.listview_frequency);
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull from the top reloads from page 1; a pull from the bottom asks for the
				// next page.
				if (!pullList.hasPullFromTop()) {
					if(pay_status==1)
					{
						// Example: page 2 with maxpage 3 loads page 3; page 3 with maxpage 3 shows
						// "no more data".
						if(page < maxpage)
						{
							refreshList();
						}
						else
						{
							pullList.onRefreshComplete();
							Toast.makeText(ShortAnswer_Activity.this, "没有更多数据",Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
                        // Unpaid users cannot page further; the refresh spinner is stopped and the
                        // coupon check runs instead.
                        pullList.onRefreshComplete();
                        checkCoupons();
					}

				} else {
					clearPageRoll();
					pullList.onRefreshComplete();
				}
			}
		});

		listFrequency = pullList.getRefreshableView();
		// Divider height is in pixels.
		listFrequency.setDividerHeight(2);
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
	 * 清空数据后从第一页重新加载
	 */
	protected void clearPageRoll() {
		// 清空全部数据
		if (!isCacheListEmpty()) {
			cachList.clear(); // 清空临时表
		}
		// Cleared and redrawn right away so old rows vanish while the first page loads.
		list_Frequency.clear();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		isRefresh = false;
		page = 0;
		page++;
		pullList.onRefreshComplete();
		getDatas();
	}
	private boolean isCacheListEmpty() {
		return (cachList == null || cachList.isEmpty() ? true : false);
	}

	/**
	 * 请求jhcase/getTiList获取题目列表
	 */
	private void getDatas() {

		if (dialog_loading != null && dialog_loading.isShowing()) {
			dialog_loading.dismiss();
		}
		dialog_loading = new CustomProgressDialog(this,"正在加载中", R.drawable.loading);
		dialog_loading.show();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "jhcase/getTiList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+ spUtil.getData("cat_id2"));
		url.append("&page=" + page);
        // Paid users get up to 1000 questions per page, others 20.
        if(pay_status ==1)
        {
            url.append("&pagenum=1000");
        }
        else
        {
            url.append("&pagenum=20");
        }
		url.append("&module_id=" + type);
		url.append("&ver="+spUtil.getData("version"));
		url.append("&device=" +PublicFinals.device);
		url.append("&release="+PublicFinals.release);
		Utils.Log("押题榜列表的url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);

		// 获取数据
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
						String str = responseInfo.result;
						// Turns each two-character sequence of backslash and n into a real newline
						// before parsing, so question text shows line breaks.
						if(str.contains("\\n"))
						{
							str = str.replace("\\n", "\n");

						}
						operationYatiBangListJSON(str);
						// Cleared after the page has been handled, so a later load without
						// refreshList replaces the list again.
						isRefresh = false;
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure only the error background shows; tapping it retries
						// through onClick.
						dialog_loading.dismiss();
						ll_Data_Default_BG.setVisibility(View.GONE);
						ll_NetWork_Error.setVisibility(View.VISIBLE);
						ll_Top_Notice.setVisibility(View.GONE);
						listFrequency.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Parses the envelope with an expose-only Gson, then re-reads the raw JSON with org.json to
	 * get juan_id and the list string, which a plain Gson turns into YaTi_List items.
	 */
	protected void operationYatiBangListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "高频错题", result);
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		Gson gsong = new Gson();
		gxb_list_json = gson.fromJson(result,
				new TypeToken<YaTi_List_Jsons>() {}.getType());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", gxb_list_json.toString());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", "111111111");

		Utils.Log_i(PublicFinals.LOG, "gxb_list_json", "111111111"
				+ gxb_list_json.getStatus());
		// 500 means no data and shows the empty background; 8918 shows the offline dialog;
		// otherwise data is used if present.
		if (gxb_list_json.getStatus() == 500) {
			//屏幕显示状态
			ll_Data_Default_BG.setVisibility(View.VISIBLE);
			ll_NetWork_Error.setVisibility(View.GONE);
			ll_Top_Notice.setVisibility(View.GONE);
			listFrequency.setVisibility(View.GONE);
            dialog_loading.dismiss();
		} else 	if (gxb_list_json.getStatus() == 8918) {
            dialog_loading.dismiss();
            PublicMethod.showOffLineDialog(ShortAnswer_Activity.this);
		} else if(gxb_list_json.getData() != null){// 数据不为空
			total=(gxb_list_json.getData().getTotal());
            // Used by the pull-up handler to decide whether another page exists.
            maxpage = gxb_list_json.getData().getMaxpage();
			try {
				ll_Data_Default_BG.setVisibility(View.GONE);
				ll_NetWork_Error.setVisibility(View.GONE);
				listFrequency.setVisibility(View.VISIBLE);
				JSONObject jobg = new JSONObject(result);
				JSONObject js = jobg.getJSONObject("data");
                juan_id = js.getString("juan_id");
				cachList = gsong.fromJson(js.getString("list"),new TypeToken<List<YaTi_List>>() { }.getType());
				Utils.Log_i(PublicFinals.LOG, "**cachiList**", "" + cachList.toString());
				setAdapter();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs on every path, including a null data block or a JSON error.
		dialog_loading.dismiss();
	}
	/**
	 * Non-cancelable notice; confirming opens the login screen, broadcasts a quit to other screens
	 * and closes this one.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ShortAnswer_Activity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(ShortAnswer_Activity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}

	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}
	private void setAdapter() {
		// A full reload empties the shared list first; a next-page load keeps it and appends.
		if (!isRefresh){
			if(list_Frequency!=null&&!list_Frequency.isEmpty()){
				list_Frequency.clear();
			}
		}
		if(!isCacheListEmpty()){
			list_Frequency.addAll(cachList);
            // Sent only after the new page has been merged, so receivers see the grown list size.
            if(next_question == 5)
            {
                Intent intent = new Intent();
                intent.setAction("send_short_size");
                sendBroadcast(intent);
            }
			Utils.Log_i(PublicFinals.LOG, "size", "" + list_Frequency.size());
			// Cleared after the copy, so the items stay in list_Frequency.
			cachList.clear();
			// A new adapter is built on every load, given the current page.
			listAdapter = new ShotAnswer_Adapter(ShortAnswer_Activity.this, list_Frequency,page);
			listAdapter.notifyDataSetChanged();
			listFrequency.setAdapter(listAdapter);
			showLastItemInList();
			dialog_loading.dismiss();
		}
		// Runs even when the page was empty, so taps on rows already shown still work.
		setListener();
	}

	private void setListener() {
		listFrequency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String role = spUtil.getData("user_role");
				// Guest accounts may not open questions; the role comparison ignores case.
				if("role_guest".equalsIgnoreCase(role))
				{
					Toast.makeText(ShortAnswer_Activity.this, "请切换到账号登录查看",Toast.LENGTH_SHORT).show();
				}
				else
				{
					try {
						String tid = list_Frequency.get(position).getTid();
                        // Paid users open the answer screen at the tapped row with the list size,
                        // total and exam id; unpaid users get the coupon check.
                        if(pay_status == 1)
                        {
                            if (!tid.equals("")) {
                                Intent intent = new Intent(ShortAnswer_Activity.this, ZuoShortAnswer_Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", position);
                                bundle.putInt("size", list_Frequency.size());
                                bundle.putString("total", total);//总题目数
                                bundle.putString("type", type);
                                bundle.putString("witchTitle",title_name);
                                bundle.putString("juan_id", juan_id);
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                            } else {
                                Utils.Toast("服务器数据异常：该题为空.", ShortAnswer_Activity.this);
                            }
                        }
                        else
                        {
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
     * Asks the server for the user's coupon status; the reply decides which coupon dialog variant
     * to show.
     */
    protected void checkCoupons()
    {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/getCouponStatus");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&toperror=2");
        Utils.Log("小记录的url", url.toString().replaceAll("token=[^&]*", "token=***")+"__", PublicFinals.LOG);
        // 获取数据
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {@Override
                    public void onStart() {
                    }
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
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });

    }

    protected void operationCouponsJSON(String str) {
        Utils.Log_i(PublicFinals.LOG, "高频错点击", str+"");
        try {
            JSONObject jobg = new JSONObject(str);
            // Status 500 or a coupon id of 0 or below passes "0"; a 200 with id above 0 passes
            // "1"; any other status shows the offline dialog. Example: id 3 gives "1", id 0 gives
            // "0".
            if(jobg.getInt("status") == 500)
            {
                Dialog dialog = new Modify_Coupon_Dialog(this,tip_b,"0",tip_c,title_name,type, R.style.MyDialog);
                PublicMethod.showNormalProgress(dialog);
            }
            else if(jobg.getInt("status")==200)
            {
                int id = (jobg.getJSONObject("data").getInt("id"));
                if(id>0)//id大于0的时候，优惠券才是有效的  否则都无效
                {
                    Dialog dialog = new Modify_Coupon_Dialog(this,tip_b,"1",tip_c,title_name,type, R.style.MyDialog);
                    PublicMethod.showNormalProgress(dialog);

                }
                else
                {
                    Dialog dialog = new Modify_Coupon_Dialog(this,tip_b,"0",tip_c,title_name,type, R.style.MyDialog);
                    PublicMethod.showNormalProgress(dialog);

                }
            }
            else
            {
                showOffLineDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void showLastItemInList() {
		try {
			// After appending a page the selection jumps to the end of the list; a full reload
			// selects near the top instead.
			if (isRefresh) {
				listFrequency.setSelection(list_Frequency.size());

			} else {
				listFrequency.setSelection(listFrequency.getTop());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: page 1 becomes 2 and getDatas appends that page because isRefresh is now true; any
	 * exception is swallowed.
	 */
	protected void refreshList() {
		try {
			isRefresh = true;
			page++;
			pullList.onRefreshComplete();
			getDatas();
		} catch (Exception e) {
		}

	}

	private void Toast(String str) {
		Toast toast = Toast.makeText(ShortAnswer_Activity.this, str,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Both retry backgrounds re-check the purchase and reload page 1; a 200 purchase reply starts
	 * a second list load, whose loading dialog replaces the first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_data_default_bg://数据默认

			// 清空全部数据
			getPayStatus();
			clearPageRoll();
			break;
		case R.id.ll_data_network_error://网络错误

			// 清空全部数据
			getPayStatus();
			clearPageRoll();
			break;
		default:
			break;
		}
		
	}
	
}
