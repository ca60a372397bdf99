/*
 * Shows one question from the shared static list list_YaTi_List, the item at index mNum, and lets
 * the user answer it once, then reveals the answer panel and, for VIP users, the explanation. The
 * lifecycle runs in this order: onAttach registers a theme-change receiver, onCreate reads the
 * arguments and binds the list from GuessTi_Activity.public_TiList, onCreateView binds every
 * widget and renders through showToView, and onActivityCreated builds the YatiService and may
 * replay a saved task record. Answers arrive through onClick: single-choice radios go to isDanOK,
 * true/false radios to isRightPanDuan, and button2 or button3 build a letter string from the
 * checkbox map state for isRightDuoXuan. Each grader writes is_true back into the shared list
 * item, posts the answer on a background thread through submitAnswer and sets questionAsked, which
 * blocks any second grading. The type "17" together with frequency decides between task mode and
 * plain practice, including which endpoint receives the answer.
 */
package ssyx.longlive.course.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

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
import ssyx.longlive.course.views.NoScorllListView;
import ssyx.longlive.course.views.ZhenTiReportDialog;
import ssyx.longlive.lmknew.activity.GuessTi_Activity;
import ssyx.longlive.lmknew.activity.SpaceImageDetailActivity;
import ssyx.longlive.lmknew.activity.ZhenTi_Juan_Activity;

import static ssyx.longlive.course.util.PublicFinals.LOG;
import static ssyx.longlive.course.util.PublicFinals.URL_CancelYaZhenTi;
import static ssyx.longlive.course.util.PublicFinals.URL_MYCUO_CANCEL;
import static ssyx.longlive.course.util.PublicFinals.URL_YaZhenTi;
import static ssyx.longlive.course.util.PublicFinals.WEB_IP;

/**
 * One onClick switch serves every clickable view, and one onCheckedChanged keeps the multi-choice
 * map state in step with the eight checkboxes. The lint suppression covers the one-argument
 * constructor that the factories use.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class Guess_Ti_Fragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	// Created in onCreate and used to load question, option and answer images from their URLs into
	// ImageViews.
	private FinalBitmap fb;
	private RadioGroup radioGroup1;
	private RadioGroup radioGroup2;
	private boolean check_DoOrNot;
	// Read from the "witchTitle" argument, which only newInstanceFromCache sets, and passed to the
	// purchase dialog in askFor.
	private String witchTitle="";
	// The value "17" switches on task mode: task endpoints, replay of saved records, and answer
	// panels hidden until review.
	private String type = "";
	private YatiService yatiService = null;
	// Set by the VIP response in chickVip; checkBuyOrNot reads it to choose between opening the
	// explanation and showing the purchase dialog.
	private boolean showJiexi = false;
	// Raw body of the last VIP-check response, kept after parsing.
	private String respstr = null;
	// Tip text from the VIP response, shown in the purchase dialog when the user is not a VIP.
	private String vip_tip;
	private String subject_name;
	private int pageIndex = 0;
	// True only for instances built by newInstanceFromCache.
	private boolean fromcache = false;
	
	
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

	// Static, so every instance of this fragment shares one list; each onCreate re-binds it from
	// GuessTi_Activity.public_TiList, and the graders mutate its items through setIs_true.
	public static List<YaTi_List> list_YaTi_List = null;	
	// Only the presence of this key is tested, in onCreateView, where it hides button1; the stored
	// value is never compared.
	public static String ARG_YATI_DISABLE = "yati_disable";
	// Looked up first by getTidExternal, which falls back to the activity intent's "tid" extra
	// when this argument is empty.
	public static String ARG_TID = "arg_tid";
	
	private ImageView imageView8, imageView9, imageView10, imageView11, imageView12, imageView13, imageView14, imageView15, imageView16, 
			imageView17, imageView821,imageView28, imageView26, imageView5, imageView6, imageView7, imageView4, imageView3, imageView2, imageView1;
	private Button to_upload,btnYaTi;
	private TextView textView1, textView3, textView4,textView18, textView5,textView7,textView9,textView13,tv_zhushi,tv_score,tv_source,tv_my_answer,tv_other_name;
	private RadioButton d_radio0, d_radio1, d_radio2, d_radio3, d_radio4, d_radio5, d_radio6, d_radio7, pan_right_radio0, pan_wrong_radio1;
	private LinearLayout pan_duan_Linear, shi_jie_Linear, yin_jie_Linear, wen_jie_Linear, da_an_Linear, wen_da_Linear, 
			dan_xuan_Linear, duo_xuan_Linear, ll_other,ll_zhushi,is_show_jie_xi_Linear;
	private TextView topic_pos_textview;
	private CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox8;
	private final int opttotal = 8;// 选项总数
	// 保存多选选项的选中状态，键为选项序号（0 代表 A）
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	private Button bt_cancel_mycuo;
	DanXuan_Adapter danAdapter;
	DuoXuan_Adapter duoAdapter;
	private TextView chankanWendaDaAn;
	private TextView tv_MyAnswer_Point;
	private TextView tv_daan_bg_green;
	public LinearLayout ll_daan;
	public LinearLayout ll_wenzi_jiexi;
	private NoScorllListView listView2;
	private LinearLayout ll_my_answer;
	private LinearLayout ll_my_answer_right;
	private LinearLayout ll_my_answer_point;
	private LinearLayout ll_daan_statistics;
	private TextView tv_check_answer;
	private TextView tv_check_task_answer;
	private TextView tv_statistics;
	public LinearLayout ll_anli;
	private RelativeLayout rl_ZuoTi_Top;

	private LinearLayout ll_ZuoTi_Top;
	public LinearLayout ll_ZuoTi_bg;
	private LinearLayout bu_hui_linear;
	private LinearLayout hui_linear;
	private TextView tv_my_answer_right;
	private SharePreferenceUtil spUtil;
	private LinearLayout lue_dong_linear;
	private LinearLayout ziping_linear;
	private ArrayList<Tab_app_topic> topicList;
	private boolean audioplayerCreated = false;
	String st_info;

	// Guard that keeps one grading per view: the graders, taskDoRecord, checkDaanAsync and the
	// essay button set it true. showJieXi and the upload button refuse to act until it is true.
	private boolean questionAsked =false;
	
	private ImageView img_right_wrong;
	
	// Created and registered in acceptChangeTheme during onAttach, and unregistered in onDestroy,
	// so the receiver lives as long as the fragment.
	private BroadcastReceiver mItemViewListClickReceiver;
	// Sent as the "is_sim" parameter on the practice-mode submit; nothing in this class assigns
	// it, so it carries the int default 0.
	private int is_simulated;
	// Read from the "frequency" argument. In task mode, "2" means a completed record is being
	// reviewed, so the saved answer is replayed and the answer panels stay enabled.
	private String frequency;
	// Letters of the user's last answer, for example "ACD" for a multi-choice question, set after
	// grading.
	private String my_answer;

	// Written by the background posts (submitAnswer, doYaTiPost, doCancelYaTiPost) and read by the
	// Handler for message 200 after doYaTiPost finishes.
	private String returnStr;// 接口返回的数据
	/**
	 * 这个Fragment代表第几个Fragment
	 */
	int mNum;

	// Stores st_info only; newInstanceFromCache is the one factory that also copies it into the
	// "type" argument that onCreate reads.
	public Guess_Ti_Fragment(String st_info) {
		this.st_info=st_info;
	}
	
	/**
	 * Create a new instance of Guess_Ti_Fragment, providing "num" as an
	 * argument.
	 */
	@SuppressLint("ValidFragment")
	public static Guess_Ti_Fragment newInstance(int num,String st_info,int pageno) {
		// Only "num" is stored, so onCreate sees type "" (plain practice), a null witchTitle and a
		// null frequency.
		Guess_Ti_Fragment f = new Guess_Ti_Fragment(st_info);
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);
		f.setPageIndex(pageno);
		return f;
	}
	
	public static Guess_Ti_Fragment newInstanceFromCache(int num,String st_info,int pageno,String witchTitle,String frequency) {
		// The cache variant is the only factory that fills "type", "witchTitle" and "frequency",
		// which lets it start task mode when st_info is "17".
		Guess_Ti_Fragment f = new Guess_Ti_Fragment(st_info);
		
		// Keeps this instance across configuration changes instead of recreating it.
		f.setRetainInstance(true);
		
		Bundle args = new Bundle();
		args.putInt("num", num);
		args.putString("witchTitle", witchTitle);
		args.putString("type", st_info);
		args.putString("frequency", frequency);
		f.setArguments(args);
		f.setFromcache(true);
		f.setPageIndex(pageno);
		Utils.Log_i(LOG, "zhixing", "+++"+witchTitle);
		return f;
	}
	
	
	public static Guess_Ti_Fragment newInstance(int num, String st_info, boolean enableYati) {
		// pageIndex stays 0 here; disabling the yati feature only adds the ARG_YATI_DISABLE
		// marker.
		Guess_Ti_Fragment f = new Guess_Ti_Fragment(st_info);
		Bundle args = new Bundle();
		args.putInt("num", num);
		if (!enableYati) {
			args.putString(ARG_YATI_DISABLE, "YES");
		}
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		 acceptChangeTheme(activity);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		getActivity().unregisterReceiver(mItemViewListClickReceiver);
	}
	
	// Listens for PublicFinals.CHANGE_THEME_BROADCAST and repaints six background containers. The
	// preference value "0" selects the day theme and white, "1" selects the night theme and
	// theme_black, and any other value changes nothing.
	private void acceptChangeTheme(final Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PublicFinals.CHANGE_THEME_BROADCAST);
		mItemViewListClickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Runnable updateUiRunable = new Runnable() {
                    public void run() {
                          // Creates a new "user_info" preference wrapper and replaces the spUtil
                          // field that onCreateView set.
                          spUtil = new SharePreferenceUtil(activity, 
									"user_info");
                          Utils.Log_i(LOG,"夜间模式切换","+++"+spUtil.getData(PublicFinals.CHANGE_THEME));
						if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")){
    						activity.setTheme(R.style.AppTheme);
    						ll_ZuoTi_bg.setBackgroundResource(R.color.white);
    						da_an_Linear.setBackgroundResource(R.color.white);
    						wen_jie_Linear.setBackgroundResource(R.color.white);
    						ll_anli.setBackgroundResource(R.color.white);
    						ll_daan.setBackgroundResource(R.color.white);
    						ll_wenzi_jiexi.setBackgroundResource(R.color.white);
    					}else if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")){
    						activity.setTheme(R.style.AppThemeNight);
    						ll_ZuoTi_bg.setBackgroundResource(R.color.theme_black);
    						da_an_Linear.setBackgroundResource(R.color.theme_black);
    						wen_jie_Linear.setBackgroundResource(R.color.theme_black);
    						ll_anli.setBackgroundResource(R.color.theme_black);
    						ll_daan.setBackgroundResource(R.color.theme_black);
    						ll_wenzi_jiexi.setBackgroundResource(R.color.theme_black);
    					}
				    };
                }; 
                // The runnable is called directly, not posted, so the repaint happens inside
                // onReceive on the thread that delivered the broadcast.
                updateUiRunable.run();
                
                Utils.Log_i(LOG,"anrrrrrr","执行了吗");
                
               
			}
		};
		activity.registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	/**
	 * When creating, retrieve this instance's number from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.Log_i(LOG, "oncreate", "...999");
		fb = FinalBitmap.create(getActivity());
		// Falls back to index 1 only when the fragment has no arguments at all.
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		witchTitle = getArguments().getString("witchTitle");
		// Only newInstanceFromCache stores "type". The other factories leave it unset, so it
		// falls back to an empty string before onCreateView and later code call type.equals(...).
		type = getArguments().getString("type", "");
		// The "1" fallback applies only without arguments; the factories always set arguments, so
		// frequency is null unless newInstanceFromCache stored it.
		frequency = getArguments() != null ? getArguments().getString("frequency") : "1";
		Utils.Log_i(LOG, "oncreate", "***"+mNum+"---"+type);
		// The activity's list must be filled before this fragment is created, because onCreateView
		// immediately indexes it with mNum.
		list_YaTi_List = GuessTi_Activity.public_TiList;
	}

	View contentView = null;

	// Binds every widget to a field, sets the starting visibility, wires listeners, then renders
	// the question through showToView and finally collapses the explanation with closeJieXi.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // The last two arguments ensure LayoutParams are inflated
		// properly.

		View v = null;
		try {
			v = inflater.inflate(R.layout.activity_zuo_ti, container, false);
			contentView = v;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both check buttons and both top bars start hidden.
		tv_check_answer = (TextView) v.findViewById(R.id.button2);
		tv_check_answer.setVisibility(View.GONE);
		tv_check_task_answer = (TextView) v.findViewById(R.id.button3);
		tv_check_task_answer.setVisibility(View.GONE);
		rl_ZuoTi_Top = (RelativeLayout) v.findViewById(R.id.rl_zuoti_top);
		rl_ZuoTi_Top.setVisibility(View.GONE);
		ll_ZuoTi_Top = (LinearLayout) v.findViewById(R.id.ll_zuoti_top);
		ll_ZuoTi_Top.setVisibility(View.GONE);
		
		// Either branch leaves both check buttons hidden, so the starting state is the same for
		// every type.
		if (type.equals("17")) {
			tv_check_answer.setVisibility(View.GONE);
			tv_check_task_answer.setVisibility(View.GONE);
		}else {
			tv_check_answer.setVisibility(View.GONE);
			tv_check_task_answer.setVisibility(View.GONE);
		}
		
		tv_daan_bg_green = (TextView) contentView.findViewById(R.id.tv_daan_bg_green);
		tv_statistics = (TextView) v.findViewById(R.id.tv_statistics);
		ll_daan_statistics = (LinearLayout) v.findViewById(R.id.ll_daan_statistics);
		// The statistics row is filled when the item has statistics text; otherwise its whole
		// container is hidden.
		if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getStatistics())) {
			tv_statistics.setText(list_YaTi_List.get(mNum).getStatistics());
		}else {
			ll_daan_statistics.setVisibility(View.GONE);
		}
		ll_daan = (LinearLayout) v.findViewById(R.id.ll_daan);
		ll_wenzi_jiexi = (LinearLayout) v.findViewById(R.id.ll_wenzi_jiexi);
		// The text-explanation block starts hidden; isShowJieXi and the theme receiver are the
		// code paths that later touch it.
		ll_wenzi_jiexi.setVisibility(View.GONE);
		ll_anli = (LinearLayout) v.findViewById(R.id.ll_anli);
		ll_ZuoTi_bg = (LinearLayout) v.findViewById(R.id.ll_zuotifragment_bg);
		ll_my_answer_point = (LinearLayout) v.findViewById(R.id.ll_my_answer_point);
		tv_MyAnswer_Point = (TextView) v.findViewById(R.id.tv_point);
		da_an_Linear = (LinearLayout) v.findViewById(R.id.da_an_Linear);
		da_an_Linear.setFocusable(true);
        tv_my_answer_right = (TextView) v.findViewById(R.id.tv_my_answer_right);
        img_right_wrong = (ImageView) v.findViewById(R.id.img_my_answer);
        ll_my_answer = (LinearLayout) v.findViewById(R.id.ll_daan_my_answer);
        ll_my_answer_right = (LinearLayout) v.findViewById(R.id.ll_daan_my_answer_right_or_wrong);
        chankanWendaDaAn = (TextView) v.findViewById(R.id.button_ask_wenda);
        chankanWendaDaAn.setVisibility(View.GONE);
		imageView821 = (ImageView) v.findViewById(R.id.imageView821);
		topic_pos_textview = (TextView) v.findViewById(R.id.textView2);
		textView1 = (TextView) v.findViewById(R.id.textView1);
		tv_score = (TextView) v.findViewById(R.id.tv_score);
		tv_source = (TextView) v.findViewById(R.id.tv_source);
		textView3 = (TextView) v.findViewById(R.id.textView3);
		textView4 = (TextView) v.findViewById(R.id.textView4);
		textView5 = (TextView) v.findViewById(R.id.textView5);
		textView7 = (TextView) v.findViewById(R.id.textView7);
		textView9 = (TextView) v.findViewById(R.id.textView9); // 解析文字
		textView13 = (TextView) v.findViewById(R.id.textView13);
		textView13.setVisibility(View.GONE);
		tv_zhushi = (TextView)v.findViewById(R.id.tv_zhushi);
		tv_other_name = (TextView)v.findViewById(R.id.tv_other_name);
		tv_my_answer = (TextView)v.findViewById(R.id.tv_my_answer);
		textView18 = (TextView)v.findViewById(R.id.textView18);
		imageView8 = (ImageView) v.findViewById(R.id.imageView8);
		imageView9 = (ImageView) v.findViewById(R.id.imageView9);
		imageView10 = (ImageView) v.findViewById(R.id.imageView10);
		imageView11 = (ImageView) v.findViewById(R.id.imageView11);
		imageView12 = (ImageView) v.findViewById(R.id.imageView12);
		imageView13 = (ImageView) v.findViewById(R.id.imageView13);
		imageView14 = (ImageView) v.findViewById(R.id.imageView14);
		imageView15 = (ImageView) v.findViewById(R.id.imageView15);
		imageView16 = (ImageView) v.findViewById(R.id.imageView16);
		imageView17 = (ImageView) v.findViewById(R.id.imageView17);
		imageView17.setOnClickListener(this);
		imageView1 = (ImageView)v.findViewById(R.id.imageView1);
		imageView2 = (ImageView)v.findViewById(R.id.imageView2);
		imageView3 = (ImageView)v.findViewById(R.id.imageView3);
		imageView4 = (ImageView)v.findViewById(R.id.imageView4);
		imageView5 = (ImageView)v.findViewById(R.id.imageView5);
		imageView6 = (ImageView)v.findViewById(R.id.imageView6);
		imageView7 = (ImageView)v.findViewById(R.id.imageView7);
		imageView28 = (ImageView)v.findViewById(R.id.imageView28_duoxuan);
		imageView26 = (ImageView)v.findViewById(R.id.imageView26);
		checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) v.findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) v.findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) v.findViewById(R.id.checkBox4);
		checkBox5 = (CheckBox) v.findViewById(R.id.checkBox5);
		checkBox6 = (CheckBox) v.findViewById(R.id.checkBox6);
		checkBox7 = (CheckBox) v.findViewById(R.id.checkBox7);
		checkBox8 = (CheckBox) v.findViewById(R.id.checkBox8);
		
		checkBox1.setOnCheckedChangeListener(this);
		checkBox2.setOnCheckedChangeListener(this);
		checkBox3.setOnCheckedChangeListener(this);
		checkBox4.setOnCheckedChangeListener(this);
		checkBox5.setOnCheckedChangeListener(this);
		checkBox6.setOnCheckedChangeListener(this);
		checkBox7.setOnCheckedChangeListener(this);
		checkBox8.setOnCheckedChangeListener(this);
		
		d_radio0 = (RadioButton) v.findViewById(R.id.d_radio0);
		d_radio1 = (RadioButton) v.findViewById(R.id.d_radio1);
		d_radio2 = (RadioButton) v.findViewById(R.id.d_radio2);
		d_radio3 = (RadioButton) v.findViewById(R.id.d_radio3);
		d_radio4 = (RadioButton) v.findViewById(R.id.d_radio4);
		d_radio5 = (RadioButton) v.findViewById(R.id.d_radio5);
		d_radio6 = (RadioButton) v.findViewById(R.id.d_radio6);
		d_radio7 = (RadioButton) v.findViewById(R.id.d_radio7);
		
		pan_duan_Linear = (LinearLayout) v.findViewById(R.id.pan_duan_Linear);
		pan_right_radio0 = (RadioButton) v.findViewById(R.id.pan_right_radio0);
		pan_wrong_radio1 = (RadioButton) v.findViewById(R.id.pan_wrong_radio1);
		
		// With clicks turned off, the correct answer that showDaAnView pre-checks cannot be
		// changed by a tap.
		checkBox1.setClickable(false);
		checkBox2.setClickable(false);
		checkBox3.setClickable(false);
		checkBox4.setClickable(false);
		checkBox5.setClickable(false);
		checkBox6.setClickable(false);
		checkBox7.setClickable(false);
		checkBox8.setClickable(false);
		
		d_radio0.setClickable(false);
		d_radio1.setClickable(false);
		d_radio2.setClickable(false);
		d_radio3.setClickable(false);
		d_radio4.setClickable(false);
		d_radio5.setClickable(false);
		d_radio6.setClickable(false);
		d_radio7.setClickable(false);
		
		pan_right_radio0.setClickable(false);
		pan_wrong_radio1.setClickable(false);

		// View.setOnClickListener makes a view clickable again, so these two true/false radios
		// accept taps even though the lines above turned clicking off.
		v.findViewById(R.id.pan_right_radio0).setOnClickListener(this);
		v.findViewById(R.id.pan_wrong_radio1).setOnClickListener(this);

		ll_other = (LinearLayout) v.findViewById(R.id.ll_other);
		dan_xuan_Linear = (LinearLayout) v.findViewById(R.id.dan_xuan_Linear);
		duo_xuan_Linear = (LinearLayout) v.findViewById(R.id.duo_xuan_Linear);
		wen_da_Linear = (LinearLayout) v.findViewById(R.id.wen_da_Linear);
		da_an_Linear = (LinearLayout) v.findViewById(R.id.da_an_Linear);
		wen_jie_Linear = (LinearLayout) v.findViewById(R.id.wen_jie_Linear);
		wen_jie_Linear.setFocusable(true);
		yin_jie_Linear = (LinearLayout) v.findViewById(R.id.yin_jie_Linear);
		shi_jie_Linear = (LinearLayout) v.findViewById(R.id.shi_jie_Linear);
		ll_zhushi = (LinearLayout)v.findViewById(R.id.ll_zhushi);
		to_upload = (Button) v.findViewById(R.id.to_upload);

		v.findViewById(R.id.button1).setOnClickListener(this);
		// button1 starts hidden; checkYatiStatusAsync and doCancelYaTiPost later change its label,
		// background or visibility through AQuery.
		btnYaTi = (Button) v.findViewById(R.id.button1);
		btnYaTi.setVisibility(View.GONE);
		
		bt_cancel_mycuo = (Button)v.findViewById(R.id.bt_cancel_mycuo);
		bt_cancel_mycuo.setOnClickListener(this);
		
		if (getArguments().containsKey(ARG_YATI_DISABLE)) {
			v.findViewById(R.id.button1).setVisibility(View.GONE);
		}
		is_show_jie_xi_Linear = (LinearLayout)v.findViewById(R.id.is_show_jie_xi_Linear);
		is_show_jie_xi_Linear.setOnClickListener(this);
		is_show_jie_xi_Linear.setFocusable(true);
		// Assumes getResolve_img_url() returns a non-null value, as does the trim() call in the
		// next condition.
		Utils.Log_i(LOG, "解析图片","+++"+list_YaTi_List.get(mNum).getResolve_img_url().equals(""));
		// When both the trimmed explanation text and the explanation image URL are empty, the
		// explanation toggle is hidden, and the knowledge point, if there is one, is shown in the
		// my-answer point row instead.
		if (list_YaTi_List.get(mNum).getResolve_txt().trim().equals("")&&
				list_YaTi_List.get(mNum).getResolve_img_url().equals("")) {
			is_show_jie_xi_Linear.setVisibility(View.GONE);
			
			Utils.Log_i(LOG, "无解析，有知识点", "++"+getKnowledgePoints(getCurrentTopic().getPid()));
				if (StringUtils.isNotEmpty(getKnowledgePoints(getCurrentTopic().getPid()))) {
					ll_my_answer_point.setVisibility(View.VISIBLE);
					tv_MyAnswer_Point.setText(getKnowledgePoints(getCurrentTopic().getPid()));
				}
		}
		
		listView2 = (NoScorllListView) v.findViewById(R.id.listView2);
		radioGroup1 = (RadioGroup) v.findViewById(R.id.radioGroup1);
		radioGroup2 = (RadioGroup) v.findViewById(R.id.radioGroup2);
		
		// Must run after all fields are bound, because showToView and its helpers write straight
		// into them.
		showToView();
	    // onActivityCreated passes this wrapper to YatiService, so it has to be set before that
	    // callback runs.
	    spUtil = new SharePreferenceUtil(getActivity(), "user_info");	
	    closeJieXi();
		return v;
	}


	// Returns the JuanCache size as text, for example "20", or "" if reading the cache throws.
	public String getTopicTotal() {
		String totalnum = "";
		try {
			totalnum = "" + JuanCache.getCacheSize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalnum;
	}


	// Fills the case-material area through AQuery from the current item's material text and image
	// URL. The whole area is hidden when both are empty; any exception is logged and leaves the
	// area in its current state.
	private void showAnli(final YaTi_List list) {
		
		try {
			final AQuery aq = new AQuery(contentView);
			System.out.println("案例JSON:"+list.getMaterial());
			GsonBuilder builder = new GsonBuilder();
			builder.excludeFieldsWithoutExposeAnnotation();
			builder.create();
		    final String anlitext=list_YaTi_List.get(mNum).getMaterial();
			final String anliImgUrl=list_YaTi_List.get(mNum).getMaterial_img_url();
			
			System.out.println("案例视图:"+aq.id(R.id.view_anliarea).getView());
			
			if (StringUtils.isEmpty(anlitext)
					&& StringUtils.isEmpty(anliImgUrl)) {
				aq.id(R.id.view_anliarea).gone();
			} else {
				aq.id(R.id.view_anliarea).visible();
				
				// The toggle works by comparing the current label with the expand text. On a match
				// it switches to the collapse label, raises the line limit to 1000 and shows the
				// material image if a URL exists; otherwise it restores the expand label and the
				// 5-line limit. Collapsing does not hide an image area that is already visible.
				View.OnClickListener anlifolderClick = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if ("展开案例>>".equals("" + aq.id(R.id.text_anli_fold).getText())) {
							
							aq.id(R.id.text_anli_fold).text("收起案例>>");
							aq.id(R.id.text_anli_content).getTextView().setMaxLines(1000);

							if (!StringUtils.isEmpty(anliImgUrl)) {
								aq.id(R.id.anli_img_area).visible();
								aq.id(R.id.img_anli_figure).image(
										anliImgUrl);
								Utils.Log_i(LOG, "案例图片", anliImgUrl);
							} else {
								aq.id(R.id.anli_img_area).gone();
							}
						}else {
							aq.id(R.id.text_anli_fold).text("展开案例>>");
							aq.id(R.id.text_anli_content).getTextView().setMaxLines(5);
						}
						
					}
				};
				
				// Opens SpaceImageDetailActivity with the material image URL in the "imageFile"
				// extra.
				View.OnClickListener anliimage = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();	
						intent.putExtra("imageFile", list_YaTi_List.get(mNum).getMaterial_img_url());
						intent.setClass(getActivity(), SpaceImageDetailActivity.class);
						startActivity(intent);
					}
				};
				
				aq.id(R.id.text_anli_fold).clicked(anlifolderClick);
				aq.id(R.id.img_anli_figure).clicked(anliimage);
				
				// The text part is shown only when there is material text, so a material that is
				// only an image shows just the fold label and the image area.
				if (!StringUtils.isEmpty(anlitext)) {
					aq.id(R.id.anli_text_area).visible();
					aq.id(R.id.text_anli_content).text(anlitext);
				}else {
					aq.id(R.id.anli_text_area).gone();
				}

			}

		} catch (Exception e1) {
			Utils.Log("error", "显示题目案例信息错误", LOG);
		}
	}
	


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		yatiService = new YatiService(spUtil,
				getActivity());
		Utils.Log_i(LOG, "+++做题痕迹", "+++" + type + "***" + frequency);
		// A task in review (type "17" and frequency "2") replays the saved answer instead of
		// waiting for a new one.
		if (type.equals("17") && frequency.equals("2")) {
			taskDoRecord();
		}
	}
	
	// Replays a saved task answer from the current item. is_true "1" shows the right-answer
	// verdict, "2" the wrong-answer verdict, and "0" or any other value no verdict; the
	// personal-performance type clears the verdict text. Setting questionAsked blocks a new
	// grading and lets the explanation open.
	private void taskDoRecord() {
		AQuery aq = new AQuery(getView());
		da_an_Linear.setVisibility(View.VISIBLE);
		ll_my_answer.setVisibility(View.VISIBLE);
		ll_my_answer_right.setVisibility(View.VISIBLE);
		questionAsked = true;
		if (list_YaTi_List.get(mNum).getQtype_desc().equals("个人表现")) {
			aq.id(R.id.tv_my_answer_right).text("");			
		}else if (list_YaTi_List.get(mNum).getIs_true().equals("1")) {
            aq.id(R.id.tv_my_answer_right).text("我答对了");
            aq.id(R.id.img_my_answer).background(R.drawable.my_answer_right);
        }else if (list_YaTi_List.get(mNum).getIs_true().equals("2")) {
            aq.id(R.id.tv_my_answer_right).text("我答错了");
            aq.id(R.id.img_my_answer).background(R.drawable.my_answer_wrong);
        }else if (list_YaTi_List.get(mNum).getIs_true().equals("0")) {
        }
        
        String my_Answer = list_YaTi_List.get(mNum).getMy_answer();
        // Only qtype "1" uses the radio path; every other qtype, true/false and essay included,
        // replays through the checkboxes.
        if (list_YaTi_List.get(mNum).getQtype().equals("1")) {
        	changeBackground(my_Answer);
        	tv_check_answer.setVisibility(View.GONE);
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
			// An empty saved answer is shown as the unanswered placeholder, so the my-answer row
			// is never blank.
			if (StringUtils.isEmpty(my_Answer)) {
				my_Answer = "未答";
			}
			tv_my_answer.setText(my_Answer);
		}else {
			changeOptionBackground(my_Answer);
			if (type.equals("17")) {
				tv_check_task_answer.setVisibility(View.GONE);
				tv_check_answer.setVisibility(View.GONE);
				chankanWendaDaAn.setVisibility(View.GONE);
			}else {
				tv_check_answer.setVisibility(View.GONE);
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
			if (StringUtils.isEmpty(my_Answer)) {
				my_Answer = "未答";
			}
			tv_my_answer.setText(my_Answer);
		}
	}
	
	// Fetches the user's stored answer for this tid and module_id off the main thread, with
	// button1 disabled meanwhile. A non-empty result is graded by exact string equality with the
	// item's answer, so a stored answer "AC" with a result "CA" shows as wrong. A null or empty
	// result leaves the views unchanged.
	private void checkDaanAsync() {
		AsyncTask<Void, String, String> task = new AsyncTask<Void, String, String>() {
			@Override
			protected void onPreExecute() {
				try {
					AQuery aq = new AQuery(getView());
					aq.id(R.id.button1).clickable(false);
				} catch (Exception e) {
                   e.printStackTrace();
				}
				
			};
			
			@Override
			protected String doInBackground(Void... params) {
				String checkout_my_answer = null;
				try {
					String tid = list_YaTi_List.get(mNum).getTid();
					String module_id = list_YaTi_List.get(mNum).getModule_id();
					checkout_my_answer = yatiService.getDaAnStatus(tid,module_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
                Utils.Log_i(LOG, "检查答案返回数据", "+++"+checkout_my_answer);
				return checkout_my_answer;
			};
			
			@Override
			protected void onPostExecute(String result) {
				Utils.Log_i(LOG, "做题痕迹", "+++" + result);
				try {
					AQuery aq = new AQuery(getView());
					aq.id(R.id.button1).clickable(true);
					if (StringUtils.isNotEmpty(result)) {
						da_an_Linear.setVisibility(View.VISIBLE);
						ll_my_answer.setVisibility(View.VISIBLE);
						ll_my_answer_right.setVisibility(View.VISIBLE);
						questionAsked = true;
						if (list_YaTi_List.get(mNum).getQtype_desc().equals("个人表现")) {
							aq.id(R.id.tv_my_answer_right).text("");			
						}else if (list_YaTi_List.get(mNum).getAnswer().equals(result)) {
			                aq.id(R.id.tv_my_answer_right).text("我答对了");
			                aq.id(R.id.img_my_answer).background(R.drawable.my_answer_right);
			            }else {
			                aq.id(R.id.tv_my_answer_right).text("我答错了");
			                aq.id(R.id.img_my_answer).background(R.drawable.my_answer_wrong);
			            }
			            
			            if (list_YaTi_List.get(mNum).getQtype().equals("1")) {
			            	changeBackground(result);
			            	tv_check_answer.setVisibility(View.GONE);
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
							tv_my_answer.setText(result);
						}else {
							changeOptionBackground(result);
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
							tv_my_answer.setText(result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		task.execute();
	}

	// Checks the single-choice radio whose letter equals the whole result string; only A to G are
	// mapped, so any other value, multi-letter strings included, checks nothing.
	protected void changeBackground(String result) {
		if (result.equals("A")) {
			d_radio0.setChecked(true);
		}else if (result.equals("B")) {
			d_radio1.setChecked(true);			
		}else if (result.equals("C")) {
			d_radio2.setChecked(true);
		}else if (result.equals("D")) {
			d_radio3.setChecked(true);
		}else if (result.equals("E")) {
			d_radio4.setChecked(true);
		}else if (result.equals("F")) {
			d_radio5.setChecked(true);
		}else if (result.equals("G")) {
			d_radio6.setChecked(true);
		}
	}

	// Tests each letter as a substring, so "ACD" checks boxes 1, 3 and 4. It never unchecks a box,
	// and each setChecked call also reaches onCheckedChanged, which adds that index to state.
	private void changeOptionBackground(String answer) {
		if (answer.contains("A")) {
			checkBox1.setChecked(true);
		}
		if (answer.contains("B")) {
			checkBox2.setChecked(true);
		}
		if (answer.contains("C")) {
			checkBox3.setChecked(true);
		}
		if (answer.contains("D")) {
			checkBox4.setChecked(true);
		}
		if (answer.contains("E")) {
			checkBox5.setChecked(true);
		}
		if (answer.contains("F")) {
			checkBox6.setChecked(true);
		}
		if (answer.contains("G")) {
			checkBox7.setChecked(true);
		}
		if (answer.contains("H")) {
			checkBox8.setChecked(true);
		}
	}

	// True when the host activity's intent carries EXTRA_ACTION_CANEL_YATI; any exception, such as
	// a detached fragment, yields false.
	public boolean isActionCancelYati() {
		boolean iscacnel = false;
		try {
			iscacnel = getActivity().getIntent().hasExtra(PublicFinals.EXTRA_ACTION_CANEL_YATI);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iscacnel;
	}

	// In cancel mode it only relabels button1. Otherwise it runs the status task, and button1 is
	// re-enabled, or disabled with the ya2 background, depending on the status value.
	private void checkYatiStatusAsync() {
		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected void onPreExecute() {
				try {
					AQuery aq = new AQuery(getView());
					aq.id(R.id.button1).clickable(false);
				} catch (Exception e) {
                    e.printStackTrace();
				}
				
			};
			
			@Override
			protected Integer doInBackground(Void... params) {
				// The task returns this local value, which stays 0 because the background call's
				// result is not assigned to it; the branches in onPostExecute therefore depend on
				// which YatiService constant, if either, equals 0.
				int status = 0;
				try {
					String tid = list_YaTi_List.get(mNum).getTid();
					String module_id = list_YaTi_List.get(mNum).getModule_id();
					yatiService.getDaAnStatus(tid,module_id);				
				} catch (Exception e) {
					e.printStackTrace();
				}

				return status;
			};
			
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

		if (isActionCancelYati()) {
			new AQuery(getView()).id(R.id.button1).text("取消押题");
		} else {
			task.execute();
		}

	}

	
	// Writes the question as "n、text" with n = mNum + 1, so index 0 shows "1、...". A question
	// image URL makes imageView8 visible, loads it at the size stored on the item and makes it
	// open the viewer through onClick.
	private void getQuestions() {
		String questionContent = null;
		try {
			textView3.setText((mNum + 1) + "、"
					+ list_YaTi_List.get(mNum).getQuestion());
			Utils.Log("图片url", list_YaTi_List.get(mNum).getQuestion_img_url(), LOG);
			if (!list_YaTi_List.get(mNum).getQuestion_img_url().equals("")) {
				Utils.Log("显示吗图片url", list_YaTi_List.get(mNum).getQuestion_img_url(), LOG);
				imageView8.setVisibility(View.VISIBLE);
				int width = list_YaTi_List.get(mNum).getQuestion_img().getWidth();
				int height = list_YaTi_List.get(mNum).getQuestion_img().getHeight();
				fb.display(imageView8, list_YaTi_List.get(mNum).getQuestion_img_url(), width, height);
				imageView8.setOnClickListener(this);
			}
		} catch (Exception e) {
			Utils.Log_i(LOG, "info", "试题内容原文:" + questionContent);
			Utils.Log_i(LOG, "error", "试题获取错误!");
		}
	}
	
	// An annotation is shown unless it is empty or "-1". For qtype "5" the answer is prefixed as a
	// reference answer in gray with the green badge hidden; every other qtype shows the bare
	// answer in green.
	private void getAnswer() {
		if (!list_YaTi_List.get(mNum).getAnnotation().equals("") && !list_YaTi_List.get(mNum).getAnnotation().equals("-1")) {
			ll_zhushi.setVisibility(View.VISIBLE);
			tv_zhushi.setText(list_YaTi_List.get(mNum).getAnnotation());
		}
		if (list_YaTi_List.get(mNum).getQtype().equals("5")) {
			tv_daan_bg_green.setVisibility(View.GONE);
			textView4.setVisibility(View.GONE);
			textView5.setText("参考答案：\n"+list_YaTi_List.get(mNum).getAnswer());
			textView5.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray767676));
		}else {
			tv_daan_bg_green.setVisibility(View.VISIBLE);
			textView4.setVisibility(View.VISIBLE);
			textView5.setText(""+list_YaTi_List.get(mNum).getAnswer());
			textView5.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
		}
		
		
		// Loads into imageView16, the same view showDaAnView uses for option H's image in single
		// choice; getAnswer runs after showDaAnView, so when both URLs exist the answer image is
		// the one left showing.
		if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getAnswer_img_url())) {
			fb.display(imageView16, list_YaTi_List.get(mNum).getAnswer_img_url());
		}	
	}

	
	// Puts the explanation text into textView9, treating an empty value or the literal "null" as
	// empty. When there is an explanation image, it loads the image into imageView17 and makes it
	// open the viewer.
	private void getResolve_txt() {
		
		String jiexiStr = list_YaTi_List.get(mNum).getResolve_txt();
		if (StringUtils.isEmpty(jiexiStr)||"null".equals(jiexiStr)) {
			jiexiStr = "";
		}
		textView9.setText(jiexiStr);
		
		// 显示解析图片
		if (!list_YaTi_List.get(mNum).getResolve_img_url().equals("")) {
			 final AQuery aq = new AQuery(contentView);
			 View.OnClickListener anliimage = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();	
						intent.putExtra("imageFile", list_YaTi_List.get(mNum).getResolve_img_url());
						intent.setClass(getActivity(), SpaceImageDetailActivity.class);
						startActivity(intent);
					}
				};
			 // AQuery's clicked() replaces the listener set in onCreateView, so with an image
			 // present, taps go to this listener rather than to the imageView17 case in onClick.
			 aq.id(R.id.imageView17).image(list_YaTi_List.get(mNum).getResolve_img_url()).clicked(anliimage);
		 }
	}
	
	// Renders in a fixed order: question, options, answer, knowledge point, position, subtitle and
	// explanation text, then hides the answer panel until grading. A qtype that is not an integer
	// throws NumberFormatException into the outer catch, and nothing after it renders.
	private void showToView() {
		try {
			int qtyep = Integer.parseInt(list_YaTi_List.get(mNum).getQtype());
			String qtype_desc = list_YaTi_List.get(mNum).getQtype_desc();

			getQuestions();
			try {
				showDaAnView(qtyep, qtype_desc,getCurrentTopic());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			getAnswer();
			Utils.Log("mylog",
					"getCurrentTofffffffffffpic().getScore()========"
							+ getCurrentTopic().getA(), LOG);

			// A null knowledge point hides the line; otherwise it is shown with its label prefix.
			if (getKnowledgePoints(getCurrentTopic().getPid()) != null)
				textView7.setText("[知识点]：" + getKnowledgePoints(getCurrentTopic().getPid()));
			else
				textView7.setVisibility(View.GONE);
			// Shows the position as " n/total"; for example mNum 4 in a list of 20 gives " 5/20".
			textView18.setText(" "+(mNum+1) + "/" + list_YaTi_List.size());
			displaySubTitle();
				getResolve_txt();
			closeJieXi_DaAn();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	// The source line "date name   score分" appears only when the item has a juan date. The score
	// and the bracketed type description are always written, and any exception is only printed.
	public void displaySubTitle() {
		try {
			if (list_YaTi_List.get(mNum).getJuan_date() !=null) {
				tv_source.setText(list_YaTi_List.get(mNum).getJuan_date()+" "+list_YaTi_List.get(mNum).getJuan_name()
						+"   " + list_YaTi_List.get(mNum).getScore() + "分");
			}else {
				tv_source.setVisibility(View.GONE);
			}
			topic_pos_textview.setText(list_YaTi_List.get(mNum).getScore()
					+ "分");
				ll_other.setVisibility(View.VISIBLE);
			String qtype_desc = list_YaTi_List.get(mNum).getQtype_desc();
			tv_other_name.setText("["+qtype_desc+"]");
		} catch (Exception e) {
            e.printStackTrace();
		}
	}
	
	
	
	
	
	// Renders the case material and then the option widgets for the numeric qtype: 1 uses radios,
	// 2 uses checkboxes, 3 uses true/false, 4 shows no option block, 5 the essay panel, and any
	// other value hides all four. The correct answer is pre-checked and colored green. A
	// qtype_desc equal to the true/false label then forces the true/false layout whatever the
	// number was.
	private void showDaAnView(int qtype,String qtype_desc,YaTi_List yaTi_List) throws JSONException {
		Utils.Log("qtype----", "__" + qtype,LOG);
		showAnli(yaTi_List);
		String daan = list_YaTi_List.get(mNum).getAnswer();
		switch (qtype) {
		// 单选题
		case 1:
			Utils.Log("单选", qtype + "单选",LOG);			
			// Each option shows its text when it is non-empty and is hidden otherwise. For E to H,
			// a non-empty image URL makes the radio visible again even after an empty text hid it.
			if (list_YaTi_List.get(mNum).getA() != null && !list_YaTi_List.get(mNum).getA().equals("")) {
				d_radio0.setText(list_YaTi_List.get(mNum).getA());
				Utils.Log("a", list_YaTi_List.get(mNum).getA() + "_", LOG);
			}else {
				d_radio0.setVisibility(View.GONE);
			}
			if (list_YaTi_List.get(mNum).getA_img_url()!=null && !list_YaTi_List.get(mNum).getA_img_url().equals("")) {
				imageView9.setVisibility(View.VISIBLE);
				fb.display(imageView9, list_YaTi_List.get(mNum).getA_img_url());
			}
			if (list_YaTi_List.get(mNum).getB() != null && !list_YaTi_List.get(mNum).getB().equals("")) {
				d_radio1.setText(list_YaTi_List.get(mNum).getB());
				Utils.Log("b", list_YaTi_List.get(mNum).getB() + "_", LOG);
			}else {
				d_radio1.setVisibility(View.GONE);
			}
			if (list_YaTi_List.get(mNum).getB_img_url() !=null && !list_YaTi_List.get(mNum).getB_img_url().equals("")) {
				imageView10.setVisibility(View.VISIBLE);
				fb.display(imageView10, list_YaTi_List.get(mNum).getB_img_url());
			}
			if (list_YaTi_List.get(mNum).getC() != null && !list_YaTi_List.get(mNum).getC().equals("")) {
				d_radio2.setText(list_YaTi_List.get(mNum).getC());
				Utils.Log_i(LOG, "c", list_YaTi_List.get(mNum).getA() + "_");
			}else {
				d_radio2.setVisibility(View.GONE);
			}
			if (list_YaTi_List.get(mNum).getC_img_url() !=null && !list_YaTi_List.get(mNum).getC_img_url().equals("")) {
				imageView11.setVisibility(View.VISIBLE);
				fb.display(imageView11, list_YaTi_List.get(mNum).getC_img_url());
			}
			if (list_YaTi_List.get(mNum).getD() != null && !list_YaTi_List.get(mNum).getD().equals("")) {
				d_radio3.setText(list_YaTi_List.get(mNum).getD());
				Utils.Log_i(LOG, "d", list_YaTi_List.get(mNum).getD() + "_");
			}else {
				d_radio3.setVisibility(View.GONE);
			}
			if (list_YaTi_List.get(mNum).getD_img_url() != null && !list_YaTi_List.get(mNum).getD_img_url().equals("")) {
				imageView12.setVisibility(View.VISIBLE);
				fb.display(imageView12, list_YaTi_List.get(mNum).getD_img_url());
				Utils.Log_i(LOG, "d", list_YaTi_List.get(mNum).getD() + "_");
			}

			if (list_YaTi_List.get(mNum).getE() != null && !list_YaTi_List.get(mNum).getE().equals("")) {
				d_radio4.setVisibility(View.VISIBLE);
				d_radio4.setText(list_YaTi_List.get(mNum).getE());
				Utils.Log_i(LOG, "E选项",list_YaTi_List.get(mNum).getE() + "_");
			}else {
				d_radio4.setVisibility(View.GONE);
			}
			if (list_YaTi_List.get(mNum).getE_img_url() != null && !list_YaTi_List.get(mNum).getE_img_url().equals("")) {
				d_radio4.setVisibility(View.VISIBLE);
				imageView13.setVisibility(View.VISIBLE);
				fb.display(imageView13, list_YaTi_List.get(mNum).getE_img_url());
			}

            if (list_YaTi_List.get(mNum).getF() != null && !list_YaTi_List.get(mNum).getF().equals("")) {
                d_radio5.setVisibility(View.VISIBLE);
				d_radio5.setText(list_YaTi_List.get(mNum).getF());
				Utils.Log_i(LOG, "f", list_YaTi_List.get(mNum).getF() + "_");
			}else {
				d_radio5.setVisibility(View.GONE);
			}
			if (list_YaTi_List.get(mNum).getF_img_url() != null && !list_YaTi_List.get(mNum).getF_img_url().equals("")) {
				d_radio5.setVisibility(View.VISIBLE);
				imageView14.setVisibility(View.VISIBLE);
				fb.display(imageView14, list_YaTi_List.get(mNum).getF_img_url());
			}

			if (list_YaTi_List.get(mNum).getG() != null && !list_YaTi_List.get(mNum).getG().equals("")) {
				d_radio6.setVisibility(View.VISIBLE);
				d_radio6.setText(list_YaTi_List.get(mNum).getG());
				Utils.Log_i(LOG, "f", list_YaTi_List.get(mNum).getG() + "_");
			}else {
				d_radio6.setVisibility(View.GONE);
			}
			if (list_YaTi_List.get(mNum).getG_img_url() != null && !list_YaTi_List.get(mNum).getG_img_url().equals("")) {
				d_radio6.setVisibility(View.VISIBLE);
				imageView15.setVisibility(View.VISIBLE);
				fb.display(imageView15, list_YaTi_List.get(mNum).getG_img_url());
			}
			if (list_YaTi_List.get(mNum).getH() != null && !list_YaTi_List.get(mNum).getH().equals("")) {
				d_radio7.setVisibility(View.VISIBLE);
				d_radio7.setText(list_YaTi_List.get(mNum).getH());
				Utils.Log_i(LOG, "f", list_YaTi_List.get(mNum).getH() + "_");
			}else {
				d_radio7.setVisibility(View.GONE);
			}
			if (list_YaTi_List.get(mNum).getH_img_url() != null && !list_YaTi_List.get(mNum).getH_img_url().equals("")) {
				d_radio7.setVisibility(View.VISIBLE);
				imageView16.setVisibility(View.VISIBLE);
				fb.display(imageView16, list_YaTi_List.get(mNum).getH_img_url());
			}
			
			// Exact match only, so a multi-letter answer such as "AB" pre-checks no radio.
			if (daan.equals("A")) {
        	    d_radio0.setChecked(true);
				d_radio0.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			} else if (daan.equals("B")) {
				d_radio1.setChecked(true);
				d_radio1.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			} else if (daan.equals("C")) {
				d_radio2.setChecked(true);
				d_radio2.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			} else if (daan.equals("D")) {
				d_radio3.setChecked(true);
				d_radio3.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			} else if (daan.equals("E")) {
				d_radio4.setChecked(true);
				d_radio4.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			}else if (daan.equals("F")) {
				d_radio5.setChecked(true);
				d_radio5.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			}else if (daan.equals("G")) {
				d_radio6.setChecked(true);
				d_radio6.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			}else if (daan.equals("H")) {
				d_radio7.setChecked(true);
				d_radio7.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			}
		

			dan_xuan_Linear.setVisibility(View.VISIBLE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);
			break;

		// 多选题
		case 2:
			Utils.Log("多选", qtype + "多选",LOG);
			// 多选答案
			if (list_YaTi_List.get(mNum).getA() != null && !list_YaTi_List.get(mNum).getA().equals("")) {
				checkBox1.setText(list_YaTi_List.get(mNum).getA());
				Utils.Log_i(LOG, "a_a",list_YaTi_List.get(mNum).getA() + "_");
			}else {
				checkBox1.setVisibility(View.GONE);
			}
			if (list_YaTi_List.get(mNum).getA_img_url()!=null && !list_YaTi_List.get(mNum).getA_img_url().equals("")) {
				imageView1.setVisibility(View.VISIBLE);
				fb.display(imageView1, list_YaTi_List.get(mNum).getA_img_url());
			}
			if (list_YaTi_List.get(mNum).getB() != null && !list_YaTi_List.get(mNum).getB().equals("")) {
				checkBox2.setText(list_YaTi_List.get(mNum).getB());
				Utils.Log("b", list_YaTi_List.get(mNum).getB() + "_", LOG);
			}else {
				checkBox2.setVisibility(View.GONE);
			}
			if (list_YaTi_List.get(mNum).getB_img_url() !=null && !list_YaTi_List.get(mNum).getB_img_url().equals("")) {
				imageView2.setVisibility(View.VISIBLE);
				fb.display(imageView2, list_YaTi_List.get(mNum).getB_img_url());
			}
			if (list_YaTi_List.get(mNum).getC() != null && !list_YaTi_List.get(mNum).getC().equals("")) {
				checkBox3.setText(list_YaTi_List.get(mNum).getC());
				Utils.Log_i(LOG, "c", list_YaTi_List.get(mNum).getA() + "_");
			}else {
				checkBox3.setVisibility(View.GONE);
			}
			if (list_YaTi_List.get(mNum).getC_img_url() !=null && !list_YaTi_List.get(mNum).getC_img_url().equals("")) {
				imageView3.setVisibility(View.VISIBLE);
				fb.display(imageView3, list_YaTi_List.get(mNum).getC_img_url());
			}
			if (list_YaTi_List.get(mNum).getD() != null && !list_YaTi_List.get(mNum).getD().equals("")) {
				checkBox4.setText(list_YaTi_List.get(mNum).getD());
				Utils.Log_i(LOG, "d", list_YaTi_List.get(mNum).getD() + "_");
			}else {
				checkBox4.setVisibility(View.GONE);
			}
			if (list_YaTi_List.get(mNum).getD_img_url() != null && !list_YaTi_List.get(mNum).getD_img_url().equals("")) {
				imageView4.setVisibility(View.VISIBLE);
				fb.display(imageView4, list_YaTi_List.get(mNum).getD_img_url());
				Utils.Log_i(LOG, "d", list_YaTi_List.get(mNum).getD() + "_");
			}

			if (list_YaTi_List.get(mNum).getE() != null && !list_YaTi_List.get(mNum).getE().equals("")) {
				checkBox5.setVisibility(View.VISIBLE);
				checkBox5.setText(list_YaTi_List.get(mNum).getE());
				Utils.Log_i(LOG, "e", list_YaTi_List.get(mNum).getE() + "_");
			}
			if (list_YaTi_List.get(mNum).getE_img_url() != null && !list_YaTi_List.get(mNum).getE_img_url().equals("")) {
				checkBox5.setVisibility(View.VISIBLE);
				imageView5.setVisibility(View.VISIBLE);
				fb.display(imageView5, list_YaTi_List.get(mNum).getE_img_url());
				Utils.Log_i(LOG, "e", list_YaTi_List.get(mNum).getE() + "_");
			}
			if (list_YaTi_List.get(mNum).getF() != null && !list_YaTi_List.get(mNum).getF().equals("")) {
				checkBox6.setVisibility(View.VISIBLE);
				checkBox6.setText(list_YaTi_List.get(mNum).getF());
				Utils.Log_i(LOG, "f", list_YaTi_List.get(mNum).getF() + "_");
			}
			if (list_YaTi_List.get(mNum).getF_img_url() != null && !list_YaTi_List.get(mNum).getF_img_url().equals("")) {
				checkBox6.setVisibility(View.VISIBLE);
				imageView6.setVisibility(View.VISIBLE);
				fb.display(imageView6, list_YaTi_List.get(mNum).getF_img_url());     
				Utils.Log_i(LOG, "f", list_YaTi_List.get(mNum).getF() + "_");
			}
			if (list_YaTi_List.get(mNum).getG() != null && !list_YaTi_List.get(mNum).getG().equals("")) {
				checkBox7.setVisibility(View.VISIBLE);
				checkBox7.setText(list_YaTi_List.get(mNum).getG());
				Utils.Log_i(LOG, "g", list_YaTi_List.get(mNum).getG() + "_");
			}
			if (list_YaTi_List.get(mNum).getG_img_url() != null && !list_YaTi_List.get(mNum).getG_img_url().equals("")) {
				checkBox7.setVisibility(View.VISIBLE);
				imageView7.setVisibility(View.VISIBLE);
				fb.display(imageView7, list_YaTi_List.get(mNum).getG_img_url());
				Utils.Log_i(LOG, "g", list_YaTi_List.get(mNum).getG() + "_");
			}
			if (list_YaTi_List.get(mNum).getH() != null && !list_YaTi_List.get(mNum).getH().equals("")) {
				checkBox8.setVisibility(View.VISIBLE);
				checkBox8.setText(list_YaTi_List.get(mNum).getH());
				Utils.Log_i(LOG, "h", list_YaTi_List.get(mNum).getH() + "_");
			}
			if (list_YaTi_List.get(mNum).getH_img_url() != null && !list_YaTi_List.get(mNum).getH_img_url().equals("")) {
				checkBox8.setVisibility(View.VISIBLE);
				imageView28.setVisibility(View.VISIBLE);
				fb.display(imageView28, list_YaTi_List.get(mNum).getH_img_url());
				Utils.Log_i(LOG, "h", list_YaTi_List.get(mNum).getH() + "_");
			}
			
			// Each contained letter checks its box, so "BD" checks boxes 2 and 4. These calls go
			// through onCheckedChanged, so state already holds keys 1 and 3 before the user
			// touches anything.
			if (daan.contains("A")) {
				checkBox1.setChecked(true);
				checkBox1.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			}
			if (daan.contains("B")) {
				checkBox2.setChecked(true);
				checkBox2.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			}
			if (daan.contains("C")) {
				checkBox3.setChecked(true);
				checkBox3.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			}
			if (daan.contains("D")) {
				checkBox4.setChecked(true);
				checkBox4.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			}
			if (daan.contains("E")) {
				checkBox5.setChecked(true);
				checkBox5.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			}
			if (daan.contains("F")) {
				checkBox6.setChecked(true);
				checkBox6.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			}
			if (daan.contains("G")) {
				checkBox7.setChecked(true);
				checkBox7.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			}
			if (daan.contains("H")) {
				checkBox8.setChecked(true);
				checkBox8.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			}

			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.VISIBLE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);
			break;

		// 判断题
		case 3:

			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.VISIBLE);
			wen_da_Linear.setVisibility(View.GONE);
			break;

		// 填空题
		case 4:
			Utils.Log("天空", qtype + "天空，", LOG);

			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);
			break;

		// 问答题
		case 5:
			Utils.Log("问答选", qtype + "问答选", LOG);

			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.VISIBLE);
			break;

		default:
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);
			break;
		}

		// This check runs after the switch and can override its layout; only answers "A" and "B"
		// are marked.
		if (qtype_desc.equals("判断题")) {
			if (daan.equals("A")) {
				pan_right_radio0.setChecked(true);
				pan_right_radio0.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			} else if (daan.equals("B")) {
				pan_wrong_radio1.setChecked(true);
				pan_wrong_radio1.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			}

			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.VISIBLE);
			wen_da_Linear.setVisibility(View.GONE);
		}
	}


	// Returns 0 for every juanid.
	public int getJuanTopicTotal(String juanid) {
		return 0;
	}
	
	// Uses the ARG_TID argument first and then the activity intent's "tid" extra; it returns null
	// when both are missing or a lookup throws.
	private String getTidExternal() {
		String tid = null;
		try {
			tid = getArguments().getString(ARG_TID);
			if (StringUtils.isEmpty(tid)) {
				tid = getActivity().getIntent().getStringExtra("tid");
			}
		} catch (Exception e) {
           e.printStackTrace();
		}
		return tid;
	}

	// pid only appears in the log message; the result is the current item's pname, or null when
	// the item has none.
	private String getKnowledgePoints(String pid) {

		String pname = null;
		if (list_YaTi_List.get(mNum).getPname() != null)
			pname = list_YaTi_List.get(mNum).getPname();
		else
			LoggerUtils.logInfo("无效的知识点id:" + pid);

		return pname;
	}

	// Maps the numeric types 1 to 5 to their labels and any other number to the unsupported-type
	// label.
	private String getTypeName(int type) {
		String name;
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

	// xy receives v's screen position, but the scroll uses x and y as given, and any exception is
	// swallowed.
	public void showViewOnCenter(View v, int x, int y) {
		try {
			int[] xy = new int[2];
			v.getLocationOnScreen(xy);
			
			this.getView().scrollTo(x, y);
		} catch (Exception e) {
		}
	}
	
	// Expands the explanation: label switched to collapse, arrow pointing up, wen_jie_Linear shown
	// and focused so it scrolls into view. The first test uses the untrimmed text and the second
	// the trimmed text, so whitespace-only text such as " " turns the arrow up in the first step
	// and is then hidden by the second.
	private void isShowJieXi() {
		textView13.setText("收起解析");
		if (list_YaTi_List.get(mNum).getResolve_txt().equals("")&&
				list_YaTi_List.get(mNum).getResolve_img_url().equals("")) {
			is_show_jie_xi_Linear.setVisibility(View.GONE);
		}else {
			imageView821.setImageResource(R.drawable.ic_xiang_shang_jian_tou);
		}
		
		if (list_YaTi_List.get(mNum).getResolve_txt().trim().equals("")&&
				list_YaTi_List.get(mNum).getResolve_img_url().equals("")) {
			is_show_jie_xi_Linear.setVisibility(View.GONE);
			wen_jie_Linear.setVisibility(View.GONE);
		}else {
			wen_jie_Linear.forceLayout();
			wen_jie_Linear.setVisibility(View.VISIBLE);
			wen_jie_Linear.requestFocus();
			wen_jie_Linear.requestFocusFromTouch();
		}
	}
	
	private void closeJieXi_DaAn() {
		da_an_Linear.setVisibility(View.GONE);
	}
	
	// Collapses the three explanation sections and resets the toggle's label and arrow;
	// isShowJieXi is the counterpart that opens them.
	private void closeJieXi() {
		wen_jie_Linear.setVisibility(View.GONE);
		shi_jie_Linear.setVisibility(View.GONE);
		yin_jie_Linear.setVisibility(View.GONE);
		
		textView13.setText("查看解析");
		imageView821.setImageResource(R.drawable.ic_xia_jian_tou);
	}

	// Reveals the answer panel after grading and leaves focus on the explanation toggle. witch 3
	// comes from the essay button, which has no graded answer, so the my-answer rows are hidden;
	// the graders pass 1, 2 or 4 and keep those rows.
	private void showJieXi_DaAn(int witch) {
		da_an_Linear.setVisibility(View.VISIBLE);
		da_an_Linear.requestFocus();
		da_an_Linear.requestFocusFromTouch();
		is_show_jie_xi_Linear.requestFocus();
		is_show_jie_xi_Linear.requestFocusFromTouch();
		
		// Repeats the statistics rule from onCreateView: filled when present, otherwise hidden.
		if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getStatistics())) {
			tv_statistics.setText(list_YaTi_List.get(mNum).getStatistics());
		}else {
			ll_daan_statistics.setVisibility(View.GONE);
		}
		
		if (witch == 3) {
			ll_my_answer_right.setVisibility(View.GONE);
			ll_my_answer.setVisibility(View.GONE);
		}
		if (getKnowledgePoints(getCurrentTopic().getPid()) != null)
			textView7.setText("[知识点]：" + getKnowledgePoints(getCurrentTopic().getPid()));
		else
			textView7.setVisibility(View.GONE);
	}
	
	// The explanation opens only after an answer and with a network connection; then chickVip
	// decides between the explanation and the purchase dialog.
	private void showJieXi() {
		if (!questionAsked) {
			Toast.makeText(getActivity(), "请先答题", Toast.LENGTH_SHORT).show();
		}else {
			if (NetworkState.isNetworkConnected(getActivity())) {
				chickVip();
			}else
				Utils.Toast("网络未连接", getActivity());
		}
	}
	
	// Guest users get no response at all. For other users it first writes role_normal to
	// user_role, then GETs URL_ISVIP with the token, both category ids and is_where=1. A status of
	// 200 sets vip_tip and showJiexi (is_vip "0" means not a VIP, any other value means VIP)
	// before checkBuyOrNot runs.
	private void chickVip() {
		try {
			String role = spUtil.getData("user_role");
			
			if (!"role_guest".equalsIgnoreCase(role)) {
				spUtil.addStringData("user_role", "role_normal");
				
				StringBuffer url = new StringBuffer();
				url.append(PublicFinals.URL_ISVIP);
				url.append("?").append("token=");
				url.append(spUtil.getData("user_token"));
				url.append("&cat_id=");
				url.append(spUtil.getData("cat_id"));
				url.append("&cat_id_2=");
				url.append(spUtil.getData("cat_id2"));
				url.append("&is_where=1");
				
				Utils.Log_i(LOG, "-/-/*-/-/-/-/-", PublicFinals.URL_ISVIP);

				HttpUtils http = new HttpUtils();
				
				http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

						Utils.Log("onLoading", total + "_", LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						String str = responseInfo.result;
						Utils.Log_i(LOG, "购买", "+++"+str);
						
						respstr = str;
						
						GsonBuilder builder = new GsonBuilder();
						builder.excludeFieldsWithoutExposeAnnotation();
						Gson gson = builder.create();
						
						ISVIP_JSON vipJSON = gson.fromJson(respstr, new TypeToken<ISVIP_JSON>(){}.getType());
				        Utils.Log_i(LOG, "**数据**", "+++"+vipJSON.toString());
						// On any other status, showJiexi and vip_tip keep their earlier values;
						// checkBuyOrNot still runs with them.
						if (vipJSON.getStatus() == 200) {

							vip_tip = vipJSON.getData().getTip();
							Utils.Log_i(LOG, "会员中心", "++"+vipJSON.getData()+"++"+vip_tip);
							if ("0".equalsIgnoreCase(vipJSON.getData().getIs_vip())) {
								showJiexi = false;
							} else {
								showJiexi = true;
							}
						}
						checkBuyOrNot(vip_tip);
					}

					@Override
					public void onStart() {
						
					}

					// An HTTP failure does nothing, so the tap produces no visible result.
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while building or sending the request surfaces to the caller as
			// DownloadCategoryFailException.
			throw new DownloadCategoryFailException(e.getMessage());
		}
		
	}
	
	// Asks UserRoleService about the action that matches the VIP state without using its return
	// value, then opens the explanation for VIPs or shows the purchase dialog with the tip.
	protected void checkBuyOrNot(String vip_tip) {
		
		UserRoleService us=UserRoleService.create(this);
		
		if (showJiexi) {
			us.checkAuthorityForAction("", UserRoleService.FUNCTION_CHAKANJIEXI);
		}else {
			us.checkAuthorityForAction("", UserRoleService.FUNCTION_VIPCENTER);
		}
		
		if (showJiexi) {
         isShowJieXi();
	    }else {
	    askFor(vip_tip);
        }
	}
	
	private void askFor(String vip_tip) {
		// Builds the purchase dialog from the VIP tip and witchTitle, which is null unless the
		// fragment came from newInstanceFromCache.
		Dialog vip_dialog = new Modify_Coupon_Dialog(getActivity(), vip_tip,
				"0","",witchTitle,"5",R.style.MyDialog);
		vip_dialog.show();
	}

	// Grades a single-choice pick da such as "B" once per view. In task mode outside review, the
	// answer panels are hidden first. questionAsked is set before the authority check, so a denied
	// check still blocks later attempts.
	private void isDanOK(String answer, String da) {
		if (type.equals("17") && !frequency.equals("2")) {
			da_an_Linear.setVisibility(View.GONE);
			ll_daan.setVisibility(View.GONE);
			ll_daan_statistics.setVisibility(View.GONE);
		}
		if (!questionAsked) {
			Utils.Log("answer", "+++"+da+"***"+answer, LOG);
			
			questionAsked = true;
			Utils.Log_i(LOG, "游客登录返回值", "+++++++++"+checkAuthorityBeforeAsk());
			if (checkAuthorityBeforeAsk()) {
				// Radios are locked only outside unreviewed task mode; inside it they stay
				// clickable, but questionAsked blocks a second grading.
				if (!type.equals("17") || frequency.equals("2")) {
					d_radio0.setClickable(false);
					d_radio1.setClickable(false);
					d_radio2.setClickable(false);
					d_radio3.setClickable(false);
					d_radio4.setClickable(false);
					d_radio5.setClickable(false);
					d_radio6.setClickable(false);
					d_radio7.setClickable(false);
				}
				
				tv_my_answer.setText(da);
				Utils.Log("+++++单选，结果：", "+++"+answer+"***"+list_YaTi_List.get(mNum).getAnswer()+"+++"+da, LOG);
				int score;
				// Scoring: the personal-performance type stores 1 with a blank verdict, an exact
				// match with the stored answer gives SCORE_YES, anything else 2. The upper-cased
				// answer argument is only logged; the match uses the stored answer as it is.
				if (list_YaTi_List.get(mNum).getQtype_desc().equals("个人表现")) {
					score = 1;
					list_YaTi_List.get(mNum).setIs_true(score+"");
					tv_my_answer_right.setText("");
				}else if (list_YaTi_List.get(mNum).getAnswer().equals(da)) {
					Utils.Log("单选，结果：", "正确", LOG);
	                score = Tab_app_topic.SCORE_YES;
	                list_YaTi_List.get(mNum).setIs_true(score+"");
	                tv_my_answer_right.setText("我答对了：");
	                img_right_wrong.setBackgroundResource(R.drawable.my_answer_right);
	            }else {
	            	Utils.Log("单选，结果：", "错误", LOG);
	            	score = 2;
	            	list_YaTi_List.get(mNum).setIs_true(score+"");
	                tv_my_answer_right.setText("我答错了：");
	                img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);
	            }
				my_answer = da;
				submitAnswer(score);
				showJieXi_DaAn(1);
			}
		}		
	}

	
	// Score 3 comes from the essay button and sends an empty my_answer; every other score sends
	// the text of tv_my_answer. The post runs on a new thread: task mode posts to
	// task/submitAnswer with the task ids, practice posts to question/postAnswer with chapter,
	// subject, frequency and is_sim. Network exceptions are swallowed.
	private void submitAnswer(final int score) {
		String my_daan;
		if (score == 3) {
			 my_daan = "";
		}else {
			my_daan = tv_my_answer.getText().toString();
		}		
		
		final Http http = new Http();
		final String s = my_daan;
        
        Thread t = new Thread(new Runnable() {
			@Override
			public void run() { 
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					if (type.equals("17")) {
						params.add(new BasicNameValuePair("tid", list_YaTi_List.get(mNum).getTid()));
						params.add(new BasicNameValuePair("juan_id", list_YaTi_List.get(mNum).getJuan_id()));
						params.add(new BasicNameValuePair("task_id", list_YaTi_List.get(mNum).getTask_id()));
						params.add(new BasicNameValuePair("cat_id", ""+spUtil.getData("cat_id")));
						params.add(new BasicNameValuePair("cat_id_2", ""+spUtil.getData("cat_id2")));
						params.add(new BasicNameValuePair("is_true", ""+score));
						params.add(new BasicNameValuePair("module_id", ""+list_YaTi_List.get(mNum).getModule_id()));
						params.add(new BasicNameValuePair("my_answer", ""+s));
					}else {
						params.add(new BasicNameValuePair("tid", list_YaTi_List.get(mNum).getTid()));
						params.add(new BasicNameValuePair("is_true", ""+score));
						params.add(new BasicNameValuePair("is_where", "1"));
						params.add(new BasicNameValuePair("juan_id", list_YaTi_List.get(mNum).getJuan_id()));
						// frequency here is read from ZhenTi_Juan_Activity's static field, not
						// from this fragment's argument.
						params.add(new BasicNameValuePair("frequency", ZhenTi_Juan_Activity.frequency));
						params.add(new BasicNameValuePair("charpter_id", list_YaTi_List.get(mNum).getCharpter_id()));
						params.add(new BasicNameValuePair("subject_id", list_YaTi_List.get(mNum).getSubject_id()));
						params.add(new BasicNameValuePair("cat_id", ""+spUtil.getData("cat_id")));
						params.add(new BasicNameValuePair("cat_id_2", ""+spUtil.getData("cat_id2")));
						params.add(new BasicNameValuePair("is_sim", ""+is_simulated));
						params.add(new BasicNameValuePair("module_id", ""+list_YaTi_List.get(mNum).getModule_id()));
						params.add(new BasicNameValuePair("my_answer", ""+s));
					}
					
					String token = "?token="+spUtil.getData("user_token");
					Utils.Log_i(LOG, "答题", "--"+list_YaTi_List.get(mNum).getTid()+"--"+score+
							list_YaTi_List.get(mNum).getJuan_id()+"--"+list_YaTi_List.get(mNum).getCharpter_id());
					if (type.equals("17")) {
						returnStr = http.doPost(WEB_IP+"task/submitAnswer"+token, params);
					}else
						returnStr = http.doPost(WEB_IP+"question/postAnswer"+token, params);
					Utils.Log_i(LOG, "submit", "+++"+returnStr);
					Utils.Log_i(LOG, "question/postAnswer", "+++"+WEB_IP+"question/postAnswer"+params);
				} catch (ClientProtocolException e) {
				} catch (IOException e) {
				}
			}
		});
        t.start();
        
		// The next-question broadcast goes out right after the thread starts, without waiting for
		// the post to finish; the size test holds whenever the get(mNum) calls above succeeded.
		if (mNum<list_YaTi_List.size()) {
			if (type.equals("17")) {
				sendNextQuestion();
			}
		}
	}
	
	// Sends the "task_next_question" broadcast through the host activity.
	private void sendNextQuestion() {
		Intent notify_change = new Intent();
        notify_change.setAction("task_next_question");
        getActivity().sendBroadcast(notify_change);
	}
	
	// Returns true when the service throws, so a failed check allows the answer.
	private boolean checkAuthorityBeforeAsk() {
		boolean checked = true;
		try {
			UserRoleService us = UserRoleService.create(this);			
			String function = us.getFuncitonFromExtra();
			
			checked = us.checkAuthorityForAction(UserRoleService.ACTION_ZUO,function);
			
		} catch (Exception e) {
            e.printStackTrace();
		}
		return checked;
	}


	// Grades a true/false pick, where "A" stands for the right radio and "B" for the wrong one.
	// Callers check questionAsked; this method sets it, locks the radios outside unreviewed task
	// mode and submits. Correctness is a substring test, so stored answer "A" with pick "A" is
	// right and with pick "B" is wrong.
	private void isRightPanDuan(String answer, String user_an) {
		Utils.Log_i(LOG, "判断题统计","+++"+type+"***"+frequency);
		if (type.equals("17") && !frequency.equals("2")) {
			da_an_Linear.setVisibility(View.GONE);
			ll_daan.setVisibility(View.GONE);
			ll_daan_statistics.setVisibility(View.GONE);
		}
		questionAsked = true;
		Utils.Log_i(LOG, "判断题答案", answer+user_an);
		tv_my_answer.setText(user_an);
		
		if (!type.equals("17") || frequency.equals("2")) {
			pan_right_radio0.setClickable(false);
			pan_wrong_radio1.setClickable(false);
		}
		
		if (answer.indexOf(user_an) > -1) {
			    Utils.Log("判断，结果：", "正确", LOG);
                int score = Tab_app_topic.SCORE_YES;
		        list_YaTi_List.get(mNum).setIs_true(score+"");
                tv_my_answer_right.setText("我答对了：");
                img_right_wrong.setBackgroundResource(R.drawable.my_answer_right);
				submitAnswer(score);
			} else {
				Utils.Log("判断，结果：", "错误", LOG);
				int score = Tab_app_topic.SCORE_NO;
				list_YaTi_List.get(mNum).setIs_true(score+"");
                tv_my_answer_right.setText("我答错了：");
                img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);
				submitAnswer(score);
			}
			my_answer = user_an;
			showJieXi_DaAn(4);
	}
	
	// Grades a multi-choice answer in two steps. Every picked letter must appear in the stored
	// answer, otherwise it returns SCORE_NO at once; then equal length means correct. With stored
	// answer "ACD": "AB" fails at B, "AC" passes the letters but has length 2 against 3 and is
	// wrong, and "ACD" is right. The returned score is not used by the onClick callers.
	private int isRightDuoXuan(String answer, String user_an) {
		if (type.equals("17") && !frequency.equals("2")) {
			da_an_Linear.setVisibility(View.GONE);
			ll_daan.setVisibility(View.GONE);
		}
		int result;
		questionAsked = true;
		tv_my_answer.setText(user_an);
		Utils.Log("多选答案：answer", answer + ",用户答案：" + user_an, LOG);
		
		if (!type.equals("17") || frequency.equals("2")) {
			checkBox1.setClickable(false);
			checkBox2.setClickable(false);
			checkBox3.setClickable(false);
			checkBox4.setClickable(false);
			checkBox5.setClickable(false);
			checkBox6.setClickable(false);
			checkBox7.setClickable(false);
			checkBox8.setClickable(false);
		}
		
		int score;
		// user_an is built from the set of checked indexes in A to H order, so it never repeats a
		// letter and length equality is enough.
		for (int i = 0; i < user_an.length(); i++) {
			if (list_YaTi_List.get(mNum).getAnswer()
					.indexOf(user_an.charAt(i)) < 0) {
				Utils.Log("多选，结果：", "错误", LOG);
				tv_my_answer_right.setText("我答错了：");
                img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);
			    score = Tab_app_topic.SCORE_NO;
			    list_YaTi_List.get(mNum).setIs_true(score+"");
				submitAnswer(score);
				result = Tab_app_topic.SCORE_NO;
				return result;
			}
		}
		
		if (list_YaTi_List.get(mNum).getAnswer().length() == user_an.length()) {
			Utils.Log("多选，结果：", "正确", LOG);
			tv_my_answer_right.setText("我答对了：");
            img_right_wrong.setBackgroundResource(R.drawable.my_answer_right);
            score = Tab_app_topic.SCORE_YES;
            list_YaTi_List.get(mNum).setIs_true(score+"");
			submitAnswer(score);
			result = Tab_app_topic.SCORE_YES;
			
		} else {
			tv_my_answer_right.setText("我答错了：");
            img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);
			score = Tab_app_topic.SCORE_NO;
			list_YaTi_List.get(mNum).setIs_true(score+"");
			submitAnswer(score);
			Utils.Log("多选，结果：", "错误", LOG);
			result = Tab_app_topic.SCORE_NO;
		}
		return result;
	}


    /** 
     * 播放当前题目的视频解析
     */
    public void onPlayVideoJiexiClick() {
    	try {
        	String videoUrl = getCurrentTopic().getResolve_video();
        	
        	LoggerUtils.logInfo("播放视频解析:"+videoUrl);
        	
        	PlayVideoActivity.actionOpen(getActivity(),videoUrl );
		} catch (Exception e) {
          e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Shared by the image cases below, which fill it and start SpaceImageDetailActivity.
		Intent intent = new Intent();

		switch (v.getId()) {

		// Submit for multi-choice questions: only the first attempt counts. The checked options
		// are read from state and turned into letters, and isRightDuoXuan grades them.
		case R.id.button3:
			
            if (!questionAsked) {
            	
            	if (checkAuthorityBeforeAsk()) {

    			   String us_da_task = "";// 用户选择的答案
    			   HashMap<Integer, Boolean> st_task = state;
    			   int selectTotal_task = 0;// 选择的答案的个数
    				// opttotal is 8, so indexes 0 to 7 are scanned and map to letters A to H
    				// (see onCheckedChanged).
    				for (int i = 0; i < opttotal; i++) {
    					if (st_task.get(i) != null) {
    						switch (i) {
    						case 0:
    							us_da_task += "A";
    							break;
    						case 1:
    							us_da_task += "B";
    							break;
    						case 2:
    							us_da_task += "C";
    							break;
    						case 3:
    							us_da_task += "D";
    							break;
    						case 4:
    							us_da_task += "E";
    							break;
    						case 5:
    							us_da_task += "F";
    							break;
    						case 6:
    							us_da_task += "G";
    							break;
    						case 7:
    							us_da_task += "H";
    							break;
    						default:
    							break;
    						}
    						selectTotal_task++;
    					}
    				}

    				// Without a selection it shows a toast and returns, so questionAsked stays
    				// false and the user can retry.
    				if (selectTotal_task < 1) {
    					Toast.makeText(getActivity(),
    							getString(R.string.message_plaese_select),
    							Toast.LENGTH_SHORT).show();
    					return;
    				}

    				// 比对多选答案
    				Utils.Log("us_da", us_da_task + "_", LOG);
    				
    				my_answer = us_da_task;

    				if (checkAuthorityBeforeAsk()) {
    					isRightDuoXuan(list_YaTi_List.get(mNum).getAnswer().trim(),
    							us_da_task);
    					
    					// In unreviewed task mode the answer panel stays hidden; break leaves the
    					// whole switch.
    					if (type.equals("17") && !frequency.equals("2"))
    						break;
    					
    					showJieXi_DaAn(2);
    				}
    			}
    		}
            break;
            
		// Same flow as button3: the letters are built from state in A to H order and graded by
		// isRightDuoXuan.
		case R.id.button2:
			
            if (!questionAsked) {
            	
            	if (checkAuthorityBeforeAsk()) {

    			   String us_da = "";// 用户选择的答案
    				HashMap<Integer, Boolean> st = state;
    				int selectTotal = 0;// 选择的答案的个数
    				for (int i = 0; i < opttotal; i++) {
    					if (st.get(i) != null) {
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
    						default:
    							break;
    						}
    						selectTotal++;
    					}
    				}

    				if (selectTotal < 1) {
    					Toast.makeText(getActivity(),
    							getString(R.string.message_plaese_select),
    							Toast.LENGTH_SHORT).show();
    					return;
    				}

    				// 比对多选答案
    				Utils.Log("us_da", us_da + "_", LOG);
    				
    				my_answer = us_da;

    				if (checkAuthorityBeforeAsk()) {
    					isRightDuoXuan(list_YaTi_List.get(mNum).getAnswer().trim(),
    							us_da);
    					
    					if (type.equals("17") && !frequency.equals("2"))
    						break;
    					
    					showJieXi_DaAn(2);
    				}
    			}
    		}
            break;
            
		// Opens the question image in the full-screen viewer.
		case R.id.imageView8:
		        Utils.Log_i(LOG, "问题图片---", "+++"+list_YaTi_List.get(mNum).getQuestion_img().getUrl());
				intent.setClass(getActivity(), SpaceImageDetailActivity.class);
				intent.putExtra("imageFile", list_YaTi_List.get(mNum).getQuestion_img().getUrl());
				Utils.Log_i(LOG, "问题图片", "+++"+list_YaTi_List.get(mNum).getQuestion_img().getUrl());
				startActivity(intent);
			break;

		// The right radio submits "A" as the user's answer.
		case R.id.pan_right_radio0:
            
			if (!questionAsked) {
				
				if (checkAuthorityBeforeAsk()) {
					String answer_pd = getCurrentTopic().getAnswer();
					isRightPanDuan(answer_pd, "A");
				}	
			}
            break;
            
		// The wrong radio submits "B".
		case R.id.pan_wrong_radio1:
            
			if (!questionAsked) {
				
				if (checkAuthorityBeforeAsk()) {
					String answer_pd = getCurrentTopic().getAnswer();
					isRightPanDuan(answer_pd, "B");
				}	
			}
            break;

		// The essay "view answer" button submits score 3 with an empty answer and shows the answer
		// panel without the my-answer rows.
		case R.id.button_ask_wenda:
			AQuery aq = new AQuery(getView());
			
			submitAnswer(3);
			
			questionAsked = true;
			showJieXi_DaAn(3);

			break;

		/**
		 * 解析
		 */
		case R.id.is_show_jie_xi_Linear:
			
			// The toggle opens the explanation when wen_jie_Linear is gone and closes it
			// otherwise.
			if (wen_jie_Linear.getVisibility()==View.GONE) {
				 showJieXi();
			}else {
			     closeJieXi();
				 }
			break;
			
		// Reached only when getResolve_txt did not replace this view's listener; it opens the
		// explanation image URL.
		case R.id.imageView17:
	        Utils.Log_i(LOG, "问题图片---", "+++"+list_YaTi_List.get(mNum).getQuestion_img().getUrl());
			intent.setClass(getActivity(), SpaceImageDetailActivity.class);
			intent.putExtra("imageFile", list_YaTi_List.get(mNum).getResolve_img_url());
			Utils.Log_i(LOG, "问题图片", "+++"+list_YaTi_List.get(mNum).getQuestion_img().getUrl());
			startActivity(intent);
			break;

		case R.id.img_play_video_jiexie:
			onPlayVideoJiexiClick();
			break;

		// Report upload requires an answered question.
		case R.id.to_upload:
			if (questionAsked) {
				uploadRecord();
			}else {
				Toast("请先答题");
			}
			break;
			
		case R.id.bt_cancel_mycuo://取消错题
			
			CancelMycuo();
			
			
			break;

		// Each of the eight radios passes its letter, A to H, to isDanOK, which grades only once
		// per view.
		case R.id.d_radio0:
			
			if (checkAuthorityBeforeAsk()) {	

			String answer = getCurrentTopic().getAnswer().toUpperCase();
				
			isDanOK(answer, "A");
			}
			break;
			
		case R.id.d_radio1:
			
			if (checkAuthorityBeforeAsk()) {				
				String answer = getCurrentTopic().getAnswer().toUpperCase();
				
				isDanOK(answer, "B");
			}
			break;

		case R.id.d_radio2:
			
			if (checkAuthorityBeforeAsk()) {
				String answer = getCurrentTopic().getAnswer().toUpperCase();
				
				isDanOK(answer, "C");
			}
			break;

		case R.id.d_radio3:
			
			if (checkAuthorityBeforeAsk()) {
				String answer = getCurrentTopic().getAnswer().toUpperCase();
				
				isDanOK(answer, "D");
			}
			break;
			
		case R.id.d_radio4:
			
			if (checkAuthorityBeforeAsk()) {
				String answer = getCurrentTopic().getAnswer().toUpperCase();
				isDanOK(answer, "E");
			}
			break;
			
		case R.id.d_radio5:
			
			if (checkAuthorityBeforeAsk()) {
				String answer = getCurrentTopic().getAnswer().toUpperCase();
				isDanOK(answer, "F");
			}
			break;
			
		case R.id.d_radio6:
			
			if (checkAuthorityBeforeAsk()) {
				String answer = getCurrentTopic().getAnswer().toUpperCase();
				isDanOK(answer, "G");
			}
			break;

		case R.id.d_radio7:
			if (checkAuthorityBeforeAsk()) {
				String answer = getCurrentTopic().getAnswer().toUpperCase();
				isDanOK(answer, "H");
			}
			break;

		}
	}


	// GETs the report endpoint with the token and the current juan_id. Success is only logged;
	// failure shows a network toast.
	private void uploadRecord() {
		StringBuffer url = new StringBuffer();
		url.append(WEB_IP+"/report/submit_zhenti");
		url.append("?").append("token=");
		url.append(spUtil.getData("user_token"));
		url.append("&juan_id=");
		url.append(list_YaTi_List.get(mNum).getJuan_id());
		
		Utils.Log("押题榜列表的url", WEB_IP+"/report/submit_zhenti" + "__",
				LOG);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				Utils.Log("onLoading", total + "_", LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				Utils.Log_i(LOG, "生成报告", str);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error,
					String msg) {
				Toast.makeText(getActivity(),
						"网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
						.show();
			}
		});;
		
	}
	
	// Uses a blocking doGet, so it must run off the main thread. For non-guests, status 200 sets
	// user_role to role_normal when expire_time is "0" and to role_vip otherwise; exceptions are
	// only printed.
	private void checkVip() {
		Http http = new Http();
		try {
			
			String role = spUtil.getData("user_role");
			
			if (!"role_guest".equalsIgnoreCase(role)) {
				StringBuffer url = new StringBuffer();
				url.append(PublicFinals.URL_ISVIP);
				url.append("?").append("token=");
				url.append(spUtil.getData("user_token"));
				url.append("&cat_id=");
				url.append(spUtil.getData("cat_id"));
				url.append("&cat_id_2=");
				url.append(spUtil.getData("cat_id2"));
				String respstr = http.doGet(url.toString());
				Utils.Log_i(LOG, "-/-/*-/-/-/-/-", PublicFinals.URL_ISVIP);
				GsonBuilder builder = new GsonBuilder();
				builder.excludeFieldsWithoutExposeAnnotation();
				Gson gson = builder.create();
				
				ISVIP_JSON vipJSON = gson.fromJson(respstr, new TypeToken<ISVIP_JSON>(){}.getType());
		        Utils.Log_i(LOG, "**数据**", vipJSON.toString());
				if (vipJSON.getStatus() == 200) {
					if ("0".equalsIgnoreCase(vipJSON.getData().getExpire_time())) {
						spUtil.addStringData("user_role", "role_normal");
					} else {
						spUtil.addStringData("user_role", "role_vip");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Returns the item at mNum, or null if the lookup throws.
	private YaTi_List getCurrentTopic() {
		YaTi_List topic=null;
		try {
			topic = list_YaTi_List.get(mNum);
		} catch (Exception e) {
           e.printStackTrace();
		}
		
		return topic;
	}
	
    // Created in onStart of CancelMycuo's request and dismissed by its success or failure
    // callback.
    private Dialog dialog = null;
	// GETs URL_MYCUO_CANCEL with the token and the current tid. A body containing "error" does
	// nothing; any other body shows a toast and finishes the host activity. The loading dialog is
	// dismissed in both cases.
	private void CancelMycuo() {
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(URL_MYCUO_CANCEL);
		url.append("?").append("token=");
		url.append(spUtil.getData("user_token"));
		url.append("&tid="+getCurrentTopic().getTid());
		
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				Utils.Log("onLoading", total + "_", LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.Log("mylog", "responseInfo.result======"
						+ responseInfo.result, LOG);
				if (responseInfo.result.indexOf("error") > -1) {

				} else {
					Toast("成功取消错题");

					getActivity().finish();
				}
				dialog.dismiss();
			}

			@Override
			public void onStart() {
				dialog = Utils.createLoadingDialog(getActivity(), "正在加载...");
				dialog.show();
			}

			@Override
			public void onFailure(HttpException error,
					String msg) {
				dialog.dismiss();
				Toast.makeText(getActivity(),
						"网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
						.show();
			}
		});;
		
	}
	
	/**
	 * 取消押题
	 */
	private void doCancelYaTiPost() {
		final Http http = new Http();
		AsyncTask<Void, Void, Boolean> cancelTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... taskparams) {
				boolean success = false;
				try {

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					NameValuePair tid = new BasicNameValuePair("tid", getCurrentTopic().getTid());
					params.add(tid);
					
						Utils.Log("取消押题：tid,token：", getCurrentTopic().getTid() + "_", LOG);
					
					String token = "?token="+spUtil.getData("user_token");
					
				    returnStr = http.doPost(URL_CancelYaZhenTi+token, params);

					if (returnStr.indexOf("error") > -1) {
						success = false;
					} else {
						success = true;
					}
				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}

				return success;
			}

			@Override
			protected void onPostExecute(Boolean result) {

				try {
					Toast.makeText(getActivity(), "已经成功的取消了押题", Toast.LENGTH_SHORT).show();
					new AQuery(getView()).id(R.id.button1).gone();
				} catch (Exception e) {
                  e.printStackTrace();
				}
			}
		};

		cancelTask.execute();

	}

	// Posts the tid to URL_YaZhenTi on a new thread and reports back through the Handler: 444 with
	// the body when it contains "error" or the network fails, and 200 otherwise.
	private void doYaTiPost() {
		final Http http = new Http();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					NameValuePair tid = new BasicNameValuePair("tid", getCurrentTopic().getTid());
					params.add(tid);
					
						Utils.Log("押题：tid,token：", getCurrentTopic().getTid()
								+ "_", LOG);
					
					String token = "?token="+spUtil.getData("user_token");
					returnStr = http.doPost(URL_YaZhenTi+token, params);
					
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
		});
		t.start();
	}

	// Lets background threads hand a code and text to the Handler, whose callbacks run on the
	// thread that created this fragment.
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}

	// Codes: 450 opens the report dialog, 200 re-checks the yati status and toasts the JSON
	// "message" of returnStr, 500 and 444 show fixed toasts, and 999 toasts msg.obj.
	Handler Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 450:
				Dialog dialog = new ZhenTiReportDialog(getActivity());
				dialog.show();
				break;

			case 200:

				checkYatiStatusAsync();

				if (returnStr.indexOf("error") > -1) {

				} else {
					try {
						// 把返回的json解析出来
						JSONObject root = new JSONObject(returnStr);
						Toast(root.getString("message"));

						if (root.getString("status").equals("200")) {
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
				
			case 500:
				Utils.Toast("亲，必须做了新题后才能提交哦", getActivity());
				break;
				
			case 444:
				Toast("网络连接失败，请检查网络设置");
				break;
			
			case 999:
				Toast(msg.obj.toString());
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// Short toast centered on screen; the method name shadows the Toast class, but the static
	// makeText call still resolves to the framework class.
	protected void Toast(String str) {
		Toast toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	Button lastTi = null;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// All eight boxes update state, box n as key n-1.
		switch (buttonView.getId()) {

		case R.id.checkBox1:
			
			// Removing the key, rather than storing false, matters: onClick counts every key whose
			// get is non-null, so a false entry would still count as selected. Programmatic
			// setChecked calls also land here.
			if (isChecked) {
            	state.put(0, isChecked);
            }else {
            	 state.remove(0);
            }
			break;
			
		case R.id.checkBox2:
			
			if (isChecked) {
            	state.put(1, isChecked);
            }else {
            	 state.remove(1);
            }
            break;
            
		case R.id.checkBox3:
			
			if (isChecked) {
            	state.put(2, isChecked);
            }else {
            	 state.remove(2);
            }
            break;
            
		case R.id.checkBox4:
			
			if (isChecked) {
            	state.put(3, isChecked);
            }else {
            	 state.remove(3);
            }
            break;
            
		case R.id.checkBox5:
			
			if (isChecked) {
            	state.put(4, isChecked);
            }else {
            	 state.remove(4);
            }
            break;
            
		case R.id.checkBox6:
			
			if (isChecked) {
            	state.put(5, isChecked);
            }else {
            	 state.remove(5);
            }
            break;
            
		case R.id.checkBox7:
			
			if (isChecked) {
            	state.put(6, isChecked);
            }else {
            	 state.remove(6);
            }
            break;
            
		case R.id.checkBox8:
			
			if (isChecked) {
            	state.put(7, isChecked);
            }else {
            	 state.remove(7);
            }
            break;

		default:
			break;
		}
	}

}
