/*
 * Android fragment that shows a course list under three filter tabs: a teacher picker, a price
 * picker and a third tab that just reloads. initData builds a query from video_type, famous_id and
 * price_section and sends it through Http_Request_Utils. Answers come back through the
 * Http_CallBack methods, and which_response routes them: 1 parses the course list, 2 parses the
 * teacher list. The teacher tab first fetches teachers, then opens a popup grid whose choice sets
 * famous_id and reloads; the price popup sets price_section and video_type the same way. A
 * broadcast registered in onAttach triggers a reload without the blocking dialog, and
 * click_position keeps the list scroll across a trip to the detail screen.
 */
package ssyx.longlive.lmkmain.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Lecture_Grid_Adapter;
import ssyx.longlive.course.adapter.Lecture_List_Adapter;
import ssyx.longlive.course.adapter.Lecture_Price_Adapter;
import ssyx.longlive.course.models.Famous_Teacher_Modle;
import ssyx.longlive.course.models.Lecture_List_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.NoScorllGridView;
import ssyx.longlive.lmknew.activity.Lecture_Info_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

/**
 * 听课模块
 * */
public class Fragment_Lecture extends Fragment implements View.OnClickListener, Http_CallBack {
	private View view_Lecture;
	private TextView tv_Title,tv_Strand_Lecture,tv_Fine_Lecture,tv_Schedule_Lecture,tv_Data_Default,tv_None_BG;
	private RelativeLayout rl_Title_Back,rl_None_Background;
	private Button btn_Title;
	private LinearLayout ll_NetWork_Error;
	private ProgressDialog pd_Banner,pd_List;
	private CustomProgressDialog dialog_loading,data_loading;
	private StringBuffer url;
	private Activity activity_Lecture;
	private LinearLayout ll_Strand_Lecture,ll_Fine_Lecture,ll_Schedule_Lecture;
	private LinearLayout ll_Lecture;
	private ListView lv_Lecture; //普通课程
	/**
	 * While true, initData shows a non-cancelable loading dialog and status 8918 is ignored. The
	 * category broadcast clears it, and nothing here sets it back, so later reloads are silent and
	 * 8918 shows the offline dialog.
	 */
	private boolean occupation = true; //区分是否顶掉
	
	private List<Lecture_List_Modle> list_Lecture = new ArrayList<>();
	private List<Famous_Teacher_Modle> list_Famous = new ArrayList<>();
	private Lecture_List_Adapter list_Lecture_Adapter;
	
	private ImageLoader mImageLoader;
	private int click_where = 1; //记录点击的模块 1 名师 2 价格 3 第三项
	private int price_section; //价格弹窗中选中的位置
	/**
	 * Sent as the video_type query value: the price popup sets 0 for position 0 and 10 for
	 * position 1. Any other position keeps the previous value, and it starts at 0.
	 */
	private int video_type;
	/**
	 * Stays null until a teacher is picked in the popup, so string concatenation in initData sends
	 * the literal text null as famous_id.
	 */
	private String famous_id; //名师id
	
	//列表点击时的滚动位置
	private int click_position;
	/**
	 * Registered on the host activity in onAttach and unregistered in onDestroy through
	 * activity_Lecture, so that field must still point at the registering activity.
	 */
	private BroadcastReceiver changeCategoryReceiver;
	
	//pop
	private View sortPopView;
	private PopupWindow cate_Pop,price_Pop;
	private Lecture_Grid_Adapter cate_Adapter;
	private Lecture_Price_Adapter price_Adapter;
	private NoScorllGridView sv_Category_Lecture,sv_Price_Lecture;
	private boolean cate_Arrow,price_Arrow;
	private ImageView img_Category_Lecture,img_Price_Lecture;
	
	private SharePreferenceUtil spUtil;
	
	/**
	 * Tag handed to each request and echoed back to the callbacks: 1 for the course list from
	 * initData, 2 for the teacher list from initFamousTeacher.
	 */
	private int which_response = 1;

	@Override
	public void onAttach(Activity activity) {
		// The receiver is registered before super.onAttach, so a category-change broadcast can
		// reload the list even before the view exists.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");
		changeCategoryReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(final Context context, final Intent intent) {
				Utils.Log_i(PublicFinals.LOG, "猜题", "猜题");
				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						Utils.Log_i(PublicFinals.LOG, "猜题run", "猜题run");
						// Runs synchronously inside onReceive, because run() is called directly
						// rather than posted. It refreshes the activity and preferences from the
						// attached activity, turns off the loading dialog for this and later
						// loads, and reloads the current tab.
						activity_Lecture = activity;
						spUtil = new SharePreferenceUtil(activity,"user_info");
						occupation = false;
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
		if(changeCategoryReceiver != null){
			activity_Lecture.unregisterReceiver(changeCategoryReceiver);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The activity must be stored before initView, because initView's ContextCompat calls and
		// the first initData through loadCache all use activity_Lecture.
		activity_Lecture = getActivity();
		spUtil = new SharePreferenceUtil(activity_Lecture,"user_info");
		mImageLoader = PublicFinals.initImageLoader(activity_Lecture, mImageLoader, "listen_lecture");
		view_Lecture = inflater.inflate(R.layout.fragment_lecture, container, false);
		initView(view_Lecture);
		Log.i("听课111", "测试热更新channel_yingyongbao");
		return view_Lecture;
	}

	private void initView(View view_lecture) {
		tv_Title = (TextView)view_lecture.findViewById(R.id.title_normal);
		tv_Title.setText("听课");
		rl_Title_Back = (RelativeLayout)view_lecture.findViewById(R.id.title_rl_left_back);
		btn_Title = (Button)view_lecture.findViewById(R.id.title_left_btn_normal);
		btn_Title.setVisibility(View.GONE);
		//默认，网络错误加载
		ll_NetWork_Error = (LinearLayout)view_lecture.findViewById(R.id.ll_data_network_error);
		tv_Data_Default = (TextView)view_lecture.findViewById(R.id.tv_data_default);
		tv_Data_Default.setText("暂无课程");
		//三大模块
		ll_Lecture = (LinearLayout)view_lecture.findViewById(R.id.ll_lecture);
		img_Category_Lecture = (ImageView)view_lecture.findViewById(R.id.img_category_lecture);
		img_Price_Lecture = (ImageView)view_lecture.findViewById(R.id.img_price_lecture);
		img_Category_Lecture.setBackground(ContextCompat.getDrawable(activity_Lecture, R.drawable.lecture_arrow_down));
		img_Price_Lecture.setBackground(ContextCompat.getDrawable(activity_Lecture, R.drawable.lecture_arrow_down));
		ll_NetWork_Error.setOnClickListener(this);
		ll_Strand_Lecture = (LinearLayout)view_lecture.findViewById(R.id.ll_strand_lecture);
		ll_Fine_Lecture = (LinearLayout)view_lecture.findViewById(R.id.ll_fine_lecture);
		ll_Schedule_Lecture = (LinearLayout)view_lecture.findViewById(R.id.ll_schedule_lecture);
		tv_Strand_Lecture = (TextView)view_lecture.findViewById(R.id.tv_strand_lecture);
		tv_Fine_Lecture = (TextView)view_lecture.findViewById(R.id.tv_fine_lecture);
		tv_Schedule_Lecture = (TextView)view_lecture.findViewById(R.id.tv_schedule_lecture);
		lv_Lecture = (ListView)view_lecture.findViewById(R.id.lv_lecture);
		rl_None_Background = (RelativeLayout)view_lecture.findViewById(R.id.rl_lecture_background_none);
		tv_None_BG = (TextView)view_lecture.findViewById(R.id.tv_background_none);
		rl_Title_Back.setOnClickListener(this);
		ll_Strand_Lecture.setOnClickListener(this);
		ll_Fine_Lecture.setOnClickListener(this);
		ll_Schedule_Lecture.setOnClickListener(this);
		// Starts the first course-list request as soon as the views are bound, so the list fills
		// without any tab click.
		loadCache();
	}

	private void loadCache() {
		initData(click_where,activity_Lecture);
	}

	private void initData(int where, Activity activity) {
		// Any of onResponse, onError, onCache or onFinish(true) hides the dialog, so it cannot
		// stay up after a request ends.
		if(occupation){
			data_loading = new CustomProgressDialog(activity_Lecture, "正在加载中", R.drawable.loading);
			data_loading.setCancelable(false);
			data_loading.show();
		}
		// Resetting this to 1 makes onResponse parse the answer as a course list even after a
		// teacher fetch left the field at 2.
		which_response = 1;
		url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"famous/getVideoList2"); //普通
		// Example: price position 1 with no teacher chosen yields
		// "?video_type=10&famous_id=null&price_section=1" after the getVideoList2 path.
		url.append("?video_type="+video_type);
		url.append("&famous_id="+famous_id);
		url.append("&price_section="+price_section);
		Http_Request_Utils request = new Http_Request_Utils(getActivity());
		// The true flag and which_response go to the request; results arrive asynchronously
		// through onCache, onResponse, onError or onFinish on this fragment.
		request.executeCacheResponse(getActivity(), this, url.toString(), true, which_response);
	}
	
	/**
	 * 解析课程列表及名师列表数据
	 * */
	private void oprateViewPagerData(String result, int where){
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			// Status 200 shows the list and hides the error and empty views. Status 500 hides the
			// list and shows the server message in the empty background. Other statuses and JSON
			// errors leave the views as they were.
			if(jobg.getInt("status") == 200){
				Utils.Log("存数据", jobg.getString("data"), PublicFinals.LOG);
				ll_NetWork_Error.setVisibility(View.GONE);
				lv_Lecture.setVisibility(View.VISIBLE);
				rl_None_Background.setVisibility(View.GONE);
				//课程列表
				list_Lecture = gson.fromJson(jobg.getJSONObject("data").getString("list"),new TypeToken<List<Lecture_List_Modle>>(){}.getType());
				//名师列表
				list_Famous = gson.fromJson(jobg.getJSONObject("data").getString("famous_list"),new TypeToken<List<Famous_Teacher_Modle>>(){}.getType());
				
				setStrandListAdapter(where); //界面加载
				
			}else if(jobg.getInt("status") == 500){
				ll_NetWork_Error.setVisibility(View.GONE);
				lv_Lecture.setVisibility(View.GONE);
				rl_None_Background.setVisibility(View.VISIBLE);
				tv_None_BG.setText(jobg.getString("message"));
			}else if(jobg.getInt("status") == 8918){
				// The offline dialog appears only during silent reloads, that is, after a category
				// broadcast has cleared occupation.
				if(!occupation){
					PublicMethod.showOffLineDialog(activity_Lecture);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setStrandListAdapter(final int where) {
			// A new adapter is built on every load. setSelection then scrolls to the row saved
			// when the user last opened a course.
			list_Lecture_Adapter = new Lecture_List_Adapter(activity_Lecture, list_Lecture,100);
			list_Lecture_Adapter.notifyDataSetChanged();
			lv_Lecture.setAdapter(list_Lecture_Adapter);
			lv_Lecture.setSelection(click_position);
			setListener();
	}

	private void setListener() {
		lv_Lecture.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the top visible row so the list scrolls back to it when the reload after
				// returning from the detail screen rebuilds the adapter.
				click_position = lv_Lecture.getFirstVisiblePosition();
				Intent intent = new Intent();
				intent.setClass(activity_Lecture, Lecture_Info_Activity.class);
				intent.putExtra("id", list_Lecture.get(position).getId());
				intent.putExtra("title_name", list_Lecture.get(position).getVideo_name());
				intent.putExtra("pay_status", list_Lecture.get(position).getPay_status());
				// Request code 30 is matched in onActivityResult, which reloads the list with the
				// current filters whatever the result code.
				startActivityForResult(intent, 30);
			}
		});
	}
	
	private void setFineListAdapter(int where) {
		
	}

	private void setScheduleListAdapter(int where) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_data_default_bg: //暂无更多数据
			initData(click_where, activity_Lecture);
			break;
		case R.id.ll_data_network_error: //网络错误
			initData(click_where, activity_Lecture);
			break;
		case R.id.ll_strand_lecture:
			// The teacher popup does not open here. It opens only after oprateFamousTeacher
			// receives a status 200 teacher list.
			click_where = 1;
			initFamousTeacher();
			break;
		case R.id.ll_fine_lecture:
			// The price popup opens at once, and its adapter is fed the current course list.
			click_where = 2;
			initPricePopLecture();
			break;
		case R.id.ll_schedule_lecture:
			click_where = 3;
			initData(click_where, activity_Lecture);
			break;
		default:
			break;
		}
	}

	private void initFamousTeacher() {
		// Setting 2 routes the answer to oprateFamousTeacher. This request uses
		// executeInstantResponse rather than the cache variant used for courses.
		which_response = 2;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"famous/getFamousList");
		Http_Request_Utils request = new Http_Request_Utils(getActivity());
		request.executeInstantResponse(getActivity(), this, url.toString(), true, which_response);
	}
	
	/**
	 *  名师
	 * */
	private void oprateFamousTeacher(String result) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if(jobg.getInt("status") == 200){
				// The teacher list is read from data.list here, whereas the course response
				// carries teachers under data.famous_list. Both write into list_Famous.
				list_Famous = gson.fromJson(jobg.getJSONObject("data").getString("list"),new TypeToken<List<Famous_Teacher_Modle>>(){}.getType());
				initCategoryPopLecture();
			}else if(jobg.getInt("status") == 500){
				Toast.makeText(activity_Lecture, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}else if(jobg.getInt("status") == 8918){
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initPricePopLecture() {
		// Each click inflates a new popup view and adapter, so a selection made earlier is not
		// carried into the grid.
		sortPopView = getActivity().getLayoutInflater().inflate(R.layout.pop_lecture, null); 
		sv_Price_Lecture = (NoScorllGridView) sortPopView.findViewById(R.id.gv_pop_lecture);
		price_Adapter = new Lecture_Price_Adapter(activity_Lecture, list_Lecture);
		price_Adapter.notifyDataSetChanged();
		sv_Price_Lecture.setAdapter(price_Adapter);
		price_Pop = new PopupWindow(sortPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
		price_Pop.setFocusable(true); 
		// A background drawable is set so that, together with focusable and outside-touchable,
		// tapping outside the popup dismisses it.
		price_Pop.setBackgroundDrawable(new BitmapDrawable());
		price_Pop.showAsDropDown(activity_Lecture.findViewById(R.id.ll_lecture));
		price_Pop.setOutsideTouchable(true);
		price_Pop.update();
		sv_Price_Lecture.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				price_Adapter.setSelection(position);
				price_Adapter.notifyDataSetChanged();
				price_Pop.dismiss();
				// The tapped index is sent as price_section. For example, position 3 sends
				// price_section=3, keeps the previous video_type and labels the tab 100-200元.
				price_section = position;
				if(position == 0){
					video_type = 0;
				}else if(position == 1){
					video_type = 10;
				}
				priceSectionName(price_section);
				initData(position, activity_Lecture);
			}
		});
	}
	
	/**
	 * Positions 0 to 4 map to the tab labels; any other value leaves the text unchanged.
	 */
	private void priceSectionName(int price_section) {
		switch (price_section) {
		case 0:
			tv_Fine_Lecture.setText("备考学习课");
			break;
		case 1:
			tv_Fine_Lecture.setText("适合我的班");
			break;
		case 2:
			tv_Fine_Lecture.setText("0-100元");
			break;
		case 3:
			tv_Fine_Lecture.setText("100-200元");
			break;
		case 4:
			tv_Fine_Lecture.setText("200元以上");
			break;
		default:
			break;
		}
	}

	private void initCategoryPopLecture() {
		sortPopView = getActivity().getLayoutInflater().inflate(R.layout.pop_lecture, null); 
		sv_Category_Lecture = (NoScorllGridView) sortPopView.findViewById(R.id.gv_pop_lecture);
		cate_Adapter = new Lecture_Grid_Adapter(activity_Lecture, list_Famous);
		cate_Adapter.notifyDataSetChanged();
		sv_Category_Lecture.setAdapter(cate_Adapter);
		cate_Pop = new PopupWindow(sortPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
		cate_Pop.setFocusable(true); 
		cate_Pop.setBackgroundDrawable(new BitmapDrawable());
		cate_Pop.showAsDropDown(activity_Lecture.findViewById(R.id.ll_lecture));
		cate_Pop.setOutsideTouchable(true);
		cate_Pop.update();
		sv_Category_Lecture.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cate_Adapter.setSelection(position);
				cate_Adapter.notifyDataSetChanged();
				cate_Pop.dismiss();
				// The index refers to list_Famous, which the last teacher fetch filled, so the
				// grid and this lookup see the same list.
				famous_id = list_Famous.get(position).getFamous_id();
				tv_Strand_Lecture.setText(list_Famous.get(position).getName());
				// The reload uses the new famous_id together with the existing price_section and
				// video_type, so both filters apply at once.
				initData(click_where, activity_Lecture);
			}
		});
	}

	/**
	 * Maps category codes 0, 1, 2, 4, 9 and 10 to labels on the first tab; codes not listed leave
	 * the text unchanged.
	 */
	private void setDivisionName(int position) {
		switch (position) {
		case 0:
			tv_Strand_Lecture.setText("课程类别");
			break;
		case 1:
			tv_Strand_Lecture.setText("免费课");
			break;
		case 2:
			tv_Strand_Lecture.setText("精品课");
			break;
		case 9:
			tv_Strand_Lecture.setText("套餐课");
			break;
		case 4:
			tv_Strand_Lecture.setText("我的课");
			break;
		case 10:
			tv_Strand_Lecture.setText("适合我的班");
			break;
		default:
			break;
		}
	}

	/**
	 * Turns the tab numbered where (1 to 3) green and the other two black; any other value changes
	 * no color.
	 */
	private void setTextColor(int where) {
		if(where == 1){
			tv_Strand_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textgreen));
			tv_Fine_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textblack));
			tv_Schedule_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textblack));
		}else if(where == 2){
			tv_Strand_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textblack));
			tv_Fine_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textgreen));
			tv_Schedule_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textblack));
		}else if(where == 3){
			tv_Strand_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textblack));
			tv_Fine_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textblack));
			tv_Schedule_Lecture.setTextColor(ContextCompat.getColor(activity_Lecture, R.color.textgreen));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 30 matches the request started from a list-item tap in setListener.
		switch (requestCode) {
		case 30:
			initData(click_where, activity_Lecture);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponse(String response, int which_response) {
		Utils.Log("response数据", "+++"+response, PublicFinals.LOG);
		PublicMethod.hideProgress(data_loading);
		// The parameter, not the field, decides the parser, so each answer is parsed by the kind
		// of request that produced it.
		if(which_response == 1){
			oprateViewPagerData(response, 1);
		}else{
			oprateFamousTeacher(response);
		}
	}

	@Override
	public void onCancel(String cancel, int which_response) {
	}

	@Override
	public void onError(String error, int which_response) {
		// Only hides the dialog and shows a toast. The list, empty and error views keep their
		// previous state.
		PublicMethod.hideProgress(data_loading);
		Toast.makeText(activity_Lecture, "网络请求出错", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCache(String cache, int which_response) {
		PublicMethod.hideProgress(data_loading);
		Utils.Log("onCache数据", "+++"+cache, PublicFinals.LOG);
		// Cached bodies are always parsed as a course list, since only initData asks for a cached
		// response.
		oprateViewPagerData(cache, 1);
	}

	@Override
	public void onFinish(boolean finish, int which_response) {
		// The dialog is hidden here only when the request reports that it finished; the other
		// callbacks hide it unconditionally.
		if(finish){
			PublicMethod.hideProgress(data_loading);
		}
		
	}
}
