/*
 * Loads the questions of one test point from the server into the static examCache and pages
 * through them in a ViewPager. The class also offers a menu popup (collect, share, report an
 * error, day or night theme), an optional text-to-speech reader, and a jump to the next test point
 * when the user drags past the last question. onCreate reads intent extras and preferences, then
 * calls getModule. getModule sends a GET request, and operationModuleJSON parses the reply into
 * examCache and hands over to doModule, which builds a fresh CacheTopicAdapter and wires
 * selectPageListener. The page listener keeps error_number equal to the shown index, and the
 * collect, report, feedback and speech calls all index examCache with it. Several fields are
 * static (examCache, nextquestion, isSelect, top_group, pCurrent, cCurrent), so their values
 * outlive one instance of the activity.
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
import android.support.v4.widget.EdgeEffectCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.google.gson.Gson;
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
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.SettingFeedbackActivity;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.ScreenShoot;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkutil.MyFloatDialog;
import ssyx.longlive.wheel.lmkwidget.OnWheelChangedListener;
import ssyx.longlive.wheel.lmkwidget.WheelView;
import ssyx.longlive.wheel.lmkwidget.adapters.ArrayWheelAdapter;

/**
 * Handles the clicks of every wired view in one onClick switch. It also receives wheel changes
 * from the test-point picker dialog built in selectModule.
 */
@SuppressLint("NewApi")
public class ZuoFrequencyExamActivity extends Activity implements View.OnClickListener,
        OnWheelChangedListener {

    /**
     * Scratch index that the previous and next buttons read from and write back to the pager;
     * initProvinceDatas also sends it as the page query parameter.
     */
    int page = 0;
    int position = 0;//当前座标
    /**
     * Written by CacheTopicAdapter.getItem with the last position it built. doModule jumps back to
     * this index when a reload happens with nextquestion set.
     */
    int current = 0;  //当前页
    int num = 0;
    int iii = 0;
    /**
     * Page count that CacheTopicAdapter.getCount returns. It must be copied from examCache.size()
     * before notifyDataSetChanged, as doModule and the exam_next receiver both do, or the pager
     * sees a stale count.
     */
    int NUM_ITEMS;
    /**
     * Page number sent to the list endpoint. Every path that loads a new test point resets it to
     * 1.
     */
    int pageModule = 1;
    private LinearLayout ll_PopBg, ll_Toast_Correct, ll_Toast_Share, ll_Toast_Theme, ll_ZhenTi_Bottom, ll_ZhenTi_BaoGao, ll_ZhenTi_Datika, ll_Toast_Collect;
    private ImageView img_Toast_Theme, img_Toast_Collect, btnBaogao, btnXuanJuan;
    private TextView tv_Toast_Theme, tv_Toast_Collect;
    private Button btnTitleRight;
    private RelativeLayout rl_Title_Bg;
    private RelativeLayout rl_left_title;
    private View view_ZuoTi_Top;
    ViewPager mPager;
    CacheTopicAdapter mAdapter;
    SelectTopicModel st_info;
    private View sortPopView;
    private PopupWindow mPopWin;
    private TextView tvTitle;
    private String title_name;
    private String witchTitle;
    /**
     * collect_status holds the server's collect flag (0 or 1) for the current question. It is sent
     * back by collectQuestion and flipped locally when that request succeeds. juan_id is not
     * written in this class.
     */
    private int feed_back, collect_status, juan_id;
    /**
     * Static top_group id of the test point last picked on the wheel. updateCities writes it, and
     * the picker's confirm button copies it into top_group_from_list before reloading.
     */
    public static String top_group = "0";
    MyFloatDialog myFloatDialog;
    /**
     * datika_num is the 1-based question position returned by the answer sheet, so doModule jumps
     * to datika_num − 1.
     */
    private int datika_page, datika_num;

    /**
     * Snapshot of error_number taken when the pager enters the settling state (2).
     * NextQuestionListen compares it with error_number 500 ms later to tell whether the page
     * really changed.
     */
    private int play_page_num;

    /**
     * Filled from preferences in onCreate; the request builders read the same preference keys
     * directly instead of these fields.
     */
    private String cat_id, cat_id2;

    //选书籍目录
    private WheelView mBookName, mCharpterName;
    private Button btn_title_normal_right_add;
    private View outerView;

    private ProgressDialog pd;

    private EdgeEffectCompat leftEdge;

    private EdgeEffectCompat rightEdge;
    private GestureDetector gestureDetector;
    /**
     * fromPosition is this test point's index in the list it was opened from, and fromSize is that
     * list's length. group_position and child_position address the nested list used when
     * fold_status is 1.
     */
    private int fromPosition, fromSize, fromMaxpage, group_position, child_position;
    /**
     * speak_Text holds the whole text being read for the current question, which is spoken in
     * slices of 300 characters.
     */
    private String share_name, speak_Text;
    private LinearLayout llToast;
    private View pointView, pointListenView;
    /**
     * Index in examCache of the question on screen, set by onPageSelected. getCollectStatus,
     * collectQuestion, correctError, getListenTiFeedBack and speak all read it.
     */
    private int error_number;
    private String total;
    private SharePreferenceUtil spUtil;
    private View scrollExam;

    /**
     * speak_where counts the 300-character slices already handed to the engine, and speak_total is
     * (length − 1) / 300. Both are reset by every call to speak.
     */
    private int speak_where, speak_total;

    public static String aaa;
    private Context mcontext;
    /**
     * speak_or_Next stays true while more full slices remain to be spoken. toast_Share records
     * whether share (true) or error report (false) asked for storage access, so that action can
     * run after the permission is granted.
     */
    private boolean speak_or_Next, toast_Share;

    /**
     * Extra gate on speech for type 25. It starts from the intent extra and is replaced by the
     * server's value on every list load of type 25.
     */
    private int single_listen_status;

    private String type;

    public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
    public static String BUNDLE_KEY_TID = "tid";
    /**
     * Static list of the questions loaded for the current test point. onCreate and every reload
     * path clear it first, so it holds one test point at a time.
     */
    public static List<YaTi_List> examCache = new ArrayList<>();

    /**
     * When true, a finished load broadcasts exam_next so the existing adapter refreshes, instead
     * of doModule rebuilding the pager. Every reload path in this class sets it to false.
     */
    public static boolean nextquestion = false;

    /**
     * Staging list for the parsed reply. addModuleList appends it to examCache and then empties
     * it.
     */
    private List<YaTi_List> list_cache = new ArrayList<>();

    private List<YaTi_List> list_knowledgecache = new ArrayList<>();

    private int fold_status;

    /**
     * When true, updateCities restores the saved pCurrent into the wheel instead of reading the
     * wheel's current item.
     */
    public static boolean isSelect = false;

    /**
     * Query parameters for getModule. top_count is overwritten with the server's total after each
     * load, and both are replaced from the outer lists when moving to the next test point.
     */
    private String top_count,top_group_from_list;

    /**
     * Created lazily through PublicMethod.initTTs, so callers check it for null before use.
     * onDestroy stops and releases it, then sets it to null.
     */
    protected SpeechSynthesizer mSpeechSynthesizer;

    /**
     * Given to PublicMethod.initTTs; every message it receives is passed to handle().
     */
    protected Handler mainHandler;
    private TtsMode ttsMode = TtsMode.ONLINE;
    /**
     * Speech state as the code moves between values. From 1 or 4, play starts and the state
     * becomes 2; 2 pauses to 3; 3 resumes to 2. After the last slice of a question finishes,
     * handle() sets 4.
     */
    private int play_state = 1;

    /**
     * Set by the next-test-point confirm button. doModule then starts reading the first question
     * once for type 4 and clears the flag.
     */
    boolean listener_status_exam;

    private String mCurrentProviceName;

    /**
     * Static wheel index of the chosen test point. It survives closing the picker and is restored
     * on its next opening.
     */
    public static int pCurrent = 0;
    public static int cCurrent = 0;
    /**
     * mProvinceDatas (names shown on the wheel) and mBook_id (their top_group ids) are parallel
     * arrays with the same index. operationKnowledgeJSON replaces both; until then each holds one
     * empty string.
     */
    private String[] mProvinceDatas = {""};
    private String[] mCities = {""};
    private String[] mBook_id = {""};
    private String[] mCharpter_id = {""};

    /**
     * scroll is armed when a drag starts on the last question. showornot blocks a second
     * next-test-point dialog or reload while one is pending, and operationModuleJSON or the cancel
     * button clears it.
     */
    boolean scroll = false;
    boolean showornot = false;

    //记录答题卡跳转是否发生
    private boolean datika = false;

    /**
     * Left page index from the latest onPageScrolled. While dragging beyond the last page it stays
     * at the last index.
     */
    private int tempPageindex = 0;

    /**
     * Question total of the current test point as a string. The scroll callbacks parse it as an
     * int to find the last index.
     */
    private String totalModule;
    private float last_Value = 0;

    private BroadcastReceiver mItemViewListClickReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here: the theme must be set before setContentView, initPopUpView reads
        // type, and the pager is built only after getModule's reply arrives.
        super.onCreate(savedInstanceState);

        spUtil = new SharePreferenceUtil(this, "user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");

        Intent intent = getIntent();
        top_group_from_list = intent.getStringExtra("top_group_from_list");
        top_count = intent.getStringExtra("top_count");
        type = intent.getStringExtra("type");

        title_name = intent.getStringExtra("title_name");
        fromPosition = intent.getIntExtra("position", 0);
        fromSize = intent.getIntExtra("size", 0);
        fromMaxpage = intent.getIntExtra("maxpage", 0);
        single_listen_status = intent.getIntExtra("single_listen_status", 0);
        fold_status = intent.getIntExtra("fold_status", -1);
        group_position = intent.getIntExtra("group_position", 0);
        child_position = intent.getIntExtra("child_position", 0);

        //禁止截屏
        if (type.equals("25")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        try {
            Utils.Log_i(PublicFinals.LOG, "知识点列表", "+++" + top_count + "---" + top_group_from_list);
            // Theme preference "1" selects the night style. Applying it before setContentView lets
            // the inflated layout pick it up.
            if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
                this.setTheme(R.style.AppThemeNight);
            } else {
                this.setTheme(R.style.AppTheme);
            }
            this.setContentView(R.layout.fragment_pager);

            witchTitle = title_name;
            // examCache is static, so questions left by an earlier instance of this activity are
            // dropped here.
            if (examCache != null) {
                examCache.clear();
            }
            Utils.Log_i(PublicFinals.LOG, "标题", witchTitle + "******");
            tvTitle = (TextView) findViewById(R.id.title_normal);
            tvTitle.setText(witchTitle);
            rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);
            rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
            rl_left_title.setOnClickListener(this);

            btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
            btn_title_normal_right_add.setVisibility(View.VISIBLE);
            btn_title_normal_right_add.setOnClickListener(this);


            ll_ZhenTi_Bottom = (LinearLayout) findViewById(R.id.ll_zhenti_bottom);
            ll_ZhenTi_Bottom.setVisibility(View.VISIBLE);

            ll_ZhenTi_BaoGao = (LinearLayout) findViewById(R.id.ll_zhenti_baogao);
            ll_ZhenTi_BaoGao.setOnClickListener(this);
            ll_ZhenTi_BaoGao.setVisibility(View.GONE);

            ll_ZhenTi_Datika = (LinearLayout) findViewById(R.id.ll_zhenti_datika);
            ll_ZhenTi_Datika.setOnClickListener(this);
            // Type 4 shows the answer-sheet button, while type 25 hides the whole bottom bar,
            // including that button.
            if (type.equals("4")) {
                ll_ZhenTi_Datika.setVisibility(View.VISIBLE);
            } else if (type.equals("25")) {
                ll_ZhenTi_Bottom.setVisibility(View.GONE);
                ll_ZhenTi_Datika.setVisibility(View.GONE);
            }

            initPopUpView();

            Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");
            // Passes TTS callbacks on to handle() so that all speech state changes run on the main
            // thread.
            mainHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ZuoFrequencyExamActivity.this.handle(msg);
                }

            };
            // For type 4 the speech engine is created up front when both listen preferences are
            // on. For type 25 doModule creates it once single_listen_status is known.
            if (type.equals("4")) {
                if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
                    mSpeechSynthesizer = PublicMethod.initTTs(this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
                }
            }

            getModule();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Message 5 comes through mainHandler. Worked example for 750 characters: speak() speaks 0–300
     * and sets where to 1. The first message speaks 300–600 and sets where to 2. The second fails
     * where < total, so it speaks 600–750 and clears speak_or_Next. The third goes to the else
     * branch and sets play_state to 4.
     */
    protected void handle(Message msg) {
        int what = msg.what;
        switch (what) {
            // if play ended, try to play next,.
            case 5:
                if (speak_or_Next) {
                    play_state = 2;
                    // speak_total counts the slices before the tail ((750 - 1) / 300 = 2), and
                    // speak_where counts how many have already been spoken.
                    if (speak_where < speak_total) {
                        speak_where++;
                        mSpeechSynthesizer.speak(speak_Text.substring((speak_where - 1) * 300, speak_where * 300));
                    } else {
                        // The tail check always holds, because speak_total·300 ≤ length − 1. When
                        // speak_where reaches speak_total, a tail of at least one character is
                        // left to speak.
                        if (speak_Text.length() > (speak_where * 300)) {
                            speak_or_Next = false;
                            mSpeechSynthesizer.speak(speak_Text.substring(speak_where * 300, speak_Text.length()));
                        }
                    }
                } else {
                    play_state = 4;
                    // With play style 2 the reader moves one question on and stops after the last
                    // one. Otherwise only the new play_state is broadcast through
                    // sendListenPlayNotice.
                    if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
                        if (error_number < (examCache.size() - 1)) {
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

    /**
     * Posted 500 ms after the pager starts settling. If play_page_num differs from error_number by
     * then, the shown question changed, and what follows depends on play_state.
     */
    class NextQuestionListen implements Runnable {
        @Override
        public void run() {
            if (mSpeechSynthesizer == null) return;
            // Reading was active (2): stop the old question and read the new one from its start.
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
                        if (mSpeechSynthesizer != null) {
                            speak();
                        } else {
                            mSpeechSynthesizer = PublicMethod.initTTs(ZuoFrequencyExamActivity.this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
                            speak();
                        }
                    }
                } else {
                    pause();
                }
            } else if (play_state == 1 || play_state == 3) {
                play_state = 1;
                //停止播放
                PublicMethod.sendListenPlayNotice(ZuoFrequencyExamActivity.this, play_state);
            }

        }

    }

    @Override
    public void onResume() {
        // The PublicFinals BACK_* flags are static and set just before leaving for the feedback,
        // error report or answer-sheet screens. Clearing them here makes the resume happen once,
        // and only when reading was active (2).
        super.onResume();
        MobclickAgent.onResume(this);
        Log.i("spUtil.listen_status", "++" + spUtil.getData(spUtil.listen_status) + "+++" + spUtil.getDataInt(spUtil.play_switch));
        if (type.equals("25")) {
            if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1 &&
                    single_listen_status == 1) {
                if (PublicFinals.BACK_CORRECT_ERROR || PublicFinals.BACK_REPORT || PublicFinals.BACK_FEEDBACK || PublicFinals.BACK_DATIKA) {
                    PublicFinals.BACK_DATIKA = false;
                    PublicFinals.BACK_CORRECT_ERROR = false;
                    PublicFinals.BACK_REPORT = false;
                    PublicFinals.BACK_FEEDBACK = false;
                    if (mSpeechSynthesizer != null && play_state == 2) {
                        resume();
                    }
                }
            }
        } else {
            if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
                if (PublicFinals.BACK_CORRECT_ERROR || PublicFinals.BACK_REPORT || PublicFinals.BACK_FEEDBACK || PublicFinals.BACK_DATIKA) {
                    PublicFinals.BACK_DATIKA = false;
                    PublicFinals.BACK_CORRECT_ERROR = false;
                    PublicFinals.BACK_REPORT = false;
                    PublicFinals.BACK_FEEDBACK = false;
                    if (mSpeechSynthesizer != null && play_state == 2) {
                        resume();
                    }
                }
                // For types other than 25, a floating MyFloatDialog is created and shown once per
                // activity instance when listening is enabled.
                if (myFloatDialog == null) {
                    myFloatDialog = new MyFloatDialog(this, type);
                    myFloatDialog.show();
                }
            }
        }
    }


    /**
     * Resets the slice counters so each question is read from its start. The text comes from
     * PublicMethod.String_PlayVoice_Build for error_number.
     */
    private void speak() {
        speak_Text = "";
        speak_total = 0;
        speak_where = 0;
        speak_or_Next = false;
        if (error_number < examCache.size()) {
            speak_Text = PublicMethod.String_PlayVoice_Build(examCache, error_number, spUtil);
            // Text over 300 characters is sent in slices. Only the first slice is spoken here, and
            // handle() continues the rest. Example: 301 characters gives speak_total = 1, 0–300
            // spoken now and 300–301 on the next callback.
            if (speak_Text.length() > 300) {
                speak_total = (speak_Text.length() - 1) / 300;
                speak_or_Next = true;
                speak_where++;
                mSpeechSynthesizer.speak(speak_Text.substring(0, speak_where * 300));
            } else {
                // Short text is spoken in one call. The engine is created here only when both
                // listen preferences are on, so otherwise nothing is spoken.
                if (mSpeechSynthesizer != null) {
                    mSpeechSynthesizer.speak("" + speak_Text);
                } else if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
                    mSpeechSynthesizer = PublicMethod.initTTs(this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
                    mSpeechSynthesizer.speak("" + speak_Text);
                }
            }

        } else {
            // error_number is past the end of examCache; the toast says the last question of this
            // set has been read.
            Toast.makeText(this, "已读到当前卷最后一题了", Toast.LENGTH_SHORT).show();
        }
        // Broadcasts play_state for every outcome, including the out-of-range case.
        PublicMethod.sendListenPlayNotice(this, play_state);
    }

    @Override
    protected void onDestroy() {
        // The engine is released and set to null so later code sees no engine. The exam_next
        // receiver is also unregistered here.
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
        if (mItemViewListClickReceiver != null) {
            unregisterReceiver(mItemViewListClickReceiver);
        }

        Log.i("返回键", "释放资源");
        super.onDestroy();
    }

    /**
     * 暂停播放。仅调用speak后生效，调用pause后，调用resume可继续播放
     */
    private void pause() {
        // Called only where the callers know mSpeechSynthesizer exists, from speak(),
        // NextQuestionListen or with an explicit null check.
        mSpeechSynthesizer.pause();
        PublicMethod.sendListenPlayNotice(this, play_state);
    }

    /**
     * 继续播放。仅调用speak后生效，调用pause后，调用resume可继续播放
     */
    private void resume() {
        mSpeechSynthesizer.resume();
        PublicMethod.sendListenPlayNotice(this, play_state);
    }

    /**
     * Play button state machine: from 1 or 4 start reading and report the question through
     * getListenTiFeedBack; from 2 pause (3); from 3 resume (2).
     */
    public void click_Play() {
        if (play_state == 1 || play_state == 4) {
            Log.i("现在play_state值", "+++" + play_state);
            getListenTiFeedBack();
            play_state = 2;
            if (mSpeechSynthesizer != null) {
                speak();
            } else {
                // The engine is created first, then speak() builds the text of the current question.
                mSpeechSynthesizer = PublicMethod.initTTs(this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
                speak();
            }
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

    private void initPopUpView() {
        // The popup content is inflated once and reused by every PopupWindow that onClick creates.
        sortPopView = getLayoutInflater().inflate(R.layout.include_share_wrong, null);
        img_Toast_Theme = (ImageView) sortPopView.findViewById(R.id.img_toast_theme);
        ll_PopBg = (LinearLayout) sortPopView.findViewById(R.id.ll_pop_bg);
        ll_Toast_Correct = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_correct);
        ll_Toast_Share = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_share);
        ll_Toast_Theme = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_theme);
        tv_Toast_Theme = (TextView) sortPopView.findViewById(R.id.tv_toast_theme);
        view_ZuoTi_Top = sortPopView.findViewById(R.id.view_zuoti_top);
        ll_Toast_Collect = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_collection);
        // The collect row exists only for type 4, matching getCollectStatus being called only for
        // that type.
        if (type.equals("4")) {
            ll_Toast_Collect.setVisibility(View.VISIBLE);
        } else if (type.equals("25")) {
            ll_Toast_Collect.setVisibility(View.GONE);
        }
        img_Toast_Collect = (ImageView) sortPopView.findViewById(R.id.img_toast_collection);
        tv_Toast_Collect = (TextView) sortPopView.findViewById(R.id.tv_toast_collection);
        ll_Toast_Collect.setOnClickListener(this);
        ll_Toast_Share.setOnClickListener(this);
        ll_Toast_Correct.setOnClickListener(this);
        ll_Toast_Theme.setOnClickListener(this);
    }

    //按类型请求当前考点的题目列表
    private void getModule() {
        // When coming back from the answer sheet (datika), no progress dialog is created; the
        // success and failure callbacks dismiss the one left in pd.
        scroll = false;
        if (!datika) {
            pd = ProgressDialog.show(this, null, "", true, true);
            pd.setCanceledOnTouchOutside(false);
            pd.setContentView(R.layout.pb_dialog);
            pd.show();
        }
        StringBuffer url = new StringBuffer();
        // The two types use different endpoints with the same parameters. A pagenum of 10000 asks
        // for the whole test point in one page.
        if (type.equals("4")) {
            url.append(PublicFinals.WEB_IP + "read/getTopExamList");
            url.append("?token=").append(spUtil.getData("user_token"));
            url.append("&cat_id=" + spUtil.getData("cat_id"));
            url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
            url.append("&page=" + pageModule);
            url.append("&pagenum=" + 10000);
            url.append("&top_count=" + top_count);
            url.append("&top_group=" + top_group_from_list);

        } else if (type.equals("25")) {
            url.append(PublicFinals.WEB_IP + "newread/getPointTiList");
            url.append("?token=").append(spUtil.getData("user_token"));
            url.append("&cat_id=" + spUtil.getData("cat_id"));
            url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
            url.append("&page=" + pageModule);
            url.append("&pagenum=" + 10000);
            url.append("&top_count=" + top_count);
            url.append("&top_group=" + top_group_from_list);
        }
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("高频考题题数据的url", url.toString() + "__", PublicFinals.LOG);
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
                pd.dismiss();
                String str = responseInfo.result;
                operationModuleJSON(str);

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                pd.dismiss();
                Toast.makeText(ZuoFrequencyExamActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * status is compared as a string. "500" shows the server message, "8918" opens the re-login
     * dialog, and anything else is read as data.
     */
    protected void operationModuleJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "高频考题列表,,考题列表", "+++" + result);
        Gson gsong = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getString("status").equals("500")) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getString("status").equals("8918")) {
                showOffLineDialog();
            } else {
                // getString throws JSONException when "data" is absent. That exception is printed
                // and leaves the current pager untouched.
                if (jobg.getString("data") != null) {
                    JSONObject data = jobg.getJSONObject("data");
                    totalModule = data.getString("total");
                    // The server's total replaces top_count, so the answer sheet receives the
                    // loaded count.
                    top_count = totalModule;
                    if (type.equals("25")) {
                        single_listen_status = data.getInt("single_listen_status");
                    }
                    list_cache = gsong.fromJson(data.getString("list").toString(), new TypeToken<List<YaTi_List>>() {
                    }.getType());

                    addModuleList();

                    // A normal load rebuilds the pager. With nextquestion set, the exam_next
                    // receiver only refreshes the adapter's count.
                    if (!nextquestion) {
                        doModule();
                    } else {
                        Intent notify_change = new Intent();
                        notify_change.setAction("exam_next");
                        sendBroadcast(notify_change);
                    }
                }
            }
            // Cleared after any parsed reply, so the next drag past the last question can trigger
            // the next-test-point flow again.
            showornot = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void addModuleList() {
        // Only a non-empty batch is added. Clearing the staging list afterwards stops a later call
        // from adding the same batch twice.
        if (!isCacheListEmpty()) {
            examCache.addAll(list_cache);
            Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", "" + examCache.size());
            list_cache.clear();
        }
    }

    private boolean isCacheListEmpty() {
        return list_cache == null || list_cache.isEmpty();
    }

    private void showOffLineDialog() {
        // The dialog cannot be cancelled, so the only way out is OK. OK opens LoginActivity,
        // broadcasts finish_main_activity and finishes this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(ZuoFrequencyExamActivity.this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(ZuoFrequencyExamActivity.this, LoginActivity.class);
                        startActivity(intent);
                        sendBroadQuit();
                        finish();
                    }

                }

        );
        builder.show();
    }

    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }

    private void doModule() {
        // NUM_ITEMS must be set before the adapter exists, because getCount reads it. Each call
        // builds a new adapter, and its constructor re-registers the exam_next receiver.
        NUM_ITEMS = examCache.size();
        mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
        mAdapter.notifyDataSetChanged();
        llToast = (LinearLayout) findViewById(R.id.in_toast);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.removeOnPageChangeListener(selectPageListener);
        mPager.setAdapter(mAdapter);
        if (nextquestion) {
            mAdapter.notifyDataSetChanged();
            Utils.Log_i(PublicFinals.LOG, "current_item", current + "+++");
            mPager.setCurrentItem(current);
        } else {
            if (datika) {
                if (error_number == datika_num) {
                    PublicFinals.BACK_DATIKA = true;
                } else {
                    PublicFinals.BACK_DATIKA = false;
                }
                // datika_num is 1-based, so answer-sheet position 5 opens page index 4.
                mPager.setCurrentItem(datika_num - 1);
            } else {
                mPager.setCurrentItem(0);
            }
        }
        // The listener is taken off above and added again after setCurrentItem, so the initial
        // page selection does not trigger the listener's logic and a reload leaves it added once.
        mPager.addOnPageChangeListener(selectPageListener);


        //根据单项听力状态,去做初始化引擎的动作
        if (!datika) {
            // Only a fresh load (not an answer-sheet return) sets up speech. Type 25 creates the
            // engine when single_listen_status is 1, and type 4 reads the first question when
            // listener_status_exam is set.
            if (type.equals("25")) {
                if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1 &&
                        single_listen_status == 1) {
                    mSpeechSynthesizer = PublicMethod.initTTs(this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
                }
            } else if (type.equals("4")) {
                if (listener_status_exam) {
                    if (mSpeechSynthesizer != null) {
                        speak();
                    } else {
                        mSpeechSynthesizer = PublicMethod.initTTs(this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
                        speak();
                    }
                    listener_status_exam = false;
                }
            }
        }
        // Reset last so that the checks above still see the answer-sheet return.
        datika = false;
    }

    //根据题Id获取,该题的收藏状态
    private void getCollectStatus() {
        // Asked each time the menu opens for type 4, so the collect label matches the server for
        // the question at error_number. A failed request leaves the label as it was.
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "collect/getCollectStatusById");
        url.append("?token=").append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&tid=" + examCache.get(error_number).getTid());
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("获取题目收藏状态的url", url.toString() + "__", PublicFinals.LOG);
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
                String str = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
                operationCollectionStatus(str);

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
            // Here status is read as an int. collect_status values other than 0 or 1 leave the
            // label unchanged.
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
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 每到一个考点，进行询问，传进去一个tid，获取提醒状态
     */
    private void getListenTiFeedBack() {
        // Sent when reading starts from idle, and when the pager goes idle while reading. The
        // reply can open the feedback prompt through operationListenTi.
        Utils.Log_i(PublicFinals.LOG, "获取题id", "+++" + error_number + "***" + examCache.get(error_number).getTid());
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/setListenTi");
        url.append("?token=").append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&tid=" + examCache.get(error_number).getTid());
        url.append("&module_id=" + examCache.get(error_number).getModule_id());
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("听题弹窗数据url", url.toString() + "__", PublicFinals.LOG);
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

                String str = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "听题弹窗数据", "+++" + str);
                operationListenTi(str);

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
                JSONObject data = jobg.getJSONObject("data");
                feed_back = data.getInt("feedback");
                String feedback_tip = data.getString("feedback_tip");
                // Only feedback 1 shows the prompt, with the server's feedback_tip as its text.
                if (feed_back == 1) {
                    addDialog(feedback_tip);
                }
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Yes button pauses speech when there is an engine. It sets BACK_FEEDBACK so onResume
     * resumes reading after the feedback screen closes.
     */
    protected void addDialog(String feedback_tip) {
        pointListenView = getLayoutInflater().inflate(R.layout.view_zhenti, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(pointListenView);
        TextView tv_Tip = (TextView) pointListenView.findViewById(R.id.tv_text_remind);
        tv_Tip.setText("" + feedback_tip);
        builder.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mSpeechSynthesizer != null) {
                            pause();
                        }
                        PublicFinals.BACK_FEEDBACK = true;
                        //跳到反馈页面
                        Intent intent = new Intent();
                        intent.setClass(ZuoFrequencyExamActivity.this, SettingFeedbackActivity.class);
                        startActivity(intent);

                    }
                });
        builder.show();
    }

    protected void addDialog() {
        // showornot is set first so the drag listener does not open a second prompt. The dialog
        // cannot be cancelled, so one of the buttons must reset the flags.
        showornot = true;
        pointView = getLayoutInflater().inflate(R.layout.view_zhenti, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(pointView);
        builder.setCancelable(false);
        TextView tv_Tip = (TextView) pointView.findViewById(R.id.tv_text_remind);
        tv_Tip.setText("继续下一个考点");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel disarms the flow, so a later drag on the last question can ask
                        // again.
                        showornot = false;
                        scroll = false;

                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirm moves fromPosition one ahead and marks that reading should start
                        // after the reload (listener_status_exam). It then takes the next test
                        // point's count and group from the list this screen was opened from.
                        listener_status_exam = true;
                        scroll = false;
                        pageModule = 1;
                        nextquestion = false;
                        fromPosition++;
                        if (mSpeechSynthesizer != null) {
                            mSpeechSynthesizer.stop();
                        }
                        // For type 25, fold_status selects the source list. With 0 it is the flat
                        // SecretImage_Activity.cachList_exam indexed by fromPosition; with 1 the
                        // nested list_Exam at group_position and child_position; otherwise
                        // FrequencyExamActivity's list, if present.
                        if (type.equals("25")) {
                            if (fold_status == 0) {
                                top_count = SecretImage_Activity.cachList_exam.get(fromPosition).getTop_count();
                                top_group_from_list = SecretImage_Activity.cachList_exam.get(fromPosition).getTop_group();
                            } else if (fold_status == 1) {
                                top_count = SecretImage_Activity.list_Exam.get(group_position).get(child_position).getTop_count();
                                top_group_from_list = SecretImage_Activity.list_Exam.get(group_position).get(child_position).getTop_group();
                            } else {
                                if (FrequencyExamActivity.list_Frequency_Exam != null) {
                                    top_count = FrequencyExamActivity.list_Frequency_Exam.get(fromPosition).getTop_count();
                                    top_group_from_list = FrequencyExamActivity.list_Frequency_Exam.get(fromPosition).getTop_group();
                                }
                            }
                        } else if (type.equals("4")) {
                            top_count = FrequencyExamActivity.list_Frequency_Exam.get(fromPosition).getTop_count();
                            top_group_from_list = FrequencyExamActivity.list_Frequency_Exam.get(fromPosition).getTop_group();
                        }


                        // The static cache is emptied before the reload, so the new adapter holds
                        // only the new test point's questions.
                        if (examCache != null) {
                            examCache.clear();
                        }
                        getModule();

                    }
                });
        builder.show();
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_title_normal_right_add:
                // Opening the menu for type 4 refreshes the collect label from the server before
                // the popup is shown.
                if (type.equals("4")) {
                    getCollectStatus();
                } else if (type.equals("25")) {

                }

                if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
                    setTheme(R.style.AppTheme);
                } else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
                    setTheme(R.style.AppThemeNight);
                }
                // The theme row's label names the theme the tap will switch to: "夜间" while the day
                // theme is active, and "日间" at night.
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

                mPopWin.setFocusable(true);// 获取焦点
                mPopWin.setBackgroundDrawable(new BitmapDrawable());
                // The shared popup view may still be attached to the container of an earlier
                // PopupWindow. A view can have only one parent, so it is detached before showing
                // again.
                ViewGroup p = (ViewGroup) sortPopView.getParent();
                if (p != null) {
                    p.removeAllViewsInLayout();
                }
                mPopWin.showAsDropDown(findViewById(R.id.in_title));
                mPopWin.setOutsideTouchable(true);
                mPopWin.update();
                break;
            case R.id.title_rl_left_back:
                finish();
                break;
            // to_next has no break, so it falls through into goto_last: both move one page forward
            // unless the pager is already on its last page.
            case R.id.to_next: {
            }
            case R.id.goto_last:
                page = mPager.getCurrentItem();
                if ((page + 1) < mPager.getAdapter().getCount()) {
                    mPager.setCurrentItem(page + 1);
                }
                break;
            // Opens the answer sheet for a result with request code 20. onActivityResult acts on
            // result code 4.
            case R.id.ll_zhenti_datika: {
                Intent intent = new Intent();
                intent.setClass(ZuoFrequencyExamActivity.this, Simulation_DaTiKaActivity.class);
                intent.putExtra("top_count", top_count);
                startActivityForResult(intent, 20);
                break;
            }
            // Steps back one page from the current item. It is clamped at 0, so going back from
            // the first page stays there.
            case R.id.goto_first:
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
                // toast_Share is stored before the permission check so that
                // onRequestPermissionsResult can run the same action after a grant.
                toast_Share = true;
                if (mayRequestStorage()) {
                    PublicFinals.setShare(ZuoFrequencyExamActivity.this);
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
                // The label decides which colours to apply. The theme preference is then flipped
                // between "0" and "1", and PublicFinals.changTheme applies it.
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

                if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
                    spUtil.addStringData(PublicFinals.CHANGE_THEME, "1");
                } else {
                    spUtil.addStringData(PublicFinals.CHANGE_THEME, "0");
                }
                PublicFinals.changTheme(ZuoFrequencyExamActivity.this, spUtil);
                break;
            case R.id.ll_toast_collection: {
                if (mPopWin.isShowing()) {
                    mPopWin.dismiss();
                }
                collectQuestion();
                break;
            }
            case R.id.img_pop_exam:
                if (mPopWin.isShowing()) {
                    mPopWin.dismiss();
                }
                selectModule();
                break;
            case R.id.img_module_baogao:
                if (mPopWin.isShowing()) {
                    mPopWin.dismiss();
                }
                break;


            default:
                break;
        }
    }

    /**
     * Sends the current question's ids with the local collect_status. A 200 reply flips the local
     * flag in operationSelectModuleJSON.
     */
    private void collectQuestion() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "collect/collection");
        url.append("?token=").append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&juan_id=" + examCache.get(error_number).getJuan_id());
        url.append("&tid=" + examCache.get(error_number).getTid());
        url.append("&module_id=" + examCache.get(error_number).getModule_id());
        url.append("&collect_status=" + collect_status);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("做高频考题收藏的url", url.toString() + "__", PublicFinals.LOG);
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
                String str = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
                operationSelectModuleJSON(str);

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                pd.dismiss();
            }
        });
    }

    private void operationSelectModuleJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "点击收藏按钮", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                // On success the label and flag switch between 0 and 1. Status 500 only shows the
                // message, and 8918 opens the re-login dialog.
                if (collect_status == 0) {
                    tv_Toast_Collect.setText("取消收藏");
                    img_Toast_Collect.setBackgroundResource(R.drawable.collection_cancel);
                    collect_status = 1;
                } else if (collect_status == 1) {
                    tv_Toast_Collect.setText("收藏");
                    img_Toast_Collect.setBackgroundResource(R.drawable.collection);
                    collect_status = 0;
                }
                String message = jobg.getString("message");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 500) {
                String message = jobg.getString("message");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void correctError() {
        // An empty SD path shows a toast and stops. Otherwise the screen is captured to
        // SD_PATH/YaTiBang/<time>.png, and that path is passed to Correct_ErrorActivity.
        if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
            Toast.makeText(ZuoFrequencyExamActivity.this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
        } else {
            share_name = PublicFinals.SD_PATH + "/YaTiBang/" + nowTime() + ".png";
            File file_error = new File(share_name);
            ScreenShoot.shoot(this, file_error);

            Intent intent_error = new Intent();
            intent_error.setClass(this, Correct_ErrorActivity.class);
            intent_error.putExtra("tid", examCache.get(error_number).getTid());
            intent_error.putExtra("error_number", "" + error_number);
            // The module_id extra carries this screen's type ("4" or "25").
            intent_error.putExtra("module_id", type);
            intent_error.putExtra("share_name", share_name);
            startActivity(intent_error);
            // Reading is paused and BACK_CORRECT_ERROR is set only when an engine exists, so
            // onResume resumes only speech that was paused here.
            if (mSpeechSynthesizer != null) {
                pause();
                PublicFinals.BACK_CORRECT_ERROR = true;
            }
        }
    }

    @TargetApi(23)
    private boolean mayRequestStorage() {
        Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***23");
        // On API 23 and above, a missing storage permission is requested and false is returned.
        // The action is then retried in onRequestPermissionsResult. Below 23 the method returns
        // true.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
        // Request code 0 matches mayRequestStorage. A single granted result reruns share or error
        // report according to toast_Share, and any other result opens the help dialog.
        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (toast_Share) {
                    PublicFinals.setShare(ZuoFrequencyExamActivity.this);
                } else {
                    correctError();
                }
            } else {
                showHelperDialog();
            }
            return;
        }
    }

    private void showHelperDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ZuoFrequencyExamActivity.this);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's system details page, where the user can grant storage access.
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

    @SuppressLint("SimpleDateFormat")
    private String nowTime() {
        // Month, day, hour without padding, minute, second. For example 5 March at 14:07:03 gives
        // "0305140703", and at 9:07:03 gives "030590703". The returned name is the formatted
        // string; path is only logged.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "MMddHmmss");
        String share_name = sDateFormat.format(new Date());
        String path = share_name.replaceAll(":", "");
        Utils.Log_i(PublicFinals.LOG, "date", "++" + share_name.trim());
        Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());
        return share_name;
    }

    public void getBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("exam_next");
        // Any earlier receiver is unregistered first, so only one exam_next receiver stays
        // registered.
        if (mItemViewListClickReceiver != null) {
            unregisterReceiver(mItemViewListClickReceiver);
        }
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
                // The runnable runs at once on the receiver's thread. It copies the grown
                // examCache size into NUM_ITEMS before notifying, so new pages appear without
                // rebuilding the pager.
                Runnable nextPage = new Runnable() {
                    @Override
                    public void run() {
                        NUM_ITEMS = examCache.size();
                        mAdapter.notifyDataSetChanged();
                        Utils.Log_i(PublicFinals.LOG, "接受通知后", +NUM_ITEMS + "~~");
                    }
                };
                nextPage.run();

            }
        };
        // Every new CacheTopicAdapter calls this; the receiver of the previous adapter is taken off
        // above, so one stays registered until onDestroy takes it off.
        registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * Empty hook, called from onPageSelected for every page selection.
     */
    protected void onPageOnFont(int pageindex) {
    }

    /**
     * Shows one ZuoTi_Cache_Fragment per index of examCache, with the page count taken from
     * NUM_ITEMS. saveState drops the fragment states.
     */
    public class CacheTopicAdapter extends FragmentStatePagerAdapter {
        SelectTopicModel st_info;
        /**
         * Counts how often position 1 is requested; it is only used in the log line.
         */
        int index = 1;

        public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
            super(fm);
            getBroadCast();
            this.st_info = st_info;
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            // ViewPager also requests neighbouring pages, so current holds the last position
            // built, which can be ahead of the visible page.
            current = position;
            if (position == 1) {
                index++;
            }
            Utils.Log("下表", position + "," + index, PublicFinals.LOG);
            if (position == 0 && index > 1) {
            }
            Fragment zuotiFragment = null;
            try {
                // A failure while creating the fragment is printed and null is returned for that
                // position.
                zuotiFragment = ZuoTi_Cache_Fragment.newInstanceFromCache(position, type, position, witchTitle, totalModule);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return zuotiFragment;
        }



        /**
         * These View-parameter overloads are empty. Fragment creation and removal go through the
         * ViewGroup overloads inherited from FragmentStatePagerAdapter.
         */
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
            // Setting the "states" array to null means saved fragment states are not restored, so
            // pages are rebuilt from examCache.
            Bundle bundle = (Bundle) super.saveState();
            bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
            return bundle;
        }
    }

    private void selectModule() {
        // Only the first wheel is used, because the second one is hidden. Its data arrives
        // asynchronously through initProvinceDatas, so the wheel is empty until that reply is
        // parsed.
        outerView = LayoutInflater.from(this).inflate(R.layout.activity_select_juan, null);
        setUpViews();
        mBookName = (WheelView) outerView.findViewById(R.id.id_province);
        mCharpterName = (WheelView) outerView.findViewById(R.id.id_city);
        mCharpterName.setVisibility(View.GONE);
        initProvinceDatas();
        Utils.Log_i(PublicFinals.LOG, "创建了吗1", "chuangjianle ");

        AlertDialog.Builder builder = new AlertDialog.Builder(ZuoFrequencyExamActivity.this);
        Utils.Log_i(PublicFinals.LOG, "创建了吗1", "chuangjianle ");
        builder.setTitle("选考点");
        builder.setView(outerView);
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both buttons set isSelect, so the next opening of the picker restores
                        // the last chosen index (pCurrent).
                        isSelect = true;
                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (examCache != null) {
                            examCache.clear();
                        }
                        isSelect = true;
                        nextquestion = false;
                        pageModule = 1;
                        // top_group was set by updateCities from the wheel. Confirm reloads the
                        // question list for that group, starting from page 1.
                        top_group_from_list = top_group;
                        getModule();

                    }
                });
        builder.show();
    }


    private void setUpListener() {
        // Registered only after the data is loaded, so filling the wheel does not send change
        // events.
        mBookName.addChangingListener(ZuoFrequencyExamActivity.this);
    }

    private void setUpData(String[] mProvinceDatas) {
        mBookName.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        // 设置可见条目数量
        mBookName.setVisibleItems(5);
        // Syncs pCurrent and top_group with the freshly filled wheel.
        updateCities();
    }

    private void updateCities() {
        // After the user turns the wheel (isSelect false), the wheel index is saved. Otherwise the
        // saved pCurrent is put back on the wheel. Either way top_group becomes
        // mBook_id[pCurrent]; for example, index 2 picks the third id.
        if (!isSelect) {
            pCurrent = mBookName.getCurrentItem();
            mCurrentProviceName = mProvinceDatas[pCurrent];
        } else {
            mCurrentProviceName = mProvinceDatas[pCurrent];
            mBookName.setCurrentItem(pCurrent);
        }
        top_group = mBook_id[pCurrent];


        Utils.Log_i(PublicFinals.LOG, "当前模块", mCurrentProviceName);
        Utils.Log_i(PublicFinals.LOG, "当前章节", mCities + "");
    }

    private void initProvinceDatas() {
        StringBuffer url = new StringBuffer();
        // Requests the test-point list shown on the picker wheel, 20 per page.
        url.append(PublicFinals.WEB_IP + "read/getKnowledgeList");
        url.append("?token=").append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&page=" + page);
        url.append("&pagenum=20");
        Utils.Log("选模块的url", url.toString() + "__", PublicFinals.LOG);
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
                String str = responseInfo.result;
                operationKnowledgeJSON(str);

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(ZuoFrequencyExamActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }


    protected void operationKnowledgeJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "总数据知识点", result);
        Gson gsong = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getString("status").equals("500")) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getString("status").equals("8918")) {
                showOffLineDialog();
            } else {
                if (jobg.getString("data") != null) {
                    JSONObject data = jobg.getJSONObject("data");
                    total = data.getString("total");
                    list_knowledgecache = gsong.fromJson(data.getString("list").toString(), new TypeToken<List<YaTi_List>>() {
                    }.getType());

                    // Builds the parallel arrays from the parsed list: entry i gets getPname() as
                    // its label and getTop_group() as its id.
                    mProvinceDatas = new String[list_knowledgecache.size()];
                    mBook_id = new String[list_knowledgecache.size()];
                    for (int i = 0; i < list_knowledgecache.size(); i++) {
                        mProvinceDatas[i] = list_knowledgecache.get(i).getPname();
                        mBook_id[i] = list_knowledgecache.get(i).getTop_group();
                    }
                    setUpData(mProvinceDatas);
                    setUpListener();
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A real wheel move clears isSelect so that updateCities reads the new index from the
        // wheel.
        if (wheel == mBookName) {
            isSelect = false;
            updateCities();
        }
    }


    private void Toast(String str) {
        // Centred short toast helper.
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void setUpViews() {
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes the menu popup and drops the reference, so the
        // next menu tap creates a new one.
        if ((mPopWin != null)
                && mPopWin.isShowing()) {
            mPopWin.dismiss();
            mPopWin = null;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed to UMShareAPI first so that share callbacks are delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Utils.Log_i(PublicFinals.LOG, "resultCode", "***" + resultCode);
        //requestCode为发送的时候自定义的,resultCode是对方返回时候自己设定的
        if (resultCode == 4 && data != null) {
            datika = true;
            datika_num = data.getIntExtra("position", 0);
            if (error_number == data.getIntExtra("position", -1) - 1) {
                PublicFinals.BACK_DATIKA = true;
            } else {
                PublicFinals.BACK_DATIKA = false;
            }
            mPager.setCurrentItem(data.getIntExtra("position", 1) - 1);

            doModule();
        }
    }


    /**
     * Keeps error_number equal to the shown page, and runs the next-test-point and
     * follow-the-reader logic from scroll state changes.
     */
    android.support.v4.view.ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int pageindex) {
            onPageOnFont(pageindex);
            Utils.Log_i(PublicFinals.LOG, "密押考点测试", "pageindex=" + pageindex + " totalModule=" + totalModule
                    + " NUM_ITEMS=" + NUM_ITEMS + " examCache.size()=" + examCache.size());

            Utils.Log_i(PublicFinals.LOG, "密押考点测试", "fromPosition=" + fromPosition + " fromSize=" + fromSize + " pageindex=" + pageindex + " list_cache.size()=" + list_cache.size());

            error_number = pageindex;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // arg0 is the index of the left page of the scroll, so it stays on the last index
            // while dragging beyond the end.
            tempPageindex = arg0;
            last_Value = arg1;

            Utils.Log_i(PublicFinals.LOG, "密押考点测试111", "arg0=" + arg0 + " arg1=" + arg1 + " arg2=" + arg2 + "last_value=" + last_Value+"scroll="+scroll);

            Utils.Log_i(PublicFinals.LOG, "dsafasdf", arg0 + "**" + (Integer.parseInt(totalModule.trim()) - 1));
        }

        // State 1 means the user started dragging. A drag that starts while the pager is on the
        // last index (total − 1, e.g. page 9 when total is "10") and goes idle (0) still there,
        // without settling (2) on another page, is taken as a request to move on to the next
        // test point; a drag back to the previous question settles and clears it.
        @Override
        public void onPageScrollStateChanged(int arg0) {
            Utils.Log_i(PublicFinals.LOG, "密押考点测试222", "arg0=" + arg0 + " tempPageindex=" + tempPageindex);

            if (arg0 == 1 && tempPageindex == (Integer.parseInt(totalModule.trim())-1)) {
                scroll = true;
                Utils.Log_i(PublicFinals.LOG, "密押考点测试333", "+++" + tempPageindex);
            } else if (arg0 != 0 || tempPageindex != (Integer.parseInt(totalModule.trim())-1)) {
                scroll = false;
            }


            // Armed and idle: if more test points follow (for example fromSize 3 and fromPosition
            // 1, since 1 < 2), type 4 asks through addDialog and type 25 advances and reloads at
            // once. At fromPosition 2 nothing advances, and type 4 shows a toast.
            if (scroll && arg0 == 0) {
                if (fromPosition < (fromSize-1)) {
                    Utils.Log_i(PublicFinals.LOG, "密押考点测试", "fromPosition=" + fromPosition + " fromSize=" + fromSize);

                    // showornot stops a second dialog or reload from starting while one is already
                    // pending.
                    if (!showornot) {
                        if (type.equals("4")) {
                            play_page_num = 0;
                            error_number = 0;
                            addDialog();
                        } else if (type.equals("25")) {
                            play_page_num = 0;
                            error_number = 0;
                            scroll = false;
                            showornot = true;
                            pageModule = 1;
                            nextquestion = false;
                            fromPosition++;
                            // child_position moves along with fromPosition, so the nested list
                            // used when fold_status is 1 also advances.
                            child_position++;
                            if (fold_status == 0) {
                                top_count = SecretImage_Activity.cachList_exam.get(fromPosition).getTop_count();
                                top_group_from_list = SecretImage_Activity.cachList_exam.get(fromPosition).getTop_group();
                            } else if (fold_status == 1) {
                                top_count = SecretImage_Activity.list_Exam.get(group_position).get(child_position).getTop_count();
                                top_group_from_list = SecretImage_Activity.list_Exam.get(group_position).get(child_position).getTop_group();
                            } else {
                                if (FrequencyExamActivity.list_Frequency_Exam != null) {
                                    top_count = FrequencyExamActivity.list_Frequency_Exam.get(fromPosition).getTop_count();
                                    top_group_from_list = FrequencyExamActivity.list_Frequency_Exam.get(fromPosition).getTop_group();
                                }
                            }
                            if (examCache != null) {
                                examCache.clear();
                            }
                            getModule();
                        }
                    }
                } else {

                    if (type.equals("4")) {
                        Toast.makeText(ZuoFrequencyExamActivity.this, "已是最后一个考点", Toast.LENGTH_SHORT).show();
                    }
                    Utils.Log_i(PublicFinals.LOG, "密押考点测试555", "+++" + "已是最后一个考点");
                }
            }
            // Speech follows the pager only when listening is enabled, and for type 25 also only
            // when single_listen_status is 1. A settle (2) schedules NextQuestionListen after 500
            // ms, and going idle (0) while reading reports the question.
            if (type.equals("25")) {
                if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1 &&
                        single_listen_status == 1) {
                    if (arg0 == 2) {
                        play_page_num = error_number;
                        Handler handler = new Handler();
                        handler.postDelayed(new NextQuestionListen(), 500);
                    }
                    if (arg0 == 0 && play_state == 2) {
                        getListenTiFeedBack();
                    }
                }
            } else {
                if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
                    if (arg0 == 2) {
                        play_page_num = error_number;
                        Handler handler = new Handler();
                        handler.postDelayed(new NextQuestionListen(), 500);
                    }
                    if (arg0 == 0 && play_state == 2) {
                        getListenTiFeedBack();
                    }
                }
            }
        }
    };

    /**
     * Prints the throwable and writes a log line; any exception while doing so is swallowed.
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
}
