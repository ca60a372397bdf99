package ssyx.longlive.lmkmain.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.NewOccupation_Adapter;
import ssyx.longlive.course.adapter.ZuoTi_GridViewAdapter;
import ssyx.longlive.course.adapter.ZuoTi_Modify_Child_Adapter;
import ssyx.longlive.course.models.HasSecret;
import ssyx.longlive.course.models.NewOccupation_Child;
import ssyx.longlive.course.models.NewOccupation_Parent;
import ssyx.longlive.course.models.Parent_HasSecret;
import ssyx.longlive.course.models.SecretVolume;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_Forecast;
import ssyx.longlive.course.views.Dialog_ZuoTi;
import ssyx.longlive.course.views.NoScorllGridView;
import ssyx.longlive.course.views.NoScorllListView;
import ssyx.longlive.lmknew.activity.Case_Juan_Activity;
import ssyx.longlive.lmknew.activity.Charpter_Juan_Activity;
import ssyx.longlive.lmknew.activity.Forecast_SecretList_Activity;
import ssyx.longlive.lmknew.activity.FrequencyExamActivity;
import ssyx.longlive.lmknew.activity.FrequencyWrongActivity;
import ssyx.longlive.lmknew.activity.GodActivity;
import ssyx.longlive.lmknew.activity.Grouping_Cases_Activity;
import ssyx.longlive.lmknew.activity.MessageAll_Activity;
import ssyx.longlive.lmknew.activity.MonthCard_DetailActivity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.NewAdd_Point_Activity;
import ssyx.longlive.lmknew.activity.Optimization_CollectionActivity;
import ssyx.longlive.lmknew.activity.Rember_ShortHand_Activity;
import ssyx.longlive.lmknew.activity.ReportActivity;
import ssyx.longlive.lmknew.activity.SecretImage_Activity;
import ssyx.longlive.lmknew.activity.SecretJuanList_Activity;
import ssyx.longlive.lmknew.activity.ShortAnswer_Activity;
import ssyx.longlive.lmknew.activity.SimulationJuan_Activity;
import ssyx.longlive.lmknew.activity.TaskActivity;
import ssyx.longlive.lmknew.activity.Test_Home_Activity;
import ssyx.longlive.lmknew.activity.YaTiIdentityActivity;
import ssyx.longlive.lmknew.activity.ZhenTi_Juan_Activity;
import ssyx.longlive.lmknew.activity.ZuoSecret_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

/** 做题新的项目的首页列表布局 */
public class Test_Fragment extends Fragment implements View.OnClickListener,Http_CallBack{
	
	private TextView tvTitle;
	private Button btnTitleBack;
	/**
	 * Host activity used for dialogs, title bitmaps and broadcasts; isHaveSecret and both
	 * receivers reassign it to the activity they were given.
	 */
	private Activity activity_test;
	private View sortPopView;
	private ImageView img_Shade_Tip;
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog dialog_loading;
	/**
	 * Holds the span most recently built by title_Name; each call replaces it, so it carries no
	 * state from one title to the next.
	 */
	SpannableStringBuilder builder_title;
	private ZuoTi_Modify_Adapter category_Adapter;
	private LinearLayout ll_NetWork_Error;
	private TestModify_Eplv_Adapter eplv_Adapter;
	private RelativeLayout rl_Zuoti_Bg;
	private GridView sv_Category_Module;
	private ExpandableListView eplv_MyCenter;
	private TextView tv_My_Wrong,tv_Title_God;
	private TextView tv_Report;
	private CustomProgressDialog title_loading;
	private ImageView img_Voip,img_Month_Card,img_Little_Remind,img_Module_Little;
	/**
	 * Shared static list, visible to other classes through the fragment type rather than through
	 * an instance.
	 */
	public static List<YaTi_List> cachList;
	/**
	 * display and new_display are copied from the item last tapped in setGridView_OnClick;
	 * new_display is what SecretImage_Activity receives.
	 */
	private String display,new_display,cat_id,cat_id2,cat_name1,cat_name2;
	/**
	 * Sent as the juan_id query parameter by submitTimeZhen; it starts at 0.
	 */
	private int juan_id=0;
	private int book_id=0;
	private int charpter_id=0;
	private FinalDb db;
	private boolean other=false; 
	private YaTi_List_Jsons zhenti_list_json;
	private SecretVolume gxb_list_json;
	/**
	 * Volume list filled by operationVolumeList and read by getList, whose choice of screen
	 * depends on its size (0, 1 or more).
	 */
	private List<SecretVolume> cachList_secret=new ArrayList<SecretVolume>();
	private String totalZhenTi,totalModule;
	int page=1;
	private int pagePosition=100;
	/**
	 * Copy of the "version" preference taken in onCreateView.
	 */
	String mvc="0";
	/**
	 * The "ltime" value from the last unread-message reply; onClick stores it as
	 * "discovery_message" when the message screen is opened, marking messages up to that time as
	 * seen.
	 */
	private String red_TimeStamp;
	private PopupWindow pop_Shade;
	private String nick_name_5;
	private NewOccupation_Adapter adapter;
	private ImageLoader mImageLoader;
	/**
	 * True until the first broadcast arrives. While true, isHaveSecret shows a blocking loading
	 * dialog and operation_Modify_Category hides it, shows error toasts or the offline dialog, and
	 * broadcasts that the category change is done; both receivers set it to false so later reloads
	 * run silently.
	 */
	private boolean occupation=true;
	/**
	 * Group list for the grid; operation_Modify_Category replaces the whole list with a new Gson
	 * result rather than appending to it.
	 */
	private ArrayList<Parent_HasSecret> parent_TitleName=new ArrayList<Parent_HasSecret>();
	private ArrayList<HasSecret> child_Data=new ArrayList<HasSecret>();
	private ArrayList<ArrayList<HasSecret>> child_Data_List = new ArrayList<ArrayList<HasSecret>>();
	/**
	 * The three occupation lists are cleared and refilled together by operationOccupationJSON; the
	 * child list at index m of occupation_Child_all belongs to the parent at index m of
	 * occupation_Parent, because both come from the same JSON array entry.
	 */
	private ArrayList<NewOccupation_Parent> occupation_Parent=new ArrayList<NewOccupation_Parent>();
	private ArrayList<NewOccupation_Child> occupation_Child=new ArrayList<NewOccupation_Child>();
	private ArrayList<ArrayList<NewOccupation_Child>> occupation_Child_all = new ArrayList<ArrayList<NewOccupation_Child>>();
	/**
	 * Both receivers are created in onAttach and unregistered in onDestroy when non-null.
	 */
	private BroadcastReceiver mReceiver_ChangeCategory,mReceiver_BuyJuan;
	/**
	 * Time of the last statisticsTimeLine call in milliseconds; a successful submit stores it as
	 * the new "startTime", so the next interval is measured from here.
	 */
	private long endTime_line;
	/**
	 * Elapsed seconds computed by statisticsTimeLine and sent as "timeline" by submitTimeZhen.
	 */
	private int total_Timeline;
	
	@Override
	public void onAttach(Activity activity) {
		//接收收到切换职业的广播，更换数据
		noticeOccupation(activity);
		// Both registrations happen before super.onAttach and hold on to this Activity, since the
		// inner Runnables read preferences and show dialogs through it.
		acceptBuyVip(activity);
		super.onAttach(activity);
	}

	//接收广播
		private void noticeOccupation(final Activity activity) {
			// Listens for "action_category_change"; on each broadcast it reloads the title names
			// and, with loading feedback off, the module grid and the month-card banner.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("action_category_change");
	        mReceiver_ChangeCategory =new BroadcastReceiver() {
	            @Override
	            public void onReceive(Context context, Intent intent) {
	                // 收到广播进行相应操作
	                System.out.println("OK");
	                Utils.Log_i(PublicFinals.LOG, "我的页面刷新", "执行了吗");
	                // run() is called directly rather than posted, so the body runs at once on the
	                // thread that delivers the broadcast, which is the main thread for a receiver
	                // registered without a Handler.
	                new Runnable() {
	                    @Override
	                    public void run() {
	                    	Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
	            			// A new preferences helper replaces the field so the category names
	            			// read below come from the current "user_info" store.
	            			spUtil = new SharePreferenceUtil(activity, "user_info");
	            			Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
	            			// Cleared before the reloads below so that isHaveSecret shows no
	            			// dialog and operation_Modify_Category sends no completion broadcast
	            			// back.
	            			occupation=false;
	            			activity_test = activity;
	            			cat_name1=spUtil.getData("cat_name");  	
	            			cat_name2=spUtil.getData("cat_name2");
	            			
	            			// When the category list is showing (grid GONE), the grid is brought
	            			// back and the title reset to plain text, and title_left is set true
	            			// so the left button stops acting as a back button.
	            			if(rl_Zuoti_Bg.getVisibility()==View.GONE){
	            				tvTitle.setText("做题");
	            				rl_Zuoti_Bg.setVisibility(View.VISIBLE);
	            				eplv_MyCenter.setVisibility(View.GONE);
	            				title_left=true;
	            			}
	            			
	            			// Only the names are refreshed in this receiver; the cat_id fields
	            			// keep their values, while isHaveMonthCard reads "cat_id" and
	            			// "cat_id2" straight from preferences.
	            			isHaveSecret(activity);
	            			isHaveMonthCard(activity);
	            			
	            			Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
	                    }
	                }.run();

	                
	            }
	        };
	        activity.registerReceiver(mReceiver_ChangeCategory,intentFilter);
			
			
	    }

		
		
		//接收广播
		private void acceptBuyVip(final Activity activity) {
			// Listens for "buy_juan"; it refreshes cat_id and cat_id2 from preferences and
			// silently reloads the grid and month-card banner, leaving the title and the visible
			// panel unchanged.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("buy_juan");
	        mReceiver_BuyJuan =new BroadcastReceiver() {
	            @Override
	            public void onReceive(Context context, Intent intent) {
	                // 收到广播进行相应操作
	                System.out.println("OK");
	                
	                Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "goyati执行了吗");
	                new Runnable() {
	                	
	                    @Override
	                    public void run() {
	                        spUtil = new SharePreferenceUtil(activity, "user_info");
			     			Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
			     			cat_id=spUtil.getData("cat_id");
			     			cat_id2=spUtil.getData("cat_id2");
			     			// Same silent mode as the category receiver: no loading dialog, no
			     			// toasts and no completion broadcast for this reload.
			     			occupation=false;
			     			isHaveSecret(activity);
			     			isHaveMonthCard(activity);
	            			
	            			Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
	                    }
	                }.run();
			

	                
	            }
	        };
	        activity.registerReceiver(mReceiver_BuyJuan,intentFilter);
			
			
	    }
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View go_yati=inflater.inflate(R.layout.fragment_test_modify, null);
		// Preferences must be read and activity_test set before initView, because initView calls
		// isHaveMonthCard, which dereferences spUtil to build its URL.
		spUtil=new SharePreferenceUtil(this.getActivity(), "user_info");
		cat_id=spUtil.getData("cat_id");
		cat_id2=spUtil.getData("cat_id2");
		cat_name1=spUtil.getData("cat_name");		
		cat_name2=spUtil.getData("cat_name2");
		mvc=spUtil.getData("version");
		activity_test=this.getActivity();
		
		// The fragment-wide image loader; HasSecretAdapter, which declares no loader of its own,
		// uses this one.
		mImageLoader=PublicFinals.initImageLoader(this.getActivity(), mImageLoader, "zuoti");
		
		initView(go_yati);
		// First load of the grid; occupation is still true here, so the loading dialog appears.
		isHaveSecret(getActivity());
		
		return go_yati;
	}
	

	
	/**
	 * Shows a one-time tip image under the title and records a preference so the tip can be
	 * skipped later; the key is the literal text "user_tokentip_exam", not the user's token value.
	 */
	private void initPopShade(View speech_Question) {
		sortPopView=getActivity().getLayoutInflater().inflate(R.layout.pop_shade_tip, null);
		img_Shade_Tip=(ImageView)sortPopView.findViewById(R.id.img_pop_shade_tip);
		img_Shade_Tip.setBackgroundResource(R.drawable.tip_switch_exam);
		
		// Wrap-content popup; setting focusable lets it take touches and the back key.
		pop_Shade = new PopupWindow(sortPopView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop_Shade.setFocusable(true);
		//在这里必须为PopupWindow设置背景图，否则点击外部区域无法让PopupWindow消失
		pop_Shade.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below the title_normal view found inside the view passed in, so that view must
        // contain that id.
        pop_Shade.showAsDropDown(speech_Question.findViewById(R.id.title_normal));
        // The outside-touch flag is set after the window is already showing, and update() applies
        // it to the live popup.
        pop_Shade.setOutsideTouchable(true);
        pop_Shade.update();
        
        //写入用户对应的cookie，提示过后不在提示
		spUtil.addStringData(""+"user_token"+"tip_exam", "1");
	
	}	
	
	//更改title显示的文字及插入箭头图标

		private SpannableStringBuilder title_Name(String cat_name1, String cat_name2, boolean direction) {
			// Builds the title text plus a trailing arrow icon. The second name is appended only
			// when it is non-empty and not the text "null"; for example "A" and "null" give "A ★"
			// before the star becomes an image.
			String title_text="";
			
			if(StringUtils.isNotEmpty(cat_name2)&&!cat_name2.equals("null")){
				title_text=cat_name1+cat_name2;
			}else {
				title_text=cat_name1;
			}
			
			// When both names are empty or "null", a fixed prompt replaces the title, so a new
			// install shows "选择考试" followed by the arrow.
			if((StringUtils.isEmpty(cat_name1)||cat_name1.equals("null"))&&(StringUtils.isEmpty(cat_name2)||cat_name2.equals("null"))){
				title_text="选择考试";
			}
			
			Bitmap bitmap_title;
			// direction true picks the down arrow (used when returning to the grid), false the up
			// arrow (used when the category list is built).
			if(direction){
				bitmap_title = BitmapFactory.decodeResource(
						activity_test.getResources(), R.drawable.title_arrow_down);
			}else{
				bitmap_title = BitmapFactory.decodeResource(
						activity_test.getResources(), R.drawable.title_arrow_up);
			}
			
			// 缩放为30x30
			bitmap_title = ThumbnailUtils.extractThumbnail(bitmap_title, 30, 30);
			// The star is a placeholder that the loop below swaps for a 30x30 ImageSpan; any star
			// already present in a category name would also be turned into an arrow, since every
			// match is replaced.
			title_text+=" ★";
			builder_title = new SpannableStringBuilder(title_text);
			String rexgString = "★";
			Pattern pattern = Pattern.compile(rexgString);
			Matcher matcher = pattern.matcher(title_text);
			while (matcher.find()) {
				builder_title.setSpan(new ImageSpan(activity_test,bitmap_title), matcher.start(),
						matcher.end(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			return builder_title;
		}
		/**
		 * Request id shared with Http_Request_Utils: isHaveSecret sets 1 and getForecastVolumeList
		 * sets 2. The id comes back in each callback, and onResponse and onCache act only on 1.
		 */
		private int which_response;
		
		
		private void isHaveSecret(Activity activity) {
			// The id is written to the shared field before the request, so any later request that
			// changes the field does not affect this call, which passes the value directly.
			which_response=1;			
			this.activity_test=activity;
			
			// The blocking dialog appears only in the initial mode; silent reloads from the
			// receivers skip it, and onFinish and onCancel later hide it.
			if(occupation){
				//获取网络数据提示框
				dialog_loading=new CustomProgressDialog(this.activity_test,
						"正在加载中",R.drawable.loading);
				dialog_loading.setCancelable(false);// 不能用“取消”按钮取消
				
				PublicMethod.showProgress(dialog_loading);	
			}
				
			
			// The module-list URL carries no query parameters here.
			StringBuffer url=new StringBuffer();
			url.append(PublicFinals.WEB_IP+"domodule/getDoList");
			
			Http_Request_Utils request = new Http_Request_Utils(getActivity());		
			// Replies come back through the Http_CallBack methods of this fragment; both onCache
			// and onResponse hand id 1 to operation_Modify_Category, so each delivery rebuilds the
			// grid.
			request.executeCacheResponse(getActivity(), this, url.toString(), true, which_response);
			
			Utils.Log("做题tab的URL",url.toString()+"_",PublicFinals.LOG);
		}
		
		
		//页面有缓存或者请求动态数据的情况下处理数据
		private void operation_Modify_Category(String result) {
			// Parses the module-list reply. Status 200 replaces parent_TitleName and rebinds the
			// grid; 500 and 8918 give user feedback only in the initial mode; other statuses
			// change nothing.
			Utils.Log_i(PublicFinals.LOG, "大分类数据", "+++"+result);

			if(occupation){
				PublicMethod.hideProgress(dialog_loading);
			}
			
			
			Gson gson=new Gson();
			try {
				JSONObject jobg=new JSONObject(result);
				// The status is read with getInt on each comparison; a missing or non-numeric
				// status throws JSONException, which the catch below logs.
				if(jobg.getInt("status")==200){
					JSONObject data=jobg.getJSONObject("data");
					
					if(data!=null){
						
						// A missing "data" object or "list" array throws before
						// setCategoryAdapter, leaving the previous grid in place.
						parent_TitleName = gson.fromJson(data.getJSONArray("list").toString(), new TypeToken<List<Parent_HasSecret>>() {}.getType());

						setCategoryAdapter();
						
						
					}

				}else if(jobg.getInt("status")==500){
					// The server's message text is shown as-is, and only while occupation is true.
					if(occupation){
						Toast.makeText(activity_test, jobg.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}else if(jobg.getInt("status")==8918){
					
					if(occupation){
						PublicMethod.showOffLineDialog(activity_test);				
					}
					
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
			// Runs after the try block, so in the initial mode the completion broadcast is sent
			// even when parsing failed or the status was not 200.
			if(occupation){
				Intent notify_change_yatifragment =new Intent();  
				notify_change_yatifragment.setAction(PublicFinals.ACTION_CATETORY_CHANGE_DONE);
				activity_test.sendBroadcast(notify_change_yatifragment);
			}			
				
		}
		/**
		 * Shows the grid, hides the network-error panel and binds a new adapter built from the
		 * current parent_TitleName; the adapter computes its row bound in its constructor.
		 */
		private void setCategoryAdapter() {
			
			sv_Category_Module.setVisibility(View.VISIBLE);
			ll_NetWork_Error.setVisibility(View.GONE);
			
			category_Adapter = new ZuoTi_Modify_Adapter(activity_test,parent_TitleName);  
			category_Adapter.notifyDataSetChanged();
			 sv_Category_Module.setAdapter(category_Adapter);
		}        
		

		/**
		 * Set from the month-card reply; the month-card image opens MonthCard_DetailActivity when
		 * it is 0 (also the value before any reply) and Test_Home_Activity otherwise.
		 */
		int guide_type;
		/**
		 * Opens the screen for the tapped module item, chosen by its type string and, for many
		 * types, by hasPurchased "1" against any other value. Positions past the end of the list,
		 * such as 3 in a list of 3, do nothing at all, not even sendOrNot.
		 */
		private void setGridView_OnClick(int position,List<HasSecret> list_has_secret){
			if(position<=list_has_secret.size()-1){
				String type=list_has_secret.get(position).getType();
				// Stored in fields rather than locals, so they keep the values of the last tapped
				// item.
				display=list_has_secret.get(position).getDisplay();
				new_display=list_has_secret.get(position).getNew_display();
				String purchase=list_has_secret.get(position).getHasPurchased();
				String url_zuoti=list_has_secret.get(position).getTip_url();
				String tip_b=list_has_secret.get(position).getTip_b();
				String tip_c=list_has_secret.get(position).getTip_c();
				String title_name=list_has_secret.get(position).getTitle();
				// For type "1" both purchase branches run the same steps: clear the red-dot flags,
				// open ZhenTi_Juan_Activity, and call sendOrNot, which is called again after the
				// chain.
				if(type.equals("1")){
					
					LoginActivity.redWrong=false;
					
					if(purchase.equals("1")){
						
						
						LoginActivity.redTi=false;
						jumpActivity(title_name,type);

						
						sendOrNot();

					}else{
						LoginActivity.redTi=false;
						jumpActivity(title_name,type);
						
						sendOrNot();						
					}
				}else if(type.equals("2")){
					
					LoginActivity.redWrong=false;
					
					if(purchase.equals("1")){
						
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), FrequencyWrongActivity.class);
						intent.putExtra("haspurchase", 1);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						intent.putExtra("title_name", title_name);
						startActivity(intent);							

					}else{
						
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), FrequencyWrongActivity.class);
						intent.putExtra("haspurchase", 0);
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						intent.putExtra("title_name", title_name);
						startActivity(intent);								
						
					}
				}else if(type.equals("3")){//跳入密卷

						Intent intent = new Intent();
						intent.setClass(getActivity(), SecretImage_Activity.class);
						intent.putExtra("new_display", new_display);
						intent.putExtra("title_name", title_name);					
						intent.putExtra("hasPurchased", purchase);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("module_id", type);
						startActivity(intent);
		
					
				}else if(type.equals("4")){
					
					LoginActivity.redExam=false;
					
					if(purchase.equals("1")){
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), FrequencyExamActivity.class);
						intent.putExtra("haspurchase", 1);
						intent.putExtra("url_zuoti", url_zuoti);	
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						intent.putExtra("title_name", title_name);
						startActivity(intent);
					}else{
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), FrequencyExamActivity.class);
						intent.putExtra("haspurchase", 0);	
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						intent.putExtra("title_name", title_name);
						startActivity(intent);						
						
					}
				}else if(type.equals("6")){
					
					if(purchase.equals("1")){
						
						Intent intent=new Intent();
						intent.putExtra("type", type);
						intent.putExtra("title_name", title_name);
						intent.setClass(getActivity(), SimulationJuan_Activity.class);
						startActivity(intent);
					}
					
				}else if(type.equals("7")){
					
					if(purchase.equals("0")){
						Dialog dialog = new Dialog_Forecast(getActivity(),list_has_secret.get(position).getTip_b(),list_has_secret.get(position).getTip_c());
						dialog.show();
					}else if(purchase.equals("1")){
						getForecastVolumeList(type,title_name);
					}
				}else if(type.equals("8")){
					Intent intent = new Intent();
					intent.setClass(getActivity(), Charpter_Juan_Activity.class);
					intent.putExtra("type", type);
					intent.putExtra("title_name", title_name);
					startActivity(intent);
				}else if(type.equals("9")){//点击大案例
					
					if(purchase.equals("1")){
						
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), Case_Juan_Activity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("haspurchase", 1);
						intent.putExtra("url_zuoti", url_zuoti);	
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						startActivity(intent);

					}else{
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), Case_Juan_Activity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("haspurchase", 0);	
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						startActivity(intent);						
					}
				}else if(type.equals("10")){
					
					if(purchase.equals("1")){
						
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), Case_Juan_Activity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("haspurchase", 1);
						intent.putExtra("url_zuoti", url_zuoti);	
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						startActivity(intent);

					}else{
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), Case_Juan_Activity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("haspurchase", 0);	
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						startActivity(intent);						
					}
				}else if(type.equals("11")){
					
					if(purchase.equals("1")){
						
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), Grouping_Cases_Activity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("haspurchase", 1);
						intent.putExtra("url_zuoti", url_zuoti);	
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						startActivity(intent);

					}else{
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), Grouping_Cases_Activity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("haspurchase", 0);	
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						startActivity(intent);						
					}
				
				
				}else if(type.equals("13")){//密卷
					
					Intent intent = new Intent();
					intent.setClass(getActivity(), SecretImage_Activity.class);
					intent.putExtra("new_display", new_display);
					intent.putExtra("title_name", title_name);					
					intent.putExtra("hasPurchased", purchase);
					intent.putExtra("tip_b", tip_b);
					intent.putExtra("tip_c", tip_c);
					intent.putExtra("module_id", type);
					startActivity(intent);
		
					
				}else if(type.equals("14")){//简答题
					
					if(purchase.equals("1")){
						
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), ShortAnswer_Activity.class);
						intent.putExtra("haspurchase", 1);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						intent.putExtra("title_name", title_name);
						startActivity(intent);							

					}else{
						
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), ShortAnswer_Activity.class);
						intent.putExtra("haspurchase", 0);
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						intent.putExtra("title_name", title_name);
						startActivity(intent);								
						
					}
					
					
				}else if(type.equals("15")){
					
					if(purchase.equals("1")){
						
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), ShortAnswer_Activity.class);
						intent.putExtra("haspurchase", 1);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						intent.putExtra("title_name", title_name);
						startActivity(intent);							

					}else{
						
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), ShortAnswer_Activity.class);
						intent.putExtra("haspurchase", 0);
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						intent.putExtra("title_name", title_name);
						startActivity(intent);								
						
					}
					
					
				}
								
				
				else if(type.equals("17")){//做题任务
					
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), TaskActivity.class);
						startActivity(intent);								
					
					
				}else if(type.equals("18")){//大神榜
					
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), GodActivity.class);
						startActivity(intent);								
					
					
				}else if(type.equals("19")){//报告
					
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), ReportActivity.class);
						startActivity(intent);								
					
					
				}else if(type.equals("20")){//我的错题
					
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), MyWrongActivity.class);
						startActivity(intent);								
					
					
				}else if(type.equals("21")){
					
					if(purchase.equals("1")){
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), Yati_Module_Activity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("purchase", purchase);
						intent.putExtra("type", type);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						startActivity(intent);
					}else{
						
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), Yati_Module_Activity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("purchase", purchase);
						intent.putExtra("type", type);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						startActivity(intent);	
					}	
					
				}else if(type.equals("22")){//最优答题集
					
					if(purchase.equals("1")){
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), Optimization_CollectionActivity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("purchase", purchase);
						intent.putExtra("type", type);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						startActivity(intent);
					}
					
				}else if(type.equals("25")){
					if(purchase.equals("1")){
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), FrequencyExamActivity.class);
						intent.putExtra("haspurchase", 1);
						intent.putExtra("url_zuoti", url_zuoti);	
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						intent.putExtra("title_name", title_name);
						startActivity(intent);
					}else{
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), FrequencyExamActivity.class);
						intent.putExtra("haspurchase", 0);	
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						intent.putExtra("title_name", title_name);
						startActivity(intent);						
						
					}				
				}else if(type.equals("26")){
					
					LoginActivity.redWrong=false;
					
					if(purchase.equals("1")){
						
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), FrequencyWrongActivity.class);
						intent.putExtra("haspurchase", 1);						
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						intent.putExtra("title_name", title_name);
						startActivity(intent);							

					}else{
						
						Intent intent=new Intent();
						
						intent.setClass(getActivity(), FrequencyWrongActivity.class);
						intent.putExtra("haspurchase", 0);
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						intent.putExtra("title_name", title_name);
						startActivity(intent);								
						
					}
				}else if(type.equals("30")){

						Intent intent=new Intent();

						intent.setClass(getActivity(), Rember_ShortHand_Activity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("purchase", purchase);
						intent.putExtra("type", type);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						startActivity(intent);

				}else if(type.equals("36")){

						Intent intent=new Intent();

						intent.setClass(getActivity(), NewAdd_Point_Activity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("purchase", purchase);
						intent.putExtra("type", type);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						startActivity(intent);

				}else if(type.equals("39")){
					
						Intent intent=new Intent();

						intent.setClass(getActivity(), Test_Home_Activity.class);
						startActivity(intent);

				} else {
                    Dialog_ZuoTi dialog = new Dialog_ZuoTi(getActivity(), "更新为最新版本即可观看", "");
                    dialog.show();
                }
				
				// Runs for every in-range tap, so a handler that cleared a red-dot flag can
				// trigger the "no red point" broadcast right away.
				sendOrNot();
				
			}			
			
		}

		/**
		 * Fetches the volume list for the given type (the parameter shadows the display field) and
		 * hands it to operationVolumeList. Id 2 reaches onResponse but is ignored there; only the
		 * HttpUtils callback below acts on the reply.
		 */
		protected void getForecastVolumeList(final String display,final String title_name) {
			which_response=2;	
			StringBuffer url=new StringBuffer();
			url.append(PublicFinals.WEB_IP+"yatijuan/getJuanList");
			// The type string is sent as is_pre, so a type "7" tap requests "?is_pre=7".
			url.append("?is_pre="+display);
			
			Http_Request_Utils request = new Http_Request_Utils(getActivity());		
			request.executeInstantResponse(getActivity(), this, url.toString(), true, which_response);
			
			Utils.Log("获取卷列表的URL",url.toString()+"_",PublicFinals.LOG);
			
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET,							
					url.toString(),
					new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Utils.Log("onLoading",total+"_",PublicFinals.LOG);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String response = responseInfo.result;
							
							// The type travels through as the second argument so that getList can
							// choose the target screen.
							operationVolumeList(response,display,title_name);

						}

						// A failed request shows nothing, so the tap has no visible effect.
						@Override
						public void onFailure(HttpException error, String msg) {
							
						}
						
					});
		}

		/**
		 * Broadcasts "not_have_little_redpoint" only when all three shared red-dot flags are
		 * false; for example, after a type "1" tap clears redTi and redWrong, nothing is sent
		 * while redExam is still true.
		 */
		private void sendOrNot(){
			Utils.Log_i(PublicFinals.LOG, "做题小红点", ""+LoginActivity.redTi+LoginActivity.redWrong+LoginActivity.redExam);
			
			if(!LoginActivity.redTi&&!LoginActivity.redWrong&&!LoginActivity.redExam){
				Intent notify_change =new Intent(); 
				notify_change.setAction("not_have_little_redpoint");
				getActivity().sendBroadcast(notify_change);	
			}
		}
		
		
		
		/**
		 * Binds the title bar and content views. The left button starts hidden, and listeners go
		 * on the right title text, the network-error panel (which retries the module load), the
		 * month-card image and the voip image.
		 */
		private void initView(View go_yati) {
			
			tvTitle=(TextView)go_yati.findViewById(R.id.title_normal);
			tvTitle.setText("做题");
			
			btnTitleBack=(Button)go_yati.findViewById(R.id.title_left_btn_normal);	
			btnTitleBack.setVisibility(View.GONE);
			
			tv_Title_God=(TextView)go_yati.findViewById(R.id.tv_title_normal_right_add_quickly);
			tv_Title_God.setText("大神榜");
			tv_Title_God.setVisibility(View.VISIBLE);
			tv_Title_God.setOnClickListener(this);
			
			sv_Category_Module=(GridView)go_yati.findViewById(R.id.gv_zuoti_fragment_category);
			ll_NetWork_Error=(LinearLayout)go_yati.findViewById(R.id.ll_data_network_error);
			ll_NetWork_Error.setOnClickListener(this);
			
			rl_Zuoti_Bg=(RelativeLayout)go_yati.findViewById(R.id.rl_zuoti_bg);
			
			eplv_MyCenter=(ExpandableListView)go_yati.findViewById(R.id.eplv_zuoti_category);	
			
			img_Month_Card=(ImageView)go_yati.findViewById(R.id.img_zuoti_month_card);
			img_Month_Card.setOnClickListener(this);
			
			img_Voip=(ImageView)go_yati.findViewById(R.id.img_zuoti_voip);
			img_Voip.setOnClickListener(this);
			
			//判断月卡的请求
			isHaveMonthCard(activity_test);
			
		}
		
		//判断是否有月卡的接口
		private void isHaveMonthCard(Activity activity_test) {
			StringBuffer url=new StringBuffer();
			url.append(PublicFinals.WEB_IP+"card/getMonthCardStatus");
			url.append("?token=");
			url.append(spUtil.getData("user_token"));
			url.append("&cat_id="+spUtil.getData("cat_id"));
			url.append("&cat_id_2="+spUtil.getData("cat_id2"));
			url.append("&device="+PublicFinals.device);
			url.append("&ver="+spUtil.getData("version"));
			url.append("&release="+PublicFinals.release);
			
			Utils.Log("月卡状态",url.toString()+"__",PublicFinals.LOG);
			
			HttpUtils http=new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url.toString(), new
					RequestCallBack<String>(){
				
				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					Utils.Log("onLoading",total+"_",PublicFinals.LOG);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String response = responseInfo.result;
					operateMonthCard(response);
					
				}

				@Override
				public void onStart() {
					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					
					
				}
				
			});
			
		}
		
		/**
		 * Status 200 loads the "tip_img" URL into the banner with 5dp rounded corners and FIT_XY
		 * scaling, stores guide_type and shows the banner; 500 hides it; 8918 opens the offline
		 * dialog; a missing key throws JSONException and leaves the banner unchanged.
		 */
		private void operateMonthCard(String str) {
			try {
				JSONObject jobg=new JSONObject(str);
				if(jobg.getInt("status")==200){
					String month_Url=jobg.getJSONObject("data").getString("tip_img");
					guide_type=jobg.getJSONObject("data").getInt("guide_type");
					x.image().bind(img_Month_Card, month_Url, new ImageOptions.Builder().setRadius(DensityUtil.dip2px(5)).setCrop(false)
					.setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true).setIgnoreGif(false)
					.setCircular(false).setSquare(false).build());
					img_Month_Card.setVisibility(View.VISIBLE);
					
				}else if(jobg.getInt("status")==500){
					img_Month_Card.setVisibility(View.GONE);
				}else if(jobg.getInt("status")==8918){
					PublicMethod.showOffLineDialog(activity_test);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		//判断是否有消息的接口
		private void isHaveMessage(Activity activity) {
			StringBuffer url=new StringBuffer();
			url.append(PublicFinals.WEB_IP+"user/unread");
			url.append("?token=");
			url.append(spUtil.getData("user_token"));
			url.append("&device="+PublicFinals.device);
			url.append("&ver="+spUtil.getData("version"));
			url.append("&release="+PublicFinals.release);
			
			Utils.Log("消息小红点",url.toString()+"__",PublicFinals.LOG);
			
			HttpUtils http=new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url.toString(), new
					RequestCallBack<String>(){
				
				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					Utils.Log("onLoading",total+"_",PublicFinals.LOG);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String response = responseInfo.result;
					operateUserDisplay(response);
					
				}

				@Override
				public void onStart() {
					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					
					
				}
				
			});
			
		}		
		
		
		/**
		 * Sets the left button icon from the unread reply. With a stored "discovery_message" of
		 * 1000 and a server "ltime" of 1200 the red icon is used; when they are equal, or the
		 * stored value is larger, the plain icon is used; with nothing stored, red. Both values
		 * must be decimal strings for Long.parseLong.
		 */
		protected void operateUserDisplay(String result) {
			Utils.Log_i(PublicFinals.LOG, "我的小红点", "+++"+result);
			
			try {
				if(StringUtils.isNotEmpty(result)){
					JSONObject jobg=new JSONObject(result);
					
					if(jobg.getInt("status")==200){					
						
						JSONObject data=jobg.getJSONObject("data");
						String sp_ltime=spUtil.getData("discovery_message");							
						String ltime=data.getString("ltime");
						// Kept so that opening the message screen can record this timestamp as
						// seen.
						red_TimeStamp=data.getString("ltime");
						if(StringUtils.isNotEmpty(sp_ltime)){
							if(Long.parseLong(sp_ltime)>=Long.parseLong(ltime)){//不需要更新
								btnTitleBack.setBackgroundResource(R.drawable.my_center_message);
							}else{//需要更新
								btnTitleBack.setBackgroundResource(R.drawable.my_center_message_red);
							}
						}else {
							btnTitleBack.setBackgroundResource(R.drawable.my_center_message_red);
						}	
						
					}else{
						// Any non-200 status shows the plain icon, while an empty reply leaves the
						// icon untouched.
						btnTitleBack.setBackgroundResource(R.drawable.my_center_message);
					}				
					
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		
		/**
		 * True while the grid is shown and false while the category list is shown; it decides
		 * whether the left button acts as back or opens messages.
		 */
		private boolean title_left=true;
		@Override
		public void onClick(View v) {
			// One intent is shared by every case; each case that starts an activity sets its own
			// target class first.
			Intent intent=new Intent();
			switch (v.getId()) {
			
			// Loads the category list; setExpendAdapter then swaps the list and the grid.
			case R.id.title_normal://标题
				
				getCategoryData(this.getActivity());
				break;
				
				
			case R.id.title_left_btn_normal://直接跳入消息界面
				// In list mode, returns to the grid with a down-arrow title. Otherwise it saves
				// red_TimeStamp as seen, which is null until an unread reply has arrived, and
				// opens the message screen with request code 100.
				if(!title_left){//返回按钮
					
					
					tvTitle.setText(title_Name(cat_name1,cat_name2,true));
					rl_Zuoti_Bg.setVisibility(View.VISIBLE);
					eplv_MyCenter.setVisibility(View.GONE);
					title_left=true;
					
				}else{//切换到消息界面
					
					spUtil.addStringData("discovery_message", red_TimeStamp);
					btnTitleBack.setBackgroundResource(R.drawable.my_center_message);
					intent.setClass(getActivity(), MessageAll_Activity.class);
					startActivityForResult(intent, 100);
				}
				break;	
				
			case R.id.img_zuoti_voip://voip
				// Passes the stored uid and nickname to the shared voip helper.
				PublicMethod.Udesk_Voip(getActivity(),spUtil.getData("user_uid"),spUtil.getData("user_nickname"));
				break;
				
			case R.id.ll_data_network_error:
				
				// Retry from the error panel; in the initial mode the loading dialog shows again.
				isHaveSecret(getActivity());
				break;
				
			case R.id.tv_title_normal_right_add_quickly://大神榜
				intent.setClass(getActivity(), GodActivity.class);
				startActivity(intent);
				break;
				
			case R.id.rl_go_god://大神榜
				
				intent.setClass(getActivity(), GodActivity.class);
				startActivity(intent);
				break;
				
			case R.id.rl_go_report://报告
				
				// Reports study time before opening the report screen; statisticsTimeLine needs a
				// numeric "startTime" preference.
				statisticsTimeLine();
				
				intent.setClass(getActivity(), ReportActivity.class);
				startActivity(intent);
				break;
				
			case R.id.rl_go_mywrong://我的错题		
				
				intent.setClass(getActivity(), MyWrongActivity.class);
				startActivity(intent);
				break;	
				
			case R.id.img_zuoti_month_card:
				// guide_type comes from the last month-card reply; with no reply yet it is 0.
				if(guide_type==0){
					intent.setClass(getActivity(), MonthCard_DetailActivity.class);
					startActivity(intent);
				}else {
					intent.setClass(getActivity(), Test_Home_Activity.class);
					startActivity(intent);
				}
				
				break;
				
			case R.id.rl_go_ID://工作证
				
				intent.setClass(getActivity(), YaTiIdentityActivity.class);
				startActivity(intent);	
				break;
			}
			
		}
		/**
		 * Shows its own loading dialog, separate from dialog_loading, and fetches the category
		 * list; success and failure both hide it.
		 */
		private void getCategoryData(Activity activity_speech) {
			title_loading=new CustomProgressDialog(activity_speech, "正在加载中", R.drawable.loading);
			PublicMethod.showProgress(title_loading);	
			
			StringBuffer url=new StringBuffer();
			url.append(PublicFinals.WEB_IP+"category/getCategoryList");
							
			Utils.Log("新版职业选择页面",url.toString()+"__",PublicFinals.LOG);
			
			HttpUtils http=new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url.toString(), new
					RequestCallBack<String>(){
				
				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					Utils.Log("onLoading",total+"_",PublicFinals.LOG);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String response = responseInfo.result;
					Utils.Log_i(PublicFinals.LOG, "新职业数据", "+++"+response);
					operationOccupationJSON(response);
					
				}

				@Override
				public void onStart() {
					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PublicMethod.hideProgress(title_loading);
					
				}
				
			});
		}
		/**
		 * Passed unchanged to NewOccupation_Adapter; it starts at 0.
		 */
		private int where_occupation;
		/**
		 * Rebuilds the parent and child lists from the category reply, then on status 200 builds
		 * the expandable list and toggles the panels. Status 8918 opens the offline dialog; other
		 * statuses leave the lists empty and the panels as they were.
		 */
		protected void operationOccupationJSON(String result) {

			PublicMethod.hideProgress(title_loading);
			// The lists are emptied first, so a failed parse leaves them empty rather than holding
			// the previous reply.
			if(occupation_Parent!=null){
				occupation_Parent.clear();
			}
			if(occupation_Child!=null){
				occupation_Child.clear();
			}
			if(occupation_Child_all!=null){
				occupation_Child_all.clear();
			}
			
			Utils.Log_i(PublicFinals.LOG, "新版职业布局",  "+++"+result);
			Gson gson=new Gson();
			try {
				JSONObject jobg=new JSONObject(result);
				
				if(jobg.getInt("status")==200){
					
				JSONObject data=jobg.getJSONObject("data");	
				occupation_Parent = gson.fromJson(data.getJSONArray("list").toString(), new TypeToken<List<NewOccupation_Parent>>() {}.getType());			
				JSONArray jsonArray=data.getJSONArray("list");
				
				// Each parent entry's own "list" array becomes one child list; with two parents,
				// the first holding three children, occupation_Child_all.get(0) has size 3.
				for(int m=0;m<jsonArray.length();m++){
					JSONObject json1 =new JSONObject(jsonArray.get(m).toString());	
				
					Utils.Log_i(PublicFinals.LOG, "二级", json1.toString()+"+++"+jsonArray.get(m));
					// Gson returns a new list each time, so each group's child list is a separate
					// object even though the field is reused.
					occupation_Child = gson.fromJson(json1.getString("list").toString(), new TypeToken<List<NewOccupation_Child>>() {}.getType());

						Utils.Log_i(PublicFinals.LOG, "新职业", ""+occupation_Child.toString());
						occupation_Child_all.add(occupation_Child);
				}
				
				setExpendAdapter();	
					
				
				}else if(jobg.getInt("status")==8918){					
					PublicMethod.showOffLineDialog(activity_test);				
				
				}
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		/**
		 * Binds the category list, expands every group and swallows group clicks so groups stay
		 * open; then it swaps whichever panel is showing for the other.
		 */
		private void setExpendAdapter() {
			Utils.Log_i(PublicFinals.LOG, "dfadfasdf", "+++"+occupation_Child_all.size());
			if(occupation_Parent!=null&&occupation_Child_all!=null){
				adapter = new NewOccupation_Adapter(activity_test, occupation_Parent, occupation_Child_all,where_occupation);
				adapter.notifyDataSetChanged();
				eplv_MyCenter.setAdapter(adapter);
				eplv_MyCenter.setGroupIndicator(null);// 去掉默认带的箭头


				// 遍历所有group,将所有项设置成默认展开
				for (int i = 0; i < occupation_Parent.size(); i++) {
					eplv_MyCenter.expandGroup(i);
				}
				
				// Returning true consumes the click, so tapping a header never collapses its
				// group.
				eplv_MyCenter.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent, View v,
							int groupPosition, long id) {
						// 拦截分组点击，分组保持展开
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

				eplv_MyCenter.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(ExpandableListView parent, View v,
							final int groupPosition, final int childPosition, long id) {
						
						// Returning false leaves child clicks to the list's default handling.
						return false;
						
									
					}
				});
			}
			
			
			// Grid visible: show the list, use the back-arrow icon and set title_left false.
			// Otherwise the grid comes back and title_left becomes true. Both branches build the
			// title with the up arrow.
			if(rl_Zuoti_Bg.getVisibility()==View.VISIBLE){
				tvTitle.setText(title_Name(cat_name1,cat_name2,false));
				btnTitleBack.setBackgroundResource(R.drawable.left_jiantou);
				rl_Zuoti_Bg.setVisibility(View.GONE);
				eplv_MyCenter.setVisibility(View.VISIBLE);
				title_left=false;
			}else {
				tvTitle.setText(title_Name(cat_name1,cat_name2,false));

				rl_Zuoti_Bg.setVisibility(View.VISIBLE);
				eplv_MyCenter.setVisibility(View.GONE);
				title_left=true;
			}		
		}
		
		
		
		private void statisticsTimeLine() {
			// The stored "startTime" must be a decimal millisecond string; an empty or missing
			// value makes Long.parseLong throw NumberFormatException.
			endTime_line = System.currentTimeMillis();
			long datt_line = (endTime_line - Long.parseLong(spUtil.getData("startTime"))) ;
			// The reported total is the gap in whole seconds, so 3725000 ms (1h 2m 5s) gives 3725.
			total_Timeline = (int) (datt_line / 1000);
			
			Utils.Log_i(PublicFinals.LOG, "时长", ""+total_Timeline+endTime_line+spUtil.getData("startTime"));
			
			// The seconds value goes out through the total_Timeline field rather than as an
			// argument.
			submitTimeZhen();
			
		}
	
	/**
	 * Sends the elapsed seconds with a fixed timedo of 0, the shared frequency from
	 * ZhenTi_Juan_Activity and the juan_id field. Only a successful reply moves "startTime"
	 * forward.
	 */
	private void submitTimeZhen() {
		StringBuffer url=new StringBuffer();
		url.append(PublicFinals.WEB_IP+"user/submittime");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		url.append("&timedo="+0);
		url.append("&timeline="+total_Timeline);		
		url.append("&frequency="+ZhenTi_Juan_Activity.frequency);
		url.append("&juan_id="+juan_id);
		url.append("&ver="+spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		url.append("&device="+PublicFinals.device);
		
		
		
		Utils.Log("真题时间的url",url.toString()+"__",PublicFinals.LOG);
	
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new
				RequestCallBack<String>(){
			
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				Utils.Log("onLoading",total+"_",PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				
				// With startTime 10000 and a report at 70000, timeline is 60 and startTime becomes
				// 70000; a report at 100000 then sends 30. If the first request had failed,
				// startTime would stay at 10000 and the second report would send 90.
				spUtil.addStringData("startTime", endTime_line+"");

			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
				
			}
			
		});
	}
	
	/**
	 * Parses the volume-list reply. A "500" status does nothing; "8918" shows this fragment's own
	 * offline dialog; any other status parses data.list and hands it to getList.
	 */
	protected void operationVolumeList(String result,String type,String title_name) {
		Utils.Log_i(PublicFinals.LOG, "鸭题密卷列表", result);
		
		Gson gsong=new Gson();
		try {
			JSONObject jobg=new JSONObject(result);
			// The whole reply is also mapped onto a single SecretVolume and kept in gxb_list_json.
			gxb_list_json = gsong.fromJson(result, SecretVolume.class);
			Utils.Log_i(PublicFinals.LOG, "执行到那儿111", ""+jobg.toString());
			if(!jobg.getString("status").equals("500")){
				if(jobg.getString("status").equals("8918")){
					showOffLineDialog();
				}else {
					JSONObject jsonObject=jobg.getJSONObject("data");
					
					
					// A malformed list keeps cachList_secret from the previous reply, and getList
					// still runs with that older list.
					try{
						cachList_secret=gsong.fromJson(jsonObject.getString("list").toString(),
								new TypeToken<List<SecretVolume>>(){}.getType());
					}catch(JsonSyntaxException e){
						e.printStackTrace();
					}
					getList(type,title_name);

					Utils.Log_i(PublicFinals.LOG, "**cachiList**", ""+cachList_secret.toString());
				}				
						
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}		
		
		
	}
	/**
	 * For types "3", "7" and "13": more than one volume opens a list screen with the whole list;
	 * exactly one opens ZuoSecret_Activity with a bundle holding its juan_id; an empty list opens
	 * nothing.
	 */
	private void getList(String type, String title_name) {
		if(type.equals("3")){
			if(cachList_secret.size()>1){
				Intent intent=new Intent();
				// The cast requires the runtime list to be Serializable; Gson builds an ArrayList
				// for a List type.
				intent.putExtra("cachList_secret", (Serializable)cachList_secret);
				intent.putExtra("type", type);
				intent.putExtra("title_name", title_name);
				intent.setClass(getActivity(), SecretJuanList_Activity.class);
				startActivity(intent);
			}else if(cachList_secret.size()==1){
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("juan_id", cachList_secret.get(0).getJuan_id());
				bundle.putString("witchTitle", title_name);
				bundle.putString("type", type);
				bundle.putString("title_name", title_name);
				intent.putExtra("bundle", bundle);
				intent.setClass(getActivity(), ZuoSecret_Activity.class);
				startActivity(intent);
			}
		}else if(type.equals("7")){//预测密卷
			String role=spUtil.getData("user_role");
			
			// Guest accounts only get a toast for type "7" volumes, whatever the list holds.
			if("role_guest".equalsIgnoreCase(role)){
				Toast.makeText(getActivity(), "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
			}else {
				if(cachList_secret.size()>1){
					Intent intent=new Intent();
					intent.putExtra("cachList_secret", (Serializable)cachList_secret);
					intent.putExtra("type", type);
					intent.putExtra("title_name", title_name);
					intent.setClass(getActivity(), Forecast_SecretList_Activity.class);
					startActivity(intent);
				}else if(cachList_secret.size()==1){
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("juan_id", cachList_secret.get(0).getJuan_id());
					bundle.putString("witchTitle", title_name);
					// In this single-volume case "type" goes on the intent rather than in the
					// bundle, and the extra "where_secret" value "1" is added.
					bundle.putString("where_secret", "1");
					intent.putExtra("type", type);
					bundle.putString("title_name", title_name);
					intent.putExtra("bundle", bundle);
					intent.setClass(getActivity(), ZuoSecret_Activity.class);
					startActivity(intent);
				}
			}
			
		}else if(type.equals("13")){
			if(cachList_secret.size()>1){
				Intent intent=new Intent();
				intent.putExtra("cachList_secret", (Serializable)cachList_secret);
				intent.putExtra("type", type);
				intent.putExtra("title_name", title_name);
				intent.setClass(getActivity(), SecretJuanList_Activity.class);
				startActivity(intent);
			}else if(cachList_secret.size()==1){
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("juan_id", cachList_secret.get(0).getJuan_id());
				bundle.putString("witchTitle", title_name);
				bundle.putString("type", type);
				bundle.putString("title_name", title_name);
				intent.putExtra("bundle", bundle);
				intent.setClass(getActivity(), ZuoSecret_Activity.class);
				startActivity(intent);
			}
		}

	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The page start and end analytics calls use the same name and must stay paired across
		// onResume and onPause.
		MobclickAgent.onPageStart("做题Fragment");
	}	
	@Override
	public void onPause() {
		super.onPause();      
		MobclickAgent.onPageEnd("做题Fragment");
	}
      //账号在其他设备登录的提示框
		private void showOffLineDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示");
			builder.setCancelable(false);
			builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
			builder.setNeutralButton("确定", new AlertDialog.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					Intent intent=new Intent();
					intent.setClass(getActivity(), LoginActivity.class);		
					startActivity(intent);
					sendBroadQuit();
					getActivity().finish();
				}
			});
			builder.show();
		}	
		
		//发送退出广播
		private void sendBroadQuit() {
			// Sends "finish_main_activity" for whichever receiver closes the main screen.
			Intent notify_change =new Intent(); 
			notify_change.setAction("finish_main_activity");
			getActivity().sendBroadcast(notify_change);	
		}

		/**
		 * Opens ZhenTi_Juan_Activity with a fixed "first" value of 11 plus the title and type.
		 */
		private void jumpActivity(String title_name,String type){
			Intent intent = new Intent(getActivity(),
					ZhenTi_Juan_Activity.class);				
			intent.putExtra("first", 11);
			intent.putExtra("title_name", title_name);
			intent.putExtra("type", type);
			startActivity(intent);
		
		}
		@Override
		public void onDestroy() {
			// Unregisters through getActivity(), which must be the same activity the receivers
			// were registered on in onAttach.
			super.onDestroy();
			Utils.Log("何时执行注销广播caiti_tab","+++猜题tab页",PublicFinals.LOG);
			if(mReceiver_ChangeCategory!=null){
				getActivity().unregisterReceiver(mReceiver_ChangeCategory);
			}
			if(mReceiver_BuyJuan!=null){
				getActivity().unregisterReceiver(mReceiver_BuyJuan);
			}
		}	

		@Override
		public void onResponse(String response, int which_response) {
			// Id 2 replies are ignored here; the volume list is handled by its own HttpUtils
			// callback.
			if(which_response==1){
				operation_Modify_Category(response);
			}
		}

		@Override
		public void onCancel(String cancel, int which_response) {
			// Hides the loading dialog whether or not the fragment is in the initial mode.
			PublicMethod.hideProgress(dialog_loading);
		}

		@Override
		public void onError(String error, int which_response) {
			if(occupation){
				PublicMethod.hideProgress(dialog_loading);
			}
			ll_NetWork_Error.setVisibility(View.VISIBLE);
			sv_Category_Module.setVisibility(View.GONE);
		}

		@Override
		public void onCache(String cache, int which_response) {
			// A cached reply builds the grid at once; a later fresh reply through onResponse
			// rebuilds it.
			if(which_response==1){
				operation_Modify_Category(cache);
			}
		}

		@Override
		public void onFinish(boolean finish, int which_response) {
			// Hides dialog_loading once the request finishes.
			PublicMethod.hideProgress(dialog_loading);
		}
		
		/**
		 * Grid adapter in which each cell is a group with a title, an icon and a non-scrolling
		 * list of its items; tapping an item calls setGridView_OnClick with that group's list.
		 */
		public class ZuoTi_Modify_Adapter extends BaseAdapter {
			private Context context;
			private List<Parent_HasSecret> tModel;
			/**
			 * Length of the longest child list across all groups, passed unchanged to every child
			 * adapter; groups with 3, 5 and 2 items give 5.
			 */
			private int item_size;
			private int module_size;
			private FinalBitmap fb;
			private ZuoTi_Modify_Child_Adapter child_Adapter;
			private ImageLoader mImageLoader;
			
			public ZuoTi_Modify_Adapter(Context context, List<Parent_HasSecret> list_cache) {
				this.context = context;
				this.tModel = list_cache;
				module_size=tModel.size();
				mImageLoader=PublicFinals.initImageLoader(context, mImageLoader, "zuoti_test");
				// Computed once in the constructor, so it reflects the list passed in and is not
				// updated if that list changes later.
				for(int i=0;i<tModel.size();i++){
					if(item_size<tModel.get(i).getList().size()){
						item_size=tModel.get(i).getList().size();
					}
				}
				Utils.Log_i(PublicFinals.LOG, "子item条数", "+++"+item_size);
			}

			public int getCount() {		
				         
				// Rounds an odd group count up to even so that one blank cell fills the last row:
				// 5 groups give 6 cells, 4 give 4 and 0 give 0.
				return tModel.size()%2==0?tModel.size():tModel.size()%2==1?tModel.size()+1:tModel.size();
			}

			public Object getItem(int position) {

				return position;
			}

			public long getItemId(int position) {

				return position;
			}

			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder ;

				LayoutInflater inflater = LayoutInflater.from(context);
				// A FinalBitmap instance is created on every bind and stored in the field.
				fb = FinalBitmap.create(context);

				if (convertView == null) {
					holder = new ViewHolder();
					
					convertView = inflater.inflate(R.layout.item_grid_zuoti_modify, parent, false);
					
					holder.img_Modify_Icon=(ImageView)convertView.findViewById(R.id.img_zuoti_modify_icon);
					holder.tv_Modify_Title=(TextView)convertView.findViewById(R.id.tv_zuoti_modify_title);
					holder.ll_Modify_BG=(LinearLayout)convertView.findViewById(R.id.ll_zuoti_modify_bg);
					holder.ll_Modify_Info=(LinearLayout)convertView.findViewById(R.id.ll_zuoti_modify_info);
					holder.lv_Child_Module=(NoScorllListView)convertView.findViewById(R.id.lv_zuoti_modify_item);
					
					
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				
				// Real cell: a new child adapter is built on every bind, and the click listener
				// captures this position to find the group's list.
				if(position<=tModel.size()-1){
					holder.ll_Modify_Info.setVisibility(View.VISIBLE);
					holder.lv_Child_Module.setVisibility(View.VISIBLE);
					holder.tv_Modify_Title.setText(tModel.get(position).getTitle_name());
					mImageLoader.displayImage(tModel.get(position).getTitle_icon(), holder.img_Modify_Icon);
					
					child_Adapter=new ZuoTi_Modify_Child_Adapter(context,tModel.get(position).getList(),item_size,mImageLoader);
					child_Adapter.notifyDataSetChanged();
					holder.lv_Child_Module.setAdapter(child_Adapter);
					holder.lv_Child_Module.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int list_position, long id) {
								Utils.Log_i(PublicFinals.LOG, "点击事件", "+++"+list_position+"***"+tModel.get(position).getList().size());
								setGridView_OnClick(list_position,tModel.get(position).getList());
							
						}
					});

				}else {
					// 补齐的空白格
					holder.ll_Modify_Info.setVisibility(View.INVISIBLE);
					// Blank padding cell, built from the first group's items and then hidden with
					// INVISIBLE, which keeps its space in the layout. It is reached only when at
					// least one group exists, because an empty list gives a count of 0.
					child_Adapter=new ZuoTi_Modify_Child_Adapter(context,tModel.get(0).getList(),item_size,mImageLoader);
					child_Adapter.notifyDataSetChanged();
					holder.lv_Child_Module.setAdapter(child_Adapter);
					holder.lv_Child_Module.setVisibility(View.INVISIBLE);
					
				}
				return convertView;
			}
			
			

			public final class ViewHolder {
				public ImageView img_Modify_Icon;
				public TextView tv_Modify_Title;
				public LinearLayout ll_Modify_BG;
				public LinearLayout ll_Modify_Info;
				public NoScorllListView lv_Child_Module;
			}

		}
		/**
		 * List adapter that draws one module item per row, with a tip icon, a purchase label and
		 * red dots depending on the item's type.
		 */
		class HasSecretAdapter extends BaseAdapter{

			private List<HasSecret> topicList;
			private int pagePosition;
			
			private Context mcontext;
			/**
			 * A single holder field is reused across all rows; each getView call overwrites it
			 * before use.
			 */
			private ViewHolder holder;
			
			public HasSecretAdapter(Context context, List<HasSecret> topicList,int pagePosition) {
				this.mcontext=context;
				this.topicList=topicList;			
				this.pagePosition=pagePosition;			
			}
			
			public int getCount() {
				return topicList.size();
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(final int position,View convertView, ViewGroup parent) {
				
				LayoutInflater inflater = LayoutInflater.from(mcontext);
				FinalBitmap fb = null;
				fb = FinalBitmap.create(mcontext);
				
				if (convertView == null) {
					holder = new ViewHolder();

					convertView = inflater.inflate(R.layout.item_hassecret, null);
								
													
					holder.tvBuy = (TextView) convertView.findViewById(R.id.tv_item_vip);
					holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_secret);
					holder.img_PhotoYaTi = (ImageView) convertView.findViewById(R.id.img_item_secret);
					holder.img_PhotoYaTi_Little = (ImageView) convertView.findViewById(R.id.img_item_secret_little);
					holder.img_PhotoYaTi_Tip = (ImageView) convertView.findViewById(R.id.img_item_secret_tip);
					
					
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Titles are shown with the prefix "做".
				holder.tvTitle.setText("做"+topicList.get(position).getTitle());
				String imgPhoto=topicList.get(position).getUrl();
				
				// The shared loader's memory cache is cleared on every row bind, so each image is
				// reloaded from disk or network.
				mImageLoader.clearMemoryCache();
				mImageLoader.displayImage(imgPhoto, holder.img_PhotoYaTi);
				
				// Type "3" rows show the small tip image only when the item has a non-empty tip
				// URL.
				if(topicList.get(position).getType().equals("3")){
					holder.tvBuy.setVisibility(View.GONE);
					if(StringUtils.isNotEmpty(topicList.get(position).getTip_url())){//判断是否有小图标
						holder.img_PhotoYaTi_Tip.setVisibility(View.VISIBLE);
						Utils.Log_i(PublicFinals.LOG, "押题卷", "+++"+topicList.get(position).getTip_url());
						mImageLoader.displayImage(topicList.get(position).getTip_url(), holder.img_PhotoYaTi_Tip);
					}else{
						holder.img_PhotoYaTi_Tip.setVisibility(View.GONE);
					}
					
				}
				
				// Type "2" rows show the red dot while LoginActivity.redWrong is set.
				if(topicList.get(position).getType().equals("2")){
					holder.tvBuy.setVisibility(View.GONE);
					holder.img_PhotoYaTi_Tip.setVisibility(View.GONE);
					if(LoginActivity.redWrong){
						holder.img_PhotoYaTi_Little.setVisibility(View.VISIBLE);
					}else {
						holder.img_PhotoYaTi_Little.setVisibility(View.GONE);
					}
					
				}
				
				
				if(topicList.get(position).getType().equals("7")){
					
					String tip_a=topicList.get(position).getTip_a();
					
					String ttt = null;
					
					Utils.Log_i(PublicFinals.LOG, "ttttttttttttttiip", "+++"+tip_a);
					
					// Only text that contains "<br>" is converted to line breaks; otherwise ttt
					// stays null, and setting null text leaves the label empty.
					if(tip_a.contains("<br>")){
						ttt=tip_a.replace("<br>", "\n");
					}
					
					holder.tvBuy.setText(ttt);
					holder.tvBuy.setVisibility(View.VISIBLE);
					
					// Label colour depends on the purchase state: black for "0", red for any other
					// value.
					if(topicList.get(position).getHasPurchased().equals("0")){
						holder.tvBuy.setTextColor(getResources().getColor(R.color.textblack));
					}else {
						holder.tvBuy.setTextColor(getResources().getColor(R.color.red));
					}
				}else {					
					holder.tvBuy.setVisibility(View.GONE);
				}
				
				if(topicList.get(position).getType().equals("4")){
					holder.tvBuy.setVisibility(View.GONE);
					holder.img_PhotoYaTi_Tip.setVisibility(View.GONE);
					// Type "4" rows show the red dot while LoginActivity.redExam is set.
					if(LoginActivity.redExam){
						holder.img_PhotoYaTi_Little.setVisibility(View.VISIBLE);
					}else {
						holder.img_PhotoYaTi_Little.setVisibility(View.GONE);
					}					
					
				}
				
				
				return convertView;
				
			}
			
			public final class ViewHolder {		
				public ImageView img_PhotoYaTi;
				public TextView textView3;		
				public TextView tvBuy;
				public TextView tvTitle;
				public ImageView img_PhotoYaTi_Little;
				public ImageView img_PhotoYaTi_Tip;	
				public TextView tv_Trans;
			}
			
		}
		
		
		
		/**
		 * Expandable adapter in which every group has exactly one child row, and that row holds a
		 * non-scrolling grid of the group's items; tapping an item calls setGridView_OnClick.
		 */
		public class TestModify_Eplv_Adapter extends BaseExpandableListAdapter {

			private Context mcontext;
			private ArrayList<Parent_HasSecret> parent_info;
			private ArrayList<ArrayList<HasSecret>> list_charpter;
			private ImageLoader mImageLoader;

			public TestModify_Eplv_Adapter(Context context,
					ArrayList<Parent_HasSecret> book_info, ArrayList<ArrayList<HasSecret>> list_charpter) {
				this.mcontext = context;
				this.parent_info = book_info;
				this.list_charpter = list_charpter;
				mImageLoader=PublicFinals.initImageLoader(mcontext, mImageLoader, "hot_bang");
			}

			@Override
			// 取得指定分组的子元素
			public HasSecret getChild(int groupPosition, int childPosition) { 
				
				// Reads from list_charpter, while getChildView builds its grid from parent_info's
				// own lists.
				return list_charpter.get(groupPosition).get(childPosition);
					
			}

			@Override
			// 取得子元素的ID
			public long getChildId(int groupPosition, int childPosition) {
				return childPosition;

			}

			@Override
			// 取得子元素显示的视图
			public View getChildView(final int groupPosition, final int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				final ViewHolder holder ;				
				// A new view is inflated on every call, so convertView is never reused here.
				convertView = LayoutInflater.from(mcontext).inflate(
						R.layout.eplv_test_modify_child, null);
				
				holder = new ViewHolder();
				holder.gv_Child = (NoScorllGridView) convertView.findViewById(R.id.gv_eplv_test_modify);
				
				ZuoTi_GridViewAdapter grid_adapter = new ZuoTi_GridViewAdapter(mcontext, parent_info.get(groupPosition).getList());
				grid_adapter.notifyDataSetChanged();
				holder.gv_Child.setAdapter(grid_adapter);
				
				holder.gv_Child.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						setGridView_OnClick(position,parent_info.get(groupPosition).getList());
						
					}
				});
				
				return convertView;
				
				
			}

			// 取得指定分组的子元素数量
			@Override
			public int getChildrenCount(int groupPosition) {
				
				
				// Always one child per group, the grid row, whatever the group holds.
				return 1;
				
				
			}

			@Override
			// 取得与给定分组关联的数据
			public Parent_HasSecret getGroup(int groupPosition) {
				
				return parent_info.get(groupPosition);
				
			}

			//获取分组的个数
			@Override
			public int getGroupCount() {
				
				return parent_info.size();
			}

			@Override
			// 取得分组ID
			public long getGroupId(int groupPosition) {
				
				return groupPosition;

			}

			//取得显示给定分组的视图
			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				
				final ViewHolder holder;
				// Group headers are also inflated fresh on each call and show only the group's
				// title.
				convertView = LayoutInflater.from(mcontext).inflate(
						R.layout.eplv_test_modify_parent, null);
				
				holder = new ViewHolder();
				holder.tv_Title_Name = (TextView) convertView.findViewById(R.id.tv_eplv_test_parent_title_name);

				holder.tv_Title_Name.setText(parent_info.get(groupPosition).getTitle_name());
				
				return convertView;

			}

			@Override
			public boolean hasStableIds() {
				
				return true;
			}

			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				
				return true;
			}
			public final class ViewHolder {
				public NoScorllGridView gv_Child;
				public TextView tv_Title_Name;
			}

		}
}
