/*
 * Loads a list of chapters from the server's "bang/getCharpterList" endpoint, using the token and
 * category ids kept in the "user_info" preferences. It shows them either as an expandable list
 * grouped by book (response flag "0") or as a flat pull-to-refresh list (flag "1"), and tapping an
 * entry opens YaTi_Module_Activity with the chapter id. A receiver registered in onAttach for
 * "action_category_change" rereads the category ids, empties both lists and reloads with
 * occupation set. From then on no progress dialog is shown, and each parsed response ends with a
 * done broadcast. The flat list's shared state is list_Ya_Ti_Moudle, cach_list_module, page and
 * isRefresh, which the refresh, parse and adapter steps pass between them.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Speech_Teacher_Adapter;
import ssyx.longlive.course.adapter.YaTiModuleAdapter;
import ssyx.longlive.course.adapter.YaTi_Module_Adapter;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.models.SelectModule_Data_List;
import ssyx.longlive.course.models.SelectModule_Data_List_Time;
import ssyx.longlive.course.util.ImageUtils;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.RoundImageView;
import ssyx.longlive.lmknew.activity.YaTi_Module_Activity;

/**
 * Implements View.OnClickListener only for the avatar view in the title bar, the one view
 * registered with this listener.
 */
public class YaTiModuleFragment extends Fragment implements
		View.OnClickListener {
	private TextView tvTitle;

	private Button btn_Title_Back;

	private RoundImageView imgLeftDraw;

	private String cat_id;

	private String cat_id2;

	private ImageLoader mImageLoader;

	private View sortPopView;

	private ExpandableListView eplv_mokuai;
	private PullToRefreshListView pullList;
	private ListView listYaTi;


	private YaTi_Module_Adapter listAdapter;

	/**
	 * Static, so its contents are shared by every instance of this fragment and outlive any one of
	 * them. It backs the flat list, and the item click handler indexes into it, so it must hold
	 * the same items as the adapter.
	 */
	public static List<SelectModule_Data_List_Time> list_Ya_Ti_Moudle = new ArrayList<SelectModule_Data_List_Time>();

	private String charpter_id;

	/**
	 * Group rows of the expandable list, one entry per book; entry m pairs with entry m of
	 * juanListTime.
	 */
	private ArrayList<SelectModule_Data_List> juanList = new ArrayList<SelectModule_Data_List>();

	private ArrayList<SelectModule_Data_List_Time> juanList_child = new ArrayList<SelectModule_Data_List_Time>();

	private YaTiModuleAdapter adapter;

	/**
	 * Child rows per group, built in the same order as juanList so group index m finds its
	 * chapters here.
	 */
	private ArrayList<ArrayList<SelectModule_Data_List_Time>> juanListTime = new ArrayList<ArrayList<SelectModule_Data_List_Time>>();

	private SelectModule cachList;
	/**
	 * Holds the most recently parsed flat page until setAdapter copies it into list_Ya_Ti_Moudle
	 * and empties it.
	 */
	private List<SelectModule_Data_List_Time> cach_list_module = new ArrayList<SelectModule_Data_List_Time>();

	private String book_id;

	private Activity activity_bang;
	/**
	 * False for the first load started from onCreateView. It is set true when a category-change
	 * broadcast arrives and is never reset here, which turns off the progress dialog for every
	 * later load.
	 */
	private boolean occupation = false;

	private PopupWindow mPopWin;

	private ProgressDialog pd;

	private ImageView btnBaogao;
	private ImageView btnXuanJuan;
	private ImageView btnDatika;
	private LinearLayout llSearch;

	private SharePreferenceUtil spUtil;
	private HttpUtils httpDown;
	private String img_url;
	/**
	 * Taken from the tip-image response and used as part of the preference key its url is stored
	 * under.
	 */
	private int flag;
	private String totalModule;
	
	private ImageView img_Search;
	
	private Gson gson = new Gson();
	/**
	 * Starts at 1. clearPageRoll sets it to 0 and refreshList increments it back to 1 before
	 * reloading; the value is passed to YaTi_Module_Adapter.
	 */
	private int page = 1;
	/**
	 * True only while a pull-to-refresh load is in flight, so setAdapter appends instead of
	 * replacing; cleared after each successful response.
	 */
	private boolean isRefresh = false;
	private Speech_Teacher_Adapter speechAdapter;
	
	private String is_force = "";

	private BroadcastReceiver mItemViewListClickReceiver;
	
	/**
	 * The receiver is registered before anything else so category changes are heard for the whole
	 * attached lifetime; onDetach unregisters it.
	 */
	public void onAttach(Activity activity) {
		
		// 1.注册广播
		noticeOccupation(activity);
		super.onAttach(activity);
	}

	private void noticeOccupation(Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("action_category_change");
		
		// The Runnable below is called directly, so the reload runs on the thread that delivers
		// the broadcast, not on a new thread.
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "执行了吗"
						);
				Runnable updateUiRunable = new Runnable() {

					@Override
					public void run() {
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
						// Preferences are reread because the category ids stored there are what
						// changed, and every URL is built from them.
						spUtil = new SharePreferenceUtil(
								activity, "user_info");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
						cat_id = spUtil.getData("cat_id");
						cat_id2 = spUtil.getData("cat_id2");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "333");
						// 点击的时候首先清空内容
						if (juanList != null) {
							// Both data lists are emptied before reloading.
							juanList.removeAll(juanList);
							eplv_mokuai.removeAllViewsInLayout();
						}

						if (juanListTime != null) {
							juanListTime.removeAll(juanListTime);
							// Detaching the adapter blanks the flat list until the new reply sets
							// a fresh one.
							listYaTi.setAdapter(null);
						}
						
						// A dialog still open from the first load is closed here, as no later
						// callback dismisses it once occupation is set.
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						// Set before the request so initProvinceDatas skips the dialog and the
						// parse step sends the done broadcast.
						occupation = true;
						initProvinceDatas(activity);
					}
				};
				// 2.主动启动
				updateUiRunable.run();
				Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗"
						);
			}
		};
		// 3.注册
		activity.registerReceiver(mItemViewListClickReceiver,
				intentFilter);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDetach() {
		// Nulling the field after unregistering keeps the same receiver from being unregistered
		// twice, which the platform rejects with an IllegalArgumentException.
		if (mItemViewListClickReceiver != null) {
			getActivity().unregisterReceiver(mItemViewListClickReceiver);
			mItemViewListClickReceiver = null;
		}
		super.onDetach();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Read here, before initProvinceDatas at the end of this method builds its URL from
		// spUtil.
		spUtil = new SharePreferenceUtil(getActivity(), "user_info");

		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");

		mImageLoader = PublicFinals.initImageLoader(getActivity(),
				mImageLoader, "bangdan");

		// 实例化控件
		View view = inflater.inflate(R.layout.activity_mokuai, null);

		tvTitle = (TextView) view.findViewById(R.id.title_normal);
		tvTitle.setText("押题榜");

		btn_Title_Back = (Button) view.findViewById(R.id.title_left_btn_normal);
		btn_Title_Back.setVisibility(View.GONE);

		imgLeftDraw = (RoundImageView) view
				.findViewById(R.id.title_left_drawlayout);
		// The avatar view starts hidden; showTouXiang makes it visible once a local avatar file is
		// decoded.
		imgLeftDraw.setVisibility(View.GONE);


		mImageLoader.displayImage(spUtil.getData("user_avatar"), imgLeftDraw);
		imgLeftDraw.setOnClickListener(this);

		eplv_mokuai = (ExpandableListView) view
				.findViewById(R.id.eplv_mokuai);
		eplv_mokuai.setDividerHeight(1);
		eplv_mokuai.setGroupIndicator(null);

		// 为了拉动跟新
		
		pullList = (PullToRefreshListView) view.findViewById(R.id.listview_ya_ti_module);
	
		// 为了刷新
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			public void onRefresh() {

				// A pull from the top ends the animation and reloads from the first page through
				// clearPageRoll. A pull from the bottom only ends the animation and loads nothing.
				if (NetworkState.isNetworkConnected(getActivity())) {

					//如果从顶部拉
					if (!pullList.hasPullFromTop()) {
						pullList.onRefreshComplete();
					} else {
						
						pullList.onRefreshComplete();
						clearPageRoll();
					}
				} else {

					Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接",
							getActivity());
				}
			}
		});
		// The inner ListView of the pull wrapper; adapters and the item click listener are
		// attached to it, not to pullList.
		listYaTi = pullList.getRefreshableView();
		listYaTi.setDividerHeight(2);

		// First load, with occupation still false, so a progress dialog is shown until the reply
		// is handled.
		initProvinceDatas(getActivity());

		return view;
	}

	/**
	 * 请求押题卷遮罩图片的地址
	 */
	private void showSecretImage() {

		// Builds a GET URL with the token and both category ids and hands the reply body to
		// operateImageSecret; a failed request is ignored.
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "yatijuan/displayTipImg");
		url.append("?token=");
		String token = spUtil.getData("user_token");
		url.append(token);

		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));

		url.append("&cat_id_2=");
		url.append(spUtil.getData("cat_id2"));

		// 日志中不输出token
		Utils.Log("押题卷遮罩", url.toString().replace("?token=" + token, "?token=***") + "_", PublicFinals.LOG);

		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					public void onSuccess(ResponseInfo<String> responseInfo) {

						Utils.Log("押题卷遮罩返回的地址", responseInfo.result + "_",
								PublicFinals.LOG);
						// 获取到返回的地址
						String str = responseInfo.result;
						operateImageSecret(str);
					}

					public void onFailure(HttpException error, String msg) {
					}
				});

	}

	/**
	 * Expects {"data":{"url":...,"flag":int}} and stores the url under user_level + cat_id +
	 * cat_id2 + flag + user_uid. For example, level "2", ids "5" and "7", flag 1 and uid "99" give
	 * the key "257199". A missing key throws JSONException, which is caught, and nothing is
	 * stored.
	 */
	protected void operateImageSecret(String str) {
		JSONObject jobg;

		try {
			jobg = new JSONObject(str);

			if (jobg != null) {
				JSONObject data = jobg.getJSONObject("data");
				img_url = data.getString("url");
				flag = data.getInt("flag");
				
				spUtil.addStringData(spUtil.getData("user_level") + cat_id + cat_id2 + flag + spUtil.getData("user_uid"), img_url);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 清除列表
	protected void clearPageRoll() {

		// Both the pending cache and the shared list are emptied, and the current adapter is told
		// at once so the view goes blank before the reload.
		if (!isCacheListEmpty()) {
			cach_list_module.clear();
		}
		
		if (list_Ya_Ti_Moudle != null) {
			list_Ya_Ti_Moudle.clear();
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}
		// Set to 0 because refreshList increments it first, so the reload asks for page 1.
		page = 0;
		refreshList();
	}

	private boolean isCacheListEmpty() {

		return cach_list_module == null || cach_list_module.isEmpty();
	}

	// 为了拉动跟新刷新
	protected void refreshList() {

		try {
			// Setting isRefresh before the request makes setAdapter keep whatever
			// list_Ya_Ti_Moudle holds and append the reply to it.
			isRefresh = true;
			page++;
			pullList.onRefreshComplete();
			initProvinceDatas(getActivity());

		} catch (Exception e) {
		}
	}

	/**
	 * Uses the avatar at /m/avatar.jpg on external storage if it exists, otherwise downloads
	 * user_avatar to that path and shows it after the download succeeds. The path is also left in
	 * the imageFile field.
	 */
	private void isFileTouXiang() {

		String imageURL = spUtil.getData("user_avatar");

		imageFile = Environment.getExternalStorageDirectory().getPath()
				+ "/m/avatar.jpg";

		File file = new File(imageFile);

		if (file.exists()) {
			Utils.Log_i(PublicFinals.LOG, "不下载头像", imageFile);
			showTouXiang(imageFile);
		} else {

			Utils.Log_i(PublicFinals.LOG, "下载头像", imageURL + "---" + imageFile);
			downTouXiang(imageURL, imageFile);
		}
	}

	/**
	 * 下载头像
	 */
	private void downTouXiang(String imageURL, final String imageFile) {

		httpDown = new HttpUtils();
		Utils.Log_i(PublicFinals.LOG, "+++*****", "显示头像down" + imageFile);
		httpDown.download(imageURL, Environment.getExternalStorageDirectory()
				.getPath() + "/m/avatar.jpg", true, true,
				new RequestCallBack<File>() {

					public void onSuccess(ResponseInfo<File> responseInfo) {

						Utils.Log("下载头像返回", responseInfo.result + "_",
								PublicFinals.LOG);

						// 显示头像
						showTouXiang(imageFile);
					}

					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	private String imageFile;

	/**
	 * Decodes the file, rounds it with ImageUtils and shows it in the title-bar avatar, making
	 * that view visible. A missing file leaves the view unchanged, and any exception is logged.
	 */
	private void showTouXiang(String imageFile) {

		BitmapUtils utils = new BitmapUtils(getActivity());
		Utils.Log_i(PublicFinals.LOG, "+++*****", "显示头像");
		// 首先判断头像是否存在
		File file = new File(imageFile);
		try {

			if (file.exists()) {

				imgLeftDraw.setVisibility(View.VISIBLE);

				File sityImageHead = new File("/m/sity.jpg");

				BitmapFactory.Options opts = new BitmapFactory.Options();
				Bitmap touround = ImageUtils
						.getRoundedCornerBitmap(BitmapFactory
								.decodeFile(imageFile, opts));
				imgLeftDraw.setImageBitmap(touround);// 设置图像

				Utils.Log_i(PublicFinals.LOG, "*****",
						imgLeftDraw.getVisibility() + "000");
			}

			Utils.Log_i(PublicFinals.LOG, "++处理头像失败++", "显示头像-----");

		} catch (Exception e) {
			LoggerUtils.logError("处理头像失败", e);
		}
	}

	/**
	 * Keeps the activity for the done broadcast sent after parsing. The dialog is shown and
	 * dismissed only while occupation is false, so both paths check the same flag.
	 */
	private void initProvinceDatas(Activity activity) {

		activity_bang = activity;

		if (!occupation) {
			pd = new ProgressDialog(getActivity());

			// ProgressDialog.show returns an already shown, non-cancelable dialog, replacing the
			// instance built on the line above; its content is then swapped for the pb_dialog
			// layout.
			pd = ProgressDialog.show(getActivity(), "加载中。。。", "", true, false);
			pd.setCancelable(false);
			pd.setContentView(R.layout.pb_dialog);
			pd.show();
		}

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "bang/getCharpterList");
		url.append("?token=");
		String token = spUtil.getData("user_token");
		url.append(token);
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));

		// 日志中不输出token
		Utils.Log("押题榜模块的url", url.toString().replace("?token=" + token, "?token=***") + "__", PublicFinals.LOG);

		// 创建发起HTTP请求的工具类
		HttpUtils http = new HttpUtils();
		// 发起请求服务
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					public void onStart() {
					};

					public void onLoading(long total, long current,
							boolean isUploading) {

						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					};

					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "押题榜", "+++" + str);
						operationSelectModuleJSON(str);
						
						// Cleared after parsing, so only the reply to a pull appends to the
						// existing items.
						isRefresh = false;
					};

					public void onFailure(HttpException error, String msg) {
						if (!occupation) {
							pd.dismiss();
						}
						
					};
				});
	}

	/**
	 * The body is parsed with Gson for the status check, then parsed again with org.json to read
	 * data.flag and data.list. A flag other than "0" or "1" changes no view.
	 */
	protected void operationSelectModuleJSON(String result) {
		
		Utils.Log_i(PublicFinals.LOG, "总数据", "+++" + result);

		if (StringUtils.isNotEmpty(result)) {

			// 将其解析
			try {
				cachList = gson.fromJson(result,
						new TypeToken<SelectModule>() {
						}.getType());
			} catch (JsonSyntaxException e) {
				cachList = null;
			}

			Utils.Log_i(PublicFinals.LOG, "押题榜+++++", "+++" + result);
			
			// Status "500", or a body that does not parse, only dismisses the dialog, and "8918"
			// means the account was logged in elsewhere. Any other status is treated as success
			// and its data is parsed.
			if (cachList == null || "500".equals(cachList.getStatus())) {
				if (!occupation) {
					pd.dismiss();
				}
				
			} else if ("8918".equals(cachList.getStatus())) {

				if (!occupation) {
					pd.dismiss();
					showOffLineDialog();
				}
			} else {

				if (!occupation) {
					pd.dismiss();
				}

				// data解析其中的list的book信息 and book下面的信息 但是需要判断其是否存在
				if (cachList.getData() != null) {
					try {
						// Any missing "data", "list" or "flag" key throws here and is caught
						// below, leaving both lists as they were.
						JSONObject data = new JSONObject(result)
								.getJSONObject("data");

						// 将data解析，判断其是否存在
						Utils.Log_i(PublicFinals.LOG, "dfadfadfa",
								"" + data.getString("list"));

						// getString also turns a numeric flag into text, so a JSON 0 matches "0"
						// here.
						if (data.getString("flag").equals("0")) {
							Utils.Log_i(PublicFinals.LOG, "有book_id...",
									"you Book_id");
							// 展示列表
							eplv_mokuai.setVisibility(View.VISIBLE);
							pullList.setVisibility(View.GONE);
							listYaTi.setVisibility(View.GONE);

							// 获取的时候需要判断，分book_id和不分book_id的情况
							haveBook_Id(data);

						} else if (data.getString("flag").equals("1")) {
							Utils.Log_i(PublicFinals.LOG, "没有book_id...",
									"you Book_id");
							// 展示列表
							eplv_mokuai.setVisibility(View.GONE);
							pullList.setVisibility(View.VISIBLE);
							listYaTi.setVisibility(View.VISIBLE);
							have_No_Book_Id(data);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Sent for any non-empty reply whatever its status, so the sender of the category
			// change learns the reload is over; an empty reply sends nothing.
			if (occupation) {
				Intent notify_change_yatifragment = new Intent();
				notify_change_yatifragment
						.setAction(PublicFinals.ACTION_CATETORY_CHANGE_DONE);
				activity_bang.sendBroadcast(notify_change_yatifragment);
			}

		} else {
			if (!occupation) {
				pd.dismiss();
			}
		}
	}

	// 没有book_id得情况
	private void have_No_Book_Id(JSONObject data) {

		try {

			Utils.Log_i(PublicFinals.LOG, ":data*****", data.toString() + ":");
			cach_list_module = gson.fromJson(data.getString("list"),
					new TypeToken<List<SelectModule_Data_List_Time>>() {
					}.getType());

			Utils.Log_i(PublicFinals.LOG, "**cach_list_module**",
					"" + cach_list_module.toString());

			// 设置适配器
			setAdapter();

		} catch (JsonSyntaxException e) {

			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 设置适配器
	private void setAdapter() {

		// On a normal load the shared list is replaced by the reply. On a refresh it is kept and
		// the reply appended, so 10 shown items plus a 10-item reply give 20.
		if (!isRefresh && list_Ya_Ti_Moudle != null
				&& !list_Ya_Ti_Moudle.isEmpty()) {
			list_Ya_Ti_Moudle.clear();
		}

		if (!isCacheListEmpty()) {
			list_Ya_Ti_Moudle.addAll(cach_list_module);
			Utils.Log_i(PublicFinals.LOG, "size~~~押题榜",
					"" + list_Ya_Ti_Moudle.size());
			
			cach_list_module.clear();
			// A new adapter is built on every non-empty reply, taking the shared list and the
			// current page.
			listAdapter = new YaTi_Module_Adapter(getActivity(),
					list_Ya_Ti_Moudle, page);

			listAdapter.notifyDataSetChanged();
			listYaTi.setAdapter(listAdapter);
			showLastItemInList();

		}
		// 监听
		setListener();
	}

	/**
	 * 让其滑到最后一行
	 */
	private void showLastItemInList() {
		try {
			listYaTi.setSelection(listYaTi.getBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 监听
	private void setListener() {
		// 点击之后区展示题
		listYaTi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The click position is used directly as an index into the shared list.
				charpter_id = list_Ya_Ti_Moudle.get(position)
						.getCharpter_id();
				Intent intent = new Intent();
				intent.setClass(getActivity(), YaTi_Module_Activity.class);
				intent.putExtra("charpter_id", charpter_id);
				// The extras target 1, module_size and position tell the next activity where this
				// chapter sits in the flat list.
				intent.putExtra("target", 1);

				intent.putExtra("module_size", list_Ya_Ti_Moudle.size());
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});

	}

	/**
	 * The group list is parsed twice: Gson builds the group objects, and org.json reads each
	 * group's nested "list" into its child list. juanListTime is cleared first so child list m is
	 * appended at index m, matching group m.
	 */
	private void haveBook_Id(JSONObject data) {

		try {
			juanList = gson.fromJson(data.getJSONArray("list").toString(),
					new TypeToken<List<SelectModule_Data_List>>() {
					}.getType());

			JSONArray jsonArray = data.getJSONArray("list");
			juanListTime.clear();

			for (int m = 0; m < jsonArray.length(); m++) {

				JSONObject json1 = new JSONObject(jsonArray.get(m).toString());
				Utils.Log_i(PublicFinals.LOG, "二级", json1.toString() + "");
				juanList_child = gson.fromJson(json1.getString("list")
						.toString(),
						new TypeToken<List<SelectModule_Data_List_Time>>() {
						}.getType());

				juanListTime.add(juanList_child);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 判断获取到的内容不为空
		if (juanList != null && juanListTime != null) {

			adapter = new YaTiModuleAdapter(getActivity(),
					juanList, juanListTime);
			adapter.notifyDataSetChanged();
			eplv_mokuai.setAdapter(adapter);

			eplv_mokuai
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

						public void onGroupExpand(int groupPosition) {

							// Expanding a group collapses every other group and records the
							// expanded group's book_id, which the child click handler passes on.
							for (int i = 0; i < adapter.getGroupCount(); i++) {
								if (groupPosition != i) {
									eplv_mokuai.collapseGroup(i);

									book_id = juanList.get(groupPosition)
											.getBook_id();

								}
							}
						}
					});

			eplv_mokuai
					.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

						public void onGroupCollapse(int groupPosition) {

						}
					});

			eplv_mokuai.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {

					charpter_id = juanListTime.get(groupPosition)
							.get(childPosition).getCharpter_id();
					Intent intent = new Intent();
					intent.putExtra("book_id", book_id);
					intent.putExtra("charpter_id", charpter_id);
					intent.setClass(getActivity(), YaTi_Module_Activity.class);
					startActivity(intent);
					// Returning false leaves the click unconsumed after the activity is started.
					return false;
				}
			});
		}
	}

	/**
	 * The dialog cannot be dismissed by back or an outside tap. Its button opens the login screen,
	 * broadcasts "finish_main_activity" and finishes the host activity. The finish comes last
	 * because the earlier steps still need getActivity.
	 */
	private void showOffLineDialog() {

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				getActivity());
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// 跳回登陆界面
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
						// 首先我给其发送一条广播，告诉其activity要关闭了，
						// 然后finish掉当前页面
						sendBroadQuit();
						getActivity().finish();
					}
				});

		builder.show();
	}

	/**
	 * 发广播通知主页面退出
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		getActivity().sendBroadcast(notify_change);
	}

	/**
	 * A tap on the title-bar avatar broadcasts "action_left_layout".
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_left_drawlayout:
			Intent notify_change = new Intent();
			notify_change.setAction("action_left_layout");
			getActivity().sendBroadcast(notify_change);
			break;
		}
	}
}
