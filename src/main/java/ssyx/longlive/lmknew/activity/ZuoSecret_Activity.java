/*
 * Shows one predicted-question paper as swipeable pages and can read each question aloud. onCreate
 * reads the paper id and title from the launching bundle, starts a per-second elapsed-time ticker
 * and, when listening is switched on in the user_info preferences, a speech synthesizer; getData
 * then downloads the question list into the static list_cache, and getPager builds a ViewPager
 * whose fragments are created per page index. The page-change listener, the synthesizer's handler
 * messages and click_Play share play_state, error_number and the speak_* fields to read the
 * current question in 300-character pieces and move on. Results from the answer-card, report and
 * retry screens arrive in onActivityResult and reload the full paper, the wrong-answer list or the
 * cleared paper before the pager is rebuilt.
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
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
 * <p>押题卷做题界面</p>
 */
@SuppressLint("NewApi")
public class ZuoSecret_Activity extends Activity implements View.OnClickListener,OnWheelChangedListener {
	private LinearLayout ll_BaoGao,ll_DaTiKa,ll_Top_Retry,ll_Top_Datika,ll_Top_Report,ll_Bottom;
	/**
	 * Page count reported by CacheTopicAdapter.getCount; getPager copies list_cache.size() into it
	 * before attaching the adapter, so the two agree when the pager first asks.
	 */
	int NUM_ITEMS;
	private Button btnTitleRight,btn_Top_Back,btn_Top_Card,btn_title_normal_right_add;
	private WheelView mBookName;
	private WheelView mCharpterName;
	private ImageView imgXuanJuan,img_Toast_Theme,imgDatika;
	private GridView gvZhenTi;
	private ScrollView svZhenTi;
	private String  mCurrentProviceName;
	/**
	 * Parallel arrays for the wheel picker: in initData index i holds a paper name here and that
	 * paper's id in mCities. They start with one empty entry so updateCities has an index 0 before
	 * any data arrives.
	 */
	private String[] mProvinceDatas = new String[]{""};
	private String[] mCities = {""};
	// 要显示的模块用一个Map保存
	private Map<String, String[]> mModuleDatasMap = new HashMap<String, String[]>();
	/**
	 * juan_id is sent with every paper request and is replaced as soon as the picker wheel moves;
	 * total is list_cache's size as text and is handed to each page fragment.
	 */
	private String juan_id, type, witchTitle, total,where_secret;
	long startTime = 0;
	private Context mcontext;
	/**
	 * Starting value for page in onCreate; it is not updated anywhere else.
	 */
	int position = 1;// 当前页面位置
	private SharePreferenceUtil spUtil;
	private List<SelectModule_Data_List> juanList = new ArrayList<SelectModule_Data_List>();
	private List<SelectModule_Data_List_Time> juanListTime = new ArrayList<SelectModule_Data_List_Time>();
	/**
	 * Answer-card entries parsed by operationDaTiKaJSON and bound to the grid in the same order as
	 * the pager pages.
	 */
	public List<DaTiKa_Num> list_cache_datika;
	private String time_do_continue;
	SelectTopicModel st_info;
	private YaTi_List_Jsons datika_list_json;
	/**
	 * Question list shared by the pager, the listening logic and the report and correction
	 * screens; each successful load replaces it, and error_number indexes into it. Being public
	 * static, it stays reachable from other classes after this activity ends.
	 */
	private SelectModule cachList;public static List<YaTi_List> list_cache = new ArrayList<YaTi_List>();
	private String cat_id;
	// 分享弹框
	private PopupWindow mPopWin;	private View sortPopView;
	private LinearLayout ll_PopBg,ll_share,llToast,ll_Toast_Share, ll_Toast_Correct , ll_Toast_Theme;
	private RelativeLayout rl_Title_Bg,rl_left_title;
	private TextView tv_Toast_Theme;	private String cat_id2;	private View outerView;
	// 语音朗读
	protected SpeechSynthesizer mSpeechSynthesizer;
	protected Handler mainHandler;
	/**
	 * Reading state: speak_Text is the full text of the current question, speak_total the number
	 * of extra 300-character pieces speak() counts for it, speak_where how many pieces have been
	 * sent, and speak_or_Next stays true while more pieces remain.
	 */
	private String speak_Text;	private int speak_total, speak_where;	private boolean speak_or_Next;	private String qType[] = new String[]{""};
	/**
	 * toast_Share is set before the storage permission check because onRequestPermissionsResult
	 * reads it to choose between sharing and correction.
	 */
	private int feed_back;	private ProgressDialog pd;	private boolean toast_Share = false;//检查权限后,是否进行分享操作
	private String share_name;
	/**
	 * type_status is -2 at start and after a retry, -1 after a report result, and is passed to
	 * every new page fragment; pager_current true opens the pager at page 0, false at
	 * continue_number-1; retry 1 selects the clear-record request, 0 the wrong-answer list.
	 */
	int result_type;	private int type_status;	private boolean pager_current;	private int retry,continue_number;
	MyFloatDialog myFloatDialog;	private TtsMode ttsMode = TtsMode.ONLINE;
	/**
	 * play_state: 1 idle, 2 reading, 3 paused, 4 finished the current question. error_number is
	 * the index of the selected page; play_page_num holds the index captured when a page swipe
	 * starts settling.
	 */
	int page = 0;	private Handler stepTimeHandler;	private int play_state = 1;	private int error_number, play_page_num;	private long timedo;	View pointListenView;	private boolean scroll_first = true, scroll_last = true;	private NoScorllGridView gvSecret;
	/**
	 * Sets up theme, views, ticker and optional speech, then starts loading the paper. Everything
	 * after super.onCreate runs inside one try block, so any exception (such as a missing "bundle"
	 * extra) is printed and the activity stays partly set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spUtil= new SharePreferenceUtil(ZuoSecret_Activity.this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		// FLAG_SECURE keeps the window out of screenshots and screen recordings.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//禁止截屏
		try {
			// The theme has to be applied before setContentView so the inflated layout picks up
			// its attributes; the stored value must be non-null or equals throws.
			if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("1") ){
				this.setTheme(R.style.AppThemeNight);
			}else{
				this.setTheme(R.style.AppTheme);
			}
			setContentView(R.layout.fragment_secret_pager);
			Bundle bundle = getIntent().getBundleExtra("bundle");
			witchTitle = bundle.getString("witchTitle");
			juan_id = bundle.getString("juan_id");
			where_secret = bundle.getString("where_secret");
			type = bundle.getString("type");
			// Page to resume at, 1-based; the default 1 opens the first page.
			continue_number = bundle.getInt("continue_number",1);
			gvZhenTi = (GridView) findViewById(R.id.gv_zhenti_datika);
			svZhenTi = (ScrollView) findViewById(R.id.sv_zhenti_datika);
			page = position;type_status = -2;
			Utils.Log_i(PublicFinals.LOG,"标题",witchTitle+"******");
			// A title of 6 or more characters is cut to its first 6, e.g. an 8-character title
			// keeps characters 0-5.
			if(witchTitle.length()>=6){
				witchTitle = witchTitle.substring(0, 6);
			}
			Utils.Log_i(PublicFinals.LOG,"-----",witchTitle);
			rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);
			rl_left_title = (RelativeLayout)findViewById(R.id.title_rl_back);
			rl_left_title.setOnClickListener(this);
			ll_Top_Retry = (LinearLayout) findViewById(R.id.ll_question_detail_retry);
			ll_Top_Datika = (LinearLayout) findViewById(R.id.ll_question_detail_card);
			ll_Top_Report = (LinearLayout) findViewById(R.id.ll_question_detail_report);
			ll_Top_Retry.setOnClickListener(this);
			ll_Top_Datika.setOnClickListener(this);
			ll_Top_Report.setOnClickListener(this);
			ll_Bottom = (LinearLayout)findViewById(R.id.ll_zhenti_bottom);
			ll_Bottom.setVisibility(View.GONE);
			ll_DaTiKa = (LinearLayout) findViewById(R.id.ll_zhenti_datika);
			ll_DaTiKa.setVisibility(View.VISIBLE);
			ll_DaTiKa.setOnClickListener(this);
			ll_BaoGao = (LinearLayout) findViewById(R.id.ll_zhenti_baogao);
			ll_BaoGao.setVisibility(View.GONE);
			btn_title_normal_right_add = (Button)findViewById(R.id.btn_title_normal_right_add );
			btn_title_normal_right_add.setVisibility(View.VISIBLE);
			btn_title_normal_right_add.setOnClickListener(this);
			stepTimeHandler = new Handler();
			startTime = System.currentTimeMillis();
			// Ticker that formats elapsed time once a second; when time_do_continue holds a number
			// of seconds, that is added to the time since startTime, and timedo records the
			// elapsed seconds of this visit.
			mTicker = new Runnable() {
				@SuppressLint("NewApi")
				public void run() {
					if(time_do_continue!=null && !time_do_continue.equals("")){
						showTimeCount(Integer.parseInt(time_do_continue)*1000+ System.currentTimeMillis() - startTime);
						timedo = ((System.currentTimeMillis() - startTime) / 1000);
					}else{
						showTimeCount(System.currentTimeMillis() - startTime);
					}
					long now = SystemClock.uptimeMillis();
					// Schedules the next run on the next whole second of uptime, e.g. now = 12345
					// gives next = 13000, so ticks do not drift.
					long next = now + (1000 - now % 1000);
					stepTimeHandler.postAtTime(mTicker, next);
				}
			};
			// Run once at once; each run reposts itself until onDestroy removes it.
			mTicker.run();
			// Created before initTTs because the synthesizer is given this handler; its messages
			// are dispatched to handle().
			mainHandler = new Handler() {
				// 接收语音合成回调
				public void handleMessage(Message msg) {

					super.handleMessage(msg);
					handle(msg);
				}

			};

			// The synthesizer is only created when listening is on and the play switch is 1; all
			// later speech calls depend on this, and most check for null first.
			if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
				mSpeechSynthesizer = PublicMethod.initTTs(ZuoSecret_Activity.this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
			}
			// Starts the paper download; the pager is built only when the response arrives.
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 处理语音播放
	 * @param msg
	 */
	protected void handle(Message msg) {
		// Reacts to synthesizer messages; only code 5 is handled, and it drives both
		// piece-by-piece reading and the move to the next question.
		int what = msg.what;

		switch (what) {

			case 5:
					if(speak_or_Next){	// 还在播放当前页面题目
						play_state = 2;
						// Sends the next full piece, e.g. for a 700-character text speak_total is
						// 2: speak() sent 0-300, this sends 300-600 with speak_where 2.
						if(speak_where<speak_total){	// 播放第i段文字
							speak_where++;
							mSpeechSynthesizer.speak(speak_Text.substring((speak_where-1) * 300, speak_where * 300)); //切成每段字符串播放
						}else{
							// After the last full piece, the remainder is read and speak_or_Next
							// is cleared, e.g. characters 600-700 of a 700-character text; the
							// following message falls into the finished branch.
							if(speak_Text.length() > speak_where * 300){
								speak_or_Next = false;
								mSpeechSynthesizer.speak(speak_Text.substring(speak_where * 300, speak_Text.length()));
							}
						}
					}else{	// 已经播放完毕
						play_state = 4;//自动下一题
						// Play style 2 advances to the next page when one exists and stops on the
						// last; any other style only sends the state-4 notice.
						if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
							if (error_number < list_cache.size() - 1) {
								// The page change reaches the scroll listener, whose delayed
								// NextQuestionListen reads the new page.
								mPager.setCurrentItem(error_number + 1);	//触发 onPageSelected
							}else{
								this.mSpeechSynthesizer.stop();
							}
						}else{
							PublicMethod.sendListenPlayNotice(ZuoSecret_Activity.this, play_state);
						}
					}
					Log.i("+++++++", "++++++++++++++++++");
				break;
			default:
				break;
		}
	}
    /**
     * Restores speech after returning from feedback, report, correction or answer-card screens:
     * those paths pause reading and set a BACK_* flag, so here the flags are cleared and reading
     * resumes only if play_state is still 2.
     */
    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.i("spUtil.listen_status", "++" + spUtil.getData(spUtil.listen_status) + "+++" + spUtil.getDataInt(spUtil.play_switch));
		if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
			if (PublicFinals.BACK_CORRECT_ERROR || PublicFinals.BACK_REPORT || PublicFinals.BACK_FEEDBACK || PublicFinals.BACK_DATIKA) {
				PublicFinals.BACK_DATIKA = false;
				PublicFinals.BACK_CORRECT_ERROR = false;
				PublicFinals.BACK_REPORT = false;
				PublicFinals.BACK_FEEDBACK = false;
				if (mSpeechSynthesizer != null) {
					if (play_state == 2) {
						resume();
					}
				}
			}
			// The floating dialog is created and shown once per activity instance, the first time
			// listening is active on resume.
			if (myFloatDialog == null) {
				myFloatDialog = new MyFloatDialog(ZuoSecret_Activity.this, type);
				myFloatDialog.show();
			}
		}

	}


	/**
	 * Starts reading the question at error_number, splitting texts over 300 characters into pieces
	 * sent one at a time. Example: 600 characters gives speak_total = 599 / 300 = 1; the first 300
	 * are sent here and handle() sends 300-600 on the next code-5 message.
	 */
	private void speak() {

		speak_Text = "";	// 播放内容
		speak_total = 0;	// 播放段数
		speak_where = 0;	// 现在播到第几段
		speak_or_Next = false;	// 是播放当前还是下一个

		// When error_number has run past the list, nothing is read and the user is told this is
		// the last question.
		if (error_number < list_cache.size()) {
			speak_Text = PublicMethod.String_PlayVoice_Build(list_cache,error_number,spUtil);	// 切分出要播放的句子
			if (speak_Text.length() > (300)) {
				speak_total = (speak_Text.length() - 1) / 300;
				speak_or_Next = true;
				speak_where++;
				mSpeechSynthesizer.speak(speak_Text.substring(0, speak_where*300));//切成每段字符串播放
			} else{	// 直接读完
				mSpeechSynthesizer.speak(speak_Text);
			}
		}else{
			Toast.makeText(ZuoSecret_Activity.this, "已读到当前卷最后一题了", Toast.LENGTH_SHORT).show();
		}

		PublicMethod.sendListenPlayNotice(ZuoSecret_Activity.this,play_state);
	}

	/**
	 * Stops the ticker from reposting and releases the synthesizer; setting it to null lets the
	 * null check in NextQuestionListen end pending reads.
	 */
	@Override
	protected void onDestroy() {
		if (stepTimeHandler != null) {
			stepTimeHandler.removeCallbacks(mTicker);
		}
		// 释放语音合成资源
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
			mSpeechSynthesizer.release();
			mSpeechSynthesizer = null;
		}
		Log.i("返回键", "释放资源");
		super.onDestroy();
	}

	/**
	 * Callers must ensure mSpeechSynthesizer is not null; play_state is left to the caller.
	 */
	private void pause() {
		mSpeechSynthesizer.pause();
		PublicMethod.sendListenPlayNotice(ZuoSecret_Activity.this, play_state);
	}

	private void resume() {
		mSpeechSynthesizer.resume();
		PublicMethod.sendListenPlayNotice(ZuoSecret_Activity.this, play_state);
	}


	/**
	 * Toggles reading: idle or finished starts reading the current page and asks the server about
	 * listening feedback, reading pauses, paused resumes.
	 */
	public void click_Play() {
			if (play_state == 1 || play_state == 4) {
				Log.i("现在play_state值", "+++" + play_state);
				play_state = 2;//听题状态
				getListenTiFeedBack();
				speak();

			} else if (play_state == 2) {//语音播放状态
				Log.i("现在play_state值", "+++" + play_state);
				play_state = 3;//语音暂停状态
				pause();
			} else if (play_state == 3) {//语音暂停状态
				Log.i("现在play_state值", "+++" + play_state);
				play_state = 2;
				resume();
			}
	}


	/**
	 * 当前时间字符串，用作截图文件名
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String nowTime(){
		// Hours use H without padding, so the name is 8 characters for hours 0-9 and 9 characters
		// for 10-23.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		String share_name = sDateFormat.format(new Date());   //当前时间
		// The colon-free copy only goes to the log; the unmodified formatted time is returned.
		String path = share_name.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++" + share_name.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());
		return share_name;
	}

	private Runnable mTicker;

	/**
	 * Formats milliseconds as HH:MM:SS with two digits each, e.g. 3,725,000 ms gives hour 1,
	 * minute 2, second 5 and "01:02:05".
	 */
	public String showTimeCount(long time) {

		String timeCount = "";
		long hourc = time / (1000 * 60 * 60); // 小时
		String hour = "0" + hourc;
		hour = hour.substring(hour.length() - 2, hour.length());
		long minuec = (time - hourc * (1000 * 60 * 60))
				/ (1000 * 60);// 分钟
		String minue = "0" + minuec;
		minue = minue.substring(minue.length() - 2, minue.length());
		long secc = (time - hourc * (1000 * 60 * 60) - minuec * (1000 * 60)) / (1000);// 秒
		String sec = "0" + secc;
		sec = sec.substring(sec.length() - 2, sec.length());
		// 100 hours or more (360,000,000 ms) cannot fit two hour digits, so it shows "00:00:00".
		if (time >= 100 * 60 * 60 * 1000) {
			timeCount = "00:00:00";
		} else {
			timeCount = hour + ":" + minue + ":" + sec;
		}
		return timeCount;
	}
	CacheTopicAdapter mAdapter;
	ViewPager mPager;
	/**
	 * Builds the pager over the current list_cache; called after each successful load, so the page
	 * count follows the latest list.
	 */
	private void getPager() {
		NUM_ITEMS = list_cache.size();
		mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
		llToast = (LinearLayout) findViewById(R.id.in_toast);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// pager_current is set by the report and retry paths to restart at page 0; otherwise the
		// 1-based continue_number is turned into a page index.
		if(pager_current){
			mPager.setCurrentItem(0);
		}else{
			mPager.setCurrentItem(continue_number-1);
		}
		mPager.addOnPageChangeListener(selectPageListener);
		findViewById(R.id.goto_first).setOnClickListener(this);
		findViewById(R.id.goto_last).setOnClickListener(this);
		Utils.Log_i(PublicFinals.LOG,"**zuozuozuo**",witchTitle+"-----");
	}

	/**
	 * Tracks the selected page and, when listening is on, starts reading the page the user lands
	 * on.
	 */
	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
			// error_number is the single source of the current question index for speech, feedback
			// and correction.
			error_number = pageindex;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// 1 拖动中 2 自动滑动中 0 空闲
		@Override
		public void onPageScrollStateChanged(int state) {
			// Settling on any page other than the last re-arms the last-question toast.
			if(state==2&&error_number!= list_cache.size()-1){
				  scroll_last = true;
			}
			if(state==2&&error_number!= 0){
				  scroll_first = true;
			}


			// Dragging while already on the last page shows the toast once until it is re-armed.
			if (state == 1 && error_number == list_cache.size() - 1) {
				if (scroll_last) {
					Toast.makeText(ZuoSecret_Activity.this, "已是最后一道题", Toast.LENGTH_SHORT).show();
					scroll_last = false;
				}
			}

			if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {//听题状态   侦听到了翻页事件
				// Captures the page index as settling starts; 500 ms later NextQuestionListen
				// compares it with error_number and only reads again if the page changed.
				if (state == 2) {
					play_page_num = error_number;
					Handler handler = new Handler();//延迟500毫秒执行	自动播放的时候
					handler.postDelayed(new NextQuestionListen(), 500);
				}
				// When the pager comes to rest while reading, the new question is reported to the
				// server for listening feedback.
				if (state == 0 && play_state == 2) {	// 完成动作
					getListenTiFeedBack();
				}
			}

		}
	};

	/**
	 * Delayed check after a page swipe: reading or finished states stop the current speech and
	 * read the new page if it differs from play_page_num; idle or paused states are set to idle
	 * and the notice is refreshed.
	 */
	class NextQuestionListen implements Runnable {
		@Override
		public void run() {
			// The synthesizer may have been released or never created.
			if (mSpeechSynthesizer == null) return;
			if (play_state == 2 || play_state == 4) {
				if (play_page_num != error_number) {
						mSpeechSynthesizer.pause();
						mSpeechSynthesizer.stop();
						speak();
				}
			} else if (play_state == 4) {
				if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
					if (play_page_num != error_number) {
						mSpeechSynthesizer.pause();
						mSpeechSynthesizer.stop();
						speak();
					}
				} else {
					pause();
				}

			} else {
				if (play_state == 1 || play_state == 3) {
					play_state = 1;
					PublicMethod.sendListenPlayNotice(ZuoSecret_Activity.this, play_state);
				}
			}
		}
	}


	protected void onPageOnFont(int pos) {
		LoggerUtils.logInfo("===============>显示第(" + pos + ")页");
	}

	/**
	 * Reports the current question to the listening endpoint with token, category ids, question
	 * and module ids and client info; list_cache must already contain error_number, or get throws.
	 */
	private void getListenTiFeedBack() {
		Utils.Log_i(PublicFinals.LOG, "获取题id", "+++"+error_number+"***"+list_cache.get(error_number).getTid());
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"user/setListenTi");
		url.append("?token=").append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		url.append("&tid="+list_cache.get(error_number).getTid());
		url.append("&module_id="+list_cache.get(error_number).getModule_id());
		url.append("&device="+PublicFinals.device);
		url.append("&ver="+spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		Utils.Log("听题弹窗数据url", url.toString()+"__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						Utils.Log("onLoading", total+"_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++"+str);
						operationListenTi(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 处理听题数据
	 */
	private void operationListenTi(String result) {
		// 解析数据
		Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + result);
		// Status 200 shows the feedback dialog only when data.feedback is 1; 8918 shows the
		// signed-in-elsewhere dialog; parse errors are printed and otherwise ignored.
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				feed_back = data.getInt("feedback");
				String feedback_tip = data.getString("feedback_tip");
				if (feed_back == 1) {
					addDialog(feedback_tip);
				}

			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(ZuoSecret_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 听题弹框
	 */
	protected void addDialog(String feedback_tip) {
		// Asks whether to give feedback on the question being read.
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
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Pausing and setting BACK_FEEDBACK lets onResume resume reading after the
				// feedback screen closes.
				dialog.dismiss();
				if (mSpeechSynthesizer != null) {
					pause();
				}
				PublicFinals.BACK_FEEDBACK = true;
				Intent intent = new Intent();
				intent.setClass(ZuoSecret_Activity.this, SettingFeedbackActivity.class);
				startActivity(intent);
			}
		});
		builder.show();
	}

	/**
	 * Returns true when storage writing may go ahead now: below API 23 or already granted.
	 * Otherwise it requests the permission with code 0 and returns false, and the action continues
	 * in onRequestPermissionsResult.
	 */
	@TargetApi(23)
	private boolean mayRequestStorage() {
		boolean isCanUse = true;
		Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***23");
		if (Build.VERSION.SDK_INT >= 23) {
			int checkPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (checkPermission != PackageManager.PERMISSION_GRANTED) {
				isCanUse = false;
				if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
				} else {
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
				}
			}
		}
		return isCanUse;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
		if (requestCode == 0) {
			// Only a single granted result continues the pending action; anything else shows the
			// help dialog.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (toast_Share) {
					PublicFinals.setShare(ZuoSecret_Activity.this);
				} else {
					correctError();
				}
			} else {
				showHelperDialog();
			}
		}
	}

	/**
	 * Offers to open this app's system details screen so storage permission can be granted by
	 * hand.
	 */
	private void showHelperDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限(存储权限)。请点击\u201c设置\u201d\u2014\u201c权限\u201d，打开所需权限");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Requests the answer card for juan_id; the parsed result fills the grid through
	 * operationDaTiKaJSON.
	 */
	private void getDaTiKaData() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"yatijuan/getCardListByJuanId");
		url.append("?token=").append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		url.append("&juan_id="+juan_id);
		Utils.Log("押题榜列表的url", url.toString()+"__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						Utils.Log("onLoading", total+"_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						operationDaTiKaJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ZuoSecret_Activity.this, "网络异常：请检查您的网络设置",Toast.LENGTH_LONG).show();
					}
				});
	}

	protected void operationDaTiKaJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "答题卡", result);
		// 解析数据
		GsonBuilder builder = new GsonBuilder();
		// This parser only fills fields marked with @Expose, enough to read status, message and
		// data; the list itself is re-parsed below with a plain Gson.
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		Gson gsong = new Gson();
		datika_list_json = gson.fromJson(result,
				new TypeToken<YaTi_List_Jsons>() {
				}.getType());
		Utils.Log_i(PublicFinals.LOG,"执行到那儿",datika_list_json.toString());
		Utils.Log_i(PublicFinals.LOG,"执行到那儿","111111111");
		// Here status is compared as a number: 500 shows the server message, 8918 the
		// signed-in-elsewhere dialog.
		if (datika_list_json.getStatus()==500) {
			Toast.makeText(this, datika_list_json.getMessage(), Toast.LENGTH_SHORT).show();
		} else if(datika_list_json.getStatus()==8918) {
			PublicMethod.showOffLineDialog(ZuoSecret_Activity.this);
		}else {
			if (datika_list_json.getData() != null) {
				try {
					// Reads data.list from the raw JSON a second time to get the full DaTiKa_Num
					// entries.
					list_cache_datika = gsong.fromJson(new JSONObject(result).getJSONObject("data").getString("list")
							.toString(), new TypeToken<List<DaTiKa_Num>>() {
					}.getType());
					// 将list 传到XuanZe_GridViewAdapter中
					XuanZe_GridViewAdapter grid_adapter = new XuanZe_GridViewAdapter( ZuoSecret_Activity.this , list_cache_datika);
					gvZhenTi.setAdapter(grid_adapter);
					setListener();
					Utils.Log_i(PublicFinals.LOG,"**cachiList**",list_cache_datika.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Tapping a grid cell hides the grid, shows the pager and jumps to the page with the same
	 * index, so grid order must match list_cache order.
	 */
	private void setListener() {
		gvZhenTi.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			//gridView中的每一个item的点击事件
			@Override
			public void onItemClick(AdapterView<?> parent,//The AdapterView where the click happened
									View view,//The view within the AdapterView that was clicked
									int position,//The position of the view in the adapter
									long id//The row id of the item that was clicked
			){
				gvZhenTi.setVisibility(View.GONE);
				mPager.setVisibility(View.VISIBLE);
				mPager.setCurrentItem(position);
			}
		});
	}
	//选择具体模块
	private void selectJuan() {

		// The picker view is inflated fresh each time and filled from the paper list of
		// GoZuoTi_Fragment before the dialog is built.
		outerView = LayoutInflater.from(this).inflate(R.layout.activity_select_secret, null);
		setUpViews();
		mBookName = (WheelView)	outerView.findViewById(R.id.secret_province);
		mCharpterName = (WheelView)	outerView.findViewById(R.id.secret_city);
		initData();

		Utils.Log_i(PublicFinals.LOG,"创建了哈1","chuangjianle ");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Utils.Log_i(PublicFinals.LOG,"创建了哈1","chuangjianle ");

		builder.setTitle("请选卷");
		builder.setView(outerView);

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// juan_id was already set by updateCities while the wheel moved, so confirming
				// only needs to reload the paper.
				dialog.dismiss();
				gvZhenTi.setVisibility(View.GONE);
				mPager.setVisibility(View.VISIBLE);
				getData();
			}
		});
		builder.show();
	}

	private void initData() {
		// Copies paper names and ids into parallel arrays so a wheel index maps straight to an id.
		mProvinceDatas = new String[GoZuoTi_Fragment.listPublic.size()];
		mCities = new String[GoZuoTi_Fragment.listPublic.size()];
		for(int i = 0;i < GoZuoTi_Fragment.listPublic.size();i++){
			mProvinceDatas[i] = GoZuoTi_Fragment.listPublic.get(i).getJuan_name();
			mCities[i] = GoZuoTi_Fragment.listPublic.get(i).getJuan_id();
		}
		setUpData(mProvinceDatas);
		setUpListener();
	}

	/**
	 * 设置监听
	 */
	private void setUpListener() {
		// 添加change事件
		mBookName.addChangingListener(this);
		mCharpterName.addChangingListener(this);
	}

	private void setUpViews() {
	}

	/**
	 * 初始化卷名数据
	 */
	private void setUpData(String[] mProvinceDatas) {
		// After the adapter is set, updateCities reads the wheel's current index, so juan_id is
		// filled even before the user scrolls.
		mBookName.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		// 设置可见条目数量
		mBookName.setVisibleItems(5);
		mCharpterName.setVisibleItems(5);
		updateCities();
	}

	private void updateCities() {
		// mProvinceDatas and mCities must have an entry at the current wheel index, or the array
		// access throws.
		int pCurrent = mBookName.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		juan_id = mCities[pCurrent];
	}

	// 初始化模块数据
	private void initProvinceDatas() {
		// 请求模块列表
		StringBuffer url = new StringBuffer();
		// Requests one page of the module list; page is sent as the paging parameter.
		url.append(PublicFinals.WEB_IP + "read/selectmodule");
		url.append("?token=").append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&page=" + page);
		Utils.Log("选模块的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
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
						Toast.makeText(ZuoSecret_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}
	/**
	 * Status 500 shows the message and 8918 the signed-in-elsewhere dialog; otherwise book names
	 * fill mProvinceDatas and each book's chapter names go into mModuleDatasMap.
	 */
	protected void operationYatiBangListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "总数据", result);
		// 解析数据
		Gson gson = new Gson();
			cachList = gson.fromJson(result,new TypeToken<SelectModule>() {}.getType());
			if (cachList.getStatus().equals("500")) {
				Toast(cachList.getMessage());
			} else if (cachList.getStatus().equals("8918")) {
				showOffLineDialog();
			} else {
				if (cachList.getData() != null) {
					try {
						JSONObject data = new JSONObject(result).getJSONObject("data");
						Utils.Log_i(PublicFinals.LOG,"dfadfadfa",data.getString("list"));
						juanList = gson.fromJson(data.getJSONArray("list").toString(),
								new TypeToken<List<SelectModule_Data_List>>() {
								}.getType());

						// Reading get(0) requires data.list to have at least one entry.
						if(juanList.get(0).getChoicelist() != null){
							mCurrentProviceName = juanList.get(0).getBook_name();
						}
						mProvinceDatas = new String[juanList.size()];
						JSONArray jsonArray = data.getJSONArray("list");
						for(int m=0; m<jsonArray.length(); m++) {
								JSONObject json1 = new JSONObject(jsonArray.get(m)+ "");
								Utils.Log_i(PublicFinals.LOG,"二级",json1.toString());
							juanListTime = gson.fromJson(json1.getString("list").toString(), new TypeToken<List<SelectModule_Data_List_Time>>() {
							}.getType());
							Utils.Log_i(PublicFinals.LOG,"book",juanList.get(m).getBook_name());
							Utils.Log_i(PublicFinals.LOG,"charpter",juanListTime.toString());
							mProvinceDatas[m] = juanList.get(m).getBook_name();
							// A new chapter array is built for each book, so every map entry keeps
							// its own array; a repeated book name replaces the earlier entry.
							mCities = new String[juanListTime.size()];
							for (int j = 0; j < juanListTime.size(); j++) {
								mCities[j] = juanListTime.get(j).getCharpter_name();
								Utils.Log_i(PublicFinals.LOG,"模块名",mCities[j]);
							}

									mModuleDatasMap.put(juanList.get(m).getBook_name(), mCities);
						}
						setUpData(mProvinceDatas);	//	将位置选择赋值
						setUpListener();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
	}



	/*
	 * 卷名改变时更新所选卷
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the name wheel changes the selection; the second wheel has no effect here.
		if (wheel == mBookName) {
			updateCities();
		} else if (wheel == mCharpterName) {
		}
	}

	/**
	 * Short toast centred on the screen.
	 */
	private void Toast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		// 设置toast显示的位置
		toast.setGravity(Gravity.CENTER, 0, 0);
		// 让toast显示出来
		toast.show();
	}

	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	public static int tiposition = 0;
	public static String BUNDLE_KEY_TID = "tid";

	/**
	 * Dispatches on resultCode only; requestCode is not examined.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case 10:
				if (data != null&&!"".equals(data)) {
					// position is 1-based, e.g. 3 selects page 2. When that is already the current
					// page no page change happens, so BACK_DATIKA is set to let onResume resume
					// reading; otherwise the page change drives reading through the scroll
					// listener.
					if (data.getIntExtra("position",1)>0) {
						if(error_number == data.getIntExtra("position",-1)-1){
							PublicFinals.BACK_DATIKA = true;
						}else{
							PublicFinals.BACK_DATIKA = false;
						}
						mPager.setCurrentItem(data.getIntExtra("position",1)-1);
					}
					break;
				}
				// Without usable data this returns before super.onActivityResult.
				return;
			case 20:
				if (data != null) {
					// Result 1 reloads the whole paper and result 2 loads only the wrong answers;
					// both restart at page 0.
					type_status = -1;
					result_type = data.getIntExtra("result_type",-1);
					if(result_type == 1){
						pager_current = true;
						getData();
					}else if(result_type == 2){
						pager_current = true;
						retry = 0;
						getJiexiData();
					}
				}
				break;
			case 30:
				// Clears this paper's answer records and rebuilds the pager from the current list.
				retry = 1;
				getJiexiData();

				break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a non-cancelable progress dialog, then calls the clear-record endpoint when retry is 1
	 * or the wrong-answer list otherwise; operationJiexiJSON handles either response.
	 */
	private void getJiexiData() {

		pd = ProgressDialog.show(this, "", "努力加载中...", true, true);
		pd.setCancelable(false);// 点击其他地方不消失
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url = new StringBuffer();
		if(retry == 1){
			url.append(PublicFinals.WEB_IP+"yatijuan/clearRecordByJuanId");
		}else{
			url.append(PublicFinals.WEB_IP+"yatijuan/getYatiWrongList");
		}

		url.append("?token=").append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		url.append("&juan_id="+juan_id);
		Utils.Log("", url.toString()+"__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						Utils.Log("onLoading", total+"_", PublicFinals.LOG);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						// Turns literal backslash-n pairs in the response into real line breaks
						// before parsing.
						if(str.contains("\\n")){
							str = str.replace("\\n", "\n");
						}
						operationJiexiJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(ZuoSecret_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	protected void operationJiexiJSON(String result) {
		Utils.Log_i(PublicFinals.LOG,"押题错题解析",result);
		Gson gsong = new Gson();
		// The progress dialog is dismissed first so it closes on every status.
		pd.dismiss();
		try {
			JSONObject jobg_wrong = new JSONObject(result);
			if (jobg_wrong.getString("status").equals("500")) {
				Toast(jobg_wrong.getString("message"));
			} else if(jobg_wrong.getString("status").equals("8918")) {
				showOffLineDialog();
			} else {
				// A clear-record response only rebuilds the pager at page 0 from the list already
				// held; otherwise data is parsed as the new list_cache.
				if(retry == 1){
					pager_current = true;
					getPager();
				}else{
				list_cache = gsong.fromJson(jobg_wrong.getJSONArray("data").toString(), new TypeToken<List<YaTi_List>>() {
				}.getType());
				total = "" + list_cache.size();
				getPager();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Loads every question of juan_id; operationSecretListJSON stores them in list_cache and
	 * builds the pager.
	 */
	private void getData() {
		pd = ProgressDialog.show(this, "", "努力加载中...", true, true);
		pd.setCancelable(false);// 点击其他地方不消失
		pd.setContentView(R.layout.pb_dialog);
		PublicMethod.showNormalProgress(pd);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"yatijuan/getTiListByJuanId");
		url.append("?token=").append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		url.append("&juan_id="+juan_id);
		Utils.Log("真题的url", url.toString()+"__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						Utils.Log("onLoading", total+"_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						if(str.contains("\\n")){
							str = str.replace("\\n", "\n");
						}
						operationSecretListJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PublicMethod.hideNormalProgress(pd);
						Toast.makeText(ZuoSecret_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Status is compared as text here: "500" shows the message, "8918" the signed-in-elsewhere
	 * dialog, any other value is treated as success.
	 */
	protected void operationSecretListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG,"押题专业卷",result);
		// 解析数据
		Gson gsong = new Gson();
		PublicMethod.hideNormalProgress(pd);
		try {
			JSONObject jobj = new JSONObject(result);
			if (jobj.getString("status").equals("500")) {
				Toast(jobj.getString("message"));
			} else if (jobj.getString("status").equals("8918")) {
				showOffLineDialog();
			} else {
				if(jobj.getString("data") != null){
					// Replaces the shared list; total is updated before getPager so new fragments
					// get the new count.
					list_cache = gsong.fromJson(new JSONObject(result).getString("data").toString(),
							new TypeToken<List<YaTi_List>>() {
							}.getType());
					total = "" + list_cache.size();
				// 获取Pager
				getPager();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Non-cancelable notice that the account was signed in on another device; its only button
	 * opens login, broadcasts the quit action and closes this screen.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(ZuoSecret_Activity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}

	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		// Receivers registered for "finish_main_activity" get this broadcast.
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	/**
	 * Handles every click registered with this activity; intent_top is shared by the card and
	 * report branches.
	 */
	@Override
	public void onClick(View v) {
		Intent intent_top = new Intent();
		switch (v.getId()) {
			case R.id.title_rl_back:
				finish();
				break;
			case R.id.btn_title_normal_right_add:
				// Reapplies the stored theme before the popup layout is inflated so its views use
				// matching attributes.
				if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
					setTheme(R.style.AppTheme);
				} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
					setTheme(R.style.AppThemeNight);
				}
				// 一个自定义的布局，作为显示的内容
				sortPopView = getLayoutInflater().inflate(R.layout.include_share_wrong, null);
				mPopWin = new PopupWindow(sortPopView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
				mPopWin.setFocusable(true);
				mPopWin.setBackgroundDrawable(new BitmapDrawable());
				// A freshly inflated view normally has no parent; this only clears one if present.
				ViewGroup p = (ViewGroup) sortPopView.getParent();
				if (p != null) {
					p.removeAllViewsInLayout();
				}

				// 显示在标题栏下方
				mPopWin.showAsDropDown(findViewById(R.id.in_title));

				img_Toast_Theme = (ImageView) sortPopView
						.findViewById(R.id.img_toast_theme);
				ll_PopBg = (LinearLayout) sortPopView
						.findViewById(R.id.ll_pop_bg);
				ll_Toast_Correct = (LinearLayout) sortPopView
						.findViewById(R.id.ll_toast_correct);
				ll_Toast_Share = (LinearLayout) sortPopView
						.findViewById(R.id.ll_toast_share);
				ll_Toast_Theme = (LinearLayout) sortPopView
						.findViewById(R.id.ll_toast_theme);
				tv_Toast_Theme = (TextView) sortPopView
						.findViewById(R.id.tv_toast_theme);
				// The label offers the other mode: stored "0" shows the night option, "1" the day
				// option.
				if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
					tv_Toast_Theme.setText("夜间");
					img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
				} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
					tv_Toast_Theme.setText("日间");
					img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
				}

				ll_Toast_Share.setOnClickListener(this);
				ll_Toast_Correct.setOnClickListener(this);
				ll_Toast_Theme.setOnClickListener(this);

				mPopWin.setOutsideTouchable(true);

				mPopWin.update();
				break;
			case R.id.ll_question_detail_retry://重做
				// Resets fragments to the first-visit state and clears this paper's records on the
				// server before rebuilding the pager.
				type_status = -2;
				retry = 1;
				getJiexiData();
				break;
			case R.id.ll_question_detail_card:
				intent_top.putExtra("juan_id",juan_id);
				intent_top.putExtra("identification","3");
				intent_top.putExtra("result_type",result_type);
				intent_top.putExtra("juan_name",""+witchTitle);
				intent_top.setClass(ZuoSecret_Activity.this, Datika_Activity.class);
				// Opens the answer card with request code 5; the chosen question returns as result
				// code 10. Reading is paused and BACK_DATIKA set so onResume can resume it.
				startActivityForResult(intent_top, 5);
				if (mSpeechSynthesizer != null) {
					pause();
					PublicFinals.BACK_DATIKA = true;
				}
				break;
			case R.id.ll_question_detail_report:
				if(list_cache != null){
					qType = new String[list_cache.size()];
					String str = "";
					for(int i = 0;i <list_cache.size();i++){
						qType[i] = list_cache.get(i).getQtype();
						str += qType[i];
					}
					Utils.Log_i(PublicFinals.LOG,"题型",str+"+6++");

					// The report opens only if some question type contains 1 or 2; the types are
					// concatenated first, e.g. ["3","1"] gives "31", which matches.
					if(str.contains("1") || str.contains("2")){

					intent_top.setClass(ZuoSecret_Activity.this, Secret_Report_Activity.class);
					intent_top.putExtra("juan_id",juan_id);
						intent_top.putExtra("juan_name",""+witchTitle);
					startActivityForResult(intent_top, 20);
					if (mSpeechSynthesizer != null) {
						pause();
						PublicFinals.BACK_DATIKA = true;
					}
					}else{
						Toast.makeText(ZuoSecret_Activity.this,"该卷暂无客观题，无法生成报告，呜~",Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(ZuoSecret_Activity.this,"题目未完成加载",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.to_next:
			case R.id.goto_last:
				page = mPager.getCurrentItem();
				// Moves one page forward and stops at the last page.
				if (page + 1 < mPager.getAdapter().getCount()) {
					mPager.setCurrentItem(page + 1);
				}
				break;
			case R.id.ll_zhenti_datika:
				// Same answer-card launch as the top bar button, without result_type and paper
				// name.
				Intent intent = new Intent();
				intent.putExtra("juan_id",juan_id);
				intent.putExtra("identification","3");
				intent.setClass(ZuoSecret_Activity.this, Datika_Activity.class);
				startActivityForResult(intent, 5);
				if (mSpeechSynthesizer != null) {
					pause();
					PublicFinals.BACK_DATIKA = true;
				}
				break;
			case R.id.goto_first:
				// page is read from the pager and clamped at 0. It is shared with the forward
				// button, which also refreshes it from the pager first.
				page = mPager.getCurrentItem();
				if (page == 0) {
					page = 0;
				} else {
					page--;
				}
				mPager.setCurrentItem(page);
				break;
			case R.id.img_zuoti_play:
				click_Play();
				break;
			case R.id.ll_toast_share:
				if (mPopWin.isShowing()) {
					mPopWin.dismiss();
				}
				// Recorded before the permission check because, when permission must be requested,
				// the result callback decides what to run from it.
				toast_Share = true;
				if (mayRequestStorage()) {
					PublicFinals.UMengShare(ZuoSecret_Activity.this, "");
				}
				break;
			case R.id.ll_toast_correct:
				if (mPopWin.isShowing()) {
					mPopWin.dismiss();
				}
				toast_Share = false;
				if (mayRequestStorage()) {
					correctError();
				}
				break;
			case R.id.ll_toast_theme:
				// The label text decides the direction: "夜间" switches views to the dark colours
				// and changes the label to "日间", and the reverse.
				if(tv_Toast_Theme.getText().toString().trim().equals("夜间")){
					rl_Title_Bg.setBackgroundResource(R.color.theme_black);
					ll_Bottom.setBackgroundResource(R.color.theme_black_bottom);
					ll_PopBg.setBackgroundResource(R.drawable.zuoti_popwindow_night);
					img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
					ll_Toast_Share.setBackgroundResource(R.color.theme_black_bottom);
					ll_Toast_Correct.setBackgroundResource(R.color.theme_black_bottom);
					ll_Toast_Theme.setBackgroundResource(R.color.theme_black_bottom);
					tv_Toast_Theme.setText("日间");
				}else{
					rl_Title_Bg.setBackgroundResource(R.color.textgreen);
					ll_Bottom.setBackgroundResource(R.color.textgreen);
					ll_PopBg.setBackgroundResource(R.drawable.zuoti_popwindow_day);
					img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
					ll_Toast_Share.setBackgroundResource(R.color.textgreen);
					ll_Toast_Correct.setBackgroundResource(R.color.textgreen);
					ll_Toast_Theme.setBackgroundResource(R.color.textgreen);
					tv_Toast_Theme.setText("夜间");
				}
				// Flips the stored theme flag; any value other than "0" becomes "0".
				if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
					spUtil.addStringData(PublicFinals.CHANGE_THEME, "1");
				} else {
					spUtil.addStringData(PublicFinals.CHANGE_THEME, "0");
				}
				PublicFinals.changTheme(ZuoSecret_Activity.this, spUtil);
				break;
			case R.id.img_secret_xuanjuan:
				if (mPopWin.isShowing()) {
					mPopWin.dismiss();
				}
				selectJuan();

				break;
		}
	}

	/**
	 * Needs a storage path; it saves a screenshot under YaTiBang named by nowTime and opens the
	 * correction screen with the question id, current index, module id and screenshot path.
	 */
	private void correctError() {
		if(StringUtils.isEmpty(PublicFinals.getSD_PATH())){
			Toast.makeText(ZuoSecret_Activity.this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
		}else{
			share_name = PublicFinals.SD_PATH + "/YaTiBang/" + nowTime() + ".png";
			File file_error = new File((share_name));
			ScreenShoot.shoot(ZuoSecret_Activity.this, file_error);

			Intent intent_error = new Intent();
			intent_error
					.setClass(ZuoSecret_Activity.this,
							Correct_ErrorActivity.class);
			// error_number must be a valid index into list_cache.
			intent_error.putExtra("tid",	list_cache.get(error_number).getTid());//题目id
			intent_error.putExtra("error_number", "" + error_number); //当前位置
			intent_error.putExtra("module_id", type);//模块ID
			intent_error.putExtra("share_name", share_name);
			startActivity(intent_error);


		}
	}


	/**
	 * Touches that reach the activity close the share popup; the field is cleared, so the next
	 * menu tap builds a new one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPopWin != null && mPopWin.isShowing()) {
			mPopWin.dismiss();
			mPopWin = null;
		}

		return super.onTouchEvent(event);
	}





	/**
	 * Builds one fragment per page from the outer fields type, type_status, witchTitle and total
	 * as they are when the page is created, so those fields must be set before getPager.
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {
		SelectTopicModel st_info;
		/**
		 * Counter bumped whenever page 1 is built; it is only used in the log line.
		 */
		int index = 1;
		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
			super(fm);
			this.st_info = st_info;
		}

		@Override
		public int getCount() {
			// Reads the outer NUM_ITEMS, so the count changes only when getPager sets it.
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 1) {
				index++;

			}
			Utils.Log("下表", position + "," + index, PublicFinals.LOG);
			if (position == 0 && index > 1) {
			}
			Fragment zuotiFragment = null;
			try {
				// If fragment creation throws, the trace is printed and null is returned for that
				// page.
				zuotiFragment = ZuoTi_Cache_Fragment
						.newInstanceFromCache(position, type, type_status, witchTitle, total);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return zuotiFragment;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			//nothing
		}

		@Override
		public void finishUpdate(View container) {
			//nothing

		}

		@Override
		public Object instantiateItem(View container, int position) {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			Bundle bundle = (Bundle) super.saveState();
			// Stores null under the "states" key so saved fragment states are not restored with
			// the pager.
			bundle.putParcelableArray("states", null); // 重写此方法时，不保存状态
			return bundle;
		}

	}

	/**
	 * Uncaught exception handler that prints the stack trace and logs a fixed message; any
	 * exception raised while logging is swallowed.
	 */
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				ex.printStackTrace();
				Utils.Log_i(PublicFinals.LOG,"error","发现页面未知错误");
			} catch (Exception e) {
			}

		}
	}

}
