/*
 * Runs a pager of short-answer questions held in ShortAnswer_Activity.list_Frequency, with an
 * answer-card screen, a more-options popup, server calls and optional text-to-speech reading.
 * onCreate reads the launch bundle, builds the pager through doZhenTi, and starts the speech
 * engine only when both listening preferences are on. The page listener keeps error_number as the
 * current question index, and nearly every server call, the speech text and the error report read
 * it. When the user drags past the last loaded page while the total is larger, a
 * "short_next_question" broadcast asks for more items. A "send_short_size" broadcast answers it by
 * refreshing NUM_ITEMS and the adapter. Reading is driven by play_state plus the static
 * PublicFinals.BACK_* flags, which let onResume pick up reading after a visit to another screen.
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
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.SettingFeedbackActivity;
import ssyx.longlive.course.SubTitleBuilder;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.ScreenShoot;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkutil.MyFloatDialog;

/**
 * Implements SubTitleBuilder so question type and source can be shown per page, and handles every
 * click of the title bar, bottom bar and popup itself.
 */
@SuppressLint("NewApi") public class ZuoShortAnswer_Activity extends Activity implements View.OnClickListener,
		SubTitleBuilder {
	/**
	 * Key names for extras; onCreate itself reads a nested "bundle" extra with literal keys
	 * instead of these.
	 */
	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE = "key_load_topic_in_cache";
	public static String BUNDLE_KEY_SUB_TITLE1 = "key_subtitle1";
	public static String BUNDLE_KEY_SUB_TITLE3 = "key_subtitle3";
	public static String BUNDLE_KEY_FROM_EXE_REPORT = "bundle_key_from_exe_report";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	public static String BUNDLE_KEY_TID = "tid";

	private View view_ZuoTi_Top;
	// 创建ViewPager对象
	ViewPager mPager;
	private LinearLayout ll_BaoGao, ll_DaTiKa;
	private Button btn_title_normal_right_add, btnTitleRight;
	/**
	 * Start index from the launch bundle; the scroll listener also compares it with NUM_ITEMS - 1
	 * to detect the last loaded page.
	 */
	int position = 0;
	/**
	 * Overwritten by the adapter's getItem with the last position it created, and used as the
	 * start page when next_question is 5.
	 */
	int current = 1;// 当前页
	int next_question = 1;
	int num = 0;
	/**
	 * Number of pages the adapter reports; starts from the bundle's "size" and is refreshed from
	 * the list size on the "send_short_size" broadcast.
	 */
	int NUM_ITEMS;
	int iii = 0;
	// 创建CacheTopicAdapter对象
	CacheTopicAdapter mAdapter;
	// 存储SelectTopicModel对象
	SelectTopicModel st_info;
	private LinearLayout ll_Bottom;
	private String witchTitle;
	private SharePreferenceUtil spUtil;
	private String juan_name;
	private String share_name;
	private boolean toast_Share = false;
	private ImageView btnXuanJuan;
	private ImageView btnDatika;
	private ImageView btnBaogao;
	private TextView tvTitle;
	private TextView tv_Toast_Theme, tv_Toast_Collect;
	private ImageView img_Toast_Theme, img_Toast_Collect;
	private LinearLayout ll_Toast_Share, ll_Toast_Correct, ll_PopBg,
			ll_Toast_Theme, ll_Toast_Collect;
	private RelativeLayout rl_Title_Bg;
	private RelativeLayout rl_left_title;
	// 更多选项浮动布局
	View sortPopView;
	private PopupWindow mPopWin;

	private LinearLayout ll_share;
	private Handler hd;
	/**
	 * Index of the question on screen; set from the start position and then by onPageSelected, and
	 * used to pick the question for speech, collection, feedback and error reports.
	 */
	private int error_number;
	/**
	 * Total question count as a string; parsed with trim() on every scroll-state change, so it
	 * must hold a number.
	 */
	private String total = "1";
	private int already = 5;
	private String juan_id;
	private String type;
	MyFloatDialog myFloatDialog;
	protected Handler mainHandler;
	/**
	 * Text being read and its 300-character chunking state: speak_total is the count of full
	 * chunks, speak_where the chunks already sent, speak_or_Next whether more remain.
	 */
	private String speak_Text;
	private int speak_total;
	private int speak_where;
	private boolean speak_or_Next;
	private TtsMode ttsMode = TtsMode.ONLINE;
	private ProgressDialog pd;
	private int play_state = 1;// 1点击播放2已经播放3已暂停4播放完毕飘红后
	/**
	 * Page index recorded when a swipe starts settling, compared later by NextQuestionListen to
	 * see whether the page changed.
	 */
	private int play_page_num;
	/**
	 * Sent unchanged to the collect endpoint and flipped locally on success, so it must be fetched
	 * by getCollectStatus before a collect click.
	 */
	private int collect_status;// 收藏状态 0未收藏1已收藏
	private int feed_back;// 0不需反馈1需反馈
	/**
	 * Last position passed to onPageScrolled, used as a second way to tell that the pager sits on
	 * its last loaded page.
	 */
	private int bug;
	View pointListenView;

	/**
	 * 子标题3生成
	 * 
	 * @param index
	 *            当前位置
	 * @return
	 */
	@Override
	public String subTitle3ByIndex(int index) {
		// Stays null if the list lookup throws, for example when the index is past the end of the
		// list.
		String subtitle = null;
		try {
			subtitle = ShortAnswer_Activity.list_Frequency.get(index)
					.getQtype() + "   ";
			Utils.Log_i(PublicFinals.LOG, "****题型", subtitle);
			Utils.Log_i(PublicFinals.LOG, "****题型", "" + position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subtitle;
	}

	/**
	 * 子标题2生成
	 * 
	 * @param index
	 *            当前位置
	 * @return
	 */
	@Override
	public String subTitle2ByIndex(int index) {
		Utils.Log_i(PublicFinals.LOG, "*-*-*-*-Title2", "");
		return null;
	}

	/**
	 * 子标题1生成
	 * 
	 * @param index
	 *            当前位置
	 * @return
	 */
	@Override
	public String subTitle1ByIndex(int index) {
		// Builds "来源：" followed by the paper date and paper name, with no separator between the
		// two.
		String title = "来源：" + ShortAnswer_Activity.list_Frequency.get(index).getJuan_date()
				+ ShortAnswer_Activity.list_Frequency.get(index).getJuan_name();
		Utils.Log_i(PublicFinals.LOG, "/////Title1", title);
		return title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spUtil = new SharePreferenceUtil(this, "user_info");
		try {
			// The theme must be chosen before setContentView so the inflated views use it; the
			// value "1" selects the night theme.
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				setTheme(R.style.AppThemeNight);
			} else {
				setTheme(R.style.AppTheme);
			}
			setContentView(R.layout.fragment_pager);
			Bundle bundle = getIntent().getBundleExtra("bundle");
			witchTitle = bundle.getString("witchTitle");
			position = bundle.getInt("position");
			NUM_ITEMS = bundle.getInt("size");
			next_question = bundle.getInt("next_question");
			total = bundle.getString("total");
			type = bundle.getString("type");
			juan_id = bundle.getString("juan_id");
			Utils.Log_i(PublicFinals.LOG, "上面打印total", total + "total");
			// The pager opens on this index unless next_question is 5.
			error_number = position;
			tvTitle = (TextView) findViewById(R.id.title_normal);
			// Titles of seven or more characters are cut to their first six; an eight-character
			// title keeps characters 0 to 5, a six-character one is left as is.
			if (witchTitle.length() >= 7)
				witchTitle = witchTitle.substring(0, 6);
			tvTitle.setText(witchTitle);
			rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);
			rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
			rl_left_title.setOnClickListener(this);
			// 右上角按钮
			btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
			btn_title_normal_right_add.setVisibility(View.VISIBLE);
			btn_title_normal_right_add.setOnClickListener(this);
			if (next_question == 5 && mAdapter != null) {
				Utils.Log_i(PublicFinals.LOG, "更新下一页", next_question + "");
				mAdapter.notifyDataSetChanged();
			}
			ll_Bottom = (LinearLayout) findViewById(R.id.ll_zhenti_bottom);
			ll_Bottom.setVisibility(View.VISIBLE);

			ll_DaTiKa = (LinearLayout) findViewById(R.id.ll_zhenti_datika);
			ll_DaTiKa.setVisibility(View.VISIBLE);
			ll_DaTiKa.setOnClickListener(this);

			ll_BaoGao = (LinearLayout) findViewById(R.id.ll_zhenti_baogao);
			ll_BaoGao.setVisibility(View.GONE);
			ll_BaoGao.setOnClickListener(this);
			initPopUpView();
			// Passed into PublicMethod.initTTs below so the speech engine's messages reach handle
			// on the main thread.
			mainHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					handle(msg);
				}
			};
			// Speech is set up only when listen_status is "1" and play_switch is 1; with either
			// off mSpeechSynthesizer stays null and every reading path that checks for null is
			// skipped.
			if (spUtil.getData(spUtil.listen_status).equals("1")
					&& spUtil.getDataInt(spUtil.play_switch) == 1) {
				// 初始化TTS
				mSpeechSynthesizer = PublicMethod.initTTs(this, spUtil,
						ttsMode, mSpeechSynthesizer, mainHandler);
			}
			// Builds the pager last, after the title, bottom bar and popup views exist; any
			// exception in onCreate is only printed, leaving the screen partly set up.
			doZhenTi();
			Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");
			acceptQuitBroadcast();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doZhenTi() {
		// 获得ViewPager对象
		mPager = (ViewPager) findViewById(R.id.pager);
		// 创建CacheTopicAdapter对象
		mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info,
				ShortAnswer_Activity.list_Frequency);
		// Creating the adapter also registers the "send_short_size" receiver in its constructor,
		// so this must run before any next-page request.
		mAdapter.notifyDataSetChanged();
		// 设置适配器，里面绑定了Fragment
		mPager.setAdapter(mAdapter);
		// With next_question 5 the pager opens on current, which is still 1 here unless getItem
		// has already run; otherwise it opens on the bundle position.
		if (next_question == 5) {
			mPager.setCurrentItem(current);
		} else {
			mPager.setCurrentItem(error_number);
		}
		// 设置ViewPager状态改变监听器
		mPager.addOnPageChangeListener(selectPageListener);
	}

	/*
	 * 语音播放相关
	 */

	protected SpeechSynthesizer mSpeechSynthesizer;

	/**
	 * Tracks the page on screen, shows the last-question toast, asks for more questions at the end
	 * of the loaded range, and restarts reading when a swipe lands on a new page.
	 */
	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
			Utils.Log_i(PublicFinals.LOG, "请到列表刷新~~~", "请到列表刷新~~~");
			Utils.Log_i(PublicFinals.LOG, "num~~~", num + "~~~");
			Utils.Log_i(PublicFinals.LOG, "NUM_ITEMS~~~", NUM_ITEMS + "~~~");
			// Every other method reads the current question through this index, so it must match
			// the page shown.
			error_number = pageindex;
			if (pageindex == NUM_ITEMS - 1) {
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			bug = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Re-arms the last-question toast once a swipe settles anywhere but the final
			// question; with total "10" that is any index other than 9.
			if (state == ViewPager.SCROLL_STATE_SETTLING
					&& error_number != Integer.parseInt(total.trim()) - 1)
				scroll_last = true;
			if (state == ViewPager.SCROLL_STATE_SETTLING && error_number != 0)
				scroll_first = true;
			// Dragging on the final question shows the toast once; scroll_last stays false until a
			// swipe settles on another page.
			if (state == ViewPager.SCROLL_STATE_DRAGGING
					&& error_number == Integer.parseInt(total.trim()) - 1
					&& scroll_last) {
				Toast.makeText(ZuoShortAnswer_Activity.this, "已是最后一道题", Toast.LENGTH_SHORT)
						.show();
				scroll_last = false;
			}
			// Example: with total "50" and NUM_ITEMS 20, dragging on index 19 shows a progress
			// dialog and broadcasts for the next batch; on the final question of the whole set
			// nothing is requested.
			if (error_number < Integer.parseInt(total.trim()) - 1
					&& state == ViewPager.SCROLL_STATE_DRAGGING
					&& (position == NUM_ITEMS - 1 || bug == NUM_ITEMS - 1)) {
				pd = ProgressDialog.show(ZuoShortAnswer_Activity.this, null,
						"", true, true);
				pd.setCanceledOnTouchOutside(false);
				pd.setContentView(R.layout.pb_dialog);
				pd.show();
				askforBack();
			}
			if (spUtil.getData(spUtil.listen_status).equals("1")
					&& spUtil.getDataInt(spUtil.play_switch) == 1) {
				// The 500 ms delay lets the page selection finish before NextQuestionListen
				// compares the recorded index with error_number.
				if (state == ViewPager.SCROLL_STATE_SETTLING) {
					play_page_num = error_number;
					Handler handler = new Handler();
					handler.postDelayed(new NextQuestionListen(), 500);
				}
				// Once a swipe comes to rest while reading, the listen-feedback data for the new
				// question is fetched.
				if (state == ViewPager.SCROLL_STATE_IDLE
						&& play_state == 2) {
					getListenTiFeedBack();
				}
			}
		}
	};
	/**
	 * Both start true so the first drag on the final question already shows the toast.
	 */
	private boolean scroll_first = true, scroll_last = true;

	/**
	 * Runs after a swipe settles and decides from play_state whether to restart reading on the new
	 * page, pause, or fall back to the idle state.
	 */
	class NextQuestionListen implements Runnable {
		@Override
		public void run() {
			// onDestroy nulls the engine, so a callback posted just before it must do nothing.
			if (mSpeechSynthesizer == null) return;
			if (play_state == 2) {
				if (play_page_num != error_number) {
					mSpeechSynthesizer.pause();
					mSpeechSynthesizer.stop();
					speak();
				}
			} else if (play_state == 4) {
				// Play style 2 makes finished reading carry on to the next page; any other style
				// pauses instead.
				if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
					if (play_page_num != error_number) {
						mSpeechSynthesizer.pause();
						mSpeechSynthesizer.stop();
						speak();
					}
				} else {
					pause();
				}
			} else if (play_state == 1
					|| play_state == 3) {
				// Paused or never started reading is reset to the not-playing state and the notice
				// is refreshed, so the new page starts fresh.
				play_state = 1;
				PublicMethod.sendListenPlayNotice(
						ZuoShortAnswer_Activity.this, play_state);
			}
		}
	}

	/**
	 * Only message 5 is acted on; every other message is ignored.
	 */
	protected void handle(Message msg) {
		int what = msg.what;
		switch (what) {
		// 朗读完成后继续下一段或下一题
		case 5:
			if (speak_or_Next) {
				play_state = 2;
				// Worked example for a 750-character text: speak_total is 2, and speak() reads
				// characters 0 to 299. Here speak_where becomes 2 and characters 300 to 599 are
				// read. On the next pass the else branch reads 600 to 749 and clears
				// speak_or_Next.
				if (speak_where < speak_total) {
					speak_where = speak_where + 1;
					mSpeechSynthesizer.speak(speak_Text.substring(
							(speak_where - 1) * 300, speak_where * 300));
				} else {
					speak_or_Next = false;
					if (speak_Text.length() > speak_where * 300) {
						mSpeechSynthesizer.speak(speak_Text.substring(
								speak_where * 300, speak_Text.length()));
					} else {
						// Reached when the text length is an exact multiple of 300, for example
						// 600 characters after chunks 0-299 and 300-599; with speak_or_Next now
						// false, the recursive call takes the finished branch below.
						handle(msg);
					}
				}
			} else {
				// State 4 marks reading of this question as finished; NextQuestionListen and
				// click_Play both check for it.
				play_state = 4;
				// In play style 2 moving the pager selects the next question, and the scroll
				// listener then starts reading it; on the last item of the list reading simply
				// stops.
				if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
					if (error_number < ShortAnswer_Activity.list_Frequency.size() - 1) {
						mPager.setCurrentItem(error_number + 1);
					} else {
						mSpeechSynthesizer.stop();
					}
				} else {
					PublicMethod.sendListenPlayNotice(
							ZuoShortAnswer_Activity.this, play_state);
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
		Log.i("spUtil.listen_status", "++" + spUtil.getData(spUtil.listen_status)+"+++" +spUtil.getDataInt(spUtil.play_switch));
		// Resuming reading only applies when both listening preferences are on.
		if (spUtil.getData(spUtil.listen_status).equals("1")
				&& spUtil.getDataInt(spUtil.play_switch) == 1) {
			// Each of these static flags is set before leaving for the answer card, error report
			// or feedback screen; all are cleared here so the next resume does not act on them
			// again.
			if (PublicFinals.BACK_CORRECT_ERROR || PublicFinals.BACK_REPORT
					|| PublicFinals.BACK_FEEDBACK || PublicFinals.BACK_DATIKA) {
				PublicFinals.BACK_DATIKA = false;
				PublicFinals.BACK_CORRECT_ERROR = false;
				PublicFinals.BACK_REPORT = false;
				PublicFinals.BACK_FEEDBACK = false;
				if (mSpeechSynthesizer != null) {
					// pause() leaves play_state at 2, so a question paused by leaving the screen
					// is resumed here, while one paused by the user has state 3 and stays paused.
					if (play_state == 2) {
						resume();
					}
				}
			}
			// The floating dialog is created and shown only once per activity instance.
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

	/**
	 * Resets the chunk state, then reads the question at error_number from the start.
	 */
	private void speak() {
		speak_Text = "";
		speak_total = 0;
		speak_where = 0;
		speak_or_Next = false;
		// An index past the end of the list shows the end-of-paper toast and reads nothing.
		if (error_number < ShortAnswer_Activity.list_Frequency.size()) {
			speak_Text = PublicMethod.String_PlayVoice_Build(
					ShortAnswer_Activity.list_Frequency, error_number, spUtil);
			// Only texts longer than 300 characters are split; exactly 300 characters are read in
			// one call, and handle sends the later chunks as each one finishes.
			if (speak_Text.length() > 300) {
				speak_total = speak_Text.length() / 300;
				speak_or_Next = true;
				speak_where = speak_where + 1;
				mSpeechSynthesizer.speak(speak_Text.substring(0,
						speak_where * 300));
			} else {
				mSpeechSynthesizer.speak(speak_Text);
			}
		} else {
			Toast.makeText(this, "已读到当前卷最后一题了", Toast.LENGTH_SHORT).show();
		}
		// The notice is sent on both paths, including the end-of-paper case.
		PublicMethod.sendListenPlayNotice(ZuoShortAnswer_Activity.this,
				play_state);
	}

	// 释放资源
	@Override
	protected void onDestroy() {
		// Stops and releases the engine, then nulls the field so the null checks elsewhere skip
		// speech calls.
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
			mSpeechSynthesizer.release();
			mSpeechSynthesizer = null;
		}
		Log.i("返回键", "释放资源");
		super.onDestroy();
	}

	/**
	 * Callers set play_state themselves; this only pauses the engine and broadcasts the state it
	 * finds.
	 */
	private void pause() {
		mSpeechSynthesizer.pause();// 暂停播放
		PublicMethod.sendListenPlayNotice(ZuoShortAnswer_Activity.this,
				play_state);
	}

	private void resume() {
		mSpeechSynthesizer.resume();
		PublicMethod.sendListenPlayNotice(ZuoShortAnswer_Activity.this,
				play_state);
	}

	/**
	 * Cycles the play button: not playing or finished starts reading and fetches feedback data,
	 * playing pauses, paused resumes.
	 */
	public void click_Play() {
		if (play_state == 1
				|| play_state == 4) {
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
	 * Inflates the more-options popup content once and keeps its views in fields, so each popup
	 * opening reuses the same views.
	 */
	private void initPopUpView() {
		sortPopView = getLayoutInflater().inflate(
				R.layout.include_share_wrong, null);
		img_Toast_Theme = (ImageView) sortPopView
				.findViewById(R.id.img_toast_theme);
		ll_PopBg = (LinearLayout) sortPopView.findViewById(R.id.ll_pop_bg);
		ll_Toast_Correct = (LinearLayout) sortPopView
				.findViewById(R.id.ll_toast_correct);
		ll_Toast_Share = (LinearLayout) sortPopView
				.findViewById(R.id.ll_toast_share);
		ll_Toast_Theme = (LinearLayout) sortPopView
				.findViewById(R.id.ll_toast_theme);
		tv_Toast_Theme = (TextView) sortPopView
				.findViewById(R.id.tv_toast_theme);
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

	// 获取收藏状态
	private void getCollectStatus() {
		// Asks the server whether the current question is collected; the reply is handled in
		// operationCollectionStatus, and request failures are ignored.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/getCollectStatusById");
		// 密钥
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		// 类别id
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		// 类别二id
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// 试题id
		url.append("&tid=" + ShortAnswer_Activity.list_Frequency.get(error_number).getTid());
		// 平台
		url.append("&device=2");
		// 版本号
		url.append("&ver=" + spUtil.getData("version"));
		// 发布版本号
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
					public void onSuccess(ResponseInfo<String> response) {
						String str = response.result;
						Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
						operationCollectionStatus(str);
					}

					@Override
					public void onFailure(HttpException e, String s) {
					}
				});

	}

	// 解析收藏状态Json
	private void operationCollectionStatus(String result) {
		// Status 200 sets collect_status and the popup label and icon, 8918 shows the offline
		// dialog, 500 and any other status change nothing, and malformed JSON is only printed.
		Utils.Log_i(PublicFinals.LOG, "获取收藏状态", "+++" + result);
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				collect_status = data.getInt("collect_status");
				if (collect_status == 0) {
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect
							.setBackgroundResource(R.drawable.collection);
				} else if (collect_status == 1) {
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect
							.setBackgroundResource(R.drawable.collection_cancel);
				}
			} else if (jobg.getInt("status") == 500) {

			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 通知关闭
	private void acceptQuitBroadcast() {
		// Finishes this activity whenever a "finish_main_activity" broadcast arrives.
		IntentFilter intentFilter = new IntentFilter();
		// 定义一个action
		// 然后在需要关闭的地方进行发送
		intentFilter.addAction("finish_main_activity");
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "ZuoShortAnswer_Activity", "执行了吗");
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						ZuoShortAnswer_Activity.this.finish();
					}
				};
				// The runnable is run directly in onReceive, so finish() happens on the receiver's
				// thread rather than being posted.
				runnable.run();
			}
		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	// 获取听题弹窗数据
	private void getListenTiFeedBack() {
		// Reports the current question as listened to; the reply may ask the user for feedback.
		Utils.Log_i(PublicFinals.LOG, "获取题id", "+++" + error_number + "***"
				+ ShortAnswer_Activity.list_Frequency.get(error_number).getTid());
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/setListenTi");
		// 密钥
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		// 类别id
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		// 类别二id
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// 试题id
		url.append("&tid=" + ShortAnswer_Activity.list_Frequency.get(error_number).getTid());
		// 模块id
		url.append("&module_id=" + ShortAnswer_Activity.list_Frequency.get(error_number).getModule_id());
		// 平台类型
		url.append("&device=" + PublicFinals.device);
		// 版本号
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
					public void onSuccess(ResponseInfo<String> response) {
						String str = response.result;
						Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + str);
						operationListenTi(str);
					}

					@Override
					public void onFailure(HttpException e, String s) {
					}
				});

	}

	// 解析听题弹窗Json
	private void operationListenTi(String result) {
		Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + result);
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				// A feedback value of 1 opens the feedback prompt with the server's tip text; 0
				// shows nothing.
				feed_back = data.getInt("feedback");
				String feedback_tip = data.getString("feedback_tip");
				if (feed_back == 1) {
					addDialog(feedback_tip);
				}
			} else if (jobg.getInt("status") == 500) {
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the server's feedback tip in a yes/no dialog; "是" opens the feedback screen.
	 */
	protected void addDialog(String feedback_tip) {
		pointListenView = getLayoutInflater()
				.inflate(R.layout.view_zhenti, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				ZuoShortAnswer_Activity.this);
		builder.setView(pointListenView);
		// 反馈提示文字
		TextView tv_Tip = (TextView) pointListenView
				.findViewById(R.id.tv_text_remind);
		tv_Tip.setText("" + feedback_tip);

		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// 进入意见反馈
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Pausing and setting BACK_FEEDBACK lets onResume continue reading once the user
				// returns from the feedback screen.
				dialog.dismiss();
				if (mSpeechSynthesizer != null) {
					pause();
				}
				PublicFinals.BACK_FEEDBACK = true;
				Intent intent = new Intent();
				intent.setClass(ZuoShortAnswer_Activity.this,
						SettingFeedbackActivity.class);
				startActivity(intent);
			}
		});

		builder.show();
	}

	/**
	 * 最后一道题，接收通知
	 */
	public void getBroadCast() {
		// Registers the receiver for "send_short_size", which arrives after more questions have
		// been loaded into the shared list.
		IntentFilter intentFilter = new IntentFilter();
		// 定义一个action
		intentFilter.addAction("send_short_size");
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// The page count is taken from the list size and the adapter refreshed, so
						// the new pages exist before the pager moves to them.
						NUM_ITEMS = ShortAnswer_Activity.list_Frequency.size();
						mAdapter.notifyDataSetChanged();
						// Closes the progress dialog opened by the scroll listener; it relies on
						// that dialog having been shown first.
						pd.dismiss();
						// Example: with total "50", a refreshed count of 40 moves the pager to
						// current + 1, and a count of 50 leaves it in place.
						if (NUM_ITEMS <= Integer.parseInt(total) - 1) {
							mPager.setCurrentItem(current + 1);
						}
						Utils.Log_i(PublicFinals.LOG, "接受通知后", NUM_ITEMS + "~~");
					}
				};
				runnable.run();
			}
		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Fetches the collect state, sets the popup's theme label and icon from the stored theme,
		// and shows the popup under the title bar.
		case R.id.btn_title_normal_right_add:
			// 网上获取收藏状态
			getCollectStatus();
			// 读取主题切换方式
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				setTheme(R.style.AppTheme);
			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				setTheme(R.style.AppThemeNight);
			}
			// 更多选项栏 字样
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				tv_Toast_Theme.setText("夜间");
				img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				tv_Toast_Theme.setText("日间");
				img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
			}
			// 显示PopupWindow
			mPopWin = new PopupWindow(sortPopView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWin.setFocusable(true);
			// 空白处也可注销PopWindow
			mPopWin.setBackgroundDrawable(new BitmapDrawable());
			ViewGroup p = (ViewGroup) sortPopView.getParent();
			if (p != null) {
				// 先判断该View是否已经有父组件，有则要先从父组件中删除，然后增加到另一个父组件中（即更换父容器）
				p.removeAllViewsInLayout();
			}

			mPopWin.showAsDropDown(findViewById(R.id.in_title));
			mPopWin.setOutsideTouchable(true);
			mPopWin.update();
			break;
		// Both back views close the screen.
		case R.id.title_back_btn:
			ZuoShortAnswer_Activity.this.finish();
			break;
		case R.id.title_rl_left_back:
			ZuoShortAnswer_Activity.this.finish();
			break;
		// Opens the answer card with result code request 5; its reply comes back in
		// onActivityResult with result code 10.
		case R.id.ll_zhenti_datika:
			Intent intent = new Intent();
			intent.putExtra("juan_id", juan_id);
			intent.putExtra("identification", "9");
			intent.setClass(this, Datika_Activity.class);
			startActivityForResult(intent, 5);
			// Reading is paused and BACK_DATIKA set only when a speech engine exists.
			if (mSpeechSynthesizer != null) {
				pause();
				PublicFinals.BACK_DATIKA = true;
			}
			break;
		case R.id.img_zuoti_play:
			// 听题
			click_Play();
			break;
		// toast_Share records which action was asked for, so that onRequestPermissionsResult can
		// continue the same one after a permission prompt.
		case R.id.ll_toast_share:
			// 隐藏popwindow
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			// 用于指引区分
			toast_Share = true;
			// 版本判断
			if (mayRequestStorage()) {
				PublicFinals.setShare(ZuoShortAnswer_Activity.this);
			}
			break;
		case R.id.ll_toast_correct:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			// 用于指引区分
			toast_Share = false;
			// 版本判断
			if (mayRequestStorage()) {
				correctError();
			}
			break;
		case R.id.ll_toast_theme:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			// The choice follows the label text: "夜间" switches the bar and popup to night colours
			// and relabels to "日间", anything else switches to day.
			if (tv_Toast_Theme.getText().toString().trim().equals("夜间")) {
				rl_Title_Bg.setBackgroundResource(R.color.theme_black);
				ll_Toast_Share.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Correct
						.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Theme.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Collect
						.setBackgroundResource(R.color.theme_black_bottom);
				img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
				view_ZuoTi_Top
						.setBackgroundResource(R.drawable.zuoti_toast_top_night);
				tv_Toast_Theme.setText("日间");
			} else {
				rl_Title_Bg.setBackgroundResource(R.color.textgreen);
				ll_Toast_Share.setBackgroundResource(R.color.textgreen);
				ll_Toast_Correct.setBackgroundResource(R.color.textgreen);
				ll_Toast_Theme.setBackgroundResource(R.color.textgreen);
				ll_Toast_Collect.setBackgroundResource(R.color.textgreen);
				img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
				view_ZuoTi_Top
						.setBackgroundResource(R.drawable.zuoti_toast_top_day);
				tv_Toast_Theme.setText("夜间");
			}
			// The stored theme flips between "0" and "1"; any value other than "0" becomes "0".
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
			// Uses collect_status as fetched when the popup opened, then the reply flips it.
			collectQuestion();
			break;
		default:
			break;
		}
	}

	// 收藏当前试题
	private void collectQuestion() {
		// Sends the collect state held locally to the collect endpoint for the current question; a
		// failure only closes the progress dialog if one exists.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/collection");
		// 密钥
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		// 类别id
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		// 类别二id
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// 卷id
		url.append("&juan_id=" + ShortAnswer_Activity.list_Frequency.get(error_number).getJuan_id());
		// 试题id
		url.append("&tid=" + ShortAnswer_Activity.list_Frequency.get(error_number).getTid());
		// 模块id
		url.append("&module_id=" + ShortAnswer_Activity.list_Frequency.get(error_number).getModule_id());
		// 收藏状态
		url.append("&collect_status=" + collect_status);
		// 平台
		url.append("&device=" + PublicFinals.device);
		// 版本号
		url.append("&ver=" + spUtil.getData("version"));
		// 发布版本号
		url.append("&release=" + PublicFinals.release);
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
					public void onSuccess(ResponseInfo<String> response) {
						String str = response.result;
						Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
						operationSelectModuleJSON(str);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						if (pd != null) {
							pd.dismiss();
						}
					}
				});
	}

	// 解析收藏Json
	private void operationSelectModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "点击收藏按钮", "+++" + result);
		JSONObject jobg = null;
		try {
			jobg = new JSONObject(result);
			// On status 200 the label, icon and collect_status flip to the opposite state and the
			// server message is toasted; 500 toasts the message, 8918 shows the offline dialog.
			if (jobg.getInt("status") == 200) {
				if (collect_status == 0) {
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect
							.setBackgroundResource(R.drawable.collection_cancel);
					collect_status = 1;
				} else if (collect_status == 1) {
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect
							.setBackgroundResource(R.drawable.collection);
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
	 * Android 6.0兼容，检查文件读写权限
	 * 
	 * @return 如有权限，就返回true 否则请求权限
	 */
	@TargetApi(23)
	private boolean mayRequestStorage() {
		// Returns true below API 23 or when write-storage is already granted; otherwise it
		// requests the permission with code 0 and returns false, and the result arrives in
		// onRequestPermissionsResult.
		boolean flag = true;
		Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***23");
		if (Build.VERSION.SDK_INT >= 23) {
			int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					requestPermissions(
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							0);
					flag = false;
				} else {
					requestPermissions(
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							0);
					flag = false;
				}
			}
		} else {
			return flag;
		}
		return flag;
	}

	/**
	 * 用户权限 申请 的回调方法
	 * 
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
		// Only request code 0, the one used by mayRequestStorage, is handled.
		if (requestCode == 0) {
			// One granted result continues the share or the error report chosen through
			// toast_Share; a denial or an empty result opens the help dialog instead.
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 用户同意使用write
				if (toast_Share) {
					PublicFinals.setShare(ZuoShortAnswer_Activity.this);
				} else {
					correctError();
				}
			} else {
				showHelperDialog();
			}
		}

	}

	/** 显示帮助对话框 */
	private void showHelperDialog() {

		// The "设置" button opens this app's system details page, where the storage permission can
		// be turned on.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ZuoShortAnswer_Activity.this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");
		// 用于打开系统设置界面的 按钮
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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

	// 纠错-进入纠错报告
	private void correctError() {
		// An empty storage path shows the busy toast and does nothing else.
		if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
			Toast.makeText(ZuoShortAnswer_Activity.this,
					"设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
		} else {
			// Screenshots are saved as SD_PATH/YaTiBang/<time>.png, and that path is handed on to
			// the error-report screen.
			share_name = PublicFinals.SD_PATH + "/YaTiBang/"
					+ nowTime() + ".png";
			File file_error = new File(share_name);
			ScreenShoot.shoot(ZuoShortAnswer_Activity.this, file_error);
			Intent intent_error = new Intent();
			intent_error.setClass(ZuoShortAnswer_Activity.this,
					Correct_ErrorActivity.class);
			intent_error.putExtra("tid", ShortAnswer_Activity.list_Frequency.get(error_number).getTid());
			// Passes the zero-based question index as a string, and passes type as the module id.
			intent_error.putExtra("error_number", error_number + "");
			intent_error.putExtra("module_id", type);
			intent_error.putExtra("share_name", share_name);
			startActivity(intent_error);
			// BACK_CORRECT_ERROR lets onResume continue reading after the report screen closes.
			if (mSpeechSynthesizer != null) {
				pause();
				PublicFinals.BACK_CORRECT_ERROR = true;
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String nowTime() {
		// Pattern "MMddHmmss" gives month, day, an unpadded hour, minutes and seconds, with no
		// colons in it.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		String share_name = sDateFormat.format(new Date());
		// Only the log uses this colon-stripped copy; the method returns share_name itself.
		String path = share_name.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++" + share_name.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());
		return share_name;
	}

	/**
	 * Called on each page selection; it does nothing here.
	 */
	protected void onPageOnFont(int pageindex) {

	}

	/**
	 * Reached when a drag starts on the last loaded page; it only forwards to nextQuestion.
	 */
	protected void askforBack() {
		nextQuestion();
	}

	/**
	 * Asks for more questions by broadcasting "short_next_question"; the reply is expected as
	 * "send_short_size".
	 */
	protected void nextQuestion() {
		Intent notify_change = new Intent();
		notify_change.setAction("short_next_question");
		sendBroadcast(notify_change);
		Utils.Log_i(PublicFinals.LOG, "发完通知", "" + NUM_ITEMS);
	}

	/**
	 * 是否启用自动改变标题功能
	 * 
	 * @return
	 */
	@Override
	public boolean enableChangeSubTitle() {
		// Always true, so sub-titles are built for every page.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code; only 10, sent back by the answer
		// card, is handled.
		switch (resultCode) {
		case 10:
			Utils.Log_i(PublicFinals.LOG, "选择答题卡页面",
					"+++" + data.getIntExtra("position", 1));
			// The comparison with "" is between an Intent and a String, so only the null check
			// affects the outcome.
			if (null != data && !"".equals(data)) {
				if (data.getIntExtra("position", 1) > 0) {
					// The answer card sends a one-based position; picking position 3 while on
					// index 2 sets BACK_DATIKA, so onResume continues reading the same question.
					if (error_number == data.getIntExtra("position", -1) - 1) {
						PublicFinals.BACK_DATIKA = true;
					} else {
						PublicFinals.BACK_DATIKA = false;
					}
					// A different pick clears the flag and moves the pager, and the scroll
					// listener then starts reading the chosen question.
					mPager.setCurrentItem(data.getIntExtra("position", 1) - 1);
				}
			} else {
				return;
			}
			break;
		default:
			break;
		}
		// Every result, handled or not, is also passed to the UMeng share API so it can finish its
		// own flows.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Supplies one ZuoTi_Cache_Fragment per page, with the page count taken from NUM_ITEMS.
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {
		SelectTopicModel st_info;
		List<YaTi_List> list_Ya_Ti;
		int index = 1;

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info,
				List<YaTi_List> list_Ya_Ti) {
			super(fm);
			// Registers the "send_short_size" receiver; each new adapter registers one more.
			getBroadCast();
			// 获取缓存的SelectTopicModel对象
			this.st_info = st_info;
			this.list_Ya_Ti = list_Ya_Ti;
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns the outer NUM_ITEMS, so the count changes only when that field does and
			// notifyDataSetChanged is called.
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int position) {
			// 获取当前页
			current = position;
			// Counts how often position 1 is created; index only feeds the log line below.
			if (position == 1) {
				index++;
			}
			Utils.Log("下表", position + "," + index, PublicFinals.LOG);
			if (position == 0 && index > 1) {
			}
			Fragment zuotiFragment = null;
			try {
				// 查看详情
				zuotiFragment = ZuoTi_Cache_Fragment.newInstanceFromCache(
						position, type, position, witchTitle, total);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return zuotiFragment;
		}

		// 销毁现在的
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		// 完成更新
		@Override
		public void finishUpdate(View container) {
		}

		// 实例化一个页卡
		@Override
		public Object instantiateItem(View container, int position) {
			return null;
		}

		// 开始更新
		@Override
		public void startUpdate(View container) {
		}

		// 保存当前的状态
		@Override
		public Parcelable saveState() {
			// The saved fragment states array is replaced with null, so the rest of the adapter's
			// bundle is kept while the page fragments' saved states are not.
			Bundle bundle = (Bundle) super.saveState();
			bundle.putParcelableArray("states", null);
			return bundle;
		}
	}

	/**
	 * Logs an uncaught exception and its stack trace, and swallows any error raised while doing
	 * so.
	 */
	class UnknowExceptionViewer implements
			Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				ex.printStackTrace();
				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
			} catch (Exception ex2) {

			}
		}
	}
}
