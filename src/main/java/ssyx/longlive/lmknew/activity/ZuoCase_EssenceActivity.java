/*
 * Shows the questions fetched from the server for one juan_id as swipeable pages, with an
 * elapsed-time clock, a popup menu (favourite, share, correction, day/night theme) and optional
 * text-to-speech reading of the current question. onCreate reads the launch bundle and
 * preferences, starts a once-per-second ticker and, when online, calls getData, whose parsed
 * result replaces the static list_cache and builds the pager through getPager. The page listener
 * keeps error_number equal to the visible page, and the favourite, correction, listen-feedback and
 * speech methods read list_cache at that index, so they need the list to have loaded first. Speech
 * moves through play_state values 1 to 4, driven by click_Play, handle and NextQuestionListen.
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.SettingFeedbackActivity;
import ssyx.longlive.course.adapter.XuanZe_GridViewAdapter;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.course.models.DaTiKa_Num;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.models.SelectModule_Data_List;
import ssyx.longlive.course.models.SelectModule_Data_List_Time;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.ScreenShoot;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.NoScorllGridView;
import ssyx.longlive.lmkmain.fragment.GoZuoTi_Fragment;
import ssyx.longlive.lmkutil.MyFloatDialog;
import ssyx.longlive.wheel.lmkwidget.OnWheelChangedListener;
import ssyx.longlive.wheel.lmkwidget.WheelView;
import ssyx.longlive.wheel.lmkwidget.adapters.ArrayWheelAdapter;

/**
 * 精华案例
 */
@SuppressLint("NewApi")
public class ZuoCase_EssenceActivity extends Activity implements View.OnClickListener, OnWheelChangedListener {

	ViewPager mPager;
	ZuoCase_EssenceActivity.CacheTopicAdapter mAdapter;
	/**
	 * Page count handed to CacheTopicAdapter.getCount; getPager copies it from list_cache.size().
	 */
	int NUM_ITEMS;
	private Context mcontext;
	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	public static int tiposition = 0;
	private String witchTitle;
	SelectTopicModel st_info;
	/**
	 * Static, so it outlives this activity instance and other classes can read it; each successful
	 * getData response replaces the whole list.
	 */
	public static List<YaTi_List> list_cache = new ArrayList<YaTi_List>();
	public List<DaTiKa_Num> list_cache_datika;
	private YaTi_List_Jsons datika_list_json;
	private SelectModule cachList;
	private TextView tvTitle;
	private RelativeLayout rl_Title_Bg;
	private RelativeLayout rl_left_title;
	private LinearLayout llToast;
	private Button btnTitleRight;
	private Button btn_title_normal_right_add;
	/**
	 * Question count as a string, set with list_cache; CacheTopicAdapter parses it with
	 * Integer.parseInt and folds it into the fragment argument.
	 */
	private String total;
	/**
	 * Starts as the bundle's juan_id and is sent by getData; updateCities overwrites it as the
	 * paper wheel turns, so a reload after selectJuan asks for the chosen paper.
	 */
	private String juan_id;
	private Button btn_Top_Back;
	private Button btn_Top_Card;
	private ImageView imgXuanJuan;
	private ImageView imgDatika;
	private LinearLayout ll_Bottom;
	private LinearLayout ll_DaTiKa;
	private LinearLayout ll_BaoGao;
	private GridView gvZhenTi;
	private NoScorllGridView gvSecret;
	private ScrollView svZhenTi;
	public static String BUNDLE_KEY_TID = "tid";
	private LinearLayout ll_PopBg;
	private LinearLayout ll_Toast_Correct;
	private LinearLayout ll_Toast_Share;
	private LinearLayout ll_Toast_Theme;
	private LinearLayout ll_Toast_Collect;
	private LinearLayout ll_share;
	private TextView tv_Toast_Theme;
	private ImageView img_Toast_Theme;
	private ImageView img_Toast_Collect;
	private TextView tv_Toast_Collect;
	private PopupWindow mPopWin;
	private View sortPopView;
	private View view_ZuoTi_Top;
	MyFloatDialog myFloatDialog;
	private String cat_id;
	private String cat_id2;
	int position = 1;
	private ProgressDialog pd;
	private List<SelectModule_Data_List> juanList = new ArrayList<SelectModule_Data_List>();
	private List<SelectModule_Data_List_Time> juanListTime = new ArrayList<SelectModule_Data_List_Time>();
	private WheelView mBookName;
	private WheelView mCharpterName;
	private String mCurrentProviceName;
	private View outerView;
	/**
	 * Wheel labels; the one-empty-string start keeps the array non-null until initData or
	 * operationYatiBangListJSON fill it.
	 */
	private String[] mProvinceDatas = { "" };
	/**
	 * Parallel to mProvinceDatas: initData fills it with juan ids at the same index as the names,
	 * while operationYatiBangListJSON fills it with chapter names per book.
	 */
	private String[] mCities = { "" };
	private Map<String, String[]> mModuleDatasMap = new HashMap<String, String[]>();
	private SharePreferenceUtil spUtil;
	private Runnable mTicker;
	private Handler stepTimeHandler;
	/**
	 * Wall-clock millisecond instant the ticker measures elapsed time from.
	 */
	long startTime = 0;
	/**
	 * Optional earlier elapsed time in seconds; when non-empty it is parsed as an int and added to
	 * the running clock.
	 */
	private String time_do_continue;
	/**
	 * Whole seconds counted since startTime, updated only on the branch that uses
	 * time_do_continue.
	 */
	private long timedo;
	/**
	 * Favourite flag of the current question, 0 or 1: operationCollectionStatus loads it,
	 * collectQuestion sends it, and operationSelectModuleJSON flips it after a 200 reply.
	 */
	private int collect_status;
	private String juan_name;
	private String[] qType = { "" };
	private String where_secret;
	/**
	 * Remembers which popup action asked for storage permission, so onRequestPermissionsResult
	 * resumes sharing (true) or correction (false).
	 */
	private boolean toast_Share;
	private String share_name;
	private int feed_back;
	private String type;
	View pointListenView;
	private boolean scroll_first = true;
	/**
	 * Lets the last-question toast show once per arrival at the last page;
	 * onPageScrollStateChanged clears and re-arms it.
	 */
	private boolean scroll_last = true;
	private TextView tv_ZhenTi_Time;
	private TtsMode ttsMode = TtsMode.ONLINE;
	protected Handler mainHandler;
	protected SpeechSynthesizer mSpeechSynthesizer;
	/**
	 * Speech state: 1 before playback starts, 2 while speaking, 3 paused by the user, 4 after the
	 * current question's text has finished.
	 */
	private int play_state = 1;
	/**
	 * Copy of error_number taken when a page starts settling; NextQuestionListen compares it with
	 * error_number to learn whether the page really changed.
	 */
	private int play_page_num;
	private int error_number;
	/**
	 * Full text for the current question; speak and handle send it to the synthesizer in
	 * 300-character pieces.
	 */
	private String speak_Text;
	private boolean speak_or_Next;
	/**
	 * Number of whole 300-character pieces, length / 300; for example 750 characters gives 2.
	 */
	private int speak_total;
	/**
	 * 1-based number of the last full piece sent; 0 means none has been sent yet.
	 */
	private int speak_where;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spUtil = new SharePreferenceUtil(this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		try {
			// The theme has to be applied before setContentView so the layout inflates with it;
			// CHANGE_THEME "1" picks night, any other value day.
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				setTheme(R.style.AppThemeNight);
			} else {
				setTheme(R.style.AppTheme);
			}
			setContentView(R.layout.fragment_pager);
			// The launching intent must carry a Bundle under "bundle"; without it the getString
			// call throws and the outer catch ends setup early, before the ticker, speech or data
			// load start.
			Bundle bundle = getIntent().getBundleExtra("bundle");
			witchTitle = bundle.getString("witchTitle");
			juan_id = bundle.getString("juan_id");
			where_secret = bundle.getString("where_secret");
			type = bundle.getString("type");
			// 显示真题
			gvZhenTi = (GridView) findViewById(R.id.gv_zhenti_datika);
			svZhenTi = (ScrollView) findViewById(R.id.sv_zhenti_datika);
			// error_number is the index of the current question in list_cache. It starts from
			// 0, the page the pager opens on, and is overwritten by onPageSelected whenever the
			// pager moves to another page.
			error_number = 0;
			Utils.Log_i(PublicFinals.LOG, "标题", witchTitle + "******");
			tvTitle = (TextView) findViewById(R.id.title_normal);
			tvTitle.setText(witchTitle);
			Utils.Log_i(PublicFinals.LOG, "-----", witchTitle);
			rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);
			rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
			rl_left_title.setOnClickListener(this);
			ll_Bottom = (LinearLayout) findViewById(R.id.ll_zhenti_bottom);
			ll_Bottom.setVisibility(View.VISIBLE);
			ll_DaTiKa = (LinearLayout) findViewById(R.id.ll_zhenti_datika);
			ll_DaTiKa.setVisibility(View.VISIBLE);
			ll_DaTiKa.setOnClickListener(this);
			ll_BaoGao = (LinearLayout) findViewById(R.id.ll_zhenti_baogao);
			ll_BaoGao.setVisibility(View.GONE);
			ll_BaoGao.setOnClickListener(this);
			// 标题时间
			tv_ZhenTi_Time = (TextView) findViewById(R.id.title_zhenti_time);
			tv_ZhenTi_Time.setVisibility(View.GONE);
			// Seeds the label before the first tick; for example time_do_continue "90" becomes
			// 90000 ms and shows "00:01:30".
			if (time_do_continue != null && !time_do_continue.equals("")) {
				String start = showTimeCount(Integer.parseInt(time_do_continue) * 1000);
				tv_ZhenTi_Time.setText(start);
			} else {
				tv_ZhenTi_Time.setText("00:00:00");
			}
			btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
			btn_title_normal_right_add.setVisibility(View.VISIBLE);
			btn_title_normal_right_add.setOnClickListener(this);
			initPopUpView();
			stepTimeHandler = new Handler();
			// Taken once here, so the clock measures from screen creation, not from when the data
			// arrives.
			startTime = System.currentTimeMillis();
			mTicker = new Runnable() {
				public void run() {
					if (time_do_continue != null && !time_do_continue.equals("")) {
						// Adds the earlier seconds, turned into milliseconds, to the time elapsed
						// here, so a resumed session keeps counting on from its old total.
						String start = showTimeCount(Integer.parseInt(time_do_continue) * 1000 + (System.currentTimeMillis() - startTime));
						timedo = (System.currentTimeMillis() - startTime) / 1000;
						tv_ZhenTi_Time.setText(start);
					} else {
						String content = showTimeCount(System.currentTimeMillis() - startTime);
						tv_ZhenTi_Time.setText(content);
					}
					// 对齐到下一个整秒再刷新
					final long start = SystemClock.uptimeMillis();
					// Schedules the next run on the next whole second of the uptime clock; for
					// example uptime 12345 gives next 13000, so ticks do not drift by the time
					// each run takes.
					long next = start + (1000 - (start % 1000));
					stepTimeHandler.postAtTime(mTicker, next);
				}
			};
			// The first call draws the label at once and starts the self-rescheduling chain, which
			// only onDestroy's removeCallbacks stops.
			mTicker.run();
			// 处理语音播放消息
			mainHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					handle(msg);
				}
			};
			/* 初始化语音合成 */
			if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
				mSpeechSynthesizer = PublicMethod.initTTs(this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
			}
			
			// Without a network nothing loads, so getPager never runs and mPager stays null.
			if (NetworkState.isNetworkConnected(this)) {
				getData();// 获取数据
			} else {
				Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 初始化消息队列
	protected void handle(Message msg) {
		// Only what 5 is handled, and it is treated as the end of the piece just spoken; other
		// codes fall through the switch and only reach the log call below.
		int what = msg.what;
		switch (what) {
		case 5:
			// True while 300-character pieces of speak_Text remain to be sent.
			if (speak_or_Next) {
				play_state = 2;
				// speak_where is the 1-based number of the piece just spoken, and speak_total is
				// length / 300. For example, with speak_where 1, the next call increments it to 2
				// and speaks indexes 300 to 599.
				if (speak_where < speak_total) {
					speak_where++;
					mSpeechSynthesizer.speak(speak_Text.substring((speak_where - 1) * 300, speak_where * 300));
				} else {
					// Sends whatever follows the last full piece; for example 750 characters gives
					// speak_total 2, pieces 0-299 and 300-599 are spoken, then 600-749 here with
					// the flag cleared.
					if (speak_Text.length() > speak_where * 300) {
						speak_or_Next = false;
						mSpeechSynthesizer.speak(speak_Text.substring(speak_where * 300, speak_Text.length()));
					} else {
						speak_or_Next = false;
						// Hit when the length is an exact multiple of 300, such as 600; with the
						// flag now false the recursive call runs the end-of-question branch for
						// this same message.
						handle(msg);
					}
				}
			} else {
				// 当前句话播完
				play_state = 4;
				// 播放方式 连播，单句
				if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
					// 连播
					if (error_number < list_cache.size() - 1) {
						mPager.setCurrentItem(error_number + 1);
					} else {
						// On the last question continuous play ends by stopping the synthesizer;
						// play_state stays 4.
						mSpeechSynthesizer.stop();
					}
				} else {
					// 单句
					PublicMethod.sendListenPlayNotice(this, play_state);
				}
			}
			Log.i("+++++++", "++++++++++++++++++");
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.i("spUtil.listen_status" , "++" + spUtil.getData(spUtil.listen_status) + "+++" + spUtil.getDataInt(spUtil.play_switch));
		if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
			// The BACK_ flags are set before leaving for the answer card, correction, report or
			// feedback screens; all are cleared so that a later resume without those screens does
			// not restart speech.
			if (PublicFinals.BACK_CORRECT_ERROR || PublicFinals.BACK_REPORT || PublicFinals.BACK_FEEDBACK || PublicFinals.BACK_DATIKA) {
				PublicFinals.BACK_DATIKA = false;
				PublicFinals.BACK_CORRECT_ERROR = false;
				PublicFinals.BACK_REPORT = false;
				PublicFinals.BACK_FEEDBACK = false;
				/* 恢复语音播放 */
				if (mSpeechSynthesizer != null && play_state == 2) {
					resume();
				}
			}
			// 悬浮窗口
			if (myFloatDialog == null) {
				myFloatDialog = new MyFloatDialog(this, type);
				myFloatDialog.show();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}
	/* 编辑需要合成的背诵文本 */
	private void speak() {
		// Resets the piece counters so each question is split from its start.
		speak_Text = "";
		speak_total = 0;
		speak_where = 0;
		speak_or_Next = false;
		// Guards the list index; past the end it only shows a toast, but the notice below is still
		// sent with the current play_state.
		if (error_number < list_cache.size()) {
			speak_Text = PublicMethod.String_PlayVoice_Build(list_cache, error_number, spUtil);
			// Long text is split: for example 650 characters gives speak_total 2 and speaks 0-299
			// here, and handle sends the rest as each piece finishes.
			if (speak_Text.length() > 300) {
				speak_total = speak_Text.length() / 300;
				speak_or_Next = true;
				speak_where++;
				mSpeechSynthesizer.speak(speak_Text.substring(0, speak_where * 300));
			} else {
				mSpeechSynthesizer.speak(speak_Text);
			}
		} else {
			Toast.makeText(this, "已读到当前卷最后一题了", Toast.LENGTH_SHORT).show();
		}
		PublicMethod.sendListenPlayNotice(this, play_state);
	}
	
	/* 销毁合成资源 */
	@Override
	protected void onDestroy() {
		// Stops and releases the engine and nulls the field, so later null checks skip speech
		// calls.
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
			mSpeechSynthesizer.release();
			mSpeechSynthesizer = null;
		}
		if (stepTimeHandler != null) {
			// Ends the ticker chain; without this the posted Runnable would keep running after the
			// screen is destroyed.
			stepTimeHandler.removeCallbacks(mTicker);
		}
		Log.i("返回键", "释放资源");
		super.onDestroy();
	}
	
	/* 暂停播放 */
	private void pause() {
		// Callers set play_state before calling, so the notice reports the new state.
		mSpeechSynthesizer.pause();
		PublicMethod.sendListenPlayNotice(this, play_state);
	}
	
	/* 恢复播放 */
	private void resume() {
		mSpeechSynthesizer.resume();
		PublicMethod.sendListenPlayNotice(this, play_state);
	}
	
	/* 播放按钮 */
	public void click_Play() {
		// 播放 -> 恢复播放
		if (play_state == 1 || play_state == 4) {
			Log.i("现在play_state值", "+++" + play_state);
			getListenTiFeedBack();
			play_state = 2;
			speak();
		} else if (play_state == 2) {
			Log.i("现在play_state值", "+++" + play_state);
			play_state = 3;
			pause();
		} else if (play_state == 3) {
			Log.i("现在play_state值", "+++" + play_state);
			play_state = 2;
			resume();
		}
	}
    
	private void initPopUpView() {
		// Inflated once and reused by every PopupWindow that onClick creates, which is why onClick
		// detaches it from an old parent before showing it again.
		sortPopView = getLayoutInflater().inflate(R.layout.include_share_wrong, null);
		img_Toast_Theme = (ImageView) sortPopView.findViewById(R.id.img_toast_theme);
		// 背景
		ll_PopBg = (LinearLayout) sortPopView.findViewById(R.id.ll_pop_bg);
		// 纠错
		ll_Toast_Correct = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_correct);
		// 分享
		ll_Toast_Share = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_share);
		// 白天黑夜
		ll_Toast_Theme = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_theme);
		tv_Toast_Theme = (TextView) sortPopView.findViewById(R.id.tv_toast_theme);
		view_ZuoTi_Top = sortPopView.findViewById(R.id.view_zuoti_top);
		// 收藏
		ll_Toast_Collect = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_collection);
		ll_Toast_Collect.setVisibility(View.VISIBLE);
		img_Toast_Collect = (ImageView) sortPopView.findViewById(R.id.img_toast_collection);
		tv_Toast_Collect = (TextView) sortPopView.findViewById(R.id.tv_toast_collection);
		ll_Toast_Collect.setOnClickListener(this);
		ll_Toast_Share.setOnClickListener(this);
		ll_Toast_Correct.setOnClickListener(this);
		ll_Toast_Theme.setOnClickListener(this);
	}
	
	@SuppressLint("SimpleDateFormat")
	private String nowTime() {
		// 创建一个SimpleDateFormat对象，指定日期格式
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		// 获取现在的时间，并将时间转换为字符串
		String share_name = sDateFormat.format(new Date());
		// 用函数去除字格串中的":"号
		String path = share_name.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++" + share_name.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());
		// Returns the formatted text itself; the colon-stripped copy is only logged.
		return share_name;
	}


	public String showTimeCount(long time) {
		String s;
		// 360000000 ms is 100 hours, which two hour digits cannot show, so such values print as
		// zeros.
		if (time >= 360000000) {
			s = "00:00:00";
		} else {
			String hour;
			String minue;
			String sec;
			// For example 3723000 ms gives hourc 1, minuec 2 and secc 3, shown as "01:02:03"; each
			// part gets a leading "0" and keeps its last two characters.
			long hourc = time / 3600000;
			hour = "0" + hourc;
			hour = hour.substring(hour.length() - 2, hour.length());

			long minuec = (time - hourc * 3600000) / (60000);
			minue = "0" + minuec;
			minue = minue.substring(minue.length() - 2, minue.length());

			long secc = (time - hourc * 3600000 - minuec * 60000) / 1000;
			sec = "0" + secc;
			sec = sec.substring(sec.length() - 2, sec.length());

			s = hour + ":" + minue + ":" + sec;
		}
		return s;
	}

	private void getPager() {
		// Must run after list_cache has been replaced; the count is copied once, and later changes
		// reach the pager only by calling this method again.
		NUM_ITEMS = list_cache.size();
		// Uses the platform FragmentManager to match the v13 FragmentStatePagerAdapter, whose
		// fragments are android.app.Fragment.
		mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
		llToast = (LinearLayout) findViewById(R.id.in_toast);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(0);
		// The listener keeps error_number equal to the visible page; page 0 needs no callback
		// because onCreate already set error_number to 0.
		mPager.addOnPageChangeListener(selectPageListener);
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.goto_first).setOnClickListener(this);
		findViewById(R.id.goto_last).setOnClickListener(this);
		Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");
	}

	/**
	 * 获取收藏状态-- 1：已收藏 0：未收藏
	 */
	private void getCollectStatus() {
		// Builds a GET query from stored login values and the current question's tid; the reply
		// updates the favourite label in the popup asynchronously.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/getCollectStatusById");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid=" + list_cache.get(error_number).getTid());
		url.append("&device=2");
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=1");
		Utils.Log("获取题目收藏状态的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, // 请求方法
				url.toString(), // 请求地址
				new RequestCallBack<String>() { 
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
						operationCollectionStatus(str);

					}
					// A failed request leaves collect_status and the label as they were.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	
	/**
	 * 操作收藏状态
	 * 
	 * @param result
	 */
	private void operationCollectionStatus(String result) {
		Utils.Log_i(PublicFinals.LOG, "获取收藏状态", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			// 200 loads collect_status and sets the label to match; 500 changes nothing; 8918
			// shows the signed-in-elsewhere dialog.
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				collect_status = data.getInt("collect_status");
				// Values other than 0 and 1 are stored but leave the label untouched.
				if (collect_status == 0) {
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection);
				} else if (collect_status == 1) {
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
				}
			} else if (jobg.getInt("status") == 500) {
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
	private void setTheme(String string) {
		// "1" selects the night theme and any other value the day theme; a null argument throws.
		if (string.equals("1")) {
			setTheme(R.style.AppThemeNight);
		} else {
			setTheme(R.style.AppTheme);
		}
	}
	protected void onPageOnFont(int pos) {
		LoggerUtils.logInfo("===============>显示第(" + pos + ")页");
	}
    
	/**
	 * 听题反馈
	 */
	private void getListenTiFeedBack() {
		// Reads list_cache at error_number, so it throws if the list has not loaded or is empty.
		Utils.Log_i(PublicFinals.LOG, "获取题id", "+++" + error_number + "***" + list_cache.get(error_number).getTid());
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/setListenTi");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid=" + list_cache.get(error_number).getTid());
		url.append("&module_id=" + list_cache.get(error_number).getModule_id());
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("听题弹窗数据url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, // 请求方法
				url.toString(), // 请求地址
				new RequestCallBack<String>() { 
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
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
	
	/**
	 * 操作听课提醒弹窗
	 * 
	 * @param result
	 */
	private void operationListenTi(String result) {
		Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				feed_back = data.getInt("feedback");
				String feedback_tip = data.getString("feedback_tip");
				// The dialog appears only when the server returns feedback 1; feedback_tip is read
				// first, so a reply without it throws JSONException and shows nothing.
				if (feed_back == 1) {
					addDialog(feedback_tip);
				}
			} else if (jobg.getInt("status") == 500) {
			} else if (jobg.getInt("status") == 8918) {
				// 在其他地方登录弹窗
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 听题反馈提示弹窗
	 * @param feedback_tip
	 */
	protected void addDialog(String feedback_tip) {
		pointListenView = getLayoutInflater().inflate(R.layout.view_zhenti, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(pointListenView);
		TextView tv_Tip = (TextView) pointListenView.findViewById(R.id.tv_text_remind);
		tv_Tip.setText("" + feedback_tip);
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// "Yes" pauses speech and sets BACK_FEEDBACK so that onResume resumes playback on return
		// from the feedback screen.
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				/* 暂停语音播放 */
				if (mSpeechSynthesizer != null) {
					pause();
				}
				PublicFinals.BACK_FEEDBACK = true;
				Intent intent = new Intent();
				intent.setClass(ZuoCase_EssenceActivity.this, SettingFeedbackActivity.class);
				startActivity(intent);
			}
		});
		builder.show();
	}
	
	/**
	 * 获取数据--精华案例
	 */
	private void getData() {
		// 等待进度条
		pd = ProgressDialog.show(this, "", "努力加载中...", true, true);
		pd.setCancelable(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "jhcase/getTiListByJuanId");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		Utils.Log("精华案例url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						// Replaces each two-character backslash-n sequence with a real newline
						// before the text is parsed.
						if (str.contains("\\n")) {
							str = str.replace("\\n", "\n");
						}
						operationSecretListJSON(str);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(ZuoCase_EssenceActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}
	
	/**
	 * 操作精华案例数据
	 */
	protected void operationSecretListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "精华案例", result);
		Gson gsong = new Gson();
		pd.dismiss();
		try {
			JSONObject jobj = new JSONObject(result);
			// Status is compared as a string; 500 shows the server message and 8918 forces a new
			// login.
			if (jobj.getString("status").equals("500")) {
				//若无案例
				Toast(jobj.getString("message"));
			} else if (jobj.getString("status").equals("8918")) {
				// 若被挤下线
				showOffLineDialog();
			} else if (jobj.getString("data") != null) {
				JSONObject json = new JSONObject(result);
				// Replaces the static list wholesale with the "data" array; if "data" is missing,
				// getString throws and the catch leaves the old list.
				list_cache = gsong.fromJson(jobj.getString("data"), new TypeToken<List<YaTi_List>>() {
				}.getType());
				total=list_cache.size()+"";
				// Builds a new adapter each time, so a reload from selectJuan shows the new
				// paper's questions.
				getPager();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 在其他终端登录就弹窗
	 */
	private void showOffLineDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(ZuoCase_EssenceActivity.this);
		builder.setTitle("提示");
		// Not cancellable: the only way out is the button, which opens login, broadcasts
		// "finish_main_activity" to close other screens, and finishes this one.
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(ZuoCase_EssenceActivity.this, LoginActivity.class);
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Asks for the current question's favourite status first; its reply lands after the popup
		// is already showing and updates the label then.
		case R.id.btn_title_normal_right_add: 
			// 获取收藏状态
			getCollectStatus();
			// 右上角更多
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				setTheme(R.style.AppTheme);
			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				setTheme(R.style.AppThemeNight);
			}
			// The menu offers the opposite of the stored theme: stored "0" offers night, "1"
			// offers day.
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				tv_Toast_Theme.setText("夜间");
				img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				tv_Toast_Theme.setText("日间");
				img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
			}
			mPopWin = new PopupWindow(sortPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置PopupWindow可获得焦点
			mPopWin.setFocusable(true);
			// 需要设置一下此参数，点击外边可消失
			mPopWin.setBackgroundDrawable(new BitmapDrawable());
			// A view can have only one parent; the shared popup view is detached from a previous
			// window's container so the new PopupWindow can hold it.
			ViewGroup p = (ViewGroup) sortPopView.getParent();
			if (p != null) {
				p.removeAllViewsInLayout();
			}
			// 在标题栏下方显示
			mPopWin.showAsDropDown(findViewById(R.id.in_title));
			// 设置点击窗口外边窗口消失
			mPopWin.setOutsideTouchable(true);
			mPopWin.update();
			break;
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_rl_left_back:
			finish();
			break;
		// Opens the answer card with request code 5; its pick comes back to onActivityResult as
		// result code 10.
		case R.id.ll_zhenti_datika:
			// 跳转到答题卡页面
			Intent intent = new Intent();
			intent.putExtra("juan_id", juan_id);
			intent.putExtra("identification", "" + type);
			intent.setClass(this, Datika_Activity.class);
			startActivityForResult(intent, 5);
			/* 暂停语音播放 */
			if (mSpeechSynthesizer != null) {
				pause();
				// BACK_DATIKA is set only when speech exists, so onResume resumes playback only in
				// that case.
				PublicFinals.BACK_DATIKA = true;
			}
			break;
		case R.id.ll_zhenti_baogao:
			if (list_cache != null) {
				qType = new String[list_cache.size()];
				String str = "";
				// Joins every qtype into one string; a report is allowed only if it contains "1"
				// or "2", so types "3" and "4" give "34" and the toast.
				for (int i = 0; i < list_cache.size(); i++) {
					qType[i] = list_cache.get(i).getQtype();
					str = str + qType[i];
				}
				Utils.Log_i(PublicFinals.LOG, "题型", str + "+6++");
				if (!str.contains("1") && !str.contains("2")) {
					Toast.makeText(this, "该卷暂无客观题，无法生成报告，呜~", Toast.LENGTH_SHORT).show();
				} else {
					Utils.Log_i(PublicFinals.LOG, "qtype+++++", qType.toString() + "***");
					Intent intent1 = new Intent();
					intent1.putExtra("juan_id", juan_id);
					intent1.putExtra("where", "8");
					intent1.setClass(this, Charpter_BaoGao_Activity.class);
					startActivity(intent1);
				}
			} else {
				Toast.makeText(this, "该卷真题出错", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_zuoti_play:
			click_Play();
			break;
		case R.id.ll_toast_share:
			// 分享
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			toast_Share = true;
			if (mayRequestStorage()) {
				PublicFinals.setShare(this);
			}
			break;
		case R.id.ll_toast_correct:
			// 纠错
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			toast_Share = false;
			if (mayRequestStorage()) {
				correctError();
			}
			break;
		case R.id.ll_toast_theme:
			// 白天黑夜
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			// A label reading "夜间" means the day look is active, so the views switch to dark
			// colours and the label flips; any other label switches back to green.
			if (tv_Toast_Theme.getText().toString().trim().equals("夜间")) {
				rl_Title_Bg.setBackgroundResource(R.color.theme_black);
				ll_Toast_Share.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Correct.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Theme.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Collect.setBackgroundResource(R.color.theme_black_bottom);
				img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
				view_ZuoTi_Top.setBackgroundResource(R.drawable.zuoti_toast_top_night);
				tv_Toast_Theme.setText("日间");
			} else {
				rl_Title_Bg.setBackgroundResource(R.color.textgreen);
				ll_Toast_Share.setBackgroundResource(R.color.textgreen);
				ll_Toast_Correct.setBackgroundResource(R.color.textgreen);
				ll_Toast_Theme.setBackgroundResource(R.color.textgreen);
				ll_Toast_Collect.setBackgroundResource(R.color.textgreen);
				img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
				view_ZuoTi_Top.setBackgroundResource(R.drawable.zuoti_toast_top_day);
				tv_Toast_Theme.setText("夜间");
			}
			// Flips the stored flag: "0" becomes "1", and any other value, including "1", becomes
			// "0".
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				spUtil.addStringData(PublicFinals.CHANGE_THEME, "1");
			} else {
				spUtil.addStringData(PublicFinals.CHANGE_THEME, "0");
			}
			PublicFinals.changTheme(this, spUtil);
			break;
		case R.id.ll_toast_collection:
			// 收藏
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			collectQuestion();
			break;
		case R.id.img_secret_xuanjuan:
			// 点击选卷
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			selectJuan();
			break;
		}
	}
	
	/**
	 * 收藏题目
	 */
	private void collectQuestion() {
		// Sends the current collect_status; the local flag and label change only in
		// operationSelectModuleJSON after a 200 reply.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/collection");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + list_cache.get(error_number).getJuan_id());
		url.append("&tid=" + list_cache.get(error_number).getTid());
		url.append("&module_id=" + list_cache.get(error_number).getModule_id());
		url.append("&collect_status=" + collect_status);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("听课模块的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, // 请求方法
				url.toString(), // 请求地址
				new RequestCallBack<String>() { 
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
						operationSelectModuleJSON(str);

					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// Dismisses the progress dialog that getData created, so it depends on
						// getData having run first.
						pd.dismiss();
					}
				});
	}
	
	/**
	 * 操作收藏结果
	 * 
	 * @param result
	 */
	private void operationSelectModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "点击收藏按钮", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				// Toggles 0 and 1 together with the label and icon, then shows the server message.
				if (collect_status == 0) {
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
					collect_status = 1;
				} else if (collect_status == 1) {
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection);
					collect_status = 0;
				}
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * 点击纠错按钮
	 */
	private void correctError() {
		// An empty SD path blocks the action; otherwise the screen is shot to
		// SD_PATH/YaTiBang/<time>.png and the path goes to the correction screen.
		if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
			Toast.makeText(this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
		} else {
			// 生成图片
			share_name = PublicFinals.SD_PATH + "/YaTiBang/" + nowTime() + ".png";
			// 报错图片，传到下一个界面
			File file_error = new File(share_name);
			// 截图图片
			ScreenShoot.shoot(this, file_error);
			Intent intent_error = new Intent();
			intent_error.setClass(this, Correct_ErrorActivity.class);
			intent_error.putExtra("tid", list_cache.get(error_number).getTid());
			// Passed as a 1-based number: error_number 4 is sent as "5".
			intent_error.putExtra("error_number", "" + (error_number + 1));
			intent_error.putExtra("module_id", type);
			intent_error.putExtra("share_name", share_name);
			startActivity(intent_error);
			/* 暂停语音播放 */
			if (mSpeechSynthesizer != null) {
				pause();
				// Set only when speech exists, so onResume resumes playback after the correction
				// screen.
				PublicFinals.BACK_CORRECT_ERROR = true;
			}
		}
	}
	
	/**
	 * 6.0之后的版本请求读写SD卡权限
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean mayRequestStorage() {
		boolean permissionGranted = true;
		Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***" + Build.VERSION_CODES.M);
		// Before Android 6.0 storage access is granted at install, so true is returned straight
		// away.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String permission_write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
			if (checkSelfPermission(permission_write) == PackageManager.PERMISSION_GRANTED) {
				// 有权限了
			} else {
				// Both branches request the permission and return false; the caller then waits for
				// onRequestPermissionsResult with request code 0.
				if (shouldShowRequestPermissionRationale(permission_write)) {
					requestPermissions(new String[] { permission_write }, 0);
					permissionGranted = false;
				} else {
					// 第一次运行会走到这里
					requestPermissions(new String[] { permission_write }, 0);
					permissionGranted = false;
				}
			}
		}
		return permissionGranted;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
		if (requestCode == 0) {
			// Continues only when exactly one result came back and it was granted; otherwise it
			// points the user to the app's settings.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 有存储权限了
				if (toast_Share) {
					PublicFinals.setShare(this);
				} else {
					correctError();
				}
			} else {
				showHelperDialog();
			}
		}
	}
	
	private void showHelperDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Opens this app's system details page, where the user can switch permissions on
				// by hand.
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	
	/**
	 * 获取答题卡数据
	 */
	private void getDaTiKaData() {
		// Requests the answer-card list for juan_id; the reply fills the grid in
		// operationDaTiKaJSON.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "yatijuan/getCardListByJuanId");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		Utils.Log("押题榜列表的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, // 请求方法
				url.toString(), // 请求地址
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						operationDaTiKaJSON(str);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ZuoCase_EssenceActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}
    
	/**
	 * 操作答题卡
	 */
	protected void operationDaTiKaJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "答题卡", result);
		GsonBuilder builder = new GsonBuilder();
		// Expose the Model class
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		Gson gsong = new Gson();
		datika_list_json = gson.fromJson(result, new TypeToken<YaTi_List_Jsons>() {
		}.getType());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", datika_list_json.toString());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", "111111111");
		if (datika_list_json.getStatus() == 500) {
			Toast.makeText(this, datika_list_json.getMessage(), Toast.LENGTH_SHORT).show();
		} else if (datika_list_json.getStatus() == 8918) {
			PublicMethod.showOffLineDialog(this);
		} else if (datika_list_json.getData() != null) {
			try {
				JSONObject josnObj = new JSONObject(result);
				JSONObject datajosnObj = josnObj.getJSONObject("data");
				// The "list" array under "data" becomes the grid items, and setListener maps each
				// grid position to the same pager page.
				list_cache_datika = gsong.fromJson(datajosnObj.getString("list").toString(), new TypeToken<List<DaTiKa_Num>>() {
				}.getType());
				XuanZe_GridViewAdapter grid_adapter = new XuanZe_GridViewAdapter(this, list_cache_datika);
				gvZhenTi.setAdapter(grid_adapter);
				setListener();
				Utils.Log_i(PublicFinals.LOG, "**cachiList**", list_cache_datika.toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 回调活动
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode: 10 is the answer card's pick, carrying a
		// 1-based "position".
		switch (resultCode) {
		case 10:
			Utils.Log_i(PublicFinals.LOG, "选择答题卡页面", "+++" + data.getIntExtra("position", 1));
			if (data != null && !"".equals(data)) {
				if (data.getIntExtra("position", 1) > 0) {
					// Picking the page already shown sets BACK_DATIKA so onResume resumes speech;
					// another page clears it and lets the page listener handle playback.
					if (error_number == data.getIntExtra("position", -1) - 1) {
						PublicFinals.BACK_DATIKA = true;
					} else {
						PublicFinals.BACK_DATIKA = false;
					}
					// Converts to the 0-based page: position 3 opens page 2.
					mPager.setCurrentItem((data.getIntExtra("position", 1)) - 1);
				}
			} else {
				return;
			}
			break;
		}
		// Every result, whatever its code, also reaches the superclass and UMShareAPI, which needs
		// results from share flows.
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity closes the popup and drops the reference; onClick
		// builds a new one next time.
		if (mPopWin != null && mPopWin.isShowing()) {
			mPopWin.dismiss();
			mPopWin = null;
		}
		return super.onTouchEvent(event);
	}

	private void setListener() {
		gvZhenTi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gvZhenTi.setVisibility(View.GONE);
				mPager.setVisibility(View.VISIBLE);
				// Grid items and pager pages share the same 0-based order.
				mPager.setCurrentItem(position);
			}
		});
	}
    
	/**
	 * 选卷功能
	 */
	private void selectJuan() {
		
		outerView = LayoutInflater.from(this).inflate(R.layout.activity_select_secret, null);
		setUpViews();
		mBookName = (WheelView) outerView.findViewById(R.id.secret_province);
		mCharpterName = (WheelView) outerView.findViewById(R.id.secret_city);
		// 选卷数据的初始化
		initData();
		Utils.Log_i(PublicFinals.LOG, "创建了吗1", "chuangjianle ");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Utils.Log_i(PublicFinals.LOG, "创建了吗1", "chuangjianle ");
		builder.setTitle("请选卷");
		builder.setView(outerView);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Reloads with the juan_id updateCities set from the wheel and brings the pager back in
		// place of the grid.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				gvZhenTi.setVisibility(View.GONE);
				mPager.setVisibility(View.VISIBLE);
				getData();

			}
		});
		builder.show();
	}
    
	private void initData() {
		// Builds parallel arrays from GoZuoTi_Fragment.listPublic: names for the wheel and juan
		// ids at the same indexes.
		mProvinceDatas = new String[GoZuoTi_Fragment.listPublic.size()];// 卷名
		mCities = new String[GoZuoTi_Fragment.listPublic.size()];// 卷id
		for (int i = 0; i < GoZuoTi_Fragment.listPublic.size(); i++) {
			mProvinceDatas[i] = GoZuoTi_Fragment.listPublic.get(i).getJuan_name();
			mCities[i] = GoZuoTi_Fragment.listPublic.get(i).getJuan_id();
		}
		setUpData(mProvinceDatas);
		// 设置监听函数
		setUpListener();

	}

	// 添加change监听函数
	private void setUpListener() {
		mBookName.addChangingListener(this);
		mCharpterName.addChangingListener(this);
	}

	private void setUpData(String[] mProvinceDatas) {
		// Only the first wheel gets an adapter; updateCities then reads the selected index
		// straight away to set juan_id.
		mBookName.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		// 设置可见条目数量
		mBookName.setVisibleItems(5);
		mCharpterName.setVisibleItems(5);
		updateCities();

	}

	private void updateCities() {
		int pCurrent = mBookName.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		// Changes juan_id on every wheel move, so getData after the confirm button asks for the
		// paper shown.
		juan_id = mCities[pCurrent];
	}

	/**
	 * 获取网络Yatibang模块信息
	 */
	private void initProvinceDatas() {
		// Requests the book and chapter lists for the current categories;
		// operationYatiBangListJSON fills the wheels from the reply.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/selectmodule");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		Utils.Log("选模块的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, // 请求方法
				url.toString(), // 请求地址
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						operationYatiBangListJSON(str);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ZuoCase_EssenceActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 操作押题榜数据
	 * 
	 * @param result
	 */
	protected void operationYatiBangListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "总数据", result);
		Gson gson = new Gson();
		cachList = gson.fromJson(result, new TypeToken<SelectModule>() {
		}.getType());
		// Status is compared as a string; 500 shows the message and 8918 forces a new login.
		if (cachList.getStatus().equals("500")) {
			Toast(cachList.getMessage());
		} else if (cachList.getStatus().equals("8918")) {
			// 若被挤下线
			showOffLineDialog();
		} else if (cachList.getData() != null) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONObject json = jsonObj.getJSONObject("data");
				Utils.Log_i(PublicFinals.LOG, "dfadfadfa", json.getString("list"));
				juanList = gson.fromJson(json.getJSONArray("list").toString(), new TypeToken<List<SelectModule_Data_List>>() {
				}.getType());
				// 初始化第一个消息
				if (juanList.get(0).getChoicelist() != null) {
					mCurrentProviceName = juanList.get(0).getBook_name();
				}
				mProvinceDatas = new String[juanList.size()];
				JSONArray jsonArray = json.getJSONArray("list");
				for (int m = 0; m < jsonArray.length(); m++) {
					JSONObject json1 = new JSONObject(jsonArray.get(m).toString());
					Utils.Log_i(PublicFinals.LOG, "二级", json1.toString());
					juanListTime = gson.fromJson(json1.getString("list").toString(), new TypeToken<List<SelectModule_Data_List_Time>>() {
					}.getType());
					Utils.Log_i(PublicFinals.LOG, "book", juanList.get(m).getBook_name());
					Utils.Log_i(PublicFinals.LOG, "charpter", juanListTime.toString());
					mProvinceDatas[m] = juanList.get(m).getBook_name();
					// Reassigned for each book, so after the loop mCities holds the last book's
					// chapters; mModuleDatasMap keeps each book's array under its name.
					mCities = new String[juanListTime.size()];
					for (int j = 0; j < juanListTime.size(); j++) {
						mCities[j] = juanListTime.get(j).getCharpter_name();
						Utils.Log_i(PublicFinals.LOG, "模块名", mCities[j]);
					}
					mModuleDatasMap.put(juanList.get(m).getBook_name(), mCities);
				}

				setUpData(mProvinceDatas);
				// 设置监听函数
				setUpListener();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	private void setUpViews() {

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the first wheel drives juan_id; moves of the second wheel are ignored.
		if (wheel == mBookName) {
			updateCities();
		} else if (wheel == mCharpterName) {
		}
	}

	private void Toast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		// Centred on screen, unlike the default Toast position used elsewhere.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public class CacheTopicAdapter extends FragmentStatePagerAdapter {
		/**
		 * Counts requests for page 1; it is only logged.
		 */
		int index = 1;
		SelectTopicModel st_info;

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
			super(fm);
			this.st_info = st_info;
		}
		@Override
		public int getCount() {
			// Reads the outer field, so the count only changes when getPager sets a new value.
			return NUM_ITEMS;
		}
		@Override
		public Fragment getItem(int position) {
			if (position == 1) {
				index++;
			}
			// Integer.parseInt runs outside the try, so total must hold an integer string whenever
			// a page is built.
			Utils.Log("下表", position + "," + index + "+++" + Integer.parseInt(total.trim()), PublicFinals.LOG);
			if (position == 0 && index > 1) {
			}
			Fragment zuotiFragment = null;
			try {
				// Packs count and type into one argument: total "12" and type "3" give "12nn3".
				String total_type = total + "nn" + type;
				zuotiFragment = ZuoTi_Cache_Fragment.newInstanceFromCache(position, type, position, witchTitle, total_type.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failure in newInstanceFromCache is printed and null is returned.
			return zuotiFragment;
		}
		
		/**
		 * ViewPager calls the ViewGroup overloads, which FragmentStatePagerAdapter implements, so
		 * these View overloads play no part in paging.
		 */
		public void destroyItem(View container, int position, Object object) {
		}
		
		public void finishUpdate(View container) {
		}
		
		public Object instantiateItem(View container, int position) {
			return null;
		}
		
		public void startUpdate(View container) {
		}
		
		public Parcelable saveState() {
			Bundle bundle = (Bundle) super.saveState();
			// Clears the "states" entry so saved fragment states are not restored with the pager.
			bundle.putParcelableArray("states", null);// 不保存Adapter状态
			return bundle;
		}
	}

	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
			// Keeps the shared index in step with the visible page; every question-based action
			// reads it.
			error_number = pageindex;
		}
		/* 页面滑动时回调 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			Utils.Log_i(PublicFinals.LOG, "滑动状态", "+++" + position);

		}
		/* 判断当前页面是否滑动到最后一页了 */
		public void onPageScrollStateChanged(int state) {
			// State 2 is settling and 1 is dragging; settling away from the last or first page
			// re-arms its flag.
			if (state == 2 && error_number != list_cache.size() - 1) {
				scroll_last = true;
			}
			if (state == 2 && error_number != 0) {
				scroll_first = true;
			}
			// Dragging while on the last page shows the toast once, then stays quiet until the
			// user moves off it.
			if (state == 1 && error_number == list_cache.size() - 1 && scroll_last) {
				Toast.makeText(ZuoCase_EssenceActivity.this, "已是最后一道题", Toast.LENGTH_SHORT).show();
				scroll_last = false;
			}
			if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
				if (state == 2) {
					// error_number as settling begins; NextQuestionListen, posted 500 ms later,
					// speaks anew only if error_number has changed since.
					play_page_num = error_number;
					Handler handler = new Handler();
					// 切换题目后，延迟0.5秒再处理播放
					handler.postDelayed(new NextQuestionListen(), 500);
				}
				// State 0 is idle; landing on a page while speaking sends the listen-feedback
				// request for that question.
				if (state == 0 && play_state == 2) {
					getListenTiFeedBack();
				}
			}
		}
	};
	
	/**
	 * 播放下一题之前的监听器
	 */
	class NextQuestionListen implements Runnable {
		@Override
		public void run() {
			// Nothing to do when speech was never set up or has been released.
			if (mSpeechSynthesizer == null) return;
			if (play_state == 2) {
				// 正在播放中
				if (play_page_num != error_number) {
					mSpeechSynthesizer.pause();
					mSpeechSynthesizer.stop();
					speak();
				}
			} else if (play_state == 4) {
				// After a question finished, continuous mode (2) speaks the new page; single mode
				// pauses instead.
				if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
					// 连播下一曲
					if (play_page_num != error_number) {
						mSpeechSynthesizer.pause();
						mSpeechSynthesizer.stop();
						speak();
					}
				} else {
					pause();
				}
			} else if (play_state == 1 || play_state == 3) {
				// Not playing or paused: resets to 1 so the next press of play starts fresh on the
				// new question through speak.
				play_state = 1;
				PublicMethod.sendListenPlayNotice(ZuoCase_EssenceActivity.this, play_state);
			}
		}
	}
	
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Prints the trace and logs a fixed message; any exception raised while doing so is
			// swallowed.
			try {
				ex.printStackTrace();
				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
			} catch (Exception e) {
			}
		}
	}

}
