/*
 * Shows a paged list fetched from the bang/yatibang endpoint for the categories stored in the
 * user_info preferences, and opens a tapped entry in ZuoYatibangTi_Cache_Activity. A load starts
 * in getData or a receiver, passes through clearPageRoll or refreshList, which bumps page and
 * calls getYaTiBangList, and the response goes through operationYatiBangListJSON into cachList.
 * setAdapter then moves cachList into the static list_Ya_Ti and rebinds the ListView. The page
 * counter, the isRefresh flag and the next_question marker are shared by these steps and by the
 * two broadcast receivers registered in onAttach. Pulling from the top restarts at page 1; pulling
 * from the bottom appends the next page.
 */
package ssyx.longlive.lmkmain.fragment;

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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.ZuoYatibangTi_Cache_Activity;
import ssyx.longlive.course.adapter.YaTi_List_Adapter;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.ImageUtils;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.YaTiActivity;

/**
 * Also serves as the click listener for the drawer icon, the title's right button and the image
 * inside its popup.
 */
public class YaTiFragment extends Fragment implements View.OnClickListener{

	private SharePreferenceUtil spUtil;
	private String cat_id;
	private String cat_id2;
	private YaTi_List_Jsons gxb_list_json;
	private PullToRefreshListView pullList;
	/**
	 * Static, so the loaded entries outlive this instance and are shared with any other instance;
	 * pages are appended here and the whole list is cleared when loading restarts.
	 */
	public static List<YaTi_List> list_Ya_Ti=new ArrayList<YaTi_List>();
	private YaTi_List_Adapter listAdapter;
	private View sortPopView;
	private PopupWindow mPopWin;
	private Button btnTitleRight;
	private ImageView btnXuanJuan;
	private ImageView imgLeftDraw;
	private ImageView img_Search;
	private ImageView btnBaogao;
	private BitmapUtils bitmapUtils;
	private HttpUtils httpDown;
	private ListView listYaTi;
	private Button btnBack;
	private LinearLayout llSearch;
	private TextView tvTitle;
	private ProgressDialog pd;
	private String total;
	private Dialog dialog;
	/**
	 * Holds only the entries parsed from the latest response; setAdapter copies them into
	 * list_Ya_Ti and then empties it.
	 */
	private List<YaTi_List> cachList=new ArrayList<YaTi_List>();
	/**
	 * Page number sent as the page parameter. clearPageRoll sets it to 0 and refreshList adds 1
	 * before each request, so a restart asks for page 1 and each later pull from the bottom asks
	 * for 2, 3 and so on.
	 */
	int page=1;
	private ImageView btnDatika;
	private float y;
	/**
	 * Set by refreshList before a request and reset after the response is parsed; while it is
	 * true, setAdapter appends to list_Ya_Ti instead of clearing it first.
	 */
	private boolean isRefresh=false;
	/*监听职业改变变量*/
	BroadcastReceiver categoryChangeListener=null;
	private BroadcastReceiver nextPageListener=null;
	/**
	 * The value 5 marks a load started by the next-page broadcast, which makes setAdapter send
	 * send_size; it goes back to 0 only when a list entry is tapped, and its value is passed to
	 * the opened topic.
	 */
	private int next_question=0;	
	
	@Override
	public void onAttach(Activity activity) {
		
		// Both receivers are registered on the host activity when the fragment attaches. Both
		// are kept in fields and unregistered in onDetach.
		noticeOccupation(activity);
		noticeNextPage(activity);
		
		
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		
		// The receivers were registered on the activity given to onAttach; the fields are nulled
		// so a second detach does not unregister them again.
		if (categoryChangeListener!=null) {
			getActivity().unregisterReceiver(categoryChangeListener);
			categoryChangeListener=null;
		}
		if (nextPageListener!=null) {
			getActivity().unregisterReceiver(nextPageListener);
			nextPageListener=null;
		}
		super.onDetach();
	}
	
	/**
	 * Registers a receiver for action_next_page_question that loads the next page with
	 * next_question set to 5.
	 */
	private void noticeNextPage(Activity activity) {
		
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("action_next_page_question");
		BroadcastReceiver nextPageReceiver=new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {	
				
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaaaaaaaaaaaa押题榜", "执行了吗");
				/**加载下一页题目*/
				Runnable nextPage=new Runnable(){

					@Override
					public void run() {
						next_question=5;
						refreshList();
					}
					
				};
				// The Runnable is run directly, so the page load starts inline inside onReceive
				// rather than being posted.
				nextPage.run();
			}			
			
		};
		activity.registerReceiver(nextPageReceiver, intentFilter);
		nextPageListener=nextPageReceiver;
		
	}

	/**
	 * Registers a receiver for action_category_change that rereads both category ids from
	 * user_info and reloads the list from page 1.
	 */
	private void noticeOccupation(final Activity activity) {
		
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("action_category_change");
		BroadcastReceiver categoryReceiver=new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, final Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "执行了吗");
				/**根据职业更新相关数据*/
				Runnable updateUiRunable=new Runnable(){

					@Override
					public void run() {
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr","111");
						// The fields are refreshed because getData tests them, while the request
						// itself reads the preferences again.
						spUtil=new SharePreferenceUtil(activity, "user_info");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr","执222");
						cat_id=spUtil.getData("cat_id");
						cat_id2=spUtil.getData("cat_id2");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr","333");
						/**首先清空缓存列表，清空List*/
						if (list_Ya_Ti!=null) {
							
							list_Ya_Ti.clear();
							// Unbinding the adapter clears the visible rows at once, before
							// getData empties the list again in clearPageRoll and requests page 1.
							listYaTi.setAdapter(null);
						}
						getData();
					}
					
				};
				updateUiRunable.run();
				Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
			}
			
		};		
		activity.registerReceiver(categoryReceiver, intentFilter);
		categoryChangeListener=categoryReceiver;
		
	}

	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View yati=inflater.inflate(R.layout.fragment_ya_ti, null);
		
		// The category ids are read before getData at the end of this method, which refuses to
		// load when both are empty.
		spUtil=new SharePreferenceUtil(getActivity(), "user_info");
		cat_id=spUtil.getData("cat_id");
		cat_id2=spUtil.getData("cat_id2");
		
		tvTitle=(TextView) yati.findViewById(R.id.title_edit_name);
		tvTitle.setText("押题榜");
		
		btnTitleRight=(Button) yati.findViewById(R.id.btn_title_normal_right_add_edit);
		btnTitleRight.setVisibility(View.VISIBLE);
		
		imgLeftDraw=(ImageView) yati.findViewById(R.id.title_left_drawlayout_edit);
		imgLeftDraw.setVisibility(View.VISIBLE);
		img_Search=(ImageView) yati.findViewById(R.id.et_topteacher);
		llSearch=(LinearLayout) yati.findViewById(R.id.ll_title_search);
		imgLeftDraw.setOnClickListener(this);
		btnTitleRight.setOnClickListener(this);
		/** 下拉刷新框架布局*/
		pullList=(PullToRefreshListView) yati.findViewById(R.id.listview_ya_ti);
		/** 下拉刷新监听*/
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener(){

			public void onRefresh() {

				if(NetworkState.isNetworkConnected(getActivity())){	
					
					// A pull from the bottom loads the next page and appends it; a pull from the
					// top stops the indicator and restarts from page 1 through clearPageRoll.
					if (!pullList.hasPullFromTop()) {

						refreshList();

					} else {
						/** 取得数据Start*/
						pullList.onRefreshComplete();
						/**清空分页，即表示重新取数据*/
						clearPageRoll();
					}
				}else{	
					Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", getActivity());
				}
					
			}		

		});
		// The adapter and item listener are bound to this inner ListView, not to the
		// pull-to-refresh wrapper.
		listYaTi=pullList.getRefreshableView();
		listYaTi.setDivider(new ColorDrawable(cn.udesk.R.color.line)); 
		listYaTi.setDividerHeight(1);
		getData();	
		return yati;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent=null;
		switch (v.getId()) {
		// This image exists only inside the popup, so mPopWin has already been created by the
		// title-button case before this runs.
		case R.id.img_pop_yati:			
			if(mPopWin.isShowing()){
				
				mPopWin.dismiss();
			}			
			intent=new Intent();
			intent.setAction("show_center_fragment");
			getActivity().sendBroadcast(intent);
			break;
		// A new popup is inflated on each press, and its image is wired back to this listener only
		// after it is shown.
		case R.id.btn_title_normal_right_add_edit:
			
			sortPopView=getActivity().getLayoutInflater().inflate(R.layout.pop_yati_fragment, null);
			mPopWin=new PopupWindow(sortPopView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWin.setFocusable(true);//popwindow获取焦点，点击事件才有效，由于popwin会遮挡列表中的焦点  
			mPopWin.setBackgroundDrawable(new BitmapDrawable());
			mPopWin.showAsDropDown(getActivity().findViewById(R.id.in_yati_title));	
			//只需绑定popwindow弹出后的item子布局里面的功能即可  
			btnXuanJuan=(ImageView) sortPopView.findViewById(R.id.img_pop_yati);
			btnXuanJuan.setOnClickListener(this);
			mPopWin.setOutsideTouchable(true);//设置点击弹出框外时关闭弹出框         
			mPopWin.update();			
			break;
		// Sends action_left_layout instead of changing any layout itself.
		case R.id.title_left_drawlayout_edit:
			
			Intent notify_change=new Intent();
			notify_change.setAction("action_left_layout");
		    getActivity().sendBroadcast(notify_change);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {		
		super.onResume();
		// Page start and end are reported under the same name in onResume and onPause, so the
		// analytics calls pair up.
		MobclickAgent.onPageStart( "押题榜Fragment"); 
	}

	
	@Override
	public void onPause() {		
		super.onPause();
		MobclickAgent.onPageEnd( "押题榜Fragment");
	}
	/**检测头像文件*/
	private void isFileTouXiang() {
		
		// Shows the avatar from a local copy under SD_PATH/YaTiBang named after the user_avatar
		// value, downloading it from that same value as a URL when the file is missing.
		String imageURL =spUtil.getData("user_avatar"); 
		String imageFile=PublicFinals.SD_PATH+"/YaTiBang/"+spUtil.getData("user_avatar");
		File file=new File(imageFile);
		if(file.exists()){
			showTouXiang(imageFile);
		}else{
			downTouXiang(imageURL,imageFile);
		}
	}
	/**下载头像文件到本地*/
	private void downTouXiang(String imageURL, String imageFile) {
		
		// On success the target path is rebuilt from the preferences rather than taken from
		// imageFile; failures are ignored, leaving the current icon.
		httpDown=new HttpUtils();
		httpDown.download(imageURL, imageFile, true,true, new RequestCallBack<File>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				Utils.Log("下载头像返回", responseInfo.result+"_", PublicFinals.LOG);
				showTouXiang(PublicFinals.SD_PATH+"/YaTiBang/"+spUtil.getData("user_avatar"));
			}
			
		});
		
	}
	/** 显示到界面上  */
	private void showTouXiang(String imageFile) {
		
		new BitmapUtils(getActivity());
		File file=new File(imageFile);
		try {
			
			if(file.exists()){	

				String fileName="/m/sity.jpg";
				new File(fileName);	
				
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Decodes the file with default options, rounds its corners and sets it on the
				// drawer icon; any error is logged and the icon stays as it was.
				Bitmap touround=ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeFile(imageFile, opts));
				imgLeftDraw.setImageBitmap(touround);
				
			}
		} catch (Exception e) {
			
			LoggerUtils.logError("处理头像失败", e);
		}	
	}
	
	private void getData() {
		
		// Without a network connection nothing is loaded and no message is shown; when both
		// category ids are empty, only a toast appears.
		if(NetworkState.isNetworkConnected(getActivity())){
			/**判断职业*/
			if (cat_id.equals("")&&cat_id2.equals("")) {
				
				Toast.makeText(getActivity(), "您没有选择职业，暂时无法做题。", Toast.LENGTH_SHORT).show();
			}else {
				
				clearPageRoll();
			}		
		}
	}
	
	
	/**押题榜请求接口方法*/
	private void getYaTiBangList() {
		
		// A cancelable progress dialog with the pb_dialog layout covers the screen until the
		// success or failure callback dismisses it.
		pd = ProgressDialog.show(getActivity(), null, "",true,true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url=new StringBuffer();		
		url.append(PublicFinals.WEB_IP + "bang/yatibang");
		/**token*/
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		/**职业*/
		url.append("&cat_id="+spUtil.getData("cat_id"));
		// The second id is sent as cat_id_2; both ids come from the preferences, not from the
		// fields.
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		url.append("&page="+page);
		Utils.Log("押题榜列表的url", url.toString()+"__", PublicFinals.LOG);
		HttpUtils http= new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString()
				, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						
						Utils.Log("onLoading", total +"_", PublicFinals.LOG);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
						pd.dismiss();
                    	Toast.makeText(getActivity(), "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						// The flag is reset only after parsing, so setAdapter still sees the true
						// value set by refreshList and appends the page.
						pd.dismiss();
						String str=responseInfo.result;
	                    operationYatiBangListJSON(str);
	                    isRefresh=false;	                    
					}

				});
	}
	
	/**押题榜列表解析并运营数据*/
	protected void operationYatiBangListJSON(String result) {
		
		Utils.Log_i(PublicFinals.LOG, "押题榜", result);
		// The envelope is read by a Gson that ignores fields without @Expose; the list is parsed
		// again from the raw text's data.list with a plain Gson, so all its fields are mapped.
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();	
		//GSon解析gxb_list数组
		Gson gsonList=new Gson();
		gxb_list_json = gson.fromJson(result,
				new TypeToken<YaTi_List_Jsons>() {
				}.getType());	
		
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", gxb_list_json.toString());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", "111111111");
		Utils.Log_i(PublicFinals.LOG, "题量总数",total+"" );
		// Status 500 shows the server's message and 8918 forces a new login; any other status with
		// non-null data is treated as a list page.
		if(gxb_list_json.getStatus()==500){
			
			Toast.makeText(getActivity(), gxb_list_json.getMessage(),Toast.LENGTH_SHORT).show();
		}else if(gxb_list_json.getStatus()==8918){ 
			
			showOffLineDialog();
		}else{
			
			if (gxb_list_json.getData()!=null) {
				
				// total is kept as the server's string and forwarded unchanged when a topic is
				// opened.
				total=gxb_list_json.getData().getTotal();
				try {
					
					// If data has no list key, the JSONException is printed and the list and
					// adapter stay as they were.
					JSONObject j=new JSONObject(result).getJSONObject("data");
					Utils.Log_i(PublicFinals.LOG, "listyyyyyyy",j.getString("list"));
					cachList=gsonList.fromJson(j.getString("list"), new TypeToken<List<YaTi_List>>() {
					}.getType());					
					Utils.Log_i(PublicFinals.LOG, "**cachiList**",cachList.toString());
					setAdapter();
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		}
	}
	/**显示下线提示框、重新登录本系统*/
	private void showOffLineDialog() {
		
		// The dialog cannot be dismissed by back or an outside touch; its only button starts
		// LoginActivity, broadcasts finish_main_activity and finishes the host activity.
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("提示");
		dialog.setCancelable(false);
		dialog.setMessage("您的账号已经在其他设备登录，请重新登录。");
		dialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				Intent intent=new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				getActivity().finish();
			}
		});
		dialog.show();
	}
	
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		getActivity().sendBroadcast(notify_change);
	}
	
	/**列表适配器*/
	private void setAdapter() {
		
		// The list is cleared only when no paging load is in progress; requests start only from
		// refreshList, which sets isRefresh first, so a parsed page is normally appended.
		if (!isRefresh&&(list_Ya_Ti!=null&&!list_Ya_Ti.isEmpty())) {
			
			list_Ya_Ti.clear();
		}
		
		// An empty page leaves the list and adapter untouched, though the listeners are still
		// rebound below.
		if(!isCacheListEmpty()){
			
			list_Ya_Ti.addAll(cachList);
			// Broadcasts send_size after each appended page while next_question is still 5.
			if (next_question==5) {
				
				Intent intent=new Intent();
				intent.setAction("send_size");
				getActivity().sendBroadcast(intent);
			}
			// addAll copied the entries, so emptying cachList next leaves list_Ya_Ti intact.
			Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", list_Ya_Ti.size()+"");
			/**必须清楚上一次数据的缓存*/
			cachList.clear();
			// A new adapter is built for each page from the whole shared list and the current page
			// number, and then the view jumps toward its end.
			listAdapter=new YaTi_List_Adapter(getActivity(), list_Ya_Ti,page);
			listAdapter.notifyDataSetChanged();
			listYaTi.setAdapter(listAdapter);
			showLastItemInList();
		}
		setListener();
	}
	
	private boolean isCacheListEmpty(){
		
		// A null page and an empty page both count as empty.
		return cachList==null||cachList.isEmpty();
	}
	
	private void setListener() {
		
		
		// Listeners are set again after every response, and each call replaces the previous ones.
		listYaTi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {

					// An entry with an empty tid only shows a toast; any exception, such as a
					// position outside list_Ya_Ti, is printed and ignored.
					if (!list_Ya_Ti.get(position).getTid().equals("")) {
						next_question=0;
						openTopicInTatiBang(position);
					} else {

						Utils.Toast("服务器数据异常：该题id为null.", getActivity());
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});
		
		img_Search.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				y=img_Search.getY();
				// Slides the search bar 55 pixels up over 500 ms and keeps it there; the search
				// screen starts, with request code 1000, only when the slide ends.
				TranslateAnimation animation=new TranslateAnimation(0, 0, 0, -55);
				animation.setDuration(500);
				animation.setFillAfter(true);
				animation.setAnimationListener(new Animation.AnimationListener() {
					
					public void onAnimationStart(Animation animation) {
						
					}
					
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					public void onAnimationEnd(Animation animation) {

						Intent intent=new Intent(getActivity(), YaTiActivity.class);
						startActivityForResult(intent, 1000);
						getActivity().overridePendingTransition(R.anim.animationb, R.anim.animationa);
					}
				});
				llSearch.startAnimation(animation);
			}
		});
	}

	/**
	 * Packs the tapped position, the list size, the page as a string, total and next_question into
	 * a bundle under "bundle", and tags the intent with the yatibang function name for
	 * UserRoleService.
	 */
	protected void openTopicInTatiBang(int position) {
		/**进入押题榜题的专用界面*/
		Intent intent = new Intent(getActivity(),
				ZuoYatibangTi_Cache_Activity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putInt("size", list_Ya_Ti.size());
		bundle.putString("witchTitle", "押题榜");
		bundle.putString("page", page+"");
		bundle.putString("total", total);
		bundle.putInt("next_question", next_question);
		intent.putExtra("bundle", bundle);
		intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME,UserRoleService.FUNCTION_YATIBANG);
		
		Utils.Log_i(PublicFinals.LOG, "next_question", next_question+"");
		/**启动Activity*/
		startActivity(intent);
	}
	
	/**针对最后一项显示问题，显示bottom之上的Item项*/
	private void showLastItemInList(){
		
		try {
			
			// Moves the selection toward the end so the appended rows show; any failure is printed
			// and ignored.
			listYaTi.setSelection(listYaTi.getBottom());
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**当获取新数据时，清除之前缓存的数据list的个数*/
	protected void clearPageRoll(){
		
		/**必须清除这个list数据，否则获取就在上一次基础上进行累加*/
		if (!isCacheListEmpty()) {

			cachList.clear();
		}
		// The shared list is emptied and the adapter notified at once, so the old rows vanish
		// before the new page arrives.
		if(list_Ya_Ti!=null) list_Ya_Ti.clear();		
		if(listAdapter!=null) listAdapter.notifyDataSetChanged();
		/**重置页号*/
		page=0;
		// refreshList adds 1 to page, so this restart requests page 1.
		refreshList();

	}

	/** 刷新加载列表*/
	protected void refreshList() {

		try {

			isRefresh=true;
			page=page+1;
			// Stops the pull indicator before the request, since the progress dialog takes over
			// from here; any exception in this block is swallowed.
			pullList.onRefreshComplete();
			getYaTiBangList();

		} catch (Exception e) {

		}
	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request code and slides the search bar back from -55 to its place, undoing
		// the animation started by the search icon.
		TranslateAnimation animation=new TranslateAnimation(0, 0, -55,0);
		animation.setDuration(500);
		animation.setFillAfter(true);
		llSearch.startAnimation(animation);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
