/*
 * Loads one past-exam paper's questions from the server and pages through them, one fragment per
 * question. A ticker shows elapsed answering time, and optional text-to-speech reads the current
 * question aloud. Control runs from onCreate through getZhenTiData, operationJSON and createDB
 * into doZhenTi, which installs CacheTopicAdapter on the ViewPager. The page listener then keeps
 * error_number equal to the shown question, and every per-question request indexes listZhenTi with
 * it. Speech moves through play_state 1 to 4, driven by click_Play, TTS message 5 and
 * NextQuestionListen. On leaving, statisticsTimeLine and submitTimeZhen report the time spent,
 * measured from the "startTime" preference.
 */
package ssyx.longlive.lmknew.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.SettingFeedbackActivity;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoZhenTi_Cache_Fragment;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.ScreenShoot;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.util.Web_Ip_JsonParser;
import ssyx.longlive.lmkutil.MyFloatDialog;
import ssyx.longlive.wheel.lmkwidget.OnWheelChangedListener;
import ssyx.longlive.wheel.lmkwidget.WheelView;
import ssyx.longlive.wheel.lmkwidget.adapters.ArrayWheelAdapter;

/****
 * 类描述  做真题CacheActivity
 */
@SuppressLint("NewApi")
public class ZuoZhenTi_Activity extends Activity
		implements View.OnClickListener, OnWheelChangedListener {

	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_TID = "tid";
	/**
	 * Page count returned by CacheTopicAdapter.getCount. doZhenTi sets it from listZhenTi before
	 * creating the adapter, so the pager never asks for more pages than there are questions.
	 */
	int NUM_ITEMS;
	ViewPager mPager;
	CacheTopicAdapter mAdapter;
	MyFloatDialog mBaseFloatDailog;
	private String witchTitle = "做历年真题";
	private Context mcontext;
	/**
	 * datika_Back and datika_Number are set by onActivityResult when the answer card returns a
	 * question. doZhenTi jumps to datika_Number and then clears datika_Back.
	 */
	private boolean datika_Back = false;
	private int datika_Number = 0;
	/**
	 * Written by updateAreas from the chapter wheel's row. It is static, so the chosen paper id is
	 * shared by every instance of this screen.
	 */
	public static String mCurrentJuanId = "0";// 当前school ID
	private String[] qType = { "" };
	private String[] mProvinceDatas = { "" };
	private String[] mBook_id = { "" };
	private String[] mCities = { "" };
	private String[] mJuanId = { "" };
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	/**
	 * Static and replaced wholesale by createDB, so it holds the questions of the most recently
	 * loaded paper across instances. The adapter, speech and menu actions all read it by index.
	 */
	public static List<YaTi_List> listZhenTi = new ArrayList<YaTi_List>();// 真题题型集合
	private Map<String, String[]> mModuleDatasMap = new HashMap<String, String[]>();
	private Map<String, String[]> mJuanIdMap = new HashMap<String, String[]>();
	private WheelView mBookName, mCharpterName;
	private String mCurrentProviceName, ti_total;
	private Button btnTitleBack, btn_Top_Back, btn_Top_Card, btn_ZhenTi_Back,
			btn_ZhenTi_Card, btn_title_normal_right_add;;
	private ProgressDialog pd;
	View pointListenView;
	private TextView tvTitle, tv_ZhenTi_Time;
	private LinearLayout ll_ZhenTi_Bottom, ll_Top_Button, ll_ZhenTi_Datika,
	ll_share, ll_PopBg, llToast, ll_Toast_Share, ll_Toast_Correct,
	ll_Toast_Theme, ll_Toast_Collect, ll_ZhenTi_BaoGao;
	/**
	 * Receives the parsed question list in operationJSON before createDB publishes it as
	 * listZhenTi.
	 */
	private List<YaTi_List> zhenTiCache = new ArrayList<YaTi_List>();
	private String juan_id, totalZhenTi, type;
	private boolean checkJuan = false;
	/**
	 * error_number is the index of the shown question: seeded from the continue_number extra, then
	 * rewritten by onPageSelected. feed_back holds the last listen-prompt flag from the server.
	 */
	private int error_number = 0, feed_back;
	private String startAndContent, continue_number, time_do_continue, frequency,
			newUpdateJuanTime, oldUpdateJuanTime, title_name, share_name,
			startTime_line, cat_id, cat_id2;
	/**
	 * timedo counts seconds spent on this screen only, without carried-over time, and is sent by
	 * submitTimeZhen. endTime_line is the exit moment that becomes the next stored "startTime"
	 * after a successful submit.
	 */
	private long timedo, endTime_line;
	private int total_Timeline, plan_code, first, play_page_num, update;
	private YaTi_List_Jsons zhenti_list_json;
	private SharePreferenceUtil spUtil;
	SelectTopicModel st_info;
	long startTime = 0;
	private TextView tv_Toast_Theme, tv_Toast_Collect;
	private RelativeLayout rl_Title_Bg;
	private PopupWindow mPopWin;
	private View sortPopView, view_ZuoTi_Top;
	private ImageView img_Toast_Theme, img_Toast_Collection;
	private boolean toast_Share = false;
	private int collect_status = 0;
	// 语音合成
	protected SpeechSynthesizer mSpeechSynthesizer;
	/**
	 * Receives TTS callbacks. It is created in onCreate before initTTs so it can be passed in, and
	 * it forwards every message to handle.
	 */
	protected Handler mainHandler;
	private TtsMode ttsMode = TtsMode.ONLINE;
	/**
	 * speak_where counts 300-character chunks already sent, and speak_total is how many full
	 * chunks the text holds. play_state uses 1 stopped, 2 reading, 3 paused by the user, 4
	 * finished reading the question.
	 */
	private int speak_where, speak_total, play_state = 1;
	private String speak_Text;
	/**
	 * True while more chunks of the current question remain; handle uses it to tell "send next
	 * chunk" from "question finished".
	 */
	private boolean speak_or_Next;
	private SelectModule cachList;
	private BroadcastReceiver mItemViewListClickReceiver;
	private Runnable mTicker;// 计时器

	private Handler stepTimeHandler;// 计时器
	/**
	 * page is scratch space for the previous and next buttons.
	 */
	int page = 0, position = 1;// 当前的页
	/**
	 * scroll_last makes the "last question" toast show once per attempt to drag past the end. It
	 * is re-armed when the pager settles while not on the last question.
	 */
	private boolean scroll_first = true, scroll_last = true;
	private String juan_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// "startTime" is written on every open. statisticsTimeLine later subtracts it from the
		// exit time, and a successful submitTimeZhen moves it forward.
		spUtil = new SharePreferenceUtil(this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		spUtil.addStringData("startTime", System.currentTimeMillis() + "");
		// 首次安装状态
		Intent intent = getIntent();
		first = intent.getIntExtra("first", 1);
		frequency = intent.getStringExtra("frequency");
		juan_id = intent.getStringExtra("juan_id");
		time_do_continue = intent.getStringExtra("time_do");
		continue_number = intent.getStringExtra("continue_number");
		title_name = intent.getStringExtra("title_name");
		plan_code = intent.getIntExtra("plan_code", -1);
		// A resumed paper reopens at its saved index: "12" sets error_number to 12, and doZhenTi
		// later moves the pager there. Empty or null starts at question 0. A non-numeric value
		// throws here, before the try block.
		if (StringUtils.isNotEmpty(continue_number)) {
			error_number = Integer.parseInt(continue_number);
		} else {
			error_number = 0;
		}
		type = intent.getStringExtra("type");
		Utils.Log_i(PublicFinals.LOG, "真题type", "+++" + type + "***"
				+ error_number);
		Utils.Log_i(PublicFinals.LOG, "单独Activity ", "测试");
		// 接收广播
		acceptQuitBroadcast();
		// The theme must be chosen before setContentView. initView must run before getZhenTiData
		// because the loaded data is shown in the views it binds. Any exception in this block is
		// printed and the screen stays half built.
		try {
			// 切换主题存储
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				setTheme(R.style.AppThemeNight);
			} else {
				setTheme(R.style.AppTheme);
			}
			setContentView(R.layout.fragment_pager);
			initView();
			// 初始化语音合成
			mainHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					handle(msg);
				}
			};
			// 听题部分
			if (spUtil.getData(spUtil.listen_status).equals("1")
					&& spUtil.getDataInt(spUtil.play_switch) == 1) {
				// Speech is set up only when both the listen status and the play switch are on.
				// Otherwise mSpeechSynthesizer stays null, which later methods test before pausing
				// or reading.
				mSpeechSynthesizer = PublicMethod
						.initTTs(this, spUtil, ttsMode, mSpeechSynthesizer,
								mainHandler);
			}
			getZhenTiData();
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
	 * Prints the stack trace and logs a fixed message for any uncaught throwable; an exception
	 * raised while logging is swallowed.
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
	}

	/**
	 * TTS回调
	 * 
	 * @param msg
	 */
	@SuppressWarnings("deprecation")
	protected void handle(Message msg) {
		// Only message 5 is handled. Trace for a 750-character text: speak sends 0–300
		// (speak_total 2, speak_where 1), and the next 5 sends 300–600. The third 5 finds
		// speak_where equal to speak_total, clears speak_or_Next and sends 600–750. The fourth 5
		// reaches the finished branch. A 600-character text has no tail, so the recursive call
		// finishes at once.
		int what = msg.what;
		switch (what) {
		case 5:
			if (speak_or_Next) {
				play_state = 2;
				// Each time message 5 arrives, the next 300-character chunk is spoken while
				// speak_where < speak_total.
				if (speak_where < speak_total) {
					speak_where++;
					mSpeechSynthesizer.speak(speak_Text.substring(
							(speak_where - 1) * 300, speak_where * 300));
				} else {
					// Once every full chunk has been sent, the tail from speak_where × 300 to the
					// end is spoken, and speak_or_Next is cleared so the next message 5 is
					// treated as the end of the question. With no tail, it is the end right away.
					speak_or_Next = false;
					if (speak_Text.length() > speak_where * 300) {
						mSpeechSynthesizer
								.speak(speak_Text.substring(speak_where * 300,
										speak_Text.length()));
					} else {
						handle(msg);
					}
				}
			} else {
				// Finished reading sets state 4. In auto mode (play_style_num 2) the pager moves
				// to the next question so the page listener can start reading it; on the last
				// question speech just stops. In other modes the overlay is only told the new
				// state.
				play_state = 4;
				if (spUtil.getDataInt(spUtil.play_style_num) == 2) {// 自动播放
					if (error_number < listZhenTi.size() - 1) {
						mPager.setCurrentItem(error_number + 1);// 页面值改，自动执行监听播放
					} else {
						mSpeechSynthesizer.stop();
					}
				} else {
					// 恢复图标
					sendNotice(play_state);
				}
				Log.i("+++++++", "++++++++++++++++++");
			}
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.i("spUtil.listen_status", "++"
				+ spUtil.getData(spUtil.listen_status) + "+++"
				+ spUtil.getDataInt(spUtil.play_switch));
		// 听题部分
		if (spUtil.getData(spUtil.listen_status).equals("1")
				&& spUtil.getDataInt(spUtil.play_switch) == 1) {// 听题开关操作
			// 纠错/报告/反馈/答题卡返回后恢复播放
			if (PublicFinals.BACK_CORRECT_ERROR || PublicFinals.BACK_REPORT
					|| PublicFinals.BACK_FEEDBACK || PublicFinals.BACK_DATIKA) {
				// These flags mark that reading was paused on leaving for correction, report,
				// feedback or the answer card. Those paths call pause() without changing
				// play_state, so a value still at 2 means the user had not paused and reading
				// resumes. A user pause has set 3, so it stays paused.
				PublicFinals.BACK_DATIKA = false;
				PublicFinals.BACK_CORRECT_ERROR = false;
				PublicFinals.BACK_REPORT = false;
				PublicFinals.BACK_FEEDBACK = false;
				if (mSpeechSynthesizer != null) {
					if (play_state == 2) {
						// 2朗读 3暂停 1停止 4准备完毕
						resume();
					}
				}
			}
			// The floating player dialog is created once per instance and kept.
			if (mBaseFloatDailog == null) {
				mBaseFloatDailog = new MyFloatDialog(this, "1");
				mBaseFloatDailog.show();
			}
		}
	}

	// 语音播放
	@SuppressWarnings("static-access")
	private void speak() {
		// Each call restarts from the beginning of the current question, so chunk counters from a
		// previous question cannot carry over.
		speak_Text = "";
		speak_total = 0;
		speak_where = 0;
		speak_or_Next = false;
		if (error_number < listZhenTi.size()) {
			speak_Text = PublicMethod.String_PlayVoice_Build(listZhenTi,
					error_number, spUtil);

			// Example: 650 characters gives speak_total 2. The first 300 go now, and handle sends
			// the rest chunk by chunk as each message 5 arrives.
			if (speak_Text.length() > 300) {// 拼接不能大于300个字符
				speak_total = speak_Text.length() / 300;// 300字符
				speak_or_Next = true;
				speak_where++;
				mSpeechSynthesizer.speak(speak_Text.substring(0,
						(speak_where) * 300));
			} else {
				mSpeechSynthesizer.speak(speak_Text);
			}
		} else {
			Toast.makeText(this, "已读到当前卷最后一题了", Toast.LENGTH_SHORT).show();
		}
		// The overlay is told play_state even when the index is past the end and nothing was
		// spoken.
		sendNotice(play_state);
	}

	@Override
	protected void onDestroy() {
		// Teardown stops receiving the finish broadcast, stops the ticker, then stops and releases
		// speech. Nulling the synthesizer makes a still-pending NextQuestionListen return without
		// touching it.
		if (mItemViewListClickReceiver != null)
			this.unregisterReceiver(mItemViewListClickReceiver);// 关闭
		if (stepTimeHandler != null)
			stepTimeHandler.removeCallbacks(mTicker);
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
			mSpeechSynthesizer.release();// 释放
			mSpeechSynthesizer = null;
		}
		Log.i("返回键", "释放资源");
		super.onDestroy();
	}

	// 暂停朗读
	private void pause() {
		// pause and resume only rebroadcast play_state. Callers set the state themselves, and some
		// leave it at 2 on purpose (see onResume).
		mSpeechSynthesizer.pause();
		// 恢复图标
		sendNotice(play_state);
	}

	// 恢复朗读
	private void resume() {
		mSpeechSynthesizer.resume();
		// 恢复图标
		sendNotice(play_state);
	}

	/**
	 * 播放事件 1，4停止 播放2 目前播放 3 暂停
	 */
	public void click_Play() {
		// States 1 and 4 start a fresh reading of the current question and ask the server whether
		// to show the listen prompt. State 2 pauses and state 3 resumes.
		if (play_state == 1 || play_state == 4) {
			Log.i("现在play_state值", "+++" + play_state);
			getListenTiFeedBack();
			play_state = 2;
			speak();
		} else if (play_state == 2) {
			Log.i("现在play_state值", "+++" + play_state);
			// 标记暂停
			play_state = 3;
			pause();// 暂停
		} else if (play_state == 3) {
			Log.i("现在play_state值", "+++" + play_state);
			play_state = 2;
			resume();// 恢复
		}
	}

	// 覆盖按钮改变图标
	private void sendNotice(int play) {
		// The "play_state_notice" broadcast lets the floating play button switch its icon to match
		// the given state.
		Intent intent = new Intent();
		intent.putExtra("play_state", play);
		intent.setAction("play_state_notice");
		sendBroadcast(intent);
	}

	/*********** 接收主页finish通知 **************/
	private void acceptQuitBroadcast() {
		// Any "finish_main_activity" broadcast closes this screen, including the one sendBroadQuit
		// sends from here. The receiver is unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_activity");
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");
				// The Runnable is run directly, so finish() happens inside onReceive.
				Runnable enterPat = new Runnable() {
					@Override
					public void run() {
						finish();
					}
				};
				enterPat.run();
			}
		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	// 处理真题数据
	private void doZhenTi() {
		// Both values must be ready before setAdapter. getCount reads NUM_ITEMS, and the adapter
		// passes type, ti_total and frequency into each fragment.
		NUM_ITEMS = listZhenTi.size();
		mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
		llToast = (LinearLayout) findViewById(R.id.in_toast);
		mPager = (ViewPager) findViewById(R.id.pager);
		// The listener is detached while the adapter is replaced and the pager jumps, so the jump
		// does not run onPageSelected or the scroll-state logic. It is attached again at the end.
		mPager.removeOnPageChangeListener(selectPageListener);
		mPager.setAdapter(mAdapter);
		if (datika_Back) {
			mPager.setCurrentItem(datika_Number);
			// BACK_DATIKA stays true only when the card's choice equals error_number, so onResume
			// resumes reading only for that question. Example: error_number 3 and card position 4
			// give datika_Number 3 and true; position 6 gives false.
			if (error_number == datika_Number) {
				PublicFinals.BACK_DATIKA = true;
			} else {
				PublicFinals.BACK_DATIKA = false;
			}
		} else if (continue_number != null && !continue_number.equals("")) {
			mPager.setCurrentItem(Integer.parseInt(continue_number));// 得到组位置
		}
		mPager.addOnPageChangeListener(selectPageListener);
		datika_Back = false;
	}

	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int pageindex) {
			// error_number is updated after onPageOnFont, which does nothing here. Every later
			// per-question lookup uses the new index.
			onPageOnFont(pageindex);
			error_number = pageindex;
		}

		@Override
		public void onPageScrolled(int pageindex, float arg1, int arg2) {
			Utils.Log_i(PublicFinals.LOG, "真题纠错滑动", pageindex + "++" + arg1
					+ "---" + arg2);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Scroll state 2 is settling, 1 is dragging and 0 is idle. Settling away from an end
			// re-arms the edge flags.
			if (arg0 == 2 && (error_number != listZhenTi.size() - 1)) {
				scroll_last = true;
			}
			if (arg0 == 2 && error_number != 0) {
				scroll_first = true;
			}
			// Dragging on the last question shows the toast once. scroll_last then blocks repeats
			// until the pager has settled elsewhere.
			if (arg0 == 1 && error_number == listZhenTi.size() - 1
					&& scroll_last) {
				Toast.makeText(ZuoZhenTi_Activity.this, "已是最后一道题",
						Toast.LENGTH_SHORT).show();
				scroll_last = false;
			}
			// 听题部分
			if (spUtil.getData(spUtil.listen_status).equals("1")
					&& spUtil.getDataInt(spUtil.play_switch) == 1) {// 听题开关操作
				// The index is recorded as settling begins. 500 ms later NextQuestionListen
				// compares it with error_number and restarts reading only if the page actually
				// changed.
				if (arg0 == 2) {
					play_page_num = error_number;
					Handler handler = new Handler();
					handler.postDelayed(new NextQuestionListen(), 500);
				}
				// Coming to rest while reading asks the server about the listen prompt for the
				// question now shown.
				if (arg0 == 0 && play_state == 2) {
					getListenTiFeedBack();
				}
			}
		}

	};

	// 定义内部类
	class NextQuestionListen implements Runnable {
		// 判断页面是不是处于等待状态
		@Override
		public void run() {
			// Guards against the synthesizer having been released in onDestroy before this delayed
			// task runs.
			if (mSpeechSynthesizer == null) return;
			Log.i("自动播放",
					"play_state=" + play_state + "play_page_num="
							+ play_page_num + "error_number=" + error_number);
			// While reading, a changed page stops the old question and reads the new one.
			if (play_state == 2) {
				if (play_page_num != error_number) {
					mSpeechSynthesizer.pause();
					mSpeechSynthesizer.stop();// 朗读下一题
					speak();
				}
			} else if (play_state == 4) {// 自动播放下一题
				// After a finished question, auto mode reads the new page if it changed. Manual
				// mode only calls pause(), which rebroadcasts state 4.
				if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
					if (play_page_num != error_number) {
						mSpeechSynthesizer.pause();
						mSpeechSynthesizer.stop();// 朗读下一题
						speak();
					}
				} else {
					pause();
				}
			} else if (play_state == 1 || play_state == 3) {
				// A stopped or user-paused reader is reset to stopped, so the next play press
				// starts the new question from its beginning.
				play_state = 1;
				sendNotice(play_state);
			}
		}
	}

	private void getListenTiFeedBack() {
		Utils.Log_i(PublicFinals.LOG, "获取题id", "+++" + error_number
				+ "***" + listZhenTi.get(error_number).getTid());
		// Sends GET user/setListenTi with the token, both category ids and the current question's
		// tid and module_id. error_number must be a valid index here. Failures are ignored.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/setListenTi");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid=" + listZhenTi.get(error_number).getTid());
		url.append("&module_id=" + listZhenTi.get(error_number).getModule_id());
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("听题弹窗数据url", url.toString() + "__", PublicFinals.LOG);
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + str);
						operationListenTi(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	private void operationListenTi(String result) {
		Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + result);
		JSONObject jobg, data;
		try {
			jobg = new JSONObject(result);
			// Status 200 with feedback 1 opens the prompt dialog, 500 is ignored, and 8918 shows
			// the offline dialog. Malformed JSON is only printed.
			if (jobg.getInt("status") == 200) {
				data = jobg.getJSONObject("data");
				feed_back = data.getInt("feedback");
				String feedback_tip = data.getString("feedback_tip");
				if (feed_back == 1) {
					addDialog(feedback_tip);
				}
			} else if (jobg.getInt("status") == 500) {

			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(ZuoZhenTi_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog text is the server's feedback_tip. "是" pauses reading, sets BACK_FEEDBACK so
	 * onResume can resume it, and opens the feedback screen; "否" only closes the dialog.
	 */
	protected void addDialog(String feedback_tip) {
		pointListenView = getLayoutInflater().inflate(R.layout.view_zhenti,
				null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(pointListenView);
		TextView tv_Tip = (TextView) pointListenView
				.findViewById(R.id.tv_text_remind);
		tv_Tip.setText("" + feedback_tip);
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (mSpeechSynthesizer != null) {
					pause();// 暂停朗读
				}
				PublicFinals.BACK_FEEDBACK = true;
				Intent intent = new Intent();
				intent.setClass(ZuoZhenTi_Activity.this,
						SettingFeedbackActivity.class);
				startActivity(intent);
			}
		});
		builder.show();
	}

	// 获取题目收藏状态
	private void getCollectStatus() {
		Utils.Log_i(PublicFinals.LOG, "获取题id", "+++" + error_number
				+ datika_Number
				+ listZhenTi.get(error_number).getTid());
		// Asks collect/getCollectStatusById about the current question. The reply updates the
		// collect label and icon inside the popup whenever it arrives, which can be after the
		// popup is already open.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/getCollectStatusById");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid=" + listZhenTi.get(error_number).getTid());
		url.append("&device=2");
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=1");

		Utils.Log("获取题目收藏状态的url", url.toString() + "__", PublicFinals.LOG);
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
						operationCollectionStatus(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	private void operationCollectionStatus(String result) {
		Utils.Log_i(PublicFinals.LOG, "获取收藏状态", "+++" + result);
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			// collect_status is kept for collectQuestion, which sends it as the current state. A
			// value of 0 shows "收藏" and 1 shows "取消收藏"; other values leave the label unchanged.
			if (jobg.getInt("status") == 200) {
				collect_status = jobg.getJSONObject("data").getInt(
						"collect_status");
				if (collect_status == 0) {
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collection.setBackgroundResource(R.drawable.collection);
				} else if (collect_status == 1) {
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collection.setBackgroundResource(R.drawable.collection_cancel);
				}
			} else if (jobg.getInt("status") == 500) {

			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(ZuoZhenTi_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the title bar, bottom bar and popup views, then starts the ticker. getZhenTiData and
	 * the adapter depend on these fields being set first.
	 */
	private void initView() {
		tvTitle = (TextView) this.findViewById(R.id.title_normal);
		tvTitle.setText(title_name);
		rl_Title_Bg = (RelativeLayout) this.findViewById(R.id.in_title);
		btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
		btn_title_normal_right_add.setVisibility(View.VISIBLE);
		btn_title_normal_right_add.setOnClickListener(this);

		btnTitleBack = (Button) findViewById(R.id.title_left_btn_normal);
		btnTitleBack.setVisibility(View.VISIBLE);// 顶部返回按钮显示
		ll_Top_Button = (LinearLayout) findViewById(R.id.ll_zhenti_top_button);
		ll_Top_Button.setVisibility(View.GONE);
		btn_Top_Back = (Button) findViewById(R.id.btn_zhenti_juan_back);
		btn_Top_Card = (Button) findViewById(R.id.btn_zhenti_card_num);
		tv_ZhenTi_Time = (TextView) findViewById(R.id.title_zhenti_time);
		tv_ZhenTi_Time.setVisibility(View.VISIBLE);
		// 初始化pop
		initPopUpView();
		// time_do_continue is time already spent, in seconds. Multiplying by 1000 gives the
		// milliseconds that showTimeCount takes.
		if (StringUtils.isNotEmpty(time_do_continue)) {
			startAndContent = showTimeCount(Integer.parseInt(time_do_continue) * 1000);
			tv_ZhenTi_Time.setText(startAndContent);
		} else {
			tv_ZhenTi_Time.setText("00:00:00");
		}
		stepTimeHandler = new Handler();
		startTime = System.currentTimeMillis();
		mTicker = new Runnable() {
			@Override
			public void run() {
				// Example: time_do_continue "90" and 5,000 ms since startTime give
				// showTimeCount(95,000), shown as "00:01:35", and timedo 5. Without carried time,
				// timedo is not updated here and keeps its previous value.
				if (time_do_continue != null && !time_do_continue.equals("")) {
					startAndContent = showTimeCount(Integer
							.parseInt(time_do_continue) * 1000
							+ System.currentTimeMillis() - startTime);
					timedo = (System.currentTimeMillis() - startTime) / 1000;
					tv_ZhenTi_Time.setText(startAndContent);
				} else {
					startAndContent = showTimeCount(System.currentTimeMillis()
							- startTime);
					tv_ZhenTi_Time.setText(startAndContent);
				}
				// Posting at the next whole second of uptime keeps the ticks aligned: now 12,345
				// gives next 13,000.
				long now = SystemClock.uptimeMillis();
				long next = now + (1000 - now % 1000);
				// The ticker re-posts itself every second. It is started once by the run() call in
				// initView, and onDestroy removes it from stepTimeHandler.
				stepTimeHandler.postAtTime(mTicker, next);
			}
		};
		// Calling run() once draws the first value and schedules all later ticks.
		mTicker.run();
		// 点击事件
		btn_Top_Back.setOnClickListener(this);
		btn_Top_Card.setOnClickListener(this);

		ll_ZhenTi_Bottom = (LinearLayout) findViewById(R.id.ll_zhenti_bottom);// 底部菜单栏
		ll_ZhenTi_Bottom.setVisibility(View.VISIBLE);
		ll_ZhenTi_Datika = (LinearLayout) findViewById(R.id.ll_zhenti_datika);// 点击答题卡
		ll_ZhenTi_Datika.setOnClickListener(this);

		ll_ZhenTi_BaoGao = (LinearLayout) findViewById(R.id.ll_zhenti_baogao);
		ll_ZhenTi_BaoGao.setOnClickListener(this);

	}

	private void initPopUpView() {
		// The popup view is inflated once and reused by every PopupWindow that onClick creates, so
		// its label and icon states persist between openings.
		sortPopView  = getLayoutInflater().inflate(
				R.layout.include_share_wrong, null);
	
		img_Toast_Theme = (ImageView) sortPopView
				.findViewById(R.id.img_toast_theme);// 夜间
		img_Toast_Collection = (ImageView) sortPopView
				.findViewById(R.id.img_toast_collection);// 收藏
		// 总菜单栏
		view_ZuoTi_Top = sortPopView.findViewById(R.id.view_zuoti_top);
		ll_PopBg = (LinearLayout) sortPopView.findViewById(R.id.ll_pop_bg);

		ll_Toast_Correct = (LinearLayout) sortPopView
				.findViewById(R.id.ll_toast_correct);// 纠错
		ll_Toast_Share = (LinearLayout) sortPopView
				.findViewById(R.id.ll_toast_share);// 分享
		ll_Toast_Theme = (LinearLayout) sortPopView
				.findViewById(R.id.ll_toast_theme);// 夜间
		ll_Toast_Collect = (LinearLayout) sortPopView
				.findViewById(R.id.ll_toast_collection);// 收藏

		tv_Toast_Theme = (TextView) sortPopView
				.findViewById(R.id.tv_toast_theme);
		tv_Toast_Collect = (TextView) sortPopView
				.findViewById(R.id.tv_toast_collection);
		// 点击事件
		ll_Toast_Share.setOnClickListener(this);
		ll_Toast_Correct.setOnClickListener(this);// 纠错
		ll_Toast_Theme.setOnClickListener(this);
		ll_Toast_Collect.setOnClickListener(this);
		
		ll_Toast_Collect.setVisibility(View.VISIBLE);
	}
	/**
	 * Hook called on each page selection before error_number changes; it is empty here.
	 */
	protected void onPageOnFont(int pageindex) {
	}

	/**
	 * 得到 真题id数据
	 */
	private void getZhenTiData() {
		// The progress dialog stays until createDB, an error status in operationJSON, or onFailure
		// hides it. It cannot be cancelled by the user.
		pd = ProgressDialog.show(this, "", "努力加载中...", true, true);
		pd.setCancelable(false);
		pd.setContentView(R.layout.pb_dialog);
		PublicMethod.showNormalProgress(pd);
		// Sends GET read/zhentido for the juan_id from the intent; on success the response goes to
		// operationJSON.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/zhentido");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=2");
		url.append("&release=1");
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
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						operationJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PublicMethod.hideNormalProgress(pd);
						Toast.makeText(ZuoZhenTi_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	protected void operationJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "GoYaTi_Fragment", result);
		// Two Gson instances are used. The Expose-only one parses the envelope (status, message,
		// total), and the plain one parses the list so YaTi_List fields without Expose are still
		// filled.
		GsonBuilder builder = new GsonBuilder();
		// 不导出实体中没有用@Expose注解的属性
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		Gson gsong = new Gson();

		zhenti_list_json = gson.fromJson(result,
				new TypeToken<YaTi_List_Jsons>() {
				}.getType());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", zhenti_list_json.toString());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", "111111111");

		// Status 500 shows the server message and 8918 the offline dialog, both after hiding the
		// progress. With data present the list is parsed. In any other case nothing happens here
		// and the progress dialog stays shown.
		if (zhenti_list_json.getStatus() == 500) {
			PublicMethod.hideNormalProgress(pd);
			Toast.makeText(this, zhenti_list_json.getMessage(),
					Toast.LENGTH_SHORT).show();
		} else if (zhenti_list_json.getStatus() == 8918) {
			PublicMethod.hideNormalProgress(pd);
			PublicMethod.showOffLineDialog(this);
		} else if (zhenti_list_json.getData() != null) {
			totalZhenTi = zhenti_list_json.getData().getTotal();
			JSONObject jobg, data;
			try {
				// The raw JSON is parsed again with org.json to read "list", "total" and "ti_tip"
				// directly.
				jobg = new JSONObject(result);
				data = jobg.getJSONObject("data");
				zhenTiCache = gsong.fromJson(data.getString("list").toString(),
						new TypeToken<List<YaTi_List>>() {
						}.getType());
				ti_total = data.getString("total");
				// 每张卷的提示只显示一次
				if (StringUtils.isNotEmpty(data.getString("ti_tip"))) {
					// The flag key is the literal text "user_uidcat_idcat_id2" followed by
					// juan_id, so the tip appears the first time each paper id loads on this
					// device.
					if (StringUtils.isEmpty(spUtil
							.getData("user_uid" + "cat_id" + "cat_id2"
									+ juan_id))) {
						spUtil.addStringData(
								"user_uid" + "cat_id" + "cat_id2"
										+ juan_id, "1");
						Toast.makeText(this, data.getString("ti_tip"),
								Toast.LENGTH_LONG).show();

					}
				}
				// Reached only when parsing succeeded. createDB swaps in the list, hides the
				// progress and builds the pager.
				createDB();
				Utils.Log_i(PublicFinals.LOG, "真题数据", "++"
						+ zhenTiCache.toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

	}

	/*************************** 显示不在线的对话框 *******************************/

	private void showOffLineDialog() {
		// Forces a new login: after confirming, it opens LoginActivity, broadcasts
		// finish_main_activity so listening screens close, and finishes this one. The dialog
		// cannot be dismissed by cancelling.
		AlertDialog.Builder builder = new AlertDialog.Builder(ZuoZhenTi_Activity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(ZuoZhenTi_Activity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				ZuoZhenTi_Activity.this.finish();
			}
		});
		builder.show();
	}

	/**
	 * Uses the same action that acceptQuitBroadcast listens for.
	 */
	private void sendBroadQuit() {
		// 发送广播
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	/**** 保存真题数据并显示 ****/
	private void createDB() {
		// The static list is replaced before doZhenTi, which reads its size into NUM_ITEMS.
		listZhenTi = zhenTiCache;
		PublicMethod.hideNormalProgress(pd);
		doZhenTi();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 权限
	private boolean checkAuthorityBeforeAsk() {
		// Defaults to allowed when UserRoleService throws, since checked starts true and the catch
		// only prints.
		boolean checked = true;
		try {
			UserRoleService us = UserRoleService.create(this);
			String function = us.getFuncitonFromExtra();
			checked = us.checkAuthorityForAction(UserRoleService.ACTION_ZUO,
					function);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return checked;
	}

	/**
	 * 监听 按钮事件
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		// One Intent is created up front for the branches that start another screen.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_title_normal_right_add:// 点击更多事件
			// Starts the collect-status request; its reply updates the popup's collect entry
			// whenever it arrives.
			getCollectStatus();// 获取收藏状态
			
			// 修改图标主题
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				setTheme(R.style.AppTheme);
			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				setTheme(R.style.AppThemeNight);
			}
			// The theme entry offers the opposite mode: stored "0" shows "夜间", and "1" shows "日间".
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				tv_Toast_Theme.setText("夜间");
				img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				tv_Toast_Theme.setText("日间");
				img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
			}
			mPopWin = new PopupWindow(sortPopView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWin.setFocusable(true);
			mPopWin.setBackgroundDrawable(new BitmapDrawable());
			// sortPopView is reused by each new PopupWindow, so it is removed from the parent the
			// previous window attached it to before being shown again.
			ViewGroup p = (ViewGroup) sortPopView.getParent();
			if (p != null) {
				p.removeAllViewsInLayout();
			}
			mPopWin.showAsDropDown(findViewById(R.id.in_title));
			mPopWin.setOutsideTouchable(true);// 外部可以点击
			mPopWin.update();
			break;
		case R.id.title_rl_left_back:
			// Back from the title bar computes and submits time, then returns result code 8 to the
			// caller. Unlike the hardware back key, it submits without checking the network.
			statisticsTimeLine();
			submitTimeZhen();// 退出时提交时间
			setResult(8);
			finish();
			break;
		case R.id.to_next:
		case R.id.goto_last:
			// Moves one page forward only while another page exists: with 10 questions, page 9
			// stays put.
			page = mPager.getCurrentItem();
			if (page + 1 < mPager.getAdapter().getCount()) {
				mPager.setCurrentItem(page + 1);
			}
			break;
		case R.id.img_zhenti_xuanjuan:// 选择试卷
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			break;
		case R.id.img_zhenti_datika:// 答题卡
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			break;
		case R.id.img_zhenti_baogao:// 试卷报告
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			uploadRecord();
			break;
		case R.id.btn_zhenti_juan_back:
			finish();
			break;
		// Both the top card button and the bottom answer card open Datika_Activity for this paper.
		// Only the bottom one pauses speech and uses request 5, and onActivityResult acts on
		// result code 5 whatever the request code.
		case R.id.btn_zhenti_card_num:
			intent.putExtra("juan_id", juan_id);
			intent.putExtra("identification", "5");
			intent.setClass(this, Datika_Activity.class);
			startActivityForResult(intent, 55);
			break;
		case R.id.ll_zhenti_datika:
			intent.putExtra("juan_id", juan_id);
			intent.putExtra("identification", "5");
			intent.setClass(this, Datika_Activity.class);
			startActivityForResult(intent, 5);
			if (mSpeechSynthesizer != null) {
				pause();// 暂停朗读
				PublicFinals.BACK_DATIKA = true;
			}
			break;
		// A report needs at least one question whose qtype contains "1" or "2". The types are
		// concatenated before the check, so qtypes "3","4" give "34" and the toast, while "3","1"
		// give "31" and a report.
		case R.id.ll_zhenti_baogao:// 生成试卷报告
			if (listZhenTi != null) {
				qType = new String[listZhenTi.size()];
				String str = "";
				for (int i = 0; i < listZhenTi.size(); i++) {
					qType[i] = listZhenTi.get(i).getQtype();
					str += qType[i];
				}
				Utils.Log_i(PublicFinals.LOG, "题型", str + "+6++");
				if (str.contains("1") || str.contains("2")) {
					Utils.Log_i(PublicFinals.LOG, "qtype+++++",
							qType.toString() + "***");
					uploadRecord();// 生成试卷报告
				} else {
					Toast.makeText(this, "该卷暂无客观题，无法生成报告，呜~",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "该卷真题出错", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.goto_first:
			// Going back one step is based on the pager's current item.
			page = mPager.getCurrentItem();
			if (page == 0) {
				page = 0;
			} else {
				page -= 1;
			}
			mPager.setCurrentItem(page);
			break;
		// Play, pause and resume all go through the play_state switch in click_Play.
		case R.id.img_zuoti_play:// 播放
			click_Play();
			break;
		case R.id.ll_toast_share:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			// Records which action is waiting, so onRequestPermissionsResult can continue sharing
			// or correcting once storage is granted.
			toast_Share = true;
			if (mayRequestStorage()) {
				// 分享
				PublicFinals.setShare(ZuoZhenTi_Activity.this);
			}
			break;
		case R.id.ll_toast_correct:// 纠错
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			toast_Share = false;
			if (mayRequestStorage()) {
				correctError();
			}
			break;
		case R.id.ll_toast_theme:// 夜间
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			// The displayed label decides the direction. "夜间" switches the bars and popup entries
			// to the dark colours and relabels to "日间"; anything else goes back to the green day
			// colours.
			if (tv_Toast_Theme.getText().toString().trim().equals("夜间")) {
				// 夜间
				rl_Title_Bg.setBackgroundResource(R.color.theme_black);
				ll_ZhenTi_Bottom
						.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Share
						.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Correct
						.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Theme
						.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Collect
						.setBackgroundResource(R.color.theme_black_bottom);
				// 图标变日间
				img_Toast_Theme.setBackgroundResource(R.drawable.rijian);

				view_ZuoTi_Top
						.setBackgroundResource(R.drawable.zuoti_toast_top_night);

				tv_Toast_Theme.setText("日间");
			} else {
				// 改回日间
				rl_Title_Bg.setBackgroundResource(R.color.textgreen);
				ll_ZhenTi_Bottom.setBackgroundResource(R.color.textgreen);

				ll_Toast_Share.setBackgroundResource(R.color.textgreen);
				ll_Toast_Correct.setBackgroundResource(R.color.textgreen);
				ll_Toast_Theme.setBackgroundResource(R.color.textgreen);
				ll_Toast_Collect.setBackgroundResource(R.color.textgreen);
				// 夜间变图标
				img_Toast_Theme.setBackgroundResource(R.drawable.yejian);

				view_ZuoTi_Top
						.setBackgroundResource(R.drawable.zuoti_toast_top_day);

				tv_Toast_Theme.setText("夜间");

			}
			// The stored flag is flipped independently of the label: "0" becomes "1", and any
			// other value becomes "0". changTheme then applies it.
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				spUtil.addStringData(PublicFinals.CHANGE_THEME, "1");
			} else {
				spUtil.addStringData(PublicFinals.CHANGE_THEME, "0");
			}

			PublicFinals.changTheme(this, spUtil);
			break;
		case R.id.ll_toast_collection:// 收藏
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			collectQuestion();

			break;
		default:
			break;
		}
	}

	private void collectQuestion() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/collection");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + listZhenTi.get(error_number).getJuan_id());
		url.append("&tid=" + listZhenTi.get(error_number).getTid());
		url.append("&module_id=" + listZhenTi.get(error_number).getModule_id());// 模块id
		// collect_status carries the current state so the server can toggle it.
		// operationSelectModuleJSON flips the local value only on status 200.
		url.append("&collect_status=" + collect_status);
		url.append("&device=2");
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=1");

		Utils.Log("听课模块的url", url.toString() + "__", PublicFinals.LOG);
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
						operationSelectModuleJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// pd is the last progress dialog this screen created; this request does
						// not show one of its own.
						pd.dismiss();
					}
				});
	}

	// 操作数据
	private void operationSelectModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "点击收藏按钮", "+++" + result);
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				// On success the label, icon and collect_status swap, so the next press sends the
				// new state.
				if (collect_status == 0) { // 状态改变图标
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collection.setBackgroundResource(R.drawable.collection_cancel);
					collect_status = 1;
				} else if (collect_status == 1) {
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collection.setBackgroundResource(R.drawable.collection);
					collect_status = 0;
				}
				Toast.makeText(this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 纠错
	 */
	private void correctError() {
		// An empty SD path stops the correction with only a toast.
		if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
			Toast.makeText(this, "设备连接数据传输中，不可进行此操作",
					Toast.LENGTH_SHORT).show();
		} else {
			// The screenshot goes to SD_PATH/YaTiBang/<time>.png. Its path is passed to
			// Correct_ErrorActivity together with the tid, the question's number, and type as
			// module_id.
			share_name = PublicFinals.SD_PATH + "/YaTiBang/" + nowTime()
					+ ".png";
			File file_error = new File(share_name);
			ScreenShoot.shoot(this, file_error);
			Intent intent_error = new Intent();

			intent_error.setClass(this, Correct_ErrorActivity.class);
			intent_error.putExtra("tid", listZhenTi.get(error_number).getTid());
			intent_error.putExtra("error_number",
					"" + listZhenTi.get(error_number).getNumber());
			intent_error.putExtra("module_id", type);
			intent_error.putExtra("share_name", share_name);

			startActivity(intent_error);// 直接跳转到纠错页面
			// 暂停播放
			if (mSpeechSynthesizer != null) {
				// Reading is paused without changing play_state, and BACK_CORRECT_ERROR lets
				// onResume resume it.
				pause();
				PublicFinals.BACK_CORRECT_ERROR = true;
			}
		}

	}

	// 判断版本------------------------

	@TargetApi(Build.VERSION_CODES.M)
	private boolean mayRequestStorage() {
		// Returns true below Android 6.0 or when write-storage is already granted. Otherwise it
		// requests the permission with request code 0 and returns false, leaving the caller to
		// continue from onRequestPermissionsResult. Both rationale branches make the same request.
		boolean rest = true;
		Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***"
				+ Build.VERSION_CODES.M);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int readPermissionCheck = this
					.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			boolean flag = false;
			if (readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
				rest = false;
				flag = true;
			}
			if (flag) {
				if (shouldShowRequestPermissionRationale(
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									0);
				} else {
					requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									0);
				}
			}

		}
		return rest;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
		 
		if (requestCode == 0) {
			// Continues the waiting action only if exactly one result came back granted; a denial
			// shows the settings helper.
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (toast_Share) {
					// 可以分享
					PublicFinals.setShare(ZuoZhenTi_Activity.this);
				} else {
					correctError();
				}
			} else {
				showHelperDialog();
			}
		}
	}

	private void showHelperDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ZuoZhenTi_Activity.this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens this app's system details page so the user can grant the permission by
				// hand.
				Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/***** 设置当前时间 *******/
	@SuppressLint("SimpleDateFormat")
	private String nowTime() {
		// The hour is not padded: month 03, day 04, 9:05:07 gives "030490507". share_name is set
		// here too, but correctError overwrites it with the full path. The colon-stripped copy is
		// only logged.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		share_name = sDateFormat.format(new Date());
		String path = share_name.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++" + share_name.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());
		return share_name;
	}

	/**
	 * 统计时间
	 */
	private void statisticsTimeLine() {
		startTime_line = spUtil.getData("startTime");
		endTime_line = System.currentTimeMillis();
		// The stored "startTime" comes from onCreate or from the last successful submitTimeZhen,
		// so each submit covers only the time since the previous one.
		long datt = endTime_line
				- Long.parseLong(spUtil.getData("startTime"));
		// The total is the duration in whole seconds, hours included and whatever the time zone.
		// Example: 3,725,000 ms gives 3725 s.
		total_Timeline = (int) (datt / 1000);
	}

	// 点击生成试卷报告
	private void uploadRecord() {
		// Shows a non-cancellable progress while the report is created; both onSuccess and
		// onFailure hide it.
		pd = ProgressDialog.show(this, null, "", true, true);

		pd.setCancelable(false);
		pd.setContentView(R.layout.pb_dialog);
		PublicMethod.showNormalProgress(pd);

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "report/submit_zhenti");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&juan_id=");
		// The paper id is read from the first question, so the list must be non-empty. time_line
		// is the ticker text exactly as displayed, such as "00:12:40".
		url.append(listZhenTi.get(0).getJuan_id());
		url.append("&frequency=");
		url.append(frequency);
		url.append("&time_line=");
		url.append(tv_ZhenTi_Time.getText().toString());
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);
		Utils.Log("押题榜列表的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					// 下载过程中的操作
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "report_id", str
								+ "*****");
						PublicMethod.hideNormalProgress(pd);
						JSONObject jobg;
						try {
							jobg = new JSONObject(str);
							if (jobg.getInt("status") == 200) {

								// Stores "1" under a key built from "study_five", both category
								// ids and the user id, then passes spUtil to
								// Web_Ip_JsonParser.plan_Dir before opening the report screen.
								spUtil.addStringData(
										"study_five"
												+ spUtil.getData("cat_id")
												+ spUtil.getData("cat_id2")
												+ spUtil.getData("user_uid"), "1");// 生成报告成功，标记有步骤完成
								Web_Ip_JsonParser.plan_Dir(spUtil);
								String report_id = jobg.getString("data");
								Intent intent = new Intent();
								intent.putExtra("report_id", report_id);
								intent.putExtra("juan_id", juan_id);
								intent.putExtra("where", "5");
								intent.putExtra("plan_code", plan_code);
								intent.setClass(ZuoZhenTi_Activity.this,
										ZhenTi_Share_BaoGao.class);
								startActivity(intent);
								// 暂停播放
								if (mSpeechSynthesizer != null) {
									// BACK_REPORT lets onResume resume reading after the report
									// screen closes.
									pause();
									PublicFinals.BACK_REPORT = true;
								}
							} else if (jobg.getInt("status") == 500) {
								Toast.makeText(ZuoZhenTi_Activity.this,
										jobg.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Utils.Log_i(PublicFinals.LOG, "生成报告", str);
						Utils.Log_i(PublicFinals.LOG, "生成报告", "" + str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PublicMethod.hideNormalProgress(pd);
						Toast.makeText(ZuoZhenTi_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * 三级联动部分
	 * 
	 */
	private void setUpViews() {
	}

	/**
	 * Both wheels report their changes to onChanged.
	 */
	private void setUpListener() {
		// 添加change事件
		mBookName.addChangingListener(this);
		// 添加change事件
		mCharpterName.addChangingListener(this);
	}

	/**
	 * Fills the book wheel from mProvinceDatas, shows five rows on each wheel, then fills the
	 * chapter wheel for the current book.
	 */
	private void setUpData(String[] mProvinceDatas2) {
		mBookName.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		// 设置可见条目数量
		mBookName.setVisibleItems(5);
		mCharpterName.setVisibleItems(5);
		updateCities();
	}

	private void updateCities() {
		// When isSelect is false, the book wheel's current row is read. When it is true, the
		// static pCurrent is restored onto the wheel, keeping an earlier choice across instances.
		if (!isSelect) {
			pCurrent = mBookName.getCurrentItem();
			mCurrentProviceName = mProvinceDatas[pCurrent];
		} else {
			mCurrentProviceName = mProvinceDatas[pCurrent];
			mBookName.setCurrentItem(pCurrent);
		}

		// Chapters and paper ids for the chosen book come from two maps keyed by book name. A book
		// without chapters gets one empty row, so the adapter never receives null.
		mCities = mModuleDatasMap.get(mCurrentProviceName);
		mJuanId = mJuanIdMap.get(mCurrentProviceName);// 卷的id
		if (mCities == null)
			mCities = new String[] { "" };
		mCharpterName.setViewAdapter(new ArrayWheelAdapter<String>(this, mCities));
		mCharpterName.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 回调接口下拉框选择事件
	 */
	public static boolean isSelect = false;
	/**
	 * Static selection state shared by all instances: pCurrent and cCurrent are the book and
	 * chapter rows, restored by updateCities and updateAreas when isSelect is true.
	 */
	public static int pCurrent = 0;
	public static int cCurrent = 0;
	public static int tiposition = 0;

	/**
	 * 点击其他区域执行操作
	 */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch reaching the activity closes the more-menu and drops it; the next menu press
		// builds a new window.
		if (mPopWin != null && mPopWin.isShowing()){
			mPopWin.dismiss();
			mPopWin = null;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// User changes clear isSelect, so the update methods read the wheels rather than the saved
		// rows.
		if (wheel == mBookName) {
			isSelect = false;
			updateCities();
		} else if (wheel == mCharpterName) {
			isSelect = false;
			updateAreas();
		}
	}

	private void updateAreas() {
		// mJuanId runs parallel to the chapter list: row cCurrent of the chapter wheel selects
		// mJuanId[cCurrent] as mCurrentJuanId.
		if (!isSelect) {
			cCurrent = mCharpterName.getCurrentItem();
			mCurrentJuanId = mJuanId[cCurrent];
		} else {
			mCurrentJuanId = mJuanId[cCurrent];
			mCharpterName.setCurrentItem(cCurrent);
		}
	}

	/* 计时字符串 */
	public String showTimeCount(long time) {
		long hourc, minuec, secc;

		String hour, minue, sec;

		// At 100 hours or more the display falls back to "00:00:00", so hours always fit in two
		// digits.
		if (time >= 1000 * 60 * 60 * 100) {
			return "00:00:00";
		}
		// Example: 3,725,000 ms gives 1 hour, then (3,725,000 − 3,600,000) / 60,000 = 2 minutes,
		// then 5 seconds, shown as "01:02:05". Prefixing "0" and keeping the last two characters
		// pads 5 to "05" and leaves 12 as "12".
		hourc = time / (1000 * 60 * 60);
		hour = "0" + hourc;
		hour = hour.substring(hour.length() - 2, hour.length());
		minuec = (time - hourc * 1000 * 60 * 60) / (1000 * 60);
		minue = "0" + minuec;
		minue = minue.substring(minue.length() - 2, minue.length());
		secc = (time - hourc * 1000 * 60 * 60 - minuec * 1000 * 60) / 1000;
		sec = "0" + secc;
		sec = sec.substring(sec.length() - 2, sec.length());
		return hour + ":" + minue + ":" + sec;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code. Result 5 from the answer card carries
		// a 1-based "position": position 4 sets datika_Number 3 and rebuilds the pager there,
		// while 0 or below is ignored.
		switch (resultCode) {
		case 5:
			// 选择答题页面
			Utils.Log_i(PublicFinals.LOG, "选择答题卡页面", "+++" + data);
			// A null Intent returns early, so neither super nor UMShareAPI sees this result.
			if (data != null && !"".equals(data)) {
				if (data.getIntExtra("position", 1) > 0) {
					datika_Back = true;
					datika_Number = data.getIntExtra("position", 1) - 1;
					doZhenTi();
				}
			} else {
				return;
			}
			break;
		default:
			break;
		}
		// Forwarding to UMShareAPI lets the sharing library finish flows it started.
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Time is always measured but is submitted only with a network connection. The key
			// event is then handled as usual, which closes the screen.
			statisticsTimeLine();
			if (NetworkState.isNetworkConnected(this)) {
				submitTimeZhen();
				setResult(8);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Broadcasts "zhenti_get_juan" to any receiver registered for it.
	 */
	private void sendGetJuan() {
		Intent notify_change = new Intent();
		notify_change.setAction("zhenti_get_juan");
		sendBroadcast(notify_change);
	}

	// 提交总时间
	private void submitTimeZhen() {
		// Sends GET user/submittime with timedo (seconds of this visit), timeline (seconds since
		// the stored startTime), frequency and juan_id. statisticsTimeLine must run first to fill
		// total_Timeline and endTime_line.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/submittime");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&timedo=" + timedo);
		url.append("&timeline=" + total_Timeline);
		url.append("&frequency=" + frequency);
		url.append("&juan_id=" + juan_id);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);
		Utils.Log("真题时间的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					// 下载过程中的操作
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						// Moving startTime to this exit time makes the next timeline start where
						// this one ended. A failed submit leaves it unchanged, so that time is
						// counted again next time.
						spUtil.addStringData("startTime", ""
								+ endTime_line);
						operationZhenTi_TimeJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ZuoZhenTi_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	protected void operationZhenTi_TimeJSON(String str) {
		// Hands the frequency to ZhenTi_Juan_Activity through its static field; the response body
		// is not examined.
		ZhenTi_Juan_Activity.frequency = frequency;
	}

	// 定义CacheFragment的adapter
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {
		/**
		 * Page adapter over listZhenTi: getCount gives NUM_ITEMS, and each page is a
		 * ZuoZhenTi_Cache_Fragment built from its position.
		 */
		SelectTopicModel st_info;
		/**
		 * index counts how often page 1 has been built; it appears only in the log.
		 */
		int index = 1;

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
			super(fm);
			this.st_info = st_info;
		}

		/**
		 * These View-container overloads are empty or return null. ViewPager calls the ViewGroup
		 * overloads that FragmentStatePagerAdapter implements, so fragment handling goes through
		 * the base class.
		 */
		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			return null;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 1) {
				index++;
			}
			Utils.Log("+++下表", position + "," + index + "***" + error_number,
					PublicFinals.LOG);
			if (position == 0 && index > 1) {

			}
			Fragment mFragment = null;
			try {
				// The position is passed twice, along with type, title, frequency and ti_total. A
				// creation failure is printed and null is returned.
				mFragment = ZuoZhenTi_Cache_Fragment
						.newInstanceFromCache(position, 
								type, position, witchTitle, frequency, ti_total);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mFragment;
		}

		@Override
		public Parcelable saveState() {
			// The saved "states" array is replaced with null, so fragment states are not carried
			// into a restored pager.
			Bundle mBundle = (Bundle) super.saveState();
			mBundle.putParcelableArray("states", null);
			return mBundle;
		}
	}

}
