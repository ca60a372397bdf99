/*
 * Shows one practice question, picked by index from a question list that the opening activity
 * keeps in a static field, and grades the user's answer on the device. onCreate chooses that list
 * and several mode flags from the "type", "witchTitle" and "total" arguments. onCreateView binds
 * every view, renders the question, options and answer, and then hides the answer and resolution
 * panels. Option taps and the submit button grade the answer locally, reveal the answer panel and
 * post the result from a worker thread. Worker results come back through the Handler by message
 * code. Opening the resolution runs a network VIP check first (chickVip, then checkBuyOrNot). A
 * theme broadcast receiver is registered in onAttach and unregistered in onDestroyView and
 * onDestroy.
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
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import ssyx.longlive.lmknew.activity.NewAdd_Point_Activity;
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
 * Acts as its own click listener for every option, zoom and toggle view, and as the checked-change
 * listener for the eight multiple-choice boxes. onClick and onCheckedChanged therefore dispatch on
 * view ids. Most rendering and grading methods read list_YaTi_List.get(mNum) directly, so they
 * depend on onCreate having chosen a list and on mNum being a valid index into it.
 */
@SuppressLint({"NewApi", "ValidFragment"}) public class ZuoTi_Cache_Fragment extends Fragment
  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
  // getTidExternal reads this argument key and falls back to the host intent's "tid" extra when
  // the value is empty. None of the factory methods here puts this key in the bundle.
  public static String ARG_TID = "arg_tid";
  // Only the presence of this key matters. onCreateView hides button1 when containsKey finds it,
  // and the stored value "YES" is never compared.
  public static String ARG_YATI_DISABLE = "yati_disable";
  private Button bt_cancel_mycuo;
  private Button btnYaTi;
  private LinearLayout bu_hui_linear;
  private TextView chankanWendaDaAn;
  private CheckBox checkBox1;
  private CheckBox checkBox2;
  private CheckBox checkBox3;
  private CheckBox checkBox4;
  private CheckBox checkBox5;
  private CheckBox checkBox6;
  private CheckBox checkBox7;
  private CheckBox checkBox8;
  private RadioButton d_radio0;
  private RadioButton d_radio1;
  private RadioButton d_radio2;
  private RadioButton d_radio3;
  private RadioButton d_radio4;
  private RadioButton d_radio5;
  private RadioButton d_radio6;
  private RadioButton d_radio7;
  private LinearLayout da_an_Linear;
  DanXuan_Adapter danAdapter;
  private LinearLayout dan_xuan_Linear;
  private DecimalFormat decimalFormat;
  DuoXuan_Adapter duoAdapter;
  private LinearLayout duo_xuan_Linear;
  private LinearLayout hui_linear;
  private ImageView imageView1;
  private ImageView imageView10;
  private ImageView imageView11;
  private ImageView imageView12;
  private ImageView imageView13;
  private ImageView imageView14;
  private ImageView imageView15;
  private ImageView imageView16;
  private ImageView imageView17;
  private ImageView imageView2;
  private ImageView imageView26;
  private ImageView imageView28;
  private ImageView imageView3;
  private ImageView imageView4;
  private ImageView imageView5;
  private ImageView imageView6;
  private ImageView imageView7;
  private ImageView imageView8;
  private ImageView imageView821;
  private ImageView imageView9;
  private ImageView img_right_wrong;
  // Set only for type "15". It is one of the mode flags in checkBuyOrNot that let the resolution
  // open without a VIP result.
  private boolean is_Short_Answer_15 = false;
  private LinearLayout is_show_jie_xi_Linear;
  private NoScorllListView listView2;
  private LinearLayout ll_Fre_Exam_Top;
  public LinearLayout ll_ZuoTi_bg;
  public LinearLayout ll_anli;
  public LinearLayout ll_daan;
  private LinearLayout ll_daan_answer;
  private LinearLayout ll_daan_statistics;
  private LinearLayout ll_my_answer;
  private LinearLayout ll_my_answer_point;
  private LinearLayout ll_my_answer_right;
  private LinearLayout ll_other;
  public LinearLayout ll_wenzi_jiexi;
  private LinearLayout ll_zhushi;
  private LinearLayout lue_dong_linear;
  private BroadcastReceiver mItemViewListClickReceiver;
  // Index of the current question in list_YaTi_List, taken from the "num" argument. It is also the
  // zero-based position shown in the counter: mNum 4 displays as 5.
  int mNum;
  // Letters the user chose, sent as the my_answer parameter when the worker thread in submitAnswer
  // builds its request. Until an answer is graded it is null, so the thread concatenates it as the
  // text "null".
  private String my_answer;
  private LinearLayout pan_duan_Linear;
  private RadioButton pan_right_radio0;
  private RadioButton pan_wrong_radio1;
  private RadioGroup radioGroup1;
  private RadioGroup radioGroup2;
  // Raw server reply written by the worker threads in submitAnswer and doYaTiPost. The Handler
  // reads it for message 200, so that message has to be sent after the worker has assigned this
  // field.
  private String returnStr;
  private RelativeLayout rl_Zuoti_Top;
  private LinearLayout shi_jie_Linear;
  private SharePreferenceUtil spUtil;
  private String subject_name;
  private TextView textView1;
  private TextView textView13;
  private TextView textView18;
  private TextView textView3;
  private TextView textView4;
  private TextView textView5;
  private TextView textView6;
  private TextView textView7;
  private TextView textView9;
  private Button to_upload;
  private ArrayList<Tab_app_topic> topicList;
  private TextView topic_pos_textview;
  private String total;
  private TextView tvWrongRate;
  private TextView tv_Fre_Exam_Degree;
  private TextView tv_Fre_Exam_Frequency;
  private TextView tv_Fre_Exam_Pname;
  private TextView tv_Head_Pname;
  private TextView tv_MyAnswer_Point;
  private TextView tv_Statistics;
  private TextView tv_Wrong_Num;
  private TextView tv_daan_bg_green;
  private TextView tv_my_answer;
  private TextView tv_my_answer_right;
  private TextView tv_other_name;
  private TextView tv_score;
  private TextView tv_source;
  private TextView tv_zhushi;
  private String type;
  // Replay mode from the "type_status" argument, which newInstanceFromCache fills from its pageno
  // parameter. onActivityCreated calls SecretDoRecord for -1 and checkDaanAsync for -2. Any other
  // value leaves the question unanswered.
  int type_status;
  private String vip_tip;
  private LinearLayout wen_da_Linear;
  private LinearLayout wen_jie_Linear;
  private LinearLayout yin_jie_Linear;
  private LinearLayout ziping_linear;
  // Screen title that selects the source list in onCreate. onCreate overwrites this initial value,
  // with the same string as its fallback when the argument is absent.
  private String witchTitle = "\u62bc\u9898\u699c";
  // Created in onActivityCreated, so checkDaanAsync and checkYatiStatusAsync must not run before
  // that callback.
  private YatiService yatiService = null;
  // The same list object as the static field of the screen that opened this page; onCreate assigns
  // the reference and makes no copy. It stays null when no onCreate branch matches.
  private List<YaTi_List> list_YaTi_List = null;
  // Mode switch: 1 for the types "3", "7" and "13", which hides textView6, textView7 and btnYaTi;
  // 10 for type "21"; 0 otherwise.
  private int secret_judge = 0;
  // Copied from the current item in most onCreate branches. The value "8" hides the answer panel,
  // the resolution and the knowledge-point row, and the value is also sent as is_where with each
  // answer post and with checkVip.
  private String is_where = "";
  // 1 only for the teacher-list title, otherwise 0. It is posted as the popularoty parameter.
  private int popularoty = 0;
  private int pageIndex = 0;
  private boolean isFrequency = false;
  private boolean isFrequencyWrong = false;
  private boolean isPopularoty = false;
  private boolean isFrequencyExam = false;
  private boolean isForecast = false;
  private boolean isCaseEssence = false;
  private boolean isCaseExam = false;
  private boolean isCaseGrouping = false;
  private boolean is_Short_Answer_14 = false;
  private boolean is_Secret_Exam_Point = false;
  private boolean is_Exam_Point_21 = false;
  private boolean is_New_Add = false;
  // Result of the last VIP reply: true unless is_vip is "0". checkBuyOrNot uses it to choose
  // between opening the resolution and showing the purchase dialog.
  private boolean showJiexi = false;
  private String respstr = null;
  // Posted as is_sim: 0 for type "1", 2 for type "8", and -1 otherwise.
  private int is_simulated = -1;
  // Only stored and returned through its getter and setter here.
  private boolean fromcache = false;
  // Becomes true once the question is answered or replayed. The option and submit handlers ignore
  // taps after that, and showJieXi refuses to open the resolution before it.
  private boolean questionAsked = false;
  // Keys 0..7 are the checked multiple-choice boxes 1..8. An entry is present only while its box
  // is checked; absence means unchecked.
  public HashMap<Integer, Boolean> state = new HashMap<>();
  // The button2 loop visits indices 0..7, which map to letters A..H.
  private int opttotal = 8;
  // Never assigned in this class; dialogs are built as locals where they are shown.
  private Dialog dialog = null;
  // Holds the coloured degree text for type "4". It is reassigned each time the header is built.
  private SpannableString spn = null;
  // Field initialiser, so the Handler binds to the looper of the thread that constructs the
  // fragment. Worker threads post here through sendMessage so that the toasts and dialogs run on
  // that thread.
  Handler Handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
        case 200:
          // A reply containing "error" anywhere is ignored without a toast. Otherwise the reply
          // must be JSON with a "message" key, or the JSONException is only printed.
          if (ZuoTi_Cache_Fragment.this.returnStr.indexOf("error") <= -1)
          {
            try
            {
              JSONObject root = new JSONObject(ZuoTi_Cache_Fragment.this.returnStr);
              Toast.makeText(ZuoTi_Cache_Fragment.this.getActivity(), root.getString("message"), Toast.LENGTH_SHORT).show();
              root.getString("status").equals("200");
            }
            catch (JSONException e)
            {
              e.printStackTrace();
            }
          }
          break;
        // Network failure from doYaTiPost: a fixed toast is shown, and the message's obj text is
        // not displayed.
        case 444:
          Toast.makeText(ZuoTi_Cache_Fragment.this.getActivity(),
              "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", Toast.LENGTH_SHORT).show();
          break;
        // Opens the report dialog. No code in this class sends code 450.
        case 450:
        {
          Dialog reportDialog = new ZhenTiReportDialog(ZuoTi_Cache_Fragment.this.getActivity());
          reportDialog.show();
          break;
        }
        // Shows a fixed prompt. No code in this class sends code 500.
        case 500:
          Utils.Toast("\u4eb2\uff0c\u5fc5\u987b\u505a\u4e86\u65b0\u9898\u540e\u624d\u80fd\u63d0\u4ea4\u54e6",
              ZuoTi_Cache_Fragment.this.getActivity());
          break;
        // Shows msg.obj as the toast text, so a sender of 999 must attach a non-null obj.
        case 999:
          Toast.makeText(ZuoTi_Cache_Fragment.this.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
          break;
        // Sent by submitAnswer when the server replies with status "8918". The offline dialog ends
        // the session.
        case 8918:
          ZuoTi_Cache_Fragment.this.showOffLineDialog();
          break;
        default:
          break;
      }
      // Handled codes fall through to the base implementation after the switch. Unknown codes only
      // reach that base call.
      super.handleMessage(msg);
    }
  };
  Button lastTi = null;
  View contentView = null;
  boolean hasSelfAssessment = false;
  private boolean audioplayerCreated = false;
  String st_info;

  // Plain constructor used when no st_info is supplied. The bundle then has to come from
  // setArguments before onCreate.
  public ZuoTi_Cache_Fragment()
  {
  }

  // st_info is kept only in this field and is not put into the arguments bundle.
  public ZuoTi_Cache_Fragment(String type)
  {
    this.st_info = type;
  }

  // newInstance(int, String, int) fills this from pageno, and newInstanceFromCache fills it from
  // num. The fragment itself never reads it.
  public int getPageIndex()
  {
    return this.pageIndex;
  }

  public void setPageIndex(int pageIndex)
  {
    this.pageIndex = pageIndex;
  }

  // Only stored here and exposed to callers. No method in this class branches on it.
  public boolean isFromcache()
  {
    return this.fromcache;
  }

  public void setFromcache(boolean fromcache)
  {
    this.fromcache = fromcache;
  }

  // Sets the page index from pageno but stores no "type" argument. onCreate then defaults type to
  // "00", so only the witchTitle branches can apply, and witchTitle itself takes its default title.
  @SuppressLint({"ValidFragment"})
  public static ZuoTi_Cache_Fragment newInstance(int num, String st_info, int pageno)
  {
    ZuoTi_Cache_Fragment fragment = new ZuoTi_Cache_Fragment(st_info);
    Bundle args = new Bundle();
    args.putInt("num", num);
    fragment.setArguments(args);
    // pageno sets only pageIndex. With no "type_status" key, onCreate reads 0, so neither replay
    // path in onActivityCreated runs.
    fragment.setPageIndex(pageno);
    return fragment;
  }

  // The main factory. num becomes both the list index and pageIndex, pageno becomes type_status,
  // and type, witchTitle and total drive list selection. Example: newInstanceFromCache(3, "4", -2,
  // title, "20") indexes item 3 of the frequency-exam cache, shows the counter as " 4/20" and
  // fetches the saved answer through checkDaanAsync.
  public static ZuoTi_Cache_Fragment newInstanceFromCache(int num, String type, int pageno, String witchTitle, String total)
  {
    ZuoTi_Cache_Fragment fragment = new ZuoTi_Cache_Fragment(type);
    Bundle args = new Bundle();
    args.putInt("num", num);
    args.putInt("type_status", pageno);
    args.putString("witchTitle", witchTitle);
    // The same value is also passed to the constructor as st_info. Only this bundle copy is used
    // for list selection in onCreate.
    args.putString("type", type);
    args.putString("total", total);
    fragment.setArguments(args);
    fragment.setPageIndex(num);
    Utils.Log_i(PublicFinals.LOG, "zhixing", witchTitle);
    return fragment;
  }

  // No type or title is stored, so onCreate falls back to type "00" and the default title. Passing
  // enableYati false adds the key that hides button1 in onCreateView.
  public static ZuoTi_Cache_Fragment newInstance(int num, String st_info, boolean enableYati)
  {
    ZuoTi_Cache_Fragment fragment = new ZuoTi_Cache_Fragment(st_info);
    Bundle args = new Bundle();
    args.putInt("num", num);
    if (!enableYati)
    {
      args.putString(ARG_YATI_DISABLE, "YES");
    }
    fragment.setArguments(args);
    return fragment;
  }

  // The receiver is created and registered on every attach. The host activity, not the fragment,
  // is its registration context.
  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    Utils.Log_i(PublicFinals.LOG, "\u521b\u5efa\u5e7f\u64ad", "+++" + PublicFinals.creat);
    // Must run before onCreateView only for registration. The receiver's callback touches view
    // fields that exist only after the view has been inflated.
    acceptChangeTheme(activity);
  }

  // Drops the view reference and unregisters a second time as a fallback to onDestroyView.
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    Utils.Log_i(PublicFinals.LOG, "\u91ca\u653e\u5185\u5b58====>\u5e7f\u64ad\u63a5\u6536\u5668_ondes",
        "+++" + this.mItemViewListClickReceiver);
    if (this.contentView != null)
    {
      this.contentView = null;
    }
    // The receiver field is not cleared after unregistering, so this path normally sees the
    // exception for an already removed receiver.
    if (this.mItemViewListClickReceiver != null)
    {
      try
      {
        getActivity().unregisterReceiver(this.mItemViewListClickReceiver);
      }
      catch (IllegalArgumentException e)
      {
        // Only the "Receiver not registered" IllegalArgumentException is swallowed, which is the
        // usual case after onDestroyView already unregistered. Any other message is rethrown.
        if (!e.getMessage().contains("Receiver not registered"))
        {
          throw e;
        }
      }
    }
  }

  // Unregisters when the view goes away, because the theme receiver writes to view fields.
  // onDestroy repeats this and absorbs the resulting not-registered error.
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    if (this.mItemViewListClickReceiver != null)
    {
      try
      {
        getActivity().unregisterReceiver(this.mItemViewListClickReceiver);
      }
      catch (IllegalArgumentException e)
      {
        if (!e.getMessage().contains("Receiver not registered"))
        {
          throw e;
        }
      }
    }
  }

  // Listens for the theme-change broadcast and recolours the six main containers. It reads the
  // CHANGE_THEME preference fresh on each broadcast: "0" selects the day style with white
  // backgrounds, "1" selects the night style with theme_black backgrounds, and any other value
  // changes nothing.
  private void acceptChangeTheme(final Activity activity)
  {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(PublicFinals.CHANGE_THEME_BROADCAST);
    // Anonymous receiver, so it holds a reference to this fragment and to the activity. The
    // unregister calls in onDestroyView and onDestroy are what release that reference.
    this.mItemViewListClickReceiver = new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context context, Intent intent)
      {
        System.out.println("OK");
        // Built and run synchronously rather than posted. The recolouring therefore happens inside
        // onReceive, on the thread that delivers the broadcast.
        Runnable updateUiRunable = new Runnable()
        {
          @Override
          public void run()
          {
            ZuoTi_Cache_Fragment.this.spUtil = new SharePreferenceUtil(activity, "user_info");
            Utils.Log_i(PublicFinals.LOG, "\u591c\u95f4\u6a21\u5f0f\u5207\u6362",
                "+++" + ZuoTi_Cache_Fragment.this.spUtil.getData(PublicFinals.CHANGE_THEME));
            // setTheme on a live activity affects only views inflated later. The explicit
            // background calls are what recolour the views already shown.
            if (ZuoTi_Cache_Fragment.this.spUtil.getData(PublicFinals.CHANGE_THEME).equals("0"))
            {
              activity.setTheme(R.style.AppTheme);
              ZuoTi_Cache_Fragment.this.ll_ZuoTi_bg.setBackgroundResource(R.color.white);
              ZuoTi_Cache_Fragment.this.da_an_Linear.setBackgroundResource(R.color.white);
              ZuoTi_Cache_Fragment.this.wen_jie_Linear.setBackgroundResource(R.color.white);
              ZuoTi_Cache_Fragment.this.ll_anli.setBackgroundResource(R.color.white);
              ZuoTi_Cache_Fragment.this.ll_daan.setBackgroundResource(R.color.white);
              ZuoTi_Cache_Fragment.this.ll_wenzi_jiexi.setBackgroundResource(R.color.white);
            }
            else if (ZuoTi_Cache_Fragment.this.spUtil.getData(PublicFinals.CHANGE_THEME).equals("1"))
            {
              activity.setTheme(R.style.AppThemeNight);
              ZuoTi_Cache_Fragment.this.ll_ZuoTi_bg.setBackgroundResource(R.color.theme_black);
              ZuoTi_Cache_Fragment.this.da_an_Linear.setBackgroundResource(R.color.theme_black);
              ZuoTi_Cache_Fragment.this.wen_jie_Linear.setBackgroundResource(R.color.theme_black);
              ZuoTi_Cache_Fragment.this.ll_anli.setBackgroundResource(R.color.theme_black);
              ZuoTi_Cache_Fragment.this.ll_daan.setBackgroundResource(R.color.theme_black);
              ZuoTi_Cache_Fragment.this.ll_wenzi_jiexi.setBackgroundResource(R.color.theme_black);
            }
          }
        };
        // run() is called directly, so no thread or handler is involved.
        updateUiRunable.run();
        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "\u6267\u884c\u4e86\u5417");
      }
    };
    // Registered without a handler or permission, so delivery uses the activity's main thread.
    activity.registerReceiver(this.mItemViewListClickReceiver, intentFilter);
  }

  // Reads the arguments, then picks the source list through one else-if chain where the first
  // match wins. Type "21" is tested before any title. Several title tests sit between type tests,
  // so a title match hides later type matches. Most branches read is_where from list.get(mNum) at
  // once, so an out-of-range num throws here.
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The instance is retained across configuration changes, so fields such as list_YaTi_List and
    // questionAsked survive a rotation while the view is rebuilt.
    setRetainInstance(true);
    Utils.Log_i(PublicFinals.LOG, "oncreate", "...999");
    // Preferences file "user_info" provides the theme flag, token, role and category ids used
    // throughout.
    this.spUtil = new SharePreferenceUtil(getActivity(), "user_info");
    // Without arguments the defaults are num 1, type_status 1, total "100" and type "00".
    // Arguments that lack a key give 0 for the numbers and the same defaults for the strings.
    this.mNum = (getArguments() != null ? getArguments().getInt("num") : 1);
    // With arguments present but no "type_status" key, such as from either newInstance overload,
    // this reads 0, so onActivityCreated runs no replay.
    this.type_status = (getArguments() != null ? getArguments().getInt("type_status") : 1);
    this.decimalFormat = new DecimalFormat("0");
    Utils.Log_i(PublicFinals.LOG, "oncreate", "***" + this.mNum);
    // Both the missing-bundle case and the missing-key case fall back to the same default title.
    this.witchTitle = (getArguments() != null ? getArguments().getString("witchTitle", "\u62bc\u9898\u699c") : "\u62bc\u9898\u699c");
    this.total = (getArguments() != null ? getArguments().getString("total", "100") : "100");
    // The default "00" matches no type test, so only the title tests and the total test can select
    // a list.
    this.type = (getArguments() != null ? getArguments().getString("type", "00") : "00");
    Utils.Log_i(PublicFinals.LOG, "oncreate", "---" + this.witchTitle + "++" + this.total + "---" + this.type);
    // Choose the cached question list of the screen that opened this page
    if (this.type.equals("21"))
    {
      // Type "21" sets secret_judge to 10. That value leaves btnYaTi hidden like every other
      // branch and otherwise only enters branches that do the same work as the normal path.
      this.secret_judge = 10;
      this.isPopularoty = true;
      this.is_Exam_Point_21 = true;
      this.list_YaTi_List = YaTi_Module_Activity.list_Ya_Ti;
      // Reads is_where from the current item. A num beyond the cached list's size throws
      // IndexOutOfBoundsException here, before any view exists.
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u9875\u9762", "\u62bc\u9898\u699c\u6709\u6570\u636e\u5417");
    }
    else if (this.witchTitle.equals("TA\u62bc\u7684\u9898"))
    {
      // This branch reads no is_where, so is_where stays "" and none of the "8" checks hide
      // anything.
      this.list_YaTi_List = TopTeacherDetailActivity.list_teacher_cache;
      this.isPopularoty = true;
      this.popularoty = 1;
      Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u9875\u9762", "TA\u62bc\u7684\u9898\u6709\u6570\u636e\u5417");
    }
    else if (this.witchTitle.equals("\u5386\u5e74\u771f\u9898"))
    {
      Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u9875\u9762", "\u771f\u9898\u6709\u6570\u636e\u5417");
    }
    else if (this.witchTitle.equals("\u6a21\u5757\u7ec3\u4e60"))
    {
      // The module-practice list is the shared moduleCache of the module activity.
      this.list_YaTi_List = ZuoModuleTi_Activity.moduleCache;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u9875\u9762", "\u6a21\u5757\u7ec3\u4e60");
    }
    else if (this.type.equals("1"))
    {
      this.list_YaTi_List = ZuoCharpter_Activity.list_cache;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      // Types "1" and "8" share the chapter cache and differ only in the is_sim value sent with
      // answers.
      this.is_simulated = 0;
    }
    else if (this.type.equals("2"))
    {
      this.list_YaTi_List = FrequencyWrongActivity.list_Frequency;
      this.isFrequencyWrong = true;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u9875\u9762", "\u9ad8\u9891\u9519\u9898");
      Utils.Log_i(PublicFinals.LOG, "+++is_where", this.list_YaTi_List.get(this.mNum).getIs_where());
    }
    else if (this.witchTitle.equals("\u6211\u62bc\u7684\u9898"))
    {
      this.list_YaTi_List = PersonalYaActivity.list_Personal_Ya_isUser;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u9875\u9762", "\u6211\u62bc\u7684\u9898");
    }
    else if (this.type.equals("20"))
    {
      this.list_YaTi_List = MyWrongActivity.list_My_Wrong_Zuo;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      this.isFrequency = true;
      Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u9875\u9762", "\u6211\u9519\u7684\u9898");
    }
    else if (this.type.equals("3"))
    {
      this.list_YaTi_List = ZuoSecret_Activity.list_cache;
      this.secret_judge = 1;
      // Overrides any passed total with the list size, so the counter matches the cache. Example:
      // 25 cached items give "25", and the third question shows " 3/25".
      this.total = ("" + this.list_YaTi_List.size());
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u9875\u9762", "\u9e2d\u9898\u5bc6\u5377\u7eb8\u7b14\u8003\u8bd5");
    }
    else if (this.type.equals("4"))
    {
      this.isFrequencyExam = true;
      this.list_YaTi_List = ZuoFrequencyExamActivity.examCache;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u9875\u9762", "\u9ad8\u9891\u8003\u70b9");
      Utils.Log_i(PublicFinals.LOG, "+++is_where", this.list_YaTi_List.get(this.mNum).getIs_where());
    }
    else if (this.witchTitle.equals("\u5237\u9898\u95ef\u5173\u53d8\u540d\u5e08"))
    {
      this.list_YaTi_List = ZuoQuicklyActivity.listQuickly;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u9875\u9762", "\u5237\u9898\u95ef\u5173\u53d8\u540d\u5e08");
    }
    else if (this.witchTitle.equals("\u62bc\u9898\u641c\u7d22"))
    {
      this.list_YaTi_List = YaTiActivity.list_cache;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u9875\u9762", "\u62bc\u9898\u641c\u7d22");
    }
    else if (this.witchTitle.equals("\u62bc\u9898\u699c\u6a21\u5757\u7ec3\u4e60"))
    {
      // Like the teacher branch, is_where is not read here and stays "".
      this.list_YaTi_List = ZuoYaTiModuleActivity.moduleCache;
      Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u9875\u9762", "\u62bc\u9898\u641c\u7d22");
    }
    else if (this.type.equals("7"))
    {
      // Type "7" reuses the secret-paper cache like type "3", but keeps the passed total and also
      // sets isForecast.
      this.secret_judge = 1;
      this.list_YaTi_List = ZuoSecret_Activity.list_cache;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      this.isForecast = true;
    }
    else if (this.type.equals("8"))
    {
      this.list_YaTi_List = ZuoCharpter_Activity.list_cache;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      // The chapter-cache branch for type "8" sends is_sim 2 with each answer.
      this.is_simulated = 2;
      Utils.Log_i(PublicFinals.LOG, "+++\u505a\u9898\u9875\u9762", "+++\u7ae0\u8282\u7ec3\u4e60" + this.is_where);
    }
    else if (this.total.contains("nn"))
    {
      // total is "<count>nn<kind>"
      Utils.Log_i(PublicFinals.LOG, "+++\u505a\u9898\u9875\u9762", "+++\u9e2d\u9898\u5bc6\u5377\u4eba\u673a\u8003\u8bd5");
      // split drops trailing empty strings, so a total such as "15nn" yields one element and index
      // 1 throws ArrayIndexOutOfBoundsException. A kind other than 9, 10 or 11 leaves the list
      // unset.
      if (this.total.trim().split("nn")[1].equals("9"))
      {
        this.list_YaTi_List = ZuoCase_EssenceActivity.list_cache;
        this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
        // Example: total "15nn9" splits into "15" and "9", so the counter uses "15" and
        // isCaseEssence is set.
        this.total = this.total.trim().split("nn")[0];
        this.isCaseEssence = true;
      }
      else if (this.total.trim().split("nn")[1].equals("10"))
      {
        // All three case kinds share the case-essence cache. They differ only in which mode flag
        // they raise, and that flag matters only in checkBuyOrNot.
        this.list_YaTi_List = ZuoCase_EssenceActivity.list_cache;
        this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
        this.total = this.total.trim().split("nn")[0];
        this.isCaseExam = true;
        Utils.Log_i(PublicFinals.LOG, "+++total", "+++" + this.total + this.is_where);
      }
      else if (this.total.trim().split("nn")[1].equals("11"))
      {
        this.list_YaTi_List = ZuoCase_EssenceActivity.list_cache;
        this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
        this.total = this.total.trim().split("nn")[0];
        this.isCaseGrouping = true;
      }
    }
    else if (this.type.equals("13"))
    {
      this.list_YaTi_List = ZuoSecret_Activity.list_cache;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      this.secret_judge = 1;
      // Like type "3", the counter total is the cache size rather than the passed value.
      this.total = ("" + this.list_YaTi_List.size());
      Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u9875\u9762", "\u9e2d\u9898\u5bc6\u5377\u4eba\u673a\u8003\u8bd5");
    }
    else if (this.type.equals("14"))
    {
      this.list_YaTi_List = ShortAnswer_Activity.list_Frequency;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      this.is_Short_Answer_14 = true;
      Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u9875\u9762", "\u9e2d\u9898\u5bc6\u5377\u4eba\u673a\u8003\u8bd5");
    }
    else if (this.type.equals("15"))
    {
      this.list_YaTi_List = ShortAnswer_Activity.list_Frequency;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      this.is_Short_Answer_15 = true;
    }
    else if (this.type.equals("22"))
    {
      this.list_YaTi_List = Optimization_CollectionActivity.list_Collection;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
    }
    else if (this.type.equals("25"))
    {
      this.list_YaTi_List = ZuoFrequencyExamActivity.examCache;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      // Types "25" and "26" use different caches but the same flag. Type "25" additionally shows
      // the head pname in showToView.
      this.is_Secret_Exam_Point = true;
    }
    else if (this.type.equals("26"))
    {
      this.list_YaTi_List = FrequencyWrongActivity.list_Frequency;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      this.is_Secret_Exam_Point = true;
    }
    else if (this.type.equals("36"))
    {
      // Last branch. Unmatched types leave list_YaTi_List null, and onCreateView then fails on its
      // first list access.
      this.list_YaTi_List = NewAdd_Point_Activity.list_NewAdd;
      this.is_where = this.list_YaTi_List.get(this.mNum).getIs_where();
      this.is_New_Add = true;
    }
  }

  // Wires the to_next button to the host activity's click handler, so the host decides what "next"
  // means. It requires the view to exist and the host to implement View.OnClickListener. A failed
  // cast or a null view is caught and only printed.
  public void bindLastTiClick()
  {
    try
    {
      this.lastTi = (Button) getView().findViewById(R.id.to_next);
      View.OnClickListener clickHandler = (View.OnClickListener) getActivity();
      this.lastTi.setOnClickListener(clickHandler);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // Sets the theme before inflating so that the new views take its attributes. Then it binds every
  // view, sets visibility by mode, and finally renders through showToView and collapses through
  // closeJieXi.
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    if (this.spUtil.getData(PublicFinals.CHANGE_THEME).equals("1"))
    {
      getActivity().setTheme(R.style.AppThemeNight);
    }
    else
    {
      getActivity().setTheme(R.style.AppTheme);
    }
    // Inflated with attachToRoot false; the fragment framework adds the view to the container.
    this.contentView = inflater.inflate(R.layout.activity_zuo_ti, container, false);
    this.tv_Head_Pname = (TextView) this.contentView.findViewById(R.id.tv_head_pname);
    this.tv_daan_bg_green = (TextView) this.contentView.findViewById(R.id.tv_daan_bg_green);
    this.tv_Statistics = (TextView) this.contentView.findViewById(R.id.tv_statistics);
    this.ll_daan_statistics = (LinearLayout) this.contentView.findViewById(R.id.ll_daan_statistics);
    // Empty statistics hide the row. showJieXi_DaAn and the graders repeat this test because they
    // can run later.
    if (StringUtils.isNotEmpty(this.list_YaTi_List.get(this.mNum).getStatistics()))
    {
      this.tv_Statistics.setText(this.list_YaTi_List.get(this.mNum).getStatistics());
    }
    else
    {
      this.ll_daan_statistics.setVisibility(View.GONE);
    }
    this.ll_Fre_Exam_Top = (LinearLayout) this.contentView.findViewById(R.id.ll_zuoti_frequency_exam_top);
    this.tv_Fre_Exam_Pname = (TextView) this.contentView.findViewById(R.id.tv_zuoti_frequency_exam_pname);
    this.tv_Fre_Exam_Degree = (TextView) this.contentView.findViewById(R.id.tv_zuoti_frequency_exam_degree);
    this.tv_Fre_Exam_Frequency = (TextView) this.contentView.findViewById(R.id.tv_zuoti_frequency_exam_frequency);
    // The frequency-exam header appears only for type "4" with a non-empty point. Every other case
    // hides it.
    if (this.type.equals("4"))
    {
      if (StringUtils.isNotEmpty(this.list_YaTi_List.get(this.mNum).getPoint()))
      {
        this.ll_Fre_Exam_Top.setVisibility(View.VISIBLE);
        this.tv_Fre_Exam_Pname.setText(this.list_YaTi_List.get(this.mNum).getPoint());
        this.tv_Fre_Exam_Frequency.setText(this.list_YaTi_List.get(this.mNum).getOn());
        if (StringUtils.isNotEmpty(this.list_YaTi_List.get(this.mNum).getHave()))
        {
          // Without '(' the degree text is shown plain.
          if (this.list_YaTi_List.get(this.mNum).getHave().contains("("))
          {
            // Highlight the text between ':' and '('
            this.spn = new SpannableString(this.list_YaTi_List.get(this.mNum).getHave());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#e55e67"));
            // Colours the characters between ':' and '(' using flag 33, which is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Example: "x:12(y)" has ':' at 1 and '(' at 4, so
            // the span covers 2..4, the characters "12". If there is no ':', indexOf gives -1 and
            // the span starts at 0.
            this.spn.setSpan(colorSpan, this.list_YaTi_List.get(this.mNum).getHave().indexOf(":") + 1,
                this.list_YaTi_List.get(this.mNum).getHave().indexOf("("), 33);
            this.tv_Fre_Exam_Degree.setText(this.spn);
          }
          else
          {
            this.tv_Fre_Exam_Degree.setText(this.list_YaTi_List.get(this.mNum).getHave());
          }
        }
      }
      else
      {
        this.ll_Fre_Exam_Top.setVisibility(View.GONE);
      }
    }
    else
    {
      this.ll_Fre_Exam_Top.setVisibility(View.GONE);
    }
    this.ll_daan = (LinearLayout) this.contentView.findViewById(R.id.ll_daan);
    this.ll_wenzi_jiexi = (LinearLayout) this.contentView.findViewById(R.id.ll_wenzi_jiexi);
    this.ll_wenzi_jiexi.setVisibility(View.GONE);
    this.ll_anli = (LinearLayout) this.contentView.findViewById(R.id.ll_anli);
    this.ll_ZuoTi_bg = (LinearLayout) this.contentView.findViewById(R.id.ll_zuotifragment_bg);
    this.ll_my_answer_point = (LinearLayout) this.contentView.findViewById(R.id.ll_my_answer_point);
    this.tv_MyAnswer_Point = (TextView) this.contentView.findViewById(R.id.tv_point);
    this.ll_daan_answer = (LinearLayout) this.contentView.findViewById(R.id.ll_daan_answer);
    this.da_an_Linear = (LinearLayout) this.contentView.findViewById(R.id.da_an_Linear);
    this.tv_my_answer_right = (TextView) this.contentView.findViewById(R.id.tv_my_answer_right);
    this.img_right_wrong = (ImageView) this.contentView.findViewById(R.id.img_my_answer);
    this.ll_my_answer = (LinearLayout) this.contentView.findViewById(R.id.ll_daan_my_answer);
    this.ll_my_answer_right = (LinearLayout) this.contentView.findViewById(R.id.ll_daan_my_answer_right_or_wrong);
    // is_where "8" hides the whole answer panel here, and showJieXi_DaAn keeps it hidden later.
    if (this.is_where.equals("8"))
    {
      this.da_an_Linear.setVisibility(View.GONE);
    }
    else
    {
      this.da_an_Linear.setVisibility(View.VISIBLE);
    }
    this.chankanWendaDaAn = (TextView) this.contentView.findViewById(R.id.button_ask_wenda);
    this.chankanWendaDaAn.setOnClickListener(this);
    this.imageView821 = (ImageView) this.contentView.findViewById(R.id.imageView821);
    this.topic_pos_textview = (TextView) this.contentView.findViewById(R.id.textView2);
    this.textView1 = (TextView) this.contentView.findViewById(R.id.textView1);
    this.tv_my_answer = (TextView) this.contentView.findViewById(R.id.tv_my_answer);
    this.tv_score = (TextView) this.contentView.findViewById(R.id.tv_score);
    this.tv_source = (TextView) this.contentView.findViewById(R.id.tv_source);
    this.tv_Wrong_Num = (TextView) this.contentView.findViewById(R.id.tv_wrong_num);
    this.tvWrongRate = (TextView) this.contentView.findViewById(R.id.tv_wrong_rate);
    // Only one header label is chosen, in this order: my-wrong count, popularity or probability,
    // frequency, wrong rate. Other modes hide it.
    if (this.isFrequency)
    {
      this.tvWrongRate.setVisibility(View.VISIBLE);
      if (this.list_YaTi_List.get(this.mNum).getWrong_cishu() != null
          && !this.list_YaTi_List.get(this.mNum).getWrong_cishu().equals(""))
      {
        Double.parseDouble(this.list_YaTi_List.get(this.mNum).getWrong_rate());
        this.tvWrongRate.setText("\u6211\u9519\u4e86" + this.list_YaTi_List.get(this.mNum).getWrong_cishu() + "\u6b21");
      }
    }
    else if (this.isPopularoty)
    {
      this.tvWrongRate.setVisibility(View.VISIBLE);
      // Among popularity items, a non-empty index is shown as a percentage before popularity is
      // considered.
      if (this.list_YaTi_List.size() >= this.mNum)
      {
        if (StringUtils.isNotEmpty(this.list_YaTi_List.get(this.mNum).getIndex()))
        {
          this.tvWrongRate.setText("\u8003\u8bd5\u6982\u7387:" + this.list_YaTi_List.get(this.mNum).getIndex() + "%");
        }
        else if (this.list_YaTi_List.get(this.mNum).getPopularoty() != null
            && !this.list_YaTi_List.get(this.mNum).getPopularoty().equals(""))
        {
          this.tvWrongRate.setText(this.list_YaTi_List.get(this.mNum).getPopularoty() + "\u4eba\u6c14");
        }
        else
        {
          this.tvWrongRate.setText("");
        }
      }
    }
    else if (this.isFrequencyExam)
    {
      Utils.Log_i(PublicFinals.LOG, "juan_date",
          "++" + this.list_YaTi_List.get(this.mNum).getJuan_date_count() + "+++"
          + this.list_YaTi_List.get(this.mNum).getTop_count());
      this.tvWrongRate.setVisibility(View.VISIBLE);
      if (this.list_YaTi_List.get(this.mNum).getTop_count() != null
          && !this.list_YaTi_List.get(this.mNum).getTop_count().equals(""))
      {
        this.tvWrongRate.setText("\u9891\u6b21:" + this.list_YaTi_List.get(this.mNum).getTop_count());
      }
      else
      {
        this.tvWrongRate.setText(this.list_YaTi_List.get(this.mNum).getTop_count());
      }
    }
    else if (this.isFrequencyWrong)
    {
      this.tvWrongRate.setVisibility(View.VISIBLE);
      if (this.list_YaTi_List.get(this.mNum).getWrong_rate() != null
          && !this.list_YaTi_List.get(this.mNum).getWrong_rate().equals(""))
      {
        // The wrong rate is stored as a fraction and shown as a truncated percent. Example:
        // "0.456" gives (int) 45.6 = 45, so the label ends in "45%". Non-numeric text throws
        // NumberFormatException out of onCreateView.
        double rate = Double.parseDouble(this.list_YaTi_List.get(this.mNum).getWrong_rate());
        this.tvWrongRate.setText("\u9519\u8bef\u7387  " + (int) (100.0 * rate) + "%");
      }
      // The do-count row appears only when the count is non-empty and not "0".
      if (StringUtils.isNotEmpty(this.list_YaTi_List.get(this.mNum).getNum_do())
          && !"0".equals(this.list_YaTi_List.get(this.mNum).getNum_do()))
      {
        this.tv_Wrong_Num.setVisibility(View.VISIBLE);
        this.tv_Wrong_Num.setText("\u88ab\u505a" + this.list_YaTi_List.get(this.mNum).getNum_do() + "\u6b21");
      }
    }
    else
    {
      this.tvWrongRate.setVisibility(View.GONE);
    }
    this.textView3 = (TextView) this.contentView.findViewById(R.id.textView3);
    this.textView4 = (TextView) this.contentView.findViewById(R.id.textView4);
    this.textView5 = (TextView) this.contentView.findViewById(R.id.textView5);
    this.textView6 = (TextView) this.contentView.findViewById(R.id.textView6);
    // secret_judge 1 hides both textView6 and textView7 for the secret-paper types.
    if (this.secret_judge == 1)
    {
      this.textView6.setVisibility(View.GONE);
    }
    this.textView7 = (TextView) this.contentView.findViewById(R.id.textView7);
    if (this.secret_judge == 1)
    {
      this.textView7.setVisibility(View.GONE);
    }
    this.textView9 = (TextView) this.contentView.findViewById(R.id.textView9);
    this.textView13 = (TextView) this.contentView.findViewById(R.id.textView13);
    this.tv_zhushi = (TextView) this.contentView.findViewById(R.id.tv_zhushi);
    this.tv_other_name = (TextView) this.contentView.findViewById(R.id.tv_other_name);
    this.textView18 = (TextView) this.contentView.findViewById(R.id.textView18);
    this.imageView8 = (ImageView) this.contentView.findViewById(R.id.imageView8);
    this.imageView8.setOnClickListener(this);
    this.imageView9 = (ImageView) this.contentView.findViewById(R.id.imageView9);
    this.imageView10 = (ImageView) this.contentView.findViewById(R.id.imageView10);
    this.imageView11 = (ImageView) this.contentView.findViewById(R.id.imageView11);
    this.imageView12 = (ImageView) this.contentView.findViewById(R.id.imageView12);
    this.imageView13 = (ImageView) this.contentView.findViewById(R.id.imageView13);
    this.imageView14 = (ImageView) this.contentView.findViewById(R.id.imageView14);
    this.imageView15 = (ImageView) this.contentView.findViewById(R.id.imageView15);
    this.imageView16 = (ImageView) this.contentView.findViewById(R.id.imageView16);
    this.imageView16.setOnClickListener(this);
    this.imageView17 = (ImageView) this.contentView.findViewById(R.id.imageView17);
    this.imageView17.setOnClickListener(this);
    this.imageView1 = (ImageView) this.contentView.findViewById(R.id.imageView1);
    this.imageView2 = (ImageView) this.contentView.findViewById(R.id.imageView2);
    this.imageView3 = (ImageView) this.contentView.findViewById(R.id.imageView3);
    this.imageView4 = (ImageView) this.contentView.findViewById(R.id.imageView4);
    this.imageView5 = (ImageView) this.contentView.findViewById(R.id.imageView5);
    this.imageView6 = (ImageView) this.contentView.findViewById(R.id.imageView6);
    this.imageView7 = (ImageView) this.contentView.findViewById(R.id.imageView7);
    this.imageView28 = (ImageView) this.contentView.findViewById(R.id.imageView28_duoxuan);
    this.imageView26 = (ImageView) this.contentView.findViewById(R.id.imageView26);
    this.checkBox1 = (CheckBox) this.contentView.findViewById(R.id.checkBox1);
    this.checkBox2 = (CheckBox) this.contentView.findViewById(R.id.checkBox2);
    this.checkBox3 = (CheckBox) this.contentView.findViewById(R.id.checkBox3);
    this.checkBox4 = (CheckBox) this.contentView.findViewById(R.id.checkBox4);
    this.checkBox5 = (CheckBox) this.contentView.findViewById(R.id.checkBox5);
    this.checkBox6 = (CheckBox) this.contentView.findViewById(R.id.checkBox6);
    this.checkBox7 = (CheckBox) this.contentView.findViewById(R.id.checkBox7);
    this.checkBox8 = (CheckBox) this.contentView.findViewById(R.id.checkBox8);
    this.checkBox1.setOnCheckedChangeListener(this);
    this.checkBox2.setOnCheckedChangeListener(this);
    this.checkBox3.setOnCheckedChangeListener(this);
    this.checkBox4.setOnCheckedChangeListener(this);
    this.checkBox5.setOnCheckedChangeListener(this);
    this.checkBox6.setOnCheckedChangeListener(this);
    this.checkBox7.setOnCheckedChangeListener(this);
    this.checkBox8.setOnCheckedChangeListener(this);
    this.d_radio0 = (RadioButton) this.contentView.findViewById(R.id.d_radio0);
    this.d_radio1 = (RadioButton) this.contentView.findViewById(R.id.d_radio1);
    this.d_radio2 = (RadioButton) this.contentView.findViewById(R.id.d_radio2);
    this.d_radio3 = (RadioButton) this.contentView.findViewById(R.id.d_radio3);
    this.d_radio4 = (RadioButton) this.contentView.findViewById(R.id.d_radio4);
    this.d_radio5 = (RadioButton) this.contentView.findViewById(R.id.d_radio5);
    this.d_radio6 = (RadioButton) this.contentView.findViewById(R.id.d_radio6);
    this.d_radio7 = (RadioButton) this.contentView.findViewById(R.id.d_radio7);
    this.pan_right_radio0 = (RadioButton) this.contentView.findViewById(R.id.pan_right_radio0);
    this.pan_wrong_radio1 = (RadioButton) this.contentView.findViewById(R.id.pan_wrong_radio1);
    this.pan_duan_Linear = (LinearLayout) this.contentView.findViewById(R.id.pan_duan_Linear);
    this.pan_right_radio0.setOnClickListener(this);
    this.pan_wrong_radio1.setOnClickListener(this);
    this.d_radio0.setOnClickListener(this);
    this.d_radio1.setOnClickListener(this);
    this.d_radio2.setOnClickListener(this);
    this.d_radio3.setOnClickListener(this);
    this.d_radio4.setOnClickListener(this);
    this.d_radio5.setOnClickListener(this);
    this.d_radio6.setOnClickListener(this);
    this.d_radio7.setOnClickListener(this);
    this.ll_other = (LinearLayout) this.contentView.findViewById(R.id.ll_other);
    this.rl_Zuoti_Top = (RelativeLayout) this.contentView.findViewById(R.id.rl_zuoti_top);
    this.dan_xuan_Linear = (LinearLayout) this.contentView.findViewById(R.id.dan_xuan_Linear);
    this.duo_xuan_Linear = (LinearLayout) this.contentView.findViewById(R.id.duo_xuan_Linear);
    this.wen_da_Linear = (LinearLayout) this.contentView.findViewById(R.id.wen_da_Linear);
    this.wen_jie_Linear = (LinearLayout) this.contentView.findViewById(R.id.wen_jie_Linear);
    this.yin_jie_Linear = (LinearLayout) this.contentView.findViewById(R.id.yin_jie_Linear);
    this.shi_jie_Linear = (LinearLayout) this.contentView.findViewById(R.id.shi_jie_Linear);
    this.ll_zhushi = (LinearLayout) this.contentView.findViewById(R.id.ll_zhushi);
    this.to_upload = (Button) this.contentView.findViewById(R.id.to_upload);
    this.to_upload.setOnClickListener(this);
    this.btnYaTi = (Button) this.contentView.findViewById(R.id.button1);
    // Every branch of these two tests ends with btnYaTi GONE, whatever secret_judge holds.
    if (this.secret_judge == 1)
    {
      this.btnYaTi.setVisibility(View.GONE);
    }
    if (this.secret_judge == 10)
    {
      this.btnYaTi.setVisibility(View.GONE);
      if (this.secret_judge == 1)
      {
        this.btnYaTi.setVisibility(View.GONE);
      }
    }
    else
    {
      this.btnYaTi.setVisibility(View.GONE);
    }
    this.btnYaTi.setOnClickListener(this);
    this.bt_cancel_mycuo = (Button) this.contentView.findViewById(R.id.bt_cancel_mycuo);
    this.bt_cancel_mycuo.setOnClickListener(this);
    // getArguments must be non-null here. All three factories set a bundle, while the plain
    // constructor relies on the caller to do so.
    if (getArguments().containsKey(ARG_YATI_DISABLE))
    {
      this.contentView.findViewById(R.id.button1).setVisibility(View.GONE);
    }
    this.is_show_jie_xi_Linear = (LinearLayout) this.contentView.findViewById(R.id.is_show_jie_xi_Linear);
    this.is_show_jie_xi_Linear.setOnClickListener(this);
    // When neither resolution text nor resolution image exists, the toggle is hidden and the
    // knowledge point is shown in its place. Both values are trimmed first, so a null from either
    // getter would throw.
    if (StringUtils.isEmpty(this.list_YaTi_List.get(this.mNum).getResolve_txt().trim())
        && StringUtils.isEmpty(this.list_YaTi_List.get(this.mNum).getResolve_img_url().trim()))
    {
      this.is_show_jie_xi_Linear.setVisibility(View.GONE);
      // getKnowledgePoints ignores its argument except for logging and returns the current item's
      // pname or null.
      if (StringUtils.isNotEmpty(getKnowledgePoints(getCurrentTopic().getPid())))
      {
        this.ll_my_answer_point.setVisibility(View.VISIBLE);
        this.tv_MyAnswer_Point.setText(getKnowledgePoints(getCurrentTopic().getPid()));
      }
      else
      {
        this.ll_my_answer_point.setVisibility(View.GONE);
      }
    }
    if (this.secret_judge == 1)
    {
    }
    // is_where "8" hides both the toggle and the knowledge-point row, even if the test above just
    // showed the row.
    if (this.is_where.equals("8"))
    {
      this.is_show_jie_xi_Linear.setVisibility(View.GONE);
      this.ll_my_answer_point.setVisibility(View.GONE);
    }
    this.listView2 = (NoScorllListView) this.contentView.findViewById(R.id.listView2);
    this.radioGroup1 = (RadioGroup) this.contentView.findViewById(R.id.radioGroup1);
    this.radioGroup2 = (RadioGroup) this.contentView.findViewById(R.id.radioGroup2);
    // button2 submits the multiple-choice answer, and onClick builds the letters from state.
    this.contentView.findViewById(R.id.button2).setOnClickListener(this);
    // Order matters: showToView fills the content and hides the answer panel, then closeJieXi
    // collapses the resolution and sets the toggle to its "view" label and down arrow.
    showToView();
    closeJieXi();
    return this.contentView;
  }

  // Reports the cached paper size as text. It returns "" when JuanCache throws.
  public String getTopicTotal()
  {
    String totalNum = "";
    try
    {
      totalNum = "" + JuanCache.getCacheSize();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return totalNum;
  }

  // Builds the foldable case-material block. The block is hidden when the current item has neither
  // text nor image. Otherwise the text and image areas are shown for whichever exists, and a tap
  // on the fold label switches between the full text and five lines. Any exception, for example a
  // null material image, is only logged.
  private void showAnli(YaTi_List yaTi_List)
  {
    try
    {
      AQuery aq = new AQuery(this.contentView);
      System.out.println("\u6848\u4f8bJSON:" + yaTi_List.getMaterial());
      GsonBuilder builder = new GsonBuilder();
      builder.excludeFieldsWithoutExposeAnnotation();
      builder.create();
      // Text and image are read from the current list item; showDaAnView passes that same item,
      // and the parameter itself is only printed.
      final String anliText = this.list_YaTi_List.get(this.mNum).getMaterial();
      final String anliImgUrl = this.list_YaTi_List.get(this.mNum).getMaterial_img().getUrl();
      System.out.println("\u6848\u4f8b\u89c6\u56fe:" + aq.id(R.id.view_anliarea).getView());
      // StringUtils.isEmpty treats null and "" alike, so a missing URL counts as no image.
      if (StringUtils.isEmpty(anliText) && StringUtils.isEmpty(anliImgUrl))
      {
        aq.id(R.id.view_anliarea).gone();
      }
      else
      {
        aq.id(R.id.view_anliarea).visible();
        final AQuery aqInner = aq;
        // The fold state is kept in the label text itself. The handler compares the label to the
        // expand caption to decide which way to switch.
        View.OnClickListener anliFolderClick = new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            // The expand branch allows 1000 lines and reloads the image. The collapse branch cuts
            // back to 5 lines and leaves the image area as it was.
            if ("\u5c55\u5f00\u6848\u4f8b>>".equals("" + aqInner.id(R.id.text_anli_fold).getText()))
            {
              aqInner.id(R.id.text_anli_fold).text("\u6536\u8d77\u6848\u4f8b>>");
              aqInner.id(R.id.text_anli_content).getTextView().setMaxLines(1000);
              if (!StringUtils.isEmpty(anliImgUrl))
              {
                aqInner.id(R.id.anli_img_area).visible();
                aqInner.id(R.id.img_anli_figure).image(anliImgUrl);
                Utils.Log_i(PublicFinals.LOG, "\u6848\u4f8b\u56fe\u7247", anliImgUrl);
              }
              else
              {
                aqInner.id(R.id.anli_img_area).gone();
                aqInner.id(R.id.img_anli_figure).gone();
              }
            }
            else
            {
              aqInner.id(R.id.text_anli_fold).text("\u5c55\u5f00\u6848\u4f8b>>");
              aqInner.id(R.id.text_anli_content).getTextView().setMaxLines(5);
            }
          }
        };
        // The zoom dialog is attached only when an image URL exists.
        if (StringUtils.isNotEmpty(anliImgUrl))
        {
          View.OnClickListener anliImageClick = new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              Dialog_ZoomImage zoomImage = new Dialog_ZoomImage(ZuoTi_Cache_Fragment.this.getActivity(), anliImgUrl);
              zoomImage.show();
            }
          };
          aq.id(R.id.img_anli_figure).clicked(anliImageClick);
        }
        // The fold listener is attached whenever the block is visible, even without any text.
        aq.id(R.id.text_anli_fold).clicked(anliFolderClick);
        if (!StringUtils.isEmpty(anliText))
        {
          aq.id(R.id.anli_text_area).visible();
          aq.id(R.id.text_anli_content).text(anliText);
        }
        else
        {
          aq.id(R.id.anli_text_area).gone();
        }
        // The image is loaded once at render time and loaded again on each expand.
        if (!StringUtils.isEmpty(anliImgUrl))
        {
          aq.id(R.id.anli_img_area).visible();
          aq.id(R.id.img_anli_figure).image(anliImgUrl);
          Utils.Log_i(PublicFinals.LOG, "\u6848\u4f8b\u56fe\u7247", anliImgUrl);
        }
        else
        {
          aq.id(R.id.anli_img_area).gone();
        }
      }
    }
    catch (Exception e)
    {
      // The exception is not rethrown, so a failure here leaves the block as laid out and
      // rendering continues in showDaAnView.
      Utils.Log("error", "\u663e\u793a\u9898\u76ee\u6848\u4f8b\u4fe1\u606f\u9519\u8bef", PublicFinals.LOG);
    }
  }

  // Runs after onCreateView, so the views and the list are ready for the replay paths.
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // The service needs the preferences and the activity, which is why it is built here rather
    // than in onCreate.
    this.yatiService = new YatiService(this.spUtil, getActivity());
    // -1 replays the answer stored on the item without network access. -2 asks the server for the
    // saved answer.
    if (this.type_status == -1)
    {
      SecretDoRecord();
    }
    else if (this.type_status == -2)
    {
      checkDaanAsync();
    }
  }

  // Fetches the user's saved answer for this question from the server and, if one exists, shows it
  // graded with the options locked. button1 is disabled while the request runs. A failed request
  // returns null, and an empty or null result only re-enables the button.
  private void checkDaanAsync()
  {
    AsyncTask<Void, String, String> task = new AsyncTask<Void, String, String>()
    {
      @Override
      protected void onPreExecute()
      {
        // getView may be null if the view is gone. The exception is swallowed and the task
        // continues.
        try
        {
          new AQuery(ZuoTi_Cache_Fragment.this.getView()).id(R.id.button1).clickable(false);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      @Override
      protected String doInBackground(Void... params)
      {
        // Stays null when getDaAnStatus throws, and onPostExecute then treats the question as
        // unanswered.
        String checkoutMyAnswer = null;
        try
        {
          String tid = ZuoTi_Cache_Fragment.this.list_YaTi_List.get(ZuoTi_Cache_Fragment.this.mNum).getTid();
          String moduleId = ZuoTi_Cache_Fragment.this.list_YaTi_List.get(ZuoTi_Cache_Fragment.this.mNum).getModule_id();
          // Runs on the AsyncTask background thread, so yatiService must already exist from
          // onActivityCreated.
          checkoutMyAnswer = ZuoTi_Cache_Fragment.this.yatiService.getDaAnStatus(tid, moduleId);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        Utils.Log_i(PublicFinals.LOG, "\u68c0\u67e5\u7b54\u6848\u8fd4\u56de\u6570\u636e", "+++" + checkoutMyAnswer);
        return checkoutMyAnswer;
      }

      @Override
      protected void onPostExecute(String result)
      {
        Utils.Log_i(PublicFinals.LOG, "\u505a\u9898\u75d5\u8ff9", "+++" + result);
        try
        {
          AQuery aq = new AQuery(ZuoTi_Cache_Fragment.this.getView());
          // Re-enabled before any result test, so a failure also leaves the button usable.
          aq.id(R.id.button1).clickable(true);
          // Any non-empty reply counts as "answered": the answer panel opens and questionAsked
          // blocks further grading.
          if (StringUtils.isNotEmpty(result))
          {
            YaTi_List topic = ZuoTi_Cache_Fragment.this.list_YaTi_List.get(ZuoTi_Cache_Fragment.this.mNum);
            ZuoTi_Cache_Fragment.this.da_an_Linear.setVisibility(View.VISIBLE);
            ZuoTi_Cache_Fragment.this.getResolve_txt();
            ZuoTi_Cache_Fragment.this.ll_my_answer.setVisibility(View.VISIBLE);
            ZuoTi_Cache_Fragment.this.ll_my_answer_right.setVisibility(View.VISIBLE);
            ZuoTi_Cache_Fragment.this.questionAsked = true;
            // A specific qtype_desc shows no verdict, subjective qtype "5" hides the verdict, and
            // otherwise the reply is compared exactly with the stored answer. Example: stored "AC"
            // and reply "AC" show the right icon, while reply "A" shows the wrong icon.
            if (topic.getQtype_desc().equals("\u4e2a\u4eba\u8868\u73b0"))
            {
              aq.id(R.id.tv_my_answer_right).text("");
            }
            else if (topic.getQtype().equals("5"))
            {
              // Visibility 8 is View.GONE.
              aq.id(R.id.tv_my_answer_right).visibility(8);
            }
            else if (topic.getAnswer().equals(result))
            {
              aq.id(R.id.tv_my_answer_right).text("\u6211\u7b54\u5bf9\u4e86");
              aq.id(R.id.img_my_answer).background(R.drawable.my_answer_right);
            }
            else
            {
              aq.id(R.id.tv_my_answer_right).text("\u6211\u7b54\u9519\u4e86");
              aq.id(R.id.img_my_answer).background(R.drawable.my_answer_wrong);
            }
            // Single choice checks the radio for the returned letter through changeBackground and
            // locks every option so that no tap can regrade.
            if (topic.getQtype().equals("1"))
            {
              ZuoTi_Cache_Fragment.this.changeBackground(result);
              aq.id(R.id.button2).clickable(false);
              aq.id(R.id.button3).clickable(false);
              aq.id(R.id.d_radio0).clickable(false);
              aq.id(R.id.d_radio1).clickable(false);
              aq.id(R.id.d_radio2).clickable(false);
              aq.id(R.id.d_radio3).clickable(false);
              aq.id(R.id.d_radio4).clickable(false);
              aq.id(R.id.d_radio5).clickable(false);
              aq.id(R.id.d_radio6).clickable(false);
              aq.id(R.id.d_radio7).clickable(false);
              ZuoTi_Cache_Fragment.this.tv_my_answer.setText(result);
            }
            else if (topic.getQtype().equals("2"))
            {
              // checkDaanAsync is only started when type_status is -2, so this recolouring is
              // skipped on that path and only the locks and the answer text apply.
              if (ZuoTi_Cache_Fragment.this.type_status != -2)
              {
                ZuoTi_Cache_Fragment.this.changeOptionBackground(result);
              }
              aq.id(R.id.button2).clickable(false);
              aq.id(R.id.button3).clickable(false);
              aq.id(R.id.checkBox1).clickable(false);
              aq.id(R.id.checkBox2).clickable(false);
              aq.id(R.id.checkBox3).clickable(false);
              aq.id(R.id.checkBox4).clickable(false);
              aq.id(R.id.checkBox5).clickable(false);
              aq.id(R.id.checkBox6).clickable(false);
              aq.id(R.id.checkBox7).clickable(false);
              aq.id(R.id.checkBox8).clickable(false);
              ZuoTi_Cache_Fragment.this.tv_my_answer.setText(result);
            }
            else
            {
              ZuoTi_Cache_Fragment.this.ll_my_answer.setVisibility(View.GONE);
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    };
    // Started once per onActivityCreated, and the result is delivered on the main thread.
    task.execute(new Void[0]);
  }

  // Resets all eight multiple-choice boxes to the light grey background.
  private void changeMultiOption()
  {
    this.checkBox1.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    this.checkBox2.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    this.checkBox3.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    this.checkBox4.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    this.checkBox5.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    this.checkBox6.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    this.checkBox7.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    this.checkBox8.setBackgroundColor(getResources().getColor(R.color.lightgrey));
  }

  // Greys the backgrounds of the single-choice buttons d_radio0 to d_radio6.
  private void changeSingleOption()
  {
    this.d_radio0.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    this.d_radio1.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    this.d_radio2.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    this.d_radio3.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    this.d_radio4.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    this.d_radio5.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    this.d_radio6.setBackgroundColor(getResources().getColor(R.color.lightgrey));
  }

  // Replays an answer stored on the item itself (is_true and my_answer) without any network call.
  // It opens the answer panel, shows the verdict, checks or greys the chosen options, locks the
  // inputs and finally expands the resolution. is_true "1" shows right, "2" shows wrong, and "0"
  // shows no icon.
  private void SecretDoRecord()
  {
    AQuery aq = new AQuery(getView());
    this.da_an_Linear.setVisibility(View.VISIBLE);
    getResolve_txt();
    this.ll_my_answer.setVisibility(View.VISIBLE);
    this.ll_my_answer_right.setVisibility(View.VISIBLE);
    this.questionAsked = true;
    // A null qtype_desc, qtype or is_true here throws NullPointerException, which propagates out
    // of onActivityCreated.
    if (this.list_YaTi_List.get(this.mNum).getQtype_desc().equals("\u4e2a\u4eba\u8868\u73b0"))
    {
      aq.id(R.id.tv_my_answer_right).text("");
    }
    else if (this.list_YaTi_List.get(this.mNum).getQtype().equals("5"))
    {
      aq.id(R.id.tv_my_answer_right).visibility(8);
    }
    else if (this.list_YaTi_List.get(this.mNum).getIs_true().equals("1"))
    {
      aq.id(R.id.tv_my_answer_right).text("\u6211\u7b54\u5bf9\u4e86");
      aq.id(R.id.img_my_answer).background(R.drawable.my_answer_right);
    }
    else if (this.list_YaTi_List.get(this.mNum).getIs_true().equals("2"))
    {
      aq.id(R.id.tv_my_answer_right).text("\u6211\u7b54\u9519\u4e86");
      aq.id(R.id.img_my_answer).background(R.drawable.my_answer_wrong);
    }
    else if (this.list_YaTi_List.get(this.mNum).getIs_true().equals("0"))
    {
    }
    // Read before the qtype branches because single and multiple choice both render it. An empty
    // value is replaced by a placeholder before display.
    String myAnswer = this.list_YaTi_List.get(this.mNum).getMy_answer();
    if (this.list_YaTi_List.get(this.mNum).getQtype().equals("1"))
    {
      changeBackground(myAnswer);
      aq.id(R.id.button2).clickable(false);
      aq.id(R.id.button3).clickable(false);
      aq.id(R.id.d_radio0).clickable(false);
      aq.id(R.id.d_radio1).clickable(false);
      aq.id(R.id.d_radio2).clickable(false);
      aq.id(R.id.d_radio3).clickable(false);
      aq.id(R.id.d_radio4).clickable(false);
      aq.id(R.id.d_radio5).clickable(false);
      aq.id(R.id.d_radio6).clickable(false);
      aq.id(R.id.d_radio7).clickable(false);
      // changeBackground has already run with the raw value, so an empty answer checks no radio
      // before the placeholder is shown.
      if (StringUtils.isEmpty(myAnswer))
      {
        myAnswer = "\u672a\u7b54";
      }
      this.tv_my_answer.setText(myAnswer);
    }
    else if (this.list_YaTi_List.get(this.mNum).getQtype().equals("2"))
    {
      // Unlike checkDaanAsync, this path greys the boxes of the stored letters.
      // changeOptionBackground unchecks them, so their state entries are removed.
      changeOptionBackground(myAnswer);
      // For types "34" and "17" the ask button is hidden on multiple-choice replays.
      if (this.type.equals("34") || this.type.equals("17"))
      {
        this.chankanWendaDaAn.setVisibility(View.GONE);
      }
      aq.id(R.id.button2).clickable(false);
      aq.id(R.id.button3).clickable(false);
      aq.id(R.id.checkBox1).clickable(false);
      aq.id(R.id.checkBox2).clickable(false);
      aq.id(R.id.checkBox3).clickable(false);
      aq.id(R.id.checkBox4).clickable(false);
      aq.id(R.id.checkBox5).clickable(false);
      aq.id(R.id.checkBox6).clickable(false);
      aq.id(R.id.checkBox7).clickable(false);
      aq.id(R.id.checkBox8).clickable(false);
      if (StringUtils.isEmpty(myAnswer))
      {
        myAnswer = "\u672a\u7b54";
      }
      this.tv_my_answer.setText(myAnswer);
    }
    else
    {
      this.ll_my_answer.setVisibility(View.GONE);
    }
    // The replay ends with the resolution expanded, unlike normal grading, which leaves it
    // collapsed until the toggle is tapped.
    isShowJieXi();
  }

  // Maps one letter to its radio: "A" checks d_radio0 and so on up to "G" for d_radio6. Any other
  // value, including "H", lowercase letters or several letters, checks nothing. setChecked does
  // not fire the click listener, so no regrading happens.
  protected void changeBackground(String result)
  {
    if (result.equals("A"))
    {
      this.d_radio0.setChecked(true);
    }
    else if (result.equals("B"))
    {
      this.d_radio1.setChecked(true);
    }
    else if (result.equals("C"))
    {
      this.d_radio2.setChecked(true);
    }
    else if (result.equals("D"))
    {
      this.d_radio3.setChecked(true);
    }
    else if (result.equals("E"))
    {
      this.d_radio4.setChecked(true);
    }
    else if (result.equals("F"))
    {
      this.d_radio5.setChecked(true);
    }
    else if (result.equals("G"))
    {
      this.d_radio6.setChecked(true);
    }
  }

  // True only when the host intent has the cancel extra. Any exception, such as a detached
  // fragment, yields false.
  public boolean isActionCancelYati()
  {
    boolean isCancel = false;
    try
    {
      // hasExtra tests only for presence, so the extra's value is not considered.
      isCancel = getActivity().getIntent().hasExtra(PublicFinals.EXTRA_ACTION_CANEL_YATI);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return isCancel;
  }

  // With the cancel extra, button1 is only relabelled and no request is made. Otherwise a
  // background task reads the yati status and sets the button's background and clickability from
  // it.
  private void checkYatiStatusAsync()
  {
    AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>()
    {
      @Override
      protected void onPreExecute()
      {
        try
        {
          new AQuery(ZuoTi_Cache_Fragment.this.getView()).id(R.id.button1).clickable(false);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      @Override
      protected Integer doInBackground(Void... params)
      {
        // Stays 0 when the request throws, so unless 0 equals one of the service's status
        // constants no branch in onPostExecute matches.
        int status = 0;
        boolean isGongxian = false;
        try
        {
          String tid = ZuoTi_Cache_Fragment.this.list_YaTi_List.get(ZuoTi_Cache_Fragment.this.mNum).getTid();
          status = ZuoTi_Cache_Fragment.this.yatiService.getYaTiStatus(tid, isGongxian);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        return status;
      }

      @Override
      protected void onPostExecute(Integer result)
      {
        try
        {
          AQuery aq = new AQuery(ZuoTi_Cache_Fragment.this.getView());
          aq.id(R.id.button1).clickable(true);
          // STATUS_IS_YA disables the button again right after it was re-enabled above.
          if (result.intValue() == YatiService.STATUS_IS_YA)
          {
            aq.id(R.id.button1).clickable(false);
            aq.id(R.id.button1).background(R.drawable.ya2);
          }
          if (result.intValue() == YatiService.STATUS_NOT_YA)
          {
            aq.id(R.id.button1).background(R.drawable.ya);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    };
    // The task object is built either way but is executed only when the cancel extra is absent.
    if (isActionCancelYati())
    {
      new AQuery(getView()).id(R.id.button1).text("\u53d6\u6d88\u62bc\u9898");
    }
    else
    {
      task.execute(new Void[0]);
    }
  }

  // Puts the question text in textView3 and shows the question image sized from its stored
  // dimensions. The text is set before the image is examined, so an exception from a null image
  // object still leaves the text visible.
  private void getQuestions()
  {
    String questionContent = null;
    try
    {
      // Reads the current item each time instead of caching it in a local.
      this.textView3.setText(this.list_YaTi_List.get(this.mNum).getQuestion());
      Utils.Log("\u56fe\u7247url", this.list_YaTi_List.get(this.mNum).getQuestion_img().getUrl(), PublicFinals.LOG);
      // An empty URL hides imageView8, which also removes its zoom tap target.
      if (StringUtils.isNotEmpty(this.list_YaTi_List.get(this.mNum).getQuestion_img().getUrl()))
      {
        Utils.Log_i(PublicFinals.LOG, "\u4e0d\u662f\u6211\u4e0d\u60f3",
            "+++++" + this.list_YaTi_List.get(this.mNum).getQuestion_img().getUrl());
        this.imageView8.setVisibility(View.VISIBLE);
        loadImage(this.imageView8, this.list_YaTi_List.get(this.mNum).getQuestion_img().getWidth(),
            this.list_YaTi_List.get(this.mNum).getQuestion_img().getHeight(),
            this.list_YaTi_List.get(this.mNum).getQuestion_img().getUrl());
      }
      else
      {
        this.imageView8.setVisibility(View.GONE);
      }
    }
    catch (Exception e)
    {
      Utils.Log_i(PublicFinals.LOG, "info", "\u8bd5\u9898\u5185\u5bb9\u539f\u6587:" + questionContent);
      Utils.Log_i(PublicFinals.LOG, "error", "\u8bd5\u9898\u83b7\u53d6\u9519\u8bef!");
    }
  }

  // Fills the answer panel: annotation, answer text and answer image. An annotation of "" or "-1"
  // leaves the notes row as laid out. is_where "8" skips the answer text and image entirely.
  private void getAnswer()
  {
    // A null annotation throws NullPointerException out of showToView's try, which skips the rest
    // of that rendering.
    if (!this.list_YaTi_List.get(this.mNum).getAnnotation().equals("")
        && !this.list_YaTi_List.get(this.mNum).getAnnotation().equals("-1"))
    {
      this.ll_zhushi.setVisibility(View.VISIBLE);
      this.tv_zhushi.setText(this.list_YaTi_List.get(this.mNum).getAnnotation());
    }
    // Under is_where "8" the panel is already hidden by onCreateView, so nothing else is filled.
    if (!this.is_where.equals("8"))
    {
      // Subjective qtype "5" hides the coloured answer label and textView4 and shows the reference
      // answer in grey. Every other qtype shows it in green.
      if (this.list_YaTi_List.get(this.mNum).getQtype().equals("5"))
      {
        this.tv_daan_bg_green.setVisibility(View.GONE);
        this.textView4.setVisibility(View.GONE);
        this.textView5.setText("\u53c2\u8003\u7b54\u6848\uff1a\n" + this.list_YaTi_List.get(this.mNum).getAnswer());
        this.textView5.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray767676));
      }
      else
      {
        // A specific qtype_desc hides both answer lines. The text is still set below, but it stays
        // hidden.
        if (this.list_YaTi_List.get(this.mNum).getQtype_desc().equals("\u4e2a\u4eba\u8868\u73b0"))
        {
          this.textView4.setVisibility(View.GONE);
          this.textView5.setVisibility(View.GONE);
        }
        else
        {
          this.textView4.setVisibility(View.VISIBLE);
          this.textView5.setVisibility(View.VISIBLE);
        }
        this.textView5.setText("" + this.list_YaTi_List.get(this.mNum).getAnswer());
        this.textView5.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
      }
      // Answer image sizes come from the item and are treated as dp by loadImage.
      if (StringUtils.isNotEmpty(this.list_YaTi_List.get(this.mNum).getAnswer_img().getUrl()))
      {
        this.imageView16.setVisibility(View.VISIBLE);
        loadImage(this.imageView16, this.list_YaTi_List.get(this.mNum).getAnswer_img().getWidth(),
            this.list_YaTi_List.get(this.mNum).getAnswer_img().getHeight(),
            this.list_YaTi_List.get(this.mNum).getAnswer_img().getUrl());
      }
      else
      {
        this.imageView16.setVisibility(View.GONE);
      }
    }
  }

  // Fills the resolution text and image. When both the text and the image URL are empty, the text
  // becomes a placeholder and the toggle is hidden. Otherwise the toggle is shown.
  private void getResolve_txt()
  {
    String jiexiStr = this.list_YaTi_List.get(this.mNum).getResolve_txt();
    // Only the image URL is trimmed here. Text consisting of spaces is not empty to isEmpty, so it
    // counts as content.
    if (StringUtils.isEmpty(jiexiStr) && StringUtils.isEmpty(this.list_YaTi_List.get(this.mNum).getResolve_img_url().trim()))
    {
      jiexiStr = "\u65e0";
      this.is_show_jie_xi_Linear.setVisibility(View.GONE);
    }
    else
    {
      this.is_show_jie_xi_Linear.setVisibility(View.VISIBLE);
    }
    this.textView9.setText(jiexiStr);
    // The image is loaded from getResolve_img's URL, whereas the emptiness test above uses
    // getResolve_img_url.
    if (StringUtils.isNotEmpty(this.list_YaTi_List.get(this.mNum).getResolve_img().getUrl()))
    {
      loadImage(this.imageView17, this.list_YaTi_List.get(this.mNum).getResolve_img().getWidth(),
          this.list_YaTi_List.get(this.mNum).getResolve_img().getHeight(),
          this.list_YaTi_List.get(this.mNum).getResolve_img().getUrl());
    }
  }

  // Renders the whole question in order: question, options, answer, header, knowledge point,
  // counter, subtitle. It ends by hiding the answer panel, so everything is ready but concealed
  // until grading opens it. Any exception aborts the remaining steps and is only printed.
  private void showToView()
  {
    try
    {
      // A non-numeric qtype throws NumberFormatException here, before anything is rendered, and
      // the catch skips the whole method.
      int qtype = Integer.parseInt(this.list_YaTi_List.get(this.mNum).getQtype());
      String qtypeDesc = this.list_YaTi_List.get(this.mNum).getQtype_desc();
      getQuestions();
      try
      {
        // A JSONException from option rendering is caught separately, so the answer and header
        // steps still run.
        showDaAnView(qtype, qtypeDesc, getCurrentTopic());
      }
      catch (JSONException je)
      {
        je.printStackTrace();
      }
      getAnswer();
      Utils.Log("mylog", "getCurrentTofffffffffffpic().getScore()========" + getCurrentTopic().getA(), PublicFinals.LOG);
      // Only type "25" shows the head pname above the question.
      if (this.type.equals("25"))
      {
        this.tv_Head_Pname.setText(this.list_YaTi_List.get(this.mNum).getHead_pname());
        this.tv_Head_Pname.setVisibility(View.VISIBLE);
      }
      else
      {
        this.tv_Head_Pname.setVisibility(View.GONE);
      }
      // A null pname hides textView7. An empty pname cannot reach the setText because
      // getKnowledgePoints returns null for it.
      if (getKnowledgePoints(getCurrentTopic().getPid()) != null)
      {
        this.textView7.setText("[\u77e5\u8bc6\u70b9]\uff1a" + getKnowledgePoints(getCurrentTopic().getPid()));
      }
      else
      {
        this.textView7.setVisibility(View.GONE);
      }
      // Counter text is " (mNum+1)/total". Example: mNum 0 and total "20" give " 1/20". total is
      // the argument text, or the cache size for types "3" and "13".
      this.textView18.setText(" " + (this.mNum + 1) + "/" + this.total);
      displaySubTitle();
      // Must stay last, because getAnswer and showDaAnView do not hide the panel themselves.
      closeJieXi_DaAn();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  // Writes the source line and the type label. The source line shows date, name and score when a
  // paper date exists, otherwise only the score. Exceptions are printed and leave the labels
  // partly set.
  public void displaySubTitle()
  {
    try
    {
      // Only a null date switches to the score-only line; an empty date still takes the first
      // format.
      if (this.list_YaTi_List.get(this.mNum).getJuan_date() != null)
      {
        this.tv_source.setText(this.list_YaTi_List.get(this.mNum).getJuan_date() + " "
            + this.list_YaTi_List.get(this.mNum).getJuan_name() + "   " + this.list_YaTi_List.get(this.mNum).getScore()
            + "\u5206");
      }
      else
      {
        this.tv_source.setText("\u9898\u5206:" + this.list_YaTi_List.get(this.mNum).getScore() + "\u5206");
      }
      String qtypeDesc = this.list_YaTi_List.get(this.mNum).getQtype_desc();
      // One particular qtype_desc hides the ask button and the top bar and colours the label
      // green. All others show the bar with a grey label.
      if (qtypeDesc.equals("\u70b9\u775b"))
      {
        this.tv_other_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
        this.chankanWendaDaAn.setVisibility(View.GONE);
        this.rl_Zuoti_Top.setVisibility(View.GONE);
      }
      else
      {
        this.tv_other_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray767676));
        this.rl_Zuoti_Top.setVisibility(View.VISIBLE);
      }
      this.tv_other_name.setText("[" + qtypeDesc + "]");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // Sizes the image view from dp values stored with the item, then starts an asynchronous Glide
  // load. Example: 100 dp on a density-2 screen gives 200 px. The layout params are changed in
  // place, so the view must already have them from inflation.
  private void loadImage(ImageView imgView, int width, int height, String url)
  {
    // A width or height of 0 gives a 0 px view, which hides the image even though its visibility
    // was set.
    int widthPx = DensityUtil.dip2px(width);
    int heightPx = DensityUtil.dip2px(height);
    ViewGroup.LayoutParams lp = imgView.getLayoutParams();
    lp.width = widthPx;
    lp.height = heightPx;
    imgView.setLayoutParams(lp);
    // Glide is bound to the activity, so loads follow the activity lifecycle rather than the
    // fragment's.
    Glide.with(getActivity()).load(url).into(imgView);
  }

  // Fills the option area for the qtype and shows exactly one of the single, multiple, judgement
  // or essay panels. qtype 4 and unknown qtypes leave the four panels as they were or hide them
  // all. After the switch, a specific qtype_desc forces the judgement panel regardless of qtype.
  private void showDaAnView(int qtype, String qtypeDesc, YaTi_List yaTi_List) throws JSONException
  {
    Utils.Log("qtype----", "__" + qtype, PublicFinals.LOG);
    // Case material is rendered first for every qtype, before the switch.
    showAnli(yaTi_List);
    YaTi_List topic = this.list_YaTi_List.get(this.mNum);
    // In both choice cases an option is filled only when its text or image URL is non-empty, so an
    // item with four options leaves later buttons as laid out.
    switch (qtype)
    {
      case 1:
        Utils.Log("\u5355\u9009", qtype + "\u5355\u9009", PublicFinals.LOG);
        if (StringUtils.isNotEmpty(topic.getA()))
        {
          this.d_radio0.setText(topic.getA());
          Utils.Log("a", topic.getA() + "_", PublicFinals.LOG);
        }
        if (StringUtils.isNotEmpty(topic.getA_img().getUrl()))
        {
          this.imageView9.setVisibility(View.VISIBLE);
          loadImage(this.imageView9, topic.getA_img().getWidth(), topic.getA_img().getHeight(), topic.getA_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "A", topic.getA_img_url() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getB()))
        {
          this.d_radio1.setText(topic.getB());
          Utils.Log("b", topic.getB() + "_", PublicFinals.LOG);
        }
        if (StringUtils.isNotEmpty(topic.getB_img().getUrl()))
        {
          this.imageView10.setVisibility(View.VISIBLE);
          loadImage(this.imageView10, topic.getB_img().getWidth(), topic.getB_img().getHeight(), topic.getB_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "B", topic.getB_img_url() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getC()))
        {
          this.d_radio2.setText(topic.getC());
          Utils.Log_i(PublicFinals.LOG, "c", topic.getC() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getC_img().getUrl()))
        {
          this.imageView11.setVisibility(View.VISIBLE);
          loadImage(this.imageView11, topic.getC_img().getWidth(), topic.getC_img().getHeight(), topic.getC_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "C", topic.getC_img_url() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getD()))
        {
          this.d_radio3.setText(topic.getD());
          Utils.Log_i(PublicFinals.LOG, "d", topic.getD() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getD_img().getUrl()))
        {
          this.imageView12.setVisibility(View.VISIBLE);
          loadImage(this.imageView12, topic.getD_img().getWidth(), topic.getD_img().getHeight(), topic.getD_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "d", topic.getD_img_url() + "_");
        }
        // Options E to H are made visible only here, when text or an image exists. A to D rely on
        // the layout for their visibility.
        if (StringUtils.isNotEmpty(topic.getE()))
        {
          this.d_radio4.setVisibility(View.VISIBLE);
          this.d_radio4.setText(topic.getE());
          Utils.Log_i(PublicFinals.LOG, "E\u9009\u9879", topic.getE() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getE_img().getUrl()))
        {
          this.d_radio4.setVisibility(View.VISIBLE);
          this.imageView13.setVisibility(View.VISIBLE);
          loadImage(this.imageView13, topic.getE_img().getWidth(), topic.getE_img().getHeight(), topic.getE_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "E", topic.getE_img_url() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getF()))
        {
          this.d_radio5.setVisibility(View.VISIBLE);
          this.d_radio5.setText(topic.getF());
          Utils.Log_i(PublicFinals.LOG, "f", topic.getF() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getF_img().getUrl()))
        {
          this.d_radio5.setVisibility(View.VISIBLE);
          this.imageView14.setVisibility(View.VISIBLE);
          loadImage(this.imageView14, topic.getF_img().getWidth(), topic.getF_img().getHeight(), topic.getF_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "F", topic.getF_img_url() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getG()))
        {
          this.d_radio6.setVisibility(View.VISIBLE);
          this.d_radio6.setText(topic.getG());
          Utils.Log_i(PublicFinals.LOG, "G", topic.getG() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getG_img().getUrl()))
        {
          this.d_radio6.setVisibility(View.VISIBLE);
          this.imageView15.setVisibility(View.VISIBLE);
          loadImage(this.imageView15, topic.getG_img().getWidth(), topic.getG_img().getHeight(), topic.getG_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "G", topic.getG_img_url() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getH()))
        {
          this.d_radio7.setVisibility(View.VISIBLE);
          this.d_radio7.setText(topic.getH());
          Utils.Log_i(PublicFinals.LOG, "H", topic.getH() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getH_img().getUrl()))
        {
          this.d_radio7.setVisibility(View.VISIBLE);
          this.imageView26.setVisibility(View.VISIBLE);
          loadImage(this.imageView26, topic.getH_img().getWidth(), topic.getH_img().getHeight(), topic.getH_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "h", topic.getH_img_url() + "_");
        }
        // Single choice shows only dan_xuan_Linear.
        this.dan_xuan_Linear.setVisibility(View.VISIBLE);
        this.duo_xuan_Linear.setVisibility(View.GONE);
        this.pan_duan_Linear.setVisibility(View.GONE);
        this.wen_da_Linear.setVisibility(View.GONE);
        break;
      case 2:
        Utils.Log("\u591a\u9009", qtype + "\u591a\u9009", PublicFinals.LOG);
        // Multiple choice fills checkBox1 to checkBox8 from options A to H. onClick later maps box
        // index 0..7 back to the letters A..H.
        if (StringUtils.isNotEmpty(topic.getA()))
        {
          this.checkBox1.setText(topic.getA());
          Utils.Log_i(PublicFinals.LOG, "a_a", topic.getA() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getA_img().getUrl()))
        {
          this.checkBox1.setVisibility(View.VISIBLE);
          this.imageView1.setVisibility(View.VISIBLE);
          loadImage(this.imageView1, topic.getA_img().getWidth(), topic.getA_img().getHeight(), topic.getA_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "A", topic.getA_img_url() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getB()))
        {
          this.checkBox2.setText(topic.getB());
          Utils.Log("b", topic.getB() + "_", PublicFinals.LOG);
        }
        if (StringUtils.isNotEmpty(topic.getB_img().getUrl()))
        {
          this.checkBox2.setVisibility(View.VISIBLE);
          this.imageView2.setVisibility(View.VISIBLE);
          loadImage(this.imageView2, topic.getB_img().getWidth(), topic.getB_img().getHeight(), topic.getB_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "B", topic.getH_img_url() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getC()))
        {
          this.checkBox3.setText(topic.getC());
          Utils.Log_i(PublicFinals.LOG, "c", topic.getC() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getC_img().getUrl()))
        {
          this.checkBox3.setVisibility(View.VISIBLE);
          this.imageView3.setVisibility(View.VISIBLE);
          loadImage(this.imageView3, topic.getC_img().getWidth(), topic.getC_img().getHeight(), topic.getC_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "C", topic.getC_img_url() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getD()))
        {
          this.checkBox4.setText(topic.getD());
          Utils.Log_i(PublicFinals.LOG, "d", topic.getD() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getD_img().getUrl()))
        {
          this.checkBox4.setVisibility(View.VISIBLE);
          this.imageView4.setVisibility(View.VISIBLE);
          loadImage(this.imageView4, topic.getD_img().getWidth(), topic.getD_img().getHeight(), topic.getD_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "d", topic.getD_img_url() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getE()))
        {
          this.checkBox5.setVisibility(View.VISIBLE);
          this.checkBox5.setText(topic.getE());
          Utils.Log_i(PublicFinals.LOG, "e", topic.getE() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getE_img().getUrl()))
        {
          this.checkBox5.setVisibility(View.VISIBLE);
          this.imageView5.setVisibility(View.VISIBLE);
          loadImage(this.imageView5, topic.getE_img().getWidth(), topic.getE_img().getHeight(), topic.getE_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "e", topic.getE_img_url() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getF()))
        {
          this.checkBox6.setVisibility(View.VISIBLE);
          this.checkBox6.setText(topic.getF());
          Utils.Log_i(PublicFinals.LOG, "f", topic.getF() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getF_img().getUrl()))
        {
          this.checkBox6.setVisibility(View.VISIBLE);
          this.imageView6.setVisibility(View.VISIBLE);
          loadImage(this.imageView6, topic.getF_img().getWidth(), topic.getF_img().getHeight(), topic.getF_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "f", topic.getF_img_url() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getG()))
        {
          this.checkBox7.setVisibility(View.VISIBLE);
          this.checkBox7.setText(topic.getG());
          Utils.Log_i(PublicFinals.LOG, "g", topic.getG() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getG_img().getUrl()))
        {
          this.checkBox7.setVisibility(View.VISIBLE);
          this.imageView7.setVisibility(View.VISIBLE);
          loadImage(this.imageView7, topic.getG_img().getWidth(), topic.getG_img().getHeight(), topic.getG_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "g", topic.getG_img_url() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getH()))
        {
          this.checkBox8.setVisibility(View.VISIBLE);
          this.checkBox8.setText(topic.getH());
          Utils.Log_i(PublicFinals.LOG, "h", topic.getH() + "_");
        }
        if (StringUtils.isNotEmpty(topic.getH_img().getUrl()))
        {
          this.checkBox8.setVisibility(View.VISIBLE);
          this.imageView28.setVisibility(View.VISIBLE);
          loadImage(this.imageView28, topic.getH_img().getWidth(), topic.getH_img().getHeight(), topic.getH_img().getUrl());
          Utils.Log_i(PublicFinals.LOG, "h", topic.getH_img_url() + "_");
        }
        this.dan_xuan_Linear.setVisibility(View.GONE);
        this.duo_xuan_Linear.setVisibility(View.VISIBLE);
        this.pan_duan_Linear.setVisibility(View.GONE);
        this.wen_da_Linear.setVisibility(View.GONE);
        break;
      // Judgement questions use the right and wrong radios. onClick sends "A" for right and "B"
      // for wrong.
      case 3:
        this.dan_xuan_Linear.setVisibility(View.GONE);
        this.duo_xuan_Linear.setVisibility(View.GONE);
        this.pan_duan_Linear.setVisibility(View.VISIBLE);
        this.wen_da_Linear.setVisibility(View.GONE);
        break;
      // qtype 4 hides all four answer panels, so no input control is shown.
      case 4:
        Utils.Log("\u5929\u7a7a", qtype + "\u5929\u7a7a\uff0c", PublicFinals.LOG);
        this.dan_xuan_Linear.setVisibility(View.GONE);
        this.duo_xuan_Linear.setVisibility(View.GONE);
        this.pan_duan_Linear.setVisibility(View.GONE);
        this.wen_da_Linear.setVisibility(View.GONE);
        break;
      // Subjective questions show only the essay area, where the ask button submits without
      // grading.
      case 5:
        Utils.Log("\u95ee\u7b54\u9009", qtype + "\u95ee\u7b54\u9009", PublicFinals.LOG);
        this.dan_xuan_Linear.setVisibility(View.GONE);
        this.duo_xuan_Linear.setVisibility(View.GONE);
        this.pan_duan_Linear.setVisibility(View.GONE);
        this.wen_da_Linear.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
    // Applied after the switch, so it overrides a choice layout for items labelled as judgement.
    if (qtypeDesc.equals("\u5224\u65ad\u9898"))
    {
      this.dan_xuan_Linear.setVisibility(View.GONE);
      this.duo_xuan_Linear.setVisibility(View.GONE);
      this.pan_duan_Linear.setVisibility(View.VISIBLE);
      this.wen_da_Linear.setVisibility(View.GONE);
    }
  }

  // Prefers the ARG_TID argument and falls back to the host intent's "tid" extra. Any exception,
  // such as a null bundle, returns whatever was found so far, possibly null.
  private String getTidExternal()
  {
    String tid = null;
    try
    {
      // getString returns null for a missing key, and isEmpty treats that as empty, which triggers
      // the fallback.
      tid = getArguments().getString(ARG_TID);
      if (StringUtils.isEmpty(tid))
      {
        tid = getActivity().getIntent().getStringExtra("tid");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return tid;
  }

  // Returns the current item's pname, or null when it is null or "". The pid argument is used only
  // in the log message.
  private String getKnowledgePoints(String pid)
  {
    String pname;
    // Reads pname from the current item, not from the given pid.
    if (this.list_YaTi_List.get(this.mNum).getPname() != null && !this.list_YaTi_List.get(this.mNum).getPname().equals(""))
    {
      pname = this.list_YaTi_List.get(this.mNum).getPname();
    }
    else
    {
      LoggerUtils.logInfo("\u65e0\u6548\u7684\u77e5\u8bc6\u70b9id:" + pid);
      pname = null;
    }
    return pname;
  }

  // Maps qtype codes 1..5 to type names. Any other code gets a fixed "not provided" name.
  private String getTypeName(int type)
  {
    String name;
    switch (type)
    {
      case 1:
        name = "\u5355\u9009\u9898";
        break;
      case 2:
        name = "\u591a\u9009\u9898";
        break;
      case 3:
        name = "\u5224\u65ad\u9898";
        break;
      case 4:
        name = "\u586b\u7a7a\u9898";
        break;
      case 5:
        name = "\u4e3b\u89c2\u9898";
        break;
      default:
        name = "\u8be5\u9898\u578b\u672a\u63d0\u4f9b";
        break;
    }
    return name;
  }

  // Scrolls the fragment's root view to the given x and y. The location array is filled but not
  // used, and any exception, such as a null view, is swallowed.
  public void showViewOnCenter(View view, int x, int y)
  {
    try
    {
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      getView().scrollTo(x, y);
    }
    catch (Exception e)
    {
    }
  }

  // Expands the resolution: the toggle label switches to "collapse" and the arrow points up when
  // there is content. wen_jie_Linear is shown unless is_where is "8" or both resolution text and
  // image URL are empty, in which case the toggle and the panel are hidden.
  private void isShowJieXi()
  {
    // Sets the collapse label before testing content, so the label changes even when the panel
    // stays hidden.
    this.textView13.setText("\u6536\u8d77\u89e3\u6790");
    if (StringUtils.isEmpty(this.list_YaTi_List.get(this.mNum).getResolve_txt().trim())
        && StringUtils.isEmpty(this.list_YaTi_List.get(this.mNum).getResolve_img_url().trim()))
    {
      this.is_show_jie_xi_Linear.setVisibility(View.GONE);
    }
    else
    {
      this.imageView821.setImageResource(R.drawable.ic_xiang_shang_jian_tou);
    }
    // is_where "8" hides the resolution even when content exists.
    if (this.is_where.equals("8"))
    {
      this.is_show_jie_xi_Linear.setVisibility(View.GONE);
      this.wen_jie_Linear.setVisibility(View.GONE);
    }
    else if (StringUtils.isEmpty(this.list_YaTi_List.get(this.mNum).getResolve_txt().trim())
        && StringUtils.isEmpty(this.list_YaTi_List.get(this.mNum).getResolve_img_url().trim()))
    {
      this.is_show_jie_xi_Linear.setVisibility(View.GONE);
      this.wen_jie_Linear.setVisibility(View.GONE);
    }
    else
    {
      // Forces a layout pass and requests focus after showing, so the scroll container moves to
      // the expanded resolution.
      this.wen_jie_Linear.forceLayout();
      this.wen_jie_Linear.setVisibility(View.VISIBLE);
      this.wen_jie_Linear.requestFocus();
      this.wen_jie_Linear.requestFocusFromTouch();
    }
  }

  // Hides the whole answer panel. showToView calls it so that a freshly rendered question shows no
  // answer.
  private void closeJieXi_DaAn()
  {
    this.da_an_Linear.setVisibility(View.GONE);
  }

  // Collapses the three resolution sections and resets the toggle to its "view" label and down
  // arrow. wen_jie_Linear ends GONE, so the next toggle tap goes to showJieXi.
  private void closeJieXi()
  {
    this.wen_jie_Linear.setVisibility(View.GONE);
    this.shi_jie_Linear.setVisibility(View.GONE);
    this.yin_jie_Linear.setVisibility(View.GONE);
    this.textView13.setText("\u67e5\u770b\u89e3\u6790");
    this.imageView821.setImageResource(R.drawable.ic_xia_jian_tou);
  }

  // Opens the answer panel after an answer is given, except under is_where "8". witch is 1 for
  // single choice, 2 for multiple choice, 3 for the ask button and 4 for judgement. Only 3
  // differs: it hides the statistics and both my-answer rows, because nothing was graded.
  private void showJieXi_DaAn(int witch)
  {
    if (this.is_where.equals("8"))
    {
      this.da_an_Linear.setVisibility(View.GONE);
    }
    else
    {
      if (StringUtils.isNotEmpty(this.list_YaTi_List.get(this.mNum).getStatistics()))
      {
        this.tv_Statistics.setText(this.list_YaTi_List.get(this.mNum).getStatistics());
      }
      else
      {
        this.ll_daan_statistics.setVisibility(View.GONE);
      }
      // For 3 the statistics row is hidden even when statistics exist, overriding the text set
      // just above.
      if (witch == 3)
      {
        this.da_an_Linear.setVisibility(View.VISIBLE);
        this.da_an_Linear.requestFocus();
        this.da_an_Linear.requestFocusFromTouch();
        this.is_show_jie_xi_Linear.requestFocus();
        this.is_show_jie_xi_Linear.requestFocusFromTouch();
        this.ll_daan_statistics.setVisibility(View.GONE);
        this.ll_my_answer.setVisibility(View.GONE);
        this.ll_my_answer_right.setVisibility(View.GONE);
        getResolve_txt();
      }
      else
      {
        this.da_an_Linear.setVisibility(View.VISIBLE);
        this.da_an_Linear.requestFocus();
        this.da_an_Linear.requestFocusFromTouch();
        getResolve_txt();
        this.is_show_jie_xi_Linear.requestFocus();
        this.is_show_jie_xi_Linear.requestFocusFromTouch();
      }
    }
  }

  // Gate for opening the resolution: the question must be answered and the network connected. Only
  // then does chickVip start the VIP request.
  private void showJieXi()
  {
    // Before answering, a toast is shown and no network call is made.
    if (!this.questionAsked)
    {
      Toast.makeText(getActivity(), "\u505a\u9898\u540e\u624d\u53ef\u4ee5\u67e5\u770b\u7b54\u6848\u54e6", Toast.LENGTH_SHORT).show();
    }
    else if (NetworkState.isNetworkConnected(getActivity()))
    {
      chickVip();
    }
    else
    {
      Utils.Toast("\u7f51\u7edc\u672a\u8fde\u63a5", getActivity());
    }
  }

  // Asks the server whether the user is VIP for this module, then calls checkBuyOrNot from the
  // response callback. Guests make no request, so a guest tap on the toggle does nothing. A failed
  // request runs the empty onFailure, and the resolution stays closed.
  private void chickVip()
  {
    try
    {
      String role = this.spUtil.getData("user_role");
      // Non-guests have user_role overwritten with "role_normal" before the request is sent.
      if (!"role_guest".equalsIgnoreCase(role))
      {
        // This write happens before the request, so a VIP role saved earlier by checkVip is
        // replaced here.
        this.spUtil.addStringData("user_role", "role_normal");
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.URL_ISVIP);
        url.append("?token=");
        url.append(this.spUtil.getData("user_token"));
        url.append("&cat_id=");
        url.append(this.spUtil.getData("cat_id"));
        url.append("&cat_id_2=");
        url.append(this.spUtil.getData("cat_id2"));
        // Collection items (type "22") send their origin module id; every other type sends the
        // item's module id.
        if (this.type.equals("22"))
        {
          url.append("&module_id=" + this.list_YaTi_List.get(this.mNum).getFrom_module_id());
        }
        else
        {
          url.append("&module_id=" + this.list_YaTi_List.get(this.mNum).getModule_id());
        }
        Utils.Log_i(PublicFinals.LOG, "-/-/*-/-/-/-/-", url.substring(url.indexOf("&cat_id=")));
        HttpUtils http = new HttpUtils();
        // The request is asynchronous, so chickVip returns at once and the result arrives through
        // the callback methods below.
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>()
        {
          @Override
          public void onLoading(long total, long current, boolean isUploading)
          {
            Utils.Log("onLoading", total + "_", PublicFinals.LOG);
          }

          @Override
          public void onSuccess(ResponseInfo<String> responseInfo)
          {
            String str = responseInfo.result;
            Utils.Log_i(PublicFinals.LOG, "\u8d2d\u4e70", "+++" + str);
            ZuoTi_Cache_Fragment.this.respstr = str;
            GsonBuilder builder = new GsonBuilder();
            builder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = builder.create();
            ISVIP_JSON vipJSON = gson.fromJson(ZuoTi_Cache_Fragment.this.respstr, new TypeToken<ISVIP_JSON>()
            {
            }.getType());
            // Only status 200 updates vip_tip and showJiexi. Other statuses keep the previous
            // values and still reach checkBuyOrNot.
            if (vipJSON.getStatus() == 200)
            {
              ZuoTi_Cache_Fragment.this.vip_tip = vipJSON.getData().getTip();
              // is_vip "0" means no resolution access, and any other value grants it. Example: "1"
              // sets showJiexi true, so non-exempt modes open the resolution.
              if ("0".equalsIgnoreCase(vipJSON.getData().getIs_vip()))
              {
                ZuoTi_Cache_Fragment.this.showJiexi = false;
              }
              else
              {
                ZuoTi_Cache_Fragment.this.showJiexi = true;
              }
            }
            // Called for every successful HTTP reply. A malformed body throws in fromJson first,
            // so this call is skipped.
            ZuoTi_Cache_Fragment.this.checkBuyOrNot();
          }

          @Override
          public void onStart()
          {
          }

          // A network failure is ignored: neither the resolution nor the dialog appears.
          @Override
          public void onFailure(HttpException error, String msg)
          {
          }
        });
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Exceptions thrown while building or sending the request are rethrown as
      // DownloadCategoryFailException, which reaches the click handler's caller.
      throw new DownloadCategoryFailException(e.getMessage());
    }
  }

  // Chooses between opening the resolution and offering a purchase. The listed mode flags open it
  // regardless of VIP. Every other mode opens it only when showJiexi is true and otherwise shows
  // the VIP dialog. The authority check result is only logged.
  protected void checkBuyOrNot()
  {
    UserRoleService userRoleService = UserRoleService.create(this);
    boolean checked;
    // The action checked depends on showJiexi, but its boolean result does not decide the branch
    // below.
    if (this.showJiexi)
    {
      checked = userRoleService.checkAuthorityForAction("", UserRoleService.FUNCTION_CHAKANJIEXI);
    }
    else
    {
      checked = userRoleService.checkAuthorityForAction("", UserRoleService.FUNCTION_VIPCENTER);
    }
    Utils.Log_i(PublicFinals.LOG, "\u6536\u8d39",
        "msg+++" + this.isFrequencyWrong + this.isFrequencyExam + this.isFrequency + checked);
    // isFrequency, isPopularoty and witchTitle are not in this list, so those modes still need
    // VIP.
    if (!this.isFrequencyWrong && !this.isFrequencyExam && !this.isForecast && !this.isCaseEssence && !this.isCaseExam
        && !this.isCaseGrouping && !this.is_Short_Answer_14 && !this.is_Short_Answer_15 && !this.is_Secret_Exam_Point
        && !this.is_Exam_Point_21 && !this.is_New_Add)
    {
      if (this.showJiexi)
      {
        isShowJieXi();
      }
      else
      {
        askFor();
      }
    }
    else
    {
      isShowJieXi();
    }
  }

  // Shows the purchase dialog with the tip from the last VIP reply. vip_tip is null if no 200
  // reply has been received yet.
  private void askFor()
  {
    Dialog vipDialog = new Modify_Coupon_Dialog(getActivity(), this.vip_tip, "0", "", this.witchTitle, "5", R.style.MyDialog);
    vipDialog.show();
  }

  // Grades a single-choice tap once: the first tap locks all eight radios, records the letter and
  // posts the score. Later taps are ignored through questionAsked.
  private void isDanOK(String answer, String da)
  {
    // The guard is the only thing stopping a second post, because submitAnswer itself does not
    // check.
    if (!this.questionAsked)
    {
      Utils.Log("answer", answer, PublicFinals.LOG);
      this.questionAsked = true;
      if (this.secret_judge == 10)
      {
      }
      this.tv_my_answer.setText(da);
      this.d_radio0.setClickable(false);
      this.d_radio1.setClickable(false);
      this.d_radio2.setClickable(false);
      this.d_radio3.setClickable(false);
      this.d_radio4.setClickable(false);
      this.d_radio5.setClickable(false);
      this.d_radio6.setClickable(false);
      this.d_radio7.setClickable(false);
      int score;
      // A specific qtype_desc is scored 1 with no verdict. Otherwise the stored answer is compared
      // exactly with the tapped letter: stored "C" and tap "C" give SCORE_YES.
      if (this.list_YaTi_List.get(this.mNum).getQtype_desc().equals("\u4e2a\u4eba\u8868\u73b0"))
      {
        score = 1;
        this.tv_my_answer_right.setText("");
      }
      else if (this.list_YaTi_List.get(this.mNum).getAnswer().equals(da))
      {
        Utils.Log("\u5355\u9009\uff0c\u7ed3\u679c\uff1a", "\u6b63\u786e", PublicFinals.LOG);
        score = Tab_app_topic.SCORE_YES;
        this.tv_my_answer_right.setText("\u6211\u7b54\u5bf9\u4e86:");
        this.img_right_wrong.setBackgroundResource(R.drawable.my_answer_right);
      }
      else
      {
        Utils.Log("\u5355\u9009\uff0c\u7ed3\u679c\uff1a", "\u9519\u8bef", PublicFinals.LOG);
        score = Tab_app_topic.SCORE_NO;
        this.tv_my_answer_right.setText("\u6211\u7b54\u9519\u4e86:");
        this.img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);
      }
      // Set before submitAnswer, so the worker thread sends this letter.
      this.my_answer = da;
      submitAnswer(score);
      // Opens the answer panel with mode 1, which keeps the statistics and my-answer rows.
      showJieXi_DaAn(1);
    }
  }

  // Posts the graded result on a new thread and returns at once. Fields and preferences are read
  // on that thread when it runs. A reply with status "8918" makes the Handler show the offline
  // dialog. Network exceptions are dropped silently, and a non-JSON reply is only printed.
  private void submitAnswer(final int score)
  {
    final Http http = new Http();
    // A new Thread is started for every call, with no queue or retry, so two quick calls send two
    // posts.
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          List<NameValuePair> params = new ArrayList<>();
          String tid = ZuoTi_Cache_Fragment.this.list_YaTi_List.get(ZuoTi_Cache_Fragment.this.mNum).getTid();
          params.add(new BasicNameValuePair("tid", tid));
          // score is SCORE_YES or SCORE_NO from grading, 1 for the personal-performance type, and
          // 3 from the ask button.
          String isTrue = "" + score;
          params.add(new BasicNameValuePair("is_true", isTrue));
          String isWhere = "" + ZuoTi_Cache_Fragment.this.is_where;
          params.add(new BasicNameValuePair("is_where", isWhere));
          String juanId = ZuoTi_Cache_Fragment.this.list_YaTi_List.get(ZuoTi_Cache_Fragment.this.mNum).getJuan_id();
          params.add(new BasicNameValuePair("juan_id", juanId));
          String charpterId = ZuoTi_Cache_Fragment.this.list_YaTi_List.get(ZuoTi_Cache_Fragment.this.mNum).getCharpter_id();
          params.add(new BasicNameValuePair("charpter_id", charpterId));
          String subjectId = ZuoTi_Cache_Fragment.this.list_YaTi_List.get(ZuoTi_Cache_Fragment.this.mNum).getSubject_id();
          params.add(new BasicNameValuePair("subject_id", subjectId));
          String sectionId = ZuoTi_Cache_Fragment.this.list_YaTi_List.get(ZuoTi_Cache_Fragment.this.mNum).getSection_id();
          params.add(new BasicNameValuePair("section_id", sectionId));
          String popularotyValue = "" + ZuoTi_Cache_Fragment.this.popularoty;
          params.add(new BasicNameValuePair("popularoty", popularotyValue));
          params.add(new BasicNameValuePair("frequency", "1"));
          String userId = "" + ZuoTi_Cache_Fragment.this.spUtil.getData("user_uid");
          params.add(new BasicNameValuePair("user_id", userId));
          String catId = "" + ZuoTi_Cache_Fragment.this.spUtil.getData("cat_id");
          params.add(new BasicNameValuePair("cat_id", catId));
          String catId2 = "" + ZuoTi_Cache_Fragment.this.spUtil.getData("cat_id2");
          params.add(new BasicNameValuePair("cat_id_2", catId2));
          // is_simulated is -1, 0 or 2 depending on the type chosen in onCreate.
          String isSim = "" + ZuoTi_Cache_Fragment.this.is_simulated;
          params.add(new BasicNameValuePair("is_sim", isSim));
          String moduleId = "" + ZuoTi_Cache_Fragment.this.list_YaTi_List.get(ZuoTi_Cache_Fragment.this.mNum).getModule_id();
          params.add(new BasicNameValuePair("module_id", moduleId));
          String myAnswer = "" + ZuoTi_Cache_Fragment.this.my_answer;
          params.add(new BasicNameValuePair("my_answer", myAnswer));
          String currentTid = ZuoTi_Cache_Fragment.this.getCurrentTopic().getTid();
          Utils.Log("\u62bc\u9898\uff1atid,token\uff1a", currentTid + "_", PublicFinals.LOG);
          String token = "?token=" + ZuoTi_Cache_Fragment.this.spUtil.getData("user_token");
          Utils.Log_i(PublicFinals.LOG, "\u7b54\u9898\u63d0\u4ea4\u53c2\u6570",
              "--" + ZuoTi_Cache_Fragment.this.list_YaTi_List.get(ZuoTi_Cache_Fragment.this.mNum).getTid() + "--" + score
              + ZuoTi_Cache_Fragment.this.list_YaTi_List.get(ZuoTi_Cache_Fragment.this.mNum).getJuan_id() + "--"
              + ZuoTi_Cache_Fragment.this.list_YaTi_List.get(ZuoTi_Cache_Fragment.this.mNum).getCharpter_id() + params);
          // The token travels in the query string and the other values as form parameters.
          ZuoTi_Cache_Fragment.this.returnStr = http.doPost(PublicFinals.WEB_IP + "question/postAnswer" + token, params);
          Utils.Log_i(PublicFinals.LOG, "submit", ZuoTi_Cache_Fragment.this.returnStr + "****");
          try
          {
            // returnStr is also read by the Handler for message 200, and this thread replaces it
            // with each new reply.
            JSONObject root = new JSONObject(ZuoTi_Cache_Fragment.this.returnStr);
            // 8918: the account was logged in on another device
            if (root.getString("status").equals("8918"))
            {
              ZuoTi_Cache_Fragment.this.sendMessage(8918, "");
            }
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
        }
        catch (ClientProtocolException e)
        {
        }
        catch (IOException e)
        {
        }
      }
    }).start();
  }

  // Non-cancellable dialog telling the user the session ended. Confirming opens the login screen,
  // broadcasts the finish action and finishes the host activity, in that order.
  private void showOffLineDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("\u63d0\u793a");
    // Not cancellable, so back or an outside tap cannot skip the logout.
    builder.setCancelable(false);
    builder.setMessage("\u60a8\u7684\u8d26\u53f7\u5df2\u7ecf\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002");
    // startActivity runs before finish, so the login screen replaces the host rather than the app
    // closing.
    builder.setNeutralButton("\u786e\u5b9a", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int whichButton)
      {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(ZuoTi_Cache_Fragment.this.getActivity(), LoginActivity.class);
        ZuoTi_Cache_Fragment.this.startActivity(intent);
        ZuoTi_Cache_Fragment.this.sendBroadQuit();
        ZuoTi_Cache_Fragment.this.getActivity().finish();
      }
    });
    builder.show();
  }

  // Broadcasts the "finish_main_activity" action. The receiver for it is registered outside this
  // class.
  private void sendBroadQuit()
  {
    Intent notifyChange = new Intent();
    notifyChange.setAction("finish_main_activity");
    getActivity().sendBroadcast(notifyChange);
  }

  // Asks UserRoleService whether the function named in the launch extras allows answering. If the
  // check throws, the default true is returned and the answer goes ahead.
  private boolean checkAuthorityBeforeAsk()
  {
    boolean checked = true;
    try
    {
      UserRoleService userRoleService = UserRoleService.create(this);
      String function = userRoleService.getFuncitonFromExtra();
      checked = userRoleService.checkAuthorityForAction(UserRoleService.ACTION_ZUO, function);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Every option handler in onClick calls this before grading.
    return checked;
  }

  // Grades a judgement answer, where "A" means right and "B" means wrong. Both radios are locked,
  // and a correct or wrong score is posted. The check is containment: stored "A" and tap "A" give
  // indexOf 0, which is correct.
  private void isRightPanDuan(String answer, String userAnswer)
  {
    // Unlike isDanOK there is no guard inside. onClick checks questionAsked before calling.
    this.questionAsked = true;
    if (this.secret_judge == 10)
    {
    }
    this.tv_my_answer.setText(userAnswer);
    if (StringUtils.isNotEmpty(this.list_YaTi_List.get(this.mNum).getStatistics()))
    {
      this.tv_Statistics.setText(this.list_YaTi_List.get(this.mNum).getStatistics());
    }
    else
    {
      this.ll_daan_statistics.setVisibility(View.GONE);
    }
    this.pan_right_radio0.setClickable(false);
    this.pan_wrong_radio1.setClickable(false);
    // A stored answer that contains the tapped letter anywhere counts as correct.
    if (answer.indexOf(userAnswer) > -1)
    {
      Utils.Log("\u5224\u65ad\uff0c\u7ed3\u679c\uff1a", "\u6b63\u786e", PublicFinals.LOG);
      int score = Tab_app_topic.SCORE_YES;
      this.tv_my_answer_right.setText("\u6211\u7b54\u5bf9\u4e86:");
      this.img_right_wrong.setBackgroundResource(R.drawable.my_answer_right);
      submitAnswer(score);
    }
    else
    {
      Utils.Log("\u5224\u65ad\uff0c\u7ed3\u679c\uff1a", "\u9519\u8bef", PublicFinals.LOG);
      int score = Tab_app_topic.SCORE_NO;
      this.tv_my_answer_right.setText("\u6211\u7b54\u9519\u4e86:");
      this.img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);
      submitAnswer(score);
    }
    // Assigned after submitAnswer has started its thread, so the posted my_answer depends on
    // whether the thread reads the field before or after this line.
    this.my_answer = userAnswer;
    showJieXi_DaAn(4);
  }

  // Grades a multiple-choice answer and posts it: every chosen letter must appear in the stored
  // answer, and the lengths must match. Example: stored "ACD" with "ACD" is right, "AC" is wrong
  // on length, and "AB" is wrong at B. Each path posts exactly once and returns the score.
  private int isRightDuoXuan(String answer, String userAnswer)
  {
    this.questionAsked = true;
    this.tv_my_answer.setText(userAnswer);
    if (StringUtils.isNotEmpty(this.list_YaTi_List.get(this.mNum).getStatistics()))
    {
      this.tv_Statistics.setText(this.list_YaTi_List.get(this.mNum).getStatistics());
    }
    else
    {
      this.ll_daan_statistics.setVisibility(View.GONE);
    }
    // Outside type "21" the yati button is hidden again after answering. It is already hidden by
    // onCreateView.
    if (this.secret_judge == 10)
    {
      if (this.secret_judge == 10)
      {
      }
    }
    else
    {
      this.btnYaTi.setVisibility(View.GONE);
    }
    Utils.Log("\u591a\u9009\u7b54\u6848\uff1aanswer", answer + ",\u7528\u6237\u7b54\u6848\uff1a" + userAnswer, PublicFinals.LOG);
    this.checkBox1.setClickable(false);
    this.checkBox2.setClickable(false);
    this.checkBox3.setClickable(false);
    this.checkBox4.setClickable(false);
    this.checkBox5.setClickable(false);
    this.checkBox6.setClickable(false);
    this.checkBox7.setClickable(false);
    this.checkBox8.setClickable(false);
    // userAnswer contains each letter at most once because onClick builds it from map keys. The
    // length test below therefore detects missing letters.
    int i = 0;
    int score;
    int result;
    // Any chosen letter outside the right answer makes the answer wrong
    while (i < userAnswer.length())
    {
      if (this.list_YaTi_List.get(this.mNum).getAnswer().indexOf(userAnswer.charAt(i)) > -1)
      {
        i++;
        continue;
      }
      Utils.Log("\u591a\u9009\uff0c\u7ed3\u679c\uff1a", "\u9519\u8bef", PublicFinals.LOG);
      this.tv_my_answer_right.setText("\u6211\u7b54\u9519\u4e86:");
      this.img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);
      score = Tab_app_topic.SCORE_NO;
      submitAnswer(score);
      result = Tab_app_topic.SCORE_NO;
      return result;
    }
    // Reached only when no chosen letter is outside the answer. Equal length then means the two
    // letter sets match, as long as the stored answer has no repeated or extra characters.
    if (this.list_YaTi_List.get(this.mNum).getAnswer().length() == userAnswer.length())
    {
      Utils.Log("\u591a\u9009\uff0c\u7ed3\u679c\uff1a", "\u6b63\u786e", PublicFinals.LOG);
      this.tv_my_answer_right.setText("\u6211\u7b54\u5bf9\u4e86:");
      this.img_right_wrong.setBackgroundResource(R.drawable.my_answer_right);
      score = Tab_app_topic.SCORE_YES;
      submitAnswer(score);
      result = Tab_app_topic.SCORE_YES;
    }
    else
    {
      Utils.Log("\u591a\u9009\uff0c\u7ed3\u679c\uff1a", "\u9519\u8bef", PublicFinals.LOG);
      this.tv_my_answer_right.setText("\u6211\u7b54\u9519\u4e86:");
      this.img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);
      score = Tab_app_topic.SCORE_NO;
      submitAnswer(score);
      result = Tab_app_topic.SCORE_NO;
    }
    return result;
  }

  // For each letter in answer, unchecks and greys the matching box (A=checkBox1 ... H=checkBox8).
  // Unchecking fires onCheckedChanged, which removes that index from state.
  private void changeOptionBackground(String answer)
  {
    if (answer.contains("A"))
    {
      this.checkBox1.setChecked(false);
      this.checkBox1.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    }
    if (answer.contains("B"))
    {
      this.checkBox2.setChecked(false);
      this.checkBox2.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    }
    if (answer.contains("C"))
    {
      this.checkBox3.setChecked(false);
      this.checkBox3.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    }
    if (answer.contains("D"))
    {
      this.checkBox4.setChecked(false);
      this.checkBox4.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    }
    if (answer.contains("E"))
    {
      this.checkBox5.setChecked(false);
      this.checkBox5.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    }
    if (answer.contains("F"))
    {
      this.checkBox6.setChecked(false);
      this.checkBox6.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    }
    if (answer.contains("G"))
    {
      this.checkBox7.setChecked(false);
      this.checkBox7.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    }
    if (answer.contains("H"))
    {
      this.checkBox8.setChecked(false);
      this.checkBox8.setBackgroundColor(getResources().getColor(R.color.lightgrey));
    }
  }

  // Keeps only the letters that the right answer and the user's answer do not share, and
  // highlights those boxes. Example: right "ACD" and user "AB" share A, which leaves "CD" and "B",
  // so boxes C, D and B are checked.
  private void chooseOption(String answer, String userAnswer)
  {
    String rightRest = answer;
    String userRest = userAnswer;
    char[] rightChars = rightRest.toCharArray();
    char[] userChars = userRest.toCharArray();
    new StringBuffer();
    new StringBuffer();
    // Drop the letters both answers share; what is left are the differing options
    for (int m = 0; m < rightChars.length; m++)
    {
      for (int n = 0; n < userChars.length; n++)
      {
        if (rightChars[m] == userChars[n])
        {
          rightRest = rightRest.replaceAll(String.valueOf(rightChars[m]), "");
          userRest = userRest.replaceAll(String.valueOf(rightChars[m]), "");
        }
      }
    }
    // The right-only letters come first, then the user-only letters. Order does not matter because
    // the highlighter only tests contains.
    StringBuffer buffer = new StringBuffer();
    buffer.append(rightRest).append(userRest);
    changeDaAnView_EasyWrong(buffer.toString());
    Utils.Log_i(PublicFinals.LOG, "\u5b57\u7b26\u4e32\u53bb\u91cd", buffer.toString());
  }

  // Checks and recolours every box whose letter occurs in buffer. Checking fires onCheckedChanged,
  // which adds the index to state.
  private void changeDaAnView_EasyWrong(String buffer)
  {
    if (buffer.contains("A"))
    {
      this.checkBox1.setChecked(true);
      this.checkBox1.setTextColor(getResources().getColor(R.color.textchoice));
    }
    if (buffer.contains("B"))
    {
      this.checkBox2.setChecked(true);
      this.checkBox2.setTextColor(getResources().getColor(R.color.textchoice));
    }
    if (buffer.contains("C"))
    {
      this.checkBox3.setChecked(true);
      this.checkBox3.setTextColor(getResources().getColor(R.color.textchoice));
    }
    if (buffer.contains("D"))
    {
      this.checkBox4.setChecked(true);
      this.checkBox4.setTextColor(getResources().getColor(R.color.textchoice));
    }
    if (buffer.contains("E"))
    {
      this.checkBox5.setChecked(true);
      this.checkBox5.setTextColor(getResources().getColor(R.color.textchoice));
    }
    if (buffer.contains("F"))
    {
      this.checkBox6.setChecked(true);
      this.checkBox6.setTextColor(getResources().getColor(R.color.textchoice));
    }
    if (buffer.contains("G"))
    {
      this.checkBox7.setChecked(true);
      this.checkBox7.setTextColor(getResources().getColor(R.color.textchoice));
    }
    if (buffer.contains("H"))
    {
      this.checkBox8.setChecked(true);
      this.checkBox8.setTextColor(getResources().getColor(R.color.textchoice));
    }
  }

  // Opens the video player with the current item's resolution video. Any failure, such as a null
  // topic, is printed and nothing opens.
  public void onPlayVideoJiexiClick()
  {
    try
    {
      String videoUrl = getCurrentTopic().getResolve_video();
      LoggerUtils.logInfo("\u64ad\u653e\u89c6\u9891\u89e3\u6790:" + videoUrl);
      PlayVideoActivity.actionOpen(getActivity(), videoUrl);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // Dispatches every clickable view by id. Grading paths first require checkAuthorityBeforeAsk,
  // and the choice paths also need questionAsked to be false, either here or inside isDanOK.
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
      // Multiple-choice submit: turns the state keys into letters, grades them, then opens the
      // answer panel.
      case R.id.button2:
        // checkAuthorityBeforeAsk is evaluated only when the question is still unanswered, because
        // && short-circuits.
        if (!this.questionAsked && checkAuthorityBeforeAsk())
        {
          // Build the answer letters from the checked options
          String userAnswer = "";
          HashMap<Integer, Boolean> checkedState = this.state;
          int selectTotal = 0;
          // Letters are appended in index order, so the result is always alphabetical: keys {2, 0}
          // give "AC".
          for (int i = 0; i < this.opttotal; i++)
          {
            // A key present with any value counts as checked, because onCheckedChanged removes
            // keys rather than storing false.
            if (checkedState.get(i) != null)
            {
              switch (i)
              {
                case 0:
                  userAnswer = userAnswer + "A";
                  break;
                case 1:
                  userAnswer = userAnswer + "B";
                  break;
                case 2:
                  userAnswer = userAnswer + "C";
                  break;
                case 3:
                  userAnswer = userAnswer + "D";
                  break;
                case 4:
                  userAnswer = userAnswer + "E";
                  break;
                case 5:
                  userAnswer = userAnswer + "F";
                  break;
                case 6:
                  userAnswer = userAnswer + "G";
                  break;
                case 7:
                  userAnswer = userAnswer + "H";
                  break;
                default:
                  break;
              }
              selectTotal++;
            }
          }
          // With nothing selected a toast is shown and break leaves the switch, so questionAsked
          // stays false and the user can try again.
          if (selectTotal < 1)
          {
            Toast.makeText(getActivity(), getString(R.string.message_plaese_select), Toast.LENGTH_SHORT).show();
            break;
          }
          Utils.Log("us_da", userAnswer + "_", PublicFinals.LOG);
          this.my_answer = userAnswer;
          // The answer is trimmed for the argument, but isRightDuoXuan compares against the
          // untrimmed stored answer.
          isRightDuoXuan(this.list_YaTi_List.get(this.mNum).getAnswer().trim(), userAnswer);
          showJieXi_DaAn(2);
        }
        break;
      case R.id.imageView8:
      {
        Dialog_ZoomImage zoomImage = new Dialog_ZoomImage(getActivity(),
            this.list_YaTi_List.get(this.mNum).getQuestion_img().getUrl());
        zoomImage.show();
        break;
      }
      // Judgement buttons pass fixed letters to isRightPanDuan: "A" for the right radio and "B"
      // for the wrong radio.
      case R.id.pan_right_radio0:
        if (!this.questionAsked && checkAuthorityBeforeAsk())
        {
          isRightPanDuan(getCurrentTopic().getAnswer(), "A");
        }
        break;
      case R.id.pan_wrong_radio1:
        if (!this.questionAsked && checkAuthorityBeforeAsk())
        {
          isRightPanDuan(getCurrentTopic().getAnswer(), "B");
        }
        break;
      // Subjective submit: marks the question answered, posts score 3 without grading, and opens
      // the answer panel in mode 3. This case has no questionAsked guard, so every allowed tap
      // posts again.
      case R.id.button_ask_wenda:
        if (checkAuthorityBeforeAsk())
        {
          new AQuery(getView());
          // Setting questionAsked here is what later lets showJieXi open the resolution.
          this.questionAsked = true;
          submitAnswer(3);
          if (this.secret_judge == 10)
          {
            getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
            showJieXi_DaAn(3);
            break;
          }
          if (this.secret_judge == 10)
          {
          }
          showJieXi_DaAn(3);
        }
        break;
      case R.id.imageView16:
      {
        Dialog_ZoomImage zoomImage = new Dialog_ZoomImage(getActivity(),
            this.list_YaTi_List.get(this.mNum).getAnswer_img().getUrl());
        zoomImage.show();
        break;
      }
      // Resolution toggle: GONE (8) on wen_jie_Linear means collapsed, so a tap goes through
      // showJieXi and the VIP check. Any other visibility collapses it.
      case R.id.is_show_jie_xi_Linear:
        if (this.wen_jie_Linear.getVisibility() == 8)
        {
          showJieXi();
          break;
        }
        closeJieXi();
        break;
      case R.id.imageView17:
      {
        Dialog_ZoomImage zoomImage = new Dialog_ZoomImage(getActivity(),
            this.list_YaTi_List.get(this.mNum).getResolve_img_url());
        zoomImage.show();
        break;
      }
      // Video resolution button.
      case R.id.img_play_video_jiexie:
        onPlayVideoJiexiClick();
        break;
      // Before answering this shows a toast. After answering it does nothing.
      case R.id.to_upload:
        if (!this.questionAsked)
        {
          Toast.makeText(getActivity(), "\u505a\u9898\u540e\u624d\u53ef\u4ee5\u67e5\u770b\u7b54\u6848\u54e6\uff01", Toast.LENGTH_SHORT).show();
        }
        break;
      // Each radio passes its own letter, d_radio0 "A" up to d_radio7 "H", to isDanOK, which
      // ignores taps after the first. Both branches under secret_judge do the same work.
      case R.id.d_radio0:
        if (checkAuthorityBeforeAsk())
        {
          if (this.secret_judge == 10)
          {
            String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
            isDanOK(answer, "A");
            break;
          }
          String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
          isDanOK(answer, "A");
        }
        break;
      case R.id.d_radio1:
        if (checkAuthorityBeforeAsk())
        {
          if (this.secret_judge == 10)
          {
            String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
            isDanOK(answer, "B");
            break;
          }
          String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
          isDanOK(answer, "B");
        }
        break;
      case R.id.d_radio2:
        if (checkAuthorityBeforeAsk())
        {
          if (this.secret_judge == 10)
          {
            String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
            isDanOK(answer, "C");
            break;
          }
          String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
          isDanOK(answer, "C");
        }
        break;
      case R.id.d_radio3:
        if (checkAuthorityBeforeAsk())
        {
          if (this.secret_judge == 10)
          {
            String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
            isDanOK(answer, "D");
            break;
          }
          String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
          isDanOK(answer, "D");
        }
        break;
      case R.id.d_radio4:
        if (checkAuthorityBeforeAsk())
        {
          if (this.secret_judge == 10)
          {
            String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
            isDanOK(answer, "E");
            break;
          }
          String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
          isDanOK(answer, "E");
        }
        break;
      case R.id.d_radio5:
        if (checkAuthorityBeforeAsk())
        {
          if (this.secret_judge == 10)
          {
            String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
            isDanOK(answer, "F");
            break;
          }
          String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
          isDanOK(answer, "F");
        }
        break;
      case R.id.d_radio6:
        if (checkAuthorityBeforeAsk())
        {
          if (this.secret_judge == 10)
          {
            String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
            isDanOK(answer, "G");
            break;
          }
          String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
          isDanOK(answer, "G");
        }
        break;
      case R.id.d_radio7:
        if (checkAuthorityBeforeAsk())
        {
          if (this.secret_judge == 10)
          {
            String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
            isDanOK(answer, "H");
            break;
          }
          String answer = getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
          isDanOK(answer, "H");
        }
        break;
      default:
        break;
    }
  }

  // Synchronous VIP check that stores the user's role: expire_time "0" saves "role_normal", any
  // other value saves "role_vip". Guests are skipped, and any failure, including a network error
  // or bad JSON, is only printed.
  private void checkVip()
  {
    Http http = new Http();
    try
    {
      String role = this.spUtil.getData("user_role");
      // Guests keep their role unchanged.
      if (!"role_guest".equalsIgnoreCase(role))
      {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.URL_ISVIP);
        url.append("?token=");
        url.append(this.spUtil.getData("user_token"));
        url.append("&cat_id=");
        url.append(this.spUtil.getData("cat_id"));
        url.append("&cat_id_2=");
        url.append(this.spUtil.getData("cat_id2"));
        url.append("&is_where=");
        url.append(this.is_where);
        // doGet is blocking, so this method must run off the main thread.
        String response = http.doGet(url.toString());
        Utils.Log_i(PublicFinals.LOG, "-/-/*-/-/-/-/-", "+++" + url.substring(url.indexOf("&cat_id=")));
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();
        ISVIP_JSON vipJSON = gson.fromJson(response, new TypeToken<ISVIP_JSON>()
        {
        }.getType());
        Utils.Log_i(PublicFinals.LOG, "**\u6570\u636e**", vipJSON.toString());
        // Non-200 replies leave the stored role unchanged.
        if (vipJSON.getStatus() == 200)
        {
          if ("0".equalsIgnoreCase(vipJSON.getData().getExpire_time()))
          {
            this.spUtil.addStringData("user_role", "role_normal");
          }
          else
          {
            this.spUtil.addStringData("user_role", "role_vip");
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // Returns the current item, or null when the list is null or mNum is out of range. Callers
  // dereference the result directly.
  private YaTi_List getCurrentTopic()
  {
    YaTi_List topic = null;
    try
    {
      topic = this.list_YaTi_List.get(this.mNum);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return topic;
  }

  // Posts the current question's id to the yati endpoint on a new thread. It reports 444 when the
  // reply contains "error" or the request throws, and 200 otherwise. For 200 the Handler toasts
  // the server's message.
  private void doYaTiPost()
  {
    final Http http = new Http();
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          List<NameValuePair> params = new ArrayList<>();
          params.add(new BasicNameValuePair("tid", ZuoTi_Cache_Fragment.this.getCurrentTopic().getTid()));
          String tid = ZuoTi_Cache_Fragment.this.getCurrentTopic().getTid();
          Utils.Log("\u62bc\u9898\uff1atid,token\uff1a", tid + "_", PublicFinals.LOG);
          String token = "?token=" + ZuoTi_Cache_Fragment.this.spUtil.getData("user_token");
          ZuoTi_Cache_Fragment.this.returnStr = http.doPost(PublicFinals.URL_YaZhenTi + token, params);
          // A null reply would throw NullPointerException here, which neither catch block handles.
          if (ZuoTi_Cache_Fragment.this.returnStr.indexOf("error") > -1)
          {
            ZuoTi_Cache_Fragment.this.sendMessage(444, ZuoTi_Cache_Fragment.this.returnStr);
          }
          else
          {
            ZuoTi_Cache_Fragment.this.sendMessage(200, "");
          }
        }
        catch (ClientProtocolException e)
        {
          ZuoTi_Cache_Fragment.this.sendMessage(444, e.toString());
        }
        catch (IOException e)
        {
          ZuoTi_Cache_Fragment.this.sendMessage(444, e.toString());
        }
      }
    }).start();
  }

  // Wraps a code and text into a Message for the Handler. Worker threads use it to hand results
  // back to the Handler's thread.
  private void sendMessage(int what, String obj)
  {
    Message message = new Message();
    message.what = what;
    message.obj = obj;
    this.Handler.sendMessage(message);
  }

  // Boxes 1..8 are tracked as keys 0..7 of state.
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // Mirrors each box into state: checking puts its index (box 1 is key 0), and unchecking
    // removes it. Programmatic setChecked calls from changeOptionBackground and
    // changeDaAnView_EasyWrong arrive here too and keep the map in step.
    switch (buttonView.getId())
    {
      case R.id.checkBox1:
      {
        // The secret_judge 10 branch does the same map update as the plain path. Its uppercase
        // call only reads the answer and throws if the topic or the answer is null.
        if (this.secret_judge == 10)
        {
          getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
          if (isChecked)
          {
            this.state.put(0, isChecked);
            break;
          }
          this.state.remove(Integer.valueOf(0));
          break;
        }
        if (isChecked)
        {
          this.state.put(0, isChecked);
          break;
        }
        this.state.remove(Integer.valueOf(0));
        break;
      }
      case R.id.checkBox2:
      {
        if (this.secret_judge == 10)
        {
          getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
          if (isChecked)
          {
            this.state.put(1, isChecked);
            break;
          }
          this.state.remove(Integer.valueOf(1));
          break;
        }
        if (isChecked)
        {
          this.state.put(1, isChecked);
          break;
        }
        this.state.remove(Integer.valueOf(1));
        break;
      }
      case R.id.checkBox3:
      {
        if (this.secret_judge == 10)
        {
          getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
          if (isChecked)
          {
            this.state.put(2, isChecked);
            break;
          }
          this.state.remove(Integer.valueOf(2));
          break;
        }
        if (isChecked)
        {
          this.state.put(2, isChecked);
          break;
        }
        this.state.remove(Integer.valueOf(2));
        break;
      }
      case R.id.checkBox4:
      {
        if (this.secret_judge == 10)
        {
          getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
          if (isChecked)
          {
            this.state.put(3, isChecked);
            break;
          }
          this.state.remove(Integer.valueOf(3));
          break;
        }
        if (isChecked)
        {
          this.state.put(3, isChecked);
          break;
        }
        this.state.remove(Integer.valueOf(3));
        break;
      }
      case R.id.checkBox5:
      {
        if (this.secret_judge == 10)
        {
          getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
          if (isChecked)
          {
            this.state.put(4, isChecked);
            break;
          }
          this.state.remove(Integer.valueOf(4));
          break;
        }
        if (isChecked)
        {
          this.state.put(4, isChecked);
          break;
        }
        this.state.remove(Integer.valueOf(4));
        break;
      }
      case R.id.checkBox6:
      {
        if (this.secret_judge == 10)
        {
          getCurrentTopic().getAnswer().toUpperCase(Locale.ENGLISH);
          if (isChecked)
          {
            this.state.put(5, isChecked);
            break;
          }
          this.state.remove(Integer.valueOf(5));
          break;
        }
        if (isChecked)
        {
          this.state.put(5, isChecked);
          break;
        }
        this.state.remove(Integer.valueOf(5));
        break;
      }
      // Boxes 7 and 8 have no secret_judge branch, but their map updates are the same as for the
      // other boxes.
      case R.id.checkBox7:
      {
        if (isChecked)
        {
          this.state.put(6, isChecked);
          break;
        }
        this.state.remove(Integer.valueOf(6));
        break;
      }
      case R.id.checkBox8:
      {
        if (isChecked)
        {
          this.state.put(7, isChecked);
          break;
        }
        this.state.remove(Integer.valueOf(7));
        break;
      }
      default:
        break;
    }
  }
}
