/*
 * Pages through the questions in Optimization_CollectionActivity.list_Collection with a ViewPager,
 * building one ZuoTi_Cache_Fragment per entry. The user can remove the current question on the
 * server, share it, report an error with a screenshot, switch between day and night colors, or
 * hear it read aloud. The field error_number is the shared cursor. Page selection, the lock
 * dialog's arrows and removals all move it, and every request and the spoken text read the list
 * entry it points to. A removal the server accepts deletes the entry locally and rebuilds the
 * adapter through doCollectTi, and the screen finishes with result 22 once no entry is left.
 * Speech is split into 300-character chunks, and handler message 5 drives the next chunk or the
 * next question.
 */
package ssyx.longlive.lmknew.activity;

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
import android.graphics.Typeface;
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
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import ssyx.longlive.course.views.Dialog_Buy_Active;
import ssyx.longlive.lmkmain.fragment.YaTiFragment;
import ssyx.longlive.lmkutil.MyFloatDialog;

/**
 * Also acts as the SubTitleBuilder for its pages, supplying subtitle text by page index from
 * YaTiFragment.list_Ya_Ti rather than from the collection list.
 */
@SuppressLint("NewApi")
public class ZuoCollection_Activity extends Activity implements View.OnClickListener, SubTitleBuilder {
	/**
	 * True while later 300-character chunks of speak_Text remain to be spoken; handle() uses it to
	 * choose between speaking the next chunk and treating the question as finished.
	 */
	private boolean speak_or_Next;

	private TextView tv_Toast_Collect;

	private ImageView img_Toast_Collect;

	/**
	 * Collect state of the current question as last reported by getCollectStatus; collectQuestion
	 * sends this value back as its collect_status parameter.
	 */
	private int collect_status;

	private Button btnTitleRight;

	private TextView tv_Toast_Theme;

	private ImageView img_Toast_Theme;

	private LinearLayout ll_PopBg;

	private View view_ZuoTi_Top;
	private LinearLayout ll_Toast_Collect;
	private LinearLayout ll_Toast_Correct;
	private LinearLayout ll_Toast_Share;
	private LinearLayout ll_Toast_Theme;
	private RelativeLayout rl_left_title;
	private RelativeLayout rl_Title_Bg;

	private PopupWindow mPopWin;
	/**
	 * Index captured when the pager starts settling; NextQuestionListen compares it with
	 * error_number 500 ms later to decide whether speech must restart on a new entry.
	 */
	private int play_page_num;
	private int bug;
	CacheTopicAdapter mAdapter;
	protected Handler mainHandler;
	private Handler hd;
	private String juan_name;
	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title"; // 做题的title:P1-20
	public static String BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE = "key_load_topic_in_cache";// 跳转到做题界面时是否加载缓存题目列表
	public static String BUNDLE_KEY_SUB_TITLE1 = "key_subtitle1";// 在做题界面时主标题下的子标题1
	public static String BUNDLE_KEY_SUB_TITLE3 = "key_subtitle3";// 在做题界面时主标题下的子标题3
	public static String BUNDLE_KEY_FROM_EXE_REPORT = "bundle_key_from_exe_report";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";// 单题模式
	public static String BUNDLE_KEY_TID = "tid";// 连贯模块的tid
	private String witchTitle;
	private String type;
	/**
	 * Index of the current question in list_Collection. It starts at the "position" extra and is
	 * then moved by onPageSelected, by the lock dialog's arrows and by removals in
	 * operationSelectModuleJSON.
	 */
	private int error_number;
	private String total = "1";
	/**
	 * One-shot guard for askforBack so a second page request is not broadcast while one is
	 * pending; the "send_size" and "send_module_size" receivers set it back to true.
	 */
	private boolean askfor = true;

	int position = 0;
	int page = 0;
	/**
	 * Page count the adapter reports. doCollectTi and both receivers reset it to the list size,
	 * and removals decrement it, so getItem's positions line up with list_Collection entries.
	 */
	int NUM_ITEMS;

	/**
	 * Assigned in onCreate by comparing the title; paging, speech and requests all read
	 * list_Collection directly instead.
	 */
	private List<YaTi_List> list_cache = new ArrayList<YaTi_List>();
	private LinearLayout ll_share;
	SelectTopicModel st_info;
	ViewPager mPager;
	int next_question = 1;
	/**
	 * Floating playback control, created at most once in onResume and only while listening is
	 * enabled.
	 */
	MyFloatDialog myFloatDialog;

	@Override
	public String subTitle3ByIndex(int index) {
		String subtitle = null;
		try {
			subtitle = YaTiFragment.list_Ya_Ti.get(index).getQtype() + "   ";
			Utils.Log_i(PublicFinals.LOG, "****题型", subtitle);
			Utils.Log_i(PublicFinals.LOG, "****题型", position + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subtitle;
	}

	Fragment zuotiFragment = null;

	@Override
	public String subTitle2ByIndex(int index) {
		Utils.Log_i(PublicFinals.LOG, "*-*-*-*-Title2", "");
		return null;
	}

	@Override
	public String subTitle1ByIndex(int index) {
		String title = "来源：" + YaTiFragment.list_Ya_Ti.get(index).getJuan_date() + YaTiFragment.list_Ya_Ti.get(index).getJuan_name();
		Utils.Log_i(PublicFinals.LOG, "/////Title1", title);
		return title;
	}

	int iii = 0;
	String share_name;

	/**
	 * Called by mainHandler for every message on the main thread. Only what == 5 is acted on, and
	 * the code treats it as the end of one spoken utterance.
	 */
	protected void handle(Message msg) {
		int what = msg.what;
		switch (what) {

		case 5:// 播放完成后，自动从新播放下一题
			// While chunks remain, the next 300-character slice is spoken. For a 750-character
			// text, speak() sets speak_total to 749/300 = 2 and speaks 0–300. The first message
			// raises speak_where to 2 and speaks 300–600. The second finds 2 not below 2, speaks
			// 600–750 and clears speak_or_Next.
			if (speak_or_Next) {
				play_state = 2;
				if (speak_where < speak_total) {
					speak_where++;
					mSpeechSynthesizer.speak(speak_Text.substring((speak_where - 1) * 300, speak_where * 300));
				} else {
					// Whenever this test is reached it holds, because speak() computes speak_total
					// so that speak_total*300 is at most length-1. The last partial chunk is
					// therefore always spoken here.
					if (speak_Text.length() > (speak_where * 300)) {
						speak_or_Next = false;
						mSpeechSynthesizer.speak(speak_Text.substring(speak_where * 300, speak_Text.length()));
					}
				}
			} else {
				// The whole question has been spoken, so the state becomes 4. With play_style_num
				// 2 the pager moves to the next entry and NextQuestionListen picks up the page
				// change to start speech; on the last entry the synthesizer is stopped instead.
				// Other styles only notify the player UI.
				play_state = 4;
				if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
					if (error_number < Optimization_CollectionActivity.list_Collection.size() - 1) {
						mPager.setCurrentItem(error_number + 1);
					} else {
						mSpeechSynthesizer.stop();
					}
				} else {
					PublicMethod.sendListenPlayNotice(ZuoCollection_Activity.this, play_state);
				}
			}
			Log.i("+++++++", "++++++++++++++++++");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		spUtil = new SharePreferenceUtil(ZuoCollection_Activity.this, "user_info");
		// The whole setup sits in one try block: any exception, for example from a missing
		// "bundle" extra, is printed and the steps after it are skipped.
		try {
			Utils.Log_i(PublicFinals.LOG, "标题栏颜色", "---" + spUtil.getData(PublicFinals.CHANGE_THEME));
			// The theme has to be set before setContentView so the inflated layout takes its
			// colors from it; a stored flag of "1" selects night colors.
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				setTheme(R.style.AppThemeNight);
			} else {
				setTheme(R.style.AppTheme);
			}
			setContentView(R.layout.fragment_pager);
			acceptQuitBroadcast();
			acceptDialogBroadcast();
			// All launch values come from the Bundle stored under the "bundle" extra. The single
			// "position" value seeds position, error_number, collect_position and page alike.
			Bundle bundle = getIntent().getBundleExtra("bundle");
			witchTitle = bundle.getString("witchTitle");
			type = bundle.getString("type");
			position = bundle.getInt("position");
			error_number = bundle.getInt("position");
			collect_position = bundle.getInt("position");
			NUM_ITEMS = bundle.getInt("size");
			next_question = bundle.getInt("next_question");

			total = bundle.getString("total");

			Utils.Log_i(PublicFinals.LOG, "上面打印total", total + "total");
			target = bundle.getInt("target");
			module_position = bundle.getInt("module_position");
			module_size = bundle.getInt("module_size");
			page = position;
			tvTitle = (TextView) findViewById(R.id.title_normal);
			tvTitle.setText(witchTitle);
			rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);
			rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
			rl_left_title.setOnClickListener(this);

			if (witchTitle == "押题榜") {
				list_cache = Optimization_CollectionActivity.list_Collection;
			} else if (witchTitle == "TA押的题") {
				list_cache = TopTeacherDetailActivity.list_teacher_cache;
			} else if (witchTitle == "历年真题") {
			}

			if (next_question == 5 && mAdapter != null) {
				Utils.Log_i(PublicFinals.LOG, "更新下一页", next_question + "");
				mAdapter.notifyDataSetChanged();
			}

			btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
			btn_title_normal_right_add.setVisibility(View.VISIBLE);
			btn_title_normal_right_add.setOnClickListener(this);

			// mPager must be assigned before doCollectTi, which installs the adapter on it and
			// jumps to error_number.
			mPager = (ViewPager) findViewById(R.id.pager);

			// 收藏页传递数据
			doCollectTi(error_number);

			// Creates the popup views that operationCollectionStatus writes to once the status
			// reply started inside doCollectTi is handled.
			initPopUpView();

			// 播放相关初始化
			mainHandler = new Handler() {
				// Every message is forwarded to handle(); this handler is passed to
				// PublicMethod.initTTs below.
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// process incoming messages here
					ZuoCollection_Activity.this.handle(msg);
				}

			};

			// The synthesizer is created only when listen_status is "1" and play_switch is 1;
			// otherwise mSpeechSynthesizer stays null.
			if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
				mSpeechSynthesizer = PublicMethod.initTTs(ZuoCollection_Activity.this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
			}

			Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");

			// If the starting entry's pay_status is "0", it is covered by a non-cancelable
			// Dialog_ZuoCollect. The dialog's window is resized to the full display width and
			// height after show().
			if (Optimization_CollectionActivity.list_Collection.get(error_number).getPay_status().equals("0")) {
				collect_Dialog = new Dialog_ZuoCollect(ZuoCollection_Activity.this, Optimization_CollectionActivity.list_Collection.get(error_number).getTip(),
						Optimization_CollectionActivity.list_Collection.get(error_number).getFrom_module_id());
				collect_Dialog.setCancelable(false);
				collect_Dialog.show();

				WindowManager windowManager = getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				WindowManager.LayoutParams lp = collect_Dialog.getWindow().getAttributes();
				lp.width = display.getWidth();
				lp.height = display.getHeight();
				collect_Dialog.getWindow().setAttributes(lp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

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

			if (myFloatDialog == null) {
				myFloatDialog = new MyFloatDialog(ZuoCollection_Activity.this, type);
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
	 * Resets the chunk cursor and speaks the current entry's text. A text longer than 300
	 * characters is split: the first slice is spoken here and the rest by handle(). For example,
	 * 301 characters give speak_total 300/300 = 1, with 0–300 spoken now and 300–301 on the next
	 * message 5. Exactly 300 characters are spoken in one call. Past the list's end only a toast
	 * appears, and the player UI is notified in both cases.
	 */
	private void speak() {

		speak_Text = "";
		speak_total = 0;
		speak_where = 0;
		speak_or_Next = false;
		if (error_number < Optimization_CollectionActivity.list_Collection.size()) {
			speak_Text = PublicMethod.String_PlayVoice_Build(Optimization_CollectionActivity.list_Collection, error_number, spUtil);
			if (speak_Text.length() > 300) {
				speak_total = ((speak_Text.length() - 1) / 300);
				speak_or_Next = true;
				speak_where++;
				mSpeechSynthesizer.speak(speak_Text.substring(0, speak_where * 300));
			} else {
				mSpeechSynthesizer.speak(speak_Text);
			}
		}
		else {
			Toast.makeText(ZuoCollection_Activity.this, "已读到当前卷最后一题了", Toast.LENGTH_SHORT).show();
		}
		PublicMethod.sendListenPlayNotice(this, play_state);
	}

	/**
	 * 释放掉广播接收器
	 */
	@Override
	protected void onDestroy() {
		if (mItemViewListClickReceiver != null) {
			unregisterReceiver(mItemViewListClickReceiver);
		}

		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
			mSpeechSynthesizer.release();
			mSpeechSynthesizer = null;

		}
		Log.i("返回键", "释放资源");
		super.onDestroy();
	}

	/**
	 * pause and resume only drive the synthesizer and report the current play_state to the player
	 * UI; callers set play_state themselves.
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
	 * Null unless initTTs ran in onCreate, and null again after onDestroy.
	 */
	protected SpeechSynthesizer mSpeechSynthesizer;// 播放

	/**
	 * Cycles the play button through play_state. From 1 or 4 it sends the listen request and
	 * starts speaking the current entry as state 2. From 2 it pauses into 3, and from 3 it resumes
	 * into 2.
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

	private String speak_Text;
	private int speak_total;
	private int speak_where;
	private TtsMode ttsMode = TtsMode.ONLINE;
	/**
	 * play_state is read by handle, onResume and NextQuestionListen as well as by click_Play;
	 * pause() and resume() never change it.
	 */
	private int play_state = 1;// 1是初始状态 2是播放状态 3是暂停状态 4是单题播放完成

	/**
	 * Rebuilds paging from the current list. NUM_ITEMS is taken from the list size, a new adapter
	 * is installed and the pager jumps to ppp. The page listener is removed before it is added, so
	 * repeated calls leave one copy attached. The collect status is then fetched for error_number
	 * rather than ppp, so callers pass the same index. Each new adapter's constructor also
	 * registers the "send_module_size" and "send_size" receivers.
	 */
	private void doCollectTi(int ppp) {
		NUM_ITEMS = Optimization_CollectionActivity.list_Collection.size();
		mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info, Optimization_CollectionActivity.list_Collection);

		mAdapter.notifyDataSetChanged();

		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(ppp);
		mPager.removeOnPageChangeListener(selectPageListener);
		mPager.addOnPageChangeListener(selectPageListener);
		getCollectStatus();
	}

	/**
	 * On a "buy_juan" broadcast the preferences helper is rebuilt and the lock dialog is dismissed
	 * if it is showing. The Runnable is run directly inside onReceive, not posted to a handler.
	 */
	private void acceptDialogBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("buy_juan");
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			/**
			 * 接收到广播后执行的方法，需要接受什么广播，这里把收到后执行的操作 定义在该方法里即可
			 */
			@Override
			public void onReceive(Context context, Intent intent) {
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "收藏题购买提示");
				Runnable updateUiRunable = new Runnable() {

					@Override
					public void run() {
						spUtil = new SharePreferenceUtil(ZuoCollection_Activity.this, "user_info");
						if (collect_Dialog != null) {
							if (collect_Dialog.isShowing()) {
								collect_Dialog.dismiss();
							}
						}
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
					}
				};
				updateUiRunable.run();
			}
		};
		// 注册广播
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	private Button btn_title_normal_right_add;
	private TextView tvTitle;
	private SharePreferenceUtil spUtil;

	/**
	 * 初始化分享弹窗
	 */
	private void initPopUpView() {
		sortPopView = getLayoutInflater().inflate(R.layout.include_share_wrong, null);

		img_Toast_Theme = (ImageView) sortPopView.findViewById(R.id.img_toast_theme);
		ll_PopBg = (LinearLayout) sortPopView.findViewById(R.id.ll_pop_bg);
		ll_Toast_Correct = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_correct);
		ll_Toast_Share = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_share);
		ll_Toast_Theme = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_theme);
		tv_Toast_Theme = (TextView) sortPopView.findViewById(R.id.tv_toast_theme);

		view_ZuoTi_Top = sortPopView.findViewById(R.id.view_zuoti_top);

		ll_Toast_Collect = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_collection);
		ll_Toast_Collect.setVisibility(View.VISIBLE);
		img_Toast_Collect = (ImageView) sortPopView.findViewById(R.id.img_toast_collection);
		tv_Toast_Collect = (TextView) sortPopView.findViewById(R.id.tv_toast_collection);

		ll_Toast_Collect.setOnClickListener(this);
		ll_Toast_Share.setOnClickListener(this);
		ll_Toast_Correct.setOnClickListener(this);
		ll_Toast_Theme.setOnClickListener(this);
	}

	/**
	 * Requests the collect state of the entry at error_number, sending the token, both category
	 * ids, tid, device, version and release as query parameters. Failures are ignored, so the
	 * popup's collect label keeps whatever it showed before.
	 */
	private void getCollectStatus() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/getCollectStatusById");
		url.append("?token=");
		url.append(spUtil.getData(spUtil.user_token));
		url.append("&cat_id=" + spUtil.getData(spUtil.cat_id));
		url.append("&cat_id_2=" + spUtil.getData(spUtil.cat_id2));
		url.append("&tid=" + Optimization_CollectionActivity.list_Collection.get(error_number).getTid());
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData(spUtil.version));// 版本号
		url.append("&release=" + PublicFinals.release);
		// 日志中不输出token
		Utils.Log("获取题目收藏状态的url", url.substring(0, url.indexOf("?")) + "__", PublicFinals.LOG);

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
				String str = responseInfo.result; // 承接返回数据

				Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
				operationCollectionStatus(str);
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}

		});
	}

	/**
	 * Status 200 stores data.collect_status and sets the popup label and icon for 0 or 1; other
	 * values leave them unchanged. Status 8918 opens the offline dialog, and 500 or any other code
	 * changes nothing. A malformed reply is printed.
	 */
	private void operationCollectionStatus(String result) {
		Utils.Log_i(PublicFinals.LOG, "获取收藏状态", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				// 收藏状态 1-收藏 0-未收藏
				collect_status = jobg.getJSONObject("data").getInt("collect_status");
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(PublicFinals.CHANGE_THEME, spUtil.getData(PublicFinals.CHANGE_THEME));
	}

	/** 接受广播 **/
	private void acceptQuitBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_activity");
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			/**
			 * 接收到广播后执行的方法，需要接受什么广播，这里把收到后执行的操作 定义在该方法里即可
			 */
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");
				Runnable nextPage = new Runnable() {

					@Override
					public void run() {
						finish();
					}
				};
				nextPage.run();
			}
		};
		// 注册广播
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	int target;

	/**
	 * Tells the server the current entry is being listened to, sending its tid and module_id. A
	 * reply whose feedback is 1 shows feedback_tip in a dialog that can lead to the feedback
	 * screen.
	 */
	private void getListenTiFeedBack() {
		Utils.Log_i(PublicFinals.LOG, "获取题id", "+++" + error_number + "***" + Optimization_CollectionActivity.list_Collection.get(error_number).getTid());
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/setListenTi");
		url.append("?token=");
		url.append(spUtil.getData(spUtil.user_token));
		url.append("&cat_id=" + spUtil.getData(spUtil.cat_id));
		url.append("&cat_id_2=" + spUtil.getData(spUtil.cat_id2));
		url.append("&tid=" + Optimization_CollectionActivity.list_Collection.get(error_number).getTid());

		url.append("&module_id=" + Optimization_CollectionActivity.list_Collection.get(error_number).getModule_id());

		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData(spUtil.version));// 版本号
		url.append("&release=" + PublicFinals.release);
		// 日志中不输出token
		Utils.Log("听题弹窗数据url", url.substring(0, url.indexOf("?")) + "__", PublicFinals.LOG);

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
				String str = responseInfo.result; // 承接返回数据

				Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + str);
				operationListenTi(str);
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}

		});
	}

	private int feed_back;

	/**
	 * Only status 200 with feedback equal to 1 opens the dialog; 8918 shows the offline dialog,
	 * and other replies or parse errors change nothing.
	 */
	private void operationListenTi(String result) {
		Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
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

	View pointListenView;

	/**
	 * Choosing "是" pauses speech without changing play_state and sets BACK_FEEDBACK, so onResume
	 * resumes playback once SettingFeedbackActivity returns.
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
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (mSpeechSynthesizer != null) {
					pause();
				}
				PublicFinals.BACK_FEEDBACK = true;
				Intent intent = new Intent();
				intent.setClass(ZuoCollection_Activity.this, SettingFeedbackActivity.class);
				startActivity(intent);
			}
		});

		builder.show();
	}

	private View pointView;

	/**
	 * Confirming empties the shared list_Collection and then calls askNextModule. The
	 * "send_module_size" receiver later re-reads the list size and dismisses the progress dialog.
	 */
	protected void addDialog() {
		pointView = getLayoutInflater().inflate(R.layout.view_zhenti, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(pointView);
		builder.setCancelable(false);
		((TextView) pointView.findViewById(R.id.tv_text_remind)).setText("继续下一个考点");

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (Optimization_CollectionActivity.list_Collection != null) {
					Optimization_CollectionActivity.list_Collection.clear();
				}
				askNextModule();
			}
		});

		builder.show();
	}

	/**
	 * pd is assigned before the broadcast goes out because the receivers that react to the reply
	 * dismiss it.
	 */
	protected void askNextModule() {
		pd = ProgressDialog.show(this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		nextModuleQuestion();
	}

	// 通知加载下一个模块的题目
	private void nextModuleQuestion() {
		Intent notify_change = new Intent();
		notify_change.setAction("action_next_module_questionmodule");
		sendBroadcast(notify_change);
		Utils.Log_i(PublicFinals.LOG, "发完通知", NUM_ITEMS + "");
	}

	int module_position;
	int module_size;
	private ProgressDialog pd;
	private Dialog_ZuoCollect collect_Dialog;
	private int collect_position;
	private boolean toast_Share = false;
	View sortPopView;
	private boolean scroll_first = true;
	private boolean scroll_last = true;
	private boolean cancel_Collect;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		// Both this title area and the hardware back key return result code 22, while
		// title_back_btn finishes without setting a result.
		case R.id.title_rl_left_back:
			setResult(22);
			finish();
			break;
		case R.id.btn_title_normal_right_add: // 预览分享

			// Opening the popup refreshes the collect label and syncs the theme entry with the
			// stored flag: "0" (day) offers "夜间", and "1" offers "日间". A new focusable PopupWindow
			// is built on every click.
			getCollectStatus();
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				setTheme(R.style.AppTheme);
			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				setTheme(R.style.AppThemeNight);
			}
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				tv_Toast_Theme.setText("夜间");
				img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				tv_Toast_Theme.setText("日间");
				img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
			}

			mPopWin = new PopupWindow(sortPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWin.setFocusable(true);
			mPopWin.setBackgroundDrawable(new BitmapDrawable());

			// sortPopView is still attached to the previous popup's container, and a view that
			// already has a parent cannot be added again, so it is detached first.
			ViewGroup p = (ViewGroup) sortPopView.getParent();
			if (p != null) {
				p.removeAllViewsInLayout();
			}

			mPopWin.showAsDropDown(findViewById(R.id.in_title));

			mPopWin.setOutsideTouchable(true);
			mPopWin.update();

			break;
		case R.id.to_next:// 下一道
		case R.id.goto_last:
			// Moves forward one page unless already on the last; with 5 pages, page 4 stays where
			// it is.
			page = mPager.getCurrentItem();
			if (page + 1 < mPager.getAdapter().getCount())
				mPager.setCurrentItem(page + 1);

			break;
		case R.id.goto_first:// 上一道
			// Moves back one page and stays on page 0 when already there.
			page = mPager.getCurrentItem();
			if (page == 0)
				page = 0;
			else
				page--;
			mPager.setCurrentItem(page);
			break;

		case R.id.img_zuoti_play:
			click_Play();
			break;
		case R.id.ll_toast_share:// 预览分享
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			toast_Share = true;
			// Write access to storage is checked before sharing or the screenshot. When it must be
			// requested, toast_Share records which of the two actions onRequestPermissionsResult
			// should carry out.
			if (mayRequestStorage()) {
				PublicFinals.setShare(ZuoCollection_Activity.this);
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
		case R.id.ll_toast_theme:

			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			// The label names the theme the button switches to, so "夜间" means the screen is in day
			// colors now. The views are repainted and the label flipped, then the stored flag is
			// toggled between "0" and "1" and changTheme is applied.
			if (tv_Toast_Theme.getText().toString().trim().equals("夜间")) {
				//夜间的状态
				rl_Title_Bg.setBackgroundResource(R.color.theme_black);
				ll_Toast_Share.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Correct.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Theme.setBackgroundResource(R.color.theme_black_bottom);
				ll_Toast_Collect.setBackgroundResource(R.color.theme_black_bottom);
				img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
				
				view_ZuoTi_Top.setBackgroundResource(R.drawable.zuoti_toast_top_night);
				tv_Toast_Theme.setText("日间");
			} else {
				//正常日间状态的情形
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
			PublicFinals.changTheme(ZuoCollection_Activity.this, spUtil);
			break;
		case R.id.ll_toast_collection:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			// Removing the last entry sets cancel_Collect, so operationSelectModuleJSON steps the
			// cursor back one place after the deletion.
			if (error_number == NUM_ITEMS - 1) {
				Toast.makeText(ZuoCollection_Activity.this, "已经是最后一道试题了", Toast.LENGTH_SHORT).show();
				cancel_Collect = true;
			} else {
				cancel_Collect = false;
			}
			collectQuestion(error_number);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the current collect_status with the juan_id, tid and from_module_id of the entry at
	 * error_number. The ppp argument is only passed on to operationSelectModuleJSON. On failure,
	 * pd is dismissed if one exists.
	 */
	private void collectQuestion(final int ppp) {

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/collection");
		url.append("?token=");
		url.append(spUtil.getData(spUtil.user_token));
		url.append("&cat_id=" + spUtil.getData(spUtil.cat_id));
		url.append("&cat_id_2=" + spUtil.getData(spUtil.cat_id2));
		url.append("&juan_id=" + Optimization_CollectionActivity.list_Collection.get(error_number).getJuan_id());
		url.append("&tid=" + Optimization_CollectionActivity.list_Collection.get(error_number).getTid());
		url.append("&module_id=" + Optimization_CollectionActivity.list_Collection.get(error_number).getFrom_module_id());
		url.append("&collect_status=" + collect_status);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData(spUtil.version));// 版本号
		url.append("&release=" + PublicFinals.release);
		// 日志中不输出token
		Utils.Log("听课模块的url", url.substring(0, url.indexOf("?")) + "__", PublicFinals.LOG);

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
				String str = responseInfo.result; // 承接返回数据

				Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
				operationSelectModuleJSON(str, ppp);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (pd != null) {
					pd.dismiss();
				}

			}

		});
	}

	/**
	 * On 200 the entry is deleted locally and the cursor is fixed up. With 3 entries and the
	 * cursor on index 2, the list shrinks to 2 and error_number becomes 1. On index 1 it stays 1
	 * and now shows the entry that followed. Removing the only entry gives -1, which ends the
	 * screen with result 22. A 500 reply shows the server message, and 8918 shows the offline
	 * dialog.
	 */
	private void operationSelectModuleJSON(String result, int ppp) {
		Utils.Log_i(PublicFinals.LOG, "点击收藏按钮", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				Optimization_CollectionActivity.list_Collection.remove(error_number);
				if (cancel_Collect) {
					NUM_ITEMS--;
					error_number--;
				} else {
					NUM_ITEMS--;
				}
				if (error_number >= 0) {
					doCollectTi(error_number);
				} else {
					setResult(22);
					finish();
				}
				Toast.makeText(ZuoCollection_Activity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();

			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(ZuoCollection_Activity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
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

		if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
			Toast.makeText(ZuoCollection_Activity.this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
		} else {
			share_name = PublicFinals.SD_PATH + "/YaTiBang/" + nowTime() + ".png";
			File file_error = new File(share_name);

			ScreenShoot.shoot(ZuoCollection_Activity.this, file_error);
			Intent intent = new Intent();
			intent.setClass(ZuoCollection_Activity.this, Correct_ErrorActivity.class);
			intent.putExtra("tid", Optimization_CollectionActivity.list_Collection.get(error_number).getTid());
			intent.putExtra("error_number", "" + error_number);
			intent.putExtra("module_id", Optimization_CollectionActivity.list_Collection.get(error_number).getModule_id());
			intent.putExtra("share_name", share_name);
			startActivity(intent);
			if (mSpeechSynthesizer != null) {
				pause();
				PublicFinals.BACK_CORRECT_ERROR = true;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean mayRequestStorage() {
		Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***" + Build.VERSION_CODES.M);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
			if (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
				requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 0);
			} else {
				requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 0);
			}
			return false;
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
		if (requestCode == 0) {
			// 如果请求被拒绝，那么通常grantResults数组为空
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 申请成功，进行相应操作
				if (toast_Share) {
					PublicFinals.setShare(ZuoCollection_Activity.this);
				} else {
					correctError();
				}
			} else {
				// 申请失败，可以继续向用户解释。
				showHelperDialog();
			}
		}
	}

	/**
	 * 显示帮助对话框
	 */
	private void showHelperDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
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

	/**
	 * Posts recreate() one second later on a Handler bound to the calling thread's looper.
	 */
	public void recreateOnResume() {
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				recreate();

			}
		};
		handler.postDelayed(runnable, 1000);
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

	private BroadcastReceiver mItemViewListClickReceiver;
	private Context mContext;

	/**
	 * 接收模块题目数量的广播，刷新题目列表
	 */
	public void getModuleBroadCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("send_module_size");
		mItemViewListClickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, final Intent intent) {
				mContext = context;
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "send_module_size修改个人简介", "执行了吗");
				Runnable nextPage = new Runnable() {

					@Override
					public void run() {
						askfor = true;
						total = intent.getStringExtra("total_module");
						mPager.setCurrentItem(0);
						NUM_ITEMS = Optimization_CollectionActivity.list_Collection.size();
						mAdapter.notifyDataSetChanged();
						pd.dismiss();
						Utils.Log_i(PublicFinals.LOG, "接受通知后", NUM_ITEMS + "~~+++++");
					}
				};
				nextPage.run();
			}
		};
		// 注册广播
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	/**
	 * Handles "send_size" like getModuleBroadCast but keeps total and returns the pager to
	 * current, the last position the adapter built a fragment for.
	 */
	public void getBroadCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("send_size");
		mItemViewListClickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				mContext = context;
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
				Runnable nextPage = new Runnable() {

					@Override
					public void run() {
						askfor = true;
						NUM_ITEMS = Optimization_CollectionActivity.list_Collection.size();

						mAdapter.notifyDataSetChanged();
						pd.dismiss();

						mPager.setCurrentItem(current);
						Utils.Log_i(PublicFinals.LOG, "接受通知后", NUM_ITEMS + "~~");
					}
				};
				nextPage.run();
			}
		};
		// 注册广播
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	/**
	 * Set by getItem to each position it builds; the "send_size" receiver uses it as the page to
	 * return to.
	 */
	int current = 1;
	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
			Utils.Log_i(PublicFinals.LOG, "page_yati_list", pageindex + "---" + total + "**" + NUM_ITEMS);
			Utils.Log_i(PublicFinals.LOG, "num~~~", num + "~~~");
			Utils.Log_i(PublicFinals.LOG, "NUM_ITEMS~~~", NUM_ITEMS + "~~~");

			error_number = pageindex;

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			Utils.Log_i(PublicFinals.LOG, "打印total", total);
			bug = position;

			if (positionOffsetPixels == 0 && position == NUM_ITEMS - 1) {
				num = NUM_ITEMS;
			} else {
				num = 0;
			}

			if (positionOffsetPixels == 0 && num == NUM_ITEMS && position == NUM_ITEMS - 1) {

			} else {
				Utils.Log_i(PublicFinals.LOG, "num不等于NUM_ITEMS", "");
			}
			Utils.Log_i(PublicFinals.LOG, "滑动超过本页数据", position + "");
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			Utils.Log_i(PublicFinals.LOG, "滑动超过", "++" + state + "**" + position + "**" + (NUM_ITEMS - 1));
			if (state == ViewPager.SCROLL_STATE_SETTLING && error_number != Optimization_CollectionActivity.list_Collection.size() - 1) {
				scroll_last = true;
			}
			if (state == ViewPager.SCROLL_STATE_SETTLING && error_number != 0) {
				scroll_first = true;
			}
			if (state == ViewPager.SCROLL_STATE_DRAGGING && error_number == Optimization_CollectionActivity.list_Collection.size() - 1 && scroll_last) {
				Toast.makeText(ZuoCollection_Activity.this, "已是最后一道题", Toast.LENGTH_SHORT).show();
				scroll_last = false;
			}

			if (state == ViewPager.SCROLL_STATE_IDLE && Optimization_CollectionActivity.list_Collection.get(error_number).getPay_status().equals("0")) {
				collect_Dialog = new Dialog_ZuoCollect(ZuoCollection_Activity.this, Optimization_CollectionActivity.list_Collection.get(error_number).getTip(),
						Optimization_CollectionActivity.list_Collection.get(error_number).getFrom_module_id());
				collect_Dialog.setCancelable(false);
				collect_Dialog.show();

				WindowManager windowManager = getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				WindowManager.LayoutParams lp = collect_Dialog.getWindow().getAttributes();
				lp.width = display.getWidth();
				lp.height = display.getHeight();
				collect_Dialog.getWindow().setAttributes(lp);
			}

			// Speech follows paging only while listening is enabled. When settling starts, a check
			// is scheduled 500 ms later; when scrolling stops during playback, the listen request
			// is sent for the new entry.
			if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
				if (state == ViewPager.SCROLL_STATE_SETTLING) {
					play_page_num = error_number;
					Handler handler = new Handler();
					handler.postDelayed(new NextQuestionListen(), 500);
				}
				if (state == ViewPager.SCROLL_STATE_IDLE && play_state == 2) {
					getListenTiFeedBack();
				}

			}
		}

		// If still playing (2), or finished (4) with play_style_num 2, speech restarts only when
		// the page has changed since settling began. State 4 with other styles pauses. States 1
		// and 3 are reset to 1 and the player UI is notified.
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
					play_state = 1;
					PublicMethod.sendListenPlayNotice(ZuoCollection_Activity.this, play_state);
				}
			}
		}
	};

	/**
	 * Empty hook called by onPageSelected before error_number is updated, available for subclasses
	 * to override.
	 */
	protected void onPageOnFont(int pageindex) {

	}

	/**
	 * Shows the progress dialog and broadcasts a request for the next page of questions at most
	 * once until a receiver sets askfor back to true.
	 */
	protected void askforBack() {
		if (askfor) {
			askfor = false;
			pd = ProgressDialog.show(this, null, "", true, true);
			pd.setCanceledOnTouchOutside(false);
			pd.setContentView(R.layout.pb_dialog);
			pd.show();
			nextQuestion();
		}
	}

	protected void nextQuestion() {
		Intent notify_change = new Intent();
		notify_change.setAction("action_next_page_question");
		sendBroadcast(notify_change);
		Utils.Log_i(PublicFinals.LOG, "发完通知", NUM_ITEMS + "");
	}

	int num = 0;

	/**
	 * Builds a fresh fragment for each requested position from the cached list. Its page count is
	 * the activity's NUM_ITEMS, not the size of the list passed in.
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {

		SelectTopicModel st_info;
		List<YaTi_List> list_Ya_Ti;
		int index = 1;

		// 初始化选题的 页数控制器
		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info, List<YaTi_List> list_Ya_Ti) {
			super(fm);
			getModuleBroadCast();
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
			current = position;
			if (position == 1) {
				index++;
			}
			Utils.Log("下表", position + "," + index, PublicFinals.LOG);
			if (position == 0 && index > 1) {

			}
			try {
				zuotiFragment = ZuoTi_Cache_Fragment.newInstanceFromCache(position, "22", position, witchTitle, Optimization_CollectionActivity.list_Collection.size() + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return zuotiFragment;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {

			return null;
		}

		@Override
		public Parcelable saveState() {
			Bundle bundle = (Bundle) super.saveState();
			bundle.putParcelableArray("states", null); // Never maintain any
														// states from the base
														// class, just null it
														// out
			return bundle;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 统一处理异常或者错误结果
	 */
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// 记录异常以及异常数据
			try {
				ex.printStackTrace();

				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");

			} catch (Exception err2) {
			}
		}

	}

	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(22);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Full-screen lock dialog shown over entries whose pay_status is "0". It offers previous and
	 * next arrows, a buy button and a button that removes the entry from the collection.
	 */
	class Dialog_ZuoCollect extends Dialog implements View.OnClickListener {
		Activity mContext;

		/**
		 * The third argument is the entry's from_module_id and is stored as module_id.
		 */
		public Dialog_ZuoCollect(Activity context, String tip_b, String type) {
			super(context, R.style.MyDialog);
			mContext = context;
			tip = tip_b;
			module_id = type;
			setCanceledOnTouchOutside(true);
		}

		private String module_id;
		private String tip;
		private ImageView img_Next;
		private ImageView img_Up;
		private RelativeLayout rl_Title_Back;
		private Button btn_Buy, btn_Cancel;
		private TextView tv_Tip;
		private SharePreferenceUtil spUtils;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_zuo_collect);
			spUtils = new SharePreferenceUtil(mContext, "user_info");
			tv_Tip = (TextView) findViewById(R.id.tv_collect_tip);
			img_Up = (ImageView) findViewById(R.id.img_collect_goto_up);
			img_Next = (ImageView) findViewById(R.id.img_collect_goto_next);
			btn_Buy = (Button) findViewById(R.id.btn_collect_buy);
			btn_Cancel = (Button) findViewById(R.id.btn_collect_cancel);
			rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);

			rl_Title_Back.setOnClickListener(this);
			img_Up.setOnClickListener(this);
			img_Next.setOnClickListener(this);
			btn_Buy.setOnClickListener(this);
			btn_Cancel.setOnClickListener(this);

			Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "cartoon.TTF");
			tv_Tip.setText(tip);
			tv_Tip.setTypeface(tf);
			btn_Buy.setTypeface(tf);
			btn_Cancel.setTypeface(tf);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_rl_left_back:
				cancel();
				finish();
				break;
			case R.id.img_collect_goto_up:
				error_number = error_number - 1;
				if (error_number >= 0) {
					cancel();
					mPager.setCurrentItem(error_number);
				} else {
					error_number = error_number + 1;
					Toast.makeText(mContext, "已经是第一道题", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.img_collect_goto_next:
				error_number = error_number + 1;
				if (error_number < NUM_ITEMS) {
					cancel();
					mPager.setCurrentItem(error_number);
				} else {
					error_number = error_number - 1;
					Toast.makeText(mContext, "已经是最后一道题", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_collect_buy:
				Dialog_Buy_Active buy_Dialog = new Dialog_Buy_Active(ZuoCollection_Activity.this, "22", Optimization_CollectionActivity.list_Collection.get(error_number)
						.getFrom_module_id(), 0, 0);
				buy_Dialog.show();
				break;
			// Same removal path as the popup's collect entry; cancel_Collect is set when the
			// cursor is on the last entry.
			case R.id.btn_collect_cancel:
				if (error_number == NUM_ITEMS - 1) {
					Toast.makeText(ZuoCollection_Activity.this, "已经是最后一道试题了", Toast.LENGTH_SHORT).show();
					cancel_Collect = true;
				} else {
					cancel_Collect = false;
				}
				collectQuestion(error_number);
				break;
			default:
				// Any other view id only cancels the dialog.
				cancel();
				break;
			}
		}

	}

}
