/*
 * Shows module-practice questions one per page in a ViewPager, loading them batch by batch from
 * the "read/moduledo" endpoint and letting the user pick a book and chapter on two wheels.
 * onCreate clears the static moduleCache and calls getModule, whose response goes through
 * operationModuleJSON into moduleCache; the first batch builds the adapter and pager in doModule,
 * while later batches send a "module_next" broadcast that the adapter's receiver answers by
 * refreshing the page count. The picker path runs selectModule, then initProvinceDatas, then
 * operationSelectModuleJSON, then setUpData, and updateCities and updateAreas keep pCurrent,
 * cCurrent and the current book and chapter ids in step with the wheels. Those ids are static, so
 * they outlive this activity and are sent by the next getModule call, and an
 * "action_category_change" broadcast resets them to their defaults.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.models.SelectModule_Data_List;
import ssyx.longlive.course.models.SelectModule_Data_List_Time;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.wheel.lmkwidget.OnWheelChangedListener;
import ssyx.longlive.wheel.lmkwidget.WheelView;
import ssyx.longlive.wheel.lmkwidget.adapters.ArrayWheelAdapter;

@SuppressLint("NewApi")
public class ZuoModuleTi_Activity extends Activity implements View.OnClickListener,OnWheelChangedListener{
	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	/**
	 * Sent as book_id and charpter_id by getModule; "0" stands for no choice made yet, and the
	 * category-change receiver puts both back to "0".
	 */
	public static String mCurrentBookId = "0";
	public static String mCurrentCharpterId = "0";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	/**
	 * Holds every question loaded so far, across all fetched batches; the pager's page count is
	 * taken from its size, so it must be cleared whenever a new selection starts from page 1.
	 */
	public static List<YaTi_List> moduleCache = new ArrayList<YaTi_List>();
	/**
	 * False while the first batch for a selection is loading and true while a later batch loads;
	 * operationModuleJSON uses it to choose between rebuilding the pager and broadcasting
	 * "module_next".
	 */
	public static boolean nextquestion = false;
	/**
	 * When true, updateCities and updateAreas put the wheels back at pCurrent and cCurrent instead
	 * of reading the wheels; dialog buttons set it true, and wheel moves and the category
	 * broadcast set it false.
	 */
	public static boolean isSelect = false;
	/**
	 * Index of the chosen book in mProvinceDatas and mBook_id; it must stay below the length of
	 * the latest book list.
	 */
	public static int pCurrent = 0;
	/**
	 * Index of the chosen chapter in mCharpter_id for the current book.
	 */
	public static int cCurrent = 0;
	public static String BUNDLE_KEY_TID = "tid";//fragment的标识
	/**
	 * Value returned by getCount; it is refreshed from moduleCache.size() before each
	 * notifyDataSetChanged, so the pager never sees a stale count.
	 */
	int NUM_ITEMS ;
	private Context mcontext;
	private Button btnTitleRight;
	private RelativeLayout rl_left_title;
	private Button btnTitleBack;
	private TextView tvTitle;
	private ImageView btnXuanJuan,btnBaogao;
	CacheTopicAdapter mAdapter;
	ViewPager mPager;
	int page = 0;
	int position = 0;
	/**
	 * Last position passed to getItem; doModule jumps to it when nextquestion is set.
	 */
	int current = 0;
	int num = 0;
	int iii = 0;
	/**
	 * One-based batch number sent as page to read/moduledo; onPageSelected increments it and the
	 * picker's confirm button resets it to 1.
	 */
	int pageModule = 1;
	private String type = "00";// 模块练习的页面按 witchTitle 取题
	private String witchTitle;
	private String juan_name;//记录卷名
	private int juan_id;//记录卷ID
	private YaTi_List_Jsons zhenti_list_json;
	private LinearLayout ll_share;
	private ProgressDialog pd;
	private SelectModule cachList;
	private String total;
	/**
	 * Server total as a string, trimmed and parsed in onPageSelected to decide whether more
	 * batches remain.
	 */
	private String totalModule;
	private SharePreferenceUtil spUtil;
	SelectTopicModel st_info;
	private String cat_id;
	private String cat_id2;
	private LinearLayout llToast;
	private List<YaTi_List> list_cache = new ArrayList<YaTi_List>();
	private List<SelectModule_Data_List> juanList = new ArrayList<SelectModule_Data_List>();
	private List<SelectModule_Data_List_Time> juanListTime = new ArrayList<SelectModule_Data_List_Time>();
	/**
	 * Book names shown on the first wheel; mBook_id below holds their ids at the same indexes.
	 */
	private String[] mProvinceDatas = {""};
	private String[] mBook_id = {""};
	private String[] mCities = {""};
	private String[] mCharpter_id = {""};
	/**
	 * Chapter names per book, keyed by book name, with mListTimeMap holding the matching chapter
	 * ids; two books with the same name share one entry, the one written last.
	 */
	private Map<String, String[]> mModuleDatasMap = new HashMap<String, String[]>();
	private Map<String, String[]> mListTimeMap = new HashMap<String, String[]>();
	private String mCurrentProviceName;	
	private View outerView;
	private View sortPopView;//选模块
	private WheelView mBookName;
	private WheelView mCharpterName;
	private PopupWindow mPopWin;	//选模块
	private BroadcastReceiver mOccupationReceiver, mItemViewListClickReceiver;
	
	/**
	 * 监听来的科目改变的广播
	 */
	public void getOccupationChange(){
		// Registers a receiver that only resets the saved selection; the questions already on
		// screen are not reloaded here.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");
		mOccupationReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy","模块儿做题");
				isSelect = false;
				pCurrent = 0;
				cCurrent = 0;
				mCurrentBookId = "0"; 
				mCurrentCharpterId = "0";
				
			}
		};
		registerReceiver(mOccupationReceiver, intentFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Preferences file holding the login token and category ids; getModule reads them again at
		// request time, so later changes are picked up.
		spUtil = new SharePreferenceUtil(ZuoModuleTi_Activity.this, "user_info");
		cat_id = spUtil.getData("cat_id");//从缓存中取出科目id
		cat_id2 = spUtil.getData("cat_id2");//从缓存中取出科目id
		// Registered first, because onDestroy unregisters this receiver without a null check.
		getOccupationChange();
		try {
			setContentView(R.layout.fragment_pager);
			witchTitle = "模块练习";			
			// The list is static, so questions from an earlier instance of this screen would
			// otherwise be appended to the new batch.
			if (moduleCache != null) {
				moduleCache.clear();//清空集合
			}
			
			getModule();
			Utils.Log_i(PublicFinals.LOG, "标题", witchTitle + "******");
			// 设置标题
			tvTitle = (TextView) findViewById(R.id.title_normal);
			tvTitle.setText(witchTitle);
			rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
			rl_left_title.setOnClickListener(this);
			// 设置右边的按钮
			btnTitleRight = (Button) findViewById(R.id.btn_title_normal_right_add);
			btnTitleRight.setVisibility(View.VISIBLE);
			btnTitleRight.setOnClickListener(this);
			Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void getModule() {
		// Modal spinner that the back key can cancel but an outside touch cannot; both HTTP
		// callbacks dismiss it.
		pd = ProgressDialog.show(ZuoModuleTi_Activity.this, null, "", true,true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		
		// Example request: book_id=0, charpter_id=0 and page=1 ask for the first batch with no
		// book chosen; each later batch only raises page.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"read/moduledo");
		url.append("?token=");
		String token = spUtil.getData("user_token");
		url.append(token);
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&book_id=" + mCurrentBookId);
		url.append("&charpter_id=" + mCurrentCharpterId);
		url.append("&page="+pageModule);
		// 日志中隐藏token
		Utils.Log("模块的url",url.toString().replace("token=" + token, "token=***")+"__",PublicFinals.LOG);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,url.toString(),new RequestCallBack<String>() {				

			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				Utils.Log("onLoading", total + "_",PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				pd.dismiss();// 取消当前的加载对话框
				String json = responseInfo.result;
				// Parsing, caching and the pager update all happen in operationModuleJSON.
				operationModuleJSON(json);// 解析接口
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();// 取消当前的加载对话框
				Toast.makeText(ZuoModuleTi_Activity.this,"网络异常：请检查您的网络设置",Toast.LENGTH_LONG).show();
			}
		});
	}

	
	/**
	 * 模块做题
	 * @param result
	 */
	protected void operationModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "GoYaTi_Fragment,,模块儿题" , result);
		Gson gsong = new Gson();
		try {
			// data is read before status is checked, so a reply without a "data" object throws
			// JSONException, which is caught below and nothing is shown.
			JSONObject jobg = new JSONObject(result);
			JSONObject data = jobg.getJSONObject("data");
			// Status 500 shows the server message, 8918 means the login is used elsewhere, and any
			// other status is handled as a successful batch.
			if (jobg.getString("status").equals("500")) {
				Toast.makeText(ZuoModuleTi_Activity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getString("status").equals("8918")) {
				showOffLineDialog();
			}else{
				if(data!=null){
					
					totalModule = data.getString("total");	
					// The batch is parsed into list_cache first, then moved into moduleCache by
					// addModuleList.
					list_cache = gsong.fromJson(data.getString("list").toString(), new TypeToken<List<YaTi_List>>(){}.getType());
					addModuleList();
					// The first batch builds the adapter and pager; later batches only tell the
					// existing adapter to re-read the grown list, so the user stays on the current
					// page.
					if(!nextquestion){
						doModule();
					}else{
						//异步加载广播			
						Intent notify_change = new Intent();
						notify_change.setAction("module_next");
						sendBroadcast(notify_change);
					}
				}												
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}	
	}

	/**
	 * Moves the parsed batch into moduleCache and empties list_cache so the same batch cannot be
	 * appended twice; a null or empty batch adds nothing.
	 */
	private void addModuleList() {
		if (!isCacheListEmpty()) {
			moduleCache.addAll(list_cache);
			Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", "" + moduleCache.size());
			list_cache.clear();
		}
	}

	private boolean isCacheListEmpty() {
		return list_cache == null || list_cache.isEmpty();
	}
	
	/*
	 * 账号在其他设备登录时的提示框
	 */
	private void showOffLineDialog() {
		// Cannot be dismissed without the button, which opens LoginActivity, broadcasts
		// "finish_main_activity" to close the main screen, and finishes this one.
		AlertDialog.Builder builder = new AlertDialog.Builder(ZuoModuleTi_Activity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent=new Intent();
				intent.setClass(ZuoModuleTi_Activity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}
	
	// 发送广播关闭主界面
		private void sendBroadQuit() {
			Intent notify_change = new Intent();
			notify_change.setAction("finish_main_activity");
			sendBroadcast(notify_change);
		}

	@SuppressWarnings("unused")
	private void doModule(){
		// Count must be set before the adapter is attached, because setAdapter asks for getCount
		// at once.
		NUM_ITEMS = moduleCache.size();
		// The adapter constructor registers the "module_next" receiver in place of the previous
		// adapter's one.
		mAdapter = new CacheTopicAdapter(getFragmentManager(),st_info);
		mAdapter.notifyDataSetChanged();
		llToast = (LinearLayout) findViewById(R.id.in_toast);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// With nextquestion set, the pager returns to the last position built by getItem;
		// otherwise a new selection starts at the first question.
		if(nextquestion){
			mAdapter.notifyDataSetChanged();
			Utils.Log_i(PublicFinals.LOG, "current_item", current + "+++");
			mPager.setCurrentItem(current);
		}else{
			mPager.setCurrentItem(0);
		}
		// Removing before adding keeps one listener even when doModule runs again after each
		// confirmed selection.
		mPager.removeOnPageChangeListener(selectPageListener);
		mPager.addOnPageChangeListener(selectPageListener);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The occupation receiver always exists after onCreate; the module_next receiver exists
		// only once an adapter has been built.
		unregisterReceiver(mOccupationReceiver);
		if (mItemViewListClickReceiver != null) {
			unregisterReceiver(mItemViewListClickReceiver);
		}
		super.onDestroy();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Builds a fresh dropdown under the title bar on each tap; its two image buttons report
		// back to this same onClick.
		case R.id.btn_title_normal_right_add:
			sortPopView = getLayoutInflater().inflate(R.layout.pop_mokuai, null);
			mPopWin = new PopupWindow(sortPopView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mPopWin.setFocusable(true);
			mPopWin.setBackgroundDrawable(new BitmapDrawable());
			mPopWin.showAsDropDown(findViewById(R.id.in_title));
			//选卷
			btnXuanJuan = (ImageView) sortPopView.findViewById(R.id.img_module_xuanjuan);
			btnXuanJuan.setOnClickListener(this);
			//报告
			btnBaogao = (ImageView) sortPopView.findViewById(R.id.img_module_baogao);
			btnBaogao.setOnClickListener(this);
			mPopWin.setOutsideTouchable(true);
			mPopWin.update();
			break;
		case R.id.title_rl_left_back:
			finish();
			break;
		// Both ids move forward one page, bounded by the count: with 10 pages and page 9 showing,
		// 10 < 10 fails and the pager stays put.
		case R.id.to_next:
		case R.id.goto_last:
			page = mPager.getCurrentItem();
			if (page + 1 < mPager.getAdapter().getCount())
				mPager.setCurrentItem(page + 1);
			break;
		case R.id.goto_first:
			// Steps back from the pager's current item, so a swipe in between is counted.
			page = mPager.getCurrentItem();
			// Page 0 stays at 0, so there is no wrap to the end.
			if (page == 0)
				page = 0;
			else
				page--;
			mPager.setCurrentItem(page);
			break;
		// Closes the dropdown and opens the book and chapter picker dialog.
		case R.id.img_module_xuanjuan:
			if(mPopWin.isShowing())
				mPopWin.dismiss();
			selectModule();
			break;
		// Only closes the dropdown.
		case R.id.img_module_baogao:
			if(mPopWin.isShowing())
				mPopWin.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Replaces any earlier "module_next" receiver so one refresh runs per broadcast; the receiver
	 * runs on the main thread and calls the Runnable directly, updating NUM_ITEMS before notifying
	 * the adapter.
	 */
	public void getBroadCast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("module_next");
		if (mItemViewListClickReceiver != null) {
			unregisterReceiver(mItemViewListClickReceiver);
		}
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "修改个人简介","执行了吗");
				Runnable nextPage = new Runnable() {
					public void run() {
						NUM_ITEMS = moduleCache.size();
						mAdapter.notifyDataSetChanged();	
						Utils.Log_i(PublicFinals.LOG,"接受通知后",NUM_ITEMS+"~~");
					}
				};
				nextPage.run();
				
			}
		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}
	
	// viewpager切换监听
	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		/**
		 * 本页被选中时触发
		 */
		@Override
		public void onPageSelected(int pageindex) {
			// Example: total "25" with 10 cached and page 9 selected gives 9 < 24 and 9 == 9, so
			// batch 2 is requested; at page 24 with all 25 cached, 24 < 24 fails and loading
			// stops.
			onPageOnFont(pageindex);
			Utils.Log_i(PublicFinals.LOG, "pageiiiiiiii", pageindex + "---" + totalModule + "**" + NUM_ITEMS);
			//翻到已加载的最后一题且还有未加载的题时，加载下一页
			
			if(pageindex < (Integer.parseInt(totalModule.trim())-1) && pageindex == (moduleCache.size()-1)){
				// Makes the coming response broadcast instead of rebuilding the pager.
				nextquestion = true;
				Utils.Log_i(PublicFinals.LOG, "每次执行吗", pageModule+"***"+pageindex+nextquestion);
				pageModule ++;
				getModule();
			}
								
		}

		/**
		 * 本页滑动到另一页时触发
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * 切换状态改变时触发
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	// 每个页面选中后触发，用于子类操作
	protected void onPageOnFont(int pageindex) {
	}	
	
	/**
	 * Opens a dialog whose wheels are filled asynchronously by initProvinceDatas; wheel moves
	 * change the static ids right away, so the confirm button only needs to refetch, while cancel
	 * restores the snapshot taken here.
	 */
	private void selectModule(){
		outerView = LayoutInflater.from(this).inflate(R.layout.activity_select_juan, null);
		// Snapshot of the selection, put back if the user cancels.
		final String lastBookId = mCurrentBookId;
		final String lastCharpterId = mCurrentCharpterId;
		final int lastP = pCurrent;
		final int lastC = cCurrent;
		setUpViews();
		mBookName = (WheelView) outerView.findViewById(R.id.id_province);
		mCharpterName = (WheelView) outerView.findViewById(R.id.id_city);
		initProvinceDatas();
		Utils.Log_i(PublicFinals.LOG, "创建了吗1","chuangjianle ");
		AlertDialog.Builder builder = new AlertDialog.Builder(ZuoModuleTi_Activity.this);
		Utils.Log_i(PublicFinals.LOG, "创建了吗1","chuangjianle ");
		builder.setTitle("请选卷");
		builder.setView(outerView);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mCurrentBookId = lastBookId;
				mCurrentCharpterId = lastCharpterId;
				pCurrent = lastP;
				cCurrent = lastC;
				// Marks the restored indexes as chosen, so the next picker opens on them instead
				// of reading wheel positions.
				isSelect = true;
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,  int which) {
				dialog.dismiss();
				//重试会添加以前数据，所以重试需要清空
				if (moduleCache != null) {
						moduleCache.clear();//清空集合
				}
				isSelect = true;
				//获取接口的时候使用
				nextquestion = false;
				pageModule = 1;
				getModule();
			}
		});
		builder.show();
	}
	/**
	 * 设置监听
	 */
	private void setUpListener() {
		// 添加change事件
		mBookName.addChangingListener(this);
		// 添加change事件
		mCharpterName.addChangingListener(this);
	}

	/**
	 * 设置书名
	 * 
	 * @param mProvinceDatas
	 */
	private void setUpData(String[] mProvinceDatas) {
		// Five rows are visible on each wheel; updateCities then fills the chapter wheel for the
		// chosen book.
		mBookName.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));//选卷名
		// 设置可见条目数量
		mBookName.setVisibleItems(5);
		mCharpterName.setVisibleItems(5);
		updateCities();
	}

	/**
	 * 根据当前的书，更新章节WheelView的信息
	 */
	private void updateCities() {
		// A user move reads the book wheel; a restored selection puts the wheel back at pCurrent.
		// Both paths then load that book's chapters and reset the chapter wheel to row 0 before
		// updateAreas sets the chapter.
		if (!isSelect) {
			pCurrent = mBookName.getCurrentItem();// 记录最新的第一个目录id
			mCurrentProviceName = mProvinceDatas[pCurrent];// 记录最新的第一个目录名
		} else {
			mCurrentProviceName = mProvinceDatas[pCurrent];
			mBookName.setCurrentItem(pCurrent);// 选中当前Item
		}
		mCurrentBookId = mBook_id[pCurrent];
		mCities = mModuleDatasMap.get(mCurrentProviceName);// 拿出当前目录下的二级目录
		mCharpter_id = mListTimeMap.get(mCurrentProviceName);// 拿出当前目录下二级目录相应的id
		// A book name missing from the map shows a single empty chapter row.
		if (mCities == null) {
			mCities = new String[] { "" };
		}
		mCharpterName.setViewAdapter(new ArrayWheelAdapter<String>(this, mCities));// 设置二级列表，并且设置到第一项
		mCharpterName.setCurrentItem(0);
		updateAreas();
		Utils.Log_i(PublicFinals.LOG, "当前模块", mCurrentProviceName);
		Utils.Log_i(PublicFinals.LOG, "当前章节", mCities + "");
	}

	/**
	 * 选卷名
	 */
	private void initProvinceDatas() {
		
		// Sends the page field last set by the prev and next buttons, which is 0 until one is
		// pressed; no spinner is shown and a failure only shows a toast.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"read/selectmodule");
		url.append("?token=");
		String token = spUtil.getData("user_token");
		url.append(token);
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		
		url.append("&page="+page);
		// 日志中隐藏token
		Utils.Log("选模块的url",url.toString().replace("token=" + token, "token=***")+"__",PublicFinals.LOG);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,url.toString(),new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				Utils.Log("onLoading", total + "_",PublicFinals.LOG);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				operationSelectModuleJSON(json);// 解析模块接口
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ZuoModuleTi_Activity.this,"网络异常：请检查您的网络设置",Toast.LENGTH_LONG).show();
			}
		});
		
	}

	/**
	 * 模块查询解析方法
	 * @param result 模块数据
	 */
	protected void operationSelectModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "总数据", result);
		Gson gson = new Gson();
		// Full parse is used only for status: 8918 shows the login dialog, any other non-200
		// status shows the message centred, and 200 goes on to the nested lists.
		cachList = gson.fromJson(result, new TypeToken<SelectModule>(){}.getType());
		//如果返回码不等于“200”说明数据有异常 弹出异常 
		if (cachList.getStatus().equals("8918")) {
			showOffLineDialog();
		} else if (!cachList.getStatus().equals("200")) {
			Toast(cachList.getMessage());
		} else if(cachList.getData() != null){
			try{
			// Parsed again as raw JSON to reach each book's nested chapter list.
			JSONObject jobg = new JSONObject(result);//从整体获取到最外层
			JSONObject data = jobg.getJSONObject("data");//从最外层中获取到data
			Utils.Log_i(PublicFinals.LOG, "dfadfadfa",data.getString("list")+"");
			juanList = gson.fromJson(data.getJSONArray("list").toString(), new TypeToken<List<SelectModule_Data_List>>(){}.getType());
			if (juanList.isEmpty()) {
				return;
			}
			// get(0) assumes the returned list has at least one book; an empty list returns
			// above and leaves the wheels as they were.
			if(juanList.get(0).getChoicelist()!=null && !isSelect){
				mCurrentProviceName = juanList.get(0).getBook_name();//记录最新的第一个目录名
				mCurrentBookId = juanList.get(0).getBook_id();//记录最新的目录名
			}
			// Both arrays are sized from juanList, which comes from the same "list" array the loop
			// walks, so the indexes match.
			mProvinceDatas = new String[juanList.size()];
			mBook_id = new String[juanList.size()];
			JSONArray jsonArray = data.getJSONArray("list");
			
			for(int m=0;m<jsonArray.length();m++) {
				//到达每一个大的节点
				JSONObject json1 = new JSONObject(jsonArray.get(m).toString());
				Utils.Log_i(PublicFinals.LOG, "二级", json1.toString()+"");
				// Each book gets new chapter arrays, so each map entry keeps its own arrays rather
				// than sharing one that is overwritten.
				juanListTime = gson.fromJson(json1.getString("list").toString(), new TypeToken<List<SelectModule_Data_List_Time>>(){}.getType());
				mProvinceDatas[m] = juanList.get(m).getBook_name();
				mBook_id[m] = juanList.get(m).getBook_id();
			mCities = new String[juanListTime.size()];//章节名数组
			mCharpter_id = new String[juanListTime.size()];//章节id数组
			// Without a restored selection this keeps the first chapter of each book in turn, so
			// after the loop it holds the last book's first chapter; updateAreas then overwrites
			// it with the chapter shown on the wheel.
			if(!isSelect && !juanListTime.isEmpty()){
				mCurrentCharpterId = juanListTime.get(0).getCharpter_id();
			}
			for(int j=0;j<juanListTime.size();j++){
				mCities[j] = juanListTime.get(j).getCharpter_name();
				mCharpter_id[j] = juanListTime.get(j).getCharpter_id();
				
				Utils.Log_i(PublicFinals.LOG, "模块名",mCities[j]+"");
			}
			// 初始化每个一级目录下的二级目录
			mModuleDatasMap.put(juanList.get(m).getBook_name(), mCities);
			// 初始化每个一级目录二级目录对的id
			mListTimeMap.put(juanList.get(m).getBook_name(), mCharpter_id);
			}
			// Wheels are filled and positioned before this activity is added as their change
			// listener.
			setUpData(mProvinceDatas);
			setUpListener();
			} catch (JSONException e1) {
			e1.printStackTrace();
				}	
			}
	}
	/**
	 * change事件
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Moving the book wheel clears isSelect and reloads chapters, which puts the chapter wheel
		// back to row 0; moving the chapter wheel only updates the chapter id.
		if (wheel == mBookName) {
			isSelect = false;
			updateCities();
		} else if (wheel == mCharpterName) {
			isSelect = false;
			updateAreas();
		}
	}

	/**
	 * Mirrors updateCities for chapters: it reads the wheel after a user move and otherwise puts
	 * the wheel back at cCurrent; cCurrent must be valid for the current mCharpter_id.
	 */
	private void updateAreas() {
		if (!isSelect) {
			cCurrent = mCharpterName.getCurrentItem();// 记录最新的第二个目录id
			mCurrentCharpterId = mCharpter_id[cCurrent];// 记录最新的第二个目录名
		} else {
			mCurrentCharpterId = mCharpter_id[cCurrent];
			mCharpterName.setCurrentItem(cCurrent);// 选中当前Item
		}
	}
	/**
	 *  居中显示提示信息
	 */
	private void Toast(String message) {
		// Centres the toast, unlike the bottom toasts shown elsewhere on this screen.
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void setUpViews() {
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity closes the dropdown and drops the reference, so the
		// next title-button tap builds a new one.
		if (mPopWin != null && mPopWin.isShowing()) {
			mPopWin.dismiss();
			mPopWin = null;
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Page count comes from the outer NUM_ITEMS, and each page is a ZuoTi_Cache_Fragment built
	 * from its position; the constructor's getBroadCast call ties the module_next refresh to the
	 * adapter now in use.
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter  {
		int index = 1;
		SelectTopicModel st_info;
		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
			super(fm);
			getBroadCast();
			this.st_info = st_info;
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}	
		
		@Override
		public Fragment getItem(int position) {
			// getItem also runs for neighbouring pages that the pager prepares ahead, so current
			// can point next to the page on screen.
			current = position;
			// Counts how often position 1 is built; the count only appears in the log line below.
			if(position==1){
				index++;
			}
			Utils.Log("下表", position+","+index,PublicFinals.LOG);
			if(position==0 && index>1){
			}
			Fragment zuotiFragment = null;
			try {
				// Position is passed twice, along with type "00", the title and the total; if the
				// factory throws, null is returned.
				zuotiFragment = ZuoTi_Cache_Fragment.newInstanceFromCache(position,type,position,witchTitle,totalModule);
			} catch (Exception e) {
				e.printStackTrace();
			}			
			return zuotiFragment;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public Object instantiateItem(View container, int position) {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		/**
		 * 保存Adapter中的Fragment状态
		 */
		@Override
		public Parcelable saveState() {
			// Clears the fragment states that the superclass saved under "states", so restored
			// pages are rebuilt through getItem.
			Bundle bundle = (Bundle) super.saveState();
			if (bundle != null)
				bundle.putParcelableArray("states", null);
			return bundle;
		}

	}

	/**
	 * 捕获页面未知异常并打印日志
	 */
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Prints the crash trace and a log line; a failure while logging is swallowed so the
			// handler itself cannot throw.
			try {
				ex.printStackTrace(); // 在logcat中打印导致崩溃的异常代码
				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
			} catch (Exception e) {

			}
		}
	}
}
