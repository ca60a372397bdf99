/*
 * Loads a contest notice page into a WebView. An xUtils GET to guess/getContestTip carries the
 * user token, both category ids, the device, the version and the release from the "user_info"
 * preferences, and on status 200 the page address comes from data.tip.tip_url. The HTTP callback
 * feeds operateCompeData, which must call setWebView before loadUrl so the page-finished handler
 * is in place. That handler dismisses the second progress dialog, pd, which is opened when the
 * page starts loading. As in Fragment_Competition, an "action_category_change" broadcast clears
 * occupation and reloads without dialogs or toasts.
 */
package ssyx.longlive.lmkmain.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Competition_None_Adapter;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class Fragment_Competition_None extends Fragment implements View.OnClickListener {

	private Competition_None_Adapter list_Adapter;
	private ListView lv_Competition;
	/**
	 * Cleared by the first category-change broadcast and never reset. Once false, getData shows no
	 * dialog and operateCompeData shows no toast or offline dialog.
	 */
	private boolean occupation = true;

	private View view_Competition;
	private Activity activity_Competition;

	private WebView mWebView;
	private LinearLayout relative_webView;

	private BroadcastReceiver changeCategoryReceiver;
	private ProgressDialog pd_Compe;
	/**
	 * Dialog that covers the page load, dismissed by the WebViewClient when the page finishes.
	 */
	ProgressDialog pd;

	private String tip_img;
	private String tip_url;
	private String tip_title;

	private ImageLoader mImageLoader;
	private SharePreferenceUtil spUtil;


	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");
		changeCategoryReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(final Context context, final Intent intent) {
			    Runnable updateUiRunable = new Runnable() {
                    public void run() {
                        Utils.Log_i(PublicFinals.LOG, "竞赛run", "竞赛run");
                        activity_Competition = activity;
                        spUtil = new SharePreferenceUtil(activity, "user_info");
                        occupation=false;
                        getData(activity);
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
	public void onDetach() {
		// Pairs the registration made in onAttach. It uses getActivity(), which still returns the
		// host activity until super.onDetach runs.
		getActivity().unregisterReceiver(changeCategoryReceiver);
		super.onDetach();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		activity_Competition = getActivity();
		spUtil = new SharePreferenceUtil(activity_Competition, "user_info");
		mImageLoader = PublicFinals.initImageLoader(activity_Competition, mImageLoader, "competition_none");
		view_Competition = inflater.inflate(R.layout.activity_web_notice_competition, container, false);
		initView(view_Competition);
		// With no connection, only a toast is shown. After that, getData runs again only through
		// the category-change broadcast.
		if (NetworkState.isNetworkConnected(activity_Competition)) {
			getData(activity_Competition);
		} else {
			Toast.makeText(activity_Competition, "网络未连接，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
		}
		return view_Competition;
	}

	/**
	 * The dialog is shown only when occupation is true. It is non-cancelable, and its content is
	 * swapped for the pb_dialog layout.
	 */
	private void getData(Activity activity_competition) {
        if (occupation) {
            pd_Compe = new ProgressDialog(activity_competition);
            pd_Compe = ProgressDialog.show(activity_competition, "加载中。。。", "", true, false);
            pd_Compe.setCancelable(false);
            pd_Compe.setContentView(R.layout.pb_dialog);
            pd_Compe.show();
        }

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "guess/getContestTip");
		// Values are appended exactly as read from the "user_info" preferences.
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("轮播图url", url.toString() + "_", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Utils.Log_i(PublicFinals.LOG, "竞赛公告", "+++" + result);
				operateCompeData(result);
			}

			@Override
			public void onStart() {
			}

			// On failure the dialog is dismissed and nothing else changes, so the WebView keeps
			// its previous state.
			@Override
			public void onFailure(HttpException error, String msg) {
                if (pd_Compe != null) {
                    pd_Compe.dismiss();
                }
			}
		});
	}

	/**
	 * Dismisses the request dialog if one was ever created. Status 200 reads the tip object and
	 * loads tip_url, which must run setWebView first so onPageFinished can close pd. Status 500
	 * toasts the server message only when the load is not silent, and 8918 shows the offline
	 * dialog only when it is not silent. Other statuses and JSONExceptions are ignored.
	 */
	private void operateCompeData(String result) {
        if (pd_Compe != null) {
            pd_Compe.dismiss();
        }
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject tip = jobg.getJSONObject("data").getJSONObject(
						"tip");
				tip_img = tip.getString("tip_img");
				tip_url = tip.getString("tip_url");
				tip_title = tip.getString("tip_title");
				setWebView();
				loadUrl(tip_url);
			} else if (jobg.getInt("status") == 500) {
                if (occupation) {
				    Toast.makeText(activity_Competition, jobg.getString("message"), Toast.LENGTH_SHORT).show();
                }
			} else if (jobg.getInt("status") == 8918 && occupation) {
				PublicMethod.showOffLineDialog(activity_Competition);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void loadUrl(String url) {
		// JavaScript is turned on, and wide viewport with overview mode fits the page to the
		// screen width. Pinch zoom is allowed while the on-screen zoom buttons are hidden.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.requestFocus();
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		// 屏蔽掉缩放控制
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.loadUrl(url);
		// pd is assigned after loadUrl returns. onPageFinished is delivered later, so pd already
		// holds this dialog when the handler dismisses it. The back key can cancel it, but touches
		// outside cannot.
		pd = ProgressDialog.show(activity_Competition, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
	}

	private void setWebView() {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Reveals the WebView only once content has finished loading.
				mWebView.setVisibility(View.VISIBLE);
				pd.dismiss();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			try {
				// Detaches the WebView from its container before destroy(). Any exception from
				// this teardown is caught and only printed.
				relative_webView.removeAllViews();
				mWebView.removeAllViews();

				mWebView.destroy();
			} catch (Exception e) {
				System.out.println("后台no kills");
			}
		}
	}

	private void initView(View view_com) {
		mWebView = (WebView) view_com.findViewById(R.id.webView_goods_details);
		relative_webView = (LinearLayout) view_com.findViewById(R.id.relative_webView);
	}

	@Override
	public void onClick(View v) {
	}
}
