/*
 * Shows one lecture's detail screen with three swipeable pages: intro web page, catalog list and
 * comment list. A GET request loads the detail JSON into lecture_Info, and initViewData copies its
 * values into fields that the tap handlers read later. Tapping buy or a catalog row takes one of
 * three paths. Unpaid users get a purchase check that leads to a zero-price POST or a Buy_Dialog.
 * Paid users open recorded video through VodSite, onVodObject, mHandler and then PlayActivity, or
 * live video through Player.join, onJoin, mHandler and then Modify_Live_Activity. click_where, the
 * 1-based tab index, decides what each reload fills in.
 */
package ssyx.longlive.lmk.bak;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.QAMsg;
import com.gensee.entity.RewardResult;
import com.gensee.entity.VodObject;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import gensee.voddemo.PlayActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Lecture_Comment_Adapter;
import ssyx.longlive.course.adapter.MyViewPagerAdapter;
import ssyx.longlive.course.models.Lecture_Comment_Modle;
import ssyx.longlive.course.models.Lecture_List_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Buy_Dialog;
import ssyx.longlive.course.views.NoScorllListView;
import ssyx.longlive.lmknew.activity.Lecture_Comment_Activity;
import ssyx.longlive.lmknew.activity.Modify_Live_Activity;

/**
 * Implements the live Player listener and the VodSite listener; most of their callbacks are empty,
 * and the ones that touch the UI go through runOnUiThread or a Handler.
 */
public class New_Lecture_Info_Bak extends Activity implements View.OnClickListener,OnPlayListener,VodSite.OnVodListener{

    private LinearLayout ll_Info,ll_Category,ll_Comment;
    private TextView tv_Info,tv_Category,tv_Comment,tv_Share,tv_Write_Comment;
    private TextView tv_Default,tv_Video_Name,tv_Speaker,tv_Time,tv_Src,tv_Info_Price;
    private TextView tv_Unit_Price,tv_Info_Buy,tv_ComeIn,tv_Title;
    private ImageView img_Info_Banner;
    private LinearLayout ll_NetWork_Error,ll_Default_BG;
    private RelativeLayout rl_Title_Back;
    private Button btn_Title_Share;
    private ViewPager viewpager_Lecture;
    private NoScorllListView lv_Category_Schedule,lv_Comment;
    private WebView web_Lecture_Intro;
    private List<View> views;//ViewPager中显示的界面
    private View vp_Info,vp_Schedule,vp_Comment;
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;
    private Lecture_Catalog_Adapter catalog_Adapter;
    private Lecture_Comment_Adapter comment_Adapter;
    private Lecture_List_Modle lecture_Info;
    /**
     * pay_id starts as the "id" intent extra and is then replaced by the pay id from each detail
     * response, so later requests use the server's value.
     */
    private String pay_id,title_name,title,video_id,btn_txt,video_desc;
    private String has_video_status,video_status;
    /**
     * Filled from the detail response; these feed both the recorded-video and the live InitParam
     * and are passed on to Modify_Live_Activity.
     */
    private String domain,password,room_number,id_id;
    /**
     * catagory_or_Video_id is what PlayActivity receives as play_param and video_id; returnStr is
     * written on the postBuy background thread.
     */
    private String returnStr,catagory_or_Video_id,pay_status,price,module_id,nickName;
    private String video_name,start_time,start_timestamp,speaker;
    /**
     * list_Fold is read by Lecture_Catalog_Adapter.getCount to decide how many catalog rows to
     * show.
     */
    private boolean intro_Fold=false,list_Fold=true;
    private List<Lecture_Comment_Modle> list_Comment=new ArrayList<Lecture_Comment_Modle>();
    /**
     * 1-based tab index: 1 intro, 2 catalog, 3 comments. onPageSelected sets it to page + 1, and
     * setTextColor and operateLectureInfo read it.
     */
    private int click_where=1;
    /**
     * Registered in acceptBuyBroadcast during onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver_BuyJuan;
    
    /**
     * Created in onCreate, joined in initPlayer, and left and released in releasePlayer.
     */
    private Player mPlayer;
	private String speed;
	private String millisecond;
	/**
	 * Progress dialog opened on a buy or catalog tap before a VodSite lookup or live join;
	 * getErrMsg, onJoin, onErr and mHandler each dismiss it.
	 */
	private ProgressDialog pd_Dialog;
	private VodSite vodSite;
	/**
	 * Invitation dialog, built once by postInvite and reused with a new message on each invite;
	 * the roll-call dialog is a separate local.
	 */
	private AlertDialog dialog;
	private int inviteMediaType;
	private ImageLoader mImageLoader;
    
    /**
     * Message codes for mHandler. Only SUCCESSJOIN, SUCCESSLEAVE and ON_GET_VODOBJ have cases
     * there; any other code just dismisses pd_Dialog.
     */
    interface HANDlER {
        int USERINCREASE = 1;
        int USERDECREASE = 2;
        int USERUPDATE = 3;        
        int SUCCESSJOIN = 4;
        int SUCCESSLEAVE = 5;
        int CACHING = 6;
        int CACHING_END = 7;
        int RECONNECTING = 8;
        int ON_GET_VODOBJ = 100;      
    }

    @Override
    public void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more) {
    	GenseeLog.d("点播聊天历史", "onChatHistory vodId = " + vodId + " " + list);
    }
    
    
    @Override
    public void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more) {
    	GenseeLog.d("点播聊天历史", "onQaHistory vodId = " + vodId + " " + list);
    }

    
    @Override
    public void onVodDetail(VodObject vodObj) {
    	GenseeLog.d("点播详情", "onVodDetail " + vodObj);
    	if(vodObj != null){
    		// 视频总时长
    		vodObj.getDuration();
    		
    		vodObj.getStartTime();
    		
    		vodObj.getEndTime();
    		
    		vodObj.getStorage();
    		
    	}
    }
    
    @Override
    public void onVodErr(final int errCode) {
    	runOnUiThread(new Runnable() {           
            public void run() {
            	String errMsg = getErrMsg(errCode);
        		if(!"".equals(errMsg)){
        			Toast.makeText(New_Lecture_Info_Bak.this, errMsg, Toast.LENGTH_SHORT).show();
        		}
            }
        });
    }

   
    @Override
    public void onVodObject(String vodId) {
    	// 通过mHandler跳转到PlayActivity进行点播
    	GenseeLog.d("点播发送", "onVodObject vodId = " + vodId);
    	mHandler.sendMessage(mHandler.obtainMessage(HANDlER.ON_GET_VODOBJ, vodId));
    }
    
    
   
    /**
     * Maps a VodSite error code to a message. For example, -104 gives the no-network text, and any
     * unlisted code gives "". Dismissing pd_Dialog here is a side effect every caller gets.
     */
    private String getErrMsg(int errCode) {
    	if(pd_Dialog != null){
        	pd_Dialog.dismiss();
        }
        String s = "";
        switch (errCode) {
            case 14:
                s = "调用获取点播对象失败";
                break;
            case 15:
                s = "点播编号不存在或点播不存在";
                break;
            case 16:
                s = "点播密码错误";
                break;
            case 17:
                s = "登录帐号或登录密码错误";
                break;
            case 18:
                s = "不支持移动设备";
                break;
            case -101:
                s = "超时";
                break;
            case -104:
                s = "无网络请检查网络连接";
                break;
            case -105:
                s = "数据过期";
                break;
            case -103:
                s = "站点不可用";
                break;
            case -100:
                s = "参数 不正确";
                break;
            case -201:
                s = "请先调用获取 点播对象";
                break;
            case -106:
                s = "请检查填写的serviceType";
                break;
            case -107:
                s = "请检查参数";
                break;
            default:
                break;
        }

        return s;
    }
    
    
   
    /**
     * Request 25 comes back from the comment editor and reloads the comments. Request 35 comes
     * back from PlayActivity or Modify_Live_Activity and reloads the detail. The result code is
     * not checked.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
    	case 25:
    		initCommentData();
    		break;
    	case 35:
    		 initData(click_where);
    		 break;
    	}
    
    }
    

    /**
     * 释放资源
     */
    private void releasePlayer() {
        // mPlayer is assigned in onCreate, so it is null only if onCreate never got that far.
        if (mPlayer != null) {
            mPlayer.leave();
            mPlayer.release(this);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and drops the buy receiver that onCreate registered, so the receiver
        // cannot call back into a destroyed activity.
        releasePlayer();
        if(mReceiver_BuyJuan!=null){
        	unregisterReceiver(mReceiver_BuyJuan);
        }

    }
    
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            finish();
        }
    };


    /**
     * Shown for SUCCESSLEAVE. Outside taps cannot close it, so the user must confirm, which
     * finishes the screen with result code 10.
     */
    private void dialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("你已经被踢出");
    	builder.setTitle("提示");
    	builder.setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {

    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    			New_Lecture_Info_Bak.this.finish();
    			New_Lecture_Info_Bak.this.setResult(10);
    		}
    	});
    	AlertDialog alertDialog=builder.create();
    	//设置点击对话框外部不可取消
    	alertDialog.setCanceledOnTouchOutside(false);
    	alertDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: title_name must be read before initView sets the title, and initView must
        // run before initPager. initPager uses viewpager_Lecture, and its initData call uses the
        // tab TextViews through setTextColor.
        setContentView(R.layout.activity_lecture_info);
        
        mPlayer = new Player();
        spUtil =new SharePreferenceUtil(this, "user_info");
        // This loader is later handed to Lecture_Comment_Adapter for comment images.
        mImageLoader=PublicFinals.initImageLoader(this, mImageLoader, "lecture_info");
        
       
        
        Intent intent=getIntent();
        // The first detail request sends this intent id; after a response arrives, initViewData
        // overwrites it.
        pay_id=intent.getStringExtra("id");
        title_name=intent.getStringExtra("title_name");
        
        initView();
        initPager();
        acceptBuyBroadcast();
        setListener();
        
    }


	/**
	 * Page order 0, 1, 2 (intro, schedule, comment) must match the MyOnClickListener indices and
	 * click_where - 1.
	 */
	private void initPager() {
    	views = new ArrayList<View>();

    	LayoutInflater inflater = getLayoutInflater();
    	vp_Info = inflater.inflate(R.layout.view_lectureinfo_intro, null);
    	vp_Schedule = inflater.inflate(R.layout.view_lectureinfo_schedule, null);
    	vp_Comment = inflater.inflate(R.layout.view_lectureinfo_comment, null);
    	views.add(vp_Info);
    	views.add(vp_Schedule);
    	views.add(vp_Comment);

    	lv_Category_Schedule=(NoScorllListView) vp_Schedule.findViewById(R.id.lv_lectureinfo_category);
    	lv_Comment=(NoScorllListView) vp_Comment.findViewById(R.id.lv_lectureinfo_comment);
    	tv_Share=(TextView) vp_Comment.findViewById(R.id.tv_lecture_share);
    	tv_Write_Comment=(TextView) vp_Comment.findViewById(R.id.tv_lecture_write_comment);

    	web_Lecture_Intro=(WebView) vp_Info.findViewById(R.id.webview_lecture_intro);
    	
    	tv_Share.setOnClickListener(this);
    	tv_Write_Comment.setOnClickListener(this);
    	
    	// The detail request completes asynchronously, so the adapter is attached below before any
    	// response fills the pages.
    	initData(click_where);

    	viewpager_Lecture.setAdapter(new MyViewPagerAdapter(views));	
    	viewpager_Lecture.setCurrentItem(0);

    	//绑定回调
    	viewpager_Lecture.addOnPageChangeListener(new MyOnPageChangeListener());
    }
    
    /**
     * Colours tab where (1 to 3) green and the other two black; any other value leaves every
     * colour unchanged.
     */
    private void setTextColor(int where) {
    	if(where==1){
    		tv_Info.setTextColor(ContextCompat.getColor(this, R.color.textgreen));
    		tv_Category.setTextColor(ContextCompat.getColor(this, R.color.textblack));
    		tv_Comment.setTextColor(ContextCompat.getColor(this, R.color.textblack));
    	}else if(where==2){
    		tv_Info.setTextColor(ContextCompat.getColor(this, R.color.textblack));
    		tv_Category.setTextColor(ContextCompat.getColor(this, R.color.textgreen));
    		tv_Comment.setTextColor(ContextCompat.getColor(this, R.color.textblack));
    	}else if(where==3){
    		tv_Info.setTextColor(ContextCompat.getColor(this, R.color.textblack));
    		tv_Category.setTextColor(ContextCompat.getColor(this, R.color.textblack));
    		tv_Comment.setTextColor(ContextCompat.getColor(this, R.color.textgreen));
    	}
		
	}

	/**
	 * Listens for the "buy_juan" action and reloads the detail so that a purchase made elsewhere
	 * updates price, pay status and button text.
	 */
	private void acceptBuyBroadcast() {
    	IntentFilter intentFilter=new IntentFilter();
    	intentFilter.addAction("buy_juan");
    	mReceiver_BuyJuan=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				Runnable updateUiRunable=new Runnable(){
					public void run(){
						// A fresh SharePreferenceUtil is built before the reload so the request
						// carries the current stored token and category values.
						spUtil =new SharePreferenceUtil(New_Lecture_Info_Bak.this, "user_info");
						initData(click_where);
					}
				};
				// run() is called directly, so the reload executes inside onReceive, which for a
				// receiver registered this way runs on the main thread.
				updateUiRunable.run();
			}
		};
		registerReceiver(mReceiver_BuyJuan, intentFilter);
    }

	/**
	 * Fetches up to 100 comments for video_id, which comes from the last detail response. Before
	 * any detail has loaded, video_id is null and is appended as the text "null". A failed request
	 * is ignored.
	 */
	private void initCommentData() {
		setTextColor(click_where);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+ "video/getCommentList");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&id=" + video_id);
		url.append("&pagenum=100");
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("直播详情页评论列表", url.toString()+"__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						operateLectureComment(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	}


	/**
	 * Status 200 replaces list_Comment with the parsed comment_list and rebuilds the adapter.
	 * Status 8918 opens the offline dialog. Status 500 and other codes change nothing, and bad
	 * JSON is only printed.
	 */
	private void operateLectureComment(String result) {
    	Utils.Log("评论列表数据", ""+result, PublicFinals.LOG);
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
            	JSONObject jobj=jobg.getJSONObject("data");
            	list_Comment = gson.fromJson(jobj.getString("comment_list"), 
    		    		new TypeToken<List<Lecture_Comment_Modle>>(){}.getType());
            	setCommentAdapter();
            }else if(jobg.getInt("status")==500){
            }else if(jobg.getInt("status")==8918){
				PublicMethod.showOffLineDialog(this);
			}
        } catch (JSONException e) {
            e.printStackTrace();
        }
		
	}


	/**
	 * Builds a new adapter on each load and passes lecture_Info's pay status, so a detail response
	 * must already have set lecture_Info.
	 */
	private void setCommentAdapter() {
		comment_Adapter=new Lecture_Comment_Adapter(
				New_Lecture_Info_Bak.this, 
				list_Comment, 
				0, 
				mImageLoader,
				lecture_Info.getPay_status());
		comment_Adapter.notifyDataSetChanged();
		lv_Comment.setAdapter(comment_Adapter);	
	}

	/**
	 * The click argument is not used. The active tab is always read from click_where. Each call
	 * creates and shows a new loading dialog, which operateLectureInfo or onFailure dismiss.
	 */
	private void initData(int click) {
		setTextColor(click_where);
		dialog_loading=new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
    	dialog_loading.show();

		StringBuffer url=new StringBuffer();
		url.append(PublicFinals.WEB_IP+"video/getVideoDetail2");
		url.append("?token="+spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		// The first call sends the intent id; later calls send the pay id that initViewData stored
		// from the response.
		url.append("&id="+pay_id);
		url.append("&device="+PublicFinals.device);
		url.append("&ver="+spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		Utils.Log("直播详情页", url.toString()+"__", PublicFinals.LOG);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				Utils.Log("onLoading", total+"_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
		    	Utils.Log("直播课详情页数据", ""+result, PublicFinals.LOG);
		    	operateLectureInfo(result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure, the pager and the empty-state background are hidden and
				// only the network-error layout stays visible.
				dialog_loading.dismiss();
				viewpager_Lecture.setVisibility(View.GONE);
				ll_Default_BG.setVisibility(View.GONE);
				ll_NetWork_Error.setVisibility(View.VISIBLE);
				dialog_loading.dismiss();

			}
		});
	}


	/**
	 * Status 200 fills the header and then loads content for the current tab only: 1 loads the
	 * intro web page, 2 the catalog, 3 nothing. Status 500 shows the empty-state background. The
	 * loading dialog is dismissed first in every case.
	 */
	private void operateLectureInfo(String result) {
		Utils.Log("直播课详情页数据", ""+result, PublicFinals.LOG);
		dialog_loading.dismiss();
		Gson gson=new Gson();
		try {
			JSONObject jobg=new JSONObject(result);
			if(jobg.getInt("status")==200){
				JSONObject jobj=jobg.getJSONObject("data");
				// lecture_Info is replaced only on status 200, so after a 500 or 8918 reply the
				// previous lecture stays in place for the tap handlers.
				lecture_Info=gson.fromJson(jobj.getString("info"), Lecture_List_Modle.class);
		    	viewpager_Lecture.setVisibility(View.VISIBLE);
		    	ll_Default_BG.setVisibility(View.GONE);
		    	ll_NetWork_Error.setVisibility(View.GONE);
				// Runs before the tab branch so the fields that the click handlers read are
				// refreshed even when the current tab loads nothing.
				initViewData();

				if(click_where==1){
					dialog_loading.dismiss();
					setWebView();
					loadUrl();
				}else if(click_where==2){
					dialog_loading.dismiss();
					// Catalog rows come from the lecture's contents_list; each entry is itself a
					// Lecture_List_Modle.
					catalog_Adapter=new Lecture_Catalog_Adapter(
							New_Lecture_Info_Bak.this, 
							lecture_Info.getContents_list());
					catalog_Adapter.notifyDataSetChanged();
					lv_Category_Schedule.setAdapter(catalog_Adapter);
				}else if(click_where==3){
					dialog_loading.dismiss();
				}

			}else if(jobg.getInt("status")==500){
				viewpager_Lecture.setVisibility(View.GONE);
				ll_Default_BG.setVisibility(View.VISIBLE);
				ll_NetWork_Error.setVisibility(View.GONE);
			}else if(jobg.getInt("status")==8918){
				PublicMethod.showOffLineDialog(this);
			}
		}catch(JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enables JavaScript and zoom, and uses a wide viewport with overview mode and initial scale 1
	 * so the description page is scaled to fit the screen before its URL loads.
	 */
	private void loadUrl() {
		web_Lecture_Intro.getSettings().setJavaScriptEnabled(true);  
		web_Lecture_Intro.requestFocus();  
		web_Lecture_Intro.getSettings().setUseWideViewPort(true);
		web_Lecture_Intro.getSettings().setLoadWithOverviewMode(true);
		web_Lecture_Intro.getSettings().setBuiltInZoomControls(true); // 设置支持缩放
    	web_Lecture_Intro.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR); //设置默认加载的可视范围大 
    	web_Lecture_Intro.setInitialScale(1); //设置默认缩放
    	web_Lecture_Intro.getSettings().setSupportZoom(true); //设置可以支持缩放
		web_Lecture_Intro.loadUrl(lecture_Info.getVideo_desc_url());
		web_Lecture_Intro.setVisibility(View.VISIBLE);
	}

	private void setWebView() {


	}


	/**
	 * A catalog row tap follows the same paths as the buy button. Pay status "0" runs the purchase
	 * check. Status "1" opens pd_Dialog, then goes to recorded video when video_status is "2" and
	 * to the live join otherwise. Here the live join has no start-time check, and any other pay
	 * status does nothing.
	 */
	private void setListener() {

		lv_Category_Schedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(lecture_Info.getPay_status().equals("0")){
					getVideoStatus();

				}else if(lecture_Info.getPay_status().equals("1")){
					pd_Dialog=ProgressDialog.show(New_Lecture_Info_Bak.this, "加载中。。。", "加载中。。。",true,false);
					pd_Dialog.setCancelable(true);
					pd_Dialog.setContentView(R.layout.pb_dialog);
					pd_Dialog.show();
					Log.i("点击跳转页面", "+++"+video_status+"room_number="+room_number+"  domain="+domain+"nickName="+nickName);
					if(video_status.equals("2")){
						//点播
						catagory_or_Video_id=lecture_Info.getVideo_id();

						InitParam initParam = new InitParam();
						initParam.setDomain(domain);
						// Length alone decides: "12345678" is set as a number and "abc123" as a
						// live id. Here "abcdefgh" also counts as a number, while initInitParam
						// also requires digits.
						if(room_number.length() == 8){// 8位按编号处理, 否则按 "直播id" 处理
							String number = room_number;
							initParam.setNumber(number);
						}else{
							String liveId = room_number;
							initParam.setLiveId(liveId);
						}
						initParam.setVodPwd(password);
						initParam.setNickName(nickName);
						initParam.setServiceType(ServiceType.WEBCAST);

						// Builds a new VodSite on each tap; the answer comes back through
						// onVodObject on success or onVodErr on failure.
						vodSite = new VodSite(New_Lecture_Info_Bak.this);
						vodSite.setVodListener(New_Lecture_Info_Bak.this);
						vodSite.getVodObject(initParam);
					}else{
						initInitParam();
					}
				}
			}
		});
	}



    /**
     * Copies the response into fields so click handlers and mHandler can use them without reading
     * lecture_Info again.
     */
    private void initViewData(){
    	 catagory_or_Video_id=lecture_Info.getVideo_id();
    	 nickName=spUtil.getData("user_nickname");
    	 video_name=lecture_Info.getVideo_name();
    	 start_time=lecture_Info.getStart_time();
    	 start_timestamp=lecture_Info.getStart_timestamp();
    	 video_desc=lecture_Info.getVideo_desc();
    	 video_status=lecture_Info.getVideo_status();
    	 domain=lecture_Info.getDomain();
    	 password=lecture_Info.getVideo_password_3();
    	 room_number=lecture_Info.getVideo_number();

    	 btn_txt=lecture_Info.getBtn_txt();
    	 title=lecture_Info.getVideo_name();
    	 video_id=lecture_Info.getVideo_id();
    	 id_id=lecture_Info.getVideo_id();
    	 speed = lecture_Info.getSpeed();
    	 millisecond = lecture_Info.getSpeed();

    	 // pay_status 是否购买
    	 pay_status=lecture_Info.getPay_status();
    	 // The buy button answers taps only once pay_status is known.
    	 tv_Info_Buy.setOnClickListener(this);
    	 price=lecture_Info.getPrice();
    	 // From here on, getVideoStatus, postBuy and Buy_Dialog all use the server's pay id.
    	 pay_id=lecture_Info.getPay_id();
    	 module_id=lecture_Info.getModule_id();
    	 speaker=lecture_Info.getVideo_main_name();
    	 
    	 // The "" prefix turns a null value into the text "null" instead of throwing.
    	 tv_Video_Name.setText(""+video_name);
    	 tv_Speaker.setText(""+speaker);
    	 tv_Time.setText(""+start_time);
    	 if(StringUtils.isNotEmpty(lecture_Info.getVideo_desc_brief())){
    		 tv_Src.setVisibility(View.VISIBLE);
    		 tv_Src.setText(lecture_Info.getVideo_desc_brief());
    	 }else{
    		 tv_Src.setVisibility(View.GONE);
    	 }
    	 // Only the banner's visibility depends on banner_img being non-empty.
    	 if(StringUtils.isNotEmpty(lecture_Info.getBanner_img())){
    		 img_Info_Banner.setVisibility(View.VISIBLE);
    	 }else{
    		 img_Info_Banner.setVisibility(View.GONE);
    	 }
    	 tv_Info_Price.setText("￥"+lecture_Info.getPrice());
    	 tv_Unit_Price.setText("￥"+lecture_Info.getAllprice());
    	 tv_Unit_Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //给原价加删除线
    	 tv_Info_Buy.setText(lecture_Info.getBtn_txt());



	}


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	return super.dispatchTouchEvent(ev);
    }

    /**
     * Tab containers get 0-based page indices. The buy button's listener is attached later, in
     * initViewData.
     */
    private void initView() {
    	tv_Title=(TextView) findViewById(R.id.title_normal);
    	tv_Title.setText(title_name);
    	rl_Title_Back=(RelativeLayout) findViewById(R.id.title_rl_left_back);
    	btn_Title_Share=(Button) findViewById(R.id.btn_title_normal_right_add);
    	btn_Title_Share.setVisibility(View.VISIBLE);
    	btn_Title_Share.setBackgroundResource(R.drawable.grzx_share);
    	tv_ComeIn=(TextView) findViewById(R.id.tv_lecture_info_comein);

    	//顶部
    	img_Info_Banner=(ImageView) findViewById(R.id.img_lecture_info_banner);

    	//导航栏部分
    	ll_Info=(LinearLayout) findViewById(R.id.ll_info_lecture);
    	ll_Category=(LinearLayout) findViewById(R.id.ll_category_lecture);
    	ll_Comment=(LinearLayout) findViewById(R.id.ll_comment_lecture);
    	ll_Info.setOnClickListener(new MyOnClickListener(0));
    	ll_Category.setOnClickListener(new MyOnClickListener(1));	
    	ll_Comment.setOnClickListener(new MyOnClickListener(2));
    	tv_Info=(TextView) findViewById(R.id.tv_info_lecture);
    	tv_Category=(TextView) findViewById(R.id.tv_category_lecture);
    	tv_Comment=(TextView) findViewById(R.id.tv_comment_lecture);
    	viewpager_Lecture=(ViewPager) findViewById(R.id.viewpager_lecture);

    	//错误
    	ll_NetWork_Error=(LinearLayout) findViewById(R.id.ll_data_network_error);
    	ll_Default_BG=(LinearLayout) findViewById(R.id.ll_data_default_bg);
    	tv_Default=(TextView) findViewById(R.id.tv_data_default);

    	//介绍页面
    	tv_Video_Name=(TextView) findViewById(R.id.tv_lecture_info_title);
    	tv_Speaker=(TextView) findViewById(R.id.tv_lecture_info_speaker);
    	tv_Time=(TextView) findViewById(R.id.tv_lecture_info_time);
    	tv_Src=(TextView) findViewById(R.id.tv_lecture_info_src);

    	//底部
    	tv_Info_Price=(TextView) findViewById(R.id.tv_lecture_info_price);
    	tv_Unit_Price=(TextView) findViewById(R.id.tv_lecture_info_total_price);
    	tv_Info_Buy=(TextView) findViewById(R.id.tv_lecture_info_buy);


    	rl_Title_Back.setOnClickListener(this);
    	btn_Title_Share.setOnClickListener(this);
	}




	@Override
    public void onClick(View v) {
		// The Intent is used only by the write-comment case.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.btn_title_normal_right_add:
				// Shares with empty text, as does the comment page's share button.
				PublicFinals.UMengShare(this, "");
				break;
			case R.id.title_rl_left_back:
				// Result 35 tells the caller to reload, matching the request code used for the
				// player screens here.
				New_Lecture_Info_Bak.this.setResult(35);
				finish();
				break;
			case R.id.tv_lecture_info_buy:
				// "0" means not bought, so eligibility is checked first; "1" means bought, so the
				// lecture is opened.
				if(pay_status.equals("0")){
					getVideoStatus();
				}else if(pay_status.equals("1")) {
					pd_Dialog = ProgressDialog.show(New_Lecture_Info_Bak.this, "加载中。。。", "加载中。。。", true, false);
					pd_Dialog.setCancelable(true);
					pd_Dialog.setContentView(R.layout.pb_dialog);
					pd_Dialog.show();
					Log.i("点击跳转页面", "+++" + video_status + "room_number=" + room_number + "  domain=" + domain + "nickName=" + nickName);
					// "2" marks recorded video (点播), looked up through VodSite; any other status
					// joins the live room.
					if (video_status.equals("2")) {
						//点播
						InitParam initParam = new InitParam();
						initParam.setDomain(domain);
						if (room_number.length() == 8) {// 8位按编号处理, 否则按 "直播id" 处理
							String number = room_number;
							initParam.setNumber(number);
						} else {
							String liveId = room_number;
							initParam.setLiveId(liveId);
						}
						initParam.setVodPwd(password);
						initParam.setNickName(nickName);
						initParam.setServiceType(ServiceType.WEBCAST);

						vodSite = new VodSite(New_Lecture_Info_Bak.this);
						vodSite.setVodListener(New_Lecture_Info_Bak.this);
						vodSite.getVodObject(initParam);
					} else {


						if (StringUtils.isNotEmpty(start_timestamp)) {
							// start_timestamp is in seconds: it is shifted back 600 seconds and
							// scaled to milliseconds before comparing with the clock. For example,
							// a start of 1,000,000 s opens entry at (1,000,000 - 600) * 1000 =
							// 999,400,000 ms. If start_timestamp is empty, nothing happens and the
							// progress dialog stays open.
							if ((Long.parseLong(start_timestamp) - 600) * 1000 < System.currentTimeMillis()) {
								initInitParam();
							} else {
								pd_Dialog.dismiss();
								Toast.makeText(this,"请于课程开始前10分钟进入直播间",
										Toast.LENGTH_SHORT).show();
							}
						}
					}

				}
				break;
			case R.id.tv_lecture_share:
				PublicFinals.UMengShare(this, ""); //分享
				break;
			case R.id.tv_lecture_write_comment:
				Utils.Log("点击事件1", "详情页跳转", PublicFinals.LOG);
				// Passes the video id so the editor knows which lecture to comment on; request 25
				// brings back a comment reload.
				intent.putExtra("id", id_id);
				intent.setClass(New_Lecture_Info_Bak.this, Lecture_Comment_Activity.class);
				startActivityForResult(intent, 25);
				break;
		}

    }
    
    //判断是否可以购买
    private void getVideoStatus() {
    	// Sends pay_id, which is the server's pay id once a detail response has arrived. The reply
    	// goes to operateVideoStatus, and a failure shows a network toast.
    	StringBuffer url=new StringBuffer();
		url.append(PublicFinals.WEB_IP+"video/getVideoStatus");
		url.append("?token="+spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		url.append("&pay_id="+pay_id);
		url.append("&device="+PublicFinals.device);
		url.append("&ver="+spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		Utils.Log("直播详情页", url.toString()+"__", PublicFinals.LOG);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current,
								  boolean isUploading) {
				Utils.Log("onLoading", total+"_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str=responseInfo.result;
				operateVideoStatus(str);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText (New_Lecture_Info_Bak.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});

	}


	/**
	 * On status 200, a price of zero or less, such as "0" or "0.00", buys directly through
	 * postBuy; anything higher opens Buy_Dialog. price must hold numeric text for this check. On
	 * 500, the server's message is shown in a dialog whose button only closes it.
	 */
	private void operateVideoStatus(String result) {
		Utils.Log("是否可以购买", ""+result, PublicFinals.LOG);
		Gson gson=new Gson();
		try {
			JSONObject jobg=new JSONObject(result);
			//可以购买
			if(jobg.getInt("status")==200){
				if(Double.parseDouble(price)<=0){
					postBuy();
				}else{
					Dialog dialog=new Buy_Dialog(this, video_name, pay_id, 100);
					dialog.show();
				}
			}else if(jobg.getInt("status")==500){
				AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
				alertDialog.setMessage(jobg.getString("message"));
				alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				alertDialog.show();
			}else if(jobg.getInt("status")==8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * index is the 0-based page. Pages 0 and 1 reload the detail and page 2 loads comments.
	 * setCurrentItem runs before initData because initData reads click_where, which onPageSelected
	 * updates.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			setTextColor(index+1);
    		viewpager_Lecture.setCurrentItem(index);
    		if(index==0){
    			initData(click_where);
    		}else if(index==1){
    			initData(click_where);
    		}else if(index==2){
				initCommentData();
    		}
		}
	};
	
	/**
	 * Only page selection acts: swiping to page 2 sets click_where to 3 and highlights the
	 * comments tab without loading any data.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			click_where=arg0+1;
			setTextColor(click_where);
		}

	}

	
	
/**
 * Lists catalog entries by name and start time. getItem and getItemId both return the position
 * itself.
 */
public class Lecture_Catalog_Adapter extends BaseAdapter{
		
		private List<Lecture_List_Modle> topicList;
		private Activity activity;
		private ViewHolder holder;

		/*
		 * viewCache是ListView的缓存机制，当ListView的item滚动时，展现在用户面前就是一个view,
		 * 滚动出去就再也看不到这个view渲染数据了，但是滚动出去的view没有立即被销毁，而是放到一个
		 * 队列中，等待新的item复复用这个view
		 * 缓存机制的view会等待着新的item复用
		 */
		@SuppressWarnings("unchecked")
		public Lecture_Catalog_Adapter(Activity activity,
				List<Lecture_List_Modle> topicList) {
			super();
			this.activity = activity;
			this.topicList = topicList;
		}

		/**
		 * When folded, at most 2 rows are shown. For example, with 5 entries getCount returns 2,
		 * and with 1 entry it returns 1. Unfolded, it shows every entry. list_Fold starts true and
		 * nothing folds it, so every entry shows, as on Lecture_Info_Activity.
		 */
		@Override
		public int getCount() {
			
			int i=2;
			if(list_Fold==false){
				if(topicList.size()<=2){
					i=topicList.size();
				}
			}else{
				i=topicList.size();
			}
			return i;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows through the ViewHolder kept as the view's tag. The holder field
			// is reassigned on every call, so it only ever refers to the row being bound now.
			LayoutInflater inflater = LayoutInflater.from(activity);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_lecture_catalog, null);
				convertView.setTag(holder);
				holder.tv_Title=(TextView) convertView.findViewById(R.id.tv_lecture_catalog_title);
				holder.tv_Time=(TextView)convertView.findViewById(R.id.tv_lecture_catalog_time);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }          
            holder.tv_Title.setText(topicList.get(position).getVideo_name());
            holder.tv_Time.setText(topicList.get(position).getStart_time());

			return convertView;
		}
		
		public final class ViewHolder {
			public TextView tv_Title,tv_Time;
		}	
	}



/**
 * On a new thread, POSTs the zero-price purchase to user/zeroVip with the token in the query
 * string. The reply is matched by substring, and "error" is checked first, so a body containing
 * both "error" and "200" yields 444. IO failures also yield 444. Only 200 has a handler, which
 * reloads the detail and toasts success.
 */
protected void postBuy() {
	final Http http = new Http();
	new Thread(new Runnable(){

		@Override
		public void run() {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("cat_id",spUtil.getData("cat_id")));
				params.add(new BasicNameValuePair("cat_id_2",spUtil.getData("cat_id2")));
				params.add(new BasicNameValuePair("pay_id",pay_id));
				params.add(new BasicNameValuePair("price", price));
				params.add(new BasicNameValuePair("module_id", module_id));
				// device and release are fixed form values here, while the GET requests take them
				// from PublicFinals.
				params.add(new BasicNameValuePair("device", "2"));
				params.add(new BasicNameValuePair("ver", ""+spUtil.getData("version")));
				params.add(new BasicNameValuePair("release", "1"));
				returnStr = http.doPost(PublicFinals.WEB_IP+"user/zeroVip?token="+spUtil.getData("user_token"), params);
				Utils.Log("0元参数", PublicFinals.WEB_IP+"user/zeroVip?token="+spUtil.getData("user_token")+"++"+params, PublicFinals.LOG);
				Utils.Log("0元返回数据", "+++"+returnStr, PublicFinals.LOG);

				if (returnStr.indexOf("error")>-1) {
					sendMessage(444,returnStr);
				}else if (returnStr.indexOf("200")>-1) {
					sendMessage(200,"");
				}
			} catch (ClientProtocolException e) {
				sendMessage(444,e.toString());
			} catch (IOException e) {
				sendMessage(444,e.toString());
			}

		}
		

	}).start();
}



/**
 * Hands the result to the field named Handler, which was created with the activity, so
 * handleMessage runs on the main thread rather than the postBuy thread.
 */
private void sendMessage(int what,String obj){
	Message mes=new Message();
	mes.what=what;
	mes.obj=obj;
	Handler.sendMessage(mes);
}

Handler Handler = new Handler() {

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 200:
				initData(click_where);
				Toast.makeText(New_Lecture_Info_Bak.this, "购买成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}

};

	/**
	 * Every message first dismisses pd_Dialog. SUCCESSJOIN opens the live screen with the room
	 * details, and ON_GET_VODOBJ opens PlayActivity. Both use request code 35, so returning
	 * reloads the detail.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			if(pd_Dialog != null){
				pd_Dialog.dismiss();
			}
			switch (msg.what) {
					case HANDlER.SUCCESSJOIN: {
						intent.setClass(New_Lecture_Info_Bak.this, Modify_Live_Activity.class);
						intent.putExtra("room_number", room_number);
						intent.putExtra("domain", domain);
						intent.putExtra("password", password);
						intent.putExtra("nickName", spUtil.getData("user_nickname"));
						intent.putExtra("title", video_name);
						intent.putExtra("video_id", video_id);
						startActivityForResult(intent,35);

						// This activity's Player leaves the room once the live screen has been
						// started.
						mPlayer.leave();

						break;
					}
					case HANDlER.SUCCESSLEAVE:
						dialog();
						break;
					case HANDlER.ON_GET_VODOBJ:{
						String vodId = (String)msg.obj;
						intent = new Intent(New_Lecture_Info_Bak.this, PlayActivity.class);
						// The intent carries catagory_or_Video_id as both play_param and video_id,
						// along with the title and the speed values.
						intent.putExtra("play_param", catagory_or_Video_id);
						intent.putExtra("video_id",catagory_or_Video_id);
						intent.putExtra("title",video_name);
						intent.putExtra("speed", speed);
						intent.putExtra("millisecond", millisecond);
						startActivityForResult(intent, 35);
						break;
					}
					default:
						break;
			}

			super.handleMessage(msg);
		}
	};


	/**
	 * Only empty strings are rejected; a null domain, password or nickname passes this check.
	 */
	private void initInitParam() {
		if("".equals(domain) || "".equals(password) || "".equals(nickName)){
			toastMsg("域名/编号/昵称 都不能为空");
			return;
		}

		InitParam initParam = new InitParam();
		initParam.setDomain(domain);
		// "12345678" is set as a number; "1234567a" fails isNumber and is set as a live id.
		if(room_number.length() == 8 && isNumber(room_number)){// 8位纯数字按编号处理, 否则按 "直播id" 处理
			String number = room_number;
			initParam.setNumber(number);
		}else{
			String liveId = room_number;
			initParam.setLiveId(liveId);
		}
		initParam.setNickName(nickName);
		// The live path sets a join password, while the recorded path sets a VOD password.
		initParam.setJoinPwd(password);
		initParam.setServiceType(ServiceType.WEBCAST);
		initPlayer(initParam);
	}

	private void initPlayer(final InitParam initParam) {
		Log.i("直播课程", "domain=" + domain + "+++nickName=" + nickName + "+++roomnumber=" + room_number);
		Log.i("直播课程参数-----", "+++"+initParam);
		// Joins with the application context and this activity as listener; the outcome arrives in
		// onJoin or onErr.
		mPlayer.join(getApplicationContext(), initParam,this);
	}


	/**
	 * True when Long.parseLong accepts the text, so a signed value such as "-1234567" also counts
	 * and, being 8 characters, is treated as a number.
	 */
	private boolean isNumber(String number) {
		try {
			Long.parseLong(number);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onJoin(int result) {
		Log.i("直播返回结果", "+++"+result);
		if(pd_Dialog != null){
			pd_Dialog.dismiss();
		}
		String msg = "";
		switch (result) {
			case 6:
				msg = "加入成功";
				mHandler.sendEmptyMessage(HANDlER.SUCCESSJOIN);
				break;
			case 7:
				msg = "正在加入";
				break;
			case 8:
				msg = "连接失败";
				break;
			case 10:
				msg = "连接服务器失败";
				break;
			case 11:
				msg = "直播还未开始";
				break;
			case 12:
				msg = "人数已满";
				break;
			default:
				msg = "加入返回错误" + result;
				break;
		}
		toastMsg(msg);
	}

	@Override
	public void onUserJoin(UserInfo user) {

	}

	@Override
	public void onUserLeave(UserInfo user) {

	}

	@Override
	public void onUserUpdate(UserInfo user) {

	}

	@Override
	public void onRosterTotal(int total) {

	}

	@Override
	public void onLeave(int reason) {

	}

	@Override
	public void onReconnecting() {

	}


	@Override
	public void onCaching(boolean b) {

	}


	@Override
	public void onErr(int errCode) {
		if(pd_Dialog != null){
			pd_Dialog.dismiss();
		}
		String msg =null;
		switch (errCode) {
			case -106:
				msg = "service  错误，请确认是webcast还是training";
				break;
			case -103:
				msg = "站点不可用，请联系客服或相关人员";
				break;
			case -100:
				msg = "域名参数不正确";
				break;
			case -107:
				msg = "参数不全";
				break;
			case -104:
				msg = "网络不可用，请检查网络连接正常后再试";
				break;
			case -101:
				msg = "请求超时，稍后重试";
				break;
			case -108:
				msg = "第三方认证失败";
				break;
			case 5:
				msg = "站点登录帐号或登录密码错误";
				break;
			case 4:
				msg = "口令错误";
				break;
			case 0:
				msg = "编号不存在";
				break;
			default:
				msg = "错误：errCode = " + errCode;
				break;
		}
		if (msg != null) {
			toastMsg(msg);
		}
	}

	@Override
	public void onDocSwitch(int docID, String docName) {

	}

	@Override
	public void onVideoBegin() {

	}

	@Override
	public void onVideoEnd() {

	}

	@Override
	public void onVideoSize(int width, int height, boolean isH264) {

	}

	@Override
	public void onAudioLevel(int audioActive) {

	}

	@Override
	public void onPublish(boolean status) {

	}

	@Override
	public void onSubject(String subject) {

	}

	@Override
	public void onPageSize(int pageCount, int currPage, int currStep) {

	}

	@Override
	public void onVideoDataNotify() {

	}

	@Override
	public void onPublicMsg(BroadCastMsg cast) {

	}

	@Override
	public void onLiveText(String msg, String sender) {

	}

	@Override
	public void onRollcall(final int timeOut) {
		mHandler.post(new Runnable() {
			private int itimeOut;
			private AlertDialog dialog = null;
			@Override
			public void run() {
				if (dialog == null) {
					itimeOut = timeOut;
					dialog = new AlertDialog.Builder(New_Lecture_Info_Bak.this)
							.setMessage("")
							.setPositiveButton("签到", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Tapping 签到 accepts, and rollcallAck stops the countdown.
									rollcallAck(true);
								}


							})
							.setCancelable(false)
							.create();
					dialog.show();
				}

				dialog.setMessage("点名倒计时剩余秒数：" + itimeOut);
				itimeOut--;
				if (itimeOut < 0) {
					dialog.dismiss();
					rollcallAck(false);
				} else {
					mHandler.postDelayed(this, 1000);
				}
			}

			// 点名签到
			private void rollcallAck(final boolean isAccept) {
				// Inside this method, this is the countdown Runnable, so pending countdown steps
				// are cancelled before the answer is sent.
				mHandler.removeCallbacks(this);
				mPlayer.rollCallAck(isAccept, new OnTaskRet() {

					@Override
					public void onTaskRet(boolean isOk, int arg1, String errMsg) {
						// Success with acceptance toasts signed in, success without it toasts not
						// signed in, and any failure toasts operation failed.
						toastMsg(isOk?(isAccept?"本次签到成功":"您本次未签到"):"操作失败");
					}
				});
			}
		});
	}

	@Override
	public void onLottery(int lotteryId, String lotteryResult) {

	}

	@Override
	public void onFileShare(int fileId, String fileName, String fileType) {

	}

	@Override
	public void onFileShareDl(int fileID, String fileName, String downloadUrl) {

	}

	@Override
	public void onInvite(final int mediaType, final boolean start) {
		Log.i("邀请语音111", "+++执行没"+start);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				postInvite(mediaType,start);
			}
		});

	}


	/**
	 * When start is true, the media label is 1 for audio, 2 for video and anything else for both,
	 * and the one dialog is reused with a new message. When start is false, any open dialog is
	 * closed and the microphone is turned off.
	 */
	private void postInvite(int mediaType,boolean start){
		Log.i("邀请语音222", "+++执行没"+start);
		if (start) {
			inviteMediaType = mediaType;
			String media = null;
			if (mediaType == 1) {
				media = "音频";
			} else if (mediaType == 2) {
				media = "视频";
			} else {
				media = "音视频";
			}
			if (dialog == null) {
				dialog = new AlertDialog.Builder(New_Lecture_Info_Bak.this).
						setPositiveButton("接受", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										accept(true);
									}


								}
						).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								accept(false);
							}

						}).create();
			}

			dialog.setMessage("老师邀请你打开" + media);
			dialog.show();
		} else {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			accept(false);
		}
	}

	private void accept(boolean isAccept){
		// Uses openMic for every media type, passing only whether the user accepted.
		mPlayer.openMic(New_Lecture_Info_Bak.this, isAccept, null);
	}

	@Override
	public void onMicNotify(int micSate) {

	}

	@Override
	public void onCameraNotify(int cameraState) {

	}

	@Override
	public void onScreenStatus(boolean status) {

	}

	@Override
	public void onModuleFocus(int moduleId) {

	}

	@Override
	public void onIdcList(List<PingEntity> idcList) {

	}

	@Override
	public void onThirdVote(String jsonArray) {

	}

	@Override
	public void onRewordEnable(boolean isRewardStart, boolean enable) {

	}

	@Override
	public void onRedBagTip(RewardResult rewardResult) {

	}

	@Override
	public void onGotoPay(PayInfo payInfo) {

	}

	@Override
	public void onGetUserInfo(UserInfo[] userInfos) {

	}

	@Override
	public void onLiveInfo(LiveInfo liveInfo) {

	}

	/**
	 * Null messages are dropped. The toast is posted to the UI thread with the application
	 * context, so any callback thread may call this.
	 */
	private void toastMsg(final String msg) {
		if (msg != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

}
