/*
 * Shows the course list for the listening tab. It requests one page of courses from the server
 * using the stored token and category ids, parses the JSON reply, and then either fills a
 * pull-to-refresh list or, when the reply says there is no list, shows a tip image and a title.
 * Two broadcasts registered at attach time, category change and purchase success, clear the rows
 * and reload. Parsed rows pass from cache_List into list_ListenClass in setAdapter, and tapping a
 * row opens the detail screen, whose return reloads the list. The shared page counter and the
 * isRefresh and occupation flags decide whether a load replaces or appends rows and whether a
 * progress dialog appears.
 */
package ssyx.longlive.lmkmain.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.SpeechQuestion_Adapter;
import ssyx.longlive.course.models.ListenClass_Modle;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.RoundImageView;
import ssyx.longlive.lmknew.activity.SpeechQuestion_DetailActivity;

/**
 * 主页听课入口的fragment,和加载UI
 *
 */
public class Fragment_SpeechQuestion extends Fragment {
	private TextView tv_Title;
	private ListView lv_Speech_Question;

	private Activity activity_speech;
	private Button btn_Title_Back;
	private RoundImageView imgLeftDraw;
	private List<String> listSpeech = new ArrayList<String>();
	private PullToRefreshListView pullList;
	private SharePreferenceUtil spUtil;
	private ProgressDialog pd;
	private RelativeLayout rl_Title_Back;
	private SpeechQuestion_Adapter speechAdapter;
	private LinearLayout ll_Speech_Question;
	private TextView tv_Speech_Intro;

	private boolean occupation = false;// 是否有加载listview的页面覆盖

	private ImageView img_Speech_Listen;
	/**
	 * Row to scroll to after a load. The purchase broadcast sets it from its position extra; until
	 * then it stays at 0.
	 */
	private int accept_position;
	private WindowManager windowsManager;

	private boolean buy_use_listen = false;// 是否从购买成功跳转回来

	private ScrollView sv_Speech;
	private boolean isRefresh = false;// 是否下拉刷新状态
	/**
	 * Rows parsed from the latest reply wait here until setAdapter copies them into
	 * list_ListenClass and empties this list.
	 */
	private List<ListenClass_Modle> cache_List = new ArrayList<ListenClass_Modle>();// 用于缓存
	/**
	 * Backing list of the adapter. Item clicks read the tapped row from it by position, so it must
	 * match what the list shows.
	 */
	private List<ListenClass_Modle> list_ListenClass = new ArrayList<ListenClass_Modle>();;
	/**
	 * Page number sent to the server. It starts at 1. clearPageRoll sets it to 0 and refreshList
	 * increments it before loading, so a reset asks for page 1 again.
	 */
	private int page = 1;
	private BroadcastReceiver mReceiver_ChangeCategory;
	private BroadcastReceiver mReceiver_BuySpeech;

	private ImageLoader mImageLoader;// 设置加载图片

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both receivers are registered on the activity here and unregistered in onDestroy.
		noticeOccupation(activity);
		acceptBuyListen(activity);
	}

	/**
	 * 通知占用加载页面
	 *
	 * @param activity
	 */
	private void noticeOccupation(Activity activity) {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");
		// A category change clears the rows and calls clearPageRoll to restart from page 1. It
		// also sets occupation, so no progress dialog is shown and the reply is answered with the
		// done broadcast. The runnable is run directly on the receiver's thread, not posted.
		mReceiver_ChangeCategory = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "执行了吗");
				Runnable updateUiRunable = new Runnable() {

					public void run() {

						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");

						spUtil = new SharePreferenceUtil(activity, "user_info");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");

						activity_speech = activity;

						occupation = true;
						if (list_ListenClass != null) {

							list_ListenClass.clear();

						}

						clearPageRoll();

					}
				};
				updateUiRunable.run();

				Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");

			}
		};
		activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);
	}

	/**
	 * 监听是否有接收到听课购买成功的广播
	 *
	 * @param activity
	 */
	private void acceptBuyListen(Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("buy_speech_listen");
		// A purchase success keeps the tapped row's position, sets buy_use_listen for
		// showLastItemInList, and reloads the current page without resetting page.
		mReceiver_BuySpeech = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "goyati执行了吗");
				Runnable updateUiRunable = new Runnable() {

					public void run() {

						activity_speech = activity;

						spUtil = new SharePreferenceUtil(activity, "user_info");

						// 记录列表点击的item位置
						accept_position = intent.getIntExtra("position", 0);
						occupation = true;
						buy_use_listen = true;
						if (list_ListenClass != null) {

							list_ListenClass.clear();

						}
						getData(activity);

						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");

					}
				};
				updateUiRunable.run();

			}
		};
		activity.registerReceiver(mReceiver_BuySpeech, intentFilter);
	}

	/**
	 * 注销广播接收器
	 */
	@Override
	public void onDestroy() {
		// Unregisters from the activity that onAttach registered on; getActivity() must still
		// return it at this point.
		super.onDestroy();
		if (mReceiver_ChangeCategory != null) {
			getActivity().unregisterReceiver(mReceiver_ChangeCategory);
		}

		if (mReceiver_BuySpeech != null) {
			getActivity().unregisterReceiver(mReceiver_BuySpeech);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View speech_Question = inflater.inflate(
				R.layout.fragment_speech_question, null);

		activity_speech = getActivity();

		spUtil = new SharePreferenceUtil(activity_speech, "user_info");
		// 初始化universalImageLoader
		mImageLoader = PublicFinals.initImageLoader(activity_speech,
				mImageLoader, "tingke");

		// 获取窗口管理对象
		windowsManager = (WindowManager) activity_speech
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		initView(speech_Question);

		return speech_Question;
	}

	private void initView(View speech_Question) {
		tv_Title = (TextView) speech_Question.findViewById(R.id.title_normal);
		tv_Title.setText("听课");

		rl_Title_Back = (RelativeLayout) speech_Question
				.findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setVisibility(View.GONE);
		btn_Title_Back = (Button) speech_Question
				.findViewById(R.id.title_left_btn_normal);
		btn_Title_Back.setVisibility(View.GONE);

		ll_Speech_Question = (LinearLayout) speech_Question
				.findViewById(R.id.rl_speech_question);
		ll_Speech_Question.setVisibility(View.GONE);

		tv_Speech_Intro = (TextView) speech_Question
				.findViewById(R.id.tv_speech_intro);
		sv_Speech = (ScrollView) speech_Question
				.findViewById(R.id.sv_speech_listen);
		sv_Speech.setVisibility(View.GONE);

		img_Speech_Listen = (ImageView) speech_Question
				.findViewById(R.id.img_speech_teacher);

		// 设置图片的属性
		ViewGroup.LayoutParams para = img_Speech_Listen.getLayoutParams();
		// 动态设置imageview的长和宽
		para.width = windowsManager.getDefaultDisplay().getWidth();
		// The height also takes the screen width, so the image is square: on a display 1080 pixels
		// wide it becomes 1080 by 1080.
		para.height = windowsManager.getDefaultDisplay().getWidth();
		img_Speech_Listen.setLayoutParams(para);

		// 下拉刷新可加载更多页面
		pullList = (PullToRefreshListView) speech_Question
				.findViewById(R.id.listview_speech_question);
		// Pulling from the top restarts at page 1. Pulling from the bottom requests the next page,
		// for example page 2 after page 1, and refreshList's isRefresh flag makes it append.
		// Without a network connection only a toast appears and no request is sent.
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 判断是否有有效的网络连接
				if (NetworkState.isNetworkConnected(activity_speech)) {

					// 判断是否从顶部下拉
					if (pullList.hasPullFromTop()) {

						// 停止刷新
						pullList.onRefreshComplete();

						// 清空列表，设置page为初始化
						clearPageRoll();
					} else {

						refreshList();

						pullList.onRefreshComplete();
					}
				} else {
					Utils.Toast(
							"获取列表失败：没有连接互联网，请连接WIFI或打开数据连接",
							activity_speech);
				}
			}
		});

		imgLeftDraw = (RoundImageView) speech_Question
				.findViewById(R.id.title_left_drawlayout);
		imgLeftDraw.setVisibility(View.GONE);
		mImageLoader.displayImage(spUtil.getData("user_avatar"),
				imgLeftDraw);

		lv_Speech_Question = pullList.getRefreshableView();
		lv_Speech_Question.setDividerHeight(2);

		// The first load runs here with page 1 and occupation false, so the progress dialog is
		// shown.
		getData(activity_speech);
	}

	/**
	 * 清空列表，设置page为0
	 */
	protected void clearPageRoll() {
		if (!isCacheListEmpty()) {

			cache_List.clear();
		}

		// Clearing and notifying before the reload empties the visible list right away, instead of
		// leaving old rows on screen while the request runs.
		if (list_ListenClass != null) {

			list_ListenClass.clear();
			if (speechAdapter != null) {
				speechAdapter.notifyDataSetChanged();
			}
		}

		page = 0;
		refreshList();
	}

	private void refreshList() {
		// 异常忽略
		try {
			isRefresh = true;

			page++;

			pullList.onRefreshComplete();

			getData(activity_speech);

		} catch (Exception e) {

		}
	}

	/**
	 * 判断list缓存数据是否为空
	 *
	 * @return true or false
	 */
	private boolean isCacheListEmpty() {
		// A null cache counts as empty, so callers can test it before clearing or copying without
		// a separate null check.
		return cache_List == null || cache_List.isEmpty();
	}

	/**
	 * 获取服务器列表数据
	 */
	private void getData(Activity activity) {
		activity_speech = activity;
		// The progress dialog is only shown when occupation is false. Dismiss calls check whether
		// pd is showing, so a dialog from an earlier load is still closed after the flag changes.
		if (!occupation) {

			pd = new ProgressDialog(activity_speech);
			pd = ProgressDialog.show(activity_speech, "加载中。。。", "", true, false);
			pd.setCancelable(false);
			pd.setContentView(R.layout.pb_dialog);
			pd.show();
		}

		// The query carries the stored token, both category ids, the page number and a fixed page
		// size of 100 rows.
		StringBuffer url = new StringBuffer();

		url.append(PublicFinals.WEB_IP + "user/getCourseList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="
				+ spUtil.getData("cat_id"));
		url.append("&cat_id_2="
				+ spUtil.getData("cat_id2"));
		url.append("&cat_id_2="
				+ spUtil.getData("cat_id2"));
		url.append("&page=" + page);
		url.append("&pagenum=100");
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);

		// 日志中隐藏token
		Utils.Log("听课模块的url",
				url.toString().replace("token=" + spUtil.getData("user_token"), "token=***") + "__",
				PublicFinals.LOG);

		// send is asynchronous: the reply arrives later in onSuccess or onFailure, while this
		// method goes on to call setAdapter at once.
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

						Utils.Log_i(PublicFinals.LOG, "听课接口", "+++" + str);
						operationSelectModuleJSON(str);

					}

					@Override
					public void onFailure(HttpException error, String msg) {

						// On failure only the dialog is closed. operationSelectModuleJSON is not
						// reached, so no done broadcast is sent on this path.
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
					}
				});

		// This call runs before the reply arrives. It only renders rows already waiting in
		// cache_List and attaches the listeners; the reply's own rows appear when
		// operationSelectModuleJSON calls setAdapter again.
		setAdapter();
	}

	/**
	 * 解析返回json数据
	 *
	 * @param result
	 */
	protected void operationSelectModuleJSON(String result) {

		Utils.Log_i(PublicFinals.LOG, "总数据", "+++" + result);
		Gson gson = new Gson();

		try {
			// The dialog is closed before parsing, so a malformed reply still removes it.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			JSONObject jobg = new JSONObject(result);

			if (jobg.getInt("status") == 200) {

				JSONObject data = jobg.getJSONObject("data");

				// When is_list is "1" the reply carries a course list. When it is "0" the view
				// switches to the tip image and title from the same data object. Any other value
				// changes nothing.
				if (data.getString("is_list").equals("1")) {

					cache_List = gson.fromJson(
							data.getString("list").toString(),
							new TypeToken<List<ListenClass_Modle>>() {
							}.getType());

					// 隐藏等待图片，设置adapter
					ll_Speech_Question.setVisibility(View.GONE);

					sv_Speech.setVisibility(View.GONE);

					pullList.setVisibility(View.VISIBLE);
					lv_Speech_Question.setVisibility(View.VISIBLE);

					setAdapter();
				} else if (data.getString("is_list").equals("0")) {
					// 显示等待图片
					ll_Speech_Question.setVisibility(View.VISIBLE);
					sv_Speech.setVisibility(View.VISIBLE);

					mImageLoader.displayImage(data.getString("listen_tip_img"),
							img_Speech_Listen);
					tv_Speech_Intro.setText(data.getString("title"));

					pullList.setVisibility(View.GONE);
					lv_Speech_Question.setVisibility(View.GONE);
				}

			} else if (jobg.getInt("status") == 500) {
			} else if (jobg.getInt("status") == 8918) {
				// 显示异地登录提示框
				PublicMethod.showOffLineDialog(activity_speech);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This runs after the try, so the category-change sender is answered even when parsing
		// failed or the status was not 200. Nothing in this class sets occupation back to false,
		// so after the first broadcast every later load also answers and skips the progress
		// dialog.
		if (occupation) {

			Intent notify_change_yatifragment;

			notify_change_yatifragment = new Intent();

			notify_change_yatifragment
					.setAction(PublicFinals.ACTION_CATETORY_CHANGE_DONE);

			activity_speech.sendBroadcast(notify_change_yatifragment);
		}

	}

	/**
	 * 设置adapter
	 */
	private void setAdapter() {
		// While isRefresh is false, each response replaces the list. Once refreshList has set it
		// to true, every later page is appended to the rows already shown. Reloading after the
		// detail screen returns sets it back to false.
		if (!isRefresh && list_ListenClass != null
				&& !list_ListenClass.isEmpty()) {
			list_ListenClass.clear();
		}

		if (!isCacheListEmpty()) {
			// Rows are copied out before the cache is cleared; clearing first would lose the page.
			// Each call builds a new adapter over the same list_ListenClass.
			list_ListenClass.addAll(cache_List);

			Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", list_ListenClass.size() + "");

			cache_List.clear();
			speechAdapter = new SpeechQuestion_Adapter(activity_speech,
					list_ListenClass);
			speechAdapter.notifyDataSetChanged();

			lv_Speech_Question.setAdapter(speechAdapter);
			showLastItemInList();
		}

		// Runs on every setAdapter call, each time replacing the previously set listeners.
		setListener();

	}

	/**
	 * set显示位置为accept_position指定的位置
	 *
	 */
	private void showLastItemInList() {

		Utils.Log_i(PublicFinals.LOG, "列表显示位置", "" + lv_Speech_Question.getTop()
				+ buy_use_listen);

		// After a purchase, setSelection receives the ListView's top coordinate in pixels, which
		// the list treats as a row index. Otherwise accept_position is bounds-checked: with 3
		// rows, a position of 5 falls back to row 0.
		if (buy_use_listen) {

			lv_Speech_Question.setSelection(lv_Speech_Question.getTop());
		} else {

			// 防止位置越界
			if (accept_position < list_ListenClass.size()) {
				lv_Speech_Question.setSelection(accept_position);
			} else {

				lv_Speech_Question.setSelection(0);
			}
		}
	}

	private void setListener() {

		// 设置侧边栏弹出
		imgLeftDraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for the side drawer by broadcasting action_left_layout rather than calling
				// a method.
				Intent notify_change = new Intent();
				notify_change.setAction("action_left_layout");
				activity_speech.sendBroadcast(notify_change);
			}
		});

		// 为moudle设置监听
		lv_Speech_Question
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {



					@Override
					public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

						// Every field of the tapped row goes into extras. Its position is included
						// under the same "position" key that the purchase broadcast reads.
						Intent intent = new Intent();

						intent.setClass(activity_speech,
								SpeechQuestion_DetailActivity.class);

						intent.putExtra("title",
								list_ListenClass.get(position).getTitle());
						intent.putExtra("qrcode",
								list_ListenClass.get(position).getQrcode());
						intent.putExtra("buy_btn_status", list_ListenClass
								.get(position).getBuy_btn_status());
						intent.putExtra("teacher",
								list_ListenClass.get(position).getTeacher());
						intent.putExtra("start_course", list_ListenClass
								.get(position).getStart_course());
						intent.putExtra("price",
								list_ListenClass.get(position).getPrice());
						intent.putExtra("original_price", list_ListenClass
								.get(position).getOriginal_price());
						intent.putExtra("course_content", list_ListenClass
								.get(position).getCourse_content());
						intent.putExtra("course_rule",
								list_ListenClass.get(position).getCourse_rule());
						intent.putExtra("status",
								list_ListenClass.get(position).getStatus());
						intent.putExtra("type",
								list_ListenClass.get(position).getType());
						intent.putExtra("module_id",
								list_ListenClass.get(position).getModule_id());
						intent.putExtra("status_txt", list_ListenClass
								.get(position).getStatus_text());

						intent.putExtra("position", position);

						intent.putExtra("pay_id",
								list_ListenClass.get(position).getPay_id());

						intent.putExtra("teacher_avatar", list_ListenClass
								.get(position).getTeacher_avatar());

						intent.putExtra("course_etime", list_ListenClass
								.get(position).getCourse_etime());
						intent.putExtra("course_end_share_time",
								list_ListenClass
										.get(position)
										.getCourse_end_share_time());

						intent.putExtra("jump_status", list_ListenClass
								.get(position).getJump_status());

						// onActivityResult matches request code 10 and reloads the list when the
						// detail screen closes, whatever its result code.
						startActivityForResult(intent, 10);

						Utils.Log_i(
								PublicFinals.LOG,
								"title",
								list_ListenClass.get(position).getTitle());

					}
				});

	}

	private void showOffLineDialog() {
		// The dialog cannot be cancelled. The user must confirm, which opens login, broadcasts
		// finish_main_activity and finishes this activity, in that order.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity_speech);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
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

	/**
	 * 发送广播，退出主activity
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		activity_speech.sendBroadcast(notify_change);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 10:

			// With isRefresh false the reply replaces the rows. page is unchanged, so the page
			// last requested is loaded again.
			isRefresh = false;
			getData(activity_speech);

			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
