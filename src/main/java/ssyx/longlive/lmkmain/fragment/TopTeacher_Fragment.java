/*
 * Shows a pull-to-refresh list of teachers, fetched page by page from the server for the category
 * pair stored in the "user_info" preferences, along with an avatar button, a search entry and a
 * title-bar popup. Each load starts in clearPageRoll or refreshList and goes to
 * getWEB_GongXianBangList. Its response passes through operationYatiBangListJSON into cachList,
 * then setAdapter moves the rows into the static list_cache that backs the adapter. The page
 * counter and isRefresh flag are shared by these steps, so a load must start through clearPageRoll
 * or refreshList to send the right page number. A broadcast receiver registered in onAttach and
 * removed in onDetach reloads everything when the category changes.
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
import android.widget.RelativeLayout;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.TopTeacherAdapter;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Datas;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.ImageUtils;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.QuicklyMingShiActivity;
import ssyx.longlive.lmknew.activity.TeacherIdentityActivity;
import ssyx.longlive.lmknew.activity.TeacherSearchActivity;
import ssyx.longlive.lmknew.activity.TopTeacherDetailActivity;

/**
 * 榜:名师榜
 */
public class TopTeacher_Fragment extends Fragment implements View.OnClickListener {

	private ImageView imgLeftDraw;
	private Button btnTitleBack;
	private TextView tvTitle;
	private Button llTitleRight;
	private PullToRefreshListView pullList;
	/**
	 * listData作为滚动刷新的缓存数据
	 */
	public static List<YaTi_List> list_cache = new ArrayList<YaTi_List>();// 用来作缓存的;在分页时,应该清空,这样不用再重新考虑防止重复添加参数
	private ListView listTopTeacher;
	private TopTeacherAdapter listAdapter;

	private ProgressDialog pd;
	private HttpUtils httpDown;
	private Dialog dialog;
	private String total;

	/**
	 * Holds the last parsed response wrapper; its status, message and total are read, while the
	 * rows come from a second parse into cachList.
	 */
	private YaTi_List_Jsons gxb_list_json;
	/**
	 * Holds the rows of the latest page between parsing and setAdapter, which copies them into
	 * list_cache and then empties this list.
	 */
	private List<YaTi_List> cachList;
	private Context context;
	private SharePreferenceUtil spUtil;

	private PopupWindow mPopWin;
	private View popWinView;
	private ImageView img_Quick_Teacher;
	private ImageView img_Apply_Teacher;
	private ImageView etSearch;
	private RelativeLayout llSearch;
	/**
	 * Keeps the search icon's vertical position so the return animation in onActivityResult moves
	 * the search bar back by the same distance it moved up.
	 */
	private float y;
	private String cat_id;
	private String cat_id2;
	private LinearLayout llTopTeacher;
	private BroadcastReceiver mItemViewListClickReceiver;

	/**
	 * Page number sent with the next request; clearPageRoll resets it to 0 and refreshList
	 * increments it before each request, so the first request asks for page 1.
	 */
	int page = 1;
	/**
	 * Set by refreshList before a request and cleared after the response is parsed; setAdapter
	 * keeps the existing rows in list_cache while it is true.
	 */
	private boolean isRefresh = false;

	private String title = "";
	YaTi_List_Datas initlistdata = new YaTi_List_Datas();

	/* 注册职业切换的广播接收 */
	@Override
	public void onAttach(final Activity activity) {
		// The receiver reloads the list when "action_category_change" arrives; it is registered on
		// the activity here and unregistered in onDetach.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "topteacher执行了吗");
				// 更新UI
				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
						// Preferences are reread because the category ids and user level may have
						// changed since onCreateView read them.
						spUtil = new SharePreferenceUtil(activity, "user_info");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
						cat_id = spUtil.getData("cat_id");
						cat_id2 = spUtil.getData("cat_id2");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "333");
						// Detaching the adapter empties the visible list at once, before the new
						// first page arrives through getData.
						if (list_cache != null) {
							list_cache.clear(); // 清空缓存列表
							listTopTeacher.setAdapter(null); // 刷新列表
						}
						// The title-bar button that opens the teacher popup is hidden for user
						// level "5" and shown for every other level, the same rule used in
						// onCreateView.
						if (!spUtil.getData("user_level").equals("5")) {
							llTitleRight.setVisibility(View.VISIBLE);
						} else {
							llTitleRight.setVisibility(View.GONE);
						}
						getData();// 刷新列表
					};

				};
				// run() is called directly rather than posted, so the reload executes inside
				// onReceive on the thread the receiver is dispatched on.
				updateUiRunable.run();
				Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");

			}

		};
		activity.registerReceiver(mItemViewListClickReceiver, intentFilter);
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View topteacher = inflater.inflate(R.layout.fragment_topteacher, null);

		// Category ids are cached in fields here and checked by getData, while the request URL
		// rereads them from preferences.
		spUtil = new SharePreferenceUtil(getActivity(), "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");

		tvTitle = (TextView) topteacher.findViewById(R.id.title_edit_name); // 中部标题按钮
		tvTitle.setText("押题名师");

		// 左侧头像按钮
		imgLeftDraw = (ImageView) topteacher
				.findViewById(R.id.title_left_drawlayout_edit);
		imgLeftDraw.setVisibility(View.VISIBLE);
		// The avatar button does not open the menu itself; it broadcasts "action_left_layout" for
		// the hosting activity to handle.
		imgLeftDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 通知切换侧滑菜单
				Intent notify_change = new Intent();
				notify_change.setAction("action_left_layout");
				getActivity().sendBroadcast(notify_change);

			}
		});
		// 设置头像
		isFileTouXiang();
		llTopTeacher = (LinearLayout) topteacher
				.findViewById(R.id.ll_top_teacher);
		pullList = (PullToRefreshListView) topteacher
				.findViewById(R.id.listView_top_teacher);
		llTitleRight = (Button) topteacher
				.findViewById(R.id.btn_title_normal_right_add_edit); // 右部标题按钮
		llTitleRight.setOnClickListener(this);
		if (!spUtil.getData("user_level").equals("5")) {
			llTitleRight.setVisibility(View.VISIBLE);
		} else {
			llTitleRight.setVisibility(View.GONE);
		}
		// A pull that did not start from the top loads the next page and appends it. A pull from
		// the top resets paging and reloads from page 1. When offline, a toast is shown and no
		// request is made.
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (NetworkState.isNetworkConnected(getActivity())) {
					if (!pullList.hasPullFromTop()) {
						refreshList();
					} else {
						pullList.onRefreshComplete();
						clearPageRoll();
					}
				} else {
					Toast.makeText(getActivity(),
							"获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// 点击搜索
		etSearch = (ImageView) topteacher.findViewById(R.id.et_topteacher);
		llSearch = (RelativeLayout) topteacher.findViewById(R.id.ll_title_search);

		listTopTeacher = pullList.getRefreshableView(); // listview
		listTopTeacher.setDivider(new ColorDrawable(
				cn.udesk.R.color.line));
		listTopTeacher.setDividerHeight(1);

		// Triggers the first load as soon as the views exist.
		getData();

		return topteacher;
	}

	private void isFileTouXiang() {
		// The stored avatar value is used both as the download URL and as the file name under
		// SD_PATH/YaTiBang, so an existing file there skips the download.
		String imageURL = spUtil.getData("user_avatar"); // 存在本地的文件名字
		String imageFile = PublicFinals.SD_PATH + "/YaTiBang/"
				+ spUtil.getData("user_avatar");
		File file = new File(imageFile);
		if (file.exists()) {
			showTouXiang(imageFile);
		} else {
			downTouXiang(imageURL, imageFile);
		}
	}

	/**
	 * 下载头像文件
	 */
	private void downTouXiang(String imageURL, final String imageFile) {
		// With resume enabled, a partial file at imageFile is continued. On success the avatar is
		// shown from the path rebuilt from preferences, and a failure does nothing.
		httpDown = new HttpUtils();
		httpDown.download(imageURL, imageFile, // 下载文件地址 + 存储路径
				true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。 false就重头下载
				true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名，
				new RequestCallBack<File>() { // 回调

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Utils.Log("下载头像返回", responseInfo.result + "_", PublicFinals.LOG);
						showTouXiang(PublicFinals.SD_PATH + "/YaTiBang/"
								+ spUtil.getData("user_avatar"));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	private void showTouXiang(final String imageFile) {
		final BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
		File file = new File(imageFile);
		try {
			// A missing file is skipped, and any decode or rounding error is logged instead of
			// thrown, so the avatar button keeps whatever image it had.
			if (file.exists()) {
				File file2 = new File("/m/sity.jpg");

				BitmapFactory.Options opts = new BitmapFactory.Options();
				Bitmap icon = BitmapFactory.decodeFile(imageFile, opts);

				imgLeftDraw
						.setImageBitmap(ImageUtils.getRoundedCornerBitmap(icon));
			}
		} catch (Exception e) {
			LoggerUtils.logError("处理头像失败", e);
		}
	}

	/**
	 * 处理列表流程
	 */
	private void getData() {
		// Nothing happens when offline. When both category ids are empty, a toast is shown and no
		// request is made; otherwise paging is reset and page 1 is requested.
		if (NetworkState.isNetworkConnected(getActivity())) {
			if (cat_id.equals("") && cat_id2.equals("")) {
				Toast.makeText(getActivity(), "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
			} else {
				clearPageRoll(); // 清除各种缓存
			}

		}
	}

	/**
	 * 下拉刷新 上拉加载缓存清除
	 */
	protected void clearPageRoll() {
		// Clears both the pending page and the shown rows, and notifies the adapter so the emptied
		// list_cache is drawn. It then sets page to 0 so that the increment in refreshList
		// requests page 1.
		if (cachList != null) {
			cachList.clear();
		}

		if (list_cache != null) {
			list_cache.clear();
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}
		page = 0;
		refreshList();
	}

	/**
	 * 获取押题名师列表
	 */

	private void getWEB_GongXianBangList() {
		// The progress dialog can be dismissed with back but not by touching outside; both request
		// callbacks dismiss it.
		pd = ProgressDialog.show(getActivity(), null, "", true, true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url = new StringBuffer();
		/* 读取获取本地存储的用户信息 */

		url.append(PublicFinals.WEB_IP + PublicFinals.TOP_TEACHER);
		// Example: with cat_id 3, cat_id2 7 and page 2, the query is
		// ?token=<token>&cat_id=3&cat_id_2=7&page=2; the logged copy replaces the token value with
		// ***.
		url.append("?token=" + spUtil.getData("user_token"));

		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&page=" + page);

		Utils.Log("押题榜列表的url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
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
				pd.dismiss();
				String str = responseInfo.result;
				operationYatiBangListJSON(str);
				// isRefresh is reset after parsing, so setAdapter still sees the value set by
				// refreshList.
				isRefresh = false;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
				Toast.makeText(getActivity(), "网络异常：请检查您的网络设置",
						Toast.LENGTH_LONG).show();
			}
		});

	}

	// ---------------------- 解析Json数据 ---------------------------
	private void operationYatiBangListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "押题名师", result);
		// The expose-only Gson reads the wrapper for status, message and total. The row list is
		// then taken from the raw data.list text and parsed with a plain Gson, so row fields are
		// filled whether or not they carry @Expose.
		GsonBuilder builder = new GsonBuilder();
		// Expose the serialized fields
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		Gson gsong = new Gson();

		gxb_list_json = gson.fromJson(result,
				new TypeToken<YaTi_List_Jsons>() {
				}.getType());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", gxb_list_json.toString());
		Utils.Log_i(PublicFinals.LOG, "执行到获取真题数据", "111111111");
		// Status 500 shows the server message and status 8918 opens the offline dialog. Any other
		// status with a data object is treated as a list page; a JSONException while extracting
		// data.list is printed and leaves the list unchanged.
		if (gxb_list_json.getStatus() == 500) {
			Toast.makeText(getActivity(), gxb_list_json.getMessage(),
					Toast.LENGTH_SHORT).show();
		} else if (gxb_list_json.getStatus() == 8918) {
			showOffLineDialog();
		} else if (gxb_list_json.getData() != null) {
			total = gxb_list_json.getData().getTotal();
			try {

				JSONObject jsonObject = new JSONObject(result);
				JSONObject jointh = jsonObject.getJSONObject("data");
				String dataString = jointh.getString("list").toString();
				cachList = gsong.fromJson(dataString,
						new TypeToken<List<YaTi_List>>() {
						}.getType());

				Utils.Log_i(PublicFinals.LOG, "**cachiList**",
						cachList.toString());
				setAdapter();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 账号在其他设备登录时，提示并退回登录页
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		// The dialog cannot be cancelled, so the user must press the button, which opens
		// LoginActivity, broadcasts "finish_main_activity" and finishes the host activity.
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.dismiss();
				// 退出到登录页
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				TopTeacher_Fragment.this.startActivity(intent);
				sendBroadQuit();
				TopTeacher_Fragment.this.getActivity().finish();
			}
		});
		builder.show();

	}

	private void sendBroadQuit()

	{
		// 申明广播
		Intent notify_change = new Intent();
		// Receivers registered for "finish_main_activity" get this broadcast; the host activity is
		// finished separately in the dialog handler.
		notify_change.setAction("finish_main_activity");
		getActivity().sendBroadcast(notify_change);
	}

	private void setAdapter() {
		// After a refreshList request, isRefresh is still true here, so the existing rows stay and
		// the new page is appended. Example: page 1 yields 10 rows, a pull-up fetches page 2 with
		// 10 more, and list_cache ends with 20.
		if (isRefresh == false) { // 如果不是下拉刷新
			if (list_cache != null) { // 而且数据缓存不为空
				if (!list_cache.isEmpty()) {
					list_cache.clear(); // 清空缓存
				}
			}
		}

		// An empty or missing page leaves list_cache and the adapter as they are, but the
		// listeners are still set below.
		if (!isCacheListEmpty()) {// 判断缓存数据不能为空
			list_cache.addAll(cachList); // 添加
			Utils.Log_i(PublicFinals.LOG, "size", list_cache.size() + "");
			cachList.clear();
			// A new adapter is built over the shared list_cache for each non-empty page and
			// receives the current page number.
			listAdapter = new TopTeacherAdapter(getActivity(), list_cache, page);
			listAdapter.notifyDataSetChanged();
			listTopTeacher.setAdapter(listAdapter);

			showLastItemInList();
		}
		setListener();
	}

	/**
	 * 方法：滑动至最后
	 */
	private void showLastItemInList() {
		try {
			// The view's bottom coordinate from getBottom() is used as the position to select;
			// exceptions are printed, not thrown.
			listTopTeacher.setSelection(listTopTeacher.getBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据有无的二次验证
	 */
	private boolean isCacheListEmpty() {
		// Null is the state before any page has been parsed.
		return cachList == null || cachList.isEmpty();
	}

	/**
	 * 给ListView每个item添加监听事件
	 */
	private void setListener() {
		// listData中添加监听
		listTopTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The position indexes list_cache directly, so the fields passed to the detail screen
			// come from the rows the adapter shows.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("identity", list_cache.get(position).getLevel_id());
				bundle.putString("uid", list_cache.get(position).getUid());
				bundle.putString("avatar", list_cache.get(position).getAvatar());
				bundle.putString("intro", list_cache.get(position).getNote());
				bundle.putString("nickname", list_cache.get(position).getNickname());
				bundle.putString("popu", list_cache.get(position).getPopularoty());
				intent.putExtra("bundle", bundle);
				intent.setClass(getActivity(), TopTeacherDetailActivity.class);
				startActivity(intent);
			}

		});

		// Listeners are reassigned on every setAdapter call; each assignment replaces the previous
		// listener.
		etSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 搜索栏上移动画结束后进入搜索页
				y = etSearch.getY();
				// The bar moves up by the icon's own y, so its end position depends on the icon's
				// offset inside its parent. The search screen opens only after the 500 ms
				// animation ends, with request code 1000.
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
						-y);
				animation.setDuration(500);
				animation.setFillAfter(true);

				/* 传入动画参数对象 */
				llSearch.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent(getActivity(),
								TeacherSearchActivity.class);
						startActivityForResult(intent, 1000);
						getActivity().overridePendingTransition(R.anim.animationb,
								R.anim.animationa);

					}
				});

			}
		});

	}

	// --------------------------------------------滚动刷新-----------------------------------
	/**
	 * 加载下一页列表
	 */
	protected void refreshList() {
		// Called for the first page through clearPageRoll and for later pages from the pull
		// listener; exceptions while starting the request are dropped.
		try {
			isRefresh = true;
			page++;
			pullList.onRefreshComplete();
			getWEB_GongXianBangList();
		} catch (Exception e) {
		}
	}

	// ------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		// Both popup icons get their listeners when the right title button builds the popup, so
		// mPopWin is set before either icon case runs.
		switch (v.getId()) {
		case R.id.img_pop_quick_teacher:
			// The quick-teacher screen opens only while the popup is showing, whereas the apply
			// case below opens its screen whether or not the popup is showing.
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
				
				Intent intent = new Intent();
				intent.setClass(getActivity(), QuicklyMingShiActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.img_pop_apply_teacher:
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
			
			Intent intent = new Intent();
			intent.setClass(getActivity(), TeacherIdentityActivity.class);
			startActivity(intent);
			
			break;
		case R.id.btn_title_normal_right_add_edit:
			// A new popup is inflated on every press and anchored below the activity's
			// in_title_teacher view. The background drawable and focusability let outside touches
			// and the back key dismiss it.
			popWinView = getActivity().getLayoutInflater().inflate(
					R.layout.pop_teacher, null);
			mPopWin = new PopupWindow(popWinView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWin.setFocusable(true);
			mPopWin.setBackgroundDrawable(new BitmapDrawable());
			mPopWin.showAsDropDown(getActivity().findViewById(R.id.in_title_teacher));

			img_Quick_Teacher = (ImageView) popWinView.findViewById(R.id.img_pop_quick_teacher);
			img_Apply_Teacher = (ImageView) popWinView.findViewById(R.id.img_pop_apply_teacher);
			img_Quick_Teacher.setOnClickListener(this);
			img_Apply_Teacher.setOnClickListener(this);

			mPopWin.setOutsideTouchable(true);
			mPopWin.update();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDetach() {
		// Setting the field to null stops a second onDetach from unregistering the same receiver
		// again.
		if (mItemViewListClickReceiver != null) {
			getActivity().unregisterReceiver(mItemViewListClickReceiver);
			mItemViewListClickReceiver = null;
		}
		super.onDetach();
	}

	/**
	 * Any result, whatever the request code, slides the search bar back from -y to its original
	 * place.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从搜索页返回时搜索栏移回原位
		TranslateAnimation animation = new TranslateAnimation(0, 0, -y, 0);
		animation.setDuration(500);
		animation.setFillAfter(true);

		/* 传入动画参数对象 */
		llSearch.startAnimation(animation);

		super.onActivityResult(requestCode, resultCode, data);

	}

}
