/*
 * Shows a lecture screen with a banner carousel on top and three tabbed lists below, each page of
 * an inner ViewPager holding one ListView. onCreateView finds the views, builds the pager and
 * fires two GET requests through xUtils HttpUtils, one for the banners and one for the current
 * tab's list. The callbacks parse the JSON with Gson and switch between the content, empty and
 * network-error views. The field click_where ties together the header colours, the pager page
 * (page index = click_where - 1), the request parameter and the ListView that receives results. A
 * broadcast receiver registered in onAttach reloads both requests on a category change and clears
 * occupation, which turns off the loading dialogs from then on. Detail screens opened from a
 * banner or a list item come back through onActivityResult, which reloads the current tab.
 */
package ssyx.longlive.lmk.bak;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Lecture_List_Adapter;
import ssyx.longlive.course.adapter.MyViewPagerAdapter;
import ssyx.longlive.course.models.Lecture_Banner;
import ssyx.longlive.course.models.Lecture_List_Modle;
import ssyx.longlive.course.util.AdViewpagerUtil;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.Lecture_Info_Activity;

/**
 * The fragment listens itself to clicks on the title back area and the two state panels registered
 * in initView; the tab headers use MyOnClickListener instead.
 */
public class Lecture_Bak_Fragment extends Fragment implements View.OnClickListener {

	/**
	 * Read for the token, both category ids and the version when each request URL is built, so it
	 * must exist before initBannerData or initData runs.
	 */
	private SharePreferenceUtil spUtil;
	/**
	 * Passed to AdViewpagerUtil on every successful banner load to display the banner images.
	 */
	private ImageLoader mImageLoader;

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private LinearLayout ll_Data_Default_None;
	private LinearLayout ll_NetWork_Error;
	private TextView tv_Data_Default;
	private Button btn_Title;

	private RelativeLayout rl_Banner;
	private ViewPager viewpager;
	private LinearLayout lydots;
	private TextView tvtxt;
	/**
	 * Replaced by a new instance each time a banner response with status 200 arrives.
	 */
	private AdViewpagerUtil adViewpagerUtil;

	private LinearLayout ll_Strand_Lecture;
	private LinearLayout ll_Fine_Lecture;
	private LinearLayout ll_Schedule_Lecture;
	private TextView tv_Strand_Lecture;
	private TextView tv_Fine_Lecture;
	private TextView tv_Schedule_Lecture;
	private View view_Strand;
	private View view_Fine;
	private View view_Schdule;

	private ViewPager viewpager_Lecture;
	private View view_Lecture;
	private View vp_Strand;
	private View vp_Fine;
	private View vp_Schedule;
	/**
	 * The order of this list fixes the page index: page i holds the list for tab i + 1.
	 */
	private List<View> views;
	private ListView lv_Strand;
	private ListView lv_Fine;
	private ListView lv_Schedule;
	private RelativeLayout rl_Strand_Background, rl_Fine_Background, rl_Schedule_Background;
	/**
	 * A new adapter is created each time a tab's list is bound; only the latest one is kept here.
	 */
	private Lecture_List_Adapter list_Lecture_Adapter;
	private TextView tv_Stand_BG, tv_Fine_BG, tv_Schedule_BG;

	/**
	 * dialog_loading belongs to the banner request and data_loading to the list request; each is
	 * created, shown and dismissed only while occupation is true.
	 */
	private CustomProgressDialog dialog_loading, data_loading;
	/**
	 * Starts true and is set to false by the first category-change broadcast; no shown code sets
	 * it back. When false, no loading dialogs appear and a list status of 8918 opens the offline
	 * dialog.
	 */
	private boolean occupation = true;
	/**
	 * Context for dialogs, intents and preferences; initBannerData and initData reassign it to
	 * their argument, and onDestroy unregisters the receiver through it.
	 */
	private Activity activity_Lecture;

	private ProgressDialog pd_Banner;
	private ProgressDialog pd_List;

	private RelativeLayout rl_lecture_dots;
	/**
	 * One image URL per banner, filled in initBannerView; its length bounds the banner page clamp.
	 */
	private String[] urls;
	private List<Lecture_Banner> list_Lecture_Banner = new ArrayList<Lecture_Banner>();
	/**
	 * Holds the most recently parsed list response, whichever tab that response was for.
	 */
	private List<Lecture_List_Modle> list_Lecture = new ArrayList<Lecture_List_Modle>();
	/**
	 * Selected tab, 1 to 3. It starts at 2 to match the initial pager page 1 and is sent as
	 * video_type.
	 */
	private int click_where = 2;
	private BroadcastReceiver changeCategoryReceiver;
	private LinearLayout ll_Lecture;
	/**
	 * Registers the category-change receiver on the host activity before super.onAttach; it stays
	 * registered until onDestroy.
	 */
	@Override
	public void onAttach(final Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");
		changeCategoryReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Utils.Log_i(PublicFinals.LOG, "猜题", "猜题");
				// The Runnable is called directly, not posted, so the reload runs inside onReceive
				// on the thread that delivers the broadcast.
				Runnable updateUiRunable = new Runnable() {
					
					@Override
					public void run() {
						Utils.Log_i(PublicFinals.LOG, "猜题run", "猜题run");
						activity_Lecture = activity;
						// Rebuilt before the two requests, which read the token and category ids
						// from it.
						spUtil = new SharePreferenceUtil(activity, "user_info");
						// Cleared before the reload so neither request shows a dialog, and a list
						// status of 8918 from now on shows the offline dialog.
						occupation = false;
						initBannerData(activity);
						initData(click_where, activity);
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
	public void onDestroy() {
		super.onDestroy();
		// Must unregister on the same activity it was registered on. activity_Lecture holds that
		// activity once onCreateView has run; otherwise unregisterReceiver throws
		// IllegalArgumentException.
		if(changeCategoryReceiver!=null){
			activity_Lecture.unregisterReceiver(changeCategoryReceiver);
		}
		
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	
		
			// spUtil and mImageLoader are set first because initViewPager starts both requests,
			// which read spUtil, and a banner success hands mImageLoader to AdViewpagerUtil.
			activity_Lecture = getActivity();
			spUtil = new SharePreferenceUtil(activity_Lecture, "user_info");
			mImageLoader = PublicFinals.initImageLoader(activity_Lecture,
					mImageLoader, "guess_question");
			
			view_Lecture = inflater.inflate(R.layout.fragment_lecture_bak,
					container, false);
			
			// initView must run before initViewPager: initData calls setTextColor, and the
			// callbacks touch the state views found in initView.
			initView(view_Lecture);
			initViewPager(activity_Lecture);
		

		return view_Lecture;

	}


	/**
	 * Looks up the title, state-panel, banner and tab-header views in the fragment layout and
	 * wires their clicks.
	 */
	private void initView(View view_lecture) {
		tv_Title = (TextView) view_lecture.findViewById(R.id.title_normal);
		tv_Title.setText("听课");
		rl_Title_Back = (RelativeLayout) view_lecture
				.findViewById(R.id.title_rl_left_back);
		
		btn_Title = (Button) view_lecture
				.findViewById(R.id.title_left_btn_normal);
		btn_Title.setVisibility(View.GONE);
		
		ll_Data_Default_None = (LinearLayout) view_lecture
				.findViewById(R.id.ll_data_default_bg);
		ll_NetWork_Error = (LinearLayout) view_lecture
				.findViewById(R.id.ll_data_network_error);
		tv_Data_Default = (TextView) view_lecture
				.findViewById(R.id.tv_data_default);
		tv_Data_Default.setText("暂无听课");
		rl_lecture_dots = (RelativeLayout) view_lecture
				.findViewById(R.id.rl_lecture_dots);
		ll_Lecture = (LinearLayout) view_lecture.findViewById(R.id.ll_lecture);
		// Both state panels act as retry buttons: onClick reloads the banner and the current tab
		// when either is tapped.
		ll_NetWork_Error.setOnClickListener(this);
		ll_Data_Default_None.setOnClickListener(this);

		// 广告栏
		rl_Banner = (RelativeLayout) view_lecture
				.findViewById(R.id.rl_adroot);
		viewpager = (ViewPager) view_lecture.findViewById(R.id.viewpager);
		lydots = (LinearLayout) view_lecture.findViewById(R.id.ly_dots);
		tvtxt = (TextView) view_lecture.findViewById(R.id.tv_txt);
		
		// 大标题
		ll_Strand_Lecture = (LinearLayout) view_lecture.findViewById(R.id.ll_strand_lecture);
		ll_Fine_Lecture = (LinearLayout) view_lecture.findViewById(R.id.ll_fine_lecture);
		ll_Schedule_Lecture = (LinearLayout) view_lecture.findViewById(R.id.ll_schedule_lecture);
		tv_Strand_Lecture = (TextView) view_lecture.findViewById(R.id.tv_strand_lecture);
		tv_Fine_Lecture = (TextView) view_lecture.findViewById(R.id.tv_fine_lecture);
		tv_Schedule_Lecture = (TextView) view_lecture.findViewById(R.id.tv_schedule_lecture);
		view_Strand = (View) view_lecture.findViewById(R.id.view_strand_lecture);
		view_Fine = (View) view_lecture.findViewById(R.id.view_fine_lecture);
		view_Schdule = (View) view_lecture.findViewById(R.id.view_schdule_lecture);
		
		viewpager_Lecture = (ViewPager) view_lecture
				.findViewById(R.id.viewpager_lecture);

		rl_Title_Back.setOnClickListener(this);
		// Header i selects pager page i. The page listener then sets click_where to i + 1 and
		// loads it, so a header tap and a swipe load the same way.
		ll_Strand_Lecture.setOnClickListener(new MyOnClickListener(0));
		ll_Fine_Lecture.setOnClickListener(new MyOnClickListener(1));
		ll_Schedule_Lecture.setOnClickListener(new MyOnClickListener(2));

	}

	private void initViewPager(Activity lecture_activity) {
		views = new ArrayList<View>();
		LayoutInflater inflater = lecture_activity.getLayoutInflater();
		vp_Strand = inflater.inflate(R.layout.view_lecture_strand, null);
		vp_Fine = inflater.inflate(R.layout.view_lecture_fine, null);
		vp_Schedule = inflater.inflate(R.layout.view_lecture_schedule, null);
		// Added in tab order: strand, fine, schedule for pages 0, 1 and 2, which are tabs 1, 2 and
		// 3.
		views.add(vp_Strand);
		views.add(vp_Fine);
		views.add(vp_Schedule);
		
		lv_Strand = (ListView) vp_Strand.findViewById(R.id.lv_strand_lecture);
		lv_Fine = (ListView) vp_Fine.findViewById(R.id.lv_fine_lecture);
		lv_Schedule = (ListView) vp_Schedule.findViewById(R.id.lv_lecture_schedule);
		
		rl_Strand_Background = (RelativeLayout) vp_Strand.findViewById(R.id.rl_lecture_background_strand);
		rl_Fine_Background = (RelativeLayout) vp_Fine.findViewById(R.id.rl_lecture_background_fine);
		rl_Schedule_Background = (RelativeLayout) vp_Schedule.findViewById(R.id.rl_lecture_background_schdule);
		
		// All three pages use the id tv_background_none; looking each one up inside its own page
		// view keeps the three references distinct.
		tv_Stand_BG = (TextView) vp_Strand.findViewById(R.id.tv_background_none);
		tv_Fine_BG = (TextView) vp_Fine.findViewById(R.id.tv_background_none);
		tv_Schedule_BG = (TextView) vp_Schedule.findViewById(R.id.tv_background_none);		
		/*广告栏数据   列表数据*/
		
		initBannerData(activity_Lecture);
		// Both requests are sent before the adapter is set; their callbacks only touch views
		// already found above.
		initData(click_where, activity_Lecture);
		
		viewpager_Lecture.setAdapter(new MyViewPagerAdapter(views));
		// Page 1 matches the initial click_where of 2. The listener is added after this call, so
		// the initial selection does not reach onPageSelected and the tab is not loaded a second
		// time.
		viewpager_Lecture.setCurrentItem(1);
		viewpager_Lecture.addOnPageChangeListener(new MyOnPageChangeListener());
	
		
	}

	/**
	 * Fetches the banner list for the stored category with a GET. The body goes to
	 * operateBannerData; a transport failure shows the network-error panel.
	 */
	private void initBannerData(Activity activity) {
		this.activity_Lecture = activity;
		// A dialog is shown only while occupation is true, and each callback dismisses it under
		// the same check.
		if(occupation){
			dialog_loading = new CustomProgressDialog(activity_Lecture, "正在加载中",
					R.drawable.loading);
			dialog_loading.show();
		}
		
		
		
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP
				+ "video/getFocusList");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device="+PublicFinals.device);
		url.append("&ver="+spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		// 日志中不输出用户token
		Utils.Log("轮播图url", url.toString().replace("?token=" + spUtil.getData("user_token"), "?token=***") + "_", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if(occupation){
							dialog_loading.dismiss();;
						}
						// On failure the network-error panel replaces the empty panel and the dots
						// row is hidden; the list area is left as it was.
						ll_Data_Default_None.setVisibility(View.GONE);
						ll_NetWork_Error.setVisibility(View.VISIBLE);
						rl_lecture_dots.setVisibility(View.GONE);
					}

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
						String response = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "听课轮播图数据", "+++" + response);
						operateBannerData(response);
					}
				});
	}

	/**
	 * Dismisses the dialog first, then branches on the status field. 200 shows and fills the
	 * banner, 500 shows the empty panel and hides the banner, and 8918 opens the offline dialog.
	 * Any other status changes nothing, and a JSONException is only printed.
	 */
	private void operateBannerData(String result) {
		if(occupation){
			dialog_loading.dismiss();
		}
		JSONObject jobg;
		Gson gson = new Gson();
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				ll_Data_Default_None.setVisibility(View.GONE);
				ll_NetWork_Error.setVisibility(View.GONE);
				rl_lecture_dots.setVisibility(View.VISIBLE);
				rl_Banner.setVisibility(View.VISIBLE);
				// data.list is read as a string and parsed by Gson into Lecture_Banner objects,
				// replacing the previous banner list.
				list_Lecture_Banner = gson.fromJson(jobg.getJSONObject("data")
						.getString("list"),
						new TypeToken<List<Lecture_Banner>>() {
						}.getType());
				initBannerView();
			} else if (jobg.getInt("status") == 500) {
				ll_Data_Default_None.setVisibility(View.VISIBLE);
				ll_NetWork_Error.setVisibility(View.GONE);
				rl_lecture_dots.setVisibility(View.GONE);
				rl_Banner.setVisibility(View.GONE);
			}else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(activity_Lecture);
			}
			} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Collects one image URL per banner, then builds a fresh AdViewpagerUtil over the banner pager
	 * and dots container and attaches its click and page listeners.
	 */
	private void initBannerView() {
		urls = new String[list_Lecture_Banner.size()];
		for (int i = 0; i < list_Lecture_Banner.size(); i++) {
			urls[i] = list_Lecture_Banner.get(i).getBanner_img();
		}
		
		adViewpagerUtil = new AdViewpagerUtil(activity_Lecture, viewpager, lydots, 8, 4,list_Lecture_Banner,mImageLoader);
		
		adViewpagerUtil.initVps();
		adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
			@Override
			public void onItemClick(View v, int flag) { // flag是图片条目对应的索引队列下标.
				Intent intent = new Intent();
				intent.setClass(activity_Lecture,Lecture_Info_Activity.class);
				// Opens the detail screen with the banner's id and a fixed title. Request code 30
				// makes onActivityResult reload the current tab when the user returns.
				intent.putExtra("id", list_Lecture_Banner.get(flag).getId());
				intent.putExtra("title_name", "听课");
				startActivityForResult(intent, 30);
			}
		});
		adViewpagerUtil.setOnAdPageChangeListener(new AdViewpagerUtil.OnAdPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				int flag = position; // flag是position在原始队列中的索引值(即数据的实际索引值)
				if (flag == 0) { // 对数据源索引的校验
					flag = 1;
				} else if (flag == urls.length + 1) {
					flag = urls.length;
				} 
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	/**
	 * Requests the list for a tab. where travels to the callbacks to tag the response, while the
	 * URL reads click_where; every caller shown passes click_where, so the two agree when the
	 * request is sent.
	 */
	private void initData(int where, Activity activity) {
		this.activity_Lecture = activity;
		// Header colours change at once, before any response arrives.
		setTextColor(where);
		if(occupation){
			data_loading = new CustomProgressDialog(activity_Lecture, "正在加载中",
					R.drawable.loading);
			data_loading.show();
		}
		
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP
				+ "video/getVideoList");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&video_type=" + click_where);
		url.append("&pagenum="+10000);
		url.append("&device="+PublicFinals.device);
		url.append("&ver="+spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		// 日志中不输出用户token
		Utils.Log("听课列表模块的url", url.toString().replace("?token=" + spUtil.getData("user_token"), "?token=***") + "_", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure hides ll_Lecture and the pager and shows the network-error
						// panel, whose tap retries both requests.
						ll_NetWork_Error.setVisibility(View.VISIBLE);
						ll_Data_Default_None.setVisibility(View.GONE);
						ll_Lecture.setVisibility(View.GONE);
						viewpager_Lecture.setVisibility(View.GONE);
						if(occupation){
							data_loading.dismiss();
						}
						}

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
						String response = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "听课列表", "+++" + response);
						if(occupation){
							data_loading.dismiss();
						}
						// where tells the parser which tab this response was requested for.
						oprateViewPagerData(response,where);
					}
				});
	}

	/**
	 * Branches on the status field: 200 fills the tab, 500 shows the empty state with the server
	 * message, and 8918 may open the offline dialog. Other statuses and a JSONException leave the
	 * views unchanged.
	 */
	private void oprateViewPagerData(String result, int where) {
		JSONObject jobg;
		Gson gson = new Gson();
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				ll_NetWork_Error.setVisibility(View.GONE);
				ll_Data_Default_None.setVisibility(View.GONE);
				ll_Lecture.setVisibility(View.VISIBLE);
				viewpager_Lecture.setVisibility(View.VISIBLE);
				// Overwritten even when the response belongs to a tab that is no longer selected;
				// setStrandListAdapter then declines to bind it.
				list_Lecture = gson.fromJson(jobg.getJSONObject("data")
						.getString("list"),
						new TypeToken<List<Lecture_List_Modle>>() {
						}.getType());
				setStrandListAdapter(where);
			} else if (jobg.getInt("status") == 500) {
				// On 500 the empty panel shows, the header row stays and the pager is hidden. The
				// tab's page also swaps its ListView for a background carrying the server message,
				// which a later 200 for that tab reverses.
				ll_NetWork_Error.setVisibility(View.GONE);
				ll_Data_Default_None.setVisibility(View.VISIBLE);
				ll_Lecture.setVisibility(View.VISIBLE);
				viewpager_Lecture.setVisibility(View.GONE);
				if(where==1){
						lv_Strand.setVisibility(View.GONE);
						rl_Strand_Background.setVisibility(View.VISIBLE);
						tv_Stand_BG.setText(jobg.getString("message"));
					}
					else if(where==2){
						lv_Fine.setVisibility(View.GONE);
						rl_Fine_Background.setVisibility(View.VISIBLE);
					tv_Fine_BG.setText(jobg.getString("message"));
					}
					else if(where==3){
						lv_Schedule.setVisibility(View.GONE);
						rl_Schedule_Background.setVisibility(View.VISIBLE);
					tv_Schedule_BG.setText(jobg.getString("message"));
					}
			}else if (jobg.getInt("status") == 8918) {
				// Shown only after a category-change broadcast has cleared occupation; before
				// that, 8918 on the list request is ignored.
				if(!occupation){
					PublicMethod.showOffLineDialog(activity_Lecture);
				}
			}
			} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds list_Lecture to the ListView of the current tab, whichever of the three that is, then
	 * installs its item-click listener.
	 */
	private void setStrandListAdapter(int where) {
		// Drops stale responses. Example: a request for tab 1 is in flight, the user swipes to tab
		// 3 (click_where 3), the tab 1 response arrives with where 1, and nothing is bound.
		if(where!=click_where){
			return;
		}
		if(click_where==1){
			lv_Strand.setVisibility(View.VISIBLE);
			rl_Strand_Background.setVisibility(View.GONE);
			list_Lecture_Adapter = new Lecture_List_Adapter(
					activity_Lecture, list_Lecture,click_where);
			list_Lecture_Adapter.notifyDataSetChanged();
			lv_Strand.setAdapter(list_Lecture_Adapter);
		}
		else if(click_where==2){
			lv_Fine.setVisibility(View.VISIBLE);
			rl_Fine_Background.setVisibility(View.GONE);
			list_Lecture_Adapter = new Lecture_List_Adapter(
					activity_Lecture, list_Lecture,click_where);
			list_Lecture_Adapter.notifyDataSetChanged();
			lv_Fine.setAdapter(list_Lecture_Adapter);
		}
		else if(click_where==3){
			lv_Schedule.setVisibility(View.VISIBLE);
			rl_Schedule_Background.setVisibility(View.GONE);
			list_Lecture_Adapter = new Lecture_List_Adapter(
					activity_Lecture, list_Lecture,click_where);
			list_Lecture_Adapter.notifyDataSetChanged();
			lv_Schedule.setAdapter(list_Lecture_Adapter);
		}
		// Called after binding so the listener captures the same list the adapter was just given.
		setListener();
	}

	/**
	 * Item clicks open the detail screen with request code 30. onActivityResult then reloads the
	 * current tab. The position indexes the list that was bound when the listener was set.
	 */
	private void setListener() {
		// The copy into a final local is what pins each listener to this list; reading the field
		// inside onItemClick would follow later responses instead.
		final List<Lecture_List_Modle> list = list_Lecture;
		if(click_where==1){
			lv_Strand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(activity_Lecture,
							Lecture_Info_Activity.class);
					intent.putExtra("id", list.get(position).getId());
					// List items use the video name as the detail title, while banner clicks pass
					// a fixed title.
					intent.putExtra("title_name", list.get(position).getVideo_name());
					startActivityForResult(intent, 30);
				}
			});
		}
		else if(click_where==2){
			lv_Fine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(activity_Lecture,
							Lecture_Info_Activity.class);
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("title_name", list.get(position).getVideo_name());
					startActivityForResult(intent, 30);
				}
			});
		}
		else if(click_where==3){
			lv_Schedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(activity_Lecture,
							Lecture_Info_Activity.class);
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("title_name", list.get(position).getVideo_name());
					startActivityForResult(intent, 30);
				}
			});
		}
	}

	private void setFineListAdapter(int where) {
	}

	private void setScheduleListAdapter(int where) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both retry panels reload the banner and the current tab.
		case R.id.ll_data_default_bg:
			initBannerData(activity_Lecture);
			initData(click_where, activity_Lecture);
			break;
		case R.id.ll_data_network_error:
			initBannerData(activity_Lecture);
			initData(click_where, activity_Lecture);
			break;
		case R.id.ll_strand_lecture:
			click_where = 1;
			initData(click_where, activity_Lecture);
			break;
		case R.id.ll_fine_lecture:
			click_where = 2;
			initData(click_where, activity_Lecture);
			break;
		case R.id.ll_schedule_lecture:
			click_where = 3;
			initData(click_where, activity_Lecture);
			break;

		default:
			break;
		}
	}

	/**
	 * Colours the selected tab green and the other two black; a value outside 1 to 3 leaves all
	 * three colours unchanged.
	 */
	private void setTextColor(int where) {
		if(where==1){
			tv_Strand_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textgreen));
			tv_Fine_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textblack));
			tv_Schedule_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textblack));
		}else if(where==2){
			tv_Strand_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textblack));
			tv_Fine_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textgreen));
			tv_Schedule_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textblack));
		}else if(where==3){
			tv_Strand_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textblack));
			tv_Fine_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textblack));
			tv_Schedule_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textgreen));
		}
	
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Code 30 comes from both banner and list clicks. Only the current tab is reloaded, not
		// the banner, and only when a network is connected; resultCode and data are not examined.
		case 30:
			if(NetworkState.isNetworkConnected(activity_Lecture)){
				initData(click_where, activity_Lecture);
			}else{
				Toast.makeText(activity_Lecture, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Page index 0 to 2 becomes tab 1 to 3. For example, swiping to page 2 sets
			// click_where to 3 and loads the schedule list.
			click_where = arg0 + 1;
			setTextColor(click_where);
			initData(click_where, activity_Lecture);
		}

	}
	
	/**
	 * A header tap only moves the pager; loading happens in onPageSelected. ViewPager does not
	 * report a selection of the page already shown, so tapping the current tab does not reload it.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private int index = 0;
		
		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewpager_Lecture.setCurrentItem(index);
		
		}

	}
	
}
