/*
 * Shows a swipeable pager of questions from the shared FrequencyWrongActivity.list_Frequency list,
 * with one cached-question fragment per page. A title popup offers collecting, sharing, error
 * correction and a day/night theme switch, and the current question can optionally be read aloud.
 * NUM_ITEMS holds the page count and error_number the question on screen; most requests, the
 * speech text and the correction screen read the list entry at error_number. Dragging past the
 * last loaded page broadcasts a request for more questions, and the activity then waits for a size
 * broadcast that grows NUM_ITEMS. Reading is driven by play_state, the mainHandler callback and a
 * delayed check after each swipe.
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
import java.util.ArrayList;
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
 * The SubTitleBuilder methods below supply title text for a page index, and all of them read
 * FrequencyWrongActivity.list_Frequency.
 */
@SuppressLint("NewApi")
public class ZuoFrequencyActivity extends Activity implements View.OnClickListener, SubTitleBuilder {


	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE = "key_load_topic_in_cache";
	public static String BUNDLE_KEY_SUB_TITLE1 = "key_subtitle1";
	public static String BUNDLE_KEY_SUB_TITLE3 = "key_subtitle3";
	public static String BUNDLE_KEY_FROM_EXE_REPORT = "bundle_key_from_exe_report";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";

	public static String BUNDLE_KEY_TID = "tid";

	SelectTopicModel st_info;
	/**
	 * Page index the activity was opened with, read from the bundle. It seeds error_number and is
	 * also compared with NUM_ITEMS - 1 in the load-more check.
	 */
	int position = 0;
	/**
	 * Starts at 1 and is overwritten with each position the adapter builds. It is used as the
	 * start page only when next_question is 5.
	 */
	int current = 1;
	/**
	 * The value 5 makes onCreate open at current instead of at error_number.
	 */
	int next_question = 1;
	CacheTopicAdapter mAdapter;
	ViewPager mPager;
	int num = 0;
	/**
	 * Page count reported by the adapter. It starts at the bundle's size and is replaced by the
	 * shared list's size when the size broadcast arrives.
	 */
	int NUM_ITEMS;
	int iii = 0;
	private String witchTitle; // 接收当前往哪个题库跳转
	private Handler hd;
	/**
	 * Full question count as a decimal string. Integer.parseInt reads it on every scroll-state
	 * change and in the size receiver, so a non-numeric value makes those checks throw.
	 */
	private String total = "1";

	/**
	 * Module id passed to each fragment, to the floating dialog and to the correction screen.
	 */
	private String type;
	// 自定义弹框
	MyFloatDialog myFloatDialog;
	private List<YaTi_List> list_cache = new ArrayList<YaTi_List>();

	private int already = 5;

	private RelativeLayout rl_Title_Bg;

	private Button btnTitleRight;

	private Button btn_title_normal_right_add;

	private TextView tvTitle;

	private RelativeLayout rl_left_title;

	private ImageView btnXuanJuan;
	private ImageView btnDatika;

	private ImageView btnBaogao;

	private View view_ZuoTi_Top;
	View sortPopView;

	private LinearLayout ll_PopBg;

	private ImageView img_Toast_Theme;// 日夜间

	private LinearLayout ll_Toast_Share;

	private LinearLayout ll_Toast_Correct;

	private LinearLayout ll_Toast_Theme;

	private TextView tv_Toast_Theme;

	private LinearLayout ll_share;

	private PopupWindow mPopWin;

	private LinearLayout ll_Toast_Collect;

	// 收藏相关字段

	private int collect_status;

	private ImageView img_Toast_Collect;

	private TextView tv_Toast_Collect;

	private String juan_name;

	/**
	 * Created by askforBack while more questions load, and dismissed by the size receiver or by a
	 * failed collect request.
	 */
	private ProgressDialog pd;

	View pointListenView;

	private int feed_back;

	/**
	 * Records which popup action asked for storage permission, so onRequestPermissionsResult
	 * continues with sharing (true) or with correction (false).
	 */
	private boolean toast_Share;

	private String share_name;

	// 语音朗读相关字段
	protected SpeechSynthesizer mSpeechSynthesizer;
	protected Handler mainHandler;
	/**
	 * Chunked-reading state that speak sets up and handle advances. speak_Text is the whole text
	 * and speak_total the number of 300-character chunks sent before the final one. speak_where
	 * counts chunks already sent, and speak_or_Next is true while more text remains.
	 */
	private String speak_Text;
	private int speak_total;
	private int speak_where;
	private boolean speak_or_Next;
	private TtsMode ttsMode = TtsMode.ONLINE;

	private int play_state = 1; // 1朗读初始值，2朗读中，3暂停，4朗读完
	private int play_page_num; // 接收切换页面的当前页数

	private SharePreferenceUtil spUtil;

	/**
	 * Index of the question on screen. It comes from position at start and from onPageSelected
	 * afterwards, and drives every list lookup, request and speech text.
	 */
	private int error_number;
	private boolean scroll_first = true; // 第一次传递设置为true
	/**
	 * Allows the last-question toast once per arrival at the last page. It is cleared after the
	 * toast and set again when a swipe settles elsewhere.
	 */
	private boolean scroll_last = true;
	/**
	 * Leftmost visible page index from the latest onPageScrolled call; the load-more check reads
	 * it while dragging.
	 */
	private int bug;

	// 自定义标题头部 做题的board
	@Override
	public String subTitle3ByIndex(int index) {
		// Returns the question type of entry index followed by three spaces. Any exception, such
		// as an index past the list end, is printed and null is returned.
		String subtitle = null;
		try {
			subtitle = FrequencyWrongActivity.list_Frequency.get(index)
					.getQtype()
					+ "   ";
			Utils.Log_i(PublicFinals.LOG, "****题型", subtitle);
			Utils.Log_i(PublicFinals.LOG, "****题型", position + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return subtitle;
	}

	@Override
	public String subTitle2ByIndex(int index) {

		Utils.Log_i(PublicFinals.LOG, "*-*-*-*-Title2", "");
		return null;

	}

	// 自定义标题头部 做题的

	@Override
	public String subTitle1ByIndex(int index) {

		// Builds the source line from the entry's paper date and paper name. There is no catch
		// here, so an out-of-range index throws to the caller.
		String title = "来源："
				+ FrequencyWrongActivity.list_Frequency.get(index)
						.getJuan_date()
				+ FrequencyWrongActivity.list_Frequency.get(index)
						.getJuan_name();
		Utils.Log_i(PublicFinals.LOG, "/////Title1", title);
		return title;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		spUtil = new SharePreferenceUtil(this, "user_info");
		try {

			// The theme must be set before setContentView inflates the layout; the stored value
			// "1" selects night and anything else selects day. The whole setup sits in one try, so
			// an exception here or below, such as a missing "bundle" extra, is printed and the
			// remaining steps are skipped.
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				// 夜间模式
				setTheme(R.style.AppThemeNight);
			} else {
				// 日间模式
				setTheme(R.style.AppTheme);
			}
			setContentView(R.layout.fragment_pager);

			// Opening arguments come from a nested Bundle under the key "bundle", not from the
			// intent's top-level extras.
			Bundle bundle = getIntent().getBundleExtra("bundle");
			witchTitle = bundle.getString("witchTitle");
			position = bundle.getInt("position");
			NUM_ITEMS = bundle.getInt("size");
			next_question = bundle.getInt("next_question");
			total = bundle.getString("total");
			type = bundle.getString("type");

			Utils.Log_i(PublicFinals.LOG, "上面打印total", total + "total");

			// The question on screen starts as the opening position.
			error_number = position;

			rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);
			tvTitle = (TextView) findViewById(R.id.title_normal);
			tvTitle.setText(witchTitle);

			// 左侧返回
			rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
			rl_left_title.setOnClickListener(this);
			// 右侧添加
			btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
			btn_title_normal_right_add.setVisibility(View.VISIBLE);
			btn_title_normal_right_add.setOnClickListener(this);

			if (witchTitle == "押题榜") {

				list_cache = FrequencyWrongActivity.list_Frequency;

			} else if (witchTitle == "TA押的题") {
				list_cache = TopTeacherDetailActivity.list_teacher_cache;

			} else if (witchTitle == "历年真题") {

			}

			if (next_question == 5) {

				Utils.Log_i(PublicFinals.LOG, "更新下一页", next_question + "");
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}

			}

			Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");

			initPopUpView();

			mPager = (ViewPager) findViewById(R.id.pager);

			// Building the adapter also registers the size-update receiver (see getBroadCast). The
			// adapter's page count comes from NUM_ITEMS, not from the list passed in.
			mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info,
					FrequencyWrongActivity.list_Frequency);

			mAdapter.notifyDataSetChanged();

			mPager.setAdapter(mAdapter);

			// With next_question 5 the pager opens at current, which holds 1 unless getItem has
			// already run. Otherwise it opens at the opening position.
			if (next_question == 5) {
				mPager.setCurrentItem(current);
			} else {
				mPager.setCurrentItem(error_number);
			}
			// 监听页面切换
			mPager.addOnPageChangeListener(selectPageListener);

			// Created on the main thread and handed to the synthesizer setup; it forwards each
			// message to handle, so speech progress is processed on the main thread.
			mainHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					handle(msg);
				}
			};

			// 初始化语音合成

			if (spUtil.getData(spUtil.listen_status).equals("1")
					&& spUtil.getDataInt(spUtil.play_switch) == 1) {
				// The synthesizer exists only when the listen status is "1" and the play switch is
				// 1. Code that calls mSpeechSynthesizer without a null check assumes this setup
				// ran.
				mSpeechSynthesizer = PublicMethod.initTTs(this, spUtil,
						ttsMode, mSpeechSynthesizer, mainHandler);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 语音合成回调处理
	protected void handle(Message msg) {
		// Only messages with what 5 are acted on; any other value falls through the switch and is
		// ignored.
		int what = msg.what;
		switch (what) {

		case 5:
			// speak_or_Next is true while more of the current question's text is queued; once it
			// is false the question is finished.
			if (speak_or_Next) {
				play_state = 2;
				// Chunked playback. Each completion callback (what == 5) speaks the next
				// 300-character window while speak_where is below speak_total. For a 750-character
				// text, speak_total = (750 - 1) / 300 = 2, so the windows start at 0 and 300, and a
				// tail starting at 600 follows.
				if (speak_where < speak_total) {
					speak_where++;
					mSpeechSynthesizer.speak(speak_Text.substring(
							(speak_where - 1) * 300, speak_where * 300));
				} else {
					// Because speak_total is (length - 1) / 300, the text is always longer than
					// speak_total * 300, so this tail is never empty. For 600 characters,
					// speak_total is 1 and the tail is characters 300 to 600.
					if (speak_Text.length() > (speak_where * 300)) {
						speak_or_Next = false;
						mSpeechSynthesizer.speak(speak_Text.substring(
								speak_where * 300, speak_Text.length()));
					}
				}
			} else {
				// This question is finished. In continuous mode (play_style_num 2) the pager moves
				// to the next page, and because play_state is now 4 the delayed NextQuestionListen
				// check starts reading that page. On the last entry reading stops instead.
				play_state = 4;
				// 判断是否参与连续播放
				if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
					if (error_number < FrequencyWrongActivity.list_Frequency
							.size() - 1) {
						mPager.setCurrentItem(error_number + 1);
					} else {
						mSpeechSynthesizer.stop();
					}

				} else {
					// Outside continuous mode only the finished state 4 is reported through
					// sendListenPlayNotice.
					PublicMethod
							.sendListenPlayNotice(ZuoFrequencyActivity.this,
									play_state);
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

		Log.i("spUtil.listen_status", "++"
				+ spUtil.getData(spUtil.listen_status) + "+++"
				+ spUtil.getDataInt(spUtil.play_switch));

		// Resuming reading and the floating dialog apply only when the listen status is "1" and
		// the play switch is 1.
		if (spUtil.getData(spUtil.listen_status).equals("1")
				&& spUtil.getDataInt(spUtil.play_switch) == 1) {

			// These global flags are set just before leaving for correction, report, feedback or
			// the answer sheet. Returning clears all four and resumes only if reading was in
			// progress (play_state 2). For example, correctError pauses without changing
			// play_state, so reading continues here when the user returns.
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
			// The floating dialog is created and shown once per activity instance.
			if (null == myFloatDialog) {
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

	// 音频朗读
	private void speak() {

		// Resets the chunk state so a new question starts from its first character, even if an
		// earlier text was cut off midway.
		speak_Text = "";
		speak_total = 0;
		speak_where = 0;
		speak_or_Next = false;

		// An index past the list end speaks nothing and shows a toast, but the current play_state
		// is still broadcast below.
		if (error_number < FrequencyWrongActivity.list_Frequency.size()) {

			speak_Text = PublicMethod
					.String_PlayVoice_Build(
							FrequencyWrongActivity.list_Frequency,
							error_number, spUtil);
			// Texts over 300 characters are split: the first 300 are spoken now and handle sends
			// the rest. For example, 650 characters gives speak_total 2 and chunks 0–300, 300–600
			// and then 600–650.
			if (speak_Text.length() > 300) {
				speak_total = (speak_Text.length() - 1) / 300;
				speak_or_Next = true;
				speak_where++;
				mSpeechSynthesizer.speak(speak_Text.substring(0,
						speak_where * 300));
			} else {
				mSpeechSynthesizer.speak(speak_Text);
			}
		} else {

			Toast.makeText(this, "已读到当前卷最后一题了", Toast.LENGTH_SHORT).show();
		}

		PublicMethod.sendListenPlayNotice(ZuoFrequencyActivity.this, play_state);
	}

	@Override
	protected void onDestroy() {
		// Stopping, releasing and nulling the synthesizer lets a late NextQuestionListen return
		// early after destruction.
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
			mSpeechSynthesizer.release();
			mSpeechSynthesizer = null;
		}
		Log.i("返回键", "释放资源");
		super.onDestroy();
	}

	/**
	 * pause and resume report play_state as it stands, so a caller that wants a new state reported
	 * sets it first, as click_Play does.
	 */
	private void pause() {

		mSpeechSynthesizer.pause();
		PublicMethod.sendListenPlayNotice(ZuoFrequencyActivity.this, play_state);

	}

	private void resume() {
		mSpeechSynthesizer.resume();
		PublicMethod.sendListenPlayNotice(ZuoFrequencyActivity.this, play_state);
	}

	public void click_Play() {

		// Cycles the reading states. Start or restart (1 or 4) asks the server whether to show
		// listening feedback and speaks from the first chunk; reading (2) pauses to 3; paused (3)
		// resumes to 2.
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

	// 头部右侧点击弹出框控件
	private void initPopUpView() {
		// Inflated once and reused by every PopupWindow created in onClick; the four entries route
		// their clicks back to this activity's onClick.
		sortPopView = this.getLayoutInflater().inflate(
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
		tv_Toast_Theme = (TextView) sortPopView.findViewById(R.id.tv_toast_theme);
		view_ZuoTi_Top = sortPopView.findViewById(R.id.view_zuoti_top);

		// 收藏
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
		// Asks the server for the collection state of the current question and updates the popup
		// label and icon when the answer arrives. Failures are ignored, so the previous label and
		// collect_status stay in place.
		StringBuffer url = new StringBuffer();

		url.append(PublicFinals.WEB_IP + "collect/getCollectStatusById");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid=" + FrequencyWrongActivity.list_Frequency.get(error_number).getTid());
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);

		Utils.Log("获取题目收藏状态的url", url.toString() + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),

		new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 接收返回的JSON数据
				String str = responseInfo.result;

				Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);

				operationCollectionStatus(str);

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});

	}

	private void operationCollectionStatus(String result) {

		Utils.Log_i(PublicFinals.LOG, "获取收藏状态", "+++" + result);

		try {
			JSONObject jobg = new JSONObject(result);

			// Status 200 carries data.collect_status: 0 shows the collect action and 1 shows
			// cancel, while other values leave the view unchanged. Status 8918 shows the offline
			// dialog.
			if (jobg.getInt("status") == 200) {// 成功

				JSONObject data = jobg.getJSONObject("data");
				collect_status = data.getInt("collect_status");
				if (collect_status == 0) {// 未收藏
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect
							.setBackgroundResource(R.drawable.collection);
				} else if (collect_status == 1) {// 已收藏
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect
							.setBackgroundResource(R.drawable.collection_cancel);
				}

			} else if (jobg.getInt("status") == 500) {// 失败
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(ZuoFrequencyActivity.this);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 收藏试题
	private void collectQuestion() {
		// Sends the last known collect_status together with paper, question and module ids. If
		// getCollectStatus has not answered yet, the field still holds its previous value.
		StringBuffer url = new StringBuffer();

		url.append(PublicFinals.WEB_IP + "collect/collection");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + FrequencyWrongActivity.list_Frequency.get(error_number)
				.getJuan_id());
		url.append("&tid=" + FrequencyWrongActivity.list_Frequency.get(error_number).getTid());
		url.append("&module_id=" + FrequencyWrongActivity.list_Frequency.get(error_number)
				.getModule_id());
		url.append("&collect_status=" + collect_status);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);

		Utils.Log("听课模块的url", url.toString() + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),

		new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 接收返回的JSON数据
				String str = responseInfo.result;

				Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);

				operationCollectJSON(str);

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Dismisses the loading dialog only if one exists; this request does not create
				// one.
				if (pd != null) {
					pd.dismiss();
				}
			}
		});
	}

	// 解析收藏试题的JSON
	private void operationCollectJSON(String result) {

		Utils.Log_i(PublicFinals.LOG, "点击收藏按钮", "+++" + result);

		try {
			JSONObject jobg = new JSONObject(result);
			// On 200 the label, icon and collect_status flip together; for example, 0 becomes 1
			// and shows the cancel label. The server message is shown as a toast for both 200 and
			// 500.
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
				Toast.makeText(ZuoFrequencyActivity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();

			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(ZuoFrequencyActivity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(ZuoFrequencyActivity.this);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 获取听题弹框数据
	private void getListenTiFeedBack() {

		// Reports listening on the current question; a reply with feedback 1 shows feedback_tip in
		// a dialog. This runs when reading starts from click_Play and when the pager comes to rest
		// while reading.
		Utils.Log_i(PublicFinals.LOG, "获取题id", "+++" + error_number + "***"
				+ FrequencyWrongActivity.list_Frequency.get(error_number).getTid());
		StringBuffer url = new StringBuffer();

		url.append(PublicFinals.WEB_IP + "user/setListenTi");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid=" +FrequencyWrongActivity.list_Frequency.get(error_number).getTid());
		url.append("&module_id=" + FrequencyWrongActivity.list_Frequency
				.get(error_number).getModule_id());
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);

		Utils.Log("听题弹窗数据url", url.toString() + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),

		new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 接收返回的JSON数据
				String str = responseInfo.result;

				Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + str);

				operationListenTi(str);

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

			if (jobg.getInt("status") == 200) {// 成功

				JSONObject data = jobg.getJSONObject("data");
				feed_back = data.getInt("feedback");
				String feedback_tip = data.getString("feedback_tip");
				if (feed_back == 1) {
					// 需要弹窗提示
					addDialog(feedback_tip);
				}

			} else if (jobg.getInt("status") == 500) {// 失败

			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(ZuoFrequencyActivity.this);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 听题反馈弹窗
	protected void addDialog(String feedback_tip) {

		// Choosing yes pauses reading, sets BACK_FEEDBACK so onResume can resume, and opens the
		// feedback screen. Choosing no only closes the dialog.
		pointListenView = this.getLayoutInflater().inflate(R.layout.view_zhenti,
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
				// 暂停朗读
				if (mSpeechSynthesizer != null) {
					pause();
				}
				PublicFinals.BACK_FEEDBACK = true;
				Intent feed_back = new Intent();
				feed_back.setClass(ZuoFrequencyActivity.this,
						SettingFeedbackActivity.class);
				startActivity(feed_back); // 启动Activity

			}
		});
		builder.show();

	}

	@Override
	public void onClick(View v) {
		// One handler serves the title bar, the popup entries and the play button; an unlisted id
		// does nothing.
		switch (v.getId()) {

		case R.id.title_back_btn:
			finish();
			break;

		// The collection-state request starts before the popup appears, so the collect label may
		// change while the popup is already visible.
		case R.id.btn_title_normal_right_add:

			// 获取收藏状态

			getCollectStatus();

			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {

				setTheme(R.style.AppTheme);

			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {

				setTheme(R.style.AppThemeNight);
			}

			// A new PopupWindow is built on each tap, and all of them share sortPopView.
			mPopWin = new PopupWindow(sortPopView, // 要显示的view
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			mPopWin.setFocusable(true); // 获取焦点，否则无法响应点击事件

			// A non-null background, together with setOutsideTouchable below, lets outside touches
			// and the back key dismiss the popup.
			mPopWin.setBackgroundDrawable(new BitmapDrawable());

			// sortPopView may still sit in the container of an earlier PopupWindow. A view that
			// has a parent cannot be added again, so it is detached first.
			ViewGroup p = (ViewGroup) sortPopView.getParent();
			if (p != null) {
				// 把自己从父控件中移除
				p.removeAllViewsInLayout();
			}
			mPopWin.showAsDropDown(findViewById(R.id.in_title));

			// The theme entry names the opposite mode: night when the stored value is "0" (day),
			// and day when it is "1".
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				tv_Toast_Theme.setText("夜间");
				img_Toast_Theme.setBackgroundResource(R.drawable.yejian);

			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				tv_Toast_Theme.setText("日间");
				img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
			}

			mPopWin.setOutsideTouchable(true);
			mPopWin.update();

			break;
		case R.id.title_rl_left_back:
			finish();
			break;

		case R.id.img_zuoti_play:
			click_Play();
			break;

		case R.id.ll_toast_share:
			// mPopWin exists here because these entries can only be reached through the popup that
			// created it.
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			toast_Share = true;
			if (mayRequestStorage()) {
				PublicFinals.setShare(ZuoFrequencyActivity.this);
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

				// The label names the mode being switched to. Night means the screen is in day
				// mode now, so night colours are applied and the label changes to day.
				if (tv_Toast_Theme.getText().toString().trim().equals("夜间")) {
					// 夜间模式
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
					view_ZuoTi_Top
							.setBackgroundResource(R.drawable.zuoti_toast_top_night);
					tv_Toast_Theme.setText("日间");

				} else {
					// 日间模式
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

				// The stored flag flips separately from the label, "0" to "1" and any other value
				// to "0", and changTheme then applies it.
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
			// 收藏或取消收藏
			collectQuestion();
			break;

		default:

			break;
		}
	}

	private void correctError() {

		// An empty storage path blocks the action with a toast. Otherwise a screenshot is saved
		// under SD_PATH/YaTiBang/ with a name from nowTime. Its path goes to the correction screen
		// together with the question id and module id.
		if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {

			Toast.makeText(ZuoFrequencyActivity.this, "设备连接数据传输中，不可进行此操作",
					Toast.LENGTH_SHORT).show();

		} else {

			share_name = PublicFinals.SD_PATH + "/YaTiBang/" + nowTime()
					+ ".png";
			File file_error = new File(share_name);

			ScreenShoot.shoot(this, file_error);

			Intent intent_error = new Intent();

			// 纠错
			intent_error.setClass(ZuoFrequencyActivity.this,
					Correct_ErrorActivity.class);
			intent_error.putExtra("tid",
					FrequencyWrongActivity.list_Frequency.get(error_number).getTid());
			// The index is sent as a string, not an int extra.
			intent_error.putExtra("error_number", "" + error_number);
			// 模块ID
			intent_error.putExtra("module_id", type);

			intent_error.putExtra("share_name", share_name);
			startActivity(intent_error);

			// 暂停朗读
			if (mSpeechSynthesizer != null) {
				pause();
				// The flag is set only when a synthesizer exists. onResume then resumes reading if
				// play_state is still 2.
				PublicFinals.BACK_CORRECT_ERROR = true;
			}
		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean mayRequestStorage() {

		Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***"
				+ Build.VERSION_CODES.M);

		// Before Android 6.0 storage permission is granted at install, so true is returned. From
		// 6.0 on, a missing permission triggers a request with code 0 and returns false, and the
		// pending action continues in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {
				if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
				} else {
					requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
				}
				return false;
			}
		} else {
			return true;
		}
	}

	// 申请授权回调
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {

		Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
		if (requestCode == 0) {

			// Only a single granted result continues the action chosen by toast_Share. A denial,
			// or the empty result of an interrupted request, shows the help dialog.
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 用户授权成功

				if (toast_Share) {
					PublicFinals.setShare(ZuoFrequencyActivity.this);
				} else {
					correctError();
				}

			} else {// 用户拒绝授权
				showHelperDialog();// 提示用户如何授予应用所需的必要权限
			}
		}
	}



	private void showHelperDialog() {

		// The settings button opens this app's system details screen through a package: URI, where
		// the user can grant storage.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("帮助");

		builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");

		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(
						"android.settings.APPLICATION_DETAILS_SETTINGS");

				Uri uri = Uri.parse("package:"
						+ ZuoFrequencyActivity.this.getPackageName());

				intent.setData(uri);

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

	@SuppressLint("SimpleDateFormat")
	private String nowTime() {
		// Pattern MMddHmmss gives the month, the day, an unpadded hour, minutes and seconds. At
		// 9:07:05 on 3 March the name is 030390705, and at 14:07:05 it is 0303140705, so names
		// have 9 or 10 digits.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		String share_name = sDateFormat.format(new java.util.Date());
		String path = share_name.replaceAll(":", "");

		Utils.Log_i(PublicFinals.LOG, "date", "++" + share_name.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());
		return share_name;
	}

	public void getBroadCast() {

		// 注册接收题目数量更新的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("send_frequency_size");
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "10道题", "执行了吗");
				Runnable nextPage = new Runnable() {
					@SuppressLint("UseValueOf")
					@Override
					public void run() {
						NUM_ITEMS = FrequencyWrongActivity.list_Frequency.size();

						mAdapter.notifyDataSetChanged();
						// The pager advances one page only while the loaded count does not exceed
						// total. For example, with total "30", growing from 10 to 20 items while
						// on page 9 moves to page 10.
						if (NUM_ITEMS <= Integer.parseInt(total)) {
							mPager.setCurrentItem(error_number + 1);
						}

						// Relies on askforBack having created pd before the size broadcast
						// arrives.
						pd.dismiss();

						Utils.Log_i(PublicFinals.LOG, "接受通知后", NUM_ITEMS + "~~");

					}
				};
				// The runnable runs directly, on the thread that delivers the broadcast.
				nextPage.run();

			}
		};// 实例化

		this.registerReceiver(mItemViewListClickReceiver, intentFilter);

	}

	/**
	 * Prints and logs an uncaught throwable; any exception raised while logging is swallowed.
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
	 * Reports NUM_ITEMS as its count, so new pages appear only after NUM_ITEMS grows and
	 * notifyDataSetChanged is called. Each page is a ZuoTi_Cache_Fragment built from cache by
	 * position.
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {
		SelectTopicModel st_info;
		/**
		 * Starts at 1 and increases each time page 1 is built; it is written to the log with each
		 * position.
		 */
		int index = 1;
		List<YaTi_List> list_Ya_Ti;

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info,
				List<YaTi_List> list_Ya_Ti) {
			super(fm);

			getBroadCast();
			this.st_info = st_info;
			this.list_Ya_Ti = list_Ya_Ti;

			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int position) {
			// 设置到那一道题
			current = position;
			if (position == 1) {
				index++;
			}
			Utils.Log("下表", position + "," + index, PublicFinals.LOG);
			if (position == 0 && index > 1) {
			}

			// If the fragment factory throws, null is returned for this page.
			Fragment newInstance = null;
			try {
				newInstance = ZuoTi_Cache_Fragment.newInstanceFromCache(
						position, type, position, witchTitle, total);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return newInstance;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			// Replacing the "states" array with null means the fragments are recreated without
			// their saved state after a restore.
			Bundle bundle = (Bundle) super.saveState();
			bundle.putParcelableArray("states", null); // 不保存Fragment状态

			return bundle;

		}

		@Override
		public void destroyItem(View container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(View container, int position) {
			return null;

		}
	}

	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
			Utils.Log_i(PublicFinals.LOG, "请到列表刷新~~~", "请到列表刷新~~~");
			Utils.Log_i(PublicFinals.LOG, "num~~~", num + "~~~");
			Utils.Log_i(PublicFinals.LOG, "NUM_ITEMS~~~", NUM_ITEMS + "~~~");
			// Every later lookup, request and speech call follows this index.
			error_number = pageindex;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// arg0 is the index of the leftmost visible page.
			bug = arg0;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

			// Scroll states are 1 for dragging, 2 for settling and 0 for idle. Settling anywhere
			// but the last question re-arms the last-question toast.
			if (arg0 == 2
					&& error_number != (Integer.parseInt(total.trim()) - 1)) {
				scroll_last = true;
			}

			if (arg0 == 2 && error_number != 0) {
				scroll_first = true;
			}
			// Dragging on the last question (index total - 1) shows the toast once until it is
			// re-armed.
			if (arg0 == 1 && error_number == (Integer.parseInt(total.trim()) - 1) && scroll_last) {

				Toast.makeText(ZuoFrequencyActivity.this, "已是最后一道题", Toast.LENGTH_SHORT).show();

				scroll_last = false;
			}
			// Loads more when dragging before the real end but on the last loaded page. For
			// example, with total "30", NUM_ITEMS 10 and page 9 shown, bug is 9 = NUM_ITEMS - 1
			// and 9 < 29, so askforBack runs.
			if (error_number < (Integer.parseInt(total.trim()) - 1) && arg0 == 1
					&& (position == NUM_ITEMS - 1 || bug == NUM_ITEMS - 1)) {

				// 通知加载更多题目数据
				askforBack();

			}

			if (spUtil.getData(spUtil.listen_status).equals("1")
					&& spUtil.getDataInt(spUtil.play_switch) == 1) {
				// When a swipe starts settling, the page index is saved. NextQuestionListen
				// compares it with error_number 500 ms later to tell whether the question changed.
				if (arg0 == 2) {
					play_page_num = error_number;
					Handler handler = new Handler();
					handler.postDelayed(new NextQuestionListen(), 500);

				}

				// Once the pager is idle while reading, listening feedback for the question now
				// shown is requested.
				if (arg0 == 0 && play_state == 2) {
					getListenTiFeedBack();
				}

			}

		}

	};

	class NextQuestionListen implements Runnable {

		@Override
		public void run() {
			// Returns early after onDestroy has nulled the synthesizer, or when listening was
			// never set up.
			if (mSpeechSynthesizer == null) return;
			// While reading (2), a changed page stops speech and restarts it on the new question.
			if (play_state == 2) {

				if (play_page_num != error_number ) {
					// 切换播放
					mSpeechSynthesizer.pause();
					mSpeechSynthesizer.stop();
					speak();
				}

			} else if (play_state == 4) {

				// When finished (4), continuous mode starts the new question if the page changed;
				// this is how handle's page advance keeps reading going. Otherwise pause is
				// called.
				if (spUtil.getDataInt(spUtil.play_style_num) == 2) {

					if(play_page_num != error_number) {
						// 切换播放
						mSpeechSynthesizer.pause();
						mSpeechSynthesizer.stop();
						speak();
					}

				} else {
					pause();
				}

			} else if (play_state == 1 || play_state == 3) {

				// Initial or paused (1 or 3) becomes 1, so the next play tap starts the question
				// on screen from its beginning.
				play_state = 1;
				PublicMethod.sendListenPlayNotice(ZuoFrequencyActivity.this,
						play_state);

			}
		}
	}

	/**
	 * Empty hook, called from onPageSelected before error_number is updated.
	 */
	protected void onPageOnFont(int pageindex) {

	}

	protected void askforBack() {
		// ProgressDialog.show already displays the dialog. Its content is then replaced with
		// pb_dialog, and outside touches no longer cancel it, though back still can because
		// cancelable is true.
		pd = ProgressDialog.show(ZuoFrequencyActivity.this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();

		nextQuestion();
	}

	// 发送广播通知加载数据
	protected void nextQuestion() {

		Intent notify_change = new Intent();
		// The reply this activity waits for is the "send_frequency_size" broadcast, handled in
		// getBroadCast.
		notify_change.setAction("frequency_next_question");

		sendBroadcast(notify_change);

		Utils.Log_i(PublicFinals.LOG, "发完通知", NUM_ITEMS + "");

	}

	@Override
	public boolean enableChangeSubTitle() {
		// Returning true lets subtitles be built per index through the builder methods above.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share API so share flows started from this screen
		// receive them.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
