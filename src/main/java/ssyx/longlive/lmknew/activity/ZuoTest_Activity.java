/*
 * Runs a timed quiz paper on one screen: it downloads the question list, shows one question per
 * page in a ViewPager, and can also read questions aloud and play a lecture video. Loading follows
 * a fixed chain: onCreate calls initView, whose request answers into operationJSON, which calls
 * createDB, which calls doZhenTi to build the pager. For sign_status "2", createDB also starts a
 * countdown service that reports back through mCodeHandler and submits the paper when time runs
 * out. The current page index is kept in error_number, and every per-question request (collect,
 * correct, listen feedback) reads the question at that index from the static listQuickly. Speech,
 * VOD player and VOD site callbacks are turned into Handler messages so their results are applied
 * on the main thread.
 */
package ssyx.longlive.lmknew.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.VODPlayer;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.SettingFeedbackActivity;
import ssyx.longlive.course.countdown.RegisterCodeTimerService;
import ssyx.longlive.course.countdown.Register_Competition_Timer;
import ssyx.longlive.course.countdown.Register_Competition_Timer_Service;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoZhenTi_Cache_Fragment;
import ssyx.longlive.course.models.Test_Lecture_Modle;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.ScreenShoot;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_JiaoJuan;
import ssyx.longlive.lmkutil.MyFloatDialog;

/**
 * The activity is its own listener for clicks, VOD player events, seek bar drags and VOD object
 * lookups, so all of these arrive as methods of this class and share its fields.
 */
@SuppressLint("NewApi")
public class ZuoTest_Activity extends Activity implements View.OnClickListener,
		VODPlayer.OnVodPlayListener, SeekBar.OnSeekBarChangeListener, VodSite.OnVodListener {

	/**
	 * Used as the log tag for the player messages below.
	 */
	private static final String TAG = "Test_Sign_Activity";

	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	/**
	 * Replaced as a whole by operationJSON each time the paper loads. Because it is static, its
	 * content outlives this activity instance until the next load replaces it. Every per-question
	 * lookup in this class indexes it with error_number.
	 */
	public static List<YaTi_List> listQuickly = new ArrayList<YaTi_List>();
	public static String BUNDLE_KEY_TID = "tid";

	/**
	 * The share, correct, theme and collect entries come from the popup layout inflated in
	 * initPopUpView; the others are found in the activity layout.
	 */
	private LinearLayout ll_PopBg, ll_Toast_Share, ll_Toast_Correct,
			ll_Toast_Theme, ll_Toast_Collect, ll_ZhenTi_BaoGao,
			ll_ZhenTi_Datika, ll_ZhenTi_Bottom, ll_Bar_Tools, llToast;
	private Button btn_title_normal_right_add;
	private View view_ZuoTi_Top;

	private String cat_id;
	private String cat_id2;

	View pointListenView;
	private View pointView;
	private TextView tv_Toast_Theme, tv_BaoGao, tv_Toast_Collect, tvTitle,
			tv_Now_Time, tv_Total_Time;

	private SharePreferenceUtil spUtil;
	private ImageView img_Toast_Theme, img_Toast_Collect, img_Play;
	private CustomProgressDialog dialog_loading;
	private YaTi_List_Jsons zhenti_list_json;
	private YaTi_List_Jsons datika_list_json;

	private RelativeLayout rl_Title_Bg;
	MyFloatDialog myFloatDialog;
	SelectTopicModel st_info;
	CacheTopicAdapter mAdapter;
	/**
	 * Page count that the adapter's getCount returns; doZhenTi sets it from listQuickly.size()
	 * before the adapter is attached.
	 */
	int NUM_ITEMS;
	/**
	 * Scratch value holding the pager's current index during next and previous navigation.
	 */
	int page = 0;
	int position = 1;
	ViewPager mPager;

	private Intent ti_Intent;
	private BroadcastReceiver categoryChangeListener;
	private BroadcastReceiver mItemViewListClickReceiver;
	private Context mcontext;
	private int first;

	private String juan_id;
	private String module_id;
	private String share_name;
	private String startAndContent;
	Test_Lecture_Modle data_Lecture;
	private String witchTitle = "小测验";
	private GridView gvZhenTi;
	private ScrollView svZhenTi;

	private List<YaTi_List> zhenTiCache = new ArrayList<YaTi_List>();
	private boolean keyback = false;
	private String sign_status;
	private int do_Number;
	private boolean toast_Share;
	private int collect_status;
	/**
	 * Index of the question on screen. It starts from the "do_number" extra and is then kept up to
	 * date by onPageSelected.
	 */
	private int error_number = 1;
	private int has_video_status;
	/**
	 * Set by onActivityResult just before doZhenTi runs again, so that doZhenTi opens the page
	 * chosen on the answer sheet; doZhenTi clears it at the end.
	 */
	private boolean datika_Back = false;
	private int datika_Number;
	private String ti_total;
	private boolean key_Back = false;
	/**
	 * Latch that stops a drag on the last page from fetching the completion tip more than once;
	 * the countdown end also sets it, and createDB clears it.
	 */
	public boolean end_time = false;
	private String complete_tip;
	private int complete_status;
	/**
	 * False until initPlayer creates a player; the play button first resolves the VOD object while
	 * this is false and toggles pause and resume after that.
	 */
	private boolean init_Vod_Video;

	ProgressDialog pd;
	private VODPlayer mVodPlayer;
	/**
	 * Length in milliseconds as reported to onInit; it is the seek bar maximum and the divisor in
	 * postLeaveTime.
	 */
	private int duration;
	private SeekBar seek_Progress;
	/**
	 * Latched once the seek bar reaches duration; after that, progress changes are copied into
	 * millisecond and manual seeks land 10000 ms earlier.
	 */
	private boolean is_Seek_Stop;
	private String speed_video_id;
	/**
	 * Resume position as a string, first from the lecture data; the MSG_ON_INIT handling parses it
	 * and seeks there.
	 */
	private String millisecond;
	/**
	 * Last position from onPosition, sent to the server by postLeaveTime.
	 */
	private int lastPostion;
	BigDecimal big_speed;

	private VodSite vodSite;
	private int play_page_num;

	// TTS播放
	protected SpeechSynthesizer mSpeechSynthesizer;
	/**
	 * Created in onCreate and handed to initTTs in doZhenTi, so synthesizer events come back to
	 * handle as messages.
	 */
	protected Handler mainHandler;

	// 听题

	private String speak_Text;
	/**
	 * Number of whole 300-character chunks in speak_Text; speak_where counts the chunks already
	 * started, and speak_or_Next stays true while full chunks remain.
	 */
	private int speak_total;
	private int speak_where;
	private boolean speak_or_Next;
	/**
	 * click_Play moves it from 1 or 4 to 2, from 2 to 3 and from 3 back to 2; handle sets 4 once
	 * the text of a question has been read out.
	 */
	private int play_state = 1;
	private int feed_back;

	private boolean has_video = false;
	private int count_down;
	public boolean count_down_over;
	/**
	 * Set to 1 by the player's pause callback and to 0 by its resume callback; the play button
	 * pauses on 0 and resumes on 1.
	 */
	private int VIEDOPAUSEPALY;

	/**
	 * Registered with the timer service in createDB. Message 1001 carries the remaining time for
	 * the title; END_RUNNING ends the quiz and submits the paper.
	 */
	@SuppressLint("HandlerLeak")
	// 自定义消息处理
	Handler mCodeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1001) {
				tvTitle.setText("距离测验结束还有" + msg.obj.toString());
			} else if (msg.what == Register_Competition_Timer.END_RUNNING) {
				// The service is stopped and its static timer cancelled before submitting, so no
				// further ticks overwrite the finished title.
				stopService(ti_Intent);
				Register_Competition_Timer_Service.compe_Zuo_Compe.cancel();
				end_time = true;
				// Must be set before postExam: operationTaskReport reads it on a 200 reply to show
				// the non-cancelable auto-submit dialog.
				count_down_over = true;
				postExam(0);
				keyback = true;
				tvTitle.setEnabled(true);
				tvTitle.setText("测验结束");
			}
		};
	};
	private boolean scroll_first = true;
	private boolean scroll_last = true;
	/**
	 * Passed to initTTs when the synthesizer is created.
	 */
	private TtsMode ttsMode = TtsMode.ONLINE;
	private long do_Time;

	/**
	 * Registers a receiver for the "finish_main_activity" action. sendBroadQuit sends the same
	 * action, so this activity also closes itself when its own offline dialog is confirmed.
	 * onDestroy unregisters the receiver.
	 */
	private void acceptQuitBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_activity");

		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");
				Runnable next = new Runnable() {
					@Override
					public void run() {
						// ti_Intent is only non-null after createDB has started the countdown, so
						// the timer is cancelled only when one is running.
						if (ti_Intent != null) {
							stopService(ti_Intent);
							Register_Competition_Timer_Service.compe_Zuo_Compe.cancel();
						}
						ZuoTest_Activity.this.finish();
					}
				};
				next.run();
			}
		};

		registerReceiver(mItemViewListClickReceiver, intentFilter);

	}

	/**
	 * The intent extras are read before setContentView because initView reads sign_status and
	 * starts the question request, which uses the stored ids. The try block catches any exception
	 * from the setup steps, only printing it, so setup can stop partway through.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		spUtil = new SharePreferenceUtil(ZuoTest_Activity.this,
				"user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		Intent intent = getIntent();
		first = intent.getIntExtra("first", 1);
		juan_id = intent.getStringExtra("juan_id");
		module_id = intent.getStringExtra("module_id");
		sign_status = intent.getStringExtra("sign_status");
		do_Number = intent.getIntExtra("do_number", 0);
		has_video_status = intent.getIntExtra("has_video_status", 0);

		// Starts from the same "do_number" extra as do_Number, so the question index matches the
		// page that doZhenTi opens first.
		error_number = intent.getIntExtra("do_number", 0);
		try {
			setContentView(R.layout.fragment_pager_test);
			initView();
			getNextQuestion();
			acceptQuitBroadcast();
			findViewById(R.id.title_back_btn).setOnClickListener(this);
			findViewById(R.id.title_rl_left_back).setOnClickListener(this);
			findViewById(R.id.goto_first).setOnClickListener(this);
			findViewById(R.id.goto_last).setOnClickListener(this);
			initPopUpView();
			Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");
			// Created after the question request has started; doZhenTi, which runs only once that
			// request answers, passes it to initTTs.
			mainHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					handle(msg);
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only message 5 is handled. Example with a 750-character text: speak() starts [0,300) with
	 * speak_total 2 and speak_where 1; the next message raises speak_where to 2 and reads
	 * [300,600); the next one clears speak_or_Next and reads the tail [600,750); the message after
	 * that reaches the else branch and finishes the question.
	 */
	protected void handle(Message msg) {
		int what = msg.what;
		switch (what) {
		case 5:
			if (speak_or_Next) {
				play_state = 2;
				if (speak_where < speak_total) {
					speak_where++;
					mSpeechSynthesizer.speak(speak_Text.substring(
							(speak_where - 1) * 300, speak_where * 300));
				} else {
					speak_or_Next = false;
					// When the length is an exact multiple of 300 there is no tail to read, so the
					// method calls itself; speak_or_Next is now false, so that call takes the
					// finishing branch.
					if (speak_Text.length() > speak_where * 300) {
						mSpeechSynthesizer.speak(speak_Text.substring(
								(speak_where) * 300, speak_Text.length()));
					} else {
						handle(msg);
					}
				}
			} else {
				play_state = 4;
				// With play style 2 the pager moves to the next page, and the scroll listener then
				// posts NextQuestionListen to read it; on the last question speech just stops.
				// Other styles only broadcast the new state.
				if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
					if (error_number < listQuickly.size() - 1) {
						mPager.setCurrentItem(error_number + 1);
					} else {
						mSpeechSynthesizer.stop();
					}
				} else {
					PublicMethod.sendListenPlayNotice(this, play_state);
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
		MobclickAgent.onResume(this); // 统计时长
		Log.i("spUtil.listen_status", "++"
				+ spUtil.getData(spUtil.listen_status) + "+++"
				+ spUtil.getDataInt(spUtil.play_switch));
		// Runs only while listening is switched on. The four static BACK_ flags are set just
		// before leaving for another screen, so finding any of them means a return from that
		// screen; all are cleared, and speech resumes only if play_state was still 2.
		if (spUtil.getData(spUtil.listen_status).equals("1")
				&& spUtil.getDataInt(spUtil.play_switch) == 1) {
			if (PublicFinals.BACK_CORRECT_ERROR || PublicFinals.BACK_REPORT
					|| PublicFinals.BACK_FEEDBACK || PublicFinals.BACK_DATIKA) {
				PublicFinals.BACK_DATIKA = false;
				PublicFinals.BACK_CORRECT_ERROR = false;
				PublicFinals.BACK_REPORT = false;
				PublicFinals.BACK_FEEDBACK = false;
				if (mSpeechSynthesizer != null && play_state == 2) {
					resume();
				}
			}
			// The floating dialog is created once per activity instance and kept in the field, so
			// later resumes do not add another.
			if (myFloatDialog == null) {
				myFloatDialog = new MyFloatDialog(ZuoTest_Activity.this, "17");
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
	 * Clears the chunk state, then builds the text for the question at error_number. Texts longer
	 * than 300 characters start with the first chunk and continue through handle; a text of
	 * exactly 300 is read in one call. Past the end of the list it only shows a toast. The current
	 * state is broadcast in every case.
	 */
	private void speak() {
		speak_Text = "";
		speak_total = 0;
		speak_where = 0;
		speak_or_Next = false;
		if (error_number < listQuickly.size()) {
			speak_Text = PublicMethod.String_PlayVoice_Build(listQuickly,
					error_number, spUtil);
			if (speak_Text.length() > 300) {
				speak_total = speak_Text.length() / 300;
				speak_or_Next = true;
				speak_where += 1;
				mSpeechSynthesizer.speak(speak_Text.substring(0, speak_where
						* 300));

			} else {
				mSpeechSynthesizer.speak(speak_Text);
			}
		} else {
			Toast.makeText(ZuoTest_Activity.this, "已读到当前卷最后一题了",
					Toast.LENGTH_SHORT).show();
		}
		PublicMethod.sendListenPlayNotice(this, play_state);
	}

	/**
	 * Activity销毁时，资源释放
	 */
	@Override
	protected void onDestroy() {
		// Both receivers are unregistered here because they were registered on this activity's
		// context.
		if (categoryChangeListener != null) {
			this.unregisterReceiver(categoryChangeListener);
		}
		if (mItemViewListClickReceiver != null) {
			this.unregisterReceiver(mItemViewListClickReceiver);
		}

		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
			mSpeechSynthesizer.release();
			// Setting it to null makes NextQuestionListen return at once if it fires after
			// destruction.
			mSpeechSynthesizer = null;
		}

		Log.i("返回键", "释放资源");
		super.onDestroy();
	}

	/**
	 * Does not change play_state. Callers that pause before opening another screen leave it at 2,
	 * which is what lets onResume resume speech on return.
	 */
	private void pause() {
		mSpeechSynthesizer.pause();
		PublicMethod.sendListenPlayNotice(this, play_state);
	}

	private void resume() {
		mSpeechSynthesizer.resume();
		PublicMethod.sendListenPlayNotice(this, play_state);
	}

	/**
	 * Before reading starts, getListenTiFeedBack tells the server which question is being listened
	 * to; its reply may raise the feedback dialog.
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

	/**
	 * Posted 500 ms after the pager settles. While reading (state 2), or after a question has
	 * finished with auto-advance (state 4, style 2), it restarts reading only when error_number
	 * differs from play_page_num, the index captured when the page settled.
	 */
	class NextQuestionListen implements Runnable {
		public void run() {
			if (mSpeechSynthesizer == null) return;
			if (play_state == 2) {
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
			} else if (play_state == 1 || play_state == 3) {
				// A reading that was paused, or never started, is set to 1 on a page change and
				// broadcast, so it is not resumed on the new page.
				play_state = 1;
				PublicMethod.sendListenPlayNotice(ZuoTest_Activity.this,
						play_state);
			}
		}
	}

	/**
	 * The popup content is inflated once and kept in sortPopView; onClick wraps it in a new
	 * PopupWindow on each menu tap. All four entries route back to onClick.
	 */
	private void initPopUpView() {

		sortPopView = getLayoutInflater()
				.inflate(R.layout.include_share_wrong, null);
		img_Toast_Theme = (ImageView) sortPopView
				.findViewById(R.id.img_toast_theme);
		ll_PopBg = (LinearLayout) sortPopView.findViewById(R.id.ll_pop_bg);
		ll_Toast_Correct = (LinearLayout) sortPopView
				.findViewById(R.id.ll_toast_correct);
		ll_Toast_Share = (LinearLayout) sortPopView
				.findViewById(R.id.ll_toast_share);
		ll_Toast_Theme = (LinearLayout) sortPopView
				.findViewById(R.id.ll_toast_theme);
		tv_Toast_Theme = (TextView) sortPopView.findViewById(R.id.tv_toast_theme);
		view_ZuoTi_Top = (View) sortPopView.findViewById(R.id.view_zuoti_top);

		ll_Toast_Collect = (LinearLayout) sortPopView
				.findViewById(R.id.ll_toast_collection);
		ll_Toast_Collect.setVisibility(View.VISIBLE);
		img_Toast_Collect = (ImageView) sortPopView
				.findViewById(R.id.img_toast_collection);
		tv_Toast_Collect = (TextView) sortPopView
				.findViewById(R.id.tv_toast_collection);

		ll_Toast_Collect.setOnClickListener(this);
		ll_Toast_Share.setOnClickListener(this);
		ll_Toast_Correct.setOnClickListener(this);
		ll_Toast_Theme.setOnClickListener(this);

	}

	/**
	 * NUM_ITEMS is set before setAdapter because getCount returns it. A new adapter is built on
	 * every call, including the return from the answer sheet, so the pages are recreated.
	 */
	private void doZhenTi() {
		NUM_ITEMS = listQuickly.size();
		mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
		llToast = (LinearLayout) findViewById(R.id.in_toast);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// BACK_DATIKA stays true only when the chosen page is the question already being read, so
		// onResume resumes speech only in that case.
		if (datika_Back) {
			mPager.setCurrentItem(datika_Number);
			if (error_number == datika_Number) {
				PublicFinals.BACK_DATIKA = true;
			} else {
				PublicFinals.BACK_DATIKA = false;
			}
		} else {
			mPager.setCurrentItem(do_Number);
		}
		// Removing before adding keeps a single copy of the listener when doZhenTi runs again. On
		// the first run no listener is attached yet when the start page is set.
		mPager.removeOnPageChangeListener(selectPageListener);
		mPager.addOnPageChangeListener(selectPageListener);
		// The synthesizer is created on the first load only; a rebuild after the answer sheet
		// keeps the existing one.
		if (!datika_Back
				&& spUtil.getData(spUtil.listen_status).equals("1")
				&& spUtil.getDataInt(spUtil.play_switch) == 1) {
			mSpeechSynthesizer = PublicMethod.initTTs(ZuoTest_Activity.this,
					spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
		}
		datika_Back = false;
	}

	/**
	 * Pager index recorded each time a scroll starts settling; it is only logged.
	 */
	private int forbid;

	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		// Latches to 1 once the last page has been selected and is never reset.
		int over = 0;

		@Override
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
			Utils.Log_i(PublicFinals.LOG, "第几个页面",
					pageindex + "***" + listQuickly.size() + "-----" + forbid);
			error_number = pageindex;

			if (pageindex == listQuickly.size() - 1) {
				over = 1;
			}

		}

		@Override
		public void onPageScrolled(final int position, float positionOffset,
				int positionOffsetPixels) {
			// Only logs; it does not block scrolling.
			if (position >= forbid) {
				Utils.Log_i(PublicFinals.LOG, "禁止左滑打印", "**" + position + "--"
						+ positionOffset + "++" + positionOffsetPixels + "///"
						+ forbid);
			}
		}

		@Override
		public void onPageScrollStateChanged(final int state) {
			Utils.Log_i(PublicFinals.LOG, "第几个页面over0", "+++" + over + state);
			if (state == 2 && error_number != listQuickly.size() - 1) {
				scroll_last = true;
			}
			if (state == 2 && error_number != 0) {
				scroll_first = true;
			}
			if (state == 1 && error_number == listQuickly.size() - 1
					&& scroll_last) {
				scroll_last = false;
			}
			// After the last page has been reached, any drag, such as an attempt to swipe past the
			// end, fetches the completion tip; end_time makes this happen once.
			if (over == 1) {
				Utils.Log_i(PublicFinals.LOG, "第几个页面over1", "+++" + over
						+ state);
				if (state == 1) {
					Utils.Log_i(PublicFinals.LOG, "第几个页面over2", "+++" + over
							+ state);
					keyback = true;
					if (!end_time) {
						end_time = true;
						getLittleComplete();
					}
				}
			}

			if (state == 2) {
				forbid = mPager.getCurrentItem();
			}

			// 判断是否在听题
			if (spUtil.getData(spUtil.listen_status).equals("1")
					&& spUtil.getDataInt(spUtil.play_switch) == 1) {
				if (state == 2) {
					play_page_num = error_number;
					Handler mSearchHandle = new Handler();
					mSearchHandle.postDelayed(new NextQuestionListen(), 500L);
				}
				if (state == 0 && play_state == 2) {
					getListenTiFeedBack();
				}
			}

		}
	};

	/**
	 * Needs the question list to be loaded, since the tid is taken from listQuickly at
	 * error_number. Failures are ignored, leaving the popup label as it was.
	 */
	private void getCollectStatus() {

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/getCollectStatusById");

		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid=" + listQuickly.get(error_number).getTid());
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);

		Utils.Log("获取题目收藏状态的url", maskToken(url.toString()) + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url.toString(),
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
					public void onFailure(HttpException arg0, String arg1) {
					}
				});

	}

	/**
	 * A collect_status of 0 or 1 sets the popup label and icon; any other value leaves them
	 * unchanged. Status 8918 leads to the offline dialog, and malformed JSON is only printed.
	 */
	private void operationCollectionStatus(String result) {
		Utils.Log_i(PublicFinals.LOG, "获取收藏状态", "+++" + result);
		try {

			JSONObject jobg = new JSONObject(result);
			int status = jobg.getInt("status");
			if (status == 200) {
				collect_status = jobg.getJSONObject("data").getInt(
						"collect_status");
				if (collect_status == 0) {
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection);
				} else if (collect_status == 1) {
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
				}

			} else if (status == 8918) {
				PublicMethod.showOffLineDialog(ZuoTest_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Receiver for "task_next_question". It moves to the next page, or on the last page opens the
	 * answer sheet with request code 5, whose result comes back in onActivityResult.
	 */
	private void getNextQuestion() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("task_next_question");

		categoryChangeListener = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Runnable next = new Runnable() {
					@Override
					public void run() {
						page = mPager.getCurrentItem();
						if ((page + 1) < mPager.getAdapter().getCount()) {
							// 判断当前页码加1，与页面总数比较
							mPager.setCurrentItem(page + 1);
						} else {
							Intent ms = new Intent();
							ms.putExtra("identification",
									module_id);
							ms.putExtra("juan_id", juan_id);
							ms.putExtra("do_time", "" + do_Time);
							ms.putExtra("sign_status", sign_status);
							ms.putExtra("module_id", module_id);
							ms.setClass(ZuoTest_Activity.this,
									Datika_Test_Activity.class);
							startActivityForResult(ms, 5);
							// Speech is not paused here, but the flag makes onResume clear the
							// return state when this screen comes back.
							if (mSpeechSynthesizer != null) {
								PublicFinals.BACK_REPORT = true;
							}
						}
					}
				};
				next.run();
			}
		};
		this.registerReceiver(categoryChangeListener, intentFilter);
	}

	/**
	 * Triggered by a drag on the last page and by the report button; the answer is handled in
	 * operationcompleteTip.
	 */
	private void getLittleComplete() {

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "little/getLittleCompleteTip");

		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);

		Utils.Log("是否答完接口url", maskToken(url.toString()) + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url.toString(),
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
						Utils.Log_i(PublicFinals.LOG, "是否答完接口数据", "+++" + str);
						operationcompleteTip(str);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});

	}

	/**
	 * Both outcomes build the same dialog with the received complete_status and tip;
	 * complete_status is kept and passed again by operationTaskReport.
	 */
	private void operationcompleteTip(String result) {
		try {

			JSONObject jobg = new JSONObject(result);
			int status = jobg.getInt("status");
			if (status == 200) {
				complete_status = jobg.getJSONObject("data").getInt(
						"complete_status");
				complete_tip = jobg.getJSONObject("data").getString(
						"complete_tip");
				if (complete_status == 1) {
					Dialog dialog = new Dialog_JiaoJuan(ZuoTest_Activity.this,
							complete_status, juan_id, "1", "小测验", "1",
							complete_tip, module_id);
					dialog.show();
				} else {
					Dialog dialog = new Dialog_JiaoJuan(ZuoTest_Activity.this,
							complete_status, juan_id, "1", "小测验", "1",
							complete_tip, module_id);
					dialog.show();
				}

			} else if (status == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs the list to be loaded, because it reads the tid and module id of the question at
	 * error_number.
	 */
	private void getListenTiFeedBack() {
		Utils.Log_i(PublicFinals.LOG, "获取题id", "+++" + error_number + "***"
				+ listQuickly.get(error_number).getTid());
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/setListenTi");

		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid=" + listQuickly.get(error_number).getTid());
		url.append("&module_id=" + listQuickly.get(error_number).getModule_id());
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);

		Utils.Log("听题弹窗数据url", maskToken(url.toString()) + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url.toString(),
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
					public void onFailure(HttpException arg0, String arg1) {
					}
				});

	}

	/**
	 * Shows the feedback dialog only when the reply carries feedback 1.
	 */
	private void operationListenTi(String result) {
		Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + result);
		try {

			JSONObject jobg = new JSONObject(result);
			int status = jobg.getInt("status");
			if (status == 200) {
				JSONObject data = jobg.getJSONObject("data");
				feed_back = data.getInt("feedback");
				String feedback_tip = data.getString("feedback_tip");
				if (feed_back == 1) {
					addDialog(feedback_tip);
				}

			} else if (status == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Choosing yes pauses reading, sets BACK_FEEDBACK and opens the feedback screen, so onResume
	 * can resume reading afterwards. Choosing no only closes the dialog.
	 */
	protected void addDialog(String feedback_tip) {
		pointListenView = getLayoutInflater().inflate(R.layout.view_zhenti,
				null);
		// 定义警告对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ZuoTest_Activity.this);
		builder.setView(pointListenView);
		TextView tv_Tip = (TextView) pointListenView
				.findViewById(R.id.tv_text_remind);
		tv_Tip.setText("" + feedback_tip);

		// 定义按钮的点击事件监听器
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE: {// 否
					dialog.dismiss();
					break;
				}
				case DialogInterface.BUTTON_POSITIVE: {// 是
					dialog.dismiss();
					if (mSpeechSynthesizer != null) {
						pause();
						PublicFinals.BACK_FEEDBACK = true;
					}
					Intent intent = new Intent();
					intent.setClass(ZuoTest_Activity.this,
							SettingFeedbackActivity.class);
					startActivity(intent);
					break;
				}
				}
			}
		};
		builder.setNegativeButton("否", listener);
		builder.setPositiveButton("是", listener);
		builder.show();
	}

	/**
	 * Binds the views, shows the report button only for sign_status "2" and hides it otherwise,
	 * then starts the question request as its last step.
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("小测验");

		rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);
		gvZhenTi = (GridView) findViewById(R.id.gv_zhenti_datika);
		svZhenTi = (ScrollView) findViewById(R.id.sv_zhenti_datika);
		btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
		btn_title_normal_right_add.setVisibility(View.GONE);
		btn_title_normal_right_add.setOnClickListener(this);

		ll_ZhenTi_Bottom = (LinearLayout) findViewById(R.id.ll_zhenti_bottom);
		ll_ZhenTi_Bottom.setVisibility(View.VISIBLE);

		ll_ZhenTi_Datika = (LinearLayout) findViewById(R.id.ll_zhenti_datika);
		ll_ZhenTi_Datika.setOnClickListener(this);
		ll_ZhenTi_BaoGao = (LinearLayout) findViewById(R.id.ll_zhenti_baogao);
		ll_ZhenTi_BaoGao.setOnClickListener(this);

		// 默认隐藏
		if (!sign_status.equals("2")) {
			ll_ZhenTi_BaoGao.setVisibility(View.GONE);
		} else {
			ll_ZhenTi_BaoGao.setVisibility(View.VISIBLE);
		}

		tv_BaoGao = (TextView) findViewById(R.id.tv_zuoti_baogao);
		if (sign_status.equals("2")) {
			tv_BaoGao.setText("交卷");
			ll_ZhenTi_BaoGao.setVisibility(View.VISIBLE);
		} else if (sign_status.equals("3")) {
			ll_ZhenTi_BaoGao.setVisibility(View.GONE);
		} else if (sign_status.equals("4")) {
			ll_ZhenTi_BaoGao.setVisibility(View.GONE);
		}

		// 视频
		ll_Bar_Tools = (LinearLayout) findViewById(R.id.ll_test_lecture_tools);
		img_Play = (ImageView) findViewById(R.id.img_test_play);
		img_Play.setImageResource(R.drawable.test_play);
		tv_Now_Time = (TextView) findViewById(R.id.tv_test_now_time);
		tv_Total_Time = (TextView) findViewById(R.id.tv_test_total_time);
		seek_Progress = (SeekBar) findViewById(R.id.seek_test);
		seek_Progress.setOnSeekBarChangeListener(this);
		img_Play.setOnClickListener(this);
		getZhenTiData();
	}

	/**
	 * Empty hook called on every page selection; being protected, a subclass can override it to
	 * react to the new page.
	 */
	protected void onPageOnFont(int pageindex) {

	}

	/**
	 * The loading dialog is dismissed on both success and failure. Unlike the other requests, this
	 * one sends literal device and release values instead of the PublicFinals ones.
	 */
	private void getZhenTiData() {
		dialog_loading = new CustomProgressDialog(this, "正在加载中",
				R.drawable.loading);
		dialog_loading.show();

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "little/getLittleTiList");

		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		url.append("&device=" + 2);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + 1);

		Utils.Log("测验题的url", maskToken(url.toString()) + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url.toString(),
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
						dialog_loading.dismiss();
						String str = responseInfo.result;
						operationJSON(str);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog_loading.dismiss();
						Toast.makeText(ZuoTest_Activity.this, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * Status is compared as a string: "500" shows the server message, "8918" the local offline
	 * dialog, and anything else is treated as success. A missing key throws JSONException, which
	 * is only printed, so the pager is never built.
	 */
	protected void operationJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "测验题的数据", result);

		Gson gsong = new Gson();
		// 将Json数据转换成集合
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getString("status").equals("500")) {
				Toast.makeText(ZuoTest_Activity.this,
						jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getString("status").equals("8918")) {
				showOffLineDialog();
			} else {
				JSONObject data = jobg.getJSONObject("data");
				ti_total = data.getString("total");
				count_down = data.getInt("countdown");
				// Replaces the shared static list, so everything that indexes listQuickly sees the
				// new paper from here on.
				listQuickly = gsong.fromJson(data.getString("list").toString(),
						new TypeToken<List<YaTi_List>>() {
							// 将获取到的Json数据解析成集合
						}.getType());
				createDB();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * The dialog cannot be cancelled. Confirming opens the login screen, broadcasts the quit
	 * action (which this activity's own receiver also gets) and finishes.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ZuoTest_Activity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(ZuoTest_Activity.this, LoginActivity.class);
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

	// 日志中隐藏用户token
	private static String maskToken(String url) {
		return url.replaceAll("token=[^&]*", "token=***");
	}

	/**
	 * The handler is given to the service before it starts, so its first tick already reaches
	 * mCodeHandler. The countdown from the reply is passed as a string extra, and end_time is
	 * reset so the last-page trigger works again.
	 */
	private void createDB() {
		if (has_video_status == 1) {
		}
		if (sign_status.equals("2")) {
			Register_Competition_Timer_Service
					.setHandler(mCodeHandler);
			ti_Intent = new Intent(this,
					Register_Competition_Timer_Service.class);
			ti_Intent.putExtra("time", "" + count_down);
			startService(ti_Intent);
			end_time = false;
		}
		doZhenTi();
	}

	/**
	 * Fetches the lecture video for this paper; the loading dialog is dismissed after the reply
	 * has been parsed, or on failure.
	 */
	private void getLectureData() {
		dialog_loading = new CustomProgressDialog(this, "正在加载中",
				R.drawable.loading);
		dialog_loading.show();

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "little/getResolveVideo");

		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);

		Utils.Log("做题课程url", maskToken(url.toString()) + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url.toString(),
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

						Utils.Log_i(PublicFinals.LOG, "做题课程数据", "+++" + str);
						operationLecture(str);

						dialog_loading.dismiss();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						dialog_loading.dismiss();

						Toast.makeText(ZuoTest_Activity.this, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * Only status 200 parses data.video into the lecture model and applies it.
	 */
	private void operationLecture(String result) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			int status = jobg.getInt("status");
			if (status == 500) {
				Toast.makeText(ZuoTest_Activity.this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (status == 8918) {
				PublicMethod.showOffLineDialog(ZuoTest_Activity.this);
			} else if (status == 200) {
				data_Lecture = gson.fromJson(jobg.getJSONObject("data")
						.getJSONObject("video").toString(),
						Test_Lecture_Modle.class);
				initLectureData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The total duration is parsed as an integer and formatted by getTime. With pay status "0", or
	 * "1" with video status "0", the video bar is hidden and any running player is released after
	 * its position is reported; video status "1" shows the bar.
	 */
	private void initLectureData() {
		tv_Total_Time.setText(getTime(Integer.parseInt(data_Lecture
				.getDuration())));
		speed_video_id = data_Lecture.getSpeed_video_id();
		millisecond = data_Lecture.getMillisecond();
		if (data_Lecture != null) {
			if (data_Lecture.getPay_status().equals("0")) {
				ll_Bar_Tools.setVisibility(View.GONE);
				has_video = false;
				if (mVodPlayer != null) {
					release();
					postLeaveTime();
				}
			} else if (data_Lecture.getPay_status().equals("1")) {
				if (data_Lecture.getVideo_has_status().equals("0")) {
					if (mVodPlayer != null) {
						release();
						postLeaveTime();
					}
					// 无视频
					has_video = false;
					ll_Bar_Tools.setVisibility(View.GONE);
				} else if (data_Lecture.getVideo_has_status().equals("1")) {
					// 有视频
					has_video = true;
					ll_Bar_Tools.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (mVodPlayer != null) {
				release();
				postLeaveTime();
			}
		}
	}

	/**
	 * All clicks from the title bar, the popup entries, the navigation buttons and the player bar
	 * arrive here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_normal_right_add:
			// The collect status is requested each time the menu opens, so the collect entry
			// reflects the current question.
			getCollectStatus();

			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				// 日间
				setTheme(R.style.AppTheme);
			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				// 夜间
				setTheme(R.style.AppThemeNight);
			}
			// The theme entry always offers the opposite of the stored mode.
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				tv_Toast_Theme.setText("夜间");
				img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				tv_Toast_Theme.setText("日间");
				img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
			}
			
			mPopWin = new PopupWindow(sortPopView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWin.setFocusable(true);
			mPopWin.setBackgroundDrawable(new BitmapDrawable());
			
			 // A view can have only one parent, so the content is detached from the previous
			 // popup's container before this new window shows it.
			 ViewGroup p = (ViewGroup) sortPopView.getParent();
             if (p != null) {
                     //先把子View从父布局里面移除
                     p.removeAllViewsInLayout();
             }
                     //添加
             mPopWin.showAsDropDown(findViewById(R.id.in_title));
			mPopWin.setOutsideTouchable(true);
			mPopWin.update();
			break;
		// Advances one page unless the current page is the last.
		case R.id.to_next:
		case R.id.goto_last:
			page = mPager.getCurrentItem();
			if (page + 1 < mPager.getAdapter().getCount()) {
				mPager.setCurrentItem(page + 1);
			}
			break;
		case R.id.img_test_play:
			// The first tap only asks the VOD site for the object; onVodObject then posts message
			// 100 to mHandler, which creates the player.
			if (!init_Vod_Video) {
				// 先没初始化时
				InitParam initParam = new InitParam();
				initParam.setDomain(data_Lecture.getDomain());
				if (data_Lecture.getVideo_number().length() == 8) {
					// 若是点播编号
					initParam.setNumber(data_Lecture.getVideo_number());
				} else {
					// 若是直播编号
					String liveId = data_Lecture.getVideo_number();
					initParam.setLiveId(liveId);
				}
				initParam.setVodPwd(data_Lecture.getVideo_password_3());
				initParam.setNickName(spUtil.getData("user_nickname"));

				initParam.setServiceType(ServiceType.WEBCAST);
				vodSite = new VodSite(this);
				vodSite.setVodListener(this);
				vodSite.getVodObject(initParam);

			} else {
				if (VIEDOPAUSEPALY == 0) {
					mVodPlayer.pause();
				} else if (VIEDOPAUSEPALY == 1) {
					mVodPlayer.resume();
				}
			}

			break;
		// Opens the answer sheet with request code 5 and pauses reading with BACK_DATIKA set;
		// doZhenTi later decides whether that flag stays set.
		case R.id.ll_zhenti_datika:
			Intent intent = new Intent();
			intent.putExtra("juan_id", juan_id);
			intent.putExtra("module_id", module_id);
			intent.putExtra("sign_status", sign_status);
			intent.setClass(ZuoTest_Activity.this, Datika_Test_Activity.class);
			startActivityForResult(intent, 5);
			if (mSpeechSynthesizer != null) {
				pause();
				PublicFinals.BACK_DATIKA = true;
			}
			break;

		// Shows the completion tip, whose dialog handles the submission, and pauses reading with
		// BACK_REPORT set.
		case R.id.ll_zhenti_baogao:
			getLittleComplete();
			if (mSpeechSynthesizer != null) {
				pause();
				PublicFinals.BACK_REPORT = true;
			}
			break;
		// Steps back from the current page index, never below 0.
		case R.id.goto_first:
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
		// If the answer grid is showing, back only returns to the pager. Otherwise key_Back is
		// set, so postExam shows no progress dialog, and result 20 is set before the timer is
		// stopped and the activity finishes.
		case R.id.title_rl_left_back:
			if (gvZhenTi.getVisibility() == View.VISIBLE) {
				gvZhenTi.setVisibility(View.GONE);
				svZhenTi.setVisibility(View.GONE);
				mPager.setVisibility(View.VISIBLE);
			} else {
				key_Back = true;
				setResult(20);
				if (ti_Intent != null) {
					stopService(ti_Intent);
					Register_Competition_Timer_Service.compe_Zuo_Compe.cancel();
				}
				finish();
			}
			break;
		// toast_Share records which action was asked for, so onRequestPermissionsResult can
		// continue with the same one after a permission prompt.
		case R.id.ll_toast_share:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			toast_Share = true;
			if (mayRequestStorage()) {
				PublicFinals.setShare(ZuoTest_Activity.this);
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
		// The colours switch by the label currently shown, and the stored CHANGE_THEME then flips
		// between "0" and "1" before being applied.
		case R.id.ll_toast_theme:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			if (tv_Toast_Theme.getText().toString().trim().equals("夜间")) {
				rl_Title_Bg.setBackgroundResource(R.color.theme_black);
				ll_Toast_Share
						.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Correct
						.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Theme
						.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Collect
						.setBackgroundResource(R.color.theme_black_bottom);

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
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {

				spUtil.addStringData(PublicFinals.CHANGE_THEME, "1");
			} else {

				spUtil.addStringData(PublicFinals.CHANGE_THEME, "0");
			}
			PublicFinals.changTheme(this, spUtil);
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
	 * Sends the current collect_status, which is only accurate after getCollectStatus has
	 * answered; the field starts at 0. The reply handler flips the local state.
	 */
	private void collectQuestion() {

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/collection");

		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + listQuickly.get(error_number).getJuan_id());
		url.append("&tid=" + listQuickly.get(error_number).getTid());
		url.append("&module_id=" + listQuickly.get(error_number).getModule_id());
		url.append("&collect_status=" + collect_status);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);

		Utils.Log("听课模块的url", maskToken(url.toString()) + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url.toString(),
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
					public void onFailure(HttpException arg0, String arg1) {
					}
				});

	}

	/**
	 * On 200 the local status and label flip (0 becomes 1, 1 becomes 0) and the server message is
	 * shown; 500 only shows the message.
	 */
	private void operationSelectModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "点击收藏按钮", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			int status = jobg.getInt("status");
			if (status == 200) {
				if (collect_status == 0) {
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
					collect_status = 1;
				} else if (collect_status == 1) {
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection);
					collect_status = 0;
				}
				Toast.makeText(ZuoTest_Activity.this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (status == 500) {
				Toast.makeText(ZuoTest_Activity.this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (status == 8918) {
				PublicMethod.showOffLineDialog(ZuoTest_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * An empty storage path only shows a toast. Otherwise a screenshot is saved under a time-based
	 * name and passed with the question to the correction screen. The question number is 1-based:
	 * error_number 4 is sent as "5".
	 */
	private void correctError() {
		if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
			Toast.makeText(ZuoTest_Activity.this, "设备连接数据传输中，不可进行此操作",
					Toast.LENGTH_SHORT).show();
		} else {
			share_name = PublicFinals.SD_PATH + "/YaTiBang/" + nowTime()
					+ ".png";
			File file_error = new File(share_name);
			ScreenShoot.shoot(this, file_error);

			Intent intent_error = new Intent();
			intent_error.setClass(ZuoTest_Activity.this,
					Correct_ErrorActivity.class);
			intent_error.putExtra("tid", listQuickly.get(error_number).getTid());
			intent_error.putExtra("error_number", "" + (error_number + 1));
			intent_error.putExtra("module_id", module_id);
			intent_error.putExtra("share_name", share_name);
			startActivity(intent_error);
			if (mSpeechSynthesizer != null) {
				pause();
				PublicFinals.BACK_CORRECT_ERROR = true;
			}
		}

	}

	/**
	 * Below API 23 it returns true without asking. Otherwise it returns true only if storage
	 * permission is already granted; if not, it requests it with code 0 and returns false, and the
	 * caller continues from onRequestPermissionsResult.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean mayRequestStorage() {
		boolean back = true;
		Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***"
				+ Build.VERSION_CODES.M);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				back = true;
			} else {
				if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
				} else {
					requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);

				}
				back = false;
			}
		}
		return back;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
		// Code 0 comes from mayRequestStorage. A single grant resumes share or correction
		// according to toast_Share; a denial shows the settings help dialog.
		switch (requestCode) {
		case 0:
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (toast_Share) {
					PublicFinals.setShare(ZuoTest_Activity.this);
				} else {
					correctError();
				}
			} else {
				showHelperDialog();
			}
			break;
		case 1:
			break;
		default:
		}
	}

	/**
	 * The "settings" button opens this app's details page, built from a "package:" URI.
	 */
	private void showHelperDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");
		builder.setPositiveButton("设置",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + getPackageName()));
						startActivity(intent);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
		builder.show();
	}

	/**
	 * The where argument is only passed on to operationTaskReport. Each callback dismisses the
	 * progress dialog under the same key_Back test that decided whether it was shown.
	 */
	public void postExam(final int where) {

		if (key_Back == false) {
			pd = ProgressDialog.show(ZuoTest_Activity.this, null, "", true,
					true);
			pd.setCanceledOnTouchOutside(false);
			pd.setContentView(R.layout.pb_dialog);
			pd.show();
		}

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "little/submitReport");

		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);

		Utils.Log("交卷的url", maskToken(url.toString()) + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url.toString(),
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
						Utils.Log_i(PublicFinals.LOG, "交卷数据", "+++" + str);

						if (key_Back == false) {
							pd.dismiss();
						}
						operationTaskReport(str, where);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						if (key_Back == false) {
							pd.dismiss();
						}
						Toast.makeText(ZuoTest_Activity.this, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * On 200 the report flag is set when a synthesizer exists, and the non-cancelable auto-submit
	 * dialog appears only when the countdown has run out.
	 */
	private void operationTaskReport(String result, int where) {
		Utils.Log_i(PublicFinals.LOG, "交卷返回数据", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			int status = jobg.getInt("status");
			if (status == 500) {
				Toast.makeText(ZuoTest_Activity.this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (status == 8918) {
				PublicMethod.showOffLineDialog(ZuoTest_Activity.this);
			} else if (status == 200) {

				if (mSpeechSynthesizer != null) {
					PublicFinals.BACK_REPORT = true;
				}

				if (count_down_over) {
					Dialog dialog = new Dialog_JiaoJuan(ZuoTest_Activity.this,
							complete_status, juan_id, "-1", "小测验", "1",
							"测验时间已结束，系统已自动为您交卷", module_id);
					dialog.setCancelable(false);
					dialog.show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The pattern has an unpadded hour, so March 5 at 14:07:03 gives "0305140703" and at 09:07:03
	 * gives "030590703". The result also overwrites share_name, and the colon-free copy is only
	 * logged.
	 */
	@SuppressLint("SimpleDateFormat")
	private String nowTime() {

		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		share_name = sDateFormat.format(new Date());
		String path = share_name.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++" + share_name.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());

		return share_name;
	}

	/**
	 * Result 10 comes from the answer sheet with a 1-based position: position 3 gives
	 * datika_Number 2, and doZhenTi rebuilds the pager on that page. A position of 0 or less is
	 * ignored. Result 20 is passed up and the activity finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Utils.Log_i(PublicFinals.LOG, "选择答题卡页面", "+++" + data);
		switch (resultCode) {
		case 10:
			if (data == null || "".equals(data))
				return;
			else if (data.getIntExtra("position", 1) > 0) {
				datika_Back = true;
				datika_Number = data.getIntExtra("position", 1) - 1;
				doZhenTi();
			}
			break;
		case 20:
			setResult(20);
			if (ti_Intent != null) {
				stopService(ti_Intent);
				Register_Competition_Timer_Service.compe_Zuo_Compe.cancel();
			}
			finish();
			break;
		default:
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A "play_path" extra wins over the video id; without lecture data the id falls back to a
	 * fixed value. Returns null when both are empty, and initPlayer then shows a toast.
	 */
	private String getVodIdOrLocalPath() {
		String vodId;
		if (data_Lecture != null) {
			vodId = data_Lecture.getVideo_id();
		} else {
			vodId = "test_signup";
		}
		String path = null;
		String localpath = getIntent()
				.getStringExtra("play_path");
		// 点播号或者离线路径，传一个就行
		GenseeLog.d("ZuoTest_Activity", "path = " + localpath + " vodId = " + vodId);
		if (!StringUtil.isEmpty(localpath)) {
			path = localpath;
		} else if (!StringUtil.isEmpty(vodId)) {
			path = vodId;
		}
		return path;
	}

	/**
	 * Back stops the timer and reports and releases any player before the default handling, which
	 * finishes the activity; result 20 is set for the caller.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ti_Intent != null) {
				stopService(ti_Intent);
				Register_Competition_Timer_Service.compe_Zuo_Compe.cancel();
			}
			
			if (mVodPlayer != null) {
				postLeaveTime();
				release();
			}
			setResult(20);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2,
			boolean arg3) {
		GenseeLog.d("点播聊天历史", "onChatHistory vodId = " + arg0 + " " + arg1);
	}

	@Override
	public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2,
			boolean arg3) {
		GenseeLog.d("点播聊天历史", "onQaHistory vodId = " + arg0 + " " + arg1);
	}

	@Override
	public void onVodDetail(VodObject arg0) {
		GenseeLog.d("点播详情", "onVodDetail " + arg0);
		if (arg0 != null) {
			arg0.getDuration();
			arg0.getEndTime();
			arg0.getStartTime();
			arg0.getStorage();
		}
	}

	/**
	 * The message is shown on the UI thread; codes without a message give an empty string and no
	 * toast.
	 */
	@Override
	public void onVodErr(final int errCode) {
		runOnUiThread(new Runnable() {
			public void run() {
				String msg = getErrMsg(errCode);
				if (!"".equals(msg)) {
					Toast.makeText(ZuoTest_Activity.this, msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Codes not listed here map to an empty string.
	 */
	private String getErrMsg(int errCode) {
		String msg = "";
		switch (errCode) {
		case -100:
			msg = "参数 不正确";
			break;
		case -101:
			msg = "超时";
			break;
		case -105:
			msg = "数据过期";
			break;
		case -103:
			msg = "站点不可用";
			break;
		case 14:
			msg = "调用获取点播对象失败";
			break;
		case 15:
			msg = "点播编号不存在或点播不存在";
			break;
		case 16:
			msg = "点播密码错误";
			break;
		case 17:
			msg = "登录帐号或登录密码错误";
			break;
		case -107:
			msg = "请检查参数";
			break;
		case -201:
			msg = "请先调用获取 点播对象";
			break;
		case -106:
			msg = "请检查填写的serviceType";
			break;
		case -104:
			msg = "无网络请检查网络连接";
			break;
		case 18:
			msg = "不支持移动设备";
			break;
		default:
			break;
		}
		return msg;
	}

	/**
	 * Posts message 100 so that initPlayer runs on the main thread through mHandler.
	 */
	@Override
	public void onVodObject(String arg0) {
		GenseeLog.d("点播发送", "onVodObject vodId = " + arg0);
		mHandler.sendMessage(mHandler.obtainMessage(100, arg0));
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				initPlayer();
				img_Play.setImageResource(R.drawable.test_pause);
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Receives the player callbacks forwarded below, with the MSG codes as message types.
	 */
	protected Handler myHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			int errorCode;
			int max;
			switch (msg.what) {
			case MSG.MSG_ON_INIT:
				// Duration arrives in milliseconds and becomes the seek bar maximum; the label
				// uses seconds, so 5400000 becomes 5400 and "01:30:00". The player then seeks to
				// the saved resume position.
				max = msg.getData().getInt("duration");
				duration = msg.getData().getInt("duration");
				seek_Progress.setMax(max);
				max = max / 1000;
				GenseeLog.i(TAG, "MSG_ON_INIT duration = " + max);
				tv_Total_Time.setText(getTime(max));
				
				mVodPlayer.seekTo(Integer.parseInt(millisecond));
				img_Play.setImageResource(R.drawable.test_pause);
				break;
			case MSG.MSG_ON_VIDEOSIZE:
				break;
			case MSG.MSG_ON_STOP:
				break;
			case MSG.MSG_ON_POSITION:
				// Position updates are ignored while the user drags the bar, so the thumb does not
				// jump under the finger; otherwise this falls through to the seek handling.
				if (isTouch) {
					return;
				}
				// 拖动定位结束后与播放位置更新同样处理
			case MSG.MSG_ON_SEEK:
				isTouch = false;
				int anyPosition = (Integer) msg.obj;
				Log.i("播放结果", "++anyPosition=" + anyPosition);
				seek_Progress.setProgress(anyPosition);
				anyPosition = anyPosition / 1000;
				mVodPlayer.resume();
				tv_Now_Time.setText(getTime(anyPosition));
				break;
			case MSG.MSG_ON_PAUSE:
				VIEDOPAUSEPALY = 1;
				img_Play.setImageResource(R.drawable.test_play);
				break;
			case MSG.MSG_ON_RESUME:
				VIEDOPAUSEPALY = 0;
				img_Play.setImageResource(R.drawable.test_pause);
				break;
			case MSG.MSG_ON_AUDIOLEVEL:
				break;
			case MSG.MSG_ON_ERROR:
				errorCode = (Integer) msg.obj;

				switch (errorCode) {
				case 1:
					Toast.makeText(getApplicationContext(), "播放失败", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "暂停失败", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(getApplicationContext(), "恢复失败", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(getApplicationContext(), "停止失败", Toast.LENGTH_SHORT).show();
					break;
				// Error 5 tears the player down and builds a new one on the same path.
				case 5:
					release();
					initPlayer();
					break;
				case 12:
					Toast.makeText(ZuoTest_Activity.this, "听课人数已满，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			case MSG.MSG_ON_PAGE:
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
	private PopupWindow mPopWin;
	private View sortPopView;

	/**
	 * Creates a new player on every call, including the restart after error 5, and marks the video
	 * as initialised.
	 */
	private void initPlayer() {
		String path = getVodIdOrLocalPath();
		if (path == null) {
			Toast.makeText(this, "路径不对", Toast.LENGTH_SHORT).show();
			return;
		}
		mVodPlayer = new VODPlayer();
		mVodPlayer.play(path, this, "", false);
		init_Vod_Video = true;
	}

	/**
	 * Message types for myHandler only; mainHandler's message 5 is a separate handler, so it does
	 * not clash with MSG_ON_PAGE.
	 */
	interface MSG {
		// 初始化成功消息
		public final static int MSG_ON_INIT = 1;
		// 停止播放消息
		public final static int MSG_ON_STOP = 2;
		// 位置消息，可用于文档、视频同步
		public final static int MSG_ON_POSITION = 3;
		// 视频分辩率变化
		public final static int MSG_ON_VIDEOSIZE = 4;
		public final static int MSG_ON_PAGE = 5;
		public final static int MSG_ON_SEEK = 6;
		public final static int MSG_ON_AUDIOLEVEL = 7;
		public final static int MSG_ON_ERROR = 8;
		public final static int MSG_ON_PAUSE = 9;
		public final static int MSG_ON_RESUME = 10;

	}

	/**
	 * The duration travels in the bundle read by the MSG_ON_INIT branch; the document list in obj
	 * is not read there.
	 */
	@Override
	public void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos) {
		Message message = new Message();
		message.what = MSG.MSG_ON_INIT;
		message.obj = docInfos;
		Bundle bundle = new Bundle();
		bundle.putInt("duration", duration);
		message.setData(bundle);
		myHandler.sendMessage(message);
	}

	/**
	 * Converts seconds to hh:mm:ss; 3725 gives "01:02:05". Hours above 99 simply take more digits.
	 */
	private String getTime(int time) {
		return String.format("%02d", time / 3600) + ":"
				+ String.format("%02d", time % 3600 / 60) + ":"
				+ String.format("%02d", time % 3600 % 60);
	}

	/**
	 * Clearing init_Vod_Video makes the next play tap resolve the VOD object again.
	 */
	private void stopPlay() {
		init_Vod_Video = false;
		if (mVodPlayer != null) {
			mVodPlayer.stop();
		}
	}

	private void release() {

		stopPlay();
		if (mVodPlayer != null) {
			mVodPlayer.release();
		}
	}

	@Override
	public void onCaching(boolean arg0) {
	}

	@Override
	public void onChat(List<ChatMsg> arg0) {
	}

	@Override
	public void onDocInfo(List<DocInfo> arg0) {
	}

	@Override
	public void onChatCensor(String arg0, String arg1) {
	}

	@Override
	public void onPlayStop() {
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_STOP, 0));
	}

	@Override
	public void onPosition(int pos) {
		GenseeLog.d(TAG, "onPosition pos = " + pos);
		// Stored so that postLeaveTime can report the last position reached.
		lastPostion = pos;
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_POSITION, pos));
	}

	@Override
	public void onVideoStart() {
	}

	@Override
	public void onVideoSize(int position, int videoWidth, int videoHeight) {
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_VIDEOSIZE, 0));
	}

	@Override
	public void onSeek(int pos) {
		Utils.Log("打印进度条", "pos=" + pos + "duration=" + duration,
				PublicFinals.LOG);
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_SEEK, pos));
	}

	@Override
	public void onAudioLevel(int level) {
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_AUDIOLEVEL,
				level));
	}

	@Override
	public void onError(int error) {
		Utils.Log("打印进度条222", "pos=" + error + "duration=" + duration,
				PublicFinals.LOG);
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_ERROR, error));

	}

	@Override
	public void onPlayPause() {
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAUSE, 0));
	}

	@Override
	public void onPlayResume() {
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_RESUME, 0));
	}

	@Override
	public void onPageSize(int position, int width, int height) {
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAGE, position));
	}

	/**
	 * True from the start of a drag until the next seek or position message clears it.
	 */
	private boolean isTouch = false;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Once the end has been reached, every later progress value is kept as the resume
		// position.
		if (is_Seek_Stop) {
			millisecond = "" + progress;
		}
		if (progress == duration) {
			is_Seek_Stop = true;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isTouch = true;
	}

	/**
	 * Seeks to the dragged position, or 10000 ms before it after the end has been reached: a drag
	 * to 60000 seeks to 50000.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mVodPlayer != null) {
			int pos = seekBar.getProgress();
			GenseeLog.d(TAG, "onStopTrackingTouch pos = " + pos);
			if (!is_Seek_Stop) {
				mVodPlayer.seekTo(pos);
			} else {
				mVodPlayer.seekTo(pos - 10000);
			}
		}
	}

	/**
	 * Reports viewing progress as a percentage rounded half-up to two places: 45000 of 180000
	 * gives 25.00.
	 */
	private void postLeaveTime() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "video/setSpeed");

		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&id=" + speed_video_id);
		// With a zero duration the division gives NaN or infinity, which new BigDecimal rejects,
		// so speed is left out in that case.
		if (duration != 0) {
			Double modify_speed = Double.parseDouble((lastPostion * 100.0 / duration)
					+ "");
			big_speed = new BigDecimal(modify_speed);
			big_speed = big_speed.setScale(2, BigDecimal.ROUND_HALF_UP);
			url.append("&speed=" + big_speed);
		}
		url.append("&millisecond=" + lastPostion);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("点播时间打印url", "+++" + big_speed + "lastPosition=" + lastPostion + "duration=" + duration,
				PublicFinals.LOG);
		Utils.Log("直播详情页评论列表", maskToken(url.toString()) + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url.toString(),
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
						String result = responseInfo.result;
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(ZuoTest_Activity.this, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * Pages come from NUM_ITEMS, so doZhenTi must set it before attaching the adapter; each page
	 * is a fragment built for that index with this paper's module, title, sign status and total.
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {

		int index = 1;
		SelectTopicModel st_info;

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {

			super(fm);
			this.st_info = st_info;
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int position) {
			// index counts how often position 1 is requested and is only logged.
			if (position == 1) {
				index += 1;
			}
			Utils.Log("下表", position + "," + index, PublicFinals.LOG);
			if (position == 0 && index > 1) {
			}
			Fragment s = null;
			try {
				s = ZuoZhenTi_Cache_Fragment.newInstanceFromCache(position,
						module_id, position, "小测验", sign_status, ti_total);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

		}

		@Override
		public void finishUpdate(View container) {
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
			bundle.putParcelableArray("states", null); // Never maintain any
														// states from
														// the base class,
														// just null it out
			return bundle;
		}
	}

}
