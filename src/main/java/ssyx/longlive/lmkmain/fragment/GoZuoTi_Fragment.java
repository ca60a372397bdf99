/*
 * Shows the practice home screen and routes taps to the matching practice activities. It starts by
 * sending a GET request built from the token and category ids in the "user_info" preferences. The
 * returned item list fills lvSecret through HasSecretAdapter, and a tap is dispatched on the
 * item's type and purchase flags. Two broadcast receivers, registered in onAttach and unregistered
 * in onDestroy, reload the list when the category changes or a volume is bought. Several
 * LoginActivity static flags drive the red reminder dots, and the fragment broadcasts when all of
 * them are cleared.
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
import ssyx.longlive.course.views.MyListView;
import ssyx.longlive.course.views.RoundImageView;
import ssyx.longlive.lmknew.activity.Case_Juan_Activity;
import ssyx.longlive.lmknew.activity.Charpter_Juan_Activity;
import ssyx.longlive.lmknew.activity.Forecast_SecretList_Activity;
import ssyx.longlive.lmknew.activity.FrequencyExamActivity;
import ssyx.longlive.lmknew.activity.FrequencyWrongActivity;
import ssyx.longlive.lmknew.activity.GodActivity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.Optimization_VipActivity;
import ssyx.longlive.lmknew.activity.ReportActivity;
import ssyx.longlive.lmknew.activity.SecretJuanList_Activity;
import ssyx.longlive.lmknew.activity.SimulationJuan_Activity;
import ssyx.longlive.lmknew.activity.YaTiIdentityActivity;
import ssyx.longlive.lmknew.activity.ZhenTi_Juan_Activity;
import ssyx.longlive.lmknew.activity.ZuoModuleTi_Activity;
import ssyx.longlive.lmknew.activity.ZuoSecret_Activity;
import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;

/**
 * Fragment for the practice menu; it listens for clicks on the fixed menu rows itself and uses an
 * anonymous listener for the server-driven list.
 */
@SuppressWarnings("deprecation")
public class GoZuoTi_Fragment extends Fragment implements View.OnClickListener {

	private Button btnTitleBack;
	private RelativeLayout rlGoZhenTi;
	private RelativeLayout rlGoModule;
	private RelativeLayout rlGoGod;
	private RelativeLayout rlGoReport;
	private RelativeLayout rlGoMyWrong;
	private TextView tv_Report;
	private TextView tvBuySecret;
	private TextView tvBuyFrequency;
	private RelativeLayout rl_High_Frequency;
	private RelativeLayout rl_Sixty_Secret;
	private RelativeLayout rlTestFrequency;
	private TextView tv_My_Wrong;
	private ImageView img_Module_Little;
	private ImageView img_Little_Remind;
	/**
	 * Sent as juan_id when study time is submitted; no code in this file assigns it after this
	 * initial 0.
	 */
	private int juan_id = 0;

	/**
	 * Filled by operationYatiBangListJSON from data.list and read by doModule for the size it
	 * passes on; being static, it outlives this fragment instance.
	 */
	public static List<YaTi_List> cachList;
	
	public static List<SecretVolume> listPublic = new ArrayList<SecretVolume>();
	public static List<SecretVolume> listPro = new ArrayList<SecretVolume>();

	private int book_id = 0;

	private YaTi_List_Jsons zhenti_list_json;
	private String cat_id;
	private String cat_id2;
	private int charpter_id = 0;

	private int total_Timeline;

	private long endTime_line;

	private String verify;

	private String nick_name_5;

	private SharePreferenceUtil spUtil;

	private String level_id;

	private String imageFile;

	private int first;

	private FinalDb db;
	private RoundImageView imgLeftDraw;
	private TextView tvTitle;
	private String proJuan;
	private String status_flag;
	private String totalModule;
	private boolean other = false;

	private MyListView lvSecret;

	/**
	 * Volumes from the last getJuanList response; getList opens either a list screen or the single
	 * volume, depending on how many it holds.
	 */
	private List<SecretVolume> cachList_secret = new ArrayList<SecretVolume>();

	int page = 1;
	private HttpUtils httpDown;
	private SecretVolume gxb_list_json;
	private ProgressDialog pd;

	/**
	 * Items from read/getNewDiscover; the adapter and the item click listener both index into this
	 * list, so the two must be built from the same list.
	 */
	private List<HasSecret> list_has_secret = new ArrayList<HasSecret>();
	private String display;
	private String totalZhenTi;
	public static String[] listTotalName;
	public static String[] listTotalId;
	private String[] listproId;
	private String[] listproName;
	private String[] listpublicId;
	private String[] listpublicName;
	private BroadcastReceiver mReceiver_BuyJuan;
	private HasSecretAdapter list_has_secret_adapter;
	/**
	 * Passed as pagePosition when the list is rebuilt after a load; item clicks pass the clicked
	 * position instead.
	 */
	private int pagePosition = 100;
	String mvc = "0";

	private ImageLoader mImageLoader;
	/**
	 * True until either receiver fires. While true, isHaveSecret shows a blocking progress dialog
	 * and the response handlers dismiss it; after a broadcast, reloads run without the dialog and
	 * without the offline prompt.
	 */
	private boolean occupation = true;
	private BroadcastReceiver mReceiver_ChangeCategory;

	@Override
	public void onAttach(final Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");
		mReceiver_ChangeCategory = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");

				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "goyati执行了吗");

				// The Runnable is called directly with run(), not posted, so the reload starts on
				// the thread that delivers the broadcast.
				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
						// Re-reads the category ids because another screen has changed them;
						// isHaveSecret then builds its URL from the updated preferences.
						spUtil = new SharePreferenceUtil(activity, "user_info");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
						cat_id = spUtil.getData("cat_id");
						cat_id2 = spUtil.getData("cat_id2");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "333");
						// Cleared before isHaveSecret so the background reload shows no progress
						// dialog; pd is then not touched by the handlers for this request.
						occupation = false;
						isHaveSecret();
						LittleRedPoint();// 做题小红点
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
					}
				};
				updateUiRunable.run();// 执行要执行的Runable接口对象
			}
		};
		activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);
		
		//注册购买程序卷的广播
		acceptBuyVip(activity);
		
		super.onAttach(activity);
	}

	/**
	 * Registers a second receiver for the "buy_juan" action that runs the same reload as a
	 * category change, so purchase flags and labels refresh after a purchase.
	 */
	private void acceptBuyVip(final Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("buy_juan");
		mReceiver_BuyJuan = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");

				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "goyati执行了吗");

				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						spUtil = new SharePreferenceUtil(activity, "user_info");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
						cat_id = spUtil.getData("cat_id");
						cat_id2 = spUtil.getData("cat_id2");
						occupation = false;
						isHaveSecret();
						LittleRedPoint();// 做题小红点
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
					}
				};
				updateUiRunable.run();// 执行要执行的Runable接口对象
			}
		};
		activity.registerReceiver(mReceiver_BuyJuan, intentFilter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters here: spUtil and mImageLoader must exist before initView, which reads the
		// nickname and loads the avatar. initView must find lvSecret before isHaveSecret's
		// response sets its adapter and before setListener attaches the click handler.
		View go_yati = inflater.inflate(R.layout.fragment_goyati, null);

		spUtil = new SharePreferenceUtil(getActivity(), "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		// The stored version goes into the ver parameter of the discover request.
		mvc = spUtil.getData("version");

		// 初始化ImageLoader
		mImageLoader = PublicFinals.initImageLoader(getActivity(),
				mImageLoader, "zuoti");
		initView(go_yati);

		isHaveSecret();
		setListener(); // 响应监听

		return go_yati;
	}

	/**
	 * 请求数据看有没有密卷
	 */
	private void isHaveSecret() {
		// The dialog is shown only on the first load from onCreateView; every exit path of the
		// response handling checks the same flag before dismissing pd.
		if (occupation) {
			pd = new ProgressDialog(getActivity());
			pd = ProgressDialog.show(getActivity(), "加载中。。。", "", true, false);
			pd.setCancelable(false);
			pd.setContentView(R.layout.pb_dialog);
			pd.show();
		}
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/getNewDiscover");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// device=2 and release=1 are sent as literals here, while getModule uses
		// PublicFinals.device and PublicFinals.release.
		url.append("&device=" + 2);
		url.append("&ver=" + mvc);
		url.append("&release=" + 1);
		
		Utils.Log("有没有模块的url", url.toString()+"__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total+"_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;

						operationIsHaveDiscoverJSON(str);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only removes the dialog; the list keeps whatever it
						// showed before.
						if (occupation) {
							pd.dismiss();
						}
					}
				});
	}

	/**
	 * Parses the discover response. Status "500" and unparseable JSON only dismiss the dialog, and
	 * "8918" opens the re-login prompt. Any other status replaces list_has_secret with data.list
	 * and rebuilds the adapter.
	 */
	protected void operationIsHaveDiscoverJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "有没有鸭题密卷", result);

		Gson gsong = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			Utils.Log_i(PublicFinals.LOG, "执行到那儿111", jobg.toString() + "");
			if (jobg.getString("status").equals("500")) {
				if (occupation) {
					pd.dismiss();
				}
			} else if (jobg.getString("status").equals("8918")) {
				if (occupation) {
					// The re-login prompt appears only while occupation is true, so a
					// broadcast-triggered reload that gets "8918" shows nothing.
					showOffLineDialog();
					pd.dismiss();
				}
			} else {
				if (occupation) {
					pd.dismiss();
				}
				JSONObject jsonObject = jobg.getJSONObject("data");
				try {
					// If the list JSON does not match, the exception is printed and the previous
					// list_has_secret is kept and shown again.
					list_has_secret = gsong
							.fromJson(
									jsonObject.getString(
											"list"),
									new TypeToken<List<HasSecret>>() {
									}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				setSecretAdapter(pagePosition);
				Utils.Log_i(PublicFinals.LOG, "**list_has_secret**",
						list_has_secret.toString() + "");

			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (occupation) {
				pd.dismiss();
			}
		}
	}

	/**
	 * Builds a fresh adapter over the current list instead of updating the old one, so every row
	 * is rebound. This lets changed LoginActivity red-dot flags show up at once.
	 */
	private void setSecretAdapter(int pagePosition) {
		list_has_secret_adapter = new HasSecretAdapter(getActivity(),
				list_has_secret, pagePosition);
		list_has_secret_adapter.notifyDataSetChanged();
		lvSecret.setAdapter(list_has_secret_adapter);
	}

	private void setListener() {
		lvSecret.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every branch compares the item's type and purchase strings with equals called on
				// the value itself, so each item needs these fields set to avoid a
				// NullPointerException.
				String type = list_has_secret.get(position).getType();

				display = list_has_secret.get(position).getDisplay();
				String purchase = list_has_secret.get(position)
						.getHasPurchased();
				String url_zuoti = list_has_secret.get(position).getTip_url();
				String tip_b = list_has_secret.get(position).getTip_b();
				String tip_c = list_has_secret.get(position).getTip_c();
				String title_name = list_has_secret.get(position).getTitle();
				if (type.equals("2")) {

					// The flag is cleared before setSecretAdapter rebuilds the rows, so the type
					// "2" row draws its dot as hidden.
					LoginActivity.redWrong = false;
					// A purchased item opens with haspurchase 1 and no tip URL; an unpurchased one
					// also passes url_zuoti.
					if (purchase.equals("1")) {

						setSecretAdapter(position);
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								FrequencyWrongActivity.class);
						intent.putExtra("haspurchase", 1);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						startActivity(intent);
					} else {
						setSecretAdapter(position);
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								FrequencyWrongActivity.class);
						intent.putExtra("haspurchase", 0);
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						startActivity(intent);
					}
				} else if (type.equals("3")) {

					{
						// For type "3" the display value decides the action: "1" opens the VIP
						// screen, "2" shows a coming-soon toast, "3" loads the formal volume list.
						// Any other value does nothing.
						if (display.equals("1")) {
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									Optimization_VipActivity.class);
							startActivity(intent);
						} else if (display.equals("2")) {
							Toast.makeText(getActivity(), "即将开放，敬请期待",
									Toast.LENGTH_SHORT).show();
						} else if (display.equals("3")) {
							getVolumeList(type);
						}
					}

				} else if (type.equals("4")) {
					// The exam dot flag is cleared first so the rebuilt row hides its dot. Unlike
					// type "2", both purchase states send url_zuoti.
					LoginActivity.redExam = false;
					if (purchase.equals("1")) {
						setSecretAdapter(position);
						Intent intent = new Intent();
						intent.setClass(getActivity(), FrequencyExamActivity.class);
						intent.putExtra("haspurchase", 1);
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						startActivity(intent);
					} else {
						setSecretAdapter(position);
						Intent intent = new Intent();
						intent.setClass(getActivity(), FrequencyExamActivity.class);
						intent.putExtra("haspurchase", 0);
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						startActivity(intent);
					}
				} else if (type.equals("6")) {// 模拟卷
					// Only a purchased simulation item opens a screen; any other purchase value
					// leaves the tap without effect apart from sendOrNot.
					if (purchase.equals("1")) {
						setSecretAdapter(position);
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								SimulationJuan_Activity.class);
						startActivity(intent);

					}
				} else if (type.equals("7")) {// 预测密卷，没买时弹出提示
					// An unpurchased forecast item only shows a dialog with tip_b and tip_c. A
					// purchased one requests the is_pre=1 list, and getList then routes it on type
					// "7".
					if (purchase.equals("0")) {
						Dialog dialog = new Dialog_Forecast(getActivity(),list_has_secret.get(position).getTip_b()
								,list_has_secret.get(position).getTip_c());
						dialog.show();
					} else if (purchase.equals("1")) {
						getForecastVolumeList(type);
					} 

				}else if (type.equals("8")){//章节
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							Charpter_Juan_Activity.class);
						startActivity(intent);
				}else if (type.equals("9")){//案例
					// Either purchase state opens Case_Juan_Activity with the same extras,
					// including haspurchase 1 and the item type.
					if (purchase.equals("1")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								Case_Juan_Activity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("haspurchase", 1);
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						startActivity(intent);
					}else {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								Case_Juan_Activity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("haspurchase", 1);
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						startActivity(intent);
					}
				}else if (type.equals("10")){//案例
					if (purchase.equals("1")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								Case_Juan_Activity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("haspurchase", 1);
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						startActivity(intent);
					}else {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								Case_Juan_Activity.class);
						intent.putExtra("title_name", title_name);
						intent.putExtra("haspurchase", 1);
						intent.putExtra("url_zuoti", url_zuoti);
						intent.putExtra("tip_b", tip_b);
						intent.putExtra("tip_c", tip_c);
						intent.putExtra("type", type);
						startActivity(intent);
					}
					
				}
				
				else {
					// A type this switch does not know gets a dialog asking for an app update, so
					// new server-side types show something instead of doing nothing.
					Dialog_ZuoTi dialog = new Dialog_ZuoTi(getActivity(),
							"更新为最新版本即可观看", "");
					dialog.show();
				}
				// Runs after every branch, so a click that cleared the last red-dot flag also
				// updates the host screen.
				sendOrNot();
			}
		});

	}

	/**
	 * 预测密卷列表
	 */
	protected void getForecastVolumeList(final String display) {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "yatijuan/getJuanList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// is_pre=1 asks for forecast volumes; getVolumeList sends 0 to the same endpoint for
		// formal ones.
		url.append("&is_pre=" + 1);// 是否是押题套卷（0正式套卷，1预测套卷）

		Utils.Log("押题榜列表的url", url.toString()+"__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total+"_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;

						operationVolumeList(str, display);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Broadcasts "not_have_little_redpoint" only when redTi, redWrong and redExam are all false;
	 * redModule is not part of the check.
	 */
	private void sendOrNot() {
		Utils.Log_i(PublicFinals.LOG, "做题小红点", "" + LoginActivity.redTi
				+ LoginActivity.redWrong + LoginActivity.redExam);
		if (!LoginActivity.redTi && !LoginActivity.redWrong
				&& !LoginActivity.redExam) {
			Intent notify_change = new Intent();
			notify_change.setAction("not_have_little_redpoint");
			getActivity().sendBroadcast(notify_change);
		}
	}

	private void initView(View go_yati) {
		tvTitle = (TextView) go_yati.findViewById(R.id.title_normal);
		tvTitle.setText("我要做题");
		imgLeftDraw = (RoundImageView) go_yati
				.findViewById(R.id.title_left_drawlayout);
		imgLeftDraw.setVisibility(View.VISIBLE);
		// The avatar button does not open the side panel itself; it broadcasts
		// "action_left_layout" for the host activity to handle.
		imgLeftDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent notify_change = new Intent();
				notify_change.setAction("action_left_layout");
				getActivity().sendBroadcast(notify_change);
			}
		});
		mImageLoader.displayImage(spUtil.getData("user_avatar"), imgLeftDraw);
		btnTitleBack = (Button) go_yati.findViewById(R.id.title_left_btn_normal);// 返回
		btnTitleBack.setVisibility(View.GONE);

		lvSecret = (MyListView) go_yati.findViewById(R.id.lv_has_secret);

		rlGoZhenTi = (RelativeLayout) go_yati.findViewById(R.id.rl_go_zhenti);
		rlGoModule = (RelativeLayout) go_yati.findViewById(R.id.rl_go_module);
		rlGoGod = (RelativeLayout) go_yati.findViewById(R.id.rl_go_god);
		rlGoReport = (RelativeLayout) go_yati.findViewById(R.id.rl_go_report);// 刷题报告
		rlGoMyWrong = (RelativeLayout) go_yati.findViewById(R.id.rl_go_mywrong);// 我的错题库

		img_Module_Little = (ImageView) go_yati
				.findViewById(R.id.img_go_module_little);
		img_Little_Remind = (ImageView) go_yati
				.findViewById(R.id.img_go_zhenti_little);// 做题小红点

		tv_Report = (TextView) go_yati.findViewById(R.id.tv_go_report);
		// Names longer than five characters are cut to their first four, so "abcdefg" becomes
		// "abcd", while a five-character name is kept whole.
		if (spUtil.getData("user_nickname").length() > 5) {
			nick_name_5 = spUtil.getData("user_nickname").substring(0, 4);
		} else {
			nick_name_5 = spUtil.getData("user_nickname");
		}
		tv_Report.setText(nick_name_5 + "的练习报告");
		tv_My_Wrong = (TextView) go_yati.findViewById(R.id.tv_go_mywrong);
		tv_My_Wrong.setText(nick_name_5 + "的错题库");

		// This only makes the dot visible when redTi is set; hiding it is left to the rl_go_zhenti
		// click.
		LittleRedPoint();// 做题小红点
		btnTitleBack.setVisibility(View.GONE);
		rlGoMyWrong.setOnClickListener(this);
		rlGoReport.setOnClickListener(this);
		rlGoGod.setOnClickListener(this);
		rlGoZhenTi.setOnClickListener(this);
		rlGoModule.setOnClickListener(this);
	}

	/**
	 * Shows the real-exam red dot when LoginActivity.redTi is set; it never hides the dot, so a
	 * false flag leaves the current visibility alone.
	 */
	private void LittleRedPoint() {
		if (LoginActivity.redTi) {
			img_Little_Remind.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_go_zhenti:
			img_Little_Remind.setVisibility(View.GONE);// 真题小红点消失
			// The static flag is cleared before sendOrNot so the "all clear" check can succeed on
			// this tap.
			LoginActivity.redTi = false;
			jumpActivity();// 真题
			img_Little_Remind.setVisibility(View.GONE);// 真题小红点消失
			sendOrNot();
			break;
		case R.id.rl_go_module:
			// Resetting other lets a later operationYatiBangListJSON call go on to doModule.
			other = false;
			img_Module_Little.setVisibility(View.GONE);// 模块小红点消失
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
			// Study time is computed and submitted before the report opens; the submission runs
			// asynchronously and does not block the new screen.
			statisticsTimeLine();
			intent.setClass(getActivity(), ReportActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_go_mywrong:
			intent.setClass(getActivity(), MyWrongActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_go_ID:
			intent.setClass(getActivity(), YaTiIdentityActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void statisticsTimeLine() {// 统计时长

		/* ********统计做题时长******** */
		endTime_line = System.currentTimeMillis(); // 获取结束时间
		// startTime must hold a millisecond timestamp string, or Long.parseLong throws
		// NumberFormatException.
		long datt = endTime_line - Long.parseLong(spUtil.getData("startTime"));
		// The submitted total is taken from the elapsed milliseconds directly, so 125000 ms gives
		// 125 seconds, whatever the length or the time zone.
		total_Timeline = (int) (datt / 1000);
		Utils.Log_i(PublicFinals.LOG, "时长", "" + total_Timeline + endTime_line
				+ spUtil.getData("startTime"));
		
		// Sends the computed total to the server; the stored start time moves forward only if that
		// request succeeds.
		submitTimeZhen();
	}

	// 真题记录时间
	private void submitTimeZhen() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/submittime");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&timedo=0");
		url.append("&timeline=" + total_Timeline);
		url.append("&frequency=" + ZhenTi_Juan_Activity.frequency);
		url.append("&juan_id=" + juan_id);

		Utils.Log("真题时间的url", url.toString()+"__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total+"_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;

						// On success the new start is the end time just measured. For example,
						// with startTime 1000000 and end 1300000, 300 seconds are sent and the
						// next span counts from 1300000. After a failure startTime stays put, so
						// the next report includes this span again.
						spUtil.addStringData("startTime", endTime_line
								+ "");
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	/**
	 * 获取各卷列表
	 */
	private void getVolumeList(final String type) {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "yatijuan/getJuanList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&is_pre=" + 0);// 是否是押题套卷（0正式套卷，1预测套卷）
		Utils.Log_i(PublicFinals.LOG, "****************打印数据地址----------------",
				"user_token" + "--------"
						+ "cat_id" + "**********"
						+ "cat_id2" + "" + page);

		Utils.Log("押题榜列表的url", url.toString()+"__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total+"_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;

						operationVolumeList(str, type);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Status "500" does nothing and "8918" opens the local re-login dialog. Any other status
	 * stores data.list in cachList_secret and lets getList open a screen.
	 */
	protected void operationVolumeList(String result, final String type) {
		Utils.Log_i(PublicFinals.LOG, "鸭题密卷列表", result);

		Gson gsong = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			// The whole response is also parsed as one SecretVolume into gxb_list_json, alongside
			// the JSONObject parse.
			gxb_list_json = gsong.fromJson(result, SecretVolume.class);
			Utils.Log_i(PublicFinals.LOG, "执行到那儿111", jobg.toString() + "");
			if (jobg.getString("status").equals("500")) {
			} else if (jobg.getString("status").equals("8918")) {
				showOffLineDialog();
			} else {
				JSONObject jsonObject = jobg.getJSONObject("data");
				try {
					// If the list does not parse, the earlier cachList_secret remains, and getList
					// acts on those older volumes.
					cachList_secret = gsong.fromJson(
							jsonObject.getString("list").toString(),
							new TypeToken<List<SecretVolume>>() {
							}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				getList(type);
				Utils.Log_i(PublicFinals.LOG, "**cachiList**",
						cachList_secret.toString() + "");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks a screen by volume count and type. With three volumes of type "3",
	 * SecretJuanList_Activity gets the whole list; with one, ZuoSecret_Activity opens that juan_id
	 * directly; with none, nothing opens.
	 */
	private void getList(String type) {
		if (type.equals("3")) {
			if (cachList_secret.size() > 1) {
				Intent intent = new Intent();
				intent.putExtra("cachList_secret",
						(Serializable) cachList_secret);
				intent.setClass(getActivity(), SecretJuanList_Activity.class);
				startActivity(intent);
			} else if (cachList_secret.size() == 1) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("juan_id", cachList_secret.get(0).getJuan_id());
				bundle.putString("witchTitle", "鸭题密卷");
				intent.putExtra("bundle", bundle);
				intent.setClass(getActivity(), ZuoSecret_Activity.class);
				startActivity(intent);
			}
		} else if (type.equals("7")) {
			if (cachList_secret.size() > 1) {
				Intent intent = new Intent();
				intent.putExtra("cachList_secret",
						(Serializable) cachList_secret);
				intent.setClass(getActivity(),
						Forecast_SecretList_Activity.class);
				startActivity(intent);
			} else if (cachList_secret.size() == 1) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("juan_id", cachList_secret.get(0).getJuan_id());
				bundle.putString("witchTitle", "预测密卷");
				// Only the forecast path adds where_secret "1", so ZuoSecret_Activity can tell a
				// forecast volume from a formal one with the same extras.
				bundle.putString("where_secret", "1");
				intent.putExtra("bundle", bundle);
				intent.setClass(getActivity(), ZuoSecret_Activity.class);
				startActivity(intent);
			}
		}

	}

	// 开始新的模块
	private void getModule() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/moduledo");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&book_id=" + ZuoModuleTi_Activity.mCurrentBookId);
		url.append("&charpter_id=" + ZuoModuleTi_Activity.mCurrentCharpterId);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);

		Utils.Log("模块的url", url.toString()+"__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total+"_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;

						operationYatiBangListJSON(str);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Requests real-exam questions for ZuoZhenTi_Activity.mCurrentJuanId and hands the response to
	 * the same parser as getModule.
	 */
	private void getData() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/zhentido");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + ZuoZhenTi_Activity.mCurrentJuanId);

		Utils.Log("真题的url", url.toString()+"__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total+"_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;

						operationYatiBangListJSON(str);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	
	@Override
	public void onResume(){ 
		     // Umeng page tracking: onPageStart here is paired with onPageEnd in onPause under the
		     // same page name, so each visible span is counted once.
		     super.onResume(); 
		     // umeng统计页面 
		     MobclickAgent.onPageStart("押题Fragment"); 
		} 
		 
		@Override 
		public void onPause() { 
		     super.onPause(); 
		     MobclickAgent.onPageEnd("押题Fragment");
	} 

	/**
	 * Parses a question response in two passes. The Expose-only Gson reads the envelope into
	 * zhenti_list_json, and a plain Gson reads data.list into cachList; doModule then opens the
	 * practice screen unless other is set.
	 */
	private void operationYatiBangListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "GoYaTi_Fragment", result);
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		Gson gsong = new Gson();
		zhenti_list_json = gson.fromJson(result,
				new TypeToken<YaTi_List_Jsons>() {
				}.getType());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", zhenti_list_json.toString());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", "111111111");
		// A 500 status still goes to doModule, which then uses whatever cachList holds from an
		// earlier response.
		if (zhenti_list_json.getStatus() == 500) {

			if (other) {
			} else {
				doModule();
			}

		} else if (zhenti_list_json.getStatus() == 8918) {// 在别的地方登录提示

			// Unlike the other handlers, this path uses the shared PublicMethod dialog instead of
			// the local showOffLineDialog.
			PublicMethod.showOffLineDialog(getActivity());

		} else {
			// With no data object, nothing happens: no list update and no navigation.
			if (zhenti_list_json.getData() != null) {

				totalModule = zhenti_list_json.getData().getTotal();
				try {
					cachList = gsong.fromJson(
							new JSONObject(result).getJSONObject("data")
									.getString("list").toString(),
							new TypeToken<List<YaTi_List>>() {
							}.getType());
					if (other) {
					} else {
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
	 * Non-cancelable, so the user must confirm. Confirming opens LoginActivity, broadcasts
	 * "finish_main_activity" and finishes the host activity, so the user ends up on the login
	 * screen.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");

		builder.setNeutralButton("确定",
				new DialogInterface.OnClickListener() {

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
	 * Opens module practice at position 0 with the cached list size, the fixed title and the total
	 * from the last response; cachList must already be set.
	 */
	private void doModule() {

		Intent intent = new Intent();
		intent = new Intent(getActivity(), ZuoModuleTi_Activity.class);
		Utils.Log_i(PublicFinals.LOG, "模块联系",
				cachList.size() + "模块");
		Bundle b = new Bundle();
		b.putInt("position", 0);
		b.putInt("size", cachList.size());
		b.putString("witchTitle", "模块练习");
		b.putString("total", totalModule);
		intent.putExtra("bundle", b);
		startActivity(intent);

	}

	private void jumpActivity() {// 真题的进入方法
		Intent intent = new Intent(getActivity(), ZhenTi_Juan_Activity.class);
		// 从第一次进入的
		intent.putExtra("first", 11);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null checks cover each receiver on its own; both were registered on the host
		// activity in onAttach, and getActivity() here is expected to return that same activity.
		if (mReceiver_BuyJuan != null) {
			getActivity().unregisterReceiver(mReceiver_BuyJuan);
		}
		
		if (mReceiver_ChangeCategory != null) {
			getActivity().unregisterReceiver(mReceiver_ChangeCategory);
		}
	}

	/**
	 * Binds HasSecret items to item_hassecret rows. The row views shown depend on the item type,
	 * the purchase flag and the LoginActivity red-dot flags.
	 */
	class HasSecretAdapter extends BaseAdapter {
		private List<HasSecret> topicList;
		private Context mcontext;
		private ViewHolder holder;

		public HasSecretAdapter(Context context, List<HasSecret> topicList,
				int pagePosition) {
			mcontext = context;
			this.topicList = topicList;
		}

		@Override
		public int getCount() {

			return topicList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the HasSecret; the click listener reads
			// items straight from list_has_secret instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(mcontext);

			FinalBitmap.create(mcontext);

			// Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.item_hassecret, null);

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

			// 获取网络图片

			String imgPhoto = topicList.get(position).getUrl();

			// 使用ImageLoader加载网络图片
			mImageLoader.clearMemoryCache();
			mImageLoader.displayImage(imgPhoto, holder.img_PhotoYaTi);
			
			String type = topicList.get(position).getType();
			// Type "3" rows show the tip image only when getTip_url is non-empty;
			// StringUtils.isNotEmpty treats null and "" as empty.
			if (type.equals("3")){
				holder.tvBuy.setVisibility(View.GONE);
				if (StringUtils.isNotEmpty(topicList.get(position).getTip_url())){
					holder.img_PhotoYaTi_Tip.setVisibility(View.VISIBLE);
					Utils.Log_i(PublicFinals.LOG, "押题卷", "+++"+topicList.get(position).getTip_url());
					mImageLoader.displayImage(topicList.get(position).getTip_url(), holder.img_PhotoYaTi_Tip);
				}else {
					holder.img_PhotoYaTi_Tip.setVisibility(View.GONE);
				}
			}

			if (topicList.get(position).getType()
					.equals("2")) {
				holder.tvBuy.setVisibility(View.GONE);
				holder.img_PhotoYaTi_Tip.setVisibility(View.GONE);
				// The dot follows redWrong at bind time; the click handler clears the flag and
				// rebuilds the adapter so the dot goes away.
				if (LoginActivity.redWrong) {
					holder.img_PhotoYaTi_Little.setVisibility(View.VISIBLE);
				} else {
					holder.img_PhotoYaTi_Little.setVisibility(View.GONE);
				}
				
			}
			
			if (topicList.get(position).getType()
					.equals("7")){
				String tip_a = topicList.get(position).getTip_a();
				String ttt = tip_a;
				Utils.Log_i(PublicFinals.LOG, "ttttttttttttttiip", "+++"+tip_a);
				// The server marks line breaks with "<br>"; they become newlines so the TextView
				// wraps the label.
				if (tip_a.contains("<br>")){
					ttt = tip_a.replace("<br>", "\n");
				}
				holder.tvBuy.setText(ttt);
				holder.tvBuy.setVisibility(View.VISIBLE);
				// Unpurchased forecast labels are black and purchased ones red; getResources
				// resolves through the enclosing fragment.
				if (topicList.get(position).getHasPurchased().equals("0")){
					holder.tvBuy.setTextColor(getResources().getColor(R.color.textblack));
				}else {
					holder.tvBuy.setTextColor(getResources().getColor(R.color.red));
				}
			}else {
				// This else hides the label for every non-"7" type, which repeats the hiding
				// already done for type "3" above.
				holder.tvBuy.setVisibility(View.GONE);
			}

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
		 * Caches the row's child views; tv_Trans and textView3 are declared but getView never
		 * assigns them.
		 */
		public final class ViewHolder {
			public TextView tv_Trans;
			public TextView textView3;
			public ImageView img_PhotoYaTi;
			public TextView tvTitle;
			public TextView tvBuy;
			public ImageView img_PhotoYaTi_Little;
			public ImageView img_PhotoYaTi_Tip;
		}
	}
}
