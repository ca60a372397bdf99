/*
 * Shows a user's exam-companion summary for one calendar day. The data comes from the
 * getMyDoRecord endpoint and is rendered into text, sized and coloured spans, images and optional
 * lecture rows. Control runs from onCreateView through initView to getData. The request then
 * answers through the Http_CallBack methods, which pass JSON to operateCompeData, which in turn
 * calls initViewData and setDefaultBG. The shared fields are data_accompany, post_date (set by
 * calendar clicks) and occupation (whether loads show a dialog and feedback). A broadcast with
 * action "action_category_change" triggers a silent reload.
 */
package ssyx.longlive.lmkmain.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Accompany_Exam_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.ScreenShoot;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.Accompany_Exam_Record_Activity;
import ssyx.longlive.lmknew.activity.Accompany_Post_WeChat_Activity;
import ssyx.longlive.lmknew.activity.Accompany_Service_Detail_Activity;
import ssyx.longlive.lmknew.activity.Accompany_Service_More_Activity;
import ssyx.longlive.lmknew.activity.Lecture_List_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

import sun.bob.mcalendarview.CellConfig;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;

public class Fragment_Accompany_Exam extends Fragment implements View.OnClickListener, Http_CallBack {
    private TextView tv_Title, tv_Data_Default;
    private View view_accompany_Exam, view_Lecture_Line;
    private Button btn_Title_Left;
    private LinearLayout ll_Data_Default_BG, ll_Network_Error, ll_accompany_Qrcode, ll_Acocompony_Record, ll_FitMine_Total, ll_Accompany_More;
    private ScrollView sv_Accompany;
    private Activity activity_accompany_Exam;
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;
    /**
     * Model from the last status-200 response. Only a status-500 response sets it back to null, so
     * other statuses and parse failures keep the previous model; setDefaultBG and the click
     * handlers read it.
     */
    private Accompany_Exam_Modle data_accompany;
    private TextView tv_Days, tv_Date, tv_Lecture, tv_Lecture_Num, tv_Answer, tv_Week, tv_Do_Num, tv_Fit_MyClass, tv_Pre_Class, tv_QrCode_Text, tv_Qrcode_Tip;
    private TextView tv_More;
    private RelativeLayout rl_Fit_MyClass, rl_Pre_Class;
    private ImageLoader mImageLoader;
    /**
     * Created and registered in onAttach, and unregistered in onDestroy through
     * activity_accompany_Exam.
     */
    private BroadcastReceiver changeCategoryReceiver;
    private ExpCalendarView expCalendarView;
    private TextView tv_Calendar_Date;
    private boolean click_Calendar;
    private ImageView img_QrCode, img_accompany_Arrow, img_Service, img_More;
    /**
     * The marked day: today after initCalendarData, replaced on each date click, and used as the
     * week anchor when the calendar shrinks.
     */
    private DateData selectedDate;
    /**
     * When true, each load shows a blocking dialog, and status 500 or 8918 gives user feedback.
     * The category broadcast sets it false and no shown code sets it back, so every later load is
     * silent.
     */
    private boolean occupation = true;
    private SpannableString spn = null;
    /**
     * The date query value. It stays empty until a day is clicked, then holds year-month-day
     * without zero padding, so month 3, day 7 ends in "-3-7".
     */
    private String post_date = "";
    /**
     * True while the calendar is in month mode; it starts false, so the first arrow click expands.
     */
    private boolean ifExpand = false;
    /**
     * pay_status is copied from the model in initViewData; "0" routes the service-image click to
     * the detail screen.
     */
    private String tip_url, tip_img, tip_title, pay_status;
    /**
     * Copied from the model. A value of 0 shows the QR block, and a positive value shows the
     * service image and "more" link; the "more" click also requires it to be above 0.
     */
    int service_id;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_category_change");
        changeCategoryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // run() is called directly, so the reload happens inside onReceive itself. This
                // registerReceiver overload delivers onReceive on the main thread.
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        Utils.Log_i(PublicFinals.LOG, "竞赛run", "竞赛run");
                        // Resets the activity and preference references from the attached
                        // activity, because the callbacks after getData read
                        // activity_accompany_Exam.
                        activity_accompany_Exam = activity;
                        spUtil = new SharePreferenceUtil(activity, "user_info");
                        occupation = false;
                        getData(activity);
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
                    }
                };
                updateUiRunable.run();
            }
        };
        activity.registerReceiver(changeCategoryReceiver, intentFilter);
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initView must bind the views before getData, because the response
        // callbacks write into them.
        activity_accompany_Exam = getActivity();
        spUtil = new SharePreferenceUtil(activity_accompany_Exam, "user_info");
        mImageLoader = PublicFinals.initImageLoader(activity_accompany_Exam, mImageLoader, "fragment_accompany_Exam");
        view_accompany_Exam = inflater.inflate(R.layout.fragment_accompany_exam, container, false);
        initView(view_accompany_Exam);
        getData(activity_accompany_Exam);
        return view_accompany_Exam;
    }

    /**
     * Builds the URL from PublicFinals.WEB_IP, the endpoint path and post_date, then passes it to
     * Http_Request_Utils with this fragment as callback. Results arrive later through onResponse,
     * onCache, onError or onCancel, and then onFinish.
     */
    private void getData(Activity activity_Accompany_Exam) {
        if (occupation) {
            // Each load creates a new dialog and keeps it in dialog_loading so that the callbacks
            // hide this same one.
            dialog_loading = new CustomProgressDialog(activity_Accompany_Exam, "正在加载中", R.drawable.loading);
            dialog_loading.setCancelable(false);//点击外部不可取消
            PublicMethod.showProgress(dialog_loading);
        }
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "famous/getMyDoRecord");
        // The first request after creation sends an empty date value, until a calendar click sets
        // post_date.
        url.append("?date=" + post_date);
        Http_Request_Utils request = new Http_Request_Utils(getActivity());
        request.executeInstantResponse(getActivity(), Fragment_Accompany_Exam.this, url.toString(),
                true, 1);
    }

    /**
     * Handles a JSON body from either the network or the cache path. Status 200 parses data.list
     * and shows the scroll view; 500 clears the model and shows the empty-data page; 8918 shows
     * the offline dialog; any other status changes no view before setDefaultBG.
     */
    private void operateCompeData(String result) {
        if (occupation) {
            PublicMethod.hideProgress(dialog_loading);
        }
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                // getString returns the list value as JSON text, which Gson maps into
                // Accompany_Exam_Modle. A missing data or list key throws JSONException, which
                // skips these view updates.
                data_accompany = gson.fromJson(jobg.getJSONObject("data").getString("list"), Accompany_Exam_Modle.class);
                sv_Accompany.setVisibility(View.VISIBLE);
                ll_Data_Default_BG.setVisibility(View.GONE);
                ll_Network_Error.setVisibility(View.GONE);
                initViewData();
            } else if (jobg.getInt("status") == 500) {
                data_accompany = null;
                ll_Data_Default_BG.setVisibility(View.VISIBLE);//数据错误的时候显示数据错误的页面
                ll_Network_Error.setVisibility(View.GONE);
                sv_Accompany.setVisibility(View.GONE);
                if (occupation) {
                    Toast.makeText(activity_accompany_Exam, jobg.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (jobg.getInt("status") == 8918) {
                if (occupation) {
                    PublicMethod.showOffLineDialog(activity_accompany_Exam);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after every status, including a parse failure. The default background follows
        // whether data_accompany is non-null, and that value is kept from the last successful load
        // unless a 500 clears it.
        setDefaultBG();
    }

    /**
     * A "-" inside a field acts as a marker. It is removed, and the text before it, or between it
     * and "/", is enlarged, as the traces below show.
     */
    private void initViewData() {
        String insistDays = data_accompany.getInsist_days();
        String date = data_accompany.getDate();
        String do_num = data_accompany.getDo_num();
        String lecture_Num = data_accompany.getLecture_num();
        pay_status = data_accompany.getPay_status();
        service_id = data_accompany.getService_id();
        x.image().bind(img_Service, data_accompany.getGoods_img(),
                PublicMethod.initUtilsImage());//服务详情的图片
        // A negative service_id matches neither branch and leaves these five views as they were.
        if (service_id==0){
            img_Service.setVisibility(View.GONE);
            tv_More.setVisibility(View.INVISIBLE);
            img_More.setVisibility(View.INVISIBLE);
            ll_accompany_Qrcode.setVisibility(View.VISIBLE);
            img_QrCode.setVisibility(View.VISIBLE);
        }else if (service_id>0){
            img_Service.setVisibility(View.VISIBLE);
            tv_More.setVisibility(View.VISIBLE);
            img_More.setVisibility(View.VISIBLE);
            ll_accompany_Qrcode.setVisibility(View.GONE);
            img_QrCode.setVisibility(View.GONE);
        }
        if (data_accompany != null) {
            // Trace for "ab-12/cd": both markers are stripped, leaving "ab12cd". The indices come
            // from the original string, where "-" is at 2 and "/" at 5, so the span runs from 2 to
            // 4 and covers "12" in the stripped text. The -1 accounts for the removed "-" shifting
            // later characters one place left.
            if (insistDays.contains("-")) {
                insistDays = insistDays.replace("-", "").replace("/", "");
                spn = new SpannableString(insistDays);
                // The size and colour spans share the same range, so the enlarged part is also
                // green.
                spn.setSpan(new RelativeSizeSpan(1.5f), data_accompany.getInsist_days().indexOf("-"), data_accompany.getInsist_days().indexOf("/")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 相对大小
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#38b65b"));//设置局部字体颜色
                spn.setSpan(colorSpan, data_accompany.getInsist_days().indexOf("-"), data_accompany.getInsist_days().indexOf("/")-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //开始和结束位置刚好包含所需要变色的地方。
                tv_Days.setText(TextUtils.concat(String.valueOf(spUtil.getData("user_nickname")), spn));
            } else {
                tv_Days.setText(spUtil.getData("user_nickname") + insistDays);
            }
            // Example "15-x": removing the dash gives "15x", and the span from 0 to indexOf("-")=2
            // enlarges "15". replace removes every dash, but only the first one sets the span end.
            if (date.contains("-")) {
                date = date.replace("-", "");
                spn = new SpannableString(date);
                spn.setSpan(new RelativeSizeSpan(1.5f), 0, data_accompany.getDate().indexOf("-"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_Date.setText(spn);
            } else {
                tv_Date.setText(data_accompany.getDate() + "");
            }
            // Same rule as the date: the text before the first "-" is enlarged 1.5 times.
            if (do_num.contains("-")) {
                do_num = do_num.replace("-", "");
                spn = new SpannableString(do_num);
                spn.setSpan(new RelativeSizeSpan(1.5f), 0, data_accompany.getDo_num().indexOf("-"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 相对大小
                tv_Do_Num.setText(spn);
            } else {
                tv_Do_Num.setText(data_accompany.getDo_num() + "");
            }
            // Same marker handling for the lecture count.
            if (lecture_Num.contains("-")) {
                lecture_Num = lecture_Num.replace("-", "");
                spn = new SpannableString(lecture_Num);
                spn.setSpan(new RelativeSizeSpan(1.5f), 0, data_accompany.getLecture_num().indexOf("-"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_Lecture_Num.setText(spn);
            } else {
                tv_Lecture_Num.setText(data_accompany.getLecture_num() + "");
            }
            tv_Week.setText(data_accompany.getWeek());
            tv_Answer.setText(data_accompany.getAnswer());
            tv_Lecture.setText(data_accompany.getLecture());

                // After these four checks, ll_FitMine_Total is shown when either lecture name is
                // non-empty and hidden when both are empty. Each row follows its own name. The
                // divider is shown when both names are present, hidden when both are empty, and
                // otherwise left as it was.
                if (StringUtils.isNotEmpty(data_accompany.getFit_mylecture()) && StringUtils.isNotEmpty(data_accompany.getPrepare_lecture())) {
                    ll_FitMine_Total.setVisibility(View.VISIBLE);
                    rl_Fit_MyClass.setVisibility(View.VISIBLE);
                    rl_Pre_Class.setVisibility(View.VISIBLE);
                    tv_Fit_MyClass.setText(data_accompany.getFit_mylecture());
                    tv_Pre_Class.setText(data_accompany.getPrepare_lecture());
                    view_Lecture_Line.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isEmpty(data_accompany.getFit_mylecture()) && StringUtils.isEmpty(data_accompany.getPrepare_lecture())) {
                    ll_FitMine_Total.setVisibility(View.GONE);
                    rl_Fit_MyClass.setVisibility(View.GONE);
                    rl_Pre_Class.setVisibility(View.GONE);
                    view_Lecture_Line.setVisibility(View.GONE);
                }
                // These per-row checks run last, so they decide each row's final visibility.
                if (StringUtils.isNotEmpty(data_accompany.getFit_mylecture())) {
                    ll_FitMine_Total.setVisibility(View.VISIBLE);
                    rl_Fit_MyClass.setVisibility(View.VISIBLE);
                    tv_Fit_MyClass.setText(data_accompany.getFit_mylecture());
                } else {
                    rl_Fit_MyClass.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(data_accompany.getPrepare_lecture())) {
                    ll_FitMine_Total.setVisibility(View.VISIBLE);
                    rl_Pre_Class.setVisibility(View.VISIBLE);
                    tv_Pre_Class.setText(data_accompany.getPrepare_lecture());
                } else {
                    rl_Pre_Class.setVisibility(View.GONE);
                }
                tv_QrCode_Text.setText(data_accompany.getQrcode_text());
                tv_Qrcode_Tip.setText(data_accompany.getQrcode_tip());
                // The QR image uses the other image options from PublicMethod, unlike the service
                // image.
                x.image().bind(img_QrCode, data_accompany.getQrcode_image(),
                        PublicMethod.initOthersUtilsImage());//二维码
            }
        }

    /**
     * Hides the network-error page and shows the empty-data page exactly when no model is held.
     */
    private void setDefaultBG() {
        ll_Network_Error.setVisibility(View.GONE);//设置网络异常的visibility状态
        if (data_accompany != null) {//数据有值
            ll_Data_Default_BG.setVisibility(View.GONE);
        } else {//如果数据为空
            ll_Data_Default_BG.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through activity_accompany_Exam, which onCreateView and each broadcast set
        // to the current activity.
        if (changeCategoryReceiver != null) {
            activity_accompany_Exam.unregisterReceiver(changeCategoryReceiver);
        }
    }

    /**
     * Binds every view, sets the fixed title and empty-page texts, sends clicks to this fragment's
     * onClick, then sets up the calendar and listeners.
     */
    private void initView(View view_com) {
        tv_Title = (TextView) view_com.findViewById(R.id.title_normal);
        tv_Title.setText("陪伴考试");
        btn_Title_Left = (Button) view_com.findViewById(R.id.title_left_btn_normal);
        btn_Title_Left.setVisibility(View.GONE);//屏蔽左上角返回
        ll_Data_Default_BG = (LinearLayout) view_com.findViewById(R.id.ll_data_default_bg);
        tv_Data_Default = (TextView) view_com.findViewById(R.id.tv_data_default);
        tv_Data_Default.setText("暂无陪伴考试");
        ll_Network_Error = (LinearLayout) view_com.findViewById(R.id.ll_data_network_error);
        ll_Network_Error.setOnClickListener(this);
        sv_Accompany = (ScrollView) view_com.findViewById(R.id.sv_accompany_bg);
        tv_Days = (TextView) view_com.findViewById(R.id.tv_accompany_days);
        tv_Calendar_Date = (TextView) view_com.findViewById(R.id.tv_accompany_calendar_date);
        tv_Answer = (TextView) view_com.findViewById(R.id.tv_accompany_answer);
        tv_Do_Num = (TextView) view_com.findViewById(R.id.tv_accompany_do_num);
        tv_Week = (TextView) view_com.findViewById(R.id.tv_accompany_week);
        tv_Date = (TextView) view_com.findViewById(R.id.tv_accompany_date);
        tv_Lecture = (TextView) view_com.findViewById(R.id.tv_accompany_lecture);
        tv_Lecture_Num = (TextView) view_com.findViewById(R.id.tv_accompany_lecture_num);
        tv_Fit_MyClass = (TextView) view_com.findViewById(R.id.tv_accompany_fit_myclass);
        tv_Pre_Class = (TextView) view_com.findViewById(R.id.tv_accompany_prepare_class);
        tv_QrCode_Text = (TextView) view_com.findViewById(R.id.tv_accompany_qrcode_text);
        tv_Qrcode_Tip = (TextView) view_com.findViewById(R.id.tv_accompany_qrcode_tip);
        rl_Fit_MyClass = (RelativeLayout) view_com.findViewById(R.id.rl_accompany_fit_myclass);
        view_Lecture_Line = view_com.findViewById(R.id.view_lecture_line);
        rl_Pre_Class = (RelativeLayout) view_com.findViewById(R.id.rl_accompany_prepare);
        ll_FitMine_Total = (LinearLayout) view_com.findViewById(R.id.ll_fit_mine_total);
        ll_Acocompony_Record = (LinearLayout) view_com.findViewById(R.id.ll_acocompony_record);
        ll_Accompany_More = (LinearLayout) view_com.findViewById(R.id.ll_accompany_more);
        ll_Accompany_More.setOnClickListener(this);
        ll_Acocompony_Record.setOnClickListener(this);
        rl_Fit_MyClass.setOnClickListener(this);
        rl_Pre_Class.setOnClickListener(this);
        img_QrCode = (ImageView) view_com.findViewById(R.id.img_accompany_qrcode);
        expCalendarView = (ExpCalendarView) view_com.findViewById(R.id.calendar_accompany_modify);
        img_accompany_Arrow = (ImageView) view_com.findViewById(R.id.img_accompany_arrow);
        img_accompany_Arrow.setOnClickListener(this);
        img_Service = (ImageView) view_com.findViewById(R.id.img_accompany_service);
        img_Service.setOnClickListener(this);
        ll_accompany_Qrcode = (LinearLayout) view_com.findViewById(R.id.ll_accompany_qrcode);
        ll_accompany_Qrcode.setOnClickListener(this);
        tv_More = (TextView) view_com.findViewById(R.id.tv_accompany_more);
        img_More = (ImageView) view_com.findViewById(R.id.img_accompany_more);
        // Runs before getData in onCreateView, so selectedDate is set before any click can read
        // it.
        initCalendarData();//初始化日历的数据
        setListener();//设置点击监听
    }

    private void setListener() {
        // A long press saves a screenshot of the activity under SD_PATH/YaTiBang, named by
        // category plus nowTime(). It then broadcasts a media-scan intent for that file so gallery
        // apps list it. Returning true consumes the press, so no ordinary click follows.
        img_QrCode.setOnLongClickListener(v -> {
            Utils.Log_i(PublicFinals.LOG, "PublicFinals的分享执行", "+++111");
            // An empty SD path means nothing is written, and the user is told sharing is not
            // possible.
            if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
                Toast.makeText(activity_accompany_Exam, "设备连接数据传输中，不可分享", Toast.LENGTH_SHORT).show();
            } else {
                String share_name = PublicFinals.SD_PATH + "/YaTiBang/" + spUtil.getData("cat_name") + nowTime() + ".png";
                File file = new File(share_name);
                //参数为Activity 当前的activity，和需要截屏的File文件
                ScreenShoot.shoot(activity_accompany_Exam, file);
                Toast.makeText(activity_accompany_Exam, "保存成功", Toast.LENGTH_SHORT).show();

                //发广播，通知刷新图库
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri photoOutputUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoOutputUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
                } else {
                    photoOutputUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
                }
                // The media scanner takes the file from the intent's data URI.
                intent.setData(photoOutputUri);
                activity_accompany_Exam.sendBroadcast(intent);
            }
            return true;
        });
        expCalendarView.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(View view, DateData date) {
                // Each date click clears the old marks, marks the clicked day, shows its year and
                // month, and refetches for that day. While occupation is true, this shows the
                // loading dialog every time.
                click_Calendar = true;
                expCalendarView.getMarkedDates().removeAdd();
                expCalendarView.markDate(date);
                selectedDate = date;
                tv_Calendar_Date.setText(date.getYear() + "年" + date.getMonth() + "月");
                post_date = date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
                getData(activity_accompany_Exam);
                Log.i("点击日起", "+++" + date.getYear() + date.getMonth());
            }
        });
        expCalendarView.setOnMonthScrollListener(new OnMonthScrollListener() {
            public void onMonthChange(int year, int month) {
                // Month scrolling only relabels the header; it neither changes selectedDate nor
                // reloads data.
                tv_Calendar_Date.setText(String.format("%d年%d月", year, month));
            }

            public void onMonthScroll(float positionOffset) {
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    public static String nowTime() {//图片的重命名（月日时分秒）
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
        String share_name = sDateFormat.format(new Date());//日期格式转化
        String path = share_name.replaceAll(":", "");//去掉“：”这个不规范的书写符号
        Utils.Log_i(PublicFinals.LOG, "date", "++" + share_name.trim());
        Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());
        return share_name;
    }

    private void initCalendarData() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so +1 gives the usual month number: in March, MONTH is 2
        // and DateData receives 3.
        selectedDate = new DateData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        Log.i("日期", "+++" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + 1 + calendar.get(Calendar.DAY_OF_MONTH));
        expCalendarView.markDate(selectedDate);
        tv_Calendar_Date.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
    }

    @Override
    public void onClick(View v) {
        // A new Intent is made for each click, and only the cases that open a screen fill it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_data_network_error://点击再次初始化
                getData(activity_accompany_Exam);
                break;
            case R.id.img_accompany_arrow://展开收缩
                Log.i("日起展开", "+++点击事件");
                // CellConfig fields are static library state, so values set here affect the
                // calendar before shrink or expand runs. Shrinking also anchors the week on
                // selectedDate.
                if (ifExpand) {
                    CellConfig.Month2WeekPos = CellConfig.middlePosition;
                    CellConfig.ifMonth = false;//设置为false,收缩
                    img_accompany_Arrow.setImageResource(R.drawable.icon_arrow_down);
                    CellConfig.weekAnchorPointDate = selectedDate;
                    expCalendarView.shrink();
                } else {
                    CellConfig.Week2MonthPos = CellConfig.middlePosition;
                    CellConfig.ifMonth = true;//设置为true,展开
                    img_accompany_Arrow.setImageResource(R.drawable.icon_arrow_up);
                    expCalendarView.expand();
                }
                // The flag flips after either branch, so clicks alternate between expand and
                // shrink.
                ifExpand = !ifExpand;
                break;
            case R.id.ll_acocompony_record:
                intent.setClass(activity_accompany_Exam, Accompany_Exam_Record_Activity.class);
                // Each value + "" turns a null field into the text "null" rather than passing
                // null.
                intent.putExtra("answer_num", data_accompany.getDo_num() + "");
                intent.putExtra("lecture_num", data_accompany.getLecture_num() + "");
                intent.putExtra("total_ti_num", data_accompany.getTotal_do_num() + "");
                intent.putExtra("total_lecture_num", data_accompany.getTotal_lecture_num() + "");
                intent.putExtra("img_record_bg", data_accompany.getBackground_img() + "");
                startActivity(intent);
                break;
            case R.id.rl_accompany_fit_myclass:
                intent.setClass(activity_accompany_Exam, Lecture_List_Activity.class);
                intent.putExtra("video_type", data_accompany.getFit_video_type() + "");
                intent.putExtra("title_name", data_accompany.getFit_mylecture());
                startActivity(intent);
                break;
            case R.id.rl_accompany_prepare:
                intent.setClass(activity_accompany_Exam, Lecture_List_Activity.class);
                intent.putExtra("video_type", data_accompany.getPre_video_type() + "");
                intent.putExtra("title_name", data_accompany.getPrepare_lecture());
                startActivity(intent);
                break;
            case R.id.ll_accompany_more://更多服务
                // Opens only when a model is loaded and its service id is positive; otherwise the
                // click does nothing.
                if (data_accompany != null&&service_id>0) {
                    intent.putExtra("service_id",data_accompany.getService_id());
                    intent.setClass(activity_accompany_Exam,Accompany_Service_More_Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_accompany_service://点击服务图片
                // Unpaid ("0") opens the detail screen with request code 10, so returning from it
                // reloads through onActivityResult. Any other status opens the WeChat screen
                // without waiting for a result.
                if (pay_status.equals("0")){//到服务详情执行支付
                    intent.putExtra("service_id",service_id);
                    intent.setClass(activity_accompany_Exam, Accompany_Service_Detail_Activity.class);
                    startActivityForResult(intent,10);
                }else {
                    intent.putExtra("service_id",service_id);
                    intent.setClass(activity_accompany_Exam,Accompany_Post_WeChat_Activity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 10 and 20 both reload whatever the resultCode is.
        switch (requestCode) {
            case 10:
                getData(activity_accompany_Exam);
                break;
            case 20:
                getData(activity_accompany_Exam);
                break;
            default:
                break;
        }

}
    @Override
    public void onResponse(String response, int which_response) {//网络请求的成功
        // Fresh and cached bodies go through the same parsing, so a cached body updates the views
        // the same way.
        operateCompeData(response);
    }

    @Override
    public void onCancel(String cancel, int which_response) {
        if (occupation) {
            PublicMethod.hideProgress(dialog_loading);
        }
    }

    @Override
    public void onError(String error, int which_response) {//网络请求出错的
        if (occupation) {
            PublicMethod.hideProgress(dialog_loading);
        }
        ll_Data_Default_BG.setVisibility(View.GONE);
        ll_Network_Error.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCache(String cache, int which_response) {
        operateCompeData(cache);
    }

    @Override
    public void onFinish(boolean finish, int which_response) {//网络请求结束的
        // Hides the dialog whether or not occupation is true.
        PublicMethod.hideProgress(dialog_loading);//隐藏等待框
    }
}
