/*
 * Runs a timed contest screen: it first fetches the contest's must-read data, shows a pre-start
 * panel with a countdown driven by a background service, and then fetches the question list into
 * the static listQuickly. When the contest status is "2", tapping the status button hides the
 * panel, starts a second timer service and builds a ViewPager whose pages are fragments created by
 * CacheTopicAdapter, one per question. Two broadcast receivers move to the next question or close
 * the screen. The answer-card grid, the back key and dragging past the last page lead into
 * submitJuan, which asks for confirmation before postExam sends the paper. The end_time flag is
 * shared by the timer handler, dialogs and receivers, and decides whether submission happens
 * automatically and whether cancel buttons are shown.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.XuanZe_GridViewAdapter;
import ssyx.longlive.course.countdown.Register_Compe_MoveUp;
import ssyx.longlive.course.countdown.Register_Compe_MoveUp_Service;
import ssyx.longlive.course.countdown.Register_Competition_Timer;
import ssyx.longlive.course.countdown.Register_Competition_Timer_Service;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoZhenTi_Cache_Fragment;
import ssyx.longlive.course.models.Competition_MoveUp_Modle;
import ssyx.longlive.course.models.Competition_Ti_Contest;
import ssyx.longlive.course.models.DaTiKa_Num;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

@SuppressLint("NewApi")
public class Zuo_Competition_Activity extends Activity implements View.OnClickListener {
	/**
	 * Page count returned by CacheTopicAdapter.getCount; doZhenTi and operationJSON set it from
	 * listQuickly.size(), so it is 0 until the question list has been parsed.
	 */
	int NUM_ITEMS ; //  页数

	private String cat_id;
	private String cat_id2;
	private String group_id;
	private String juan_id;

	CacheTopicAdapter mAdapter;
	ViewPager mPager;
	/**
	 * Scratch copy of the pager's current index, used by the next, previous and broadcast
	 * navigation paths.
	 */
	int page = 0; // 当前页数

	int position = 1; // 选择题目为第几题，默认为1
	private String ti_total; //题目总数
	private ProgressDialog pd; //玩命加载中

	private LinearLayout ll_ZhenTi_Bottom; // 底部布局
	private LinearLayout ll_ZhenTi_Datika;
	private LinearLayout ll_ZhenTi_BaoGao;
	private TextView tv_BaoGao; // 完成按钮，交卷
	private Button btn_title_normal_right_add;

	// 题目
	private String witchTitle = "每日任务";

	private LinearLayout llToast;

	// 题目 缓存试题列表
	private List<YaTi_List> zhenTiCache = new ArrayList<YaTi_List>();

	private SharePreferenceUtil spUtil; //SharePreferences工具类
	/**
	 * Set to true when the contest timer ends or when the user drags on the last page.
	 */
	private boolean keyback = false;

	private YaTi_List_Jsons zhenti_list_json;//压题的json
	private Competition_Ti_Contest data_Contest; //试题中的比赛
	/**
	 * Public static, so it is shared by every instance of this activity and visible to other
	 * classes. operationJSON replaces it whole each time questions are parsed, and the pager size
	 * and edge checks are derived from it.
	 */
	public static List<YaTi_List> listQuickly = new ArrayList<YaTi_List>(); //传递页面的list

	private TextView tvTitle; //标题

	/**
	 * Index of the most recently selected page, which the scroll-state handler compares against 0
	 * and the last index to detect the edges.
	 */
	private int error_number = 1;

	private YaTi_List_Jsons datika_list_json; //答题卡的json
	private List<DaTiKa_Num> list_cache_num; //答题卡缓存列表
	private GridView gvZhenTi;
	private ScrollView svZhenTi;

	/**
	 * Starts true and is not changed here. While it is true, initView hides the title time view
	 * and doZhenTi opens on the first page unless it is returning from the answer card.
	 */
	private boolean report = true;

	private TextView tv_Title_Time; //title的剩余时间
	private Context mcontext;

	private boolean datika_Back = false; //从答题卡跳转回题目
	/**
	 * Zero-based pager index to reopen after a choice on the answer card or a result returned from
	 * another screen.
	 */
	private int datika_Number; //答题卡选中的题号

	private boolean key_Back = false;

	/**
	 * Set true by the timer's END_RUNNING message, by onDestroy, by the quit broadcast and by
	 * every path that stops the contest timer; only createDB sets it back to false.
	 */
	private boolean end_time = false; //比赛时间是否已结束
	private PopupWindow mPopWin;
	private View sortPopView;
	private View pointView;
	
	/**
	 * Together with scroll_first, re-armed once scrolling settles away from an edge, so the "last
	 * question" toast is shown once per arrival rather than on every drag.
	 */
	private boolean scroll_first = true;
	private boolean scroll_last = true;
	/**
	 * Pager index captured each time scrolling settles; it is read only for logging in
	 * onPageScrolled.
	 */
	private int forbid;
	/**
	 * Guards initViewData so that a second pre-start countdown service is not started when
	 * getZhenTiData runs again; the countdown's END_RUNNING handler clears it.
	 */
	private boolean start_moveup; //提前报名倒计时是否已启动
	
	/**
	 * Set once operationJSON accepts a response whose status is neither "500" nor "8918".
	 */
	private boolean get_ti; //是否已获取试题
	
	/**
	 * Tip text from the submit response's data.tip, shown in the success dialogs after submission.
	 */
	private String submit_Tip;

	private Dialog dialog_must;
	/**
	 * Non-null once createDB has started the contest timer service; the exit paths use this to
	 * decide whether to cancel the timer and stop the service.
	 */
	private Intent ti_Intent;//比赛计时器的Intent
	
	private RelativeLayout rl_MoveUp;//提前报名布局
	private TextView tv_MoveUp_Attention;//提前报名注意事项
	private TextView tv_MoveUp_Time;//提前报名倒计时
	private TextView tv_MoveUp_Status;//提前报名状态
	private ImageView img_MoveUp;//提前报名图片
	private Competition_MoveUp_Modle compe_MoveUp; //提前报名接口数据
	private TextView tv_MoveUp_Tip;//提前报名剩余提示
	private Intent moveup_Intent;// 提前报名Intent
	/**
	 * Set true only when the user enters the questions from the status button; the back handling
	 * branches on it to choose between leaving and submitting.
	 */
	private boolean moveup_Or_Ti; //true表示是题目页，false表示是提前报名页面
	
	private Dialog dialog_submit;//交卷dialog

	private LinearLayout ll_Toast_Share;//分享布局
	private LinearLayout ll_Toast_Theme;//分享主题布局
	private LinearLayout ll_Toast_Correct; //纠错分享布局
	
	/**
	 * Fallback start page for doZhenTi when report is false.
	 */
	private int do_Number = 0;
	
	private long do_Time;
	
	private long startTime;
	private Handler stepTimeHandler;

	private ProgressDialog pd_Card;
	
	public static String BUNDLE_KEY_TID = "tid";
	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	private boolean toast_Share;//true表示可以分享，false表示不能分享
	private Runnable mTicker;
	
	/**
	 * Reads cat_id, cat_id_2 and group_id from the launching intent; every request below sends
	 * these. spUtil must exist before initView, because initView immediately calls getZhenTiData,
	 * which reads the token from it. Any exception during setup is only printed, so a failure can
	 * leave the screen partly wired.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spUtil = new SharePreferenceUtil(Zuo_Competition_Activity.this,
				"user_info");
		Intent intent = getIntent();
		// 取得参数信息
		cat_id = intent.getStringExtra("cat_id");
		cat_id2 = intent.getStringExtra("cat_id_2");
		group_id = intent.getStringExtra("group_id");
		
		try {
			setContentView(R.layout.fragment_pager);
			initView();
			getNextQuestion();
			acceptQuitBroadcast();
			findViewById(R.id.title_back_btn).setOnClickListener(this);
			findViewById(R.id.title_rl_left_back).setOnClickListener(this);
			findViewById(R.id.goto_first).setOnClickListener(this);
			findViewById(R.id.goto_last).setOnClickListener(this);
			Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receiver registered by acceptQuitBroadcast and unregistered in onDestroy when non-null.
	 */
	BroadcastReceiver mItemViewListClickReceiver;
	/**
	 * Listens for "finish_main_activity"; on receipt it stops the contest timer if one was
	 * started, marks the time as over and finishes. The Runnable is called directly rather than
	 * posted, so the work runs inside onReceive.
	 */
	private void acceptQuitBroadcast() { //关闭自己
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_activity");
		mItemViewListClickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");
				Runnable nextPage = new Runnable() {
					public void run() {
						if (ti_Intent != null) {
							Register_Competition_Timer_Service.compe_Zuo_Compe
									.cancel();
							stopService(ti_Intent);
							end_time = true;
						}
						Zuo_Competition_Activity.this
								.finish();

					}
				};
				nextPage.run();
			}
		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	/**
	 * Builds a new adapter on every call, including after an answer-card choice, so the question
	 * fragments are recreated from listQuickly. The start page is the card choice if there is one,
	 * otherwise page 0 while report is true, otherwise do_Number.
	 */
	private void doZhenTi() {
		NUM_ITEMS = listQuickly.size();
		mAdapter = new CacheTopicAdapter(getFragmentManager(),st_info);
		llToast = (LinearLayout) findViewById(R.id.in_toast);
		mPager.setAdapter(mAdapter);
		if (datika_Back) {
			mPager.setCurrentItem(datika_Number);
		}else if (report) {
			mPager.setCurrentItem(0);
		}else {
			mPager.setCurrentItem(do_Number);
		}
		// The listener is removed before it is added so that repeated calls do not register it
		// twice and fire each callback more than once.
		mPager.removeOnPageChangeListener(selectPageListener);
		mPager.addOnPageChangeListener(selectPageListener);
	}
	
	/**
	 * Registers the "competition_next_question" receiver. It advances one page, and when already
	 * on the last page it opens the submit dialog while time remains. For example, with 10
	 * questions at index 9, the check 9 + 1 < 10 fails, so submitJuan runs.
	 */
	private void getNextQuestion() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("competition_next_question");
		categoryChangeListener = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Runnable nextPage = new Runnable() {
					public void run() {
						page = mPager.getCurrentItem();
						if (page + 1 < mPager.getAdapter().getCount()) {
							mPager.setCurrentItem(page + 1);
						} else {
							if (end_time == false) {
								submitJuan();
							}
						}
					}
				};
				nextPage.run();
			}

		};
		registerReceiver(categoryChangeListener, intentFilter);
	}

	/**
	 * Releases both receivers, stops both countdown services and cancels their static timers. It
	 * then marks time as over and sets result code 20, the same code used on every exit path.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (categoryChangeListener != null) {
			unregisterReceiver(categoryChangeListener);
		}

		if (mItemViewListClickReceiver != null) {
			unregisterReceiver(mItemViewListClickReceiver);
		}

		
		if (ti_Intent != null) {
			 stopService(ti_Intent);
			 Register_Competition_Timer_Service.compe_Zuo_Compe.cancel();
		}
		
		if (moveup_Intent != null) {
			 stopService(moveup_Intent);
			 Register_Compe_MoveUp_Service.compe_Zuo_Compe.cancel();
		}
		
		end_time = true;
		setResult(20);
		
	}

	/**
	 * Receiver created in getNextQuestion and unregistered in onDestroy.
	 */
	BroadcastReceiver categoryChangeListener;
	/**
	 * Does nothing until compe_MoveUp has loaded. It reuses the password-dialog layout with the
	 * password field hidden. When time is over, the text says the paper was submitted
	 * automatically and the cancel button is hidden, so the only option is to confirm. Confirm
	 * leads to showResult.
	 */
	private void submitJuan() {
		Log.i("执行交卷", "-----"+compe_MoveUp);
		if (compe_MoveUp != null) {
			Log.i("执行交卷", "+++++"+compe_MoveUp);

			String notice ;
			if (end_time == true) {
				notice = "交卷时间已到，系统已为您自动交卷";
			}else {
				notice = "确定要交卷并查看报告么？";
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(Zuo_Competition_Activity.this);
			View view = View.inflate(Zuo_Competition_Activity.this, R.layout.compe_password_dialog, null);
			builder.setView(view);
			builder.setCancelable(false);
			TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_compe_dialog_title);
			if (end_time) {
				tv_dialog_title.setText("交卷时间到");
			}else {
				tv_dialog_title.setText("交卷");
			}
			TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_compe_dialog_content);
			tv_dialog_content.setText(notice);
			tv_dialog_content.setVisibility(View.VISIBLE);
			
			EditText et_dialog_password = (EditText) view.findViewById(R.id.et_compe_dialog_password);
			et_dialog_password.setVisibility(View.GONE);
			
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			if (end_time == true) {
				btn_cancel.setVisibility(View.GONE);
			}else {
				btn_cancel.setVisibility(View.VISIBLE);
				btn_cancel.setText("我再看看");
			}
			
			Button btn_comfirm = (Button) view.findViewById(R.id.btn_comfirm);
			// The dialog is stored in the shared dialog_submit field, so the cancel handler
			// dismisses whichever submit dialog was created last.
			dialog_submit = builder.create();
			dialog_submit.setCancelable(false);
			dialog_submit.show();
			
			btn_comfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showResult();
				}
			});
			
			btn_cancel.setOnClickListener(new View.OnClickListener() { //交卷对话框的取消按钮
				@Override
				public void onClick(View v) {
					dialog_submit.dismiss();
				}
			});

		}
	}
	
	/**
	 * When time has run out, the paper has already been posted by the timer path, so this shows
	 * the stored submit_Tip and finishes with result 20 on confirm. Otherwise it sends the paper
	 * through postExam.
	 */
	private void showResult() { //显示结果
		if (end_time) { //如果交卷时间已到
			AlertDialog.Builder builder = new AlertDialog.Builder(Zuo_Competition_Activity.this);
			View view = View.inflate(Zuo_Competition_Activity.this, R.layout.compe_password_dialog, null);
			builder.setView(view);
			builder.setCancelable(false);
			TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_compe_dialog_title);
			tv_dialog_title.setText("交卷成功");
			TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_compe_dialog_content);
			tv_dialog_content.setText(""+submit_Tip);
			
			EditText et_dialog_password = (EditText) view.findViewById(R.id.et_compe_dialog_password);
			et_dialog_password.setVisibility(View.GONE);
			
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_cancel.setVisibility(View.GONE);
			
			Button btn_comfirm = (Button) view.findViewById(R.id.btn_comfirm);
			dialog_submit = builder.create();
			dialog_submit.setCancelable(false);
			dialog_submit.show();
			
			
			btn_comfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_submit.dismiss();
					if (ti_Intent != null) {
						Register_Competition_Timer_Service.compe_Zuo_Compe
								.cancel();
						stopService(ti_Intent);
						end_time = true;
					}
					setResult(20);
					Zuo_Competition_Activity.this.finish();
				}
			});
		}else { //交卷没有超时
			postExam();
		}
	}

	/**
	 * Looks up and wires the title, answer-card, bottom-bar and pre-start views. It ends with
	 * getZhenTiData, which must come last because the response handler writes into these views.
	 */
	private void initView() { //初始化控件
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("竞赛赛场");
		gvZhenTi = (GridView) findViewById(R.id.gv_zhenti_datika);
		svZhenTi = (ScrollView) findViewById(R.id.sv_zhenti_datika);
		tv_Title_Time = (TextView) findViewById(R.id.title_normal_right);
		btn_title_normal_right_add = (Button)findViewById(R.id.btn_title_normal_right_add);
		btn_title_normal_right_add.setVisibility(View.GONE);
		btn_title_normal_right_add.setOnClickListener(this);
		if (report) {
			tv_Title_Time.setVisibility(View.GONE);
		}else {
			tv_Title_Time.setVisibility(View.VISIBLE);
		}
		
		ll_ZhenTi_Bottom = (LinearLayout) findViewById(R.id.ll_zhenti_bottom);
		ll_ZhenTi_Datika = (LinearLayout) findViewById(R.id.ll_zhenti_datika);
		ll_ZhenTi_Datika.setOnClickListener(this);
		ll_ZhenTi_BaoGao = (LinearLayout) findViewById(R.id.ll_zhenti_baogao);
		ll_ZhenTi_BaoGao.setOnClickListener(this);
		tv_BaoGao = (TextView) findViewById(R.id.tv_zuoti_baogao);
		tv_BaoGao.setText("交卷");
		
		rl_MoveUp = (RelativeLayout) findViewById(R.id.rl_compe_moveup);//创建并初始化提前报名布局
		tv_MoveUp_Attention = (TextView) findViewById(R.id.tv_compe_moveup_attention);//创建并初始化提前报名注意事项
		tv_MoveUp_Time = (TextView) findViewById(R.id.tv_compe_moveup_time);//创建并初始化提前报名倒计时
		tv_MoveUp_Status = (TextView) findViewById(R.id.tv_compe_moveup_status);//创建并初始化提前报名状态
		tv_MoveUp_Status.setOnClickListener(this);
		
		img_MoveUp = (ImageView) findViewById(R.id.img_compe_moveup);//创建并初始化提前报名图片
		
		mPager = (ViewPager) findViewById(R.id.pager);
		
		tv_MoveUp_Tip = (TextView) findViewById(R.id.tv_compe_moveup_time_tip);
		getZhenTiData();
		
	}

	protected void onPageOnFont(int pageindex) {

	}

	/**
	 * Shows a blocking progress dialog and sends a GET request to contest/getContestMustRead with
	 * the token, ids and device, version and release values. On success operateMoveUp parses the
	 * body. The countdown handler calls this again when the pre-start countdown ends, to refresh
	 * the entry status.
	 */
	private void getZhenTiData( ) {
		pd = ProgressDialog
				.show(Zuo_Competition_Activity.this, null, "", true,
						true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "contest/getContestMustRead");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+cat_id);
		url.append("&cat_id_2="+cat_id2);
		url.append("&group_id="+group_id);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("获取考前必读接口",
				url.toString() + "__",
				PublicFinals.LOG);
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
						operateMoveUp(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(Zuo_Competition_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}
	/**
	 * 解析提前报名数据，进行UI初始化
	 * @param str
	 */
	private void operateMoveUp(String str) {
		// Status 200 fills compe_MoveUp from data.contest, refreshes the panel and fetches the
		// questions. Status 500 shows the server message and 8918 shows the offline dialog. Other
		// statuses are ignored, and a missing field raises a JSONException that is only printed.
		Utils.Log("获取竞赛考前必读数据", ""+str,
				PublicFinals.LOG);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(str);
			if (jobg.getInt("status") == 200) { //接口返回200则显示报名界面
				compe_MoveUp = gson.fromJson(jobg.getJSONObject("data").getString("contest"), Competition_MoveUp_Modle.class);
				
				initViewData();
				// listQuickly starts as a non-null empty list, so this condition holds whenever
				// that reference is non-null, and each successful refresh fetches the questions
				// again.
				if (get_ti == false || listQuickly != null) {
					getTiData();
				}
				
			}else if(jobg.getInt("status") == 500){
				Toast.makeText(Zuo_Competition_Activity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}else if(jobg.getInt("status") == 8918){
				PublicMethod.showOffLineDialog(Zuo_Competition_Activity.this);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
	
	}

	/**
	 * Starts the pre-start countdown once, handing moveup_Handler to the service class before
	 * startService and passing contest_timeline as the "time" extra. It then fills the panel and
	 * hides the pager and bottom bar until the user enters.
	 */
	private void initViewData() {
		if (start_moveup == false) {
			Log.i("时间111", compe_MoveUp.getContest_timeline()+"+++");
			Register_Compe_MoveUp_Service.setHandler(moveup_Handler);
			moveup_Intent = new Intent(Zuo_Competition_Activity.this, Register_Compe_MoveUp_Service.class);
			moveup_Intent.putExtra("time", compe_MoveUp.getContest_timeline());
			moveup_Intent.putExtra("where", "competition_moveup");
			startService(moveup_Intent);
			start_moveup = true;
			Log.i("时间222", compe_MoveUp.getContest_timeline()+"+++");
		}
		
		rl_MoveUp.setVisibility(View.VISIBLE);
		tv_MoveUp_Tip.setText(""+compe_MoveUp.getContest_timeline_tip()); //初始化提前报名倒计时的提示
		// Status is compared as the string "2": green, enterable style; any other value, including
		// a later refresh, gets the grey style.
		if (compe_MoveUp.getDetail_status().equals("2")) { //如果状态为2，则显示可进入的样式
			img_MoveUp.setBackgroundResource(R.drawable.competition_moveup_end);
			tv_MoveUp_Status.setBackgroundResource(R.drawable.buy_dialog_green);
		}else { //否则显示按钮不可点击
			tv_MoveUp_Status.setBackgroundResource(R.drawable.competition_moveup_grey);
			img_MoveUp.setBackgroundResource(R.drawable.competition_moveup_before);
		}
		ll_ZhenTi_Bottom.setVisibility(View.GONE);
		mPager.setVisibility(View.GONE);
		tv_MoveUp_Attention.setText(""+compe_MoveUp.getContest_must_read());
		tv_MoveUp_Status.setText(""+compe_MoveUp.getBtn_txt());
	}
	
	/**
	 * Message 1001 updates the countdown text; END_RUNNING stops the service, clears start_moveup
	 * so initViewData can start a fresh countdown, and reloads the panel data.
	 */
	@SuppressLint("HandlerLeak")
	Handler moveup_Handler = new Handler(){ //计时器的handler回调方法
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1001) {
				int contest_timeline = 0 ;
				// The day count is computed from the timeline stored in compe_MoveUp, treated as
				// seconds, not from the ticking message. For example, 200000 gives 200000 / 86400
				// = 2, shown as "2天", and that text stays fixed until the data is reloaded. At
				// 86400 or less, the service's formatted text is shown instead.
				if (StringUtils.isNotEmpty(compe_MoveUp.getContest_timeline())) {
					contest_timeline = Integer.parseInt(compe_MoveUp.getContest_timeline());
				}
				
				if (contest_timeline > 86400) {
					tv_MoveUp_Time.setText(contest_timeline / 86400 + "天");
				}else {
					tv_MoveUp_Time.setText(msg.obj.toString());
				}
			}else if (msg.what == Register_Compe_MoveUp.END_RUNNING) {
				stopService(moveup_Intent);
				Register_Compe_MoveUp_Service.compe_Zuo_Compe.cancel();
				start_moveup = false;
				getZhenTiData();
			}
		};
	};
	
	SelectTopicModel st_info;
	/**
	 * 获取真题数据
	 */
	private void getTiData( ) {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "contest/getContestTiList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+cat_id);
		url.append("&cat_id_2="+cat_id2);
		url.append("&group_id="+group_id);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("获取竞赛试题接口",
				url.toString() + "__",
				PublicFinals.LOG);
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
						operationJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						Toast.makeText(Zuo_Competition_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 解析试题数据，初始化试题
	 * @param result
	 */
	protected void operationJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "竞赛试题数据", result);

		Gson gsong = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getString("status").equals("500")) {
				Toast.makeText(Zuo_Competition_Activity.this,
						jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getString("status").equals("8918")) {
				PublicMethod.showOffLineDialog(Zuo_Competition_Activity.this);
			} else {
				
				get_ti = true;

				JSONObject data = jobg.getJSONObject("data");
				if (data != null && !data.equals("")) {
					
					data_Contest = gsong.fromJson(data.getString("contest"), Competition_Ti_Contest.class);
					
					ti_total = data.getString("total");
					juan_id = data_Contest.getJuan_id();
					
					listQuickly = (List<YaTi_List>) gsong.fromJson(data.getString("list")
							.toString(),
								new TypeToken<List<YaTi_List>>() {
								}.getType());

					Utils.Log_i(PublicFinals.LOG, "真题数据", listQuickly.toString()
								+ "");
					if (mAdapter != null) {
						NUM_ITEMS = listQuickly.size();
						mAdapter.notifyDataSetChanged();
					}
				}

			}

		} catch (JSONException e1) {

			e1.printStackTrace();
		}

	}

	/**
	 * Needs compe_MoveUp loaded, and it is called only after the status "2" check. It registers
	 * mCodeHandler with the timer service class, starts the contest timer with the same
	 * contest_timeline, resets end_time and builds the pager. If the questions have not arrived
	 * yet, the pager starts with 0 pages and operationJSON fills it in later.
	 */
	private void createDB() {
		Register_Competition_Timer_Service.setHandler(mCodeHandler); //获取计时器的handler
		ti_Intent = new Intent(Zuo_Competition_Activity.this, Register_Competition_Timer_Service.class);
		ti_Intent.putExtra("time", compe_MoveUp.getContest_timeline());
		startService(ti_Intent);
		end_time = false;
		doZhenTi();
	}

	/**
	 * Message 1001 shows the remaining time in the title. END_RUNNING stops the timer, sets
	 * end_time and posts the paper straight away without a confirmation dialog;
	 * operationTaskReport then shows the time-up dialog.
	 */
	@SuppressLint("HandlerLeak")
	Handler mCodeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) { //定时器的回调方法
			
			if (msg.what == 1001) {
					tvTitle.setText("距离比赛结束还有"+msg.obj.toString());
			} else if (msg.what == Register_Competition_Timer.END_RUNNING) {
				stopService(ti_Intent);
				Register_Competition_Timer_Service.compe_Zuo_Compe.cancel();
				end_time = true;
				postExam();
				keyback = true;
				tvTitle.setEnabled(true);
				tvTitle.setText("比赛结束");
				
			}
		};

	};

	/**
	 * Starts the Umeng analytics session for this screen; it is paired with the call in onPause.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(Zuo_Competition_Activity.this);

	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(Zuo_Competition_Activity.this);
	}

	// 点击事件
	public void onClick(View v) {
		switch (v.getId()) {
		// Entering the contest: the pre-start panel is swapped for the pager and bottom bar, the
		// contest timer starts, and the pre-start countdown is stopped because its panel is no
		// longer shown.
		case R.id.tv_compe_moveup_status: //点击提前报名的报名按钮
			if (compe_MoveUp.getDetail_status().equals("2")) {
				moveup_Or_Ti = true;
				rl_MoveUp.setVisibility(View.GONE);
				mPager.setVisibility(View.VISIBLE);
				ll_ZhenTi_BaoGao.setVisibility(View.VISIBLE);
				ll_ZhenTi_Bottom.setVisibility(View.VISIBLE);
				createDB();
				if (moveup_Intent != null) {
					Register_Compe_MoveUp_Service.compe_Zuo_Compe.cancel();
					stopService(moveup_Intent);
					start_moveup = false;
				}
			}else {
				Toast.makeText(Zuo_Competition_Activity.this, "竞赛还未开始", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.title_rl_left_back:
			// On the question view, the first back press closes the answer card if it is open.
			// Otherwise it opens the submit dialog while time remains. On the pre-start panel it
			// just leaves with result 20.
			if (moveup_Or_Ti == true) { //如果现在看到的是试题页面
				if (gvZhenTi.getVisibility() == View.VISIBLE) { //如果是看到的答题卡而不是试题
					gvZhenTi.setVisibility(View.GONE);
					svZhenTi.setVisibility(View.GONE);
					mPager.setVisibility(View.VISIBLE);
					break;
				}
				key_Back = true;
				if (end_time == false) {
					submitJuan();
				}
			}else {
				setResult(20);
				finish();
			}
			break;
		// Unlike the broadcast path, reaching the last page here does not prompt for submission;
		// the press is ignored.
		case R.id.to_next: // ViewPager：下一页
		case R.id.goto_last:
			page = mPager.getCurrentItem();
			if (page + 1 < mPager.getAdapter().getCount()) {
				mPager.setCurrentItem(page + 1);
			}
			break;
		// Fetches the card again on every open, so answers given since the last open are shown.
		case R.id.ll_zhenti_datika:
			svZhenTi.setVisibility(View.VISIBLE);
			gvZhenTi.setVisibility(View.VISIBLE);
			mPager.setVisibility(View.GONE);
			getCardData();
			break;
		// Submission is offered only while time remains, because the timer's end path already
		// posts the paper.
		case R.id.ll_zhenti_baogao:
			Utils.Log("交卷", "交上没有"+end_time, PublicFinals.LOG);
			if (end_time == false) {
				submitJuan();
			}
			break;
			
		// Steps back one page, staying at 0 when already on the first page.
		case R.id.goto_first: //上一页
			page = mPager.getCurrentItem();
			if (page == 0) {
				page = 0;
			} else {
				page -= 1;
			}
			mPager.setCurrentItem(page);
			break;

		}
	}

	/**
	 * 获取答题卡的数据
	 */
	private void getCardData() {

		pd_Card = ProgressDialog
				.show(Zuo_Competition_Activity.this, null, "", true,
						true);
		pd_Card.setCanceledOnTouchOutside(false);
		pd_Card.setContentView(R.layout.pb_dialog);
		pd_Card.show();
		String url_id = PublicFinals.WEB_IP + "contest/getContestTiCard";
		StringBuffer url = new StringBuffer();
		url.append(url_id);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + cat_id);
		url.append("&cat_id_2=" + cat_id2);
		url.append("&juan_id=" + juan_id);

		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);
		Utils.Log("答题卡列表的url",
				url.toString() + "__",
				PublicFinals.LOG);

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
						operationDaTiKaJSON(str);
						pd_Card.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd_Card.dismiss();
						Toast.makeText(Zuo_Competition_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 解析答题卡数据
	 * @param result
	 */
	private void operationDaTiKaJSON(String result) {

		Utils.Log_i(PublicFinals.LOG, "答题卡", result);

		Gson gsong = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getString("status").equals("500")) {
				Toast.makeText(Zuo_Competition_Activity.this,
						jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getString("status").equals("8918")) {
				PublicMethod.showOffLineDialog(Zuo_Competition_Activity.this);
			} else {

				JSONObject data = jobg.getJSONObject("data");
				if (data != null) {
					String list_secret = data.getString("list");
					if (StringUtils.isNotEmpty(list_secret)) {

						list_cache_num = (List<DaTiKa_Num>) gsong.fromJson(
								list_secret.toString(),
								new TypeToken<List<DaTiKa_Num>>() {
								}.getType());
						Utils.Log_i(PublicFinals.LOG, "**list_cache_num**", list_cache_num.toString()+"");

						XuanZe_GridViewAdapter grid_adapter = new XuanZe_GridViewAdapter(Zuo_Competition_Activity.this, list_cache_num);
						grid_adapter.notifyDataSetChanged();
						gvZhenTi.setAdapter(grid_adapter);
						setListener();
					}

				}

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * A tap closes the card and rebuilds the pager at the tapped cell, using the grid index
	 * directly as the pager index. For example, tapping the third cell gives position 2, which
	 * opens page 2.
	 */
	private void setListener() {
		gvZhenTi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				svZhenTi.setVisibility(View.GONE);
				gvZhenTi.setVisibility(View.GONE);
				mPager.setVisibility(View.VISIBLE);
				datika_Back = true;
				datika_Number = position;
				doZhenTi();
			}
		});
	}
	
	/**
	 * over is 1 while the last question is selected; the scroll-state callback uses it to turn a
	 * drag on the last page into a submit prompt.
	 */
	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		int over = 0;

		public void onPageSelected(int pageindex) { //选中某个页面的时候
			onPageOnFont(pageindex);

			Utils.Log_i(PublicFinals.LOG, "第几个页面", pageindex +"***"+listQuickly.size()+"-----"+forbid);
			error_number = pageindex;
			// With 10 questions, selecting index 9 sets over to 1 and any other index resets it to
			// 0.
			if (pageindex == listQuickly.size() - 1) {
				over = 1;
			} else {
				over = 0;
			}
		}

		// Logging only; it does not block scrolling.
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { //页面滚动的时候，包括最左和最右的时候
			if (position >= forbid) {
				Utils.Log_i(PublicFinals.LOG, "禁止左滑打印", "**"+position+"--"+positionOffset +"++"+positionOffsetPixels+"///"+forbid);
			}
		}

		// Uses the standard ViewPager states, 1 for dragging and 2 for settling. Settling away
		// from an edge re-arms the edge toasts, and a drag that starts on the last page shows
		// "已是最后一道题" once.
		@Override
		public void onPageScrollStateChanged(int state) { //滑动状态改变时
			Utils.Log_i(PublicFinals.LOG, "第几个页面over0", "+++" + over + state);
			if (state == 2) {
				if (error_number != listQuickly.size() - 1) {
					scroll_last = true;
				}
			}
			if (state == 2) {
				if (error_number != 0) {
					scroll_first = true;
				}
			}
			if (state == 1 && error_number == listQuickly.size() - 1) {
				if (scroll_last) {
					Toast.makeText(Zuo_Competition_Activity.this, "已是最后一道题", Toast.LENGTH_SHORT).show();
					scroll_last = false;
				}

			}

			// Any drag that starts on the last page, whichever direction it goes, opens the submit
			// dialog while time remains.
			if (over == 1) {
				Utils.Log_i(PublicFinals.LOG, "第几个页面over1", "+++" + over + state);
				if (state == 1) {
					Utils.Log_i(PublicFinals.LOG, "第几个页面over2", "+++" + over + state);
					keyback = true;
					if (end_time == false) {
						submitJuan();
					}
				}
			}
			
			 if(state ==2) {

			    forbid = mPager.getCurrentItem();
			 }
			
			
		}

	};
	
	/**
	 * On the question view, back closes the answer card or opens the submit dialog and consumes
	 * the key. If time has already run out, it falls through to the default handling. On the
	 * pre-start panel it sets result 20 and finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			key_Back = true;
			if (moveup_Or_Ti == true) { //如果现在看到的是试题页面
				if (gvZhenTi.getVisibility() == View.VISIBLE) { //如果是看到的答题卡而不是试题
					gvZhenTi.setVisibility(View.GONE);
					svZhenTi.setVisibility(View.GONE);
					mPager.setVisibility(View.VISIBLE);
					return true;
				}
				key_Back = true;
				if (end_time == false) {
					submitJuan();
					return true;
				}
			}else {
				setResult(20);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Result 10 carries a 1-based "position": 5 becomes page index 4, and a missing extra defaults
	 * to 1, which becomes page 0. Result 20 stops the contest timer and passes 20 on to this
	 * screen's caller before finishing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.Log_i(PublicFinals.LOG, "选择答题卡页面", "+++"+data );
		switch (resultCode) {
			case 10:
				if(data==null||"".equals(data)){
					return;
				}
				if(data.getIntExtra("position", 1)>0){
					datika_Back = true;
					datika_Number = data.getIntExtra("position", 1)-1;
					doZhenTi();
				}
			break;
			case 20:
				if (ti_Intent != null) {
					Register_Competition_Timer_Service.compe_Zuo_Compe
							.cancel();
					stopService(ti_Intent);
					end_time = true;
				}
				setResult(20);
				finish();
			break;
	
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ViewPager适配器
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {
		int index = 1;
		SelectTopicModel st_info;
		public CacheTopicAdapter(FragmentManager fm,SelectTopicModel st_info) {
			super(fm);
			this.st_info = st_info;
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int position) {
			// index counts how many times page 1 has been built, and is only logged.
			if(position==1){
				index++;}
			Utils.Log("下表",position +","+index,PublicFinals.LOG);
			if(position==0){
				if(index>1){
				}
			}
			Fragment zuotiFragment = null;
			try {
				// The ids are joined with fixed separators. For example, group 3, cat 7, cat2 9
				// and region 1 give "3//7!!9--1". This needs compe_MoveUp; if creation throws, the
				// exception is printed and a null fragment is returned.
				zuotiFragment = ZuoZhenTi_Cache_Fragment.newInstanceFromCache(
						position, "34", position, "竞赛",
						group_id+"//"+cat_id+"!!"+cat_id2+"--"+compe_MoveUp.getRegion_id(), ti_total);
				
						Utils.Log_i(PublicFinals.LOG, "oncreate_cat_id123",
								"+++" + cat_id+"+++"+cat_id2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return zuotiFragment;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(View container, int position) {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Prints the stack trace and logs a generic page-error message; any exception raised while
	 * logging is swallowed.
	 */
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				ex.printStackTrace();
				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
			} catch (Exception e) {
			}
		}
	}// end UnknowExceptionViewer

	/**
	 * Does nothing until compe_MoveUp has loaded. Otherwise it sends a POST to contest/submitJuan
	 * with the token in the query and the paper, contest, region and client fields in the form
	 * body. On failure it shows a toast and the screen stays open, with the timer state unchanged.
	 */
	public void postExam() {
		if (compe_MoveUp != null) {
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("cat_id", cat_id);
			params.addBodyParameter("cat_id_2", cat_id2);
			params.addBodyParameter("juan_id", juan_id);
			params.addBodyParameter("contest_id", compe_MoveUp.getContest_id());
			params.addBodyParameter("group_id", group_id);
			params.addBodyParameter("encryption", "1");
			params.addBodyParameter("region_id", compe_MoveUp.getRegion_id());
			params.addBodyParameter("device", "" + PublicFinals.device);
			params.addBodyParameter("ver", "" + spUtil.getData("version"));
			params.addBodyParameter("release", "" + PublicFinals.release);
			
			Utils.Log("交卷", "+++" + params.toString(), PublicFinals.LOG);
			http.send(HttpRequest.HttpMethod.POST,
					PublicFinals.WEB_IP+"contest/submitJuan?token="+spUtil.getData("user_token")
					, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String str = responseInfo.result;
							Utils.Log_i(PublicFinals.LOG, "交卷数据", "+++" + str);
							operationTaskReport(str);
						}

						@Override
						public void onFailure(HttpException e,
								String s) {
							Toast.makeText(Zuo_Competition_Activity.this, "交卷失败", Toast.LENGTH_SHORT).show();
						}

					});
		}

	}

	/**
	 * 解析提交试题返回的信息
	 * @param str
	 */
	public void operationTaskReport(String str) {
		Utils.Log_i(PublicFinals.LOG, "交卷返回数据", "+++" + str);

		try {
			JSONObject jobg = new JSONObject(str);
			if (jobg.getInt("status") == 500) { //如果接口返回值是500，则直接结束当前页面
				if (ti_Intent != null) {
					Register_Competition_Timer_Service.compe_Zuo_Compe
							.cancel();
					stopService(ti_Intent);
					end_time = true;
				}
				setResult(20);
				finish();
				Toast.makeText(Zuo_Competition_Activity.this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(Zuo_Competition_Activity.this);
			} else if (jobg.getInt("status") == 200) {

				submit_Tip = jobg.getJSONObject("data").getString("tip"); //获取交卷返回的提示语
				if (end_time == true) { //判断是否到时
					String notice = "交卷时间已到，系统已为您自动交卷";
					AlertDialog.Builder builder = new AlertDialog.Builder(Zuo_Competition_Activity.this);
					View view = View.inflate(Zuo_Competition_Activity.this, R.layout.compe_password_dialog, null);
					builder.setView(view);
					builder.setCancelable(false);
					TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_compe_dialog_title);
					tv_dialog_title.setText("交卷时间到");//设置对话框的标题
					TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_compe_dialog_content);
					tv_dialog_content.setText(notice);
					tv_dialog_content.setVisibility(View.VISIBLE);
					
					EditText et_dialog_password = (EditText) view.findViewById(R.id.et_compe_dialog_password);
					et_dialog_password.setVisibility(View.GONE);
					
					Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
					if (end_time == true) {
						btn_cancel.setVisibility(View.GONE);
					}else {
						btn_cancel.setVisibility(View.VISIBLE);
						btn_cancel.setText("我再看看");
						Toast.makeText(mcontext, "比赛结束，交卷时间已到，系统已为您自动交卷", Toast.LENGTH_SHORT).show();
					}
					
					Button btn_comfirm = (Button) view.findViewById(R.id.btn_comfirm);
					dialog_submit = builder.create();
					dialog_submit.setCancelable(false);
					dialog_submit.show();
					
					btn_comfirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showResult();
						}
					});
					
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog_submit.dismiss();
						}
					});
				}else {
					AlertDialog.Builder builder = new AlertDialog.Builder(Zuo_Competition_Activity.this);
					View view = View.inflate(Zuo_Competition_Activity.this, R.layout.compe_password_dialog, null);
					builder.setView(view);
					builder.setCancelable(false);
					TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_compe_dialog_title);
					tv_dialog_title.setText("交卷成功");
					TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_compe_dialog_content);
					tv_dialog_content.setText(submit_Tip);
					tv_dialog_content.setVisibility(View.VISIBLE);
					
					EditText et_dialog_password = (EditText) view.findViewById(R.id.et_compe_dialog_password);
					et_dialog_password.setVisibility(View.GONE);
					
					Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
					btn_cancel.setVisibility(View.GONE);
					
					Button btn_comfirm = (Button) view.findViewById(R.id.btn_comfirm);
					dialog_submit = builder.create();
					dialog_submit.setCancelable(false);
					dialog_submit.show();
					
					btn_comfirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							dialog_submit.dismiss();
							if (ti_Intent != null) {
								Register_Competition_Timer_Service.compe_Zuo_Compe
										.cancel();
								stopService(ti_Intent);
								end_time = true;
							}
							setResult(20);
							Zuo_Competition_Activity.this.finish();
							
						}
					});
				}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Custom submit dialog built on the view_coupons layout. As an inner class it reads the
	 * activity's end_time and submit_Tip and calls its postExam. The cancel button is hidden once
	 * time is over.
	 */
	public class Dialog_Competition_JiaoJuan extends Dialog implements
	android.view.View.OnClickListener {

		Activity mContext;
		private TextView tv_Coupons_Explain;
		private Button btn_Determine;
		private SharePreferenceUtil spUtils;
		private LinearLayout ll_Dialog_Bg;
		private Button btn_Cancel;
		
		private int not_do;
		private String juan_id;
		private String contest_id;
		private String cat_id;
		private String cat_id_2;
		private String group_id;
		private String region_id;
		private String notice;

		/**
		 * Stores the given values and opens the "user_info" preferences for this dialog.
		 */
		public Dialog_Competition_JiaoJuan(Activity context,int not_do,String juan_id,String contest_id,String cat_id,String cat_id_2,String group_id,String region_id,String notice) {
			super(context, R.style.MyDialog);
			this.mContext = context;
			this.not_do = not_do;
			this.juan_id = juan_id;
			this.contest_id = contest_id;
			this.cat_id = cat_id;
			this.cat_id_2 = cat_id_2;
			this.group_id = group_id;
			this.region_id = region_id;
			this.notice = notice;
			spUtils = new SharePreferenceUtil(context,"user_info");
			
			
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.view_coupons);
			tv_Coupons_Explain = (TextView) findViewById(R.id.tv_coupons_explain);
			btn_Determine = (Button) findViewById(R.id.btn_invite_share);
			btn_Determine.setOnClickListener(this);
			btn_Cancel = (Button) findViewById(R.id.btn_invite_cancel);
			btn_Cancel.setOnClickListener(this);
			
			if (end_time) {
				btn_Cancel.setVisibility(View.GONE);
			}else {
				btn_Cancel.setVisibility(View.VISIBLE);
			}
			
			ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);
			ll_Dialog_Bg.setOnClickListener(this);
			
			tv_Coupons_Explain.setText(notice);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_dialog_bg:
				cancel();
				break;
			case R.id.btn_invite_share:
				cancel();
				if (end_time) {

					AlertDialog.Builder builder = new AlertDialog.Builder(Zuo_Competition_Activity.this);
					View view = View.inflate(Zuo_Competition_Activity.this, R.layout.compe_password_dialog, null);
					builder.setView(view);
					builder.setCancelable(false);
					TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_compe_dialog_title);
					tv_dialog_title.setText("交卷成功");
					TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_compe_dialog_content);
					tv_dialog_content.setText(""+submit_Tip);
					
					EditText et_dialog_password = (EditText) view.findViewById(R.id.et_compe_dialog_password);
					et_dialog_password.setVisibility(View.GONE);
					
					Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
					btn_cancel.setVisibility(View.GONE);
					
					Button btn_comfirm = (Button) view.findViewById(R.id.btn_comfirm);
					dialog_submit = builder.create();
					dialog_submit.setCancelable(false);
					dialog_submit.show();
					
					btn_comfirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_submit.dismiss();
							if (ti_Intent != null) {
								Register_Competition_Timer_Service.compe_Zuo_Compe
										.cancel();
								stopService(ti_Intent);
								end_time = true;
							}
							setResult(20);
							Zuo_Competition_Activity.this.finish();
						}
					});

					
				}else {
					postExam();
				}
				
				break;
			case R.id.btn_invite_cancel:
				cancel();
				break;

			default:
				cancel();
				break;
			}
		}
	}
	
}
