/*
 * Shows one or two exam-paper modules for the current category, asking the server for their
 * purchase status when the screen opens. The status request (getPayStatus) is parsed by oprate
 * into list_Secret. initViewData then picks a layout from the number of entries and from each
 * entry's module_id and new_display. Open entries trigger getJuanList, and operationJuanList hands
 * its result to getList for modules 3 or 13, or to setExamAdapter or setFoldExamAdapter for module
 * 25. Selecting a pager page, a "buy_juan" broadcast or a return with request code 20 re-runs this
 * pipeline, and every pass overwrites shared fields such as list_Secret, the tip strings,
 * cachList_secret and the static cachList_exam and list_Exam.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.MyViewPagerAdapter;
import ssyx.longlive.course.adapter.SecretExam_FoldAdapter;
import ssyx.longlive.course.adapter.SecretList_Adapter;
import ssyx.longlive.course.models.SecretVolume;
import ssyx.longlive.course.models.Secret_Exam_List;
import ssyx.longlive.course.models.Secret_Exam_Parent;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_Buy_Active;
import ssyx.longlive.wheel.lmkwidget.adapters.FrequencyExamAdapter;

public class SecretImage_Activity extends Activity {
	private SharePreferenceUtil spUtil;

	/* 给密卷书籍列表使用的控件 */
	private ListView lv_Only_Secret, lv_First, lv_Second;
	private SecretList_Adapter list_Secret_Adapter;
	/**
	 * Paper entries from the latest module 3 or 13 list response; getList decides the layout from
	 * its size, and the item click handlers index into it by list position.
	 */
	private List<SecretVolume> cachList_secret = new ArrayList<SecretVolume>();
	private TextView tv_Title, tv_Top, tv_Second, tv_Bottom;
	private Button btn_Secret;
	private ImageView img_SecretImage;
	private RelativeLayout rl_Title_Back;
	private String title_name;
	private SpannableString spn = null;
	private LinearLayout ll_Secret_View; // 布局

	/* 这里是密卷的基础变量 */
	private String module_id;
	/**
	 * Stays false until a tab header is tapped or a page is selected; initViewData installs the
	 * pager adapter, page listener and tab titles only while it is false.
	 */
	private boolean switch_tab; // 是否切换tab
	private String tip_c;
	private String tip_d;
	private String tip_e;
	private String new_display;
	private String tip_b;
	/**
	 * Text between the first "<" and the first ">" of tip_c, filled by notPurchase and copied to
	 * the clipboard on a long press of the bottom text.
	 */
	private String weixin_code;
	private String hasPurchased;
	private LinearLayout ll_Secret_First, ll_Secret_Second;
	private TextView tv_Secret_First, tv_Secret_Second;

	/* 密押考点部分使用的变量 */
	public static List<YaTi_List> cachList_exam = new ArrayList<YaTi_List>(); // 考点列表
	/**
	 * Copied from the module 25 response and forwarded unchanged to the exam screen and the fold
	 * adapter.
	 */
	private int maxpage;
	private int total;
	private FrequencyExamAdapter list_Exam_Adapter;
	/**
	 * 0 means the points arrive as one flat "list"; any other value means grouped "fold_list" data
	 * shown in an ExpandableListView.
	 */
	private int fold_status; // 是否进行折叠
	/**
	 * One inner list per fold_list group, in the same order as list_Parent, so list_Exam.get(g)
	 * holds the children of group g; the child click handlers index it by group and child
	 * position.
	 */
	public static ArrayList<ArrayList<YaTi_List>> list_Exam = new ArrayList<ArrayList<YaTi_List>>();
	private ArrayList<Secret_Exam_Parent> list_Parent = new ArrayList<Secret_Exam_Parent>();
	private ArrayList<YaTi_List> list_Child = new ArrayList<YaTi_List>(); // 折叠列表的子项
	private ExpandableListView eplv_First, eplv_Second;
	private SecretExam_FoldAdapter examFold_Adapter;
	/**
	 * Read from the module 25 response only to be passed on in the launch intents.
	 */
	private int single_listen_status;

	/* 密卷数据保存 */
	private List<Secret_Exam_List> list_Secret = new ArrayList<Secret_Exam_List>();

	/* viewpager */
	private ViewPager viewPager;
	/**
	 * The two pager pages, inflated from the same layout, so each page has its own copy of every
	 * view id.
	 */
	private List<View> views;
	private View view_First, view_Second;

	/* viewpager 上的控件 */
	private ImageView img_First_UnOpen, img_Second_UnOpen;
	private ScrollView sv_First_UnOpen, sv_Second_UnOpen;
	private TextView tv_First_UnOpen, tv_Second_UnOpen;

	private Button btn_First_Single, btn_Second_Single;

	private TextView tv_First_Tip, tv_Second_Tip; // 底部tip内容

	/* 未购买内容 */
	private ScrollView sv_Secret_Tip;

	/* 过度页面 */
	private ProgressDialog pd_Pay, pd_Juan;

	private ImageLoader mImageLoader;
	
	/* dialog_loading */
	private CustomProgressDialog dialog_loading;
	private BitmapUtils bitmapUtils;
	private WindowManager windowsManager;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so status refreshes from broadcasts
	 * only happen while this activity exists.
	 */
	private BroadcastReceiver mReceiver_BuyJuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secretimage);
		spUtil = new SharePreferenceUtil(this, "user_info");
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader,
				"secretimage");
		windowsManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		bitmapUtils = new BitmapUtils(this);
		Intent intent = getIntent();
		title_name = intent.getStringExtra("title_name");
		module_id = intent.getStringExtra("module_id");
		// The receiver and all views must exist before getPayStatus runs, because its callbacks
		// write straight into the views found by initView and InitViewPager.
		acceptFrequencyBuyCast();
		initView();
		InitViewPager();
		// Without a connection no request is sent, so the screen stays empty until a later
		// broadcast or page change requests the status again.
		if(NetworkState.isNetworkConnected(this)){
			getPayStatus();
		}else{
			Toast.makeText(this, "无网络,请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		setListener();
	}

	/**
	 * getList later installs its own click handler on btn_First_Single, which replaces the one set
	 * here.
	 */
	private void setListener() {
		btn_First_Single.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Only looks up the views of both pages; the adapter is attached later by initViewData, once a
	 * status response with two entries arrives.
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_secret);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view_First = inflater.inflate(R.layout.fragment_new_secret, null);
		view_Second = inflater.inflate(R.layout.fragment_new_secret, null);
		views.add(view_First);
		views.add(view_Second);
		// 第一个tab上的组件
		lv_First = (ListView) view_First.findViewById(R.id.lv_secret_exam);
		// 第二个tab上的组件
		lv_Second = (ListView) view_Second.findViewById(R.id.lv_secret_exam);
		// 两个ExpandableListView
		eplv_First = (ExpandableListView) view_First
				.findViewById(R.id.eplv_secret_exam);
		eplv_Second = (ExpandableListView) view_Second
				.findViewById(R.id.eplv_secret_exam);

		// 未开放
		sv_First_UnOpen = (ScrollView) view_First
				.findViewById(R.id.sv_secret_unopen);
		sv_Second_UnOpen = (ScrollView) view_Second
				.findViewById(R.id.sv_secret_unopen);

		// 底下两个图片
		img_First_UnOpen = (ImageView) view_First
				.findViewById(R.id.img_secret_unopen);
		img_Second_UnOpen = (ImageView) view_Second
				.findViewById(R.id.img_secret_unopen);

		// 中间的两个文字
		tv_First_UnOpen = (TextView) view_First
				.findViewById(R.id.tv_secret_unopen);
		tv_Second_UnOpen = (TextView) view_Second
				.findViewById(R.id.tv_secret_unopen);

		// 底部两个tip
		tv_First_Tip = (TextView) view_First
				.findViewById(R.id.tv_secret_point_tip);
		tv_Second_Tip = (TextView) view_Second
				.findViewById(R.id.tv_secret_point_tip);

		// 底部唯一跳转到密卷按钮
		btn_First_Single = (Button) view_First.findViewById(R.id.btn_single_juan);
		btn_Second_Single = (Button) view_Second.findViewById(R.id.btn_single_juan);
	}

	private void initView() {
		Utils.Log_i(PublicFinals.LOG, "执行到", "+++初始化" + title_name);
		// 标题的初始化
		tv_Title = (TextView) findViewById(R.id.title_normal);
		// A missing or empty title_name falls back to a fixed title.
		if (StringUtils.isNotEmpty(title_name)) {
			tv_Title.setText(title_name);
		} else {
			tv_Title.setText("鸭题密卷");
		}
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/* 密卷之类的控件初始化 */
		tv_Top = (TextView) findViewById(R.id.tv_secretimage_top);
		tv_Second = (TextView) findViewById(R.id.tv_secretimage_second);
		tv_Bottom = (TextView) findViewById(R.id.tv_secretimage_bottom);
		btn_Secret = (Button) findViewById(R.id.btn_buy_secret);
		img_SecretImage = (ImageView) findViewById(R.id.img_secretimage);

		sv_Secret_Tip = (ScrollView) findViewById(R.id.sv_secret_tip);

		ll_Secret_View = (LinearLayout) findViewById(R.id.ll_secret_view);

		tv_Secret_First = (TextView) findViewById(R.id.tv_secret_first);
		tv_Secret_Second = (TextView) findViewById(R.id.tv_secret_second);

		ll_Secret_First = (LinearLayout) findViewById(R.id.ll_secret_first);
		ll_Secret_Second = (LinearLayout) findViewById(R.id.ll_secret_second);

		// 唯一密卷
		lv_Only_Secret = (ListView) findViewById(R.id.lv_secret_only);

		// The tab headers map to pages 0 and 1 in the same order as list_Secret entries 0 and 1.
		ll_Secret_First.setOnClickListener(new MyOnClickListener(0));
		ll_Secret_Second.setOnClickListener(new MyOnClickListener(1));
	}

	// 切换tab之类的执行
	private class MyOnClickListener implements OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			switch_tab = true;
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * On a "buy_juan" broadcast it rebuilds spUtil, so fresh values are read from the "user_info"
	 * store, and then requests the purchase status again.
	 */
	private void acceptFrequencyBuyCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("buy_juan");
		mReceiver_BuyJuan = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// 创建更新UI的Runnable对象
				Runnable updateUiRunable = new Runnable() {
					public void run() {
						spUtil = new SharePreferenceUtil(
								SecretImage_Activity.this, "user_info");
						getPayStatus();
					}
				};
				// run() is called directly, so the refresh runs on the thread delivering
				// onReceive, which is the main thread for a receiver registered this way.
				updateUiRunable.run();
			}
		};
		registerReceiver(mReceiver_BuyJuan, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver_BuyJuan != null) {
			unregisterReceiver(mReceiver_BuyJuan);
		}
	}

	// 获取密卷之类的信息，购买状态
	private void getPayStatus() {
		// 加个过度页面
		if (pd_Pay == null) {
			pd_Pay = ProgressDialog.show(SecretImage_Activity.this, null, "",
					true, true);
			pd_Pay.setCanceledOnTouchOutside(false);
			pd_Pay.setContentView(R.layout.pb_dialog);
			pd_Pay.show();
		}
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "tip/getSecretVolumeStatus");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&module_id=" + module_id);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// 日志中隐藏token
		Utils.Log("购买状态", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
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
						if (pd_Pay != null) {
							pd_Pay.dismiss();
						}
						String str = responseInfo.result;
						str = PublicMethod.transformation(str);
						oprate(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (pd_Pay != null) {
							pd_Pay.dismiss();
						}
						Toast.makeText(SecretImage_Activity.this, "获取数据失败",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Status 200 replaces list_Secret with data.list and redraws through initViewData. Status 500
	 * toasts the server message, and 8918 shows the shared offline dialog. Any other status, or a
	 * JSONException, leaves list_Secret and the views unchanged.
	 */
	private void oprate(String result) {
		Utils.Log_i(PublicFinals.LOG, "鸭题密卷数据打印", "+++" + result);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				list_Secret = gson.fromJson(
						jobg.getJSONObject("data").getString("list"),
						new TypeToken<List<Secret_Exam_List>>() {
						}.getType());
				initViewData();
				Utils.Log_i(PublicFinals.LOG, "密卷新接口数据解析",
						"+++" + list_Secret);
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(SecretImage_Activity.this,
						jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(SecretImage_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With one entry, new_display "3" loads the paper list directly into lv_Only_Secret (size 1),
	 * and any other value shows the purchase tip. With two entries, each entry is handled in turn
	 * by its module_id: modules 3 and 13 are papers and module 25 is points. Within that,
	 * new_display "0" or "1" shows the purchase tip, "2" shows the unopened panel on its page, and
	 * "3" fetches its list.
	 */
	private void initViewData() {
		if (list_Secret.size() == 1) {
			if (list_Secret.get(0).getNew_display().equals("3")) {
				sv_Secret_Tip.setVisibility(View.GONE);
				ll_Secret_View.setVisibility(View.GONE);
				getJuanList(list_Secret.get(0).getModule_id(), list_Secret
						.get(0).getTitle(), 1);
			} else {
				sv_Secret_Tip.setVisibility(View.VISIBLE);
				ll_Secret_View.setVisibility(View.GONE);
				tip_b = list_Secret.get(0).getTip_b();
				tip_c = list_Secret.get(0).getTip_c();
				tip_d = list_Secret.get(0).getTip_d();
				tip_e = list_Secret.get(0).getTip_e();
				new_display = list_Secret.get(0).getNew_display();
				notPurchase();
			}
		} else if (list_Secret.size() == 2) {
			// Runs only before the first tab change, so later refreshes keep the current page
			// instead of jumping back to page 0.
			if (switch_tab == false) {
				// 设置viewpager
				viewPager.setAdapter(new MyViewPagerAdapter(views));
				viewPager.setCurrentItem(0);
				viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
				tv_Secret_First.setText(list_Secret.get(0).getTitle());
				tv_Secret_First.setTextColor(ContextCompat.getColor(
								SecretImage_Activity.this,
								R.color.new_secret_green));
				tv_Secret_Second.setText(list_Secret.get(1).getTitle());
			}
			// Entry 1 is checked after entry 0, so its visibility settings for sv_Secret_Tip and
			// ll_Secret_View win. For example, entry 0 with new_display "1" and entry 1 with "3"
			// ends with the pager shown and the tip hidden, and the tip fields also hold the last
			// unpurchased entry.
			if (list_Secret.get(0).getModule_id().equals("3")|| list_Secret.get(0).getModule_id().equals("13")) {
				// 隐藏底部tip
				tv_First_Tip.setVisibility(View.GONE);
				tv_Second_Tip.setVisibility(View.GONE);
				if (list_Secret.get(0).getNew_display().equals("0")
						|| list_Secret.get(0).getNew_display().equals("1")) {
					sv_Secret_Tip.setVisibility(View.VISIBLE);
					ll_Secret_View.setVisibility(View.GONE);
					tip_b = list_Secret.get(0).getTip_b();
					tip_c = list_Secret.get(0).getTip_c();
					tip_d = list_Secret.get(0).getTip_d();
					tip_e = list_Secret.get(0).getTip_e();
					new_display = list_Secret.get(0).getNew_display();
					notPurchase();
				} else if (list_Secret.get(0).getNew_display().equals("2")) {
					sv_Secret_Tip.setVisibility(View.GONE);
					ll_Secret_View.setVisibility(View.VISIBLE);
					lv_First.setVisibility(View.GONE);
					eplv_First.setVisibility(View.GONE);
					sv_First_UnOpen.setVisibility(View.VISIBLE);
					// Prefixing "" turns a null description into the text "null" instead of
					// passing null to setText.
					tv_First_UnOpen.setText("" + list_Secret.get(0).getDesc());
					tv_First_UnOpen.setTextColor(ContextCompat.getColor(
									SecretImage_Activity.this,
									R.color.new_secret_grey));
					mImageLoader.displayImage(list_Secret.get(0).getTip_f(),
							img_First_UnOpen);
				} else if (list_Secret.get(0).getNew_display().equals("3")) {
					// yatijuan 密卷列表
					sv_Secret_Tip.setVisibility(View.GONE);
					ll_Secret_View.setVisibility(View.VISIBLE);
					getJuanList(list_Secret.get(0).getModule_id(), list_Secret
							.get(0).getTitle(), 2);
				}
			}
			if (list_Secret.get(1).getModule_id().equals("3")
					|| list_Secret.get(1).getModule_id().equals("13")) {
				// 隐藏底部tip
				tv_First_Tip.setVisibility(View.GONE);
				tv_Second_Tip.setVisibility(View.GONE);
				if (list_Secret.get(1).getNew_display().equals("0")
						|| list_Secret.get(1).getNew_display().equals("1")) {
					sv_Secret_Tip.setVisibility(View.VISIBLE);
					ll_Secret_View.setVisibility(View.GONE);
					tip_b = list_Secret.get(1).getTip_b();
					tip_c = list_Secret.get(1).getTip_c();
					tip_d = list_Secret.get(1).getTip_d();
					tip_e = list_Secret.get(1).getTip_e();
					new_display = list_Secret.get(1).getNew_display();
					notPurchase();
				} else if (list_Secret.get(1).getNew_display().equals("2")) {
					sv_Secret_Tip.setVisibility(View.GONE);
					ll_Secret_View.setVisibility(View.VISIBLE);
					lv_Second.setVisibility(View.GONE);
					eplv_Second.setVisibility(View.GONE);
					sv_Second_UnOpen.setVisibility(View.VISIBLE);
					tv_Second_UnOpen.setText(list_Secret.get(1).getDesc());
					tv_Second_UnOpen.setTextColor(ContextCompat.getColor(
									SecretImage_Activity.this,
									R.color.new_secret_grey));
					mImageLoader.displayImage(list_Secret.get(1).getTip_f(),
							img_Second_UnOpen);
				} else if (list_Secret.get(1).getNew_display().equals("3")) {
					// yatijuan 密卷列表
					sv_Secret_Tip.setVisibility(View.GONE);
					ll_Secret_View.setVisibility(View.VISIBLE);
					getJuanList(list_Secret.get(1).getModule_id(), list_Secret
							.get(1).getTitle(), 2);
				}
			}
			if (list_Secret.get(0).getModule_id().equals("25")) {
				if (list_Secret.get(0).getNew_display().equals("0")
						|| list_Secret.get(0).getNew_display().equals("1")) {
					sv_Secret_Tip.setVisibility(View.VISIBLE);
					ll_Secret_View.setVisibility(View.GONE);
					tip_b = list_Secret.get(0).getTip_b();
					tip_c = list_Secret.get(0).getTip_c();
					tip_d = list_Secret.get(0).getTip_d();
					tip_e = list_Secret.get(0).getTip_e();
					new_display = list_Secret.get(0).getNew_display();
					notPurchase();
				} else if (list_Secret.get(0).getNew_display().equals("2")) {
					sv_Secret_Tip.setVisibility(View.GONE);
					ll_Secret_View.setVisibility(View.VISIBLE);
					lv_First.setVisibility(View.GONE);
					eplv_First.setVisibility(View.GONE);
					sv_First_UnOpen.setVisibility(View.VISIBLE);
					tv_First_UnOpen.setText(list_Secret.get(0).getDesc());
					tv_First_UnOpen.setTextColor(ContextCompat.getColor(
									SecretImage_Activity.this,
									R.color.new_secret_grey));
					mImageLoader.displayImage(list_Secret.get(0).getTip_f(),
							img_First_UnOpen);
				} else if (list_Secret.get(0).getNew_display().equals("3")) {
					// 考点列表
					tv_First_Tip.setVisibility(View.VISIBLE);
					tv_Second_Tip.setVisibility(View.GONE);
					sv_Secret_Tip.setVisibility(View.GONE);
					ll_Secret_View.setVisibility(View.VISIBLE);
					getJuanList(list_Secret.get(0).getModule_id(), list_Secret
							.get(0).getTitle(), 2);
				}
			}
			if (list_Secret.get(1).getModule_id().equals("25")) {
				if (list_Secret.get(1).getNew_display().equals("0")
						|| list_Secret.get(1).getNew_display().equals("1")) {
					sv_Secret_Tip.setVisibility(View.VISIBLE);
					ll_Secret_View.setVisibility(View.GONE);
					tip_b = list_Secret.get(1).getTip_b();
					tip_c = list_Secret.get(1).getTip_c();
					tip_d = list_Secret.get(1).getTip_d();
					tip_e = list_Secret.get(1).getTip_e();
					new_display = list_Secret.get(1).getNew_display();
					notPurchase();
				} else if (list_Secret.get(1).getNew_display().equals("2")) {
					sv_Secret_Tip.setVisibility(View.GONE);
					ll_Secret_View.setVisibility(View.VISIBLE);
					lv_Second.setVisibility(View.GONE);
					eplv_Second.setVisibility(View.GONE);
					sv_Second_UnOpen.setVisibility(View.VISIBLE);
					tv_Second_UnOpen.setText(list_Secret.get(1).getDesc());
					tv_Second_UnOpen.setTextColor(ContextCompat.getColor(
									SecretImage_Activity.this,
									R.color.new_secret_grey));
					mImageLoader.displayImage(list_Secret.get(1).getTip_f(),
							img_Second_UnOpen);
				} else if (list_Secret.get(1).getNew_display().equals("3")) {
					// 考点列表
					tv_First_Tip.setVisibility(View.GONE);
					tv_Second_Tip.setVisibility(View.VISIBLE);
					sv_Secret_Tip.setVisibility(View.GONE);
					ll_Secret_View.setVisibility(View.VISIBLE);
					getJuanList(list_Secret.get(1).getModule_id(), list_Secret
							.get(1).getTitle(), 2);
				}
			}
		}
	}

	// 获取密卷列表
	protected void getJuanList(final String module_id,
			final String title_name, final int size) {
		StringBuffer url = new StringBuffer();
		if (module_id.equals("3") || module_id.equals("13")) { // 密押
			url.append(PublicFinals.WEB_IP + "yatijuan/getJuanList");
		} else if (module_id.equals("25")) { // 考点
			url.append(PublicFinals.WEB_IP + "newread/getPointList");
			Utils.Log("miyatest", "3", PublicFinals.LOG);
		}
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&is_pre=" + module_id);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		url.append("&device=" + PublicFinals.device);
		// 日志中隐藏token
		Utils.Log("押题榜列表的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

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
						String str = responseInfo.result;
						str = PublicMethod.transformation(str);
						operationJuanList(str, module_id, title_name, size);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	// 解析密卷列表
	private void operationJuanList(String result, String module_id,
			String title_name, int size) {
		Utils.Log_i(PublicFinals.LOG, "鸭题密卷列表", "+++" + module_id + "+++"
				+ result);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if (!jobg.getString("status").equals("500")) {
				if (jobg.getString("status").equals("8918")) {
					showOffLineDialog();
				} else {
					JSONObject data = jobg.getJSONObject("data");
					// Catches Gson's JsonSyntaxException for malformed lists, while missing keys
					// raise JSONException and reach the outer catch, so one bad response only
					// skips the redraw.
					try {
						if (module_id.equals("3") || module_id.equals("13")) {
							cachList_secret = gson.fromJson(data.getString(
									"list").toString(),
									new TypeToken<List<SecretVolume>>() {
									}.getType());
							getList(module_id, title_name, size);
						} else if (module_id.equals("25")) {
							// 单独开放
							single_listen_status = data
									.getInt("single_listen_status");
							// 0 不折叠，否则折叠
							fold_status = data.getInt("fold_status");
							total = data.getInt("total");
							maxpage = data.getInt("maxpage");
							// Both pages receive the same tip text; initViewData has already
							// decided which one is visible.
							tv_First_Tip.setText(data.getString("tip"));
							tv_Second_Tip.setText(data.getString("tip"));
							// Reset before the fold check, so after a folded response the flat
							// list is empty rather than stale.
							cachList_exam = new ArrayList<YaTi_List>();
							if (fold_status == 0) {
								cachList_exam = gson.fromJson(data
										.getString("list"),
										new TypeToken<List<YaTi_List>>() {
										}.getType());
								setExamAdapter(module_id, title_name);
							} else {
								// fold_list is read twice: once as group headers for list_Parent,
								// and once element by element to pull each group's "list". For
								// example, two groups holding 3 and 4 points give list_Exam sizes
								// [3, 4].
								list_Parent = gson.fromJson(
										data.getJSONArray("fold_list")
												.toString(),
										new TypeToken<List<Secret_Exam_Parent>>() {
										}.getType());
								// 对于二级数组的操作
								JSONArray jsonArray = data
										.getJSONArray("fold_list");
								list_Exam = new ArrayList<ArrayList<YaTi_List>>();
								for (int m = 0; m < jsonArray.length(); m++) {
									// Each array element is re-parsed from its string form so its
									// nested "list" can be read as a string for Gson.
									JSONObject json1 = new JSONObject(jsonArray
											.get(m).toString());
									Utils.Log_i(PublicFinals.LOG, "二级",
											"" + json1.toString());
									list_Child = gson
											.fromJson(
													json1.getString("list")
															.toString(),
													new TypeToken<List<YaTi_List>>() {
													}.getType());
									list_Exam.add(list_Child);
								}
								setFoldExamAdapter(module_id, title_name);
							}
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 折叠数据接口
	private void setFoldExamAdapter(final String module_id,
			final String title_name) {
		if (list_Secret.get(0).getModule_id().equals("25")) {
			// 开放使用
			lv_First.setVisibility(View.GONE);
			eplv_First.setVisibility(View.VISIBLE);
			sv_First_UnOpen.setVisibility(View.GONE);
			// Gson yields null when the JSON value is null; in that case no adapter is attached,
			// and the expandable list stays visible but empty.
			if (list_Parent == null || list_Exam == null) {
			} else {
				examFold_Adapter = new SecretExam_FoldAdapter(
						SecretImage_Activity.this, list_Parent, list_Exam,
						maxpage);
				examFold_Adapter.notifyDataSetChanged();
				eplv_First.setAdapter(examFold_Adapter);
				eplv_First.setDividerHeight(2);
				eplv_First.setGroupIndicator(null);
				// 父类点击监听事件
				eplv_First
						.setOnGroupClickListener(new OnGroupClickListener() {
							@Override
							public boolean onGroupClick(
									ExpandableListView parent, View v,
									int groupPosition, long id) {
								// Returning false lets ExpandableListView perform its default
								// expand or collapse on a header tap.
								return false;
							}
						});
				// Collapses every other group, so at most one group is open: with four groups,
				// expanding group 2 collapses groups 0, 1 and 3.
				eplv_First.setOnGroupExpandListener(new OnGroupExpandListener() {
							@Override
							public void onGroupExpand(int groupPosition) {
								// 实现二级列表不重合
								for (int i = 0; i < examFold_Adapter
										.getGroupCount(); i++) {
									if (groupPosition != i) {// 关闭其他分组
										eplv_First.collapseGroup(i);
									}
								}
							}
						});
				eplv_First
						.setOnGroupCollapseListener(new OnGroupCollapseListener() {
							@Override
							public void onGroupCollapse(int groupPosition) {
							}
						});
				// 子类点击事件
				eplv_First
						.setOnChildClickListener(new OnChildClickListener() {
							@Override
							public boolean onChildClick(
									ExpandableListView parent, View v,
									int groupPosition, int childPosition,
									long id) {

								// Passes the tapped child's top_group and top_count, its position
								// within the group, the group's size and both positions, so the
								// exam screen can work inside that one group.
								Intent intent = new Intent(
										SecretImage_Activity.this,
										ZuoFrequencyExamActivity.class);
								intent.putExtra("top_group_from_list",
										list_Exam.get(groupPosition)
												.get(childPosition)
												.getTop_group());
								intent.putExtra("top_count",
										list_Exam.get(groupPosition)
												.get(childPosition)
												.getTop_count());
								intent.putExtra("position", childPosition);
								intent.putExtra("maxpage", maxpage);
								intent.putExtra("type", module_id);
								intent.putExtra("title_name", title_name);
								// 把所在分组的长度传递去下个类
								intent.putExtra("size", list_Exam.get(
										groupPosition).size());
								intent.putExtra("fold_status", fold_status);
								intent.putExtra("group_position", groupPosition);
								intent.putExtra("child_position", childPosition);
								intent.putExtra("single_listen_status",
										single_listen_status);
								startActivity(intent);
								return false;
							}
						});
			}
		} else if (list_Secret.get(1).getModule_id().equals("25")) {
			// 开放使用
			lv_Second.setVisibility(View.GONE);
			eplv_Second.setVisibility(View.VISIBLE);
			sv_Second_UnOpen.setVisibility(View.GONE);
			if (list_Parent == null || list_Exam == null) {
			} else {
				examFold_Adapter = new SecretExam_FoldAdapter(
						SecretImage_Activity.this, list_Parent, list_Exam,
						maxpage);
				examFold_Adapter.notifyDataSetChanged();
				eplv_Second.setAdapter(examFold_Adapter);
				eplv_Second.setDividerHeight(2);
				eplv_Second.setGroupIndicator(null);
				// 父类点击监听事件
				eplv_Second
						.setOnGroupClickListener(new OnGroupClickListener() {
							@Override
							public boolean onGroupClick(
									ExpandableListView parent, View v,
									int groupPosition, long id) {
								return false;
							}
						});
				eplv_Second
						.setOnGroupExpandListener(new OnGroupExpandListener() {
							@Override
							public void onGroupExpand(int groupPosition) {
								// 实现二级列表不重合
								for (int i = 0; i < examFold_Adapter
										.getGroupCount(); i++) {
									if (groupPosition != i) {// 关闭其他分组
										eplv_Second.collapseGroup(i);
									}
								}
							}
						});
				eplv_Second
						.setOnGroupCollapseListener(new OnGroupCollapseListener() {
							@Override
							public void onGroupCollapse(int groupPosition) {
							}
						});
				eplv_Second
						.setOnChildClickListener(new OnChildClickListener() {
							@Override
							public boolean onChildClick(
									ExpandableListView parent, View v,
									int groupPosition, int childPosition,
									long id) {
								Intent intent = new Intent(
										SecretImage_Activity.this,
										ZuoFrequencyExamActivity.class);
								intent.putExtra("top_group_from_list",
										list_Exam.get(groupPosition)
												.get(childPosition)
												.getTop_group());
								intent.putExtra("top_count",
										list_Exam.get(groupPosition)
												.get(childPosition)
												.getTop_count());
								intent.putExtra("position", childPosition);
								intent.putExtra("maxpage", maxpage);
								intent.putExtra("type", module_id);
								intent.putExtra("title_name", title_name);
								// 把所在分组的长度传递去下个类
								intent.putExtra("size", list_Exam.get(
										groupPosition).size());
								intent.putExtra("fold_status", fold_status);
								intent.putExtra("group_position", groupPosition);
								intent.putExtra("child_position", childPosition);
								intent.putExtra("single_listen_status",
										single_listen_status);
								startActivity(intent);
								return false;
							}
						});
			}
		}
	}

	// 考点的适配器数据接口
	private void setExamAdapter(final String module_id, final String title_name) {
		Utils.Log_i(PublicFinals.LOG, "适配密押考点", "+++" + module_id);
		list_Exam_Adapter = new FrequencyExamAdapter(SecretImage_Activity.this,
				cachList_exam, module_id);
		list_Exam_Adapter.notifyDataSetChanged();
		if (list_Secret.get(0).getModule_id().equals("25")) {
			lv_First.setVisibility(View.VISIBLE);
			eplv_First.setVisibility(View.GONE);
			sv_First_UnOpen.setVisibility(View.GONE);
			lv_First.setAdapter(list_Exam_Adapter);
			lv_First.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The static flag on the exam screen is reset before every launch from this
					// list.
					ZuoFrequencyExamActivity.nextquestion = false;
					Intent intent = new Intent(SecretImage_Activity.this,
							ZuoFrequencyExamActivity.class);
					intent.putExtra("top_group_from_list",
							cachList_exam.get(position).getTop_group());
					intent.putExtra("top_count",
							cachList_exam.get(position).getTop_count());
					intent.putExtra("position", position);
					intent.putExtra("maxpage", maxpage);
					intent.putExtra("type", module_id);
					intent.putExtra("title_name", title_name);
					// Here size is the length of the whole flat list, unlike the folded case where
					// it is the length of a single group.
					intent.putExtra("size", cachList_exam.size());
					intent.putExtra("fold_status", fold_status);
					intent.putExtra("single_listen_status", single_listen_status);
					startActivity(intent);
				}
			});
		} else if (list_Secret.get(1).getModule_id().equals("25")) {
			lv_Second.setVisibility(View.VISIBLE);
			eplv_Second.setVisibility(View.GONE);
			sv_Second_UnOpen.setVisibility(View.GONE);
			lv_Second.setAdapter(list_Exam_Adapter);
			lv_Second.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ZuoFrequencyExamActivity.nextquestion = false;
					Intent intent = new Intent(SecretImage_Activity.this,
							ZuoFrequencyExamActivity.class);
					intent.putExtra("top_group_from_list",
							cachList_exam.get(position).getTop_group());
					intent.putExtra("top_count",
							cachList_exam.get(position).getTop_count());
					intent.putExtra("position", position);
					intent.putExtra("maxpage", maxpage);
					intent.putExtra("type", module_id);
					intent.putExtra("title_name", title_name);
					intent.putExtra("size", cachList_exam.size());
					intent.putExtra("fold_status", fold_status);
					intent.putExtra("single_listen_status", single_listen_status);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Only handles types 3 and 13. With more than one paper it shows a list, either the standalone
	 * lv_Only_Secret (size 1) or the page of the entry that is a paper module (size 2). With
	 * exactly one paper it opens that paper directly or shows a button for it. An empty list shows
	 * nothing.
	 */
	private void getList(final String type, final String title_name,
			final int size) {
		Utils.Log_i(PublicFinals.LOG, "密卷type", "+++" + title_name + "+++"
				+ type);
		if (type.equals("3") || type.equals("13")) {
			if (cachList_secret.size() > 1) {
				if (size == 1) {
					ll_Secret_View.setVisibility(View.GONE);
					list_Secret_Adapter = new SecretList_Adapter(
							SecretImage_Activity.this, cachList_secret);
					list_Secret_Adapter.notifyDataSetChanged();
					lv_Only_Secret.setAdapter(list_Secret_Adapter);
					lv_Only_Secret.setVisibility(View.VISIBLE);
					lv_Only_Secret.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, final int position, long id) {
							Intent intent = new Intent();
							intent.setClass(SecretImage_Activity.this,
									ZuoSecret_Activity.class);
							Bundle bundle = new Bundle();
							bundle.putString("juan_id",
									cachList_secret.get(position).getJuan_id());
							bundle.putString("type", type);
							bundle.putString("witchTitle", title_name);
							bundle.putInt("continue_number",
									cachList_secret.get(position).getNumber());
							intent.putExtra("bundle", bundle);
							// Request code 20 makes onActivityResult redraw this screen when the
							// paper screen returns.
							startActivityForResult(intent, 20);
						}
					});
				} else {
					list_Secret_Adapter = new SecretList_Adapter(
							SecretImage_Activity.this, cachList_secret);
					list_Secret_Adapter.notifyDataSetChanged();
					if (list_Secret.get(0).getModule_id().equals("3")||list_Secret.get(0).getModule_id().equals("13")) {
						lv_First.setVisibility(View.VISIBLE);
						sv_First_UnOpen.setVisibility(View.GONE);
						lv_First.setAdapter(list_Secret_Adapter);
						lv_First.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view,final int position, long id) {
								Intent intent = new Intent();
								intent.setClass(SecretImage_Activity.this,
										ZuoSecret_Activity.class);
								Bundle bundle = new Bundle();
								bundle.putString("juan_id", cachList_secret.get(position).getJuan_id());
								bundle.putString("type", type);
								bundle.putString("witchTitle", title_name);
								bundle.putInt("continue_number",cachList_secret.get(position).getNumber());
								intent.putExtra("bundle", bundle);
								startActivityForResult(intent, 20);
							}
						});
					} else if (list_Secret.get(1).getModule_id().equals("3")||list_Secret.get(1).getModule_id().equals("13")) {
						lv_Second.setVisibility(View.VISIBLE);
						sv_Second_UnOpen.setVisibility(View.GONE);
						lv_Second.setAdapter(list_Secret_Adapter);
						lv_Second.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, final int position, long id) {
								Intent intent = new Intent();
								intent.setClass(SecretImage_Activity.this,
										ZuoSecret_Activity.class);
								Bundle bundle = new Bundle();
								bundle.putString("juan_id",
										cachList_secret.get(position)
												.getJuan_id());
								bundle.putString("type", type);
								bundle.putString("witchTitle", title_name);
								bundle.putInt("continue_number",
										cachList_secret.get(position)
												.getNumber());
								intent.putExtra("bundle", bundle);
								startActivityForResult(intent, 20);
							}
						});
					}
				}
			} else if (cachList_secret.size() == 1) {
				// In the single-module case with one paper, the paper screen opens at once and
				// this activity finishes, so the user never sees the intermediate screen.
				if (size == 1) { // 此时是单独的密卷
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("juan_id", cachList_secret.get(0)
							.getJuan_id());
					bundle.putString("witchTitle", title_name);
					bundle.putString("type", type);
					bundle.putString("witchTitle", title_name);
					bundle.putInt("continue_number", cachList_secret.get(0)
							.getNumber());
					intent.putExtra("bundle", bundle);
					intent.setClass(SecretImage_Activity.this,
							ZuoSecret_Activity.class);
					startActivityForResult(intent, 20);
					finish();
				} else {
					// In the two-page case a single paper gets the unopened panel with btn_txt as
					// the button label, and tapping the button opens that paper instead of showing
					// a list.
					if (list_Secret.get(0).getModule_id().equals("3")||list_Secret.get(0).getModule_id().equals("13")) {
						lv_First.setVisibility(View.GONE);
						eplv_First.setVisibility(View.GONE);
						sv_First_UnOpen.setVisibility(View.VISIBLE);
						btn_First_Single.setVisibility(View.VISIBLE);
						btn_First_Single.setText(list_Secret.get(0)
								.getBtn_txt());
						tv_First_UnOpen.setText(list_Secret.get(0).getDesc());
						mImageLoader.displayImage(list_Secret.get(0)
								.getTip_f(), img_First_UnOpen);
						btn_First_Single.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("juan_id", cachList_secret.get(0).getJuan_id());
								bundle.putString("witchTitle", title_name);
								bundle.putString("type", type);
								bundle.putString("witchTitle", title_name);
								bundle.putInt("continue_number", cachList_secret.get(0).getNumber());
								intent.putExtra("bundle", bundle);
								intent.setClass(SecretImage_Activity.this,
										ZuoSecret_Activity.class);
								startActivityForResult(intent, 20);
							}
						});
					} else if (list_Secret.get(1).getModule_id().equals("3")||list_Secret.get(1).getModule_id().equals("13")) {
						lv_Second.setVisibility(View.GONE);
						eplv_Second.setVisibility(View.GONE);
						sv_Second_UnOpen.setVisibility(View.VISIBLE);
						btn_Second_Single.setVisibility(View.VISIBLE);
						btn_Second_Single.setText(list_Secret.get(1)
								.getBtn_txt());
						tv_Second_UnOpen.setText(list_Secret.get(1).getDesc());
						mImageLoader.displayImage(list_Secret.get(1)
								.getTip_f(), img_Second_UnOpen);
						btn_Second_Single.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("juan_id", cachList_secret
										.get(0).getJuan_id());
								bundle.putString("witchTitle", title_name);
								bundle.putString("type", type);
								bundle.putString("witchTitle", title_name);
								bundle.putInt("continue_number",
										cachList_secret.get(0).getNumber());
								intent.putExtra("bundle", bundle);
								intent.setClass(SecretImage_Activity.this,
										ZuoSecret_Activity.class);
								startActivityForResult(intent, 20);
							}
						});
					}
				}
			}
		}
	}

	/* 这里处理未购买时的展示 */
	private void notPurchase() {
		// 取出尖括号中的号码
		if (tip_c.contains("<") && tip_c.contains(">")) {
			weixin_code = tip_c.substring(tip_c.indexOf("<") + 1,
					tip_c.indexOf(">"));
		}

		mImageLoader.displayImage(tip_e, img_SecretImage);
		ViewGroup.LayoutParams para = img_SecretImage.getLayoutParams();
		para.width = windowsManager.getDefaultDisplay().getWidth();
		para.height = windowsManager.getDefaultDisplay().getWidth();
		img_SecretImage.setLayoutParams(para);
		
		Utils.Log_i(PublicFinals.LOG, "图片显示完", "+++++++");
		tv_Top.setText(tip_d);
		tv_Second.setText(tip_b);
		tv_Bottom.setText(tip_c);

		// 号码标蓝
		if (tip_c.contains("<") && tip_c.contains(">")) {
			int start = tip_c.indexOf("<");
			int end = tip_c.indexOf(">");
			tip_c = tip_c.replace("<", "");
			tip_c = tip_c.replace(">", "");
			spn = new SpannableString(tip_c);
			spn.setSpan(new ForegroundColorSpan(Color.BLUE), start, end - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_Bottom.setText(spn);
			Utils.Log_i(PublicFinals.LOG, "密卷提示", "+++" + weixin_code + "--"
					+ tip_c);
		}

		// Only new_display "0" gets copy-on-long-press, and only new_display "1" gets a click
		// handler that opens the purchase dialog; "2" changes only the button background.
		if (new_display.equals("0")) {
			btn_Secret.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.secret_display0));
			// 长按复制号码
			tv_Bottom.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (!StringUtils.isEmpty(weixin_code)) {
						ClipboardManager cmb = (ClipboardManager) getApplicationContext()
								.getSystemService(CLIPBOARD_SERVICE);
						// The copied text is trimmed, so spaces inside the brackets are not
						// copied.
						cmb.setText(weixin_code.trim());
						cmb.getText();
						Toast.makeText(SecretImage_Activity.this, "号码已复制",
								Toast.LENGTH_SHORT).show();
					}
					// Returning false leaves the long press unconsumed, so default handling on the
					// TextView still runs.
					return false;
				}
			});
		} else if (new_display.equals("1")) {
			btn_Secret.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.secret_display1));
			btn_Secret.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String role = spUtil.getData("user_role");
					// Calling equalsIgnoreCase on the literal means a missing role falls through
					// to the purchase dialog instead of throwing.
					if ("role_guest".equalsIgnoreCase(role)) {
						Toast.makeText(SecretImage_Activity.this,
								"请切换到账号登录查看", Toast.LENGTH_SHORT).show();
					} else {
						Dialog dialog = new Dialog_Buy_Active(
								SecretImage_Activity.this, title_name,
								module_id, 0, 0);
						dialog.show();
					}
				}
			});
		} else if (new_display.equals("2")) {
			btn_Secret.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.secret_display2));
		}
	}

	// 异地登陆框
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SecretImage_Activity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(SecretImage_Activity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				SecretImage_Activity.this.finish();
			}
		});
		builder.show();
	}

	// 退出
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	// 从做卷页面返回后刷新数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 20:
			initViewData();
			break;
		}
	}

	// 处理 viewpager 的页面切换
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

			Utils.Log_i(PublicFinals.LOG, "切换tab0", "+++" + arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

			Utils.Log_i(PublicFinals.LOG, "切换tab1", "+++" + arg0);
		}

		@Override
		public void onPageSelected(int arg0) {
			Utils.Log_i(PublicFinals.LOG, "切换tab2", "+++" + arg0);
			if ((arg0 == 0)) {
				tv_Secret_First.setTextColor(ContextCompat.getColor(
								SecretImage_Activity.this,
								R.color.new_secret_green));
				tv_Secret_Second.setTextColor(ContextCompat.getColor(
								SecretImage_Activity.this,
								R.color.new_secret_grey));
			} else if (arg0 == 1) {
				tv_Secret_First.setTextColor(ContextCompat.getColor(
								SecretImage_Activity.this,
								R.color.new_secret_grey));
				tv_Secret_Second.setTextColor(ContextCompat.getColor(
								SecretImage_Activity.this,
								R.color.new_secret_green));
			}
			switch_tab = true;
			getPayStatus(); // 初始化每个tab界面的内容
		}
	}
}
