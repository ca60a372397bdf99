/*
 * Shows the user's wrong-answer questions one per page in a ViewPager, backed by the static list
 * MyWrongActivity.list_My_Wrong_Zuo, and can read the current question aloud in chunks through a
 * speech synthesizer. onCreate either pages the list it already has or first fetches a chapter's
 * list from the server and then builds the pager. The field error_number holds the current page
 * index, and every action uses it as the list index: reading aloud, listen feedback, collecting,
 * deleting and error correction. A popup under the title bar offers collect, share, correct, theme
 * and delete, and each of these sends a GET request and updates the UI from the JSON status.
 * Reading aloud is driven by play_state together with delayed checks after each page swipe.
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
import android.view.KeyEvent;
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
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.ScreenShoot;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkmain.fragment.YaTiFragment;
import ssyx.longlive.lmkutil.MyFloatDialog;

/**
 * Hosts the wrong-question pager. It is also the click listener for the title bar and popup items,
 * and supplies subtitle text by page index through SubTitleBuilder.
 */
@SuppressLint({ "NewApi", "NewApi" })
public class ZuoMyWrongActivity extends Activity implements View.OnClickListener,
		SubTitleBuilder {
	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE = "key_load_topic_in_cache";
	public static String BUNDLE_KEY_SUB_TITLE1 = "key_subtitle1";
	public static String BUNDLE_KEY_SUB_TITLE3 = "key_subtitle3";
	public static String BUNDLE_KEY_FROM_EXE_REPORT = "bundle_key_from_exe_report";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	public static String BUNDLE_KEY_TID = "tid";

	private Button btnTitleRight;
	CacheTopicAdapter mAdapter;
	private TextView tvTitle;
	private String witchTitle;
	private RelativeLayout rl_left_title;

	private BroadcastReceiver mItemViewListClickReceiver;

	// Page index passed in the bundle under "position". onCreate copies it into error_number,
	// which becomes the page opened first.
	int position = 0;

	private Button btn_title_normal_right_add;
	
	// Starts as the bundle's "size" value. The broadcast receiver replaces it with the shared
	// list's size when a "send_mywrong_size" notice arrives.
	int NUM_ITEMS;
	
	private  String charpter_id;
	
	private String section_id;

	// Overwritten by CacheTopicAdapter.getItem with the last position it built. When next_question
	// is 5, the pager opens on this index instead of error_number.
	int current = 1;

	// Full text of the question being read aloud. speak() cuts it into 300-character chunks.
	private String speak_Text;

	private SharePreferenceUtil spUtil;

	// True while more 300-character chunks of speak_Text are still to be spoken. It is cleared
	// when the tail chunk starts, so the next "done" message moves on instead of speaking again.
	private boolean speak_or_Next;

	// Number of full 300-character chunks before the tail, computed as (length - 1) / 300.
	private int speak_total;

	// Number of chunks already handed to the synthesizer. Chunk n covers characters (n-1)*300 to
	// n*300.
	private int speak_where;

	int next_question = 1;

	int num = 0;

	int iii = 0;

	// Value 3 makes onCreate load the chapter's wrong list from the server. Any other value pages
	// the list already held by MyWrongActivity.
	int wrong_type;

	SelectTopicModel st_info;

	// Question count as a string from the bundle. The page listener parses it to find the last
	// index, so for "5" the last index is 4.
	private String total = "1";

	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
			Utils.Log_i(PublicFinals.LOG, "page_yati_list", pageindex + "---" + total + "**" + NUM_ITEMS);
			Utils.Log_i(PublicFinals.LOG, "num~~~", num + "~~~");
			Utils.Log_i(PublicFinals.LOG, "NUM_ITEMS~~~", NUM_ITEMS + "~~~");
			// Every action on the current question reads this index, so it must follow the
			// selected page.
			error_number = pageindex;
		}

		@Override
		public void onPageScrolled(int pagePosition, float positionOffset,
				int positionOffsetPixels) {
			Utils.Log_i(PublicFinals.LOG, "滑动超过本页数据", "" + pagePosition);
			bug = pagePosition;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 2 is ViewPager's settling state. These flags arm the last-page toast so it
			// appears on the settle that lands on the last page.
			if (state == 2 && error_number != Integer.parseInt(total.trim()) - 1) {
				scroll_last = true;
			}
			if (state == 2 && error_number != 0) {
				scroll_first = true;
			}
			// The "last question" toast shows only when the pager settles on index total-1 while
			// scroll_last is set. The flag is then cleared, so one toast appears per arrival.
			if (state == 2 && error_number == Integer.parseInt(total.trim()) - 1 && scroll_last) {
				Toast.makeText(ZuoMyWrongActivity.this, "已是最后一道题", Toast.LENGTH_SHORT).show();
				scroll_last = false;
			}
			// Reading aloud is active only when listen_status is "1" and play_switch is 1. This
			// same test guards synthesizer creation in onCreate.
			if (spUtil.getData(spUtil.listen_status).equals("1")&&spUtil.getDataInt(spUtil.play_switch)==1) {
				if (state == 2) {
					// Records the index at settle time. NextQuestionListen runs 500 ms later and
					// restarts speech only if error_number then differs from this value.
					play_page_num = error_number;
					Handler handler = new Handler();
					handler.postDelayed(new NextQuestionListen(), 500);
				}
				// State 0 is idle. A swipe that ends while speech is playing reports the current
				// question to the listen-feedback endpoint.
				if (state == 0 && play_state == 2) {
					getListenTiFeedBack();
				}
			}
		}
	};

	// Modal progress dialog shown by askforBack. It is dismissed by the broadcast runnable or by a
	// failed delete or collect request.
	private ProgressDialog pd;

	private CustomProgressDialog dialog_loading;

	private int error_number;
	// Holds the list size minus one, read before the removal. It therefore equals the count left
	// after the delete, and 0 means the list is now empty.
	private int delete_number;

	private List<YaTi_List> list_cache = new ArrayList<YaTi_List>();

	// Guards askforBack so only one next-question request is outstanding. The "send_mywrong_size"
	// receiver sets it back to true.
	private boolean askfor = true;

	private String juan_name;

	private Context mContext;

	private int bug;

	private boolean toast_Share;

	private PopupWindow mPopWin;

	View sortPopView;

	private ImageView img_Toast_Theme;

	private TextView tv_Toast_Theme;

	private LinearLayout ll_PopBg;

	private LinearLayout ll_Toast_Correct;

	private LinearLayout ll_Toast_Share;

	private RelativeLayout rl_Title_Bg;

	private LinearLayout ll_Toast_Theme;

	private View view_ZuoTi_Top;

	private String share_name;

	private LinearLayout ll_Toast_Delete;

	private LinearLayout ll_Toast_Collect;

	private ImageView img_Toast_Collect;

	private TextView tv_Toast_Collect;

	// Collect state of the current question as last read from the server: 0 shows "收藏" and 1 shows
	// "取消收藏". collectQuestion sends it, and a successful reply flips it.
	private int collect_status;

	protected SpeechSynthesizer mSpeechSynthesizer;

	// 播放模式离线/在线
	private TtsMode ttsMode = TtsMode.ONLINE;

	private LinearLayout ll_share;

	protected Handler mainHandler;

	private Handler hd;

	// Playback state. 1 and 4 mean the next tap starts fresh speech, 2 means speaking, and 3 means
	// paused. handle sets 4 once the current question's text has been fully spoken.
	private int play_state = 1;

	// The "feedback" flag from the listen-feedback reply. Value 1 opens the feedback prompt.
	private int feed_back;

	MyFloatDialog myFloatDialog;

	private boolean scroll_first = true;

	private boolean scroll_last = true;

	// Page index captured when a swipe settles. NextQuestionListen compares it with error_number.
	private int play_page_num;

	View pointListenView;

	/**
	 * 底部栏的title数据处理
	 */
	@Override
	public String subTitle3ByIndex(int index) {
		// Reads the question type from YaTiFragment.list_Ya_Ti rather than the wrong list. Any
		// exception, such as an index out of range, is printed and null is returned.
		String subtitle = null;

		try {
			subtitle = YaTiFragment.list_Ya_Ti.get(index).getQtype()
					+ "  " + " ";
			Utils.Log_i(PublicFinals.LOG, "****题型", subtitle);
			Utils.Log_i(PublicFinals.LOG, "****题型", position + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return subtitle;
	}

	/**
	 * 底部栏的title数据处理
	 */
	@Override
	public String subTitle2ByIndex(int index) {
		// Always returns null, so no second subtitle line is supplied.
		String subtitle = null;
		Utils.Log_i(PublicFinals.LOG, "*-*-*-*-Title2", "");
		return subtitle;
	}

	/**
	 * 底部栏的title数据处理
	 */
	@Override
	public String subTitle1ByIndex(int index) {
		String subtitle1 = null;
		// Joins the paper's date and name with no separator. There is no catch here, so an index
		// outside YaTiFragment.list_Ya_Ti throws to the caller.
		subtitle1 = "来源：" + YaTiFragment.list_Ya_Ti.get(index).getJuan_date() + YaTiFragment.list_Ya_Ti.get(index).getJuan_name();
		Utils.Log_i(PublicFinals.LOG, "/////Title1", subtitle1);
		return subtitle1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Preferences are opened first because the theme choice stored in them must be applied
		// before setContentView inflates the layout.
		spUtil = new SharePreferenceUtil(this, "user_info");
		try {
			// 当前主题--->判断主题
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				// setTheme has to run before setContentView, or the already inflated views keep
				// the previous theme.
				this.setTheme(R.style.AppThemeNight);
			} else {
				this.setTheme(R.style.AppTheme);
			}
			setContentView(R.layout.fragment_pager);
			
			Utils.Log_i(PublicFinals.LOG, "我错的题", "+" + MyWrongActivity.list_My_Wrong_Zuo.toString());
			
			// Every value below comes from the "bundle" extra. If it is missing, the resulting
			// exception goes to the outer catch and the rest of setup is skipped.
			Bundle bundle = getIntent().getBundleExtra("bundle");
			witchTitle = bundle.getString("witchTitle");
			position = bundle.getInt("position");
			wrong_type = bundle.getInt("wrong_type");
			NUM_ITEMS = bundle.getInt("size");
			next_question = bundle.getInt("next_question");
			total = bundle.getString("total");
			charpter_id = bundle.getString("charpter_id");
			section_id=bundle.getString("section_id");
			
			Utils.Log_i(PublicFinals.LOG, "上面打印total", total +"total");
			
			// Starts the current-question index at the page the caller asked for.
			error_number = position;
			tvTitle = (TextView) findViewById(R.id.title_normal);
			tvTitle.setText(witchTitle);

			rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);
			rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
			rl_left_title.setOnClickListener(this);
			mPager = (ViewPager) findViewById(R.id.pager);

			if (next_question == 5) {
				Utils.Log_i(PublicFinals.LOG, "更新下一页", next_question + "");
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
			btn_title_normal_right_add.setVisibility(View.VISIBLE);
			btn_title_normal_right_add.setOnClickListener(this);

			// Main-thread handler given to the synthesizer setup. handle only acts on messages
			// with what == 5.
			mainHandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					handle(msg);
				}
			};

			// When listening is off, no synthesizer is created and mSpeechSynthesizer stays null.
			// The null checks in onDestroy, addDialog, correctError and NextQuestionListen rely on
			// this.
			if (spUtil.getData(spUtil.listen_status).equals("1")&&spUtil.getDataInt(spUtil.play_switch)==1) {
				mSpeechSynthesizer = PublicMethod.initTTs(this, spUtil,
						ttsMode, mSpeechSynthesizer, mainHandler);
			} 

			// For type 3 the pager is built later, in getPager, after the server list arrives.
			// Until then mPager has no adapter.
			if (wrong_type == 3) {
				getData();
			} else {
				mAdapter = new CacheTopicAdapter(getFragmentManager(),
						st_info, MyWrongActivity.list_My_Wrong_Zuo);
				mAdapter.notifyDataSetChanged();
				mPager.setAdapter(mAdapter);
				// With next_question 5 the pager opens on current. Otherwise it opens on the index
				// passed in the bundle.
				if (next_question == 5) {
					mPager.setCurrentItem(current);
				} else {
					mPager.setCurrentItem(error_number);
				}
				mPager.addOnPageChangeListener(selectPageListener);
			}
			// The popup view is inflated once here and reused each time the title button is
			// tapped.
			initPopUpView();
			Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Called for each message on mainHandler. What 5 either continues chunked speech or, once the
	// text is finished, advances or ends playback.
	protected void handle(Message msg) {
		int what = msg.what;
		switch (what) {
		case 5:
			// While chunks remain, the next one is spoken. Once they are spent, the else branch
			// treats the question as finished.
			if (speak_or_Next) {
				play_state = 2;
				// speak_total is (length - 1)/300. For example, 750 characters gives speak_total 2,
				// so this branch runs until speak_where reaches 2 and then the tail 600..749 is
				// handled below.
				if (speak_where < speak_total) {
					speak_where++;
					mSpeechSynthesizer.speak(speak_Text.substring(
							(speak_where - 1) * 300, speak_where * 300));

				} else {
					// This branch speaks the tail after the last full chunk and clears
					// speak_or_Next, so the next case-5 message advances the page or ends
					// playback.
					if (speak_Text.length() > speak_where * 300) {
						speak_or_Next = false;
						mSpeechSynthesizer.speak(speak_Text.substring(
								speak_where * 300, speak_Text.length()));
					}
				}
			} else {
				// Auto-continue mode (play_style_num 2) moves to the next page, whose settle
				// triggers NextQuestionListen to read it. On the last question speech just stops.
				// Other modes only report the finished state.
				play_state = 4;
				if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
					if (error_number < MyWrongActivity.list_My_Wrong_Zuo.size() - 1) {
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
		}
	}

	// Resumes analytics, then handles the return from correction, report, feedback or answer-card
	// screens. The BACK_ flags are cleared on every return so they trigger only once.
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟
		Log.i("spUtil.listen_status","++"+spUtil.getData(spUtil.listen_status)+"+++"+spUtil.getDataInt(spUtil.play_switch));
		if (spUtil.getData(spUtil.listen_status).equals("1")&&spUtil.getDataInt(spUtil.play_switch)==1) {
			if (PublicFinals.BACK_CORRECT_ERROR || PublicFinals.BACK_REPORT||PublicFinals.BACK_FEEDBACK||PublicFinals.BACK_DATIKA) {
				PublicFinals.BACK_DATIKA=false;
				PublicFinals.BACK_CORRECT_ERROR = false;
				PublicFinals.BACK_REPORT = false;
				PublicFinals.BACK_FEEDBACK=false;
				// pause() leaves play_state at 2, so a question paused when leaving for another
				// screen is resumed here.
				if (mSpeechSynthesizer != null && play_state == 2) {
					resume();
				}
			}
			// The floating dialog is created once and kept for the activity's life.
			if (myFloatDialog==null) {
				myFloatDialog=new MyFloatDialog(this, "20");
			}
		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟

	}

	// Resets all chunk state before building the text, so stale counters from an earlier question
	// cannot leak into this one.
	private void speak() {
		speak_Text = "";
		speak_total = 0;
		speak_where = 0;
		speak_or_Next = false;
		// An index past the end shows a toast and speaks nothing, but the play notice is still
		// sent with the current play_state.
		if (error_number < MyWrongActivity.list_My_Wrong_Zuo.size()) {
			speak_Text = PublicMethod.String_PlayVoice_Build(MyWrongActivity.list_My_Wrong_Zuo, error_number, spUtil);

			// Example with 600 characters: speak_total = 599/300 = 1, chunk 0..300 is spoken and
			// speak_where becomes 1. The next what-5 message falls to the tail branch and speaks
			// 300..600. Text of 300 characters or fewer is spoken in one call with speak_or_Next
			// left false.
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
		PublicMethod.sendListenPlayNotice(this, play_state);
	}

	// Unregisters the receiver kept in mItemViewListClickReceiver and releases the synthesizer.
	// Setting it to null makes a pending NextQuestionListen return at once.
	protected void onDestroy() {
		if (mItemViewListClickReceiver != null) {
			unregisterReceiver(mItemViewListClickReceiver);
		}
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
			mSpeechSynthesizer.release();
			mSpeechSynthesizer = null;
		}
		Log.i("返回键","释放资源");
		super.onDestroy();
	}

	// Does not change play_state; callers set it when needed.
	private void pause() {
		mSpeechSynthesizer.pause();
		PublicMethod.sendListenPlayNotice(this, play_state);
	}

	private void resume() {
		mSpeechSynthesizer.resume();
		PublicMethod.sendListenPlayNotice(this, play_state);
	}
	// Tapping play cycles the state: 1 or 4 starts the current question, 2 pauses it to 3, and 3
	// resumes it to 2.
	public void click_Play() {

		if (play_state == 1
				|| play_state == 4) {
			Log.i("现在play_state值","+++"+play_state);
			// Reports the question to the listen-feedback endpoint before speech starts, using the
			// same error_number that speak() reads.
			getListenTiFeedBack();
			play_state = 2;
			speak();
		} else if (play_state == 2) {
			Log.i("现在play_state值","+++"+play_state);
			play_state = 3;
			pause();
		} else if (play_state == 3) {
			Log.i("现在play_state值","+++"+play_state);
			play_state = 2;
			resume();
		}
	
	}

	// 获取本章节的错题列表
	private void getData() {
		// Requests the wrong list of one chapter and section. The loading dialog is hidden on both
		// success and failure, but only success builds the pager.
		dialog_loading = new CustomProgressDialog(this, "正在加载中",
				R.drawable.loading);
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "find/getCharpterWrongList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="
				+ spUtil.getData("cat_id"));
		url.append("&cat_id_2="
				+ spUtil.getData("cat_id2"));
		url.append("&charpter_id="+charpter_id);
		url.append("&section_id="+section_id);
		url.append("&pagenum=1000");
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PublicMethod.hideProgress(dialog_loading);
						String responseText = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "移除", "+++"
								+ responseText);
						operationMyWrongCharpter(responseText);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PublicMethod.hideProgress(dialog_loading);
					}
				});

	}

	// Status 200 replaces the shared static list with data.list and builds the pager from it. 8918
	// opens the offline dialog, 500 does nothing, and a parse error is only printed, leaving the
	// pager empty.
	private void operationMyWrongCharpter(String result) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				MyWrongActivity.list_My_Wrong_Zuo = gson.fromJson(jobg.getJSONObject("data").getString("list"),new TypeToken<List<YaTi_List>>() {}.getType());
				getPager();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			} else if (jobg.getInt("status") == 500) {
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Builds the pager the same way as onCreate's non-server branch, once the fetched list is in
	// place.
	private void getPager() {
		mAdapter = new CacheTopicAdapter(getFragmentManager(),st_info, MyWrongActivity.list_My_Wrong_Zuo);
		mAdapter.notifyDataSetChanged();
		mPager.setAdapter(mAdapter);
		if (next_question == 5) {
			mPager.setCurrentItem(current);
		} else {
			mPager.setCurrentItem(error_number);
		}
		mPager.addOnPageChangeListener(selectPageListener);
	}

	// Inflates the popup content and wires all five items to onClick. The delete and collect items
	// are forced visible because this screen supports both.
	private void initPopUpView() {
		// 添加弹出popupwindow的布局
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
		ll_Toast_Delete = (LinearLayout)sortPopView.findViewById(R.id.ll_toast_delete);
		ll_Toast_Delete.setVisibility(View.VISIBLE);
		
		tv_Toast_Theme = (TextView) sortPopView
				.findViewById(R.id.tv_toast_theme);
		view_ZuoTi_Top = (View) sortPopView
				.findViewById(R.id.view_zuoti_top);
		ll_Toast_Collect = (LinearLayout)sortPopView
				.findViewById(R.id.ll_toast_collection);
		ll_Toast_Collect.setVisibility(View.VISIBLE);
		img_Toast_Collect = (ImageView)sortPopView
				.findViewById(R.id.img_toast_collection);
		tv_Toast_Collect = (TextView)sortPopView
				.findViewById(R.id.tv_toast_collection);
		ll_Toast_Collect.setOnClickListener(this);
		ll_Toast_Share.setOnClickListener(this);
		ll_Toast_Correct.setOnClickListener(this);
		ll_Toast_Theme.setOnClickListener(this);
		ll_Toast_Delete.setOnClickListener(this);
	}

	// Sends the current question's tid and module_id to the listen endpoint. The reply goes to
	// operationListenTi, and a failed request is ignored.
	private void getListenTiFeedBack() {
		Utils.Log_i(PublicFinals.LOG, "获取题id",
				"+++" + error_number+ "***" + MyWrongActivity.list_My_Wrong_Zuo.get(error_number).getTid());
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+ "user/setListenTi");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid="
				+ MyWrongActivity.list_My_Wrong_Zuo.get(error_number).getTid());
		url.append("&module_id="
				+ MyWrongActivity.list_My_Wrong_Zuo.get(error_number).getModule_id());
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("听题弹窗数据url", url.toString() + "__",PublicFinals.LOG);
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
						String responseText = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++"
								+ responseText);
						operationListenTi(responseText);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	// Only status 200 with feedback equal to 1 opens the prompt, showing the server's feedback_tip
	// text.
	private void operationListenTi(String result) {
		Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				feed_back = data.getInt("feedback");
				String feedback_tip = data.getString("feedback_tip");
				if (feed_back==1) {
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

	// "是" pauses speech and sets BACK_FEEDBACK before opening the feedback screen, so onResume
	// resumes playback on return. "否" only closes the dialog.
	protected void addDialog(String feedback_tip) {
		pointListenView = getLayoutInflater().inflate(R.layout.view_zhenti, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(pointListenView);
		TextView tv_Tip=(TextView)pointListenView.findViewById(R.id.tv_text_remind);
		tv_Tip.setText(""+feedback_tip);
		builder.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (mSpeechSynthesizer!=null) {
							pause();
						}
						PublicFinals.BACK_FEEDBACK = true;
						Intent intent = new Intent();
						intent.setClass(ZuoMyWrongActivity.this,
								SettingFeedbackActivity.class);
						startActivity(intent);
					}
				});
		builder.show();
	}

	// Called each time the popup opens, so the collect label matches the question on screen. The
	// reply updates collect_status and the label in operationCollectionStatus.
	private void getCollectStatus() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/getCollectStatusById");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid="
				+ MyWrongActivity.list_My_Wrong_Zuo.get(error_number).getTid());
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
						String responseText = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++"
								+ responseText);
						operationCollectionStatus(responseText);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	// Only values 0 and 1 change the label. Any other value is stored in collect_status without a
	// UI change.
	private void operationCollectionStatus(String result) {
		Utils.Log_i(PublicFinals.LOG, "获取收藏状态", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				collect_status = data.getInt("collect_status");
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

	// Builds a file name from the current time with pattern MMddHmmss. H is not padded, so the
	// name has 9 digits before ten o'clock and 10 after. The pattern has no colons, so path equals
	// share_name. The method also stores the name in share_name, which correctEror's caller then
	// overwrites with the full path.
	@SuppressLint("SimpleDateFormat")
	private String nowTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		share_name = sDateFormat.format(new Date());
		String path = share_name.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++" + share_name.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());
		return share_name;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Fetches the collect state, sets the theme item's label to the mode it would switch to,
		// and shows the popup below the title bar.
		case R.id.btn_title_normal_right_add:
			getCollectStatus();
			// 主题样式
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				// 当前主题
				this.setTheme(R.style.AppTheme);
			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				this.setTheme(R.style.AppThemeNight);
			}
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				tv_Toast_Theme.setText("夜间");
				img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
			} else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				tv_Toast_Theme.setText("日间");
				img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
			}
			mPopWin = new PopupWindow(sortPopView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWin.setFocusable(true);
			// A background drawable lets the focusable popup be dismissed by an outside touch.
			mPopWin.setBackgroundDrawable(new BitmapDrawable());
			// The same sortPopView is given to each new PopupWindow. Removing it from its earlier
			// container avoids adding a view that already has a parent.
			ViewGroup parent = (ViewGroup) sortPopView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
			mPopWin.showAsDropDown(findViewById(R.id.in_title));
			mPopWin.setOutsideTouchable(true);
			mPopWin.update();
			break;
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_rl_left_back:
			setResult(200);
			finish();
			break;
		case R.id.img_zuoti_play:
			click_Play();
			break;
		case R.id.ll_toast_share:
			if (mPopWin.isShowing()) mPopWin.dismiss();
			// Records which action to finish if the storage permission is granted later in
			// onRequestPermissionsResult.
			toast_Share = true;
			if (mayRequestStorage()) {
				PublicFinals.setShare(ZuoMyWrongActivity.this);
			}
			break;
		case R.id.ll_toast_correct:
			if (mPopWin.isShowing()) mPopWin.dismiss();
			toast_Share = false;
			if (mayRequestStorage()) {
				correctError();
			}
			break;
		case R.id.ll_toast_theme:
			if (mPopWin.isShowing()) mPopWin.dismiss();
			// 判断主题颜色变化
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
			// Flips the stored theme between "0" and "1" before changTheme applies it.
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
				// 当前主题
				spUtil.addStringData(PublicFinals.CHANGE_THEME, "1");
			} else {
				spUtil.addStringData(PublicFinals.CHANGE_THEME, "0");
			}
			PublicFinals.changTheme(this, spUtil);
			break;
		case R.id.ll_toast_collection:
			if (mPopWin.isShowing()) mPopWin.dismiss();
			collectQuestion();
			break;
		case R.id.ll_toast_delete:
			if (mPopWin.isShowing()) mPopWin.dismiss();
			deleteMyWrong();
			break;
		}
		
	}

	// Asks the server to remove the current question from the wrong list. On failure only pd is
	// dismissed, and only if it exists.
	private void deleteMyWrong() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "find/deleteMyWrong");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid="+MyWrongActivity.list_My_Wrong_Zuo.get(error_number).getTid());
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String responseText = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "移除", "+++"
								+ responseText);
						operationDeleteMyWrong(responseText);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (pd != null) {
							pd.dismiss();
						}
					}
				});
	}

	// Example with 5 questions: on index 2 the item at 2 is removed and the pager stays on 2, now
	// showing the former fourth question. On index 4, the last, error_number drops to 3 and the
	// last item is removed. With 1 question, delete_number is 0, so the screen finishes with
	// result 200.
	private void operationDeleteMyWrong(String str) {
		try {
			JSONObject jobg = new JSONObject(str);
			if (jobg.getInt("status") == 200) {
				Log.i("设置移除000",wrong_type+"+++"+MyWrongActivity.list_My_Wrong_Zuo.size()+"+++"+error_number);
				delete_number=MyWrongActivity.list_My_Wrong_Zuo.size()-1;
				if (error_number<MyWrongActivity.list_My_Wrong_Zuo.size()-1) {
					MyWrongActivity.list_My_Wrong_Zuo.remove(error_number);
					Log.i("设置移除111",wrong_type+"+++"+MyWrongActivity.list_My_Wrong_Zuo.size()+"+++"+error_number);
				} else {
					error_number-=1;
					MyWrongActivity.list_My_Wrong_Zuo.remove(MyWrongActivity.list_My_Wrong_Zuo.size()-1);
					Log.i("设置移除222",wrong_type+"+++"+MyWrongActivity.list_My_Wrong_Zuo.size()+"+++"+error_number);
				}
				if ( delete_number==0) {
					Log.i("设置移除333",wrong_type+"+++"+MyWrongActivity.list_My_Wrong_Zuo.size()+"+++"+error_number);
					setResult(200);
					ZuoMyWrongActivity.this.finish();
				} else {
					Log.i("设置移除444",wrong_type+"+++"+MyWrongActivity.list_My_Wrong_Zuo.size()+"+++"+error_number);
					// The adapter and pager are rebuilt so the pages match the shortened shared
					// list.
					mAdapter = new CacheTopicAdapter(getFragmentManager(),st_info, MyWrongActivity.list_My_Wrong_Zuo);
					mAdapter.notifyDataSetChanged();
					mPager.setAdapter(mAdapter);
					mPager.setCurrentItem(error_number);
				}	
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Sends the question's paper, tid and module with the current collect_status. The reply is
	// handled by operationSelectModuleJSON.
	private void collectQuestion() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+ "collect/collection");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id="+ MyWrongActivity.list_My_Wrong_Zuo.get(error_number).getJuan_id());
		url.append("&tid="+ MyWrongActivity.list_My_Wrong_Zuo.get(error_number).getTid());
		url.append("&module_id="+ MyWrongActivity.list_My_Wrong_Zuo.get(error_number).getModule_id());
		url.append("&collect_status=" + collect_status);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String responseText = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++"
								+ responseText);
						operationSelectModuleJSON(responseText);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (pd != null) {
							pd.dismiss();
						}
					}
				});
	}

	// Status 200 flips collect_status and the label between 0 and 1 locally, then shows the server
	// message. Status 500 shows the message without changing state.
	private void operationSelectModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "点击收藏按钮", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				if (collect_status == 0) {
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
					collect_status = 1;
				} else if (collect_status == 1) {
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection);
					collect_status = 0;
				}
				Toast.makeText(this, jobg.getString("message"),Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"),Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Needs a non-empty SD path. It saves a screenshot to SD_PATH/YaTiBang/<time>.png and opens
	// the correction screen with the question's ids. The question number is passed 1-based as a
	// string, so index 0 becomes "1".
	private void correctError() {
		// 截屏后跳转到纠错页面
		if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
			Toast.makeText(this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
		} else {
			share_name = PublicFinals.SD_PATH + "/YaTiBang/" + nowTime()+ ".png";
			File file_error = new File(share_name);
			ScreenShoot.shoot(ZuoMyWrongActivity.this, file_error);
			Intent intent_error = new Intent();
			intent_error.setClass(ZuoMyWrongActivity.this,Correct_ErrorActivity.class);
			intent_error.putExtra("tid",MyWrongActivity.list_My_Wrong_Zuo.get(error_number).getTid());
			intent_error.putExtra("error_number", "" + (error_number + 1));
			intent_error.putExtra("module_id", MyWrongActivity.list_My_Wrong_Zuo.get(error_number).getModule_id());
			intent_error.putExtra("share_name", share_name);
			startActivity(intent_error);
			// BACK_CORRECT_ERROR is set only when a synthesizer exists, so onResume resumes speech
			// only in that case.
			if (mSpeechSynthesizer!=null) {
				pause();
				PublicFinals.BACK_CORRECT_ERROR = true;
			}
		}
	}

	/**
	 * @Description:检测是否有写入的权限
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private  boolean mayRequestStorage() {
		boolean has_permission = true;
		Utils.Log_i(PublicFinals.LOG,"版本检测",Build.VERSION.SDK_INT+"***"+Build.VERSION_CODES.M);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					has_permission = true;
			} else {
				if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
				} else {
					requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
				}
				has_permission = false;
			}
		} else {
			has_permission = true;
		}
		return has_permission;
	}

	// For request 0, a single grant finishes the action chosen by toast_Share: share when true,
	// correction when false. Any other result shows the help dialog.
	@Override
	public void onRequestPermissionsResult(
			int requestCode, @NonNull  String[] permissions,
			@NonNull  int[] grantResults) {
		Utils.Log_i(PublicFinals.LOG,"TAG","onRequestPermissionsResult");
		if (requestCode == 0) { 
			//用户同意使用write
			if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				if (toast_Share) {
					PublicFinals.setShare(ZuoMyWrongActivity.this);
				} else {
					correctError();
				}
			}else{
				//用户不同意,向用户展示该权限作用
				showHelperDialog();
			}
		}
	}

	// The "设置" button opens this app's details page in system settings, where the storage
	// permission can be turned on.
	private void showHelperDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");
		
		//添加按钮
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.parse("package:" + getPackageName());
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
	
	/**
	 * 注册一个广播用来接收错题数量更新的通知
	 */
	public void getBroadCast() {

		// Listens for "send_mywrong_size". A new receiver is registered each time a
		// CacheTopicAdapter is built, and the field keeps the latest one.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("send_mywrong_size");

		mItemViewListClickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				mContext = context;
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
				// Runs at once in onReceive. It refreshes NUM_ITEMS from the shared list, advances
				// one page when the count is within total, and dismisses the progress dialog
				// opened by askforBack.
				Runnable nextPage = new Runnable() {

					@Override
					public void run() {
						// 跳转结束
						askfor = true;
						NUM_ITEMS = MyWrongActivity.list_My_Wrong_Zuo.size();
						mAdapter.notifyDataSetChanged();
						if (NUM_ITEMS <= Integer.parseInt(total)) {
							mPager.setCurrentItem(error_number + 1);
						}
						pd.dismiss();
						Utils.Log_i(PublicFinals.LOG, "接受通知后", NUM_ITEMS + "~~");
					}
				};
				nextPage.run();
			}
		};
		this.registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	protected void onPageOnFont(int mPosition) {
	}

	// askfor lets only one request run until the receiver resets it. The progress dialog stays up
	// until the reply broadcast dismisses it.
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

	// Broadcasts "my_wrong_list". The answer is expected back as "send_mywrong_size", handled by
	// the receiver from getBroadCast.
	protected void nextQuestion() {
		Intent notify_change = new Intent();
		notify_change.setAction("my_wrong_list");
		sendBroadcast(notify_change);
		Utils.Log_i(PublicFinals.LOG, "发完通知", NUM_ITEMS + "");
	}

	/**
	 * 子类只要重写这个方法的，返回false就可以关闭这个功能
	 */
	public boolean enableChangeSubTitle() {
		// Always true here, so subtitle changes stay enabled unless a subclass overrides this.
		return true;
	}

	/**
	 * 处理各种异常的
	 */
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {

		/**
		 * Prints the stack trace and logs a generic message. Anything thrown while logging is
		 * swallowed.
		 */
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				ex.printStackTrace();
				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result 200, the same as the title back button, then the default handling
		// finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(200);
		}

		return super.onKeyDown(keyCode, event);
	}

	 ViewPager mPager;

	/**
	 * 该Adapter用来加载错题显示所用的页面
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {

		/**
		 * Page count and page content come from the shared static list, not from the list stored
		 * in this adapter, so changes to that list show up after notifyDataSetChanged.
		 */
		SelectTopicModel st_info;

		List<YaTi_List> list_Ya_Ti;

		int index = 1;

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info,
				List<YaTi_List> list_Ya_Ti) {
			super(fm);
			// Registers the size-update receiver as a side effect of building each adapter.
			getBroadCast();
			this.st_info = st_info;
			this.list_Ya_Ti = list_Ya_Ti;
			// 刷新一次
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return MyWrongActivity.list_My_Wrong_Zuo.size();
		}

		@Override
		public Fragment getItem(int position) {

			// Records the last position built. index rises each time page 1 is built.
			current = position;
			if (position == 1) {
				index++;
			}
			Utils.Log("下表", position + "," + index, PublicFinals.LOG);
			if (position == 0 && index > 1) {
			}
			Fragment fragment = null;
			try {
				// The module id passed is that of the question of the page being built (the wrong
				// book's, 20). A failure is caught and null is returned.
				fragment = ZuoTi_Cache_Fragment
						.newInstanceFromCache(
								position,
								MyWrongActivity.list_My_Wrong_Zuo.get(position).getModule_id(),
								position, witchTitle, ""
										+ MyWrongActivity.list_My_Wrong_Zuo.size());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return fragment;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// These View-based overrides do nothing, and this instantiateItem returns null.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			// Clears the saved "states" array, so page fragments' saved states are not kept across
			// recreation.
			Bundle bundle = (Bundle) super.saveState();
			bundle.putParcelableArray("states", null);
			return bundle;
		}
	}
	
	// Runs 500 ms after a swipe settles. While speaking, or finished in auto-continue mode, it
	// restarts speech only if the page changed. If finished in another mode it pauses. If idle or
	// paused it resets to idle and sends the notice.
	class NextQuestionListen implements Runnable {
		@Override
		public void run() {
			// A destroyed or never-created synthesizer ends the check here.
			if (mSpeechSynthesizer == null) return;
			if (play_state == 2) {
				if (play_page_num != error_number) {
					mSpeechSynthesizer.pause();
					mSpeechSynthesizer.stop();
					speak();
				}//页面没变，继续播放
			} else if (play_state == 4) {
				if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
					if (play_page_num != error_number) {
						mSpeechSynthesizer.pause();
						mSpeechSynthesizer.stop();
						speak();
					}//页面没变，继续播放
				} else {
					pause();
				}
			} else if (play_state == 1
					|| play_state == 3) {
				// A paused question that is swiped away becomes idle, so the next play tap starts
				// the new page from the beginning.
				play_state = 1;
				PublicMethod.sendListenPlayNotice(ZuoMyWrongActivity.this, play_state);
			}
		}
		
	}
}
