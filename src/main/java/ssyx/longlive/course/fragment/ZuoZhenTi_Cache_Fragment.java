/*
 * Shows one exam question from a static list that another screen filled. The user answers it once,
 * the answer is graded on the device and posted to the server, and then the answer and resolution
 * area is revealed. onCreate picks the list and the question index from the arguments.
 * onCreateView binds every widget and renders the question through showToView. onActivityCreated
 * may restore an earlier answer through checkDaanAsync or taskDoRecord. The type code argument and
 * frequency decide which list is read, which submit endpoint is hit, whether controls lock after
 * answering and whether the answer area stays hidden. The questionAsked flag lets only the first
 * answer count and gates the resolution, which needs a network VIP check.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.x;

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
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_ZoomImage;
import ssyx.longlive.course.views.NoScorllListView;
import ssyx.longlive.course.views.ZhenTiReportDialog;
import ssyx.longlive.lmknew.activity.Follow_Practice_Activity;
import ssyx.longlive.lmknew.activity.ZhenTi_Juan_Activity;
import ssyx.longlive.lmknew.activity.ZuoSimulation_Activity;
import ssyx.longlive.lmknew.activity.ZuoTask_Activity;
import ssyx.longlive.lmknew.activity.ZuoTest_Activity;
import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;
import ssyx.longlive.lmknew.activity.Zuo_Competition_Activity;

/**
 * Instances come from the static factories, which pass the type code both to the one-argument
 * constructor and as the "type" argument; onCreate reads only the argument. Both listener
 * interfaces are implemented here, so every option, button and checkbox dispatches by view id into
 * onClick or onCheckedChanged.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class ZuoZhenTi_Cache_Fragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
 {
	 // Public so other code can reach them; the theme receiver recolours these panels when the day
	 // or night setting changes, so they must be bound by onCreateView before such a broadcast
	 // arrives.
	 public  LinearLayout ll_ZuoTi_bg,ll_wenzi_jiexi,ll_anli;
	DanXuan_Adapter danAdapter;
	DuoXuan_Adapter duoAdapter;
	private SharePreferenceUtil spUtil;
	private RadioButton d_radio0, d_radio1, d_radio2, d_radio3, d_radio4,
			d_radio5, d_radio6, d_radio7;
	private TextView textView1,tv_score, tv_source, textView3, textView4,
			textView5, textView7, textView9, textView13,tv_statistics;
	private TextView tv_check_answer,tv_check_task_answer;
	private TextView tv_zhushi,topic_pos_textview;
	private TextView tv_other_name, tv_my_answer;
	private ImageView img_right_wrong,imageView8, imageView9, imageView10, imageView11,
			imageView12, imageView13, imageView14, imageView15;
	private ImageView imageView1, imageView2, imageView3,
			imageView4, imageView5, imageView6, imageView7,imageView28
			,imageView16,imageView26;
	private CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5,
			checkBox6, checkBox7,checkBox8;
	private LinearLayout hui_linear, lue_dong_linear,bu_hui_linear, shi_jie_Linear,ll_daan_statistics,da_an_Linear,pan_duan_Linear,is_show_jie_xi_Linear;
	private LinearLayout yin_jie_Linear, ll_zhushi, ziping_linear,wen_da_Linear,wen_jie_Linear,
						 ll_other,dan_xuan_Linear,duo_xuan_Linear,ll_my_answer,ll_my_answer_right;
	private RadioGroup radioGroup1,radioGroup2;
	private RadioButton pan_right_radio0,pan_wrong_radio1;
	private NoScorllListView listView2;
	private RelativeLayout rl_Zuoti_Top;
	private ImageView imageView821,imageView17;
	private TextView textView18,tv_MyAnswer_Point,chankanWendaDaAn,tv_daan_bg_green,tv_my_answer_right;
	private Button bt_cancel_mycuo,btnYaTi,to_upload;
	private LinearLayout ll_my_answer_point;
	public LinearLayout ll_daan;
	// Denominator of the "number/total" counter that showToView writes into textView18; it comes
	// from the "ti_total" argument, which only newInstanceFromCache sets.
	String ti_total;
	// Filled in onCreate only when frequency contains "//", and sent only by the type "34" branch
	// of submitAnswer; in every other case they stay null and are sent as the text "null".
	private String group_id,cat_id,cat_id_2,region_id;
	// The letters the user picked, such as "B" or "ACD", stored after each answer is graded.
	private String my_answer;
	private String subject_name;
	private boolean check_DoOrNot;
	private boolean audioplayerCreated = false;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	// Read from the "witchTitle" argument and passed to the coupon dialog that askFor opens when
	// the user lacks access to the resolution.
	String witchTitle = "";

	// Type code from the arguments; onCreate, the submit endpoints, the answer-area rules and the
	// button choice all switch on it, so it must be non-null before onCreate runs.
	String type = "";

	// In types "17" and "38" a value of "2" turns on restoring and locking a past answer; in type
	// "39" the meaning is inverted, and "2" hides the answer area instead.
	String frequency;

	// Created in onActivityCreated for every type except "34"; checkDaanAsync runs only after
	// that, so its background call finds it set.
	private YatiService yatiService = null;
	// Sent as "is_sim" by the default branch of submitAnswer: 0 when the list came from the type
	// "1" source, 1 for type "6", and 0 by default otherwise.
	private int is_simulated;
	// Only the presence of this key matters; onCreateView checks containsKey, so any value hides
	// button1.
	public static String ARG_YATI_DISABLE = "yati_disable";
	// Key for a tid in the arguments that getTidExternal prefers over the activity's "tid" intent
	// extra.
	public static String ARG_TID = "arg_tid";
	String st_info;

	// Set by the VIP response in chickVip and read by checkBuyOrNot; it keeps its previous value
	// when the response status is not 200.
	private boolean showJiexi = false;
	// Written by the background submit and post threads and read in the Handler's case 200 on the
	// Handler's thread, so it holds whichever server reply arrived last.
	private String returnStr;

	// Raw body of the last VIP check response, parsed right after it is stored.
	private String respstr = null;

	// Page position handed in by the factories; nothing in this class reads it besides its getter.
	private int pageIndex = 0;

	private boolean fromcache = false;

	public boolean isFromcache() {
		return fromcache;
	}

	public void setFromcache(boolean fromcache) {
		this.fromcache = fromcache;
	}

	// Becomes true once the user answers or an earlier answer is restored. Every answer path
	// checks it, so later taps are ignored, and showJieXi refuses to open the resolution while it
	// is false.
	private boolean questionAsked = false;
	// Tip text from the last successful VIP response, passed on to the coupon dialog.
	private String vip_tip;

	// Keys 0 to 7 stand for options A to H and are present only while the matching checkbox is
	// checked, so the submit buttons treat a missing key as unchecked and never read the Boolean
	// value.
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	// Number of option slots the multiple-choice submit loops scan, matching the eight checkboxes.
	private int opttotal = 8;
	// Loading dialog created in CancelMycuo's onStart and dismissed on success or failure.
	private Dialog dialog = null;

	public ZuoZhenTi_Cache_Fragment() {

	}
	
	// Keeps st_info in a field, but onCreate takes the type from the "type" argument, so the
	// factories put the same value there as well.
	public ZuoZhenTi_Cache_Fragment(String st_info) {
		this.st_info = st_info;
	}

	// Plain factory: it sets no "frequency", "ti_total" or "witchTitle", so onCreate leaves those
	// fields null.
	@SuppressLint("ValidFragment")
	public static ZuoZhenTi_Cache_Fragment newInstance(int num,
			String st_info, int pageno) {
		ZuoZhenTi_Cache_Fragment f = new ZuoZhenTi_Cache_Fragment(st_info);
		Bundle args = new Bundle();
		args.putInt("num", num);
		args.putString("type", st_info);
		f.setArguments(args);
		f.setPageIndex(pageno);
		return f;
	}

	// Factory used when the question list is already loaded; it supplies the title, total, type
	// and frequency that the rendering and mode checks read later.
	public static ZuoZhenTi_Cache_Fragment newInstanceFromCache(int num,
			String st_info, int pageno, String witchtitle, String fre, String total) {
		ZuoZhenTi_Cache_Fragment f = new ZuoZhenTi_Cache_Fragment(st_info);
		Bundle args = new Bundle();
		args.putInt("num", num);
		args.putString("witchTitle", witchtitle);
		args.putString("ti_total", total);
		args.putString("type", st_info);
		args.putString("frequency", fre);
		f.setArguments(args);
		f.setPageIndex(pageno);
		Utils.Log_i(PublicFinals.LOG,"zhixing","+++"+witchtitle);
		return f;
	}

	// Factory that can hide button1: when enableYati is false it adds ARG_YATI_DISABLE, and
	// onCreateView hides the button whenever that key is present.
	public static ZuoZhenTi_Cache_Fragment newInstance(int num,
													   String st_info, boolean enableYati) {
		ZuoZhenTi_Cache_Fragment f = new ZuoZhenTi_Cache_Fragment(st_info);
		Bundle args = new Bundle();
		args.putInt("num", num);
		args.putString("type", st_info);
		if(!enableYati){
			args.putString(ZuoZhenTi_Cache_Fragment.ARG_YATI_DISABLE, "YES");
		}
		f.setArguments(args);
		return f;
	}

	// Index of this fragment's question in list_YaTi_List; every lookup through
	// list_YaTi_List.get(mNum) depends on it, and it defaults to 1 when there are no arguments.
	int mNum;

	// The theme receiver is registered here on the activity so it exists before any view work, and
	// onDestroy unregisters it.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		acceptChangeTheme(activity);
	}

	// Unregisters the receiver that acceptChangeTheme registered in onAttach; getActivity() must
	// still be non-null at this point.
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mItemViewListClickReceiver); //取消广播接受者
	}

	// Registers a receiver for the theme-change broadcast. It re-reads the theme flag from the
	// "user_info" preferences and applies the matching activity theme plus white or dark
	// backgrounds to the six main panels; a flag other than "0" or "1" changes nothing.
	private void acceptChangeTheme(final Activity activity) {
		//创建广播接受者接口
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PublicFinals.CHANGE_THEME_BROADCAST);
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Runnable updateUiRunable = new Runnable() {
					public void run() {
						spUtil = new SharePreferenceUtil(activity,
								"user_info");
						Utils.Log_i(PublicFinals.LOG, "夜间模式切换", "+++"+spUtil.getData(PublicFinals.CHANGE_THEME));
						// The flag is read from a fresh SharePreferenceUtil each time, so the
						// broadcast only signals a change; the value itself comes from storage.
						if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")) {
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
				// The Runnable is run directly rather than posted; a receiver registered this way
				// already gets onReceive on the main thread, where view changes are allowed.
				updateUiRunable.run();
				Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");


			}
		};
		// Registered on the host activity rather than the fragment, so the receiver lives as long
		// as this registration and must be removed in onDestroy.
		activity.registerReceiver(mItemViewListClickReceiver, intentFilter);
	}
	 private BroadcastReceiver mItemViewListClickReceiver; //创建广播接口

	 // Static and therefore shared by every instance: the fragment whose onCreate ran last decides
	 // which source list all open fragments read, and a type code with no matching branch keeps
	 // the list that was there before.
	 public static List<YaTi_List> list_YaTi_List = null;

	// Reads the arguments and points list_YaTi_List at the question list held by the activity that
	// matches the type code; it must run before onCreateView, which indexes that list with mNum.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// The null checks on getArguments() give defaults of index 1 and frequency "1", but
		// witchTitle and type are read without that check, so every factory here sets arguments.
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;

		witchTitle = getArguments().getString("witchTitle");

		type = getArguments().getString("type");

		frequency = getArguments() != null ? getArguments().getString("frequency") : "1";

		ti_total = getArguments() != null ? getArguments().getString("ti_total") : "1";

		Utils.Log_i(PublicFinals.LOG,"oncreate","..."+"999"+frequency+"***"+mNum+"---"+type);

		// Maps the type code to the static list of its source activity: "1" and "6" also set
		// is_simulated to 0 and 1, and "17", "34", "38" and "39" each pick their own list.
		if (type.equals("1")) {
			list_YaTi_List = ZuoZhenTi_Activity.listZhenTi;
			is_simulated=0;
		} else if (type.equals("6")) {
			list_YaTi_List = ZuoSimulation_Activity.listSimulation;
			is_simulated=1;
		} else if (type.equals("17")) {
			list_YaTi_List = ZuoTask_Activity.listQuickly;
		} else if (type.equals("34")) {
			list_YaTi_List = Zuo_Competition_Activity.listQuickly;
		} else if (type.equals("38")) {
			list_YaTi_List = Follow_Practice_Activity.listQuickly;
		} else if (type.equals("39")) {
			list_YaTi_List = ZuoTest_Activity.listQuickly;
		}
		// A frequency such as "a//b" carries the group, category and region ids on the question
		// itself, so they are copied from the current question for the type "34" submission.
		if(StringUtils.isNotEmpty(frequency)&&frequency.contains("//")){
			group_id=list_YaTi_List.get(mNum).getGroup_id();
			cat_id=list_YaTi_List.get(mNum).getCat_id();
			cat_id_2=list_YaTi_List.get(mNum).getCat_id_2();
			region_id=list_YaTi_List.get(mNum).getRegion_id();
			Utils.Log_i(PublicFinals.LOG,"oncreate_cat_id","***"+mNum+"---"+type+"+++"+cat_id+"+++"+cat_id_2);
		}
	}

	Button lastTi = null;

	// Root view from inflation; showAnli and getResolve_txt build their AQuery helpers on it
	// because they can run before getView() returns this view.
	View contentView = null;

	// Inflates the layout, binds every widget, wires the listeners and calls showToView to render
	// the question. The order matters: showToView needs the views bound, and closeJieXi runs last
	// so the resolution starts folded.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = null;
		try {

			v = inflater.inflate(R.layout.activity_zuo_ti, container, false);

			contentView = v;
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_check_answer=(TextView) v.findViewById(R.id.button2);
		tv_check_task_answer=(TextView) v.findViewById(R.id.button3);
		tv_check_task_answer.setOnClickListener(this);
		// Task-style types submit multiple choice through button3 and hide button2; every other
		// type uses button2.
		if(type.equals("17")||type.equals("34")||type.equals("38")||type.equals("39")){
			tv_check_answer.setVisibility(View.GONE);
			tv_check_task_answer.setVisibility(View.VISIBLE);

		}else{
			tv_check_answer.setVisibility(View.VISIBLE);
			tv_check_task_answer.setVisibility(View.GONE);
		}
		tv_daan_bg_green=(TextView) contentView.findViewById(R.id.tv_daan_bg_green);
        tv_statistics=(TextView) v.findViewById(R.id.tv_statistics);//上方的简短的统计内容
		ll_daan_statistics=(LinearLayout) v.findViewById(R.id.ll_daan_statistics);//简短统计的布局，如果没内容隐藏一下

		// The short statistics row is shown only when the question carries statistics text;
		// otherwise its whole layout is hidden.
		if(StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getStatistics())){
			tv_statistics.setText(list_YaTi_List.get(mNum).getStatistics());
		}else{
			ll_daan_statistics.setVisibility(View.GONE);
		}

		ll_daan=(LinearLayout) v.findViewById(R.id.ll_daan);
		ll_wenzi_jiexi=(LinearLayout) v.findViewById(R.id.ll_wenzi_jiexi);
		ll_wenzi_jiexi.setVisibility(View.GONE);
		ll_anli=(LinearLayout) v.findViewById(R.id.ll_anli);
		ll_ZuoTi_bg=(LinearLayout) v.findViewById(R.id.ll_zuotifragment_bg);
		ll_my_answer_point=(LinearLayout) v.findViewById(R.id.ll_my_answer_point);//做题界面显示考点用的
		tv_MyAnswer_Point=(TextView) v.findViewById(R.id.tv_point);//显示考点用的
		da_an_Linear = (LinearLayout) v.findViewById(R.id.da_an_Linear);
		da_an_Linear.setFocusable(true);
		tv_my_answer_right=(TextView) v.findViewById(R.id.tv_my_answer_right);
		img_right_wrong=(ImageView) v.findViewById(R.id.img_my_answer);
		ll_my_answer=(LinearLayout) v.findViewById(R.id.ll_daan_my_answer);//判断对错线性布局
		ll_my_answer_right=(LinearLayout) v.findViewById(R.id.ll_daan_my_answer_right_or_wrong);//判断对错线性布局
		chankanWendaDaAn=(TextView) v.findViewById(R.id.button_ask_wenda);//查看答案按钮
		chankanWendaDaAn.setOnClickListener(this);
		imageView821 = (ImageView) v.findViewById(R.id.imageView821);
		topic_pos_textview = (TextView) v.findViewById(R.id.textView2);
		textView1 = (TextView) v.findViewById(R.id.textView1);
		tv_score = (TextView) v.findViewById(R.id.tv_score);
		tv_source = (TextView) v.findViewById(R.id.tv_source);
		textView3 = (TextView) v.findViewById(R.id.textView3);
		textView4 = (TextView) v.findViewById(R.id.textView4);
		textView5 = (TextView) v.findViewById(R.id.textView5);
		textView7 = (TextView) v.findViewById(R.id.textView7);//知识点
		textView9 = (TextView) v.findViewById(R.id.textView9);//解析内容
		textView13 = (TextView) v.findViewById(R.id.textView13);//查看解析布局
		// Hides the resolution toggle text for timed modes. Type "17" hides it unless frequency is
		// "2", "34" and "38" always hide it, and "39" hides it only when frequency is "2".
		if((type.equals("17") && !frequency.equals("2") )||type.equals("34")||type.equals("38")||(type.equals("39") && frequency.equals("2") )){
			textView13.setVisibility(View.GONE);

		}else{
			textView13.setVisibility(View.VISIBLE);
		}

		tv_zhushi = (TextView) v.findViewById(R.id.tv_zhushi);//注释

		tv_other_name = (TextView) v.findViewById(R.id.tv_other_name);//其他题型，如个人表现

		tv_my_answer = (TextView) v.findViewById(R.id.tv_my_answer);
		textView18 = (TextView) v.findViewById(R.id.textView18);//第几题/共几题

		imageView8 = (ImageView) v.findViewById(R.id.imageView8);//题目图片
		imageView8.setOnClickListener(this);
		imageView9 = (ImageView) v.findViewById(R.id.imageView9);
		imageView10 = (ImageView) v.findViewById(R.id.imageView10);
		imageView11 = (ImageView) v.findViewById(R.id.imageView11);
		imageView12 = (ImageView) v.findViewById(R.id.imageView12);
		imageView13 = (ImageView) v.findViewById(R.id.imageView13);
		imageView14 = (ImageView) v.findViewById(R.id.imageView14);
		imageView15 = (ImageView) v.findViewById(R.id.imageView15);
		imageView16 = (ImageView) v.findViewById(R.id.imageView16);//答案图片
		imageView16.setOnClickListener(this);
		imageView17 = (ImageView) v.findViewById(R.id.imageView17);//解析图片
		imageView17.setOnClickListener(this);

		imageView1 = (ImageView) v.findViewById(R.id.imageView1);
		imageView2 = (ImageView) v.findViewById(R.id.imageView2);
		imageView3 = (ImageView) v.findViewById(R.id.imageView3);
		imageView4 = (ImageView) v.findViewById(R.id.imageView4);
		imageView5 = (ImageView) v.findViewById(R.id.imageView5);
		imageView6 = (ImageView) v.findViewById(R.id.imageView6);
		imageView7 = (ImageView) v.findViewById(R.id.imageView7);
		imageView28 = (ImageView) v.findViewById(R.id.imageView28_duoxuan);
		imageView26 = (ImageView) v.findViewById(R.id.imageView26);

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
		v.findViewById(R.id.pan_right_radio0).setOnClickListener(this);
		v.findViewById(R.id.pan_wrong_radio1).setOnClickListener(this);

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
		
		ll_other=(LinearLayout) v.findViewById(R.id.ll_other);

		rl_Zuoti_Top=(RelativeLayout) v.findViewById(R.id.rl_zuoti_top);//如果是点睛隐藏上方整个条目
		dan_xuan_Linear = (LinearLayout) v.findViewById(R.id.dan_xuan_Linear);
		duo_xuan_Linear = (LinearLayout) v.findViewById(R.id.duo_xuan_Linear);
		wen_da_Linear = (LinearLayout) v.findViewById(R.id.wen_da_Linear);
		da_an_Linear = (LinearLayout) v.findViewById(R.id.da_an_Linear);
		wen_jie_Linear = (LinearLayout) v.findViewById(R.id.wen_jie_Linear);
		wen_jie_Linear.setFocusable(true);
		yin_jie_Linear = (LinearLayout) v.findViewById(R.id.yin_jie_Linear);
		shi_jie_Linear = (LinearLayout) v.findViewById(R.id.shi_jie_Linear);
		ll_zhushi = (LinearLayout) v.findViewById(R.id.ll_zhushi);// 注释的布局

		to_upload = (Button) v.findViewById(R.id.to_upload);

		v.findViewById(R.id.button1).setOnClickListener(this);
		btnYaTi = (Button) v.findViewById(R.id.button1);//押题按钮
		btnYaTi.setVisibility(View.GONE);
		bt_cancel_mycuo = (Button) v.findViewById(R.id.bt_cancel_mycuo);//取消按钮
		bt_cancel_mycuo.setOnClickListener(this);
		// Hides button1 for fragments built with enableYati false; button1 is already set GONE a
		// line earlier, so this only repeats that.
		if (getArguments().containsKey(ARG_YATI_DISABLE)) {
			v.findViewById(R.id.button1).setVisibility(View.GONE);
		}

		is_show_jie_xi_Linear = (LinearLayout) v.findViewById(R.id.is_show_jie_xi_Linear);//查看解析
		is_show_jie_xi_Linear.setOnClickListener(this);
		is_show_jie_xi_Linear.setFocusable(true);
		Utils.Log_i(PublicFinals.LOG,"解析图片","+++"+list_YaTi_List.get(mNum).getResolve_img_url().equals(""));
		// With neither resolution text nor resolution image there is nothing to unfold, so the
		// toggle is hidden. The knowledge point row is shown instead when the question has a
		// pname.
		if(StringUtils.isEmpty(list_YaTi_List.get(mNum).getResolve_txt().trim())&&StringUtils.isEmpty(list_YaTi_List.get(mNum).getResolve_img_url().trim())){
			is_show_jie_xi_Linear.setVisibility(View.GONE);
			Utils.Log_i(PublicFinals.LOG,"无解析，有知识点","++"+getKnowledgePoints(getCurrentTopic().getPid()));
			if(StringUtils.isNotEmpty(getKnowledgePoints(getCurrentTopic().getPid()))){
				ll_my_answer_point.setVisibility(View.VISIBLE);
				tv_MyAnswer_Point.setText(getKnowledgePoints(getCurrentTopic().getPid()));
			}
		}	

		listView2 = (NoScorllListView) v.findViewById(R.id.listView2);

		radioGroup1 = (RadioGroup) v.findViewById(R.id.radioGroup1);
		radioGroup2 = (RadioGroup) v.findViewById(R.id.radioGroup2);

		v.findViewById(R.id.button2).setOnClickListener(this);
		v.findViewById(R.id.button3).setOnClickListener(this);

		// Renders the question before spUtil is created; showToView does not use spUtil, but the
		// answer paths and the VIP check do, and they run only after this method returns.
		showToView();
		spUtil = new SharePreferenceUtil(getActivity(),
				"user_info");
		closeJieXi();

		return v;
	}	
	
	// Returns the cached paper size as text, or an empty string if reading the cache throws.
	public String getTopicTotal() {
		String totalnum = "";
		try {
			totalnum = "" + JuanCache.getCacheSize();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return totalnum;
	}

	/**
	 * 根据内容创建案例组件，隐藏或者显示其部分组件
	 *
	 * @param yaTi_List
	 */
	private void showAnli(YaTi_List yaTi_List) {
		// Shows the case material area only when the question has material text or a material
		// image. The fold label toggles between five visible lines and up to 1000 lines, and loads
		// the material image only when unfolding. Any exception just logs and leaves the area as
		// the layout defined it.
		try {
			final AQuery aq = new AQuery(contentView);
			System.out.println("案例JSON:" + yaTi_List.getMaterial());
			GsonBuilder builder = new GsonBuilder();
			// 只保留带@Expose注解的字段
			builder.excludeFieldsWithoutExposeAnnotation();
			Gson gson = builder.create();
			String anlitext = list_YaTi_List.get(mNum).getMaterial();
			final String anliImgUrl = list_YaTi_List.get(mNum).getMaterial_img_url();
			System.out.println("案例视图:" + aq.id(R.id.view_anliarea).getView());
			// No text and no image means the whole material area is removed; the yaTi_List
			// parameter is only logged, and the data comes from list_YaTi_List at mNum.
			if (StringUtils.isEmpty(anlitext) && StringUtils.isEmpty(anliImgUrl)) {
				aq.id(R.id.view_anliarea).gone();
			} else {
				aq.id(R.id.view_anliarea).visible();
				final AQuery aqinner = aq;
				final View.OnClickListener anlifolderClick = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The current label text is the toggle state: the unfolded label switches
						// to the folded one and back, so both strings must match the layout's
						// initial label exactly.
						if ("展开案例>>".equals("" + aqinner.id(R.id.text_anli_fold).getText())) {
							aqinner.id(R.id.text_anli_fold).text("收起案例>>");
							aqinner.id(R.id.text_anli_content).getTextView().setMaxLines(1000);
							if (!StringUtils.isEmpty(anliImgUrl)) {
								aqinner.id(R.id.anli_img_area).visible();
								aqinner.id(R.id.img_anli_figure).image(anliImgUrl);
								Utils.Log_i(PublicFinals.LOG, "案例图片", anliImgUrl);
							} else {
								aqinner.id(R.id.anli_img_area).gone();
							}
						} else {
							aqinner.id(R.id.text_anli_fold).text("展开案例>>");
							aqinner.id(R.id.text_anli_content).getTextView().setMaxLines(5);
						}

					}
				};

				final View.OnClickListener anliimage = new View.OnClickListener() {
					@Override
					public void onClick(android.view.View view) {

						Utils.Log("打印材料图片数据", "" + anliImgUrl, PublicFinals.LOG);
						Dialog_ZoomImage zoomImage = new Dialog_ZoomImage(
								getActivity(), anliImgUrl);
						zoomImage.show();

					}
				};

				aq.id(R.id.text_anli_fold).clicked(anlifolderClick);
				aq.id(R.id.img_anli_figure).clicked(anliimage);

				if (!StringUtils.isEmpty(anlitext)) {
					aq.id(R.id.anli_text_area).visible();
					aq.id(R.id.text_anli_content).text(anlitext);
				} else {
					aq.id(R.id.anli_text_area).gone();
				}
			}
		} catch (Exception e) {
			Utils.Log("error", "显示题目案例信息错误", PublicFinals.LOG);
		}
	}

	// Once the activity exists, restores any earlier answer: checkDaanAsync asks the service, and
	// taskDoRecord replays the answer stored on the question. Type "34" skips both and gets no
	// yatiService.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (!type.equals("34")) {
			yatiService = new YatiService(spUtil,
					getActivity());
			Utils.Log_i(PublicFinals.LOG,"+++做题痕迹","+++"+type+"***"+frequency);
			// Types "17" and "38" look up the server answer only in replay mode (frequency "2"),
			// type "39" only outside it, and every other type always.
			if(type.equals("17")||type.equals("38")){
				if(frequency.equals("2")){
					Utils.Log_i(PublicFinals.LOG,"做题痕迹","+++"+type+"***"+frequency);
					checkDaanAsync();
				}
			}else if(type.equals("39")){//模块测试
				if(!frequency.equals("2")){
					checkDaanAsync();
				}
			}else{//其他模块
				checkDaanAsync();

			}

	
			// The same replay cases also apply the answer already held on the question right away,
			// without waiting for the server call.
			if(((type.equals("17") || type.equals("38")) && frequency.equals("2") ) || (type.equals("39") && !frequency.equals("2") )){//模块测试或者任务
				taskDoRecord();
			}
		}
	}

	// Replays the stored answer: it opens the answer area, shows right or wrong from is_true ("1"
	// right, "2" wrong, "0" no label), restores the selections and makes the options unclickable.
	// Setting questionAsked stops any new answer from being accepted.
	private void taskDoRecord() {
		final AQuery aq = new AQuery(getView());
		da_an_Linear.setVisibility(View.VISIBLE);
		this.getResolve_txt();
		ll_my_answer.setVisibility(View.VISIBLE);
		ll_my_answer_right.setVisibility(View.VISIBLE);
		questionAsked = true;
		// When qtype_desc is "个人表现" no right or wrong label is shown, since that kind of question
		// is not graded against an answer.
		if(list_YaTi_List.get(mNum).getQtype_desc().equals("个人表现")){
			aq.id(R.id.tv_my_answer_right).text("");
		}else {
			if (list_YaTi_List.get(mNum).getIs_true().equals("1")) {

				aq.id(R.id.tv_my_answer_right).text("我答对了");
				aq.id(R.id.img_my_answer).background(R.drawable.my_answer_right);
			} else if (list_YaTi_List.get(mNum).getIs_true().equals("2")) {
				aq.id(R.id.tv_my_answer_right).text("我答错了");

				aq.id(R.id.img_my_answer).background(R.drawable.my_answer_wrong);
			} else if (list_YaTi_List.get(mNum).getIs_true().equals("0")) {
			}
		}
		String my_Answer = list_YaTi_List.get(mNum).getMy_answer();

		// qtype "1" restores the radio choice; every other qtype is treated as multiple choice and
		// restores checkboxes. A missing answer is displayed as "未答".
		if (list_YaTi_List.get(mNum).getQtype().equals("1")) {
		changeBackground(my_Answer);
			tv_check_answer.setVisibility(View.VISIBLE);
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
			if(StringUtils.isEmpty(my_Answer)){my_Answer="未答";}
			tv_my_answer.setText(my_Answer);
		} else {
			changeOptionBackground(my_Answer);
			if (type.equals("34")||type.equals("17")||type.equals("38")||type.equals("39")) {
				tv_check_answer.setVisibility(View.GONE);
				tv_check_task_answer.setVisibility(View.GONE);
				chankanWendaDaAn.setVisibility(View.GONE);
			} else {
				tv_check_answer.setVisibility(View.VISIBLE);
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
			if(StringUtils.isEmpty(my_Answer)){my_Answer="未答";}

			tv_my_answer.setText(my_Answer);
		}
	}

	// Disables button1 while it asks yatiService, on a worker thread, for the answer stored for
	// this tid and module. On the UI thread it then opens the answer area, grades the stored
	// answer by exact match, restores the choice and locks the options. An empty or null result
	// leaves the question open for answering.
	private void checkDaanAsync() {
		AsyncTask<Void, String, String> task = new AsyncTask<Void, String, String>() {

			@Override
			protected void onPreExecute() {
				try {
					AQuery aq = new AQuery(getView());
					aq.id(R.id.button1).clickable(false);
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				String checkout_my_answer=null;
				try {
					String tid = list_YaTi_List.get(mNum).getTid();
					String module_id = list_YaTi_List.get(mNum).getModule_id();

				checkout_my_answer = yatiService.getDaAnStatus(tid,module_id);

				}catch (Exception e){
					e.printStackTrace();
				}
				Utils.Log_i(PublicFinals.LOG,"检查答案返回数据","+++"+checkout_my_answer);
				return checkout_my_answer;
			}
			

			@Override
			protected void onPostExecute(final String result) {
				Utils.Log_i(PublicFinals.LOG,"做题痕迹","+++"+result);
					try {
						final AQuery aq = new AQuery(getView());
						aq.id(R.id.button1).clickable(true);
						// A non-empty result means the question was answered before. For example,
						// result "B" against a stored answer "B" shows the right label, and "C"
						// shows the wrong one.
						if (StringUtils.isNotEmpty(result)) {
							da_an_Linear.setVisibility(View.VISIBLE);
							getResolve_txt();
							ll_my_answer.setVisibility(View.VISIBLE);
							ll_my_answer_right.setVisibility(View.VISIBLE);
							questionAsked = true;
							if(list_YaTi_List.get(mNum).getQtype_desc().equals("个人表现")){
								aq.id(R.id.tv_my_answer_right).text("");
							}else {
								if (list_YaTi_List.get(mNum).getAnswer().equals(result)) {
									aq.id(R.id.tv_my_answer_right).text("我答对了");
									aq.id(R.id.img_my_answer).background(R.drawable.my_answer_right);
								} else {
									aq.id(R.id.tv_my_answer_right).text("我答错了");

									aq.id(R.id.img_my_answer).background(R.drawable.my_answer_wrong);
								}
							}
							if (list_YaTi_List.get(mNum).getQtype().equals("1")) {
								changeBackground(result);
								tv_check_answer.setVisibility(View.VISIBLE);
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
							} else {
								changeOptionBackground(result);
								// Task-like types keep the task submit text visible but hide the
								// plain check-answer button and the ask button; other types show
								// check-answer instead.
								if (type.equals("34")||type.equals("17")||type.equals("38")||type.equals("39")) {
									tv_check_task_answer.setVisibility(View.VISIBLE);
									tv_check_answer.setVisibility(View.GONE);
									chankanWendaDaAn.setVisibility(View.GONE);
								} else {
									tv_check_answer.setVisibility(View.VISIBLE);
									tv_check_task_answer.setVisibility(View.GONE);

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

								tv_my_answer.setText(result);
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}
			}

		};


			task.execute();

	}

	// Checks the single-choice radio whose letter equals the whole result string, so "B" checks
	// d_radio1. Any other string, including a multi-letter one, checks none.
	protected void changeBackground(String result) {
		if (result.equals("A")) {
			d_radio0.setChecked(true);
		} else if (result.equals("B")) {
			d_radio1.setChecked(true);
		} else if (result.equals("C")) {
			d_radio2.setChecked(true);
		} else if (result.equals("D")) {
			d_radio3.setChecked(true);
		} else if (result.equals("E")) {
			d_radio4.setChecked(true);
		} else if (result.equals("F")) {
			d_radio5.setChecked(true);
		} else if (result.equals("G")) {
			d_radio6.setChecked(true);
		}

	}


	// Checks every checkbox whose letter appears anywhere in the answer, so "ACD" checks boxes 1,
	// 3 and 4. Each setChecked also fires onCheckedChanged, which writes the same picks into
	// state.
	private void changeOptionBackground(String answer) {
		if(answer.contains("A")){
			checkBox1.setChecked(true);
		}
		if(answer.contains("B")){
			checkBox2.setChecked(true);
		}
		if(answer.contains("C")){
			checkBox3.setChecked(true);
		}
		if(answer.contains("D")){
			checkBox4.setChecked(true);
		}
		if(answer.contains("E")){
			checkBox5.setChecked(true);
		}
		if(answer.contains("F")){
			checkBox6.setChecked(true);
		}
		if(answer.contains("G")){
			checkBox7.setChecked(true);
		}
		if(answer.contains("H")){
			checkBox8.setChecked(true);
		}

	}

	// True when the host activity's intent carries the cancel extra; any exception, such as a
	// detached fragment, gives false.
	public boolean isActionCancelYati() {
		boolean iscacnel = false;
		try {
			iscacnel = getActivity().getIntent().hasExtra(
					PublicFinals.EXTRA_ACTION_CANEL_YATI);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return iscacnel;
	}

	private void checkYatiStatusAsync() {
		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

			@Override
			protected void onPreExecute() {
				try {
					AQuery aq = new AQuery(getView());
					aq.id(R.id.button1).clickable(false);
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			protected Integer doInBackground(Void... params) {
				int status=0;
				try {
					String tid = list_YaTi_List.get(mNum).getTid();
					String module_id = list_YaTi_List.get(mNum).getModule_id();
					yatiService.getDaAnStatus(tid,module_id);
				}catch (Exception e){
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
					// 没有押题的情况
					if (result == YatiService.STATUS_NOT_YA) {
						aq.id(R.id.button1).background(R.drawable.ya);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		};
		// When the activity was opened to cancel, the button is only relabelled with the cancel
		// text and no status request runs.
		if (isActionCancelYati()) {
			AQuery aq = new AQuery(getView());
			aq.id(R.id.button1).text("取消押题");

		} else {
			task.execute();
		}
	}

	// Sets the question text and shows the question image only when the image url string is
	// non-empty. The image itself is loaded from the url of the question_img object, so both must
	// be present.
	private void getQuestions() {
		String questionContent = null;
		try {
			textView3.setText(list_YaTi_List.get(mNum).getQuestion());
			Utils.Log("图片url", list_YaTi_List.get(mNum).getQuestion_img_url(), PublicFinals.LOG);
				if (!list_YaTi_List.get(mNum).getQuestion_img_url().equals("")) {
					Utils.Log("显示吗图片url", list_YaTi_List.get(mNum).getQuestion_img_url(), PublicFinals.LOG);
					imageView8.setVisibility(View.VISIBLE);
					x.image().bind(imageView8, list_YaTi_List.get(mNum).getQuestion_img().getUrl(), PublicMethod.initOthersUtilsImage());
				
			} else {
				imageView8.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			Utils.Log_i(PublicFinals.LOG, "info", "试题内容原文:" + questionContent);
		}
	}


	// Fills the answer panel: the annotation shows unless it is empty or "-1". qtype "5" shows a
	// gray reference answer, and other qtypes show the answer in green. The answer image is shown
	// only when its url is non-empty.
	private void getAnswer() {

		if (!list_YaTi_List.get(mNum).getAnnotation().equals("")&&!(list_YaTi_List.get(mNum).getAnnotation().equals("-1"))) {

			ll_zhushi.setVisibility(View.VISIBLE);

			tv_zhushi.setText(list_YaTi_List.get(mNum).getAnnotation());

		}

		// Subjective answers get the "参考答案：" prefix and lose the green badge and label, because
		// there is no single correct letter to show.
		if (list_YaTi_List.get(mNum).getQtype().equals("5")) {// 如果是主观题
			tv_daan_bg_green.setVisibility(View.GONE);
			textView4.setVisibility(View.GONE);
			textView5.setText("参考答案：\n" +list_YaTi_List.get(mNum).getAnswer());
			textView5.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.gray767676));
		} else {
			tv_daan_bg_green.setVisibility(View.VISIBLE);
			// Questions whose qtype_desc is "个人表现" hide both the answer label and the answer text,
			// since no answer is graded for them.
			if(list_YaTi_List.get(mNum).getQtype_desc().equals("个人表现")){
				textView4.setVisibility(View.GONE);
				textView5.setVisibility(View.GONE);
			}else{
				textView4.setVisibility(View.VISIBLE);
				textView5.setVisibility(View.VISIBLE);
			}

			textView5.setText("" + list_YaTi_List.get(mNum).getAnswer());
			textView5.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.textgreen));
		}

		// 答案图
		if(StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getAnswer_img_url())){
			imageView16.setVisibility(View.VISIBLE);
			x.image().bind(imageView16, list_YaTi_List.get(mNum).getAnswer_img().getUrl(), PublicMethod.initOthersUtilsImage());
		}else{
			imageView16.setVisibility(View.GONE);
		}
	}

	// 显示解析文字和解析图片
	private void getResolve_txt() {
		// Sets the resolution text and shows the toggle only when text or a trimmed image url is
		// present. When the image url is non-empty, it loads that image into imageView17 and makes
		// a tap open it zoomed.
		String jiexiStr = list_YaTi_List.get(mNum).getResolve_txt();
		if ( StringUtils.isEmpty(jiexiStr) && StringUtils.isEmpty(list_YaTi_List.get(mNum).getResolve_img_url().trim())) {
			//没有解析内容把解析区域关掉
			jiexiStr = "";
			this.is_show_jie_xi_Linear.setVisibility(View.GONE);
		} else {
			this.is_show_jie_xi_Linear.setVisibility(View.VISIBLE);
		}
		this.textView9.setText(jiexiStr);

		// The image check uses the untrimmed url, so a url of spaces hides the toggle above but
		// still reaches this branch.
		if (!list_YaTi_List.get(mNum).getResolve_img_url()
				.equals("")) {
			AQuery aq = new AQuery(contentView);
			 View.OnClickListener anliimage = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Dialog_ZoomImage zoomImage = new Dialog_ZoomImage(
							getActivity(), list_YaTi_List.get(mNum).getResolve_img_url());
					zoomImage.show();
				}
			};
			aq.id(R.id.imageView17).image(list_YaTi_List.get(mNum).getResolve_img_url()).clicked(anliimage);
		}
	}

	

	// Renders the whole question: text, options by qtype, answer panel, knowledge point, counter
	// and source line. It ends by hiding the answer area, which stays closed until an answer is
	// given. Any exception, such as a non-numeric qtype, stops the rendering at that point.
	private void showToView() {
		try {
			int qtyep = Integer.parseInt(list_YaTi_List.get(mNum).getQtype());
			String qtype_desc = list_YaTi_List.get(mNum).getQtype_desc();

			// 设置注释以及答案等信息
			getQuestions();
			try {
				showDaAnView(qtyep, qtype_desc, this.getCurrentTopic());
			} catch (JSONException je) {
				je.printStackTrace();
			}
			getAnswer();
			Utils.Log("mylog", "getCurrentTofffffffffffpic().getScore()========"
					+ this.getCurrentTopic().getA(), PublicFinals.LOG);
			
			// 设置知识点显示，如果没有就隐藏
			String knowledgePoints = getKnowledgePoints(this.getCurrentTopic().getPid());
			// getKnowledgePoints returns null when the question has no pname, and then the
			// knowledge line is removed rather than showing a label with nothing after it.
			if (knowledgePoints != null) {
				textView7.setText("[知识点]：" + getKnowledgePoints(this.getCurrentTopic().getPid()));
			} else {
				textView7.setVisibility(View.GONE);
			}
			// The counter is the question's own number over ti_total; for example, number 3 with
			// total "20" shows " 3/20".
			textView18.setText(" " + list_YaTi_List.get(mNum).getNumber() + "/" + ti_total);
			// 题的角注，左边的小字
			displaySubTitle();
			// Hidden at the end so that the option rendering above cannot leave the answer visible
			// before the user answers.
			closeJieXi_DaAn();

		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * 设置题目的来源、分值和题型说明
	 */
	public void displaySubTitle() {
		// The source line shows the paper date, name and score, such as a score of 5 ending in
		// "5分", only when juan_date is non-null. The position text always shows the score. A
		// qtype_desc of "点睛" turns the label green and hides the top bar and the ask button.
		try {
			if (list_YaTi_List.get(mNum).getJuan_date()
					!= null) {
				tv_source.setText(list_YaTi_List.get(mNum)
								.getJuan_date() + " "
								+ list_YaTi_List.get(mNum).getJuan_name()
								+ "   " + list_YaTi_List.get(mNum).getScore()
								+ "分");

			}else{
				tv_source.setVisibility(View.GONE);
			}
			topic_pos_textview.setText(list_YaTi_List.get(mNum).getScore()
					+ "分");
			String qtype_desc = list_YaTi_List.get(mNum).getQtype_desc();
			if (qtype_desc.equals("点睛")) {
				tv_other_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
				chankanWendaDaAn.setVisibility(View.GONE);
				rl_Zuoti_Top.setVisibility(View.GONE);
			}else{
				tv_other_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray767676));
				chankanWendaDaAn.setVisibility(View.VISIBLE);
				rl_Zuoti_Top.setVisibility(View.VISIBLE);
			}
			tv_other_name.setText("[" + qtype_desc + "]");

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// Sizes the option image from width and height in dp, converted to pixels by screen density;
	// for example, 100 at density 2.0 gives 200 pixels. It stretches the image with FIT_XY and
	// loads the url asynchronously.
	private void loadImage( ImageView img_View,int width,int height, String url) {
		int dip2px = DensityUtil.dip2px(width);
		int dip2px1 = DensityUtil.dip2px(height);

		ViewGroup.LayoutParams lp = img_View.getLayoutParams();
		lp.width = dip2px;
		lp.height = dip2px1;
		img_View.setLayoutParams(lp);
		img_View.setScaleType(ImageView.ScaleType.FIT_XY);

		Glide.with(getActivity()).load(url).into(img_View);

	}

	/**
	 * 据题目类型设置不同的布局
	 *
	 * @param qtyep
	 * @param qtype_desc
	 * @param currentTopic
	 * @throws JSONException
	 */
	private void showDaAnView(int qtyep, String qtype_desc,
			YaTi_List currentTopic) throws JSONException {
		// Fills the option widgets for the numeric qtype and shows exactly one of the four answer
		// layouts. The case material is shown first for every qtype.
		String tag = "qtype----";
		Utils.Log(tag, "__" + qtyep, PublicFinals.LOG);
		showAnli(currentTopic);
		switch (qtyep) {
		// Single choice: options A to D only get text set, while E to H are also made visible
		// whenever they have text or an image. A row with no text and no image keeps the layout's
		// default visibility.
		case 1:// 单选
			Utils.Log("单选", qtyep + "单选", PublicFinals.LOG);
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getA())) {
				d_radio0.setText(list_YaTi_List.get(mNum).getA());
				Utils.Log("a", "" + list_YaTi_List.get(mNum).getA() + "_", PublicFinals.LOG);
			}
			// The image is loaded at the width and height that the question data gives for it.
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getA_img().getUrl())) {
				imageView9.setVisibility(View.VISIBLE);
				loadImage(imageView9, list_YaTi_List.get(mNum).getA_img().getWidth(),list_YaTi_List.get(mNum).getA_img().getHeight(), list_YaTi_List.get(mNum).getA_img().getUrl());
				Utils.Log_i(PublicFinals.LOG, "A", list_YaTi_List.get(mNum).getA_img_url() + "_");
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getB())) {
				d_radio1.setText(list_YaTi_List.get(mNum).getB());
				Utils.Log("b", list_YaTi_List.get(mNum).getB() + "_", PublicFinals.LOG);
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getB_img().getUrl())) {
				imageView10.setVisibility(View.VISIBLE);
				loadImage(imageView10, list_YaTi_List.get(mNum).getB_img().getWidth(),list_YaTi_List.get(mNum).getB_img().getHeight(), list_YaTi_List.get(mNum).getB_img().getUrl());
				Utils.Log_i(PublicFinals.LOG, "B", list_YaTi_List.get(mNum).getB_img_url() + "_");
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getC())) {
				d_radio2.setText(list_YaTi_List.get(mNum).getC());
				Utils.Log_i(PublicFinals.LOG, "c", list_YaTi_List.get(mNum).getC() + "_");
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getC_img().getUrl())) {
				imageView11.setVisibility(View.VISIBLE);
				loadImage(imageView11, list_YaTi_List.get(mNum).getC_img().getWidth(),list_YaTi_List.get(mNum).getC_img().getHeight(), list_YaTi_List.get(mNum).getC_img().getUrl());
				Utils.Log_i(PublicFinals.LOG, "C", list_YaTi_List.get(mNum).getC_img_url() + "_");
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getD())) {
				d_radio3.setText(list_YaTi_List.get(mNum).getD());
				Utils.Log_i(PublicFinals.LOG, "d", list_YaTi_List.get(mNum).getD() + "_");
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getD_img().getUrl())) {
				imageView12.setVisibility(View.VISIBLE);
				loadImage(imageView12, list_YaTi_List.get(mNum).getD_img().getWidth(),list_YaTi_List.get(mNum).getD_img().getHeight(), list_YaTi_List.get(mNum).getD_img().getUrl());
				Utils.Log_i(PublicFinals.LOG, "d", list_YaTi_List.get(mNum).getD_img_url() + "_");
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getE())) {
				d_radio4.setVisibility(View.VISIBLE);
				d_radio4.setText(list_YaTi_List.get(mNum).getE());
				Utils.Log_i(PublicFinals.LOG, "E选项", list_YaTi_List.get(mNum).getE() + "_");
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getE_img().getUrl())) {
				d_radio4.setVisibility(View.VISIBLE);
				imageView13.setVisibility(View.VISIBLE);
				loadImage(imageView13, list_YaTi_List.get(mNum).getE_img().getWidth(),list_YaTi_List.get(mNum).getE_img().getHeight(), list_YaTi_List.get(mNum).getE_img().getUrl());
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
				loadImage(imageView14, list_YaTi_List.get(mNum).getF_img().getWidth(),list_YaTi_List.get(mNum).getF_img().getHeight(), list_YaTi_List.get(mNum).getF_img().getUrl());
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
				loadImage(imageView15, list_YaTi_List.get(mNum).getG_img().getWidth(),list_YaTi_List.get(mNum).getG_img().getHeight(), list_YaTi_List.get(mNum).getG_img().getUrl());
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
				loadImage(imageView26, list_YaTi_List.get(mNum).getH_img().getWidth(),list_YaTi_List.get(mNum).getH_img().getHeight(), list_YaTi_List.get(mNum).getH_img().getUrl());
				Utils.Log_i(PublicFinals.LOG, "h", list_YaTi_List.get(mNum).getH_img_url() + "_");
			}
			dan_xuan_Linear.setVisibility(View.VISIBLE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);

			break;
		// Multiple choice uses the eight checkboxes the same way; each checkbox and its image
		// become visible when the option has an image.
		case 2:// 多选
			Utils.Log("多选", qtyep + "多选", PublicFinals.LOG);
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getA())) {
				checkBox1.setText(list_YaTi_List.get(mNum).getA());
				Utils.Log_i(PublicFinals.LOG, "a_a", list_YaTi_List.get(mNum).getA() + "_");
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getA_img().getUrl())) {
				checkBox1.setVisibility(View.VISIBLE);
				imageView1.setVisibility(View.VISIBLE);
				loadImage(imageView1, list_YaTi_List.get(mNum).getA_img().getWidth(),list_YaTi_List.get(mNum).getA_img().getHeight(), list_YaTi_List.get(mNum).getA_img().getUrl());
				Utils.Log_i(PublicFinals.LOG, "A", list_YaTi_List.get(mNum).getA_img_url() + "_");
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getB())) {
				checkBox2.setText(list_YaTi_List.get(mNum).getB());
				Utils.Log("b", list_YaTi_List.get(mNum).getB() + "_", PublicFinals.LOG);
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getB_img().getUrl())) {
				checkBox2.setVisibility(View.VISIBLE);
				imageView2.setVisibility(View.VISIBLE);
				loadImage(imageView2, list_YaTi_List.get(mNum).getB_img().getWidth(),list_YaTi_List.get(mNum).getB_img().getHeight(), list_YaTi_List.get(mNum).getB_img().getUrl());
				Utils.Log_i(PublicFinals.LOG, "B", list_YaTi_List.get(mNum).getH_img_url() + "_");
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getC())) {
				checkBox3.setText(list_YaTi_List.get(mNum).getC());
				Utils.Log_i(PublicFinals.LOG, "c", list_YaTi_List.get(mNum).getC() + "_");
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getC_img().getUrl())) {
				checkBox3.setVisibility(View.VISIBLE);
				imageView3.setVisibility(View.VISIBLE);
				loadImage(imageView3, list_YaTi_List.get(mNum).getC_img().getWidth(),list_YaTi_List.get(mNum).getC_img().getHeight(), list_YaTi_List.get(mNum).getC_img().getUrl());
				Utils.Log_i(PublicFinals.LOG, "C", list_YaTi_List.get(mNum).getC_img_url() + "_");
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getD())) {
				checkBox4.setText(list_YaTi_List.get(mNum).getD());
				Utils.Log_i(PublicFinals.LOG, "d", list_YaTi_List.get(mNum).getD() + "_");
			}
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getD_img().getUrl())) {
				checkBox4.setVisibility(View.VISIBLE);
				imageView4.setVisibility(View.VISIBLE);
				loadImage(imageView4, list_YaTi_List.get(mNum).getD_img().getWidth(),list_YaTi_List.get(mNum).getD_img().getHeight(), list_YaTi_List.get(mNum).getD_img().getUrl());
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
				loadImage(imageView5, list_YaTi_List.get(mNum).getE_img().getWidth(),list_YaTi_List.get(mNum).getE_img().getHeight(), list_YaTi_List.get(mNum).getE_img().getUrl());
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
				loadImage(imageView6, list_YaTi_List.get(mNum).getF_img().getWidth(),list_YaTi_List.get(mNum).getF_img().getHeight(), list_YaTi_List.get(mNum).getF_img().getUrl());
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
				loadImage(imageView7, list_YaTi_List.get(mNum).getG_img().getWidth(),list_YaTi_List.get(mNum).getG_img().getHeight(), list_YaTi_List.get(mNum).getG_img().getUrl());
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
				loadImage(imageView28, list_YaTi_List.get(mNum).getH_img().getWidth(),list_YaTi_List.get(mNum).getH_img().getHeight(), list_YaTi_List.get(mNum).getH_img().getUrl());
				Utils.Log_i(PublicFinals.LOG, "h", list_YaTi_List.get(mNum).getH_img_url() + "_");
			}
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.VISIBLE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);
			break;
		case 3:// 判断
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.VISIBLE);
			wen_da_Linear.setVisibility(View.GONE);
			break;
		// qtype "4" hides all four answer layouts, so such a question can only be revealed through
		// the ask button.
		case 4:
			Utils.Log("天空", qtyep + "天空，", PublicFinals.LOG);
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);
			break;
		case 5:
			Utils.Log("问答选", qtyep + "问答选", PublicFinals.LOG);
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// A qtype_desc of "判断题" forces the true/false layout whatever the numeric qtype,
		// overriding the switch above.
		if (qtype_desc.equals("判断题")) {
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.VISIBLE);
			wen_da_Linear.setVisibility(View.GONE);
		}

	}

	public int getJuanTopicTotal(String juanid) {
		return 0;
	}

	/**
	 * 从Bundle中获取可能存在优先级为高的tid
	 * 
	 * @return
	 */
	private String getTidExternal() {
		String tid = null;
		// The tid in the fragment arguments takes priority; only when it is empty is the activity
		// intent's "tid" extra used. Errors give null.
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

	// Returns the current question's pname or null; pid is used only in the log line when pname is
	// missing.
	private String getKnowledgePoints(String pid) {
		String pname = null;
		if (list_YaTi_List.get(mNum).getPname() != null) {
			pname = list_YaTi_List.get(mNum).getPname();
		} else {
			LoggerUtils.logInfo("无效的知识点id:" + pid);
		}
		return pname;
	}

	
	// Maps numeric qtypes 1 to 5 to their display names; any other value gives the fallback name.
	private String getTypeName(int type) {
		String name = "";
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


	// Scrolls the fragment's root view to the given x and y. The screen position read into xy is
	// not used, and failures are ignored.
	public void showViewOnCenter(View v, int x, int y) {
		try {
			int[] xy = new int[2];

			v.getLocationOnScreen(xy);

			getView().scrollTo(x, y);
		} catch (Exception e) {
		}

	}

	/**
	 * 显示解析内容，如果不存在则隐藏解析区域
	 */
	private void isShowJieXi() {
		// Opens the resolution: the label and arrow flip to the open state, and wen_jie_Linear is
		// shown and focused so it scrolls into view. With no resolution text (trimmed) and no
		// image, both the toggle and the panel are hidden instead.
		textView13.setText("收起解析");
		if (list_YaTi_List.get(mNum).getResolve_txt().equals("") && list_YaTi_List.get(mNum).getResolve_img_url().equals("")) {

			this.is_show_jie_xi_Linear.setVisibility(View.GONE);
		}else{
			imageView821.setImageResource(R.drawable.ic_xiang_shang_jian_tou);
		}
		if(list_YaTi_List.get(mNum).getResolve_txt().trim().equals("") && list_YaTi_List.get(mNum).getResolve_img_url().equals("")){
			is_show_jie_xi_Linear.setVisibility(View.GONE);
			wen_jie_Linear.setVisibility(View.GONE);
		}else {
			wen_jie_Linear.forceLayout();
			wen_jie_Linear.setVisibility(View.VISIBLE);
			wen_jie_Linear.requestFocus();
			wen_jie_Linear.requestFocusFromTouch();
		}

	}

	
	
	//关闭答案区域
	private void closeJieXi_DaAn() {
		// Hides the whole answer area; showToView calls it so the answer stays hidden until the
		// user has answered.
		da_an_Linear.setVisibility(View.GONE);
		
	}
	
	
	
	/**
	 * 关闭解析区域
	 */
	private void closeJieXi() {
		// Folds all resolution panels and resets the toggle to its closed text and downward arrow;
		// the toggle in onClick reopens them only while wen_jie_Linear is GONE.
		wen_jie_Linear.setVisibility(View.GONE);
		shi_jie_Linear.setVisibility(View.GONE);
		yin_jie_Linear.setVisibility(View.GONE);
		textView13.setText("查看解析");
		imageView821.setImageResource(R.drawable.ic_xia_jian_tou);
	}
	
	
	// 显示答案区域
	private void showJieXi_DaAn(int witch) {

		// Opens the answer area after an answer and fills the resolution through getResolve_txt.
		// It focuses the area so the screen scrolls to it. A witch value of 3, which the ask
		// button uses, hides the "my answer" rows because no choice was made.
		da_an_Linear.setVisibility(View.VISIBLE);
		getResolve_txt();
		da_an_Linear.requestFocus();
		da_an_Linear.requestFocusFromTouch();
		is_show_jie_xi_Linear.requestFocus();
		is_show_jie_xi_Linear.requestFocusFromTouch();
		if(StringUtils.isNotEmpty(list_YaTi_List.get(mNum).getStatistics())){
			tv_statistics.setText(list_YaTi_List.get(mNum).getStatistics());
		}else{
			ll_daan_statistics.setVisibility(View.GONE);
		}
		if (witch == 3) {
			ll_my_answer_right.setVisibility(View.GONE);
			ll_my_answer.setVisibility(View.GONE);
		}
		
		String knowledgePoints = getKnowledgePoints(this.getCurrentTopic()
				.getPid());
		if (knowledgePoints != null) {
			textView7.setText("[知识点]：" + getKnowledgePoints(this
					.getCurrentTopic().getPid()));
		} else {
			textView7.setVisibility(View.GONE);
		}

	}

	// The resolution opens only after answering and only with a network connection; the actual
	// decision is made in chickVip's response.
	private void showJieXi() {
		if (!questionAsked) {
			//如果没有做题就不能看解析
			Toast.makeText(getActivity(), "做题后才可以查看答案哦", Toast.LENGTH_SHORT).show();
		} else {
			//做题了，如果有网络就验证权限，没网络就提示网络错误
			if (NetworkState.isNetworkConnected(getActivity())) {
				chickVip();
			} else {
				Utils.Toast("网络未连接", getActivity());
			}

		}
	}
	// 检查是否是VIP用户
		private void chickVip() {
			// For a non-guest user, it first stores the role as "role_normal" and then asks the
			// server whether the user is VIP for the stored categories. The reply sets showJiexi
			// and hands over to checkBuyOrNot. A guest user gets no request, so nothing opens.
			try {
				String role = spUtil.getData("user_role");


				if (!"role_guest".equalsIgnoreCase(role)) {
					spUtil.addStringData("user_role", "role_normal");


					StringBuffer url = new StringBuffer();
					url.append(PublicFinals.URL_ISVIP);
					url.append("?token=");
					url.append(spUtil.getData("user_token"));
					url.append("&cat_id=");
					url.append(spUtil.getData("cat_id"));
					url.append("&cat_id_2=");
					url.append(spUtil.getData("cat_id2"));
					url.append("&is_where=1");
					url.append("&module_id="+list_YaTi_List.get(mNum).getModule_id());//模考模块id

					// Type "38" appends a second is_where parameter carrying the question's pay_id
					// after the fixed "is_where=1".
					if(type.equals("38")) {
						url.append("&is_where="+list_YaTi_List.get(mNum).getPay_id());
					}
					HttpUtils http1 = new HttpUtils();
					http1.send(HttpRequest.HttpMethod.GET, url.toString(),
							new RequestCallBack<String>() {

								@Override
								public void onLoading(long total, long current,boolean isUploading) {
									Utils.Log("onLoading", "" + total + "_",PublicFinals.LOG);
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String str = responseInfo.result;
									Utils.Log_i(PublicFinals.LOG, "购买", "+++"+str);
									respstr = str;
									GsonBuilder builder = new GsonBuilder();

									// 只保留带@Expose注解的字段
									builder.excludeFieldsWithoutExposeAnnotation();
									Gson gson = builder.create();

									ISVIP_JSON vipJSON = gson.fromJson(respstr,
											new TypeToken<ISVIP_JSON>() {
											}.getType());

									Utils.Log_i(PublicFinals.LOG, "**数据**", "+++"+vipJSON.toString());
									// Only a status of 200 updates vip_tip and showJiexi. An
									// is_vip of "0" means no access, and any other value grants
									// it.
									if(vipJSON.getStatus() == 200){
										vip_tip= vipJSON.getData().getTip();
										Utils.Log_i(PublicFinals.LOG, "会员中心", "++"+vipJSON.getData()+"++"+vip_tip);
										if("0".equalsIgnoreCase(vipJSON.getData().getIs_vip())){
											//不是会员
											showJiexi = false;
										} else {
											showJiexi = true;
										}
									}
									// Called even when the status is not 200, so the previous
									// showJiexi and vip_tip values decide what happens.
									checkBuyOrNot(vip_tip);

								}

								@Override
								public void onStart() {

								}

								@Override
								public void onFailure(HttpException error, String msg) {

								}

							});

				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while building or sending the request is rethrown unchecked to the
				// click handler that started it.
				throw new DownloadCategoryFailException(e.getMessage());
			}
		}

		// Runs the role service check for the matching function, then opens the resolution when
		// showJiexi is true or shows the coupon dialog with the tip when it is false.
		protected void checkBuyOrNot(String vip_tip) {
			UserRoleService us = UserRoleService.create(this);
			if(showJiexi){
				us.checkAuthorityForAction("",UserRoleService.FUNCTION_CHAKANJIEXI);
			}else{
				us.checkAuthorityForAction("",UserRoleService.FUNCTION_VIPCENTER);
			}

			// 会员判断
			
			if(showJiexi){
				//查看解析
				isShowJieXi();
			}else{
				askFor(vip_tip);
			}
		}
		

		
		
		// Shows the coupon dialog with the server tip and witchTitle; the other arguments are
		// fixed values passed through unchanged.
		private void askFor(String vip_tip) {
			Dialog vip_dialog = new Modify_Coupon_Dialog(getActivity(),
					vip_tip, "0", "", witchTitle, "5", R.style.MyDialog);
			vip_dialog.show();
		}
		
		
		
		// 单选选择后，判断对错
		private void isDanOK(String answer, String da) {
			// In timed modes (type "34", "17" and "38" outside frequency "2", and "39" in it) the
			// answer area stays hidden after answering. The user moves on instead of seeing the
			// answer.
			if ( (type.equals("34")) || (type.equals("17") && !frequency.equals("2") ) || (type.equals("38") && !frequency.equals("2") ) || (type.equals("39") && frequency.equals("2") ) ) {
				da_an_Linear.setVisibility(View.GONE);
				ll_daan.setVisibility(View.GONE);
				ll_daan_statistics.setVisibility(View.GONE);
			}
			// Only the first pick counts: questionAsked is set before anything else, so later taps
			// on other radios do nothing.
			if (!questionAsked) {
				Utils.Log("answer", "+++" + da + "***" + answer, PublicFinals.LOG);
				questionAsked = true;
				
				Utils.Log_i(PublicFinals.LOG, "游客登录返回值", "+++++++++" + checkAuthorityBeforeAsk());
				if (checkAuthorityBeforeAsk()) {
					// Timed modes leave the radios clickable, while other modes lock all eight so
					// the graded choice cannot change.
					if (type.equals("34")||(type.equals("17")&&!frequency.equals("2") )||(type.equals("38")&&!frequency.equals("2") )||(type.equals("39")&&frequency.equals("2") )) {
					} else {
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
					int score;
					Utils.Log("+++++单选，结果：", "+++" + answer + "***" + list_YaTi_List.get(mNum).getAnswer() + "+++" + da, PublicFinals.LOG);
					// When qtype_desc is "个人表现" the answer is recorded with is_true "1" and no
					// right or wrong label is shown.
					if(list_YaTi_List.get(mNum).getQtype_desc().equals("个人表现")){
						score=1;
						list_YaTi_List.get(mNum).setIs_true("" + score);
						tv_my_answer_right.setText("");
					}else {

						// Grading compares the stored answer to the picked letter exactly. A
						// stored "B" with pick "B" gives SCORE_YES, and anything else records 2,
						// which taskDoRecord later reads as wrong.
						if (list_YaTi_List.get(mNum).getAnswer().equals(da)) {
							Utils.Log("单选，结果：", "正确", PublicFinals.LOG);

							score = Tab_app_topic.SCORE_YES;
							list_YaTi_List.get(mNum).setIs_true("" + score);
							tv_my_answer_right.setText("我答对了：");
							img_right_wrong.setBackgroundResource(R.drawable.my_answer_right);
						} else {
							Utils.Log("单选，结果：", "错误", PublicFinals.LOG);
							score = 2;
							list_YaTi_List.get(mNum).setIs_true("" + score);
							tv_my_answer_right.setText("我答错了：");
							img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);

						}
					}
					// The submission happens before the area opens; in timed modes submitAnswer
					// also broadcasts for the next question.
					my_answer = da;

					submitAnswer(score);
					showJieXi_DaAn(1);
				}
			}
		}

		/**
		 * 根据答案和用户结果提交到主库
		 * 
		 * @param score
		 */
		private void submitAnswer(int score) {
			String my_daan = "";
			// A score of 3, used only by the ask button, sends an empty my_answer; every other
			// score sends the letters shown in tv_my_answer.
			if (score == 3) {
				my_daan = "";
			} else {
				my_daan = tv_my_answer.getText().toString();
			}
			final String s = my_daan;
			Http http = new Http();
			// The post runs on its own thread because the request blocks; network and protocol
			// errors are sent to the Handler as 444, which shows a toast.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// 提交答案
						@SuppressWarnings("deprecation")
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// Each type sends a different parameter set: contest ids for "34", task
						// ids and number for "17", "38" and "39", and paper, chapter, subject and
						// simulation ids for every other type.
						if (type.equals("34")) {
							params.add(new BasicNameValuePair("tid",	list_YaTi_List.get(mNum).getTid()));
							params.add(new BasicNameValuePair("juan_id",list_YaTi_List.get(mNum).getJuan_id()));
							params.add(new BasicNameValuePair("contest_id",list_YaTi_List.get(mNum).getContest_id()));
							params.add(new BasicNameValuePair("cat_id",""+cat_id));
							params.add(new BasicNameValuePair("cat_id_2",""+cat_id_2));
							params.add(new BasicNameValuePair("group_id",""+group_id));
							params.add(new BasicNameValuePair("is_true","" + score));
							// This is string concatenation, so mNum 4 is sent as "41".
							params.add(new BasicNameValuePair("badgenumber",mNum + "1"));
							params.add(new BasicNameValuePair("my_answer",""+s));
							params.add(new BasicNameValuePair("region_id",""+region_id));
							params.add(new BasicNameValuePair("score",""+list_YaTi_List.get(mNum).getScore()));
						}else if(type.equals("17") || type.equals("38")||type.equals("39")){
							params.add(new BasicNameValuePair("tid", list_YaTi_List.get(mNum).getTid()));
							params.add(new BasicNameValuePair("juan_id", list_YaTi_List.get(mNum).getJuan_id()));
							params.add(new BasicNameValuePair("task_id", list_YaTi_List.get(mNum).getTask_id()));
							params.add(new BasicNameValuePair("cat_id",""+spUtil.getData("cat_id")));
							params.add(new BasicNameValuePair("cat_id_2",""+spUtil.getData("cat_id2")));
							params.add(new BasicNameValuePair("is_true", "" + score));
							params.add(new BasicNameValuePair("module_id",""+list_YaTi_List.get(mNum).getModule_id()));
							params.add(new BasicNameValuePair("number",""+list_YaTi_List.get(mNum).getNumber()));
							params.add(new BasicNameValuePair("my_answer", "" + s));

						}
						else {
							params.add(new BasicNameValuePair("tid", list_YaTi_List.get(mNum).getTid()));
							params.add(new BasicNameValuePair("is_true", "" + score));
							params.add(new BasicNameValuePair("is_where", "1"));
							params.add(new BasicNameValuePair("juan_id", list_YaTi_List.get(mNum).getJuan_id()));
							// The frequency sent here is the static field of ZhenTi_Juan_Activity,
							// not this fragment's own frequency.
							params.add(new BasicNameValuePair("frequency", ZhenTi_Juan_Activity.frequency));
							params.add(new BasicNameValuePair("charpter_id", list_YaTi_List.get(mNum).getCharpter_id()));
							params.add(new BasicNameValuePair("subject_id", list_YaTi_List.get(mNum).getSubject_id()));
							params.add(new BasicNameValuePair("cat_id",""+spUtil.getData("cat_id")));
							params.add(new BasicNameValuePair("cat_id_2",""+spUtil.getData("cat_id2")));
							params.add(new BasicNameValuePair("is_sim",""+is_simulated));
							params.add(new BasicNameValuePair("module_id",""+list_YaTi_List.get(mNum).getModule_id()));
							params.add(new BasicNameValuePair("my_answer",""+s));
						}

						String token = "?token=" + spUtil.getData("user_token");
						Utils.Log_i(PublicFinals.LOG, "答题", "--" + list_YaTi_List.get(mNum).getTid() + "--" + score + 
								list_YaTi_List.get(mNum).getJuan_id() + "--" +list_YaTi_List.get(mNum).getCharpter_id());

						// Endpoint by type: "17" and "38" go to task/submitAnswer, "34" to
						// contest/postAnswer, "39" to little/submitAnswer, and every other type to
						// question/postAnswer.
						if(type.equals("17") || type.equals("38") ){//任务模块答题
							returnStr = http.doPost(PublicFinals.WEB_IP + "task/submitAnswer" + token, params);
						}else if(type.equals("34")){
							returnStr = http.doPost(PublicFinals.WEB_IP + "contest/postAnswer" + token, params);
						}
						else if(type.equals("39"))
						{
							returnStr = http.doPost(PublicFinals.WEB_IP + "little/submitAnswer" + token, params);
						}
						else {
							returnStr = http.doPost(PublicFinals.WEB_IP + "question/postAnswer" + token, params);
						}
						Utils.Log_i(PublicFinals.LOG,"submit","+++"+returnStr);
						Utils.Log_i(PublicFinals.LOG, "question/postAnswer",
								"+++" + PublicFinals.WEB_IP + "question/postAnswer"
										+ params);
					} catch (ClientProtocolException e) {
						sendMessage(444, e.toString());
					} catch (IOException e) {
						sendMessage(444, e.toString());
					}
				}
			}).start();
			// Because && binds tighter than ||, types "38" and "39" always move on, while "34" and
			// "17" move on only when mNum is inside the list. This runs right after the thread
			// starts, without waiting for the reply.
			if((mNum<list_YaTi_List.size()&&( type.equals("34") || type.equals("17") ) ) || type.equals("38") || type.equals("39") ){//定时模块答题成功后要直接跳到下一题
				sendNextQuestion();
			}
		}
		
		/**
		 * 考试模块答了一道题目后向父模块发送一个广播
		 */
		private void sendNextQuestion() {
			// Asks the host activity, by broadcast, to move to the next question: "34" uses its
			// own action, and "17", "38" and "39" share the task action. Other types send an
			// intent with no action.
			Intent notify_change = new Intent();
			if(type.equals("34")){//竞赛
				notify_change.setAction("competition_next_question");//向父模块发出提醒，跳到下一题

			}else if(type.equals("17")||type.equals("38")||type.equals("39")){//任务模块
				notify_change.setAction("task_next_question");//向父模块发出提醒，跳到下一题
			}
			getActivity().sendBroadcast(notify_change);
		}

		/**
		 * 开始答题前提前判断是否有权限执行这种操作
		 */
		private boolean checkAuthorityBeforeAsk() {
			// Asks the role service whether this user may answer in the function named by the
			// activity extra. If the check throws, the answer defaults to allowed.
			boolean checked = true;
			try {
				UserRoleService us = UserRoleService.create(this);
				String function = us.getFuncitonFromExtra();
				checked = us.checkAuthorityForAction(UserRoleService.ACTION_ZUO,
						function);

			} catch (Exception e) {

				e.printStackTrace();
			}
			return checked;
		}
		
		
		// 判断题选择后，判断对错
		private void isRightPanDuan(String answer, String user_an) {
			// Grades a true/false answer, where "A" stands for the right radio and "B" for the
			// wrong one. It hides the answer area in timed modes, locks the two radios in other
			// modes, submits and opens the answer area.
			Utils.Log_i(PublicFinals.LOG,"判断题统计","+++"+type+"***"+frequency);

			if ( (type.equals("34")) || (type.equals("17") && !frequency.equals("2") ) || (type.equals("38") && !frequency.equals("2") ) || (type.equals("39") && frequency.equals("2") ) ) {
				da_an_Linear.setVisibility(View.GONE);
				ll_daan.setVisibility(View.GONE);
				ll_daan_statistics.setVisibility(View.GONE);
			}
			questionAsked = true;
			Utils.Log_i(PublicFinals.LOG,"判断题答案",answer+user_an);

			tv_my_answer.setText(user_an);
			if ( (type.equals("34")) || (type.equals("17") && !frequency.equals("2") ) || (type.equals("38") && !frequency.equals("2") ) || (type.equals("39") && frequency.equals("2") ) ) {
			}else {
				pan_right_radio0.setClickable(false);
				pan_wrong_radio1.setClickable(false);
			}

			// The stored answer only has to contain the picked letter; for example, a stored
			// answer "A" grades pick "A" as right and "B" as wrong.
			if (answer.indexOf(user_an) > -1) {

				Utils.Log("判断，结果：", "正确", PublicFinals.LOG);
				int score = Tab_app_topic.SCORE_YES;
				list_YaTi_List.get(mNum).setIs_true("" + score);
				tv_my_answer_right.setText("我答对了：");
				img_right_wrong.setBackgroundResource(R.drawable.my_answer_right);
				submitAnswer(score);

			} else {
				Utils.Log("判断，结果：", "错误", PublicFinals.LOG);
				int score = Tab_app_topic.SCORE_NO;
				list_YaTi_List.get(mNum).setIs_true("" + score);
				tv_my_answer_right.setText("我答错了：");
				img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);
				submitAnswer(score);
			}
			
			my_answer=user_an;
			
			showJieXi_DaAn(4);
			
		}
		
		// 多选选择后，判断对错
		private int isRightDuoXuan(String answer, String user_an) {
			// Unlike the other graders, this hiding rule treats type "38" as timed whatever its
			// frequency and type "34" only when frequency is not "2". It also leaves the
			// statistics row alone.
			if( ( (type.equals("34")) && !frequency.equals("2") ) || (type.equals("17") && !frequency.equals("2") ) || (type.equals("38"))
					|| (type.equals("39") && frequency.equals("2") ) ) {
				da_an_Linear.setVisibility(View.GONE);
				ll_daan.setVisibility(View.GONE);
			}
			questionAsked = true;
			tv_my_answer.setText(user_an);
			Utils.Log("多选答案：answer", "" + answer + ",用户答案：" + user_an,
					PublicFinals.LOG);
			// Timed modes keep the checkboxes clickable; all other modes lock the eight boxes
			// after grading.
			if (( type.equals("34") ) || ( (type.equals("17")) && !frequency.equals("2") ) || ((type.equals("38")) && !frequency.equals("2") )
					|| (type.equals("39") && frequency.equals("2") ) ) {
			}else{
				checkBox1.setClickable(false);
				checkBox2.setClickable(false);
				checkBox3.setClickable(false);
				checkBox4.setClickable(false);
				checkBox5.setClickable(false);
				checkBox6.setClickable(false);
				checkBox7.setClickable(false);
				checkBox8.setClickable(false);
			}

			// Every picked letter must appear in the stored answer. With a stored "ABD", the pick
			// "AC" fails at C, and the wrong result is submitted and returned at once.
			for (int i = 0; i < user_an.length(); i++) {
				if (list_YaTi_List.get(mNum).getAnswer()
						.indexOf(user_an.charAt(i)) < 0) {
					Utils.Log("多选，结果：", "错误", PublicFinals.LOG);
					tv_my_answer_right.setText("我答错了：");
					img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);
					int score = Tab_app_topic.SCORE_NO;
					list_YaTi_List.get(mNum).setIs_true("" + score);
					submitAnswer(score);
					return Tab_app_topic.SCORE_NO;
				}
			}
			// Once every pick is inside the answer, equal length means an exact match. With stored
			// "ABD", the pick "AB" has length 2 against 3 and is reported as missed options with
			// SCORE_NO.
			if (list_YaTi_List.get(mNum).getAnswer().length() == user_an.length()) {
				Utils.Log("多选，结果：", "正确", PublicFinals.LOG);
				tv_my_answer_right.setText("我答对了：");
				img_right_wrong.setBackgroundResource(R.drawable.my_answer_right);
				int score = Tab_app_topic.SCORE_YES;
				list_YaTi_List.get(mNum).setIs_true("" + score);
				submitAnswer(score);
				return Tab_app_topic.SCORE_YES;
			} else {
				tv_my_answer_right.setText("我漏选了：");
				img_right_wrong.setBackgroundResource(R.drawable.my_answer_wrong);
				int score = Tab_app_topic.SCORE_NO;
				list_YaTi_List.get(mNum).setIs_true("" + score);
				submitAnswer(score);
				Utils.Log("多选，结果：", "错误", PublicFinals.LOG);
				return Tab_app_topic.SCORE_NO;
			}
		}
		
		// Opens the video player with the current question's resolution video url; any failure,
		// such as a missing question, is only logged.
		public void onPlayVideoJiexiClick() {
			try {
				String videoUrl = getCurrentTopic().getResolve_video();
				LoggerUtils.logInfo("播放视频解析:" + videoUrl);
				PlayVideoActivity.actionOpen(getActivity(), videoUrl);
			} catch (Exception e) {
			
				e.printStackTrace();
			}
		}

	// Dispatches every tap by view id. The answer ids grade and submit only while questionAsked is
	// false and the role check allows it. The remaining ids open zoomed images, toggle the
	// resolution, upload a report or cancel a wrong question.
	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.button3://任务类模块的多选提交
		


	    // Builds the picked letters by scanning state keys 0 to 7 in order, so the result is
	    // always alphabetical. Checking D and then A gives "AD". With nothing picked, a toast asks
	    // for a selection and nothing is graded.
	    if(!questionAsked && checkAuthorityBeforeAsk()){


			String us_da_task = "";
			HashMap<Integer, Boolean> st_task = state;
			int selectTotal_task = 0;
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


			if (selectTotal_task < 1) {
				Toast.makeText(getActivity(),
						getString(R.string.message_plaese_select), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Utils.Log("us_da", us_da_task + "_", PublicFinals.LOG);
			my_answer=us_da_task;
			// After grading, the answer area opens unless the mode is timed. Because && binds
			// tighter than ||, here that means "34" or "17" outside frequency "2", any "38", or
			// "39" in frequency "2".
			isRightDuoXuan(list_YaTi_List.get(mNum).getAnswer().trim(), us_da_task);
			if ( (type.equals("34")) && !frequency.equals("2") || type.equals("17") && !frequency.equals("2") || type.equals("38")||(type.equals("39") && frequency.equals("2") ) ) {
			}else{
				showJieXi_DaAn(2);
			}
		}


		break;
		
	// Same letter building and grading as button3; only the rule that keeps the answer area closed
	// differs, treating "34" always and "38" only outside frequency "2" as timed.
	case R.id.button2://做完答案，如果多选，就显示全部答案区域
		   if(!questionAsked && checkAuthorityBeforeAsk()){
			String us_da = "";
			HashMap<Integer, Boolean> st = state;
			int selectTotal = 0;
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
						getString(R.string.message_plaese_select), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Utils.Log("us_da", us_da + "_", PublicFinals.LOG);
			my_answer=us_da;
			isRightDuoXuan(list_YaTi_List.get(mNum).getAnswer().trim(), us_da);
			   if ( (type.equals("34")) || type.equals("17") && !frequency.equals("2") || type.equals("38") && !frequency.equals("2") ||(type.equals("39") && frequency.equals("2") ) ) {
				}else{
					showJieXi_DaAn(2);
				}
		}

		break;
		
	case R.id.imageView8:
		Utils.Log("打印问题图片数据", list_YaTi_List.get(mNum).getQuestion_img_url() + "", PublicFinals.LOG);
		new Dialog_ZoomImage(getActivity(),
				list_YaTi_List.get(mNum).getQuestion_img_url()).show();
		break;

		
	// The true/false radios send the fixed letters "A" and "B", which isRightPanDuan looks for in
	// the stored answer.
	case R.id.pan_right_radio0://检查判断对错
		if(!questionAsked&&checkAuthorityBeforeAsk()){
			isRightPanDuan(getCurrentTopic().getAnswer(), "A");
				 }

		
		break;
	case R.id.pan_wrong_radio1:
		if(!questionAsked&&checkAuthorityBeforeAsk()){
			isRightPanDuan(getCurrentTopic().getAnswer(), "B");
		}
		
		break;
		
	// Reveals the answer without grading: it posts with score 3 and an empty answer, marks the
	// question as asked and opens the area without the "my answer" rows. questionAsked is not
	// checked here, so every tap posts again.
	case R.id.button_ask_wenda://做题后提示按钮
        if(checkAuthorityBeforeAsk()){
			new AQuery(getView());
			this.submitAnswer(3);//问答题也要提交答案
			questionAsked = true;
			showJieXi_DaAn(3);
		}

		break;
		
	case R.id.imageView16:
		new Dialog_ZoomImage(getActivity(),
		list_YaTi_List.get(mNum).getAnswer_img_url()).show();
		break;


	// Toggles the resolution by the panel's current visibility; opening goes through showJieXi and
	// its VIP check, while closing is immediate.
	case R.id.is_show_jie_xi_Linear:
        //显示或关闭解析内容
		if(wen_jie_Linear.getVisibility() == View.GONE){
            showJieXi();

		}else{
			closeJieXi();
		}
		break;

	case R.id.img_play_video_jiexie://播放视频
		onPlayVideoJiexiClick();

		break;
	
	// The report upload is allowed only after the question has been answered.
	case R.id.to_upload:
		if(questionAsked){
			uploadRecord();
		}else{
			Toast("做题后才可以查看答案哦");
		}
		break;

	case R.id.bt_cancel_mycuo:

		CancelMycuo();//取消错题

		break;



	// Each single-choice radio passes its fixed letter; the upper-cased stored answer is passed as
	// well, but isDanOK grades against the stored answer itself.
	case R.id.d_radio0://单选
		if (checkAuthorityBeforeAsk()) {
			String answer = this.getCurrentTopic().getAnswer().toUpperCase();
			isDanOK(answer, "A");
		}

		break;
	case R.id.d_radio1:
		if (checkAuthorityBeforeAsk()) {
			String answer = this.getCurrentTopic().getAnswer().toUpperCase();
			isDanOK(answer, "B");
		}
		
		break;
	case R.id.d_radio2:
		if (checkAuthorityBeforeAsk()) {
			String answer = this.getCurrentTopic().getAnswer().toUpperCase();
			isDanOK(answer, "C");
		}
		
		break;
	case R.id.d_radio3:
		if (checkAuthorityBeforeAsk()) {
		String answer = this.getCurrentTopic().getAnswer().toUpperCase();
		isDanOK(answer, "D");
	}
	
		break;
	case R.id.d_radio4:
		if (checkAuthorityBeforeAsk()) {
		String answer = this.getCurrentTopic().getAnswer().toUpperCase();
		isDanOK(answer, "E");
	}
	
		break;
	case R.id.d_radio5:
		if (checkAuthorityBeforeAsk()) {
		String answer = this.getCurrentTopic().getAnswer().toUpperCase();
		isDanOK(answer, "F");
	}
	
		break;
	case R.id.d_radio6:
		if (checkAuthorityBeforeAsk()) {
		String answer = this.getCurrentTopic().getAnswer().toUpperCase();
		isDanOK(answer, "G");
	}
	
		break;
	case R.id.d_radio7:
		if (checkAuthorityBeforeAsk()) {
		String answer = this.getCurrentTopic().getAnswer().toUpperCase();
		isDanOK(answer, "H");
	}
	
		break;
	default:
		break;
	}



	}
	// Asks the server, by GET with the token and the question's juan_id, to build a report for the
	// paper. Success only logs the reply, and failure shows a network toast.
	private void uploadRecord(){
		final StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"/report/submit_zhenti");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&juan_id=");
		url.append("" + list_YaTi_List.get(mNum).getJuan_id());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", "" + total + "_",
								PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG,"生成报告",str);


					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getActivity(), "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}

				});
	}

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
				String respstr = http.doGet(url.toString());
				GsonBuilder builder = new GsonBuilder();

				// 只保留带@Expose注解的字段
				builder.excludeFieldsWithoutExposeAnnotation();
				Gson gson = builder.create();

				ISVIP_JSON vipJSON = gson.fromJson(respstr,
						new TypeToken<ISVIP_JSON>() {
						}.getType());

				Utils.Log_i(PublicFinals.LOG, "**数据**", vipJSON.toString());
				if(vipJSON.getStatus() == 200){
					if("0".equalsIgnoreCase(vipJSON.getData().getExpire_time())){
						//不是会员
						spUtil.addStringData("user_role", "role_normal");
					} else {
						spUtil.addStringData("user_role", "role_vip");
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return ;
		}

	}

	// Returns the question at mNum, or null when the list is missing or the index is out of range;
	// callers that chain a getter on it then throw.
	private YaTi_List getCurrentTopic() {
		YaTi_List topic = null;
		try {
			topic = list_YaTi_List.get(mNum);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return topic;
	}

	// Asks the server to remove this tid from the user's wrong-question list, with a loading
	// dialog during the request. A reply without "error" shows a toast and closes the host
	// activity; the dialog is dismissed either way.
	private void CancelMycuo(){
		HttpUtils http = new HttpUtils();
		final StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_MYCUO_CANCEL);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&tid="+getCurrentTopic().getTid());
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						Utils.Log("onLoading", "" + total + "_",
								PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Utils.Log("mylog", "responseInfo.result======" + responseInfo.result, PublicFinals.LOG);
						// Success is judged only by whether the reply text contains "error", not
						// by parsing it.
						if(responseInfo.result.indexOf("error") > -1){
						}else{
							Toast("成功取消错题");
							getActivity().finish();
						}
						dialog.dismiss();
					}

					@Override
					public void onStart() {
						// The dialog is created in onStart, so the later dismiss calls rely on
						// onStart having run first.
						dialog = Utils.createLoadingDialog(getActivity(), "正在加载...");
						dialog.show();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						Toast.makeText(getActivity(), "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}

				});

	}

	// 取消押题
	private void doCancelYaTiPost() {
		Http http = new Http();
		AsyncTask<Void, Void, Boolean> cancelTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... taskparams) {
				boolean success = false;
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();//tid，token(这里用的是文本方式)
					params.add(new BasicNameValuePair("tid",	getCurrentTopic().getTid()));
					Utils.Log("取消押题：tid,token：", "" + getCurrentTopic().getTid() + "_", PublicFinals.LOG);
					String token = "?token=" + spUtil.getData("user_token");
					returnStr = http.doPost(PublicFinals.URL_CancelYaZhenTi + token, params);
					if (returnStr.indexOf("error") > -1) {
						success = false;
					}else{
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
					Toast.makeText(getActivity(), "已经成功的取消了押题",
							Toast.LENGTH_SHORT).show();
					AQuery aq = new AQuery(getView());
					aq.id(R.id.button1).gone();

				}catch (Exception e){
					e.printStackTrace();
				}
			}
		};
		cancelTask.execute();
	}

	private void doYaTiPost() {
		Http http = new Http();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 押题
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tid",	getCurrentTopic().getTid()));
					Utils.Log("押题：tid,token：", "" + getCurrentTopic().getTid() + "_", PublicFinals.LOG);
					String token = "?token=" + spUtil.getData("user_token");
					returnStr = http.doPost(PublicFinals.URL_YaZhenTi + token, params);
					if (returnStr.indexOf("error") > -1) {
						 sendMessage(444, returnStr);
					}else{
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

	// Moves a status code and text from a worker thread to the Handler, so the toasts and dialogs
	// it triggers run on the Handler's looper thread.
	private void sendMessage(int id, String str) {
		Message mes = new Message();
		mes.what = id;
		mes.obj = str;
		Handler.sendMessage(mes);
	}
	
	
	// Bound to the looper of the thread that constructs the fragment. Code 444 shows a network
	// error toast, 999 shows the message text, 500 and 450 show a notice and a report dialog, and
	// 200 refreshes the status and shows the server message.
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 999:
				Toast(msg.obj.toString());
				break;
			case 444:
				Toast("网络连接失败，请检查网络设置");
				break;
			case 500:
				Utils.Toast("亲，必须做了新题后才能提交哦", getActivity());
				break;

			// For 200, it re-checks the button status and shows the "message" field of the stored
			// server reply unless that reply contains "error"; a reply without "message" is only
			// logged as a JSON error.
			case 200:// 押题结果
				checkYatiStatusAsync();
				if (returnStr.indexOf("error") > -1) {
                    //不做处理
				}else{
					try {
						JSONObject root = new JSONObject(returnStr);
						String message = root.getString("message");
						Toast(message);
						String status = root.getString("status");
                        if(status.equals("200")){
                        }
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 450:
				Dialog dialog = new ZhenTiReportDialog(getActivity());

				dialog.show();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	 
	 
	 
	 // Short toast centred on screen, used by the Handler and the click paths.
	 protected void Toast(String str) {

			Toast toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	// Keeps state in step with the eight checkboxes: checking adds key 0 to 7 for A to H, and
	// unchecking removes it. Programmatic setChecked calls from changeOptionBackground update
	// state too.
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.checkBox1:
				if (isChecked){
					state.put(0,isChecked);
				}
				else {
					state.remove(0);
				}
				break;
			case R.id.checkBox2:
				if (isChecked){
					state.put(1,isChecked);
				}
				else {
					state.remove(1);
				}
				break;
			case R.id.checkBox3:
				if (isChecked){
					state.put(2,isChecked);
				}
				else {
					state.remove(2);
				}
				break;
			case R.id.checkBox4:
				if (isChecked){
					state.put(3,isChecked);
				}
				else {
					state.remove(3);
				}
				break;
			case R.id.checkBox5:
				if (isChecked){
					state.put(4,isChecked);
				}
				else {
					state.remove(4);
				}
				break;
			case R.id.checkBox6:
				if (isChecked){
					state.put(5,isChecked);
				}
				else {
					state.remove(5);
				}
				break;
			case R.id.checkBox7:
				if (isChecked){
					state.put(6,isChecked);
				}
				else {
					state.remove(6);
				}
				break;
			case R.id.checkBox8:
				if (isChecked){
					state.put(7,isChecked);
				}
				else {
					state.remove(7);
				}
				break;

			default:
				break;
		}
	}
 }
