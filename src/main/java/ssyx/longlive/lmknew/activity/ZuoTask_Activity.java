/*
 * Runs one task paper as a swipeable question pager. It fetches the paper from the server into the
 * static listQuickly and shows one cached fragment per question, while a title clock counts up
 * from the time already spent. The page on screen is kept in error_number, and the collect,
 * error-report, read-aloud and feedback calls all use it to choose their question. When listening
 * is switched on in preferences, a speech synthesizer reads the current question in 300-character
 * pieces. Page changes, the play button and handler messages drive the integer play_state. Leaving
 * submits the time used, and the answer-sheet and report screens hand results back through
 * onActivityResult.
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
import android.os.SystemClock;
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

@SuppressLint("NewApi")
public class ZuoTask_Activity extends Activity implements View.OnClickListener{
	private Context mcontext;
	private SharePreferenceUtil spUtil ;
	private String cat_id,cat_id2;
	SelectTopicModel st_info;
	
	/**
	 * Copied from the launching Intent in onCreate. task_status "2" labels the bottom button as a
	 * report rather than hand-in. time_do_continue holds whole seconds already spent, and "0"
	 * means the clock starts from zero.
	 */
	private String task_id,juan_id,task_name,task_status,module_id,time_do_continue;
	private int first;
	
	private PopupWindow mPopWin;
	private ImageView btnBaogao,btnXuanJuan,btnDatika;
	private Button btn_title_normal_right_add;
	private View pointView;
	private GridView gvZhenTi;
	private ScrollView svZhenTi;
	private ProgressDialog pd;
	private TextView tvTitle,tv_Title_Time,tv_BaoGao;
	private YaTi_List_Jsons zhenti_list_json,datika_list_json;
	private LinearLayout ll_ZhenTi_Bottom,ll_ZhenTi_Datika,llToast,ll_ZhenTi_BaoGao,ll_Toast_Collect,
	ll_Toast_Correct,ll_Toast_Share,ll_Toast_Theme,ll_PopBg;
	
	MyFloatDialog myFloatDialog;
	
	/**
	 * Scratch copy of the pager's current item, used by the next and previous handlers before they
	 * move the pager.
	 */
	int page = 0;
	/**
	 * Snapshot of listQuickly.size(), taken in doZhenTi before the adapter is attached.
	 * CacheTopicAdapter.getCount returns it, so it must be set before setAdapter.
	 */
	int NUM_ITEMS;
	int position = 1;
	CacheTopicAdapter mAdapter;
	private String witchTitle = "每日任务";
	private List<YaTi_List> zhenTiCache = new ArrayList<YaTi_List>();
	
	private ImageView img_Toast_Theme,img_Toast_Collect;
	
	private View sortPopView;

	ViewPager mPager;
	
	private View view_ZuoTi_Top;
	
	private RelativeLayout rl_Title_Bg;
	
	/**
	 * Replaced wholesale with the server list in operationJSON. Because it is static, it outlives
	 * this activity, and a later instance overwrites it for everyone who reads it.
	 */
	public static List<YaTi_List> listQuickly = new ArrayList<YaTi_List>();
	public static String BUNDLE_KEY_TID = "tid";
	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	
	private String startAndContent;
	/**
	 * do_Number is the page to open on, taken from the server's badgenumber. datika_Number is the
	 * zero-based page picked on the answer sheet.
	 */
	private int do_Number,datika_Number;
	
	private TextView tv_Toast_Theme,tv_Toast_Collect;
	
	private String share_name;
	
	private boolean toast_Share;
	
	/**
	 * 0 means the shown question is not collected and 1 means it is. getCollectStatus loads it,
	 * and the value is sent as-is to collect/collection, then flipped locally once the server
	 * answers 200.
	 */
	private int collect_status;
	/**
	 * Drives the once-a-second title clock. startTime is the wall-clock moment initView started
	 * it, and elapsed time is measured against it.
	 */
	private Handler stepTimeHandler;
	private Runnable mTicker;
	private long startTime;

	/**
	 * Total seconds spent on the paper. It is recomputed as a side effect of every showTimeCount
	 * call, so it is only as fresh as the last clock tick.
	 */
	private long do_Time;
	
	/**
	 * Question total string from the server, passed unchanged to every page fragment.
	 */
	private String ti_total;
	
	@Override
	protected void onCreate(Bundle save) {
		super.onCreate(save);
		spUtil = new SharePreferenceUtil(ZuoTask_Activity.this,
				"user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		
		Intent intent = getIntent();
		
		first = intent.getIntExtra("first", 1);
		
		task_id = intent.getStringExtra("task_id");
		juan_id = intent.getStringExtra("juan_id");
		task_name = intent.getStringExtra("task_name");
		task_status = intent.getStringExtra("task_status");
		
		module_id = intent.getStringExtra("module_id");
		time_do_continue = intent.getStringExtra("time_do_continue");
		
		// Read before initView, which hides the clock and the hand-in/report button when report is
		// true.
		report = intent.getBooleanExtra("report", false);

		// Any exception during setup is printed and swallowed, so the screen can stay up with only
		// part of its views bound.
		try {
			setContentView(R.layout.fragment_pager);

			initView();

			getNextQuestion();

			acceptQuitBroadcast();

			findViewById(R.id.title_back_btn).setOnClickListener(this);

			findViewById(R.id.title_rl_left_back).setOnClickListener(this);

			findViewById(R.id.goto_first).setOnClickListener(this);
			findViewById(R.id.goto_last).setOnClickListener(this);
			
			initPopUpView();
			
		Utils.Log_i(PublicFinals.LOG,"**zuozuozuo**",witchTitle+"-----");
		
		// doZhenTi passes this handler to the speech setup. That happens only after the paper
		// reply arrives, by which time this assignment has run.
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
	 * Registers a receiver for "finish_main_activity", the same action sendBroadQuit sends. The
	 * Runnable is run directly, so finish() happens inside onReceive.
	 */
	private void acceptQuitBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_activity");
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");
				Runnable nextPage = new Runnable() {

					@Override
					public void run() {
						ZuoTask_Activity.this.finish();
					}
				};
				nextPage.run();
			}
		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}
	
	/**
	 * speak_total is how many full 300-character pieces come before the tail. speak_where is how
	 * many pieces have been handed to the synthesizer so far.
	 */
	private int speak_total,speak_where;
	
    /**
     * UI handler
     */
    protected Handler mainHandler;
	
	/**
	 * Message 5 continues a split reading. For a 600-character text, speak_total is 599/300 = 1
	 * and speak() sends characters 0 to 300 with speak_where = 1. Here 1 < 1 fails, and 600 > 300
	 * sends 300 to 600 and clears speak_or_Next. The next message then takes the else branch.
	 * Because speak_total is (length-1)/300, the length always exceeds speak_total*300, so the
	 * tail branch always runs once.
	 */
	protected void handle(Message msg) {
        int what = msg.what;
        switch (what) {
        case 5:
        	if(speak_or_Next){
        		play_state = 2;
				if(speak_where < speak_total){
			    	speak_where++;
			    	mSpeechSynthesizer.speak(speak_Text.substring((speak_where-1)*300,speak_where*300));
			    }else if(speak_Text.length() > (speak_where*300)){//如果不够分，就走到这里
			    	speak_or_Next = false;
			    	mSpeechSynthesizer.speak(speak_Text.substring(speak_where*300,speak_Text.length()));
			 	}
        	}else{
        		// Reading of this question is done. Play style 2 turns the page, and the page
        		// listener's NextQuestionListen then reads the new question; on the last question
        		// the synthesizer is stopped instead. Other styles only report state 4.
        		play_state = 4;
        		if(spUtil.getDataInt(spUtil.play_style_num) == 2){
	        		if(error_number < listQuickly.size()-1){
	                	mPager.setCurrentItem(error_number + 1);
	                }else{
	                	mSpeechSynthesizer.stop();
	                }
        		}else{
        			PublicMethod.sendListenPlayNotice(ZuoTask_Activity.this,play_state);
        		}
        	}
			Log.i("+++++++","++++++++++++++++++");
        	break;
        }
	}
	
	/**
	 * Only acts when listening is on. A BACK_* flag means another screen was opened while a
	 * synthesizer existed; all four are cleared together. Reading resumes only if play_state is
	 * still 2. The floating dialog is built once per activity instance because of the null check.
	 */
	@SuppressWarnings("static-access")
	@Override  
    public void onResume() {  
        super.onResume();  
        MobclickAgent.onResume(this);//统计时长
        
        Log.i("spUtil.listen_status","++"+spUtil.getData(spUtil.listen_status)+"+++"+spUtil.getDataInt(spUtil.play_switch));
    	if(spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1){
    		if(PublicFinals.BACK_CORRECT_ERROR || PublicFinals.BACK_REPORT || PublicFinals.BACK_FEEDBACK || PublicFinals.BACK_DATIKA){
    			PublicFinals.BACK_DATIKA = false;
    			PublicFinals.BACK_CORRECT_ERROR = false;
    			PublicFinals.BACK_REPORT = false;
    			PublicFinals.BACK_FEEDBACK = false;
    			
    			if(mSpeechSynthesizer != null && play_state == 2){
	            	resume();
	            }
    		}
    		
    		if(myFloatDialog == null){
                myFloatDialog = new MyFloatDialog(ZuoTask_Activity.this,"17");
                myFloatDialog.show();
            }
    	}
	}
	
	@Override  
    public void onPause() {  
        super.onPause();  
        MobclickAgent.onPause(this);//统计时长
    }
	
	private TtsMode ttsMode = TtsMode.ONLINE; // ONLINE为在线合成
	protected SpeechSynthesizer mSpeechSynthesizer;
	
	private String speak_Text;
	/**
	 * True while 300-character pieces remain after the one being spoken.
	 */
	private boolean speak_or_Next;
	
    /**
     * Text longer than 300 characters is split. speak_total is (length - 1) / 300, the number of
     * 300-character pieces before the tail, for example 750 characters gives 2. The first piece
     * is spoken here, and the rest are sent from handle() as each piece finishes. An index past
     * the end of the list shows a toast instead.
     */
    private void speak() {
    	// Clears the split state so a restart on a new page never continues the previous
    	// question's pieces.
    	speak_Text = "";speak_total=0;speak_where=0;speak_or_Next=false;
    	if(error_number < listQuickly.size()){
    		speak_Text = PublicMethod.String_PlayVoice_Build(listQuickly, error_number, spUtil);
    		if(speak_Text.length() > 300){
    			speak_total = (speak_Text.length()-1)/300;
    			speak_or_Next=true;
    			speak_where++;
    			mSpeechSynthesizer.speak(speak_Text.substring(0,speak_where*300));
    		}else{
    			mSpeechSynthesizer.speak(speak_Text);
    		}
    	}else{
    		Toast.makeText(this, "已读到当前卷最后一题了", Toast.LENGTH_SHORT).show();
    	}
        // Sent even when the index is past the end, so listeners receive play_state either way.
        PublicMethod.sendListenPlayNotice(ZuoTask_Activity.this,play_state);
    }
	
    /**
     * The synthesizer is stopped and released before the activity goes. The ticker is removed
     * because it keeps reposting itself and would otherwise keep writing to the title view.
     */
    @Override
    protected void onDestroy() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
        if (stepTimeHandler != null) {
            stepTimeHandler.removeCallbacks(mTicker);
        }
        Log.i("返回键","释放资源");
        super.onDestroy();
    }
    
    /**
     * Pauses without touching play_state. click_Play sets 3 first, while screens opened from here
     * leave it at 2, so onResume resumes when they return.
     */
    private void pause() {
		mSpeechSynthesizer.pause();
		PublicMethod.sendListenPlayNotice(ZuoTask_Activity.this,play_state);
    }
  
    /**
     * Resumes the paused synthesizer and reports the caller's play_state.
     */
    private void resume() {
    	mSpeechSynthesizer.resume();
    	PublicMethod.sendListenPlayNotice(ZuoTask_Activity.this,play_state);
    }
    
    /**
     * 1 before any reading, 2 while reading, 3 after the play button pauses, 4 once the last piece
     * of a question is done.
     */
    private int play_state = 1;
    
    /**
     * Play-button cycle. From 1 or 4 it asks the server whether to prompt for feedback and reads
     * the current question from its start. 2 pauses and 3 resumes.
     */
    public void click_Play() {
        if (play_state == 1 || play_state == 4) {
        	Log.i("现在play_state值","+++"+play_state);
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
    
    /**
     * The menu view is inflated once and reused. onClick wraps it in a new PopupWindow each time
     * it opens. The collect item is always shown, and all four items route back to onClick.
     */
    private void initPopUpView(){
    	sortPopView = getLayoutInflater().inflate(R.layout.include_share_wrong, null);
    	
    	img_Toast_Theme	= (ImageView) sortPopView.findViewById(R.id.img_toast_theme);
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

	/**
	 * report opens the paper for review. datika_Back is set by onActivityResult just before
	 * doZhenTi. key_Back stops postExam from showing a progress dialog while the screen is
	 * closing.
	 */
	private boolean report,datika_Back,key_Back;
	
	/**
	 * Runs after the paper loads and again each time the answer sheet returns a position. Each run
	 * builds a new adapter over the current listQuickly.
	 */
	private void doZhenTi(){
		
		NUM_ITEMS = listQuickly.size();
		mAdapter = new CacheTopicAdapter(getFragmentManager(),st_info);
		llToast = (LinearLayout) findViewById(R.id.in_toast);
		
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		
		//设置第一页显示，或者从第一页开始做，或者从上次做的地把页面开始，或者返回从前的页面，另外还加了一个判断
		if(datika_Back){
			mPager.setCurrentItem(datika_Number);
			// error_number still holds the page shown before the answer sheet. If the pick is that
			// same page, BACK_DATIKA lets onResume resume the paused reading; any other page
			// leaves it false.
			if(error_number == datika_Number){
				PublicFinals.BACK_DATIKA = true;
			}else{
				PublicFinals.BACK_DATIKA = false;
			}
		}else{
			if(report){
				mPager.setCurrentItem(0); 
			}else{
				mPager.setCurrentItem(do_Number); 
			}
		}
		// Removing first keeps repeated doZhenTi calls from stacking a second copy of the
		// listener.
		mPager.removeOnPageChangeListener(selectPageListener);
		mPager.addOnPageChangeListener(selectPageListener);
		error_number = mPager.getCurrentItem();// the page opened on, so collect and error report act on the question shown
		
		// Speech is set up only on the first load. Returning from the answer sheet keeps the
		// synthesizer that already exists.
		if(!datika_Back){
			if(spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1){
				// 如果打开了听力权限，则初始化语音合成
				mSpeechSynthesizer = PublicMethod.initTTs(ZuoTask_Activity.this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
			}
		}
		
        // Cleared so the next doZhenTi call chooses its page as a fresh load.
        datika_Back = false;
	}
	
	private int feed_back;
	
	/**
	 * Asks the server whether the shown question is collected. The reply goes to
	 * operationCollectionStatus, which sets the popup's collect label; a failed request leaves the
	 * label as it was.
	 */
	private void getCollectStatus() {

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/getCollectStatusById");
		url.append("?token=");
		
		url.append(spUtil.getData("user_token"));
		
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid=" + listQuickly.get(error_number).getTid());
		url.append("&device=2");
		
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=1");
		// The token value is masked before the URL is logged.
		Utils.Log("获取题目收藏状态的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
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
	
	/**
	 * Status 200 sets collect_status and the matching label and icon. 8918 shows the shared
	 * signed-in-elsewhere dialog. 500 and any other status change nothing.
	 */
	private void operationCollectionStatus(String result) {

		Utils.Log_i(PublicFinals.LOG, "获取收藏状态", "+++" + result);

		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				
				collect_status  = data.getInt("collect_status");
				
				if(collect_status == 0){
		    		tv_Toast_Collect.setText("收藏");
		    		img_Toast_Collect.setBackgroundResource(R.drawable.collection);
		    	}else if(collect_status == 1){
		    		tv_Toast_Collect.setText("取消收藏");
		    		img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
		    	}
				
			} else if(jobg.getInt("status") == 500){
				
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(ZuoTask_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Registers a receiver for "task_next_question". Each broadcast moves one page forward, and on
	 * the last page it opens the answer sheet with request code 5 instead.
	 */
	private void getNextQuestion() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("task_next_question");
		BroadcastReceiver categoryChangeListener = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Runnable nextPage = new Runnable() {

					@Override
					public void run() {
						page = mPager.getCurrentItem();
						// The adapter count is NUM_ITEMS, so this holds until the last page. For
						// 10 questions, pages 0 to 8 advance and page 9 opens the answer sheet.
						if(page+1<mPager.getAdapter().getCount()){
							mPager.setCurrentItem(page+1);
						}else{
							// 最后一题之后跳转答题卡
							Intent intent = new Intent();
							intent.putExtra("juan_id", juan_id);
							intent.putExtra("identification", module_id);
							intent.putExtra("juan_id", juan_id);
							intent.putExtra("task_id", task_id);
							
							intent.putExtra("do_time", ""+do_Time);
							intent.putExtra("task_name", task_name);
							intent.putExtra("report", report);
							intent.putExtra("module_id", module_id);
							intent.setClass(ZuoTask_Activity.this, Datika_Activity.class);
							startActivityForResult(intent, 5);
							
							// Set only when a synthesizer exists, so onResume's BACK_REPORT check
							// can resume reading on return.
							if(mSpeechSynthesizer != null){
								PublicFinals.BACK_REPORT = true;
							}
						}
					}
				};
				nextPage.run();
			}
		};
		registerReceiver(categoryChangeListener, intentFilter);
	}
	
	/**
	 * Tracks the page on screen and runs the listening automation. onPageSelected writes
	 * error_number. over becomes 1 on reaching the last page and is never reset.
	 */
	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
			Utils.Log_i(PublicFinals.LOG, "第几个页面", pageindex+"***"+listQuickly.size()+"-----"+forbid);
			error_number = pageindex;
			if(pageindex == listQuickly.size() - 1){
				over = 1;
			}
		}
		int over = 0;
		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			if(position >= forbid){
				Utils.Log_i(PublicFinals.LOG, "禁止左滑打印", "**"+position+"--"+positionOffset+"++"+positionOffsetPixels+"///"+forbid);
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			Utils.Log_i(PublicFinals.LOG, "第几个页面over0", "+++"+over+state);
			// scroll_last is re-armed by any settle while the shown page is not the last, and
			// cleared after the toast. Repeated drags on the last page therefore show the toast
			// only once until the user settles on another page.
			if(state == ViewPager.SCROLL_STATE_SETTLING && error_number != listQuickly.size()-1){
				scroll_last = true;
			}
			if(state == ViewPager.SCROLL_STATE_SETTLING && error_number != 0){
				scroll_first = true;
			}
			if(state == ViewPager.SCROLL_STATE_DRAGGING && error_number == listQuickly.size()-1){
				if(scroll_last){
					Toast.makeText(ZuoTask_Activity.this, "已是最后一道题", Toast.LENGTH_SHORT).show();
					scroll_last = false;
				}
			}
			if(over == 1){
				Utils.Log_i(PublicFinals.LOG, "第几个页面over1", "+++"+over+state);
				if(state == 1){
					Utils.Log_i(PublicFinals.LOG, "第几个页面over2", "+++"+over+state);
					keyback = true;
				}
			}
			if(state == ViewPager.SCROLL_STATE_SETTLING){
				forbid = mPager.getCurrentItem();
			}
			
			// 如果打开了听力权限
			if(spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1){
				//下面是自动播放
            	if(state == ViewPager.SCROLL_STATE_SETTLING){
            		play_page_num = error_number;
            		Handler handler = new Handler();
    				handler.postDelayed(new NextQuestionListen(), 500);
            	}
            	
            	// When a swipe comes to rest while reading, the new question is reported to the
            	// server, which may answer with a feedback prompt.
            	if(state == ViewPager.SCROLL_STATE_IDLE && play_state == 2){
            		getListenTiFeedBack();
            	}
			}
		}
	};
	
	private boolean scroll_first = true;
	private boolean scroll_last = true;//最后一道的时候先让他提醒一次，之后就不提醒了
	
	/**
	 * The page error_number held when the last swipe began settling, compared 500 ms later.
	 */
	private int play_page_num;
	//翻页后播放下一道试题
	class NextQuestionListen implements Runnable {
		/**
		 * In state 2, a page that changed since the settle stops the old reading and starts the
		 * new question. In state 4, style 2 does the same, which is how automatic advance chains
		 * from handle(), and other styles just pause. States 1 and 3 drop to 1, so the next play
		 * starts the question over.
		 */
		@Override
		public void run() {
			if (mSpeechSynthesizer == null) return;
			if(play_state == 2){
            	if(play_page_num != error_number){
            		mSpeechSynthesizer.pause();
            		mSpeechSynthesizer.stop();
            		speak();
            	}
            }else if(play_state == 4){
            	if(spUtil.getDataInt(spUtil.play_style_num) == 2){
	        		if(play_page_num != error_number){
	            		mSpeechSynthesizer.pause();
	            		mSpeechSynthesizer.stop();
	            		speak();
	            	}
        		}else{
        			pause();
        		}
            }else if(play_state == 1 || play_state == 3){
            	play_state = 1;
            	PublicMethod.sendListenPlayNotice(ZuoTask_Activity.this,play_state);
            }
		}
		
	}
	
	/**
	 * Prints and logs any uncaught throwable it receives, and ignores exceptions raised while
	 * logging.
	 */
	@SuppressWarnings("deprecation")
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {

		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				ex.printStackTrace();
				Utils.Log_i(PublicFinals.LOG, "error","发现页面未知错误");
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Pages over listQuickly: getCount returns NUM_ITEMS, and getItem builds each page from cache
	 * with the position passed twice. index counts requests for position 1 and is only logged.
	 * ViewPager calls the ViewGroup overloads that FragmentStatePagerAdapter implements, so the
	 * View-typed overrides below do not take part in paging.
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
				zuotiFragment = ZuoZhenTi_Cache_Fragment.newInstanceFromCache(
						position, module_id,position,task_name,task_status,ti_total);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return zuotiFragment;
		}

		/**
		 * Nulls the "states" entry of the saved bundle, so after a restore no fragment's saved
		 * state is handed back and each page starts fresh. The other entries of the bundle are
		 * kept.
		 */
		public Parcelable saveState() {
			Bundle bundle = (Bundle) super.saveState();
			bundle.putParcelableArray("states", null);
			return bundle;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			return null;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
		}
	}
	
	/**
	 * Binds the title, clock and bottom bar, starts the ticker, and only then requests the paper,
	 * so the views exist before the reply arrives. task_status and time_do_continue are
	 * dereferenced, so the launching Intent must supply both.
	 */
	@SuppressLint("HandlerLeak")
	@SuppressWarnings("deprecation")
	private void initView() {

		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText(task_name);
		
		rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);
			
		gvZhenTi = (GridView) findViewById(R.id.gv_zhenti_datika);
		svZhenTi = (ScrollView) findViewById(R.id.sv_zhenti_datika);

		tv_Title_Time = (TextView) findViewById(R.id.title_normal_right);
		btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
		btn_title_normal_right_add.setVisibility(View.VISIBLE);
		btn_title_normal_right_add.setOnClickListener(this);
		
		if(report){
			tv_Title_Time.setVisibility(View.GONE);
		}else{
			tv_Title_Time.setVisibility(View.VISIBLE);
		}
			
		ll_ZhenTi_Bottom = (LinearLayout) findViewById(R.id.ll_zhenti_bottom);
		ll_ZhenTi_Bottom.setVisibility(View.VISIBLE);
		
		ll_ZhenTi_Datika = (LinearLayout) findViewById(R.id.ll_zhenti_datika);
		ll_ZhenTi_Datika.setOnClickListener(this);
			
		ll_ZhenTi_BaoGao = (LinearLayout) findViewById(R.id.ll_zhenti_baogao);
		ll_ZhenTi_BaoGao.setOnClickListener(this);
		
		if(report){
			ll_ZhenTi_BaoGao.setVisibility(View.GONE);
		}else{
			ll_ZhenTi_BaoGao.setVisibility(View.VISIBLE);
		}
		
		tv_BaoGao = (TextView) findViewById(R.id.tv_zuoti_baogao);
		if(task_status.equals("2")){
			tv_BaoGao.setText("报告");
		}else{
			tv_BaoGao.setText("交卷");
		}
		// Seeds the clock text before the first tick. For example, "90" shows 00:01:30.
		if(!time_do_continue.equals("0")){
			startAndContent = showTimeCount(Integer.parseInt(time_do_continue)*1000);
			tv_Title_Time.setText(startAndContent);
		}else{
			tv_Title_Time.setText("00:00:00");
		}
		
		stepTimeHandler = new Handler();
		startTime = System.currentTimeMillis();
		// Shows resumed seconds plus wall time elapsed since startTime, then schedules itself on
		// the next whole second of uptime. If now is 12345 ms, next is 12345 + (1000 - 345) =
		// 13000, so ticks stay on second boundaries and delays do not add up.
		mTicker = new Runnable() {
	        public void run() {
	            if(time_do_continue != null && !time_do_continue.equals("0")){
					startAndContent = showTimeCount( Integer.parseInt(time_do_continue)*1000 + System.currentTimeMillis() - startTime);
					tv_Title_Time.setText(startAndContent);
				}else{
					startAndContent = showTimeCount(System.currentTimeMillis()- startTime);
					tv_Title_Time.setText(startAndContent);
				}
	            long now = SystemClock.uptimeMillis(); 
	            long next = now + (1000 - now % 1000);//实现时间的同步，不会出现时间被累计加重的现象

	            stepTimeHandler.postAtTime(mTicker, next);  
	        }  
	    };
	    
	    // The first tick runs immediately. Every later tick comes from postAtTime until onDestroy
	    // removes the callback.
	    mTicker.run();
	    
		getZhenTiData();
	}
	
	/*****
	 * 毫秒计时
	 * ****/
	public String showTimeCount(long time) {
		// Formats a millisecond count as HH:MM:SS. do_Time is refreshed here from time_do_continue
		// and startTime, independent of the argument. For 3,725,000 ms: hours = 1, minutes =
		// (3,725,000 - 3,600,000) / 60,000 = 2, seconds = 5, giving "01:02:05". 360,000,000 ms
		// (100 hours) or more returns "00:00:00", because only two hour digits fit.
		do_Time = (Integer.parseInt(time_do_continue)*1000 + System.currentTimeMillis()
				- startTime)/1000;
		String timeCount = "";
		long hourc = 0;
        long minuec = 0;
        long secc = 0;

        if (time >= 360000000) {
        	timeCount = "00:00:00";
        	return timeCount;
        }
        
        hourc = time / (1000 * 60 * 60);

        // Prefixing "0" and keeping the last two characters pads 5 to "05" and leaves 12 as "12".
        String hour = "0" + hourc;
        hour = hour.substring(hour.length() - 2, hour.length());

        minuec = (time - hourc * 1000 * 60 * 60) / (1000 * 60);
        String minue = "0" + minuec;
        minue = minue.substring(minue.length() - 2, minue.length());
        secc = (time - hourc * 1000 * 60 * 60 - minuec * 1000 * 60) / 1000;
        String sec = "0" + secc;
        sec = sec.substring(sec.length() - 2, sec.length());

		timeCount = hour + ":" + minue + ":" + sec;
		
		return timeCount;
	}
	
	private boolean keyback = false;
	private int forbid;
	/**
	 * Starts at 1 but is overwritten by doZhenTi and onPageSelected before any question lookup.
	 */
	private int error_number = 1;
	
	//选项卡监听事件 需要重写
	protected void onPageOnFont(int pageindex) {
		
	}
	
	// 真题接口
	private void getZhenTiData() {

		// Shows a modal spinner, then requests the paper's questions. Success hands the body to
		// operationJSON; failure dismisses the spinner and shows a network toast.
		pd = ProgressDialog.show(this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "task/getTaskTiByJuanId");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&task_id=" + task_id);
		url.append("&juan_id=" + juan_id);
		
		url.append("&device=2");
		
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=1");
		Utils.Log("真题的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pd.dismiss();
						String str = responseInfo.result;
						operationJSON(str);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(ZuoTask_Activity.this, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}

				});
	}

	/**
	 * Status is compared as a string. "500" shows the server message, "8918" shows the
	 * signed-in-elsewhere dialog, and anything else is read as data. badgenumber becomes the
	 * opening page, total goes to the fragments, and list is parsed with Gson into listQuickly
	 * before createDB builds the pager. A missing key throws JSONException, which is printed and
	 * leaves the pager unbuilt.
	 */
	protected void operationJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "GoYaTi_Fragment", result);
		Gson gsong = new Gson();

		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getString("status").equals("500")) {
				Toast.makeText(ZuoTask_Activity.this,
						jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getString("status").equals("8918")) {
				showOffLineDialog();
			} else {

				JSONObject data = jobg.getJSONObject("data");
				if (data == null || data.equals("")) {
					return;
				}

				do_Number = data.getInt("badgenumber");
				ti_total = data.getString("total");
				
				listQuickly = gsong.fromJson(("" + data.getString("list"))
						.toString(), new TypeToken<List<YaTi_List>>() {
				}.getType());

				Utils.Log_i(PublicFinals.LOG, "真题数据", "" + listQuickly.toString());

				createDB();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Cannot be cancelled. OK opens login and broadcasts "finish_main_activity", which this
	 * activity also receives through acceptQuitBroadcast, and then finishes.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ZuoTask_Activity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(ZuoTask_Activity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		
		builder.show();
	}
	
	private void sendBroadQuit(){
		Intent notify_change = new Intent();
		// 设置action
		notify_change.setAction("finish_main_activity");
		// 发送广播
		sendBroadcast(notify_change);
	}

	/**
	 * Only builds the pager through doZhenTi; no storage is involved.
	 */
	private void createDB() {
		doZhenTi();
	}

	private Intent mIntent;
	
	/**
	 * Menu button: requests the collect state, then labels the theme item with the mode it would
	 * switch to. A new PopupWindow wraps sortPopView each time.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.btn_title_normal_right_add:
			getCollectStatus();
			
			if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")){
				setTheme(R.style.AppTheme);
			}else if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")){
				setTheme(R.style.AppThemeNight);
			}
			if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")){
	    		tv_Toast_Theme.setText("夜间");
	    		img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
	    	}else if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")){
	    		tv_Toast_Theme.setText("日间");
	    		img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
	    	}

				mPopWin = new PopupWindow(sortPopView,RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				mPopWin.setFocusable(true);
				// 点击屏幕其它处，响应屏幕事件，不让其去响应Activity的其它相同事件
				mPopWin.setBackgroundDrawable(new BitmapDrawable());
				
				// A view can have only one parent, so sortPopView is detached from any earlier
				// popup before it is shown again.
				ViewGroup p1 = (ViewGroup)sortPopView.getParent();
				if(p1 != null){
					p1.removeAllViewsInLayout();
				}
				mPopWin.showAsDropDown(findViewById(R.id.in_title));// 显示弹出框
				
				mPopWin.setOutsideTouchable(true);// 设置点击popwindow以外的可点击
				mPopWin.update();
	    	
			break;
			
		case R.id.title_rl_left_back:
			// When the answer grid is open, back only returns to the pager. Otherwise it submits
			// the time used, sets result 20 and closes.
			if (gvZhenTi.getVisibility() == View.VISIBLE) {
				gvZhenTi.setVisibility(View.GONE);
				svZhenTi.setVisibility(View.GONE);
				mPager.setVisibility(View.VISIBLE);
			} else {
				key_Back = true;
				setResult(20);
				postExam(0);
				finish();
			}
			break;
		case R.id.to_next:
		// Both ids move exactly one page forward and do nothing on the last page.
		case R.id.goto_last:
			page = mPager.getCurrentItem();
			if (page + 1 < mPager.getAdapter().getCount()) {
				mPager.setCurrentItem(page + 1);
			}
			break;
		case R.id.goto_first:
			// This step counts down from the page on screen and stops at 0.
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
			
		case R.id.ll_toast_share:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();// 关闭
			}
			
			// Records which action waits on the storage permission, so onRequestPermissionsResult
			// can rerun it.
			toast_Share = true;
			if(mayRequestStorage()){
				PublicFinals.setShare(ZuoTask_Activity.this);
			}
			
			break;
			
		case R.id.ll_toast_correct:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();// 关闭
			}
			
			toast_Share = false;
			if(mayRequestStorage()){
				correctError();
			}
			
			break;	

		case R.id.ll_toast_theme:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();// 关闭
			}
			
			// Colours follow the current label: "夜间" switches everything to the dark colours, and
			// any other label switches back to green.
			if(tv_Toast_Theme.getText().toString().trim().equals("夜间")){
				rl_Title_Bg.setBackgroundResource(R.color.theme_black);
				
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
			
			// Toggles the saved theme. "0" becomes "1", and any other value, including an unset
			// one, becomes "0".
			if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")){
    			spUtil.addStringData(PublicFinals.CHANGE_THEME, "1");
    		}else{
    			spUtil.addStringData(PublicFinals.CHANGE_THEME, "0");
    		}
			
			PublicFinals.changTheme(ZuoTask_Activity.this, spUtil);
			break;
			
		case R.id.ll_toast_collection:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();// 关闭
			}
			collectQuestion();
			break;

		case R.id.ll_zhenti_datika:
			Intent intent = new Intent();
			intent.putExtra("juan_id", juan_id);
			// This path sends the fixed identification "17", while the broadcast path in
			// getNextQuestion sends module_id.
			intent.putExtra("identification", "17");
			intent.putExtra("juan_id", juan_id);
			intent.putExtra("task_id", task_id);
			intent.putExtra("do_time", ""+do_Time);
			intent.putExtra("task_name", task_name);
			
			intent.putExtra("report", report);
			intent.putExtra("module_id", module_id);
			intent.setClass(ZuoTask_Activity.this, Datika_Activity.class);
			startActivityForResult(intent, 5);
			
			// play_state stays 2, so onResume sees BACK_DATIKA and resumes reading once the answer
			// sheet returns.
			if(mSpeechSynthesizer != null){
				pause();
				PublicFinals.BACK_DATIKA = true;
			}
			break;
			
		case R.id.ll_zhenti_baogao:
			// Counts unanswered questions as the fragment list's entries whose is_true is "0". The
			// count only changes the dialog's wording and is passed to it.
			int not_Do = 0;
			for(int i=0;i<ZuoZhenTi_Cache_Fragment.list_YaTi_List.size();i++){
				if(ZuoZhenTi_Cache_Fragment.list_YaTi_List.get(i).getIs_true().equals("0")){
					not_Do++;
				}
			}
			String notice ;
			if(not_Do == 0){
				notice = "同学，确定交卷且查看报告吗？";
				Dialog dialog = new Dialog_JiaoJuan(ZuoTask_Activity.this, not_Do, juan_id,task_id,task_name,do_Time+"",notice,module_id);
				dialog.show();
			}else{
				notice = "您还有"+not_Do+"道题未答，确定要交卷并查看报告么？";
				Dialog dialog = new Dialog_JiaoJuan(ZuoTask_Activity.this, not_Do, juan_id,task_id,task_name,do_Time+"",notice,module_id);
				dialog.show();
			}
			
			if(mSpeechSynthesizer != null){
				pause();
				PublicFinals.BACK_REPORT = true;
			}
			break;
		}
	}
	
	/**
	 * Sends the current collect_status, and operationSelectModuleJSON flips it after a 200 reply.
	 * Failure only dismisses the shared progress dialog.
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
		url.append("&collect_status="+collect_status);
		
		url.append("&device="+PublicFinals.device);
		
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		Utils.Log("听课模块的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
						operationSelectModuleJSON(str);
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
	 * Status 200 flips collect_status and its label and icon, then shows the server message. 500
	 * shows the message. 8918 shows the signed-in-elsewhere dialog.
	 */
	private void operationSelectModuleJSON(String result) {

		Utils.Log_i(PublicFinals.LOG, "点击收藏按钮", "+++" + result);

		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				if(collect_status == 0){
		    		tv_Toast_Collect.setText("取消收藏");
		    		img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
		    		collect_status = 1;
		    	}else if(collect_status == 1){
		    		tv_Toast_Collect.setText("收藏");
		    		img_Toast_Collect.setBackgroundResource(R.drawable.collection);
		    		collect_status = 0;
		    	}
				
				Toast.makeText(ZuoTask_Activity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if(jobg.getInt("status") == 500) {
				Toast.makeText(ZuoTask_Activity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(ZuoTask_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs a non-empty SD path. It screenshots the screen to a time-named PNG under YaTiBang and
	 * opens the error report with that file.
	 */
	private void correctError(){
		if(StringUtils.isEmpty(PublicFinals.getSD_PATH())){
			Toast.makeText(ZuoTask_Activity.this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
		}else{
			share_name = PublicFinals.SD_PATH+"/YaTiBang/"+nowTime()+".png";
			
			File file_error = new File(share_name);
			ScreenShoot.shoot(ZuoTask_Activity.this,file_error);
			Intent intent_error = new Intent();
			intent_error.setClass(ZuoTask_Activity.this, Correct_ErrorActivity.class);
			intent_error.putExtra("tid", listQuickly.get(error_number).getTid());
			// Sent 1-based, so page index 0 is reported as "1".
			intent_error.putExtra("error_number", error_number+1+"");
			intent_error.putExtra("module_id", module_id);
			intent_error.putExtra("share_name", share_name);
			startActivity(intent_error);
			
			if(mSpeechSynthesizer != null){
				pause();
				PublicFinals.BACK_CORRECT_ERROR = true;
			}
		}
	}
	
	/**
	 * From API 23 on, missing write permission triggers a request with code 0 and returns false.
	 * The action is then retried from onRequestPermissionsResult rather than here.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean mayRequestStorage() {
		Utils.Log_i(PublicFinals.LOG, "版本检测", android.os.Build.VERSION.SDK_INT+"***"+Build.VERSION_CODES.M);
		if(Build.VERSION.SDK_INT >= 23){
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                != PackageManager.PERMISSION_GRANTED) {
	            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
	            } else {
	                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
	            }
	            return false;
	        }
			return true;
		}
		return true;
    }

    /**
     * One granted result reruns share or error report, chosen by toast_Share. A denial or empty
     * result shows the settings help dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    	Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        		if(toast_Share){
					PublicFinals.setShare(ZuoTask_Activity.this);
				}else{
					correctError();
				}
            }else{
            	showHelperDialog();
            }
        }
    }

    /**
     * Settings opens this app's details page so storage can be granted by hand.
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
	//交卷相关接口调用,0提交用时，1生成报告
	private void postExam(final int where) {

		// where 0 posts the seconds used to task/submittime, and any other value asks
		// task/createReport. The shown callers pass only 0. The spinner is skipped when key_Back
		// says the screen is already closing.
		if(!key_Back){
			pd = ProgressDialog.show(this, null, "", true, true);
			pd.setCanceledOnTouchOutside(false);
			pd.setContentView(R.layout.pb_dialog);
			pd.show();
		}

		StringBuffer url = new StringBuffer();
		
		if(where == 0){
			url.append(PublicFinals.WEB_IP + "task/submittime");
		}else{
			url.append(PublicFinals.WEB_IP + "task/createReport");
		}
		
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		url.append("&task_id=" + task_id);
		// Whole seconds, taken from do_Time as of the last clock tick.
		url.append("&do_time=" + do_Time);
		
		url.append("&device=2");
		
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=1");
		
		Utils.Log("会员中心的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "交卷数据", "+++" + str);
						if(!key_Back){
							pd.dismiss();
						}
						
						operationTaskReport(str,where);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(ZuoTask_Activity.this, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}

				});
	}
	
	/**
	 * Builds a name from month, day, unpadded hour, minutes and seconds. It also writes
	 * share_name, which correctError then replaces with the full path. The colon-stripped copy is
	 * only logged.
	 */
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("null")
	private String nowTime(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		share_name = sDateFormat.format(new Date());
		java.lang.String path = share_name.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++"+share_name.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++"+path.trim());
		return share_name;
	}
	
	/**
	 * Status 500 shows the message and 8918 the signed-in-elsewhere dialog. On 200, where 0 just
	 * finishes; otherwise the report screen opens with task_status 2 and this screen finishes.
	 */
	private void operationTaskReport(String result,int where) {

		Utils.Log_i(PublicFinals.LOG, "交卷返回数据", "+++" + result);
		
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 500) {
				Toast.makeText(ZuoTask_Activity.this,
						jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if(jobg.getInt("status") == 8918){
				PublicMethod.showOffLineDialog(ZuoTask_Activity.this);
			} else if (jobg.getInt("status") == 200) {

				if(where == 0){
					finish();
				}else{
					Intent intent = new Intent();
					intent.setClass(ZuoTask_Activity.this, TaskReport_Activity.class);
					intent.putExtra("title", "任务报告");
					intent.putExtra("juan_id", juan_id);
					intent.putExtra("task_id", task_id);
					intent.putExtra("do_time", do_Time+"");
					intent.putExtra("task_name", task_name);
					intent.putExtra("task_status", 2);
					intent.putExtra("module_id", module_id);
					
					startActivity(intent);
					finish();
					
					if(mSpeechSynthesizer != null){
						PublicFinals.BACK_REPORT = true;
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	//点击返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back submits the time, sets result 20 and finishes before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			key_Back = true;
			postExam(0);
	        setResult(20);
	        finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.Log_i(PublicFinals.LOG, "选择答题卡页面", "+++" + data);
		
		// Result 10 carries a 1-based position. Position 3 opens page index 2, and a missing extra
		// defaults to 1, which is page 0. Result 20 is passed up to the caller and closes this
		// screen.
		switch (resultCode) {
		case 10:

			if (data == null || "".equals(data)) {
				return;
			}
			
			if(data.getIntExtra("position", 1) > 0){
				datika_Back = true;
				datika_Number =  data.getIntExtra("position", 1)-1;
				doZhenTi();
			}
			break;

		case 20:

			setResult(20);
		    finish();
		    
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Tells the server which question is being read. The reply may ask operationListenTi to show a
	 * feedback prompt; a failure is ignored.
	 */
	private void getListenTiFeedBack() {

		Utils.Log_i(PublicFinals.LOG, "获取题id", "+++"+error_number+"***"+listQuickly.get(error_number).getTid());
		
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/setListenTi");
		url.append("?token=");
		
		url.append(spUtil.getData("user_token"));
		
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid=" + listQuickly.get(error_number).getTid());
		url.append("&module_id=" + listQuickly.get(error_number).getModule_id());
		url.append("&device="+PublicFinals.device);
		
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		Utils.Log("听题弹窗数据url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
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
	
	View pointListenView;
	
	/**
	 * Only status 200 with feedback 1 opens the prompt. 8918 shows the signed-in-elsewhere dialog
	 * and 500 is ignored.
	 */
	private void operationListenTi(String result) {

		Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + result);
		
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				feed_back = data.getInt("feedback");
				String feedback_tip = data.getString("feedback_tip");
				
				if(feed_back == 1){
					addDialog(feedback_tip);
				}
			} else if(jobg.getInt("status") == 500) {
				
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(ZuoTask_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * "是" pauses reading while leaving play_state at 2 and sets BACK_FEEDBACK, so onResume resumes
	 * after the feedback screen. "否" only closes the dialog.
	 */
	protected void addDialog(String feedback_tip) {
		pointListenView = getLayoutInflater().inflate(
				R.layout.view_zhenti, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ZuoTask_Activity.this);
		builder.setView(pointListenView);
		
		TextView tv_Tip = (TextView) pointListenView.findViewById(R.id.tv_text_remind);
		tv_Tip.setText(""+feedback_tip);
		
		// 操作
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {// 添加取消按钮
			public void onClick(DialogInterface dialog, int which) {// 响应事件
				dialog.dismiss();
			}

		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				if(mSpeechSynthesizer != null){
					pause();
					PublicFinals.BACK_FEEDBACK = true;
				}
				
				Intent intent = new Intent();
				intent.setClass(ZuoTask_Activity.this, SettingFeedbackActivity.class);
				startActivity(intent);
				
			}
		});
		builder.show();
	}
	
}
