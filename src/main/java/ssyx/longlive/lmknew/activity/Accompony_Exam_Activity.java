/*
 * Shows one day's study record: a calendar picks a date, the date goes to the server, and the JSON
 * reply fills counters, lecture links and either a service banner or a QR code panel. onCreate
 * binds the views through initView, which also marks today on the calendar, then calls getData.
 * The HTTP helper reports back through the Http_CallBack methods, and onResponse and onCache both
 * hand the text to operateCompeData. That method parses the reply into data_accompany, switches
 * between the content, empty and error panels, and calls initViewData; most later taps read
 * data_accompany, so they depend on an earlier successful load. Tapping a calendar day stores it
 * in post_date and fetches again.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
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
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

import sun.bob.mcalendarview.CellConfig;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;

/**
 * Description :对应陪伴考试列表界面
 */
public class Accompony_Exam_Activity extends AppCompatActivity implements View.OnClickListener,Http_CallBack {
    private Button btn_Title_Left;//标题栏返回按钮
    private TextView tv_Title;



    private LinearLayout ll_Data_Default_BG;
    private TextView tv_Data_Default;
    private LinearLayout ll_Network_Error;
    /**
     * Recreated on every getData call; the callbacks hide whichever instance was stored here last.
     */
    private CustomProgressDialog dialog_loading;
    private ImageLoader mImageLoader;//图片缓存框架
    private ScrollView sv_Accompany;
    /**
     * Result of the latest status-200 reply. It stays null until one arrives and is not cleared by
     * later failures, so setDefaultBG and the click handlers see whatever was loaded last.
     */
    private Accompany_Exam_Modle data_accompany;
    private BroadcastReceiver changeCategoryReceiver;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_accompany_exam);

            // spUtil must exist before the views and data are set up, because the QR long-press
            // handler and initViewData read the stored nickname and category name from it.
            spUtil = new SharePreferenceUtil(this, "user_info");

        mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "fragment_accompany_Exam");
        // Views are bound before the first request, so the HTTP callbacks never touch unassigned
        // fields.
        initView();//初始化View
        // On the first load post_date is still empty, so the request carries an empty date
        // parameter.
        getData();
    }


    /**
     * 作用：数据获取
     */
    private void getData() {
        // Each request gets a new loading dialog that cannot be cancelled; operateCompeData,
        // onCancel, onError and onFinish hide it.
        if (occupation) {
            dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
            dialog_loading.setCancelable(false);
            PublicMethod.showProgress(dialog_loading);
        }

        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "famous/getMyDoRecord");
        // post_date is appended as is, so a click on month 3, day 5 sends a date ending in -3-5
        // with no zero padding.
        url.append(
                        "?date=" + post_date );
        Http_Request_Utils request = new Http_Request_Utils(this);
        // The activity is passed both as context and as callback, so the reply comes back through
        // onResponse, onCache, onError, onCancel or onFinish, all of which ignore which_response.
        request.executeInstantResponse(this, this, url.toString(), true, 1);
    }

    /**
     * 作用: json解析
     * 参数: result,请求返回值
     */
    private void operateCompeData(String result) {
        // The dialog is hidden before parsing, so it goes away even when the reply is not valid
        // JSON.
        if (occupation) {
            PublicMethod.hideProgress(dialog_loading);
        }
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // 200 fills the content, 500 shows the empty panel, and 8918 only opens PublicMethod's
            // offline dialog. Any other code leaves the panels as they are until setDefaultBG
            // runs.
            if (jsonObject.getInt("status") == 200) {
                // data.list is read as a single Accompany_Exam_Modle object, not an array. A
                // missing key throws JSONException, which skips the panel switch.
                data_accompany = gson.fromJson(jsonObject.getJSONObject("data").getString("list"), Accompany_Exam_Modle.class);

                sv_Accompany.setVisibility(View.VISIBLE);
                ll_Data_Default_BG.setVisibility(View.GONE);
                ll_Network_Error.setVisibility(View.GONE);
                initViewData();

            }
            else if (jsonObject.getInt("status") == 500) {
                // An empty result keeps the previous data_accompany, so the record and lecture
                // clicks still open the last loaded values.
                ll_Data_Default_BG.setVisibility(View.VISIBLE);
                ll_Network_Error.setVisibility(View.GONE);
                sv_Accompany.setVisibility(View.GONE);
                if (occupation) {
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
            else if (jsonObject.getInt("status") == 8918) {
                if (occupation) {
                    PublicMethod.showOffLineDialog(this);
                }
            }
        } catch (JSONException e) {
            // Parse errors are only logged; setDefaultBG below still runs.
            e.printStackTrace();
        }
        // Runs after every branch. It checks data_accompany rather than the status, so a 500 that
        // follows an earlier successful load ends with the empty panel hidden again and the scroll
        // view still gone.
        setDefaultBG();

    }

    /**
     * 作用：对界面赋值
     */
    private void initViewData() {


        if (data_accompany == null) {
            return;
        }
        String  insistDays=data_accompany.getInsist_days();
        String date =data_accompany.getDate();
        String do_num =data_accompany.getDo_num();
        String lecture_Num =data_accompany.getLecture_num();
        // pay_status and service_id are kept in fields because onClick reads them later for the
        // service image and the more-services row.
        pay_status=data_accompany.getPay_status();
        service_id=data_accompany.getService_id();
        // The goods image is bound even when service_id is 0 and the view is then hidden.
        x.image().bind(img_Service, data_accompany.getGoods_img(), PublicMethod.initUtilsImage());
        // service_id 0 swaps the service banner for the QR code panel, and a positive id does the
        // reverse. A negative id matches neither branch and leaves the previous visibility.
        if (service_id==0) {

            //没有服务
            img_Service.setVisibility(View.GONE);
            tv_More.setVisibility(View.INVISIBLE);
            img_More.setVisibility(View.INVISIBLE);
            ll_accompany_Qrcode.setVisibility(View.VISIBLE);
            img_QrCode.setVisibility(View.VISIBLE);
        } else if (service_id>0){
            //有服务
            img_Service.setVisibility(View.VISIBLE);
            tv_More.setVisibility(View.VISIBLE);
            img_More.setVisibility(View.VISIBLE);
            ll_accompany_Qrcode.setVisibility(View.GONE);
            img_QrCode.setVisibility(View.GONE);
        }


        if (data_accompany!=null) {
            // A '-' and a '/' mark the number to highlight, and both are removed from the shown
            // text. The range is taken from the original string and applied to the stripped one.
            // For "ab-12/c", '-' is at 2 and '/' at 5; the text becomes "ab12c", and the range 2
            // to 4 covers "12". The -1 makes up for the removed '-'.
            if (insistDays.contains("-")) {
                insistDays = insistDays.replace("-","").replace("/","");
                spn = new SpannableString(insistDays);
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either
                // edge is neither enlarged nor coloured.
                spn.setSpan(new RelativeSizeSpan(1.5f), data_accompany.getInsist_days().indexOf("-"), data_accompany.getInsist_days().indexOf("/")-1, 33);
                ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.parseColor("#"+"38b65b"));
                spn.setSpan(colorSpan,data_accompany.getInsist_days().indexOf("-"), data_accompany.getInsist_days().indexOf("/")-1,33);
                // TextUtils.concat keeps the spans of spn while adding the stored nickname in
                // front as plain text.
                tv_Days.setText(TextUtils.concat(String.valueOf(spUtil.getData("user_nickname")), spn));
            } else {
                tv_Days.setText(spUtil.getData("user_nickname")+insistDays);
            }


            // Here the number comes before the single '-'. For "12-x" the hyphen is at index 2, so
            // characters 0 and 1 ("12") of "12x" are drawn 1.5 times larger. do_num and
            // lecture_Num below follow the same pattern.
            if (date.contains("-")) {
                date=date.replace("-","");
                spn = new SpannableString(date);
                spn.setSpan(new RelativeSizeSpan(1.5f), 0,data_accompany.getDate().indexOf("-"), 33);
                tv_Date.setText(spn);
            }else{
                // Without a '-' the text is shown unchanged and unscaled.
                tv_Date.setText( data_accompany.getDate()+"");
            }


            if (do_num.contains("-")) {
                do_num=do_num.replace("-","");
                spn = new SpannableString(do_num);
                spn.setSpan(new RelativeSizeSpan(1.5f), 0,data_accompany.getDo_num().indexOf("-"), 33);
                tv_Do_Num.setText(spn);
            }else{
                tv_Do_Num.setText( data_accompany.getDo_num()+"");
            }


            if (lecture_Num.contains("-")) {
                lecture_Num=lecture_Num.replace("-","");
                spn = new SpannableString(lecture_Num);
                spn.setSpan(new RelativeSizeSpan(1.5f), 0,data_accompany.getLecture_num().indexOf("-"), 33);
                tv_Lecture_Num.setText(spn);
            }else{
                tv_Lecture_Num.setText( data_accompany.getLecture_num()+"");
            }










            tv_Week.setText(data_accompany.getWeek());
            tv_Answer.setText(data_accompany.getAnswer());
            tv_Lecture.setText(data_accompany.getLecture());

        // The first two checks set the container and the divider only when both lecture titles are
        // present or both are absent. With exactly one present, neither runs, so view_Lecture_Line
        // keeps its earlier visibility.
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
            // Each row is shown and filled only when its own title is non-empty. ll_FitMine_Total
            // is switched on by either row but switched off only when both titles are empty.
            if (StringUtils.isNotEmpty(data_accompany.getFit_mylecture())) {
                ll_FitMine_Total.setVisibility(View.VISIBLE);
                rl_Fit_MyClass.setVisibility(View.VISIBLE);
                tv_Fit_MyClass.setText(data_accompany.getFit_mylecture());
            }else{
                rl_Fit_MyClass.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(data_accompany.getPrepare_lecture())) {
                ll_FitMine_Total.setVisibility(View.VISIBLE);
                rl_Pre_Class.setVisibility(View.VISIBLE);
                tv_Pre_Class.setText(data_accompany.getPrepare_lecture());
            }else{
                rl_Pre_Class.setVisibility(View.GONE);
            }
            tv_QrCode_Text.setText(data_accompany.getQrcode_text());
            tv_Qrcode_Tip.setText(data_accompany.getQrcode_tip());

            //二维码图片
            x.image().bind(img_QrCode, data_accompany.getQrcode_image(), PublicMethod.initOthersUtilsImage());
        }
    }

    /**
     * 作用：显示默认界面
     */
    private void setDefaultBG() {
        // Clears the network error panel, so an earlier onError panel is hidden once any reply has
        // been parsed.
        ll_Network_Error.setVisibility(View.GONE);
        if (data_accompany!=null) {
            ll_Data_Default_BG.setVisibility(View.GONE);
        } else {
            ll_Data_Default_BG.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when no receiver was stored.
        if (changeCategoryReceiver != null)
        unregisterReceiver(changeCategoryReceiver);
    }

    private TextView tv_Date;
    private TextView tv_Answer;
    private TextView tv_Lecture;
    private TextView tv_Lecture_Num;
    private TextView tv_Days;
    private TextView tv_Week;
    private TextView tv_Do_Num;
    private TextView tv_Fit_MyClass;
    private TextView tv_Pre_Class;
    private TextView tv_QrCode_Text;
    private TextView tv_Qrcode_Tip;
    private LinearLayout ll_FitMine_Total;
    private ExpCalendarView calendarView;

    /**
     * The day last chosen on the calendar, starting at today; it is written into CellConfig when
     * the calendar shrinks to week view.
     */
    private DateData selectedDate;

    private RelativeLayout rl_Fit_MyClass;



    private RelativeLayout rl_Pre_Class;
    private LinearLayout ll_Acocompony_Record;


    private LinearLayout ll_Accompany_More;

    private LinearLayout ll_accompany_Qrcode;

    /**
     * Controls the dialog, toasts and offline prompt in the request flow; onFinish hides the
     * dialog without checking it.
     */
    private boolean occupation = true;
    private SharePreferenceUtil spUtil;

    /**
     * A single span shared by every styled counter in initViewData; each use replaces it before
     * setText.
     */
    private SpannableString spn = null;
    private View view_Lecture_Line;
    private TextView tv_More;
    private ImageView img_QrCode;

    private ImageView img_Service,img_accompany_Arrow,img_More;
    private TextView tv_Calendar_Date;
    private String tip_title;
    private String tip_img;
    private String tip_url;
    /**
     * Stays null until a load, and the service image click calls equals on it.
     */
    private String pay_status;
    /**
     * Starts at 0, so the more-services click does nothing before a positive id has been loaded.
     */
    int service_id;
    /**
     * Sent as the date query; it stays empty until a calendar day is clicked.
     */
    private String post_date = "";//选中日期

    /**
     * 作用：初始化布局
     */
    private void initView() {

        // Looked up first, because initCalendarData at the end of this method marks a date on it.
        calendarView = (ExpCalendarView) findViewById(R.id.calendar_accompany_modify);
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("陪伴考试");
        btn_Title_Left = (Button) findViewById(R.id.title_left_btn_normal);
        btn_Title_Left.setOnClickListener(this);

        ll_Data_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
        tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        tv_Data_Default.setText("暂无陪伴考试");

        ll_Network_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
        ll_Network_Error.setOnClickListener(this);


        sv_Accompany = (ScrollView) findViewById(R.id.sv_accompany_bg);

        tv_Days = (TextView) findViewById(R.id.tv_accompany_days);

        tv_Calendar_Date = (TextView) findViewById(R.id.tv_accompany_calendar_date);
        tv_Answer = (TextView) findViewById(R.id.tv_accompany_answer);


        tv_Do_Num = (TextView) findViewById(R.id.tv_accompany_do_num);



        tv_Week = (TextView) findViewById(R.id.tv_accompany_week);

        tv_Date = (TextView) findViewById(R.id.tv_accompany_date);
        tv_Lecture = (TextView) findViewById(R.id.tv_accompany_lecture);
        tv_Lecture_Num = (TextView) findViewById(R.id.tv_accompany_lecture_num);

        tv_Fit_MyClass = (TextView) findViewById(R.id.tv_accompany_fit_myclass);
        tv_Pre_Class = (TextView) findViewById(R.id.tv_accompany_prepare_class);

        tv_QrCode_Text = (TextView) findViewById(R.id.tv_accompany_qrcode_text);
        tv_Qrcode_Tip = (TextView) findViewById(R.id.tv_accompany_qrcode_tip);

        rl_Fit_MyClass = (RelativeLayout) findViewById(R.id.rl_accompany_fit_myclass);

        view_Lecture_Line = findViewById(R.id.view_lecture_line);

        rl_Pre_Class = (RelativeLayout) findViewById(R.id.rl_accompany_prepare);


        ll_FitMine_Total = (LinearLayout) findViewById(R.id.ll_fit_mine_total);

        ll_Acocompony_Record = (LinearLayout) findViewById(R.id.ll_acocompony_record);

        ll_Accompany_More = (LinearLayout) findViewById(R.id.ll_accompany_more);

        //点击事件

        ll_Accompany_More.setOnClickListener(this);
        ll_Acocompony_Record.setOnClickListener(this);

        rl_Fit_MyClass.setOnClickListener(this);
        rl_Pre_Class.setOnClickListener(this);






            img_QrCode = (ImageView) findViewById(R.id.img_accompany_qrcode);
        img_accompany_Arrow = (ImageView) findViewById(R.id.img_accompany_arrow);
        img_accompany_Arrow.setOnClickListener(this);
        img_Service = (ImageView) findViewById(R.id.img_accompany_service);

        img_Service.setOnClickListener(this);

        ll_accompany_Qrcode=(LinearLayout)findViewById(R.id.ll_accompany_qrcode);
        ll_accompany_Qrcode.setOnClickListener(this);

            tv_More = (TextView) findViewById(R.id.tv_accompany_more);

        img_More=(ImageView)findViewById(R.id.img_accompany_more);
        // initCalendarData needs calendarView and tv_Calendar_Date, and setListener needs
        // img_QrCode and calendarView, so both run after all lookups.
        initCalendarData();//初始化日历控件
        setListener();//各个点击事件

    }

    private void setListener() {


        //二维码的长按事件
        img_QrCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                /**
                 * 长按截屏保存陪伴考试页面的二维码
                 */
                String share_name;
                Utils.Log_i(PublicFinals.LOG, "PublicFinals的分享执行", "+++111");
                // An empty SD path from PublicFinals stops saving and only shows a toast.
                if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
                    Toast.makeText(Accompony_Exam_Activity.this, "设备连接数据传输中，不可分享", Toast.LENGTH_SHORT).show();
                } else {
                    // The name is the SD path, a fixed folder, the stored category name and the
                    // nowTime stamp. For example, category X at 9:07:03 on month 03, day 05 gives
                    // X030590703.png.
                    share_name = PublicFinals.SD_PATH + "/" + "YaTiBang" + "/" + spUtil.getData("cat_name") + nowTime() +".png";
                    File file = new File(share_name);
                    ScreenShoot.shoot(Accompony_Exam_Activity.this, file);
                    Toast.makeText(Accompony_Exam_Activity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // The media scanner broadcast carries the file URI as its data, so the saved
                    // image can be picked up by the device's media store.
                    Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = Uri.fromFile(file);
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    } else {
                        uri = Uri.fromFile(file);
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    }
                    intent1.setData(uri);
                    sendBroadcast(intent1);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        calendarView.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(View view, DateData date) {
                click_Calendar = true;
                calendarView.getMarkedDates().removeAdd();
                calendarView.markDate(date);
                // selectedDate is updated so that a later collapse to week view is anchored on
                // this day.
                selectedDate = date;
                tv_Calendar_Date.setText(date.getYear() + "年" + date.getMonth() + "月");



                // Month and day are not zero-padded; DateData values go in as plain integers.
                post_date = date.getYear() + "-" + date.getMonth() + "-" + date.getDay();


                // Each click fetches again right away, with a new loading dialog each time.
                getData();
                Log.i("点击日起","+++"+date.getYear()+date.getMonth());
            }
        });

        calendarView.setOnMonthScrollListener(new OnMonthScrollListener() {
            @Override
            public void onMonthScroll(float positionOffset) {
            }

            @Override
            public void onMonthChange(int year, int month) {
                // Scrolling through months only relabels the header; no data is fetched and the
                // selection does not change.
                tv_Calendar_Date.setText(String.format("%d年%d月", year, month));
            }
        });
    }
    private boolean click_Calendar;
    @SuppressLint("SimpleDateFormat")
    public static String nowTime() {
        // The pattern has an unpadded hour, so 9:07:03 on month 03, day 05 gives 030590703. There
        // are no colons in the pattern, so the replaceAll result equals the returned string.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "MMddHmmss");
        String date = sDateFormat.format(new java.util.Date());
        String path = date.replaceAll(":", "");
        Utils.Log_i(PublicFinals.LOG, "date", "++" + date.trim());
        Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());
        return date;
    }

    /**
     * 作用：初始化日历控件
     */
    private void initCalendarData() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, while DateData and the header take 1 to 12, hence the +1.
        selectedDate = new DateData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        Log.i("日期","+++"+calendar.get(Calendar.YEAR)+calendar.get(Calendar.MONTH)+"1"+calendar.get(Calendar.DAY_OF_MONTH));

        calendarView.markDate(selectedDate);

        tv_Calendar_Date.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
    }

    @Override
    public void onClick(View v) {
        // All branches share one Intent, which is started only where a target class is set.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_left_btn_normal:
                finish();
                break;

            // The error panel also serves as a retry button.
            case R.id.ll_data_network_error://网络错误界面
                getData();

                break;
            case R.id.img_accompany_arrow://日起展开
                Log.i("日起展开", "+++点击事件");
                // ifExpand starts false, so the first tap expands to month view. The CellConfig
                // static fields are written before shrink or expand is called, and ifExpand flips
                // afterwards.
                if (ifExpand) {//收起为周模式
                    CellConfig.Month2WeekPos = CellConfig.middlePosition;

                    CellConfig.ifMonth = false;

                    img_accompany_Arrow.setImageResource(R.drawable.icon_arrow_down);

                    CellConfig.weekAnchorPointDate = selectedDate;
                    calendarView.shrink();

                } else {//展开为月模式
                    CellConfig.Week2MonthPos = CellConfig.middlePosition;

                    CellConfig.ifMonth = true;

                    img_accompany_Arrow.setImageResource(R.drawable.icon_arrow_up);

                    calendarView.expand();
                }

                ifExpand = !ifExpand;

                break;

            case R.id.ll_acocompony_record://陪伴考试记录
                intent.setClass(this, Accompany_Exam_Record_Activity.class);
                // These extras read data_accompany without a null check, so this row relies on a
                // successful load; appending "" turns each value into a string.
                intent.putExtra("answer_num", data_accompany.getDo_num() + "");
                intent.putExtra("lecture_num", data_accompany.getLecture_num() + "");
                intent.putExtra("total_ti_num", data_accompany.getTotal_do_num() + "");
                intent.putExtra("total_lecture_num", data_accompany.getTotal_lecture_num() + "");
                intent.putExtra("img_record_bg", data_accompany.getBackground_img() + "");
                startActivity(intent);
                break;

            case R.id.rl_accompany_fit_myclass:
                intent.setClass(this, Lecture_List_Activity.class);
                // Both lecture rows open Lecture_List_Activity and differ only in the video type
                // and title they pass.
                intent.putExtra("video_type", data_accompany.getFit_video_type() + "");
                intent.putExtra("title_name", data_accompany.getFit_mylecture());

                startActivity(intent);
                break;

            case R.id.rl_accompany_prepare:
                intent.setClass(this, Lecture_List_Activity.class);
                intent.putExtra("video_type", data_accompany.getPre_video_type() + "");
                intent.putExtra("title_name", data_accompany.getPrepare_lecture());
                startActivity(intent);
                break;

            case R.id.ll_accompany_more://陪伴考试更多服务
                // Requires both a loaded record and a positive service_id, the same condition
                // under which initViewData shows the more-services label and icon.
                if (data_accompany != null&&service_id>0) {
                    intent.putExtra("service_id", data_accompany.getService_id());
                    intent.setClass(this, Accompany_Service_More_Activity.class);
                    startActivity(intent);
                }

                break;

            case R.id.img_accompany_service://陪伴考试详情
            /*    判断是否支付：
                否：进入陪伴考试详情界面
                是：进入已支付成功，请抓紧时间到微信公众号开启陪伴考试*/
                if (pay_status.equals("0")) {
                    // A pay_status of "0" opens the detail screen with request code 10, and
                    // onActivityResult answers that by fetching again. Any other value opens the
                    // follow-up screen without waiting for a result.
                    intent.putExtra("service_id", service_id);
                    intent.setClass(this, Accompany_Service_Detail_Activity.class);
                    startActivityForResult(intent,10);
                } else {
                    intent.putExtra("service_id", service_id);
                    intent.setClass(this, Accompany_Post_WeChat_Activity.class);
                    startActivity(intent);

                }
                break;
            default:
                break;
        }
    }

    private boolean ifExpand = false;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 10 and 20 both reload the record, whatever resultCode is.
        switch (requestCode) {
            case 10:
                getData();
                break;
            case 20:
                getData();
                break;
            default:
                break;
        }


    }

    @Override
    public void onResponse(String response, int which_response) {
        // Fresh and cached replies go through the same parsing, so either one fully redraws the
        // panels.
        operateCompeData(response);
    }

    @Override
    public void onCancel(String cancel, int which_response) {
        if (occupation) {
            PublicMethod.hideProgress(dialog_loading);
        }
    }

    @Override
    public void onError(String error, int which_response) {
        if (occupation) {
            PublicMethod.hideProgress(dialog_loading);
        }
        // The empty panel is hidden and the error panel shown, but the scroll view keeps its
        // previous visibility.
        ll_Data_Default_BG.setVisibility(View.GONE);
        ll_Network_Error.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCache(String cache, int which_response) {
        operateCompeData(cache);
    }

    @Override
    public void onFinish(boolean finish, int which_response) {
        // Hides the dialog without checking occupation.
        PublicMethod.hideProgress(dialog_loading);
    }
}
