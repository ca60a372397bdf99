/*
 * Shows the user's personal-center screen: a profile header with stats, a banner, two grids of
 * entry points, a QR-code block and an exam-date picker. onCreateView calls initView, which sends
 * the home-data request (code 1) and the badge-count request (code 2) through Http_Request_Utils
 * with this fragment as callback. onResponse then routes each reply by its code to
 * operationSelectModuleJSON, operationLittleRed or operateTime (code 4). A category-change
 * broadcast or any returning child activity sets the shared occupation flag and reloads both
 * requests. Once that flag is set, loading dialogs are skipped and a "done" broadcast follows each
 * home-data reply.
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
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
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
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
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

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.PersonnalInfoActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.SettingActivity;
import ssyx.longlive.course.SettingFeedbackActivity;
import ssyx.longlive.course.adapter.Fragment_Discovery_GridAdapter;
import ssyx.longlive.course.adapter.NewOccupation_Adapter;
import ssyx.longlive.course.models.Fragment_Discovery_Modle;
import ssyx.longlive.course.models.Home_Banner_Modle;
import ssyx.longlive.course.models.Little_Red_Modify_Modle;
import ssyx.longlive.course.models.Mine_Modle;
import ssyx.longlive.course.models.NewOccupation_Child;
import ssyx.longlive.course.models.NewOccupation_Parent;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.ScreenShoot;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.ObserveScrollView;
import ssyx.longlive.lmknew.activity.Accompony_Exam_Activity;
import ssyx.longlive.lmknew.activity.Active_Already_Buy_Activity;
import ssyx.longlive.lmknew.activity.Active_Coupon_Activity;
import ssyx.longlive.lmknew.activity.Active_More_Product_Activiey;
import ssyx.longlive.lmknew.activity.Active_Order_Activity;
import ssyx.longlive.lmknew.activity.ExamDynamic_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Center_Activity;
import ssyx.longlive.lmknew.activity.MessageAll_Activity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.My_Lecture_Activity;
import ssyx.longlive.lmknew.activity.Optimization_CollectionActivity;
import ssyx.longlive.lmknew.activity.ReportActivity;
import ssyx.longlive.lmknew.activity.Study_Communication_Activity;
import ssyx.longlive.lmknew.activity.TaskActivity;
import ssyx.longlive.lmkutil.Constant_Third_ID;
import ssyx.longlive.lmkutil.GlideImageLoader;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

/**
 * Acts as the click, date, time, HTTP and banner listener for its own views, so a single instance
 * is handed to every widget and request it creates.
 */
public class Fragment_MyCenter_New_Version extends Fragment implements View.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener,Http_CallBack,OnBannerListener{

	private LinearLayout ll_Personal_center, ll_Exam_Time;
	private ImageView img_QrCode, img_MineInfo_BG, img_UserPhoto,img_Vip, img_General,img_Shade_Tip;
	private ImageLoader mImageLoader;
	private GridView gv_MyCenter_Vip, gv_MyCenter_General;
	private TextView tv_Vip, tv_General,tv_QrCode_Text,tv_Qrcode_Tip,tv_Title_Center,tv_Title_Right,tv_Title_Left;
	private Fragment_Discovery_GridAdapter gv_Vip_Adapter, gv_General_Adapter;
	private Banner banner_Home;
	
	/**
	 * Starts false and is set true by the category-change receiver and by onActivityResult;
	 * nothing here sets it back, so after the first refresh no loading dialog or offline dialog is
	 * shown and each home-data reply sends the done broadcast.
	 */
	private boolean occupation = false;
	
	private Activity activity_speech;
	
	private Mine_Modle mine_Module;
	
	private NewOccupation_Adapter adapter;
	
	/**
	 * Milliseconds at local midnight of the date picked in the exam-date dialog, written by
	 * onDateChanged and read by the OK button and operateTime.
	 */
	private long time_Stamp;
	private Calendar calendar;
	private DatePicker datePicker;
	/**
	 * dateTime holds the picker date as "yyyy年M月d日" text; exam_time holds the first 10 digits of
	 * time_Stamp.
	 */
	private String initDateTime, dateTime, exam_time;
	
	/**
	 * Created and registered in noticeOccupation during onAttach, and unregistered in onDestroy.
	 */
	private BroadcastReceiver mReceiver_ChangeCategory;
	
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog dialog_loading,title_loading;
	
	/**
	 * Filled from focus_list on each home-data reply; its order matches the banner images, so a
	 * banner position indexes this list.
	 */
	private List<Home_Banner_Modle> list_Banner = new ArrayList<>();
	
	private String myCenter_Tip,cat_name1,cat_name2;
	private ObserveScrollView sv_mycenter;
	private ArrayList<NewOccupation_Parent> occupation_Parent = new ArrayList<>();
	private ArrayList<NewOccupation_Child> occupation_Child = new ArrayList<>();
	private ArrayList<ArrayList<NewOccupation_Child>> occupation_Child_all = new ArrayList<>();
	private boolean title_left = true;
	private PopupWindow pw,pop_Shade;
	private SpannableString spn = null;
	/**
	 * Set by setAdapter when the tip text carries "<...>" or "$...@" markers; the four ints are
	 * the span bounds operate_TextSpan reads.
	 */
	private boolean tip_first = false,tip_second = false;
	private int tip1,tip2,tip3,tip4;
	private View sortPopView;
	private ProgressDialog pd;
	SpannableStringBuilder builder_title;
	
	private RelativeLayout rl_Title_Bg;
	private String selectDate;
	private int where_occupation;
	private String general_icon, general_name,vip_icon,vip_name;
	private List<Fragment_Discovery_Modle> list_Vip = new ArrayList<>();
	private List<Fragment_Discovery_Modle> list_General = new ArrayList<>();
	private TextView tv_Mycenter_No,tv_NickName,tv_Answer_Num,tv_Listen_Times,tv_Exam_Time,tv_Still_Do_Ti;
	private LinearLayout ll_Qrcode;
	private UMShareAPI mShareAPI = null;
	
	/**
	 * Request code handed to Http_Request_Utils and echoed back to onResponse: 1 is home data, 2
	 * is badge counts, 4 is the exam-date submit.
	 */
	private int which_response = 1;
	
	private String red_TimeStamp;
	private TextView tv_ok, tv_cancel;
	private Dialog_Choose_Date dialog_Date;

	/**
	 * 进入activity调用
	 */
	@Override
	public void onAttach(Activity activity) {
		// The receiver is registered on the activity being attached, so it keeps listening until
		// onDestroy unregisters it from the host activity.
		super.onAttach(activity);
		noticeOccupation(activity);
	}
	
	/**
	 * Activity销毁时调用
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a fragment destroyed before noticeOccupation created the receiver.
		if(null != mReceiver_ChangeCategory)
			getActivity().unregisterReceiver(mReceiver_ChangeCategory);

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view itself.
		View speech_Question = inflater.inflate(R.layout.fragment_mycenter_new_version, null);
		activity_speech = getActivity();
		mImageLoader = PublicFinals.initImageLoader(activity_speech, mImageLoader, "user_mine");
		mShareAPI.init(getActivity(), Constant_Third_ID.umeng_statistic);
		// This instance receives share results forwarded from onActivityResult.
		mShareAPI = UMShareAPI.get(activity_speech);
		spUtil = new SharePreferenceUtil(activity_speech, "user_info");
		// The category names cached here are what title_Name builds the title from; the
		// category-change receiver refreshes them.
		cat_name1 = spUtil.getData("cat_name");
		cat_name2 = spUtil.getData("cat_name2");
		calendar = Calendar.getInstance();
		// Each time the view is created, any live Udesk customer-service session is logged out.
		UdeskSDKManager.getInstance().logoutUdesk();
		// initView binds every widget and then starts both network requests, so it must run after
		// spUtil and activity_speech are set above.
		initView(speech_Question);
		return speech_Question;
	}
	
	/**
	 * Shows the exam-switch tip once as a popup under the title bar and records a preference under
	 * the literal key "user_tokentip_exam" with value "1".
	 */
	private void initPopShade(View speech_Question) {
		sortPopView = getActivity().getLayoutInflater().inflate(R.layout.pop_shade_tip, null);
		img_Shade_Tip = (ImageView) sortPopView.findViewById(R.id.img_pop_shade_tip);
		img_Shade_Tip.setBackgroundResource(R.drawable.tip_switch_exam);
		pop_Shade = new PopupWindow(sortPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop_Shade.setFocusable(true);
		// A non-null background drawable is what lets the focusable popup close on outside touches
		// and the back key.
		pop_Shade.setBackgroundDrawable(new BitmapDrawable());
		pop_Shade.showAsDropDown(speech_Question.findViewById(R.id.title_normal));
		pop_Shade.setOutsideTouchable(true);
		pop_Shade.update();
		spUtil.addStringData("user_token" + "tip_exam", "1");
	}
	
	/**
	 * Builds the title text from the cached category names plus a trailing arrow icon; direction
	 * true picks the down arrow, false the up arrow. cat_name2 is appended only when it is
	 * non-empty and not the text "null". For example, cat_name1 "A" with cat_name2 "null" gives "A
	 * ★", and the star at index 2 is then drawn as the arrow.
	 */
	private SpannableStringBuilder title_Name(String first, String second, boolean direction) {
		String title_text;
		if(StringUtils.isNotEmpty(cat_name2) && !cat_name2.equals("null")){
			title_text = cat_name1 + cat_name2;
		}else{
			title_text = cat_name1;
		}
		if(StringUtils.isEmpty(cat_name1) && cat_name1.equals("null") && StringUtils.isEmpty(cat_name2) && cat_name2.equals("null")){
			title_text = "选择考试";
		}
		Bitmap bitmap_title = null;
		if (direction){
			bitmap_title = BitmapFactory.decodeResource(activity_speech.getResources(), R.drawable.title_arrow_down);
		}else{
			bitmap_title = BitmapFactory.decodeResource(activity_speech.getResources(), R.drawable.title_arrow_up);
		}
		// The arrow bitmap is scaled to 30x30 pixels so it sits inline with the title text.
		Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(bitmap_title, 30, 30);
		String sourcerString = title_text + " ★";
		builder_title = new SpannableStringBuilder(sourcerString);
		String rexgString = "★";
		Pattern pattern = Pattern.compile(rexgString);
		Matcher matcher = pattern.matcher(sourcerString);
		// Every ★ in the text gets the arrow image, including any that appear inside the category
		// names.
		while (matcher.find()) {
			builder_title.setSpan(new ImageSpan(activity_speech, resizeBmp), matcher.start(), matcher.end(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return builder_title;
	}
	
	/**
	 * Binds the title bar, profile header, grid sections, QR block and banner, then fires the two
	 * initial requests.
	 */
	private void initView(View speech_Question) {
		/**标题栏控制*/
		tv_Title_Center = (TextView) speech_Question.findViewById(R.id.title_normal_tab_center);
		tv_Title_Center.setText("我的");
		tv_Title_Center.setVisibility(View.VISIBLE);
		
		tv_Title_Left = (TextView) speech_Question.findViewById(R.id.title_normal_tab);
		tv_Title_Left.setText("设置");
		tv_Title_Left.setVisibility(View.VISIBLE);
		
		tv_Title_Right = (TextView) speech_Question.findViewById(R.id.title_normal_right_tab);
		tv_Title_Right.setText("反馈");
		tv_Title_Right.setVisibility(View.VISIBLE);
		
		rl_Title_Bg = (RelativeLayout) speech_Question.findViewById(R.id.rl_title_transparent);
		
		tv_Title_Left.setOnClickListener(this);
		tv_Title_Right.setOnClickListener(this);
		
		tv_Title_Left.setOnClickListener(this);
		tv_Title_Right.setOnClickListener(this);
		/**我的信息*/
		
		sv_mycenter = (ObserveScrollView) speech_Question.findViewById(R.id.sv_mycenter_bg);
		img_MineInfo_BG = (ImageView) speech_Question.findViewById(R.id.img_mycenter_mineinfo_bg);
		img_UserPhoto = (ImageView) speech_Question.findViewById(R.id.img_mycenter_userphoto);
		// The same stored avatar URL feeds two images: a blurred (radius 25), center-cropped
		// background and a circle-cropped profile photo.
		Glide.with(activity_speech).load(spUtil.getData("user_avatar")).bitmapTransform(new BlurTransformation(activity_speech, 25),new CenterCrop(activity_speech))
			.crossFade(1000).into(img_MineInfo_BG);
		Glide.with(activity_speech).load(spUtil.getData("user_avatar")).bitmapTransform(new CropCircleTransformation(activity_speech))
			.crossFade(1000).into(img_UserPhoto);
		tv_NickName = (TextView) speech_Question.findViewById(R.id.tv_mycenter_nickname);
		tv_Mycenter_No = (TextView) speech_Question.findViewById(R.id.tv_mycenter_NO);
		tv_Answer_Num = (TextView) speech_Question.findViewById(R.id.tv_answer_num);
		tv_Listen_Times = (TextView) speech_Question.findViewById(R.id.tv_listen_times);
		tv_Exam_Time = (TextView) speech_Question.findViewById(R.id.tv_exam_time);
		tv_Still_Do_Ti = (TextView) speech_Question.findViewById(R.id.tv_mycenter_do_ti);
		
		/**精选*/
		tv_Vip = (TextView) speech_Question.findViewById(R.id.tv_mycenter_modify_vip);
		tv_General = (TextView) speech_Question.findViewById(R.id.tv_mycenter_modify_general);
		img_Vip = (ImageView) speech_Question.findViewById(R.id.img_mycenter_modify_vip);
		img_General = (ImageView) speech_Question.findViewById(R.id.img_mycenter_modify_general);
		/**个人中心*/
		ll_Personal_center = (LinearLayout) speech_Question.findViewById(R.id.ll_personal_center);
		ll_Exam_Time = (LinearLayout) speech_Question.findViewById(R.id.ll_exam_time);
		ll_Exam_Time.setOnClickListener(this);
		ll_Personal_center.setOnClickListener(this);
		/**精选*/
		gv_MyCenter_Vip = (GridView) speech_Question.findViewById(R.id.gv_mycenter_modify_vip);
		gv_MyCenter_General = (GridView) speech_Question.findViewById(R.id.gv_mycenter_modify_general);
		/**带人过考*/
		tv_QrCode_Text = (TextView) speech_Question.findViewById(R.id.tv_accompany_qrcode_text);
		tv_Qrcode_Tip = (TextView) speech_Question.findViewById(R.id.tv_accompany_qrcode_tip);
		img_QrCode = (ImageView) speech_Question.findViewById(R.id.img_accompany_qrcode);
		ll_Qrcode = (LinearLayout) speech_Question.findViewById(R.id.ll_fragment_mine_qrcode);
		// The QR section starts hidden, but its long-press handler is still installed by
		// setListener after every home-data reply.
		ll_Qrcode.setVisibility(View.GONE);
		/**Banner*/
		banner_Home = (Banner) speech_Question.findViewById(R.id.banner_fragment_mycenter);
		
		// Switches the title bar from transparent to white once the page scrolls more than 50
		// pixels down; at t = 51 it turns white, and at t = 50 or less it stays transparent.
		sv_mycenter.setScrollListener(new ObserveScrollView.ScrollListener() {
			@Override
			public void scrollOritention(int l, int t, int oldl, int oldt) {
				Log.i("滑动值", "+++t" + t + "+++" + oldt);
				if(t > 50){
					rl_Title_Bg.setBackgroundColor(getResources().getColor(R.color.white));
				}else{
					rl_Title_Bg.setBackgroundColor(getResources().getColor(cn.udesk.R.color.transparent));
				}
			}
		});
		
		// Each call passes its code by value when it sends, so getLittleRed later setting
		// which_response to 2 does not change the code of the home request already in flight.
		getData(activity_speech);
		getLittleRed(activity_speech);
	}
	/**
	 * 获取小红点
	 */
	private void getLittleRed(Activity activity_speech) {
		// The code 2 reply is routed by onResponse to operationLittleRed.
		which_response = 2;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "active/getLittleRed");
		Http_Request_Utils request = new Http_Request_Utils(getActivity());
		request.executeInstantResponse(getActivity(),this,url.toString(), true, which_response);
	}
	
	/**
	 * On status 200, copies each badge count into preferences, sets the launcher badge and
	 * broadcasts "modify_tabs_little_red" so listeners can re-read the stored counts. Statuses 500
	 * and 8918 are ignored here, and a parse error is only printed.
	 */
	private void operationLittleRed(String result) {
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if(jobg.getInt("status") == 200){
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
				// The launcher badge is the sum of the half and mine counts; for example, half 2
				// and mine 3 show 5.
				PublicMethod.setLogoBadge(activity_speech, little_Red_Count.getHalf_count() + little_Red_Count.getMine_count());
				Intent notify_change = new Intent();
				notify_change.setAction("modify_tabs_little_red");
				activity_speech.sendBroadcast(notify_change);
				
			}else if(jobg.getInt("status") == 500){
				//数据请求失败
			}else if (jobg.getInt("status") == 8918) {
				//此设备退出登录
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the personal-center data with code 1; the reply goes to operationSelectModuleJSON.
	 * It also replaces activity_speech with the activity passed in.
	 */
	private void getData(Activity activity) {
		which_response = 1;
		activity_speech = activity;
		// The blocking, non-cancelable loading dialog appears only on the first load; it is hidden
		// by operationSelectModuleJSON, onError or onFinish, whichever runs first.
		if(!occupation){
			dialog_loading = new CustomProgressDialog(activity_speech, "正在加载中", R.drawable.loading);
			dialog_loading.setCancelable(false);
			PublicMethod.showProgress(dialog_loading);
		}
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "home/getHomeMine");
		Http_Request_Utils request = new Http_Request_Utils(getActivity());
		request.executeInstantResponse(getActivity(),this,url.toString(), true, which_response);
	}
	
	private void getLength(){
		try {
			if(onesPattern != null){
				char[] ccc = onesPattern.toCharArray();
				for(int i = 0 ; i < 1000 ; i ++){
					char c = ccc[i];
					Utils.Log_i(PublicFinals.LOG, "字符串长度", "+++" + i);
				}
				
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Registers a receiver for "action_category_change" that re-reads the chosen category and
	 * reloads both requests.
	 */
	private void noticeOccupation(final Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");
		mReceiver_ChangeCategory = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "我的页面刷新", "执行了吗");
				// The runnable is run directly, not posted, so the reload happens inside onReceive
				// on the thread that delivers the broadcast.
				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
						spUtil = new SharePreferenceUtil(activity, "user_info");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
						// Setting occupation before getData means the reload shows no loading
						// dialog and ends with the done broadcast in operationSelectModuleJSON.
						occupation = true;
						activity_speech = activity;
						cat_name1 = spUtil.getData("cat_name");
						cat_name2 = spUtil.getData("cat_name2");
						// The scroll view is made visible again if it was hidden, and the
						// title_left flag is reset with it.
						if(sv_mycenter.getVisibility() == View.GONE){
							sv_mycenter.setVisibility(View.VISIBLE);
							title_left = true;
						}
						getData(activity_speech);
						getLittleRed(activity_speech);
					}
				};
				updateUiRunable.run();
				Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
			}
		};
		activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);
	}
	
	@SuppressWarnings("unused")
	private String onesPattern = "1111111111";
	/**
	 * Parses the personal-center reply. On status 200 it loads banners, the profile model and the
	 * vip_list and gif_list sections (each with list, icon and name), then fills the header, both
	 * grids and the section titles in that order. A JSONException stops the rest of the 200 branch
	 * but not the steps after the catch.
	 */
	protected void operationSelectModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "总数据", result);
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			// The dialog is hidden before the status check, so it closes on every status,
			// including errors.
			if (!occupation) {
				PublicMethod.hideProgress(dialog_loading);
			}
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				list_Banner = gson.fromJson(data.getString("focus_list"), new TypeToken<List<Home_Banner_Modle>>() {}.getType());
				setBannerAdapter();
				mine_Module = new Mine_Modle();
				mine_Module = gson.fromJson(data.getString("list"), Mine_Modle.class);
				Utils.Log_i(PublicFinals.LOG, "我的数据解析", "+++" + mine_Module.getAvatar() +"---" + mine_Module.getNickname() +"***" + mine_Module.getCdate());
				list_Vip = gson.fromJson(data.getJSONObject("vip_list").getString("list"), new TypeToken<List<Fragment_Discovery_Modle>>() {}.getType());
				vip_icon = data.getJSONObject("vip_list").getString("icon");
				vip_name= data.getJSONObject("vip_list").getString("name");

				list_General = gson.fromJson(data.getJSONObject("gif_list").getString("list"), new TypeToken<List<Fragment_Discovery_Modle>>() {}.getType());
				general_icon = data.getJSONObject("gif_list").getString("icon");
				general_name= data.getJSONObject("gif_list").getString("name");
				setAdapter();
				setListAdapter();
				setGeneralAdapter();
				initListTitleData();
			} else {
				if (jobg.getInt("status") == 500) {

				} else if (jobg.getInt("status") == 8918) {
					// The forced-logout dialog for status 8918 is shown only on a first load, not
					// on refreshes.
					if(!occupation)
						PublicMethod.showOffLineDialog(activity_speech);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Listeners are reinstalled on every reply, whatever the status, so the role they capture
		// from preferences is refreshed each time.
		setListener();
		// After a refresh-triggered load, broadcasts ACTION_CATETORY_CHANGE_DONE so listeners know
		// the reload has been handled.
		if(occupation){
			Intent notify_change_yatifragment = new Intent();
			notify_change_yatifragment.setAction(PublicFinals.ACTION_CATETORY_CHANGE_DONE);
			activity_speech.sendBroadcast(notify_change_yatifragment);
		}
	}
	
	/**
	 * Image URLs are collected in list order, so banner position i shows list_Banner.get(i).
	 */
	private void setBannerAdapter() {
		List<String> images = new ArrayList<String>();
		for (int i = 0; i < list_Banner.size(); i++) {
			images.add(list_Banner.get(i).getImg_url());
		}
		banner_Home.setImages(images).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).start();
	}
	
	@Override
	public void OnBannerClick(int position) {
		if(list_Banner != null && list_Banner.size() > 0){
			Intent intent = new Intent();
			intent.setClass(activity_speech, Lecture_Center_Activity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Section names and icons come from the vip_list and gif_list objects of the last reply.
	 */
	private void initListTitleData() {
		tv_Vip.setText(vip_name);
		tv_General.setText(general_name);
		x.image().bind(img_Vip, vip_icon, PublicMethod.initOthersUtilsImage());
		x.image().bind(img_General, general_icon, PublicMethod.initOthersUtilsImage());
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String nowTime(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");    
		String share_name = (sDateFormat.format(new Date()));
		String path = share_name.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG,"date", "++" + share_name.trim());
		Utils.Log_i(PublicFinals.LOG,"path", "++" + path.trim());
		return share_name;
	}
	
	/**
	 * 二维码长按监听事件
	 */
	private void setListener() {
		// Long-pressing the QR image takes a screenshot of the activity and saves it as
		// SD_PATH/YaTiBang/<cat_name><nowTime>.png.
		img_QrCode.setOnLongClickListener(v -> {
			Utils.Log_i(PublicFinals.LOG,"PublicFinals的分享执行", "+++111");
			// An empty SD path is treated as storage being unavailable, and the save is refused
			// with a toast.
			if(StringUtils.isEmpty(PublicFinals.getSD_PATH())){
				Toast.makeText(activity_speech, "设备连接数据传输中，不可分享", Toast.LENGTH_SHORT).show();
			}else{
				String share_name = PublicFinals.SD_PATH+"/YaTiBang/" + spUtil.getData("cat_name")+ nowTime()+".png";
				File file = new File(share_name);
				ScreenShoot.shoot(activity_speech, file);
				Toast.makeText(activity_speech,"保存成功",Toast.LENGTH_SHORT).show();
				// The media-scanner broadcast on the saved file lets galleries index it; both SDK
				// branches build the same file Uri.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri photoOutputUri;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					Log.i("长按保存", "+++" + activity_speech.getPackageName() + ".fileprovider");
					photoOutputUri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
				}else{
					photoOutputUri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
				}
				intent.setData(photoOutputUri);
				activity_speech.sendBroadcast(intent);
			}
			return true;
		});
		// The role is read once here and captured by both grid listeners, so a role change takes
		// effect only after the next home-data reply reinstalls them.
		String role = spUtil.getData("user_role");
		gv_MyCenter_Vip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guest accounts get a toast instead of navigation for every VIP grid item.
				if("role_guest".equalsIgnoreCase(role)){
					Toast.makeText(activity_speech,"请切换到账号登录查看",Toast.LENGTH_SHORT).show();
				}else{
					// mine_type picks the screen: 1 and 2 open purchased items with the type as a
					// string extra, 3 opens more products, 4 opens orders, 5 opens coupons with a
					// total fee of "0", and any other value does nothing. The screens started for
					// a result use request code 10, whose return triggers the refresh in
					// onActivityResult.
					int mine_type = list_Vip.get(position).getMine_type();
					Intent intent = new Intent();
					switch (list_Vip.get(position).getMine_type()) {
					
					case 1:
						intent.setClass(activity_speech,Active_Already_Buy_Activity.class);
						intent.putExtra("mine_type", mine_type + "");
						startActivityForResult(intent, 10);
						break;
					case 2:
						intent.setClass(activity_speech,Active_Already_Buy_Activity.class);
						intent.putExtra("mine_type", mine_type + "");
						startActivityForResult(intent, 10);
						break;
					case 3:
						intent.setClass(activity_speech,Active_More_Product_Activiey.class);
						intent.putExtra("where", 1);
						startActivity(intent);
						break;
					case 4:
						intent.setClass(activity_speech,Active_Order_Activity.class);
						startActivityForResult(intent, 10);
						break;
					case 5:
						intent.setClass(activity_speech,Active_Coupon_Activity.class);
						intent.putExtra("pay_or_product", 2);
						intent.putExtra("total_fee", "0");
						startActivityForResult(intent, 10);
						break;
					default:
						break;
					}
				}
			}
		});
		gv_MyCenter_General.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if("role_guest".equalsIgnoreCase(role)){
					Toast.makeText(activity_speech,"请切换到账号登录查看",Toast.LENGTH_SHORT).show();
				}else{
					// General-grid types 6 and 7 open the same exam-dynamic screen with type "2"
					// and "1", 8 opens study communication with the int type, 9 starts a share, 10
					// opens messages, 11 accompany-exam and 12 the lecture center; other values do
					// nothing.
					int mine_type = list_General.get(position).getMine_type();
					String name = list_General.get(position).getName();
					Intent intent = new Intent();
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
						case 8:
							intent.setClass(getActivity(), Study_Communication_Activity.class);
							intent.putExtra("type", mine_type);
							intent.putExtra("name", name);
							startActivity(intent);
							break;
						case 9:
							PublicFinals.UMengShare(activity_speech, "");
							break;
						case 10:
							intent.setClass(getActivity(), MessageAll_Activity.class);
							startActivityForResult(intent, 10);
							break;
						case 11:
							intent.setClass(getActivity(), Accompony_Exam_Activity.class);
							startActivityForResult(intent, 10);
							break;
						case 12:
							intent.setClass(getActivity(), Lecture_Center_Activity.class);
							startActivityForResult(intent, 10);
							break;
						default:
							break;
					}
				}
			}
		});
	}

	/**
	 * Fills the profile header from mine_Module and turns the tip markup into highlighted text. In
	 * the tip, "<...>" and "$...@" mark segments to emphasize. Their positions are recorded and
	 * the markers are stripped before the text is styled.
	 */
	private void setAdapter() {
		if(StringUtils.isNotEmpty(cat_name2) && !cat_name2.equals("null")){
		}
		Utils.Log_i(PublicFinals.LOG, "我的数据解析", "***" + mine_Module.toString());
		x.image().bind(img_QrCode, mine_Module.getQrcode_image());
		// Nicknames longer than 5 characters are cut to their first 5; for example, "abcdefg"
		// shows as "昵称：abcde".
		if(mine_Module.getNickname().length() > 5){
			tv_NickName.setText("昵称："+ mine_Module.getNickname().substring(0, 5));
		}else{
			tv_NickName.setText("昵称："+ mine_Module.getNickname());
		}
		tv_Mycenter_No.setText("学号："+ mine_Module.getUid());
		tv_Answer_Num.setText(mine_Module.getTotal_do());
		tv_Listen_Times.setText(mine_Module.getRate());
		tv_Exam_Time.setText(mine_Module.getCdate());
		myCenter_Tip = mine_Module.getTip();
		tip_first = false;
		tip_second = false;
		if(StringUtils.isNotEmpty(myCenter_Tip)){
			if(myCenter_Tip.contains("<")){
				tip_first = true;
				// Positions come from the first "<" and ">" before either is removed, and replace
				// strips every occurrence. For example, "还剩<12>题" gives tip1 = 2 and tip2 = 5, the
				// text becomes "还剩12题", and the span [2, 4) covers "12".
				tip1 = myCenter_Tip.indexOf("<");
				tip2 = myCenter_Tip.indexOf(">");
				myCenter_Tip = myCenter_Tip.replace("<", "");
				myCenter_Tip = myCenter_Tip.replace(">", "");
			}
			if(myCenter_Tip.contains("$")){
				tip_second = true;
				// These positions are measured on the text with "<" and ">" already removed. For
				// example, "<12>题$3@天" becomes "12题$3@天", giving tip3 = 3 and tip4 = 5; after
				// stripping, "12题3天" has the span [3, 4) covering "3".
				tip3 = myCenter_Tip.indexOf("$");
				tip4 = myCenter_Tip.indexOf("@");
				myCenter_Tip = myCenter_Tip.replace("$", "");
				myCenter_Tip = myCenter_Tip.replace("@", "");
			}
			if(!myCenter_Tip.contains("<") && !myCenter_Tip.contains("$")){
				tv_Still_Do_Ti.setText(myCenter_Tip);
			}
			// The spanned text set here replaces any plain text set just above.
			operate_TextSpan(myCenter_Tip);
		}
		
	}

	private void setListAdapter() {
		Log.i("+++", "+++" + list_Vip);
		gv_Vip_Adapter = new Fragment_Discovery_GridAdapter(activity_speech, list_Vip, 1);
		gv_Vip_Adapter.notifyDataSetChanged();
		gv_MyCenter_Vip.setAdapter(gv_Vip_Adapter);
	}
	
	private void setGeneralAdapter() {
		gv_General_Adapter = new Fragment_Discovery_GridAdapter(activity_speech, list_General, 1);
		gv_General_Adapter.notifyDataSetChanged();
		gv_MyCenter_General.setAdapter(gv_General_Adapter);
	}
	
	/**
	 * Applies 1.2x size, italic and red to [tip1, tip2 - 1) and [tip3, tip4 - 1). The end is one
	 * less than the closing marker's index because the opening marker before it was removed.
	 */
	private void operate_TextSpan(String tip_final) {
		spn = new SpannableString(tip_final);
		if(tip_first){
        	spn.setSpan(new RelativeSizeSpan(1.2f), tip1, tip2-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new StyleSpan(Typeface.ITALIC), tip1, tip2-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new ForegroundColorSpan(Color.RED), tip1, tip2-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(tip_second){
        	spn.setSpan(new RelativeSizeSpan(1.2f), tip3, tip4-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new StyleSpan(Typeface.ITALIC), tip3, tip4-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new ForegroundColorSpan(Color.RED), tip3, tip4-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(tip_first && tip_second){
        	spn.setSpan(new RelativeSizeSpan(1.2f), tip1, tip2-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new StyleSpan(Typeface.ITALIC), tip1, tip2-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new ForegroundColorSpan(Color.RED), tip1, tip2-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            
        	spn.setSpan(new RelativeSizeSpan(1.2f), tip3, tip4-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new StyleSpan(Typeface.ITALIC), tip3, tip4-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new ForegroundColorSpan(Color.RED), tip3, tip4-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_Still_Do_Ti.setText(spn);
	}

	/**
	 * Non-cancelable forced-logout notice. Confirming opens login, broadcasts
	 * "finish_main_activity" and finishes the host activity.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity_speech);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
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
		// The role is read on every click; report, wrong answers, tasks, collection, VIP, orders
		// and purchased items are blocked for guests, while class, coupon, invite, settings and
		// feedback are not.
		String role = spUtil.getData("user_role");
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left_drawlayout:
			Intent notify_change = new Intent();
			notify_change.setAction("action_left_layout");
			activity_speech.sendBroadcast(notify_change);
			break;
		case R.id.ll_personal_center:
			intent.setClass(activity_speech, PersonnalInfoActivity.class);
			// Request code 20; returning from the profile screen goes through onActivityResult,
			// which reloads the data and the avatar.
			startActivityForResult(intent, 20);
			break;
		case R.id.ll_exam_time:
			getTimeDialog();
			break;

		case R.id.ll_mycenter_report:
			if("role_guest".equalsIgnoreCase(role)){
				Toast.makeText(activity_speech,"请切换到账号登录查看",Toast.LENGTH_SHORT).show();
			}else{
				intent.setClass(activity_speech, ReportActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_mycenter_wrong:
			if("role_guest".equalsIgnoreCase(role)){
				Toast.makeText(activity_speech,"请切换到账号登录查看",Toast.LENGTH_SHORT).show();
			}else{
				intent.setClass(activity_speech, MyWrongActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_mycenter_task:
			if("role_guest".equalsIgnoreCase(role)){
				Toast.makeText(activity_speech,"请切换到账号登录查看",Toast.LENGTH_SHORT).show();
			}else{
				intent.setClass(activity_speech, TaskActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_mycenter_collection:
			if("role_guest".equalsIgnoreCase(role)){
				Toast.makeText(activity_speech,"请切换到账号登录查看",Toast.LENGTH_SHORT).show();
			}else{
				intent.setClass(getActivity(), Optimization_CollectionActivity.class);
				intent.putExtra("title_name", "我的收藏");
				startActivity(intent);
			}
			break;
		case R.id.ll_mycenter_vip:
			if("role_guest".equalsIgnoreCase(role)){
				Toast.makeText(activity_speech,"请切换到账号登录查看",Toast.LENGTH_SHORT).show();
			}else{
				intent.setClass(activity_speech, Active_More_Product_Activiey.class);
				intent.putExtra("where", 1);
				startActivity(intent);
			}
			break;
		case R.id.ll_mycenter_class:
			intent.setClass(activity_speech, My_Lecture_Activity.class);
			startActivity(intent);
			break;
		case R.id.ll_mycenter_order:
			if("role_guest".equalsIgnoreCase(role)){
				Toast.makeText(activity_speech,"请切换到账号登录查看",Toast.LENGTH_SHORT).show();
			}else{
				intent.setClass(activity_speech,Active_Order_Activity.class); 
				startActivity(intent);
			}
			break;
		case R.id.ll_mycenter_invite:
			PublicFinals.UMengShare(activity_speech, "");
			break;
		case R.id.ll_mycenter_already_buy:
			if("role_guest".equalsIgnoreCase(role)){
				Toast.makeText(activity_speech,"请切换到账号登录查看",Toast.LENGTH_SHORT).show();
			}else{
				intent.setClass(activity_speech, Active_Already_Buy_Activity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_mycenter_coupon:
			intent.setClass(activity_speech, Active_Coupon_Activity.class);
			intent.putExtra("pay_or_product", 2);
			startActivity(intent);
			break;
		case R.id.title_normal_tab:
			intent.setClass(activity_speech, SettingActivity.class);
			startActivity(intent);
			// Settings opens with a slide-from-left transition instead of the default animation.
			getActivity().overridePendingTransition(android.R.anim.  slide_in_left,  android.R.anim.slide_out_right); 
			break;
		case R.id.title_normal_right_tab:
			intent.setClass(activity_speech, SettingFeedbackActivity.class);
			activity_speech.startActivity(intent);
			break;
		default:
			break;

		}
	}
	/**
	 * Fetches the category list with a plain xUtils GET whose query carries token, page 1, device,
	 * version and release. A success is parsed by operationOccupationJSON, and a failure only
	 * closes the dialog.
	 */
	private void getCategoryData(Activity activity_speech) {
		title_loading = new CustomProgressDialog(activity_speech, "正在加载中", R.drawable.loading);
		title_loading.show();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "category/getCategoryList");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&page=" + 1);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("新版职业选择页面", url.toString() +"__", PublicFinals.LOG);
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
				title_loading.dismiss();
			}
		});

	}
	
	/**
	 * 新版本布局返回
	 */
	protected void operationOccupationJSON(String result) {
		title_loading.dismiss();
		if(occupation_Parent != null){
			occupation_Parent.clear();
		}
		if(occupation_Child != null){
			occupation_Child.clear();
		}
		if(occupation_Child_all != null){
			occupation_Child_all.clear();
		}
		Utils.Log_i(PublicFinals.LOG, "新版职业布局", "+++" + result);
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				occupation_Parent = gson.fromJson(data.getJSONArray("list").toString(), new TypeToken<List<NewOccupation_Parent>>() {}.getType());
				JSONArray jsonArray = data.getJSONArray("list");
				for (int m = 0; m < jsonArray.length(); m++) {
					JSONObject json1 = new JSONObject(jsonArray.get(m).toString());
					Utils.Log_i(PublicFinals.LOG, "二级", json1.toString() + "+++" + jsonArray.get(m));
					// Each iteration assigns a freshly parsed list, so the entries in
					// occupation_Child_all are distinct lists, and the field is left pointing at
					// the last parent's children.
					occupation_Child = gson.fromJson(json1.getString("list").toString(), new TypeToken<List<NewOccupation_Child>>() {}.getType());
					Utils.Log_i(PublicFinals.LOG, "新职业", "" + occupation_Child.toString());
					occupation_Child_all.add(occupation_Child);
				}
			} else {
				if (jobg.getInt("status") == 500) {

				} else if (jobg.getInt("status") == 8918) {
					// Unlike the home-data handler, this one shows the offline dialog on status
					// 8918 whatever the occupation flag is.
					PublicMethod.showOffLineDialog(activity_speech);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void getTimeDialog() {
		// A new dialog is built on each tap, so the picker always opens on today's date.
		dialog_Date = new Dialog_Choose_Date(activity_speech);
		dialog_Date.show();
	}

	@Override
	public void onResponse(String response, int which_response) {
		if(which_response == 1){
			operationSelectModuleJSON(response);
		}else if(which_response == 2){
			operationLittleRed(response);
		}else if(which_response == 3){
			
		}else if(which_response == 4){
			operateTime(response);
		}
	}

	@Override
	public void onCancel(String cancel, int which_response) {
	}

	@Override
	public void onError(String error, int which_response) {
		// Both dialogs are hidden for any failing request, whichever of them that request opened.
		PublicMethod.hideProgress(dialog_loading);
		PublicMethod.hideNormalProgress(pd);
	}

	@Override
	public void onCache(String cache, int which_response) {
	}

	@Override
	public void onFinish(boolean finish, int which_response) {
		PublicMethod.hideProgress(dialog_loading);
		PublicMethod.hideNormalProgress(pd);
	}
	
	protected void postExamTime(String time) {
		// the exam date response is handled by operateTime
		which_response = 4;
		// The exam date is sent as the 10-digit value from the OK button, the first 10 digits of
		// the millisecond timestamp.
		pd = new ProgressDialog(activity_speech);
		pd = ProgressDialog.show(activity_speech, "加载中。。。", "", true, false);
		pd.setCancelable(true);
		pd.setContentView(R.layout.pb_dialog);
		PublicMethod.showNormalProgress(pd);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/submitExamDate");
		url.append("?exam_time=" + time);
		Http_Request_Utils request = new Http_Request_Utils(getActivity());
		request.executeInstantResponse(getActivity(),this,url.toString(), true, which_response);
	}
	
	/**
	 * On success, shows the days left until the chosen date. On status 500 it asks the user to
	 * retry, and on 8918 it shows the forced-logout dialog.
	 */
	protected void operateTime(String result) {
		try {
			PublicMethod.hideNormalProgress(pd);
			JSONObject jobg = new JSONObject(result);
			if(jobg.getInt("status") == 200){
				Toast.makeText(activity_speech, "设置成功", Toast.LENGTH_SHORT).show();
				// The long difference is divided stepwise by 24, 3600 and 1000 as integers, so
				// partial days are dropped before BigDecimal sees the value, and rounding has
				// nothing left to round. For example, 60 hours ahead is 216,000,000 ms, which
				// gives 2, and the label shows "3天".
				BigDecimal bd = new BigDecimal((time_Stamp - System.currentTimeMillis()) / 24 / 3600 / 1000);
				int exam_time = Integer.parseInt(bd.setScale(0, RoundingMode.HALF_UP).toString()) + 1;
				tv_Exam_Time.setText(exam_time +"天");
			}else if(jobg.getInt("status") == 500){
				Toast.makeText(activity_speech, "设置失败，请重试", Toast.LENGTH_SHORT).show();
			}else if(jobg.getInt("status") == 8918){
				PublicMethod.showOffLineDialog(activity_speech);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void init(DatePicker datePicker) {
		initDateTime = calendar.get(Calendar.YEAR) + "年" + calendar.get(Calendar.MONTH) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 " + calendar.get(Calendar.HOUR_OF_DAY) + ":"+ calendar.get(Calendar.MINUTE);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH), this);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance(); 
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		
		dateTime = datePicker.getYear() + "年" + (Integer.parseInt(datePicker.getMonth() + "") + 1) + "月" + datePicker.getDayOfMonth() + "日";
		
		Utils.Log_i(PublicFinals.LOG, "拼凑时间日期", "+++" + dateTime);
		try {
			Date d = sdf.parse(dateTime);
			time_Stamp = d.getTime();
			// The first 10 digits of a 13-digit millisecond value are its seconds; for example,
			// 1700000000000 gives "1700000000".
			exam_time = (String.valueOf(time_Stamp)).substring(0, 10);
			Utils.Log_i(PublicFinals.LOG, "选择时间时间戳", "+++" + d + "***" + time_Stamp + "---" + exam_time + "///" + System.currentTimeMillis());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		occupation = true;
		getData(activity_speech);
		getLittleRed(activity_speech);
		mImageLoader.displayImage(spUtil.getData("user_avatar"), img_UserPhoto);
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Exam-date dialog. It writes the fragment's datePicker and time_Stamp fields and submits
	 * through postExamTime.
	 */
	class Dialog_Choose_Date extends Dialog implements View.OnClickListener {
		private TextView tv_ok, tv_cancel;
		Context mContext;

		public Dialog_Choose_Date(Context context) {
			super(context);
			this.mContext = context;
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dialog_touming);
			initView();
		}
		
		private void initView() {
			datePicker = (DatePicker) findViewById(R.id.datepicker);
			init(datePicker);
			tv_ok = (TextView) findViewById(R.id.tv_ok);
			tv_cancel = (TextView) findViewById(R.id.tv_cancel);
			tv_ok.setOnClickListener(this);
			tv_cancel.setOnClickListener(this);
			// Called once before any user change, so time_Stamp holds today's midnight even if OK
			// is pressed without touching the picker.
			onDateChanged(null, 0, 0, 0);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_ok:
				Log.i("选择的时间戳", "+++" + dateTime);
				// time_Stamp is local midnight, so picking today is always earlier than the
				// current time and gets rejected; only future days are submitted. The dialog
				// closes in both cases.
				if(time_Stamp  >= System.currentTimeMillis()){
					String time = (String.valueOf(time_Stamp)).substring(0, 10);
					postExamTime(time);
				}else{
					Toast.makeText(activity_speech, "不能选择过去的时间\n请重新选择", Toast.LENGTH_SHORT).show();
				}
				cancel();
				break;
			case R.id.tv_cancel:
				cancel();
				break;
			default:
				break;
			}
		}
	}

}
