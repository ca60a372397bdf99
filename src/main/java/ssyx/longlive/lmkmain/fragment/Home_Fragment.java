package ssyx.longlive.lmkmain.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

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

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Home_Lecture_Adapter;
import ssyx.longlive.course.adapter.Home_ZuoTi_Adapter;
import ssyx.longlive.course.adapter.NewOccupation_Adapter;
import ssyx.longlive.course.models.Home_Banner_Modle;
import ssyx.longlive.course.models.Home_Lecture_Modle;
import ssyx.longlive.course.models.Home_Lecture_User_Modle;
import ssyx.longlive.course.models.Home_ZuoTi_Modle;
import ssyx.longlive.course.models.NewOccupation_Child;
import ssyx.longlive.course.models.NewOccupation_Parent;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.HorizontalListView;
import ssyx.longlive.course.views.NoScorllListView;
import ssyx.longlive.course.views.NoScrollExpandableListView;
import ssyx.longlive.course.views.RoundImageView;
import ssyx.longlive.lmknew.activity.Accompany_Exam_Record_Activity;
import ssyx.longlive.lmknew.activity.Active_More_Product_Activiey;
import ssyx.longlive.lmknew.activity.Half_Detail_Activity;
import ssyx.longlive.lmknew.activity.MessageAll_Activity;
import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;
import ssyx.longlive.lmkutil.GlideImageLoader;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

/**
 * Home tab. Loads banners, recommended question modules, lectures and the unread-message dot, and
 * lets the title switch to a category list or set the exam date. Every request result comes back
 * through onResponse or onCache with the code the request was sent with: 1 banner, 2 questions, 3
 * lectures, 4 exam date, 5 message dot.
 */
public class Home_Fragment extends Fragment implements View.OnClickListener,Http_CallBack,
        OnBannerListener,TimePicker.OnTimeChangedListener,DatePicker.OnDateChangedListener{
    private Activity activity_home;
    private Banner banner_Home;//自定义的图片轮播控件。
    private TextView tv_DeadLine;
    private ImageView img_VOIP, img_DeadLine;//udesk 语音、考试日期变更
    private HorizontalListView lv_Home_ZuoTi;//Home_新版的做题
    private int where_occupation;
    private NoScorllListView lv_Home_Lecture;//适配器重复嵌套问题，用了自定义的ListView
    private ImageView img_More_Ti,img_More_Lecture;//更多 1.做题 2.讲座
    private LinearLayout ll_Lecture_None;// 边听边练答题
    private TextView tv_Lecture_Intro;//边听边练介绍
    private RoundImageView img_Avatar;//头像
    private TextView tv_NickName,tv_Home_Week,tv_Home_Date,
                     tv_Home_Do_Txt,tv_Home_Do_Number;//昵称后面的 文字 及其题目数
    private ScrollView sv_Home_Bg;
    private RelativeLayout rl_Total_Bg;//讲座和 做题外层的背景
    private NoScrollExpandableListView eplv_MyCenter;//二级分类列表
    private boolean title_left = true;//标题栏左侧按钮的状态 区分开
    private CustomProgressDialog title_loading;
    private SpannableStringBuilder builder_title;//选择分类及年级标题拼接
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;//加载框
    private ImageLoader mImageloader;//加载头像
    private List<Home_Banner_Modle> list_Banner= new ArrayList<Home_Banner_Modle>();//存放bannner数据
    private List<Home_ZuoTi_Modle> list_ZuoTi = new ArrayList<Home_ZuoTi_Modle>();
    private List<Home_Lecture_Modle> list_Lecture = new ArrayList<Home_Lecture_Modle>();//讲座集合
    private Home_ZuoTi_Adapter zuoti_Adapter;//做题适配器
    private Home_Lecture_Adapter lecture_Adapter;//讲座适配器
    private Home_Lecture_User_Modle user_Data;//边听边用户数据
    private int which_response;
    private String cat_id,cat_id2,cat_name1,cat_name2;//保存分类标题栏目和标题
    int display_type;//展示那个视图
    private String count_down;
    private boolean hide_loading;
    private ArrayList<NewOccupation_Parent> occupation_Parent = new ArrayList<NewOccupation_Parent>();//二级
    private ArrayList<NewOccupation_Child> occupation_Child = new ArrayList<NewOccupation_Child>();
    private ArrayList<ArrayList<NewOccupation_Child>> occupation_Child_all = new ArrayList<ArrayList<NewOccupation_Child>>();
    private NewOccupation_Adapter adapter_Occupation;
    private Button btnTitleBack;
    private String expire_date,red_TimeStamp;//红点的时间戳和考试距离时间
    private ProgressDialog pd;//时间加载的过程
    //切换分类的广播
    private BroadcastReceiver mReceiver_ChangeCategory;
    private TextView tv_Title;//标题
    private PopupWindow pw;
    private PopupWindow pop_Shade;
    private ImageView img_Shade_Tip;
    //时间显示控件的属性
    private DatePicker datePicker;
    private Calendar calendar;//日历
    private String dateTime;//日期
    private String initDateTime;//初始化日期
    private String selectDate;
    private Dialog_Choose_Date dialog_Date;
    private long time_Stamp;//date对象的时间戳
    private String exam_time;//距离考试的时间
    private SpannableString spn_deadline;
    private View sortPopView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        noticeOccupation(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        //当我的页面再次可见时，刷新数据
        if (StringUtils.isEmpty(cat_name1) || StringUtils.isEmpty(cat_name2)){
            // Makes getBannerData show its loading dialog for this reload.
            hide_loading=true;
            cat_id = spUtil.getData("cat_id");
            cat_id2=spUtil.getData("cat_id2");
            cat_name1 = spUtil.getData("cat_name");
            cat_name2 = spUtil.getData("cat_name2");
            getBannerData();
            getTiData();
            getLectureData();
            getMessageData(activity_home);
            tv_Title.setText(title_Name(cat_name1,cat_name2,true));
        }else{
            tv_Title.setText(title_Name(cat_name1,cat_name2,true));
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //界面销毁，就要注销该界面的广播
        if(mReceiver_ChangeCategory!=null){
            activity_home.unregisterReceiver( mReceiver_ChangeCategory);
        }
    }

    /**
     * Registered in onAttach and unregistered in onDestroy. When a category change is broadcast,
     * it rereads the names, leaves the category list if it is open, reloads all four requests and
     * scrolls to the top. The Runnable runs directly on the receiver's thread.
     */
    private void noticeOccupation(Activity activity){
            IntentFilter intentFilter=new IntentFilter();//声明一个意图过滤器
            intentFilter.addAction("action_home_category_change");
            mReceiver_ChangeCategory = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("OK");
                    Utils.Log_i(PublicFinals.LOG, "我的页面刷新", "执行了吗");
                    Runnable updateUiRunable = new Runnable() {
                        @Override
                        public void run() {
                            Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
                            activity_home = activity;
                            spUtil = new SharePreferenceUtil(activity,"user_info");
                            cat_name1 = spUtil.getData("cat_name");
                            cat_name2 = spUtil.getData("cat_name2");
                            // A hidden home content area means the category list is showing. Going
                            // back restores the down arrow and sets title_left to true, the same
                            // as the back button does.
                            if (rl_Total_Bg.getVisibility() == View.GONE) {
                                tv_Title.setText(title_Name(cat_name1, cat_name2, true));
                                rl_Total_Bg.setVisibility(View.VISIBLE);
                                eplv_MyCenter.setVisibility(View.GONE);
                                title_left = true;
                            }
                            getBannerData();
                            getTiData();
                            getLectureData();
                            getMessageData(activity_home);
                            sv_Home_Bg.smoothScrollTo(0,0);
                        }
                    };
                    updateUiRunable.run();
                    Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
                }
            };
            activity.registerReceiver(mReceiver_ChangeCategory,intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View home_View = inflater.inflate(R.layout.fragment_home_banner, null);
        activity_home = getActivity();
        spUtil = new SharePreferenceUtil(activity_home,"user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2=spUtil.getData("cat_id2");
        cat_name1 = spUtil.getData("cat_name");
        cat_name2 = spUtil.getData("cat_name2");
        mImageloader = ImageLoader.getInstance();
        mImageloader.init(PublicMethod.imageloader_Config(activity_home));
        calendar=Calendar.getInstance();//获取系统时间
        initView(home_View);
        getBannerData();
        getTiData();
        getLectureData();
        getMessageData(activity_home);
        setListener();
        ViewTreeObserver viewTreeObserver = home_View.getViewTreeObserver();
        //activity的生命周期函数，依次onResume() — > onWindowFocusChanged(boolean )。onStart() > onWindowFocusChanged(boolean)。
        viewTreeObserver.addOnWindowFocusChangeListener(hasFocus -> {
            if (StringUtils.isNotEmpty(cat_name1)){
                //第一次进来时显示切换考试的提示
                if (StringUtils.isEmpty(spUtil.getData("user_token"+"tip_exam"))){
                    initPopShade(home_View);
                }
            }
        });
        return home_View;
    }

    /**
     * Shows the exam-switch tip under the title. It is focusable so the back key dismisses it. The
     * background drawable is what lets outside touches close it.
     */
    private void initPopShade(View speech_Question){
        sortPopView = getActivity().getLayoutInflater().inflate(R.layout.pop_shade_tip, null);
        img_Shade_Tip = sortPopView.findViewById(R.id.img_pop_shade_tip);
        img_Shade_Tip.setBackgroundResource(R.drawable.tip_switch_exam);

        pop_Shade = new PopupWindow(sortPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop_Shade.setFocusable(true); // 点击back键的时候，窗口会消失
        pop_Shade.setBackgroundDrawable(new BitmapDrawable());
        pop_Shade.showAsDropDown(speech_Question.findViewById(R.id.title_normal));
        pop_Shade.setOutsideTouchable(true); //设置窗口外可以点击
        pop_Shade.update(); //确认修改，若窗口已经显示，则根据修改的参数更新窗口的显示
        spUtil.addStringData("user_token"+"tip_exam","1");//作为判断是否是第一次进来的标志
    }

    private void getMessageData(Activity activity){
        which_response=5;
        StringBuilder url=new StringBuilder();
        url.append(PublicFinals.WEB_IP+"user/unread");
        Http_Request_Utils request = new Http_Request_Utils(activity_home);
        request.executeCacheResponse(activity,this,url.toString(),true,which_response);
    }
    /**
     * Chooses the message button icon. It is red when the server's ltime is newer than the last
     * read time stored under "discovery_message", or when nothing is stored yet. A status other
     * than 200 shows the plain icon. Empty results leave the icon as it is.
     */
    protected void operateUserDisplay(String result) {
        Utils.Log_i(PublicFinals.LOG, "我的小红点", "+++" + result);
        //根据时间戳切换红点
        try {
            if (StringUtils.isNotEmpty(result)) {
                JSONObject jobg = new JSONObject(result);
                if (jobg.getInt("status") == 200) {
                    JSONObject data = jobg.getJSONObject("data");
                    String sp_ltime = spUtil.getData("discovery_message");
                    String ltime = data.getString("ltime");
                    // Kept so that opening the message page can store it as the read point.
                    red_TimeStamp = data.getString("ltime");//后台给的时间戳，点过红点改白色后的时间戳
                    if (StringUtils.isNotEmpty(sp_ltime)) {
                        //长整型比较大小
                        if (Long.parseLong(sp_ltime) >= Long.parseLong(ltime)) {
                            btnTitleBack.setBackgroundResource(R.drawable.my_center_message);
                        } else {
                            btnTitleBack.setBackgroundResource(R.drawable.my_center_message_red);
                        }
                    } else {
                        //sp是空的，ltime存在，可能是刚安装的
                        btnTitleBack.setBackgroundResource(R.drawable.my_center_message_red);
                    }
                } else{
                    btnTitleBack.setBackgroundResource(R.drawable.my_center_message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setListener(){
        lv_Home_ZuoTi.setOnItemClickListener((parent, view, position, id) -> {
            if (list_ZuoTi!=null){
                getClickIndext(list_ZuoTi.get(position).getModule_id(),"2");
                Charge_Product_IntentActivity.startZuoTiIntent(activity_home, list_ZuoTi.get(position).getModule_id(), list_ZuoTi.get(position).getModule_name(),
                        list_ZuoTi.get(position).getTip_b());
            }
        });
        lv_Home_Lecture.setOnItemClickListener((parent, view, position, id) -> {
            if (list_Lecture!=null){
                getClickIndext(list_Lecture.get(position).getId(),"3");
                Charge_Product_IntentActivity.startLectureActivity(activity_home, "", list_Lecture.get(position).getId(),
                         list_Lecture.get(position).getVideo_name(), list_Lecture.get(position).getPay_status(), list_Lecture.get(position).getTip_b());
            }
        });
    }

    private void initView(View view) {
       //标题
        tv_Title = view.findViewById(R.id.title_normal);
        tv_Title.setOnClickListener(this);
        eplv_MyCenter=view.findViewById(R.id.eplv_home_category);//二级分类列表初始化
        tv_Title.setText(title_Name(cat_name1,cat_name2,true));
        btnTitleBack =  view.findViewById(R.id.title_left_btn_normal);
        btnTitleBack.setVisibility(View.VISIBLE);
        btnTitleBack.setOnClickListener(this);
        img_VOIP=view.findViewById(R.id.img_home_voip);
        banner_Home=view.findViewById(R.id.banner_fragment_home);//首页banner
        tv_DeadLine=view.findViewById(R.id.tv_home_deadline);//截止倒计时 标签
        img_DeadLine=view.findViewById(R.id.img_home_deadline);//新版考试变更
        img_DeadLine.setOnClickListener(this);
        lv_Home_ZuoTi=view.findViewById(R.id.lv_home_zuoti);//做题列表
        // Not focusable, so the list inside the ScrollView does not take focus.
        lv_Home_ZuoTi.setFocusable(false);//第一次从后台跳转过来，适配器显示不过来
        rl_Total_Bg=view.findViewById(R.id.rl_home_total_bg);//讲座和做题外面的背景
        sv_Home_Bg=view.findViewById(R.id.sv_home_bg);
        lv_Home_Lecture=view.findViewById(R.id.lv_home_lecture);//讲座列表
        lv_Home_Lecture.setFocusable(false);//第一次从后台跳转过来，适配器显示不过来
        img_More_Ti=view.findViewById(R.id.img_home_more_ti);//更多试题
        img_More_Lecture=view.findViewById(R.id.img_home_more_lecture);//更多讲座
        tv_Lecture_Intro=view.findViewById(R.id.tv_home_more_lecture_intro);//讲座栏目介绍
        img_More_Ti.setOnClickListener(this);
        img_More_Lecture.setOnClickListener(this);
        img_VOIP.setOnClickListener(this);
        ll_Lecture_None=view.findViewById(R.id.ll_home_lecture_none);
        ll_Lecture_None.setOnClickListener(this);
       //昵称 周数 日期 共答多少题
        img_Avatar=view.findViewById(R.id.img_home_lecture_avatar);
        tv_NickName=view.findViewById(R.id.tv_home_lecture_nickname);
        tv_Home_Week=view.findViewById(R.id.tv_home_lecture_week);
        tv_Home_Date=view.findViewById(R.id.tv_home_lecture_date);
        tv_Home_Do_Txt=view.findViewById(R.id.tv_home_lecture_do_txt);
        tv_Home_Do_Number=view.findViewById(R.id.tv_home_lecture_do_number);

    }


    /**
     * Reports a click. click_type is "1" for a banner, "2" for a question module and "3" for a
     * lecture.
     */
    private void getClickIndext(String id,String click_type){
        which_response=4;
        String url=PublicFinals.WEB_IP+"active/setClickIndex?id="+id+"&click_type="+click_type;
        Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
        http_request_utils.executeCacheResponse(activity_home,this,url,true,which_response);
    }
    private void getLectureData(){
        //可加载，也可缓存，将返回的东西统一用OnResponse
        which_response=3;
        String url=PublicFinals.WEB_IP+"active/getRecVideoList";
        Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
        http_request_utils.executeInstantResponse(activity_home,this,url,true,which_response);
    }

    private void getTiData(){
        which_response=2;
        String url=PublicFinals.WEB_IP+"active/getRecModuleList";
        Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
        http_request_utils.executeInstantResponse(activity_home,this,url,true,which_response);
    }
    /**
     * The dialog is shown only when hide_loading is true. onFinish hides it, along with pd, after
     * any request ends.
     */
    private void getBannerData() {
        if (!hide_loading){
            hide_loading=false;
        }else {
            dialog_loading = new CustomProgressDialog(activity_home, "正在加载中", R.drawable.loading);
            dialog_loading.setCancelable(false);
            PublicMethod.showProgress(dialog_loading);
        }
        which_response=1;
        String url=PublicFinals.WEB_IP+"active/getBannerList";
        Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
        http_request_utils.executeCacheResponse(activity_home,this,url,true,which_response);
    }

    /**
     * Status 200 fills and starts the banner. Status 500 hides the banner. Status 8918 shows the
     * offline dialog. Other statuses change nothing.
     */
    private void operateBannerJson(String cache) {
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(cache);
            if (jobg.getInt("status")==200){
                list_Banner = gson.fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<Home_Banner_Modle>>() {
                }.getType());
                setBannerAdapter();
            }else if (jobg.getInt("status")==500){
                banner_Home.setVisibility(View.GONE);
            }else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(activity_home);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setBannerAdapter(){
        //设置图片集合
        List<String> images=new ArrayList<String>();
        for (int i = 0; i <list_Banner.size() ; i++) {
            images.add(list_Banner.get(i).getImage_url());
        }
        //设置图片集合
        banner_Home.setImages(images)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .start();
    }

    /**
     * active_type selects the target: 1 opens the detail page, 2 the question list, 3 more
     * products, 5 the lecture page. Type 4 and unknown values do nothing. The click is reported
     * with type "1" before navigating.
     */
    @Override
    public void OnBannerClick(int position) {
        if (list_Banner!=null){
            getClickIndext(list_Banner.get(position).getId(),"1");
            String active_type=list_Banner.get(position).getActive_type();
            String title_name=list_Banner.get(position).getModule_name();
            String module_id=list_Banner.get(position).getModule_id();
            String id=list_Banner.get(position).getId();
            String tip_b=list_Banner.get(position).getTip_b();
            String pay_status=list_Banner.get(position).getPay_status();
            if (active_type.equals("1")){
                Intent intent = new Intent();
                intent.putExtra("id",id);
                intent.setClass(activity_home, Half_Detail_Activity.class);
                startActivity(intent);
            }else if(active_type.equals("2")){//跳转到做题列表
                Charge_Product_IntentActivity.startZuoTiIntent(activity_home,module_id,title_name,tip_b);
            }else if(active_type.equals("3")){//跳转到更多产品页面
                Intent intent=new Intent();
                intent.setClass(activity_home, Active_More_Product_Activiey.class);
                intent.putExtra("where", 1);
                startActivity(intent);
            }else if(active_type.equals("4")){//web页面，暂不处理

            }else if(active_type.equals("5")){//跳转到听课页面 标题需要显示名称
                Charge_Product_IntentActivity.startLectureActivity(activity_home,module_id,id,title_name,pay_status,tip_b);
            }
        }
    }

    private void operateZuoTiJson(String cache) {
        Gson gson=new Gson();
        try {
            JSONObject jobg=new JSONObject(cache);
            if (jobg.getInt("status")==200){
                count_down=jobg.getJSONObject("data").getString("count_down");
                list_ZuoTi = gson.fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<Home_ZuoTi_Modle>>() {
                }.getType());
                initDeadLineData();
                setZuoTiAdapter();
            }else if(jobg.getInt("status")==500){

            }else if (jobg.getInt("status")==8918){

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * count_down may mark a part to highlight with "<" and ">". The markers are removed and that
     * part is shown red and 1.5 times larger. Once "<" is removed, everything after it shifts left
     * by one, so end - 1 is where the highlight stops in the stripped text. For "还剩<12>天": start =
     * 2, end = 5, the stripped text is "还剩12天", and the span 2..4 covers "12".
     */
    private void initDeadLineData(){
        if (StringUtils.isNotEmpty(count_down)) {
            //倒计时时间显示数据 改变体验
            if (count_down.contains("<") && count_down.contains(">")) {
                int start = count_down.indexOf("<");
                int end = count_down.indexOf(">");
                count_down = count_down.replace("<", "");
                count_down = count_down.replace(">", "");
                spn_deadline = new SpannableString(count_down);
                // end - 1 is exclusive, so the span stops just before the character that followed
                // ">".
                spn_deadline.setSpan(new ForegroundColorSpan(Color.RED), start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 改变字体尺寸
                spn_deadline.setSpan(new RelativeSizeSpan(1.5f), start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_DeadLine.setText(spn_deadline);
            } else {
                tv_DeadLine.setText(count_down);
            }
        }
    }
    /**
     * A new adapter is created for every response, so the cache result and the live result each
     * replace the list rather than appending to it.
     */
    private void setZuoTiAdapter(){
        zuoti_Adapter=new Home_ZuoTi_Adapter(activity_home,list_ZuoTi);
        zuoti_Adapter.notifyDataSetChanged();//第一次加载重复
        lv_Home_ZuoTi.setAdapter(zuoti_Adapter);
    }

    /**
     * display_type 1 shows the recommended lecture list. Any other value shows the single user
     * summary instead, and the "more" button follows the same choice.
     */
    private void operateLectureJson(String cache) {
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(cache);
            if (jobg.getInt("status") == 200) {
                display_type=jobg.getJSONObject("data").getInt("display_type");
               //推荐讲座
                if(display_type==1){
                    list_Lecture = gson.fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<Home_Lecture_Modle>>() {
                    }.getType());
                    setLectureAdapter();
                    lv_Home_Lecture.setVisibility(View.VISIBLE);
                    ll_Lecture_None.setVisibility(View.GONE);
                    tv_Lecture_Intro.setText("推荐");
                }else{//边听边用界面user 昵称 职业 科目 答题 题目数量
                    user_Data = gson.fromJson(jobg.getJSONObject("data").getString("user"), Home_Lecture_User_Modle.class);
                    initUserData();
                    lv_Home_Lecture.setVisibility(View.GONE);
                    ll_Lecture_None.setVisibility(View.VISIBLE);
                    tv_Lecture_Intro.setText("晒题达人");
                }
            } else if (jobg.getInt("status") == 500) {

            } else if (jobg.getInt("status") == 8918) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initUserData(){
        // The avatar goes through the ImageLoader that was initialised in onCreateView.
        mImageloader.displayImage(user_Data.getAvatar(),img_Avatar);//头像需要用imageloader加载
        tv_NickName.setText(user_Data.getNickname());
        tv_Home_Week.setText(user_Data.getWeek());
        tv_Home_Date.setText(user_Data.getDate());
        tv_Home_Do_Txt.setText(user_Data.getDo_txt());
        tv_Home_Do_Number.setText(user_Data.getDo_count()+"道");
    }

    private void setLectureAdapter(){
        lecture_Adapter = new Home_Lecture_Adapter(activity_home,list_Lecture);
        lecture_Adapter.notifyDataSetChanged();//第一次加载重复
        lv_Home_Lecture.setAdapter(lecture_Adapter);
    }

    @Override
    public void onResponse(String response,int which_response) {
        Utils.Log("banner图片数据","+++"+response,PublicFinals.LOG);
        if (which_response==1){
           operateBannerJson(response);
        }else if(which_response==2){
            operateZuoTiJson(response);
        }else if(which_response==3){
            operateLectureJson(response);
        }else if(which_response==4){
            operateTime(response);
        }else if(which_response==5){
            operateUserDisplay(response);
        }
    }

    @Override
    public void onCancel(String cancel,int which_response) {

    }

    @Override
    public void onError(String error,int which_response) {

    }

    @Override
    public void onCache(String cache,int which_response) {
        Utils.Log("banner图片数据","+++缓存"+cache,PublicFinals.LOG);
        if (which_response==1){

           operateBannerJson(cache);

        }else if(which_response==2){
            operateZuoTiJson(cache);
        }else if(which_response==3){
            operateLectureJson(cache);
        }else if(which_response==4){
            operateTime(cache);
        }else if(which_response==5){
            operateUserDisplay(cache);
        }
    }

    @Override
    public void onFinish(boolean finish,int which_reponse) {
        PublicMethod.hideProgress(dialog_loading);
        PublicMethod.hideNormalProgress(pd);
    }

    /**
     * Builds the title text followed by an arrow image. Direction true uses the down arrow and
     * false the up arrow. The literal "null" is treated the same as empty. When both names are
     * empty, it falls back to "选择考试". When only the second name is empty, the first name is shown
     * alone.
     */
    private SpannableStringBuilder title_Name(String first, String second, boolean direction){
        Bitmap bitmap_title;
        String title_text;
        if (StringUtils.isNotEmpty(cat_name2)&&!cat_name2.equals("null")){
            title_text=cat_name1+cat_name2;
        }else{
            title_text=cat_name1;
        }
        if ((StringUtils.isEmpty(cat_name1)||cat_name1.equals("null"))&&(StringUtils.isEmpty(cat_name2)||cat_name2.equals("null"))){
           title_text="选择考试";
        }
        if (direction){
            bitmap_title = BitmapFactory.decodeResource(activity_home.getResources(), R.drawable.title_arrow_down);
        }else{
            bitmap_title = BitmapFactory.decodeResource(activity_home.getResources(), R.drawable.title_arrow_up);
        }
        //第二个参数均为缩略图
        Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(bitmap_title,30,30);
        // The "★" is only a placeholder. The loop below covers each match with the arrow image.
        final String text = title_text+" ★";
        builder_title = new SpannableStringBuilder(text);
        String rexgString = "★";
        Pattern pattern = Pattern.compile(rexgString);
        Matcher matcher=pattern.matcher(text);
        while(matcher.find()){
            builder_title.setSpan(new ImageSpan(activity_home, resizeBmp),matcher.start(),matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return  builder_title;
    }
    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()){
            // This button has two roles, set by title_left. While the category list is open
            // (false), it closes the list and reloads the home data. Otherwise it opens the
            // message page.
            case R.id.title_left_btn_normal:
                //分类列表展开时，返回首页并刷新数据
                if (!title_left){
                    tv_Title.setText(title_Name(cat_name1,cat_name2,true));
                    getBannerData();
                    getTiData();
                    getLectureData();
                    getMessageData(activity_home);
                    rl_Total_Bg.setVisibility(View.VISIBLE);
                    eplv_MyCenter.setVisibility(View.GONE);
                    title_left=true;
                }else {
                    // Storing the current ltime marks everything up to now as read, so the next
                    // check shows the plain icon until the server reports a newer ltime.
                    spUtil.addStringData("discovery_message", red_TimeStamp);//记录已读的红点时间戳
                    btnTitleBack.setBackgroundResource(R.drawable.my_center_message);
                    intent.setClass(activity_home, MessageAll_Activity.class);
                    startActivityForResult(intent,100);
                }
                break;
            case R.id.title_normal:
                getCategoryData(activity_home);
                break;
            case R.id.img_home_deadline:
                getTimeDialog();
                break;
            case R.id.img_home_voip:
                PublicMethod.Udesk_Voip(activity_home,spUtil.getData("user_uid"),spUtil.getData("user_nickname"));
                break;
            case R.id.img_home_more_ti:
                //通知跳转到做题专区
                Intent notify_change=new Intent();
                notify_change.setAction("buy_task");
                activity_home.sendBroadcast(notify_change);
                break;
            case R.id.img_home_more_lecture:
                if (display_type==1){//推荐讲座，点击讲座切换
                    intent.setAction(PublicFinals.GO_LISTEN_CLASS);
                    activity_home.sendBroadcast(intent);
                }else if (user_Data != null){//边听边晒题
                    intent.setClass(activity_home, Accompany_Exam_Record_Activity.class);
                    // user_Data is filled only when a reply with display_type other than 1 has
                    // come; before that, this tap does nothing.
                    intent.putExtra("answer_num", "" + user_Data.getDo_num());
                    intent.putExtra("lecture_num",""+user_Data.getLecture_num());
                    intent.putExtra("total_ti_num", "" + user_Data.getTotal_do_num());
                    intent.putExtra("total_lecture_num",""+user_Data.getTotal_lecture_num());
                    intent.putExtra("img_record_bg",""+user_Data.getBackground_img());
                    startActivity(intent);
                }
                break;
            case R.id.ll_home_lecture_none://晒题达人触发事件
                if (user_Data == null) {
                    break;
                }
                intent.setClass(activity_home, Accompany_Exam_Record_Activity.class);
                intent.putExtra("answer_num", "" + user_Data.getDo_num());
                intent.putExtra("lecture_num",""+user_Data.getLecture_num());
                intent.putExtra("total_ti_num", "" + user_Data.getTotal_do_num());
                intent.putExtra("total_lecture_num",""+user_Data.getTotal_lecture_num());
                intent.putExtra("img_record_bg",""+user_Data.getBackground_img());
                startActivity(intent);
                break;
        }
    }

    /**
     * The loading dialog is hidden by both the success and the failure path. Success hides it
     * inside operationOccupationJSON.
     */
    private void getCategoryData(Activity activity_speech){
        title_loading = new CustomProgressDialog(activity_speech, "正在加载中", R.drawable.loading);
        title_loading.show();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "category/getCategoryList");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&page=" + 1);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver="+spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("新版职业选择页面" , url.toString()+"__", PublicFinals.LOG);
        //声明联网工具类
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
                        Utils.Log_i(PublicFinals.LOG,"新职业数据","+++"+str);
                        operationOccupationJSON(str);
                    }
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        PublicMethod.hideProgress(title_loading);
                    }
                });
    }

    /**
     * Parses parents and, for each parent's own "list", its children. occupation_Child_all
     * therefore holds one child list per parent, in the same order the adapter indexes groups. The
     * lists are cleared first so a second load does not append to the first.
     */
    protected void operationOccupationJSON(String result) {
        PublicMethod.hideProgress(title_loading);
        if (occupation_Parent != null) {
            occupation_Parent.clear();
        }
        if (occupation_Child != null) {
            occupation_Child.clear();
        }
        if (occupation_Child_all != null) {
            occupation_Child_all.clear();
        }
        Utils.Log_i(PublicFinals.LOG,"新版职业布局","+++"+result);
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                JSONObject data = jobg.getJSONObject("data");
                occupation_Parent = gson.fromJson(data.getJSONArray("list").toString(), new TypeToken<List<NewOccupation_Parent>>() {
                }.getType());
                JSONArray jsonArray=data.getJSONArray("list");
                for (int m=0;m<jsonArray.length();m++){
                    JSONObject json1 = new JSONObject(jsonArray.get(m).toString());
                    Utils.Log_i(PublicFinals.LOG,"二级",json1.toString()+"+++"+jsonArray.get(m));
                    occupation_Child = gson.fromJson(json1.getString("list").toString(), new TypeToken<List<NewOccupation_Child>>() {
                    }.getType());
                    Utils.Log_i(PublicFinals.LOG,"新职业",""+occupation_Child.toString());
                    occupation_Child_all.add(occupation_Child);
                }
                setExpendAdapter();
            }else if(jobg.getInt("status")==500){

            }else if (jobg.getInt("status")==8918){
                PublicMethod.showOffLineDialog(activity_home);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the category list with every group expanded. The group click handler returns true, so
     * groups cannot be collapsed. It then toggles between the list and the home content: showing
     * the list flips title_left to false and turns the back button into a left arrow. Showing home
     * reloads all four requests.
     */
    private void setExpendAdapter(){
        //设置二级分类列表的数据
        Utils.Log_i(PublicFinals.LOG,"dfadfasdf","+++"+occupation_Child_all+occupation_Child_all.size());
        if (occupation_Parent != null && occupation_Child_all != null) {
            adapter_Occupation = new NewOccupation_Adapter(activity_home, occupation_Parent, occupation_Child_all, where_occupation);
            adapter_Occupation.notifyDataSetChanged();
            eplv_MyCenter.setAdapter(adapter_Occupation);
            eplv_MyCenter.setGroupIndicator(null);//二级列表中设置去掉左侧箭头
            //设置全部展开
            for (int i = 0; i < occupation_Parent.size(); i++) {
                eplv_MyCenter.expandGroup(i);
            }
            // Group item的点击监听事件
            eplv_MyCenter
                    .setOnGroupClickListener((parent, v, groupPosition, id)
                            -> true);//返回return true; 不可以再收起
            //group item展开的监听事件
            eplv_MyCenter.setOnGroupExpandListener(groupPosition -> {

            });
            // group item关闭的监听事件
            eplv_MyCenter.setOnGroupCollapseListener(groupPosition -> {

            });
            // child item的点击监听事件
            eplv_MyCenter.setOnChildClickListener((parent, v, groupPosition,
                                                    childPosition, id)
                    -> false);

        }
        sv_Home_Bg.smoothScrollTo(0,0);
        if (rl_Total_Bg.getVisibility()==View.VISIBLE){
            //显示分类列表，标题箭头向上
            tv_Title.setText(title_Name(cat_name1,cat_name2,false));
            btnTitleBack.setBackgroundResource(R.drawable.left_jiantou);
            btnTitleBack.setVisibility(View.VISIBLE);
            rl_Total_Bg.setVisibility(View.GONE);
            eplv_MyCenter.setVisibility(View.VISIBLE);
            title_left=false;
        }else{
            tv_Title.setText(title_Name(cat_name1,cat_name2,false));
            rl_Total_Bg.setVisibility(View.VISIBLE);
            eplv_MyCenter.setVisibility(View.GONE);
            getBannerData();
            getTiData();
            getLectureData();
            getMessageData(activity_home);
            title_left=true;
        }
    }

    /*
        首先初始化 datePicker控件
        这个方法可以用来监听时间变化，我在这里仅仅只用到了年月日
        onDateChanged(DatePicker view,int year,int monthOfYear, int dayOfMonth)
    */


    private void init(DatePicker datePicker) {
        //初始化时间，这里是将当前时间赋值给datePicker
        initDateTime = calendar.get(Calendar.YEAR) + "年"
                + calendar.get(Calendar.MONTH) + "月"
                + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
                + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                + calendar.get(Calendar.MINUTE);
        // Starts the picker at the current date and registers this fragment for date changes.
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
    }
    /**
     *为时间选择器添加监听
     *onTimeChanged(TimePicker view,int hourOfDay, int minute)
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Time changes only trigger a recompute of the date timestamp. The hour and minute are not
        // used.
        onDateChanged(null, 0, 0, 0);
    }
    /**
     *为时间选择器日期添加监听
     */

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth());
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy年MM月dd日");
        // DatePicker months are zero-based, hence the + 1 so the text matches the "MM" pattern it
        // is parsed back with.
        dateTime = datePicker.getYear() + "年"
                + (Integer.parseInt( datePicker.getMonth() + "") + 1 ) + "月"
                + datePicker.getDayOfMonth() + "日";
        Utils.Log_i(PublicFinals.LOG,"拼凑时间日期","+++"+dateTime);
        try {
            // The parsed Date is local midnight of the chosen day, so time_Stamp is that midnight
            // in milliseconds.
            Date d = sdf.parse(dateTime);
             time_Stamp = d.getTime();
             // The first 10 digits of a 13-digit millisecond timestamp are the seconds. For
             // example, 1700000000000 gives "1700000000".
             exam_time=String.valueOf(time_Stamp).substring(0,10);
            Utils.Log_i(PublicFinals.LOG,"选择时间时间戳","+++"+d+"***"+time_Stamp+"---"+exam_time+"///"+System.currentTimeMillis());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void getTimeDialog() {
        dialog_Date = new Dialog_Choose_Date(activity_home);
        dialog_Date.show();
    }
    class Dialog_Choose_Date extends Dialog implements View.OnClickListener {
        Context mContext;
        private TextView tv_ok,tv_cancel;

        public Dialog_Choose_Date(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_touming);
            initViews();
        }


        //初始化ui引用
        private void initViews() {
            datePicker = findViewById(R.id.datepicker);
            init(datePicker);
            tv_ok = findViewById(R.id.tv_ok);
            tv_cancel = findViewById(R.id.tv_cancel);
            tv_ok.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            //按当前选择的日期计算时间戳
            onDateChanged(null, 0, 0, 0);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_ok:
                // time_Stamp is midnight of the chosen day, so only days after today pass. Today
                // itself is already earlier than now.
                if (time_Stamp>=System.currentTimeMillis()) {
                    //上传到后台，获取时间戳
                    String time=String.valueOf(time_Stamp).substring(0,10);
                    postExamTime(time);
                }else{
                    Toast.makeText(activity_home,"不能选择过去的时间\n请重新选择",Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether or not the date was accepted. operateTime also
                // dismisses it after the reply.
                this.cancel();
                break;
            case R.id.tv_cancel:
                this.cancel();
                break;
            default:
                break;
            }
        }
    }
    /**
     * Uses code 4, so the reply goes to operateTime. That dismisses both pd and the date dialog.
     */
    protected void postExamTime(String time){
        which_response = 4;
        pd = ProgressDialog.show(activity_home,"加载中。。。","", true, false);
        pd.setCancelable(true);
        pd.setContentView(R.layout.pb_dialog);
        PublicMethod.showNormalProgress(pd);
        StringBuffer url=new StringBuffer();
        url.append(PublicFinals.WEB_IP+"user/submitExamDate");
        url.append("?exam_time="+time);
        Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
        http_request_utils.executeCacheResponse(activity_home,this,url.toString(),true,which_response);
    }
    protected void operateTime(String result) {
        if (pd != null) {
            pd.dismiss();
        }
        if (dialog_Date != null) {
            dialog_Date.dismiss();
        }
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status")==200) {
                expire_date=jobg.getJSONObject("data").getString("expire_date");
                Toast.makeText(activity_home,"设置成功",Toast.LENGTH_SHORT).show();
                //设置返回的expire_date的取值

                BigDecimal bd = new BigDecimal((time_Stamp-System.currentTimeMillis())/24/3600/1000);

                bd.setScale(0, RoundingMode.HALF_UP);//去掉小数点

                setExpire_Date();
            }else if(jobg.getInt("status")==500){
                Toast.makeText(activity_home,"设置失败，请重试",Toast.LENGTH_SHORT).show();
            }else if(jobg.getInt("status")==8918){
                //登录过期
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the server's day count in "<" and ">" so the same stripping and highlighting as
     * initDeadLineData applies. For expire_date "30", "距离考试还有<30>天" gives start = 6 and end = 9,
     * and the span 6..8 covers "30". It then reloads the question data so the server's countdown
     * text replaces this one.
     */
    private void setExpire_Date(){
        expire_date="距离考试还有<"+expire_date+">天";
        if (expire_date.contains("<")&&expire_date.contains(">")){
            //倒计时时间显示数据 改变体验
            int start=expire_date.indexOf("<");
            int end=expire_date.indexOf(">");
            expire_date=expire_date.replace("<","");
            expire_date=expire_date.replace(">","");
            spn_deadline=new SpannableString(expire_date);
            spn_deadline.setSpan(new ForegroundColorSpan(Color.RED),start,end-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 改变字体尺寸
            spn_deadline.setSpan(new RelativeSizeSpan(1.5f),start,end-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_DeadLine.setText(spn_deadline);
        }else{
            tv_DeadLine.setText(expire_date);
        }
        // Code 2 brings back count_down, which overwrites the text set just above.
        getTiData();
    }
}
