package ssyx.longlive.lmkmain.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.PersonnalInfoActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.SettingActivity;
import ssyx.longlive.course.adapter.Fragment_Discovery_GridAdapter;
import ssyx.longlive.course.adapter.NewOccupation_Adapter;
import ssyx.longlive.course.models.Fragment_Discovery_Modle;
import ssyx.longlive.course.models.Little_Red_Modify_Modle;
import ssyx.longlive.course.models.Mine_Modle;
import ssyx.longlive.course.models.NewOccupation_Child;
import ssyx.longlive.course.models.NewOccupation_Parent;
import ssyx.longlive.course.util.BitmapColor_Utils;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.RoundImageView;
import ssyx.longlive.lmknew.activity.Active_Already_Buy_Activity;
import ssyx.longlive.lmknew.activity.Active_Coupon_Activity;
import ssyx.longlive.lmknew.activity.Active_More_Product_Activiey;
import ssyx.longlive.lmknew.activity.Active_Order_Activity;
import ssyx.longlive.lmknew.activity.ExamDynamic_Activity;
import ssyx.longlive.lmknew.activity.MessageAll_Activity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.My_Lecture_Activity;
import ssyx.longlive.lmknew.activity.Optimization_CollectionActivity;
import ssyx.longlive.lmknew.activity.ReportActivity;
import ssyx.longlive.lmknew.activity.Study_Communication_Activity;
import ssyx.longlive.lmknew.activity.TaskActivity;
import ssyx.longlive.lmkutil.Constant_Third_ID;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

public class Fragment_MyCenter_Modify extends Fragment implements View.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener, Http_CallBack {

    private ProgressDialog pd;
    private boolean occupation = false;
    private SharePreferenceUtil spUtil;
    private TextView tv_Title;
    private RelativeLayout rl_Title_Back;
    private Button btn_Title_Back;
    private ScrollView sv_mycenter;
    private RoundImageView img_UserPhoto;
    private ImageView img_MineInfo_BG;
    private NewOccupation_Adapter adapter;
    private TextView tv_NickName;
    private TextView tv_Mycenter_No;
    private TextView tv_Answer_Num;
    private TextView tv_Listen_Times;
    private TextView tv_Exam_Time;
    private Button btn_Title_Right;
    private TextView tv_Still_Do_Ti;
    private LinearLayout ll_Personal_center;
    private LinearLayout ll_Exam_Time;
    private CustomProgressDialog dialog_loading;
    private Activity activity_speech;
    private ImageLoader mImageLoader;
    private BroadcastReceiver mReceiver_ChangeCategory;
    private String cat_name1;
    private String cat_name2;
    private Button btn_Help;
    private ArrayList<NewOccupation_Parent> occupation_Parent = new ArrayList<NewOccupation_Parent>();
    private ArrayList<NewOccupation_Child> occupation_Child = new ArrayList<NewOccupation_Child>();
    private ArrayList<ArrayList<NewOccupation_Child>> occupation_Child_all = new ArrayList<ArrayList<NewOccupation_Child>>();
    private CustomProgressDialog title_loading;
    private boolean title_left = true;
    private View sortPopView;
    private ImageView img_Shade_Tip;
    private PopupWindow pop_Shade;
    SpannableStringBuilder builder_title;
    private SpannableString spn = null;
    private boolean tip_first = false;
    private boolean tip_second = false;
    private int tip1;
    private int tip2;
    private int tip3;
    private int tip4;
    private ImageView img_Vip;
    private GridView gv_MyCenter_Vip;
    private List<Fragment_Discovery_Modle> list_Vip = new ArrayList<>();
    private Fragment_Discovery_GridAdapter gv_Vip_Adapter;
    private TextView tv_Vip;
    private ImageView img_General;
    private GridView gv_MyCenter_General;
    private List<Fragment_Discovery_Modle> list_General = new ArrayList<>();
    private Fragment_Discovery_GridAdapter gv_General_Adapter;
    private TextView tv_General;
    private UMShareAPI mShareAPI = null;
    private String myCenter_Tip;
    private int which_response = 1;
    private Calendar calendar;
    private DatePicker datePicker;
    private String dateTime;
    private String initDateTime;
    private TextView tv_cancel;
    private TextView tv_ok;
    private Dialog_Choose_Date dialog_Date;
    private Mine_Modle mine_Module;
    private String vip_icon;
    private String vip_name;
    private String general_icon;
    private String general_name;
    private String placeholderDigits = "1111111111";
    private long time_Stamp;
    private String exam_time;
    private String selectDate;
    private String red_TimeStamp;
    private int where_occupation;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        noticeOccupation(activity);
    }

    // 逐个读取字符并打印下标，越界异常被忽略
    private void getLength() {
        try {
            if (placeholderDigits != null) {
                char[] ccc = placeholderDigits.toCharArray();
                for (int i = 0; i < 1000; i++) {
                    char c = ccc[i];
                    Utils.Log_i(PublicFinals.LOG, "字符串长度", "+++" + i);
                }
            }
        } catch (Exception e) {
        }
    }

    // 监听专业切换广播
    private void noticeOccupation(final Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_category_change");
        mReceiver_ChangeCategory = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "我的页面刷新", "执行了吗");
                // Runs synchronously on the receiving thread. It is a Runnable only for grouping
                // the steps.
                update_ui.run();
                Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");

            }

            // 重新读取专业并刷新页面
            Runnable update_ui = new Runnable() {
                public void run() {
                    Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
                    // Preferences are re-read because the new category names are written there by
                    // whoever sends the broadcast.
                    spUtil = new SharePreferenceUtil(activity, "user_info");

                    Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
                    occupation = true;
                    activity_speech = activity;
                    cat_name1 = spUtil.getData("cat_name");
                    cat_name2 = spUtil.getData("cat_name2");

                    // A switch back from the hidden state restores the scroll content and the
                    // settings icon, so title_left matches what is on screen.
                    if (sv_mycenter.getVisibility() == View.GONE) {
                        sv_mycenter.setVisibility(View.VISIBLE);
                        btn_Title_Back
                                .setBackgroundResource(R.drawable.my_center_setting);
                        title_left = true;
                    }
                    getData(activity_speech);
                    getLittleRed(activity_speech);
                }
            };

        };
        // Registered on the host activity when attached, so a category change refreshes this page
        // even while it is not shown. onDestroy unregisters it from the same activity.
        activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver_ChangeCategory != null) {
            getActivity().unregisterReceiver(mReceiver_ChangeCategory);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root element are not applied.
        View speech_Question = inflater.inflate(R.layout.fragment_mycenter_modify_list, null);
        activity_speech = getActivity();
        mImageLoader = PublicFinals.initImageLoader(activity_speech, mImageLoader, "user_mine");
        mShareAPI.init(getActivity(), Constant_Third_ID.umeng_statistic);
        mShareAPI = UMShareAPI.get(activity_speech);
        spUtil = new SharePreferenceUtil(activity_speech, "user_info");
        cat_name1 = spUtil.getData("cat_name");
        cat_name2 = spUtil.getData("cat_name2");
        calendar = Calendar.getInstance();
        // Logs out of the Udesk SDK each time this view is created.
        UdeskSDKManager.getInstance().logoutUdesk();

        initView(speech_Question);

        return speech_Question;
    }

    private void initPopShade(View speech_Question) {
        sortPopView = getActivity().getLayoutInflater().inflate(
                R.layout.pop_shade_tip, null);
        img_Shade_Tip = (ImageView) sortPopView
                .findViewById(R.id.img_pop_shade_tip);
        img_Shade_Tip.setBackgroundResource(R.drawable.tip_switch_exam);

        pop_Shade = new PopupWindow(sortPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pop_Shade.setFocusable(true);
        pop_Shade.setBackgroundDrawable(new BitmapDrawable());
        pop_Shade.showAsDropDown(speech_Question
                .findViewById(R.id.title_normal));
        pop_Shade.setOutsideTouchable(true);
        pop_Shade.update();
        // 设置下次不再加载
        spUtil.addStringData("user_token" + "tip_exam", "1");
    }

    // 生成标题文字(direction 标题旁的箭头方向， true 向下 ；false 向上)
    private SpannableStringBuilder title_Name(String first, String second,
                                              boolean direction) {
        String title_text = "";
        Bitmap bitmap_title;
        if (StringUtils.isNotEmpty(cat_name2) && !cat_name2.equals("null")) {
            title_text = cat_name1 + cat_name2;
        } else {
            title_text = cat_name1;
        }
        if (StringUtils.isEmpty(cat_name1) && cat_name1.equals("null")
                && StringUtils.isEmpty(cat_name2) && cat_name2.equals("null")) {
            title_text = "选择考试";
        }

        if (direction) {
            bitmap_title = BitmapFactory.decodeResource(
                    activity_speech.getResources(), R.drawable.title_arrow_down);
        } else {
            bitmap_title = BitmapFactory.decodeResource(
                    activity_speech.getResources(), R.drawable.title_arrow_up);
        }

        // The arrow is scaled to 30×30 pixels and replaces the trailing star character through an
        // ImageSpan. The star is used only as a placeholder that the regex locates.
        Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(bitmap_title, 30, 30);
        final String s = title_text + " \u2605";// 进行图片处理
        builder_title = new SpannableStringBuilder(s);
        final String rexgString = "\u2605";

        Pattern p = Pattern.compile(rexgString);
        Matcher m = p.matcher(s);
        while (m.find()) {
            builder_title.setSpan(new ImageSpan(activity_speech, resizeBmp),
                    m.start(), m.end(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return builder_title;

    }

    // 初始化控件
    private void initView(View speech_Question) {
        tv_Title = (TextView) speech_Question.findViewById(R.id.title_normal);
        tv_Title.setText("我");
        if (StringUtils.isNotEmpty(cat_name1)) {

        }

        rl_Title_Back = (RelativeLayout) speech_Question
                .findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setVisibility(View.GONE);
        rl_Title_Back.setOnClickListener(this);
        btn_Title_Back = (Button) speech_Question
                .findViewById(R.id.title_left_btn_normal);
        btn_Title_Back.setVisibility(View.VISIBLE);
        btn_Title_Back.setBackgroundResource(R.drawable.my_center_setting);
        btn_Title_Back.setOnClickListener(this);
        btn_Help = (Button) speech_Question.findViewById(R.id.show_help_btn);
        btn_Help.setVisibility(View.GONE);
        btn_Title_Right = (Button) speech_Question
                .findViewById(R.id.discovery_title_normal_right_add);
        btn_Title_Right.setVisibility(View.VISIBLE);
        btn_Title_Right.setOnClickListener(this);
        sv_mycenter = (ScrollView) speech_Question
                .findViewById(R.id.sv_mycenter_bg);
        img_MineInfo_BG = (ImageView) speech_Question
                .findViewById(R.id.img_mycenter_mineinfo_bg);
        BitmapColor_Utils.setColorFilter(getActivity(), img_MineInfo_BG);
        img_UserPhoto = (RoundImageView) speech_Question
                .findViewById(R.id.img_mycenter_userphoto);
        mImageLoader.displayImage(spUtil.getData("user_avatar"), img_UserPhoto);
        tv_NickName = (TextView) speech_Question
                .findViewById(R.id.tv_mycenter_nickname);
        tv_Mycenter_No = (TextView) speech_Question
                .findViewById(R.id.tv_mycenter_NO);
        tv_Answer_Num = (TextView) speech_Question
                .findViewById(R.id.tv_answer_num);
        tv_Listen_Times = (TextView) speech_Question
                .findViewById(R.id.tv_listen_times);
        tv_Exam_Time = (TextView) speech_Question
                .findViewById(R.id.tv_exam_time);
        tv_Still_Do_Ti = (TextView) speech_Question
                .findViewById(R.id.tv_mycenter_do_ti);
        tv_Vip = (TextView) speech_Question
                .findViewById(R.id.tv_mycenter_modify_vip);
        tv_General = (TextView) speech_Question
                .findViewById(R.id.tv_mycenter_modify_general);
        img_Vip = (ImageView) speech_Question
                .findViewById(R.id.img_mycenter_modify_vip);
        img_General = (ImageView) speech_Question
                .findViewById(R.id.img_mycenter_modify_general);
        ll_Personal_center = (LinearLayout) speech_Question
                .findViewById(R.id.ll_personal_center);
        ll_Exam_Time = (LinearLayout) speech_Question
                .findViewById(R.id.ll_exam_time);
        ll_Exam_Time.setOnClickListener(this);
        ll_Personal_center.setOnClickListener(this);
        gv_MyCenter_Vip = (GridView) speech_Question
                .findViewById(R.id.gv_mycenter_modify_vip);
        gv_MyCenter_General = (GridView) speech_Question
                .findViewById(R.id.gv_mycenter_modify_general);
        getData(activity_speech);
        getLittleRed(activity_speech);
        isHaveMessage(activity_speech);

    }

    // 获取小红点
    private void getLittleRed(Activity activity_speech) {
        // Each request sets which_response just before sending. The id is handed to the request
        // and comes back in the callbacks.
        which_response = 2;
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "active/getLittleRed");

        Http_Request_Utils request = new Http_Request_Utils(getActivity());
        request.executeInstantResponse(getActivity(), this, url.toString(),
                true, which_response);
    }

    // 操作小红点数据
    private void operationLittleRed(String result) {
        Gson gson = new Gson();
        JSONObject jobg;
        try {
            jobg = new JSONObject(result);
            // Only status 200 updates the stored counts. Other statuses keep the previous values.
            if (jobg.getInt("status") == 200) {
                JSONObject data = jobg.getJSONObject("data");
                Little_Red_Modify_Modle little_Red_Count = gson.fromJson(data.toString(), Little_Red_Modify_Modle.class);
                spUtil.addIntData(spUtil.little_red_video, little_Red_Count.getVideo_count());
                spUtil.addIntData(spUtil.little_red_vip, little_Red_Count.getVip_count());
                spUtil.addIntData(spUtil.little_red_order, little_Red_Count.getOrder_count());
                spUtil.addIntData(spUtil.little_red_card, little_Red_Count.getCard_count());
                spUtil.addIntData(spUtil.little_red_last, little_Red_Count.getLast_count());
                spUtil.addIntData(spUtil.little_red_test, little_Red_Count.getTest_count());
                spUtil.addIntData(spUtil.little_red_message, little_Red_Count.getMessage_count());
                spUtil.addIntData(spUtil.little_red_half, little_Red_Count.getHalf_count());
                spUtil.addIntData(spUtil.little_red_mine, little_Red_Count.getMine_count());
                // The launcher badge shows only the half and mine counts. The other counts are
                // just stored for other screens.
                PublicMethod.setLogoBadge(activity_speech, little_Red_Count.getHalf_count() + little_Red_Count.getMine_count());

                // Tells the tab bar to re-read the counts just written to preferences. It must be
                // sent after they are saved.
                Intent notify_change = new Intent(); // 通知刷新小红点
                notify_change.setAction("modify_tabs_little_red");
                activity_speech.sendBroadcast(notify_change);

            } else if (jobg.getInt("status") == 500) {
            } else if (jobg.getInt("status") == 8918) {
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 查询是否有未读消息
    private void isHaveMessage(Activity activity) {
        which_response = 3;
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/unread");

        Http_Request_Utils request = new Http_Request_Utils(getActivity());
        request.executeInstantResponse(getActivity(), this, url.toString(),
                true, which_response);
    }

    // 处理未读消息结果，设置消息按钮的小红点
    protected void operateUserDisplay(String result) {
        Utils.Log_i(PublicFinals.LOG, "我的小红点", "+++" + result);
        JSONObject jobg;
        try {
            // An empty result leaves the button unchanged.
            if (StringUtils.isNotEmpty(result)) {

                jobg = new JSONObject(result);
                // A non-200 status shows the plain message icon.
                if (jobg.getInt("status") == 200) {
                    JSONObject data = jobg.getJSONObject("data");
                    String sp_ltime = spUtil.getData("discovery_message");
                    String ltime = data.getString("ltime");
                    red_TimeStamp = data.getString("ltime");
                    if (StringUtils.isNotEmpty(sp_ltime)) {

                        // The message button shows a red dot when the server's latest time is
                        // newer than the stored one, or when nothing has been stored yet. Both
                        // values must parse as longs.
                        if (Long.parseLong(sp_ltime) >= Long.parseLong(ltime)) {
                            btn_Title_Right
                                    .setBackgroundResource(R.drawable.my_center_message);
                        } else {
                            btn_Title_Right
                                    .setBackgroundResource(R.drawable.my_center_message_red);

                        }

                    } else {
                        btn_Title_Right
                                .setBackgroundResource(R.drawable.my_center_message_red);
                    }

                } else {
                    btn_Title_Right
                            .setBackgroundResource(R.drawable.my_center_message);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 获取网络数据
    private void getData(Activity activity) {
        which_response = 1;
        activity_speech = activity;
        // occupation is true after a category switch or a return from another screen. In that case
        // the refresh runs silently, with no loading dialog and no offline dialog.
        if (!occupation) {
            dialog_loading = new CustomProgressDialog(activity_speech, "正在加载中",
                    R.drawable.loading);
            dialog_loading.setCancelable(false);
            PublicMethod.showProgress(dialog_loading);
        }
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/mine");

        Http_Request_Utils request = new Http_Request_Utils(getActivity());
        request.executeInstantResponse(getActivity(), this, url.toString(),
                true, which_response);
    }

    // 操作服务器返回数据
    protected void operationSelectModuleJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "总数据", result);
        Gson gson = new Gson();
        JSONObject jobg;
        try {
            jobg = new JSONObject(result);
            if (!occupation) {
                PublicMethod.hideProgress(dialog_loading);
            }

            if (jobg.getInt("status") == 200) {
                JSONObject data = jobg.getJSONObject("data");
                mine_Module = new Mine_Modle();
                mine_Module = gson.fromJson(data.getString("list"), Mine_Modle.class);
                Utils.Log_i(PublicFinals.LOG, "我的数据解析", "+++" + mine_Module.getAvatar() + "---" + mine_Module.getNickname() + "***" + mine_Module.getCdate());
                list_Vip = gson.fromJson(data.getJSONObject("vip_list").getString("list"),
                        new TypeToken<List<Fragment_Discovery_Modle>>() {
                        }.getType());
                vip_icon = data.getJSONObject("vip_list").getString("icon");
                vip_name = data.getJSONObject("vip_list").getString("name");
                list_General = gson.fromJson(data.getJSONObject("gif_list").getString("list"),
                        new TypeToken<List<Fragment_Discovery_Modle>>() {
                        }.getType());
                general_icon = data.getJSONObject("gif_list").getString("icon");
                general_name = data.getJSONObject("gif_list").getString("name");
                setAdapter();
                setListAdapter();
                setGeneralAdapter();
                initListTitleData();
            } else if (jobg.getInt("status") == 500) {
            } else if (jobg.getInt("status") == 8918) {
                // The offline dialog is shown only on the first, non-silent load.
                if (!occupation) {
                    PublicMethod.showOffLineDialog(activity_speech);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs whatever the status was, so the grids keep working on an earlier list when this
        // response is not 200.
        setListener();
        // Only refreshes triggered by a category switch or a returning screen announce completion.
        // Listeners of ACTION_CATETORY_CHANGE_DONE rely on this broadcast arriving after the data
        // has been reloaded.
        if (occupation) {
            Intent notify_change_yatifragment = new Intent(); // 通知专业切换完成
            notify_change_yatifragment
                    .setAction(PublicFinals.ACTION_CATETORY_CHANGE_DONE);
            activity_speech.sendBroadcast(notify_change_yatifragment);
        }

    }

    private void initListTitleData() {
        tv_Vip.setText(vip_name);
        tv_General.setText(general_name);
        // The icons load through xUtils, while the avatar uses the universal image loader.
        x.image().bind(img_Vip,vip_icon, PublicMethod.initOthersUtilsImage());
        x.image().bind(img_General,general_icon, PublicMethod.initOthersUtilsImage());

    }


    // grid点击事件
    private void setListener() {
        // The role is read once, when the listeners are attached. A role change only takes effect
        // after the next user/mine response.
        String role = spUtil.getData("user_role");

        gv_MyCenter_Vip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
                } else {
                    // Position indexes list_Vip, which must stay the list held by the current
                    // adapter. Both are replaced together in operationSelectModuleJSON.
                    int mine_type = list_Vip.get(position).getMine_type();
                    Intent intent = new Intent();
                    // Types 1 and 2 open the same purchased screen and differ only by the
                    // mine_type extra. Types without a case do nothing.
                    switch (list_Vip.get(position).getMine_type()) {
                        case 1:
                        case 2:
                            intent.setClass(activity_speech, Active_Already_Buy_Activity.class);
                            intent.putExtra("mine_type", "" + mine_type);
                            // Request code 10 matters only in that every result triggers a silent
                            // reload in onActivityResult.
                            startActivityForResult(intent, 10);
                            break;
                        case 3:// 商品直购
                            intent.setClass(activity_speech, Active_More_Product_Activiey.class);
                            intent.putExtra("where", 1);
                            startActivity(intent);
                            break;
                        case 4:// 订单中心
                            intent.setClass(activity_speech, Active_Order_Activity.class);
                            startActivityForResult(intent, 10);
                            break;
                        case 5:// 优惠券
                            intent.setClass(activity_speech, Active_Coupon_Activity.class);
                            intent.putExtra("pay_or_product", 2);
                            intent.putExtra("total_fee", "0");
                            startActivityForResult(intent, 10);
                            break;

                    }


                }


            }


        });
        gv_MyCenter_General
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if ("role_guest".equalsIgnoreCase(role)) {
                            Toast.makeText(activity_speech, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
                        } else {
                            int mine_type = list_General.get(position).getMine_type();
                            String name = list_General.get(position).getName();
                            Intent intent = new Intent();
                            // The general grid handles types 6 to 10. Types 6 and 7 open the same
                            // screen with type "2" and "1" respectively.
                            switch (list_General.get(position).getMine_type()) {
                                case 6:
                                    intent.setClass(getActivity(), ExamDynamic_Activity.class);
                                    intent.putExtra("type", "2");
                                    intent.putExtra("name", name);
                                    startActivityForResult(intent, 10);
                                    break;
                                case 7:
                                    intent.setClass(getActivity(), ExamDynamic_Activity.class);
                                    intent.putExtra("type", "1");
                                    intent.putExtra("name", name);
                                    startActivityForResult(intent, 10);
                                    break;
                                case 8:// 学习交流
                                    intent.setClass(getActivity(),Study_Communication_Activity.class);
                                    intent.putExtra("type", mine_type);
                                    intent.putExtra("name", name);
                                    startActivity(intent);
                                    break;
                                case 9:// 分享给朋友
                                    PublicFinals.UMengShare(activity_speech, "");
                                    break;
                                case 10:// 我的消息
                                    intent.setClass(getActivity(), MessageAll_Activity.class);
                                    startActivityForResult(intent, 10);
                                    break;
                            }

                        }

                    }

                });

    }

    // 设置适配器
    private void setAdapter() {
        if (StringUtils.isNotEmpty(cat_name2) && !cat_name2.equals("null")) {

        }
        Utils.Log_i(PublicFinals.LOG, "我的数据解析", "***" + mine_Module.toString());
        mImageLoader.displayImage(spUtil.getData("user_avatar"), img_UserPhoto);
        // Nicknames longer than five characters are cut to their first five.
        if (mine_Module.getNickname().length() > 5) {
            tv_NickName.setText("昵称：" + mine_Module.getNickname().substring(0, 5));
        } else {
            tv_NickName.setText("昵称：" + mine_Module.getNickname());
        }

        tv_Mycenter_No.setText("学号：" + mine_Module.getUid());
        tv_Answer_Num.setText(mine_Module.getTotal_do());
        tv_Listen_Times.setText(mine_Module.getRate());
        tv_Exam_Time.setText(mine_Module.getCdate());
        myCenter_Tip = mine_Module.getTip();
        if (StringUtils.isNotEmpty(myCenter_Tip)) {
            if (myCenter_Tip.contains("<")) {
                tip_first = true;
                // Text between "<" and ">" is highlighted. Indices are read before the markers are
                // removed. For "a<bc>d", tip1 is 1 and tip2 is 4. After removal the text is
                // "abcd", and the span from 1 to tip2-1 = 3 covers "bc".
                tip1 = myCenter_Tip.indexOf("<");
                tip2 = myCenter_Tip.indexOf(">");
                myCenter_Tip = myCenter_Tip.replace("<", "");
                myCenter_Tip = myCenter_Tip.replace(">", "");
            }
            // The "$" and "@" pair uses the same scheme, measured on the text after "<" and ">"
            // have been removed. The span end is therefore tip4-1 as well.
            if (myCenter_Tip.contains("$")) {
                tip_second = true;
                tip3 = myCenter_Tip.indexOf("$");
                tip4 = myCenter_Tip.indexOf("@");
                myCenter_Tip = myCenter_Tip.replace("$", "");
                myCenter_Tip = myCenter_Tip.replace("@", "");
            }
            if (!myCenter_Tip.contains("<") && !myCenter_Tip.contains("$")) {
                tv_Still_Do_Ti.setText(myCenter_Tip);
            }

            operate_TextSpan(myCenter_Tip);
        }

    }

    private void setListAdapter() {
        Log.i("+++", "+++" + list_Vip);
        // A new adapter is built on each load instead of updating the old one, so the grid always
        // shows the list just parsed.
        gv_Vip_Adapter = new Fragment_Discovery_GridAdapter(activity_speech, list_Vip, 1);
        gv_Vip_Adapter.notifyDataSetChanged();
        gv_MyCenter_Vip.setAdapter(gv_Vip_Adapter);

    }

    private void setGeneralAdapter() {
        gv_General_Adapter = new Fragment_Discovery_GridAdapter(activity_speech,
                list_General, 1);
        gv_General_Adapter.notifyDataSetChanged();
        gv_MyCenter_General.setAdapter(gv_General_Adapter);

    }

    /**
     * The spans use the offsets saved in setAdapter, so the string passed in must be the tip with
     * all four marker characters removed. Otherwise the ranges would be shifted.
     */
    private void operate_TextSpan(String tip_final) {
        spn = new SpannableString(tip_final);
        if (tip_first == true) {
            spn.setSpan(new RelativeSizeSpan(1.2f), tip1, tip2 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new StyleSpan(Typeface.ITALIC), tip1, tip2 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new ForegroundColorSpan(Color.RED), tip1, tip2 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (tip_second == true) {
            spn.setSpan(new RelativeSizeSpan(1.2f), tip3, tip4 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new StyleSpan(Typeface.ITALIC), tip3, tip4 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new ForegroundColorSpan(Color.RED), tip3, tip4 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        if (tip_first == true && tip_second == true) {
            spn.setSpan(new RelativeSizeSpan(1.2f), tip1, tip2 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new StyleSpan(Typeface.ITALIC), tip1, tip2 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new ForegroundColorSpan(Color.RED), tip1, tip2 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spn.setSpan(new RelativeSizeSpan(1.2f), tip3, tip4 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new StyleSpan(Typeface.ITALIC), tip3, tip4 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new ForegroundColorSpan(Color.RED), tip3, tip4 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        tv_Still_Do_Ti.setText(spn);

    }

    private void showOffLineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity_speech);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(activity_speech, LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
                activity_speech.finish();
            }
        });
        builder.show();
    }

    /**
     * 发送退出广播关闭MainActivity
     */
    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        activity_speech.sendBroadcast(notify_change);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {

        String role = spUtil.getData("user_role");

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_left_btn_normal: // 设置
                // When title_left is false, the first tap only restores the page. Settings opens
                // only when the page is already visible.
                if (!title_left) {
                    btn_Title_Back
                            .setBackgroundResource(R.drawable.my_center_setting);
                    sv_mycenter.setVisibility(View.VISIBLE);
                    title_left = true;
                } else {
                    intent.setClass(activity_speech, SettingActivity.class);
                    startActivity(intent);
                    // Settings slides in from the left, and this page slides out to the right.
                    getActivity().overridePendingTransition(
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                }
                break;
            case R.id.title_rl_left_back: // 设置
                intent.setClass(activity_speech, SettingActivity.class);
                startActivityForResult(intent, 20);
                break;
            case R.id.title_left_drawlayout: // 打开左侧菜单
                Intent notify_change = new Intent();
                notify_change.setAction("action_left_layout");
                activity_speech.sendBroadcast(notify_change);
                break;
            case R.id.discovery_title_normal_right_add: // 消息
                // Storing the latest server time clears the red dot until something newer arrives.
                // The value is the one received from the last user/unread response.
                spUtil.addStringData("discovery_message", red_TimeStamp);
                btn_Title_Right
                        .setBackgroundResource(R.drawable.my_center_message);
                intent.setClass(getActivity(), MessageAll_Activity.class);

                startActivityForResult(intent, 100);

                break;
            case R.id.ll_personal_center: // 个人信息
                intent.setClass(activity_speech, PersonnalInfoActivity.class);
                startActivityForResult(intent, 20);
                break;
            case R.id.ll_exam_time: // 考试时间
                getTimeDialog();
                break;
            case R.id.ll_mycenter_report: // 做题报告
                // Guest accounts are stopped with a toast here and in the other guarded entries.
                // My courses, invite and coupons are not guarded.
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
                } else {
                    intent.setClass(activity_speech, ReportActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_mycenter_wrong: // 错题本
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
                } else {
                    intent.setClass(activity_speech, MyWrongActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ll_mycenter_task: // 任务中心
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
                } else {
                    intent.setClass(activity_speech, TaskActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_mycenter_collection: // 我的收藏
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
                } else {
                    intent.setClass(getActivity(), Optimization_CollectionActivity.class);
                    intent.putExtra("title_name", "我的收藏");
                    startActivity(intent);
                }
                break;
            case R.id.ll_mycenter_vip: // Vip
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
                } else {
                    intent.setClass(activity_speech, Active_More_Product_Activiey.class);
                    intent.putExtra("where", 1);
                    startActivity(intent);
                }
                break;
            case R.id.ll_mycenter_class: // 我的课程
                intent.setClass(activity_speech, My_Lecture_Activity.class);
                startActivity(intent);
                break;
            case R.id.ll_mycenter_order: // 我的订单
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
                } else {
                    intent.setClass(activity_speech, Active_Order_Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_mycenter_invite: // 邀请好友
                PublicFinals.UMengShare(activity_speech, "");

                break;
            case R.id.ll_mycenter_already_buy: // 已购
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
                } else {
                    intent.setClass(activity_speech, Active_Already_Buy_Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_mycenter_coupon: // 优惠券
                intent.setClass(activity_speech, Active_Coupon_Activity.class);
                // This entry sends no total_fee, unlike the coupon item in the VIP grid.
                intent.putExtra("pay_or_product", 2);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void getCategoryData(final Activity activity_speech) {
        title_loading = new CustomProgressDialog(activity_speech, "正在加载中",
                R.drawable.loading);
        title_loading.show();

        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "category/getCategoryList");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&page=1");
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("新版职业选择页面", url.toString() + "__", PublicFinals.LOG);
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
                        String str = responseInfo.result;
                        Utils.Log_i(PublicFinals.LOG, "新职业数据", "+++" + str);
                        operationOccupationJSON(str);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        title_loading.dismiss();
                    }

                });

    }

    // 操作服务器返回职业数据JSON数据
    protected void operationOccupationJSON(String result) {

        // The three lists are emptied first so a reload never appends to old data.
        title_loading.dismiss();
        if (occupation_Parent != null) {
            occupation_Parent.clear();
        }
        if (occupation_Child != null) {
            occupation_Child.clear();
        }
        if (occupation_Child_all != null) {
            occupation_Child_all.clear();
        }
        Utils.Log_i(PublicFinals.LOG, "新版职业布局", "+++" + result);

        Gson gson = new Gson();
        JSONObject jobg;
        try {
            jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {

                JSONObject data = jobg.getJSONObject("data");
                occupation_Parent = gson.fromJson(data.getJSONArray("list")
                        .toString(), new TypeToken<List<NewOccupation_Parent>>() {
                }.getType());

                JSONArray jsonArray = data.getJSONArray("list");
                JSONObject json1;
                for (int m = 0; m < jsonArray.length(); m++) {

                    json1 = new JSONObject(jsonArray.get(m).toString());

                    Utils.Log_i(PublicFinals.LOG, "二级", json1.toString() + "+++"
                            + jsonArray.get(m));

                    // A fresh child list is parsed for each parent, so occupation_Child_all holds
                    // one list per entry of occupation_Parent, in the same order.
                    occupation_Child = gson.fromJson(json1.getString("list")
                                    .toString(),
                            new TypeToken<List<NewOccupation_Child>>() {
                            }.getType());
                    Utils.Log_i(PublicFinals.LOG, "新职业", "" + occupation_Child.toString());
                    occupation_Child_all.add(occupation_Child);
                }

            } else if (jobg.getInt("status") == 500) {
            } else if (jobg.getInt("status") == 8918) {
                // Status 8918 leads to the offline dialog here as in the other handlers.
                PublicMethod.showOffLineDialog(activity_speech);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 选择考试时间弹框
    private void getTimeDialog() {
        // A new dialog is built on every tap, so the picker starts again from the Calendar
        // captured when the view was created.
        dialog_Date = new Dialog_Choose_Date(activity_speech);
        dialog_Date.show();

    }

    /**
     * Date dialog whose picker writes into the fragment's datePicker, dateTime and time_Stamp
     * fields. OK reads those fields.
     */
    class Dialog_Choose_Date extends Dialog implements View.OnClickListener {
        private TextView tv_cancel;
        private TextView tv_ok;
        Context mContext;

        public Dialog_Choose_Date(Context context) {

            super(context);
            mContext = context;
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_touming);
            initView();
        }

        // 初始化控件
        private void initView() {
            datePicker = (DatePicker) findViewById(R.id.datepicker);
            init(datePicker); // 日期选择
            tv_ok = (TextView) findViewById(R.id.tv_ok);
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            tv_ok.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            // The arguments are ignored because onDateChanged reads the picker itself. This call
            // fills dateTime and time_Stamp with the initial date, so OK works even if the user
            // never moves the picker.
            onDateChanged(null, 0, 0, 0); // 默认显示
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    cancel();
                    break;
                case R.id.tv_ok:
                    Log.i("选择的时间戳", "+++" + dateTime);
                    // time_Stamp is midnight of the picked day, so picking today is already in the
                    // past and is rejected. Only tomorrow or later is submitted. The dialog closes
                    // in both cases.
                    if (time_Stamp >= System.currentTimeMillis()) {
                        // Sends seconds, not milliseconds: the first 10 of the 13 digits.
                        String time = ("" + time_Stamp).substring(0, 10);
                        postExamTime(time);
                    } else {
                        Toast.makeText(activity_speech, "不能选择过去的时间\n请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    cancel();

                    break;
            }
        }

    }

    protected void postExamTime(String time) {
        which_response = 4;
        pd = new ProgressDialog(activity_speech);
        // show() creates and displays the dialog that is actually used from here on. The
        // ProgressDialog constructed on the line above is replaced.
        pd = ProgressDialog.show(activity_speech, "加载中。。。", "", true, false);
        pd.setCancelable(true);
        pd.setContentView(R.layout.pb_dialog);
        PublicMethod.showNormalProgress(pd);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/submitExamDate");
        // exam_time is in seconds, as produced by the date dialog.
        url.append("?exam_time=" + time);

        Http_Request_Utils request = new Http_Request_Utils(getActivity());
        request.executeInstantResponse(getActivity(), this, url.toString(),
                true, which_response);
    }

    @Override
    public void onResponse(String response, int which_response) {
        if (which_response == 1) {
            operationSelectModuleJSON(response);
        } else if (which_response == 2) {
            operationLittleRed(response);
        } else if (which_response == 3) {
            operateUserDisplay(response);
        } else if (which_response == 4) {
            operateTime(response);
        }

    }

    @Override
    public void onCancel(String cancel, int which_response) {

    }

    @Override
    public void onError(String error, int which_response) {
        // Both progress dialogs are hidden on error because the callback does not say which
        // request started them.
        PublicMethod.hideProgress(dialog_loading);
        PublicMethod.hideNormalProgress(pd);

    }

    @Override
    public void onCache(String cache, int which_response) {

    }

    @Override
    public void onFinish(boolean finish, int which_response) {
        // Runs after every request, so the loading dialog closes even when the response status is
        // not 200.
        PublicMethod.hideProgress(dialog_loading);
        PublicMethod.hideNormalProgress(pd);

    }

    protected void operateTime(String result) {
        try {
            PublicMethod.hideNormalProgress(pd);
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                Toast.makeText(activity_speech, "设置成功", Toast.LENGTH_SHORT).show();

                // The division is on longs, so whole days are truncated before BigDecimal sees the
                // value, and the rounding has nothing left to round. The +1 counts the partial
                // day. For example, 2.5 days left gives 2, which shows as "3天".
                BigDecimal bd = new BigDecimal((time_Stamp - System.currentTimeMillis()) / ((24) * 3600 * 1000));
                int exam_time = Integer.parseInt(bd.setScale(0, RoundingMode.HALF_UP).toString()) + 1;
                tv_Exam_Time.setText(exam_time + "天");

            } else if (jobg.getInt("status") == 500) {
                // Status 500 keeps the old day count on screen.
                Toast.makeText(activity_speech, "设置失败，请重试", Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(activity_speech);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 初始化时间显示
    private void init(DatePicker datePicker) {
        initDateTime = calendar.get(Calendar.YEAR) + "年"
                + calendar.get(Calendar.MONTH) + "月"
                + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
                + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                + calendar.get(Calendar.MINUTE);
        // The picker starts at the Calendar captured in onCreateView. This fragment is its change
        // listener, so every change recomputes time_Stamp.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        // The DatePicker is read directly, so the parameters of this callback are never used.
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth());
        // Parsing this date-only pattern gives local midnight of the picked day, so time_Stamp
        // never carries the current time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // DatePicker months start at 0, so 1 is added before the string is built and parsed.
        // Picking March gives getMonth() of 2 and the text "3月".
        dateTime = datePicker.getYear() + "年"
                + (Integer.parseInt(datePicker.getMonth() + "") + 1) + "月"
                + datePicker.getDayOfMonth() + "日";
        Utils.Log_i(PublicFinals.LOG, "拼凑时间日期", "+++" + dateTime);
        Date d;
        try {
            d = sdf.parse(dateTime);
            time_Stamp = d.getTime();
            // A millisecond timestamp has 13 digits for dates from 2001 to 2286, so its first 10
            // digits are the seconds value. For example, 1700000000000 becomes "1700000000".
            exam_time = ("" + time_Stamp).substring(0, 10) ; // 毫秒时间戳取前10位作为秒级时间戳
            Utils.Log_i(PublicFinals.LOG, "选择时间时间戳", "+++" + d + "***" + time_Stamp + "---" + exam_time + "///" + System.currentTimeMillis());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen, whatever the request code or result, reloads user data and red
        // counts without a dialog and redraws the avatar.
        occupation = true;
        getData(activity_speech);
        getLittleRed(activity_speech);
        mImageLoader.displayImage(spUtil.getData("user_avatar"), img_UserPhoto);// 请求回来，重新加载头像
        // The result is also forwarded to the share SDK so its login and share callbacks complete.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
