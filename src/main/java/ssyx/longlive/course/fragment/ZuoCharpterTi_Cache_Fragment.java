/*
 * Shows one question from a list held in a static field of another activity, takes one answer,
 * scores it locally, reports it to the server and then reveals the answer and resolve areas.
 * onCreate picks the list, the index mNum and a set of mode flags from the arguments; onCreateView
 * binds the views and showToView fills them. Radio taps go to isDanOK, judge taps to
 * isRightPanDuan and button2 to isRightDuoXuan; each sets questionAsked, calls submitAnswer on a
 * worker thread and opens da_an_Linear. Worker threads report back through the Handler field and
 * share returnStr. Opening wen_jie_Linear first runs a VIP check over HTTP.
 */
package ssyx.longlive.course.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.PlayVideoActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.DanXuan_Adapter;
import ssyx.longlive.course.adapter.DuoXuan_Adapter;
import ssyx.longlive.course.entity.JuanCache;
import ssyx.longlive.course.entity.Tab_app_topic;
import ssyx.longlive.course.exceptions.DownloadCategoryFailException;
import ssyx.longlive.course.models.ISVIP_JSON;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.service.YatiService;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.Modify_Coupon_Dialog;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_ZoomImage;
import ssyx.longlive.course.views.NoScorllListView;
import ssyx.longlive.course.views.ZhenTiReportDialog;
import ssyx.longlive.lmknew.activity.FrequencyWrongActivity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.Optimization_CollectionActivity;
import ssyx.longlive.lmknew.activity.PersonalYaActivity;
import ssyx.longlive.lmknew.activity.ShortAnswer_Activity;
import ssyx.longlive.lmknew.activity.TopTeacherDetailActivity;
import ssyx.longlive.lmknew.activity.YaTiActivity;
import ssyx.longlive.lmknew.activity.YaTi_Module_Activity;
import ssyx.longlive.lmknew.activity.ZuoCase_EssenceActivity;
import ssyx.longlive.lmknew.activity.ZuoCharpter_Activity;
import ssyx.longlive.lmknew.activity.ZuoFrequencyExamActivity;
import ssyx.longlive.lmknew.activity.ZuoModuleTi_Activity;
import ssyx.longlive.lmknew.activity.ZuoQuicklyActivity;
import ssyx.longlive.lmknew.activity.ZuoSecret_Activity;
import ssyx.longlive.lmknew.activity.ZuoYaTiModuleActivity;

/**
 * The lint suppressions cover the constructor that takes a String and the API-level checks. The
 * static factories store num and the mode keys in the arguments Bundle, and onCreate reads that
 * Bundle to choose the data source.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class ZuoCharpterTi_Cache_Fragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    // Argument key whose presence alone hides button1 in onCreateView; the factory stores "YES"
    // under it, but the shown code only checks whether the key exists.
    public static String ARG_YATI_DISABLE = "yati_disable";
    // Argument key read by getTidExternal; when the value there is empty, the host activity's
    // intent extra "tid" is used instead.
    public static String ARG_TID = "arg_tid";

    private Button bt_cancel_mycuo;

    private ImageView imageView28;
    private ImageView imageView26;
    // Public, like ll_anli, ll_wenzi_jiexi and ll_daan, and repainted by the theme receiver
    // together with da_an_Linear and wen_jie_Linear.
    public LinearLayout ll_ZuoTi_bg;
    // Answer area: hidden by closeJieXi_DaAn at the end of showToView and shown again by
    // showJieXi_DaAn once the user answers, except when is_where is "8".
    private LinearLayout da_an_Linear;
    // Resolve area. Its visibility is the toggle's state: the is_show_jie_xi_Linear click opens it
    // through showJieXi when it is GONE and closes it with closeJieXi otherwise.
    private LinearLayout wen_jie_Linear;
    private ImageView img_right_wrong;
    // Filled from the topic's statistics text; when that text is empty, ll_daan_statistics is
    // hidden instead.
    private TextView tv_Statistics;
    // Shows the letters the user answered, such as "AC" for a multiple-choice answer or "B" for a
    // judge answer.
    private TextView tv_my_answer;
    // Set to the right or wrong prefix after scoring, or to an empty string for the 个人表现 case in
    // isDanOK.
    private TextView tv_my_answer_right;
    private LinearLayout ll_my_answer;
    private LinearLayout ll_my_answer_right;
    // Arrow on the resolve toggle: closeJieXi sets the down arrow while collapsed, and isShowJieXi
    // sets the up arrow while open.
    private ImageView imageView821;
    private TextView topic_pos_textview;
    private TextView textView1;
    private TextView tv_score;
    private TextView tv_source;
    // Made visible only in the frequency-wrong mode, and only when num_do is non-empty and not
    // "0".
    private TextView tv_Wrong_Num;
    // Per-mode label under the question; onCreateView picks its text from the mode flag that
    // onCreate set, or hides it when no flag applies.
    private TextView tvWrongRate;
    // 题干
    private TextView textView3;
    private TextView textView4;
    // Hidden for qtype "5" in getAnswer, where the answer text carries its own label instead.
    private TextView tv_daan_bg_green;
    private TextView textView5;
    private TextView textView6;
    private TextView textView7;
    // Shown with the topic's head_pname only when type is "25"; hidden for every other type.
    private TextView tv_Head_Pname;
    // Receives the resolve text in getResolve_txt, or 无 when the topic has neither resolve text
    // nor image.
    private TextView textView9;
    // Toggle label, switched between the collapse text in isShowJieXi and the expand text in
    // closeJieXi.
    private TextView textView13;
    // Position label written by showToView as the one-based index over total.
    private TextView textView18;
    private TextView tv_MyAnswer_Point;
    // 图片们
    private ImageView imageView8;
    // imageView9 to imageView15 and imageView26 hold the option images A to H for single choice.
    private ImageView imageView9;
    private ImageView imageView10;
    private ImageView imageView11;
    private ImageView imageView12;
    private ImageView imageView13;
    private ImageView imageView14;
    private ImageView imageView15;
    // Answer image filled in getAnswer; a tap opens it in a zoom dialog.
    private ImageView imageView16;
    // Resolve image filled in getResolve_txt; a tap opens it in a zoom dialog.
    private ImageView imageView17;

    // imageView1 to imageView7 and imageView28 hold the option images A to H for multiple choice.
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private ImageView imageView7;

    private LinearLayout ll_other;
    public LinearLayout ll_anli;
    public LinearLayout ll_wenzi_jiexi;
    // Top bar, hidden by displaySubTitle when qtype_desc is 点睛 and shown for every other type.
    private RelativeLayout rl_Zuoti_Top;
    // 答案区域 视图
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private CheckBox checkBox5;
    private CheckBox checkBox6;
    private CheckBox checkBox7;
    private CheckBox checkBox8;

    // d_radio0 to d_radio7 are options A to H for single choice; each click passes its own letter
    // to isDanOK.
    private RadioButton d_radio0;
    private RadioButton d_radio1;
    private RadioButton d_radio2;
    private RadioButton d_radio3;
    private RadioButton d_radio4;
    private RadioButton d_radio5;
    private RadioButton d_radio6;
    private RadioButton d_radio7;

    // Resolve toggle; hidden whenever the topic has neither resolve text nor a resolve image, and
    // whenever is_where is "8".
    private LinearLayout is_show_jie_xi_Linear;

    // Judge buttons: pan_right_radio0 answers with the letter "A" and pan_wrong_radio1 with "B".
    private RadioButton pan_right_radio0;
    private RadioButton pan_wrong_radio1;

    // 选项们父视图
    private LinearLayout dan_xuan_Linear;
    private LinearLayout duo_xuan_Linear;
    private LinearLayout pan_duan_Linear;
    private LinearLayout wen_da_Linear;

    private LinearLayout shi_jie_Linear;
    private LinearLayout yin_jie_Linear;
    // Annotation row, shown by getAnswer when the annotation is neither "" nor "-1".
    private LinearLayout ll_zhushi;
    private LinearLayout ll_daan_statistics;
    public LinearLayout ll_daan;

    private TextView tv_zhushi;

    private TextView tv_other_name;

    // Created in onCreate through PublicFinals.initImageLoader and used for the question, answer
    // and resolve images; option images go through Glide in loadImage instead.
    private ImageLoader mImageLoader;

    // Knowledge point row, shown in onCreateView only when the topic has no resolve content and a
    // non-empty pname.
    private LinearLayout ll_my_answer_point;
    private LinearLayout ll_daan_answer;

    private NoScorllListView listView2;
    private RadioGroup radioGroup1;
    private RadioGroup radioGroup2;
    // Subjective answer button; a tap sends score 3 and opens the answer area. displaySubTitle
    // hides it for qtype_desc 点睛.
    private TextView chankanWendaDaAn;

    private LinearLayout lue_dong_linear;
    private LinearLayout hui_linear;
    private LinearLayout ziping_linear;
    private ArrayList<Tab_app_topic> topicList;

    // Index into list_YaTi_List for this page, from the "num" argument or 1 without arguments.
    // Every read of the current topic goes through get(mNum), so it must be a valid index of the
    // list onCreate chose.
    int mNum;
    private String subject_name;
    DuoXuan_Adapter duoAdapter;
    DanXuan_Adapter danAdapter;
    // Bound to R.id.button1. onCreateView leaves it hidden, while checkYatiStatusAsync still sets
    // its clickability and background from the server status.
    private Button btnYaTi;
    // Mode title from the arguments; onCreate compares it with fixed titles to choose the list,
    // and askFor passes it to the purchase dialog.
    private String witchTitle = "押题榜";
    // Reference to the static list of the source activity that onCreate chose; the assignment
    // shares the list object, so this fragment sees whatever that list holds when it reads it.
    private List<YaTi_List> list_YaTi_List = null;
    private LinearLayout bu_hui_linear;
    private Button to_upload;
    // 0 by default, 10 for type "21", and 1 for types "3", "7" and "13"; the value 1 hides
    // textView6, textView7 and btnYaTi in onCreateView.
    private int secret_judge = 0;
    // Taken from the current topic in onCreate and sent with every answer; the value "8" hides the
    // answer area, the resolve toggle and the knowledge point row.
    private String is_where = "";
    // Sent as the popularoty parameter in submitAnswer: 1 for the TA押的题 title and 0 otherwise.
    private int popularoty = 0;
    // Set by the newInstance variant with a page number and by newInstanceFromCache; only exposed
    // through the getter and setter here.
    private int pageIndex = 0;
    // isFrequency, isPopularoty, isFrequencyExam and isFrequencyWrong choose the tvWrongRate text
    // in onCreateView, tested in that order, so the first set flag decides the label.
    private boolean isFrequency = false;
    private boolean isFrequencyWrong = false;
    private boolean isPopularoty = false;
    private boolean isFrequencyExam = false;
    // Together with isFrequencyWrong, isFrequencyExam, the three case flags, both short-answer
    // flags, is_Secret_Exam_Point and is_Exam_Point_21, this lets checkBuyOrNot open the resolve
    // area whatever the VIP reply said.
    private boolean isForecast = false;
    private boolean isCaseEssence = false;
    private boolean isCaseExam = false;
    private boolean isCaseGrouping = false;

    private boolean is_Short_Answer_14 = false;
    private boolean is_Short_Answer_15;
    private boolean is_Secret_Exam_Point = false;
    private boolean is_Exam_Point_21 = false;

    // Set from the VIP reply in chickVip: false when is_vip is "0", true otherwise. A reply with a
    // status other than 200 leaves the previous value in place.
    private boolean showJiexi = false;
    // Raw body of the last VIP reply, kept in the field before it is parsed with Gson.
    private String respstr = null;
    // Tip text from the last VIP reply with status 200, shown by the purchase dialog in askFor.
    private String vip_tip;

    // Sent as the is_sim parameter: -1 by default, 0 for type "1" and 2 for type "8".
    private int is_simulated = -1;
    // Mode code from the arguments, "00" when absent. Type "22" makes chickVip send from_module_id
    // instead of module_id, and type "25" shows tv_Head_Pname.
    private String type;
    // Denominator of the position label. onCreate may replace it with the list size, or with the
    // part before "nn" for the case modes.
    private String total;
    // Set only by newInstanceFromCache; read only through isFromcache.
    private boolean fromcache = false;
    // Set once the user answers. After that, single-choice, multiple-choice and judge taps do
    // nothing, and showJieXi and to_upload stop showing their answer-first toast.
    private boolean questionAsked = false;
    // Public map filled by onCheckedChanged and read by the button2 handler. The values stored are
    // true, because unticking removes the key instead of storing false.
    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
    // Number of option slots the button2 loop scans, one per checkbox from A to H.
    private int opttotal = 8;
    private Dialog dialog = null;
    // Delivers worker-thread results to the looper that was current on the thread constructing the
    // fragment; sendMessage posts here with a code in what and text in obj.
    Handler Handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Codes seen in this class: 200 and 444 come from doYaTiPost, and 8918 comes from
            // submitAnswer when the server reports a login on another device.
            switch (msg.what) {
                case 200:
                    // Refreshes the button1 state first, then reads returnStr, which doYaTiPost
                    // stored on its worker thread before sending this message.
                    checkYatiStatusAsync();
                    // A body containing "error" skips the toast; otherwise the JSON message field
                    // is shown, and a body that is not JSON is only printed.
                    if (returnStr.indexOf("error") <= -1) {
                        try {
                            JSONObject jo = new JSONObject(returnStr);

                            Toast.makeText(getActivity(), jo.getString("message"), Toast.LENGTH_SHORT).show();
                            if (jo.getString("status").equals("200")) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 450:
                    Dialog dlg = new ZhenTiReportDialog(getActivity());
                    dlg.show();
                    break;
                case 444:
                    Toast.makeText(getActivity(), "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
                    break;
                case 500:
                    Utils.Toast("亲，必须做了新题后才能提交哦", getActivity());
                    break;
                case 8918:
                    // Opens the non-cancelable dialog that sends the user back to the login
                    // screen.
                    showOffLineDialog();
                    break;
                case 999:
                    Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;

            }
            super.handleMessage(msg);

        }
    };
    // Preferences named user_info, the source of theme, token, user id, category ids and role.
    private SharePreferenceUtil spUtil;

    // Stores st_info only; each factory passes its string here and then sets the arguments and the
    // plain fields itself.
    public ZuoCharpterTi_Cache_Fragment(String st_info) {
        this.st_info = st_info;

    }

    String st_info;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isFromcache() {
        return fromcache;
    }

    public void setFromcache(boolean fromcache) {
        this.fromcache = fromcache;
    }

    // Puts only "num" into the arguments and sets pageIndex directly, so onCreate falls back to
    // the defaults for witchTitle, total and type.
    @SuppressLint("ValidFragment")
    public static ZuoCharpterTi_Cache_Fragment newInstance(int num, String st_info, int pageno) {
        ZuoCharpterTi_Cache_Fragment f = new ZuoCharpterTi_Cache_Fragment(st_info);
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        f.setPageIndex(pageno);

        return f;
    }

    /**
     * 带缓存信息的实例：题号、题型、页码、标题和总数
     */
    public static ZuoCharpterTi_Cache_Fragment newInstanceFromCache(int num, String type, int pageno,
                                                                    String witchTitle, String total) {
        // The type string doubles as st_info. The arguments carry num, witchTitle, type and total,
        // which onCreate reads back with defaults.
        ZuoCharpterTi_Cache_Fragment f = new ZuoCharpterTi_Cache_Fragment(type);
        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putString("witchTitle", witchTitle);
        args.putString("type", type);
        args.putString("total", total);
        f.setArguments(args);
        // fromcache and pageIndex are plain fields on the new instance, not entries in the
        // arguments Bundle.
        f.setFromcache(true);
        f.setPageIndex(pageno);
        Utils.Log_i(PublicFinals.LOG, "zhixing", witchTitle);
        return f;
    }

    // Stores num, plus ARG_YATI_DISABLE only when enableYati is false; onCreateView hides button1
    // when that key exists.
    public static ZuoCharpterTi_Cache_Fragment newInstance(int num, String st_info, boolean enableYati) {
        ZuoCharpterTi_Cache_Fragment f = new ZuoCharpterTi_Cache_Fragment(st_info);

        Bundle args = new Bundle();
        args.putInt("num", num);

        if (!enableYati) {
            args.putString(ARG_YATI_DISABLE, "YES");
        }

        f.setArguments(args);

        return f;
    }

    // Registers the theme receiver on the host activity as soon as the fragment attaches;
    // onDestroyView and onDestroy both unregister it.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Utils.Log_i(PublicFinals.LOG, "创建广播", "+++" + PublicFinals.creat);
        acceptChangeTheme(activity);
    }

    // Clears the view reference and unregisters the theme receiver a second time after
    // onDestroyView.
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.Log_i(PublicFinals.LOG, "释放内存====>广播接收器_ondes", "+++" + mItemViewListClickReceiver);
        if (contentView != null)
            contentView = null;
        // When onDestroyView already unregistered the receiver, this call throws
        // IllegalArgumentException mentioning "Receiver not registered"; that case is swallowed,
        // and any other IllegalArgumentException is rethrown.
        if (mItemViewListClickReceiver != null) {
            try {
                getActivity().unregisterReceiver(mItemViewListClickReceiver);
            } catch (IllegalArgumentException e) {
                if (e.getMessage().contains("Receiver not registered")) {
                } else {
                    throw e;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The activity is still attached during onDestroyView, so getActivity() can be used for
        // the unregister call.
        if (mItemViewListClickReceiver != null) {
            try {
                getActivity().unregisterReceiver(mItemViewListClickReceiver);
            } catch (IllegalArgumentException e) {
                if (e.getMessage().contains("Receiver not registered")) {
                } else {
                    throw e;
                }
            }
        }
    }

    // Theme-change receiver created in acceptChangeTheme and registered on the activity rather
    // than on the fragment.
    private BroadcastReceiver mItemViewListClickReceiver;

    // Builds a receiver for PublicFinals.CHANGE_THEME_BROADCAST and registers it on activity. On
    // each broadcast it re-reads CHANGE_THEME from user_info: "0" applies AppTheme and white
    // backgrounds, "1" applies AppThemeNight and theme_black, and any other value changes nothing.
    // The repainted layouts are the ones bound in onCreateView.
    private void acceptChangeTheme(final Activity activity) {
        // 动态注册广播 接收主题切换信号
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PublicFinals.CHANGE_THEME_BROADCAST);
        mItemViewListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                // The Runnable is run directly, not posted, so the update happens at once on the
                // thread that calls onReceive, which for a receiver registered without a handler
                // is the main thread.
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the fragment's spUtil field with one built from the captured
                        // activity before reading the theme flag.
                        spUtil = new SharePreferenceUtil(activity, "user_info");
                        Utils.Log_i(PublicFinals.LOG, "夜间模式切换", "+++" + spUtil.getData(PublicFinals.CHANGE_THEME));
                        if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
                            // setTheme on the activity affects views inflated later, so the
                            // existing layouts are repainted by hand right after.
                            activity.setTheme(R.style.AppTheme);
                            ll_ZuoTi_bg.setBackgroundResource(R.color.white);
                            da_an_Linear.setBackgroundResource(R.color.white);
                            wen_jie_Linear.setBackgroundResource(R.color.white);
                            ll_anli.setBackgroundResource(R.color.white);
                            ll_daan.setBackgroundResource(R.color.white);
                            ll_wenzi_jiexi.setBackgroundResource(R.color.white);
                        } else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
                            activity.setTheme(R.style.AppThemeNight);
                            ll_ZuoTi_bg.setBackgroundResource(R.color.theme_black);
                            da_an_Linear.setBackgroundResource(R.color.theme_black);
                            wen_jie_Linear.setBackgroundResource(R.color.theme_black);
                            ll_anli.setBackgroundResource(R.color.theme_black);
                            ll_daan.setBackgroundResource(R.color.theme_black);
                            ll_wenzi_jiexi.setBackgroundResource(R.color.theme_black);
                        }
                    }
                };
                updateUiRunable.run();
                Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
            }
        };

        activity.registerReceiver(mItemViewListClickReceiver, intentFilter);

    }

    // Chooses this page's data source. The branches are tested in order and the first match wins,
    // mixing tests on type and on witchTitle: type "1" with witchTitle 模块练习 takes the 模块练习 branch.
    // Most branches point list_YaTi_List at a static list of another activity and copy is_where
    // from the topic at mNum, so that list must already hold at least mNum + 1 items.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.Log_i(PublicFinals.LOG, "oncreate", "...999");

        // Image loader for the question, answer and resolve images; option images are loaded with
        // Glide in loadImage.
        mImageLoader = PublicFinals.initImageLoader(getActivity(), mImageLoader, "zuoti_fragment");
        spUtil = new SharePreferenceUtil(getActivity(), "user_info");
        // Without arguments the index defaults to 1, the second item of whichever list is chosen
        // below.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;

        decimalFormat = new DecimalFormat("0");

        Utils.Log_i(PublicFinals.LOG, "oncreate", "***" + mNum);

        // With no arguments, witchTitle, total and type fall back to the defaults shown. With
        // arguments that lack these keys, the same defaults are used. Only newInstanceFromCache
        // sets all three.
        witchTitle = getArguments() != null ? getArguments().getString("witchTitle", "押题榜") : "押题榜";
        total = getArguments() != null ? getArguments().getString("total", "100") : "100";
        type = getArguments() != null ? getArguments().getString("type", "00") : "00";
        Utils.Log_i(PublicFinals.LOG, "oncreate", "---" + witchTitle + "++" + total + "---" + type);
        // Type "21" is tested before any title, so it wins over every title match; it sets
        // secret_judge to 10 and turns on the popularity and exam-point flags.
        if (type.equals("21")) {// 押题榜做题
            secret_judge = 10;
            isPopularoty = true;
            is_Exam_Point_21 = true;
            list_YaTi_List = YaTi_Module_Activity.list_Ya_Ti;
            is_where = list_YaTi_List.get(mNum).getIs_where();
            Utils.Log_i(PublicFinals.LOG, "做题页面", "押题榜有数据吗");

        } else if (witchTitle.equals("TA押的题")) { // TA押的题做题
            list_YaTi_List = TopTeacherDetailActivity.list_teacher_cache;
            isPopularoty = true;
            popularoty = 1;

            Utils.Log_i(PublicFinals.LOG, "做题页面", "TA押的题有数据吗");

        } else if (witchTitle.equals("历年真题")) {// 历年真题做题
            Utils.Log_i(PublicFinals.LOG, "做题页面", "真题有数据吗");

        } else if (witchTitle.equals("模块练习")) {// 模块练习做题
            list_YaTi_List = ZuoModuleTi_Activity.moduleCache;
            is_where = list_YaTi_List.get(mNum).getIs_where();
            Utils.Log_i(PublicFinals.LOG, "做题页面", "模块练习");

        } else if (type.equals("1")) {
            // Type "1" and type "8" read the same chapter list and differ only in the is_simulated
            // value they send.
            list_YaTi_List = ZuoCharpter_Activity.list_cache;
            is_where = list_YaTi_List.get(mNum).getIs_where();
            is_simulated = 0;

        } else if (type.equals("2")) {// 高频错题
            // Frequency-wrong mode: this flag shows the wrong-rate label and makes the resolve
            // area free in checkBuyOrNot.
            list_YaTi_List = FrequencyWrongActivity.list_Frequency;
            isFrequencyWrong = true;
            is_where = list_YaTi_List.get(mNum).getIs_where();

            Utils.Log_i(PublicFinals.LOG, "做题页面", "高频错题");
            Utils.Log_i(PublicFinals.LOG, "+++is_where", list_YaTi_List.get(mNum).getIs_where());

        } else if (witchTitle.equals("我押的题")) { // 我押的题
            list_YaTi_List = PersonalYaActivity.list_Personal_Ya_isUser;
            is_where = list_YaTi_List.get(mNum).getIs_where();

            Utils.Log_i(PublicFinals.LOG, "做题页面", "我押的题");

        } else if (type.equals("20")) {// 我错的题

            // My-wrong mode: isFrequency makes onCreateView show how many times the user got this
            // question wrong.
            list_YaTi_List = MyWrongActivity.list_My_Wrong_Zuo;
            is_where = list_YaTi_List.get(mNum).getIs_where();
            isFrequency = true;
            Utils.Log_i(PublicFinals.LOG, "做题页面", "我错的题");

        } else if (type.equals("3")) {// 鸭题密卷纸笔考试
            list_YaTi_List = ZuoSecret_Activity.list_cache;
            secret_judge = 1;
            // total is replaced by the list size, so a list of 25 topics shows positions out of
            // "25" whatever the argument said.
            total = list_YaTi_List.size() + "";

            is_where = list_YaTi_List.get(mNum).getIs_where();

            Utils.Log_i(PublicFinals.LOG, "做题页面", "鸭题密卷纸笔考试");

        } else if (type.equals("4")) {// 高频考点
            isFrequencyExam = true;
            list_YaTi_List = ZuoFrequencyExamActivity.examCache;
            is_where = list_YaTi_List.get(mNum).getIs_where();

            Utils.Log_i(PublicFinals.LOG, "做题页面", "高频考点");
            Utils.Log_i(PublicFinals.LOG, "+++is_where", list_YaTi_List.get(mNum).getIs_where());

        } else if (witchTitle.equals("刷题闯关变名师")) {// 刷题闯关变名师
            list_YaTi_List = ZuoQuicklyActivity.listQuickly;
            is_where = list_YaTi_List.get(mNum).getIs_where();

            Utils.Log_i(PublicFinals.LOG, "做题页面", "刷题闯关变名师");

        } else if (witchTitle.equals("押题搜索")) {// 押题搜索做题
            list_YaTi_List = YaTiActivity.list_cache;
            is_where = list_YaTi_List.get(mNum).getIs_where();

            Utils.Log_i(PublicFinals.LOG, "做题页面", "押题搜索");

        } else if (witchTitle.equals("押题榜模块练习")) {// 押题榜模块练习
            list_YaTi_List = ZuoYaTiModuleActivity.moduleCache;

            Utils.Log_i(PublicFinals.LOG, "做题页面", "押题搜索");

        } else if (type.equals("7")) {

            // Type "7" shares ZuoSecret_Activity.list_cache with types "3" and "13", but also sets
            // isForecast, which makes the resolve area free.
            secret_judge = 1;
            list_YaTi_List = ZuoSecret_Activity.list_cache;
            is_where = list_YaTi_List.get(mNum).getIs_where();
            isForecast = true;

        } else if (type.equals("8")) {

            list_YaTi_List = ZuoCharpter_Activity.list_cache;
            is_where = list_YaTi_List.get(mNum).getIs_where();
            is_simulated = 2;

            Utils.Log_i(PublicFinals.LOG, "+++做题页面", "+++章节练习" + is_where);

        } else if (total.contains("nn")) {

            Utils.Log_i(PublicFinals.LOG, "+++做题页面", "+++鸭题密卷人机考试");

            if (total.trim().split("nn")[1].equals("9")) {
                list_YaTi_List = ZuoCase_EssenceActivity.list_cache;
                is_where = list_YaTi_List.get(mNum).getIs_where();
                total = total.trim().split("nn")[0];
                isCaseEssence = true;
            } else if (total.trim().split("nn")[1].equals("10")) {
                list_YaTi_List = ZuoCase_EssenceActivity.list_cache;
                is_where = list_YaTi_List.get(mNum).getIs_where();
                total = total.trim().split("nn")[0];
                isCaseExam = true;
                Utils.Log_i(PublicFinals.LOG, "+++total", "+++" + total + is_where);

            } else if (total.trim().split("nn")[1].equals("11")) {
                list_YaTi_List = ZuoCase_EssenceActivity.list_cache;
                is_where = list_YaTi_List.get(mNum).getIs_where();
                total = total.trim().split("nn")[0];
                isCaseGrouping = true;
            }

        } else if (type.equals("13")) {// 鸭题密卷人机考试
            list_YaTi_List = ZuoSecret_Activity.list_cache;
            is_where = list_YaTi_List.get(mNum).getIs_where();
            secret_judge = 1;
            // As with type "3", the position denominator becomes the list size.
            total = list_YaTi_List.size() + "";
            Utils.Log_i(PublicFinals.LOG, "做题页面", "鸭题密卷人机考试");

        } else if (type.equals("14")) {
            // Types "14" and "15" read the same short-answer list and differ only in which flag
            // they set.
            list_YaTi_List = ShortAnswer_Activity.list_Frequency;
            is_where = list_YaTi_List.get(mNum).getIs_where();
            is_Short_Answer_14 = true;

            Utils.Log_i(PublicFinals.LOG, "做题页面", "鸭题密卷人机考试");

        } else if (type.equals("15")) {
            list_YaTi_List = ShortAnswer_Activity.list_Frequency;
            is_where = list_YaTi_List.get(mNum).getIs_where();
            is_Short_Answer_15 = true;
        } else if (type.equals("22")) {// 收藏夹
            // Collection mode; chickVip later sends this topic's from_module_id as module_id.
            list_YaTi_List = Optimization_CollectionActivity.list_Collection;
            is_where = list_YaTi_List.get(mNum).getIs_where();
        } else if (type.equals("25")) {// 保密考点
            // Types "25" and "26" reuse the lists of types "4" and "2", but set
            // is_Secret_Exam_Point instead of those modes' flags.
            list_YaTi_List = ZuoFrequencyExamActivity.examCache;
            is_where = list_YaTi_List.get(mNum).getIs_where();
            is_Secret_Exam_Point = true;
        } else if (type.equals("26")) {// 保密考点错题
            list_YaTi_List = FrequencyWrongActivity.list_Frequency;
            is_where = list_YaTi_List.get(mNum).getIs_where();
            is_Secret_Exam_Point = true;
        }

    }

    // Adds nothing beyond the base state; mNum and the mode keys survive in the arguments Bundle
    // instead.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Wires R.id.to_next to the host activity, which must implement View.OnClickListener, and
    // needs the view to exist. A failed cast or a missing view is caught and printed, leaving the
    // button without a listener.
    public void bindLastTiClick() {
        try {
            // 下一题
            lastTi = (Button) getView().findViewById(R.id.to_next);
            View.OnClickListener clickhandle = (View.OnClickListener) getActivity();
            lastTi.setOnClickListener(
                    // 跳转到下一题
                    clickhandle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Next-question button found by bindLastTiClick; its clicks go to the activity, not to this
    // fragment.
    Button lastTi = null;

    // Applies the saved theme before inflating so the layout picks up its attributes, binds the
    // views, applies the per-mode visibility rules and calls showToView. closeJieXi runs last, so
    // the page starts with the resolve area collapsed and the expand label showing.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // CHANGE_THEME "1" selects the night theme; any other value falls back to the day
            // theme.
            if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
                getActivity().setTheme(R.style.AppThemeNight);
            } else {
                getActivity().setTheme(R.style.AppTheme);
            }
            contentView = inflater.inflate(R.layout.activity_zuo_ti, container, false);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }

        tv_Head_Pname = (TextView) contentView.findViewById(R.id.tv_head_pname);
        tv_daan_bg_green = (TextView) contentView.findViewById(R.id.tv_daan_bg_green);
        tv_Statistics = (TextView) contentView.findViewById(R.id.tv_statistics);
        ll_daan_statistics = (LinearLayout) contentView.findViewById(R.id.ll_daan_statistics);
        // The statistics row is filled now so it is ready when the answer area opens;
        // showJieXi_DaAn and the two scorers repeat the same check later.
        if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getStatistics())) {
            tv_Statistics.setText(list_YaTi_List.get(mNum).getStatistics());
        } else {
            ll_daan_statistics.setVisibility(View.GONE);
        }

        ll_daan = (LinearLayout) contentView.findViewById(R.id.ll_daan);

        ll_wenzi_jiexi = (LinearLayout) contentView.findViewById(R.id.ll_wenzi_jiexi);
        ll_wenzi_jiexi.setVisibility(View.GONE);
        // 案例
        ll_anli = (LinearLayout) contentView.findViewById(R.id.ll_anli);

        ll_ZuoTi_bg = (LinearLayout) contentView.findViewById(R.id.ll_zuotifragment_bg);
        // 知识点
        ll_my_answer_point = (LinearLayout) contentView.findViewById(R.id.ll_my_answer_point);
        tv_MyAnswer_Point = (TextView) contentView.findViewById(R.id.tv_point);

        ll_daan_answer = (LinearLayout) contentView.findViewById(R.id.ll_daan_answer);

        da_an_Linear = (LinearLayout) contentView.findViewById(R.id.da_an_Linear);
        // Focusable so that showJieXi_DaAn can move focus onto the answer area after an answer.
        da_an_Linear.setFocusable(true);

        tv_my_answer_right = (TextView) contentView.findViewById(R.id.tv_my_answer_right);

        img_right_wrong = (ImageView) contentView.findViewById(R.id.img_my_answer);

        ll_my_answer = (LinearLayout) contentView.findViewById(R.id.ll_daan_my_answer);
        ll_my_answer_right = (LinearLayout) contentView.findViewById(R.id.ll_daan_my_answer_right_or_wrong);

        // is_where "8" keeps the answer area hidden here and in showJieXi_DaAn.
        if (is_where.equals("8")) {
            da_an_Linear.setVisibility(View.GONE);

        } else {
            da_an_Linear.setVisibility(View.VISIBLE);
        }

        chankanWendaDaAn = (TextView) contentView.findViewById(R.id.button_ask_wenda);
        chankanWendaDaAn.setOnClickListener(this);

        imageView821 = (ImageView) contentView.findViewById(R.id.imageView821);

        topic_pos_textview = (TextView) contentView.findViewById(R.id.textView2);
        textView1 = (TextView) contentView.findViewById(R.id.textView1);
        tv_my_answer = (TextView) contentView.findViewById(R.id.tv_my_answer);

        tv_score = (TextView) contentView.findViewById(R.id.tv_score);
        tv_source = (TextView) contentView.findViewById(R.id.tv_source);
        tv_Wrong_Num = (TextView) contentView.findViewById(R.id.tv_wrong_num);
        tvWrongRate = (TextView) contentView.findViewById(R.id.tv_wrong_rate);

        // Label rules in order: isFrequency shows the user's wrong count, isPopularoty the index
        // as a percent or the popularity, isFrequencyExam the frequency, and isFrequencyWrong the
        // wrong rate and do count; with no flag the label is hidden.
        if (isFrequency) {
            tvWrongRate.setVisibility(View.VISIBLE);

            if (list_YaTi_List.get(mNum).getWrong_cishu() != null
                    && !list_YaTi_List.get(mNum).getWrong_cishu().equals("")) {
                double rate = Double.parseDouble(list_YaTi_List.get(mNum).getWrong_rate());
                tvWrongRate.setText("我错了" + list_YaTi_List.get(mNum).getWrong_cishu() + "次");
            }

        } else if (isPopularoty) {

            tvWrongRate.setVisibility(View.VISIBLE);
            if (list_YaTi_List.size() >= mNum) {
                // A non-empty index takes priority over popularity: index "85" produces 考试概率:85%,
                // with the '%' char appended to the string.
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getIndex())) {
                    tvWrongRate.setText("考试概率:" + list_YaTi_List.get(mNum).getIndex() + '%');
                } else if (list_YaTi_List.get(mNum).getPopularoty() != null
                        && !list_YaTi_List.get(mNum).getPopularoty().equals("")) {
                    tvWrongRate.setText(list_YaTi_List.get(mNum).getPopularoty() + "人气");

                } else {
                    tvWrongRate.setText("");
                }
            }

        } else if (isFrequencyExam) {

            Utils.Log_i(PublicFinals.LOG, "juan_date", "++" + list_YaTi_List.get(mNum).getJuan_date_count() + "+++"
                    + list_YaTi_List.get(mNum).getTop_count());
            tvWrongRate.setVisibility(View.VISIBLE);
            if (list_YaTi_List.get(mNum).getTop_count() != null && !list_YaTi_List.get(mNum).getTop_count().equals("")) {
                tvWrongRate.setText("频次:" + list_YaTi_List.get(mNum).getTop_count());
            } else {
                tvWrongRate.setText(list_YaTi_List.get(mNum).getTop_count());
            }

        } else if (isFrequencyWrong) {
            tvWrongRate.setVisibility(View.VISIBLE);
            if (list_YaTi_List.get(mNum).getWrong_rate() != null
                    && !list_YaTi_List.get(mNum).getWrong_rate().equals("")) {
                // wrong_rate is a fraction and the percent is truncated, so "0.356" gives 35.6 and
                // shows as 35%.
                double rate = Double.parseDouble(list_YaTi_List.get(mNum).getWrong_rate());
                tvWrongRate.setText("错误率  " + (int) (rate * 100) + "%");
            }
            // The do count is shown only when num_do is non-empty and not "0"; otherwise
            // tv_Wrong_Num keeps its inflated visibility.
            if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getNum_do())
                    && !list_YaTi_List.get(mNum).getNum_do().equals("0")) {
                tv_Wrong_Num.setVisibility(View.VISIBLE);
                tv_Wrong_Num.setText("被做" + list_YaTi_List.get(mNum).getNum_do() + "次");
            }
        } else {
            tvWrongRate.setVisibility(View.GONE);

        }
        textView3 = (TextView) contentView.findViewById(R.id.textView3);
        textView4 = (TextView) contentView.findViewById(R.id.textView4);
        textView5 = (TextView) contentView.findViewById(R.id.textView5);
        textView6 = (TextView) contentView.findViewById(R.id.textView6);

        // Types "3", "7" and "13" set secret_judge to 1, which hides textView6 here and the
        // knowledge point line textView7 just below.
        if (secret_judge == 1) {
            textView6.setVisibility(View.GONE);
        }

        textView7 = (TextView) contentView.findViewById(R.id.textView7);

        if (secret_judge == 1) {
            textView7.setVisibility(View.GONE);// 知识点

        }
        textView9 = (TextView) contentView.findViewById(R.id.textView9);
        textView13 = (TextView) contentView.findViewById(R.id.textView13);

        tv_zhushi = (TextView) contentView.findViewById(R.id.tv_zhushi);
        tv_other_name = (TextView) contentView.findViewById(R.id.tv_other_name);

        textView18 = (TextView) contentView.findViewById(R.id.textView18);

        imageView8 = (ImageView) contentView.findViewById(R.id.imageView8);
        // The question image opens a zoom dialog through onClick.
        imageView8.setOnClickListener(this);
        imageView9 = (ImageView) contentView.findViewById(R.id.imageView9);
        imageView10 = (ImageView) contentView.findViewById(R.id.imageView10);
        imageView11 = (ImageView) contentView.findViewById(R.id.imageView11);
        imageView12 = (ImageView) contentView.findViewById(R.id.imageView12);
        imageView13 = (ImageView) contentView.findViewById(R.id.imageView13);
        imageView14 = (ImageView) contentView.findViewById(R.id.imageView14);
        imageView15 = (ImageView) contentView.findViewById(R.id.imageView15);
        imageView16 = (ImageView) contentView.findViewById(R.id.imageView16);
        imageView16.setOnClickListener(this);

        imageView17 = (ImageView) contentView.findViewById(R.id.imageView17);
        imageView17.setOnClickListener(this);

        imageView1 = (ImageView) contentView.findViewById(R.id.imageView1);
        imageView2 = (ImageView) contentView.findViewById(R.id.imageView2);
        imageView3 = (ImageView) contentView.findViewById(R.id.imageView3);
        imageView4 = (ImageView) contentView.findViewById(R.id.imageView4);
        imageView5 = (ImageView) contentView.findViewById(R.id.imageView5);
        imageView6 = (ImageView) contentView.findViewById(R.id.imageView6);
        imageView7 = (ImageView) contentView.findViewById(R.id.imageView7);

        imageView28 = (ImageView) contentView.findViewById(R.id.imageView28_duoxuan);

        imageView26 = (ImageView) contentView.findViewById(R.id.imageView26);

        checkBox1 = (CheckBox) contentView.findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) contentView.findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox) contentView.findViewById(R.id.checkBox3);
        checkBox4 = (CheckBox) contentView.findViewById(R.id.checkBox4);
        checkBox5 = (CheckBox) contentView.findViewById(R.id.checkBox5);
        checkBox6 = (CheckBox) contentView.findViewById(R.id.checkBox6);
        checkBox7 = (CheckBox) contentView.findViewById(R.id.checkBox7);
        checkBox8 = (CheckBox) contentView.findViewById(R.id.checkBox8);

        // Ticks go to onCheckedChanged, which only records them in state; nothing is scored until
        // button2 is tapped.
        checkBox1.setOnCheckedChangeListener(this);
        checkBox2.setOnCheckedChangeListener(this);
        checkBox3.setOnCheckedChangeListener(this);
        checkBox4.setOnCheckedChangeListener(this);
        checkBox5.setOnCheckedChangeListener(this);
        checkBox6.setOnCheckedChangeListener(this);
        checkBox7.setOnCheckedChangeListener(this);
        checkBox8.setOnCheckedChangeListener(this);

        d_radio0 = (RadioButton) contentView.findViewById(R.id.d_radio0);
        d_radio1 = (RadioButton) contentView.findViewById(R.id.d_radio1);
        d_radio2 = (RadioButton) contentView.findViewById(R.id.d_radio2);
        d_radio3 = (RadioButton) contentView.findViewById(R.id.d_radio3);
        d_radio4 = (RadioButton) contentView.findViewById(R.id.d_radio4);
        d_radio5 = (RadioButton) contentView.findViewById(R.id.d_radio5);
        d_radio6 = (RadioButton) contentView.findViewById(R.id.d_radio6);
        d_radio7 = (RadioButton) contentView.findViewById(R.id.d_radio7);

        pan_right_radio0 = (RadioButton) contentView.findViewById(R.id.pan_right_radio0);
        pan_wrong_radio1 = (RadioButton) contentView.findViewById(R.id.pan_wrong_radio1);

        pan_duan_Linear = (LinearLayout) contentView.findViewById(R.id.pan_duan_Linear);

        // Judge and single-choice options use click listeners, so scoring starts on the tap itself
        // rather than on a separate submit.
        pan_right_radio0.setOnClickListener(this);
        pan_wrong_radio1.setOnClickListener(this);

        d_radio0.setOnClickListener(this);
        d_radio1.setOnClickListener(this);
        d_radio2.setOnClickListener(this);
        d_radio3.setOnClickListener(this);
        d_radio4.setOnClickListener(this);
        d_radio5.setOnClickListener(this);
        d_radio6.setOnClickListener(this);
        d_radio7.setOnClickListener(this);

        ll_other = (LinearLayout) contentView.findViewById(R.id.ll_other);
        rl_Zuoti_Top = (RelativeLayout) contentView.findViewById(R.id.rl_zuoti_top);

        dan_xuan_Linear = (LinearLayout) contentView.findViewById(R.id.dan_xuan_Linear);

        duo_xuan_Linear = (LinearLayout) contentView.findViewById(R.id.duo_xuan_Linear);
        wen_da_Linear = (LinearLayout) contentView.findViewById(R.id.wen_da_Linear);
        wen_jie_Linear = (LinearLayout) contentView.findViewById(R.id.wen_jie_Linear);
        // Focusable so isShowJieXi can move focus onto the resolve area when it opens.
        wen_jie_Linear.setFocusable(true);
        yin_jie_Linear = (LinearLayout) contentView.findViewById(R.id.yin_jie_Linear);
        shi_jie_Linear = (LinearLayout) contentView.findViewById(R.id.shi_jie_Linear);
        // 注释
        ll_zhushi = (LinearLayout) contentView.findViewById(R.id.ll_zhushi);

        // 上传
        to_upload = (Button) contentView.findViewById(R.id.to_upload);
        // to_upload only shows the answer-first toast before an answer and does nothing after.
        to_upload.setOnClickListener(this);

        // 押题
        btnYaTi = (Button) contentView.findViewById(R.id.button1);

        // Every branch of these checks leaves btnYaTi hidden; checkYatiStatusAsync still updates
        // its clickability and background afterwards.
        if (secret_judge == 1) {
            btnYaTi.setVisibility(View.GONE);
        }
        if (secret_judge == 10) {
            btnYaTi.setVisibility(View.GONE);
            if (secret_judge == 1) {
                btnYaTi.setVisibility(View.GONE);
            }
        } else {
            btnYaTi.setVisibility(View.GONE);
        }
        btnYaTi.setOnClickListener(this);

        bt_cancel_mycuo = (Button) contentView.findViewById(R.id.bt_cancel_mycuo);
        bt_cancel_mycuo.setOnClickListener(this);

        // Relies on the arguments being set, as each factory does; only the key's presence is
        // tested, not its value.
        if (getArguments().containsKey(ARG_YATI_DISABLE)) {
            contentView.findViewById(R.id.button1).setVisibility(View.GONE);
        }
        // 解析们
        is_show_jie_xi_Linear = (LinearLayout) contentView.findViewById(R.id.is_show_jie_xi_Linear);
        is_show_jie_xi_Linear.setOnClickListener(this);
        // Focusable so showJieXi_DaAn can end with focus on the toggle.
        is_show_jie_xi_Linear.setFocusable(true);

        // With neither resolve text nor image, the toggle is hidden and the knowledge point row
        // takes its place when the topic has a pname.
        if (StringUtils.isEmpty(list_YaTi_List.get(mNum).getResolve_txt().trim())
                && StringUtils.isEmpty(list_YaTi_List.get(mNum).getResolve_img_url().trim())) {
            is_show_jie_xi_Linear.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(getKnowledgePoints(getCurrentTopic().getPid()))) {
                ll_my_answer_point.setVisibility(View.VISIBLE);
                tv_MyAnswer_Point.setText(getKnowledgePoints(getCurrentTopic().getPid()));
            } else {
                ll_my_answer_point.setVisibility(View.GONE);
            }
        }

        if (secret_judge == 1) {
        }
        // is_where "8" hides the toggle and the knowledge point row regardless of the resolve
        // content.
        if (is_where.equals("8")) {
            is_show_jie_xi_Linear.setVisibility(View.GONE);
            ll_my_answer_point.setVisibility(View.GONE);
        }

        listView2 = (NoScorllListView) contentView.findViewById(R.id.listView2);
        radioGroup1 = (RadioGroup) contentView.findViewById(R.id.radioGroup1);
        radioGroup2 = (RadioGroup) contentView.findViewById(R.id.radioGroup2);

        // button2 submits the multiple-choice answer built from state.
        contentView.findViewById(R.id.button2).setOnClickListener(this);

        // 设置题目信息
        showToView();

        closeJieXi();
        return contentView;
    }

    // Root view from inflation; showAnli builds its AQuery on it, and onDestroy clears it.
    View contentView = null;
    boolean hasSelfAssessment = false;
    private boolean audioplayerCreated = false;

    // Returns the JuanCache size as a string, or "" when reading the size throws.
    public String getTopicTotal() {
        String totalnum = "";
        try {
            totalnum = (JuanCache.getCacheSize()) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalnum;
    }

    // Shows the case area when the current topic has material text or a material image, and hides
    // it when both are empty. The yaTi parameter is the same topic that the body reads from
    // list_YaTi_List.get(mNum). Any exception, such as a null material_img, is logged and leaves
    // the area as inflated.
    private void showAnli(YaTi_List yaTi) {

        try {
            final AQuery aq = new AQuery(contentView);

            System.out.println("案例JSON:" + yaTi.getMaterial());
            GsonBuilder gb = new GsonBuilder();
            gb.excludeFieldsWithoutExposeAnnotation();
            gb.create();

            String anlitext = list_YaTi_List.get(mNum).getMaterial();
            // 案例图片路径在material_img里面（YaTi_List）
            final String anliImgUrl = list_YaTi_List.get(mNum).getMaterial_img().getUrl();

            // 没有图只有文字;
            // 没有文字只有图;
            // 两者都没有：不显示案例信息;

            System.out.println("案例视图:" + aq.id(R.id.view_anliarea).getView());
            if (StringUtils.isEmpty(anlitext) && StringUtils.isEmpty(anliImgUrl)) {
                aq.id(R.id.view_anliarea).gone();
            } else {
                aq.id(R.id.view_anliarea).visible();
                View.OnClickListener anlifolderClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String flodbtntext = "" + aq.id(R.id.text_anli_fold).getText();
                        // The fold state lives only in the label text. Expanding lifts the line
                        // limit to 1000 and shows the image, and collapsing sets the limit back to
                        // 5 lines.
                        if ("展开案例>>".equals(flodbtntext)) {
                            aq.id(R.id.text_anli_fold).text("收起案例>>");
                            aq.id(R.id.text_anli_content).getTextView().setMaxLines(1000);
                            if (!StringUtils.isEmpty(anliImgUrl)) {
                                aq.id(R.id.anli_img_area).visible();
                                aq.id(R.id.img_anli_figure).image(anliImgUrl);

                                Utils.Log_i(PublicFinals.LOG, "案例图片", anliImgUrl);
                            } else {
                                aq.id(R.id.anli_img_area).gone();
                                aq.id(R.id.img_anli_figure).gone();
                            }
                        } else {
                            aq.id(R.id.text_anli_fold).text("展开案例>>");
                            aq.id(R.id.text_anli_content).getTextView().setMaxLines(5);
                        }
                    }
                };
                // The case image can be tapped for zoom only when an image URL exists.
                if (StringUtils.isNotEmpty(anliImgUrl)) {
                    View.OnClickListener anliImage = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Dialog_ZoomImage zoomImage = new Dialog_ZoomImage(getActivity(), anliImgUrl);
                            zoomImage.show();

                        }
                    };
                    aq.id(R.id.img_anli_figure).clicked(anliImage);

                }

                aq.id(R.id.text_anli_fold).clicked(anlifolderClick);
                // Text and image areas are shown separately, so a case with an image but no text
                // shows the image alone.
                if (!StringUtils.isEmpty(anlitext)) {
                    aq.id(R.id.anli_text_area).visible();
                    aq.id(R.id.text_anli_content).text(anlitext);
                } else {
                    aq.id(R.id.anli_text_area).gone();
                }
                // The image is shown at once, whatever the fold state; folding only changes the
                // text's line limit.
                if (!StringUtils.isEmpty(anliImgUrl)) {
                    aq.id(R.id.anli_img_area).visible();
                    aq.id(R.id.img_anli_figure).image(anliImgUrl);

                    Utils.Log_i(PublicFinals.LOG, "案例图片", anliImgUrl);
                } else {
                    aq.id(R.id.anli_img_area).gone();
                }
            }

        } catch (Exception e1) {
            Utils.Log("error", "显示题目案例信息错误", PublicFinals.LOG);
        }
    }

    // YatiService needs the activity, so it is built here, and the button1 status check starts
    // once the activity exists.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        yatiService = new YatiService(spUtil, getActivity());
        checkYatiStatusAsync();
    }

    // Created in onActivityCreated and used by the background lookup in checkYatiStatusAsync.
    private YatiService yatiService = null;

    /**
     * 是否是取消押题的操作
     */
    public boolean isActionCancelYati() {
        // True when the host intent carries PublicFinals.EXTRA_ACTION_CANEL_YATI; any exception,
        // such as a detached fragment, leaves the result false.
        boolean iscacnel = false;
        try {
            iscacnel = getActivity().getIntent().hasExtra(PublicFinals.EXTRA_ACTION_CANEL_YATI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iscacnel;
    }

    /**
     * 异步检测押题状态
     */
    private void checkYatiStatusAsync() {
        // onPreExecute disables button1, and onPostExecute enables it again. When the status is
        // STATUS_IS_YA it disables the button once more and sets the ya2 background, and
        // STATUS_NOT_YA sets the ya background. Any other result, including 0 from a failed
        // lookup, only enables the button.
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

            @Override
            protected void onPreExecute() {
                try {
                    AQuery aq = new AQuery(getView());
                    aq.id(R.id.button1).clickable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Integer doInBackground(Void... params) {
                int status = 0;
                // isgongxian is fixed to false for this lookup.
                boolean isgongxian = false;
                try {
                    // Runs on a background thread and reads the current topic's tid from there;
                    // any failure returns status 0.
                    String tid = list_YaTi_List.get(mNum).getTid();
                    status = yatiService.getYaTiStatus(tid, isgongxian);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return status;
            }

            @Override
            protected void onPostExecute(Integer result) {
                try {
                    AQuery aq = new AQuery(getView());
                    aq.id(R.id.button1).clickable(true);
                    if (result == YatiService.STATUS_IS_YA) {
                        aq.id(R.id.button1).clickable(false);
                        aq.id(R.id.button1).background(R.drawable.ya2);
                    }
                    if (result == YatiService.STATUS_NOT_YA) {
                        aq.id(R.id.button1).background(R.drawable.ya);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        // On a cancel action the task does not run; button1 only gets the cancel label and keeps
        // its inflated clickability and background.
        if (isActionCancelYati()) {
            new AQuery(getView()).id(R.id.button1).text("取消押题");
        } else {
            task.execute();
        }

    }


    /**
     * 获取题目内容
     */
    private void getQuestions() {

        String questionContent = null;
        try {

            // The question text is set first, so it shows even if the image lookup then fails. The
            // image view becomes visible only for a non-empty URL, and a null question_img lands
            // in the catch, which only logs.
            textView3.setText(list_YaTi_List.get(mNum).getQuestion());
            Utils.Log("图片url", list_YaTi_List.get(mNum).getQuestion_img().getUrl(), PublicFinals.LOG);
            if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getQuestion_img().getUrl())) {
                Utils.Log_i(PublicFinals.LOG, "不是我不想", "+++++" + list_YaTi_List.get(mNum).getQuestion_img().getUrl());
                imageView8.setVisibility(View.VISIBLE);

                mImageLoader.displayImage(list_YaTi_List.get(mNum).getQuestion_img().getUrl(), imageView8);
            }
        } catch (Exception e) {
            Utils.Log_i(PublicFinals.LOG, "info", "试题内容原文:" + questionContent);
            Utils.Log_i(PublicFinals.LOG, "error", "试题获取错误!");

        }

    }

    // Fills the annotation and answer views while the answer area is still hidden. An annotation
    // of "" or "-1" leaves ll_zhushi as inflated, and for is_where "8" nothing else is filled.
    // qtype "5" prefixes the answer with a label in gray and hides textView4; other types show the
    // answer in green.
    private void getAnswer() {

        if (!list_YaTi_List.get(mNum).getAnnotation().equals("")
                && !list_YaTi_List.get(mNum).getAnnotation().equals("-1")) {
            ll_zhushi.setVisibility(View.VISIBLE);
            tv_zhushi.setText(list_YaTi_List.get(mNum).getAnnotation());
        }

        if (!is_where.equals("8")) {

            if (list_YaTi_List.get(mNum).getQtype().equals("5")) {

                tv_daan_bg_green.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
                textView5.setText("参考答案：\n" + list_YaTi_List.get(mNum).getAnswer());
                textView5.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray767676));
            } else {

                // qtype_desc 个人表现 hides textView4 and textView5, but the answer text is still
                // written into textView5.
                if (list_YaTi_List.get(mNum).getQtype_desc().equals("个人表现")) {
                    // 把标准答案去掉。
                    textView4.setVisibility(View.GONE);
                    textView5.setVisibility(View.GONE);
                } else {
                    textView4.setVisibility(View.VISIBLE);
                    textView5.setVisibility(View.VISIBLE);
                }

                textView5.setText("" + list_YaTi_List.get(mNum).getAnswer());
                textView5.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
            }

            // The answer image, when present, loads into imageView16, which the user can tap to
            // zoom.
            if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getAnswer_img().getUrl())) {
                mImageLoader.displayImage(list_YaTi_List.get(mNum).getAnswer_img().getUrl(), imageView16);
            }

        }

    }

    // Called from showJieXi_DaAn when the answer area opens. With neither resolve text nor image,
    // the text becomes 无 and the toggle is hidden; otherwise the toggle is shown. The resolve
    // image loads into imageView17 when its URL is non-empty.
    private void getResolve_txt() {

        String jiexiStr = list_YaTi_List.get(mNum).getResolve_txt();
        if (StringUtils.isEmpty(jiexiStr)
                && StringUtils.isEmpty(list_YaTi_List.get(mNum).getResolve_img_url().trim())) {
            jiexiStr = "无";
            is_show_jie_xi_Linear.setVisibility(View.GONE);
        } else {
            is_show_jie_xi_Linear.setVisibility(View.VISIBLE);
        }

        textView9.setText(jiexiStr);

        if (list_YaTi_List.get(mNum).getResolve_img_url() != null
                && !list_YaTi_List.get(mNum).getResolve_img_url().equals("")) {
            mImageLoader.displayImage(list_YaTi_List.get(mNum).getResolve_img_url(), imageView17);
        }

    }

    // Fills the page in a fixed order: question, options, answer, header, knowledge point,
    // position and subtitle, then hides the answer area again. An exception at any step, such as a
    // non-numeric qtype, skips the remaining steps and is only printed.
    private void showToView() {
        // 获取数据，并显示题目
        try {
            // qtype is parsed as an int for the switch in showDaAnView, and qtype_desc is passed
            // along for the judge override.
            int qtyep = Integer.parseInt(list_YaTi_List.get(mNum).getQtype());
            String qtyep_desc = list_YaTi_List.get(mNum).getQtype_desc();
            getQuestions();
            try {
                showDaAnView(qtyep, qtyep_desc, getCurrentTopic());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getAnswer();

            Utils.Log("mylog", "getCurrentTofffffffffffpic().getScore()========" + getCurrentTopic().getA(),
                    PublicFinals.LOG);
            // Only type "25" shows the head_pname line above the question.
            if (type.equals("25")) {
                tv_Head_Pname.setText(list_YaTi_List.get(mNum).getHead_pname());
                tv_Head_Pname.setVisibility(View.VISIBLE);
            } else {
                tv_Head_Pname.setVisibility(View.GONE);
            }
            // textView7 is hidden when the topic has no pname, because getKnowledgePoints returns
            // null for a null or empty pname.
            if (getKnowledgePoints(getCurrentTopic().getPid()) != null) {
                textView7.setText("[知识点]：" + getKnowledgePoints(getCurrentTopic().getPid()));
            } else {
                textView7.setVisibility(View.GONE);
            }
            // Position label: mNum 0 with total "20" gives " 1/20".
            textView18.setText(" " + (mNum + 1) + "/" + total);
            displaySubTitle();

            // Hides da_an_Linear so the answer stays covered until the user answers.
            closeJieXi_DaAn();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // The source line shows the juan date and name with the score when juan_date is set, and only
    // the score otherwise. qtype_desc 点睛 turns the type label green and hides the subjective
    // answer button and the top bar; other types restore the top bar and a gray label. Any
    // exception is printed.
    public void displaySubTitle() {

        try {
            // 题下面的详细标题：题分值，来源等

            if (list_YaTi_List.get(mNum).getJuan_date() != null) {

                tv_source.setText(list_YaTi_List.get(mNum).getJuan_date() + " "
                        + list_YaTi_List.get(mNum).getJuan_name() + "   " + list_YaTi_List.get(mNum).getScore() + "分");
            } else {
                tv_source.setText("题分:" + list_YaTi_List.get(mNum).getScore() + "分");
            }

            // 此处判断题型是否点睛
            String qtype_desc = list_YaTi_List.get(mNum).getQtype_desc();
            if (qtype_desc.equals("点睛")) {
                tv_other_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
                chankanWendaDaAn.setVisibility(View.GONE);
                rl_Zuoti_Top.setVisibility(View.GONE);
            } else {
                tv_other_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray767676));
                rl_Zuoti_Top.setVisibility(View.VISIBLE);
            }
            tv_other_name.setText("[" + qtype_desc + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sizes img_View to width by height dp converted to pixels, then loads url with Glide. Setting
    // the layout params first makes the view take the size given with the option image: 100 dp on
    // a screen of density 2.0 becomes about 200 px.
    private void loadImage(ImageView img_View, int width, int height, String url) {
        int width_px = DensityUtil.dip2px(width);
        int height_px = DensityUtil.dip2px(height);
        ViewGroup.LayoutParams lp = img_View.getLayoutParams();

        lp.width = width_px;
        lp.height = height_px;

        img_View.setLayoutParams(lp);

        Glide.with(getActivity()).load(url).into(img_View);
    }

    // Lays out options for qtype 1 (single choice, d_radio0 to d_radio7) and qtype 2 (multiple
    // choice, checkBox1 to checkBox8). It shows only the matching group for 3 and 5 and hides all
    // four groups for 4. Option text is set only when non-empty; E to H are made visible by text
    // or image, while single-choice A to D keep their inflated visibility.
    private void showDaAnView(int qtype, String qtyep_desc, YaTi_List yaTi_List) throws JSONException {
        Utils.Log("qtype----", "__" + qtype, PublicFinals.LOG);

        // 显示案例
        showAnli(yaTi_List);
        switch (qtype) {
            case 1:
                // 单选
                Utils.Log("单选", qtype + "单选", PublicFinals.LOG);
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getA())) {
                    d_radio0.setText(list_YaTi_List.get(mNum).getA());
                    Utils.Log("a", list_YaTi_List.get(mNum).getA() + "_", PublicFinals.LOG);
                }
                // An option image is sized from the width and height stored with it, through
                // loadImage.
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getA_img().getUrl())) {
                    imageView9.setVisibility(View.VISIBLE);

                    loadImage(imageView9, list_YaTi_List.get(mNum).getA_img().getWidth(),
                            list_YaTi_List.get(mNum).getA_img().getHeight(), list_YaTi_List.get(mNum).getA_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "A", list_YaTi_List.get(mNum).getA_img_url() + "_");

                }

                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getB())) {

                    d_radio1.setText(list_YaTi_List.get(mNum).getB());
                    Utils.Log("b", list_YaTi_List.get(mNum).getB() + "_", PublicFinals.LOG);
                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getB_img().getUrl())) {
                    imageView10.setVisibility(View.VISIBLE);

                    loadImage(imageView10, list_YaTi_List.get(mNum).getB_img().getWidth(),
                            list_YaTi_List.get(mNum).getB_img().getHeight(), list_YaTi_List.get(mNum).getB_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "B", list_YaTi_List.get(mNum).getB_img_url() + "_");

                }

                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getC())) {
                    d_radio2.setText(list_YaTi_List.get(mNum).getC());

                    Utils.Log_i(PublicFinals.LOG, "c", list_YaTi_List.get(mNum).getC() + "_");

                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getC_img().getUrl())) {
                    imageView11.setVisibility(View.VISIBLE);

                    loadImage(imageView11, list_YaTi_List.get(mNum).getC_img().getWidth(),
                            list_YaTi_List.get(mNum).getC_img().getHeight(), list_YaTi_List.get(mNum).getC_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "C", list_YaTi_List.get(mNum).getC_img_url() + "_");

                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getD())) {

                    d_radio3.setText(list_YaTi_List.get(mNum).getD());
                    Utils.Log_i(PublicFinals.LOG, "d", list_YaTi_List.get(mNum).getD() + "_");

                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getD_img().getUrl())) {
                    imageView12.setVisibility(View.VISIBLE);

                    loadImage(imageView12, list_YaTi_List.get(mNum).getD_img().getWidth(),
                            list_YaTi_List.get(mNum).getD_img().getHeight(), list_YaTi_List.get(mNum).getD_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "d", list_YaTi_List.get(mNum).getD_img_url() + "_");
                }

                // Options E to H turn visible only when they have text or an image, so a
                // four-option question shows just A to D.
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getE())) {
                    d_radio4.setVisibility(View.VISIBLE);
                    d_radio4.setText(list_YaTi_List.get(mNum).getE());

                    Utils.Log_i(PublicFinals.LOG, "E选项", list_YaTi_List.get(mNum).getE() + "_");
                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getE_img().getUrl())) {
                    d_radio4.setVisibility(View.VISIBLE);
                    imageView13.setVisibility(View.VISIBLE);

                    loadImage(imageView13, list_YaTi_List.get(mNum).getE_img().getWidth(),
                            list_YaTi_List.get(mNum).getE_img().getHeight(), list_YaTi_List.get(mNum).getE_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "E", list_YaTi_List.get(mNum).getE_img_url() + "_");
                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getF())) {
                    d_radio5.setVisibility(View.VISIBLE);

                    d_radio5.setText(list_YaTi_List.get(mNum).getF());
                    Utils.Log_i(PublicFinals.LOG, "f", list_YaTi_List.get(mNum).getF() + "_");
                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getF_img().getUrl())) {
                    d_radio5.setVisibility(View.VISIBLE);
                    imageView14.setVisibility(View.VISIBLE);
                    loadImage(imageView14, list_YaTi_List.get(mNum).getF_img().getWidth(),
                            list_YaTi_List.get(mNum).getF_img().getHeight(), list_YaTi_List.get(mNum).getF_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "F", list_YaTi_List.get(mNum).getF_img_url() + "_");
                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getG())) {
                    d_radio6.setVisibility(View.VISIBLE);
                    d_radio6.setText(list_YaTi_List.get(mNum).getG());
                    Utils.Log_i(PublicFinals.LOG, "G", list_YaTi_List.get(mNum).getG() + "_");
                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getG_img().getUrl())) {
                    d_radio6.setVisibility(View.VISIBLE);
                    imageView15.setVisibility(View.VISIBLE);
                    loadImage(imageView15, list_YaTi_List.get(mNum).getG_img().getWidth(),
                            list_YaTi_List.get(mNum).getG_img().getHeight(), list_YaTi_List.get(mNum).getG_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "G", list_YaTi_List.get(mNum).getG_img_url() + "_");
                }

                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getH())) {
                    d_radio7.setVisibility(View.VISIBLE);
                    d_radio7.setText(list_YaTi_List.get(mNum).getH());
                    Utils.Log_i(PublicFinals.LOG, "H", list_YaTi_List.get(mNum).getH() + "_");
                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getH_img().getUrl())) {
                    d_radio7.setVisibility(View.VISIBLE);
                    imageView26.setVisibility(View.VISIBLE);
                    loadImage(imageView26, list_YaTi_List.get(mNum).getH_img().getWidth(),
                            list_YaTi_List.get(mNum).getH_img().getHeight(), list_YaTi_List.get(mNum).getH_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "h", list_YaTi_List.get(mNum).getH_img_url() + "_");
                }

                // Single choice shows only its group and hides the other three.
                dan_xuan_Linear.setVisibility(View.VISIBLE);
                duo_xuan_Linear.setVisibility(View.GONE);
                pan_duan_Linear.setVisibility(View.GONE);
                wen_da_Linear.setVisibility(View.GONE);

                break;

            case 2:
                // 多选
                Utils.Log("多选", qtype + "多选", PublicFinals.LOG);

                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getA())) {
                    checkBox1.setText(list_YaTi_List.get(mNum).getA());
                    Utils.Log_i(PublicFinals.LOG, "a_a", list_YaTi_List.get(mNum).getA() + "_");
                }
                // For multiple choice an image also makes its checkbox visible, including options
                // A to D.
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getA_img().getUrl())) {
                    checkBox1.setVisibility(View.VISIBLE);
                    imageView1.setVisibility(View.VISIBLE);

                    loadImage(imageView1, list_YaTi_List.get(mNum).getA_img().getWidth(),
                            list_YaTi_List.get(mNum).getA_img().getHeight(), list_YaTi_List.get(mNum).getA_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "A", list_YaTi_List.get(mNum).getA_img_url() + "_");

                }

                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getB())) {

                    checkBox2.setText(list_YaTi_List.get(mNum).getB());
                    Utils.Log("b", list_YaTi_List.get(mNum).getB() + "_", PublicFinals.LOG);
                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getB_img().getUrl())) {
                    checkBox2.setVisibility(View.VISIBLE);

                    imageView2.setVisibility(View.VISIBLE);
                    // 加载图片
                    loadImage(imageView2, list_YaTi_List.get(mNum).getB_img().getWidth(),
                            list_YaTi_List.get(mNum).getB_img().getHeight(), list_YaTi_List.get(mNum).getB_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "B", list_YaTi_List.get(mNum).getB_img_url() + "_");

                }

                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getC())) {

                    checkBox3.setText(list_YaTi_List.get(mNum).getC());
                    Utils.Log_i(PublicFinals.LOG, "c", list_YaTi_List.get(mNum).getC() + "_");

                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getC_img().getUrl())) {
                    checkBox3.setVisibility(View.VISIBLE);
                    imageView3.setVisibility(View.VISIBLE);
                    // 加载图片

                    loadImage(imageView3, list_YaTi_List.get(mNum).getC_img().getWidth(),
                            list_YaTi_List.get(mNum).getC_img().getHeight(), list_YaTi_List.get(mNum).getC_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "C", list_YaTi_List.get(mNum).getC_img_url() + "_");

                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getD())) {

                    checkBox4.setText(list_YaTi_List.get(mNum).getD());
                    Utils.Log_i(PublicFinals.LOG, "d", list_YaTi_List.get(mNum).getD() + "_");

                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getD_img().getUrl())) {
                    checkBox4.setVisibility(View.VISIBLE);

                    imageView4.setVisibility(View.VISIBLE);

                    loadImage(imageView4, list_YaTi_List.get(mNum).getD_img().getWidth(),
                            list_YaTi_List.get(mNum).getD_img().getHeight(), list_YaTi_List.get(mNum).getD_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "d", list_YaTi_List.get(mNum).getD_img_url() + "_");
                }

                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getE())) {
                    checkBox5.setVisibility(View.VISIBLE);

                    checkBox5.setText(list_YaTi_List.get(mNum).getE());

                    Utils.Log_i(PublicFinals.LOG, "e", list_YaTi_List.get(mNum).getE() + "_");
                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getE_img().getUrl())) {
                    checkBox5.setVisibility(View.VISIBLE);
                    imageView5.setVisibility(View.VISIBLE);

                    loadImage(imageView5, list_YaTi_List.get(mNum).getE_img().getWidth(),
                            list_YaTi_List.get(mNum).getE_img().getHeight(), list_YaTi_List.get(mNum).getE_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "e", list_YaTi_List.get(mNum).getE_img_url() + "_");

                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getF())) {
                    checkBox6.setVisibility(View.VISIBLE);
                    checkBox6.setText(list_YaTi_List.get(mNum).getF());
                    Utils.Log_i(PublicFinals.LOG, "f", list_YaTi_List.get(mNum).getF() + "_");
                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getF_img().getUrl())) {
                    checkBox6.setVisibility(View.VISIBLE);
                    imageView6.setVisibility(View.VISIBLE);
                    loadImage(imageView6, list_YaTi_List.get(mNum).getF_img().getWidth(),
                            list_YaTi_List.get(mNum).getF_img().getHeight(), list_YaTi_List.get(mNum).getF_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "f", list_YaTi_List.get(mNum).getF_img_url() + "_");
                }

                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getG())) {
                    checkBox7.setVisibility(View.VISIBLE);
                    checkBox7.setText(list_YaTi_List.get(mNum).getG());
                    Utils.Log_i(PublicFinals.LOG, "g", list_YaTi_List.get(mNum).getG() + "_");
                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getG_img().getUrl())) {
                    checkBox7.setVisibility(View.VISIBLE);

                    imageView7.setVisibility(View.VISIBLE);
                    loadImage(imageView7, list_YaTi_List.get(mNum).getG_img().getWidth(),
                            list_YaTi_List.get(mNum).getG_img().getHeight(), list_YaTi_List.get(mNum).getG_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "g", list_YaTi_List.get(mNum).getG_img_url() + "_");
                }

                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getH())) {
                    checkBox8.setVisibility(View.VISIBLE);
                    checkBox8.setText(list_YaTi_List.get(mNum).getH());
                    Utils.Log_i(PublicFinals.LOG, "h", list_YaTi_List.get(mNum).getH() + "_");
                }
                if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getH_img().getUrl())) {
                    checkBox8.setVisibility(View.VISIBLE);

                    imageView28.setVisibility(View.VISIBLE);
                    loadImage(imageView28, list_YaTi_List.get(mNum).getH_img().getWidth(),
                            list_YaTi_List.get(mNum).getH_img().getHeight(), list_YaTi_List.get(mNum).getH_img().getUrl());

                    Utils.Log_i(PublicFinals.LOG, "h", list_YaTi_List.get(mNum).getH_img_url() + "_");
                }

                // Multiple choice shows only its group and hides the other three.
                dan_xuan_Linear.setVisibility(View.GONE);
                duo_xuan_Linear.setVisibility(View.VISIBLE);
                pan_duan_Linear.setVisibility(View.GONE);
                wen_da_Linear.setVisibility(View.GONE);

                break;
            case 3:
                // 判断
                dan_xuan_Linear.setVisibility(View.GONE);
                duo_xuan_Linear.setVisibility(View.GONE);
                pan_duan_Linear.setVisibility(View.VISIBLE);
                wen_da_Linear.setVisibility(View.GONE);
                break;

            // Fill-in questions get no answer group at all.
            case 4:
                // 填空
                Utils.Log("天空", qtype + "天空，", PublicFinals.LOG);
                dan_xuan_Linear.setVisibility(View.GONE);
                duo_xuan_Linear.setVisibility(View.GONE);
                pan_duan_Linear.setVisibility(View.GONE);
                wen_da_Linear.setVisibility(View.GONE);
                break;

            case 5:
                // 问答题
                Utils.Log("问答选", qtype + "问答选", PublicFinals.LOG);
                dan_xuan_Linear.setVisibility(View.GONE);
                duo_xuan_Linear.setVisibility(View.GONE);
                pan_duan_Linear.setVisibility(View.GONE);
                wen_da_Linear.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // After the switch, qtype_desc 判断题 forces the judge group whatever qtype was: qtype 1 with
        // that desc ends with only pan_duan_Linear visible.
        if (qtyep_desc.equals("判断题")) {
            dan_xuan_Linear.setVisibility(View.GONE);
            duo_xuan_Linear.setVisibility(View.GONE);
            pan_duan_Linear.setVisibility(View.VISIBLE);
            wen_da_Linear.setVisibility(View.GONE);

        }
    }

    public int getJuanTopicTotal(String juanid) {
        return 0;
    }

    // Reads ARG_TID from the arguments and falls back to the host intent's "tid" extra when that
    // is empty; any exception leaves the value it had reached, possibly null.
    private String getTidExternal() {
        String tidExternal = null;
        try {
            tidExternal = getArguments().getString(ARG_TID);
            if (StringUtils.isEmpty(tidExternal)) {
                tidExternal = getActivity().getIntent().getStringExtra("tid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tidExternal;
    }

    // Returns the current topic's pname, or null when it is null or empty; pid only appears in the
    // log line.
    private String getKnowledgePoints(String pid) {
        String pname;

        if (list_YaTi_List.get(mNum).getPname() != null && !list_YaTi_List.get(mNum).getPname().equals("")) {
            pname = list_YaTi_List.get(mNum).getPname();
        } else {
            pname = null;

            LoggerUtils.logInfo("无效的知识点id:" + pid);
        }

        return pname;
    }

    // Maps a numeric qtype to a label: 1 to 5 have labels, so 3 gives 判断题, and any other value
    // gets the fallback label.
    private String getTypeName(int type) {
        String name = null;
        switch (type) {
            case 1:
                name = "单选题";
                break;

            case 2:
                name = "多选题";
                break;

            case 3:
                name = "判断题";
                break;

            case 4:
                name = "填空题";
                break;

            case 5:
                name = "主观题";
                break;

            default:
                name = "该题型未提供";
                break;
        }
        return name;
    }

    // Scrolls the fragment's root view to (x, y); any failure, such as a missing view, is ignored.
    public void showViewOnCenter(View v, int x, int y) {

        try {

            int[] xy = new int[2];
            v.getLocationOnScreen(xy);
            getView().scrollTo(x, y);
        } catch (Exception e) {
        }
    }

    // Opens the resolve area after the VIP gate. It flips the label to collapse and the arrow up,
    // then shows wen_jie_Linear and moves focus to it when the topic has resolve text or an image.
    // With neither, or with is_where "8", both the toggle and the area are hidden.
    private void isShowJieXi() {
        textView13.setText("收起解析");

        if (StringUtils.isEmpty(list_YaTi_List.get(mNum).getResolve_txt().trim())
                && StringUtils.isEmpty(list_YaTi_List.get(mNum).getResolve_img_url().trim())) {
            is_show_jie_xi_Linear.setVisibility(View.GONE);
        } else {
            {// 点击区域换成上箭头图标
                imageView821.setImageResource(R.drawable.ic_xiang_shang_jian_tou);
            }
        }
        if (is_where.equals("8")) {
            is_show_jie_xi_Linear.setVisibility(View.GONE);
            wen_jie_Linear.setVisibility(View.GONE);
        } else {

            if (!StringUtils.isEmpty(list_YaTi_List.get(mNum).getResolve_txt().trim())
                    || !StringUtils.isEmpty(list_YaTi_List.get(mNum).getResolve_img_url().trim())) {
                // Marks the layout for a fresh layout pass before it is made visible.
                wen_jie_Linear.forceLayout();
                wen_jie_Linear.setVisibility(View.VISIBLE);

                // requestFocusFromTouch leaves touch mode before asking for focus, so the request
                // also works right after a tap; setFocusable in onCreateView makes the layout
                // eligible.
                wen_jie_Linear.requestFocus();
                wen_jie_Linear.requestFocusFromTouch();

            } else {
                is_show_jie_xi_Linear.setVisibility(View.GONE);
                wen_jie_Linear.setVisibility(View.GONE);
            }
        }


    }

    // Hides the answer area; showToView calls it last so a freshly shown question has its answer
    // covered.
    private void closeJieXi_DaAn() {
        da_an_Linear.setVisibility(View.GONE);

    }

    // Collapses all three resolve layouts and resets label and arrow to the expand state; the
    // toggle click treats wen_jie_Linear being GONE as collapsed.
    private void closeJieXi() {
        wen_jie_Linear.setVisibility(View.GONE);
        shi_jie_Linear.setVisibility(View.GONE);
        yin_jie_Linear.setVisibility(View.GONE);
        textView13.setText("查看解析");
        imageView821.setImageResource(R.drawable.ic_xia_jian_tou);
    }

    /**
     * 显示答案区域
     *
     * @param witch 3 表示问答题，其余为客观题
     */
    private void showJieXi_DaAn(int witch) {

        // Callers pass 1 for single choice, 2 for multiple choice, 4 for judge and 3 for
        // subjective. Only 3 differs, hiding the statistics row and both my-answer rows.
        if (is_where.equals("8")) {

            da_an_Linear.setVisibility(View.GONE);
        } else {
            if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getStatistics())) {
                tv_Statistics.setText(list_YaTi_List.get(mNum).getStatistics());
            } else {
                ll_daan_statistics.setVisibility(View.GONE);
            }
            if (witch == 3) {// 主观题

                da_an_Linear.setVisibility(View.VISIBLE);
                // Focus is requested on the answer area first and on the toggle last.
                da_an_Linear.requestFocus();
                da_an_Linear.requestFocusFromTouch();
                is_show_jie_xi_Linear.requestFocus();
                is_show_jie_xi_Linear.requestFocusFromTouch();
                ll_daan_statistics.setVisibility(View.GONE);
                ll_my_answer.setVisibility(View.GONE);
                ll_my_answer_right.setVisibility(View.GONE);
                // getResolve_txt fills the resolve views now, while wen_jie_Linear stays collapsed
                // until the toggle opens it.
                getResolve_txt();
            } else { // 客观题
                da_an_Linear.setVisibility(View.VISIBLE);
                da_an_Linear.requestFocus();
                da_an_Linear.requestFocusFromTouch();
                getResolve_txt();

                is_show_jie_xi_Linear.requestFocus();
                is_show_jie_xi_Linear.requestFocusFromTouch();
            }
        }

    }

    /**
     * 查看解析
     */
    private void showJieXi() {
        // Requires an answer first and then a network connection. The VIP check in chickVip is
        // asynchronous and finishes in checkBuyOrNot.
        if (!questionAsked) {
            Toast.makeText(getActivity(), "请先答题", Toast.LENGTH_SHORT).show();
        } else {
            if (NetworkState.isNetworkConnected(getActivity())) {

                chickVip();

            } else {
                Utils.Toast("网络未连接", getActivity());
            }

        }
    }

    // Asks the server whether the user has VIP rights for this topic's module, then decides in
    // checkBuyOrNot. A role of role_guest, compared without case, skips the request so nothing
    // follows; other roles are first stored as role_normal. The GET goes through xUtils HttpUtils
    // asynchronously, and onFailure is empty, so a failed request leaves the tap with no visible
    // effect.
    private void chickVip() {
        try {
            String role = spUtil.getData("user_role");
            if (!"role_guest".equalsIgnoreCase(role)) {
                spUtil.addStringData("user_role", "role_normal");
                final StringBuffer url = new StringBuffer();
                url.append(PublicFinals.URL_ISVIP);
                url.append("?token=");
                url.append(spUtil.getData("user_token"));
                url.append("&cat_id=");
                url.append(spUtil.getData("cat_id"));
                url.append("&cat_id_2=");
                url.append(spUtil.getData("cat_id2"));
                // Collection mode "22" sends the topic's from_module_id as module_id; every other
                // mode sends module_id.
                if (type.equals("22")) {
                    url.append("&module_id=" + list_YaTi_List.get(mNum).getFrom_module_id());
                } else {
                    url.append("&module_id=" + list_YaTi_List.get(mNum).getModule_id());
                }
                // 日志里不带token
                Utils.Log_i(PublicFinals.LOG, "-/-/*-/-/-/-/-", url.substring(url.indexOf("&cat_id=")));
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
                        String responseText = responseInfo.result;
                        Utils.Log_i(PublicFinals.LOG, "购买", "+++" + responseText);
                        respstr = responseText;
                        GsonBuilder gb = new GsonBuilder();
                        gb.excludeFieldsWithoutExposeAnnotation();
                        Gson gson = gb.create();
                        // The Gson instance only reads fields marked with Expose, so fields of
                        // ISVIP_JSON without that annotation stay unset.
                        ISVIP_JSON vipJSON = gson.fromJson(respstr, new TypeToken<ISVIP_JSON>() {
                        }.getType());
                        // A status other than 200 leaves showJiexi and vip_tip unchanged, yet
                        // checkBuyOrNot still runs with those old values.
                        if (vipJSON.getStatus() == 200) {
                            vip_tip = vipJSON.getData().getTip();
                            // is_vip "0", compared without case, means no resolve access; any
                            // other value grants it.
                            if ("0".equalsIgnoreCase(vipJSON.getData().getIs_vip())) {
                                showJiexi = false;
                            } else {
                                showJiexi = true;
                            }

                        }
                        checkBuyOrNot();

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures while building or sending the request are rethrown as
            // DownloadCategoryFailException to the caller of chickVip.
            throw new DownloadCategoryFailException(e.getMessage());
        }
    }

    // Chooses between opening the resolve area and the purchase dialog. The mode flags tested
    // first make it free; otherwise showJiexi from the VIP reply decides. The UserRoleService call
    // uses FUNCTION_CHAKANJIEXI when showJiexi is set and FUNCTION_VIPCENTER otherwise.
    protected void checkBuyOrNot() {
        UserRoleService us = UserRoleService.create(this);
        boolean checked = true;
        if (showJiexi) {
            checked = us.checkAuthorityForAction("", UserRoleService.FUNCTION_CHAKANJIEXI);
        } else {
            checked = us.checkAuthorityForAction("", UserRoleService.FUNCTION_VIPCENTER);
        }
        Utils.Log_i(PublicFinals.LOG, "收费", "msg+++" + isFrequencyWrong + isFrequencyExam + isFrequency + checked);
        if (isFrequencyWrong || isFrequencyExam || isForecast || isCaseEssence || isCaseExam || isCaseGrouping || is_Short_Answer_14
                || is_Short_Answer_15 || is_Secret_Exam_Point || is_Exam_Point_21) {//免费
            isShowJieXi();
        } else if (showJiexi) {
            // 查看解析
            isShowJieXi();
        } else {
            // 购买
            askFor();
        }
    }

    // Shows the purchase dialog with the server's vip_tip and witchTitle; the other arguments are
    // fixed.
    private void askFor() {
        Modify_Coupon_Dialog vip_dialog = new Modify_Coupon_Dialog(getActivity(), vip_tip, "0", "", witchTitle, "5",
                R.style.MyDialog);
        vip_dialog.show();

    }

    private DecimalFormat decimalFormat;

    // 单选
    private void isDanOK(String answer, String da) {
        // Scores a single-choice tap once: questionAsked blocks later taps, and every radio is
        // made unclickable. The result is an exact equals between the topic's stored answer and
        // da, so for stored answer "C" a tap on d_radio2 passes "C" and scores SCORE_YES.
        if (!questionAsked) {
            Utils.Log("answer", answer, PublicFinals.LOG);

            questionAsked = true;

            if (secret_judge == 10) {
            }
            tv_my_answer.setText(da);

            d_radio0.setClickable(false);
            d_radio1.setClickable(false);
            d_radio2.setClickable(false);
            d_radio3.setClickable(false);
            d_radio4.setClickable(false);
            d_radio5.setClickable(false);
            d_radio6.setClickable(false);
            d_radio7.setClickable(false);

            // qtype_desc 个人表现 skips the comparison, scores 1 and leaves the right-or-wrong prefix
            // empty.
            int score;
            // 判断是否是个人表现
            if (list_YaTi_List.get(mNum).getQtype_desc().equals("个人表现")) {
                score = 1;
                tv_my_answer_right.setText("");
            } else {
                // 正常流程
                if (list_YaTi_List.get(mNum).getAnswer().equals(da)) {
                    // 用户答对了
                    Utils.Log("单选，结果：", "正确", PublicFinals.LOG);
                    score = Tab_app_topic.SCORE_YES;
                    tv_my_answer_right.setText("我答对了:");
                    // 设置答对了的图片
                    img_right_wrong.setBackgroundResource(R.drawable.my_answer_right);
                } else {
                    // 用户答错了
                    Utils.Log("单选，结果：", "错误", PublicFinals.LOG);
                    score = Tab_app_topic.SCORE_NO;
                    tv_my_answer_right.setText("我答错了:");
                    // 设置答错了的图片
                    img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);
                }
            }

            // my_answer is set before submitAnswer because the worker thread reads this field when
            // it builds its parameters.
            my_answer = da;
            submitAnswer(score);
            // The answer area opens in objective form right after the result is sent.
            showJieXi_DaAn(1);
        }

    }

    // Letters of the last answer; read by submitAnswer's worker thread.
    private String my_answer;

    // Posts the result for the current topic to question/postAnswer on a new thread, with the
    // token in the query string and score as is_true. Parameters come from the topic at mNum, from
    // fields read when the thread runs, and from user and category ids in preferences. The body
    // goes to the shared returnStr, and status "8918" sends code 8918 to the Handler.
    // ClientProtocolException and IOException are dropped, so no toast follows.
    private void submitAnswer(final int score) {

        final Http http = new Http();
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    String tid = list_YaTi_List.get(mNum).getTid();

                    params.add(new BasicNameValuePair("tid", tid));
                    params.add(new BasicNameValuePair("is_true", "" + score));
                    params.add(new BasicNameValuePair("is_where", "" + is_where));

                    String juan_id = list_YaTi_List.get(mNum).getJuan_id();
                    String charpter_id = list_YaTi_List.get(mNum).getCharpter_id();
                    params.add(new BasicNameValuePair("juan_id", juan_id));
                    params.add(new BasicNameValuePair("charpter_id", charpter_id));
                    String subject_id = list_YaTi_List.get(mNum).getSubject_id();
                    params.add(new BasicNameValuePair("subject_id", subject_id));

                    params.add(new BasicNameValuePair("popularoty", "" + popularoty));
                    params.add(new BasicNameValuePair("frequency", "1"));
                    params.add(new BasicNameValuePair("user_id", "" + spUtil.getData("user_uid")));

                    params.add(new BasicNameValuePair("cat_id", "" + spUtil.getData("cat_id")));

                    params.add(new BasicNameValuePair("cat_id_2", "" + spUtil.getData("cat_id2")));

                    // is_sim and popularoty reflect the mode onCreate chose: -1 and 0 unless a
                    // branch changed them.
                    params.add(new BasicNameValuePair("is_sim", "" + is_simulated));

                    params.add(new BasicNameValuePair("module_id", "" + list_YaTi_List.get(mNum).getModule_id()));

                    // 答案上报
                    params.add(new BasicNameValuePair("my_answer", "" + my_answer));

                    String tidstr = getCurrentTopic().getTid();
                    Utils.Log("押题：tid,token：", tidstr + "_", PublicFinals.LOG);
                    String token = "?token=" + spUtil.getData("user_token");
                    Utils.Log_i(PublicFinals.LOG, "答题提交参数", list_YaTi_List.get(mNum).getTid() + "--" + score
                            + list_YaTi_List.get(mNum).getJuan_id() + "--" + list_YaTi_List.get(mNum).getCharpter_id()
                            + params);
                    // The token rides in the query string while the rest goes in the POST body.
                    returnStr = http.doPost(PublicFinals.WEB_IP + "question/postAnswer" + token, params);

                    Utils.Log_i(PublicFinals.LOG, "submit", returnStr + "****");
                    try {

                        // A reply that is not JSON is only printed; only status "8918" triggers
                        // anything on the main side.
                        JSONObject jo = new JSONObject(returnStr);
                        // 检查是否在其他设备登录
                        if (jo.getString("status").equals("8918")) {
                            sendMessage(8918, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (ClientProtocolException e) {
                } catch (IOException e) {
                }

            }
        }).start();

    }

    // Non-cancelable notice; its only button opens LoginActivity, broadcasts finish_main_activity
    // and finishes the host activity.
    private void showOffLineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
                getActivity().finish();
            }
        });
        builder.show();
    }

    // Broadcasts the action finish_main_activity from the host activity so that receivers
    // registered for it can close their screens.
    private void sendBroadQuit() {

        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        getActivity().sendBroadcast(notify_change);
    }

    // Asks UserRoleService whether ACTION_ZUO is allowed for the function named in the host's
    // extras. An exception counts as allowed, because checked starts as true.
    private boolean checkAuthorityBeforeAsk() {
        boolean checked = true;
        try {
            UserRoleService us = UserRoleService.create(this);
            String function = us.getFuncitonFromExtra();
            checked = us.checkAuthorityForAction(UserRoleService.ACTION_ZUO, function);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return checked;
    }

    // Last response body from submitAnswer or doYaTiPost; written on worker threads and read in
    // the Handler's 200 case.
    private String returnStr;

    // 判断题回答
    private void isRightPanDuan(String answer, String user_an) {
        // Scores a judge answer. user_an is "A" or "B" from the two buttons and counts as right
        // when it occurs anywhere in answer, so answer "A" with a tap on pan_right_radio0 scores
        // SCORE_YES and a tap on pan_wrong_radio1 SCORE_NO. The questionAsked guard sits in
        // onClick, not here.
        questionAsked = true;
        if (secret_judge == 10) {
        }
        tv_my_answer.setText(user_an);
        if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getStatistics())) {
            tv_Statistics.setText(list_YaTi_List.get(mNum).getStatistics());
        } else {
            ll_daan_statistics.setVisibility(View.GONE);
        }
        // Both judge buttons become unclickable so the answer cannot change once it is scored.
        pan_right_radio0.setClickable(false);
        pan_wrong_radio1.setClickable(false);

        int score;
        if (answer.indexOf(user_an) > -1) {
            // 用户答对了
            Utils.Log("判断，结果：", "正确", PublicFinals.LOG);
            score = Tab_app_topic.SCORE_YES;

            tv_my_answer_right.setText("我答对了:");
            // 设置答对了的图片
            img_right_wrong.setBackgroundResource(R.drawable.my_answer_right);

            submitAnswer(score);
        } else {
            // 用户答错了
            Utils.Log("判断，结果：", "错误", PublicFinals.LOG);
            score = Tab_app_topic.SCORE_NO;

            tv_my_answer_right.setText("我答错了:");

            // 设置答错了的图片
            img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);

            submitAnswer(score);
        }
        my_answer = user_an;

        // Opens the answer area in objective form, the same way as for single choice.
        showJieXi_DaAn(4);
    }

    // 多选回答
    private int isRightDuoXuan(String answer, String user_an) {
        // Scores a multiple-choice answer in two passes: any user letter missing from the stored
        // answer is wrong at once, and then the lengths must match. For answer "ACD": "AB" fails
        // on B, "AC" passes the first pass but is wrong on length 2 against 3, and "ACD" is right.
        // user_an has no repeated letters, since it is built from state keys.
        questionAsked = true;

        tv_my_answer.setText(user_an);
        if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getStatistics())) {
            tv_Statistics.setText(list_YaTi_List.get(mNum).getStatistics());
        } else {
            ll_daan_statistics.setVisibility(View.GONE);
        }
        int score;
        if (secret_judge == 10) {
        } else {
            btnYaTi.setVisibility(View.GONE);
        }

        Utils.Log("多选答案：answer", answer + ",用户答案：" + user_an, PublicFinals.LOG);
        // Every checkbox becomes unclickable so the ticks stay as answered.
        checkBox1.setClickable(false);
        checkBox2.setClickable(false);
        checkBox3.setClickable(false);
        checkBox4.setClickable(false);
        checkBox5.setClickable(false);
        checkBox6.setClickable(false);
        checkBox7.setClickable(false);
        checkBox8.setClickable(false);

        for (int i = 0; i < user_an.length(); i++) {
            // 用户答案在标准答案中找不到，说明错了
            if (list_YaTi_List.get(mNum).getAnswer().indexOf(user_an.charAt(i)) <= -1) {
                Utils.Log("多选，结果：", "错误", PublicFinals.LOG);

                tv_my_answer_right.setText("我答错了:");
                // 设置答错了的图片
                img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);
                score = Tab_app_topic.SCORE_NO;

                submitAnswer(score);

                return Tab_app_topic.SCORE_NO;
            }
        }

        // With every user letter found in the answer and no repeats, equal length means the two
        // sets of letters match, whatever their order.
        if (list_YaTi_List.get(mNum).getAnswer().length() == user_an.length()) {
            // 长度一样，所有用户答案都是标准答案。
            Utils.Log("多选，结果：", "正确", PublicFinals.LOG);
            tv_my_answer_right.setText("我答对了:");
            // 设置答对了的图片
            img_right_wrong.setBackgroundResource(R.drawable.my_answer_right);

            score = Tab_app_topic.SCORE_YES;
            submitAnswer(score);
            return Tab_app_topic.SCORE_YES;

        } else {

            // 少选等都算错误。
            Utils.Log("多选，结果：", "错误", PublicFinals.LOG);
            tv_my_answer_right.setText("我答错了:");
            // 设置答错了的图片
            img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);
            score = Tab_app_topic.SCORE_NO;
            submitAnswer(score);

            return Tab_app_topic.SCORE_NO;
        }

    }

    /**
     * 将选项取消选中并变成灰色背景
     */
    private void changeOptionBackground(String answer) {
        // Unticks and greys each checkbox whose letter appears in answer, so "BD" clears checkBox2
        // and checkBox4. setChecked(false) fires onCheckedChanged, which removes those keys from
        // state.
        if (answer.contains("A")) {
            checkBox1.setChecked(false);
            checkBox1.setBackgroundColor(getResources().getColor(R.color.lightgrey));
        }
        if (answer.contains("B")) {
            checkBox2.setChecked(false);
            checkBox2.setBackgroundColor(getResources().getColor(R.color.lightgrey));
        }
        if (answer.contains("C")) {
            checkBox3.setChecked(false);
            checkBox3.setBackgroundColor(getResources().getColor(R.color.lightgrey));
        }
        if (answer.contains("D")) {
            checkBox4.setChecked(false);
            checkBox4.setBackgroundColor(getResources().getColor(R.color.lightgrey));
        }
        if (answer.contains("E")) {
            checkBox5.setChecked(false);
            checkBox5.setBackgroundColor(getResources().getColor(R.color.lightgrey));
        }
        if (answer.contains("F")) {
            checkBox6.setChecked(false);
            checkBox6.setBackgroundColor(getResources().getColor(R.color.lightgrey));
        }
        if (answer.contains("G")) {
            checkBox7.setChecked(false);
            checkBox7.setBackgroundColor(getResources().getColor(R.color.lightgrey));
        }
        if (answer.contains("H")) {
            checkBox8.setChecked(false);
            checkBox8.setBackgroundColor(getResources().getColor(R.color.lightgrey));
        }
    }

    /**
     * 改变选择的背景色
     */
    private void chooseOption(String answer, String user_an) {
        // 先把标准答案拆成数组
        char[] an = answer.toCharArray();
        // 再把用户答案拆成数组
        char[] us = user_an.toCharArray();
        // 去除共有部分后的答案
        StringBuffer dapan = new StringBuffer();
        // Removes every letter the two strings share, leaving the letters found in only one of
        // them. Answer "ACD" with user "AB" drops A and leaves "CD" plus "B", so "CDB" goes to
        // changeDaAnView_EasyWrong. replaceAll treats the letter as a regex, which for A to H
        // matches only that letter.
        for (int i = 0; i < an.length; i++) {
            for (int j = 0; j < us.length; j++) {
                if (an[i] == us[j]) {
                    answer = answer.replaceAll(String.valueOf(an[i]), "");
                    user_an = user_an.replaceAll(String.valueOf(an[i]), "");
                }
            }
        }
        dapan.append(answer).append(user_an);
        // 改变按钮颜色
        changeDaAnView_EasyWrong(dapan.toString());
        Utils.Log_i(PublicFinals.LOG, "字符串去重", dapan.toString());
    }

    /**
     * 改变多选的答案view
     */
    private void changeDaAnView_EasyWrong(String a) {
        // Ticks and recolors each checkbox whose letter appears in a. The ticks fire
        // onCheckedChanged, so the matching keys are added to state.
        if (a.contains("A")) {
            checkBox1.setChecked(true);
            checkBox1.setTextColor(getResources().getColor(R.color.textchoice));
        }
        if (a.contains("B")) {
            checkBox2.setChecked(true);
            checkBox2.setTextColor(getResources().getColor(R.color.textchoice));
        }
        if (a.contains("C")) {
            checkBox3.setChecked(true);
            checkBox3.setTextColor(getResources().getColor(R.color.textchoice));
        }
        if (a.contains("D")) {
            checkBox4.setChecked(true);
            checkBox4.setTextColor(getResources().getColor(R.color.textchoice));
        }
        if (a.contains("E")) {
            checkBox5.setChecked(true);
            checkBox5.setTextColor(getResources().getColor(R.color.textchoice));
        }
        if (a.contains("F")) {
            checkBox6.setChecked(true);
            checkBox6.setTextColor(getResources().getColor(R.color.textchoice));
        }
        if (a.contains("G")) {
            checkBox7.setChecked(true);
            checkBox7.setTextColor(getResources().getColor(R.color.textchoice));
        }
        if (a.contains("H")) {
            checkBox8.setChecked(true);
            checkBox8.setTextColor(getResources().getColor(R.color.textchoice));
        }
    }

    // Opens PlayVideoActivity with the topic's resolve_video URL; any failure, including a missing
    // topic from getCurrentTopic, is printed.
    public void onPlayVideoJiexiClick() {

        try {
            String videoUrl = this.getCurrentTopic().getResolve_video();
            LoggerUtils.logInfo("播放视频解析:" + videoUrl);
            PlayVideoActivity.actionOpen(getActivity(), videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Routes taps by view id. Answer inputs stop working once questionAsked is set, checked here
    // or in isDanOK, except button_ask_wenda; each also checks checkAuthorityBeforeAsk before
    // scoring. Image views open zoom dialogs.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button2:
                if (!questionAsked) {
                    if (checkAuthorityBeforeAsk()) {
                        String us_da = "";
                        HashMap<Integer, Boolean> selectedItem = state;
                        int selectTotal = 0;
                        // Only keys 0 to 7 of state turn into letters A to H here. The loop runs
                        // up to opttotal, and any other key that is present is counted in
                        // selectTotal without adding a letter. The answer is built in key order,
                        // not click order. For example, ticking C and then A gives "AC", which
                        // matches the order the correct answer is compared against.
                        for (int i = 0; i < opttotal; i++) {
                            if (selectedItem.get(i) != null) {
                                switch (i) {
                                    case 0:
                                        us_da += "A";
                                        break;
                                    case 1:
                                        us_da += "B";
                                        break;
                                    case 2:
                                        us_da += "C";
                                        break;
                                    case 3:
                                        us_da += "D";
                                        break;
                                    case 4:
                                        us_da += "E";
                                        break;
                                    case 5:
                                        us_da += "F";
                                        break;
                                    case 6:
                                        us_da += "G";
                                        break;
                                    case 7:
                                        us_da += "H";
                                        break;
                                }
                                selectTotal++;
                            }
                        }
                        // With nothing ticked only a toast appears; questionAsked stays false, so
                        // the user can tick and submit again.
                        if (selectTotal < 1) { // 判断是否选择
                            Toast.makeText(getActivity(), getString(R.string.message_plaese_select), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Utils.Log("us_da", us_da + "_", PublicFinals.LOG);
                            my_answer = us_da;
                            if (checkAuthorityBeforeAsk()) {
                                // 判断多选
                                isRightDuoXuan(list_YaTi_List.get(mNum).getAnswer().trim(), us_da);
                                showJieXi_DaAn(2);
                            }
                        }
                    }
                }

                break;

            case R.id.imageView8:
                Dialog_ZoomImage zoomImage8 = new Dialog_ZoomImage(getActivity(),
                        list_YaTi_List.get(mNum).getQuestion_img().getUrl());
                zoomImage8.show();
                break;

            // 判断正确
            case R.id.pan_right_radio0:

                if (!questionAsked) {
                    if (checkAuthorityBeforeAsk()) {
                        // The judge buttons answer with fixed letters, which isRightPanDuan looks
                        // up in the stored answer.
                        isRightPanDuan(getCurrentTopic().getAnswer(), "A");
                    }
                }

                break;

            case R.id.pan_wrong_radio1:
                // 判断错误
                if (!questionAsked) {
                    if (checkAuthorityBeforeAsk()) {
                        isRightPanDuan(getCurrentTopic().getAnswer(), "B");
                    }
                }

                break;

            case R.id.button_ask_wenda:
                // 主观题 可以不用判断是否答了题
                new AQuery(getView());

                // Subjective answers are not scored. questionAsked is set and score 3 is sent as
                // is_true on each tap, and then the answer area opens in subjective form.
                questionAsked = true;

                submitAnswer(3);
                if (secret_judge == 10) {
                    String an = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                    showJieXi_DaAn(3);

                } else {
                    if (secret_judge == 10) {
                        showJieXi_DaAn(3);

                    } else {
                        showJieXi_DaAn(3);

                    }
                }

                break;

            case R.id.imageView16:
                // 查看答案图片
                Dialog_ZoomImage zoomImage16 = new Dialog_ZoomImage(getActivity(),
                        list_YaTi_List.get(mNum).getAnswer_img().getUrl());
                zoomImage16.show();
                break;

            case R.id.is_show_jie_xi_Linear:
                // The toggle reads wen_jie_Linear's visibility: GONE opens it through showJieXi,
                // with its answer and VIP checks, and any other state collapses it.
                if (wen_jie_Linear.getVisibility() == View.GONE) {
                    showJieXi();

                } else {
                    closeJieXi();
                }
                break;

            case R.id.imageView17:
                // 查看图片
                Dialog_ZoomImage zoomImage17 = new Dialog_ZoomImage(getActivity(),
                        list_YaTi_List.get(mNum).getResolve_img_url());
                zoomImage17.show();
                break;

            case R.id.img_play_video_jiexie:
                onPlayVideoJiexiClick();

                break;
            case R.id.to_upload:

                // Before an answer this shows the answer-first toast; after an answer the tap does
                // nothing.
                if (!questionAsked) {
                    Toast.makeText(getActivity(), "请先答题", Toast.LENGTH_SHORT).show();
                    break;
                } else {

                    break;
                }

            case R.id.d_radio0:

                // Each radio case uppercases the stored answer and passes its own letter to
                // isDanOK: d_radio0 is A, up to d_radio7 as H. isDanOK ignores the tap once the
                // question is answered.
                if (checkAuthorityBeforeAsk()) {
                    if (secret_judge == 10) {
                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                        isDanOK(answer, "A");

                    } else {
                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                        isDanOK(answer, "A");
                    }
                }

                break;

            case R.id.d_radio1:
                if (checkAuthorityBeforeAsk()) {
                    if (secret_judge == 10) {
                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                        isDanOK(answer, "B");
                    } else {

                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                        isDanOK(answer, "B");
                    }
                }

                break;

            case R.id.d_radio2:
                if (checkAuthorityBeforeAsk()) {
                    if (secret_judge == 10) {

                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);

                        isDanOK(answer, "C");

                    } else {
                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);

                        isDanOK(answer, "C");

                    }
                }

                break;

            case R.id.d_radio3:
                if (checkAuthorityBeforeAsk()) {
                    if (secret_judge == 10) {
                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);

                        isDanOK(answer, "D");
                    } else {
                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);

                        isDanOK(answer, "D");
                    }
                }

                break;

            case R.id.d_radio4:
                if (checkAuthorityBeforeAsk()) {
                    if (secret_judge == 10) {
                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);

                        isDanOK(answer, "E");

                    } else {

                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                        isDanOK(answer, "E");
                    }
                }

                break;

            case R.id.d_radio5:
                if (checkAuthorityBeforeAsk()) {
                    if (secret_judge == 10) {

                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                        isDanOK(answer, "F");
                    } else {
                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                        isDanOK(answer, "F");
                    }
                }

                break;

            case R.id.d_radio6:
                if (checkAuthorityBeforeAsk()) {
                    if (secret_judge == 10) {

                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                        isDanOK(answer, "G");
                    } else {

                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);

                        isDanOK(answer, "G");
                    }
                }

                break;

            case R.id.d_radio7:
                if (checkAuthorityBeforeAsk()) {
                    if (secret_judge == 10) {

                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);

                        isDanOK(answer, "H");
                    } else {

                        String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                        isDanOK(answer, "H");
                    }
                }
            default:
                break;

        }
    }

    // Synchronous VIP lookup that stores the role: role_vip unless expire_time is "0", which gives
    // role_normal. A non-200 status leaves the role, guests are skipped, and it blocks on
    // http.doGet on the calling thread; any failure is printed.
    private void checkVip() {

        Http http = new Http();
        try {
            String role = spUtil.getData("user_role");
            if (!"role_guest".equalsIgnoreCase(role)) {
                StringBuffer url = new StringBuffer();
                url.append(PublicFinals.URL_ISVIP);
                url.append("?token=");
                url.append(spUtil.getData("user_token"));

                url.append("&cat_id=");
                url.append(spUtil.getData("cat_id"));

                url.append("&cat_id_2=");
                url.append(spUtil.getData("cat_id2"));

                url.append("&is_where=");
                url.append(is_where);
                String respstr = http.doGet(url.toString());
                // 日志里不带token
                Utils.Log_i(PublicFinals.LOG, "-/-/*-/-/-/-/-", "+++" + url.substring(url.indexOf("&cat_id=")));
                GsonBuilder gb = new GsonBuilder();
                gb.excludeFieldsWithoutExposeAnnotation();
                Gson gson = gb.create();
                ISVIP_JSON vipJSON = gson.fromJson(respstr, new TypeToken<ISVIP_JSON>() {
                }.getType());
                Utils.Log_i(PublicFinals.LOG, "**数据**", vipJSON.toString());
                // expire_time decides the stored role here, while chickVip uses is_vip to decide
                // access to the resolve area.
                if (vipJSON.getStatus() == 200) {
                    if ("0".equalsIgnoreCase(vipJSON.getData().getExpire_time())) {
                        // 非贵宾
                        spUtil.addStringData("user_role", "role_normal");
                    } else {
                        // 是贵宾
                        spUtil.addStringData("user_role", "role_vip");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Returns the topic at mNum, or null when the lookup throws, for example for an index past the
    // end of the list.
    private YaTi_List getCurrentTopic() {

        YaTi_List topic = null;
        try {

            topic = list_YaTi_List.get(mNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topic;
    }

    // Posts the current tid to URL_YaZhenTi on a new thread with the token in the query. A body
    // containing "error", or an I/O failure, sends 444 for the network toast; otherwise it sends
    // 200, whose handler refreshes button1 and shows the JSON message.
    private void doYaTiPost() {

        final Http http = new Http();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("tid", getCurrentTopic().getTid()));
                    String tidstr = getCurrentTopic().getTid();
                    Utils.Log("押题：tid,token：", tidstr + "_", PublicFinals.LOG);
                    String token = "?token=" + spUtil.getData("user_token");
                    returnStr = http.doPost(PublicFinals.URL_YaZhenTi + token, params);
                    // returnStr is written before the message is sent, so the Handler's 200 case
                    // reads this response.
                    if (returnStr.indexOf("error") > -1) {
                        sendMessage(444, returnStr);
                    } else {
                        sendMessage(200, "");
                    }
                } catch (ClientProtocolException e) {
                    sendMessage(444, e.toString());
                } catch (IOException e) {
                    sendMessage(444, e.toString());
                }

            }
        }).start();

    }

    // Wraps a code and text in a Message for the Handler field. Worker threads call it, and the
    // message is handled on the Handler's looper.
    private void sendMessage(int what, String obj) {
        Message mes = new Message();
        mes.what = what;
        mes.obj = obj;
        Handler.sendMessage(mes);

    }

    // state holds the currently ticked indexes, starting from 0 for checkBox1. Unticking removes
    // the key, because the submit button counts any key that is present.
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // checkBox1 to checkBox8 map to keys 0 to 7, so ticking checkBox3 puts key 2, which
        // button2 turns into "C". Programmatic setChecked calls, as in changeOptionBackground,
        // also arrive here.
        switch (buttonView.getId()) {
            case R.id.checkBox1:
                if (secret_judge == 10) {

                    String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                    if (isChecked) {
                        state.put(0, isChecked);

                    } else {
                        state.remove(0);
                    }
                } else {

                    if (isChecked) {
                        state.put(0, isChecked);
                    } else {
                        state.remove(0);
                    }
                }
                break;
            case R.id.checkBox2:
                if (secret_judge == 10) {

                    String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                    if (isChecked) {

                        state.put(1, isChecked);

                    } else {
                        state.remove(1);
                    }
                } else {

                    if (isChecked) {
                        state.put(1, isChecked);
                    } else {
                        state.remove(1);
                    }
                }
                break;
            case R.id.checkBox3:
                if (secret_judge == 10) {

                    String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                    if (isChecked) {

                        state.put(2, isChecked);
                    } else {
                        state.remove(2);
                    }
                } else {

                    if (isChecked) {
                        state.put(2, isChecked);
                    } else {
                        state.remove(2);
                    }
                }
                break;
            case R.id.checkBox4:
                if (secret_judge == 10) {
                    String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                    if (isChecked) {

                        state.put(3, isChecked);

                    } else {
                        state.remove(3);
                    }
                } else {

                    if (isChecked) {
                        state.put(3, isChecked);
                    } else {
                        state.remove(3);
                    }
                }
                break;
            case R.id.checkBox5:
                if (secret_judge == 10) {

                    String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                    if (isChecked) {

                        state.put(4, isChecked);
                    } else {
                        state.remove(4);
                    }
                } else {

                    if (isChecked) {
                        state.put(4, isChecked);
                    } else {
                        state.remove(4);
                    }
                }
                break;
            case R.id.checkBox6:
                if (secret_judge == 10) {

                    String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
                    if (isChecked) {
                        state.put(5, isChecked);
                    } else {
                        state.remove(5);
                    }
                } else {

                    if (isChecked) {
                        state.put(5, isChecked);
                    } else {
                        state.remove(5);
                    }
                }
                break;
            case R.id.checkBox7:
                if (isChecked) {
                    state.put(6, isChecked);
                } else {
                    state.remove(6);
                }
                break;
            case R.id.checkBox8:
                if (isChecked) {
                    state.put(7, isChecked);
                } else {
                    state.remove(7);
                }
                break;


        }
    }

}
