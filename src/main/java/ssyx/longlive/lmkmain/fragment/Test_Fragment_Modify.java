/*
 * Builds the practice screen. On view creation it reads the category ids from the "user_info"
 * preferences, asks the server for the module list of that category, and shows the result in the
 * upper grid; the lower grid holds fixed entries. Tapping a module routes on its type and purchase
 * flag to a target activity, sometimes only after a second request for a volume list whose size
 * picks between a list screen and a single-volume screen. Two broadcast receivers registered in
 * onAttach re-run the module request, and onDetach unregisters them. Shared state lives in
 * instance fields and in static red-dot flags on LoginActivity.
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
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.ZuoTi_Bottom_GridViewAdapter;
import ssyx.longlive.course.adapter.ZuoTi_GridViewAdapter;
import ssyx.longlive.course.models.HasSecret;
import ssyx.longlive.course.models.SecretVolume;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_Forecast;
import ssyx.longlive.course.views.Dialog_ZuoTi;
import ssyx.longlive.course.views.NoScorllGridView;
import ssyx.longlive.course.views.RoundImageView;
import ssyx.longlive.lmknew.activity.Case_Juan_Activity;
import ssyx.longlive.lmknew.activity.Charpter_Juan_Activity;
import ssyx.longlive.lmknew.activity.Forecast_SecretList_Activity;
import ssyx.longlive.lmknew.activity.FrequencyExamActivity;
import ssyx.longlive.lmknew.activity.FrequencyWrongActivity;
import ssyx.longlive.lmknew.activity.GodActivity;
import ssyx.longlive.lmknew.activity.Grouping_Cases_Activity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.ReportActivity;
import ssyx.longlive.lmknew.activity.SecretImage_Activity;
import ssyx.longlive.lmknew.activity.SecretJuanList_Activity;
import ssyx.longlive.lmknew.activity.ShortAnswer_Activity;
import ssyx.longlive.lmknew.activity.SimulationJuan_Activity;
import ssyx.longlive.lmknew.activity.TaskActivity;
import ssyx.longlive.lmknew.activity.YaTiIdentityActivity;
import ssyx.longlive.lmknew.activity.ZhenTi_Juan_Activity;
import ssyx.longlive.lmknew.activity.ZuoModuleTi_Activity;
import ssyx.longlive.lmknew.activity.ZuoSecret_Activity;
import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;

/**
 * Implements View.OnClickListener so that onClick below can dispatch on the id of the tapped view.
 */
public class Test_Fragment_Modify extends Fragment implements View.OnClickListener {
	
	private Activity activity_test;
	private Button btnTitleBack;
	private RoundImageView imgLeftDraw;
	private TextView tvTitle;
	private NoScorllGridView gv_zuoti;
	private NoScorllGridView gv_zuoti_god;
	public static String[] listTotalId;
	public static String[] listTotalName;
	public static List<SecretVolume> listPublic = new ArrayList<SecretVolume>();
	public static List<SecretVolume> listPro = new ArrayList<SecretVolume>();
	private String imageFile;
	private String cat_id;
	private String cat_id2;
	private SharePreferenceUtil spUtil;
	private TextView tvBuyFrequency;
	private YaTi_List_Jsons zhenti_list_json;
	private SecretVolume gxb_list_json;
	private String totalZhenTi;
	private RelativeLayout rl_High_Frequency;
	private RelativeLayout rl_Sixty_Secret;
	private TextView tvBuySecret;
	private String[] listproId;
	private String[] listproName;
	private String[] listpublicId;
	private String[] listpublicName;
	private ProgressDialog pd;
	private FinalDb db;
	private TextView tv_My_Wrong;
	private String verify;
	private String level_id;
	private TextView tv_Report;
	private String display;
	private int first;
	private String nick_name_5;
	private String status_flag;
	/**
	 * Volume list parsed by operationVolumeList. getList reads its size to pick the target screen.
	 * It is replaced only when data.list parses.
	 */
	private List<SecretVolume> cachList_secret = new ArrayList<SecretVolume>();
	int page = 1;
	private HasSecretAdapter list_has_secret_adapter;
	/**
	 * Module list from the last parsed module response. It backs the upper grid adapter and the
	 * click handler, which index it by grid position. It starts empty, so taps before the first
	 * response are ignored by the size check.
	 */
	private List<HasSecret> list_has_secret = new ArrayList<HasSecret>();
	private int pagePosition = 100;
	/**
	 * Set by statisticsTimeLine. After a successful submit it is written back as the new
	 * "startTime", so the next interval starts where this one ended.
	 */
	private long endTime_line;// 抓取结束时间(ms)

	private String totalModule;
	private ImageView img_Little_Remind;
	private ImageView img_Module_Little;
	private String proJuan;
	private HttpUtils httpDown;
	/**
	 * Version read from preferences in onCreateView. Only the module-list URL uses this copy; the
	 * other requests read "version" again each time.
	 */
	String mvc = "0";
	private String new_display;
	
	private ImageLoader mImageLoader;
	/**
	 * True until either broadcast receiver fires and set false there; nothing sets it back to
	 * true. While it is true, isHaveSecret shows a blocking progress dialog, and every path that
	 * dismisses pd or shows the offline dialog first checks this flag.
	 */
	private boolean occupation = true;// 加载动画
	/**
	 * Never reassigned here, so submitTimeZhen always sends juan_id=0.
	 */
	private int juan_id = 0;
	private int book_id = 0;
	private int charpter_id = 0;
	/**
	 * Checked before each doModule call in operationYatiBangListJSON; onClick sets it to false.
	 */
	private boolean other = false;// 为true时不跳转模块练习
	private int total_Timeline;
	/**
	 * Both receivers and the activity they were registered on are kept, so that onDetach can
	 * unregister them from that same activity.
	 */
	private BroadcastReceiver mCategoryReceiver;
	private BroadcastReceiver mBuyReceiver;
	private Activity mReceiverActivity;
	
	

	/**
	 * Registers a receiver for "action_category_change" on the attaching activity. On each
	 * broadcast it re-reads cat_id and cat_id2, turns occupation off so that no progress dialog
	 * appears, and requests the module list again. The runnable is run directly rather than
	 * posted, so the work happens inside onReceive on the thread that delivers the broadcast.
	 * acceptBuyVip then registers the second receiver before super.onAttach runs.
	 */
	@Override
	public void onAttach(Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "goyati执行了吗");
				final Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
						// A fresh SharePreferenceUtil replaces spUtil so that isHaveSecret builds
						// its URL from the ids stored now, not from those read at view creation.
						spUtil = new SharePreferenceUtil(activity, "user_info");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
						cat_id = spUtil.getData("cat_id");
						cat_id2 = spUtil.getData("cat_id2");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "333");
						// Refreshes started by a broadcast run without the progress dialog.
						// Because occupation stays false from here on, every later module request
						// also skips the dialog.
						occupation = false;
						isHaveSecret(activity);
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
					}
				};
				updateUiRunable.run();
			}
		};
		activity.registerReceiver(mItemViewListClickReceiver, intentFilter);
		mCategoryReceiver = mItemViewListClickReceiver;
		mReceiverActivity = activity;
		acceptBuyVip(activity);
		super.onAttach(activity);
	}

	/**
	 * Same refresh as the category receiver, but bound to the "buy_juan" action, so that after
	 * that broadcast the grid is rebuilt from a new module-list response. The receiver is stored
	 * in mBuyReceiver for onDetach.
	 */
	private void acceptBuyVip(Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("buy_juan");
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "goyati执行了吗");
				final Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						spUtil = new SharePreferenceUtil(activity, "user_info");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
						cat_id = spUtil.getData("cat_id");
						cat_id2 = spUtil.getData("cat_id2");
						occupation = false;
						isHaveSecret(activity);
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
					}
				};
				updateUiRunable.run();
			}
		};
		activity.registerReceiver(mItemViewListClickReceiver, intentFilter);
		mBuyReceiver = mItemViewListClickReceiver;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The order matters. spUtil and mImageLoader must exist before initView, which reads the
	 * avatar and nickname through spUtil and loads the avatar with mImageLoader. gv_zuoti must be
	 * bound before the module response calls setSecretAdapter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View go_yati = inflater.inflate(R.layout.fragment_zuoti_test,
				null);
		spUtil = new SharePreferenceUtil(getActivity(), "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		mvc = spUtil.getData("version");
		mImageLoader = PublicFinals.initImageLoader(getActivity(), mImageLoader,
				"zuoti");
		initView(go_yati);
		// The first request runs with occupation still true, so a non-cancelable progress dialog
		// covers the screen until the response or the failure callback dismisses it.
		isHaveSecret(getActivity());
		setListener();
		return go_yati;
	}

	/**
	 * 请求模块列表
	 */
	private void isHaveSecret(Activity activity) {
		// Stores the activity for the adapter built in setSecretAdapter, then sends a GET to
		// domodule/getModuleList with the token, both category ids, device, version and release as
		// query parameters. The response goes to operationIsHaveDiscoverJSON. On failure the
		// dialog is dismissed and the grid keeps its earlier contents.
		activity_test = activity;
		if (occupation) {
			pd = new ProgressDialog(getActivity());
			// ProgressDialog.show already displays the dialog; setContentView then replaces its
			// content with the pb_dialog layout.
			pd = ProgressDialog.show(getActivity(), "加载中。。。", "", true, false);
			pd.setCancelable(false);
			pd.setContentView(R.layout.pb_dialog);
			pd.show();
		}

		// StringBuffer获取URL
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "domodule/getModuleList");
		url.append("?token=").append(spUtil.getData("user_token"));
		// Both category ids are read from preferences again here rather than from the cat_id
		// fields, so this URL always matches what is stored.
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + mvc);
		url.append("&release=" + PublicFinals.release);
		Utils.Log("有没有模块的url", url.toString() + "__", PublicFinals.LOG);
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
						operationIsHaveDiscoverJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Matches the check used when the dialog was shown, so that pd is only
						// dismissed on requests that opened it.
						if (occupation) {
							pd.dismiss();
						}
					}
				});
	}

	/**
	 * Branches on the string field "status". For "500" it only dismisses the dialog. For "8918" it
	 * shows the re-login dialog, but only when occupation is true. Any other status parses
	 * data.list into HasSecret objects and rebuilds the upper grid. A body that is not JSON, or
	 * that lacks "status" or "data", ends in the JSONException catch, which only logs.
	 */
	protected void operationIsHaveDiscoverJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "有没有鸭题密卷", result);
		Gson gsong = new Gson();
		try {
			final JSONObject jobg = new JSONObject(result);
			Utils.Log_i(PublicFinals.LOG, "执行到那儿111", "" + jobg.toString());
			if (jobg.getString("status").equals("500")) {
				if (occupation) {
					pd.dismiss();
				}
			} else if (jobg.getString("status").equals("8918")) {
				// With occupation false, as in broadcast-triggered refreshes, status "8918" does
				// nothing at all.
				if (occupation) {
					showOffLineDialog();
					pd.dismiss();
				}
			} else {
				if (occupation) {
					pd.dismiss();
				}
				final JSONObject jsonObject = jobg.getJSONObject("data");
				try {
					// If data.list is malformed, Gson throws before the assignment.
					// list_has_secret then keeps its earlier value, and setSecretAdapter rebuilds
					// the grid from that older list.
					list_has_secret = gsong.fromJson(
							jsonObject.getString("list").toString(),
							new TypeToken<List<HasSecret>>() {
							}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				setSecretAdapter(pagePosition);
				Utils.Log_i(PublicFinals.LOG, "**list_has_secret**",
						"" + list_has_secret.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new ZuoTi_GridViewAdapter over activity_test and list_has_secret on every call
	 * instead of updating an existing one. The position argument does not reach the adapter, so
	 * every caller gets the same result.
	 */
	private void setSecretAdapter(int position) {
		final ZuoTi_GridViewAdapter grid_adapter = new ZuoTi_GridViewAdapter(
				activity_test, list_has_secret);
		grid_adapter.notifyDataSetChanged();
		gv_zuoti.setAdapter(grid_adapter);
	}

	/**
	 * Wires both grids. The lower grid maps positions 0 to 3 to GodActivity, ReportActivity,
	 * MyWrongActivity and TaskActivity; any other position does nothing.
	 */
	private void setListener() {
		gv_zuoti_god.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final Intent intent = new Intent();
				switch (position) {
				case 0:
					intent.setClass(getActivity(), GodActivity.class);
					startActivity(intent);
					break;
				case 1:
					// The study time is submitted first, so the request is sent before
					// ReportActivity starts, though its reply can arrive later.
					statisticsTimeLine();
					intent.setClass(getActivity(), ReportActivity.class);
					startActivity(intent);
					break;
				case 2:
					intent.setClass(getActivity(), MyWrongActivity.class);
					startActivity(intent);
					break;
				case 3:
					intent.setClass(getActivity(), TaskActivity.class);
					startActivity(intent);
					break;
				}

			}

		});

		// Upper grid: each tap reads the tapped HasSecret and dispatches on its string type. The
		// purchase value ("1" or anything else) mostly changes only the haspurchase extra and
		// whether url_zuoti is sent.
		gv_zuoti.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past the list size are ignored. With an empty list the bound is
				// -1, so every tap is ignored.
				if (position <= list_has_secret.size() - 1) {
					final String type = list_has_secret.get(position).getType();
					// display and new_display are stored in fields because the type "3" and type
					// "13" branches read them below.
					display = list_has_secret.get(position).getDisplay();
					new_display = list_has_secret.get(position).getNew_display();
					final String purchase = list_has_secret.get(position).getHasPurchased();
					final String url_zuoti = list_has_secret.get(position).getTip_url();
					String tip_b = list_has_secret.get(position).getTip_b();
					String tip_c = list_has_secret.get(position).getTip_c();
					String title_name = list_has_secret.get(position).getTitle();
					// Both purchase states clear redTi, open ZhenTi_Juan_Activity through
					// jumpActivity and check the red dots. sendOrNot runs once more after the
					// whole chain.
					if (type.equals("1")) {
						LoginActivity.redWrong = false;
						if (purchase.equals("1")) {
							LoginActivity.redTi = false;
							jumpActivity(title_name);
							sendOrNot();
						} else {
							LoginActivity.redTi = false;
							jumpActivity(title_name);
							sendOrNot();
						}
					} else if (type.equals("2")) {
						LoginActivity.redWrong = false;
						if (purchase.equals("1")) {
							setSecretAdapter(position);
							final Intent intent = new Intent();
							intent.setClass(getActivity(),
									FrequencyWrongActivity.class);
							intent.putExtra("haspurchase", 1);
							intent.putExtra("tip_b", tip_b);
							intent.putExtra("tip_c", tip_c);
							intent.putExtra("type", type);
							intent.putExtra("title_name", title_name);
							startActivity(intent);
						} else {
							setSecretAdapter(position);
							final Intent intent = new Intent();
							intent.setClass(getActivity(),
									FrequencyWrongActivity.class);
							intent.putExtra("haspurchase", 0);
							intent.putExtra("url_zuoti", url_zuoti);
							intent.putExtra("tip_b", tip_b);
							intent.putExtra("tip_c", tip_c);
							intent.putExtra("type", type);
							intent.putExtra("title_name", title_name);
							startActivity(intent);
						}
					} else if (type.equals("3")) {						
							final Intent intent = new Intent();
							if(display.equals("3")){
								getForecastVolumeList(type, title_name);	
							} else {
								if (new_display.equals("0")){
									intent.setClass(getActivity(),
											SecretImage_Activity.class);
									intent.putExtra("new_display", new_display);
									intent.putExtra("title_name", title_name);
									intent.putExtra("hasPurchased", purchase);
									intent.putExtra("tip_b", tip_b);
									intent.putExtra("tip_c", tip_c);
									intent.putExtra("module_id", type);
									startActivity(intent);
								} else if (new_display.equals("1")){
									intent.setClass(getActivity(),
											SecretImage_Activity.class);
									intent.putExtra("new_display", new_display);
									intent.putExtra("title_name", title_name);
									intent.putExtra("hasPurchased", purchase);
									intent.putExtra("tip_b", tip_b);
									intent.putExtra("tip_c", tip_c);
									intent.putExtra("module_id", type);
									startActivity(intent);
								} else if (new_display.equals("2")){
									intent.setClass(getActivity(),
											SecretImage_Activity.class);
									intent.putExtra("new_display", new_display);
									intent.putExtra("title_name", title_name);
									intent.putExtra("hasPurchased", purchase);
									intent.putExtra("tip_b", tip_b);
									intent.putExtra("tip_c", tip_c);
									intent.putExtra("module_id", type);
									startActivity(intent);
								}
							}					
					} else if (type.equals("4")) {
						LoginActivity.redExam = false;
						if (purchase.equals("1")) {
							setSecretAdapter(position);
							final Intent intent = new Intent();
							intent.setClass(getActivity(), FrequencyExamActivity.class);
							intent.putExtra("haspurchase", 1);
							intent.putExtra("url_zuoti", url_zuoti);
							intent.putExtra("tip_b", tip_b);
							intent.putExtra("tip_c", tip_c);
							intent.putExtra("type", type);
							intent.putExtra("title_name", title_name);
							startActivity(intent);
						} else {
							setSecretAdapter(position);
							final Intent intent = new Intent();
							intent.setClass(getActivity(),
									FrequencyExamActivity.class);
							intent.putExtra("haspurchase", 0);
							intent.putExtra("url_zuoti", url_zuoti);
							intent.putExtra("tip_b", tip_b);
							intent.putExtra("tip_c", tip_c);
							intent.putExtra("type", type);
							intent.putExtra("title_name", title_name);
							startActivity(intent);
						}
					} else if (type.equals("6")){
						if (purchase.equals("1")) {
							setSecretAdapter(position);
							final Intent intent = new Intent();
							intent.putExtra("type", type);
							intent.putExtra("title_name", title_name);
							intent.setClass(getActivity(), SimulationJuan_Activity.class);
							startActivity(intent);
						}
					} else {
						// Type "7" shows Dialog_Forecast with tip_b and tip_c when purchase is
						// "0". When purchase is "1" it fetches the volume list with is_pre "7",
						// and getList then turns away guest users. Any other purchase value does
						// nothing.
						if (type.equals("7")) {
							if (purchase.equals("0")) {
								final Dialog dialog = new Dialog_Forecast(getActivity(), list_has_secret.get(position).getTip_b(),
										list_has_secret.get(position).getTip_c());
								dialog.show();
							} else if(purchase.equals("1")){
								getForecastVolumeList(type, title_name);
							}
						} else if (type.equals("8")) {
								final Intent intent = new Intent();
								intent.setClass(getActivity(),
										Charpter_Juan_Activity.class);
								intent.putExtra("type", type);
								intent.putExtra("title_name", title_name);
								startActivity(intent);
						} else if (type.equals("9")) {
							if (purchase.equals("1")) {
								final Intent intent = new Intent();
								intent.setClass(getActivity(), Case_Juan_Activity.class);
								intent.putExtra("title_name", title_name);
								intent.putExtra("haspurchase", 1);
								intent.putExtra("url_zuoti", url_zuoti);
								intent.putExtra("tip_b", tip_b);
								intent.putExtra("tip_c", tip_c);
								intent.putExtra("type", type);
								startActivity(intent);
							} else {
								final Intent intent = new Intent();
								intent.setClass(getActivity(), Case_Juan_Activity.class);
								intent.putExtra("title_name", title_name);
								intent.putExtra("haspurchase", 0);
								intent.putExtra("url_zuoti", url_zuoti);
								intent.putExtra("tip_b", tip_b);
								intent.putExtra("tip_c", tip_c);
								intent.putExtra("type", type);
								startActivity(intent);
							}
						} else if (type.equals("10")) {
							if (purchase.equals("1")) {
								final Intent intent = new Intent();
								intent.setClass(getActivity(), Case_Juan_Activity.class);
								intent.putExtra("title_name", title_name);
								intent.putExtra("haspurchase", 1);
								intent.putExtra("url_zuoti", url_zuoti);
								intent.putExtra("tip_b", tip_b);
								intent.putExtra("tip_c", tip_c);
								intent.putExtra("type", type);
								startActivity(intent);
							} else {
								final Intent intent = new Intent();
								intent.setClass(getActivity(), Case_Juan_Activity.class);
								intent.putExtra("title_name", title_name);
								intent.putExtra("haspurchase", 0);
								intent.putExtra("url_zuoti", url_zuoti);
								intent.putExtra("tip_b", tip_b);
								intent.putExtra("tip_c", tip_c);
								intent.putExtra("type", type);
								startActivity(intent);
							}
						} else if (type.equals("11")){
							if (purchase.equals("1")) {
								final Intent intent = new Intent();
								intent.setClass(getActivity(), Grouping_Cases_Activity.class);
								intent.putExtra("title_name", title_name);
								intent.putExtra("haspurchase", 1);
								intent.putExtra("url_zuoti", url_zuoti);
								intent.putExtra("tip_b", tip_b);
								intent.putExtra("tip_c", tip_c);
								intent.putExtra("type", type);
								startActivity(intent);
							} else {
								final Intent intent = new Intent();
								intent.setClass(getActivity(), Grouping_Cases_Activity.class);
								intent.putExtra("title_name", title_name);
								intent.putExtra("haspurchase", 0);
								intent.putExtra("url_zuoti", url_zuoti);
								intent.putExtra("tip_b", tip_b);
								intent.putExtra("tip_c", tip_c);
								intent.putExtra("type", type);
								startActivity(intent);
							}
						} else if (type.equals("13")){							
							final Intent intent = new Intent();
							if(display.equals("3")){
								getForecastVolumeList(type, title_name);	
							} else {
								if (new_display.equals("0")){
									intent.setClass(getActivity(),
											SecretImage_Activity.class);
									intent.putExtra("new_display", new_display);
									intent.putExtra("title_name", title_name);
									intent.putExtra("hasPurchased", purchase);
									intent.putExtra("tip_b", tip_b);
									intent.putExtra("tip_c", tip_c);
									intent.putExtra("module_id", type);
									startActivity(intent);
								} else if (new_display.equals("1")){
									intent.setClass(getActivity(),
											SecretImage_Activity.class);
									intent.putExtra("new_display", new_display);
									intent.putExtra("title_name", title_name);
									intent.putExtra("hasPurchased", purchase);
									intent.putExtra("tip_b", tip_b);
									intent.putExtra("tip_c", tip_c);
									intent.putExtra("module_id", type);
									startActivity(intent);
								} else if (new_display.equals("2")){
									intent.setClass(getActivity(),
											SecretImage_Activity.class);
									intent.putExtra("new_display", new_display);
									intent.putExtra("title_name", title_name);
									intent.putExtra("hasPurchased", purchase);
									intent.putExtra("tip_b", tip_b);
									intent.putExtra("tip_c", tip_c);
									intent.putExtra("module_id", type);
									startActivity(intent);
								}
							}	
							
						} else if (type.equals("14")){
							if (purchase.equals("1")) {
								setSecretAdapter(position);
								final Intent intent = new Intent();
								intent.setClass(getActivity(), ShortAnswer_Activity.class);
								intent.putExtra("haspurchase", 1);
								intent.putExtra("tip_b", tip_b);
								intent.putExtra("tip_c", tip_c);
								intent.putExtra("type", type);
								intent.putExtra("title_name", title_name);
								startActivity(intent);
							} else {
								setSecretAdapter(position);
								final Intent intent = new Intent();
								intent.setClass(getActivity(), ShortAnswer_Activity.class);
								intent.putExtra("haspurchase", 0);
								intent.putExtra("url_zuoti", url_zuoti);
								intent.putExtra("tip_b", tip_b);
								intent.putExtra("tip_c", tip_c);
								intent.putExtra("type", type);
								intent.putExtra("title_name", title_name);
								startActivity(intent);
							}
						} else if (type.equals("15")){
							if (purchase.equals("1")) {
								setSecretAdapter(position);
								final Intent intent = new Intent();
								intent.setClass(getActivity(), ShortAnswer_Activity.class);
								intent.putExtra("haspurchase", 1);
								intent.putExtra("tip_b", tip_b);
								intent.putExtra("tip_c", tip_c);
								intent.putExtra("type", type);
								intent.putExtra("title_name", title_name);
								startActivity(intent);
							} else {
								setSecretAdapter(position);
								final Intent intent = new Intent();
								intent.setClass(getActivity(), ShortAnswer_Activity.class);
								intent.putExtra("haspurchase", 0);
								intent.putExtra("url_zuoti", url_zuoti);
								intent.putExtra("tip_b", tip_b);
								intent.putExtra("tip_c", tip_c);
								intent.putExtra("type", type);
								intent.putExtra("title_name", title_name);
								startActivity(intent);
							}
						} else {
						final Dialog_ZuoTi dialog = new Dialog_ZuoTi(
								getActivity(), "更新为最新版本即可观看", "");
						dialog.show();
						}
					}
					// This runs after every branch, so type "1" calls sendOrNot twice. The
					// broadcast still goes out only when all three flags are false.
					sendOrNot();
				}
			}
		});
	}
	
	/**
	 * The parameter named display carries the module type from the click handler ("3", "7" or
	 * "13") and is sent as is_pre. The same value goes on to operationVolumeList as the type that
	 * selects the getList branch.
	 */
	protected void getForecastVolumeList(String display, String title_name) {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "yatijuan/getJuanList");
		url.append("?token=").append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&is_pre=" + display);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		url.append("&device=" + PublicFinals.device);
		Utils.Log("押题榜列表的url", url.toString() + "__", PublicFinals.LOG);

		final HttpUtils http = new HttpUtils();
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
						operationVolumeList(str,display,title_name);
					}

					// On failure nothing happens: no message is shown and no screen opens.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	
	/**
	 * Sends "not_have_little_redpoint" only when redTi, redWrong and redExam are all false.
	 * redModule is not checked, so clearing only that flag sends nothing.
	 */
	private void sendOrNot() {
		Utils.Log_i(PublicFinals.LOG, "做题小红点", ""+LoginActivity.redTi+LoginActivity.redWrong+LoginActivity.redExam);
		if (LoginActivity.redTi==false && LoginActivity.redWrong==false && LoginActivity.redExam==false) {
			Intent notify_change = new Intent();
			notify_change.setAction("not_have_little_redpoint");
			getActivity().sendBroadcast(notify_change);
		}
	}

	/**
	 * Binds the title, the avatar view, both grids and the personalised report and wrong-answer
	 * labels. spUtil and mImageLoader must be set before this runs.
	 */
	private void initView(View go_yati) {
		tvTitle = (TextView) go_yati.findViewById(R.id.title_normal);
		tvTitle.setText("我要做题");

		imgLeftDraw = (RoundImageView) go_yati
				.findViewById(R.id.title_left_drawlayout);
		imgLeftDraw.setVisibility(View.GONE);
		imgLeftDraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent notify_change = new Intent();
				notify_change.setAction("action_left_layout");
				getActivity().sendBroadcast(notify_change);
			}
		});
		gv_zuoti = (NoScorllGridView) go_yati
				.findViewById(R.id.gv_zuoti_fragment_free);
		gv_zuoti_god = (NoScorllGridView) go_yati
				.findViewById(R.id.gv_zuoti_fragment_other);
		mImageLoader.displayImage(spUtil.getData("user_avatar"), imgLeftDraw);
		btnTitleBack = (Button) go_yati.findViewById(R.id.title_left_btn_normal);
		btnTitleBack.setVisibility(View.GONE);
		img_Module_Little = (ImageView) go_yati.findViewById(R.id.img_go_module_little);
		img_Little_Remind = (ImageView) go_yati.findViewById(R.id.img_go_zhenti_little);
		tv_Report = (TextView) go_yati.findViewById(R.id.tv_go_report);
		// Names longer than five characters are cut to their first four. For example, a
		// seven-character name keeps four characters, while a name of exactly five is kept whole.
		if (spUtil.getData("user_nickname").length() > 5) {
			nick_name_5 = spUtil.getData("user_nickname").substring(0, 4);
		} else {
			nick_name_5 = spUtil.getData("user_nickname");
		}
		tv_Report.setText(nick_name_5+"的练习报告");
		tv_My_Wrong = (TextView) go_yati.findViewById(R.id.tv_go_mywrong);
		tv_My_Wrong.setText(nick_name_5+"的错题库");
		btnTitleBack.setVisibility(View.GONE);
		// The lower grid gets its adapter here; its positions 0 to 3 are the ones handled in
		// setListener.
		gv_zuoti_god.setAdapter(new ZuoTi_Bottom_GridViewAdapter(getActivity()));
	}


	/**
	 * Grid adapter over HasSecret items. It reuses row views through ViewHolder tags and sets the
	 * tip image, the buy text and the red dot of each row according to its type.
	 */
	class HasSecretAdapter extends BaseAdapter {
		private Context mcontext;
		private List<HasSecret> topicList;
		private ViewHolder holder;
		private int pagePosition;

		public HasSecretAdapter(Context context, List<HasSecret> topicList,
				int position) {
			mcontext = context;
			this.topicList = topicList;
			pagePosition = position;
		}

		@Override
		public int getCount() {
			return topicList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position index, not the HasSecret item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final LayoutInflater inflater = LayoutInflater.from(mcontext);
			FinalBitmap.create(mcontext);
			// A new row is inflated and its views looked up only when no recycled view is passed
			// in; otherwise the holder stored in the tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_hassecret, null);
				holder.tvBuy = (TextView) convertView
						.findViewById(R.id.tv_item_vip);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_item_secret);
				holder.img_PhotoYaTi = (ImageView) convertView
						.findViewById(R.id.img_item_secret);
				holder.img_PhotoYaTi_Little = (ImageView) convertView
						.findViewById(R.id.img_item_secret_little);
				holder.img_PhotoYaTi_Tip = (ImageView) convertView
						.findViewById(R.id.img_item_secret_tip);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvTitle.setText("做" + topicList.get(position).getTitle());
			final String imgPhoto = topicList.get(position).getUrl();
			mImageLoader.clearMemoryCache();
			mImageLoader.displayImage(imgPhoto, holder.img_PhotoYaTi);
			// Type "3" rows hide the buy text and show the tip image only when tip_url is
			// non-empty. The else branch hides the image again, so a reused row does not keep a
			// previous image.
			if (topicList.get(position).getType().equals("3")) {
				holder.tvBuy.setVisibility(View.GONE);
				if (StringUtils.isNotEmpty(topicList.get(position).getTip_url())) {
					holder.img_PhotoYaTi_Tip.setVisibility(View.VISIBLE);
					Utils.Log_i(PublicFinals.LOG, "押题卷", "+++" +topicList.get(position).getTip_url());
					mImageLoader.displayImage(topicList.get(position).getTip_url(), holder.img_PhotoYaTi_Tip);
				} else {
					holder.img_PhotoYaTi_Tip.setVisibility(View.GONE);
				}
			}
			// The red dot on type "2" rows follows LoginActivity.redWrong each time the row is
			// bound.
			if (topicList.get(position).getType().equals("2")) {
				holder.tvBuy.setVisibility(View.GONE);
				holder.img_PhotoYaTi_Tip.setVisibility(View.GONE);
				if (LoginActivity.redWrong) {
					holder.img_PhotoYaTi_Little.setVisibility(View.VISIBLE);
				} else {
					holder.img_PhotoYaTi_Little.setVisibility(View.GONE);
				}
			}
			// For type "7", tvBuy shows tip_a with each "<br>" turned into a newline. The text is
			// textblack when purchase is "0" and red otherwise. Every other type falls into the
			// else and hides tvBuy, which repeats the GONE set above for types "2" and "3".
			if (topicList.get(position).getType().equals("7")) {
				final String tip_a = topicList.get(position).getTip_a();
				String ttt = null;
				Utils.Log_i(PublicFinals.LOG, "ttttttttttttttiip", "+++" +tip_a);
				if (tip_a.contains("<br>")) {
					ttt = tip_a.replace("<br>", "\n");
				}
				holder.tvBuy.setText(ttt);
				holder.tvBuy.setVisibility(View.VISIBLE);
				if (topicList.get(position).getHasPurchased().equals("0")) {
					holder.tvBuy.setTextColor(getResources().getColor(R.color.textblack));
				} else {
					holder.tvBuy.setTextColor(getResources().getColor(R.color.red));
				}
			} else {
				holder.tvBuy.setVisibility(View.GONE);
			}
			// The red dot on type "4" rows follows LoginActivity.redExam.
			if (topicList.get(position).getType().equals("4")) {
				holder.tvBuy.setVisibility(View.GONE);
				holder.img_PhotoYaTi_Tip.setVisibility(View.GONE);
				if (LoginActivity.redExam) {
					holder.img_PhotoYaTi_Little.setVisibility(View.VISIBLE);
				} else {
					holder.img_PhotoYaTi_Little.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	

		/**
		 * Holds the row views found once at inflation, so that recycled rows skip findViewById.
		 */
		public final class ViewHolder {
			public ImageView img_PhotoYaTi;
			public TextView textView3;
			public TextView tvTitle;
			public TextView tvBuy;
			public TextView tv_Trans;
			public ImageView img_PhotoYaTi_Little;
			public ImageView img_PhotoYaTi_Tip;
		}
	}

	/**
	 * Only ever makes the reminder visible when redTi is set; onClick is what hides it.
	 */
	private void LittleRedPoint() {
		if (LoginActivity.redTi) {
			img_Little_Remind.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Dispatches on the view id; ids not listed here do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_go_zhenti:
			img_Little_Remind.setVisibility(View.GONE);
			LoginActivity.redTi = false;
			jumpActivity("历年真题");
			img_Little_Remind.setVisibility(View.GONE);
			sendOrNot();
			break;
		// 1.进入模块
		case R.id.rl_go_module:
			// Clears both the module red dot and its flag before opening ZuoModuleTi_Activity.
			other = false;
			img_Module_Little.setVisibility(View.GONE);
			LoginActivity.redModule = false;
			intent = new Intent(getActivity(), ZuoModuleTi_Activity.class);
			startActivity(intent);
			sendOrNot();
			break;
		case R.id.rl_go_god:
			intent.setClass(getActivity(), GodActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_go_report:
			// As with the lower grid, the elapsed study time is submitted before the report opens.
			statisticsTimeLine();
			intent.setClass(getActivity(), ReportActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_go_mywrong:
			intent.setClass(getActivity(), MyWrongActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_go_ID:
			intent.setClass(getActivity(),YaTiIdentityActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * 做题时统计时长
	 */
	private void statisticsTimeLine() {
		// 设置抓信结束时间(ms)
		endTime_line = System.currentTimeMillis();
		// Elapsed milliseconds since the stored "startTime", converted to whole seconds. For
		// example, 125000 ms gives 125, and whole hours are counted as well. A missing or
		// non-numeric "startTime" throws NumberFormatException.
		long datt = endTime_line - Long.parseLong(spUtil.getData("startTime"));
		total_Timeline = (int) (datt / 1000);
		Utils.Log_i(PublicFinals.LOG, "时长", ""+total_Timeline+""+endTime_line+""+spUtil.getData("startTime"));
		// The submit is sent right away. "startTime" moves forward to endTime_line only when the
		// submit succeeds, so after a failed submit the same interval is counted again next time.
		submitTimeZhen();
	}
	
	/*
	 * cat_id:用户选择得专业ID 
	 * cat_id_2：用户选择的二级专业ID 
	 * timeline:要累加的时间 (单位秒) 
	 * juan_id:真题卷子ID
	 * */
	private void submitTimeZhen() {
		// Sends the elapsed seconds as timeline, with timedo fixed at 0, juan_id from the field
		// and frequency from ZhenTi_Juan_Activity's static field.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"user/submittime");
		url.append("?token=").append(spUtil.getData("user_token"));
		url.append( "&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&timedo=" + 0);
		url.append("&timeline=" + total_Timeline);
		url.append("&frequency=" + ZhenTi_Juan_Activity.frequency);
		url.append("&juan_id=" + juan_id);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		url.append("&device=" + PublicFinals.device);
		Utils.Log("真题时间的url", url.toString() + "__", PublicFinals.LOG);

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
						String result = responseInfo.result;
						
						// For example, a startTime of 1000000 and an end time of 1125000 send
						// timeline=125 and then store 1125000. Nothing is stored on failure.
						spUtil.addStringData("startTime", endTime_line + "");
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	

	/**
	 * Same request as getForecastVolumeList, but is_pre is fixed at 0, while type still selects
	 * the getList branch.
	 */
	private void getVolumeList(String type, String title_name) { 
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "yatijuan/getJuanList");
		url.append("?token=").append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		url.append("&device=" + PublicFinals.device);
		url.append("&is_pre=" + 0);
		Utils.Log("押题榜列表的url", url.toString() + "__", PublicFinals.LOG);

		final HttpUtils http = new HttpUtils();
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
						operationVolumeList(str,type,title_name);
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
	}

	/**
	 * The whole body is parsed into gxb_list_json as a SecretVolume before the status is checked.
	 * Status "500" does nothing. Status "8918" shows the re-login dialog whatever the value of
	 * occupation. Any other status replaces cachList_secret from data.list and calls getList.
	 */
	protected void operationVolumeList(String result,String type,String title_name) {
		Utils.Log_i(PublicFinals.LOG, "鸭题密卷列表", result);
		final Gson gsong = new Gson();
		try {
			final JSONObject jobg = new JSONObject(result);
			gxb_list_json = gsong.fromJson(result, SecretVolume.class);
			Utils.Log_i(PublicFinals.LOG, "执行到那儿111", "" + jobg.toString());
			if (jobg.getString("status").equals("500")) {
				// 无数据时不处理
			} else if (jobg.getString("status").equals("8918")) {
				showOffLineDialog();
			}  else {
				final JSONObject jsonObject = jobg.getJSONObject("data");
				try {
					// A malformed list keeps the earlier cachList_secret, and getList still runs
					// on that older list.
					cachList_secret = gsong.fromJson(jsonObject
							.getString("list").toString(),
							new TypeToken<List<SecretVolume>>() {
							}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				getList(type,title_name);
				Utils.Log_i(PublicFinals.LOG, "**cachiList**", ""
						+ cachList_secret.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list size decides the screen. More than one volume opens a list activity with the whole
	 * list as an extra. Exactly one opens ZuoSecret_Activity with that volume's juan_id in a
	 * bundle. An empty list opens nothing. Types other than "3", "7" and "13" do nothing.
	 */
	private void getList(String type, String title_name) {
		if (type.equals("3")) {
			if (cachList_secret.size() > 1) {
				final Intent intent = new Intent();
				// The cast works because Gson builds an ArrayList for a List type; the
				// SecretVolume elements must also be serializable for the extra to be written.
				intent.putExtra("cachList_secret",
						(Serializable) cachList_secret);
				intent.putExtra("type", type);
				intent.putExtra("title_name", title_name);
				intent.setClass(getActivity(), SecretJuanList_Activity.class);
				startActivity(intent);
			} else if (cachList_secret.size() == 1) {
				final Intent intent = new Intent();
				final Bundle bundle = new Bundle();
				bundle.putString("juan_id", cachList_secret.get(0).getJuan_id());
				bundle.putString("witchTitle", title_name);
				bundle.putString("type", type);
				bundle.putString("title_name", title_name);
				intent.putExtra("bundle", bundle);
				intent.setClass(getActivity(), ZuoSecret_Activity.class);
				startActivity(intent);
			}
		} else if (type.equals("7")) {
			String role = spUtil.getData("user_role");
			// Guest users are stopped with a toast before either screen opens, whatever the list
			// size.
			if ("role_guest".equalsIgnoreCase(role)) {
				Toast.makeText(getActivity(), "请切换到账号登录查看", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (cachList_secret.size() > 1) {
					final Intent intent = new Intent();
					intent.putExtra("cachList_secret",
							(Serializable) cachList_secret);
					intent.putExtra("type", type);
					intent.putExtra("title_name", title_name);
					intent.setClass(getActivity(),
							Forecast_SecretList_Activity.class);
					startActivity(intent);
				} else if (cachList_secret.size() == 1) {
					final Intent intent = new Intent();
					final Bundle bundle = new Bundle();
					bundle.putString("juan_id", cachList_secret.get(0)
							.getJuan_id());
					bundle.putString("witchTitle", title_name);
					bundle.putString("where_secret", "1");
					// Unlike types "3" and "13", type "7" puts type on the intent rather than in
					// the bundle, and adds where_secret "1" to the bundle.
					intent.putExtra("type", type);
					bundle.putString("title_name", title_name);
					intent.putExtra("bundle", bundle);
					intent.setClass(getActivity(), ZuoSecret_Activity.class);
					startActivity(intent);
				}
			}
		} else if (type.equals("13")) {
			if (cachList_secret.size() > 1) {
				final Intent intent = new Intent();
				intent.putExtra("cachList_secret",
						(Serializable) cachList_secret);
				intent.putExtra("type", type);
				intent.putExtra("title_name", title_name);
				intent.setClass(getActivity(), SecretJuanList_Activity.class);
				startActivity(intent);
			} else if (cachList_secret.size() == 1) {
				final Intent intent = new Intent();
				final Bundle bundle = new Bundle();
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

	// 获取指定模块模块列表
	private void getModule() {
		// Requests read/moduledo for the book and chapter held in ZuoModuleTi_Activity's static
		// fields. operationYatiBangListJSON handles the reply.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/moduledo");
		url.append("?token=").append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&book_id=" + ZuoModuleTi_Activity.mCurrentBookId);
		url.append("&charpter_id=" + ZuoModuleTi_Activity.mCurrentCharpterId);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		url.append("&device=" + PublicFinals.device);
		Utils.Log("模块的url", url.toString() + "__", PublicFinals.LOG);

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
						operationYatiBangListJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	private void getData() {// 获取指定考试卷真题做题列表
		// Requests read/zhentido for the volume id in ZuoZhenTi_Activity's static field, and uses
		// the same response handler as getModule.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/zhentido");
		url.append("?token=").append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + ZuoZhenTi_Activity.mCurrentJuanId);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		url.append("&device=" + PublicFinals.device);
		Utils.Log("真题的url", url.toString() + "__", PublicFinals.LOG);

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
						operationYatiBangListJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause enclose each visible period of the fragment for
		// the analytics agent.
		MobclickAgent.onPageStart("押题Fragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("押题Fragment");
	}

	/**
	 * Static list filled by operationYatiBangListJSON and read by doModule for its size. On the
	 * status "500" path it holds whatever an earlier response left there.
	 */
	public static List<YaTi_List> cachList;

	private void operationYatiBangListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "GoYaTi_Fragment", result);
		// 创建GsonBuilder对象
		GsonBuilder builder = new GsonBuilder();
		// 只保留带@Expose注解的字段
		builder.excludeFieldsWithoutExposeAnnotation();
		// 创建Gson对象
		final Gson gson = builder.create();
		final Gson gsong = new Gson();
		zhenti_list_json = gson.fromJson(result,
				new TypeToken<YaTi_List_Jsons>() {
				}.getType());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", zhenti_list_json.toString());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", "111111111");
		if (zhenti_list_json.getStatus() == 500) {
			if (!other) {
				doModule();
			}
		} else if (zhenti_list_json.getStatus() == 8918) {
			PublicMethod.showOffLineDialog(activity_test);
		} else {
			// With null data, nothing is parsed and no screen opens.
			if (zhenti_list_json.getData() != null) {
				totalModule = zhenti_list_json.getData().getTotal();
				try {
					JSONObject jobg = new JSONObject(result);
					JSONObject jsonObject = jobg.getJSONObject("data");
					cachList = gsong.fromJson(jsonObject.getString("list")
							.toString(), new TypeToken<List<YaTi_List>>() {
					}.getType());
					if (!other) {
						doModule();
					}
					
					Utils.Log_i(PublicFinals.LOG, "真题数据", cachList.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Non-cancelable dialog whose single button dismisses it, opens LoginActivity, broadcasts
	 * "finish_main_activity" and finishes the host activity, in that order.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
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

	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		getActivity().sendBroadcast(notify_change);
	}

	/**
	 * Opens ZuoModuleTi_Activity at position 0, passing the size of cachList and totalModule in a
	 * bundle under the title "模块练习".
	 */
	private void doModule() {
		Intent intent = new Intent();
		intent = new Intent(getActivity(), ZuoModuleTi_Activity.class);
		Utils.Log_i(PublicFinals.LOG, "模块联系", cachList.size() + "模块");
		Bundle bundle = new Bundle();
		bundle.putInt("position", 0);
		bundle.putInt("size", cachList.size());
		bundle.putString("witchTitle", "模块练习");
		bundle.putString("total", totalModule);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	/**
	 * Every entry to ZhenTi_Juan_Activity from this fragment sends first=11 and type "1", whatever
	 * module was tapped; only title_name changes.
	 */
	private void jumpActivity(String title_name) {
		Intent intent = new Intent(getActivity(), ZhenTi_Juan_Activity.class);
		intent.putExtra("first", 11);
		intent.putExtra("title_name", title_name);
		intent.putExtra("type", "1");
		startActivity(intent);
	}

	/**
	 * Unregisters both receivers from the activity they were registered on, then clears that
	 * reference, so a second onDetach skips unregistering.
	 */
	@Override
	public void onDetach() {
		if (mReceiverActivity != null) {
			mReceiverActivity.unregisterReceiver(mCategoryReceiver);
			mReceiverActivity.unregisterReceiver(mBuyReceiver);
			mReceiverActivity = null;
		}
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
