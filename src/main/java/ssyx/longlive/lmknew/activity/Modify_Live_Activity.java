/*
 * Runs a live-class screen: it joins a broadcast room through the Player SDK, shows the video,
 * document, chat and Q&A views, and handles in-class actions such as hand-up, voice invites,
 * votes, broadcasts and roll calls. onCreate reads the room details from the Intent, calls join,
 * then binds the views and hands the doc, chat and Q&A widgets to the Player. Player callbacks
 * pass their UI work to mHandler or runOnUiThread, so view changes happen on the main thread. Taps
 * and buttons call setRequestedOrientation, and onConfigurationChanged then rearranges the layout;
 * video_doc decides whether the video or the document fills the landscape screen. Every exit path
 * calls setResult(25) before finish().
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.common.ServiceType;
import com.gensee.doc.OnDocViewEventListener;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.pdu.IGSDocView;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSImplChatView;
import com.gensee.view.GSImplQaView;
import com.gensee.view.GSVideoView;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import gensee.playerdemo.LogCatService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Fragment_LiveAdapter;
import ssyx.longlive.course.adapter.MyViewPagerAdapter;
import ssyx.longlive.course.util.AnimationUtil;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.views.Dialog_Vote_Result;
import ssyx.longlive.course.views.Live_Vote_Dialog;
import ssyx.longlive.course.views.NoScrollViewPager;

public class Modify_Live_Activity extends FragmentActivity implements View.OnClickListener, View.OnTouchListener, OnVoteListener, OnPlayListener {
    private static final String TAG = "Modify_Live_Activity";
    private Player mPlayer;
    private String domain;
    private String password;
    private String room_number;
    private String nickName;

    private ImageView img_BigScreen;
    private ImageView img_FullScreen;
    private ImageView img_HandsUp;
    private TextView tv_HandsUp;

    private TextView tv_Document;
    private TextView tv_Chat;
    private TextView tv_QA;

    private GSVideoView mGSViedoView;
    private GSDocViewGx mGlDocView;                             //直播文档控件
    private GSImplChatView mGlChatView;                           //直播聊天布局
    private GSImplQaView mGlQaView;                           //直播问答布局

    private RelativeLayout rl_gsVideo;
    private RelativeLayout rl_gsVideo_Tools;
    private RelativeLayout rl_FullScreen;
    /**
     * Request code shared by requestPermissions in mayRequestStorage and the check in
     * onRequestPermissionsResult; the two must stay equal.
     */
    private static final int REQUEST_VOICE_PERMISSION = 0;
    /*文档、聊天、问答三个页面*/
    private List<View> views;
    private View view1, view2, view3;
    // 页卡滑动
    private NoScrollViewPager viewPager_GS;
    private ImageView img_Tab;
    private TextView tv_Title;
    private RelativeLayout rl_Title;
    private RelativeLayout rl_Title_Back;
    private RelativeLayout rl_Sounds_Off;
    private RelativeLayout rl_VideoTitle;
    private LinearLayout ll_Document;
    private LinearLayout ll_Chat;
    private LinearLayout ll_QA;
    private LinearLayout ll_Live_Tab;
    private LinearLayout ll_live_pager_title;
    private View view_Doc;
    private View view_Chat;
    private View view_Qa;
    private Intent serviceIntent;
    private Button left_Button;
    private ImageView img_Video_Default;
    private ImageView img_doc_default;
    private Button btn_sound_off;

    /**
     * Hand-up state. onClick flips it on each tap of the hand-up icon, and handDown clears it when
     * the countdown ends or an invite is answered.
     */
    private boolean live_HandUp = false;
    /**
     * The running hand-up countdown, kept so a new tap or handDown can remove it from the view's
     * queue before another one starts.
     */
    private Runnable handRun = null;
    /**
     * Set just before an orientation change is requested: true when a document control asked for
     * it, false for video controls. onConfigurationChanged reads it, and both layout methods reset
     * it to false afterwards.
     */
    private boolean video_doc;
    /**
     * Index of the selected pager page, updated in onPageSelected and read by onPageScrolled to
     * place the tab indicator.
     */
    private int currentIndex;
    /**
     * Voice/video invite dialog, built once in postInvite and reused, with only its message
     * changing per invite.
     */
    private AlertDialog dialog;
    /**
     * Media type from the latest invite, stored so onMicNotify can send the matching inviteAck
     * once the mic opens or closes.
     */
    private int inviteMediaType;
    private SharePreferenceUtil spUtil;
    private ImageView img_gif_sound;
    private HorizontalScrollView sv_live_Abroad;
    private TextView tv_live_Abroad;
    private boolean single_Tab = false;//true代表点击后隐藏，false代表点击后显示
    private AnimationDrawable animDrawable;
    private Fragment_LiveAdapter fragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private View view_Sign;
    private TextView tv_Sign;
    private Button btn_Sign;
    private ImageView img_Sign_Cancel;
    private String video_id;
    private String image_status;
    private String image_url;
    private GestureDetector mGestureDetector;
    int count = 0;
    private int screenWidth;

    /**
     * Tracks which icon the document fullscreen button shows; the doc double-click handler and the
     * rl_doc_fullscreen click both flip it.
     */
    private boolean full_Screen = false;
    private String title;
    /**
     * Becomes true once the first document page size arrives (DOC_BEGAIN); initFragment reads it
     * to decide whether the document placeholder starts hidden.
     */
    private boolean show_Default = false;
    /**
     * True only while the document fills the landscape screen (videoFullScreen with video_doc
     * set); back then shows a toast instead of leaving or rotating.
     */
    private boolean forbid_doc_back = false;

    /**
     * Created on the main thread while the activity is built, so it runs its messages on the main
     * looper; Player callbacks post HANDlER codes here to touch views safely. Only the codes with
     * a case below change the UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDlER.VIDEO_BEGAIN:
                    // Shows the cover image when video starts only if the intent's image_status is
                    // "1" and a cover URL exists; otherwise the live video is left visible.
                    if (image_status.equals("1") && StringUtils.isNotEmpty(image_url)) {
                        img_Video_Default.setVisibility(View.VISIBLE);
                    } else {
                        img_Video_Default.setVisibility(View.GONE);
                    }
                    break;
                case HANDlER.SUCCESSJOIN:
                    // The video view is attached to the Player only after a successful join; the
                    // play count is recorded on the same event.
                    mPlayer.setGSVideoView(mGSViedoView);
                    setComeIn();
                    break;
                case HANDlER.SUCCESSLEAVE:
                    // Posted by onLeave for reason 2; shows the kicked-out dialog, which finishes
                    // the activity once confirmed.
                    dialog();
                    break;
                case HANDlER.VIDEO_END:
                    // On video end the cover image is shown again and the video view is told to
                    // draw its default frame.
                    img_Video_Default.setVisibility(View.VISIBLE);
                    mGSViedoView.renderDefault();
                    break;
                case HANDlER.DOC_BEGAIN:
                    // The first page size means a document is loaded, so the document placeholder
                    // is hidden and the flag is kept for later reads.
                    show_Default = true;
                    img_doc_default.setVisibility(View.GONE);
                    break;
                case HANDlER.VOTE_BEGAIN: {
                    // The vote object comes from the anonymous OnVoteListener in initView, which
                    // places it in msg.obj.
                    VotePlayerGroup vote = (VotePlayerGroup) msg.obj;
                    Log.i("直播互动调查打印投票数据", "++" + vote.toString());
                    Live_Vote_Dialog vote_dialog = new Live_Vote_Dialog(Modify_Live_Activity.this, mPlayer, vote);
                    // A forced vote cannot be dismissed at all; a normal one only ignores taps
                    // outside, so back can still close it.
                    if (vote.isM_bForce()) {
                        vote_dialog.setCancelable(false);
                    } else {
                        vote_dialog.setCanceledOnTouchOutside(false);
                    }
                    vote_dialog.show();
                    break;
                }
                case HANDlER.VOTE_END: {
                    VotePlayerGroup voteResult = (VotePlayerGroup) msg.obj;
                    Dialog_Vote_Result voteResult_Dialog = new Dialog_Vote_Result(Modify_Live_Activity.this, mPlayer, voteResult);
                    // Same rule as for the vote dialog: forced results block every cancel, others
                    // block only taps outside.
                    if (voteResult.isM_bForce()) {
                        voteResult_Dialog.setCancelable(false);
                    } else {
                        voteResult_Dialog.setCanceledOnTouchOutside(false);
                    }
                    voteResult_Dialog.show();
                    break;
                }
                case HANDlER.PUBLIC_MSG: {
                    Log.i("msg.obj====", "+++" + msg.obj + "+++++" + msg.obj.toString());
                    String message = msg.obj.toString();
                    // The message length drives both timings: a 10-character message scrolls in
                    // over 10 * 400 = 4000 ms and is hidden after 10 * 2 * 400 = 8000 ms, again
                    // with a 4000 ms exit animation.
                    final int duration = message.length();
                    tv_live_Abroad.setText("" + msg.obj);
                    tv_live_Abroad.setVisibility(View.VISIBLE);
                    // 广播文字滚动一段时间后隐藏，时长随文字长度变化
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_live_Abroad.setAnimation(AnimationUtil.moveToViewLeft(duration * 400));
                            tv_live_Abroad.setVisibility(View.GONE);
                        }
                    }, duration * 2 * 400);
                    tv_live_Abroad.setAnimation(AnimationUtil.moveToViewLeft(duration * 400));
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Message codes passed from Player callbacks to mHandler; each value has to be unique within
     * the switch in handleMessage.
     */
    interface HANDlER {
        int VIDEO_BEGAIN = 0;
        int USERINCREASE = 1;
        int USERDECREASE = 2;
        int USERUPDATE = 3;
        int SUCCESSJOIN = 4;
        int SUCCESSLEAVE = 5;
        int CACHING = 6;
        int CACHING_END = 7;
        int RECONNECTING = 8;
        int VIDEO_END = 9;
        int DOC_BEGAIN = 11;
        int VOTE_BEGAIN = 12;
        int VOTE_END = 13;
        int PUBLIC_MSG = 14;
    }

    /**
     * Only the video view registers this activity as its touch listener, so all video gestures go
     * through simpleGestureListener; returning the detector's result tells the view whether the
     * touch was consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void onVotePublish(VotePlayerGroup votePlayerGroup) {
        Log.i("发布广播实现", "+++" + votePlayerGroup.toString());
    }

    @Override
    public void onVotePublishResult(VotePlayerGroup votePlayerGroup) {

    }

    @Override
    public void onVotePostUrl(String s, long l) {

    }

    @Override
    public void onVoteSubmitRet(int i) {

    }

    // 记录播放次数
    private void setComeIn() {
        // Records one play of this video with the server once the join succeeds. The GET query is
        // built from prefs values, video_id and PublicFinals constants; values are appended
        // without encoding.
        HttpUtils http = new HttpUtils();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "famous/setVideoPlayCount");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&id=" + video_id);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Log.e("记录播放次数接口", "id=" + video_id + "_");
        // The xUtils HttpUtils send is asynchronous; onSuccess passes the raw response body on,
        // and onFailure only shows a network toast.
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("记录播放次数接口返回数据", responseInfo.result + "_");
                String str = responseInfo.result;
                operateUserVideoStatus(str);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(Modify_Live_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives the play-count response body; it only logs the result.
     */
    private void operateUserVideoStatus(String result) {
        Log.i("result=", "+++" + result);
    }

    // 被踢出直播间的提示
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你已经被踢出");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Result code 25 is used by every exit path in this activity (kicked, leave
                // dialog, error dialog, denied permission).
                setResult(25);
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Gesture handling for the video view: a touch down toggles the title bar and tool bar, and a
     * double tap switches orientation for the video.
     */
    private class simpleGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            visible_Animation(1);
            // single_Tab holds the current hidden state, so each touch down shows the bars if they
            // were hidden and hides them if they were shown.
            if (single_Tab) {
                single_Tab = false;
                rl_Title.setVisibility(View.VISIBLE);
                rl_gsVideo_Tools.setVisibility(View.VISIBLE);
                rl_Title.setAnimation(AnimationUtil.moveToViewLocation());
                rl_gsVideo_Tools.setAnimation(AnimationUtils.makeInAnimation(Modify_Live_Activity.this, false));

            } else {
                single_Tab = true;
                rl_Title.setVisibility(View.GONE);
                rl_gsVideo_Tools.setVisibility(View.GONE);
                rl_Title.setAnimation(AnimationUtil.moveToViewTop());
                rl_gsVideo_Tools.setAnimation(AnimationUtils.makeOutAnimation(Modify_Live_Activity.this, true));
            }
            // Returning true from onDown is what lets GestureDetector keep tracking the gesture,
            // so taps and double taps can still be detected.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.i("MyGesture", "onShowPress");

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i("MyGesture", "onSingleTapConfirmed");
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i("MyGesture", "onDoubleTap");
            return false;
        }


        /**
         * Fires for events inside the second tap of a double tap. It clears video_doc so the
         * coming configuration change lays out the video, not the document, as fullscreen.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            Log.i("点击有没有调用111", "+++点击有没有调用");
            video_doc = false;
            int orientation = getRequestedOrientation();
            // Any orientation other than the two portrait modes is treated as landscape and goes
            // back to sensor portrait; from portrait it goes to sensor landscape.
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            }
            setRequestedOrientation(orientation);
            return true;
        }


    }

    /**
     * Order matters: prefs must exist before initInitParam reads the nickname, mPlayer must exist
     * before join, and title must be read before initView truncates it. Handler messages from join
     * are handled only after onCreate returns, so the views bound later in this method are set by
     * then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spUtil = new SharePreferenceUtil(this, "user_info");
        setContentView(R.layout.activity_live_modify);
        // Hides the status bar for the whole activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The detector is fed only by onTouch, which the video view calls.
        mGestureDetector = new GestureDetector(new simpleGestureListener());
        Intent intent = getIntent();
        domain = intent.getStringExtra("domain");
        password = intent.getStringExtra("password");
        room_number = intent.getStringExtra("room_number");
        nickName = intent.getStringExtra("nickName");
        title = intent.getStringExtra("title");
        video_id = intent.getStringExtra("video_id");
        image_status = intent.getStringExtra("image_status");
        image_url = intent.getStringExtra("image_url");
        // Starts the RECORD_AUDIO permission request here so the mic is available when a voice
        // invite arrives.
        mayRequestStorage();
        mPlayer = new Player();
        // Builds the join parameters and calls Player.join before any view is bound.
        initInitParam();
        startLogService();
        initView();
        initFragment();
        setListener();
    }

    /**
     * Binds the title bar, video area, pager tabs, hand-up, sound and broadcast views, loads the
     * cover image and registers the Player's vote listener.
     */
    private void initView() {
        left_Button = (Button) findViewById(R.id.title_left_btn_normal);
        rl_VideoTitle = (RelativeLayout) findViewById(R.id.rl_video_and_title);
        rl_Title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_Title = (TextView) findViewById(R.id.title_normal);
        // Titles longer than 15 characters are cut to their first 15 characters in portrait;
        // videoFullScreen restores the full text.
        if (title.length() > 15) {
            tv_Title.setText(title.substring(0, 15));
        } else {
            tv_Title.setText(title);
        }
        mGSViedoView = (GSVideoView) findViewById(R.id.gs_video);
        // Routes video touches to onTouch and from there to the gesture detector.
        mGSViedoView.setOnTouchListener(this);

        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(this);

        rl_gsVideo_Tools = (RelativeLayout) findViewById(R.id.rl_gsvideo_tools);
        img_BigScreen = (ImageView) findViewById(R.id.img_big_screen);
        img_BigScreen.setOnClickListener(this);
        img_BigScreen.setBackgroundResource(R.drawable.icon_switch_fullscreen);

        rl_Sounds_Off = (RelativeLayout) findViewById(R.id.rl_sounds_off);
        rl_Sounds_Off.setOnClickListener(this);

        viewPager_GS = (NoScrollViewPager) findViewById(R.id.viewpager_GS);
        viewPager_GS.setOnClickListener(this);
        ll_Live_Tab = (LinearLayout) findViewById(R.id.ll_live_tab_player);
        ll_live_pager_title = (LinearLayout) findViewById(R.id.ll_live_pager_title);


        ll_Document = (LinearLayout) findViewById(R.id.ll_live_pager_document);
        ll_Chat = (LinearLayout) findViewById(R.id.ll_live_pager_chat);
        ll_QA = (LinearLayout) findViewById(R.id.ll_live_pager_qa);
        ll_Document.setOnClickListener(this);
        ll_Chat.setOnClickListener(this);
        ll_QA.setOnClickListener(this);

        tv_Document = (TextView) findViewById(R.id.tv_live_pager_document);
        tv_Chat = (TextView) findViewById(R.id.tv_live_pager_chat);
        tv_QA = (TextView) findViewById(R.id.tv_live_pager_qa);

        view_Doc = (View) findViewById(R.id.view_live_doc);
        view_Chat = (View) findViewById(R.id.view_live_chat);
        view_Qa = (View) findViewById(R.id.view_live_qa);

        img_Tab = (ImageView) findViewById(R.id.img_live_pager_tab);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        rl_gsVideo = (RelativeLayout) findViewById(R.id.rl_gsvideo);
        img_HandsUp = (ImageView) findViewById(R.id.img_handup);
        tv_HandsUp = (TextView) findViewById(R.id.tv_live_pager_handup);
        img_HandsUp.setOnClickListener(this);
        img_HandsUp.setBackgroundResource(R.drawable.icon_handup_big);
        img_gif_sound = (ImageView) findViewById(R.id.gif_sounds);
        img_gif_sound.setVisibility(View.GONE);
        btn_sound_off = (Button) findViewById(R.id.btn_live_soundoff);
        btn_sound_off.setVisibility(View.GONE);
        btn_sound_off.setOnClickListener(this);
        img_Video_Default = (ImageView) findViewById(R.id.img_video_default);
        sv_live_Abroad = (HorizontalScrollView) findViewById(R.id.sv_hor_live_abroad);
        tv_live_Abroad = (TextView) findViewById(R.id.tv_live_abroad);
        // Cover image options: 5 dp rounded corners, the default lecture image while loading and
        // on failure, memory caching on, GIFs allowed.
        ImageOptions options = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(5))
                .setLoadingDrawableId(R.drawable.lecture_video_default)
                .setFailureDrawableId(R.drawable.lecture_video_default)
                .setUseMemCache(true)
                .setIgnoreGif(false)
                .setCircular(false)
                .setSquare(false)
                .build();
        // Loads image_url into the cover view that VIDEO_BEGAIN, VIDEO_END and onLeave show or
        // hide.
        x.image().bind(img_Video_Default, image_url, options);

        // This anonymous listener receives the Player's vote events; it forwards publish and
        // result events to mHandler as VOTE_BEGAIN and VOTE_END.
        mPlayer.setOnVoteListener(new OnVoteListener() {
            @Override
            public void onVotePublish(VotePlayerGroup votePlayerGroup) {
                Log.i("投票发布0000", "+++votePlayerGroup=+++" + votePlayerGroup.getM_strId());
                mHandler.sendMessage(mHandler.obtainMessage(HANDlER.VOTE_BEGAIN, votePlayerGroup));
            }

            @Override
            public void onVotePublishResult(VotePlayerGroup votePlayerGroup) {
                Log.i("投票发布结果1111", "+++");
                mHandler.sendMessage(mHandler.obtainMessage(HANDlER.VOTE_END, votePlayerGroup));
            }

            @Override   //投票URL(第三方投票)
            public void onVotePostUrl(String s, long l) {

            }

            @Override   //投票提交
            public void onVoteSubmitRet(int i) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Saves whether the screen was sensor landscape at save time.
        outState.putBoolean("PARAMS_VIDEO_FULLSCREEN", getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved flag is read back and logged; the layout itself is not restored from it here.
        boolean bVideoFullScreen = savedInstanceState.getBoolean("PARAMS_VIDEO_FULLSCREEN");
        Log.i("执行监听2", "++" + bVideoFullScreen);

    }

    //横竖屏哪个展示文档，哪个展示视频
    private void initFragment() {
        // Inflates the document, chat and Q&A pages for the pager, hands their SDK widgets to the
        // Player and installs the document's click handling.
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        view1 = inflater.inflate(R.layout.im_doc, null);
        view2 = inflater.inflate(R.layout.imchat, null);
        view3 = inflater.inflate(R.layout.imqa, null);
        views.add(view1);
        views.add(view2);
        views.add(view3);
        mGlDocView = (GSDocViewGx) view1.findViewById(R.id.imGlDocView);
        mGlChatView = (GSImplChatView) view2.findViewById(R.id.impchatview);
        mGlQaView = (GSImplQaView) view3.findViewById(R.id.impqaview);
        mGlDocView.setBackgroundColor(getResources().getColor(R.color.live_second));
        img_FullScreen = (ImageView) view1.findViewById(R.id.img_doc_fullscreen);
        img_FullScreen.setBackgroundResource(R.drawable.icon_switch_fullscreen);
        rl_FullScreen = (RelativeLayout) view1.findViewById(R.id.rl_doc_fullscreen);

        rl_FullScreen.setOnClickListener(this);
        img_doc_default = (ImageView) view1.findViewById(R.id.img_doc_default);
        // show_Default is still false during onCreate unless a page size has already arrived, so
        // the document placeholder normally starts visible and DOC_BEGAIN hides it.
        if (show_Default) {
            img_doc_default.setVisibility(View.GONE);
        } else {
            img_doc_default.setVisibility(View.VISIBLE);
        }

        mGlDocView.showAdaptViewWidth();

        // Double click on the document toggles orientation with video_doc set, so the document
        // rather than the video becomes fullscreen; single click toggles the title bar and the
        // document fullscreen button.
        mGlDocView.setOnDocViewClickedListener(new OnDocViewEventListener() {
            @Override
            public boolean onDoubleClicked(IGSDocView iGSDocView) {
                Log.i("点击有没有调用1doc", "+++点击有没有调用");
                int orientation;
                video_doc = true;
                orientation = getRequestedOrientation();
                // Leaving landscape resets the fullscreen icon and sets full_Screen true; entering
                // landscape shows the normal-screen icon and clears full_Screen.
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    img_FullScreen.setBackgroundResource(R.drawable.icon_switch_fullscreen);
                    full_Screen = true;

                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    img_FullScreen.setBackgroundResource(R.drawable.icon_switch_noralscreen);
                    full_Screen = false;
                }
                setRequestedOrientation(orientation);

                return true;
            }

            @Override
            public boolean onSingleClicked(IGSDocView iGSDocView) {
                // single_Tab is shared with the video gesture listener, so a tap on either area
                // flips the same hidden/shown state.
                if (single_Tab) {
                    single_Tab = false;
                    rl_Title.setAnimation(AnimationUtil.moveToViewLocation());
                    rl_Title.setVisibility(View.VISIBLE);
                    rl_FullScreen.setAnimation(AnimationUtils.makeInAnimation(Modify_Live_Activity.this, false));
                    rl_FullScreen.setVisibility(View.VISIBLE);

                } else {
                    single_Tab = true;
                    rl_Title.setAnimation(AnimationUtil.moveToViewTop());
                    rl_Title.setVisibility(View.GONE);
                    rl_FullScreen.setAnimation(AnimationUtils.makeOutAnimation(Modify_Live_Activity.this, false));
                    rl_FullScreen.setVisibility(View.GONE);

                }

                return true;
            }

            @Override
            public boolean onEndHDirection(IGSDocView iGSDocView, int i, int i1) {
                return false;
            }
        });
        // The Player draws the document, chat and Q&A content into these widgets, so they must be
        // passed after inflation.
        mPlayer.setGSDocViewGx(mGlDocView);
        mPlayer.setGSChatView(mGlChatView);
        mPlayer.setGSQaView(mGlQaView);
        viewPager_GS.setAdapter(new MyViewPagerAdapter(views));
        viewPager_GS.addOnPageChangeListener(new MyOnPageChangeListener());
        // Jumping to page 2 and back to 0 makes the pager report a change to page 0, so
        // onPageSelected runs and currentIndex ends at 0; the two lines below also mark the
        // document tab directly.
        viewPager_GS.setCurrentItem(2);
        viewPager_GS.setCurrentItem(0);
        tv_Document.setTextColor(ContextCompat.getColor(this, R.color.white));
        view_Doc.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Installs the same document double-click and single-click handling as initFragment each
        // time the activity restarts.
        mGlDocView.setOnDocViewClickedListener(new OnDocViewEventListener() {
            @Override
            public boolean onDoubleClicked(IGSDocView iGSDocView) {
                Log.i("点击有没有调用1doc", "+++点击有没有调用");
                int orientation;
                video_doc = true;
                orientation = getRequestedOrientation();
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    img_FullScreen.setBackgroundResource(R.drawable.icon_switch_fullscreen);
                    full_Screen = true;

                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    img_FullScreen.setBackgroundResource(R.drawable.icon_switch_noralscreen);
                    full_Screen = false;
                }
                setRequestedOrientation(orientation);

                return true;
            }

            @Override
            public boolean onSingleClicked(IGSDocView iGSDocView) {
                if (single_Tab) {
                    single_Tab = false;
                    rl_Title.setAnimation(AnimationUtil.moveToViewLocation());
                    rl_Title.setVisibility(View.VISIBLE);
                    rl_FullScreen.setAnimation(AnimationUtils.makeInAnimation(Modify_Live_Activity.this, false));
                    rl_FullScreen.setVisibility(View.VISIBLE);

                } else {
                    single_Tab = true;
                    rl_Title.setAnimation(AnimationUtil.moveToViewTop());
                    rl_Title.setVisibility(View.GONE);
                    rl_FullScreen.setAnimation(AnimationUtils.makeOutAnimation(Modify_Live_Activity.this, false));
                    rl_FullScreen.setVisibility(View.GONE);

                }

                return true;
            }

            @Override
            public boolean onEndHDirection(IGSDocView iGSDocView, int i, int i1) {
                return false;
            }
        });
    }

    /**
     * Greys all three tab labels and hides their underlines, so onPageSelected can then highlight
     * just one.
     */
    private void resetTextView() {
        tv_Document.setTextColor(ContextCompat.getColor(this, R.color.live_text));
        tv_Chat.setTextColor(ContextCompat.getColor(this, R.color.live_text));
        tv_QA.setTextColor(ContextCompat.getColor(this, R.color.live_text));
        view_Doc.setVisibility(View.INVISIBLE);
        view_Chat.setVisibility(View.INVISIBLE);
        view_Qa.setVisibility(View.INVISIBLE);
    }

    /**
     * True when str parses as a long, e.g. "12345678"; any parse failure, including an empty
     * string, gives false.
     */
    private boolean isNumber(String str) {
        boolean rs = true;
        try {
            Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
            rs = false;
        }
        return rs;
    }

    /**
     * 初始化参数
     */
    private void initInitParam() {
        // The nickname from prefs replaces the one read from the Intent. Only empty strings stop
        // the join here; a null value passes this check.
        nickName = spUtil.getData("user_nickname");
        Log.i("执行到了吗", "+++++++++++");
        if ("".equals(domain) || "".equals(password) || "".equals(nickName)) {
            toastMsg("详情参数 都不能为空");
            return;
        }

        InitParam initial = new InitParam();
        // 域名
        initial.setDomain(domain);

        // 加入直播间
        // 1）number,8位直播间号码
        if (room_number.length() == 8 && isNumber(room_number)) {
            // Reached when room_number has exactly 8 characters and parses as a long, e.g.
            // "12345678"; "1234567a" or a 9-digit number goes to the else branch and is sent as a
            // live id.
            initial.setNumber(room_number);
        } else {
            // 2) liveId
            String liveId = room_number;
            initial.setLiveId(liveId);
        }

        // 用户昵称
        initial.setNickName(nickName);

        // 口令
        initial.setJoinPwd(password);

        // 服务类型 webcast
        initial.setServiceType(ServiceType.WEBCAST);

        // Join is not reached when the empty-value check above returns early.
        initPlayer(initial);

    }

    // 初始化Player
    private void initPlayer(InitParam param) {
        Log.i("直播课程", "domain=" + domain + "+++nickName=" + nickName + "+++roomnumber=" + room_number);
        Log.i("直播课程参数-----", "+++" + param);
        // The application context is passed to join and this activity is the listener, so every
        // OnPlayListener callback below comes here.
        mPlayer.join(this.getApplicationContext(), param, this);
    }

    private void visible_Animation(int i) {
        Log.i("单击工具栏隐藏", "+++" + i);

    }

    /**
     * Reads the current display width and sizes the tab indicator to half of it.
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_Tab.getLayoutParams();
        lp.width = screenWidth / 2;
        img_Tab.setLayoutParams(lp);
    }

    private void setListener() {
        Log.i("点击有没有调用", "+++点击有没有调用");
    }

    @Override
    public void onClick(View v) {
        int orientation;
        // The orientation is read once before the switch, so every branch decides from the state
        // at the time of the click.
        orientation = getRequestedOrientation();
        switch (v.getId()) {
            case R.id.title_rl_left_back:
                // In landscape the back arrow only returns to portrait; in portrait it asks for
                // confirmation before leaving.
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    setRequestedOrientation(orientation);
                } else {
                    dialogLeave();
                }

                break;
            case R.id.img_handup:
                // Each tap flips the hand-up state.
                if (!live_HandUp) {
                    live_HandUp = true;
                } else {
                    live_HandUp = false;
                }

                // Any earlier countdown is removed first so only one runs at a time.
                if (handRun != null) {
                    img_HandsUp.removeCallbacks(handRun);
                }

                if (live_HandUp) {
                    mPlayer.handUp(true, null);
                    img_HandsUp.setBackgroundResource(R.drawable.icon_handed_big);
                    // Counts down from 60 once per second: it shows (60) down to (0), then time
                    // reaches -1 and handDown lowers the hand, about 60 seconds after the tap.
                    handRun = new Runnable() {
                        private int time = 60;

                        @Override
                        public void run() {
                            tv_HandsUp.setText("(" + time + ")");
                            time--;
                            if (time < 0) {
                                handDown();
                            } else {
                                img_HandsUp.postDelayed(this, 1000);
                            }
                        }
                    };
                    // The first tick runs as soon as the view's queue reaches it; each later tick
                    // reposts itself with a 1000 ms delay.
                    img_HandsUp.post(handRun);
                } else {
                    handDown();
                }

                break;
            case R.id.img_big_screen:
                // Video fullscreen button: video_doc is cleared so onConfigurationChanged treats
                // the rotation as a video layout change.
                video_doc = false;
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                }

                setRequestedOrientation(orientation);
                break;

            case R.id.btn_live_soundoff:
                // The sound-off button closes the microphone; onMicNotify with 2 then hides this
                // button and the sound animation.
                accept(false);
                break;
            case R.id.ll_live_pager_document:
                viewPager_GS.setCurrentItem(0);

                break;
            case R.id.ll_live_pager_chat:
                viewPager_GS.setCurrentItem(1);
                break;
            case R.id.ll_live_pager_qa:
                viewPager_GS.setCurrentItem(2);
                break;
            case R.id.rl_doc_fullscreen:             //文档全屏切换
                Log.i("点击有没有调用1doc", "+++点击有没有调用");
                // Document fullscreen button: rotates like the video button but with video_doc
                // set, so the document fills the landscape screen.
                video_doc = true;
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                }
                setRequestedOrientation(orientation);
                // full_Screen flips on each click, so the icon alternates between normal-screen
                // and fullscreen.
                if (full_Screen) {
                    img_FullScreen.setBackgroundResource(R.drawable.icon_switch_noralscreen);
                    full_Screen = false;
                } else {
                    img_FullScreen.setBackgroundResource(R.drawable.icon_switch_fullscreen);
                    full_Screen = true;
                }

                break;

            default:
                break;
        }

    }

    /**
     * Lowers the hand: resets the state, icon and label, cancels the countdown and tells the
     * Player the hand is down.
     */
    private void handDown() {
        live_HandUp = false;
        img_HandsUp.setBackgroundResource(R.drawable.icon_handup_big);
        tv_HandsUp.setText("举手");
        img_HandsUp.removeCallbacks(handRun);
        mPlayer.handUp(false, null);
    }

    @Override
    public void onJoin(int result) {
        // s stays null for result 6 and for the listed codes.
        String s = null;
        Log.i("直播返回结果", "+++" + result);
        switch (result) {
            case 6:
                // Only result 6 counts as a successful join. The listed codes are ignored, and for
                // all others the error text is shown in a toast.
                mHandler.sendEmptyMessage(HANDlER.SUCCESSJOIN);
                break;
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
                break;
            default:
                s = "加入返回错误" + result;
                break;
        }
        // toastMsg returns at once on null, so only the default branch shows a message.
        toastMsg(s);
    }

    @Override
    public void onUserJoin(UserInfo userInfo) {
        // The user join, leave and update callbacks each post their UserInfo to mHandler with
        // their own code.
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERINCREASE, userInfo));
    }

    @Override
    public void onUserLeave(UserInfo userInfo) {
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERDECREASE, userInfo));
    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERUPDATE, userInfo));
    }

    @Override
    public void onReconnecting() {
        GenseeLog.d(TAG, "onReconnecting");
        mHandler.sendEmptyMessage(HANDlER.RECONNECTING);
    }

    @Override
    public void onLeave(int reason) {
        // Maps the leave reason to a message. Reason 4 also shows the cover image again. Any
        // reason outside 1–5 leaves msg null and shows nothing.
        String msg = null;
        switch (reason) {
            case 1:
                // 正常退出直播
                msg = "您已经退出直播间";
                break;

            case 2:
                // 被踢
                msg = "您已被踢出直播间";
                // A kick shows two dialogs: the kicked-out one through mHandler and the message
                // dialog from showErrorMsg; each finishes the activity when confirmed.
                mHandler.sendEmptyMessage(HANDlER.SUCCESSLEAVE);

                break;

            case 3:
                // 超时
                msg = "连接超时，您已经退出直播间";
                break;

            case 4:
                // 直播停止
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        img_Video_Default.setVisibility(View.VISIBLE);
                    }
                });
                msg = "直播已经停止";
                break;

            case 5:
                // 因为网络和其他异常断开
                msg = "您已退出直播间，请检查网络、直播间等状态";
                break;
        }

        // showErrorMsg opens a dialog whose confirm button finishes the activity with result 25.
        if (msg != null)
            showErrorMsg(msg);
    }

    @Override
    public void onCaching(boolean start) {
        GenseeLog.d(TAG, "onCaching isCaching = " + start);
        // Posts CACHING or CACHING_END to mHandler and shows a buffering toast for start and end.
        mHandler.sendEmptyMessage(start ? HANDlER.CACHING : HANDlER.CACHING_END);
        toastMsg(start ? "正在缓冲" : "缓冲完成");
    }

    @Override
    public void onDocSwitch(int docId, String docName) {
    }

    @Override
    public void onVideoBegin() {
        GenseeLog.d(TAG, "onVideoBegin");
        mHandler.sendEmptyMessage(HANDlER.VIDEO_BEGAIN);
        toastMsg("视频开始");
    }

    @Override
    public void onVideoEnd() {
        GenseeLog.d(TAG, "onVideoEnd");
        mHandler.sendEmptyMessage(HANDlER.VIDEO_END);
        toastMsg("视频已停止");
    }

    @Override
    public void onAudioLevel(int level) {
    }

    @Override
    public void onErr(int code) {
        // Turns known join error codes into messages; any other code becomes a generic text that
        // includes the code, e.g. code 9 gives "错误：errCode = 9".
        String msg = null;
        switch (code) {
            case 0:
                msg = "编号不存在";
                break;
            case 4:
                msg = "口令错误";
                break;
            case 5:
                msg = "站点登录帐号或登录密码错误";
                break;
            case -100:
                msg = "域名参数不正确";
                break;
            case -101:
                msg = "请求超时，稍后重试";
                break;
            case -103:
                msg = "站点不可用，请联系客服或相关人员";
                break;
            case -104:
                msg = "网络不可用，请检查网络连接正常后再试";
                break;
            case -106:
                msg = "service  错误，请确认是webcast还是training";
                break;
            case -107:
                msg = "参数不全";
                break;
            case -108:
                msg = "第三方认证失败";
                break;
            default:
                msg = "错误：errCode = " + code;
        }

        if (msg != null) {
            toastMsg(msg);
        }
    }

    /**
     * Confirmation before leaving: confirm finishes with result 25, cancel only closes the dialog,
     * and taps outside are ignored.
     */
    public void dialogLeave() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定离开");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(25);
                Modify_Live_Activity.this.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int orientation;
        // Back is fully handled here and returns true: a toast in document fullscreen, a return to
        // portrait from sensor landscape, otherwise the leave dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (forbid_doc_back) {
                Toast.makeText(Modify_Live_Activity.this, "双击屏幕或点击按钮退出全屏", Toast.LENGTH_SHORT).show();

            } else {
                // Only sensor landscape counts here; the back arrow in onClick also accepts plain
                // landscape.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    setRequestedOrientation(orientation);
                } else {
                    dialogLeave();
                }

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        int orientation;
        // Same rules as the back branch of onKeyDown, for back requests that arrive here.
        if (forbid_doc_back) {
            Toast.makeText(Modify_Live_Activity.this, "双击屏幕或点击按钮退出全屏", Toast.LENGTH_SHORT).show();

        } else {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                setRequestedOrientation(orientation);

            } else {
                dialogLeave();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The log service is stopped first, then the Player leaves the room and releases its
        // resources, all before the activity is torn down.
        stopLogService();
        releasePlayer();
        super.onDestroy();
    }


    private void releasePlayer() {
        if (mPlayer != null) {
            // leave is called before release, ending the session before its resources are freed.
            mPlayer.leave();
            mPlayer.release(this);
        }
    }

    private void showErrorMsg(final String sMsg) {
        // Shows a dialog that can only be closed with its confirm button, which finishes with
        // result 25; it goes through runOnUiThread because Player callbacks call it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        Modify_Live_Activity.this);
                builder.setTitle("提示");
                builder.setMessage(sMsg);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(25);
                        finish();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });

    }

    private void toastMsg(final String msg) {
        // Null messages are dropped, which lets callers such as onJoin and onErr pass null to stay
        // silent.
        if (msg == null) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onPublish(boolean publish) {
        // Shows a toast when the class starts or pauses.
        toastMsg(publish ? "直播（上课）中" : "直播暂停（下课）");
    }

    @Override
    public void onPageSize(int docId, int width, int height) {
        // Any page size report is used only as the signal that a document has loaded.
        mHandler.sendEmptyMessage(HANDlER.DOC_BEGAIN);
    }


    private void startLogService() {
        // The Intent is kept so stopLogService can stop the same service.
        serviceIntent = new Intent(this, LogCatService.class);
        startService(serviceIntent);
    }

    private void stopLogService() {
        // The null check covers an activity that is destroyed before the service was started.
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
    }

    @Override
    public void onVideoDataNotify() {
    }

    @Override
    public void onSubject(String subject) {
        GenseeLog.d(TAG, "onSubject subject = " + subject);
    }

    @Override
    public void onRosterTotal(int total) {
        GenseeLog.d(TAG, "onRosterTotal total = " + total);
    }

    @Override
    public void onPublicMsg(BroadCastMsg broadCastMsg) {
        GenseeLog.d(TAG, "onPublicMsg userId = " + broadCastMsg.getSenderId()
                + " msg = " + broadCastMsg.getContent()
        );
        // The broadcast text goes to mHandler as PUBLIC_MSG, where it scrolls across the screen.
        sendMessage(HANDlER.PUBLIC_MSG, broadCastMsg.getContent());
    }

    private void sendMessage(int i, String content) {
        // Wraps the text in a plain Message with the given code and queues it on mHandler.
        Message mes = new Message();
        mes.what = i;
        mes.obj = content;
        mHandler.sendMessage(mes);
    }

    @Override
    public void onInvite(final int type, final boolean begin) {
        Log.i("邀请语音111", "+++执行没" + begin);
        // The invite dialog has to be built and shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postInvite(type, begin);
            }
        });
    }

    private void postInvite(final int type, final boolean begin) {
        Log.i("邀请语音222", "+++执行没" + begin);
        // begin true opens or updates the invite dialog; begin false closes it and turns the mic
        // off.
        if (begin) {
            inviteMediaType = type;
            String tip;
            // Type 1 is named audio, 2 video, and any other value audio and video.
            if (type == 1) {
                tip = "音频";
            } else if (type == 2) {
                tip = "视频";
            } else {
                tip = "音视频";
            }
            // Built once; later invites reuse it and only replace its message.
            if (dialog == null) {
                dialog = new AlertDialog.Builder(this).setPositiveButton("接受", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting lowers a raised hand first, then opens the mic; onMicNotify
                        // sends the invite reply once the mic state is known.
                        handDown();
                        accept(true);
                    }
                }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rejecting closes the mic first; onMicNotify then replies no to the
                        // invite.
                        accept(false);
                        handDown();
                    }
                }).create();
            }

            // The message is set before every show, so a reused dialog names the current media
            // type.
            dialog.setMessage("老师邀请你打开" + tip);
            dialog.show();
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The mic is closed even when no dialog was open.
            accept(false);
        }
    }

    private void accept(boolean accept) {
        // Asks the Player to open or close the microphone; the outcome comes back through
        // onMicNotify.
        mPlayer.openMic(this, accept, null);
    }

    /*语音通知，0：默认，1：开启，2：关闭，3：打开失败 */
    @Override
    public void onMicNotify(int notify) {
        GenseeLog.d(TAG, "onMicNotify notify = " + notify);

        switch (notify) {
            case 0:
                break;

            case 1:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Mic opened: starts the sound animation and shows the sound-off button;
                        // this runs on the main thread, while inviteAck below is sent from the
                        // callback.
                        img_gif_sound.setImageResource(R.drawable.animation_list);
                        animDrawable = (AnimationDrawable) img_gif_sound.getDrawable();
                        animDrawable.start();
                        btn_sound_off.setVisibility(View.VISIBLE);
                        img_gif_sound.setVisibility(View.VISIBLE);

                    }
                });
                // Replies to the invite with the type saved in postInvite, confirming that the mic
                // opened.
                mPlayer.inviteAck(inviteMediaType, true, null);
                break;

            case 2:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses the drawable that case 1 placed on img_gif_sound to stop the
                        // animation.
                        animDrawable = (AnimationDrawable) img_gif_sound.getDrawable();
                        animDrawable.stop();
                        btn_sound_off.setVisibility(View.GONE);
                        img_gif_sound.setVisibility(View.GONE);
                    }
                });
                mPlayer.inviteAck(inviteMediaType, false, null);
                break;

            case 3:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastMsg("麦克风打开失败，请重试并允许程序打开麦克风");
                    }
                });
                // On a failed open the mic is closed again and the invite is declined.
                mPlayer.openMic(this, false, null);
                mPlayer.inviteAck(inviteMediaType, false, null);
                break;
        }
    }

    @Override
    public void onCameraNotify(int notify) {
    }

    @Override
    public void onScreenStatus(boolean open) {
    }

    @Override
    public void onModuleFocus(int type) {
    }

    @Override
    public void onLiveText(String Language, String text) {
        // 直播文字的 语言和内容
        toastMsg("文字直播" + '\n' + "语言：" + Language + '\n' + "内容：" + text);
    }

    @Override
    public void onIdcList(List<PingEntity> ipEntity) {
    }

    @Override
    public void onThirdVote(String url) {
    }

    @Override
    public void onRewordEnable(boolean enable, boolean supportRedbag) {

    }

    @Override
    public void onRedBagTip(RewardResult ret) {
    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onGetUserInfo(UserInfo[] result) {

    }

    @Override
    public void onLiveInfo(LiveInfo result) {
    }

    /**
     * Type 1 is shown as start, 2 as end, and any other value as cancel, together with the
     * winner's nickname.
     */
    @Override
    public void onLottery(int type, String nickName) {
        // 抽奖的 指令和结果
        toastMsg("抽奖" + '\n' + "指令：" + (type == 1 ? "开始" : type == 2 ? "结束" : "取消") + '\n'
                + "结果：" + nickName);
    }

    @Override
    public void onRollcall(final int timeOut) {
        // Each roll call posts its own Runnable, which holds its countdown and dialog and reposts
        // itself every second.
        mHandler.post(new Runnable() {
            private int itimeOut;

            private AlertDialog dialog = null;

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(Modify_Live_Activity.this);
                // The first run builds the sign-in dialog and its buttons; later runs only update
                // the countdown text.
                if (dialog == null) {
                    itimeOut = timeOut;
                    view_Sign = getLayoutInflater().inflate(R.layout.dialog_sign, null);
                    builder.setView(view_Sign);
                    builder.setCancelable(false);
                    dialog = builder.show();
                    tv_Sign = (TextView) view_Sign.findViewById(R.id.tv_sign_time);
                    btn_Sign = (Button) view_Sign.findViewById(R.id.btn_sign);
                    img_Sign_Cancel = (ImageView) view_Sign.findViewById(R.id.img_sign_cancel);
                    img_Sign_Cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rollcallAck(false);
                        }
                    });
                    btn_Sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rollcallAck(true);
                        }
                    });
                }
                // With timeOut 30 the dialog shows 30 down to 0; once itimeOut drops to -1 the
                // roll call is declined.
                tv_Sign.setText("" + itimeOut);
                itimeOut--;
                if (itimeOut < 0) {
                    rollcallAck(false);
                } else {
                    mHandler.postDelayed(this, 1000);
                }
            }

            private void rollcallAck(final boolean isAccept) {
                // The countdown stops before the reply is sent, so no later tick can send a second
                // reply.
                mHandler.removeCallbacks(this);
                mPlayer.rollCallAck(isAccept, new OnTaskRet() {
                    @Override
                    public void onTaskRet(final boolean success, int arg1, String arg2) {
                        // The dialog closes only after the Player reports the outcome, and the
                        // toast reflects both success and whether the user signed in.
                        dialog.dismiss();
                        toastMsg(success ? (isAccept ? "本次签到成功" : "您本次未签到") : "操作失败");
                    }
                });
            }
        });
    }

    @Override
    public void onFileShare(int cmd, String fileName, String fileUrl) {
    }

    @Override
    public void onFileShareDl(int ret, String fileUrl, String filePath) {
    }

    @Override
    public void onVideoSize(int width, int height, boolean isPortrait) {
        // 视频分辨率

    }

    // 申请录音权限
    @TargetApi(23)
    private boolean mayRequestStorage() {
        // On API 23 and above, requests RECORD_AUDIO when it is not granted and returns false;
        // below 23 or when it is already granted, returns true.
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= 23 && (checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
            if (shouldShowRequestPermissionRationale((android.Manifest.permission.RECORD_AUDIO)))
                requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, REQUEST_VOICE_PERMISSION);
            else
                requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, REQUEST_VOICE_PERMISSION);

            // false means a request was started; the answer arrives in onRequestPermissionsResult.
            flag = false;
        }

        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_VOICE_PERMISSION) {
            // Only a single granted result counts; a denial or an empty result from a cancelled
            // request opens the help dialog.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                showHelperDialog();
            }
        }
    }

    // Android 权限管理(如未开启权限，提醒用户进入设置打开权限)
    private void showHelperDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限。请点击“设置”—“权限”，打开所需权限");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's system settings page so the user can grant the permission.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling the help dialog leaves the live screen with result 25.
                setResult(25);
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("横竖屏执行几次", "+++---------" );

        // Runs after the rotations requested above when the system delivers the change here.
        // Landscape is handled by videoFullScreen, and any other orientation by videoNormalScreen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (video_doc) {
                videoFullScreen();
                return;
            } else {
                videoFullScreen();
            }

        } else {
            videoNormalScreen();
        }
    }

    private void videoFullScreen() {
        // Landscape shows the full title. Without video_doc the video fills the screen by hiding
        // the tabs and pager; with video_doc the video area, title and tabs are hidden so the
        // document fills it.
        tv_Title.setText(title);

        if (!video_doc) {
            img_BigScreen.setBackgroundResource(R.drawable.icon_switch_noralscreen);
            ll_Live_Tab.setVisibility(View.GONE);
            viewPager_GS.setVisibility(View.GONE);
            forbid_doc_back = false;
        } else {
            rl_gsVideo.setVisibility(View.GONE);
            rl_VideoTitle.setVisibility(View.GONE);
            ll_Live_Tab.setVisibility(View.GONE);
            mGSViedoView.setVisibility(View.GONE);
            // Back is blocked only in document fullscreen; the toast tells the user to double-tap
            // or press the button instead.
            forbid_doc_back = true;

        }
        // Cleared so the next change with no fresh flag is laid out for the video.
        video_doc = false;
    }

    private void videoNormalScreen() {
        // Portrait brings back the 15-character title, lets back work again and shows whichever
        // views the fullscreen step hid, chosen by video_doc.
        if (title.length() > 15) {
            tv_Title.setText(title.substring(0, 15));
        } else {
            tv_Title.setText(title);
        }
        forbid_doc_back = false;
        if (!video_doc) {
            img_BigScreen.setBackgroundResource(R.drawable.icon_switch_fullscreen);
            ll_Live_Tab.setVisibility(View.VISIBLE);
            viewPager_GS.setVisibility(View.VISIBLE);
        } else {
            mGSViedoView.setVisibility(View.VISIBLE);
            rl_gsVideo.setVisibility(View.VISIBLE);
            rl_VideoTitle.setVisibility(View.VISIBLE);
            ll_Live_Tab.setVisibility(View.VISIBLE);
            rl_Title_Back.setVisibility(View.VISIBLE);
            left_Button.setVisibility(View.VISIBLE);
        }
        // Reset for the same reason as in videoFullScreen.
        video_doc = false;
    }

    /**
     * Keeps the tab indicator and tab highlight in line with the pager's page.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * 滑动监听
         */
        @Override
        public void onPageScrolled(int position, float offset, int positionOffsetPixels) {


            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_Tab.getLayoutParams();
            Log.e("offset:", offset + "");
            /**
             * 利用currentIndex(当前所在页面)和offset(滑动的百分比)，计算出正在移动的横线的位置
             */
            if (currentIndex == 0 && position == 0)//0->1
            {
                // Indicator left margin is offset times a third of the width plus the current
                // page's slot; with screenWidth 1080 and offset 0.5 from page 0, 0.5 * 360 + 0 =
                // 180.
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
            } else if (currentIndex == 1 && position == 0) // 1->0
            {
                // Moving back from page 1 the offset counts down, so the margin slides left from
                // 360: offset 0.25 gives -(0.75) * 360 + 360 = 90.
                lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));

            } else if (currentIndex == 1 && position == 1) // 1->2
            {
                // From page 1 toward 2, offset 0.5 with screenWidth 1080 gives 0.5 * 360 + 360 =
                // 540. Any other pair of currentIndex and position leaves leftMargin unchanged.
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));

            }
            // The changed params must be set back on the view for the new margin to apply.
            img_Tab.setLayoutParams(lp);


        }

        /**
         * 页面选中
         * position是页卡
         */
        @Override
        public void onPageSelected(int position) {
            // Clears all tab highlights first so only the selected page's label and underline
            // stand out.
            resetTextView();
            switch (position) {
                case 0:

                    tv_Document.setTextColor(ContextCompat.getColor(Modify_Live_Activity.this, R.color.white));
                    view_Doc.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    tv_Chat.setTextColor(ContextCompat.getColor(Modify_Live_Activity.this, R.color.white));
                    view_Chat.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    tv_QA.setTextColor(ContextCompat.getColor(Modify_Live_Activity.this, R.color.white));
                    view_Qa.setVisibility(View.VISIBLE);
                    break;

            }
            // Saved last so onPageScrolled starts its next computation from the page now selected.
            currentIndex = position;
        }
    }

}
