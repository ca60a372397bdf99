/*
 * Shows the user's personal center: it fetches a profile summary from the server and fills in the
 * avatar, nickname, id, counters, exam countdown and a highlighted tip, and it marks the message
 * button with a red dot when the server reports a newer message time than the one stored locally.
 * Tapping the title loads a category list into an expandable list that takes the place of the
 * profile scroll view, and title_left records which of the two is showing. A broadcast receiver
 * registered in onAttach reloads the profile when the selected category changes. It sets the
 * shared occupation flag, which hides the loading dialog and the offline dialog and makes every
 * later profile parse broadcast a done action. An inner dialog lets the user pick an exam date;
 * onDateChanged turns it into millisecond and second timestamps, and postExamTime submits them.
 * The token, category ids and names, version and one-time flags all come from the "user_info"
 * preferences.
 */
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
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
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
import com.lidroid.xutils.BitmapUtils;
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

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.PersonnalInfoActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.SettingActivity;
import ssyx.longlive.course.adapter.NewOccupation_Adapter;
import ssyx.longlive.course.models.Mine_Modle;
import ssyx.longlive.course.models.NewOccupation_Child;
import ssyx.longlive.course.models.NewOccupation_Parent;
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
import ssyx.longlive.lmknew.activity.MessageAll_Activity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.My_Lecture_Activity;
import ssyx.longlive.lmknew.activity.Optimization_CollectionActivity;
import ssyx.longlive.lmknew.activity.ReportActivity;
import ssyx.longlive.lmknew.activity.TaskActivity;
import ssyx.longlive.lmkutil.Constant_Third_ID;

public class Fragment_MyCenter extends Fragment implements View.OnClickListener,
        DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    /**
     * Host activity used as the context for dialogs, preferences and requests; getData and the
     * category receiver reassign it to the activity they were given.
     */
    private Activity activity_speech;
    /**
     * Wrapper over the "user_info" preferences: it supplies the token, category ids and names,
     * version and role, and it stores the flags written here ("discovery_message" and the
     * hint-shown key). The category receiver replaces it with a fresh instance.
     */
    private SharePreferenceUtil spUtil;
    private TextView tv_Title;

    /**
     * Content view of the one-time hint popup that initPopShade builds; it is inflated again on
     * every call.
     */
    private View sortPopView;
    private PopupWindow pop_Shade;
    private ImageView img_Shade_Tip;
    private RelativeLayout rl_Title_Back;
    private Button btn_Title_Back, btn_Title_Right, btn_Help;

    /**
     * Category list shown in place of sv_mycenter after a category load; setExpendAdapter and the
     * left title button keep exactly one of the two visible.
     */
    private ExpandableListView eplv_MyCenter;
    private ScrollView sv_mycenter;

    private RoundImageView img_UserPhoto;
    private TextView tv_NickName;
    private TextView tv_Mycenter_No;
    private TextView tv_Answer_Num;
    private TextView tv_Listen_Times;
    private TextView tv_Exam_Time;
    private TextView tv_Still_Do_Ti;
    private LinearLayout ll_MyCenter;

    private LinearLayout ll_Personal_center,ll_Answer_Num, ll_Listen_Times, ll_Exam_Time, ll_My_Report,
            ll_My_Wrong, ll_My_Task;
    private LinearLayout ll_My_Collection, ll_My_Class, ll_My_Vip, ll_My_Order, ll_My_Coupon, ll_Invite,ll_My_Already;
    private NewOccupation_Adapter adapter;
    private Mine_Modle mine_Module;
    private ImageLoader mImageLoader;
    private BitmapUtils bitmapUtils;
    /**
     * Names of the first and second level categories read from preferences. The second may hold
     * the literal text "null", which title_Name treats as absent.
     */
    private String cat_name1, cat_name2;

    private ProgressDialog pd;
    /**
     * Local midnight of the chosen exam date in milliseconds, set by onDateChanged and read by the
     * dialog's OK button and by operateTime.
     */
    private long time_Stamp;
    /**
     * The same moment as time_Stamp, in whole seconds, kept as a string.
     */
    private String exam_time;
    private PopupWindow pw;

    // true once the category-change broadcast has triggered a reload
    private boolean occupation = false;
    /**
     * Passed to the category adapter; nothing in this class assigns it, so it stays at 0.
     */
    private int where_occupation;
    /**
     * Top-level categories from the latest category response; the element of occupation_Child_all
     * at the same index holds each parent's children.
     */
    private ArrayList<NewOccupation_Parent> occupation_Parent = new ArrayList<NewOccupation_Parent>();
    /**
     * Scratch list holding the child list parsed most recently; each parse assigns it a new list.
     */
    private ArrayList<NewOccupation_Child> occupation_Child = new ArrayList<NewOccupation_Child>();
    private ArrayList<ArrayList<NewOccupation_Child>> occupation_Child_all = new ArrayList<ArrayList<NewOccupation_Child>>();
    /**
     * Tip text from the profile, with its highlight markers stripped by setAdapter before display.
     */
    private String myCenter_Tip;
    /**
     * true while the profile scroll view is shown (the left button opens settings), false while
     * the category list is shown (the left button returns to the profile).
     */
    private boolean title_left = true;
    private CustomProgressDialog title_loading;
    private CustomProgressDialog dialog_loading;
    SpannableStringBuilder builder_title;
    private SpannableString spn = null;
    /**
     * Start and end offsets of the "<...>" highlight, measured on the tip before any marker is
     * removed.
     */
    private int tip1, tip2;
    /**
     * Start and end offsets of the "$...@" highlight, measured after "<" and ">" have already been
     * removed.
     */
    private int tip3, tip4;
    /**
     * Say whether each kind of marker was found. setAdapter resets both at the start of every call
     * so markers from an earlier response don't carry over.
     */
    private boolean tip_first = false, tip_second = false;
    /**
     * Taken when the view is created; init seeds the date picker from it, so the dialog opens on
     * that day rather than on the current day.
     */
    private Calendar calendar;
    private Dialog_Choose_Date dialog_Date;
    /**
     * Picker of the open date dialog. onDateChanged reads the chosen date from this field, never
     * from its own arguments.
     */
    private DatePicker datePicker;
    private String initDateTime;
    /**
     * Chosen date made of year, one-based month and day with separators; onDateChanged parses it
     * back into time_Stamp.
     */
    private String dateTime;
    private TextView tv_ok;
    private TextView tv_cancel;
    /**
     * Registered on the host activity in onAttach and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver_ChangeCategory;
    private String allOnes = "1111111111";
    /**
     * Latest message time ("ltime") from the unread check; the message button stores it as
     * "discovery_message" when tapped.
     */
    private String red_TimeStamp;
    private String selectDate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        noticeOccupation(activity);
    }

    private void getLength() {
        try {
            if (allOnes != null) {
                char[] chars = allOnes.toCharArray();
                for (int i = 0; i < 1000; i++) {
                    char c = chars[i];
                    Utils.Log_i(PublicFinals.LOG, "\u5b57\u7b26\u4e32\u957f\u5ea6", "+++" + i);
                }
            }
        } catch (Exception e) {
        }
    }

    // Reloads this page when the selected exam category changes
    private void noticeOccupation(final Activity activity) {
        // Only the "action_category_change" action reaches onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_category_change");
        mReceiver_ChangeCategory = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "\u6211\u7684\u9875\u9762\u5237\u65b0", "\u6267\u884c\u4e86\u5417");
                Runnable updateUiRunable = new Runnable() {
                    public void run() {
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
                        // Rebuilds the preferences wrapper and rereads both category names so that
                        // the reload and any later title text use the new selection.
                        spUtil = new SharePreferenceUtil(activity,
                                "user_info");
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "\u6267222");
                        // occupation is set before getData is called, so the reload shows no
                        // loading dialog and ends with the ACTION_CATETORY_CHANGE_DONE broadcast.
                        // Nothing in this class sets the flag back to false.
                        occupation = true;
                        activity_speech = activity;
                        cat_name1 = spUtil.getData("cat_name");
                        cat_name2 = spUtil.getData("cat_name2");

                        // If the category list is open, the receiver switches back to the profile
                        // and restores the settings icon and title_left, so the refreshed data is
                        // visible and the left button behaves to match.
                        if (sv_mycenter.getVisibility() == View.GONE) {
                            sv_mycenter.setVisibility(View.VISIBLE);
                            eplv_MyCenter.setVisibility(View.GONE);
                            btn_Title_Back
                                    .setBackgroundResource(R.drawable.my_center_setting);
                            title_left = true;
                        }
                        getData(activity_speech);
                    }
                };
                updateUiRunable.run();
                Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "\u6267\u884c\u4e86\u5417");
            }
        };
        // Registered on the activity, not on the fragment, so the unregister in onDestroy has to
        // go through getActivity().
        activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);
    }

    @Override
    public void onDestroy() {
        // getActivity() must still return the activity that registered the receiver in onAttach,
        // or unregisterReceiver is called on a different or null object.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root.
        final View speech_Question = inflater.inflate(
                R.layout.fragment_mycenter_modify, null);
        // Sets up the share SDK with the app's statistics id before the invite row can start a
        // share.
        UMShareAPI.init(getActivity(), Constant_Third_ID.umeng_statistic);
        UMShareAPI.get(getActivity());
        activity_speech = getActivity();
        bitmapUtils = new BitmapUtils(activity_speech);
        // Preferences must be ready before initView, because initView calls getData and
        // isHaveMessage right away and both read the token, ids and version from spUtil.
        spUtil = new SharePreferenceUtil(activity_speech, "user_info");
        cat_name1 = spUtil.getData("cat_name");
        cat_name2 = spUtil.getData("cat_name2");

        // The image loader must exist before the profile response arrives, because setAdapter
        // shows the avatar through mImageLoader.
        mImageLoader = PublicFinals.initImageLoader(activity_speech, mImageLoader, "mine");

        // The calendar must exist before the date dialog calls init, which reads year, month and
        // day from it.
        calendar = Calendar.getInstance();
        initView(speech_Question);

        // The hint popup is anchored to the title view, so it waits until the window gains or
        // loses focus, when the view is attached, instead of being shown during onCreateView.
        final ViewTreeObserver viewTreeObserver = speech_Question
                .getViewTreeObserver();
        viewTreeObserver
                .addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {

                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        // Show the exam-switch hint only once
                        if (StringUtils.isNotEmpty(cat_name1)) {
                            // The key is the literal text "user_tokentip_exam", not the token
                            // value. The popup appears only while that key is empty and a category
                            // name exists; initPopShade writes "1" to it, so later focus changes
                            // skip the popup.
                            if (StringUtils
                                    .isEmpty(spUtil.getData("user_token"
                                            + "tip_exam"))) {
                                initPopShade(speech_Question);
                            }
                        }
                    }
                });

        return speech_Question;
    }

    /**
     * Shows the exam-switch hint as a dropdown under the title and marks it as shown, so the focus
     * listener in onCreateView won't show it again.
     */
    private void initPopShade(View speech_Question) {
        sortPopView = getActivity().getLayoutInflater().inflate(
                R.layout.pop_shade_tip, null);
        img_Shade_Tip = (ImageView) sortPopView
                .findViewById(R.id.img_pop_shade_tip);
        img_Shade_Tip.setBackgroundResource(R.drawable.tip_switch_exam);
        pop_Shade = new PopupWindow(sortPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pop_Shade.setFocusable(true);
        // A non-null background, together with setOutsideTouchable, lets a touch outside the popup
        // dismiss it.
        pop_Shade.setBackgroundDrawable(new BitmapDrawable());
        pop_Shade.showAsDropDown(speech_Question
                .findViewById(R.id.title_normal));
        pop_Shade.setOutsideTouchable(true);
        pop_Shade.update();

        // The flag is written right after the popup is shown, so the hint appears once per install
        // unless the preference is cleared.
        spUtil.addStringData(
                "user_token" + "tip_exam", "1");
    }

    /**
     * Builds the title text from the fields, not from first or second, which are not read.
     * cat_name1 is followed by cat_name2 when that is non-empty and not "null", then a space and a
     * star that becomes a 30x30 arrow image: down when direction is true, up otherwise. For
     * example, names "A" and "B" give "AB " followed by the arrow. When both names are empty, a
     * fixed prompt text takes their place.
     */
    private SpannableStringBuilder title_Name(String first, String second,
                                              boolean direction) {
        String title_text;
        if (StringUtils.isNotEmpty(cat_name2) && !cat_name2.equals("null")) {
            title_text = cat_name1 + cat_name2;
        } else {
            title_text = cat_name1;
        }
        if (StringUtils.isEmpty(cat_name1) && cat_name1.equals("null")
                && StringUtils.isEmpty(cat_name2) && cat_name2.equals("null")) {
            title_text = "\u9009\u62e9\u8003\u8bd5";
        }
        Bitmap bitmap_title;
        if (direction) {
            bitmap_title = BitmapFactory.decodeResource(
                    activity_speech.getResources(), R.drawable.title_arrow_down);
        } else {
            bitmap_title = BitmapFactory.decodeResource(
                    activity_speech.getResources(), R.drawable.title_arrow_up);
        }
        // extractThumbnail scales and centre-crops the arrow to 30x30 pixels so that it fits on
        // the title line.
        Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(bitmap_title, 30, 30);
        CharSequence text = title_text + " \u2605";
        builder_title = new SpannableStringBuilder(text);
        // The star placeholder is replaced by the arrow image
        String rexgString = "\u2605";
        Pattern pattern = Pattern.compile(rexgString);
        Matcher matcher = pattern.matcher(text);
        // The loop covers every star in the text, so a star inside a category name would also be
        // replaced by the arrow.
        while (matcher.find()) {
            builder_title
                    .setSpan(new ImageSpan(activity_speech, resizeBmp), matcher
                                    .start(), matcher.end(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder_title;
    }

    /**
     * Finds every view and makes this fragment the click listener for the title buttons and menu
     * rows, then starts the profile request and the unread check. The two requests are
     * independent, and their responses may arrive in either order.
     */
    private void initView(View speech_Question) {
        tv_Title = (TextView) speech_Question.findViewById(R.id.title_normal);
        tv_Title.setText("\u6211");
        if (StringUtils.isNotEmpty(cat_name1)) {
        }
        rl_Title_Back = (RelativeLayout) speech_Question
                .findViewById(R.id.title_rl_left_back);
        // The back container is hidden; the visible left title button takes its place and picks
        // its action from title_left.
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
        // The right title button is the message button; operateUserDisplay later switches its icon
        // between plain and red.
        btn_Title_Right.setVisibility(View.VISIBLE);
        btn_Title_Right.setOnClickListener(this);

        sv_mycenter = (ScrollView) speech_Question
                .findViewById(R.id.sv_mycenter_bg);

        eplv_MyCenter = (ExpandableListView) speech_Question
                .findViewById(R.id.eplv_mycenter_category);

        img_UserPhoto = (RoundImageView) speech_Question
                .findViewById(R.id.img_mycenter_userphoto);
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

        ll_MyCenter = (LinearLayout) speech_Question
                .findViewById(R.id.ll_mycenter);
        ll_Personal_center=(LinearLayout) speech_Question.findViewById(R.id.ll_personal_center);
        ll_Answer_Num = (LinearLayout) speech_Question
                .findViewById(R.id.ll_answer_num);
        ll_Listen_Times = (LinearLayout) speech_Question
                .findViewById(R.id.ll_listen_times);
        ll_Exam_Time = (LinearLayout) speech_Question
                .findViewById(R.id.ll_exam_time);
        ll_My_Report = (LinearLayout) speech_Question
                .findViewById(R.id.ll_mycenter_report);
        ll_My_Wrong = (LinearLayout) speech_Question
                .findViewById(R.id.ll_mycenter_wrong);
        ll_My_Task = (LinearLayout) speech_Question
                .findViewById(R.id.ll_mycenter_task);
        ll_My_Collection = (LinearLayout) speech_Question
                .findViewById(R.id.ll_mycenter_collection);
        ll_My_Class = (LinearLayout) speech_Question
                .findViewById(R.id.ll_mycenter_class);
        ll_My_Vip = (LinearLayout) speech_Question
                .findViewById(R.id.ll_mycenter_vip);
        ll_My_Order = (LinearLayout) speech_Question
                .findViewById(R.id.ll_mycenter_order);
        ll_Invite = (LinearLayout) speech_Question
                .findViewById(R.id.ll_mycenter_invite);
        ll_My_Already = (LinearLayout) speech_Question
                .findViewById(R.id.ll_mycenter_already_buy);

        ll_My_Coupon =(LinearLayout) speech_Question
                .findViewById(R.id.ll_mycenter_coupon);
        ll_Personal_center.setOnClickListener(this);
        ll_Answer_Num.setOnClickListener(this);
        ll_Listen_Times.setOnClickListener(this);
        ll_Exam_Time.setOnClickListener(this);
        ll_My_Report.setOnClickListener(this);
        ll_My_Wrong.setOnClickListener(this);
        ll_My_Task.setOnClickListener(this);
        ll_My_Collection.setOnClickListener(this);
        ll_My_Class.setOnClickListener(this);
        ll_My_Vip.setOnClickListener(this);
        ll_My_Order.setOnClickListener(this);
        ll_Invite.setOnClickListener(this);
        ll_My_Coupon.setOnClickListener(this);
        ll_My_Already.setOnClickListener(this);
        // Both requests start only after every view is bound, because their handlers write
        // straight into these views.
        getData(activity_speech);
        isHaveMessage(activity_speech);
    }

    // Checks for unread messages to show the red dot on the message button
    private void isHaveMessage(Activity activity) {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/unread");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        // The logged URL has the token replaced by "***", so the token itself is not written to
        // the log.
        Utils.Log("\u6d88\u606f\u5c0f\u7ea2\u70b9", url.toString().replace(
                "token=" + spUtil.getData("user_token"), "token=***") + "__", PublicFinals.LOG);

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
                        operateUserDisplay(str);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * Picks the message icon by comparing the server's "ltime" with the value stored under
     * "discovery_message". If the stored value is greater or equal, the plain icon shows; if it is
     * smaller or missing, the red one shows. Any status other than 200 shows the plain icon, and
     * an empty body changes nothing. For example, stored 500 and ltime 600 give the red dot; once
     * a tap stores 600, the next check shows the plain icon.
     */
    protected void operateUserDisplay(String result) {
        Utils.Log_i(PublicFinals.LOG, "\u6211\u7684\u5c0f\u7ea2\u70b9", "+++" + result);
        try {
            if (StringUtils.isNotEmpty(result)) {
                JSONObject jobg = new JSONObject(result);
                if (jobg.getInt("status") == 200) {
                    JSONObject data = jobg.getJSONObject("data");
                    String sp_ltime = spUtil.getData("discovery_message");
                    String ltime = data.getString("ltime");
                    // Kept so that tapping the message button can record this time as read.
                    red_TimeStamp = data.getString("ltime");
                    if (StringUtils.isNotEmpty(sp_ltime)) {
                        // Both times are compared as long numbers, not as strings, so values with
                        // different digit counts still compare by size.
                        if (Long.parseLong(sp_ltime) >= Long
                                .parseLong(ltime)) {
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

    /**
     * Requests the profile summary for the current token and both category ids and passes the body
     * to operationSelectModuleJSON. The loading dialog is shown only while occupation is false,
     * and the failure callback and the parser dismiss it under the same condition, so each dismiss
     * matches a show.
     */
    private void getData(Activity activity) {
        activity_speech = activity;
        if (!occupation) {
            dialog_loading = new CustomProgressDialog(activity_speech,
                    "\u6b63\u5728\u52a0\u8f7d\u4e2d", R.drawable.loading);
            dialog_loading.show();
        }
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/mine");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        // The category ids are read when the request is built, so a reload after a category change
        // uses the newly stored ids.
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("\u6211\u7684\u6a21\u5757\u7684url", url.toString().replace(
                "token=" + spUtil.getData("user_token"), "token=***") + "__", PublicFinals.LOG);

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
                        Utils.Log_i(PublicFinals.LOG, "\u6211\u7684\u63a5\u53e3\u6570\u636e", "+++" + str);
                        operationSelectModuleJSON(str);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (!occupation) {
                            dialog_loading.dismiss();
                        }
                    }
                });
    }

    /**
     * Parses the profile response. Status 200 maps data.list to a Mine_Modle through Gson and
     * fills the views; 8918 shows the offline dialog unless this is a category reload; 500 or any
     * other status leaves the views as they were. The loading dialog is dismissed before the
     * status check, so it closes whatever the status.
     */
    protected void operationSelectModuleJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "\u603b\u6570\u636e", result);
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (!occupation) {
                dialog_loading.dismiss();
            }
            if (jobg.getInt("status") == 200) {
                JSONObject data = jobg.getJSONObject("data");
                mine_Module = new Mine_Modle();
                // The profile object comes from the "list" field of data, not from data itself.
                mine_Module = gson.fromJson(data.getString("list"),
                        Mine_Modle.class);
                Utils.Log_i(
                        PublicFinals.LOG,
                        "\u6211\u7684\u6570\u636e\u89e3\u6790",
                        "+++" + mine_Module.getAvatar() + "---"
                                + mine_Module.getNickname() + "***"
                                + mine_Module.getCdate());
                setAdapter();
            } else if (jobg.getInt("status") == 500) {

            } else if (jobg.getInt("status") == 8918) {
                if (!occupation) {
                    PublicMethod.showOffLineDialog(activity_speech);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so once a response has arrived the done broadcast goes out for
        // every status and even after a JSON error. A failed request, which never reaches this
        // method, sends nothing.
        if (occupation) {
            // Tell other pages that the category reload has finished
            Intent notify_change_yatifragment = new Intent();
            notify_change_yatifragment
                    .setAction(PublicFinals.ACTION_CATETORY_CHANGE_DONE);
            activity_speech.sendBroadcast(notify_change_yatifragment);
        }
    }


    /**
     * Fills the profile views from mine_Module, then finds and strips the highlight markers in the
     * tip and has operate_TextSpan render the cleaned text with its highlights.
     */
    private void setAdapter() {
        if (StringUtils.isNotEmpty(cat_name2) && !cat_name2.equals("null")) {

        }
        Utils.Log_i(PublicFinals.LOG, "\u6211\u7684\u6570\u636e\u89e3\u6790", "***" + mine_Module.toString());
        mImageLoader.displayImage(mine_Module.getAvatar(), img_UserPhoto);

        // Nicknames longer than five characters are cut to their first five: "abcdefg" shows as
        // "abcde" after the label.
        if (mine_Module.getNickname().length() > 5) {
            tv_NickName.setText("\u6635\u79f0\uff1a" + mine_Module.getNickname().substring(0, 5));
        } else {
            tv_NickName.setText("\u6635\u79f0\uff1a" + mine_Module.getNickname());
        }
        tv_Mycenter_No.setText("\u5b66\u53f7\uff1a" + mine_Module.getUid());
        tv_Answer_Num.setText(mine_Module.getTotal_do());
        tv_Listen_Times.setText(mine_Module.getRate());
        tv_Exam_Time.setText(mine_Module.getCdate());
        myCenter_Tip = mine_Module.getTip();
        tip_first = false;
        tip_second = false;

        // Text between "<" and ">" and between "$" and "@" is highlighted
        if (StringUtils.isNotEmpty(myCenter_Tip)) {
            if (myCenter_Tip.contains("<")) {
                tip_first = true;
                // indexOf gives the first "<" and first ">", while replace removes every one of
                // them. Removing "<" moves ">" one place left, so tip2 - 1 is the end of the
                // enclosed text: "a<bc>d" gives tip1 1 and tip2 4, the cleaned text is "abcd", and
                // the range [1,3) covers "bc".
                tip1 = myCenter_Tip.indexOf("<");
                tip2 = myCenter_Tip.indexOf(">");
                myCenter_Tip = myCenter_Tip.replace("<", "");
                myCenter_Tip = myCenter_Tip.replace(">", "");
            }
            if (myCenter_Tip.contains("$")) {
                tip_second = true;
                // These offsets are measured on text that no longer holds "<" or ">": "x$yz@"
                // gives tip3 1 and tip4 4, and the range [1,3) highlights "yz" in "xyz".
                tip3 = myCenter_Tip.indexOf("$");
                tip4 = myCenter_Tip.indexOf("@");
                myCenter_Tip = myCenter_Tip.replace("$", "");
                myCenter_Tip = myCenter_Tip.replace("@", "");
            }
            // After the replacements the text can no longer contain "<" or "$", so plain text is
            // always set here, and operate_TextSpan then replaces it with the styled version.
            if (!myCenter_Tip.contains("<") && !myCenter_Tip.contains("$")) {
                tv_Still_Do_Ti.setText(myCenter_Tip);
            }
            operate_TextSpan(myCenter_Tip);
        }
    }

    /**
     * Gives each marked range a 1.2x size, italics and opaque red through three spans. The
     * exclusive bounds mean text added at either edge of a range is not styled. The range end is
     * tip2 - 1 or tip4 - 1 to make up for the removed opening marker.
     */
    private void operate_TextSpan(String tip_final) {
        spn = new SpannableString(tip_final);
        if (tip_first) {
            spn.setSpan(new RelativeSizeSpan(1.2F), tip1, tip2 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new StyleSpan(Typeface.ITALIC), tip1, tip2 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 0xFFFF0000 is ARGB for fully opaque red.
            spn.setSpan(
                    new ForegroundColorSpan(0xFFFF0000),
                    tip1,
                    tip2 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (tip_second) {
            spn.setSpan(new RelativeSizeSpan(1.2F), tip3, tip4 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new StyleSpan(Typeface.ITALIC), tip3, tip4 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(
                    new ForegroundColorSpan(0xFFFF0000),
                    tip3,
                    tip4 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (tip_first && tip_second) {
            spn.setSpan(new RelativeSizeSpan(1.2F), tip1, tip2 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new StyleSpan(Typeface.ITALIC), tip1, tip2 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(
                    new ForegroundColorSpan(0xFFFF0000),
                    tip1,
                    tip2 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new RelativeSizeSpan(1.2F), tip3, tip4 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new StyleSpan(Typeface.ITALIC), tip3, tip4 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(
                    new ForegroundColorSpan(0xFFFF0000),
                    tip3,
                    tip4 - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Replaces the plain text that setAdapter may have set with the spanned version.
        tv_Still_Do_Ti.setText(spn);
    }

    /**
     * A prompt that can't be cancelled; its only button opens LoginActivity, sends the quit
     * broadcast and finishes the host activity. The status handlers in this class call
     * PublicMethod.showOffLineDialog instead.
     */
    @SuppressWarnings("unused")
    private void showOffLineDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity_speech);
        builder.setTitle("\u63d0\u793a");
        builder.setCancelable(false);
        builder.setMessage("\u60a8\u7684\u8d26\u53f7\u5df2\u7ecf\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002");
        builder.setNeutralButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                Intent intent = new Intent();
                intent.setClass(activity_speech, LoginActivity.class);
                // Login starts before the host finishes, so the login screen is what remains after
                // the host closes.
                startActivity(intent);
                sendBroadQuit();
                activity_speech.finish();
            }
        });
        builder.show();
    }

    /**
     * Broadcasts "finish_main_activity" so that any receiver registered for that action can close
     * its screen.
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

    /**
     * Dispatches on the view id. The role is read first so the guarded rows can stop a guest (the
     * role "role_guest", compared without regard to case) with a toast and break before starting
     * their screen. Clicks from views with no case here, such as the answer-count and listen-times
     * rows, do nothing.
     */
    @Override
    public void onClick(View v) {
        String role = spUtil.getData("user_role");
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_left_btn_normal:
                // title_left being false means the category list is showing, so this press returns
                // to the profile instead of opening settings.
                if (!title_left) {
                    btn_Title_Back
                            .setBackgroundResource(R.drawable.my_center_setting);
                    sv_mycenter.setVisibility(View.VISIBLE);
                    eplv_MyCenter.setVisibility(View.GONE);
                    title_left = true;
                } else {
                    intent.setClass(activity_speech, SettingActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                }
                break;
            case R.id.title_rl_left_back:
                intent.setClass(activity_speech, SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.title_left_drawlayout:
                Intent notify_change = new Intent();
                notify_change.setAction("action_left_layout");
                activity_speech.sendBroadcast(notify_change);
                break;
            case R.id.title_normal:
                // Loads the category list; once it is parsed, setExpendAdapter flips between the
                // profile and the list.
                getCategoryData(getActivity());
                break;
            case R.id.discovery_title_normal_right_add:
                // Remember the latest message time so the red dot is cleared
                spUtil.addStringData("discovery_message", red_TimeStamp);
                btn_Title_Right.setBackgroundResource(R.drawable.my_center_message);
                intent.setClass(getActivity(), MessageAll_Activity.class);
                // Opened with request code 100, after the red dot has already been cleared and the
                // time stored.
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_personal_center:
                intent.setClass(activity_speech, PersonnalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_exam_time:
                // Opens a new date dialog; picking a date and pressing OK submits it through
                // postExamTime.
                getTimeDialog();
                break;
            case R.id.ll_mycenter_report:
                // Report, wrong answers, tasks, collection, VIP, orders and purchases refuse
                // guests. Lectures, coupons, personal info and invite are open to every role.
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "\u8bf7\u5207\u6362\u5230\u8d26\u53f7\u767b\u5f55\u67e5\u770b",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                intent.setClass(activity_speech, ReportActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_mycenter_wrong:
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "\u8bf7\u5207\u6362\u5230\u8d26\u53f7\u767b\u5f55\u67e5\u770b",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                intent.setClass(activity_speech, MyWrongActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_mycenter_task:

                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "\u8bf7\u5207\u6362\u5230\u8d26\u53f7\u767b\u5f55\u67e5\u770b",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                intent.setClass(activity_speech, TaskActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_mycenter_collection:
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "\u8bf7\u5207\u6362\u5230\u8d26\u53f7\u767b\u5f55\u67e5\u770b",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                intent.setClass(getActivity(), Optimization_CollectionActivity.class);
                intent.putExtra("title_name", "\u6211\u7684\u6536\u85cf");
                startActivity(intent);
                break;
            case R.id.ll_mycenter_vip:
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "\u8bf7\u5207\u6362\u5230\u8d26\u53f7\u767b\u5f55\u67e5\u770b",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                intent.setClass(activity_speech,
                        Active_More_Product_Activiey.class);
                // Passes "where" as 1 to the product screen.
                intent.putExtra("where", 1);
                startActivity(intent);
                break;
            case R.id.ll_mycenter_class:
                intent.setClass(activity_speech, My_Lecture_Activity.class);
                startActivity(intent);
                break;
            case R.id.ll_mycenter_order:
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "\u8bf7\u5207\u6362\u5230\u8d26\u53f7\u767b\u5f55\u67e5\u770b",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                intent.setClass(activity_speech, Active_Order_Activity.class);
                startActivity(intent);
                break;
            case R.id.ll_mycenter_invite:
                PublicFinals.UMengShare(activity_speech, "");
                break;
            case R.id.ll_mycenter_already_buy:
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(activity_speech, "\u8bf7\u5207\u6362\u5230\u8d26\u53f7\u767b\u5f55\u67e5\u770b",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                intent.setClass(activity_speech, Active_Already_Buy_Activity.class);
                startActivity(intent);
                break;
            case R.id.ll_mycenter_coupon:
                intent.setClass(activity_speech, Active_Coupon_Activity.class);
                // Passes "pay_or_product" as 2 to the coupon screen.
                intent.putExtra("pay_or_product", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows a loading dialog, requests page 1 of the category list and passes the body to
     * operationOccupationJSON; a failure only dismisses the dialog. The parameter hides the field
     * of the same name inside this method and its callback.
     */
    private void getCategoryData(final Activity activity_speech) {
        title_loading = new CustomProgressDialog(activity_speech, "\u6b63\u5728\u52a0\u8f7d\u4e2d",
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
        Utils.Log("\u65b0\u7248\u804c\u4e1a\u9009\u62e9\u9875\u9762", url.toString().replace(
                "token=" + spUtil.getData("user_token"), "token=***") + "__", PublicFinals.LOG);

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
                        Utils.Log_i(PublicFinals.LOG, "\u65b0\u804c\u4e1a\u6570\u636e", "+++" + str);
                        operationOccupationJSON(str);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        title_loading.dismiss();
                    }
                });
    }

    /**
     * Dismisses the dialog and clears all three lists before parsing. On status 200 the parent
     * list is replaced by a new list from Gson, and one child list is parsed from each parent's
     * own "list" field and appended in parent order, so element i of occupation_Child_all belongs
     * to parent i. Status 8918 shows the offline dialog; other statuses, or a JSON error, leave
     * the view where it was.
     */
    protected void operationOccupationJSON(String result) {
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
        Utils.Log_i(PublicFinals.LOG, "\u65b0\u7248\u804c\u4e1a\u5e03\u5c40", "+++" + result);
        Gson gson = new Gson();
        JSONObject jobg;
        try {
            jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                JSONObject data = jobg.getJSONObject("data");
                occupation_Parent = gson.fromJson(
                        data.getJSONArray("list").toString(),
                        new TypeToken<List<NewOccupation_Parent>>() {
                        }.getType());
                // Each parent entry carries its own child list
                JSONArray jsonArray = data.getJSONArray("list");
                for (int m = 0; m < jsonArray.length(); m++) {
                    JSONObject json1 = new JSONObject(jsonArray.get(m)
                            .toString());
                    Utils.Log_i(PublicFinals.LOG, "\u4e8c\u7ea7", json1.toString() + "+++"
                            + jsonArray.get(m));
                    // Gson returns a new list for every parent, so adding it to
                    // occupation_Child_all doesn't link the entries, even though the same field is
                    // reused.
                    occupation_Child = gson.fromJson(json1.getString("list")
                            .toString(), new TypeToken<List<NewOccupation_Child>>() {
                    }.getType());
                    Utils.Log_i(PublicFinals.LOG, "\u65b0\u804c\u4e1a", ""
                            + occupation_Child.toString());
                    occupation_Child_all.add(occupation_Child);
                }
                setExpendAdapter();
            } else if (jobg.getInt("status") == 500) {

            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(activity_speech);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter over the parsed lists, expands every group and then flips the views:
     * from the profile to the list with a back-arrow icon and title_left false, or the other way
     * round. A load that finishes while the list is already visible therefore switches back to the
     * profile.
     */
    private void setExpendAdapter() {
        Utils.Log_i(PublicFinals.LOG, "dfadfasdf", "+++"
                + occupation_Child_all.size());
        if (occupation_Parent != null && occupation_Child_all != null) {
            adapter = new NewOccupation_Adapter(activity_speech,
                    occupation_Parent, occupation_Child_all, where_occupation);
            adapter.notifyDataSetChanged();
            eplv_MyCenter.setAdapter(adapter);
            eplv_MyCenter.setGroupIndicator(null);
            // Keep every group expanded; group clicks are swallowed
            for (int i = 0; i < occupation_Parent.size(); i++) {
                eplv_MyCenter.expandGroup(i);
            }
            eplv_MyCenter
                    .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent,
                                                    View v, int groupPosition, long id) {
                            // Returning true consumes the group click, so no group can be
                            // collapsed by tapping it.
                            return true;
                        }
                    });
            eplv_MyCenter
                    .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        @Override
                        public void onGroupExpand(int groupPosition) {

                        }
                    });
            eplv_MyCenter
                    .setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                        @Override
                        public void onGroupCollapse(int groupPosition) {

                        }
                    });
            eplv_MyCenter
                    .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent,
                                                    View v, int groupPosition, int childPosition, long id) {
                            // Returning false doesn't consume the child click, so it falls through
                            // to the list's default handling.
                            return false;
                        }
                    });
        }
        // The direction is chosen from the current visibility, not from title_left, so the two are
        // kept in step by setting title_left in both branches.
        if (sv_mycenter.getVisibility() == View.VISIBLE) {
            btn_Title_Back.setBackgroundResource(R.drawable.left_jiantou);
            sv_mycenter.setVisibility(View.GONE);
            eplv_MyCenter.setVisibility(View.VISIBLE);
            title_left = false;
        } else {
            sv_mycenter.setVisibility(View.VISIBLE);
            eplv_MyCenter.setVisibility(View.GONE);
            btn_Title_Back
                    .setBackgroundResource(R.drawable.my_center_setting);
            title_left = true;
        }
    }

    private void getTimeDialog() {
        // A new dialog is created each time; its onCreate binds the datePicker field and computes
        // the starting timestamp.
        dialog_Date = new Dialog_Choose_Date(activity_speech);
        dialog_Date.show();
    }

    /**
     * Shows a cancelable progress dialog with a custom layout, then sends the exam time in
     * seconds, with token and both category ids, to "user/submitExamDate". The body goes to
     * operateTime; a failure only dismisses the dialog.
     */
    protected void postExamTime(String time) {
        pd = new ProgressDialog(activity_speech);
        // ProgressDialog.show creates and shows a new dialog, so the instance from the previous
        // line is replaced before it is ever shown.
        pd = ProgressDialog.show(activity_speech, "\u52a0\u8f7d\u4e2d\u3002\u3002\u3002", "", true,
                false);
        pd.setCancelable(true);
        pd.setContentView(R.layout.pb_dialog);
        pd.show();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/submitExamDate");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        // time is the 10-digit seconds string taken from time_Stamp by the dialog's OK button.
        url.append("&exam_time=" + time);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("\u8ddd\u79bb\u8003\u8bd5url", url.toString().replace(
                "token=" + spUtil.getData("user_token"), "token=***") + "__", PublicFinals.LOG);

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
                        Utils.Log_i(PublicFinals.LOG, "\u8ddd\u79bb\u8003\u8bd5\u8fd4\u56de\u503c", "+++" + str);
                        operateTime(str);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        pd.dismiss();
                    }
                });
    }

    /**
     * Dismisses the progress dialog, then handles the status: 200 shows a success toast and
     * refreshes the countdown from time_Stamp, 500 shows a failure toast, and 8918 shows the
     * offline dialog.
     */
    protected void operateTime(String result) {
        JSONObject jobg;
        try {
            pd.dismiss();
            jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                Toast.makeText(activity_speech, "\u8bbe\u7f6e\u6210\u529f", Toast.LENGTH_SHORT)
                        .show();
                // Days left until the exam date
                BigDecimal bd = new BigDecimal(((time_Stamp) - System
                        .currentTimeMillis()) / 24 / 3600 / 1000);
                // The long division has already dropped any fraction of a day, so the half-up
                // rounding changes nothing, and 1 is then added. A time_Stamp 2 days 5 hours ahead
                // gives 2 and shows 3.
                int exam_time = Integer.parseInt(bd.setScale(0,
                        RoundingMode.HALF_UP).toString()) + 1;
                // Only the view changes; the stored profile value stays the same until the next
                // profile load.
                tv_Exam_Time.setText(exam_time + "\u5929");
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(activity_speech, "\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT)
                        .show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(activity_speech);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Seeds the picker with the date of the fragment's calendar and registers this fragment to
     * hear date changes. initDateTime uses Calendar.MONTH as it is, which counts from zero.
     */
    private void init(DatePicker datePicker) {
        initDateTime = calendar.get(Calendar.YEAR) + "\u5e74"
                + calendar.get(Calendar.MONTH) + "\u6708"
                + calendar.get(Calendar.DAY_OF_MONTH) + "\u65e5 "
                + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                + calendar.get(Calendar.MINUTE);
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);
    }

    @Override
    public void onTimeChanged(android.widget.TimePicker view, int hourOfDay,
                              int minute) {
        // Delegates to onDateChanged, which ignores its arguments, so placeholder values are
        // enough.
        onDateChanged(null, 0, 0, 0);
    }

    /**
     * Reads year, month and day from the datePicker field, builds dateTime with a one-based month,
     * and parses it back at local midnight to get time_Stamp in milliseconds. exam_time keeps the
     * first ten digits. If parsing fails, both keep their previous values.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
        // getMonth counts from zero, so 1 is added to match the pattern's month field: month index
        // 2 becomes 3.
        dateTime = datePicker.getYear() + "\u5e74"
                + (Integer.parseInt("" + datePicker.getMonth()) + 1) + "\u6708"
                + datePicker.getDayOfMonth() + "\u65e5";
        Utils.Log_i(PublicFinals.LOG, "\u62fc\u51d1\u65f6\u95f4\u65e5\u671f", "+++" + dateTime);
        try {
            Date d = sdf.parse(dateTime);
            time_Stamp = d.getTime();
            // Timestamp in seconds
            exam_time = String.valueOf(time_Stamp).substring(0, 10);

            Utils.Log_i(PublicFinals.LOG, "\u9009\u62e9\u65f6\u95f4\u65f6\u95f4\u6233", "+++" + d + "***" + time_Stamp
                    + "---" + exam_time + "///" + System.currentTimeMillis());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Date dialog whose picker is stored in the fragment's datePicker field. initView seeds the
     * picker and calls onDateChanged once, so time_Stamp matches the starting date even if the
     * user changes nothing.
     */
    class Dialog_Choose_Date extends Dialog implements android.view.View.OnClickListener {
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

        private void initView() {
            datePicker = (DatePicker) findViewById(R.id.datepicker);
            // The picker must be bound to the field before init and onDateChanged run, because
            // both read it through datePicker.
            init(datePicker);
            tv_ok = (TextView) findViewById(R.id.tv_ok);
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);

            tv_ok.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            // Runs after the listeners are set, so pressing OK without touching the picker submits
            // the seeded date.
            onDateChanged(null, 0, 0, 0);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_ok:
                    Log.i("\u9009\u62e9\u7684\u65f6\u95f4\u6233", "+++" + dateTime);
                    // time_Stamp is local midnight of the chosen day, so today's date falls before
                    // the current time (except at exactly midnight) and is rejected; tomorrow or
                    // later passes.
                    if (time_Stamp >= System.currentTimeMillis()) {
                        // The same seconds conversion as exam_time: the first ten digits of the
                        // millisecond value.
                        String time = String.valueOf(time_Stamp).substring(0, 10);
                        postExamTime(time);
                    } else {
                        Toast.makeText(activity_speech,
                                "\u4e0d\u80fd\u9009\u62e9\u8fc7\u53bb\u7684\u65f6\u95f4\n\u8bf7\u91cd\u65b0\u9009\u62e9", Toast.LENGTH_SHORT)
                                .show();
                    }
                    // The dialog closes in both branches, so after a rejected date the user has to
                    // open it again from the exam-time row.
                    this.cancel();
                    break;
                case R.id.tv_cancel:
                    this.cancel();
                    break;
            }
        }
    }

}
