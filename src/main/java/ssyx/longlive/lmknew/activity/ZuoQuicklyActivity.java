/*
 * Runs a timed quiz: it requests a random paper of questions from the server, shows one question
 * fragment per page in a ViewPager, and starts a countdown service that is handed mCodeHandler to
 * update the title timer. The parsed questions go into the static listQuickly and the paper id
 * into juan_id, and the adapter's page count is fixed from the list size when the pager is built.
 * Pages move with the next/previous buttons, with swipes, or with a broadcast that advances one
 * page. The score request is sent when the handler gets the end message, when the user confirms
 * leaving, on a drag after the last page has been reached, or when the advance broadcast arrives
 * on the last page. keyback then records that scoring was asked for, so Back closes directly; the
 * score dialog may raise the stored user level, and its close button broadcasts and finishes.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.countdown.RegisterCodeTimerService;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoQuickly_Fragement;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 刷题闯关变名师
 * 
 * */
@SuppressLint("NewApi")
public class ZuoQuicklyActivity extends Activity implements View.OnClickListener {

	/**
	 * Preferences store "user_info": it supplies the token and category ids for both requests and
	 * receives user_level from the score dialog.
	 */
	private SharePreferenceUtil spUtil;

	// 记录传递过来标题

	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	public static String BUNDLE_KEY_TID = "tid";
	/**
	 * Static, so it outlives this activity and is shared with any other instance; operationJSON
	 * replaces it whole with each parsed paper, and the adapter and page listener read it by size.
	 */
	public static List<YaTi_List> listQuickly = new ArrayList<YaTi_List>();
	/**
	 * Page count snapshot taken in doZhenTi; getCount returns this rather than the live list size,
	 * so a later change to listQuickly does not reach the pager until doZhenTi runs again.
	 */
	int NUM_ITEMS;

	CacheTopicAdapter mAdapter;
	SelectTopicModel st_info;
	/**
	 * Stays null until a successful question response builds the pager, which is why the page
	 * buttons check it first.
	 */
	ViewPager mPager;
	int page = 0;
	int position = 1;

	private GridView gvZhenTi;
	private ScrollView svZhenTi;

	private View sortPopView;
	private PopupWindow mPopWin;
	private TextView tvTitle, tv_Count_Time, tv_Title_Time;
	private Button btnTitleRight;
	private YaTi_List_Jsons zhenti_list_json;

	// 玄卷、答题卷、报告
	private ImageView btnXuanJuan, btnDatika, btnBaogao;

	private String cat_id, cat_id2;
	private Context mcontext;
	private int first;
	// 记录当前闯关页面
	private String witchTitle = "刷题闯关变名师";

	private List<YaTi_List> zhenTiCache = new ArrayList<YaTi_List>();
	private List<YaTi_List> list_cache;
	private LinearLayout ll_share;
	private String totalZhenTi;

	
	/**
	 * Becomes true once the score has been requested or the score dialog is closed; after that
	 * Back stops the service and finishes without asking, and the drag listener stops requesting
	 * the score again.
	 */
	private boolean keyback = false;
	private YaTi_List_Jsons datika_list_json;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spUtil = new SharePreferenceUtil(this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		first = getIntent().getIntExtra("first", 1);
		// Any exception from inflating the layout or setting up views is only printed, and the
		// timer service below still starts.
		try {
			setContentView(R.layout.fragment_pager);
			initView();
			// Registered right after initView starts the asynchronous question request, so mPager
			// may still be null when this receiver is set up.
			getNextQuestion();
			findViewById(R.id.title_back_btn).setOnClickListener(this);
			findViewById(R.id.title_rl_left_back).setOnClickListener(this);
			findViewById(R.id.goto_first).setOnClickListener(this);
			findViewById(R.id.goto_last).setOnClickListener(this);
			Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// 启动计时器
		RegisterCodeTimerService.setHandler(mCodeHandler);
		// The handler is passed to the service before it starts; mIntent is kept because each exit
		// path stops the service with it.
		mIntent = new Intent(ZuoQuicklyActivity.this,
				RegisterCodeTimerService.class);

		startService(mIntent);
	}

	// 自定义Fragment栈，这样不用刷新每个Fragment//
	private void doZhenTi() {

		NUM_ITEMS = listQuickly.size();
		// Reached through createDB after a successful parse; the outer st_info is null here, since
		// nothing in this class assigns it.
		mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
		llToast = (LinearLayout) this.findViewById(R.id.in_toast);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// The page listener is attached only here, so the last-page and drag logic begins once the
		// first paper is shown.
		mPager.addOnPageChangeListener(selectPageListener);
	}

	// 下一题
	private void getNextQuestion() {
		// A broadcast with this action moves to the next page, or requests the score on the last
		// page; a receiver registered this way runs on the main thread, so the Runnable is run
		// directly.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("quichly_mingshi_next_question");
		BroadcastReceiver categoryChangeListener = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				System.out.println("OK");
				Runnable nextPageRunnable = new Runnable() {
					@Override
					public void run() {
						page = mPager.getCurrentItem();
						// Example: with 10 pages and current item 9, 10 < 10 fails, so getPoints
						// runs instead of paging.
						if (page + 1 < mPager.getAdapter().getCount()) {
							mPager.setCurrentItem(page + 1);
						} else {
							getPoints();
						}
					}
				};
				nextPageRunnable.run();
			}
		};
		registerReceiver(categoryChangeListener, intentFilter);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// compe_Intro is a static field of the service and cancel() is called on it directly, so
		// it must be set by the time this runs.
		stopService(mIntent);
		RegisterCodeTimerService.compe_Intro.cancel();
	}

	private LinearLayout llToast;

	private void initView() {

		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("刷题闯关变名师");

		btnTitleRight = (Button) findViewById(R.id.btn_title_normal_right_add);
		// The right title button is hidden, but its listener is still attached.
		btnTitleRight.setVisibility(View.GONE);
		btnTitleRight.setOnClickListener(this);

		gvZhenTi = (GridView) findViewById(R.id.gv_zhenti_datika);
		svZhenTi = (ScrollView) findViewById(R.id.sv_zhenti_datika);

		tv_Count_Time = (TextView) findViewById(R.id.tv_countdown_time);
		tv_Title_Time = (TextView) findViewById(R.id.title_zhenti_time_quickly);
		TextView title_normal_right = (TextView) findViewById(R.id.tv_title_normal_right_add_quickly);
		title_normal_right.setVisibility(View.VISIBLE);
		tv_Title_Time.setVisibility(View.VISIBLE);
		tv_Count_Time.setVisibility(View.GONE);
		// 页面开始时请求数据(真题)
		getZhenTiData();

	}

	protected void onPageOnFont(int pageindex) {

	}

	private ProgressDialog pd;


	// 获取真题数据选卷数据
	private void getZhenTiData() {

		// Back can cancel it (last argument true) but touching outside cannot; both callbacks
		// below dismiss it.
		pd = ProgressDialog.show(this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);

		pd.setContentView(R.layout.pb_dialog);
		pd.show();

		StringBuffer url = new StringBuffer();
		// The token and category ids are appended as they are, with no URL encoding.
		url.append(PublicFinals.WEB_IP + "teacher/randTi");
		url.append("?token=");
		// 登录后获得的相关ID信息
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));

		Utils.Log("真题的url", url.toString() + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Success here only means the HTTP call completed; the server's own status
						// is checked in operationJSON.
						pd.dismiss();
						String str = responseInfo.result;
						operationJSON(str);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure only a toast shows; the pager is never built, so the page
						// buttons find mPager null and do nothing.
						pd.dismiss();
						Toast.makeText(ZuoQuicklyActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});

	}

	protected void operationJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "GoYaTi_Fragment", result);
		final Gson gsong = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);

			// Status "500" shows the server message in a non-cancelable dialog whose only button
			// closes the activity and stops the timer; "8918" opens the offline dialog; any other
			// status is treated as success.
			if (jobg.getString("status").equals("500")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(jobg.getString("message"));
				builder.setCancelable(false);
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								stopService(mIntent);

							}
						});
				builder.show();
			} else if (jobg.getString("status").equals("8918")) {
				showOffLineDialog();
			} else {
				// getJSONObject throws JSONException when data is absent or not an object; the
				// catch below only prints it, and the pager stays unbuilt.
				JSONObject data = jobg.getJSONObject("data");
				if (data != null && !data.equals("")) {

					juan_id = data.getString("juan_id");
					// Gson maps the "list" array into YaTi_List objects, replacing the static list
					// before the adapter reads its size.
					listQuickly = gsong.fromJson(
							data.getString("list").toString(),
							new TypeToken<List<YaTi_List>>() {
							}.getType());
					createDB();
					Utils.Log_i(PublicFinals.LOG, "真题数据", "" + listQuickly.toString());
				}

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Used for the "8918" status of both responses; it sends users to LoginActivity and closes
	 * this screen together with its timer.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(ZuoQuicklyActivity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
				stopService(mIntent);
			}
		});
		builder.show();
	}

	// 发送广播，关闭activity
	private void sendBroadQuit() {
		// An implicit broadcast, so any receiver registered for finish_main_activity gets it.
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	private void createDB() {
		// Only delegates to doZhenTi, which builds the pager from listQuickly.
		doZhenTi();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking; each onResume call has a matching onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	// 显示与隐藏真题与答题卡
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_normal_right_add:
			// A new popup view and window are built on every click of the right title button.
			sortPopView = getLayoutInflater().inflate(R.layout.pop_zhenti, null);
			mPopWin = new PopupWindow(sortPopView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWin.setFocusable(true);
			// An empty BitmapDrawable background, together with setOutsideTouchable below, lets
			// touches outside the popup dismiss it.
			mPopWin.setBackgroundDrawable(new BitmapDrawable());
			// A view inflated with a null root has no parent, so for it this branch is skipped.
			ViewGroup p = (ViewGroup) sortPopView.getParent();
			if (p != null) {
				p.removeAllViewsInLayout();
			}
			mPopWin.showAsDropDown(findViewById(R.id.in_title));
			// 点击标题右侧按钮，弹出玄卷、答题卷、报告
			btnXuanJuan = (ImageView) sortPopView
					.findViewById(R.id.img_zhenti_xuanjuan);
			btnXuanJuan.setOnClickListener(this);
			btnDatika = (ImageView) sortPopView
					.findViewById(R.id.img_zhenti_datika);
			btnDatika.setOnClickListener(this);
			btnBaogao = (ImageView) sortPopView
					.findViewById(R.id.img_zhenti_baogao);
			btnBaogao.setOnClickListener(this);
			mPopWin.setOutsideTouchable(true);
			mPopWin.update();
			break;
		case R.id.title_rl_left_back:
			// While the answer grid is visible, the title-bar back returns to the pager; otherwise
			// it asks whether to finish and score.
			if (gvZhenTi.getVisibility() == View.VISIBLE) {
				gvZhenTi.setVisibility(View.GONE);
				svZhenTi.setVisibility(View.GONE);
				mPager.setVisibility(View.VISIBLE);

			} else {
				showAsk();
			}
			break;
		// 以下是下一题跳转到上一题功能
		case R.id.to_next:
		case R.id.goto_last:
			if (mPager == null) {
				break;
			}
			page = mPager.getCurrentItem();
			// Example: at item 3 of 10 this moves to 4; at item 9 nothing happens, whereas the
			// advance broadcast would request the score.
			if (page + 1 < mPager.getAdapter().getCount()) {
				mPager.setCurrentItem(page + 1);
			}
			break;
		case R.id.goto_first:
			if (mPager == null) {
				break;
			}
			// Steps back from getCurrentItem, so a swipe in between is counted.
			page = mPager.getCurrentItem();
			// Clamped at the first page: from 0 it stays at 0, from 5 it goes to 4.
			if (page == 0) {
				page = 0;
			} else {
				page = page - 1;
			}
			mPager.setCurrentItem(page);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed by returning true; other keys go to the default handling.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Before scoring, Back asks first; after scoring has been requested, it leaves at
			// once.
			if (keyback) {
				stopService(mIntent);
				finish();
			} else {
				showAsk();
			}

			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	
	// 退出前询问是否查看答题结果
	private void showAsk(){
		pointView = getLayoutInflater().inflate(R.layout.dialog_point, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(ZuoQuicklyActivity.this);
		builder.setCancelable(false);
		builder.setMessage("退出本页面之后刷题闯关变名师做题记录将清空，确定要查看答题结果并退出吗？");
		
		tv_Right = (TextView) pointView.findViewById(R.id.tv_point_write);
		tv_Wrong = (TextView) pointView.findViewById(R.id.tv_point_wrong);
		tv_Wrong_Rate = (TextView) pointView
				.findViewById(R.id.tv_point_wrong_rate);
		tv_Point_Hint = (TextView) pointView.findViewById(R.id.tv_point_hint);
		
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				});
		// Confirming cancels the service's countdown and stops the service before the score
		// request; Cancel only closes the dialog.
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
							RegisterCodeTimerService.compe_Intro.cancel();
							stopService(mIntent);
							getPoints();
					}
				});
		builder.show();
	}

	// 得到分数
	protected void getPoints() {
		 // keyback is set before the request is sent, so Back and the drag listener stop asking
		 // again even if the request then fails.
		 keyback = true;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "teacher/getScoreByJuanId");
		url.append("?token=");
		// 登陆后获得的相关Id信息
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// juan_id comes from the question response; if that has not arrived, it is null and string
		// concatenation appends "null".
		url.append("&juan_id=" + juan_id);

		Utils.Log("真题的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The score dialog opens from operationPointJSON; on failure only a toast
						// shows and keyback stays true, so Back then closes without a score.
						String str = responseInfo.result;
						operationPointJSON(str);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ZuoQuicklyActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	// 获取得分JSON
	protected void operationPointJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "提交的分", "" + result);
		Utils.Log_i(PublicFinals.LOG, "GoYaTi_Fragment获取得分", result);
		final Gson gsong = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);

			// Same status codes as the question response, but here "500" only shows a toast
			// instead of closing the screen.
			if (jobg.getString("status").equals("500")) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getString("status").equals("8918")) {
				showOffLineDialog();
			} else {
				JSONObject data = jobg.getJSONObject("data");

				if (data != null && !data.equals("")) {

					// All five fields are read as strings from data.res; a missing key throws, and
					// then the dialog is not shown.
					JSONObject res = data.getJSONObject("res");
					score = res.getString("score");
					wrong = res.getString("wrong");
					percent = res.getString("percent");
					status = res.getString("status");
					msg = res.getString("msg");

					Utils.Log_i(PublicFinals.LOG, "刷题闯关变名师", "+++"+score+wrong+percent);
					
					showPointsDialog();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 展示得分的Dialog
	private void showPointsDialog() {

		// The result view is built anew each time; this must run after operationPointJSON has
		// filled score, wrong, percent and msg.
		pointView = getLayoutInflater().inflate(R.layout.dialog_point, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(ZuoQuicklyActivity.this);
		builder.setView(pointView);
		builder.setCancelable(false);
		tv_Right = (TextView) pointView.findViewById(R.id.tv_point_write);
		tv_Wrong = (TextView) pointView.findViewById(R.id.tv_point_wrong);
		tv_Wrong_Rate = (TextView) pointView
				.findViewById(R.id.tv_point_wrong_rate);
		tv_Point_Hint = (TextView) pointView.findViewById(R.id.tv_point_hint);
		tv_Right.setText("正确:" + score+"道");
		tv_Wrong.setText("错误:" + wrong+"道");
		tv_Wrong_Rate.setText("正确率:"+percent);
		tv_Point_Hint.setText(msg);
		
		// The level is only raised when the correct rate is a percentage of 80 or more; a value
		// with '%' and other non-digits throws NumberFormatException here.
		if (percent.contains("%")) {
			String ss = percent.replaceAll("%", "");
			// Example: "85%" becomes 85 and stores level "5"; "79%" leaves the stored level
			// unchanged.
			Integer iii = Integer.valueOf(ss);
			if (iii >= 80) {
				spUtil.addStringData("user_level", "5");
			}
		}
		// This dialog cannot be cancelled, so this button is the only way out of it, and it always
		// ends the activity.
		builder.setNegativeButton("关闭",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
						Intent notify_change = new Intent();
						notify_change.setAction("quickly_mingshi");
						sendBroadcast(notify_change);
							keyback = true;
							stopService(mIntent);
							finish();
					}
				});
		builder.show();

	}
	
	
	/**
	 * Score response fields, kept as the strings the server sends.
	 */
	private String score,wrong,percent,status,msg;
	private String juan_id,juan_name;
	private TextView tv_Right,tv_Wrong,tv_Wrong_Rate,tv_Point_Hint;
	private View pointView;
	// 计时器的Handler
	@SuppressLint("HandlerLeak")
	Handler mCodeHandler = new Handler() {
		// Here msg is the Message parameter, which hides the field of the same name; what is
		// compared with the inner RegisterCodeTimer codes 1001 and 1002.
		public void handleMessage(Message msg) {
			if (msg.what == RegisterCodeTimer.IN_RUNNING) {
				
					// msg.obj must not be null, because toString is called on it directly.
					tv_Title_Time.setText(msg.obj.toString());
			} else if (msg.what == RegisterCodeTimer.END_RUNNING) {
				// The end message requests the score, then shows the end text in the title timer.
				getPoints();
				keyback = true;
				tv_Title_Time.setEnabled(true);
				tv_Title_Time.setText(msg.obj.toString());
			}
		}
	};

	private Intent mIntent;
	
	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		// Example: with 10 questions, selecting index 9 sets over to 1; nothing resets it
		// afterwards.
		int over = 0;

		@Override
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
			Utils.Log_i(PublicFinals.LOG, "第几个页面", pageindex+"***"+listQuickly.size()+"-----"+forbid);
			if (pageindex == listQuickly.size() - 1) {
				over = 1;
			}
		}

		public void onPageScrollStateChanged(int arg0) {

			Utils.Log_i(PublicFinals.LOG, "第几个页面over0","+++"+over+arg0);
			if (over == 1) {// 当已经滑动到最后一页滑动时
				Utils.Log_i(PublicFinals.LOG, "第几个页面over1","+++"+over+arg0);
				// State 1 is SCROLL_STATE_DRAGGING: starting a drag anywhere after the last page
				// has been reached asks for the score once, unless it was already asked for.
				if (arg0 ==1 && !keyback) { 
					Utils.Log_i(PublicFinals.LOG, "第几个页面over2","+++"+over+arg0);
					getPoints();
					keyback = true;
				}
			}
			
			// State 2 is SCROLL_STATE_SETTLING; the item read at that moment is stored in forbid,
			// which onPageScrolled only compares for logging.
			if (arg0 == 2) {
				forbid = mPager.getCurrentItem();	
			} 
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (arg0 >= forbid) {
				Utils.Log_i(PublicFinals.LOG, "禁止左滑打印","**"+arg0+"--"+arg1+"++"+arg2+"///"+forbid);
			}
		}
	};
	/**
	 * Written only when a scroll settles; it starts at 0.
	 */
	private int forbid;
	/**
	 * Serves one ZuoQuickly_Fragement per question index of the static list, with the count fixed
	 * at NUM_ITEMS.
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {
		/**
		 * Counts requests for position 1; it is only logged.
		 */
		int index = 1;
		SelectTopicModel st_info;

		

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
			super(fm);
			this.st_info = st_info;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 1) {
				index++;
			}
			Utils.Log("下表", position + "," + index, PublicFinals.LOG);
			if (position == 0 && index > 1) {
			}
			Fragment temp = null;
			try {
				// Passes the position twice, the literal "-3", the title, the question count as a
				// string and the paper id; any exception leaves temp null, and that null is
				// returned.
				temp = ZuoQuickly_Fragement.newInstanceFromCache(position, "-3",
						position, witchTitle, listQuickly.size() + "",
						juan_id);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return temp;

		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		/**
		 * These are the View-typed overloads, left empty; the base class's ViewGroup-typed
		 * versions are not overridden here.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			return null;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		// Called to save UI state for configuration changes.
		public Parcelable saveState() {
			// The base state can carry per-fragment saved states; clearing "states" keeps them out
			// of the bundle, so restored pages get no saved fragment state.
			Bundle bundle = (Bundle) super.saveState();
			// 将"states"置空
			bundle.putParcelableArray("states", null);
			return bundle;
		}
	}

/**************************** 计时器 *********************************************/
	class RegisterCodeTimer extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            总时间：毫秒
		 * @param countDownInterval
		 *            间隔：毫秒
		 */
		public RegisterCodeTimer(long millisInFuture, long countDownInterval,
				Handler handler) {
			super(millisInFuture, countDownInterval);
			mHandler = handler;
		}

		/**
		 * The message codes that mCodeHandler matches.
		 */
		public static final int IN_RUNNING = 1001;
		public static final int END_RUNNING = 1002;

		/**
		 * MINUTES holds 3600, the seconds in an hour; SECONDS holds 60, the seconds in a minute.
		 */
		private static final int MINUTES = 60 * 60;
		private static final int SECONDS = 60;

		/**
		 * first is the whole seconds left, twice a remainder and third the leftover seconds; all
		 * are reused on each tick.
		 */
		private long first = 0;
		private long twice = 0;
		private long third = 0;
		private long highUnits = 0; // 时
		private long midUnits = 0; // 分

		public Handler mHandler;
		private String timeText;

		@Override
		public void onFinish() {
			if (mHandler != null) {
				// 计时结束
				mHandler.obtainMessage(END_RUNNING, "计时结束").sendToTarget();
			}
			// Uses the enclosing activity's mIntent, so this timer is tied to an instance of that
			// activity.
			stopService(mIntent);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the partial second: 59999 ms shows as 59.
			first = millisUntilFinished / 1000;
			if (first < SECONDS) {
				timeText = "00:00:" + ((first < 10) ? ("0" + first) : first);
			} else if (first < MINUTES) {
				// Example: 125 s gives twice 5 and highUnits 2, so the text is "00:02:05".
				twice = first % SECONDS;
				highUnits = first / SECONDS;
				if (twice == 0) {
					timeText = "00:" + ((highUnits < 10) ? ("0" + highUnits) : highUnits)
							+ ":00";
				} else {
					timeText = "00:" + ((highUnits < 10) ? ("0" + highUnits) : highUnits)
							+ ":" + ((twice < 10) ? ("0" + twice) : twice);

				}

			} else {
				// Example: 3720 s gives highUnits 1 and twice 120, then third 0 and midUnits 2, so
				// the text is "01:02:00".
				twice = first % MINUTES;
				highUnits = first / MINUTES;
				if (twice == 0) {
					timeText = "0" + (first / MINUTES) + ":00:00";
				} else if (twice < SECONDS) {
					timeText = ((highUnits < 10) ? ("0" + highUnits) : highUnits)
							+ ":00:" + ((twice < 10) ? ("0" + twice) : twice);
				} else {
					third = twice % SECONDS;
					midUnits = twice / SECONDS;
					if (third == 0) {
						timeText = ((highUnits < 10) ? ("0" + highUnits) : highUnits)
								+ ":"
								+ ((midUnits < 10) ? ("0" + midUnits) : midUnits)
								+ ":00";
					} else {
						timeText = ((highUnits < 10) ? ("0" + highUnits) : highUnits)
								+ ":"
								+ ((midUnits < 10) ? ("0" + midUnits) : midUnits)
								+ ":" + third;

					}
				}
			}
			// Each tick sends the formatted time with a fixed text prefix, and the handler shows
			// it in the title.
			if (mHandler != null) {
				mHandler.obtainMessage(IN_RUNNING, "倒计时:" + timeText)
						.sendToTarget();

			}

		}
	}

	/**
	 * Prints and logs any uncaught exception without rethrowing it; an exception raised while
	 * logging is ignored.
	 */
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				// 闪退位置
				ex.printStackTrace();

				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");

			} catch (Exception e) {
			}

		}
	}
}
