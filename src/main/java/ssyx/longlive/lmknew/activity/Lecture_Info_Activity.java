/*
 * Shows one live course's detail page, with three tabs: an intro web page, a catalog of sessions,
 * and a slides or homework list. It also starts playback of a session. initData requests the
 * course detail, and onResponse routes each reply by its request tag to a parser.
 * operateLectureInfo fills lecture_Info and the cached fields, then binds the panel for the
 * current click_where. Buying goes through getVideoStatus and operateVideoStatus, then either
 * postBuy for a zero price or a purchase dialog. Entering a session sets catalog_position, then
 * either asks VodSite for a recording (onVodObject, then ON_GET_VODOBJ, then PlayActivity) or
 * joins a live room (onJoin, then SUCCESSJOIN). Returning with request code 35 reloads the page.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.QAMsg;
import com.gensee.entity.RewardResult;
import com.gensee.entity.VodObject;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.previewlibrary.enitity.ThumbViewInfo;
import com.umeng.socialize.UMShareAPI;

import gensee.voddemo.PlayActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.LectureInfo_PPTBag_Adapter;
import ssyx.longlive.course.adapter.LectureInfo_PPT_Adapter;
import ssyx.longlive.course.adapter.Lecture_Comment_Adapter;
import ssyx.longlive.course.models.Lecture_Comment_Modle;
import ssyx.longlive.course.models.Lecture_List_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_Buy_Active;
import ssyx.longlive.course.views.Dialog_Lecture_Center_Transparent;
import ssyx.longlive.course.views.NoScorllListView;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

/**
 * @describe 课程中心--直播课程--直播课详情Activity
 */
public class Lecture_Info_Activity extends Activity implements View.OnClickListener, OnPlayListener, VodSite.OnVodListener, Http_CallBack {

    private TextView tv_Title, tv_ComeIn, tv_Info, tv_Category, tv_Comment, tv_Share, tv_Write_Comment, tv_Speaker, tv_Video_Name, tv_Time, tv_Info_Price, tv_Info_Buy, tv_Default, tv_Unit_Price, tv_Src,
            tv_Buy_Num, tv_Scan_Num, tv_Center_Tip;
    private ImageView img_Info_Banner, img_Voip;
    private RelativeLayout rl_Title_Back, rl_Bottom;
    private Button btn_Title_Share;
    private LinearLayout ll_Info, ll_Category, ll_Comment, ll_Speaker, ll_Buy_Num, ll_Scan_Num, ll_Center_Tip, ll_Default_BG, ll_NetWork_Error, ll_Share_And_Comment;
    private NoScorllListView lv_Category_Schedule, lv_Comment;
    private WebView web_Lecture_Intro;
    private ImageLoader mImageLoader;
    private LectureInfo_PPT_Adapter ppt_Adapter;
    private LectureInfo_PPTBag_Adapter ppt_Bag_Adapter;
    private Lecture_Catalog_Adapter catalog_Adapter;
    private Lecture_Comment_Adapter comment_Adapter;
    private boolean intro_Fold = false;
    private boolean list_Fold = false;
    private List<Lecture_Comment_Modle> list_Comment = new ArrayList<Lecture_Comment_Modle>();
    private Player mPlayer;
    /**
     * Message codes for mHandler; handleMessage acts only on SUCCESSJOIN, SUCCESSLEAVE and
     * ON_GET_VODOBJ, and any other code only hides the loading dialog.
     */
    interface HANDlER {
        int USERINCREASE = 1;
        int USERDECREASE = 2;
        int USERUPDATE = 3;
        int SUCCESSJOIN = 4;
        int SUCCESSLEAVE = 5;
        int CACHING = 6;
        int CACHING_END = 7;
        int RECONNECTING = 8;
        int ON_GET_VODOBJ = 100;
    }
    /**
     * Mostly copied from the top-level course record in initViewData; the bottom buy/enter button
     * reads these cached values, while catalog rows read the matching contents_list entry
     * directly.
     */
    private String pay_id, domain, password, room_number, returnStr, catagory_or_Video_id, title_name, pay_status, video_status, title, btn_txt, id_id, video_name, speed, start_time,millisecond;
    private CustomProgressDialog dialog_Live, dialog_Loading;
    /**
     * catalog_position is the contents_list index that mHandler reads when it launches a player
     * screen, so it must be set before a join or VOD request starts; click_where also decides
     * which panel operateLectureInfo makes visible.
     */
    private int catalog_position,click_where = 1;//1 表示简介,2表示目录,3表示评论
    private SharePreferenceUtil spUtil;
    /**
     * pay_id starts as the intent's "id" and is replaced by the server's pay_id on every detail
     * response; price holds the center price that operateVideoStatus compares against zero.
     */
    private String cat_id,cat_id_2,price,module_id,speaker,start_timestamp,video_id,video_desc, image_url,has_video_status,is_video_type, image_status, nickName,comein_tip,lead_time;
    /**
     * Invitation dialog built lazily by postInvite and reused for every later invitation, with
     * only its message changed.
     */
    private AlertDialog dialog;
    private List<String> ppt_List;
    /**
     * Replaced wholesale by operatePPTInfo; row clicks on lv_Comment index into it, which is why
     * the click handler checks the position against its size.
     */
    private ArrayList<ThumbViewInfo> list_PPT_Bag = new ArrayList<>();
    /**
     * Tag passed with each request and handed back to onResponse and onError: 1 course detail, 2
     * purchase status, 3 slide bags, 4 free purchase; each request method sets it just before
     * sending.
     */
    private int which_response = 1;
    private int whitch_position;
    /**
     * Remembers the media type of the latest invitation start; it is stored only, the accept and
     * reject buttons do not read it.
     */
    private int inviteMediaType;

    //友盟分享
    private UMShareAPI mShareAPI = null;
    /**
     * A fresh VodSite is created for each recorded-session entry, with this activity as its
     * listener, so onVodObject and onVodErr arrive here.
     */
    private VodSite vodSite;
    /**
     * Null until the first successful detail response; catalog clicks, the buy button and the
     * handler all dereference it, so they rely on operateLectureInfo having run.
     */
    private Lecture_List_Modle lecture_Info;
    /**
     * Registered by acceptBuyBroadcast during onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver_BuyJuan;
    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * messages posted from player or VOD callbacks are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            // The loading dialog is hidden for every message before the switch, so even unhandled
            // codes clear it.
            PublicMethod.hideProgress(dialog_Loading);
            switch (msg.what) {
                case HANDlER.SUCCESSJOIN:
                    PublicMethod.hideProgress(dialog_Loading);
                    intent.setClass(Lecture_Info_Activity.this, Modify_Live_Activity.class);
                    // All extras come from the catalog entry at catalog_position: the clicked
                    // catalog row, or 0 when the bottom button entered the course.
                    intent.putExtra("room_number", lecture_Info.getContents_list().get(catalog_position).getVideo_number());
                    intent.putExtra("domain", lecture_Info.getContents_list().get(catalog_position).getDomain());
                    intent.putExtra("password", lecture_Info.getContents_list().get(catalog_position).getVideo_password_3());
                    intent.putExtra("nickName", spUtil.getData("user_nickname"));
                    intent.putExtra("title", lecture_Info.getContents_list().get(catalog_position).getVideo_name());
                    intent.putExtra("video_id", lecture_Info.getContents_list().get(catalog_position).getId());
                    intent.putExtra("video_id", lecture_Info.getContents_list().get(catalog_position).getId());
                    intent.putExtra("image_status", lecture_Info.getContents_list().get(catalog_position).getImage_status());
                    intent.putExtra("image_url", lecture_Info.getContents_list().get(catalog_position).getImage_url());
                    // Request code 35 makes onActivityResult reload the current tab when the live
                    // screen returns.
                    startActivityForResult(intent, 35);
                    // The room joined here is left once the live screen has been started, and that
                    // screen gets the same room number, domain and password as extras.
                    mPlayer.leave();
                    break;
                case HANDlER.SUCCESSLEAVE:
                    dialog();
                    break;
                case HANDlER.ON_GET_VODOBJ: // 获取到点播对象
                    PublicMethod.hideProgress(dialog_Loading);
                    String vodId = (String) msg.obj;
                    Intent vodIntent = new Intent(Lecture_Info_Activity.this, PlayActivity.class);
                    // Every extra comes from the catalog entry at catalog_position: the tapped
                    // row, or 0 when the bottom button started playback.
                    vodIntent.putExtra("play_param", lecture_Info.getContents_list().get(catalog_position).getVideo_id());
                    vodIntent.putExtra("video_id", lecture_Info.getContents_list().get(catalog_position).getId());
                    vodIntent.putExtra("title",  lecture_Info.getContents_list().get(catalog_position).getVideo_name());
                    vodIntent.putExtra("speed", lecture_Info.getContents_list().get(catalog_position).getSpeed());
                    vodIntent.putExtra("millisecond", lecture_Info.getContents_list().get(catalog_position).getMillisecond());
                    vodIntent.putExtra("image_status", lecture_Info.getContents_list().get(catalog_position).getImage_status());
                    vodIntent.putExtra("image_url",  lecture_Info.getContents_list().get(catalog_position).getImage_url());
                    Lecture_Info_Activity.this.startActivityForResult(vodIntent, 35);
                    Log.i("初始值详情页面", "+++image_status=" + lecture_Info.getContents_list().get(catalog_position).getImage_status() + "+++image_url=" + lecture_Info.getContents_list().get(catalog_position).getImage_url());
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Closes the whole page when a dialog using this listener is cancelled.
            finish();
        }
    };

    @Override
    public void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more) {
        GenseeLog.d("点播聊天历史", "onChatHistory vodId = " + vodId + " " + list);
    }

    @Override
    public void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more) {
        GenseeLog.d("点播聊天历史", "onQaHistory vodId = " + vodId + " " + list);
    }

    @Override
    public void onVodDetail(VodObject vodObj) {
        GenseeLog.d("点播详情", "onVodDetail " + vodObj);
        if (null != vodObj) {
            vodObj.getDuration();
            vodObj.getEndTime();
            vodObj.getStartTime();
            vodObj.getStorage();
        }
    }

    @Override
    public void onVodObject(String vodId) {
        GenseeLog.d("点播发送", "onVodObject vodId = " + vodId);
        // 获取到点播对象 发送消息到主界面
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.ON_GET_VODOBJ, vodId));
    }

    @Override
    public void onVodErr(final int errCode) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String errString = getErrMsg(errCode);
                if (!"".equals(errString)) {
                    Toast.makeText(Lecture_Info_Activity.this, errString, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 将errcode转换为可读文本
     *
     * @param errCode
     * @return 根据错误码返回错误信息
     */
    private String getErrMsg(int errCode) {
        PublicMethod.hideProgress(dialog_Loading);
        String errString = "";
        switch (errCode) {
            case -107:
                errString = "请检查参数";
                break;
            case -106:
                errString = "请检查填写的serviceType";
                break;
            case -105:
                errString = "数据过期";
                break;
            case -104:
                errString = "无网络请检查网络连接";
                break;
            case -103:
                errString = "站点不可用";
                break;
            case -101:
                errString = "超时";
                break;
            case -100:
                errString = "参数 不正确";
                break;
            case 14:
                errString = "调用获取点播对象失败";
                break;
            case 15:
                errString = "点播编号不存在或点播不存在";
                break;
            case 16:
                errString = "点播密码错误";
                break;
            case 17:
                errString = "登录帐号或登录密码错误";
                break;
            case 18:
                errString = "不支持移动设备";
                break;
            case -201:
                errString = "请先调用获取 点播对象";
                break;
            default:
                break;
        }
        return errString;
    }

    @Override
    public void onResponse(String response, int which_response) {
        if (which_response == 1) {
            operateLectureInfo(response);
        } else if (which_response == 2) {
            operateVideoStatus(response);
        } else if (which_response == 3) {
            operatePPTInfo(response);
        } else if (which_response == 4) {
            operateZeroBuy(response);
        }
    }

    /**
     * Handles the reply to postBuy. Status 200 switches to the catalog tab and re-requests the
     * detail, so the page shows the server's new pay status. Status 500 shows the server message,
     * 8918 opens the offline dialog, and other statuses do nothing.
     */
    private void operateZeroBuy(String response) {
        try {
            JSONObject jobg = new JSONObject(response);
            if (jobg.getInt("status") == 200) {
                click_where = 2;
                initData(click_where);
                Toast.makeText(this, "购买成功", Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(Lecture_Info_Activity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(String cancel, int which_response) {

    }

    @Override
    public void onError(String error, int which_response) {
        Toast.makeText(Lecture_Info_Activity.this, "数据错误，请检查网络配置", Toast.LENGTH_SHORT).show();
        if (which_response == 1){
            PublicMethod.hideProgress(dialog_Loading);
            web_Lecture_Intro.setVisibility(View.GONE);
            lv_Category_Schedule.setVisibility(View.GONE);
            lv_Comment.setVisibility(View.GONE);
            ll_Default_BG.setVisibility(View.GONE);
            ll_NetWork_Error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCache(String cache, int which_response) {

    }

    @Override
    public void onFinish(boolean finish, int which_response) {
        PublicMethod.hideProgress(dialog_Loading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                Log.i("返回", "20+++");
                initData(click_where);
                break;
            case 25:
                Log.i("返回", "25+++");
                initData(click_where);
                break;
            case 35:
                Log.i("返回", "35+++");
                initData(click_where);
                break;
        }
    }

    // 加入直播房间结果
    @Override
    public void onJoin(int code) {
        String ret = "";
        Log.i("直播返回结果", "+++" + code);
        PublicMethod.hideProgress(dialog_Loading);
        switch (code) {
            case 6:
                ret = "加入成功";
                mHandler.sendEmptyMessage(HANDlER.SUCCESSJOIN);
                break;
            case 7:
                ret = "正在加入";
                break;
            case 8:
                ret = "连接失败";
                break;
            case 10:
                ret = "连接服务器失败";
                break;
            case 11:
                ret = "直播还未开始";
                break;
            case 12:
                ret = "人数已满";
                break;
            default:
                ret = "加入返回错误" + code;
                break;
        }
        toastMsg(ret);
    }

    /**
     * Leaves the room before releasing player resources; onDestroy calls it.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.leave();
            mPlayer.release(this);
        }
    }

    @Override
    public void onUserJoin(UserInfo userInfo) {

    }

    @Override
    public void onUserLeave(UserInfo userInfo) {
    }

    // 成员信息更新
    @Override
    public void onUserUpdate(UserInfo userInfo) {
    }


    @Override
    public void onRosterTotal(int number) {

    }

    @Override
    public void onReconnecting() {
    }

    @Override
    public void onLeave(int reason) {
    }

    @Override
    public void onCaching(boolean start) {

    }

    @Override
    public void onErr(int code) {
        String ret = null;
        PublicMethod.hideProgress(dialog_Loading);
        switch (code) {
            case -108:
                ret = "第三方认证失败";
                break;
            case -107:
                ret = "参数不全";
                break;
            case -106:
                ret = "service  错误，请确认是webcast还是training";
                break;
            case -104:
                ret = "网络不可用，请检查网络连接正常后再试";
                break;
            case -103:
                ret = "站点不可用，请联系客服或相关人员";
                break;
            case -101:
                ret = "请求超时，稍后重试";
                break;
            case -100:
                ret = "域名参数不正确";
                break;
            case 0:
                ret = "编号不存在";
                break;
            case 4:
                ret = "口令错误";
                break;
            case 5:
                ret = "站点登录帐号或登录密码错误";
                break;
            default:
                ret = "错误：errCode = " + code;
                break;
        }
        if (null != ret) {
            toastMsg(ret);
        }
    }

    @Override
    public void onDocSwitch(int docId, String pageId) {
    }

    @Override
    public void onVideoBegin() {

    }

    @Override
    public void onVideoEnd() {

    }

    @Override
    public void onVideoSize(int videoWidth, int videoHeight, boolean isAudio) {
    }

    @Override
    public void onAudioLevel(int level) {

    }

    @Override
    public void onPublish(boolean arg0) {

    }

    @Override
    public void onSubject(String arg0) {
    }

    @Override
    public void onPageSize(int w, int h, int currentPage) {
    }

    @Override
    public void onVideoDataNotify() {

    }

    @Override
    public void onPublicMsg(BroadCastMsg msg) {

    }

    @Override
    public void onLiveText(String text, String extra) {

    }

    // 点名签到, 每秒刷新一次倒计时
    @Override
    public void onRollcall(final int timeOut) {
        mHandler.post(new Runnable() {
            private int itimeOut;
            private AlertDialog dialog = null;

            // Removes the pending countdown first, so tapping the sign-in button stops further
            // ticks. The toast then reports the SDK result: failure text if ret is false,
            // otherwise signed or not signed depending on isAccept.
            private void rollcallAck(final boolean isAccept) {
                mHandler.removeCallbacks(this);
                mPlayer.rollCallAck(isAccept, new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean ret, int id, String desc) {
                        toastMsg(ret ? isAccept ? "本次签到成功" : "您本次未签到" : "操作失败");
                    }
                });
            }

            @Override
            public void run() {
                // The dialog is created only on the first run and cannot be cancelled, so the user
                // can only sign in or let the countdown run out; later runs just update its
                // message.
                if (dialog == null) {
                    itimeOut = timeOut;
                    dialog = new AlertDialog.Builder(Lecture_Info_Activity.this).setMessage("")
                            .setPositiveButton("签到", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    rollcallAck(true);
                                }
                            }).setCancelable(false).create();
                    dialog.show();
                }
                dialog.setMessage("点名倒计时剩余秒数：" + itimeOut);
                itimeOut--;
                if (itimeOut < 0) {
                    dialog.dismiss();
                    rollcallAck(false);
                } else {
                    mHandler.postDelayed(this, 1000);
                }
            }
        });
    }

    @Override
    public void onInvite(final int mediaType, final boolean start) {
        Log.i("邀请语音111", "+++执行没" + start);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postInvite(mediaType, start);
            }
        });
    }

    /**
     * On start it builds the prompt from the media type: 1 audio, 2 video, anything else both. It
     * shows the shared dialog, whose buttons pass true or false to accept. On end it closes the
     * dialog if it is showing and calls accept(false).
     */
    private void postInvite(int mediaType, boolean start) {
        Log.i("邀请语音222", "+++执行没" + start);
        if (start) { // 开始邀请
            inviteMediaType = mediaType;
            String mediaStr;
            if (mediaType == 1) {
                mediaStr = "音频";
            } else if (mediaType == 2) {
                mediaStr = "视频";
            } else {
                mediaStr = "音视频";
            }

            if (null == dialog) {
                dialog = new AlertDialog.Builder(this).setPositiveButton("接受", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        accept(true);
                    }
                }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        accept(false);
                    }
                }).create();
            }
            dialog.setMessage("老师邀请你打开" + mediaStr);
            dialog.show();
        } else { // 结束邀请
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            accept(false);
        }
    }

    /**
     * Passes the user's answer straight to openMic; false is also sent whenever an invitation
     * ends.
     */
    private void accept(boolean accept) {
        mPlayer.openMic(Lecture_Info_Activity.this, accept, null);
    }

    @Override
    public void onMicNotify(int left) {

    }

    @Override
    public void onCameraNotify(int cameraStat) {

    }

    @Override
    public void onScreenStatus(boolean opening) {
    }

    @Override
    public void onRewordEnable(boolean public_reward, boolean private_reward) {

    }

    @Override
    public void onRedBagTip(RewardResult rewardResult) {

    }

    @Override
    public void onGotoPay(final PayInfo payInfo) {
    }

    @Override
    public void onIdcList(List<PingEntity> idcs) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        //取消注册广播接收器
        if (mReceiver_BuyJuan != null){
            unregisterReceiver(mReceiver_BuyJuan);
        }
    }

    /**
     * Dialog telling the user they were kicked out; touches outside do not close it, and
     * confirming ends the page with result code 10.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你已经被踢出");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        setResult(10);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_info);
        mShareAPI = UMShareAPI.get(this);
        mPlayer = new Player();
        spUtil = new SharePreferenceUtil(this, "user_info");

        mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "lecture_info");
        Intent intent = getIntent();
        pay_id = intent.getStringExtra("id");
        title_name = intent.getStringExtra("title_name");
        pay_status = intent.getStringExtra("pay_status");
        cat_id = intent.getStringExtra("cat_id");
        cat_id_2 = intent.getStringExtra("cat_id_2");
        if (StringUtils.isNotEmpty(pay_status) && pay_status.equals("1")) {//如果是已购买状态 显示目录
            click_where = 2;
        }
        initView();
        acceptBuyBroadcast();
        setListener();
    }

    /**
     * Marks the selected tab green and the others black, and sets the empty-state text: tabs 1 and
     * 2 use the missing-intro text, tab 3 the no-homework text.
     */
    private void setTextColor(int where) {
        if (where == 1) {
            tv_Default.setText("嘎嘎犯懒了，没写课程介绍");
            tv_Info.setTextColor(ContextCompat.getColor(this, R.color.textgreen));
            tv_Category.setTextColor(ContextCompat.getColor(this, R.color.textblack));
            tv_Comment.setTextColor(ContextCompat.getColor(this, R.color.textblack));
        } else if (where == 2) {
            tv_Default.setText("嘎嘎犯懒了，没写课程介绍");
            tv_Info.setTextColor(ContextCompat.getColor(this, R.color.textblack));
            tv_Category.setTextColor(ContextCompat.getColor(this, R.color.textgreen));
            tv_Comment.setTextColor(ContextCompat.getColor(this, R.color.textblack));
        } else if (where == 3) {
            tv_Default.setText("暂时没有留作业哦！");
            tv_Info.setTextColor(ContextCompat.getColor(this, R.color.textblack));
            tv_Category.setTextColor(ContextCompat.getColor(this, R.color.textblack));
            tv_Comment.setTextColor(ContextCompat.getColor(this, R.color.textgreen));
        }
    }

    /**
     * 接收购买成功
     */
    private void acceptBuyBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_juan");
        mReceiver_BuyJuan = new BroadcastReceiver() {
            //重写onReceive方法
            @Override
            public void onReceive(Context context, Intent intent) {
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        spUtil = new SharePreferenceUtil(Lecture_Info_Activity.this, "user_info");
                        click_where = 2;
                        initData(click_where);
                    }
                };
                updateUiRunable.run();
            }
        };
        registerReceiver(mReceiver_BuyJuan, intentFilter);
    }

    /**
     * Starts the detail request (tag 1) with a new loading dialog each time. Tab styling reads the
     * click_where field. The category ids come from the intent when cat_id is non-empty, otherwise
     * from saved preferences. For example, with intent cat_id "5" the URL gets
     * "&cat_id=5&cat_id_2=" followed by the intent's cat_id_2.
     */
    private void initData(int click) {
        which_response = 1;
        setTextColor(click_where);
        dialog_Loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        PublicMethod.showProgress(dialog_Loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "video/getVideoDetail2");
        url.append("?id=" + pay_id);
        if (StringUtils.isNotEmpty(cat_id)){
            url.append("&cat_id=" + cat_id);
            url.append("&cat_id_2=" + cat_id_2);
        } else {
            url.append("&cat_id=" + spUtil.getData("cat_id"));
            url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        }
        Http_Request_Utils request = new Http_Request_Utils(this);
        request.executeInstantResponse(this, this, url.toString(), true, which_response);
        Utils.Log("直播详情页", url.toString() + "__", PublicFinals.LOG);
    }

    /**
     * 解析直播课详情
     */
    private void operateLectureInfo(String result) {
        Utils.Log("直播课详情页数据", "" + result, PublicFinals.LOG);
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                lecture_Info = gson.fromJson((jobg.getJSONObject("data")).getString("info"), Lecture_List_Modle.class);
                ppt_List = lecture_Info.getPpt_list();
                if (click_where == 1) {
                    lv_Category_Schedule.setVisibility(View.GONE);
                    lv_Comment.setVisibility(View.GONE);
                    if (StringUtils.isNotEmpty(lecture_Info.getVideo_desc_url())) {
                        web_Lecture_Intro.setVisibility(View.VISIBLE);
                        ll_Default_BG.setVisibility(View.GONE);
                    } else {
                        web_Lecture_Intro.setVisibility(View.GONE);
                        ll_Default_BG.setVisibility(View.VISIBLE);
                    }
                } else if (click_where == 2) {
                    web_Lecture_Intro.setVisibility(View.GONE);
                    lv_Category_Schedule.setVisibility(View.VISIBLE);
                    ll_Default_BG.setVisibility(View.GONE);
                    lv_Comment.setVisibility(View.GONE);
                } else if (click_where == 3) {
                    lv_Category_Schedule.setVisibility(View.GONE);
                    web_Lecture_Intro.setVisibility(View.GONE);
                    if (lecture_Info.getPpt_list().size() == 0) {
                        lv_Comment.setVisibility(View.GONE);
                        ll_Default_BG.setVisibility(View.VISIBLE);
                    } else {
                        lv_Comment.setVisibility(View.VISIBLE);
                        ll_Default_BG.setVisibility(View.GONE);
                    }
                }
                ll_NetWork_Error.setVisibility(View.GONE);
                // Must run before the tab-specific binding below, because it fills the cached
                // fields (pay_status, domain, start_timestamp and others) that the click handlers
                // read.
                initViewData();
                if (click_where == 1) {
                    PublicMethod.hideProgress(dialog_Loading);
                    setWebView();
                    loadUrl();
                } else if (click_where == 2) { //目录tag
                    PublicMethod.hideProgress(dialog_Loading);
                    // A new adapter is bound to the freshly parsed contents_list on each load, so
                    // rows always match lecture_Info.
                    catalog_Adapter = new Lecture_Catalog_Adapter(this, lecture_Info.getContents_list());
                    catalog_Adapter.notifyDataSetChanged();
                    lv_Category_Schedule.setAdapter(catalog_Adapter);
                } else if (click_where == 3) {//留作业 PPTtag
                    PublicMethod.hideProgress(dialog_Loading);
                    // Tab 3 here shows the detail's own slide list; the bag list from initPPTData
                    // uses a different adapter on the same list view.
                    ppt_Adapter = new LectureInfo_PPT_Adapter(this, lecture_Info.getPpt_list());
                    ppt_Adapter.notifyDataSetChanged();
                    lv_Comment.setAdapter(ppt_Adapter);
                }
            } else if (jobg.getInt("status") == 500) {
                web_Lecture_Intro.setVisibility(View.GONE);
                lv_Category_Schedule.setVisibility(View.GONE);
                lv_Comment.setVisibility(View.GONE);
                ll_Default_BG.setVisibility(View.VISIBLE);
                ll_NetWork_Error.setVisibility(View.GONE);
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(Lecture_Info_Activity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setWebView() {

    }

    /**
     * 加载webview
     */
    private void loadUrl() {
        web_Lecture_Intro.getSettings().setJavaScriptEnabled(true);
        web_Lecture_Intro.requestFocus();
        web_Lecture_Intro.getSettings().setUseWideViewPort(true);
        web_Lecture_Intro.getSettings().setLoadWithOverviewMode(true);
        web_Lecture_Intro.getSettings().setBuiltInZoomControls(true);// 显示放大缩小 controler
        web_Lecture_Intro.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR); // 默认缩放模式
        web_Lecture_Intro.setInitialScale(1);// webview第一次加载页面时
        web_Lecture_Intro.getSettings().setDisplayZoomControls(false);
        web_Lecture_Intro.getSettings().setSupportZoom(true);
        if (click_where == 1) {
            web_Lecture_Intro.loadUrl(lecture_Info.getVideo_desc_url());
        } else if (click_where == 3) {
            web_Lecture_Intro.loadUrl(lecture_Info.getHomework_url());
        }
    }

    /**
     * 监听事件处理
     */
    private void setListener() {
        lv_Comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // lv_Comment can also be showing ppt_Adapter, whose rows do not match
                // list_PPT_Bag, so taps beyond the bag list's size are ignored.
                if (position >= list_PPT_Bag.size()) {
                    return;
                }
                Log.i("+++++lv_comment", "+++" + list_PPT_Bag.get(position).getList());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("ppt_bag", list_PPT_Bag.get(position).getList());
                intent.putExtras(bundle);
                // The slide screen's title is taken from the first item of the tapped bag.
                intent.putExtra("title_name", list_PPT_Bag.get((int) position).getList().get(0).getVideo_name());
                intent.setClass(Lecture_Info_Activity.this, Lecture_PPT_Activity.class);
                startActivity(intent);
            }
        });
        lv_Category_Schedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                whitch_position = position;
                catalog_position = position;
                if (lecture_Info.getPay_status().equals("0")) {
                    getVideoStatus();
                } else if (lecture_Info.getPay_status().equals("1")) {
                    dialog_Loading = new CustomProgressDialog(Lecture_Info_Activity.this, "正在加载中", R.drawable.loading);
                    PublicMethod.showProgress(dialog_Loading);
                    catagory_or_Video_id = lecture_Info.getContents_list().get(position).getVideo_id();
                    Log.i("点击跳转页面", "+++" + lecture_Info.getContents_list().get(position).getVideo_status() + "room_number="
                            + lecture_Info.getContents_list().get(position).getVideo_number() + "  domain="
                            + lecture_Info.getContents_list().get(position).getDomain() + "nickName=" + nickName);
                    if (lecture_Info.getContents_list().get(position).getVideo_status().equals("2")) {//点播状态
                        catagory_or_Video_id = lecture_Info.getContents_list().get(position).getVideo_id();
                        if (StringUtils.isNotEmpty(lecture_Info.getContents_list().get(position).getStart_timestamp())) {
                            // start_timestamp is in seconds and is scaled to milliseconds before
                            // the comparison. For example, 1500 becomes 1,500,000 ms, so the
                            // recording opens only once the clock passes that point and the entry
                            // has a video id; earlier taps show the entry's comein tip.
                            if (Long.parseLong(lecture_Info.getContents_list().get(position).getStart_timestamp()) * 1000 < System.currentTimeMillis()
                                    && StringUtils.isNotEmpty(catagory_or_Video_id)) {
                                InitParam initParam = new InitParam();
                                initParam.setDomain(lecture_Info.getDomain());
                                // An 8-character video number is sent as a room number, any other
                                // length as a live id. The domain comes from the top-level course
                                // record rather than the entry.
                                if (lecture_Info.getContents_list().get(position).getVideo_number().length() == 8) {
                                    initParam.setNumber(lecture_Info.getContents_list().get(position).getVideo_number());
                                } else {
                                    String liveId = lecture_Info.getContents_list().get(position).getVideo_number();
                                    initParam.setLiveId(liveId);
                                }
                                initParam.setVodPwd(lecture_Info.getContents_list().get(position).getVideo_password_3());
                                initParam.setNickName(nickName);
                                initParam.setServiceType(ServiceType.WEBCAST);
                                vodSite = new VodSite(Lecture_Info_Activity.this);
                                vodSite.setVodListener(Lecture_Info_Activity.this);
                                vodSite.getVodObject(initParam);// 获取到点播对象
                            } else {
                                PublicMethod.hideProgress(dialog_Loading);
                                Toast.makeText(Lecture_Info_Activity.this, lecture_Info.getContents_list().get(position).getComein_tip() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (lecture_Info.getContents_list().get(position).getVideo_status().equals("1")) {//直播状态--进入条件是时长相加
                        if (StringUtils.isNotEmpty(lecture_Info.getContents_list().get(position).getStart_timestamp())) {
                            // lead_time, in seconds, opens the room early. With start_timestamp
                            // 1000 and lead_time 600, entry is allowed once the clock passes (1000
                            // - 600) * 1000 = 400,000 ms.
                            if ((Long.parseLong(lecture_Info.getContents_list().get(position).getStart_timestamp()) - Long.parseLong(lecture_Info.getContents_list().get(position).getLead_time())) * 1000 < System.currentTimeMillis()
                                    && StringUtils.isNotEmpty(catagory_or_Video_id)) {
                                initInitParam(position);
                            } else {
                                PublicMethod.hideProgress(dialog_Loading);
                                Toast.makeText(Lecture_Info_Activity.this, lecture_Info.getContents_list().get(position).getComein_tip() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (lecture_Info.getContents_list().get(position).getVideo_status().equals("3")) {//开启回看状态
                        // Status "3" needs no player: the QR image and session name are shown on
                        // their own screen.
                        PublicMethod.hideProgress(dialog_Loading);
                        Intent intent = new Intent();
                        intent.putExtra("qr_image_url", lecture_Info.getContents_list().get(position).getQr_image_url());
                        intent.putExtra("video_name", lecture_Info.getContents_list().get(position).getVideo_name());
                        intent.setClass(Lecture_Info_Activity.this, Lecture_Qr_Image_Activity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 根据获取到返回的数据初始化数据
     */
    private void initViewData() {
        comein_tip = lecture_Info.getComein_tip();
        is_video_type = lecture_Info.getIs_video_type();
        catagory_or_Video_id = lecture_Info.getVideo_id();
        nickName = spUtil.getData("user_nickname");
        video_name = lecture_Info.getVideo_name();
        start_time = lecture_Info.getStart_time();
        video_desc = lecture_Info.getVideo_desc();//直播课视频描述
        video_status = lecture_Info.getVideo_status();
        domain = lecture_Info.getDomain();
        password = lecture_Info.getVideo_password_3();
        room_number = lecture_Info.getVideo_number();
        btn_txt = lecture_Info.getBtn_txt();
        title = lecture_Info.getVideo_name();
        video_id = lecture_Info.getVideo_id();
        id_id = lecture_Info.getId();
        speed = lecture_Info.getSpeed();
        millisecond = lecture_Info.getSpeed();
        pay_status = lecture_Info.getPay_status();
        price = lecture_Info.getCenter_price();
        pay_id = lecture_Info.getPay_id();//直播课如果没有购买状态则传入pay_id 去买直播课
        module_id = lecture_Info.getModule_id();
        speaker = lecture_Info.getFamous_teacher();//老师
        start_timestamp = lecture_Info.getStart_timestamp();//开始时间 时间戳
        lead_time = lecture_Info.getLead_time();//提前进入时间
        tv_Video_Name.setText(video_name + "");
        tv_Speaker.setText(speaker + "");
        tv_Time.setText(start_time + "");
        if (StringUtils.isNotEmpty(lecture_Info.getVideo_desc_brief())){//如果详细介绍不为空 就显示 灰色字体的介绍
            tv_Src.setVisibility(View.VISIBLE);
            tv_Src.setText(lecture_Info.getVideo_desc_brief());
        } else {
            tv_Src.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(lecture_Info.getBanner_img())) {
            img_Info_Banner.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(lecture_Info.getBanner_img(), img_Info_Banner);
        } else {
            img_Info_Banner.setVisibility(View.GONE);
        }
        tv_Buy_Num.setText(lecture_Info.getBuy_count_txt() + "");
        tv_Scan_Num.setText(lecture_Info.getPlay_count_txt() + "");
        if (StringUtils.isNotEmpty(lecture_Info.getFamous_teacher())){
            ll_Speaker.setVisibility(View.VISIBLE);
        } else {
            ll_Speaker.setVisibility(View.GONE);
        }
        tv_Info_Price.setText("￥" + lecture_Info.getPrice() + "元");

        // A non-empty center tip replaces the unit price with the tip text; the buy button then
        // shows the join-center dialog instead of buying.
        if (StringUtils.isNotEmpty(lecture_Info.getCenter_tip())){
            tv_Center_Tip.setText(lecture_Info.getCenter_tip());
            tv_Unit_Price.setVisibility(View.GONE);
        } else {
            tv_Info_Price.setTextColor(getResources().getColor(R.color.textblack));
            tv_Center_Tip.setText("课程中心价格：");
            tv_Unit_Price.setText(lecture_Info.getCenter_price() + "元");
        }
        tv_Info_Buy.setText(lecture_Info.getBtn_txt()); // 购买 按钮
        tv_ComeIn.setText("" + lecture_Info.getComein_tip());
        if (lecture_Info.getPay_status().equals("0")) {//如果没有购买
            tv_Info_Buy.setOnClickListener(this);
            tv_Info_Price.setVisibility(View.VISIBLE);
            ll_Center_Tip.setVisibility(View.VISIBLE);
            tv_Info_Buy.setVisibility(View.VISIBLE);
            tv_ComeIn.setTextColor(ContextCompat.getColor(this, R.color.text_task_grey));
        } else { //如果已购买
            if (lecture_Info.getIs_video_type().equals("1")) {
                tv_ComeIn.setVisibility(View.GONE);
            } else {
                tv_ComeIn.setVisibility(View.VISIBLE);
            }
            tv_Info_Price.setVisibility(View.GONE);
            ll_Center_Tip.setVisibility(View.GONE);
            tv_Info_Buy.setVisibility(View.GONE);
            tv_ComeIn.setTextColor(ContextCompat.getColor(this, R.color.zhenT));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText(title_name);
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        btn_Title_Share = (Button) findViewById(R.id.btn_title_normal_right_add);
        btn_Title_Share.setVisibility(View.GONE);
        btn_Title_Share.setBackgroundResource(R.drawable.grzx_share);
        tv_ComeIn = (TextView) findViewById(R.id.tv_lecture_info_comein);
        img_Info_Banner = (ImageView) findViewById(R.id.img_lecture_info_banner);
        ll_Info = (LinearLayout) findViewById(R.id.ll_info_lecture);
        ll_Category = (LinearLayout) findViewById(R.id.ll_category_lecture);
        ll_Comment = (LinearLayout) findViewById(R.id.ll_comment_lecture);
        ll_Info.setOnClickListener(new MyOnClickListener(0));//tag点击
        ll_Category.setOnClickListener(new MyOnClickListener(1));
        ll_Comment.setOnClickListener(new MyOnClickListener(2));
        tv_Info = (TextView) findViewById(R.id.tv_info_lecture);
        tv_Category = (TextView) findViewById(R.id.tv_category_lecture);
        tv_Comment = (TextView) findViewById(R.id.tv_comment_lecture);
        ll_Speaker = (LinearLayout) findViewById(R.id.ll_lectureinfo_speaker);
        lv_Category_Schedule = (NoScorllListView) findViewById(R.id.lv_lectureinfo_category);
        lv_Comment = (NoScorllListView) findViewById(R.id.lv_lectureinfo_comment);
        tv_Share = (TextView) findViewById(R.id.tv_lecture_share);
        tv_Share.setVisibility(View.GONE);
        tv_Write_Comment = (TextView) findViewById(R.id.tv_lecture_write_comment);
        web_Lecture_Intro = (WebView) findViewById(R.id.webview_lectureinfo_intro);
        tv_Share.setOnClickListener(this);
        tv_Write_Comment.setOnClickListener(this);

        ll_Share_And_Comment = (LinearLayout) findViewById(R.id.ll_share_and_comment);
        ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
        ll_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
        tv_Default = (TextView) findViewById(R.id.tv_data_default);
        tv_Video_Name = (TextView) findViewById(R.id.tv_lecture_info_title);
        tv_Speaker = (TextView) findViewById(R.id.tv_lecture_info_speaker);
        tv_Time = (TextView) findViewById(R.id.tv_lecture_info_time);
        tv_Src = (TextView) findViewById(R.id.tv_lecture_info_src);
        rl_Bottom = (RelativeLayout) findViewById(R.id.rl_lecture_bottom);
        tv_Info_Price = (TextView) findViewById(R.id.tv_lecture_info_price);
        tv_Unit_Price = (TextView) findViewById(R.id.tv_lecture_info_total_price);
        tv_Info_Buy = (TextView) findViewById(R.id.tv_lecture_info_buy);
        img_Voip = (ImageView) findViewById(R.id.img_zuoti_voip);
        tv_Center_Tip = (TextView) findViewById(R.id.tv_lecture_center_tip);
        ll_Center_Tip = (LinearLayout) findViewById(R.id.ll_lecture_center_tip);
        img_Voip.setOnClickListener(this);
        rl_Title_Back.setOnClickListener(this);
        btn_Title_Share.setOnClickListener(this);
        tv_Info_Buy.setOnClickListener(this);
        ll_Buy_Num = (LinearLayout) findViewById(R.id.ll_lectureinfo_buy_num);
        ll_Scan_Num = (LinearLayout) findViewById(R.id.ll_lectureinfo_scan_num);
        tv_Buy_Num = (TextView) findViewById(R.id.tv_lecture_info_buy_num);
        tv_Scan_Num = (TextView) findViewById(R.id.tv_lecture_info_scan_num);
        // The first detail request is sent last, because operateLectureInfo touches nearly every
        // view bound above.
        initData(click_where);
    }

    /**
     * 查询PPT
     */
    private void initPPTData(int click_where) {
        setTextColor(click_where);
        which_response = 3;
        dialog_Loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        PublicMethod.showProgress(dialog_Loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "video/getPPTList");
        url.append("?pay_id=" + pay_id);
        url.append("&id=" + id_id);
        if (StringUtils.isNotEmpty(cat_id)){
            url.append("&cat_id=" + cat_id);
            url.append("&cat_id_2=" + cat_id_2);
        } else {
            url.append("&cat_id=" + spUtil.getData("cat_id"));
            url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        }
        Http_Request_Utils request = new Http_Request_Utils(this);
        request.executeInstantResponse(this, this, url.toString(), true, which_response);
        Utils.Log("直播包课程PPT", url.toString() + "__", PublicFinals.LOG);
    }

    /**
     * 解析PPT列表
     */
    private void operatePPTInfo(String result) {
        PublicMethod.hideProgress(dialog_Loading);

        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                lv_Category_Schedule.setVisibility(View.GONE);
                web_Lecture_Intro.setVisibility(View.GONE);
                lv_Comment.setVisibility(View.VISIBLE);
                ll_Default_BG.setVisibility(View.GONE);
                ll_NetWork_Error.setVisibility(View.GONE);
                list_PPT_Bag = gson.fromJson((jobg.getJSONObject("data")).getString("list"), new TypeToken<List<ThumbViewInfo>>() {
                }.getType());
                setPPTAdapter();
            } else if (jobg.getInt("status") == 500) {
                web_Lecture_Intro.setVisibility(View.GONE);
                lv_Category_Schedule.setVisibility(View.GONE);
                lv_Comment.setVisibility(View.GONE);
                ll_Default_BG.setVisibility(View.VISIBLE);
                ll_NetWork_Error.setVisibility(View.GONE);
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(Lecture_Info_Activity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置数据适配器
     */
    private void setPPTAdapter() {
        ppt_Bag_Adapter = new LectureInfo_PPTBag_Adapter(Lecture_Info_Activity.this, list_PPT_Bag, 1);
        ppt_Bag_Adapter.notifyDataSetChanged();
        lv_Comment.setAdapter(ppt_Bag_Adapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_title_normal_right_add://分享
                PublicFinals.UMengShare(Lecture_Info_Activity.this,"");
                break;
            case R.id.img_zuoti_voip:
                PublicMethod.Udesk_Voip(this,spUtil.getData("user_uid"),spUtil.getData("user_nickname"));
                break;
            case R.id.title_rl_left_back:
                // Result code 35 is set before finishing, so the caller receives it.
                setResult(35);
                finish();
                break;
            case R.id.tv_lecture_info_buy: //课程购买
                // A non-empty center tip blocks both buying and entering: only the join-center
                // dialog appears, whatever the pay status.
                if (StringUtils.isNotEmpty(lecture_Info.getCenter_tip())){
                    Dialog_Lecture_Center_Transparent dialog = new Dialog_Lecture_Center_Transparent(this,"亲，加入课程中心才可以购买哦，加入课程中心享折扣",3);
                    dialog.show();
                } else {
                    if (pay_status.equals("0")) {//未购买
                        getVideoStatus();
                    } else if (pay_status.equals("1")) {//已购买
                        // Setting catalog_position to 0 makes the handler launch the first catalog
                        // entry; the VOD lookup parameters below come from the top-level cached
                        // fields.
                        catalog_position = 0;
                        dialog_Loading = new CustomProgressDialog(Lecture_Info_Activity.this, "正在加载中", R.drawable.loading);
                        PublicMethod.showProgress(dialog_Loading);
                        Log.i("点击跳转页面", "+++" + video_status + "room_number="
                                + room_number + "  domain="
                                + domain + "nickName=" + nickName);
                        if (video_status.equals("2")) {//点播状态
                            if (StringUtils.isNotEmpty(start_timestamp)){
                                // When the course has not started yet, the loading dialog is
                                // hidden and the entry tip is shown.
                                if (Long.parseLong(start_timestamp) * 1000 < System.currentTimeMillis()){
                                    InitParam initParam = new InitParam();
                                    initParam.setDomain(domain);
                                    // Same 8-character rule as for catalog rows, but without the
                                    // numeric check that initInitParam applies.
                                    if (room_number.length() == 8) {
                                        initParam.setNumber(room_number);
                                    } else {
                                        String liveId = room_number;
                                        initParam.setLiveId(liveId);
                                    }
                                    initParam.setVodPwd(password);
                                    initParam.setNickName(nickName);
                                    initParam.setServiceType(ServiceType.WEBCAST);
                                    vodSite = new VodSite(Lecture_Info_Activity.this);
                                    vodSite.setVodListener(Lecture_Info_Activity.this);
                                    vodSite.getVodObject(initParam);// 获取到点播对象
                                } else {
                                    PublicMethod.hideProgress(dialog_Loading);
                                    Toast.makeText(Lecture_Info_Activity.this, comein_tip + "", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(Lecture_Info_Activity.this, comein_tip + "", Toast.LENGTH_SHORT).show();
                            }

                        } else if (StringUtils.isNotEmpty(start_timestamp)) {//直播状态
                            if ((Long.parseLong(start_timestamp) - Long.parseLong(lead_time)) * 1000 < System.currentTimeMillis()
                                    ) {
                                initInitParam(0);//直播初始化参数
                            } else {
                                PublicMethod.hideProgress(dialog_Loading);
                                Toast.makeText(Lecture_Info_Activity.this, comein_tip + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case R.id.tv_lecture_share:
                PublicFinals.UMengShare(Lecture_Info_Activity.this,"");
                break;
            case R.id.tv_lecture_write_comment:
                Utils.Log("点击事件1", "详情页跳转", PublicFinals.LOG);
                // Writing a comment needs a purchase; the comment screen returns with code 25,
                // which reloads the page.
                if (pay_status.equals("0")) {
                    Toast.makeText(this, "观看了该课程后才可以评论哦", Toast.LENGTH_SHORT).show();
                } else {
                    intent.putExtra("id", id_id);
                    intent.setClass(this, Lecture_Comment_Activity.class);
                    startActivityForResult(intent, 25);
                }
                break;
        }
    }

    /**
     * 判断直播的状态
     */
    private void getVideoStatus() {
        which_response = 2;
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "video/getVideoStatus");
        url.append("?pay_id=" + pay_id);
        if (StringUtils.isNotEmpty(cat_id)){
            url.append("&cat_id=" + cat_id);
            url.append("&cat_id_2=" + cat_id_2);
        } else {
            url.append("&cat_id=" + spUtil.getData("cat_id"));
            url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        }
        Http_Request_Utils request = new Http_Request_Utils(this);
        request.executeInstantResponse(this, this, url.toString(), true, which_response);
        Utils.Log("直播详情页", url.toString() + "__", PublicFinals.LOG);
    }

    /**
     * 解析直播状态
     */
    private void operateVideoStatus(String result) {
        Utils.Log("是否可以购买", "" + result, PublicFinals.LOG);
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                if (Double.parseDouble(price) <= 0){
                  postBuy();
                } else if (StringUtils.isNotEmpty(module_id)) {
                    Dialog_Buy_Active dialog = new Dialog_Buy_Active(this, video_name, pay_id, Integer.parseInt(module_id),0);
                    dialog.show();
                }
            } else if (jobg.getInt("status") == 500) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(jobg.getString("message"));
                alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(Lecture_Info_Activity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the free purchase as a POST with tag 4, so operateZeroBuy handles the reply.
     */
    protected void postBuy() {
        which_response = 4;
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/zeroVip");
        url.append("?pay_id=" + pay_id);
        if (StringUtils.isNotEmpty(cat_id)){
            url.append("&cat_id=" + cat_id);
            url.append("&cat_id_2=" + cat_id_2);
        } else {
            url.append("&cat_id=" + spUtil.getData("cat_id"));
            url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        }
        Http_Request_Utils request = new Http_Request_Utils(this);
        request.executePostInstantResponse(this, this, url.toString(), true, which_response);
    }


    /**
     * 建立直播初始化参数
     *
     * @param i
     */
    private void initInitParam(int i) {
        if ("".equals(lecture_Info.getDomain()) || "".equals(lecture_Info.getContents_list().get(i).getVideo_password_3()) || "".equals(nickName)) {
            toastMsg("域名/编号/昵称 都不能为空");
        } else {
            InitParam initParam = new InitParam();
            initParam.setDomain(domain);
            if (lecture_Info.getContents_list().get(i).getVideo_number().length() == 8 && isNumber(lecture_Info.getContents_list().get(i).getVideo_number())) {
                initParam.setNumber(lecture_Info.getContents_list().get(i).getVideo_number());
            } else {
                String liveId = lecture_Info.getContents_list().get(i).getVideo_number();
                initParam.setLiveId(liveId);
            }
            initParam.setNickName(nickName); //这里必须传昵称(默认不传是默认昵称) 不传会进入不成功
            initParam.setJoinPwd(lecture_Info.getContents_list().get(i).getVideo_password_3());
            initParam.setServiceType(ServiceType.WEBCAST);
            initPlayer(initParam);
        }

    }

    /**
     * 初始化直播间
     *
     * @param initParam
     */
    private void initPlayer(InitParam initParam) {
        Log.i("直播课程", "domain=" + domain + "+++nickName="
                + nickName + "+++roomnumber=" + room_number);
        Log.i("直播课程参数-----", "+++" + initParam);
        // 初始话播放器
        mPlayer.join(getApplicationContext(), initParam, this);
    }

    /**
     * 判断是否是数字
     *
     * @param number
     * @return
     */
    private boolean isNumber(String number) {
        try {
            Long.parseLong(number);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onLottery(int startClose, String result) {
    }

    @Override
    public void onFileShare(int docId, String url, String title) {
    }

    @Override
    public void onFileShareDl(int shareType, String fileName, String fileId) {
    }

    @Override
    public void onModuleFocus(int moduleId) {

    }

    @Override
    public void onThirdVote(String url) {

    }

    @Override
    public void onLiveInfo(LiveInfo arg0) {

    }

    @Override
    public void onGetUserInfo(UserInfo[] usersInfo) {

    }

    /**
     * Null messages are dropped. The toast is posted to the UI thread, because SDK callbacks such
     * as onJoin and onErr call this.
     */
    private void toastMsg(final String str) {
        if (null != str) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(Lecture_Info_Activity.this.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 适配器--课程目录
     */
    public class Lecture_Catalog_Adapter extends BaseAdapter {
        private ViewHolder holder;
        private Activity activity;
        private List<Lecture_List_Modle> topicList;

        public Lecture_Catalog_Adapter(Activity activity, List<Lecture_List_Modle> topicList) {
            this.activity = activity;
            this.topicList = topicList;
        }

        @Override
        public int getCount() {
            return topicList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_lecture_catalog, null);
                convertView.setTag(holder);
                holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_lecture_catalog_title);
                holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_lecture_catalog_time);
                holder.tv_Status = (TextView) convertView.findViewById(R.id.tv_lecture_catalog_status);
                holder.tv_Speed = (TextView) convertView.findViewById(R.id.tv_lecture_catalog_speed);
                holder.img_Play = (ImageView) convertView.findViewById(R.id.img_lecture_catalog_play);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_Title.setText(topicList.get(position).getVideo_name());
            holder.tv_Time.setText(topicList.get(position).getStart_time());
            holder.tv_Speed.setText("观看至" + topicList.get(position).getSpeed() + "%");
            if (topicList.get(position).getVideo_status().equals("1")) { //直播状态
                holder.tv_Speed.setVisibility(View.GONE);
                holder.img_Play.setVisibility(View.GONE);
                holder.tv_Status.setText("" + topicList.get(position).getBtn_txt());
                if (StringUtils.isNotEmpty(topicList.get(position).getBtn_txt())) {
                    holder.tv_Status.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_Status.setVisibility(View.GONE);
                }
            } else {
                if (StringUtils.isNotEmpty(topicList.get(position).getHall_btn_txt())) {
                    holder.tv_Status.setVisibility(View.VISIBLE);
                    holder.tv_Status.setText("" + topicList.get(position).getHall_btn_txt());
                } else {
                    holder.tv_Status.setVisibility(View.GONE);
                }
                holder.tv_Speed.setVisibility(View.VISIBLE);
                holder.img_Play.setVisibility(View.VISIBLE);
            }
            // Only rows with video_status "2" attach the practice-status click to their status
            // text.
            if (topicList.get(position).getVideo_status().equals("2")) {
                holder.tv_Status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTaskStatus(position);
                    }
                });
            }
            return convertView;
        }

        /***
         * 获取随堂练状态
         */
        private void getTaskStatus(final int position) {
            StringBuffer url = new StringBuffer();
            url.append(PublicFinals.WEB_IP + "jhcase/getTaskStatus");
            url.append("?token=");
            url.append(spUtil.getData("user_token"));
            if (StringUtils.isNotEmpty(cat_id)){
                url.append("&cat_id=" + cat_id);
                url.append("&cat_id_2=" + cat_id_2);
            } else {
                url.append("&cat_id=" + spUtil.getData("cat_id"));
                url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
            }
            url.append("&id=" + topicList.get(position).getId());
            url.append("&module_id=" + topicList.get(position).getHall_module_id());
            url.append("&device=2");
            url.append("&ver=" + spUtil.getData("version"));
            url.append("&release=1");
            Utils.Log("获取题目收藏状态的url", url.toString() + "__", PublicFinals.LOG);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                }

                @Override
                public void onStart() {// 开始请求
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String str = responseInfo.result;
                    Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
                    oprateTaskStatus(str, position);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }

        /**
         * 解析随堂练状态
         *
         * @param str
         * @param position
         */
        private void oprateTaskStatus(String str, final int position) {
            try {
                JSONObject jobg = new JSONObject(str);
                if (jobg.getInt("status") == 200) {
                    String task_status = (jobg.getJSONObject("data")).getString("task_status");
                    String juan_id = (jobg.getJSONObject("data")).getString("juan_id");
                    if (task_status.equals("1")) { //未作答
                        Intent intent = new Intent();
                        intent.putExtra("lecture_id", topicList.get(position).getId());
                        intent.putExtra("module_id", topicList.get(position).getHall_module_id());
                        intent.putExtra("juan_id", juan_id);
                        intent.putExtra("task_status", task_status);
                        intent.putExtra("pay_id", topicList.get(position).getPay_id());
                        intent.setClass(activity, Follow_Practice_Activity.class);
                        // Started through the activity handed to the adapter, since the adapter is
                        // not a Context.
                        activity.startActivity(intent);
                    } else if (task_status.equals("2")) { //已作答
                        Intent intent = new Intent();
                        intent.setClass(activity, Secret_Report_Activity.class);
                        intent.putExtra("juan_id", juan_id);
                        intent.putExtra("task_name", "随堂练");
                        intent.putExtra("task_status", 2);
                        intent.putExtra("module_id", topicList.get(position).getHall_module_id());
                        intent.putExtra("report", true);
                        intent.putExtra("lecture_id", topicList.get(position).getId());
                        intent.putExtra("pay_id", pay_id);
                        startActivity(intent);
                    }
                } else if (jobg.getInt("status") == 500) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public final class ViewHolder {
            public TextView tv_Title, tv_Time, tv_Status, tv_Speed;
            private ImageView img_Play;
        }
    }

    /**
     * MyOnClick实现事件点击监听
     */
    private class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            click_where = index + 1;
            setTextColor(index + 1);
            if (click_where == 3) {
                if ("0".equals(is_video_type)) {
                    // ppt_List stays null until a detail load succeeds; tapping tab 3 before that
                    // only recolours the tabs.
                    if (ppt_List != null) {
                        if (ppt_List.size() > 0) {
                            // For a paid course the detail is reloaded, and operateLectureInfo
                            // binds the slide list for tab 3.
                            if (pay_status.equals("1")) {
                                initData(click_where);
                            } else {
                                web_Lecture_Intro.setVisibility(View.GONE);
                                lv_Category_Schedule.setVisibility(View.GONE);
                                lv_Comment.setVisibility(View.GONE);
                                ll_Default_BG.setVisibility(View.VISIBLE);
                                ll_NetWork_Error.setVisibility(View.GONE);
                                tv_Default.setText("点击右下方“购买”该课程后方可观看;");
                            }
                        } else {
                            web_Lecture_Intro.setVisibility(View.GONE);
                            lv_Category_Schedule.setVisibility(View.GONE);
                            lv_Comment.setVisibility(View.GONE);
                            ll_Default_BG.setVisibility(View.VISIBLE);
                            ll_NetWork_Error.setVisibility(View.GONE);
                            tv_Default.setText("PPT暂未发布，购买课程后可在PPT发布的第一时间观看。");
                        }
                    }
                } else if ("1".equals(is_video_type)) {
                    if (pay_status.equals("1")) {
                        initPPTData(click_where);
                    } else {
                        web_Lecture_Intro.setVisibility(View.GONE);
                        lv_Category_Schedule.setVisibility(View.GONE);
                        lv_Comment.setVisibility(View.GONE);
                        ll_Default_BG.setVisibility(View.VISIBLE);
                        ll_NetWork_Error.setVisibility(View.GONE);
                        tv_Default.setText("点击右下方“购买”该课程后方可观看.");
                    }
                }
            } else {
                initData(click_where);
            }
        }
    }

}
