/*
 * Runs a "随堂练" practice session. On creation it fetches a lecture's question list from the server
 * into the static listQuickly, then shows one ZuoZhenTi_Cache_Fragment per question in a
 * ViewPager. The index of the shown question, error_number, is kept in step by the page-change
 * listener, and it drives collecting, screenshot-based error reports and the optional read-aloud
 * mode. Read-aloud speaks each question in 300-character chunks and continues on handler message
 * 5. Side screens pause speech and raise PublicFinals.BACK_* flags, which onResume clears before
 * resuming. Leaving through back reports elapsed seconds via postExam(0), and result code 20 from
 * a child screen is passed up.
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

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.SettingFeedbackActivity;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoZhenTi_Cache_Fragment;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.ScreenShoot;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_JiaoJuan;
import ssyx.longlive.lmkutil.MyFloatDialog;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked"})
public class Follow_Practice_Activity extends Activity implements View.OnClickListener {
	public static String BUNDLE_KEY_TID = "tid";
	
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	// Static and public, so it outlives this activity. operationJSON replaces the whole list on
	// every successful fetch, and every per-question request below reads it by error_number.
	public static List<YaTi_List> listQuickly = new ArrayList<YaTi_List>();
		
	ViewPager mPager;
	CacheTopicAdapter mAdapter;
	SelectTopicModel st_info;
	// Page count served by CacheTopicAdapter. It is copied from listQuickly.size() only when
	// doZhenTi runs, so a later list change does not resize the pager until doZhenTi runs again.
	int NUM_ITEMS;
	// Scratch value that the paging handlers overwrite with mPager.getCurrentItem() before each
	// use.
	int page =0;
	int position = 1;
	private Intent mIntent;
	private SharePreferenceUtil spUtil;
	private int first;		//判断是否第一次进入
	private String task_id;
	private String pay_id;
	private String task_name;
	private String task_status;
	private String lecture_id;
	private String module_id;
	private String juan_id;
	private String witchTitle = "每日任务";	//进入接口的类型
	private List<YaTi_List> zhenTiCache = new ArrayList<YaTi_List>();
	private View pointView;
	private YaTi_List_Jsons zhenti_list_json;
	private YaTi_List_Jsons datika_list_json;
	private boolean keyback = false;
	
	// Stays null unless read-aloud mode was on when doZhenTi ran, so a non-null check throughout
	// the class means "listening is active, pause it before leaving".
	protected SpeechSynthesizer mSpeechSynthesizer;
	// Zero-based. It is set by doZhenTi and by onPageSelected, and it indexes listQuickly for
	// collect, error report, listen feedback and speech.
	private int error_number = 1;//当前题目的下标
	private PopupWindow mPopWin;
	private View sortPopView;
	private LinearLayout ll_PopBg;
	private LinearLayout ll_Toast_Correct,ll_Toast_Share,ll_Toast_Theme;
	private TextView tv_Toast_Theme;
	private ImageView img_Toast_Theme;
	private LinearLayout ll_Toast_Collect;
	private ImageView img_Toast_Collect;
	private TextView tv_Toast_Collect;
	protected Handler mainHandler;
	private View view_ZuoTi_Top;
	private String share_name;
	
	private LinearLayout llToast;
	private TextView tvTitle;
	private boolean report = false;
	private boolean datika_Back = false;//听题用到,是否是答题卡返回
	private int datika_Number;//听题用到
	private RelativeLayout rl_Title_Bg;
	private TextView tv_Title_Time;
	private boolean key_Back = false;
    // One field serves two dialogs: the loading dialog from getZhenTiData and the submit dialog
    // from postExam. Each callback dismisses whichever was stored last.
    private ProgressDialog pd;
    // Set in initView. Elapsed seconds sent to the answer card and to postExam are (now -
    // startTime) / 1000, truncated.
    private long startTime;
    private String cat_id,cat_id2;
    private ImageView btnXuanJuan;
    private ImageView btnDatika;
    private ImageView btnBaogao;
    private Context mcontext;
	private TtsMode ttsMode = TtsMode.ONLINE;
	private Button btn_title_normal_right_add;
	// 1 = idle, 2 = playing, 3 = paused, 4 = finished. click_Play cycles 1/4 -> 2 -> 3 -> 2,
	// handle sets 4 after the last chunk, and NextQuestionListen folds 1 and 3 back to 1.
	private int play_state = 1;//初始,播放中,暂停,播放完的状态值
	private LinearLayout ll_ZhenTi_Bottom;
	private LinearLayout ll_ZhenTi_Datika;
	private LinearLayout ll_ZhenTi_BaoGao;
	private TextView tv_BaoGao;
	private int do_Number;
	private ScrollView svZhenTi;
	private GridView gvZhenTi;
	private long do_Time;
	// speak_total is the number of whole 300-character chunks in speak_Text. speak_where is the
	// 1-based number of the chunk last handed to the synthesizer.
	private int speak_where,speak_total;
	// True while more chunks of speak_Text remain after the one now speaking. handle() uses it to
	// decide between speaking the next chunk and treating the question as finished.
	private boolean speak_or_Next;
	private String speak_Text;
	private boolean scroll_first = true;
	private boolean scroll_last = true;
	// Pager index recorded each time a scroll starts settling. onPageScrolled compares against it
	// only for logging.
	private int forbid;
	// Compared by NextQuestionListen with error_number 500 ms later to tell whether the page
	// really changed.
	private int play_page_num;//播放听题底下当前页面记录
	MyFloatDialog myFloatDialog;
	// 0 means the current question can be collected, 1 means it is already collected.
	// collectQuestion sends it so the server toggles it, and a 200 reply flips it locally.
	private int collect_status;
	// Question total taken from the list response and passed into every page fragment.
	private String ti_total;
	private int feed_back;
	View pointListenView;
	//消息跳转定时器
	private Runnable mTicker;
	private Handler stepTimeHandler;
	// Kept in a field so onDestroy can unregister the "task_next_question" receiver.
	private BroadcastReceiver categoryChangeListener;

	// Registers a receiver that finishes this activity on the "finish_main_activity" broadcast,
	// which showOffLineDialog also sends to close the app's screens before going to login.
	private void acceptQuitBroadcast() {
		//定义一个IntentFilter 对象，过滤Action之用
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_main_activity");
		//实例化一个自定义广播内部类
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");
				// The Runnable is run directly on the receiver's thread, not posted, so finish()
				// happens inside onReceive.
				Runnable nextPage = new Runnable() {
					
					@Override
					public void run() {
						Follow_Practice_Activity.this.finish();
					}
				};
				nextPage.run();
			}
		};
		registerReceiver(mItemViewListClickReceiver, filter);
	}

	// Reads category ids from the "user_info" preferences and the task identifiers from the
	// launching intent. These must be set before initView, because initView builds the question
	// request from them and reads task_status.
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spUtil=new SharePreferenceUtil(this, "user_info");
		cat_id=spUtil.getData("cat_id");
		cat_id2=spUtil.getData("cat_id2");
		Intent intent = getIntent();
		first=intent.getIntExtra("first", 1);//判断是否第一次进入
		task_id=intent.getStringExtra("task_id");
		pay_id=intent.getStringExtra("pay_id");
		lecture_id=intent.getStringExtra("lecture_id");
		task_name=intent.getStringExtra("task_name");
		task_status=intent.getStringExtra("task_status");
		module_id=intent.getStringExtra("module_id");
		// Report mode opens on the first question, hides the submit button and is forwarded to the
		// answer card.
		report=intent.getBooleanExtra("report",false);
		try {
			// initView starts the asynchronous question request, and doZhenTi runs later from its
			// success callback. Any exception thrown during setup is printed and swallowed,
			// leaving the screen partly initialised.
			setContentView(R.layout.fragment_pager);
			initView();
			getNextQuestion();
			acceptQuitBroadcast();
			findViewById(R.id.title_back_btn).setOnClickListener(this);
			findViewById(R.id.title_rl_left_back).setOnClickListener(this); 
			findViewById(R.id.goto_first).setOnClickListener(this);
			findViewById(R.id.goto_last).setOnClickListener(this);
		    initPopUpView();
		    Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle+"-----");
		    // Assigned after the question request has only been started; doZhenTi, reached from
		    // that request's success callback, hands this handler to PublicMethod.initTTs.
		    mainHandler = new Handler() {
	        	public void handleMessage(Message msg) {
	        		super.handleMessage(msg);
	        		handle(msg);
	        	}
	        };
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	// Only message 5 is handled. While chunks remain it feeds the next 300 characters. After the
	// last chunk it marks play_state 4, and then either pages forward (play style 2) or just
	// broadcasts the new state.
	protected void handle(Message msg) {
		switch (msg.what) {
		case 5:
			//这里进入默认自动播放。播放完语音为
			if(speak_or_Next)
			{
				play_state=2;
				if(speak_where<speak_total)
				{
					speak_where++;
					// For a 750-character text, speak() set speak_total = 2 and spoke [0,300). The
					// first message raises speak_where to 2 and speaks [300,600).
					mSpeechSynthesizer.speak(speak_Text.substring((speak_where-1)*300,speak_where*300));
					
				}else{
					// On the next message speak_where (2) is not below speak_total (2), and 750 >
					// 300, so the tail [600,750) is spoken and speak_or_Next turns false. The
					// message after that reaches the else branch below.
					if(speak_Text.length()>(speak_where-1)*300)
					{
						speak_or_Next=false;
						mSpeechSynthesizer.speak(speak_Text.substring(speak_where*300,speak_Text.length()));
					}
				}
			}else
			{
				play_state=4;
				// Play style 2 turns to the next page when there is one. The page change reaches
				// NextQuestionListen, which sees play_state 4 and a new index and starts speaking
				// the new question. On the last question speech is simply stopped.
				if(spUtil.getDataInt(spUtil.play_style_num)==2)//定时2
				{
					if(error_number<listQuickly.size()-1)
					{
						mPager.setCurrentItem(error_number+1);
					}else
					{
						mSpeechSynthesizer.stop();
					}
				}else{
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
		Log.i("spUtil.listen_status", "++"+spUtil.getData(spUtil.listen_status)+"+++"+spUtil.getDataInt(spUtil.play_switch));
		if(spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch)==1)//听题,开关打开
		{
			// Any BACK_* flag means this screen paused speech before opening another screen. All
			// flags are cleared together, and speech resumes only if playback was in progress
			// (state 2).
			if(PublicFinals.BACK_CORRECT_ERROR || PublicFinals.BACK_REPORT || PublicFinals.BACK_FEEDBACK || PublicFinals.BACK_DATIKA)
	    	{
	    		PublicFinals.BACK_DATIKA=false;
	    		PublicFinals.BACK_CORRECT_ERROR=false;
	    		PublicFinals.BACK_REPORT=false;
	    		PublicFinals.BACK_FEEDBACK=false;
	    		if(mSpeechSynthesizer!=null  && play_state==2)
	    		{
	    			resume();
	    		}
	    	}
			// The floating player is created once per activity instance, on the first resume in
			// read-aloud mode.
			if(myFloatDialog==null)
	    	{
	    		myFloatDialog = new MyFloatDialog(this, module_id);
	    		myFloatDialog.show();
	    	}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	 }
	
	// Builds the spoken text for listQuickly[error_number] and resets the chunk counters. Text
	// over 300 characters is split: only the first chunk is spoken here, and handle() continues on
	// message 5. Text of 300 characters or fewer goes out in one call.
	private void speak() {
		speak_Text="";
		speak_total=0;
		speak_where=0;
		speak_or_Next=false;
		if (error_number < listQuickly.size()) {
			speak_Text = PublicMethod.String_PlayVoice_Build(listQuickly,error_number,spUtil);
			if (speak_Text.length() > 300) {
				// Integer division, so 750 characters gives 2 full chunks. The 150-character
				// remainder is spoken by the tail branch in handle().
				speak_total=speak_Text.length()/300;
				speak_or_Next=true;
				speak_where++;
				mSpeechSynthesizer.speak(speak_Text.substring(0,speak_where*300));
			} else {
				mSpeechSynthesizer.speak(speak_Text);
			}
		} else {
			Toast.makeText(this, "已读到当前卷最后一题了",Toast.LENGTH_SHORT).show();
		}
		// Sent even when the index is past the end and nothing was spoken, so the floating player
		// still receives the current play_state.
		PublicMethod.sendListenPlayNotice(this, play_state);
	}
	@Override
    protected void onDestroy() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer=null;
        }
        if (categoryChangeListener != null) {
            unregisterReceiver(categoryChangeListener);
        }
    	Log.i("返回键", "释放资源");
    	super.onDestroy();
    }
	// pause() and resume() both rely on mSpeechSynthesizer being non-null; callers check that
	// first or run only in read-aloud mode. Each also broadcasts play_state, which the caller
	// updates beforehand.
	private void pause() {
		mSpeechSynthesizer.pause();
		PublicMethod.sendListenPlayNotice(this, play_state);
	}

	private void resume() {
		mSpeechSynthesizer.resume();
		PublicMethod.sendListenPlayNotice(this, play_state);
	}
	//点击播放/暂停
	public void click_Play() {
		if(play_state==1 || play_state==4)//如果当前状态为初始化,或者为播放完
		{
			Log.i("现在play_state值","+++"+play_state);
			getListenTiFeedBack();
			play_state=2;
			speak();
		}else if(play_state==2){//播放时点击
			Log.i("现在play_state值","+++"+play_state);
			play_state=3;
			pause();
		}else if(play_state==3){//暂停时点击
			Log.i("现在play_state值","+++"+play_state);
			play_state=2;
			resume();
		}
	}
	/**
	 * 初始化分享点对点显示view
	 */
	private void initPopUpView() {						
		// The popup content is inflated once and reused for every PopupWindow built in onClick, so
		// its parent must be detached before each new show.
		sortPopView = getLayoutInflater().inflate(R.layout.include_share_wrong,null);
		img_Toast_Theme = (ImageView) sortPopView.findViewById(R.id.img_toast_theme);
		ll_PopBg = (LinearLayout) sortPopView.findViewById(R.id.ll_pop_bg);
		ll_Toast_Correct = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_correct);
		ll_Toast_Share = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_share);
		ll_Toast_Theme = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_theme);
		tv_Toast_Theme = (TextView) sortPopView.findViewById(R.id.tv_toast_theme);
		view_ZuoTi_Top = (View) sortPopView.findViewById(R.id.view_zuoti_top); 
		ll_Toast_Collect = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_collection); 
		ll_Toast_Collect.setVisibility(View.VISIBLE);
		img_Toast_Collect = (ImageView) sortPopView.findViewById(R.id.img_toast_collection);
		tv_Toast_Collect = (TextView) sortPopView.findViewById(R.id.tv_toast_collection);
		ll_Toast_Collect.setOnClickListener(this);
		ll_Toast_Share.setOnClickListener(this);
		ll_Toast_Correct.setOnClickListener(this);
		ll_Toast_Theme.setOnClickListener(this);
	}
	//启动做真题的程序
	private void doZhenTi() {
		// Called once the list has arrived, and again from onActivityResult. Each call creates a
		// new adapter over the current listQuickly.
		NUM_ITEMS = listQuickly.size();
	    mAdapter = new CacheTopicAdapter(getFragmentManager(),st_info);
	    llToast = (LinearLayout) findViewById(R.id.in_toast);
	    mPager = (ViewPager) findViewById(R.id.pager);
	    mPager.setAdapter(mAdapter);
	    // The start page is chosen in priority order: the answer-card choice, then the first page
	    // in report mode, then do_Number.
	    if(datika_Back)//只有听题时使用
		{
	    	mPager.setCurrentItem(datika_Number);
	    	// If the answer card points at the question already being spoken, BACK_DATIKA stays
	    	// raised so onResume resumes instead of restarting.
	    	if(error_number==datika_Number)//当播放页面刚好是答题卡跳转的题型号,不在重新播放
	    	{
	    		PublicFinals.BACK_DATIKA=true;
	    	}else{
	    		PublicFinals.BACK_DATIKA=false;
	    	}
			
		}else if(report)
		{
			mPager.setCurrentItem(0);
		}else{
			mPager.setCurrentItem(do_Number);
		}
	    // Removing before adding keeps a single listener even though doZhenTi can run several
	    // times on the same pager.
	    mPager.removeOnPageChangeListener(selectPageListener);
	    mPager.addOnPageChangeListener(selectPageListener);
	    error_number = mPager.getCurrentItem();// the page opened on, so collect and error report act on the question shown
	    // The synthesizer is created only on the initial load. A return from the answer card keeps
	    // the existing one.
	    if(!datika_Back && spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch)==1)//听题,开关打开
		{
			mSpeechSynthesizer=PublicMethod.initTTs(this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
		}
	    // Cleared so the next call, whether from a fresh load or another answer-card return, uses
	    // the normal start page.
	    datika_Back=false;
	}
	//获取收藏当前题目的状态
	private void getCollectStatus() {
		// Asks the server whether listQuickly[error_number] is collected, so the popup label can
		// show "收藏" or "取消收藏". Failures are ignored, leaving the label as it was.
		final StringBuffer url = new StringBuffer();			
		url.append(PublicFinals.WEB_IP+"collect/getCollectStatusById");			
		url.append("?token="+spUtil.getData("user_token"));		
		url.append("&cat_id="+spUtil.getData("cat_id"));	
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));	
		url.append("&tid="+listQuickly.get(error_number).getTid());				
		url.append("&device=2");
		url.append("&ver="+	spUtil.getData("version"));
		url.append("&release=1");
		// The token value is masked before the URL is logged.
		Utils.Log("获取题目收藏状态的url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, 
				url.toString(), 
				new RequestCallBack<String>() {

				    @Override
				    public void onStart() {
				    	
				    }

				    @Override
				    public void onLoading(long total, long current, boolean isUploading) {
				    	Utils.Log("onLoading", total + "_" , PublicFinals.LOG);
				    	
				    }

				    @Override
				    public void onSuccess(ResponseInfo<String> responseInfo) {
				    	String str = responseInfo.result;
				    	Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++"+str);
			        	operationCollectionStatus(str);
				    }

				    @Override
				    public void onFailure(HttpException error, String msg) {
				    }
				});
	}
	// Only status 200 changes state. 8918 shows the shared "logged in elsewhere" dialog, and 500
	// or any other status leaves the label untouched.
	private void operationCollectionStatus(String result) {
		Utils.Log_i(PublicFinals.LOG, "获取收藏状态","+++"+ result);
		try {
			JSONObject jobg = new JSONObject(result);
			if(jobg.getInt("status")==200)
	        	{
				collect_status = jobg.getJSONObject("data").getInt("collect_status");
				if(collect_status==0)//可以收藏
				{
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection);
				}else if(collect_status==1)//取消收藏
				{
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
				}
	        	}else if(jobg.getInt("status")==500)
	        	{
	        		
	        	}else if(jobg.getInt("status")==8918)//二次登录抢占
	        	{
	        		PublicMethod.showOffLineDialog(this);
	        	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/*答题完毕返回自动进入下一项*/
	private void getNextQuestion() {
		//定义一个IntentFilter 对象，过滤Action之用
		IntentFilter filter = new IntentFilter();
		filter.addAction("task_next_question");
		//实例化一个自定义广播内部类
		categoryChangeListener = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Runnable nextPage = new Runnable() {
					
					@Override
					public void run() {
						page = mPager.getCurrentItem();
						// Reading mPager here assumes the list has already loaded, because
						// doZhenTi is what sets mPager.
						if (page + 1 < mPager.getAdapter().getCount()) {
							mPager.setCurrentItem(page + 1);
						}else
						{	
							Intent intent = new Intent();
							intent.putExtra("identification", module_id);
							intent.putExtra("juan_id", juan_id);
							intent.putExtra("task_id", task_id);
							// Example: 95,500 ms since initView gives do_time "95".
							do_Time = (System.currentTimeMillis() - startTime)/1000;
							intent.putExtra("do_time", do_Time+"");
							intent.putExtra("report", report);
							intent.putExtra("module_id", module_id);
							intent.setClass(Follow_Practice_Activity.this, Datika_Activity.class);
							// Only marks BACK_REPORT here and does not pause. onResume clears the
							// flag and resumes only if the state is still playing.
							startActivityForResult(intent, 5);
							if(mSpeechSynthesizer!=null)//听题进入做题,进入暂停状态
							{
								PublicFinals.BACK_REPORT=true;
							}
						}
					}
				};
				nextPage.run();
			}
		};
		registerReceiver(categoryChangeListener, filter);
	}
	// Reports to the server that listQuickly[error_number] was listened to. The reply can ask for
	// a feedback prompt, handled in operationListenTi.
	private void getListenTiFeedBack() {
		Utils.Log_i(PublicFinals.LOG, "获取题id","+++"+error_number+"***"+listQuickly.get(error_number).getTid());
		final StringBuffer url = new StringBuffer();			
		url.append(PublicFinals.WEB_IP+"user/setListenTi");			
		url.append("?token="+	spUtil.getData("user_token"));		
		url.append("&cat_id="+spUtil.getData("cat_id"));	
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));	
		url.append("&tid="+listQuickly.get(error_number).getTid());
		url.append("&module_id="+listQuickly.get(error_number).getModule_id());
		url.append("&device="+PublicFinals.device);
		url.append("&ver="+	spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		Utils.Log("听题弹窗数据url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, 
				url.toString(), 
				new RequestCallBack<String>() {

				    @Override
				    public void onStart() {
				    	
				    }

				    @Override
				    public void onLoading(long total, long current, boolean isUploading) {
				    	Utils.Log("onLoading", total + "_" , PublicFinals.LOG);
				    	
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
	// A 200 reply with feedback 1 opens the feedback dialog showing feedback_tip. Other statuses
	// are ignored apart from 8918.
	private void operationListenTi(String result) {
		Utils.Log_i(PublicFinals.LOG, "听题弹窗数据","+++"+ result);
		try {
			JSONObject jobg = new JSONObject(result);
			if(jobg.getInt("status")==200)
	        	{
				JSONObject data = jobg.getJSONObject("data");
				feed_back = data.getInt("feedback");
				String feedback_tip = data.getString("feedback_tip");
				if(feed_back==1)//需要弹出反馈提示
				{
					addDialog(feedback_tip);
				}
	        	}else if(jobg.getInt("status")==500)
	        	{
	        		
	        	}else if(jobg.getInt("status") == 8918)
	            {
	            	PublicMethod.showOffLineDialog(this);
	            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// "否" only closes the dialog. "是" pauses read-aloud, sets BACK_FEEDBACK so onResume resumes
	// it, and opens the feedback screen.
	protected void addDialog(String feedback_tip) {
		pointListenView = getLayoutInflater().inflate(R.layout.view_zhenti, null);
		AlertDialog.Builder builder= new AlertDialog.Builder(this);
		builder.setView(pointListenView);
		TextView tv_Tip = (TextView) pointListenView.findViewById(R.id.tv_text_remind);
		tv_Tip.setText(""+feedback_tip);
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
				if(mSpeechSynthesizer!=null)//听题进入做题,进入暂停状态
				{
					pause();
					PublicFinals.BACK_FEEDBACK=true;
				}
                Intent intent =new Intent();
                intent.setClass(Follow_Practice_Activity.this, SettingFeedbackActivity.class);
                startActivity(intent);
			}
		});
		 builder.show();
	}
	// Sets up the title and bottom bar, records startTime, then starts the question request. The
	// report flag and task_status must already hold the intent values.
	private void initView() {
		tvTitle = (TextView) this.findViewById(R.id.title_normal);
		tvTitle.setText("随堂练");
		rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);
		gvZhenTi = (GridView) findViewById(R.id.gv_zhenti_datika);
		svZhenTi = (ScrollView) findViewById(R.id.sv_zhenti_datika);
		tv_Title_Time = (TextView) findViewById(R.id.title_normal_right);
		btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
		btn_title_normal_right_add.setVisibility(View.VISIBLE);
		btn_title_normal_right_add.setOnClickListener(this);
		// Both branches hide the timer label, so it is hidden in every mode.
		if(report)
		{
			tv_Title_Time.setVisibility(View.GONE);
		}else
		{
			tv_Title_Time.setVisibility(View.GONE);
		}
		
		ll_ZhenTi_Bottom = (LinearLayout) findViewById(R.id.ll_zhenti_bottom);
		ll_ZhenTi_Bottom.setVisibility(View.VISIBLE);
		ll_ZhenTi_Datika = (LinearLayout) findViewById(R.id.ll_zhenti_datika);
		ll_ZhenTi_Datika.setOnClickListener(this);
		ll_ZhenTi_BaoGao = (LinearLayout) findViewById(R.id.ll_zhenti_baogao);
		ll_ZhenTi_BaoGao.setOnClickListener(this);
		if(report)
		{
			ll_ZhenTi_BaoGao.setVisibility(View.GONE);
		}else{
			ll_ZhenTi_BaoGao.setVisibility(View.VISIBLE);
		}
		tv_BaoGao = (TextView) findViewById(R.id.tv_zuoti_baogao);
		// Status "2" labels the bottom button "报告", anything else "交卷". A missing task_status
		// extra would make this call throw.
		if (task_status.equals("2")) {
			tv_BaoGao.setText("报告");
		} else {
			tv_BaoGao.setText("交卷");
		}
		stepTimeHandler = new Handler();
		startTime = System.currentTimeMillis();
		getZhenTiData();
	}
	// Called from onPageSelected on every page change; its body is empty.
	@SuppressWarnings({ "deprecation", "static-access" })
	protected void onPageOnFont(int pageindex) {
		
	}
	private void getZhenTiData() {
		// The cancelable dialog is told not to close on outside touches, and it stays up until the
		// request succeeds or fails.
		pd = ProgressDialog.show(this, null, "",true, true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
	    pd.show();
		final StringBuffer url = new StringBuffer();			
		url.append(PublicFinals.WEB_IP+"jhcase/getHallTiList");
		url.append("?token="+	spUtil.getData("user_token"));		
		url.append("&cat_id="+spUtil.getData("cat_id"));	
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));	
		url.append("&id="+lecture_id);
		url.append("&module_id="+module_id);
		url.append("&pay_id="+pay_id);
		url.append("&device=2");
		url.append("&ver="+	spUtil.getData("version"));
		url.append("&release=1");
		Utils.Log("真题的url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, 
				url.toString(), 
				new RequestCallBack<String>() {

				    @Override
				    public void onStart() {
				    	
				    }

				    @Override
				    public void onLoading(long total, long current, boolean isUploading) {
				    	Utils.Log("onLoading", total + "_" , PublicFinals.LOG);
				    	
				    }

				    @Override
				    public void onSuccess(ResponseInfo<String> responseInfo) {
				    	
						pd.dismiss();
				    	String str = responseInfo.result;
				    	operationJSON(str);
				    }

				    @Override
				    public void onFailure(HttpException error, String msg) {
				    	pd.dismiss();
				    	Toast.makeText(Follow_Practice_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
				    }
				});
	}
	// Status is compared as a string: "500" shows the server message, "8918" forces re-login, and
	// any other status is treated as data. A JSON error is only printed, leaving the pager
	// unbuilt.
	protected void operationJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "GoYaTi_Fragment", result);
		Gson gsong = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getString("status").equals("500")) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getString("status").equals("8918")) {
				showOffLineDialog();
			} else {
				final JSONObject data = jobg.getJSONObject("data");
				if (data != null && !data.equals("")) {
					ti_total=data.getString("total");
					juan_id=data.getString("juan_id");
					// The static list is swapped for the deserialised "list" array before the
					// pager is built, so adapter, listener and speech all read this new list.
					listQuickly = (List<YaTi_List>) gsong.fromJson(data.getString("list").toString(),new TypeToken<List<YaTi_List>>() {}.getType());
					Utils.Log_i(PublicFinals.LOG, "真题数据",""+listQuickly.toString());

					// createDB only forwards to doZhenTi.
					createDB();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// Not cancelable, so the only way out is "确定". That opens login, broadcasts
	// "finish_main_activity" and finishes this activity.
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);	
		builder.setCancelable(false);	
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定",  new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent =new Intent();
                intent.setClass(Follow_Practice_Activity.this, LoginActivity.class);
                startActivity(intent);
				// This activity's own quit receiver also receives this broadcast and finishes the
				// activity.
				sendBroadQuit();
				finish();
        		return;
			}
		});
		builder.show();
	}
	// Any registered receiver for "finish_main_activity", including the one from
	// acceptQuitBroadcast, closes its screen.
	private void sendBroadQuit()
	{
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}
	private void createDB() {

		doZhenTi();
	}
	// Dispatches every click this activity registered, both on the page and inside the shared
	// popup view. Only the ids listed here react.
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_title_normal_right_add://收藏页面的弹窗
				// The status request runs asynchronously, so the collect label may update after
				// the popup is already showing.
				getCollectStatus();
				//进入时候先改变弹窗,假设如果弹窗的时候切换主题
				if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("0"))//默认情况下为d0为日间,1为夜间
				{
					// CHANGE_THEME "0" is day and "1" is night. The popup's theme button then
					// offers the opposite mode.
					setTheme(R.style.AppTheme);
					
				}else if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("1"))
				{
					setTheme(R.style.AppThemeNight);
				}
				if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("0"))
				{
					tv_Toast_Theme.setText("夜间");	
					img_Toast_Theme.setBackgroundResource(R.drawable.yejian); 
				}else if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("1"))
				{
					tv_Toast_Theme.setText("日间");	
					img_Toast_Theme.setBackgroundResource(R.drawable.rijian); 
				}
				// A new PopupWindow wraps the same sortPopView each time; the focus and background
				// settings let touches outside it dismiss it.
				mPopWin = new PopupWindow(sortPopView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);				
				mPopWin.setFocusable(true);
				mPopWin.setBackgroundDrawable(new BitmapDrawable());
				// A view can have only one parent, so sortPopView is detached from the previous
				// popup's container before being shown again.
				ViewGroup parent = (ViewGroup) sortPopView.getParent();

				if (parent != null) {
					parent.removeAllViewsInLayout();
				}		
				mPopWin.showAsDropDown(findViewById(R.id.in_title));		
				mPopWin.setOutsideTouchable(true);
				mPopWin.update();
				break;
			case R.id.title_rl_left_back:
				// When the grid answer card is open, back only closes it and returns to the pager.
				// Otherwise it reports elapsed time without a progress dialog and leaves with
				// result 20.
				if(gvZhenTi.getVisibility()==View.VISIBLE)
				{
					gvZhenTi.setVisibility(View.GONE);
					svZhenTi.setVisibility(View.GONE);
					mPager.setVisibility(View.VISIBLE);
				}else{
					key_Back=true;
					setResult(20);
					postExam(0);
					finish();
				}
				break;
			// Steps one page forward, staying put on the last page.
			case R.id.to_next:
				page = mPager.getCurrentItem();
				if (page + 1 < mPager.getAdapter().getCount()) {
					mPager.setCurrentItem(page + 1);
				}
				break;
			// Despite the id, this also steps only one page forward.
			case R.id.goto_last:
				page = mPager.getCurrentItem();
				if (page + 1 < mPager.getAdapter().getCount()) {
					mPager.setCurrentItem(page + 1);
				}
			    break;
			// Opens the answer card for request code 5 with elapsed seconds. onActivityResult
			// handles its answer: 10 jumps to a question, 20 closes this screen.
			case R.id.ll_zhenti_datika:
				Intent intent = new Intent();
				intent.putExtra("juan_id", juan_id);
				intent.putExtra("identification", module_id+"");
				intent.putExtra("juan_id", juan_id);
				intent.putExtra("task_id", task_id);
				do_Time = (System.currentTimeMillis() - startTime)/1000;
				intent.putExtra("do_time", do_Time+"");
				intent.putExtra("report", report);
				intent.putExtra("module_id", module_id);
				intent.setClass(this, Datika_Activity.class);
				startActivityForResult(intent, 5);
				if(mSpeechSynthesizer!=null)//听题进入做题页面,进入暂停状态
				{
					pause();
					PublicFinals.BACK_DATIKA=true;
				}
				break;
			case R.id.ll_zhenti_baogao:
				int not_Do=0;
				// Counts questions whose getIs_true() is "0" as unanswered. For example, 10
				// questions with 3 such entries give "您还有3道题未答…".
				for (int i = 0; i < ZuoZhenTi_Cache_Fragment.list_YaTi_List.size(); i++) {
					if (!ZuoZhenTi_Cache_Fragment.list_YaTi_List.get(i).getIs_true().equals("0")) 
					{
						
					}else{
						not_Do++;
					}
				}
				// Only the wording differs; both branches open the same submit dialog with the
				// count.
				if(not_Do==0)
				{
					String notice = "同学，确定交卷且查看报告吗？";
					Dialog dialog = new Dialog_JiaoJuan(this,not_Do,juan_id,task_id,pay_id,lecture_id,notice,module_id);
					dialog.show();
				}else{
					String notice = "您还有"+not_Do+"道题未答，确定要交卷并查看报告么？";
					Dialog dialog = new Dialog_JiaoJuan(this,not_Do,juan_id,task_id,pay_id,lecture_id,notice,module_id);
					dialog.show();
				}
				if(mSpeechSynthesizer!=null)//听题进入做题页面,进入暂停状态
				{
					pause();
					PublicFinals.BACK_REPORT=true;
				}
				break;
			// Steps one page back and stays at 0 on the first page.
			case R.id.goto_first:
				page = mPager.getCurrentItem();
				if (page == 0) {
					page = 0;
				} else {
					page -= 1;
				}
				mPager.setCurrentItem(page);
				break;
	        case R.id.img_zuoti_play:
	        	click_Play();
	        	break;
	        case R.id.ll_toast_share:
	          	if(mPopWin.isShowing()){mPopWin.dismiss(); }
	          	// Remembers that sharing asked for storage. After a grant,
	          	// onRequestPermissionsResult continues only error correction, so sharing must be
	          	// tapped again.
	          	toast_Share=true;
	          	if(mayRequestStorage())
	          	{
		          	PublicFinals.setShare(this);
	          	}
	        	break;
	        case R.id.ll_toast_correct:
	        	if(mPopWin.isShowing()){mPopWin.dismiss(); }
	        	// Marks error correction as the pending action, so a storage grant triggers
	        	// correctError.
	        	toast_Share=false;
	        	if(mayRequestStorage())
	        	{
		        	correctError();
	        	}
	        	break;
	        case R.id.ll_toast_theme:
	        	if(mPopWin.isShowing()){mPopWin.dismiss(); }
	        	// The label names the mode to switch to: "夜间" means the screen is in day colours
	        	// now and moves to night colours.
	        	if(tv_Toast_Theme.getText().toString().trim().equals("夜间"))
	        	{
	        		rl_Title_Bg.setBackgroundResource(R.color.theme_black);
	        		ll_Toast_Share.setBackgroundResource(R.color.theme_black_bottom);
	        		ll_Toast_Correct.setBackgroundResource(R.color.theme_black_bottom);
	        		ll_Toast_Theme.setBackgroundResource(R.color.theme_black_bottom);
	        		ll_Toast_Collect.setBackgroundResource(R.color.theme_black_bottom);
	        		img_Toast_Theme.setBackgroundResource(R.drawable.rijian); 
	        		view_ZuoTi_Top.setBackgroundResource(R.drawable.zuoti_toast_top_night); 
	        		tv_Toast_Theme.setText("日间");				
	        	}else
	        	{
	        		rl_Title_Bg.setBackgroundResource(R.color.textgreen);
	        		ll_Toast_Share.setBackgroundResource(R.color.textgreen);
	        		ll_Toast_Correct.setBackgroundResource(R.color.textgreen);
	        		ll_Toast_Theme.setBackgroundResource(R.color.textgreen);
	        		ll_Toast_Collect.setBackgroundResource(R.color.textgreen);
	        		img_Toast_Theme.setBackgroundResource(R.drawable.yejian); 
	        		view_ZuoTi_Top.setBackgroundResource(R.drawable.zuoti_toast_top_day); 
	        		tv_Toast_Theme.setText("夜间");				
	        	}
	        	// Flips the stored theme so the next screen opens in the mode just chosen.
	        	if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("0"))//默认情况下为d0为日间,1为夜间
				{
	        		spUtil.addStringData(PublicFinals.CHANGE_THEME, "1");//修改主题,下次进来默认夜间
				}else
				{
					spUtil.addStringData(PublicFinals.CHANGE_THEME, "0");//修改主题,下次进来默认日间
				}
	        	PublicFinals.changTheme(this, spUtil);
	        	break;
	        case R.id.ll_toast_collection:
	          	if(mPopWin.isShowing()){mPopWin.dismiss(); }
	          	collectQuestion();
	        	break;
		}
	}
	// True when the last storage request came from sharing, false when it came from error
	// correction.
	private boolean toast_Share;
	// Sends the current collect_status for listQuickly[error_number]. On success
	// operationSelectModuleJSON flips the local state and label.
	private void collectQuestion() {
		final StringBuffer url = new StringBuffer();			
		url.append(PublicFinals.WEB_IP+"collect/collection");			
		url.append("?token="+	spUtil.getData("user_token"));		
		url.append("&cat_id="+spUtil.getData("cat_id"));	
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));	
		url.append("&juan_id="+listQuickly.get(error_number).getJuan_id());
		url.append("&tid="+listQuickly.get(error_number).getTid());
		url.append("&module_id="+listQuickly.get(error_number).getModule_id());
		url.append("&collect_status="+collect_status);
		url.append("&device="+PublicFinals.device);
		url.append("&ver="+	spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		Utils.Log("听课模块的url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, 
				url.toString(), 
				new RequestCallBack<String>() {

				    @Override
				    public void onStart() {
				    	
				    }

				    @Override
				    public void onLoading(long total, long current, boolean isUploading) {
				    	Utils.Log("onLoading", total + "_" , PublicFinals.LOG);
				    	
				    }

				    @Override
				    public void onSuccess(ResponseInfo<String> responseInfo) {
				    	String str = responseInfo.result;
				    	Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++"+str);
			        	operationSelectModuleJSON(str);
				    }

				    @Override
				    public void onFailure(HttpException error, String msg) {
				    	pd.dismiss();
				    }
				});
	}
	// On 200 the local collect_status and label are toggled without asking the server again. 500
	// shows the server message and 8918 forces re-login.
	private void operationSelectModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "点击收藏按钮", "+++"+result);
		try {
			JSONObject jobg = new JSONObject(result);
			if(jobg.getInt("status")==200)
	        	{
				if(collect_status==0)//如果目前可以收藏,点击后变为取消收藏
				{
					tv_Toast_Collect.setText("取消收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
					collect_status=1;
				}else if(collect_status==1)//取消收藏
				{
					tv_Toast_Collect.setText("收藏");
					img_Toast_Collect.setBackgroundResource(R.drawable.collection);
					collect_status=0;
				}
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
	        	}else if(jobg.getInt("status")==500)
	        	{
	        		Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
	        	}else if(jobg.getInt("status") == 8918)
	            {
	            	PublicMethod.showOffLineDialog(this);
	            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// Formats the current time with pattern MMddHmmss: month, day, unpadded hour, minutes,
	// seconds. It stores the result in share_name and returns it; the colon-stripped copy is only
	// logged.
	private String nowTime() {
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		share_name = sDateFormat.format(new Date());
		String path = share_name.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++"+share_name.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++"+path.trim());
			return share_name;
	}
	// An empty SD path blocks error reporting. Otherwise the screen is captured before the
	// correction screen opens, so the image shows the question as seen.
	private void correctError() {
        if(StringUtils.isEmpty(PublicFinals.getSD_PATH()))
    	{
    		Toast.makeText(this, "设备连接数据传输中，不可提交错误", Toast.LENGTH_SHORT).show();
    	}else
    	{
    		// Overwrites share_name, which nowTime just set, with the full PNG path handed to the
    		// correction screen.
    		share_name = PublicFinals.SD_PATH+"/YaTiBang/"+nowTime()+".png";
        	File file_error = new File(share_name);
    		ScreenShoot.shoot(this,file_error);
			Intent intent_error = new Intent();
			intent_error.setClass(this, Correct_ErrorActivity.class);
			intent_error.putExtra("tid", listQuickly.get(error_number).getTid());//页面获取当前项目的Tid
			// Sent 1-based, so page index 4 is reported as "5".
			intent_error.putExtra("error_number", (error_number+1)+"");
			intent_error.putExtra("module_id", module_id);
			intent_error.putExtra("share_name", share_name);
			startActivity(intent_error);
			if(mSpeechSynthesizer!=null)//听题进入更正错误页面,进入暂停状态
			{
				pause();
				PublicFinals.BACK_CORRECT_ERROR=true;
			}
    	}
	}
	// Returns true only when storage writing is already allowed. Otherwise it starts request code
	// 0 and returns false, and the caller's action continues in onRequestPermissionsResult.
	@TargetApi(Build.VERSION_CODES.M)
	private boolean mayRequestStorage() {
		boolean b;
		Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT+"***"+Build.VERSION_CODES.M);
		// Below API 23 permissions are granted at install time, so the answer is always true.
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				b = true;
			} else {
				// Both branches request the same permission; no rationale is shown first.
				if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					b = false;
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
				} else {
					b = false;
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
				}
			}
		} else {
			b = true;
		}
		return b;
	}
	// Request code 0 is the storage request. A single grant continues error correction unless
	// sharing asked. A denial, or an empty result, shows the settings help dialog.
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
		if (requestCode == 0) {
			if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				if(!toast_Share){
					correctError();
				}
			} else {   //用户拒绝权限
				showHelperDialog();
			}
		} 
	}
	// "设置" opens this app's system details page, where storage can be enabled. "取消" does nothing.
	private void showHelperDialog() {
		AlertDialog.Builder builder= new AlertDialog.Builder(this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The "package:" URI selects this app's own entry on the settings screen.
				Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.parse("package:"+Follow_Practice_Activity.this.getPackageName()));
				Follow_Practice_Activity.this.startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.show();
	}
	// where 0 posts elapsed time to task/submittime; any other value requests task/createReport.
	// The reply goes to operationTaskReport with the same where.
	private void postExam(final int where) {
		// When leaving via back the activity is already finishing, so no progress dialog is shown
		// and onSuccess skips the dismiss.
		if(!key_Back)//如果当前不是返回键,哪则图层没消失
		{
			pd = ProgressDialog.show(this, null, "",true, true);
			pd.setCanceledOnTouchOutside(false);
			pd.setContentView(R.layout.pb_dialog);
		    pd.show();
		}
		final StringBuffer url = new StringBuffer();	
		if(where==0)
		{
			url.append(PublicFinals.WEB_IP+"task/submittime");
		}else
		{
			url.append(PublicFinals.WEB_IP+"task/createReport");
		}
		url.append("?token="+	spUtil.getData("user_token"));		
		url.append("&cat_id="+spUtil.getData("cat_id"));	
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));	
		url.append("&juan_id="+juan_id);			
		url.append("&task_id="+task_id);	
		// Computed here and kept in do_Time, which the report intent later reuses.
		do_Time = (System.currentTimeMillis() - startTime)/1000;
		url.append("&do_time="+do_Time);	
		url.append("&device=2");
		url.append("&ver="+	spUtil.getData("version"));
		url.append("&release=1");
		Utils.Log("会员中心的url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, 
				url.toString(), 
				new RequestCallBack<String>() {

				    @Override
				    public void onStart() {
				    	
				    }

				    @Override
				    public void onLoading(long total, long current, boolean isUploading) {
				    	Utils.Log("onLoading", total + "_" , PublicFinals.LOG);
				    	
				    }

				    @Override
				    public void onSuccess(ResponseInfo<String> responseInfo) {
				    	
				    	String str = responseInfo.result;
				    	Utils.Log_i(PublicFinals.LOG, "交卷数据", "+++"+str);
				    	if(!key_Back)//如果当前不是返回键,则需要等待dialog消失
				    	{
				    		pd.dismiss();
				    	}
			        	operationTaskReport(str,where);
				    }

				    @Override
				    public void onFailure(HttpException error, String msg) {
				    	pd.dismiss();
				    	Toast.makeText(Follow_Practice_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
				    }
				});
	}
	// For status 200, where 0 just finishes. Any other where opens the report screen in report
	// mode with the same task identifiers, then finishes.
	private void operationTaskReport(String result, int where) {

		Utils.Log_i(PublicFinals.LOG, "交卷返回数据", "+++"+result);
		try {
			JSONObject jobg = new JSONObject(result);
			if(jobg.getInt("status")==500)
	        	{
	        		Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
	        	}else if(jobg.getInt("status") == 8918)
	            {
	            	PublicMethod.showOffLineDialog(this);
	            }else if(jobg.getInt("status") == 200)
	            {
	            	if(where==0)//如果从返回键进入则直接返回(不需要跳转到报告页面)
	            	{
	            		finish();
	            	}else{//正常报告页面进入
	            		Intent intent = new Intent();
	            		intent.setClass(this,Secret_Report_Activity.class);
						intent.putExtra("title", "任务报告");
						intent.putExtra("juan_id", juan_id);
						intent.putExtra("task_id", task_id);
						intent.putExtra("do_time", do_Time+"");
						intent.putExtra("task_name", "随堂练");
						// Passed as an int, unlike the string task_status this activity reads, so
						// the receiving screen must read it with the int getter.
						intent.putExtra("task_status", 2);
						intent.putExtra("module_id", module_id);
						intent.putExtra("report", true);
						intent.putExtra("lecture_id", lecture_id);
						intent.putExtra("pay_id", pay_id);
						startActivity(intent);
						finish();
						if(mSpeechSynthesizer!=null)//听题进入做题,进入暂停状态
						{
							PublicFinals.BACK_REPORT=true;
						}
	            	}
	            
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	// Pager adapter whose page count is the outer NUM_ITEMS. Each page is a new
	// ZuoZhenTi_Cache_Fragment keyed by its position.
	public class CacheTopicAdapter extends FragmentStatePagerAdapter
	
	{
		SelectTopicModel st_info;
		/**
		 * Counts how often page 1 is built. It is only logged.
		 */
		int index =1;
		public CacheTopicAdapter(FragmentManager fm,
				SelectTopicModel st_info) {
			super(fm);

			this.st_info = st_info;

		}

		/**
		 * Reads the outer field, so the count is fixed at the value doZhenTi stored.
		 */
		@Override
		public int getCount() {
			return NUM_ITEMS;

		}

		/**
		 * The position is passed as both the page index and the question index. A construction
		 * failure is printed and null is returned.
		 */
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
				zuotiFragment = ZuoZhenTi_Cache_Fragment.newInstanceFromCache(position, module_id, position,"随堂练",task_status,ti_total);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return zuotiFragment;
		}
		

		// When requested, expose the fragment manager state to the
		// framework so it can correctly save and restore it.
		@Override
		public Parcelable saveState() {
			// The "states" array is nulled so saved page fragment states are not restored with the
			// pager.
			Bundle bundle = (Bundle) super.saveState();
			bundle.putParcelableArray("states", null); // Never maintain any
														// states from the base
														// class, just null it
														// out
			return bundle;
		}

		// Unlike ListFragment, the ViewPager fragments don't have the same
		// lifecycle as the ViewPager, so don't do any management of the
		// fragments here at all.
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
	}
	// Keeps error_number equal to the shown page and drives the last-question toast. In read-aloud
	// mode it also restarts or resets speech after a swipe.
	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		// Becomes 1 once the last page has been selected and never resets. After that, every drag
		// start sets keyback.
		int over = 0;
		@Override
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
			Utils.Log_i(PublicFinals.LOG, "第几个页面", pageindex+"***"+listQuickly.size()+"-----"+forbid);
			// Every per-question action reads error_number, so it must follow the pager here.
			error_number = pageindex;
			if (pageindex == listQuickly.size() - 1) {
				over = 1;
			}
		}

		// Only logs scrolls at or beyond the page recorded in forbid.
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if(position>=forbid)//禁止再反方向打印
			{
				Utils.Log_i(PublicFinals.LOG, "禁止左滑打印", "**"+position+"--"+positionOffset+"++"+positionOffsetPixels+"///"+forbid);
			}
		}
		
		// States follow ViewPager: 0 idle, 1 dragging, 2 settling.
		@Override
		public void onPageScrollStateChanged(int state) {//0空闲,1拖动中,2自动滑动中
			Utils.Log_i(PublicFinals.LOG, "第几个页面over0", "+++"+over+state);
			// Settling while not on the last page re-arms the last-question toast.
			if(state==2 && error_number!=listQuickly.size()-1 )//最后一题无法向右滑动时收起最后一题已读到的提示,加一个判断否则直接向右滑动也会进入
			{
				scroll_last=true;
			}
			if(state==2 && error_number!=0 )//最前的向左滑动一次提示
			{
				scroll_first=true;
			}
			
			// Dragging on the last page shows "已是最后一道题" once. It appears again only after
			// scroll_last is re-armed by settling elsewhere.
			if(state==1 && error_number==listQuickly.size()-1 && scroll_last)
			{
				Toast.makeText(Follow_Practice_Activity.this, "已是最后一道题", Toast.LENGTH_SHORT).show();
				scroll_last=false;
			}
			
			if (over == 1) {
				Utils.Log_i(PublicFinals.LOG, "第几个页面over1", "+++"+over+state);
				if (state == 1) {
					Utils.Log_i(PublicFinals.LOG, "第几个页面over2", "+++"+over+state);
					keyback = true;
				}
			}
			if(state==2)
			{
				forbid = mPager.getCurrentItem();
			}
			//听题时候用
			if(spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch)==1)//听题,开关打开
			{
				// Snapshots the index when settling begins and checks again 500 ms later, so
				// speech restarts only once the page has actually changed.
				if(state==2)//切换题目
				{
					play_page_num=error_number;
					Handler handler = new Handler();
					handler.postDelayed(new NextQuestionListen(), 500);
				}
				// Reports a listen event each time scrolling comes to rest while speech is
				// playing.
				if(state==0 && play_state==2)//播放中进入下一题，获取日志接口
				{
					getListenTiFeedBack();
				}
			}
		}
	};
	//切换题目后延迟处理听题播放
		class NextQuestionListen implements Runnable {
			/**
			 * Runs 500 ms after a settle. While playing, or finished in play style 2, a changed
			 * index stops the synthesizer and speaks the new question. Finished in other styles
			 * pauses, and idle or paused resets to idle and notifies the player.
			 */
			public void run() {
				if(play_state==2)//播放状态自动切换下一题,延迟播放
				{
					// No change of index means the swipe bounced back to the same question, and
					// speech continues.
					if(play_page_num!=error_number)//如果滑动停止与播放到的题不一致
					{
						mSpeechSynthesizer.pause();
						mSpeechSynthesizer.stop();
						speak();
					}
					
				}else if(play_state==4)//播放结束后自动切换下一题
				{
					if(spUtil.getDataInt(spUtil.play_style_num)==2)//定时2
					{
						if(play_page_num!=error_number)//如果滑动停止与播放到的题不一致
						{
							mSpeechSynthesizer.pause();
							mSpeechSynthesizer.stop();
							speak();
						}
					}else{
						pause();
					}
					
				}else if(play_state==1|| play_state==3)//再播放前滑动切换下一题,播放中切后台切回来，恢复为初始，重新点击为播放这一条
				{
					// Paused speech is dropped rather than resumed, so the next tap on play starts
					// the new question from the beginning.
					play_state=1;
					PublicMethod.sendListenPlayNotice(Follow_Practice_Activity.this, play_state);
				}
			}
		}
	// Back behaves like the title back area without the grid check: it reports elapsed time
	// silently, returns result 20 and finishes.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			key_Back=true;
			postExam(0);
			setResult(20);
			finish();
		}
		// The default handling still runs after finish().
		return super.onKeyDown(keyCode, event);

	}
	/** Exception处理 */
	class UnknowExceptionViewer implements
			Thread.UncaughtExceptionHandler {
		public UnknowExceptionViewer() {
			super();
		}
		/**
		 * Prints the stack trace and logs a fixed message. Any exception thrown while logging is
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
	// Result codes are checked whatever the request code was.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.Log_i(PublicFinals.LOG, "选择答题卡页面", "+++"+data);
		switch (resultCode) {
		case 10:
			if(data==null || "".equals(data))
			{
				return;
			}
			// Position is 1-based; 3 opens page index 2. When the extra is missing the default 1
			// opens page 0, and 0 or less is ignored.
			if (data.getIntExtra("position", 1)>0) {
				datika_Back = true;
				datika_Number =  data.getIntExtra("position", 1)-1;
				doZhenTi();
			}
			break;
		// Result 20 is passed on to this activity's caller, so a whole chain of screens closes
		// together.
		case 20:
			setResult(20);
			finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
