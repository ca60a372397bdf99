/*
 * Builds and refreshes a home screen fragment that shows a banner carousel, practice modules,
 * tabbed lecture lists, scrolling headlines, an exam news list and an exam countdown, and swaps
 * that screen with an expandable list of exam categories. A load starts in getModifyData, which
 * sends the combined home request and the lecture request through Http_Request_Utils. Each reply
 * comes back to onResponse or onCache with the integer code its request was started with, and one
 * parse method per code fills the list fields and rebuilds the matching adapter. The category list
 * is fetched separately with HttpUtils, and a receiver registered in onAttach reloads the home
 * data on the action_home_category_change broadcast. The exam date dialog turns its DatePicker
 * date into a timestamp and posts it in seconds; that reply redraws the countdown and then
 * refreshes the practice data.
 */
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
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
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
import ssyx.longlive.course.adapter.Home_Dynamic_Adapter;
import ssyx.longlive.course.adapter.Home_Lecture_Modify_Adapter;
import ssyx.longlive.course.adapter.Home_ZuoTi_Adapter;
import ssyx.longlive.course.adapter.NewOccupation_Adapter;
import ssyx.longlive.course.models.Home_Banner_Modle;
import ssyx.longlive.course.models.Home_Dynamic_Modle;
import ssyx.longlive.course.models.Home_Lecture_Modify_Module;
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
import ssyx.longlive.lmknew.activity.Active_Coupon_Activity;
import ssyx.longlive.lmknew.activity.Active_More_Product_Activiey;
import ssyx.longlive.lmknew.activity.ExamDynamic_Activity;
import ssyx.longlive.lmknew.activity.Half_Detail_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Center_Activity;
import ssyx.longlive.lmknew.activity.MessageAll_Activity;
import ssyx.longlive.lmknew.activity.WebViewActiveActivity;
import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;
import ssyx.longlive.lmkutil.GlideImageLoader;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.lmkutil.VerticalSwitchTextView;

/**
 * Implements Http_CallBack, so every Http_Request_Utils request started here reports back through
 * onResponse, onCache and onFinish. It is also the banner click listener and the
 * OnDateChangedListener that Dialog_Choose_Date attaches to its DatePicker.
 */
public class Fragment_Home_Modify extends
		Fragment implements View.OnClickListener,
		Http_CallBack, OnBannerListener, TimePicker.OnTimeChangedListener,
		DatePicker.OnDateChangedListener {
	private TextView tv_Title_Active, tv_Cat_Switch, tv_title_Cat,
			tv_Home_Do_Txt, tv_Home_Do_Number, tv_Home_Week, tv_Home_Date,
			tv_NickName, tv_Lecture_Intro, tv_Lecture, tv_Class, tv_Discount,
			tv_Dynamic_More, tv_Lecture_More, tv_Date_Modify;
	private VerticalSwitchTextView tv_HeadLine;
	private RoundImageView img_Avatar;
	private View view_Lecture, view_Class, view_Discount;
	private Activity activity_home;
	private Banner banner_Home;
	private CustomProgressDialog dialog_loading;
	private SharePreferenceUtil spUtil;
	private ProgressDialog pd;
	/**
	 * Request code handed to Http_Request_Utils. Each starter method overwrites it just before
	 * sending, and the int is passed by value at that moment. Replies are therefore routed by the
	 * callback's own parameter, never by whatever this field holds when the reply arrives.
	 */
	private int which_response;

	private ImageLoader mImageloader;
	private ScrollView sv_Home_Bg;

	// 考试动态listview
	private NoScorllListView lv_Dynamic;
	private NoScrollExpandableListView eplv_MyCenter;
	private HorizontalListView lv_Home_ZuoTi, lv_Lecture;
	/**
	 * Each of these lists is reassigned by Gson, not refilled, by its parse method. An adapter
	 * built earlier keeps the old list object until its setter method builds a new adapter around
	 * the new one.
	 */
	private List<Home_Banner_Modle> list_Banner = new ArrayList<Home_Banner_Modle>();
	private List<Home_Lecture_Modify_Module> list_Lecture_Modify = new ArrayList<Home_Lecture_Modify_Module>();
	private List<Home_Dynamic_Modle> list_HeadLine = new ArrayList<Home_Dynamic_Modle>();
	private List<Home_Dynamic_Modle> list_Dynamic = new ArrayList<Home_Dynamic_Modle>();

	/**
	 * Read from the user_info preferences under cat_id, cat_id2, cat_name and cat_name2; onResume
	 * rereads all four whenever either name is empty.
	 */
	private String cat_id, cat_id2, cat_name1, cat_name2;

	// 倒计时的剩余说明textview
	private TextView tv_DeadLine;

	// 首页主体布局，与分类列表切换显示
	private RelativeLayout rl_Total_Bg;

	// 考试倒计时
	private String count_down;
	/**
	 * Countdown text whose number, taken from between angle brackets, is coloured red and scaled
	 * 1.5 times; initDeadLineData and setExpire_Date both rebuild it.
	 */
	private SpannableString spn_deadline;

	private ImageView img_VOIP, img_More_Ti, img_More_Lecture, img_Shade_Tip,
			img_HeadLine, img_DeadLine;

	// 头条图标地址
	private String headline_icon;

	//刷题的无视频的布局
	private LinearLayout ll_Lecture_None, ll_Lecture, ll_Class, ll_Discount,
			ll_Lecture_Title, ll_HeadLine;
	private RelativeLayout rl_Home_Lecture;

	private Home_ZuoTi_Adapter zuoti_Adapter;
	private Home_Dynamic_Adapter dynamic_Adapter;
	private Home_Lecture_Modify_Adapter lecture_Mdodify_Adapter;
	private NewOccupation_Adapter adapter_Occupation;

	/**
	 * One-shot flag. When it is true, the next getModifyData skips the loading dialog and clears
	 * the flag, so only that single load runs without a dialog.
	 */
	private boolean hide_loading;
	private SpannableStringBuilder builder_title;
	/**
	 * True while the home layout rl_Total_Bg is shown and false while the category list replaces
	 * it; the title_left_btn_normal case in onClick branches on it.
	 */
	private boolean title_left = true;
	// 提示切换考试的弹窗布局
	private View sortPopView;

	private PopupWindow pw, pop_Shade;
	private List<Home_ZuoTi_Modle> list_ZuoTi = new ArrayList<Home_ZuoTi_Modle>();
	private List<Home_Lecture_Modle> list_Lecture = new ArrayList<Home_Lecture_Modle>();
	/**
	 * Parent categories, with occupation_Child_all holding each parent's child list at the same
	 * index. operationOccupationJSON clears all three lists and refills them.
	 */
	private ArrayList<NewOccupation_Parent> occupation_Parent = new ArrayList<NewOccupation_Parent>();;
	private ArrayList<NewOccupation_Child> occupation_Child = new ArrayList<NewOccupation_Child>();
	private ArrayList<ArrayList<NewOccupation_Child>> occupation_Child_all = new ArrayList<ArrayList<NewOccupation_Child>>();

	// 标题栏的dialog
	private CustomProgressDialog title_loading;
	/**
	 * Passed to NewOccupation_Adapter; nothing in this class assigns it, so it stays at its
	 * default of 0.
	 */
	private int where_occupation;
	/**
	 * Set from data.display_type in the lecture reply. The value 1 selects the recommended list
	 * branch, and any other value selects the personal stats branch. It stays 0 until that reply
	 * arrives.
	 */
	int display_type;
	/**
	 * Selected lecture tab, 1 to 3, matching list_Lecture_Modify indexes 0 to 2. setDataColor
	 * highlights the tab with this number and does nothing for any other value.
	 */
	private int click_where = 1;
	private String red_TimeStamp;

	/**
	 * The list behind the horizontal lecture view. Item clicks index into it, so it must be the
	 * same list the current adapter was built with, and setModifyLectureAdapter keeps the two
	 * together.
	 */
	private List<Home_Lecture_Modle> list_Lecture_Horizon = new ArrayList<Home_Lecture_Modle>();
	private Home_Lecture_User_Modle user_Data;

	// 切换考试分类的广播
	private BroadcastReceiver mReceiver_ChangeCategory;
	/**
	 * Starts true. The category-change receiver sets it to false and nothing in this class sets it
	 * back. After that, a home reply with status 8918 no longer opens the offline dialog.
	 */
	private boolean occupation = true;
	// 时间
	private Calendar calendar;

	/**
	 * Assigned by Dialog_Choose_Date.initViews; onDateChanged reads the date from this picker, not
	 * from its own arguments.
	 */
	private DatePicker datePicker;

	private String dateTime;
	private String selectDate;
	private String initDateTime, expire_date;
	/**
	 * Milliseconds of local midnight on the date picked in the dialog, computed by onDateChanged
	 * and compared with the current time when OK is tapped.
	 */
	private long time_Stamp;
	private Dialog_Choose_Date dialog_Date;
	/**
	 * time_Stamp cut to its first 10 digits, which for a 13-digit millisecond value are the whole
	 * seconds.
	 */
	private String exam_time;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered against the attaching activity. onDestroy unregisters it through
		// activity_home, which onCreateView sets to that same hosting activity.
		noticeOccupation(activity); // 注册分类切换的广播
	}

	@Override
	public void onResume() {
		super.onResume();

		// When either name is empty, all four values are reread from preferences and the home data
		// is fetched again, with hide_loading set so this reload shows no dialog. Otherwise only
		// the title is redrawn. Both paths depend on spUtil and tv_title_Cat, which onCreateView
		// has already set.
		if ((StringUtils.isEmpty(cat_name1)) || (StringUtils.isEmpty(cat_name2))) {
			hide_loading = true;
			cat_id = spUtil.getData("cat_id");
			cat_id2 = spUtil.getData("cat_id2");
			cat_name1 = spUtil.getData("cat_name");
			cat_name2 = spUtil.getData("cat_name2");
			getModifyData();
			tv_title_Cat.setText(title_Name(cat_name1, cat_name2, true));
		} else {

			tv_title_Cat.setText(title_Name(cat_name1, cat_name2, true));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in noticeOccupation, so the receiver does not outlive the
		// fragment.
		if (mReceiver_ChangeCategory != null) {
			activity_home.unregisterReceiver(mReceiver_ChangeCategory);
		}
	}

	/**
	 * 功能 注册分类切换的广播
	 * 
	 * @param activity
	 */
	private void noticeOccupation(final Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		// Only this action reaches the receiver; the intent's extras are not read.
		intentFilter.addAction("action_home_category_change");
		// 实例化BroadcastReceiver
		mReceiver_ChangeCategory = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "我的页面刷新", "执行了吗");
				// The Runnable is run directly rather than posted. Its work therefore happens
				// inside onReceive, which for a receiver registered without a Handler runs on the
				// main thread, so the view calls are allowed.
				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");

						// Refreshes the activity and the preferences from the activity captured at
						// registration, then rereads the two category names.
						activity_home = activity;
						occupation = false;
						spUtil = new SharePreferenceUtil(activity, "user_info");
						cat_name1 = spUtil.getData("cat_name");
						cat_name2 = spUtil.getData("cat_name2");
						// If the category list is showing, the home layout is restored and
						// title_left is set, the same state a manual close of the list produces.
						if (rl_Total_Bg.getVisibility() == View.GONE) {
							tv_title_Cat.setText(title_Name(cat_name1, cat_name2, true));
							rl_Total_Bg.setVisibility(View.VISIBLE);
							eplv_MyCenter.setVisibility(View.GONE);
							title_left = true;
						}
						// hide_loading is false outside onResume's reload, so this fetch shows the
						// loading dialog. The scroll to the top makes the new content start from
						// its first section.
						getModifyData();
						sv_Home_Bg.smoothScrollTo(0, 0);
					}
				};
				updateUiRunable.run();
				Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
			}
		};
		// 注册Receiver
		activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);
	}

	// 请求返回码，code，flag
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 20 comes from an exam news item click, and returning from that page reloads the
		// home data. Requests 10 and 100, also started in this class, get no handling here.
		case 20:
			getModifyData();

			break;

		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View home_View = inflater.inflate(R.layout.fragment_home_modify, null);
		activity_home = getActivity();
		// The user_info preferences hold the category keys, the user keys and the tip flag used
		// throughout this class.
		spUtil = new SharePreferenceUtil(activity_home, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		cat_name1 = spUtil.getData("cat_name");
		cat_name2 = spUtil.getData("cat_name2");

		// The image loader is set up on every view creation, before the first load, because
		// operateModifyJson and initUserData call displayImage on it.
		mImageloader = ImageLoader.getInstance();
		mImageloader.init(PublicMethod.imageloader_Config(activity_home));
		// calendar is captured once here, so the date dialog always opens at the date this view
		// was created, even if it is opened much later.
		calendar = Calendar.getInstance();
		// Order matters. initView binds the views that the reply handlers and listeners touch, so
		// it must run before getModifyData and setListener.
		initView(home_View);
		getModifyData();
		setListener();

		ViewTreeObserver viewTreeObserver = home_View.getViewTreeObserver();
		// Shows the switch-exam tip when the window gains focus, a category name is set and the
		// tip flag is still empty. initPopShade then stores the flag, so later focus changes skip
		// the tip.
		viewTreeObserver.addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				if (StringUtils.isNotEmpty(cat_name1)) {
					if (StringUtils.isEmpty(spUtil.getData("user_token" + "tip_exam"))) {
						initPopShade(home_View);
					}
				}
			}
		});
		return home_View;
	}

	/**
	 * 功能 频道页面
	 */
	private void getModifyData() {
		// The dialog is shown unless hide_loading was set. In that case the flag is consumed, so
		// the next load shows the dialog again.
		if (!hide_loading) {
			dialog_loading = new CustomProgressDialog(activity_home, "正在加载中", R.drawable.loading);
			dialog_loading.setCancelable(false);
			PublicMethod.showProgress(dialog_loading);
		} else {
			hide_loading = false;
		}

		// Code 6 routes the reply to operateModifyJson, which fills the countdown, practice
		// modules, banners, lecture tabs, headlines and news from one response.
		which_response = 6;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "home/getHomeIndex");
		Http_Request_Utils request = new Http_Request_Utils(activity_home);
		request.executeInstantResponse(getActivity(), this, url.toString(), true, which_response);
		// The record arrow reads display_type and user_Data from the lecture reply, so each home load asks for it.
		getLectureData();
	}

	/**
	 * 功能 提示换科目
	 * 
	 * @param speech_Question
	 */
	private void initPopShade(final View speech_Question) {
		// Builds the tip popup from pop_shade_tip and anchors it below the title_normal view
		// inside the given root view.
		sortPopView = getActivity().getLayoutInflater().inflate(R.layout.pop_shade_tip, null);
		img_Shade_Tip = (ImageView) sortPopView.findViewById(R.id.img_pop_shade_tip);
		img_Shade_Tip.setBackgroundResource(R.drawable.tip_switch_exam);

		pop_Shade = new PopupWindow(sortPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop_Shade.setFocusable(true);

		// An empty BitmapDrawable background lets the outside-touch setting below dismiss the
		// popup.
		pop_Shade.setBackgroundDrawable(new BitmapDrawable());
		pop_Shade.showAsDropDown(speech_Question.findViewById(R.id.title_normal));
		pop_Shade.setOutsideTouchable(true);

		// update applies the focus and outside-touch settings to the popup that is already
		// showing.
		pop_Shade.update();

		// Marks the tip as shown under the same key the focus listener in onCreateView checks.
		spUtil.addStringData("user_token" + "tip_exam", "1");

	}

	/**
	 * 功能 设置监听
	 */
	private void setListener() {
		// Sends click statistics with type 2, then opens the module by id, name and tip_b.
		// list_ZuoTi is the list the current Home_ZuoTi_Adapter was built with, so positions line
		// up.
		lv_Home_ZuoTi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (list_ZuoTi != null) {
					// 点击统计
					getClickIndext(list_ZuoTi.get(position).getModule_id(), "2");

					Charge_Product_IntentActivity.startZuoTiIntent(activity_home, list_ZuoTi
							.get(position).getModule_id(), list_ZuoTi.get(position).getModule_name(),
							list_ZuoTi.get(position).getTip_b());
				}
			}
		});

		lv_Lecture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads list_Lecture_Horizon, the list of the selected tab, so the position
				// matches what the adapter shows. The local variable shadows the field
				// list_Lecture.
				List<Home_Lecture_Modle> list_Lecture = list_Lecture_Horizon;
				if (list_Lecture != null && list_Lecture.size() > 0) {
					getClickIndext(list_Lecture.get(position).getId(), "3");

					Charge_Product_IntentActivity.startLectureActivity(activity_home, "",
							list_Lecture.get(position).getId(),
							list_Lecture.get(position).getVideo_name(),
							list_Lecture.get(position).getPay_status(), list_Lecture.get(position)
									.getTip_b());
				}
			}
		});
		// Opens the news item in WebViewActiveActivity with its url, id and title. It uses request
		// code 20, which onActivityResult answers by reloading the home data.
		lv_Dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent();
				intent.setClass(activity_home, WebViewActiveActivity.class);

				intent.putExtra("url", list_Dynamic.get(position).getUrl());
				intent.putExtra("name", "考试动态");
				intent.putExtra("id", list_Dynamic.get(position).getId());
				intent.putExtra("which_statistic", 1);
				intent.putExtra("title", list_Dynamic.get(position).getTitle());

				startActivityForResult(intent, 20);

			}
		});

	}

	/**
	 * 功能 初始化view
	 * 
	 * @param view
	 */
	private void initView(View view) {
		// Binds every view once and registers this fragment as the click listener; onClick
		// switches on these view ids.
		tv_title_Cat = (TextView) view.findViewById(R.id.title_normal_tab);
		tv_title_Cat.setOnClickListener(this);
		tv_title_Cat.setVisibility(View.VISIBLE);

		tv_Cat_Switch = (TextView) view.findViewById(R.id.title_normal_tab_switch);
		tv_Cat_Switch.setVisibility(View.VISIBLE);
		tv_Cat_Switch.setOnClickListener(this);

		tv_Title_Active = (TextView) view.findViewById(R.id.title_normal_right_tab);
		tv_Title_Active.setText("激活码");
		tv_Title_Active.setVisibility(View.GONE);
		tv_Title_Active.setOnClickListener(this);
		eplv_MyCenter = (NoScrollExpandableListView) view.findViewById(R.id.eplv_home_category);

		// Needs activity_home and the category names, which onCreateView sets before calling this
		// method.
		tv_title_Cat.setText(title_Name(cat_name1, cat_name2, true));
		banner_Home = (Banner) view.findViewById(R.id.banner_fragment_home);
		img_VOIP = (ImageView) view.findViewById(R.id.img_home_voip);
		tv_DeadLine = (TextView) view.findViewById(R.id.tv_home_deadline);
		img_DeadLine = (ImageView) view.findViewById(R.id.img_home_deadline);
		img_DeadLine.setOnClickListener(this);
		lv_Home_ZuoTi = (HorizontalListView) view.findViewById(R.id.lv_home_zuoti);
		lv_Home_ZuoTi.setFocusable(false);
		rl_Total_Bg = (RelativeLayout) view.findViewById(R.id.rl_home_total_bg);
		sv_Home_Bg = (ScrollView) view.findViewById(R.id.sv_home_bg);
		lv_Lecture = (HorizontalListView) view.findViewById(R.id.lv_fragment_home_lecture);
		lv_Lecture.setFocusable(false);
		img_More_Ti = (ImageView) view.findViewById(R.id.img_home_more_ti);
		img_More_Lecture = (ImageView) view.findViewById(R.id.img_home_more_lecture);
		img_HeadLine = (ImageView) view.findViewById(R.id.img_home_headline);
		tv_Lecture_Intro = (TextView) view.findViewById(R.id.tv_home_more_lecture_intro);
		img_More_Ti.setOnClickListener(this);
		img_More_Lecture.setOnClickListener(this);
		img_VOIP.setOnClickListener(this);

		ll_Lecture_None = (LinearLayout) view.findViewById(R.id.ll_home_lecture_none);
		ll_Lecture_None.setOnClickListener(this);
		img_Avatar = (RoundImageView) view.findViewById(R.id.img_home_lecture_avatar);
		tv_NickName = (TextView) view.findViewById(R.id.tv_home_lecture_nickname);
		tv_Home_Week = (TextView) view.findViewById(R.id.tv_home_lecture_week);
		tv_Home_Date = (TextView) view.findViewById(R.id.tv_home_lecture_date);
		tv_Home_Do_Txt = (TextView) view.findViewById(R.id.tv_home_lecture_do_txt);
		tv_Home_Do_Number = (TextView) view.findViewById(R.id.tv_home_lecture_do_number);

		ll_Lecture_Title = (LinearLayout) view.findViewById(R.id.ll_fragment_home_lecture_title);
		ll_Lecture = (LinearLayout) view.findViewById(R.id.ll_fragment_home_lecture);
		ll_Class = (LinearLayout) view.findViewById(R.id.ll_fragment_home_class);
		ll_Discount = (LinearLayout) view.findViewById(R.id.ll_fragment_home_discount);
		ll_Lecture.setOnClickListener(this);
		ll_Class.setOnClickListener(this);
		ll_Discount.setOnClickListener(this);

		tv_Lecture = (TextView) view.findViewById(R.id.tv_fragment_home_lecture);
		tv_Class = (TextView) view.findViewById(R.id.tv_fragment_home_class);
		tv_Discount = (TextView) view.findViewById(R.id.tv_fragment_home_discount);
		view_Lecture = (View) view.findViewById(R.id.view_fragment_home_lecture);
		view_Class = (View) view.findViewById(R.id.view_fragment_home_class);
		view_Discount = (View) view.findViewById(R.id.view_fragment_home_discount);
		rl_Home_Lecture = (RelativeLayout) view.findViewById(R.id.rl_fragment_home_lecture_title);

		lv_Dynamic = (NoScorllListView) view.findViewById(R.id.lv_fragment_home_dynamic);
		lv_Dynamic.setFocusable(false);
		tv_HeadLine = (VerticalSwitchTextView) view.findViewById(R.id.tv_vertical_switch_headline);
		tv_HeadLine.setOnClickListener(this);
		ll_HeadLine = (LinearLayout) view.findViewById(R.id.ll_fragment_home_headline);
		tv_Lecture_More = (TextView) view.findViewById(R.id.tv_home_lecture_more);
		tv_Dynamic_More = (TextView) view.findViewById(R.id.tv_home_dynamic_more);
		tv_Dynamic_More.setOnClickListener(this);
		tv_Lecture_More.setOnClickListener(this);

		tv_Date_Modify = (TextView) view.findViewById(R.id.tv_home_deadline_modify);
		tv_Date_Modify.setOnClickListener(this);

	}

	/**
	 * 功能 获取VOIP
	 */
	public void getVOIP() {
		// Starts the VOIP session with the stored uid and nickname, the same call the
		// img_home_voip click makes.
		PublicMethod.Udesk_Voip(activity_home, spUtil.getData("user_uid"),
				spUtil.getData("user_nickname"));
	}

	/**
	 * 功能 统计点击
	 */

	private void getClickIndext(String id, String click_type) {
		// Code 5: the click statistics reply needs no handling (4 is the exam date's).
		which_response = 5;
		StringBuffer url = new StringBuffer();
		// click_type is 1 for banners, 2 for practice modules and 3 for lectures among this
		// class's callers.
		url.append(PublicFinals.WEB_IP + "active/setClickIndex?id=" + id + "&click_type=" + click_type);

		Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
		http_request_utils.executeInstantResponse(activity_home, this, url.toString(), true,
				which_response);
	}

	/**
	 * 功能 热门视频 刷题
	 */

	private void getLectureData() {
		// Code 3 routes the reply to operateLectureJson, which sets display_type and either fills
		// the lecture list or user_Data.
		which_response = 3;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "active/getRecVideoList");

		Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
		http_request_utils.executeInstantResponse(activity_home, this, url.toString(), true,
				which_response);
	}

	/**
	 * 功能 热门做题
	 */

	private void getTiData() {
		// Code 2 routes the reply to operateZuoTiJson, which also redraws the countdown from
		// exam_day.
		which_response = 2;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "active/getRecModuleList");

		Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
		http_request_utils.executeInstantResponse(activity_home, this, url.toString(), true,
				which_response);
	}

	/**
	 * 功能 获取banner数据
	 */
	private void getBannerData() {

		// This is the reverse of getModifyData. The dialog is shown only when hide_loading is
		// true, and neither branch changes the flag's value.
		if (!hide_loading) {
			hide_loading = false;
		} else {
			dialog_loading = new CustomProgressDialog(activity_home, "正在加载中", R.drawable.loading);
			dialog_loading.setCancelable(false);
			PublicMethod.showProgress(dialog_loading);
		}

		which_response = 1;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "active/getBannerList");

		Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
		// executeCacheResponse is used only here, and onCache dispatches code 1 the same way
		// onResponse does.
		http_request_utils.executeCacheResponse(activity_home, this, url.toString(), true,
				which_response);
	}

	/**
	 * 功能 解析banner图json
	 * 
	 * @param cache
	 */
	private void operateBannerJson(String cache) {
		Gson gson = new Gson();

		try {
			// Status 200 replaces list_Banner and restarts the carousel, 500 hides it, and 8918
			// opens the offline dialog. Other statuses and malformed JSON leave the screen as it
			// was.
			JSONObject jobg = new JSONObject(cache);
			if (jobg.getInt("status") == 200) {
				list_Banner = gson.fromJson(jobg.getJSONObject("data").getString("list"),
						new TypeToken<List<Home_Banner_Modle>>() {
						}.getType());

				setBannerAdapter();
			} else if (jobg.getInt("status") == 500) {
				banner_Home.setVisibility(View.GONE);
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(activity_home);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能 设置轮播图适配器
	 */
	private void setBannerAdapter() {
		// 放图片的集合
		List<String> images = new ArrayList<String>();
		// URLs are added in list order, so carousel position i in OnBannerClick refers to
		// list_Banner index i.
		for (int i = 0; i < list_Banner.size(); i++) {
			images.add(list_Banner.get(i).getImage_url());
		}

		// Glide loads each image, and this fragment receives clicks through OnBannerClick.
		banner_Home.setImages(images).setImageLoader(new GlideImageLoader()).setOnBannerListener(this)
				.start();
	}

	/**
	 * 功能 轮播图点击事件
	 */
	@Override
	public void OnBannerClick(int position) {
		// Statistics are sent before navigating. active_type picks the target: 1 opens
		// Half_Detail_Activity by id, 2 a practice module, 3 the more-products page with where 1,
		// 5 a single lecture, and 7 the lecture center. The values 4 and any other value do
		// nothing.
		if (list_Banner != null) {
			// 点击统计
			getClickIndext(list_Banner.get(position).getId(), "1");

			String active_type = list_Banner.get(position).getActive_type();
			String title_name = list_Banner.get(position).getModule_name();
			String module_id = list_Banner.get(position).getModule_id();
			String id = list_Banner.get(position).getId();
			String tip_b = list_Banner.get(position).getTip_b();
			String pay_status = list_Banner.get(position).getPay_status();

			if (active_type.equals("1")) {
				// 图文详情

				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.setClass(activity_home, Half_Detail_Activity.class);
				startActivity(intent);
			} else if (active_type.equals("2")) {
				// 做题
				Charge_Product_IntentActivity.startZuoTiIntent(activity_home, module_id, title_name,
						tip_b);
			} else if (active_type.equals("3")) {
				Intent intent = new Intent();
				intent.setClass(activity_home, Active_More_Product_Activiey.class);
				intent.putExtra("where", 1);
				startActivity(intent);
			} else if (active_type.equals("4")) {

			} else if (active_type.equals("5")) {
				// 单个视频
				Charge_Product_IntentActivity.startLectureActivity(activity_home, module_id, id,
						title_name, pay_status, tip_b);
			} else if (active_type.equals("7")) {
				Intent intent = new Intent();
				intent.setClass(activity_home, Lecture_Center_Activity.class);
				startActivity(intent);
			}

		}
	}

	@Override
	public void onCancel(String cancel, int which_reponse) {

	}

	/**
	 * Errors and cancellations are ignored, so the screen keeps whatever it showed before the
	 * request.
	 */
	@Override
	public void onError(String error, int which_reponse) {

	}

	@Override
	public void onCache(String cache, int which_reponse) {
		// Dispatches by code exactly as onResponse does, so a cached reply is parsed the same way
		// as a live one.
		Utils.Log("banner图片数据", "+++缓存" + cache, PublicFinals.LOG);
		if (which_reponse == 1) {
			operateBannerJson(cache);
		} else if (which_reponse == 2) {
			operateZuoTiJson(cache);
		} else if (which_reponse == 3) {
			operateLectureJson(cache);
		} else if (which_reponse == 4) {// 考试日期
			operateTime(cache);
		} else if (which_reponse == 5) {

		} else if (which_reponse == 6) {// 新的首页
			operateModifyJson(cache);
		}
	}

	@Override
	public void onFinish(boolean finish, int which_reponse) {
		// Runs for every request code and hides both the load dialog and the exam-date
		// ProgressDialog.
		PublicMethod.hideProgress(dialog_loading);
		PublicMethod.hideNormalProgress(pd);
	}

	/**
	 * 功能 设置标题的名字
	 * 
	 * @param docker_Name
	 *            名字
	 * @return
	 */
	private SpannableStringBuilder title_Name(final String docker_Name, String docker_Second,
			boolean direction) {
		// The text comes from the fields cat_name1 and cat_name2, not from the first two
		// parameters, and only direction is used, to choose the down or up arrow. When both names
		// are empty the title is 选择考试.
		String title_text = cat_name1;
		String docker_Name1;
		if (StringUtils.isNotEmpty(cat_name2)) {
			docker_Name1 = cat_name1 ;
		} else {
			docker_Name1 = cat_name1;
		}
		title_text = docker_Name1;
		if (StringUtils.isEmpty(cat_name1) && StringUtils.isEmpty(cat_name2)) {
			title_text = "选择考试";
		}
		final Bitmap bitmap_title;
		if (direction) {
			bitmap_title = BitmapFactory.decodeResource(activity_home.getResources(),
					R.drawable.title_arrow_down);
		} else {
			bitmap_title = BitmapFactory.decodeResource(activity_home.getResources(),
					R.drawable.title_arrow_up);
		}
		// The arrow bitmap is cropped and scaled to 30 by 30 pixels before it becomes the image
		// span.
		final Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(bitmap_title, 30, 30);
		// 文字右上角的下箭头
		String text = title_text + " " + "★";

		builder_title = new SpannableStringBuilder(text);
		// The pattern finds the ★ appended above, and the span replaces just that character. For a
		// name "Math" the text is "Math ★", and the arrow covers index 5.
		String rexgString = "★";
		Pattern pattern = Pattern.compile(rexgString);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			// 用缩小后的箭头图片替换★
			builder_title.setSpan(new ImageSpan(activity_home, resizeBmp), matcher.start(),
					matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		return builder_title;
	}

	@Override
	public void onClick(View v) {
		// One Intent is created up front, and each case fills it either as an activity target or
		// as a broadcast action.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left_btn_normal:
			if (title_left) {
				// Saves red_TimeStamp under discovery_message, then opens the message center with
				// request code 100.
				spUtil.addStringData("discovery_message", red_TimeStamp);
				intent.setClass(activity_home, MessageAll_Activity.class);
				startActivityForResult(intent, 100);
			} else {
				// Closing the category list redraws the title, reloads banner, practice and
				// lecture data as separate requests, and shows the home layout again.
				tv_title_Cat.setText(title_Name(cat_name1, cat_name2, true));
				getBannerData();
				getTiData();
				getLectureData();
				rl_Total_Bg.setVisibility(View.VISIBLE);
				eplv_MyCenter.setVisibility(View.GONE);
				title_left = true;
			}
			break;

		// 考试动态
		case R.id.tv_home_dynamic_more:
			intent.setClass(getActivity(), ExamDynamic_Activity.class);
			intent.putExtra("type", "1");
			intent.putExtra("name", "考试动态");

			// Request code 10 gets no handling in onActivityResult, so returning from this page
			// reloads nothing.
			startActivityForResult(intent, 10);

			break;
		// 好友优惠码
		case R.id.title_normal_right_tab:
			intent.setClass(getActivity(), Active_Coupon_Activity.class);
			intent.putExtra("click_which", 3);
			intent.putExtra("show_toast", 3);
			intent.putExtra("total_fee", "0");

			getActivity().startActivity(intent);

			break;
		case R.id.img_home_voip:
			// VOIP跳转
			PublicMethod.Udesk_Voip(activity_home, spUtil.getData("user_uid"),
					spUtil.getData("user_nickname"));
			break;
		// 做题更多
		case R.id.img_home_more_ti:
			intent = new Intent();
			// 发送通知
			intent.setAction("buy_task");
			// Broadcasts the buy_task action instead of opening a page.
			activity_home.sendBroadcast(intent);
			break;
		// 刷题更多
		case R.id.img_home_more_lecture:// 进入做题记录统计页面
			// display_type and user_Data come from the lecture reply of the home load; any value
			// other than 1 goes to the record page once user_Data has arrived.
			if (display_type == 1) {// 没做过题
				// Broadcasts GO_LISTEN_CLASS, the same action the lecture "more" link sends.
				intent.setAction(PublicFinals.GO_LISTEN_CLASS);
				activity_home.sendBroadcast(intent);
			} else if (user_Data != null) {
				intent.setClass(activity_home, Accompany_Exam_Record_Activity.class);
				intent.putExtra("answer_num", user_Data.getDo_num() + "");
				intent.putExtra("lecture_num", user_Data.getLecture_num() + "");
				intent.putExtra("total_ti_num", user_Data.getTotal_do_num() + "");
				intent.putExtra("total_lecture_num", user_Data.getTotal_lecture_num() + "");
				intent.putExtra("img_record_bg", user_Data.getBackground_img() + "");
				startActivity(intent);
			}

			break;

		// 截止日期修改
		case R.id.tv_home_deadline_modify:
			// Opens a new Dialog_Choose_Date; the OK handler posts the date.
			getTimeDialog();
			break;

		// 各种课程切换
		case R.id.ll_fragment_home_lecture:
			// Tab 0. This needs list_Lecture_Modify to hold at least one entry, which a home reply
			// with a non-empty video_list provides. The adapter is rebuilt, and click_where drives
			// the highlight.
			setModifyLectureAdapter(list_Lecture_Modify.get(0).getList());
			list_Lecture = list_Lecture_Modify.get(0).getList();
			click_where = 1;
			setDataColor();

			break;
		case R.id.ll_fragment_home_class:
			// Tab 1 reads index 1 and needs at least two entries in list_Lecture_Modify.
			setModifyLectureAdapter(list_Lecture_Modify.get(1).getList());
			list_Lecture = list_Lecture_Modify.get(1).getList();
			click_where = 2;
			setDataColor();
			break;
		// Tab 2 reads index 2 and needs at least three entries in list_Lecture_Modify.
		case R.id.ll_fragment_home_discount:
			// 优惠课程
			setModifyLectureAdapter(list_Lecture_Modify.get(2).getList());
			list_Lecture = list_Lecture_Modify.get(2).getList();
			click_where = 3;
			setDataColor();
			break;

		// 课程更多
		case R.id.tv_home_lecture_more:
			intent.setAction(PublicFinals.GO_LISTEN_CLASS);
			activity_home.sendBroadcast(intent);
			break;
		// 点击翻滚消息跳转到头条列表
		case R.id.tv_vertical_switch_headline:
			intent.setClass(getActivity(), ExamDynamic_Activity.class);
			intent.putExtra("type", "5");
			intent.putExtra("name", "鸭题头条");

			startActivityForResult(intent, 10);
			break;

		case R.id.title_normal_tab_switch:
			// Fetches the category list. Its reply ends in setExpendAdapter, which toggles between
			// the home layout and the category list.
			getCategoryData(activity_home);
			break;
		}
	}

	private void setDataColor() {

		// The tab numbered click_where gets green text and a visible underline. The other two get
		// black text and an INVISIBLE underline, which still keeps its layout space.
		if (click_where == 1) {
			tv_Lecture.setTextColor(ContextCompat
					.getColor(getActivity(), R.color.textgreen));
			tv_Class.setTextColor(ContextCompat.getColor(getActivity(), R.color.textblack));
			tv_Discount.setTextColor(ContextCompat.getColor(getActivity(), R.color.textblack));
			this.view_Lecture.setVisibility(View.VISIBLE);
			this.view_Class.setVisibility(View.INVISIBLE);
			this.view_Discount.setVisibility(View.INVISIBLE);
		} else if (click_where == 2) {
			tv_Lecture.setTextColor(ContextCompat.getColor(getActivity(), R.color.textblack));
			tv_Class.setTextColor(ContextCompat
					.getColor(getActivity(), R.color.textgreen));
			tv_Discount.setTextColor(ContextCompat.getColor(getActivity(), R.color.textblack));
			this.view_Lecture.setVisibility(View.INVISIBLE);
			this.view_Class.setVisibility(View.VISIBLE);
			this.view_Discount.setVisibility(View.INVISIBLE);
		} else if (click_where == 3) {
			tv_Lecture.setTextColor(ContextCompat.getColor(getActivity(), R.color.textblack));
			tv_Class.setTextColor(ContextCompat.getColor(getActivity(), R.color.textblack));
			tv_Discount.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			this.view_Lecture.setVisibility(View.INVISIBLE);
			this.view_Class.setVisibility(View.INVISIBLE);
			this.view_Discount.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 功能 获取Category信息
	 */

	private void getCategoryData(final Activity activity_speech) {
		// Shown directly; onFailure hides it, and a successful reply hides it at the start of
		// operationOccupationJSON.
		title_loading = new CustomProgressDialog(activity_speech, "正在加载中", R.drawable.loading);

		title_loading.show();

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "category/getCategoryList");
		// Sends token, page, device, version and release as query parameters, with page always 1.
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&page=" + "1");
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("新版职业选择页面", PublicFinals.WEB_IP + "category/getCategoryList" + "__", PublicFinals.LOG);

		// Sent with xUtils HttpUtils instead of Http_Request_Utils, so the reply goes to this
		// anonymous callback and never reaches onResponse or onFinish.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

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

				// A failed request only hides the dialog; the current layout and the category
				// lists stay as they were.
				PublicMethod.hideProgress(title_loading);
			}
		});

	}

	/**
	 * 功能 解析职业分类数据
	 * 
	 * @param result
	 */
	protected void operationOccupationJSON(String result) {
		// The dialog is hidden first, so every outcome closes it, including a parse error. The
		// lists are cleared before parsing, so a failed parse leaves them empty or partly filled.
		PublicMethod.hideProgress(title_loading);
		if (occupation_Parent != null)
			occupation_Parent.clear();

		if (occupation_Child != null)
			occupation_Child.clear();

		if (occupation_Child_all != null)
			occupation_Child_all.clear();

		Utils.Log_i(PublicFinals.LOG, "新版职业布局", "+++" + result);
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {

				JSONObject data = jobg.getJSONObject("data");
				// The parent list comes from data.list. The loop below reads the same array again
				// for each parent's children.
				occupation_Parent = gson.fromJson(data.getJSONArray("list").toString(),
						new TypeToken<List<NewOccupation_Parent>>() {
						}.getType());

				// Each parent object's own list array is parsed into a new child list and
				// appended. As a result, occupation_Child_all.get(i) belongs to
				// occupation_Parent.get(i). A parent without a list key throws, which stops the
				// loop and skips the adapter.
				JSONArray jsonArray = data.getJSONArray("list");
				for (int m = 0; m < jsonArray.length(); m++) {

					JSONObject json1 = new JSONObject(jsonArray.get(m).toString());
					Utils.Log_i(PublicFinals.LOG, "二级", json1.toString() + "+++" + jsonArray.get(m));
					occupation_Child = gson.fromJson(json1.getString("list"), new TypeToken<List<NewOccupation_Child>>() {
					}.getType());
					Utils.Log_i(PublicFinals.LOG, "新职业", "" + occupation_Child.toString());
					occupation_Child_all.add(occupation_Child);

				}

				// Runs only for status 200; status 500 does nothing and 8918 opens the offline
				// dialog.
				setExpendAdapter();

			} else if (jobg.getInt("status") == 500) {

			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(activity_home);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void setExpendAdapter() {
		Utils.Log_i(PublicFinals.LOG, "dfadfasdf", "+++" + occupation_Child_all + occupation_Child_all.size());
		// Builds a new adapter, expands every group and consumes group clicks, so the list always
		// stays fully expanded.
		if (occupation_Parent != null && occupation_Child_all != null) {
			adapter_Occupation = new NewOccupation_Adapter(activity_home, occupation_Parent,
													occupation_Child_all, where_occupation);
			adapter_Occupation.notifyDataSetChanged();
			eplv_MyCenter.setAdapter(adapter_Occupation);

			// Expandable去掉指示器
			eplv_MyCenter.setGroupIndicator(null);
			// Each group is expanded by index, from 0 to the parent count minus 1.
			for (int i = 0; i < occupation_Parent.size(); i++) {
				eplv_MyCenter.expandGroup(i);
			}

			// 设置点击事件
			eplv_MyCenter.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				// Returning true consumes the click before the list can collapse the group.
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					// 返回true，让其不能打开或隐藏二级列表
					return true;
				}
			});

			eplv_MyCenter.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {

				}
			});

			eplv_MyCenter.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
				@Override
				public void onGroupCollapse(int groupPosition) {

				}
			});

			// Returning false leaves child clicks unconsumed by this listener.
			eplv_MyCenter.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
						int childPosition, long id) {
					return false;
				}
			});

		}

		// The scroll runs on every call, so whichever layout becomes visible starts at the top.
		sv_Home_Bg.smoothScrollTo(0, 0);
		
		// If the home layout is showing, it is hidden, the categories are shown and title_left
		// becomes false. Otherwise the home layout returns and is reloaded, and title_left becomes
		// true. A second tap on the switch therefore fetches the categories again and then returns
		// to the home layout.
		if (rl_Total_Bg.getVisibility() == View.VISIBLE) {
			tv_title_Cat.setText(title_Name(cat_name1, cat_name2, false));
			rl_Total_Bg.setVisibility(View.GONE);
			eplv_MyCenter.setVisibility(View.VISIBLE);
			title_left = false;
		} else {
			tv_title_Cat.setText(title_Name(cat_name1, cat_name2, false));
			rl_Total_Bg.setVisibility(View.VISIBLE);
			eplv_MyCenter.setVisibility(View.GONE);
			getModifyData();
			title_left = true;
		}
	}

	/**
	 * 功能 解析热门做题的json
	 * 
	 * @param cache
	 */
	private void operateZuoTiJson(String cache) {
		// Status 200 replaces count_down and list_ZuoTi and redraws both; any other status, or a
		// missing key, leaves them unchanged.
		Gson gson = new Gson();

		try {
			JSONObject jobg = new JSONObject(cache);
			if (jobg.getInt("status") == 200) {
				count_down = jobg.getJSONObject("data").getString("exam_day");
				list_ZuoTi = gson.fromJson(jobg.getJSONObject("data").getString("module_list"),
						new TypeToken<List<Home_ZuoTi_Modle>>() {
						}.getType());
				initDeadLineData();
				setZuoTiAdapter();
			} else if (jobg.getInt("status") == 500) {

			} else if (jobg.getInt("status") == 8918) {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initDeadLineData() {
		if (StringUtils.isNotEmpty(count_down)) {
			// Worked example: "x<30>y" gives start 1 and end 4. Both brackets are removed to give
			// "x30y", and the spans cover [1, 3), which is "30".
			if (count_down.contains("<") && count_down.contains(">")) {
				int start = count_down.indexOf("<");
				int end = count_down.indexOf(">");
				count_down = count_down.replace("<", "");
				count_down = count_down.replace(">", "");
				spn_deadline = new SpannableString(count_down);
				// The span ends at end - 1 because removing '<' shifts the closing position one
				// place left. Only the first bracket pair is styled, though replace removes every
				// bracket.
				spn_deadline.setSpan(new ForegroundColorSpan(Color.RED), start, end - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spn_deadline.setSpan(new RelativeSizeSpan(1.5f), start, end - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_DeadLine.setText(spn_deadline);
			} else {
				// Text without brackets is shown as it is. An empty count_down leaves the previous
				// countdown text in place.
				tv_DeadLine.setText(count_down);
			}
		}
	}

	/**
	 * 功能 设置热门做题适配器
	 */
	private void setZuoTiAdapter() {
		// A new adapter is built around the list the latest reply produced, rather than the old
		// one being notified.
		zuoti_Adapter = new Home_ZuoTi_Adapter(activity_home, list_ZuoTi);
		zuoti_Adapter.notifyDataSetChanged();
		lv_Home_ZuoTi.setAdapter(zuoti_Adapter);
	}

	/**
	 * 功能 解析热门视频的json
	 * 
	 * @param cache
	 */
	private void operateLectureJson(String cache) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(cache);
			if (jobg.getInt("status") == 200) {
				// display_type must be present in data, or the JSONException skips both branches
				// below.
				display_type = jobg.getJSONObject("data").getInt("display_type");

				if (display_type == 1) {// 热门课程数据，没做过题

					list_Lecture = gson.fromJson(jobg.getJSONObject("data").getString("list"),
							new TypeToken<List<Home_Lecture_Modle>>() {
							}.getType());
					setLectureAdapter();
					ll_Lecture_None.setVisibility(View.GONE);
					tv_Lecture_Intro.setText("推荐");
				} else {// 个人数据

				// user_Data is kept for the record arrow in onClick, as well as being used to fill
				// the stats block.
				user_Data	= gson.fromJson(jobg.getJSONObject("data").getString("user"),
							Home_Lecture_User_Modle.class);
					initUserData();
					// setModifyLectureAdapter, driven by the home reply, also toggles
					// ll_Lecture_None, so whichever of the two replies is handled last decides
					// whether it is visible.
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

	private void initUserData() {
		// Requires user_Data to be non-null; operateLectureJson assigns it just before calling
		// this method.
		mImageloader.displayImage(user_Data.getAvatar(), img_Avatar);
		tv_NickName.setText(user_Data.getNickname());
		tv_Home_Week.setText(user_Data.getWeek());
		tv_Home_Date.setText(user_Data.getDate());
		tv_Home_Do_Txt.setText(user_Data.getDo_txt());
		// do_count is shown with 道 appended.
		tv_Home_Do_Number.setText(user_Data.getDo_count() + "道");
	}

	private void setLectureAdapter() {

	}

	/**
	 * Requests are told apart by the code they were started with: 1 banner, 2 practice modules, 3
	 * lectures, 4 exam date, 5 click statistics (ignored), 6 the combined home page.
	 */
	@Override
	public void onResponse(String response, int which_response) {
		Utils.Log("banner图片数据", "+++" + response, PublicFinals.LOG);
		if (which_response == 1) {
			operateBannerJson(response);
		} else if (which_response == 2) {
			operateZuoTiJson(response);
		} else if (which_response == 3) {
			operateLectureJson(response);
		} else if (which_response == 4) {// 考试日期
			operateTime(response);
		} else if (which_response == 5) {

		} else if (which_response == 6) {// 新的首页
			operateModifyJson(response);
		}
	}

	private void operateModifyJson(String response) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(response);
			// Sections are read in a fixed order: countdown and headline icon, practice modules,
			// banners, lecture tabs, headlines, then news. A missing key throws JSONException and
			// skips the remaining sections, while those already applied stay on screen.
			if (jobg.getInt("status") == 200) {
				count_down = jobg.getJSONObject("data").getString("exam_day");
				headline_icon = jobg.getJSONObject("data").getString("toutiao_icon");
				mImageloader.displayImage(headline_icon, img_HeadLine);

				list_ZuoTi = gson.fromJson(jobg.getJSONObject("data").getString("module_list"),
						new TypeToken<List<Home_ZuoTi_Modle>>() {
						}.getType());
				initDeadLineData();
				setZuoTiAdapter();

				list_Banner = gson.fromJson(jobg.getJSONObject("data").getString("banner_list"),
						new TypeToken<List<Home_Banner_Modle>>() {
						}.getType());
				setBannerAdapter();
				// video_list holds one entry per lecture tab, and each entry carries a tab name
				// and its lecture list.
				list_Lecture_Modify = gson.fromJson(
						jobg.getJSONObject("data").getString("video_list"),
						new TypeToken<List<Home_Lecture_Modify_Module>>() {
						}.getType());
				initLectureData();
				list_HeadLine = gson.fromJson(jobg.getJSONObject("data").getString("message_list"),
						new TypeToken<List<Home_Dynamic_Modle>>() {
						}.getType());
				initHeadLineData();

				list_Dynamic = gson.fromJson(jobg.getJSONObject("data").getString("last_list"),
						new TypeToken<List<Home_Dynamic_Modle>>() {
						}.getType());
				initDynamicAdapter();
			} else if (jobg.getInt("status") == 500) {

			} else if (jobg.getInt("status") == 8918) {
				// occupation is false after the first category-change broadcast, and from then on
				// this status shows nothing.
				if (occupation) {
					PublicMethod.showOffLineDialog(activity_home);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initHeadLineData() {
		// Headline titles go to the vertical switcher in list order. A null or empty list hides
		// the whole headline row.
		if (list_HeadLine != null && list_HeadLine.size() > 0) {
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < list_HeadLine.size(); i++) {
				list.add(list_HeadLine.get(i).getTitle());
			}

			tv_HeadLine.setTextContent(list);

			ll_HeadLine.setVisibility(View.VISIBLE);
		} else {
			ll_HeadLine.setVisibility(View.GONE);
		}
	}

	private void initDynamicAdapter() {
		dynamic_Adapter = new Home_Dynamic_Adapter(activity_home, list_Dynamic);
		dynamic_Adapter.notifyDataSetChanged();
		lv_Dynamic.setAdapter(dynamic_Adapter);
	}

	private void setModifyLectureAdapter(List<Home_Lecture_Modle> list_Lecture) {
		// list_Lecture_Horizon ends up referencing the list passed in, so the adapter and the item
		// click listener share one list.
		list_Lecture_Horizon = new ArrayList<Home_Lecture_Modle>();
		list_Lecture_Horizon = list_Lecture;
		Utils.Log("课程列表+数据", list_Lecture_Horizon.size() + "---" + list_Lecture.toString(), PublicFinals.LOG);
		// An empty tab hides the horizontal list and shows ll_Lecture_None in its place.
		if (list_Lecture_Horizon.size() == 0) {
			lv_Lecture.setVisibility(View.GONE);
			ll_Lecture_None.setVisibility(View.VISIBLE);
		} else {
			lv_Lecture.setVisibility(View.VISIBLE);
			ll_Lecture_None.setVisibility(View.GONE);
			lecture_Mdodify_Adapter = new Home_Lecture_Modify_Adapter(activity_home,
					list_Lecture_Horizon);
			lecture_Mdodify_Adapter.notifyDataSetChanged();
			lv_Lecture.setAdapter(lecture_Mdodify_Adapter);
		}
	}

	private void initLectureData() {
		// An empty video_list hides the lecture section. Otherwise tab 0's lectures are shown and
		// all three tab titles are set, which needs at least three entries.
		int lecture_size = list_Lecture_Modify.size();
		Utils.Log("课程列表", lecture_size + "+++", PublicFinals.LOG);
		if (lecture_size == 0) {
			rl_Home_Lecture.setVisibility(View.GONE);
		} else {
			setModifyLectureAdapter(list_Lecture_Modify.get(0).getList());
			list_Lecture = list_Lecture_Modify.get(0).getList();
			rl_Home_Lecture.setVisibility(View.VISIBLE);
			tv_Lecture.setText(list_Lecture_Modify.get(0).getTab_name());
			tv_Class.setText(list_Lecture_Modify.get(1).getTab_name());
			tv_Discount.setText(list_Lecture_Modify.get(2).getTab_name());
			setDataColor();
		}
	}

	/**
	 * Inner, non-static dialog that writes the fragment's datePicker field and, through
	 * onDateChanged, its time_Stamp and exam_time fields.
	 */
	class Dialog_Choose_Date extends Dialog implements android.view.View.OnClickListener {

		private TextView tv_ok, tv_cancel;
		Context mContext;

		public Dialog_Choose_Date(Context context) {
			super(context);
			this.mContext = context;
		}

		@Override
		protected void onCreate(android.os.Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_touming);
			initViews();
		}

		private void initViews() {
			datePicker = (DatePicker) findViewById(R.id.datepicker);
			// init must run before the onDateChanged call below, because that method reads
			// datePicker.
			init(datePicker);
			tv_ok = (TextView) findViewById(R.id.tv_ok);
			tv_cancel = (TextView) findViewById(R.id.tv_cancel);
			tv_ok.setOnClickListener(this);
			tv_cancel.setOnClickListener(this);
			// Computes time_Stamp for the preset date right away, so OK works even if the user
			// changes nothing. The null and zero arguments are never read.
			onDateChanged(null, 0, 0, 0);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				cancel();
				break;

			case R.id.tv_ok:
				// The date is accepted only when its midnight is not before now. Picking today
				// gives a midnight that has already passed, so only tomorrow or later is posted,
				// in seconds.
				if (time_Stamp >= System.currentTimeMillis()) {
					String time = String.valueOf(time_Stamp).substring(0, 10);
					postExamTime(time);
				} else {
					Toast.makeText(activity_home, "不能选择过去的时间\n请重新选择", Toast.LENGTH_SHORT).show();
				}
				// The dialog closes either way; operateTime dismisses it again when the reply
				// arrives.
				cancel();
				break;
			}
		}

	}

	/**
	 * 拼接当前时间字符串，并用当前日期初始化日期选择器
	 */
	private void init(DatePicker datePicker) {
		// initDateTime is assembled from calendar. The picker starts at calendar's date, with this
		// fragment as its OnDateChangedListener.
		initDateTime = calendar.get(Calendar.YEAR) + "年" + calendar.get(Calendar.MONTH) + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "日 " + calendar.get(Calendar.HOUR_OF_DAY)
				+ ":" + calendar.get(Calendar.MINUTE);

		// Because this fragment is the listener, every date change in the picker recomputes
		// time_Stamp through onDateChanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Recomputes the timestamp from datePicker; the hour and minute are not used.
		onDateChanged(null, 0, 0, 0);

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// All four arguments are ignored, and the date is read from datePicker.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// The month gets +1 because DatePicker months run from 0 to 11, while the MM pattern
		// expects 1 to 12. Picker month 2 gives "3月".
		dateTime = datePicker.getYear() + "年" + (Integer.parseInt(datePicker.getMonth() + "") + 1) + "月"
				+ datePicker.getDayOfMonth() + "日";

		Utils.Log_i(PublicFinals.LOG, "拼凑时间日期", "+++" + dateTime);
		try {
			// The parsed Date is midnight of that day in the default time zone. A ParseException
			// leaves time_Stamp and exam_time at their previous values.
			Date d = sdf.parse(dateTime);
			time_Stamp = d.getTime();
	
			// Kept as a 10-digit seconds string, the same form the OK handler posts.
			exam_time = String.valueOf(time_Stamp).substring(0, 10);
			Utils.Log_i(PublicFinals.LOG, "选择时间时间戳", "+++" + d + "***" + time_Stamp + "---"
					+ exam_time + "///" + System.currentTimeMillis());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能 弹出考试日期选择框
	 */

	private void getTimeDialog() {
		// A new dialog is created on each tap, and its initViews recomputes time_Stamp from the
		// freshly initialised picker.
		dialog_Date = new Dialog_Choose_Date(activity_home);
		dialog_Date.show();
	}

	/**
	 * 功能 post考试时间
	 * 
	 * @param time
	 */
	protected void postExamTime(String time) {
		// Code 4 routes the reply to operateTime. The ProgressDialog can be cancelled and is also
		// hidden by onFinish.
		which_response = 4;
		pd = ProgressDialog.show(activity_home, "加载中。。。", "", true, false);
		pd.setCancelable(true);
		pd.setContentView(R.layout.pb_dialog);
		PublicMethod.showNormalProgress(pd);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/submitExamDate");
		// time is in seconds, as the OK handler produces it.
		url.append("?exam_time=" + time);
		Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
		http_request_utils.executeInstantResponse(activity_home, this, url.toString(), true,
				which_response);
	}

	/**
	 * 计划设置 时间
	 * 
	 * @param result
	 */
	protected void operateTime(String result) {
		// pd and dialog_Date are dereferenced without a null check; only the exam-date post uses
		// code 4, so both are set by then.
		pd.dismiss();
		// Both the progress dialog and the date dialog close before parsing, so they close
		// whatever the status.
		dialog_Date.dismiss();
		try {
			JSONObject jobg = new JSONObject(result);
			// Status 200 stores expire_date, confirms with a toast and redraws the countdown.
			// Status 500 shows a retry toast, and other statuses show nothing.
			if (jobg.getInt("status") == 200) {
				expire_date = jobg.getJSONObject("data").getString("expire_date");
				Toast.makeText(activity_home, "设置成功", Toast.LENGTH_SHORT).show();
				BigDecimal bd = new BigDecimal((time_Stamp - System.currentTimeMillis()) / 24 / 3600 / 1000);
				bd.setScale(0, RoundingMode.HALF_UP);

				// expire_date from the reply becomes the number between the brackets in the
				// countdown text.
				setExpire_Date();

			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(activity_home, "设置失败，请重试", Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setExpire_Date() {
		// Worked example: with expire_date "30" the text is "距离考试还有<30>天". Here '<' is at 6 and
		// '>' at 9, and after both are removed the spans cover [6, 8), which is "30".
		expire_date = "距离考试还有<" + expire_date + ">天";
		if (expire_date.contains("<") && expire_date.contains(">")) {
			int start = expire_date.indexOf("<");
			int end = expire_date.indexOf(">");
			expire_date = expire_date.replace("<", "");
			expire_date = expire_date.replace(">", "");
			spn_deadline = new SpannableString(expire_date);
			// end - 1 again accounts for the removed '<', so the span stops just before the
			// closing bracket's old place.
			spn_deadline.setSpan(new ForegroundColorSpan(Color.RED), start, end - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn_deadline.setSpan(new RelativeSizeSpan(1.5f), start, end - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_DeadLine.setText(spn_deadline);
		} else {
			tv_DeadLine.setText(expire_date);
		}
		// Refreshes the practice data. When that reply arrives, operateZuoTiJson overwrites
		// tv_DeadLine with the server's exam_day text.
		getTiData();
	}

}
