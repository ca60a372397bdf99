/*
 * Shows the details of one course video and lets the user enter it, either as a live webcast
 * through the Gensee Player or as a replay through VodSite. onCreate reads the launch extras,
 * builds the player and views, then getDetailData fetches the detail JSON, and operateDetailData
 * and setViewData overwrite the fields and labels with the server values. The enter button's
 * onClick picks the replay or live path from the server statuses. onVodObject and onJoin report
 * back through mHandler, which opens PlayActivity or Modify_Live_Activity with request code 25, so
 * returning reloads the details. Other player callbacks drive roll-call and media-invite dialogs.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import gensee.voddemo.PlayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Live_Info;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;

/**
 * 直播课程详细信息
 */
public class Live_InfomationActivity extends Activity implements View.OnClickListener,
        OnPlayListener, VodSite.OnVodListener {

    private ImageView img_Login;
    private RelativeLayout rl_Title_Back;
    private Button btn_Login_Live;
    private TextView tv_Title, tv_VideoLinein;
    private TextView tv_VideoName, tv_StartTime, tv_VideoDesc, tv_Time_Desc;
    /**
     * Filled first from the launch Intent in onCreate, then overwritten by setViewData once the
     * detail request succeeds, so the enter button uses the server values.
     */
    private String video_name, start_time, video_desc, video_linein, video_status;
    private String domain, password, room_number, btn_txt;
    /**
     * has_video_status must equal "1" before the enter button does anything beyond a toast;
     * video_id is both the id sent to the detail request and an extra passed to the player
     * screens.
     */
    private String title, has_video_status, video_id;// 课程参数
    private GSVideoView gs_Video;// 网络视频画面
    /**
     * Created once in onCreate and reused for joining, roll-call acks and mic invites;
     * releasePlayer leaves and releases it in onDestroy.
     */
    private Player mPlayer;// 播放
    /**
     * Built fresh on every replay click, with this activity as its listener, so replay results
     * arrive through the VodSite.OnVodListener methods below.
     */
    private VodSite vodSite;// 点播（回放）
    private String nickName;// 用户昵称
    private LinearLayout ll_Live_Modify;
    private Live_Info live_Info;
    private SharePreferenceUtil spUtil;
    private ImageLoader mImageLoader;

    /**
     * Progress dialog for entering a class; it is dismissed by the handler, getErrMsg, onJoin and
     * onErr, so any callback that ends the attempt closes it.
     */
    private ProgressDialog pd_Dialog;
    /**
     * Progress dialog for the detail request; it cannot be cancelled with Back, so it closes only
     * in onFailure or at the start of operateDetailData.
     */
    private ProgressDialog pd_Info;

    /**
     * Message codes for mHandler; only SUCCESSJOIN, SUCCESSLEAVE and ON_GET_VODOBJ have cases in
     * handleMessage, and any other code only dismisses pd_Dialog.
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

    @Override
    public void onVodObject(final String vodId) {// 点播内容发送到畫面上
        GenseeLog.d("点播发送", "onVodObject vodId = " + vodId);

        mHandler.sendMessage(mHandler.obtainMessage(
                HANDlER.ON_GET_VODOBJ, vodId));
    }

    @Override
    public void onVodDetail(final VodObject vodObj) {// 点播详情
        GenseeLog.d("点播详情", "onVodDetail " + vodObj);
        if (null != vodObj) {
            vodObj.getStartTime();
            vodObj.getEndTime();
            vodObj.getDuration();
            vodObj.getStorage();
        }
    }

    /**
     * 点播聊天记录
     */
    @Override
    public void onChatHistory(final String namespace,
                              final List<ChatMsg> chatList, final int top, final boolean cont) {

        GenseeLog.d("点播聊天历史", "onChatHistory vodId = " + namespace + " " + chatList);

    }

    /**
     * 点播问答记录
     */
    @Override
    public void onQaHistory(final String namespace, final List<QAMsg> qaList,
                            final int top, final boolean cont) {

        GenseeLog.d("点播聊天历史", "onQaHistory vodId = " + namespace + " " + qaList);

    }

    /**
     * 点播错误
     */
    @Override
    public void onVodErr(final int errCode) {
        // The lookup runs on the UI thread because getErrMsg also dismisses pd_Dialog; a code with
        // no mapping yields an empty string, and no toast is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String msg = getErrMsg(errCode);
                if (!"".equals(msg))
                    Toast.makeText(Live_InfomationActivity.this, msg,
                            Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps a VodSite error code to a message and closes the progress dialog as a side effect. For
     * example, -104 gives the no-network text and 16 the wrong replay password text, while an
     * unlisted code such as -102 leaves the result as "".
     */
    private String getErrMsg(int errCode) {
        String errMsg = "";
        if (pd_Dialog != null) {
            pd_Dialog.dismiss();
        }
        switch (errCode) {
            case -100:
                errMsg = "domain 不正确";
                break;
            case -101:
                errMsg = "超时";
                break;
            case -103:
                errMsg = "站点不可用";
                break;
            case -104:
                errMsg = "无网络请检查网络连接";
                break;
            case -105:
                errMsg = "数据过期";
                break;
            case -106:
                errMsg = "请检查填写的serviceType";
                break;
            case -107:
                errMsg = "请检查参数";
                break;
            case -201:
                errMsg = "请先调用getVodObject";
                break;
            case 14:
                errMsg = "调用getVodObject失败";
                break;
            case 15:
                errMsg = "点播编号不存在或点播不存在";
                break;
            case 16:
                errMsg = "点播密码错误";
                break;
            case 17:
                errMsg = "登录帐号或登录密码错误";
                break;
            case 18:
                errMsg = "不支持移动设备";
                break;
        }
        return errMsg;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens are started with request code 25, so returning from either one
        // reloads the details, and the button state and text reflect the latest server data.
        if (requestCode == 25) {
            getDetailData();
        }
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        // Leave comes before release, so the room is exited before the player's resources are
        // freed.
        if (mPlayer != null) {
            mPlayer.leave();
            mPlayer.release(this);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        releasePlayer();
    }

    /**
     * Created on the UI thread as a field, so handleMessage runs on the main looper, and callbacks
     * from the player libraries can post here to start activities and show dialogs.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Intent intent = new Intent();

            // Every message closes the entering progress dialog first, whatever its code.
            if (pd_Dialog != null) {
                pd_Dialog.dismiss();
            }
            switch (msg.what) {
                case HANDlER.SUCCESSJOIN:
                    // A successful join hands the room number, domain, password, nickname, title
                    // and video id to Modify_Live_Activity, then leaves the room in this
                    // activity's Player.
                    intent.setClass(Live_InfomationActivity.this, Modify_Live_Activity.class);
                    intent.putExtra("image_status", "0");
                    intent.putExtra("room_number", room_number);
                    intent.putExtra("domain", domain);
                    intent.putExtra("password", password);
                    intent.putExtra("nickName", nickName);
                    intent.putExtra("title", title);
                    intent.putExtra("video_id", video_id);
                    startActivityForResult(intent, 25);
                    mPlayer.leave();

                    break;
                case HANDlER.SUCCESSLEAVE:
                    dialog();
                    break;
                case HANDlER.ON_GET_VODOBJ:
                    // The id comes from onVodObject and becomes PlayActivity's play_param, with
                    // playback starting at millisecond "0".
                    String vodId = (String) msg.obj;
                    Intent i = new Intent(Live_InfomationActivity.this,
                            PlayActivity.class);
                    i.putExtra("play_param", vodId);
                    i.putExtra("title", title);
                    i.putExtra("video_id", video_id);
                    i.putExtra("millisecond", "0");
                    i.putExtra("image_status", "0");
                    startActivityForResult(i, 25);

                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 当被踢出时的一个弹出的提示框
     */
    private void dialog() {
        // The dialog cannot be closed by touching outside it, so the only exit is the confirm
        // button, which finishes the activity with result code 10.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你已经被踢出");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Live_InfomationActivity.this.finish();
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
        setContentView(R.layout.activity_live_info);

        // The image loader and the user_info preferences must exist before getDetailData, which
        // reads the token and category ids from spUtil.
        mImageLoader = PublicFinals.initImageLoader(Live_InfomationActivity.this, mImageLoader, "live_info");
        spUtil = new SharePreferenceUtil(Live_InfomationActivity.this, "user_info");
        nickName = spUtil.getData("user_nickname");

        Intent intent = getIntent();

        video_name = intent.getStringExtra("video_name");
        start_time = intent.getStringExtra("start_time");
        video_desc = intent.getStringExtra("video_desc");
        video_linein = intent.getStringExtra("video_linein");
        video_status = intent.getStringExtra("video_status");
        domain = intent.getStringExtra("domain");
        password = intent.getStringExtra("password");
        room_number = intent.getStringExtra("room_number");
        btn_txt = intent.getStringExtra("btn_txt");
        title = intent.getStringExtra("title");
        has_video_status = intent.getStringExtra("has_video_status");
        video_id = intent.getStringExtra("video_id");

        // The Player is built before any click can reach initPlayer or accept, which call it
        // without a null check.
        mPlayer = new Player();
        initView();
        getDetailData();

    }

    /**
     * 网络请求获取详细数据
     */
    private void getDetailData() {
        // The detail request shows a non-cancellable spinner, replacing the dialog that is created
        // first with the one returned by ProgressDialog.show.
        pd_Info = new ProgressDialog(Live_InfomationActivity.this);
        pd_Info = ProgressDialog.show(Live_InfomationActivity.this,
                "加载中。。。", "", true, false);
        pd_Info.setCancelable(false);// 设置是否可以通过点击Back键取消
        pd_Info.setContentView(R.layout.pb_dialog);
        pd_Info.show();

        HttpUtils http = new HttpUtils();
        StringBuffer url = new StringBuffer();
        // The GET URL appends token, cat_id, cat_id_2 and id as query parameters, taken from the
        // stored preferences and video_id without encoding.
        url.append(PublicFinals.WEB_IP + "video/getVideoDetail");// 直播内容详情

        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&id=" + video_id);

        Log.e("直播详情页", "video/getVideoDetail?id=" + video_id + "_");
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("直播详情页信息", responseInfo.result + "_");
                        String str = responseInfo.result;
                        operateDetailData(str);
                    }

                    // On network failure only the spinner is closed and a toast shown; live_Info
                    // stays as it was, which is null on first load.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        pd_Info.dismiss();
                        Toast.makeText(Live_InfomationActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 数据返回之后的操作
     */
    private void operateDetailData(String result) {
        // Status 200 parses data.info into live_Info and reveals the detail layout; 500 toasts the
        // server message; 8918 shows the offline dialog. Any other status, or malformed JSON,
        // leaves the screen as it is after closing the spinner.
        pd_Info.dismiss();

        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                live_Info = gson.fromJson(jobg.getJSONObject("data").getString("info"),
                        Live_Info.class);
                setViewData(live_Info);
                ll_Live_Modify.setVisibility(View.VISIBLE);
                Log.i("live_Info", "+++" + live_Info);
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(Live_InfomationActivity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 给控件设置按钮值
     */
    private void setViewData(Live_Info livInfo) {
        // Overwrites every Intent-supplied field with server data, and title is set to the video
        // name rather than kept from the extras.
        video_name = livInfo.getVideo_name();
        start_time = livInfo.getStart_time();
        video_desc = livInfo.getVideo_desc();
        video_linein = livInfo.getVideo_max();
        video_status = livInfo.getVideo_status();
        domain = livInfo.getDomain();
        password = livInfo.getVideo_password_3();
        room_number = livInfo.getVideo_number();
        btn_txt = livInfo.getBtn_txt();
        title = livInfo.getVideo_name();
        has_video_status = livInfo.getHas_video_status();

        btn_Login_Live.setText("" + livInfo.getBtn_txt());
        tv_VideoName.setText(livInfo.getVideo_name());

        // start_time is a count of epoch seconds, scaled to milliseconds for Date; for example,
        // "1500000000" becomes 1500000000000 ms before being formatted as yyyy-MM-dd HH:mm.
        if (StringUtils.isNotEmpty(livInfo.getStart_time())) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            long lt = Long.parseLong(livInfo.getStart_time());
            Date date = new Date(lt * 1000);
            tv_StartTime.setText(dateFormat.format(date));
        }

        // The count shown here comes from getVideo_max, the same value stored in video_linein.
        tv_VideoLinein.setText(livInfo.getVideo_max() + "人");// 在线人数

        // Status "1" labels the screen as live; every other status, including "2" for replay, gets
        // the replay labels.
        if (video_status.equals("1")) {
            tv_Time_Desc.setText("直播时间");
            tv_Title.setText("直播课程");
        } else {
            tv_Time_Desc.setText("回放时间");
            tv_Title.setText("课程回放");
        }

        tv_VideoDesc.setText("" + video_desc);
    }

    private void initView() {
        ll_Live_Modify = (LinearLayout) findViewById(R.id.ll_live_modify);
        gs_Video = (GSVideoView) findViewById(R.id.gs_video);
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Time_Desc = (TextView) findViewById(R.id.tv_live_info_time_des);
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        btn_Login_Live = (Button) findViewById(R.id.btn_login_live);
        img_Login = (ImageView) findViewById(R.id.img_liveinfo_banner);
        // The banner image is always hidden here, and nothing in this activity makes it visible
        // again.
        img_Login.setVisibility(View.GONE);
        tv_VideoName = (TextView) findViewById(R.id.tv_live_info_title);
        tv_StartTime = (TextView) findViewById(R.id.tv_live_info_time);
        tv_VideoLinein = (TextView) findViewById(R.id.tv_live_info_count);
        tv_VideoDesc = (TextView) findViewById(R.id.tv_live_info_desc);

        // Only the back area and the enter button are wired to onClick; the other views are
        // display-only.
        rl_Title_Back.setOnClickListener(this);
        btn_Login_Live.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left_back:
                // Back closes the screen and sets result code 10 for the caller.
                this.finish();
                setResult(10);
                break;
            case R.id.btn_login_live:
                // 跳转到直播课程中
                long btn_start_Time = Long.parseLong(live_Info.getBtn_start_time());
                // The button depends on live_Info and has_video_status being filled by a
                // successful detail response. Without has_video_status "1" it only toasts btn_txt;
                // display_status "1" allows entry, and "2", "3" or "4" toast the server's
                // explanation.
                if (has_video_status.equals("1")) {
                    if (live_Info.getDisplay_status().equals("1")) {// 1可以进入

                        pd_Dialog = ProgressDialog.show(
                                Live_InfomationActivity.this, "加载中。。。", "",
                                true, false);
                        // Unlike the detail spinner, this one can be cancelled with Back, so a
                        // user can abandon a slow join.
                        pd_Dialog.setCancelable(true);// 设置是否可以通过点击Back键取消
                        pd_Dialog.setContentView(R.layout.pb_dialog);
                        pd_Dialog.show();


                        Log.i("点击跳转页面", "+++" + video_status + "room_number=" + room_number + "  domain=" + domain +
                                "nickName=" + nickName);

                        // Replay path: an eight-character room number is sent as a number and
                        // anything else as a live id, with no digit check here; the password goes
                        // in as the replay password, and the result arrives through onVodObject or
                        // onVodErr.
                        if (video_status.equals("2")) {// 直播课程回放
                            InitParam initParam = new InitParam();
                            initParam.setDomain(domain);
                            if (room_number.length() == 8) {
                                initParam.setNumber(room_number + "");
                            } else {
                                String originalString = room_number;
                                initParam.setLiveId(originalString);
                            }

                            initParam.setVodPwd(password);
                            initParam.setNickName(nickName);
                            initParam.setServiceType(ServiceType.WEBCAST);

                            vodSite = new VodSite(Live_InfomationActivity.this);
                            vodSite.setVodListener(Live_InfomationActivity.this);
                            vodSite.getVodObject(initParam);
                        } else {
                            // btn_start_time is in seconds; the live room is joined only after
                            // that moment. For example, 1700000000 becomes 1700000000000 ms and
                            // must be below the current time, otherwise the spinner closes and the
                            // server's toast text is shown.
                            if (1000 * btn_start_Time < System.currentTimeMillis()) {
                                initInitParam();
                            } else {
                                pd_Dialog.dismiss();
                                Toast.makeText(this, live_Info.getToast_btn_txt(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (live_Info.getDisplay_status().equals("2") || live_Info.getDisplay_status().equals("3")
                            || live_Info.getDisplay_status().equals("4")) {
                        Toast.makeText(this, live_Info.getToast_btn_txt(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, btn_txt, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void initInitParam() {
        // Domain, password and nickname must be non-empty before joining; unlike the replay path,
        // the room number must be eight characters and all digits to be sent as a number, and
        // anything else becomes a live id.
        if ("".equals(domain) || "".equals(password) || "".equals(nickName)) {
            toastMsg("域名/编号/昵称 都不能为空");
        } else {
            // 编号和accoutid要么传number 要么传liveId
            InitParam initParam = new InitParam();
            initParam.setDomain(domain);
            if (room_number.length() == 8 && isNumber(room_number)) {
                initParam.setNumber(room_number + "");
            } else {
                String originalString = room_number;
                initParam.setLiveId(originalString);
            }
            initParam.setNickName(nickName);
            // For live sessions the password is the join password, whereas the replay path sets it
            // as the replay password.
            initParam.setJoinPwd(password);// 设置直播房间密码

            initParam.setServiceType(ServiceType.WEBCAST);
            initPlayer(initParam);
        }
    }

    /**
     * 初始化播放器
     */
    private void initPlayer(InitParam initParam) {
        Log.i("直播课程", "domain=" + domain + "+++nickName=" + nickName +
                "+++roomnumber="+ room_number);
        Log.i("直播课程参数-----", "+++" + initParam);


        // The application context is passed to join, and this activity receives the result in
        // onJoin and failures in onErr.
        mPlayer.join(getApplicationContext(), initParam, this);
    }

    /**
     * 编号是否全是数字
     */
    private boolean isNumber(String roomnumber) {
        // Relies on Long.parseLong: "12345678" returns true and "12ab5678" returns false, and a
        // signed value such as "-1234567" also parses and returns true.
        try {
            Long.parseLong(roomnumber);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 加入房间回调
     *
     * @param ret 6加入房间成功，7正在加入，8连接失败，10连接服务器失败，11 直播还未开始，12人数已满
     */
    @Override
    public void onJoin(int ret) {
        String msg = null;

        Log.i("直播返回结果", "+++" + ret);
        // Every join result closes the progress dialog; only ret 6 continues to
        // Modify_Live_Activity through mHandler, and every code, known or not, ends in a toast.
        if (pd_Dialog != null) {
            pd_Dialog.dismiss();
        }
        switch (ret) {
            case 6:
                msg = "加入成功";
                mHandler.sendEmptyMessage(HANDlER.SUCCESSJOIN);
                break;
            case 7:
                msg = "正在加入";
                break;
            case 8:
                msg = "连接失败";
                break;
            case 10:
                msg = "连接服务器失败";
                break;
            case 11:
                msg = "直播还未开始";
                break;
            case 12:
                msg = "人数已满";
                break;
            default:
                msg = "加入返回错误" + ret;
                break;
        }
        toastMsg(msg);
    }

    @Override
    public void onLeave(int arg0) {

    }

    /**
     * 成员加入回调
     */
    @Override
    public void onUserJoin(UserInfo userInfo) {

    }

    /**
     * 成员离开回调
     */
    @Override
    public void onUserLeave(UserInfo userInfo) {

    }

    /**
     * 成员更新回调
     */
    @Override
    public void onUserUpdate(UserInfo userInfo) {
    }

    @Override
    public void onRosterTotal(int total) {

    }

    @Override
    public void onVideoBegin() {
    }

    @Override
    public void onReconnecting() {

    }

    /**
     * 视频结束
     */
    @Override
    public void onVideoEnd() {
    }

    @Override
    public void onVideoSize(int arg0, int arg1, boolean arg2) {

    }

    @Override
    public void onAudioLevel(int arg0) {
    }

    @Override
    public void onCaching(boolean arg0) {

    }

    /**
     * 错误信息回调
     */
    @Override
    public void onErr(final int err) {
        // Player errors close the entering spinner and always toast; unlisted codes show the raw
        // number, e.g. -105 yields the generic text with errCode = -105.
        if (pd_Dialog != null) {
            pd_Dialog.dismiss();
        }

        String msg = null;
        switch (err) {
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
                msg = "域名domain不正确";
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
                msg = "initparam参数不全";
                break;
            case -108:
                msg = "第三方认证失败";
                break;
            default:
                msg = "错误：errCode = " + err;
                break;
        }
        if (msg != null) {
            toastMsg(msg);
        }
    }

    @Override
    public void onPublish(boolean arg0) {

    }


    @Override
    public void onDocSwitch(int docId, String docName) {

    }

    @Override
    public void onSubject(String subject) {

    }

    /***
     * 白板加载回调
     **/
    @Override
    public void onPageSize(int width, int height, int arg2) {

    }

    @Override
    public void onVideoDataNotify() {

    }

    @Override
    public void onPublicMsg(BroadCastMsg arg0) {

    }

    @Override
    public void onLiveText(String sendId, String msg) {

    }

    @Override
    public void onRollcall(final int timeOut) {
        // One Runnable both builds the countdown dialog and reschedules itself each second;
        // rollcallAck removes it from mHandler, so tapping sign-in stops the countdown.
        mHandler.post(new Runnable() {
            private int itimeOut;
            private AlertDialog dialog = null;

            private void rollcallAck(final boolean isAccept) {
                mHandler.removeCallbacks(this);
                mPlayer.rollCallAck(isAccept, new OnTaskRet() {

                    @Override
                    public void onTaskRet(boolean isOk, int ret, String msg) {
                        // Reports the ack result: a failed task shows the failure text, otherwise
                        // the text depends on whether the user signed in.
                        toastMsg(!isOk ? "操作失败" : isAccept ? "本次签到成功"
                                : "您本次未签到");
                    }
                });
            }

            @Override
            public void run() {
                // The dialog is built only on the first run, when itimeOut is seeded from timeOut;
                // later runs just update its message.
                if (null == dialog) {
                    itimeOut = timeOut;
                    dialog = new AlertDialog.Builder(Live_InfomationActivity.this)
                            .setMessage("")
                            .setPositiveButton("签到",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            rollcallAck(true);
                                        }
                                    }).setCancelable(false).create();
                    dialog.show();
                }
                dialog.setMessage("点名倒计时剩余秒数：" + itimeOut);
                // With timeOut 3 the dialog shows 3, 2, 1 and 0 over about three seconds; after
                // showing 0 the counter drops to -1, the dialog closes and a not-signed-in ack is
                // sent.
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
    public void onLottery(int arg0, String arg1) {

    }

    @Override
    public void onFileShare(int arg0, String arg1, String arg2) {

    }

    @Override
    public void onFileShareDl(int arg0, String arg1, String arg2) {

    }

    /**
     * Invite dialog kept across invites, so a later invite reuses it and only changes its message.
     */
    private AlertDialog dialog;
    /**
     * Holds the type of the most recent opened invite.
     */
    private int inviteMediaType;

    @Override
    public void onInvite(final int type, final boolean isOpen) {
        Log.i("邀请语音111", "+++执行没" + isOpen);
        // The invite callback is moved onto the UI thread because postInvite creates and shows a
        // dialog.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                postInvite(type, isOpen);
            }
        });

    }

    private void postInvite(int type, boolean isOpen) {

        Log.i("邀请语音222", "+++执行没" + isOpen);
        if (isOpen) {
            inviteMediaType = type;
            String media = null;
            // Type 1 is labelled audio, 2 video, and any other value both.
            if (type == 1) {
                media = "音频";
            } else if (type == 2) {
                media = "视频";
            } else {
                media = "音视频";
            }
            if (null == dialog) {
                dialog = new AlertDialog.Builder(Live_InfomationActivity.this)
                        .setPositiveButton("接受",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        accept(true);
                                    }
                                })
                        .setNegativeButton("拒绝",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        accept(false);
                                    }
                                }).create();
            }
            dialog.setMessage("老师邀请你打开" + media);
            dialog.show();
        } else {
            // A closed invite hides the dialog if it is showing and turns the microphone off,
            // whatever type was offered.
            if (null != dialog && dialog.isShowing())
                dialog.dismiss();
            accept(false);
        }
    }

    private void accept(boolean isAccept) {
        // Accepting or declining any invite type is reported through openMic with the same flag
        // and no result callback.
        mPlayer.openMic(Live_InfomationActivity.this, isAccept, null);
    }

    @Override
    public void onMicNotify(int arg0) {

    }

    @Override
    public void onCameraNotify(int arg0) {
    }

    @Override
    public void onScreenStatus(boolean arg0) {
    }

    @Override
    public void onModuleFocus(int arg0) {
    }

    @Override
    public void onIdcList(List<PingEntity> pingList) {

    }

    @Override
    public void onThirdVote(String arg0) {

    }

    /**
     * Safe to call from any thread, because the toast is posted with runOnUiThread; a null message
     * is ignored, which is why onErr and onJoin can pass their result directly.
     */
    private void toastMsg(final String msg) {
        if (null != msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), msg,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onRewordEnable(boolean onlyGift, boolean enable) {

    }

    @Override
    public void onRedBagTip(RewardResult arg0) {

    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onGetUserInfo(UserInfo[] userInfos) {

    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }
}
