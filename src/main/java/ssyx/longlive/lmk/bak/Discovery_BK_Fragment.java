/*
 * Loads and shows the discovery list. On view creation it builds a read/translation request from
 * the token and category ids in the "user_info" preferences, parses the reply's "data.list" into
 * DiscoveryModels with Gson, binds them to the ListView and opens a web page for a tapped item. A
 * receiver registered in onAttach and unregistered in onDestroy refreshes the stored category ids
 * and sets occupation, which from then on stops the loading dialog and its error toasts. Status
 * 500 replies show the server message and status 8918 replies show the offline dialog. Avatar
 * helpers reuse or download an image file and draw it with rounded corners.
 */
package ssyx.longlive.lmk.bak;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.DiscoveryAdapter;
import ssyx.longlive.course.models.DiscoveryModels;
import ssyx.longlive.course.models.SecretVolume;
import ssyx.longlive.course.util.ImageUtils;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.RoundImageView;
import ssyx.longlive.lmknew.activity.WebViewActiveActivity;

/**
 * 发现
 */
public class Discovery_BK_Fragment extends Fragment implements View.OnClickListener {
	private TextView tv_Title;
	private Button btnTitleBack;
	private RoundImageView imgLeftDraw;
	private String imageFile;// 头像路径
	private ListView lv_Discovery;
	private SecretVolume gxb_list_json;
	int page = 1;
	private SharePreferenceUtil spUtil;
	private ProgressDialog pd;
	private HttpUtils httpDown;

	private DiscoveryAdapter listAdapter;
	/**
	 * Replaced as a whole by each successful parse; item clicks index into it, so it must stay the
	 * list handed to the current adapter.
	 */
	private ArrayList<DiscoveryModels> list_discovery = new ArrayList<DiscoveryModels>();
	private String cat_id;
	private String title;
	private String cat_id2;
	private String proJuan;
	private String[] listproId;
	private String[] listproName;
	private String[] listpublicId;
	private String[] listpublicName;
	public static String[] listTotalId;
	public static String[] listTotalName;
	private ImageLoader mImageLoader;
	/**
	 * False until the category-change broadcast arrives. While false, getDatas shows the progress
	 * dialog and every reply path dismisses it. Once true, no dialog is created and the reply
	 * paths skip both the dismiss and the toasts.
	 */
	private boolean occupation = false;
	private ImageView img_Little_Remind;
	private RelativeLayout rl_Active;

	private RelativeLayout rl_title_back;

	@Override
	public void onAttach(Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");
		// Handles "action_category_change" by re-reading cat_id and cat_id2 from the "user_info"
		// preferences, closing a pending loading dialog and setting occupation to true. It does not
		// reload the list itself.
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				final Activity me = activity;
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "执行了吗");
				// 分类变更后重新读取分类号
				Runnable updateUiRunable = new Runnable() {
					public void run() {
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
						spUtil = new SharePreferenceUtil(me, "user_info");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行222");
						cat_id = spUtil.getData("cat_id");
						cat_id2 = spUtil.getData("cat_id2");
						// Replies after this no longer dismiss the dialog, so a pending one is closed here.
						if (pd != null) {
							pd.dismiss();
						}
						occupation = true;
					}
				};
				// Runs the Runnable directly rather than posting it, so the updates happen during
				// onReceive, which for a receiver registered without a handler is on the main
				// thread.
				updateUiRunable.run();
				Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
			}
		};
		// Registered on the host activity before super.onAttach; onDestroy undoes this
		// registration.
		activity.registerReceiver(mItemViewListClickReceiver, intentFilter);
		super.onAttach(activity);
	}

	private BroadcastReceiver mItemViewListClickReceiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mItemViewListClickReceiver != null) {
			getActivity().unregisterReceiver(mItemViewListClickReceiver);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The loader returned here also draws the avatar URL into imgLeftDraw below.
		mImageLoader = PublicFinals.initImageLoader(getActivity(), mImageLoader, "faxian");
		View myView = inflater.inflate(R.layout.fragment_discovery, null);
		spUtil = new SharePreferenceUtil(getActivity(), "user_info");
		cat_id = spUtil.getData("cat_id");

		cat_id2 = spUtil.getData("cat_id2");
		tv_Title = (TextView) myView.findViewById(R.id.title_normal);
		tv_Title.setText("嘎嘎发现");
		btnTitleBack = (Button) myView.findViewById(R.id.title_left_btn_normal);
		btnTitleBack.setVisibility(View.GONE);
		lv_Discovery = (ListView) myView.findViewById(R.id.listview_discovery);
		imgLeftDraw = (RoundImageView) myView.findViewById(R.id.title_left_drawlayout);
		imgLeftDraw.setVisibility(View.VISIBLE);
		mImageLoader.displayImage(spUtil.getData("user_avatar"), imgLeftDraw);

		imgLeftDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent notify_change = new Intent();
				notify_change.setAction("action_left_layout");
				getActivity().sendBroadcast(notify_change);
			}
		});

		rl_title_back = (RelativeLayout) myView.findViewById(R.id.title_rl_left_back);
		rl_title_back.setVisibility(View.GONE);
		// Runs on every view creation. On the first pass occupation is still false, so the loading
		// dialog appears.
		getDatas();

		return myView;
	}

	// 获取发现页面数据
	private void getDatas() {
		if (!occupation) {
			pd = new ProgressDialog(getActivity());
			// Creates and shows an indeterminate dialog that cannot be cancelled; its content is
			// then swapped for the pb_dialog layout.
			pd = ProgressDialog.show(getActivity(), "加载中。。。", "", true, false);
			pd.setCancelable(false);
			pd.setContentView(R.layout.pb_dialog);
			pd.show();
		}
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/translation");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		// The ids are read fresh from preferences rather than from the fields. For example, token
		// abc, cat_id 3 and cat_id2 7 give WEB_IP +
		// "read/translation?token=abc&cat_id=3&cat_id_2=7".
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		Utils.Log("发现列表的url", url.toString(), PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String resultStr = responseInfo.result;
				operationDisJSON(resultStr);

			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only closes the dialog; the list already shown stays as it is.
				if (!occupation) {
					pd.dismiss();
				}
			}
		});
	}

	// 解析发现列表数据
	protected void operationDisJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "发现列表数据", "--" + result);
		Gson gson = new Gson();
		try {
			JSONObject jsonObj = new JSONObject(result);
			// A missing or non-numeric "status" throws JSONException, which lands in the catch
			// block and shows the "加载失败" toast.
			if (jsonObj.getInt("status") == 500) {
				if (!occupation) {
					pd.dismiss();
					Toast.makeText(getActivity(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} else if (jsonObj.getInt("status") == 8918) {
				if (!occupation) {
					pd.dismiss();
					PublicMethod.showOffLineDialog(getActivity());
				}
			} else {
				if (!occupation) {
					pd.dismiss();
				}
				// A missing or non-object "data" also throws and ends in the catch block.
				JSONObject data = jsonObj.getJSONObject("data");
				if (data != null) {
					String data_list = data.getString("list");
					// An empty "list" string leaves the previous list and adapter untouched.
					if (StringUtils.isNotEmpty(data_list)) {
						list_discovery = gson.fromJson(data_list, new TypeToken<List<DiscoveryModels>>() {
						}.getType());
						Utils.Log_i(PublicFinals.LOG, "发现列表", "+++" + list_discovery.toString());
						setAdapter();
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			if (!occupation) {
				pd.dismiss();
				Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 设置数据显示适配器
	private void setAdapter() {
		// Builds a new adapter over the freshly parsed list on each load, then re-attaches the
		// item click listener.
		listAdapter = new DiscoveryAdapter(getActivity(), list_discovery);
		listAdapter.notifyDataSetChanged();
		lv_Discovery.setAdapter(listAdapter);
		setListener();
	}

	private void setListener() {
		lv_Discovery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击列表项时消除小红点
				LoginActivity.redActive = false;
				sendLittleActiveBroadCast();

				Intent intent = new Intent();
				intent.setClass(getActivity(), WebViewActiveActivity.class);
				// The position indexes list_discovery, the same list the adapter was built from.
				intent.putExtra("url",list_discovery.get(position).getUrl());
				intent.putExtra("title",list_discovery.get(position).getTitle());
				startActivity(intent);
			}
		});

	}

	// 从网页读取数据
	private void initWebViewDatas() {
		// Requests the same endpoint with only the token and hands the reply to
		// operationWebViewJSON. Failures are ignored.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/translation");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		Utils.Log("选webView的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String resultStr = responseInfo.result;
				operationWebViewJSON(resultStr);

			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	protected void operationWebViewJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "webview", "" + result);
		try {
			JSONObject jsonObj = new JSONObject(result);

			// Compares status as a string. getString converts a numeric 500 to "500", so numeric
			// and string replies both match.
			if (jsonObj.getString("status").equals("500")) {
			} else if (jsonObj.getString("status").equals("8918")) {
				showOffLineDialog();
			} else {
				JSONObject data = jsonObj.getJSONObject("data");
				if (data != null && !data.equals("")) {
					// Keeps the server title in the field.
					title = data.getString("title");
				}
				if (title != null && !title.equals("")) {
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only ever shows the reminder dot when the static flag is set; it never hides it.
	 */
	private void littleRed() {
		if (LoginActivity.redActive) {
			img_Little_Remind.setVisibility(View.VISIBLE);
		}
	}

	// 检查头像是否存在
	private void isFileTouXiang() {
		String imageURL = spUtil.getData("user_avatar");
		// Uses a fixed path on external storage. An existing file is drawn as-is, even if the
		// preference now holds a different avatar URL.
		imageFile = Environment.getExternalStorageDirectory().getPath() + "/m/avatar.jpg";
		File file = new File(imageFile);
		if (file.exists()) {
			showTouXiang(imageFile);
		} else {
			downTouXiang(imageURL, imageFile);
		}
	}

	private void downTouXiang(String imageURL, final String imageFile) {
		httpDown = new HttpUtils();
		// On success the downloaded file is drawn. On failure nothing happens, and the avatar
		// keeps the image the loader set in onCreateView.
		httpDown.download(imageURL, imageFile, true, true, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				Utils.Log("下载头像返回", responseInfo.result + "_", PublicFinals.LOG);
				showTouXiang(imageFile);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void showTouXiang(String imageFile) {
		BitmapUtils bitmapUtils = new BitmapUtils(getActivity());

		File file = new File(imageFile);
		Bitmap bitmap;
		try {
			if (file.exists()) {
				file = new File("/m/sity.jpg");
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Decodes the path passed in as a parameter. Any exception from decoding or
				// rounding is logged, and the avatar stays unchanged.
				bitmap = (BitmapFactory.decodeFile(imageFile, opts));
				Bitmap roundBitmap = ImageUtils.getRoundedCornerBitmap(bitmap);
				imgLeftDraw.setImageBitmap(roundBitmap);
			}
		} catch (Exception e) {
			LoggerUtils.logError("处理头像失败", e);
		}

	}

	@Override
	public void onResume() {
		// 友盟记录起始分页
		super.onResume();
		// Page start here and page end in onPause use the same name, so each visible period is
		// counted as one page view.
		MobclickAgent.onPageStart("发现"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发现");
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// No case is listed, so every view id falls through to default and nothing happens.
		switch (v.getId()) {
		default:
			break;
		}
	}

	// 发送标记活动的小红点的广播
	private void sendLittleActiveBroadCast() {
		if (!LoginActivity.redActive) {
			Intent notify_change = new Intent();
			notify_change.setAction("not_have_little_redpoint_active");
			getActivity().sendBroadcast(notify_change);
		}
	}

	// 异地登录对话框
	private void showOffLineDialog() {
		// Cannot be dismissed without pressing the button. Confirming starts LoginActivity,
		// broadcasts the quit action and then finishes the host, so login is launched before the
		// current screen closes.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				getActivity().finish();
			}
		});
		builder.show();
	}

	// 发送消息，挤下来
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		// Any receiver listening for "finish_main_activity" closes the main screen, so the user
		// does not return to it after logging in again.
		notify_change.setAction("finish_main_activity");
		getActivity().sendBroadcast(notify_change);
	}
}
