/*
 * Shows one simulated exam paper as swipeable question pages, times the session and can read each
 * question aloud. onCreate reads the paper id and resume data from the Intent, builds the views
 * and starts a ticking clock, then asks the server for the paper. The parsed list goes into the
 * static listSimulation, and doZhenTi builds the ViewPager over it. error_number follows the page
 * on screen and drives speech, collecting, error correction and the listen report. play_state and
 * the chunk counters coordinate text-to-speech across the pager listener, the speech handler and
 * onResume. Leaving measures the elapsed time and submits it (the title control does so only when
 * online), and the answer card returns a page to jump to through onActivityResult.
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

import baidutts.MainHandlerConstant;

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

@SuppressLint("NewApi")
public class ZuoSimulation_Activity extends Activity implements View.OnClickListener, OnWheelChangedListener, MainHandlerConstant {
	/**
	 * Receives messages from the speech engine and passes each to handle. It is created in
	 * onCreate before the paper loads, so it exists when PublicMethod.initTTs receives it in
	 * doZhenTi.
	 */
	protected Handler mainHandler;
	// 答题单个页面

	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	
	/**
	 * Paper id of the entry picked on the second wheel. updateAreas writes it as the wheels move,
	 * and being static it outlives this screen.
	 */
	public static String mCurrentJuanId = "0";


	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	/**
	 * Questions of the loaded paper. createDB replaces the whole list with the parsed server list.
	 * Actions on the current question index it with error_number, and uploadRecord reads the paper
	 * id from element 0.
	 */
	public static List<YaTi_List> listSimulation = new ArrayList<>();


	/**
	 * When true, updateCities and updateAreas put the stored pCurrent and cCurrent back onto the
	 * wheels instead of reading the wheels. Any wheel change in onChanged clears it.
	 */
	public static boolean isSelect = false;

	/**
	 * Row indices of the first and second wheel, kept static together with isSelect so a selection
	 * can be restored.
	 */
	public static int pCurrent = 0;
	public static int cCurrent = 0;

	// ViewPage里帧布局传值
	public static int tiposition = 0;
	public static String BUNDLE_KEY_TID = "tid";
	/**
	 * Set from the Intent's frequency extra and sent with the time submission. It is copied to
	 * SimulationJuan_Activity.frequency once that submission succeeds.
	 */
	public static String frequency = "1";// 频率

	int page = 0;
	int position = 1;

	ViewPager mPager;
	private Button btnTitleBack, btnTitleRight;

	/**
	 * Page count returned by CacheTopicAdapter.getCount. doZhenTi sets it from listSimulation
	 * before creating the adapter.
	 */
	int NUM_ITEMS;

	private SharePreferenceUtil spUtil;

	private String witchTitle = "模拟试题";

	private Button btn_ZhenTi_Back, btn_ZhenTi_Card;
	private LinearLayout ll_ZhenTi_Datika, ll_ZhenTi_BaoGao, ll_ZhenTi_Bottom;

	@SuppressWarnings("unused")
	private String[] qType = { "" };

	/**
	 * Total from the reply's data.total, passed into every question page.
	 */
	private String ti_total;
	private SelectModule cachList;

	private WheelView mBookName;
	private WheelView mCharpterName;
	private String mCurrentProviceName;

	private String[] mProvinceDatas = { "" };
	private String[] mBook_id = { "" };
	private String[] mCities = { "" }; // 二级标签名字
	private String[] mJuanId = { "" }; // 二级名字ID

	/**
	 * Both maps are keyed by the first-wheel name. The first gives the second-wheel names, and the
	 * second gives the paper ids at the same indices, which is how updateAreas turns a
	 * second-wheel row into mCurrentJuanId.
	 */
	private Map<String, String[]> mModuleDatasMap = new HashMap<String, String[]>();
	private Map<String, String[]> mJuanIdMap = new HashMap<String, String[]>();

	private LinearLayout ll_PopBg;
	private Button btn_title_normal_right_add;

	private List<YaTi_List> list_cache;
	// type为模块ID

	private List<YaTi_List> zhenTiCache = new ArrayList<YaTi_List>();
	private YaTi_List_Jsons zhenti_list_json;

	private String cat_id, cat_id2;

	private ProgressDialog pd;

	private String totalZhenTi;
	private boolean checkJuan = false;

	SelectTopicModel st_info;
	private LinearLayout ll_Top_Button;
	private Button btn_Top_Back, btn_Top_Card;
	private TextView tv_ZhenTi_Time;
	private Handler stepTimeHandler;
	private Runnable mTicker;
	/**
	 * Seconds since startTime, refreshed each tick. It is sent as timedo in submitTimeZhen and as
	 * time_line in uploadRecord.
	 */
	private long timedo;
	private PopupWindow mPopWin;
	private View sortPopView;
	private View view_ZuoTi_Top;
	private TextView tvTitle;
	private RelativeLayout rl_Title_Bg;
	/**
	 * Wall-clock start of this session's ticker. The clock label and timedo are both measured from
	 * it.
	 */
	long startTime = 0;
	//分享
	private boolean toast_Share = false;
	/**
	 * Path of the latest screenshot made by correctError, handed to the correction screen.
	 */
	private String share_name;
	private String juan_name;
	//收藏
	private LinearLayout ll_Toast_Collect,ll_Toast_Correct,ll_Toast_Theme,ll_Toast_Share,llToast;
	/**
	 * Collect state of the current question as last reported by the server: 0 shows the collect
	 * label, 1 the cancel label. collectQuestion sends this value and flips it only on a 200
	 * reply.
	 */
	private int collect_status=0;
	private TextView tv_Toast_Collect,tv_Toast_Theme;
	private ImageView img_Toast_Theme,img_Toast_Collect;
	//真题进度
	private int first,update;
	/**
	 * continue_number is the page to resume on and is also parsed into error_number in onCreate.
	 * time_do_continue is the seconds already spent, shown on the clock but not counted in timedo.
	 */
	private String continue_number,type,juan_id,time_do_continue;
	private String title_name;
	private int plan_code;
	/**
	 * error_number is the index of the page on screen, updated in onPageSelected. datika_Number is
	 * the page chosen on the answer card.
	 */
	private int error_number,datika_Number;
	// 语音设置
	protected SpeechSynthesizer mSpeechSynthesizer;
	/**
	 * Mode passed to PublicMethod.initTTs when the engine is built.
	 */
	private TtsMode ttsMode = TtsMode.ONLINE;
	/**
	 * Speech is split into 300-character chunks. speak_total is (length - 1) / 300, and speak_where
	 * is the 1-based chunk being spoken.
	 */
	private int speak_total, speak_where;
	private String speak_Text;
	/**
	 * speak_or_Next stays true while chunks of a long text remain to be spoken. datika_Back tells
	 * doZhenTi to open on datika_Number instead of continue_number, and doZhenTi clears it after
	 * use.
	 */
	private boolean speak_or_Next,datika_Back;

	private int play_state = 1;// 1未播放 2播放中 3暂停 4播放结束
	private boolean scroll_first = true;
	/**
	 * scroll_last lets the last-question toast show once per drag. It is re-armed when the pager
	 * settles while not on the last page.
	 */
	private boolean scroll_last = true;
	/**
	 * total_Timeline holds whole seconds measured by statisticsTimeLine. It is sent as timeline in
	 * submitTimeZhen.
	 */
	private int total_Timeline,feed_back;
	/**
	 * Start time read back from the simulation_startTime preference, and end time of the latest
	 * measurement. The end time becomes the new start after a successful time submission.
	 */
	private String startTime_line;
	private long endTime_line;
	private Context mcontext;
	
	/**
	 * Floating control created once in onResume while listen mode is on, then kept for the life of
	 * the activity.
	 */
	MyFloatDialog myFloatDialog;
	View pointListenView;



	/**
	 * Reads the launch extras, stores the session start for statisticsTimeLine, applies the saved
	 * theme, builds the views and the speech message handler, then starts loading the paper.
	 * setTheme must run before setContentView to affect the inflated layout. The pager is built
	 * only later, when the load succeeds and createDB calls doZhenTi.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spUtil = new SharePreferenceUtil(ZuoSimulation_Activity.this,
				"user_info");
		cat_id = spUtil.getData(spUtil.cat_id);
		cat_id2 = spUtil.getData(spUtil.cat_id2);
		spUtil.addStringData("simulation_startTime", System.currentTimeMillis()+"");
		Intent intent = this.getIntent();
		// first defaults to 1 and plan_code to -1 when those extras are absent.
		first = intent.getIntExtra("first",1);
		frequency = intent.getStringExtra("frequency");
		juan_id = intent.getStringExtra("juan_id");
		witchTitle = intent.getStringExtra("title_name");
		time_do_continue = intent.getStringExtra("time_do");
		continue_number = intent.getStringExtra("continue_number");
		title_name = intent.getStringExtra("title_name");
		plan_code = intent.getIntExtra("plan_code",-1);
		// A non-empty continue_number becomes the starting question index; otherwise speech and
		// actions start at question 0.
		if (StringUtils.isNotEmpty(continue_number)) {
			error_number = Integer.parseInt(continue_number);
		}else{
			error_number=0;
		}
		type = intent.getStringExtra("type");

		try {
			// Theme value "1" selects the night theme; any other value selects the day theme.
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				setTheme(R.style.AppThemeNight);
			} else {
				setTheme(R.style.AppTheme);
			}

			setContentView(R.layout.fragment_pager);
			initView();
			mainHandler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					handle(msg);
				}
			};
			
			// The request is asynchronous. The views set up above must already exist because the
			// success path builds the pager into them.
			getZhenTiData();// 获取已做真题数据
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
	 * Message 5 marks the end of one spoken utterance. With chunks left, it speaks the next one.
	 * Otherwise the question is done: in play style 2 the pager moves to the next question and the
	 * page change reaches NextQuestionListen through selectPageListener; at the last question
	 * speech stops. In other styles the finished state is only broadcast.
	 */
	protected void handle(Message msg) {

		switch (msg.what) {
		
		case 5:// 播放结束
			// The next chunk of the current question is spoken. For a 700-character text,
			// speak_total is 2. Chunk 1 speaks chars 0..299. Here speak_where becomes 2 and chars
			// 300..599 are spoken. The else branch then speaks chars 600..699 and clears
			// speak_or_Next.
			if (speak_or_Next) {
				play_state = 2;
				if (speak_where < speak_total) {
					speak_where++;
					mSpeechSynthesizer.speak(speak_Text.substring(
							(speak_where - 1) * 300, speak_where * 300));
				} else {
					if (speak_Text.length() > (speak_where - 1) * 300) {
						speak_or_Next = false;
						mSpeechSynthesizer.speak(speak_Text.substring(
								speak_where * 300, speak_Text.length()));
					}
				}
			} else {
				// State 4 lets NextQuestionListen, run after the page change, restart speech for
				// the new question in play style 2.
				play_state = 4;
				if (spUtil.getDataInt(spUtil.play_style_num)==2) {
					if (error_number < listSimulation.size() - 1) {
						mPager.setCurrentItem(error_number + 1);
					} else {

						mSpeechSynthesizer.stop();
					}
				} else {
					play_state = 4;
					PublicMethod.sendListenPlayNotice(ZuoSimulation_Activity.this,play_state);
				}
			}
			Log.i("+++++++", "++++++++++++++++++");
			break;

		default:
			break;
		}
	
	}

	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		Log.i("spUtil.listen_status","++"+ spUtil.getData(spUtil.listen_status)+"+++"+ spUtil.getDataInt(spUtil.play_switch));
		// Listen mode means listen_status "1" and play_switch 1. Each BACK_ flag is set by an
		// action that paused speech before leaving this screen: answer card, error correction,
		// report or feedback. pause() does not change play_state, so a value of 2 here means
		// speech was playing when the user left, and it is resumed. All four flags are cleared so
		// the resume happens once.
		if (spUtil.getData(spUtil.listen_status).equals("1")&&spUtil.getDataInt(spUtil.play_switch)==1) {
			if (PublicFinals.BACK_CORRECT_ERROR||
					PublicFinals.BACK_REPORT||
					PublicFinals.BACK_FEEDBACK||
					PublicFinals.BACK_DATIKA
			) {
				PublicFinals.BACK_DATIKA = false;
				PublicFinals.BACK_CORRECT_ERROR = false;
				PublicFinals.BACK_REPORT = false;
				PublicFinals.BACK_FEEDBACK = false;
				if (mSpeechSynthesizer!=null) {
				
					if (play_state==2) {
						resume();
					}
				}
			}
			
			// Created only once per activity instance, so returning to the screen does not stack
			// floating dialogs.
			if (myFloatDialog==null) {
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
	/**
	 * Speaks the question at error_number from its start. The chunk state is reset first so
	 * leftovers from a previous question never reach handle. Texts over 300 characters are split:
	 * 650 characters give speak_total = 649 / 300 = 2, and this call speaks characters 0 to 299
	 * while handle speaks the rest as each chunk ends. Past the last question only a toast is
	 * shown. The current play_state is broadcast in every case.
	 */
	private void speak()  {
		speak_Text="";
		speak_total=0;
		speak_where=0;
		speak_or_Next=false;
		if (error_number<listSimulation.size()) {
			speak_Text = PublicMethod.String_PlayVoice_Build(listSimulation, error_number, spUtil);
			if (speak_Text.length()>300) {
				speak_total=(speak_Text.length()-1)/300;
				speak_or_Next=true;
				speak_where++;
				mSpeechSynthesizer.speak(speak_Text.substring(0, speak_where*300));
			}else{
				mSpeechSynthesizer.speak(speak_Text);
			}
		}else{
			Toast.makeText(ZuoSimulation_Activity.this, "已读到当前卷最后一题了", Toast.LENGTH_SHORT).show();
		}
		
		PublicMethod.sendListenPlayNotice(ZuoSimulation_Activity.this,play_state);
	}

	@Override
	protected void onDestroy() {
		// mTicker re-posts itself every second, so it is removed here along with releasing the
		// engine; otherwise it would keep running after the screen is gone.
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
			mSpeechSynthesizer.release();
			mSpeechSynthesizer = null;
		}
		if (stepTimeHandler != null) {
			stepTimeHandler.removeCallbacks(mTicker);
		}

		Log.i("返回键", "释放资源");
		super.onDestroy();

	}

	/**
	 * pause and resume leave play_state as it is. Callers set it, so the broadcast carries
	 * whatever state the caller chose.
	 */
	private void pause() {
		mSpeechSynthesizer.pause();
		PublicMethod.sendListenPlayNotice(ZuoSimulation_Activity.this,play_state);
	}

	private void resume() {
		mSpeechSynthesizer.resume();

		PublicMethod.sendListenPlayNotice(ZuoSimulation_Activity.this,play_state);
	}

	/**
	 * Play button state machine. Idle (1) or finished (4) sends the listen report, then speaks the
	 * current question from the start. Playing (2) pauses and moves to 3. Paused (3) resumes and
	 * moves to 2. The state is set before the engine call so the broadcast inside speak, pause or
	 * resume carries the new value.
	 */
	public void click_Play() {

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

	@SuppressLint("SimpleDateFormat")
	private String nowTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		String share_name = sDateFormat.format(new Date());
		String path = share_name.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++" + share_name.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());
		return share_name;
	}

	/**
	 * Builds the question pager over listSimulation. It runs after the first load and again after
	 * each answer card return, each time with a fresh adapter. NUM_ITEMS is set first because
	 * getCount reads it.
	 */
	private void doZhenTi() {

		NUM_ITEMS = listSimulation.size();
		mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
		llToast=(LinearLayout) findViewById(R.id.in_toast);
		
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		
		// The opening page is the one picked on the answer card when returning from it, otherwise
		// the resume position from the Intent, otherwise page 0. BACK_DATIKA is set only when the
		// picked page equals error_number, so onResume resumes speech only when the user came back
		// to the same question.
		if (datika_Back) {
			mPager.setCurrentItem(datika_Number);
			if (error_number==datika_Number) {
				PublicFinals.BACK_DATIKA = true;
			}else{
				PublicFinals.BACK_DATIKA = false;
			}
			
		}else {
			if (continue_number != null && !continue_number.equals("")) {
				mPager.setCurrentItem(Integer.parseInt(continue_number));
			}
		}
		
		// Removing before adding keeps a single registration of selectPageListener across repeated
		// calls.
		mPager.removeOnPageChangeListener(selectPageListener);
		mPager.addOnPageChangeListener(selectPageListener);
		datika_Back=false;
		// The speech engine is created here, after the pager exists, and only in listen mode.
		// Otherwise mSpeechSynthesizer stays null, which the pause calls made before leaving the
		// screen test for.
		if (spUtil.getData(spUtil.listen_status).equals("1")&&spUtil.getDataInt(spUtil.play_switch)==1) {
			mSpeechSynthesizer = PublicMethod.initTTs(ZuoSimulation_Activity.this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
			 
		}
		
	}
	

	CacheTopicAdapter mAdapter;

	/**
	 * Pager adapter that creates each question page from the cached list through
	 * ZuoZhenTi_Cache_Fragment.newInstanceFromCache. Because it extends FragmentStatePagerAdapter,
	 * pages out of view can be destroyed and rebuilt from their position.
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {

		SelectTopicModel st_info;
		int index = 1;

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
			super(fm);
			this.st_info = st_info;
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		/**
		 * Each page is built from the paper type, title, frequency and ti_total, with the position
		 * passed as both index arguments. If creation throws, the trace is printed and null is
		 * returned. index only counts requests for position 1 and feeds the log line.
		 */
		@Override
		public Fragment getItem(int position) {
			if(position == 1) {
				index += 1;
			}
			Utils.Log("下表", position + "," + index, PublicFinals.LOG);
			if(position == 0 && index > 1) {
				// 左滑
			} 
			Fragment zuotiFragment = null;
			try {
				zuotiFragment = ZuoZhenTi_Cache_Fragment.newInstanceFromCache(position,
						type,
						position, witchTitle,
						frequency, ti_total);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return zuotiFragment;
		}
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		/**
		 * The per-page fragment states stored under "states" are replaced with null. The saved
		 * bundle keeps the rest of what the superclass saved, but not each page's state.
		 */
		@Override
		public Parcelable saveState() {
			Bundle bundle = (Bundle) super.saveState();
			bundle.putParcelableArray("states", null);
			return bundle;
		}
	}
	
	/**
	 * Uncaught-exception handler that prints the trace and logs a generic error; anything thrown
	 * while logging is swallowed.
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
	 * Pager listener that tracks the current question and, in listen mode, restarts or updates
	 * speech after a swipe. Scroll states follow ViewPager: 0 idle, 1 dragging, 2 settling.
	 */
	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			Log.i("滑动顺序222", arg0 + "+++" + arg1 + "+++" + arg2 + "+++2222222222");
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			Log.i("滑动顺序333", arg0 + "+++333333333333333");

			// Settling on a page other than the last re-arms the last-question toast, which the
			// block below shows once when the user drags on the last page.
			if (arg0==2&&error_number!=listSimulation.size()-1) {
				scroll_last=true;
			}
			if (arg0==2&&error_number!=0) {
				scroll_first=true;
			}
			
			if (arg0==1&&error_number==listSimulation.size()-1&&scroll_last) {
				
				Toast.makeText(ZuoSimulation_Activity.this, "已是最后一道题", Toast.LENGTH_SHORT).show();
				scroll_last=false;
			}
			
			// play_page_num keeps error_number as it is when settling begins. NextQuestionListen
			// runs 500 ms later and compares it with error_number to tell whether the page really
			// changed. Coming to rest while playing sends the listen report for the question now
			// shown.
			if (spUtil.getData(spUtil.listen_status).equals("1")&&spUtil.getDataInt(spUtil.play_switch)==1) {	
				if (arg0==2) {
					play_page_num = error_number;
					Handler handler = new Handler();
					handler.postDelayed(new NextQuestionListen(), 500);
				}
				if (arg0==0&&play_state==2) {
					getListenTiFeedBack();
				}
			}
		}

		@Override
		public void onPageSelected(int arg0) {
			onPageOnFont(arg0);
			error_number = arg0;
			Log.i("滑动顺序111", arg0 + "+++11111111111");
		}
	};

	protected void onPageOnFont(int arg0) {

	}

	/**
	 * Asks the server whether the current question is collected, so the menu's collect entry shows
	 * the right label when it opens. The reply goes to operationCollectionStatus and a failure is
	 * ignored. A loaded list is needed, since listSimulation is indexed with error_number.
	 */
	private void getCollectStatus() {
		Utils.Log_i(PublicFinals.LOG, "获取题id",
				"+++" + error_number + "***" + listSimulation.get(error_number).getTid());
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/getCollectStatusById");
		url.append("?token=");
		url.append(spUtil.getData(spUtil.user_token));
		url.append("&cat_id=" + spUtil.getData(spUtil.cat_id));
		url.append("&cat_id_2=" + spUtil.getData(spUtil.cat_id2));
		url.append("&tid=" + listSimulation.get(error_number).getTid());
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("获取题目收藏状态的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
						operationCollectionStatus(str);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * Status 200 stores data.collect_status and updates the label and icon for 0 or 1; other
	 * values leave the view unchanged. Status 500 is ignored and 8918 shows the offline dialog.
	 * Malformed JSON is only printed.
	 */
	private void operationCollectionStatus(String result) {
		Utils.Log_i(PublicFinals.LOG, "获取收藏状态", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				collect_status = jobg.getJSONObject("data").getInt("collect_status");
				if (collect_status==0) {
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection);
				}else if (collect_status==1) {
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
				}
			} else if (jobg.getInt("status") == 500) {

			} else if (jobg.getInt("status") == 8918){
				PublicMethod.showOffLineDialog(ZuoSimulation_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the title, timer, top and bottom controls, builds the popup menu content and starts
	 * the session clock.
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText(title_name);
		tvTitle.setOnClickListener(this);
		rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);
		
		btnTitleBack = (Button) findViewById(R.id.title_left_btn_normal);
		btnTitleBack.setVisibility(View.VISIBLE);

		ll_Top_Button = (LinearLayout) findViewById(R.id.ll_zhenti_top_button);
		ll_Top_Button.setVisibility(View.GONE);
		btn_Top_Back = (Button) findViewById(R.id.btn_zhenti_juan_back);
		btn_Top_Card = (Button) findViewById(R.id.btn_zhenti_card_num);
		tv_ZhenTi_Time = (TextView) findViewById(R.id.title_zhenti_time);
		tv_ZhenTi_Time.setVisibility(View.VISIBLE);
		// The clock starts from the carried-over seconds: time_do_continue "125" shows "00:02:05".
		if (time_do_continue!=null&&!time_do_continue.equals("")) {
			String start = showTimeCount(Integer.parseInt(time_do_continue)*1000);
			tv_ZhenTi_Time.setText(start);
		}else {
			tv_ZhenTi_Time.setText("00:00:00");
		}
		btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
		btn_title_normal_right_add.setVisibility(View.VISIBLE);
		btn_title_normal_right_add.setOnClickListener(this);
		
		initPopUpView();
		
		
		// 每秒刷新一次答题计时
		stepTimeHandler = new Handler();
		startTime = System.currentTimeMillis();
		mTicker = new Runnable() {
			public void run() {
				String content;
				if (time_do_continue!=null&&!time_do_continue.equals("")) {
					// timedo counts this session's seconds only. The time carried over is shown on
					// the label but not added to timedo.
					content = showTimeCount(Integer.parseInt(time_do_continue)*1000+(System.currentTimeMillis() - startTime));
					timedo=(System.currentTimeMillis() - startTime)/1000;
					tv_ZhenTi_Time.setText(content);
				}else {
					content = showTimeCount(System.currentTimeMillis() - startTime);
					timedo=(System.currentTimeMillis() - startTime)/1000;
					tv_ZhenTi_Time.setText(content);
				}
				
				// Schedules the next tick on the next whole second of uptime. At uptime 12345 ms
				// the next run is at 13000 ms, so the label changes on second boundaries instead
				// of drifting.
				long now = SystemClock.uptimeMillis();
				long next = now + (1000 - now % 1000);
				stepTimeHandler.postAtTime(mTicker, next);
			}
		};
		// Running once now paints the label immediately and starts the self-rescheduling chain.
		mTicker.run();
		
		
		btn_Top_Back.setOnClickListener(this);
		btn_Top_Card.setOnClickListener(this);

		ll_ZhenTi_Bottom = (LinearLayout) findViewById(R.id.ll_zhenti_bottom);
		ll_ZhenTi_Bottom.setVisibility(View.VISIBLE);
		ll_ZhenTi_Datika = (LinearLayout) findViewById(R.id.ll_zhenti_datika);
		ll_ZhenTi_Datika.setOnClickListener(this);
		ll_ZhenTi_BaoGao = (LinearLayout) findViewById(R.id.ll_zhenti_baogao);
		ll_ZhenTi_BaoGao.setOnClickListener(this);
		
	}
	
	/**
	 * Inflates the menu content once. The PopupWindow made in onClick reuses this same view each
	 * time, which is why onClick detaches it from an old parent first.
	 */
	private void initPopUpView(){
		sortPopView = getLayoutInflater().inflate(R.layout.include_share_wrong, null);
		img_Toast_Theme=(ImageView) sortPopView.findViewById(R.id.img_toast_theme);
		img_Toast_Collect=(ImageView) sortPopView.findViewById(R.id.img_toast_collection);
		view_ZuoTi_Top = (View) sortPopView.findViewById(R.id.view_zuoti_top);
		ll_PopBg = (LinearLayout) sortPopView.findViewById(R.id.ll_pop_bg);
		ll_Toast_Correct = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_correct);
		ll_Toast_Share = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_share);
		ll_Toast_Theme = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_theme);
		ll_Toast_Collect= (LinearLayout) sortPopView.findViewById(R.id.ll_toast_collection);
		
		tv_Toast_Theme=(TextView) sortPopView.findViewById(R.id.tv_toast_theme);
		tv_Toast_Collect=(TextView) sortPopView.findViewById(R.id.tv_toast_collection);
		
		ll_Toast_Share.setOnClickListener(this);
		ll_Toast_Correct.setOnClickListener(this);
		ll_Toast_Theme.setOnClickListener(this);
		ll_Toast_Collect.setOnClickListener(this);
		
		ll_Toast_Collect.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取已做真题数据
	 */
	private void getZhenTiData() {
		// Loads the paper's questions from read/simtido with the user token, the categories and
		// juan_id. The progress dialog cannot be cancelled and stays until operationJSON or the
		// failure handler dismisses it.
		pd = ProgressDialog.show(this, "", "努力加载中...", true, true);
		pd.setCancelable(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/simtido");
		url.append("?token=");
		url.append(spUtil.getData(spUtil.user_token));
		url.append("&cat_id=" + spUtil.getData(spUtil.cat_id));
		url.append("&cat_id_2=" + spUtil.getData(spUtil.cat_id2));
		url.append("&juan_id=" + juan_id);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);
		Utils.Log("真题的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						// Escaped newline pairs in the raw text are turned into real newlines
						// before parsing.
						if (str.contains("\\n")) {
							str = str.replace("\\n", "\n");
						}
						operationJSON(str);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(
								ZuoSimulation_Activity.this,
								"网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Parses the paper reply in two passes. The Expose-only Gson reads the envelope for status,
	 * message and total. The plain Gson reads data.list into zhenTiCache, so list items need no
	 * Expose annotations. Status 500 shows the server message and 8918 the offline dialog; any
	 * other status with data continues to createDB.
	 */
	protected void operationJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "GoYaTi_Fragment", result);

		GsonBuilder builder = new GsonBuilder();
		// 只解析带@Expose注解的字段
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		Gson gsong = new Gson();
		zhenti_list_json = gson.fromJson(result,
				new TypeToken<YaTi_List_Jsons>() {
				}.getType());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", zhenti_list_json.toString());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", "111111111");
		if (zhenti_list_json.getStatus() == 500) {

			pd.dismiss();
			Toast.makeText(ZuoSimulation_Activity.this,
					zhenti_list_json.getMessage(), Toast.LENGTH_SHORT).show();
		} else if (zhenti_list_json.getStatus() == 8918){
			pd.dismiss();
			 PublicMethod.showOffLineDialog(ZuoSimulation_Activity.this);
		}else {
			if (zhenti_list_json.getData() != null) {
				totalZhenTi = zhenti_list_json.getData().getTotal();
				try {
					JSONObject jobg = new JSONObject(result);
					JSONObject jobd = jobg.getJSONObject("data");
					zhenTiCache = gsong.fromJson(jobd.getString("list")
							.toString(), new TypeToken<List<YaTi_List>>() {
					}.getType());
					ti_total=jobd.getString("total");
					
					
					// The ti_tip hint is shown once. A preference keyed by spUtil's user_uid,
					// cat_id and cat_id2 fields plus juan_id is set on first display, and later
					// displays are skipped while it is non-empty.
					if (StringUtils.isNotEmpty(jobd.getString("ti_tip"))) {
						if (StringUtils.isEmpty(spUtil.getData(spUtil.user_uid+spUtil.cat_id+spUtil.cat_id2+juan_id))) {
							spUtil.addStringData(spUtil.user_uid+spUtil.cat_id+spUtil.cat_id2+juan_id, "1");
							Toast.makeText(ZuoSimulation_Activity.this, jobd.getString("ti_tip"), Toast.LENGTH_LONG).show();
						}
					}
					
					createDB();
					Utils.Log_i(PublicFinals.LOG, "真题数据",
							zhenTiCache.toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	
	
	/**
	 * Dialog that sends the user to login: it starts LoginActivity, broadcasts
	 * finish_main_activity and closes this screen. It cannot be dismissed without pressing its
	 * button.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ZuoSimulation_Activity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(ZuoSimulation_Activity.this,
								LoginActivity.class);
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

		this.sendBroadcast(notify_change);

	}

	@SuppressWarnings("static-access")
	private void createDB() {
		listSimulation = zhenTiCache;
		Utils.Log_i(PublicFinals.LOG, "listZhenti", listSimulation.toString());
		pd.dismiss();
		doZhenTi();

	}

	

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Menu button: refreshes the collect state and sets the theme entry to offer the other
		// theme (day offers night, night offers day). It then shows the popup under the title bar.
		case R.id.btn_title_normal_right_add:
			
			getCollectStatus();
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				setTheme(R.style.AppTheme);

			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				setTheme(R.style.AppThemeNight);
			}
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {// 白天
				tv_Toast_Theme.setText("夜间");
				img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {// 夜间
				tv_Toast_Theme.setText("日间");
				img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
			}
			
			// A new PopupWindow is made each time while sortPopView is shared. Removing the view
			// from any previous parent avoids adding a view that already has one.
			mPopWin = new PopupWindow(sortPopView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			mPopWin.setFocusable(true);
			mPopWin.setBackgroundDrawable(new BitmapDrawable());
			ViewGroup p = (ViewGroup) sortPopView.getParent();
			if (p != null) {
				p.removeAllViewsInLayout();// 防止父view重复添加
			}
			mPopWin.showAsDropDown(findViewById(R.id.in_title));

			mPopWin.setOutsideTouchable(true);

			mPopWin.update();
			break;
		// Title back measures the session span and submits the times only when a network is
		// present. Result 8 is set only in that case, but the screen closes either way.
		case R.id.title_rl_left_back:
			statisticsTimeLine();
			if (NetworkState.isNetworkConnected(ZuoSimulation_Activity.this)) {
				submitTimeZhen();
				setResult(8);
			} else {
				Toast.makeText(ZuoSimulation_Activity.this, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		case R.id.to_next:
		case R.id.goto_last:
			// Moves one page forward and stays put on the last page.
			page = mPager.getCurrentItem();
			if (page + 1 < mPager.getAdapter().getCount()) {
				mPager.setCurrentItem(page + 1);
			}
			break;
		case R.id.img_zhenti_xuanjuan:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}

			break;
		case R.id.img_zhenti_datika:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			break;
		case R.id.img_zhenti_baogao:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			uploadRecord();
			break;
		case R.id.btn_zhenti_juan_back:
			finish();
			break;
		case R.id.btn_zhenti_card_num:

			intent.putExtra("juan_id", juan_id);
			intent.putExtra("identification", "5");
			intent.setClass(ZuoSimulation_Activity.this, Datika_Activity.class);
			startActivityForResult(intent, 55);
			break;
		// Speech is paused and BACK_DATIKA set so onResume can resume it on return. The request
		// code is not checked; onActivityResult acts on result code 5 from the answer card.
		case R.id.ll_zhenti_datika:
			if (mSpeechSynthesizer!=null) {
				pause();
				PublicFinals.BACK_DATIKA = true;
			}
			
			intent.putExtra("juan_id", juan_id);
			intent.putExtra("identification", "5");
			intent.setClass(ZuoSimulation_Activity.this, Datika_Activity.class);
			startActivityForResult(intent, 5);

			break;
		case R.id.ll_zhenti_baogao:
			if (listSimulation != null) {
				qType = new String[listSimulation.size()];
				String str = "";
				for (int i = 0; i < listSimulation.size(); i++) {
					qType[i] = listSimulation.get(i).getQtype();
					str +=qType[i];
				}
				Utils.Log_i(PublicFinals.LOG,"题型",str + "+6++");
				// A report needs at least one question type containing 1 or 2. Types "3", "4" and
				// "1" join into "341", which contains "1", so the report is uploaded.
				if (str.contains("1") || str.contains("2")) {
					Utils.Log_i(PublicFinals.LOG, "qtype+++++", qType.toString() + "***");
					uploadRecord();
				}else{
					Toast.makeText(ZuoSimulation_Activity.this, "该卷暂无客观题，无法生成报告，呜~", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				Toast.makeText(ZuoSimulation_Activity.this, "该卷真题出错", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.goto_first:
			// page is taken from the page on screen, so a swipe is taken into account.
			page = mPager.getCurrentItem();
			if (page == 0) {
				page = 0;
			} else {
				page = page - 1;
			}
			mPager.setCurrentItem(page);
			break;
		case R.id.img_zuoti_play:
			click_Play();
			break;


		// toast_Share records which storage action is pending, so onRequestPermissionsResult
		// continues with sharing or error correction once permission is granted.
		case R.id.ll_toast_share:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			toast_Share =true;
			if(mayRequestStorage()){
				PublicFinals.setShare(ZuoSimulation_Activity.this);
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
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			// The new colours follow the entry's label. Then the stored theme flips: "0" becomes
			// "1" and any other value becomes "0".
			if (tv_Toast_Theme.getText().toString().trim().equals("夜间")) {
				rl_Title_Bg.setBackgroundResource(R.color.theme_black);
				ll_ZhenTi_Bottom.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Share.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Correct.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Theme.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Collect.setBackgroundResource(R.color.theme_black_bottom);
				img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
				view_ZuoTi_Top.setBackgroundResource(R.drawable.zuoti_toast_top_night);
				tv_Toast_Theme.setText("日间");
				
				
			} else {
				rl_Title_Bg.setBackgroundResource(R.color.textgreen);
				ll_ZhenTi_Bottom.setBackgroundResource(R.color.textgreen);
				ll_Toast_Share.setBackgroundResource(R.color.textgreen);
				ll_Toast_Correct.setBackgroundResource(R.color.textgreen);
				ll_Toast_Theme.setBackgroundResource(R.color.textgreen);
				ll_Toast_Collect.setBackgroundResource(R.color.textgreen);
				img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
				view_ZuoTi_Top.setBackgroundResource(R.drawable.zuoti_toast_top_day);
				tv_Toast_Theme.setText("夜间");
				
			}
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				spUtil.addStringData(PublicFinals.CHANGE_THEME, "1");
			}else {
				spUtil.addStringData(PublicFinals.CHANGE_THEME, "0");
			}
			PublicFinals.changTheme(ZuoSimulation_Activity.this,spUtil);
			break;
		case R.id.ll_toast_collection:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			collectQuestion();
			
			break;
		default:
			break;
		}
	}


	
	/**
	 * Toggles collection of the current question. The request carries the current collect_status,
	 * meaning the state before the toggle, and operationSelectModuleJSON flips it only on success.
	 */
	private void collectQuestion(){
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/collection");
		url.append("?token=");
		url.append(spUtil.getData(spUtil.user_token));
		url.append("&cat_id="+spUtil.getData(spUtil.cat_id));
		url.append("&cat_id_2="+spUtil.getData(spUtil.cat_id2));
		// The paper id and tid are taken from the question on screen, not from the juan_id extra.
		url.append("&juan_id="+listSimulation.get(error_number).getJuan_id());
		url.append("&tid="+listSimulation.get(error_number).getTid());
		url.append("&module_id="+type);
		url.append("&collect_status="+collect_status);
		url.append("&device="+"2");
		url.append("&ver="+spUtil.getData("version"));
		url.append("&release="+"1");
		Utils.Log("听课模块的url", url.toString()+"__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++"+ str);
						operationSelectModuleJSON(str);
					}
					
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}
					
					@Override
					public void onStart() {
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
					}
				});
	}
	
	/**
	 * On status 200 the label, icon and collect_status switch to the opposite state and the server
	 * message is shown. On 500 only the message is shown, and 8918 shows the offline dialog.
	 */
	private void operationSelectModuleJSON(String result){
		Utils.Log_i(PublicFinals.LOG, "点击收藏按钮", "+++"+ result);
		
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				if (collect_status==0) {
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
					collect_status=1;
				}else if (collect_status==1) {
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection);
					collect_status=0;
				}		
				Toast.makeText(ZuoSimulation_Activity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
				
			}else if (jobg.getInt("status") == 500) {
				Toast.makeText(ZuoSimulation_Activity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}else if (jobg.getInt("status") == 8918){
				PublicMethod.showOffLineDialog(ZuoSimulation_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves a screenshot under SD_PATH/YaTiBang, named by nowTime. It then opens
	 * Correct_ErrorActivity with the question's tid, number, module type and the image path. An
	 * empty SD path only shows a toast. Speech is paused and BACK_CORRECT_ERROR set so onResume
	 * can resume it.
	 */
	private void correctError(){
		
		if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
			Toast.makeText(ZuoSimulation_Activity.this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
		}
		else {
			share_name= PublicFinals.SD_PATH + "/YaTiBang/" + nowTime() + ".png";
			File file_error = new File(share_name);
			ScreenShoot.shoot(ZuoSimulation_Activity.this, file_error);

			Intent intent_error = new Intent();
			intent_error.setClass(ZuoSimulation_Activity.this, Correct_ErrorActivity.class);
			intent_error.putExtra("tid", listSimulation.get(error_number).getTid());
			intent_error.putExtra("error_number",listSimulation.get(error_number).getNumber()+"");
			intent_error.putExtra("module_id", type);
			intent_error.putExtra("share_name", share_name);
			startActivity(intent_error);

			if (mSpeechSynthesizer!=null) {
				pause();
				PublicFinals.BACK_CORRECT_ERROR = true;
			}
			
		}

	}

    //6.0动态获取权限的方法
    @TargetApi(Build.VERSION_CODES.M)
    private boolean mayRequestStorage() {
        // Returns true when storage can be written right away: below API 23, or with the
        // permission already granted. Otherwise it requests the permission with request code 0,
        // the same request in both branches, and returns false, leaving the action to
        // onRequestPermissionsResult.
        Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***" + Build.VERSION_CODES.M);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
            else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
            }
            return false;
        }
        return true;
    }

    //权限申请结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
        // Only request code 0 from mayRequestStorage is handled. A single granted result continues
        // the pending action chosen by toast_Share; anything else shows the settings help dialog.
        if (requestCode ==0) {
            if (grantResults.length==1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (toast_Share) {
    				PublicFinals.setShare(ZuoSimulation_Activity.this);
    			}else {
    				correctError();
    			}
            }else{
                showHelperDialog();
            }
        }
    }

    //动态申请权限需要的帮助对话框
    private void showHelperDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's details page in system settings, where the permission can be
                // granted by hand.
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(localIntent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.show();
    }

	
	@SuppressWarnings("unused")
	private void statisticsTimeLine(){
		// The gap since the stored start time (set when the paper opens) is taken in whole
		// seconds. 3725000 ms (1h 2m 5s) gives 3725.
		startTime_line = spUtil.getData("simulation_startTime");
		endTime_line = System.currentTimeMillis();
		long datt = endTime_line-Long.parseLong(startTime_line);
		total_Timeline = (int) (datt / 1000);
	}
	
	/**
	 * Submits the paper for a report, using juan_id from the first question and this session's
	 * timedo as time_line; listSimulation must not be empty. On success it sets the study_five
	 * flag for the category and user and refreshes the plan through Web_Ip_JsonParser.plan_Dir. It
	 * then opens ZhenTi_Share_BaoGao with the report id read from data.
	 */
	private void uploadRecord() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "report/submit_new_sim");
		url.append("?token=");
		url.append(spUtil.getData(spUtil.user_token));
		url.append("&juan_id=");
		url.append(listSimulation.get(0).getJuan_id());

		url.append("&time_line=");
		url.append(timedo+"");
		Utils.Log("押题榜列表的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "report_id", str
								+ "*****");
						try {
							spUtil.addStringData("study_five"+spUtil.getData(spUtil.cat_id)+spUtil.getData(spUtil.cat_id2)+spUtil.getData(spUtil.user_uid), "1");
							Web_Ip_JsonParser.plan_Dir(spUtil);
							JSONObject objectStr = new JSONObject(str);
							String report_id = objectStr.getString("data");
							Intent intent = new Intent();
							intent.putExtra("report_id", report_id);
							intent.putExtra("juan_id", juan_id);
							intent.putExtra("where", "10");
							intent.putExtra("plan_code", plan_code);
							intent.setClass(ZuoSimulation_Activity.this,
									ZhenTi_Share_BaoGao.class);
							startActivity(intent);
							// Pausing with BACK_REPORT lets onResume resume speech when the report
							// screen closes.
							if (mSpeechSynthesizer!=null) {
								pause();
								PublicFinals.BACK_REPORT = true;
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}


						Utils.Log_i(PublicFinals.LOG, "生成报告", str);
						Utils.Log_i(PublicFinals.LOG, "生成报告", "" + str);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ZuoSimulation_Activity.this, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Registers this activity on both wheels so their changes reach onChanged.
	 */
	private void setUpListener() {
		// 添加change事件
		mBookName.addChangingListener(this);
		mCharpterName.addChangingListener(this);
	}

	/**
	 * Fills the first wheel from mProvinceDatas and shows five rows on each wheel. It then
	 * cascades to the second wheel through updateCities.
	 */
	private void setUpData(String[] provinceDatas) {
		mBookName.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		// 设置可见条目数量
		mBookName.setVisibleItems(5);
		mCharpterName.setVisibleItems(5);
		updateCities();

	}

	private void setUpViews() {

	}

	/**
	 * Updates the second wheel for the current first-wheel entry. Missing names fall back to a
	 * single empty entry so the adapter is never empty. The second wheel is reset to row 0 before
	 * updateAreas reads it.
	 */
	private void updateCities() {
		// 选中的省市
		if (!isSelect) {
			pCurrent = mBookName.getCurrentItem();
			// 选中的章
			mCurrentProviceName = mProvinceDatas[pCurrent];
		} else {

			mCurrentProviceName = mProvinceDatas[pCurrent];
			mBookName.setCurrentItem(pCurrent);
		}
		mCities = mModuleDatasMap.get(mCurrentProviceName);
		mJuanId = mJuanIdMap.get(mCurrentProviceName);

		if (mCities == null) {
			mCities = new String[] { "" };
		}
		mCharpterName.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mCities));
		// 设置当前显示的条目
		mCharpterName.setCurrentItem(0);

		updateAreas();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mBookName) {
			isSelect = false;
			updateCities();
		} else if (wheel == mCharpterName) {
			isSelect = false;
			updateAreas();
		}
	}

	// 滑动area五则时，获取Area编号
	private void updateAreas() {
		// Maps the second wheel's row to its paper id through mJuanId, which runs parallel to
		// mCities.
		if (!isSelect) {
			cCurrent = mCharpterName.getCurrentItem();
			mCurrentJuanId = mJuanId[cCurrent];
		} else {
			mCurrentJuanId = mJuanId[cCurrent];
			mCharpterName.setCurrentItem(cCurrent);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity closes the menu and drops it; onClick builds a new one
		// next time.
		if (mPopWin != null && mPopWin.isShowing()) {
			mPopWin.dismiss();
			mPopWin = null;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Formats milliseconds as HH:MM:SS. 3725000 gives hours 1, minutes (3725000 - 3600000) / 60000
	 * = 2 and seconds (125000 - 120000) / 1000 = 5, shown as "01:02:05". Each part is prefixed
	 * with "0" and cut to its last two characters, so 12 stays "12". Values of 100 hours
	 * (360000000 ms) or more show "00:00:00".
	 */
	public String showTimeCount(long time) {
		if (time >= 360000000) {
			return "00:00:00";
		}
		String hour = null, minue = null, sec = null;
		long hourc, minuec, secc;
		hourc = time / 3600000;
		hour = "0" + hourc;
		hour = hour.substring(hour.length() - 2, hour.length());

		minuec = (time - hourc * 3600000) / 60000;
		minue = "0" + minuec;
		minue = minue.substring(minue.length() - 2, minue.length());

		secc = (time - hourc * 3600000 - minuec * 60000) / 1000;
		sec = "0" + secc;
		sec = sec.substring(sec.length() - 2, sec.length());
		return hour + ":" + minue + ":" + sec;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {

		// The answer card returns a 1-based position, so position 3 opens page 2. A position of 0
		// or less leaves the pager as it is.
		case 5:// 选择答题卡页面返回数据
			Utils.Log_i(PublicFinals.LOG, "选择答题卡页面", "+++"
					+ data.getIntExtra("position", 1));
			if (data != null && !"".equals(data)) {
				if (data.getIntExtra("position", 1) > 0) {
					datika_Back=true;
					datika_Number=data.getIntExtra("position", -1) - 1;
					if (error_number==data.getIntExtra("position", -1) - 1) {
						PublicFinals.BACK_DATIKA = true;
					}else{
						PublicFinals.BACK_DATIKA = false;
					}
					doZhenTi();
				}
			} else {
				return;
			}

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the Umeng share API so it can complete share flows started from
		// this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The Back key measures and submits the time without the network check made by the title
		// back control. The default handling then closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			statisticsTimeLine();
			submitTimeZhen();
			setResult(8);
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Broadcasts zhenti_get_juan to any registered receiver.
	 */
	private void sendGetJuan() {
		Intent notify_change = new Intent();
		notify_change.setAction("zhenti_get_juan");
		this.sendBroadcast(notify_change);
	}

	/**
	 * 返回时上传做题时间
	 */
	private void submitTimeZhen() {
		// Sends the session times to user/submittime: timedo from the clock and timeline from
		// statisticsTimeLine. statisticsTimeLine must run first to fill total_Timeline and
		// endTime_line.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/submittime");
		url.append("?token=");
		url.append(spUtil.getData(spUtil.user_token));
		url.append("&cat_id="+spUtil.getData(spUtil.cat_id));
		url.append("&cat_id_2="+spUtil.getData(spUtil.cat_id2));
		url.append("&timedo=" + timedo);
		url.append("&timeline="+total_Timeline);
		url.append("&frequency="+frequency);
		url.append("&juan_id="+juan_id);
		Utils.Log("真题时间的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						// Storing endTime_line as the new start means the next statisticsTimeLine
						// counts only the time after this submission.
						spUtil.addStringData("simulation_startTime", endTime_line+"");
						operationZhenTi_TimeJSON(str);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						Toast.makeText(ZuoSimulation_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	protected void operationZhenTi_TimeJSON(String str) {
		
		// Copies this screen's frequency into SimulationJuan_Activity's static field.
		SimulationJuan_Activity.frequency = frequency;
	}
	
	/**
	 * error_number captured when a swipe starts settling. NextQuestionListen compares it with
	 * error_number.
	 */
	private int play_page_num;

	/**
	 * Runs 500 ms after a swipe settles in listen mode. While playing, a changed page stops the
	 * engine and speaks the new question. After a question finished, play style 2 does the same
	 * and other styles pause. When idle or paused, the state becomes idle (1) and is broadcast, so
	 * a paused question is not resumed on another page.
	 */
	class NextQuestionListen implements Runnable {
		@Override
		public void run() {
			if (mSpeechSynthesizer == null) return;
			if (play_state == 2) {
				if (play_page_num != error_number) {
					mSpeechSynthesizer.pause();
					mSpeechSynthesizer.stop();
					speak();
				}
			} else if (play_state == 4) {
				if (spUtil.getDataInt(spUtil.play_style_num)==2) {
					if (play_page_num != error_number) {
						mSpeechSynthesizer.pause();
						mSpeechSynthesizer.stop();
						speak();
					}
				}else {
					pause();
				}
			} else if (play_state == 1 || play_state == 3) {
				play_state=1;
				PublicMethod.sendListenPlayNotice(ZuoSimulation_Activity.this,play_state);
			}
		}
	}
	
	/**
	 * Reports the current question to user/setListenTi. The reply may ask for feedback through
	 * operationListenTi, and failures are ignored.
	 */
	private void getListenTiFeedBack() {
		Utils.Log_i(PublicFinals.LOG, "获取题id",
				"+++" + error_number + "***" + listSimulation.get(error_number).getTid());
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/setListenTi");
		url.append("?token=");
		url.append(spUtil.getData(spUtil.user_token));
		url.append("&cat_id=" + spUtil.getData(spUtil.cat_id));
		url.append("&cat_id_2=" + spUtil.getData(spUtil.cat_id2));

		url.append("&tid=" + listSimulation.get(error_number).getTid());
		url.append("&module_id="+ listSimulation.get(error_number).getModule_id());

		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);

		Utils.Log("听题弹窗数据url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + str);
						operationListenTi(str);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	private void operationListenTi(String result) {
		Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject searchs = jobg.getJSONObject("data");
				// feedback 1 opens a dialog with feedback_tip; other values do nothing.
				feed_back = searchs.getInt("feedback");
				
				String feedback_tip=searchs.getString("feedback_tip");
				if (feed_back==1) {
					addDialog(feedback_tip);
				}
			} else if (jobg.getInt("status") == 500) {

			} else if (jobg.getInt("status") == 8918){
				PublicMethod.showOffLineDialog(ZuoSimulation_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks whether to give feedback. Yes pauses speech, sets BACK_FEEDBACK for onResume and opens
	 * SettingFeedbackActivity; no only closes the dialog.
	 */
	protected void addDialog(String feedback_tip) {
		pointListenView = getLayoutInflater().inflate(
				R.layout.view_zhenti, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ZuoSimulation_Activity.this);
		builder.setView(pointListenView);
		TextView tv_Tip = (TextView) pointListenView
				.findViewById(R.id.tv_text_remind);
		tv_Tip.setText("" + feedback_tip);
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						if (mSpeechSynthesizer!=null) {
							pause();
							PublicFinals.BACK_FEEDBACK = true;
						}
						
						Intent intent = new Intent();
						intent.setClass(ZuoSimulation_Activity.this,
								SettingFeedbackActivity.class);
						startActivity(intent);

					}
				});
		builder.show();
	}

}
