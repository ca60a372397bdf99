/*
 * Shows a paged run of cached practice questions in a ViewPager, with one ZuoTi_Cache_Fragment per
 * page. It also adds a title-bar popup for collecting, sharing, error reporting and day/night
 * theme, plus optional text-to-speech reading of the current question. onCreate reads the launch
 * bundle and builds the adapter, whose constructor registers the two size receivers. error_number,
 * updated on each page selection, indexes the static list_Ya_Ti used by every request, the speech
 * text and the error report. Dragging on the last loaded page broadcasts a request for more
 * questions behind a progress dialog, and a "send_size" or "send_module_size" broadcast then
 * resizes the pager and dismisses that dialog. Speech is driven by play_state: 1 not started, 2
 * playing, 3 paused, 4 finished.
 */
package ssyx.longlive.course;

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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.ScreenShoot;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkmain.fragment.YaTiFragment;
import ssyx.longlive.lmknew.activity.Correct_ErrorActivity;
import ssyx.longlive.lmknew.activity.TopTeacherDetailActivity;
import ssyx.longlive.lmknew.activity.YaTi_Module_Activity;
import ssyx.longlive.lmkutil.MyFloatDialog;

import static ssyx.longlive.course.util.PublicFinals.BACK_CORRECT_ERROR;
import static ssyx.longlive.course.util.PublicFinals.BACK_DATIKA;
import static ssyx.longlive.course.util.PublicFinals.BACK_FEEDBACK;
import static ssyx.longlive.course.util.PublicFinals.BACK_REPORT;
import static ssyx.longlive.course.util.PublicFinals.CHANGE_THEME;
import static ssyx.longlive.course.util.PublicFinals.LOG;
import static ssyx.longlive.course.util.PublicFinals.WEB_IP;
import static ssyx.longlive.course.util.PublicFinals.changTheme;
import static ssyx.longlive.course.util.PublicFinals.device;
import static ssyx.longlive.course.util.PublicFinals.release;
import static ssyx.longlive.course.util.Utils.Log_i;
import static ssyx.longlive.lmknew.activity.YaTi_Module_Activity.list_Ya_Ti;

@SuppressLint("NewApi")
public class ZuoYatibangTi_Cache_Activity extends Activity implements View.OnClickListener, SubTitleBuilder {

	/**
	 * Public bundle key constants; onCreate itself reads literal keys such as "witchTitle",
	 * "position" and "size" from the nested "bundle" extra, not these.
	 */
	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE = "key_load_topic_in_cache";
	public static String BUNDLE_KEY_SUB_TITLE1 = "key_subtitle1";
	public static String BUNDLE_KEY_SUB_TITLE3 = "key_subtitle3";
	public static String BUNDLE_KEY_FROM_EXE_REPORT = "bundle_key_from_exe_report";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	public static String BUNDLE_KEY_TID = "tid";

	/**
	 * Progress dialog shown by askforBack and askNextModule while more questions load; the size
	 * receivers dismiss it, and a failed collect request dismisses it if present.
	 */
	private ProgressDialog pd;

	int scroll_status;
	String share_name;
	private LinearLayout ll_share;
	private PopupWindow mPopWin;
	View sortPopView;
	private ImageView img_Toast_Theme;
	private LinearLayout ll_PopBg,ll_Toast_Correct,ll_Toast_Share,ll_Toast_Theme,ll_Toast_Collect;
	private RelativeLayout rl_Title_Bg;
	private TextView tv_Toast_Theme,tv_Toast_Collect;
	private View view_ZuoTi_Top,pointView;
	View pointListenView;
	private ImageView img_Toast_Collect;

	/**
	 * Number of 300-character segments after the first; speak() sets it to (length - 1) / 300, so
	 * a 750-character text gives 2.
	 */
	private int speak_total;
	/**
	 * Count of segments already handed to the synthesizer; speak() starts it at 1 for segmented
	 * text, and handle() advances it.
	 */
	private int speak_where;
	private boolean speak_or_Next; //语音播放时对播放语音进行判断，是否再次分解语音
	private Handler hd;
	private String speak_Text;

	private RelativeLayout rl_left_title;
	private TextView tvTitle;
	private Button btn_title_normal_right_add,btnTitleRight;
	/**
	 * Page count returned by getCount; it starts from the bundle's "size", and both size receivers
	 * reset it to list_Ya_Ti.size() before notifying the adapter.
	 */
	int NUM_ITEMS;
	CacheTopicAdapter mAdapter;
	private int collect_status;
	ViewPager mPager;
	/**
	 * Launch position from the bundle; onPageScrolled's parameter shadows it, so
	 * onPageScrollStateChanged compares against this launch value.
	 */
	int position = 0;
	int current = 1;
	int next_question = 1;
	int num = 0;
	/**
	 * Index of the page on screen and of its entry in list_Ya_Ti; set from the launch position,
	 * then by onPageSelected.
	 */
	private int error_number;
	/**
	 * Last position reported by onPageScrolled; the load-more check accepts it or the launch
	 * position as "on the last loaded page".
	 */
	private int bug;

	int iii = 0;
	private int feed_back; // 0为不弹出听题弹窗、1为弹出弹窗
	private String juan_name;

	/**
	 * Question count of the paper as a string; the page listener runs Integer.parseInt on it
	 * without a catch, so a null or non-numeric value throws there.
	 */
	private String total = "1";
	private String witchTitle;
	/**
	 * Chosen by title in onCreate, while the adapter and every request read
	 * YaTi_Module_Activity.list_Ya_Ti instead.
	 */
	private List<YaTi_List> list_cache = new ArrayList<>();
	/**
	 * Holds the last fragment built by getItem; if building throws, getItem returns the previous
	 * one.
	 */
	Fragment	zuotiFragment = null;
	int target;
	private String type;
	private SharePreferenceUtil spUtil;
	SelectTopicModel st_info;
	MyFloatDialog myFloatDialog;

	private 	Context 	mContext;
	private 	BroadcastReceiver 	mItemViewListClickReceiver;

	int module_position;
	int module_size;

	/**
	 * Gate so only one "next page" request is pending: askforBack clears it, and either size
	 * receiver sets it again.
	 */
	private boolean askfor = true;

	/**
	 * Records whether share (true) or error report (false) asked for storage permission, so
	 * onRequestPermissionsResult continues the right action.
	 */
	private boolean toast_Share = false;

	boolean scroll_first = true;
	/**
	 * Lets the "last question" toast show once per stay on the last question; it is re-armed when
	 * settling ends elsewhere.
	 */
	boolean scroll_last = true;

	/**
	 * 合成对象的监听类
	 */
	protected Handler mainHandler;
	/**
	 * 语音合成对象
	 */
	protected SpeechSynthesizer mSpeechSynthesizer;

	private TtsMode ttsMode = TtsMode.ONLINE;
	// 听题播放状态
	private int play_state = 1;
	// 滑动翻页时记录的题号
	private int play_page_num;

	/**
	 * "1" selects the night style and any other value the day style; onCreate calls this before
	 * setContentView so the layout is inflated with that style.
	 */
	private void setTheme(String string) {
		if (string.equals("1"))
			setTheme(R.style.AppThemeNight); // 主题夜间模式
		else
			setTheme(R.style.AppTheme);
	}

	@Override
	public String subTitle1ByIndex(int p) {
		// Reads YaTiFragment.list_Ya_Ti rather than the list the pager shows, and has no catch, so
		// an index outside that list throws to the caller.
		String title = "来源：" + YaTiFragment.list_Ya_Ti.get(p).getJuan_date()+ YaTiFragment.list_Ya_Ti.get(p).getJuan_name();
		Utils.Log_i(PublicFinals.LOG, "/////Title1", title);

		return title;
	}

	@Override
	public String subTitle2ByIndex(int p) {
		Utils.Log_i(PublicFinals.LOG, "*-*-*-*-Title2", "");
		// No second subtitle line is supplied.
		return null;
	}

	@Override
	public String subTitle3ByIndex(int index) {
		String date = null;
		// Returns the question type followed by three spaces; any exception, such as an index out
		// of range, is caught and null is returned.
		try {
			String tag = YaTiFragment.list_Ya_Ti.get(index).getQtype(); // 题型

			date = tag + "   ";
			Utils.Log_i(PublicFinals.LOG, "****题型", date);
			Utils.Log_i(PublicFinals.LOG, "****题型", position + "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the theme flag into the state bundle, though onCreate reads the theme from
		// preferences, not from savedInstanceState.
		outState.putString(CHANGE_THEME, spUtil.getData(CHANGE_THEME));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first because the theme must be chosen from it before the layout is set.
		spUtil = new SharePreferenceUtil(this, "user_info"); // 主题夜间模式
		// The whole setup runs in one try; an exception is printed and the remaining steps are
		// skipped, leaving later fields unset.
		try {

			Utils.Log_i(PublicFinals.LOG, "标题栏颜色", "---" + spUtil.getData(CHANGE_THEME));

            setTheme(spUtil.getData(CHANGE_THEME));
			setContentView(R.layout.fragment_pager);
			acceptQuitBroadcast();

			Intent _intent = this.getIntent();
			// The launch intent carries its values inside a nested Bundle under "bundle"; if it is
			// absent the next line throws and the catch below ends setup.
			Bundle localBundle = _intent.getBundleExtra("bundle");
			/**
			 * @param’witchTitle’：标题
			 * @param 'position' 为list_yati中的position
			 * @param 'Total’试卷题数
			 */
			witchTitle = localBundle.getString("witchTitle"); // 接受传递的标题
			type = localBundle.getString("type");
			position = localBundle.getInt("position");
			NUM_ITEMS = localBundle.getInt("size");
			next_question = localBundle.getInt("next_question");
			total = localBundle.getString("total");
			Log_i(LOG, "上面打印total", total + "total");
			// The pager opens on the launch position, since error_number feeds setCurrentItem
			// below.
			error_number = position;
			target = localBundle.getInt("target");

			module_position = localBundle.getInt("module_position");
			module_size = localBundle.getInt("module_size");

			tvTitle = (TextView) findViewById(R.id.title_normal);
			tvTitle.setText(witchTitle);

			rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);

			//标题栏回退
			rl_left_title = (RelativeLayout)findViewById(R.id.title_rl_left_back);
			rl_left_title.setOnClickListener(this);

			if (witchTitle == "押题榜") {
				list_cache = list_Ya_Ti;
			} else if (witchTitle == "TA押的题") {
				list_cache = TopTeacherDetailActivity.list_teacher_cache;
			} else if (witchTitle == "历年真题") {

			}

			if (next_question == 5 && mAdapter != null) {  // 如果是next_question,那么就更新数据
				Utils.Log_i(PublicFinals.LOG, "更新下一页", next_question + "");
				mAdapter.notifyDataSetChanged();
			}

			// 声明控件
			btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
			btn_title_normal_right_add.setVisibility(View.VISIBLE);
			btn_title_normal_right_add.setOnClickListener(this);

			// //----------实例化popWindow----------//
			initPopUpView();

			mPager = (ViewPager) findViewById(R.id.pager);
			// Building the adapter also registers the "send_module_size" and "send_size"
			// receivers; st_info is passed as is.
			mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info, YaTi_Module_Activity.list_Ya_Ti);
			mAdapter.notifyDataSetChanged();
			mPager.setAdapter(mAdapter);
			// The listener is added after the initial jump, so onPageSelected does not fire for
			// the opening page and error_number keeps its launch value.
			mPager.setCurrentItem(error_number); // 显示这边的position
			mPager.addOnPageChangeListener(selectPageListener);  //创建滑动的监听


			//-----------------------------听题相关-------------------------//
			mainHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					handle(msg);
				}

			};
			// The synthesizer is created only when listen_status is "1" and play_switch is 1;
			// otherwise mSpeechSynthesizer stays null, which onDestroy and NextQuestionListen
			// check.
			if(spUtil.getData(spUtil.listen_status).equals("1")&&spUtil.getDataInt(spUtil.play_switch)==1){
				mSpeechSynthesizer = PublicMethod.initTTs(this,spUtil, ttsMode,mSpeechSynthesizer,mainHandler);
			}

			Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle+"-----");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void handle(Message msg) {
		// Only message 5 is acted on; that case falls through into default, which just breaks.
		int what = msg.what;

		switch (what) {

			case 5:
				// Sends the next segment while text remains. With 750 characters: speak() sent
				// [0,300) with speak_total 2 and speak_where 1; the first message sends [300,600)
				// and sets speak_where to 2; the second fails 2 < 2, so it sends [600,750) and
				// clears speak_or_Next; the third takes the else branch.
				if (speak_or_Next) {
					play_state = 2;
					if (speak_where < speak_total) {
						speak_where++;
						mSpeechSynthesizer.speak(speak_Text.substring((speak_where - 1) * 300, speak_where * 300));
					} else if (speak_Text.length() > (speak_where - 1) * 300) {
						speak_or_Next = false;
						mSpeechSynthesizer.speak(speak_Text.substring((speak_where) * 300, speak_Text.length()));
					}
				} else {
					// The question has finished. In style 2 the pager moves to the next item, and
					// the delayed NextQuestionListen scheduled by the page listener speaks it; on
					// the last item playback stops.
					play_state = 4;
					if(spUtil.getDataInt(spUtil.play_style_num)==2){
						if(error_number<list_Ya_Ti.size()-1){
							mPager.setCurrentItem(error_number+1);

						}else{
							mSpeechSynthesizer.stop();
						}
					}else{
						PublicMethod.sendListenPlayNotice(this,play_state);
					}
				}
				Log.i("+++++++", "++++++++++++++++++");

			default:
				break;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// The Umeng agent is notified on each resume and pause for analytics.
		MobclickAgent.onResume(this);

		Log.i("spUtil.listen_status", "++"+spUtil.getData(spUtil.listen_status)+"+++"+spUtil.getDataInt(spUtil.play_switch));

		if(spUtil.getData(spUtil.listen_status).equals("1")&&spUtil.getDataInt(spUtil.play_switch)==1){
			// These flags are static and shared with other screens; correctError and the feedback
			// dialog set them before leaving. Clearing all four at once means only the first
			// return resumes speech, and only when it was still playing (state 2).
			if(BACK_CORRECT_ERROR||BACK_REPORT||BACK_FEEDBACK||BACK_DATIKA){//从纠错和笔记等界面返回在听题
                BACK_DATIKA = false;
				BACK_CORRECT_ERROR=false;
				BACK_REPORT=false;
				BACK_FEEDBACK=false;
				if(mSpeechSynthesizer!=null&&play_state==2){
					resume();
				}
			}
			// The floating dialog is created once per activity instance; later resumes reuse it.
			if( myFloatDialog==null){
				myFloatDialog = new MyFloatDialog(this,type);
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
	 * 将字符串文字播放出来,并负责分段
	 */
	private void speak() {
		// Resets segment state, so each call starts the current question from its first character.
		speak_Text = "";
		speak_total = 0;
		speak_where = 0;
		speak_or_Next = false;

		if(error_number<list_Ya_Ti.size()){
			// Builds the text for error_number; at or beyond the list size the else branch shows a
			// toast instead of speaking.
			speak_Text = PublicMethod.String_PlayVoice_Build(list_Ya_Ti,error_number,spUtil);

			if (speak_Text.length() > 300) {  //长度超过300字，就分段播放。
				// For 301 characters: speak_total = 300 / 300 = 1 and only [0,300) is spoken here;
				// handle() then sends the single remaining character.
				speak_total = (speak_Text.length() - 1) / 300;
				speak_or_Next = true;
				speak_where++;
				mSpeechSynthesizer.speak(speak_Text.substring(0, speak_where * 300));
			} else {
				mSpeechSynthesizer.speak(speak_Text);
			}
		}else{
			Toast.makeText(this,"已读到当前卷最后一题了",Toast.LENGTH_SHORT).show();
		}

		// The notice goes out on both branches and carries whatever play_state the caller set
		// before calling.
		PublicMethod.sendListenPlayNotice(this,play_state);
	}

	@Override
	protected void onDestroy() {
		// Stops and releases the synthesizer and nulls the field, so a NextQuestionListen that
		// runs late returns early.
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
			mSpeechSynthesizer.release();
			mSpeechSynthesizer = null;
		}
		Log.i("返回键", "释放资源");
		super.onDestroy();
	}

	/**
	 * 实现听题单独播放的暂停功能
	 */
	private void pause(){
		// click_Play sets play_state to 3 before this. correctError and the feedback dialog call
		// it without changing the state, leaving 2, so onResume resumes playback on return.
		mSpeechSynthesizer.pause();
		PublicMethod.sendListenPlayNotice(this,play_state);
	}


	/**
	 * 实现听题单独播放的继续播放功能
	 */
	private void resume(){
		mSpeechSynthesizer.resume();
		PublicMethod.sendListenPlayNotice(this, play_state);
	}

	/**
	 * 作题页听题播放触发按钮
	 */
	public void click_Play() {
		// States 1 and 4 start the question and report the listen to the server first; 2 pauses to
		// 3; 3 resumes to 2. An unknown state does nothing.
		if (play_state == 1||play_state == 4) {
			Log.i("现在play_state值", "+++"+play_state);
			getListenTiFeedBack();
			play_state = 2;
			speak();

		}else if (play_state == 2) {
			Log.i("现在play_state值", "+++"+play_state);
			play_state = 3;
			pause();

		} else if (play_state == 3) {
			Log.i("现在play_state值", "+++"+play_state);
			play_state = 2;
			resume();

		}
	}

	/**
	 * description 判断本题是否被收藏
	 */
	private void getCollectStatus(){

		// GET request carrying the token, both category ids, the current question's tid, device,
		// version and release. The reply arrives later, so onClick first paints the popup from the
		// previous collect_status.
		StringBuffer url = new StringBuffer();
		url.append(WEB_IP+"collect/getCollectStatusById");
		url.append("?"+"token"+"="+spUtil.getData("user_token"));
		url.append("&"+"cat_id"+"="+spUtil.getData("cat_id"));
		url.append("&"+"cat_id_2"+"="+spUtil.getData("cat_id2"));

		url.append("&"+"tid"+"="+list_Ya_Ti.get(error_number).getTid());

		url.append("&"+"device"+"="+device);
		url.append("&"+"ver"+"="+spUtil.getData("version"));
		url.append("&"+"release"+"="+release);
		// 日志中不输出带token的完整url
		Utils.Log("获取题目收藏状态的url",WEB_IP+"collect/getCollectStatusById"+"__",LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading",total+"_",LOG);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				Utils.Log_i(LOG, "我的收藏数据", "+++" +str);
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
		Utils.Log_i(LOG, "获取收藏状态", "+++"+result);

		try {
			JSONObject jobg = new JSONObject(result);
			// Status 200 reads data.collect_status: 0 shows the collect label, 1 the cancel label,
			// and any other value leaves the labels unchanged. Status 8918 opens the offline
			// dialog; a parse error is only printed.
			if (jobg.getInt("status") == 200) {

				JSONObject obj = jobg.getJSONObject("data");
				collect_status = obj.getInt("collect_status");
				if (collect_status == 0) {
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection);
				} else if (collect_status == 1){
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
				}


			}else if (jobg.getInt("status")==8918){

				PublicMethod.showOffLineDialog(this);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initPopUpView() {
		// The popup view is inflated once here and reused by every popup opened from onClick; each
		// item's click goes to onClick.
		sortPopView = getLayoutInflater().inflate(R.layout.include_share_wrong, null);
		// --------------得到实例---------------//
		img_Toast_Theme = (ImageView)sortPopView.findViewById(R.id.img_toast_theme);
		ll_PopBg = (LinearLayout)sortPopView.findViewById(R.id.ll_pop_bg);
		ll_Toast_Correct = (LinearLayout)sortPopView.findViewById(R.id.ll_toast_correct);
		ll_Toast_Share = (LinearLayout)sortPopView.findViewById(R.id.ll_toast_share);
		ll_Toast_Theme = (LinearLayout)sortPopView.findViewById(R.id.ll_toast_theme);
		tv_Toast_Theme = (TextView)sortPopView.findViewById(R.id.tv_toast_theme);
		view_ZuoTi_Top = (View)sortPopView.findViewById(R.id.view_zuoti_top);


		ll_Toast_Collect = (LinearLayout)sortPopView.findViewById(R.id.ll_toast_collection);
		ll_Toast_Collect.setVisibility(View.VISIBLE);
		img_Toast_Collect = (ImageView)sortPopView.findViewById(R.id.img_toast_collection);
		tv_Toast_Collect = (TextView)sortPopView.findViewById(R.id.tv_toast_collection);

		ll_Toast_Collect.setOnClickListener(this);
		ll_Toast_Share.setOnClickListener(this);
		ll_Toast_Correct.setOnClickListener(this);
		ll_Toast_Theme.setOnClickListener(this);
	}

	private void acceptQuitBroadcast() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_activity");
		// This local shadows the field of the same name, so the field is not set here. On
		// "finish_main_activity" the activity finishes at once, since the Runnable is run directly
		// rather than posted.
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");
				Runnable nextPage = new Runnable() {

					@Override
					public void run() {
						finish();
					}

				};
				nextPage.run();
			}
		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	/**
	 * description 听题状态的记录(发弹窗提示的流程与请求)
	 */
	private void getListenTiFeedBack(){
		// Reports the current question as listened to; the reply decides whether operationListenTi
		// shows the feedback prompt.
		Utils.Log_i(LOG, "获取题id", "+++"+error_number+"***"+list_Ya_Ti.get(error_number).getTid());
		StringBuffer url = new StringBuffer();
		url.append(WEB_IP+"user/setListenTi");
		url.append("?"+"token"+"="+spUtil.getData("user_token"));
		url.append("&"+"cat_id"+"="+spUtil.getData("cat_id"));
		url.append("&"+"cat_id_2"+"="+spUtil.getData("cat_id2"));
		url.append("&"+"tid"+"="+list_Ya_Ti.get(error_number).getTid());
		url.append("&"+"module_id"+"="+list_Ya_Ti.get(error_number).getModule_id());
		url.append("&"+"device"+"="+device);
		url.append("&"+"ver"+"="+spUtil.getData("version"));
		url.append("&"+"release"+"="+release);
		// 日志中不输出带token的完整url
		Utils.Log("听题弹窗数据url",WEB_IP+"user/setListenTi"+"__",LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading",total+"_",LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				Utils.Log_i(LOG, "听题弹窗数据", "+++" +str);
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
		Utils.Log_i(LOG, "听题弹窗数据", "+++"+result);

		try {
			JSONObject jobg = new JSONObject(result);
			// Status 200 with feedback 1 shows the prompt using the server's feedback_tip; status
			// 8918 opens the offline dialog; other replies are ignored.
			if (jobg.getInt("status") == 200) {

				JSONObject obj = jobg.getJSONObject("data");
				feed_back = obj.getInt("feedback");
				String feedback_tip = obj.getString("feedback_tip");

				if(feed_back==1){ //弹出“是”、“否”弹窗
					addDialog(feedback_tip);
				}
			}else if (jobg.getInt("status")==8918){

				PublicMethod.showOffLineDialog(this);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * description 听题反馈提示弹窗
	 *
	 * @param str
	 */
	protected void addDialog(String str) {
		pointListenView = getLayoutInflater().inflate(R.layout.view_zhenti, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(pointListenView);  //设置要展示的合适的布局参数
		TextView tv_Tip = (TextView) pointListenView.findViewById(R.id.tv_text_remind);
		tv_Tip.setText(""+str);

		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Pauses speech if there is a synthesizer and sets BACK_FEEDBACK before opening
				// the feedback screen, so onResume resumes playback on return.
				dialog.dismiss();

				if(mSpeechSynthesizer !=null){
					pause();
				}
				BACK_FEEDBACK = true;
				Intent intent = new Intent();
				intent.setClass(ZuoYatibangTi_Cache_Activity.this,SettingFeedbackActivity.class);
				startActivity(intent);
			}
		});
		builder.show();
	}

	/**
	 * description “是否继续学习下一个考点”
	 */
	protected void addDialog() {
		pointView = getLayoutInflater().inflate(R.layout.view_zhenti, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(pointView);  //设置要展示的合适的布局参数
		builder.setCancelable(false);  //不可取消
		TextView remindContext = (TextView) pointView.findViewById(R.id.tv_text_remind);
		remindContext.setText("继续下一个考点");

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
				// Empties the shared static question list before asking for the next module; the
				// module-size receiver later sets NUM_ITEMS from the refilled list.
				if (list_Ya_Ti != null) {
					list_Ya_Ti.clear();
				}

				askNextModule();
			}
		});
		builder.show();
	}

	/**
	 * description 请求下一个模块的数据
	 */
	protected void askNextModule() {

		// ProgressDialog.show is static, so calling it through the possibly null pd reference
		// works and returns a new dialog, which is stored back into pd.
		pd = pd.show(ZuoYatibangTi_Cache_Activity.this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false); // 设置点击对话框外部，对话框不消失。
		// Replaces the dialog's default content with the pb_dialog layout after it is shown.
		pd.setContentView(R.layout.pb_dialog);
		pd.show();

		nextModuleQuestion();
	}

	/**
	 * description 发广播通知加载下一模块的题目
	 */
	private void nextModuleQuestion() {

		Intent notify_change = new Intent();
		// Only sends the request; the "send_module_size" receiver from getModuleBroadCast jumps to
		// page 0, resizes the pager and dismisses pd.
		notify_change.setAction("action_next_module_questionmodule");
		sendBroadcast(notify_change);
		Log_i(LOG, "发完通知", NUM_ITEMS + "");
	}


	/**
	 * [实现onClick事件]
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_title_normal_right_add:

				//---------------弹出popwindow弹窗--------------//
				//每次请求操作前都去后台查看item的状态
				getCollectStatus();

				if (spUtil.getData(CHANGE_THEME).equals("0"))
					setTheme(R.style.AppTheme); // 主题日间模式
				else if (spUtil.getData(CHANGE_THEME).equals("1"))
					setTheme(R.style.AppThemeNight); //主题夜间模式

				if (collect_status == 0) {
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection);
				} else if (collect_status == 1){
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
				}

				if (spUtil.getData(CHANGE_THEME).equals("0")) {
					tv_Toast_Theme.setText("夜间");
					img_Toast_Theme.setBackgroundResource(R.drawable.yejian);

				} else if (spUtil.getData(CHANGE_THEME).equals("1")) {

					tv_Toast_Theme.setText("日间");
					img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
				}

				mPopWin = new PopupWindow(sortPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				mPopWin.setFocusable(true);
				// A non-null background together with outside-touchable lets a touch outside the
				// popup dismiss it.
				mPopWin.setBackgroundDrawable(new BitmapDrawable());
				// The popup view is reused, so if it is still attached from an earlier popup its
				// old parent's children are removed before it is shown again.
				ViewGroup p = (ViewGroup)sortPopView.getParent();
				if(p!=null) p.removeAllViewsInLayout();
				mPopWin.showAsDropDown(findViewById(R.id.in_title));  //显示在标题栏下方

				mPopWin.setOutsideTouchable(true);
				mPopWin.update();

				break;

			case R.id.title_back_btn: // 返回按钮
				finish();
				break;
			case R.id.title_rl_left_back:
				finish();
				break;
			case R.id.img_zuoti_play: //听题播放按钮
				click_Play();
				break;
			case R.id.ll_toast_share: // 分享功能

				if(mPopWin.isShowing())mPopWin.dismiss();
				toast_Share = true;
				// Without storage permission the request goes out and the share continues in
				// onRequestPermissionsResult, which reads toast_Share.
				if(mayRequestStorage())PublicFinals.setShare(this);
				break;

			case R.id.ll_toast_correct: // 出纠错功能试卷、试题的错误

				if(mPopWin.isShowing())mPopWin.dismiss();
				toast_Share = false;
				if(mayRequestStorage())correctError();
				break;

			case R.id.ll_toast_theme: //夜间模式
				if(mPopWin.isShowing())mPopWin.dismiss();
				// The new look is chosen from the label now shown, and the stored flag is then
				// flipped on its own: "0" becomes "1", and any other value becomes "0".
				if(tv_Toast_Theme.getText().toString().trim().equals("夜间")){
					rl_Title_Bg.setBackgroundResource(R.color.theme_black); // 主题夜间模式
					ll_Toast_Share.setBackgroundResource(R.color.theme_black_bottom);
					ll_Toast_Correct.setBackgroundResource(R.color.theme_black_bottom);
					ll_Toast_Theme.setBackgroundResource(R.color.theme_black_bottom);
					ll_Toast_Collect.setBackgroundResource(R.color.theme_black_bottom);
					img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
					view_ZuoTi_Top.setBackgroundResource(R.drawable.zuoti_toast_top_night);
					tv_Toast_Theme.setText("日间");
				}else{
					rl_Title_Bg.setBackgroundResource(R.color.textgreen);
					ll_Toast_Share.setBackgroundResource(R.color.textgreen);
					ll_Toast_Correct.setBackgroundResource(R.color.textgreen);
					ll_Toast_Theme.setBackgroundResource(R.color.textgreen);
					ll_Toast_Collect.setBackgroundResource(R.color.textgreen);
					img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
					view_ZuoTi_Top.setBackgroundResource(R.drawable.zuoti_toast_top_day);
					tv_Toast_Theme.setText("夜间");
				}
				if (spUtil.getData(CHANGE_THEME).equals("0")) {
					spUtil.addStringData(CHANGE_THEME, "1");
				} else {
					spUtil.addStringData(CHANGE_THEME, "0");
				}

				// Passes the activity and preferences to PublicFinals.changTheme.
				changTheme(this, spUtil);

				break;

			case R.id.ll_toast_collection: //添加（取消）收藏

				if(mPopWin.isShowing())mPopWin.dismiss();
				collectQuestion();
				break;
			default:
				break;
		}

	}

	/**
	 * description 点击收藏、取消收藏操作及数据上传
	 */
	private void collectQuestion(){
		// Sends the current collect_status with the question's juan_id, tid and module_id; the
		// local state is flipped only after a 200 reply.
		StringBuffer url = new StringBuffer();
		url.append(WEB_IP+"collect/collection");
		url.append("?"+"token"+"="+spUtil.getData("user_token"));
		url.append("&"+"cat_id"+"="+spUtil.getData("cat_id"));
		url.append("&"+"cat_id_2"+"="+spUtil.getData("cat_id2"));
		url.append("&"+"juan_id"+"="+list_Ya_Ti.get(error_number).getJuan_id());
		url.append("&"+"tid"+"="+list_Ya_Ti.get(error_number).getTid());
		url.append("&"+"module_id"+"="+list_Ya_Ti.get(error_number).getModule_id());
		url.append("&"+"collect_status"+"="+collect_status);
		url.append("&"+"device"+"="+device);
		url.append("&"+"ver"+"="+spUtil.getData("version"));
		url.append("&"+"release"+"="+release);
		// 日志中不输出带token的完整url
		Utils.Log("做高频考题收藏的url",WEB_IP+"collect/collection"+"__",LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading",total+"_",LOG);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				Utils.Log_i(LOG, "我的收藏数据", "+++" +str);
				operationSelectModuleJSON(str);
			}
			@Override
			public void onStart() {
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
	 * description 执行收藏、取消收藏操作
	 */
	private void operationSelectModuleJSON(String result) {
		Utils.Log_i(LOG, "点击收藏按钮", "+++"+result);

		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				// On success 0 becomes 1 and 1 becomes 0, with matching labels. Status 500 only
				// shows the server message, and 8918 opens the offline dialog.
				if (collect_status == 0) {
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
					collect_status = 1;

				} else if (collect_status == 1) {
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection);
					collect_status = 0;
				}
				Toast.makeText(this,jobg.getString("message"), Toast.LENGTH_SHORT).show();

			} else if (jobg.getInt("status") == 500) {

				Toast.makeText(this,jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}else if (jobg.getInt("status")==8918){

				PublicMethod.showOffLineDialog(this);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * description 提交作题时的题目纠错数据
	 */
	private void correctError() {

		// An empty storage path stops the report with a toast. Otherwise a screenshot is saved as
		// SD_PATH/YaTiBang/<time>.png, and its path is passed to the report screen with the tid,
		// the index as a string and the module id.
		if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
			Toast.makeText(this,
					"设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
		} else {
			share_name = PublicFinals.SD_PATH + "/YaTiBang/"
					+ nowTime() + ".png";
			File file_error = new File(share_name);
			ScreenShoot.shoot(this, file_error); // 截图的保存位置
			Intent intent = new Intent();
			intent.setClass(this, Correct_ErrorActivity.class);
			intent.putExtra("tid", list_Ya_Ti.get(error_number).getTid());
			intent.putExtra("error_number", error_number + ""); // 提交当前的题目序列
			intent.putExtra("module_id", list_Ya_Ti.get(error_number)
					.getModule_id());
			intent.putExtra("share_name", share_name);
			startActivity(intent);
			// Speech is paused and the return flag set only when a synthesizer exists, so onResume
			// resumes only in that case.
			if(mSpeechSynthesizer !=null){
				pause();
				BACK_CORRECT_ERROR = true;
			}
		}
	}


	/**
	 * 6.0运行时权限设置
	 * @return
	 */
	@TargetApi(23)
	private boolean mayRequestStorage() {
		Utils.Log_i(LOG,"版本检测",Build.VERSION.SDK_INT+"***"+Build.VERSION_CODES.M);
		// On API 23 and above without the storage grant, both branches send the same request with
		// code 0 and return false; the caller's action then runs from onRequestPermissionsResult.
		// Otherwise it returns true.
		if (Build.VERSION.SDK_INT >= 23) {
			int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission != PackageManager.PERMISSION_GRANTED){
				if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
				}else{
					requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
				}
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		Utils.Log_i(LOG,"TAG", "onRequestPermissionsResult");
		if (requestCode == 0) {
			// Only a single granted result continues the pending share or report; any denial opens
			// the help dialog.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				//申请成功
				if(toast_Share){
					PublicFinals.setShare(this);
				}else{
					correctError();
				}
			} else {
				showHelperDialog();
			}
		}
	}

	private void showHelperDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");
		builder.setPositiveButton("设置",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// Opens this app's system details page, where the user can grant the permission.
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * description 延迟1秒后重新创建界面
	 */
	public void recreateOnResume(){
		// The no-argument Handler binds to the calling thread's Looper, so this must be called on
		// a thread that has one; the activity is recreated one second later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				recreate();
			}
		}, 1000);
	}

	/**
	 * description 生成用于图片命名的时间串
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String nowTime() {

		// Two-digit month and day, hour without padding, then two-digit minutes and seconds, so
		// the name has 9 digits before 10 a.m. and 10 digits after.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		String share_name = sDateFormat.format(new Date());
		String path = share_name.replaceAll(":", "");
		Utils.Log_i(LOG, "date", "++" + share_name.trim());
		Utils.Log_i(LOG, "path", "++" + path.trim());
		return share_name;
	}

	/**
	 * description: 为了更新数据  获取题目模块的size
	 */
	public void getModuleBroadCast() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("send_module_size");
		// Stored in the same field that getBroadCast overwrites right after, since the adapter
		// constructor calls both.
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mContext = context;
				System.out.println("OK");
				Utils.Log_i(LOG, "send_module_size修改个人简介", "执行了吗");
				Runnable nextPage = new Runnable() {

					@Override
					public void run() {
						// Reopens askfor, takes the new total from "total_module", shows page 0,
						// resizes from the refilled list and dismisses pd.
						askfor = true;
						total = intent.getStringExtra("total_module");
						mPager.setCurrentItem(0);  //数据刚好全部刷新,跳转到第0题
						NUM_ITEMS = list_Ya_Ti.size();
						mAdapter.notifyDataSetChanged();
						pd.dismiss();
						Utils.Log_i(LOG, "接受通知后", NUM_ITEMS + "~~" + "+++++");
					}

				};
				nextPage.run();
			}
		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);

	}

	/**
	 * description: 为了更新数据 获取问题的size
	 */
	public void getBroadCast() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("send_size");
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mContext = context;
				System.out.println("OK"); // 本页面有两个广播接收器，此处为更新最后一页时的操作
				Utils.Log_i(LOG, "修改个人简介", "执行了吗");
				Runnable nextPage = new Runnable() {

					@Override
					public void run() {
						// Reopens askfor, resizes and dismisses pd, then moves one page on while
						// the list is within total. Example: total "20" and 15 items gives 15 <=
						// 20, so the pager moves to error_number + 1.
						askfor = true;
						NUM_ITEMS = list_Ya_Ti.size();
						mAdapter.notifyDataSetChanged();
						pd.dismiss();
						if (NUM_ITEMS <= Integer.parseInt(total)) {
							mPager.setCurrentItem(error_number + 1);
						}
						Utils.Log_i(LOG, "接受通知后", NUM_ITEMS + "~~");
					}
				};
				nextPage.run();
			}
		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	public class CacheTopicAdapter extends FragmentStatePagerAdapter {
		/**
		 * Counts getItem calls for position 1; it is only logged.
		 */
		int index = 1;
		List<YaTi_List> list_Ya_Ti;
		SelectTopicModel st_info;

		public CacheTopicAdapter(FragmentManager fm,
								 SelectTopicModel mSelectTopicModel, List<YaTi_List> list_Ya_Ti) {
			// Each adapter built registers two receivers on the activity; onCreate builds one.
			super(fm);
			getModuleBroadCast();
			getBroadCast();
			st_info = mSelectTopicModel;
			this.list_Ya_Ti = list_Ya_Ti;
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns NUM_ITEMS rather than the list size, so the receivers update NUM_ITEMS
			// before notifyDataSetChanged.
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(final int position) {
			// The module id passed to the fragment comes from the item at error_number, the page
			// on screen, and position is passed as both index arguments along with witchTitle and
			// total.
			current = position;
			if (position == 1) {
				index++;
			}

			Utils.Log("下表", position + "," + index, LOG);
			if (position == 0 && index > 1) {
			}
			try {
				zuotiFragment = ZuoTi_Cache_Fragment.newInstanceFromCache(position, YaTi_Module_Activity.list_Ya_Ti.get(error_number).getModule_id(), position, witchTitle,total);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return zuotiFragment;

		}


		@Override
		public Object instantiateItem(View container, int position) {
			// These View-typed overloads are the old PagerAdapter variants; ViewPager calls the
			// ViewGroup versions, which FragmentStatePagerAdapter implements, so paging does not
			// go through these empty bodies.
			return null;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}


		@Override
		public Parcelable saveState() {
			Bundle bundle = (Bundle) super.saveState();
			// Overwrites the saved fragment states with null, so restored pages are built fresh
			// rather than from saved state.
			bundle.putParcelableArray("states", null);
			return bundle;
		}
	}

	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int p) {
			// The hook runs before error_number changes, so it still sees the previous index.
			onPageOnFont(p);
			error_number = p;

			Utils.Log_i(LOG, "page_yati_list", p + "---" + total + "**" + NUM_ITEMS);

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
			Utils.Log_i(LOG, "打印total", total);
			bug = position;
			// 手指向左滑动，positionOffsetPixels的值会随着滑动不断变小直到页面滑动完毕为0
			if (positionOffsetPixels == 0
					&& position == NUM_ITEMS - 1) {
				num = NUM_ITEMS;

			} else {
				num = 0;
			}

			if (!(positionOffsetPixels == 0				//停在最后一页
					&& num == NUM_ITEMS
					&& (position == NUM_ITEMS - 1))) {
				Utils.Log_i(LOG, "num不等于NUM_ITEMS",
						"");
			}
			scroll_status = position;
			Utils.Log_i(LOG, "滑动超过本页数据",position+"");

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {  //arg0：1开始拖动，2自动滑动，0停止
			Utils.Log_i(LOG, "滑动超过", "++"+arg0+"**"+position+"**"+(NUM_ITEMS - 1));

			Utils.Log_i(LOG, "arg0", "arg0="+arg0+"error_number="+arg0);
			// A drag starting on the last question of the paper shows the toast once; settling
			// onto any other question re-arms it.
			if (arg0 == 1 && error_number == Integer.parseInt(total.trim())-1) {//在最后一题滑动
				if(scroll_last)Toast.makeText(ZuoYatibangTi_Cache_Activity.this, "已是最后一道题", Toast.LENGTH_SHORT).show();
				scroll_last = false;
			}
			if (arg0 == 2 && error_number != Integer.parseInt(total.trim())-1) {//离开最后一题后重置
				scroll_last = true;
			}
			Utils.Log_i(LOG, "刷新下一页数据", "error_number="+error_number+"total="+(Integer.parseInt(total.trim())-1));
			// Loads more only when the paper has questions beyond the one on screen. Example:
			// total "30", NUM_ITEMS 10, drag starting on page 9 gives 9 < 29 and bug == 9, so
			// askforBack runs.
			if (error_number<Integer.parseInt(total.trim())-1&&(arg0 == 1 )&&(position == NUM_ITEMS - 1||bug==NUM_ITEMS - 1)) {

				askforBack();
			}


			if(spUtil.getData(spUtil.listen_status).equals("1")&&spUtil.getDataInt(spUtil.play_switch)==1){ //试卷组听题播放

				if(arg0==2){

					// Captured when settling starts, so NextQuestionListen can compare it with
					// error_number 500 ms later; equal values mean the pager came back to the same
					// page.
					play_page_num = error_number; //记录滑动时的题号

					Handler handler = new Handler();
					handler.postDelayed(new NextQuestionListen(),500); //延迟500毫秒后播放新页面的题目
				}

				// When scrolling stops while playing, the new question is reported as listened to.
				if(arg0==0&&play_state==2){
					getListenTiFeedBack();
				}
			}
		}
	};

	class NextQuestionListen implements Runnable{
		@Override
		public void run() {
			// Posted from the page listener; it returns early if the synthesizer was never created
			// or was released in onDestroy.
			if (mSpeechSynthesizer == null) return;
			if(play_state == 2){  //播放状态时，翻上下页
				// Playback restarts only if the page actually changed; stop discards the old
				// question's remaining speech before speak() builds the new text.
				if(play_page_num!=error_number){
					mSpeechSynthesizer.pause();
					mSpeechSynthesizer.stop();
					speak();
				}
			}else if(play_state == 4){//本题播放完毕时

				if(spUtil.getDataInt(spUtil.play_style_num)==2){  //选择自动播放时，滑动界面时接着播放新的题目
					if(play_page_num!=error_number){
						mSpeechSynthesizer.pause();
						mSpeechSynthesizer.stop();
						speak();
					}
				}else{
					// In non-auto mode a finished question is not continued on swipe; the
					// synthesizer is paused and the state notice is sent again.
					pause();
				}
			}else {

				if(play_state == 1||play_state == 3){  //未播放或已暂停时重置状态

					// A paused state is reset to not started, so the next press starts the new
					// page from the beginning instead of resuming.
					play_state = 1;
					PublicMethod.sendListenPlayNotice(ZuoYatibangTi_Cache_Activity.this, play_state);
				}
			}
		}
	}

	protected void onPageOnFont(int pageindex) {
	}

	/**
	 * description: 翻到本页数据末尾时请求后续题目
	 */
	protected void askforBack() {
		// askfor stays false until a size receiver runs, so repeated drags on the last page send
		// only one request.
		if (askfor) {

			askfor = false;

			pd = pd.show(ZuoYatibangTi_Cache_Activity.this, null, "", true, true);
			pd.setCanceledOnTouchOutside(false); // 设置点击对话框外部，对话框不消失。
			pd.setContentView(R.layout.pb_dialog);
			pd.show();

			nextQuestion();
		}
	}

	protected void nextQuestion() {
		// Only sends the request; the "send_size" receiver registered in getBroadCast finishes the
		// update.
		Intent notify_change = new Intent();
		notify_change.setAction("action_next_page_question");
		sendBroadcast(notify_change);
		Log_i(LOG, "发完通知", NUM_ITEMS + "");
	}

	@Override
	public boolean enableChangeSubTitle() {
		// Allows the subtitles from the three subTitle methods to change.
		return true;
	}

	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler{
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Logs the throwable and a fixed message; it neither rethrows nor ends the process.
			try {
				//发现异常后执行的逻辑
				ex.printStackTrace();
				Log_i(LOG, "error", "发现页面未知错误");

			} catch (Exception e) {

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to UMShareAPI so the share flow started from the popup receives its
		// callback.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
