/*
 * Runs a chapter-practice question screen. It pulls questions from the server in pages of 100,
 * appends them to the static list_cache and shows one question per ViewPager page through
 * CacheTopicAdapter. getData and operationSecretListJSON form the loading loop, and setData either
 * builds the pager on the first page or appends later pages; the askfor and datika_back flags
 * steer this and are read and reset along every loader path. error_number tracks the page on
 * screen and is the index that collecting, error reporting, feedback lookups and speech read from
 * list_cache. When listening is switched on, a Baidu SpeechSynthesizer reads the current question
 * in 300-character pieces: handle() chains the pieces, and play_state decides what play taps,
 * swipes and returns from other screens do.
 */
package ssyx.longlive.lmknew.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.SettingFeedbackActivity;
import ssyx.longlive.course.adapter.XuanZe_GridViewAdapter;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.course.models.DaTiKa_Num;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.models.SelectModule_Data_List;
import ssyx.longlive.course.models.SelectModule_Data_List_Time;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.ScreenShoot;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkutil.MyFloatDialog;

@SuppressLint("NewApi")
public class ZuoCharpter_Activity extends Activity implements View.OnClickListener {

    public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";//做题头部信息
    public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
    /**
     * Static, so it outlives this activity: a later launch still finds the questions left by an
     * earlier one unless setData empties it because the onclick extra was true. CacheTopicAdapter
     * takes its page count from this list, and error_number indexes into it.
     */
    public static List<YaTi_List> list_cache = new ArrayList<YaTi_List>();//存储题目缓存对象
    public static int tiposition = 0;
    /**
     * Last page number requested. onCreate sets it to 1, getData raises it by one for each
     * follow-up page request, and endPageRequest lowers it again when such a request fails, so a
     * retry asks for the same page.
     */
    int page_cur = 0; // 当前请求页
    /**
     * Starting page number; onCreate copies it into page_cur.
     */
    int position = 1; //获取当前页数
    public static String BUNDLE_KEY_TID = "tid";
    int NUM_ITEMS;
    private View outerView;
    private TextView tv_ZhenTi_Time;
    private Button btn_title_normal_right_add;
    private LinearLayout ll_share, ll_BaoGao, ll_DaTiKa, ll_Bottom;
    private PopupWindow mPopWin; //左上角弹出PopWindow
    private View sortPopView, pointListenView;
    private ImageView img_Toast_Theme, img_Toast_Collection;
    private LinearLayout ll_Toast_Share, ll_Toast_Correct, ll_Toast_Theme, ll_Toast_Collect, ll_PopBg, llToast;
    private TextView tv_Toast_Theme, tv_Toast_Collect;
    private View view_ZuoTi_Top;
    private ProgressDialog pd_Data, pd_Refresh;
    private int last_page;
    private int feed_back;
    private GridView gvZhenTi;
    private RelativeLayout rl_Title_Bg, rl_left_title;
    private ScrollView svZhenTi;
    private Context mcontext;
    private String witchTitle; //题目大标题
    private String total;
    private String where_secret, cat_id, cat_id2;
    /**
     * where == -1 switches loading to the collection endpoint and hides the report button.
     * datika_num is the 1-based question number picked on the answer card.
     */
    private int where, datika_num;
    private int collect_status = 0;
    private TextView tvTitle;
    protected SpeechSynthesizer mSpeechSynthesizer;
    private TtsMode ttsMode = TtsMode.ONLINE;
    MyFloatDialog myFloatDialog;
    CacheTopicAdapter mAdapter;
    ViewPager mPager;
    private SharePreferenceUtil spUtil;
    int select_datika;
    int bug;
    protected Handler mainHandler;
    private int play_state = 1; // 1初始、2播放、3暂停、4已读完语音
    private boolean scroll_first = true, scroll_last = false;
    private String speak_Text;
    private int speak_total;
    private int speak_where;  //阅读到第几页
    private boolean speak_or_Next;
    private boolean refresh_data = false;
    private String juan_name;
    SelectTopicModel st_info;
    /**
     * askfor true means no follow-up page request is running, so getData treats the call as a
     * first load with the full-screen dialog; false means a page is being appended. datika_back
     * false marks an answer-card load that must keep fetching until datika_num is covered.
     * modify_datika_back makes getPager open at datika_Number instead of the first question.
     */
    private boolean askfor = true, datika_back = true, modify_datika_back;
    int num;
    int scroll_status;
    /**
     * 0-based index of the page on screen, set in onPageSelected; it is 0 until the first page
     * change.
     */
    private int error_number;  //当前题目位置
    /**
     * Index captured when a swipe starts settling; NextQuestionListen compares it with
     * error_number later.
     */
    private int play_page_num;
    private boolean onclick;
    private int charpter_type;
    private String[] qType = {""};
    private Runnable mTicker;
    private Handler stepTimeHandler;
    long startTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Preferences are read first because the theme has to be applied before setContentView
        // inflates the layout; setTheme called after inflation does not restyle views already
        // built.
        spUtil = new SharePreferenceUtil(ZuoCharpter_Activity.this, "user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");
        // All setup below runs inside one try block, so a missing bundle or view skips the rest of
        // the setup and only prints the stack trace.
        try {
            //判断日间夜间模式
            if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
                setTheme(R.style.AppThemeNight);
            } else {
                setTheme(R.style.AppTheme);
            }
            setContentView(R.layout.fragment_pager);
            // The launching intent must carry a Bundle under "bundle"; the title, type and ids
            // read here go into every request URL and decide the result code returned on back.
            Bundle bundle = getIntent().getBundleExtra("bundle");
            witchTitle = bundle.getString("witchTitle");
            juan_id = bundle.getString("juan_id");
            subject_id = bundle.getString("subject_id");
            charpter_id = bundle.getString("charpter_id");
            section_id = bundle.getString("section_id");
            sc_status = bundle.getString("sc_status");
            list_status = bundle.getString("list_status");
            where_secret = bundle.getString("where_secret");
            type = bundle.getString("type");
            where = bundle.getInt("where", 0);
            onclick = bundle.getBoolean("onclick", false);
            charpter_type = bundle.getInt("charpter_type", -1);
            Log.i("onclick+++++", " +++ " + onclick);
            gvZhenTi = (GridView) findViewById(R.id.gv_zhenti_datika);
            svZhenTi = (ScrollView) findViewById(R.id.sv_zhenti_datika);

            page_cur = position;  //从第一页开始
            Utils.Log_i(PublicFinals.LOG, "标题", witchTitle + "******");
            tvTitle = (TextView) findViewById(R.id.title_normal);
            tvTitle.setText(witchTitle);
            Utils.Log_i(PublicFinals.LOG, "-----", witchTitle);
            rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);
            rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
            rl_left_title.setOnClickListener(this);
            ll_Bottom = (LinearLayout) findViewById(R.id.ll_zhenti_bottom);
            ll_Bottom.setVisibility(View.VISIBLE);
            ll_DaTiKa = (LinearLayout) findViewById(R.id.ll_zhenti_datika);
            ll_DaTiKa.setVisibility(View.VISIBLE);
            ll_DaTiKa.setOnClickListener(this);
            ll_BaoGao = (LinearLayout) findViewById(R.id.ll_zhenti_baogao);
            if (where == -1) {  //不显示报告
                ll_BaoGao.setVisibility(View.GONE);
            } else {
                ll_BaoGao.setVisibility(View.VISIBLE);
            }

            ll_BaoGao.setOnClickListener(this);
            tv_ZhenTi_Time = (TextView) findViewById(R.id.title_zhenti_time);
            tv_ZhenTi_Time.setVisibility(View.GONE);
            btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
            btn_title_normal_right_add.setVisibility(View.VISIBLE);
            btn_title_normal_right_add.setOnClickListener(this);
            initPopUpView();
            // Created before initTTs because it is passed to it; every message this handler
            // receives goes to handle().
            mainHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    handle(msg);
                }
            };

            // Speech is set up only when the listen status is "1" and play_switch is 1; otherwise
            // mSpeechSynthesizer stays null and the null checks further down skip speech.
            if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
                mSpeechSynthesizer = PublicMethod.initTTs(ZuoCharpter_Activity.this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
            }
            // askfor is still true here, so this first call shows the loading dialog and requests
            // page 1.
            getData();//初始化数据
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Acts only on what == 5. While speak_or_Next is true it speaks the next 300-character piece,
     * and once speak_where reaches speak_total it speaks the tail and clears the flag. For 650
     * characters: speak() plays 0-300 with speak_where 1; the first message plays 300-600
     * (speak_where 2); the second finds 2 < 2 false and plays 600-650; the third finds the flag
     * false and ends the question. speak_total * 300 is always below the length, so once the
     * pieces run out the tail branch is taken.
     */
    protected void handle(Message msg) {  //转移回调表
        int what = msg.what;
        switch (what) {
            case 5:
                if (speak_or_Next) {
                    play_state = 2;
                    if (speak_where < speak_total) {
                        speak_where++;
                        mSpeechSynthesizer.speak(speak_Text.substring((speak_where - 1) * 300, speak_where * 300));
                    } else if (speak_Text.length() > speak_where * 300) {
                        speak_or_Next = false;
                        mSpeechSynthesizer.speak(speak_Text.substring(speak_where * 300, speak_Text.length()));
                    }
                } else {
                    // State 4 marks the question as read. With play_style_num 2 the pager moves to
                    // the next loaded question, and NextQuestionListen then starts it after the
                    // swipe settles; on the last loaded question speech stops. Any other style
                    // only reports the new state.
                    play_state = 4;
                    if (spUtil.getDataInt(spUtil.play_style_num) == 2) {
                        if (error_number < list_cache.size() - 1) {
                            mPager.setCurrentItem(error_number + 1);
                        } else {
                            mSpeechSynthesizer.stop();
                        }
                    } else {
                        PublicMethod.sendListenPlayNotice(ZuoCharpter_Activity.this, play_state);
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
        Log.i("spUtil.listen_status", "++" + spUtil.getData(spUtil.listen_status) + "+++" + spUtil.getDataInt(spUtil.play_switch));
        // The four BACK_* flags are raised when this screen opened feedback, the report, error
        // correction or the answer card. All four are cleared together, and speech resumes only if
        // it was playing (state 2), since those screens paused it on the way out.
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
            // The floating dialog is created once per activity instance; later resumes keep the
            // same one.
            if (myFloatDialog == null) {
                myFloatDialog = new MyFloatDialog(ZuoCharpter_Activity.this, type);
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
     * Speech is split into 300-character pieces. speak_total = (length - 1) / 300, so 650 characters
     * gives 2 and the remainder is spoken by the tail branch in handle().
     */
    private void speak() {
        // All piece state is reset first, so every call starts the question from its beginning,
        // even if an earlier call was part-way through it.
        speak_Text = "";
        speak_total = 0;
        speak_where = 0;
        speak_or_Next = false;
        // When error_number is not inside list_cache nothing is spoken and a toast says the last
        // question was reached; the play notice is still sent with the current play_state.
        if (error_number < list_cache.size()) {
            speak_Text = PublicMethod.String_PlayVoice_Build(list_cache, error_number, spUtil);
            // Text of 300 characters or fewer is spoken in one call and speak_or_Next stays false,
            // so the next message to handle() ends the question.
            if (speak_Text.length() > 300) {
                speak_total = (speak_Text.length() - 1) / 300;
                speak_or_Next = true;
                speak_where++;
                mSpeechSynthesizer.speak(speak_Text.substring(0, speak_where * 300));
            } else {
                mSpeechSynthesizer.speak(speak_Text);
            }
        } else {
            Toast.makeText(ZuoCharpter_Activity.this, "已读到当前卷最后一题了", Toast.LENGTH_SHORT).show();
        }
        PublicMethod.sendListenPlayNotice(ZuoCharpter_Activity.this, play_state);
    }

    @Override
    protected void onDestroy() {
        // The field is stopped, released and then nulled so that a NextQuestionListen still
        // waiting on its 500 ms delay finds null and returns.
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
        Log.i("返回键", "释放资源");
        super.onDestroy();
    }

    /**
     * Callers set play_state before calling pause() or resume(), so the notice carries the new
     * state; both expect mSpeechSynthesizer to be non-null.
     */
    private void pause() {
        mSpeechSynthesizer.pause();
        PublicMethod.sendListenPlayNotice(ZuoCharpter_Activity.this, play_state);
    }

    private void resume() {
        mSpeechSynthesizer.resume();
        PublicMethod.sendListenPlayNotice(ZuoCharpter_Activity.this, play_state);
    }

    /**
     * Cycles the play button through the states. 1 (initial) or 4 (finished) asks the server
     * whether to prompt for feedback on this question and speaks it from the start; 2 pauses into
     * 3; 3 resumes into 2. play_state is set before pause(), resume() and speak(), so each of them
     * reports the new state.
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
     * The popup view is inflated once and reused by every PopupWindow built in onClick, so its
     * child views and click listeners are wired here only once.
     */
    private void initPopUpView() {
        sortPopView = getLayoutInflater().inflate(R.layout.include_share_wrong, null);// 这个是你要显示的Popup的View
        img_Toast_Theme = (ImageView) sortPopView.findViewById(R.id.img_toast_theme);
        img_Toast_Collection = (ImageView) sortPopView.findViewById(R.id.img_toast_collection);
        view_ZuoTi_Top = sortPopView.findViewById(R.id.view_zuoti_top);
        ll_PopBg = (LinearLayout) sortPopView.findViewById(R.id.ll_pop_bg);
        ll_Toast_Correct = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_correct);
        ll_Toast_Share = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_share);
        ll_Toast_Theme = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_theme);
        ll_Toast_Collect = (LinearLayout) sortPopView.findViewById(R.id.ll_toast_collection);
        tv_Toast_Theme = (TextView) sortPopView.findViewById(R.id.tv_toast_theme);
        tv_Toast_Collect = (TextView) sortPopView.findViewById(R.id.tv_toast_collection);
        ll_Toast_Share.setOnClickListener(this);
        ll_Toast_Correct.setOnClickListener(this);
        ll_Toast_Theme.setOnClickListener(this);
        ll_Toast_Collect.setOnClickListener(this);
        ll_Toast_Collect.setVisibility(View.VISIBLE);
    }

    private String share_name;
    private boolean toast_Share = false;

    @SuppressLint("SimpleDateFormat")
    private String nowTime() {
        // H has no leading zero, so the name is nine characters for hours below ten and ten
        // characters from ten on. The pattern has no colons, so the returned name goes into the
        // file path unchanged.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
        String share_name = sDateFormat.format(new Date());
        String path = share_name.replaceAll(":", "");
        Utils.Log_i(PublicFinals.LOG, "date", "++" + share_name.trim());
        Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());
        return share_name;
    }

    /**
     * 毫秒数，转时分秒
     */
    public String showTimeCount(long time) {
        // Each field is zero-padded and then cut to its last two characters. For 3,723,000 ms:
        // hours 1 gives "01"; minutes (3,723,000 − 3,600,000) / 60,000 = 2 gives "02"; seconds
        // 3,000 / 1,000 = 3 gives "03"; the result is "01:02:03". From 360,000,000 ms (100 hours)
        // up, where the hour would need three digits, it returns "00:00:00".
        String HourTime = "", MinueTime = "", SecTime = "";

        if (time >= 360000000) {
            HourTime = "00";
            MinueTime = "00";
            SecTime = "00";
        } else {
            long hourc = time / 3600000;
            HourTime = "0" + hourc;
            HourTime = HourTime.substring(HourTime.length() - 2, HourTime.length());

            long minuec = (time - hourc * 3600000) / (60000);
            MinueTime = "0" + minuec;
            MinueTime = MinueTime.substring(MinueTime.length() - 2, MinueTime.length());

            long secc = (time - hourc * 3600000 - minuec * 60000) / 1000;
            SecTime = "0" + secc;
            SecTime = SecTime.substring(SecTime.length() - 2, SecTime.length());
        }

        return HourTime + ":" + MinueTime + ":" + SecTime;
    }

    /**
     * list_charpter是否为空
     *
     * @return 如果list_charpter为空为true，不为空为false
     */
    private boolean isCacheListEmpty() {
        // Checks list_charpter, the page just parsed, not list_cache; true means there is nothing
        // to append.
        return list_charpter == null || list_charpter.isEmpty();
    }

    // 初始化ViewPager并显示题目
    private void getPager() {

        // Called for the first page and again after each answer-card pick inside the loaded range.
        // Each call builds a new adapter, so the pager rebuilds its fragments from list_cache.
        mPager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
        llToast = (LinearLayout) findViewById(R.id.in_toast);
        //提示集合数据发生改变，代理刷新数据
        mAdapter.notifyDataSetChanged();
        mPager.setAdapter(mAdapter);
        // Once onActivityResult has set modify_datika_back, a rebuild opens at datika_Number, the
        // 0-based index of the picked question.
        if (modify_datika_back) {
            mPager.setCurrentItem(datika_Number);
        } else {
            mPager.setCurrentItem(0);
        }
        // Removing the listener before adding it keeps a single registration across repeated
        // getPager calls, so page events are not handled twice.
        mPager.removeOnPageChangeListener(selectPageListener);
        mPager.addOnPageChangeListener(selectPageListener);

        findViewById(R.id.title_back_btn).setOnClickListener(this);
        findViewById(R.id.goto_first).setOnClickListener(this);
        findViewById(R.id.goto_last).setOnClickListener(this);

        Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");
    }

    /**
     * Runs each time the menu opens, so the collect item is labelled for the question on screen.
     * It reads list_cache at error_number, so that many questions must already be loaded. Network
     * failures are ignored, and the label keeps its last value.
     */
    private void getCollectStatus() {
        Utils.Log_i(PublicFinals.LOG, "获取题id", "+++" + error_number + "***" + list_cache.get(error_number).getTid());
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "collect/getCollectStatusById");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&tid=" + list_cache.get(error_number).getTid());
        url.append("&device=2");
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=1");
        Utils.Log("获取题目收藏状态的url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {

                    // 下载中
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
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * Only status 200 with collect_status 0 or 1 changes the label, and collect_status is the
     * value collectQuestion sends next. Status 8918 shows the shared offline dialog; any other
     * status or malformed JSON leaves the label as it was.
     */
    private void operationCollectionStatus(String result) {
        Utils.Log_i(PublicFinals.LOG, "获取收藏状态", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                JSONObject jobm = jobg.getJSONObject("data");
                collect_status = jobm.getInt("collect_status");
                if (collect_status == 0) {
                    tv_Toast_Collect.setText("收藏");
                    img_Toast_Collection.setBackgroundResource(R.drawable.collection);
                } else if (collect_status == 1) {
                    tv_Toast_Collect.setText("取消收藏");
                    img_Toast_Collection.setBackgroundResource(R.drawable.collection_cancel);
                }
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(ZuoCharpter_Activity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps error_number in step with the visible page, and on page changes it drives follow-up
     * paging, the end-of-list toast and speech.
     */
    ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int pageindex) {
            onPageOnFont(pageindex);
            // error_number is updated after onPageOnFont, so that hook still sees the previous
            // index in error_number.
            error_number = pageindex;
            Utils.Log_i(PublicFinals.LOG, "page_yati_list", pageindex + "---" + total + "**" + list_cache.size());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Utils.Log_i(PublicFinals.LOG, "打印total", total);

            bug = position;
            if (positionOffsetPixels == 0 && position == list_cache.size() - 1) {
                num = list_cache.size();
            } else {
                num = 0;  //数据还没有加载
            }
            if (!(positionOffsetPixels == 0 && num == list_cache.size() && position == list_cache.size() - 1)) {
                Utils.Log_i(PublicFinals.LOG, "num不等于list_cache.size()", "");
            }

            scroll_status = position;
            Utils.Log_i(PublicFinals.LOG, "滑动超过本页数据", position + "");

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Utils.Log_i(PublicFinals.LOG, "滑动超过", "++" + state + "**" + position + "**" + (list_cache.size() - 1));
            Utils.Log_i(PublicFinals.LOG, "arg0", "arg0=" + state + "error_number=" + state);
            //滚动页面过程中
            if (state == 1 && error_number == (Integer.parseInt(total.trim()) - 1)) {
                if (scroll_last) {
                    Toast.makeText(ZuoCharpter_Activity.this, "已是最后一道题", Toast.LENGTH_SHORT).show();
                }
                scroll_last = false;
            }

            //未到最后一题时，允许再次提示已是最后一题
            if (state == 2 && error_number != (Integer.parseInt(total.trim()) - 1)) {
                scroll_last = true;
            }

            Utils.Log_i(PublicFinals.LOG, "刷新下一页数据", "error_number=" + error_number + "total=" + (Integer.parseInt(total.trim()) - 1));
            //在已加载的最后一题上拖动且还有未加载的题目时，加载下一页数据
            if (error_number < Integer.parseInt(total.trim()) - 1 && state == 1 && error_number == list_cache.size() - 1) {
                askforBack();
            }

            if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
                // play_page_num records the index when the swipe settles. NextQuestionListen runs
                // 500 ms later and compares it with error_number, which onPageSelected has changed
                // by then if the page really moved; a drag that springs back leaves the two equal.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    play_page_num = error_number;
                    Handler handler = new Handler();
                    handler.postDelayed(new NextQuestionListen(), 500);
                }
                // When the pager comes to rest while playing, the server is asked again whether to
                // prompt for feedback on the new question.
                if (state == ViewPager.SCROLL_STATE_IDLE && play_state == 2) {
                    getListenTiFeedBack();
                }
            }
        }
    };

    protected void onPageOnFont(int pos) {
        LoggerUtils.logInfo("===============>显示第(" + pos + ")页");
    }

    /**
     * Reports the question being listened to, with its tid and module_id from list_cache at
     * error_number. operationListenTi opens a prompt when the reply carries feedback 1; network
     * failures are ignored.
     */
    private void getListenTiFeedBack() {
        Utils.Log_i(PublicFinals.LOG, "获取题id", "+++" + error_number + "***" + list_cache.get(error_number).getTid());
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/setListenTi");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&tid=" + list_cache.get(error_number).getTid());
        url.append("&module_id=" + list_cache.get(error_number).getModule_id());
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("听题弹窗数据url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {

                    // 下载中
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
                JSONObject data = jobg.getJSONObject("data");
                // Only feedback 1 opens the prompt with feedback_tip. Status 8918 shows the shared
                // offline dialog, and other replies are ignored.
                feed_back = data.getInt("feedback");
                String feedback_tip = data.getString("feedback_tip");
                if (feed_back == 1) {
                    addDialog(feedback_tip);
                }

            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(ZuoCharpter_Activity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answering "是" pauses speech if it exists, raises BACK_FEEDBACK so onResume can resume
     * playback on return, and opens the feedback screen; "否" only closes the dialog.
     */
    protected void addDialog(String feedback_tip) {
        pointListenView = getLayoutInflater().inflate(R.layout.view_zhenti, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ZuoCharpter_Activity.this);
        builder.setView(pointListenView);
        TextView tv_Tip = (TextView) pointListenView.findViewById(R.id.tv_text_remind);
        tv_Tip.setText("" + feedback_tip);
        builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mSpeechSynthesizer != null) {
                    pause();
                }
                PublicFinals.BACK_FEEDBACK = true;
                Intent intent = new Intent();
                intent.setClass(ZuoCharpter_Activity.this, SettingFeedbackActivity.class);
                startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * 滑到已加载的最后一题时加载下一页数据
     */
    private void askforBack() {
        Log.i("执行了吗", "已经到重新加载页" + askfor + "datika_back=" + datika_back);
        // askfor acts as an in-flight guard: it stays false until setData() finishes or the request
        // fails, so repeated drags do not start parallel page requests.
        if (askfor) {
            askfor = false;
            // pd_Refresh is the dialog that follow-up loads close, through endPageRequest on
            // failure and setData on success; first loads use pd_Data instead.
            pd_Refresh = ProgressDialog.show(ZuoCharpter_Activity.this, null, "", true, true);
            pd_Refresh.setCanceledOnTouchOutside(false);
            pd_Refresh.setContentView(R.layout.pb_dialog);
            pd_Refresh.show();
            // askfor is already false here, so getData raises page_cur before building the URL.
            getData();
        }
    }

    /**
     * Undoes a failed follow-up request: page_cur goes back (a failed page 2 leaves it at 1), both
     * guards return to true, and pd_Refresh closes. It is only valid while askfor is false,
     * because pd_Refresh exists only on those paths.
     */
    private void endPageRequest() {
        page_cur--;
        datika_back = true;
        askfor = true;
        pd_Refresh.dismiss();
    }


    private SelectModule cachList;
    private int datika_Number;
    private String charpter_id;
    /**
     * Holds only the page just parsed; setData or the answer-card branch appends it to list_cache
     * and then clears it, so it is empty between loads.
     */
    private List<YaTi_List> list_charpter = new ArrayList<YaTi_List>(); //临时存放数据
    private List<SelectModule_Data_List> juanList = new ArrayList<SelectModule_Data_List>();
    private List<SelectModule_Data_List_Time> juanListTime = new ArrayList<SelectModule_Data_List_Time>();
    private String juan_id;
    private String subject_id;
    private String section_id;
    private String sc_status;
    private String list_status;
    private String type;

    /**
     * askfor decides the mode. True is a first load: it shows pd_Data and keeps page_cur. False is
     * a follow-up page, with pd_Refresh already shown by the caller, and page_cur is raised first.
     * After the first load page_cur is 1, so the next askforBack requests page 2.
     */
    private void getData() {   //获取数据
        if (askfor) {
            pd_Data = ProgressDialog.show(ZuoCharpter_Activity.this, "", "努力加载中...", true, true);
            pd_Data.setCancelable(false);
            pd_Data.setContentView(R.layout.pb_dialog);
            pd_Data.show();
        } else {
            page_cur++;
        }
        StringBuffer url = new StringBuffer();
        // where == -1 selects the collection list endpoint, which also gets module_id from type;
        // any other value uses the chapter list endpoint with charpter_type.
        if (where == -1) {
            url.append(PublicFinals.WEB_IP + "collect/getTiListByJuanId");
        } else {
            url.append(PublicFinals.WEB_IP + "charpter2/getCharpterTiList");
        }
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&charpter_id=" + charpter_id);
        url.append("&subject_id=" + subject_id);
        url.append("&section_id=" + section_id);
        url.append("&juan_id=" + juan_id);
        url.append("&sc_status=" + sc_status);
        url.append("&list_status=" + list_status);
        if (where != -1) {
            url.append("&charpter_type=" + charpter_type);
        }
        if (where == -1) {
            url.append("&module_id=" + type);
        }
        url.append("&page=" + page_cur);
        // Page size 100 must match the divisor in the ceil(datika_num / 100) check in
        // operationSecretListJSON; if only one of them changes, answer-card jumps fetch the wrong
        // number of pages.
        url.append("&pagenum=100");
        Utils.Log("章节练习url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {

                    // 下载中
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        // Each two-character backslash-n sequence in the raw response becomes a
                        // real line break before the JSON is parsed.
                        if (str.contains("\\n")) {
                            str = str.replace("\\n", "\n");
                        }
                        operationSecretListJSON(str);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // askfor tells which dialog is open. The first-load dialog is simply
                        // closed, while a failed follow-up also rolls page_cur back through
                        // endPageRequest.
                        if (askfor) {
                            pd_Data.dismiss();
                        } else {
                            endPageRequest();
                        }
                        Toast.makeText(ZuoCharpter_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Status is compared as text. "500" shows the server message, "8918" shows the local offline
     * dialog, and any other value is taken as a page of questions. On the two error paths a
     * follow-up request is unwound through endPageRequest.
     */
    protected void operationSecretListJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "章节练习数据", "+++" + result);
        Gson gsong = new Gson();
        if (askfor) {
            pd_Data.dismiss();
        }
        try {
            JSONObject jobj = new JSONObject(result);
            if (jobj.getString("status").equals("500")) {
                if (!askfor) {
                    endPageRequest();
                }
                Toast(jobj.getString("message"));
            } else if (jobj.getString("status").equals("8918")) {
                if (!askfor) {
                    endPageRequest();
                }
                showOffLineDialog();
            } else {    // 拿到下一页数据
                if (jobj.getString("data") != null) {
                    // total is refreshed from every page; the page listener, the adapter and
                    // setData all parse it.
                    total = jobj.getJSONObject("data").getString("total");
                    list_charpter = (List<YaTi_List>) gsong.fromJson(new JSONObject(result).getJSONObject("data").getString("list").toString(), new TypeToken<List<YaTi_List>>() {
                    }.getType());
                    // Answer-card path: each page is appended at once, and pages keep coming until
                    // page_cur reaches ceil(datika_num / 100). For datika_num 250 from page_cur 1,
                    // page 2 is fetched (2 < 3), then page 3 (3 ≥ 3) calls setData. setData then
                    // finds list_charpter already empty and only refreshes the pager.
                    if (!datika_back) { //从答题卡返回
                        if (!isCacheListEmpty()) {
                            list_cache.addAll(list_charpter);
                            Utils.Log_i(PublicFinals.LOG, "size~~~押题榜答题卡", list_cache.size() + "+++" + list_charpter.size());
                            list_charpter.clear();
                        }

                        if (page_cur >= (int) Math.ceil(datika_num * 1.0 / 100.0)) {
                            Log.i("比较执行了吗", page_cur + "++++++++" + (int) Math.ceil(datika_num * 1.0 / 100.0) + "***" + list_cache.size());
                            setData();
                        } else if (page_cur < (int) Math.ceil(datika_num * 1.0 / 100.0)) {
                            // askfor stays false through this chain, so each recursive getData
                            // raises page_cur by one. A failure part-way rolls back only the
                            // failed page, and earlier pages stay appended.
                            getData();
                            Log.i("比较执行了吗", page_cur + "-----" + (int) Math.ceil(datika_num * 1.0 / 100.0) + "***" + list_cache.size());
                        }
                    } else {
                        setData();
                    }
                }

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


    }

    /**
     * Appends list_charpter to list_cache. With askfor true (first load) it then builds the pager.
     * With askfor false it refreshes the existing adapter, closes pd_Refresh, resets the guards
     * and moves to the target question.
     */
    private void setData() {
        Log.i("onclick", " +++ " + onclick);
        // onclick comes from the launch bundle and is used on the first data arrival: the static
        // list_cache is emptied once so the new questions do not follow ones left from an earlier
        // screen. The flag is then cleared so later pages append.
        if (onclick) {
            if (list_cache != null) {
                list_cache.clear();
            }
            onclick = false;
        }
        if (askfor) { //第一次请求
            if (!isCacheListEmpty()) {
                list_cache.addAll(list_charpter);
                Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", list_cache.size() + "+++" + list_charpter.size());
                list_charpter.clear();
            }
            getPager();
        } else { //后续页数据追加到list_cache并刷新适配器
            if (!isCacheListEmpty()) {
                list_cache.addAll(list_charpter);
                Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", list_cache.size() + "+++" + list_charpter.size());
                list_charpter.clear();
            }
            mAdapter.notifyDataSetChanged();
            pd_Refresh.dismiss();
            // The pager jumps to datika_num − 1 after an answer-card load (index 249 for
            // datika_num 250). After a drag load it jumps to error_number + 1, which is the first
            // question of the new page, since the drag started on the last loaded one.
            if (list_cache.size() <= Integer.parseInt(total)) {
                if (!datika_back) {
                    datika_back = true;
                    askfor = true;
                    mPager.setCurrentItem(datika_num - 1);
                } else {
                    askfor = true;
                    mPager.setCurrentItem(error_number + 1);
                }
            }
        }
    }

    /**
     * Not cancelable, so the user must confirm. Confirming opens login, broadcasts
     * finish_main_activity and closes this screen. It is used for status "8918" on the question
     * list; the other requests use PublicMethod.showOffLineDialog.
     */
    private void showOffLineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ZuoCharpter_Activity.this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(ZuoCharpter_Activity.this, LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
                finish();
            }
        });
        builder.show();
    }

    /**
     * Any receiver registered for the "finish_main_activity" action gets this broadcast; nothing
     * here waits for it.
     */
    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_title_normal_right_add:
                //获取收藏状态
                getCollectStatus();
                if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
                    setTheme(R.style.AppTheme);
                } else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
                    setTheme(R.style.AppThemeNight);
                }
                // A new PopupWindow wraps the same sortPopView each time, so the view is first
                // detached below from the container of the previous window; a view that still has
                // a parent cannot be added to another.
                mPopWin = new PopupWindow(sortPopView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//选择项弹出框
                mPopWin.setFocusable(true);
                mPopWin.setBackgroundDrawable(new BitmapDrawable());
                ViewGroup p = (ViewGroup) sortPopView.getParent();
                if (p != null) {
                    p.removeAllViewsInLayout();
                }
                mPopWin.showAsDropDown(findViewById(R.id.in_title)); // 弹出框位置
                // The theme item offers the opposite of the current theme: preference "0" shows
                // the night option, and "1" the day option.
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
            case R.id.title_back_btn:
                this.finish();
                break;
            case R.id.title_rl_left_back:
                // Only type "1", "6" or "8" sets a result code, equal to that number; any other
                // type finishes without calling setResult.
                if (type.equals("1")) {
                    setResult(1);
                } else if (type.equals("6")) {
                    setResult(6);
                } else if (type.equals("8")) {
                    setResult(8);
                }
                finish();
                break;
            case R.id.ll_zhenti_datika:// 监听答题卡
                Intent i = new Intent();
                i.putExtra("juan_id", juan_id);
                i.putExtra("identification", "8");
                i.putExtra("where", where);
                i.putExtra("charpter_type", charpter_type);
                i.putExtra("subject_id", subject_id);
                i.putExtra("charpter_id", charpter_id);
                i.putExtra("section_id", section_id);
                i.putExtra("juan_id", juan_id);
                i.putExtra("sc_status", sc_status);
                i.putExtra("list_status", list_status);
                i.setClass(ZuoCharpter_Activity.this, Datika_Activity.class);
                // Request code 5 is sent here, but onActivityResult switches on the result code
                // and acts only on 10. BACK_DATIKA is raised only when speech exists.
                startActivityForResult(i, 5);
                if (mSpeechSynthesizer != null) {
                    pause();
                    PublicFinals.BACK_DATIKA = true;
                }
                break;
            case R.id.ll_zhenti_baogao:
                if (list_cache != null) {
                    // A report needs at least one 1 or 2 among the question type codes: the codes
                    // of all loaded questions are joined into one string and searched. If neither
                    // digit appears, a toast explains that no report can be made.
                    qType = new String[list_cache.size()];
                    String str = "";
                    for (int i1 = 0; i1 < list_cache.size(); i1++) {
                        qType[i1] = list_cache.get(i1).getQtype();
                        str += qType[i1];
                    }
                    Utils.Log_i(PublicFinals.LOG, "题型", str + "+6++");
                    if (!(str.contains("1") || str.contains("2"))) {
                        Toast.makeText(ZuoCharpter_Activity.this, "该卷暂无客观题，无法生成报告，呜~", Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.Log_i(PublicFinals.LOG, "qtype+++++", qType.toString() + "***");
                        Intent intent = new Intent();
                        intent.putExtra("juan_id", juan_id);
                        intent.putExtra("where", "8");
                        intent.putExtra("charpter_type", charpter_type);
                        intent.putExtra("subject_id", subject_id);
                        intent.putExtra("charpter_id", charpter_id);
                        intent.putExtra("section_id", section_id);
                        intent.putExtra("juan_id", juan_id);
                        intent.putExtra("sc_status", sc_status);
                        intent.putExtra("list_status", list_status);
                        intent.setClass(ZuoCharpter_Activity.this, Charpter_BaoGao_Activity.class);
                        startActivity(intent);
                        if (mSpeechSynthesizer != null) {
                            pause();
                            PublicFinals.BACK_REPORT = true;
                        }
                    }
                } else {
                    Toast.makeText(ZuoCharpter_Activity.this, "该卷真题出错", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_zuoti_play:
                click_Play();
                break;
            case R.id.ll_toast_share:
                if (mPopWin.isShowing()) {
                    mPopWin.dismiss();
                }
                // toast_Share must be set before mayRequestStorage. When permission has to be
                // requested, onRequestPermissionsResult finishes the action later and chooses
                // between share and error report from this flag.
                toast_Share = true;
                if (mayRequestStorage()) {
                    PublicFinals.setShare(ZuoCharpter_Activity.this);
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
                    mPopWin.dismiss();// 关闭
                }
                // The label shows the theme that is not active: "夜间" means day mode is on, so
                // night colours are applied and the label changes to "日间". The stored preference
                // then flips between "0" and "1", and changTheme is called.
                if (tv_Toast_Theme.getText().toString().trim().equals("夜间")) {
                    rl_Title_Bg.setBackgroundResource(R.color.theme_black);
                    ll_Bottom.setBackgroundResource(R.color.theme_black_bottom);
                    ll_Toast_Share.setBackgroundResource(R.color.theme_black_bottom);
                    ll_Toast_Correct.setBackgroundResource(R.color.theme_black_bottom);
                    ll_Toast_Theme.setBackgroundResource(R.color.theme_black_bottom);
                    ll_Toast_Collect.setBackgroundResource(R.color.theme_black_bottom);
                    img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
                    view_ZuoTi_Top.setBackgroundResource(R.drawable.zuoti_toast_top_night);
                    tv_Toast_Theme.setText("日间");
                } else {
                    rl_Title_Bg.setBackgroundResource(R.color.textgreen);
                    ll_Bottom.setBackgroundResource(R.color.textgreen);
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
                PublicFinals.changTheme(ZuoCharpter_Activity.this, spUtil);
                break;
            case R.id.ll_toast_collection: //收藏或取消收藏
                if (mPopWin.isShowing()) {
                    mPopWin.dismiss();// 关闭
                }
                collectQuestion();
                break;
            case R.id.img_secret_xuanjuan:
                if (mPopWin.isShowing()) {
                    mPopWin.dismiss();// 关闭
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends collect_status as it was before the toggle, with the juan_id and tid of the question
     * at error_number. operationSelectModuleJSON flips the local value only on status 200; network
     * failures are ignored and the label is left as it was.
     */
    private void collectQuestion() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "collect/collection");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&juan_id=" + list_cache.get(error_number).getJuan_id());
        url.append("&charpter_type=" + charpter_type);
        url.append("&tid=" + list_cache.get(error_number).getTid());
        url.append("&module_id=" + type);
        url.append("&collect_status=" + collect_status);
        url.append("&device=2");
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=1");
        Utils.Log("听课模块的url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {
                    // 下载中
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        Utils.Log_i(PublicFinals.LOG, "收藏题目数据", "+++" + str);
                        operationSelectModuleJSON(str);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    private void operationSelectModuleJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "点击收藏按钮", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                // A question at 0 whose request succeeds becomes 1 with the label "取消收藏", so the
                // next tap sends 1.
                if (collect_status == 0) {
                    tv_Toast_Collect.setText("取消收藏");
                    img_Toast_Collection.setBackgroundResource(R.drawable.collection_cancel);
                    collect_status = 1;
                } else if (collect_status == 1) {
                    tv_Toast_Collect.setText("收藏");
                    img_Toast_Collection.setBackgroundResource(R.drawable.collection);
                    collect_status = 0;
                }
                Toast.makeText(ZuoCharpter_Activity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(ZuoCharpter_Activity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(ZuoCharpter_Activity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs external storage: with an empty SD path it only shows a toast. Otherwise it saves a
     * screenshot under SD_PATH/YaTiBang, named by nowTime(), and opens the error-report screen
     * with the tid, the index as text, the module and the image path. Speech is paused and
     * BACK_CORRECT_ERROR raised so onResume resumes it.
     */
    private void correctError() {
        if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
            Toast.makeText(ZuoCharpter_Activity.this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
        } else {
            share_name = PublicFinals.SD_PATH + "/YaTiBang/" + nowTime() + ".png";
            //截图
            File file_error = new File(share_name);
            ScreenShoot.shoot(ZuoCharpter_Activity.this, file_error);
            Intent intent_error = new Intent();
            intent_error.setClass(ZuoCharpter_Activity.this, Correct_ErrorActivity.class);
            intent_error.putExtra("tid", list_cache.get(error_number).getTid());
            intent_error.putExtra("error_number", "" + error_number);
            intent_error.putExtra("module_id", type);
            intent_error.putExtra("share_name", share_name);
            startActivity(intent_error);
            if (mSpeechSynthesizer != null) {
                pause();
                PublicFinals.BACK_CORRECT_ERROR = true;
            }
        }
    }

    /**
     * Returns true when writing to storage is already allowed: always below Android 6.0, where
     * permissions are granted at install, and on 6.0 or later only if already granted. Otherwise
     * it asks with request code 0 and returns false, and onRequestPermissionsResult finishes the
     * action.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean mayRequestStorage() {
        Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***" + Build.VERSION_CODES.M);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 0);
                return false;
            }
        }
        return true;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
        // Request code 0 is the one mayRequestStorage uses. A single granted result reruns the
        // pending action chosen by toast_Share; a denial or an empty result opens the help dialog.
        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (toast_Share) {
                    PublicFinals.setShare(ZuoCharpter_Activity.this);
                } else {
                    correctError();
                }
                return;
            } else {
                showHelperDialog();
            }
        }
    }

    /**
     * The "设置" button opens the system details page for this package, where storage can be
     * granted; "取消" just closes the dialog.
     */
    private void showHelperDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ZuoCharpter_Activity.this);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");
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

    private void getDaTiKaData() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "yatijuan/getCardListByJuanId");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&juan_id=" + juan_id);
        Utils.Log("押题榜列表的url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {
                    // 下载中
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        operationDaTiKaJSON(str);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(ZuoCharpter_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private YaTi_List_Jsons datika_list_json;
    public List<DaTiKa_Num> list_cache_datika;

    protected void operationDaTiKaJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "答题卡", result);
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();
        Gson gsong = new Gson();
        datika_list_json = gson.fromJson(result, new TypeToken<YaTi_List_Jsons>() {
        }.getType());
        Utils.Log_i(PublicFinals.LOG, "执行到那儿", datika_list_json.toString());
        Utils.Log_i(PublicFinals.LOG, "执行到那儿", "111111111");
        if (datika_list_json.getStatus() == (500)) {
            Toast.makeText(ZuoCharpter_Activity.this, datika_list_json.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (datika_list_json.getStatus() == (8918)) {
            PublicMethod.showOffLineDialog(ZuoCharpter_Activity.this);
        } else {
            if (datika_list_json.getData() != null) {
                try {
                    list_cache_datika = (List<DaTiKa_Num>) gsong.fromJson(
                            new JSONObject(result).getJSONObject("data").getString("list").toString(),
                            new TypeToken<List<DaTiKa_Num>>() {
                            }.getType());
                    XuanZe_GridViewAdapter grid_adapter = new XuanZe_GridViewAdapter(ZuoCharpter_Activity.this, list_cache_datika);
                    gvZhenTi.setAdapter(grid_adapter);
                    setListener();
                    Utils.Log_i(PublicFinals.LOG, "**cachiList**", list_cache_datika.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 答题卡点击事件
     */
    private void setListener() {
        gvZhenTi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gvZhenTi.setVisibility(View.GONE);
                mPager.setVisibility(View.VISIBLE);
                mPager.setCurrentItem(position);
            }
        });
    }

    /**
     * Shows a short centred toast; the question-list loader uses it for server error messages.
     */
    private void Toast(String str) {
        Toast toast = Toast.makeText(ZuoCharpter_Activity.this, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void setUpViews() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the same type-based result code as the title back button before finishing;
        // the key event is still passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type.equals("1")) {
                setResult(1);
            } else if (type.equals("6")) {
                setResult(6);
            } else if (type.equals("8")) {
                setResult(8);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10 is handled, carrying the picked question as a 1-based "position";
        // the default of 1 together with the > 0 test ignores non-positive values. Every result
        // that gets past the switch goes on to UMShareAPI for share callbacks.
        switch (resultCode) {
            case 10: //答题卡
                Utils.Log_i(PublicFinals.LOG, "选择答题卡页面", "+++" + data.getIntExtra("position", 1));
                if (data != null && !"".equals(data)) { //点击答题卡选择题位置之后的结果
                    if (data.getIntExtra("position", 1) > 0) { //选择答题卡 新题目的题号
                        datika_num = data.getIntExtra("position", 1);
                        // A question already loaded (datika_num ≤ list_cache.size()) is shown by
                        // rebuilding the pager at index datika_num − 1. BACK_DATIKA stays true
                        // only when the pick is the question already on screen, so onResume
                        // resumes speech only in that case.
                        if (datika_num <= list_cache.size()) {
                            if (error_number == (data.getIntExtra("position", -1) - 1)) {
                                PublicFinals.BACK_DATIKA = true;
                            } else {
                                PublicFinals.BACK_DATIKA = false;
                            }
                            modify_datika_back = true;
                            datika_Number = data.getIntExtra("position", 1) - 1;
                            getPager();
                        } else {
                            // More pages are needed here: with datika_back false and askfor false,
                            // getData and operationSecretListJSON keep fetching until datika_num
                            // is covered. With 100 loaded and position 250, pages 2 and 3 are
                            // fetched before the jump.
                            datika_back = false;
                            select_datika = page_cur;
                            Log.i("答题卡返回", "+++" + select_datika);
                            askfor = false;
                            pd_Refresh = ProgressDialog.show(ZuoCharpter_Activity.this, null, "", true, true);
                            pd_Refresh.setCanceledOnTouchOutside(false);
                            pd_Refresh.setContentView(R.layout.pb_dialog);
                            pd_Refresh.show();
                            getData();
                        }
                    }
                } else {
                    return;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity close the menu popup and drop it; the next menu tap
        // builds a new PopupWindow.
        if (mPopWin != null && mPopWin.isShowing()) {  //layout 弹出框
            mPopWin.dismiss();
            mPopWin = null;
        }
        return super.onTouchEvent(event);
    }

    //viewPager
    public class CacheTopicAdapter extends FragmentStatePagerAdapter
    {
        SelectTopicModel st_info;
        int index = 1;

        public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
            super(fm);
            this.st_info = st_info;
        }

        @Override
        public int getCount() {
            // The page count follows the static list_cache, so notifyDataSetChanged after an
            // append makes the new questions reachable.
            return list_cache.size();
        }

        @Override
        public android.app.Fragment getItem(int position) {
            if (position == 1) {
                index++;
            }
            Utils.Log("下表", position + "," + index + "+++" + Integer.parseInt(total.trim()), PublicFinals.LOG);
            if (position == 0 && index > 1) {
            }
            Fragment zuotiFragment = null;
            try {
                // Each page is a ZuoTi_Cache_Fragment built from its position, passed for two of
                // the arguments, together with the title and total.
                zuotiFragment = ZuoTi_Cache_Fragment.newInstanceFromCache(position, "8", position, witchTitle, total);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return zuotiFragment;
        }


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

        @Override
        public Parcelable saveState() {
            // The saved bundle keeps its "states" entry set to null, so restoring the adapter
            // brings back no per-page fragment state.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                bundle.putParcelableArray("states", null); // 不保存各页状态
            }
            return bundle;
        }

    }

    //未知异常处理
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
     * Runs 500 ms after a swipe starts settling. While playing (2), or finished (4) in play style
     * 2, a real page change stops the current speech and speaks the new question from its start.
     * Finished in another style calls pause(), which reports state 4. Paused (3) or initial (1)
     * resets to 1 and reports it, so the next play tap starts the new question through speak().
     */
    class NextQuestionListen implements Runnable {

        @Override
        public void run() {
            // Returns when speech was never set up or onDestroy has already released it.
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
                PublicMethod.sendListenPlayNotice(ZuoCharpter_Activity.this, play_state);
            }
        }

    }
}
