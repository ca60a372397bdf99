/*
 * Runs a question-practice screen: onCreate reads the launch bundle and stored theme, getData
 * fetches the question list for juan_id from one of two endpoints chosen by where, and
 * operationSecretListJSON stores it in the static list_cache before getPager binds a ViewPager of
 * ZuoTi_Cache_Fragment pages. The selected page index, kept in error_number, is the shared state
 * that the collect, collect-status and error-report actions use to pick the current question.
 * Share and error report wait for the storage permission and resume from
 * onRequestPermissionsResult through toast_Share. A one-second ticker runs while where is not -1
 * and is removed in onDestroy.
 */
package ssyx.longlive.lmk.bak;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.XuanZe_GridViewAdapter;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.course.models.DaTiKa_Num;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.models.SelectModule_Data_List;
import ssyx.longlive.course.models.SelectModule_Data_List_Time;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.ScreenShoot;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.NoScorllGridView;
import ssyx.longlive.lmkmain.fragment.GoZuoTi_Fragment;
import ssyx.longlive.lmknew.activity.Charpter_BaoGao_Activity;
import ssyx.longlive.lmknew.activity.Correct_ErrorActivity;
import ssyx.longlive.lmknew.activity.Datika_Activity;
import ssyx.longlive.wheel.lmkwidget.OnWheelChangedListener;
import ssyx.longlive.wheel.lmkwidget.WheelView;
import ssyx.longlive.wheel.lmkwidget.adapters.ArrayWheelAdapter;

/**
 * 类说明：此类用于作章节作题功能
 */
@SuppressLint("NewApi")
public class ZuoCharpter_Bak_Activity extends Activity implements
		View.OnClickListener, OnWheelChangedListener {
	private ImageView imgDatika, imgXuanJuan;
	/**
	 * Static, so each load replaces the list for every reader of this class field; getPager sizes
	 * the pager from it and the page listener compares indexes against it.
	 */
	public static List<YaTi_List> list_cache = new ArrayList<YaTi_List>();
	/**
	 * Answer-card entries parsed by operationDaTiKaJSON and shown in gvZhenTi.
	 */
	public List<DaTiKa_Num> list_cache_datika;
	/**
	 * Page count snapshot taken in getPager from list_cache.size(); CacheTopicAdapter.getCount
	 * returns it.
	 */
	int NUM_ITEMS;
	ViewPager mPager;
	CacheTopicAdapter mAdapter;
	/**
	 * page is reused by the navigation buttons as the current pager index and by initProvinceDatas
	 * as a request parameter; position only seeds page in onCreate.
	 */
	int page = 0, position = 1;
	private GridView gvZhenTi;
	private ScrollView svZhenTi;
	private LinearLayout ll_DaTiKa, ll_BaoGao;
	private Context mcontext;
	private SelectModule cachList;
	private YaTi_List_Jsons datika_list_json;
	private TextView tvTitle, tv_ZhenTi_Time;
    private String cat_id,cat_id2;
	/**
	 * Book entries from the select-module response; their names fill mProvinceDatas.
	 */
	private List<SelectModule_Data_List> juanList = new ArrayList<SelectModule_Data_List>();
	private List<SelectModule_Data_List_Time> juanListTime = new ArrayList<SelectModule_Data_List_Time>();
	private Button btn_title_normal_right_add;

	private String mCurrentProviceName;

	private String juan_id;
	/**
	 * Total question count as text from the list response; it is trimmed and parsed wherever it is
	 * compared with a page index.
	 */
	private String total;
	private String where_secret;
	/**
	 * Module id from the bundle; it is also sent as module_id and mapped to the result code "1",
	 * "6" or "8" on leaving.
	 */
	private String type;
	private String juan_name;
	private WheelView mBookName;
	private WheelView mCharpterName;
	@SuppressWarnings("unused")
	private NoScorllGridView gvSecret;
	/**
	 * mProvinceDatas and mCities are parallel arrays: in initData index m holds a paper name and
	 * that paper's id, and updateCities reads both at the wheel's current index.
	 */
	private String[] mProvinceDatas = { "" };
	private String[] mCities = { "" };
	/**
	 * Book name to its chapter names, filled by operationYatiBangListJSON.
	 */
	private Map<String, String[]> mModuleDatasMap = new HashMap<String, String[]>();
	SelectTopicModel st_info;
	/**
	 * Wall-clock start of the ticker; elapsed time is currentTimeMillis minus this.
	 */
	long startTime = 0;
	private Handler stepTimeHandler;

	/**
	 * time_do_continue, when non-empty, is a whole number of seconds added in front of the elapsed
	 * time.
	 */
	private String witchTitle, time_do_continue;
	private int where;// -1表示从收藏页面进入
	/**
	 * Stays -1 when the bundle has no charpter_type entry, and is sent unchanged in requests and
	 * intents.
	 */
	private int charpter_type;// 章节类型
	private SharePreferenceUtil spUtil;
	private Runnable mTicker;
	private ImageView img_Toast_Collection;
	private ImageView img_Toast_Theme;
	private LinearLayout ll_share;
	private LinearLayout llToast;
	/**
	 * Records which popup action was pending when storage permission was requested, so
	 * onRequestPermissionsResult can resume it: true for share, false for error report.
	 */
	private boolean toast_Share = false;
	private LinearLayout ll_Toast_Collect;
	private TextView tv_Toast_Collect;
	private TextView tv_Toast_Theme;
    private LinearLayout ll_Toast_Share;
    private LinearLayout ll_PopBg;
    private LinearLayout ll_Toast_Theme;
    private LinearLayout ll_Toast_Correct;
    /**
     * 0 means not collected, 1 means collected; set from the server by operationCollectionStatus
     * and flipped after a successful collect request, and collectQuestion sends the current value.
     */
    private int collect_status=0;
	/**
	 * Seconds elapsed since startTime, updated by the ticker only when a continued time is
	 * present.
	 */
	private long timedo;
    private View view_ZuoTi_Top;
    private LinearLayout ll_Bottom;
    private RelativeLayout rl_Title_Bg;
    private RelativeLayout rl_left_title;
    private Button btn_Top_Back;
    private Button btn_Top_Card;
    /**
     * One question type per loaded question, rebuilt when the report button is pressed.
     */
    private String[] qType={""};//题型用于真题密卷报告
    private Button btnTitleRight;
    private View outerView;
    private ProgressDialog pd;
    private View sortPopView;
    private String share_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme, category ids and token all come from the "user_info" preference file.
		spUtil = new SharePreferenceUtil(this, "user_info");
		cat_id=spUtil.getData("cat_id");
		cat_id2=spUtil.getData("cat_id2");
		// Everything up to getData sits in one try block, so any exception, such as a missing
		// "bundle" extra, is only printed and the rest of setup is skipped.
		try {
			// The theme must be chosen before setContentView, because only views inflated after
			// setTheme pick it up; "1" selects the night theme.
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				setTheme(R.style.AppThemeNight);
			} else {
				setTheme(R.style.AppTheme);
			}
			setContentView(R.layout.fragment_pager);
			Bundle bundle = this.getIntent().getBundleExtra("bundle");
			witchTitle = bundle.getString("witchTitle");
			juan_id = bundle.getString("juan_id");
			where_secret = bundle.getString("where_secret");
			type = bundle.getString("type");
			where = bundle.getInt("where");
			charpter_type = bundle.getInt("charpter_type", -1);
			gvZhenTi = (GridView) findViewById(R.id.gv_zhenti_datika);
			svZhenTi = (ScrollView) findViewById(R.id.sv_zhenti_datika);
			// position is 1 here, so page starts at 1 until a button reads the pager's real index.
			page = position;
			Utils.Log_i(PublicFinals.LOG,"标题",witchTitle+"******");
			tvTitle = (TextView) findViewById(R.id.title_normal);
			tvTitle.setText(witchTitle);
			Utils.Log_i(PublicFinals.LOG, "-----", witchTitle);
			rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);
			rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
			rl_left_title.setOnClickListener(this);
			ll_Bottom = (LinearLayout) findViewById(R.id.ll_zhenti_bottom);
			ll_Bottom.setVisibility(View.VISIBLE);
			ll_DaTiKa = (LinearLayout) findViewById(R.id.ll_zhenti_datika);
			ll_DaTiKa.setVisibility(View.VISIBLE);
			ll_DaTiKa.setOnClickListener(this);
			ll_BaoGao = (LinearLayout) findViewById(R.id.ll_zhenti_baogao);
			if(where==-1){
				ll_BaoGao.setVisibility(View.GONE);	
			}else{
				ll_BaoGao.setVisibility(View.VISIBLE);
			}
			ll_BaoGao.setOnClickListener(this);
			tv_ZhenTi_Time = (TextView) findViewById(R.id.title_zhenti_time);
			tv_ZhenTi_Time.setVisibility(View.GONE);
			// With no continued time the label starts at zero; otherwise the stored seconds are
			// multiplied by 1000 because showTimeCount takes milliseconds.
			if (time_do_continue == null || time_do_continue.equals("")) {
				tv_ZhenTi_Time.setText("00:00:00");
			} else {
				String start = showTimeCount(Integer.parseInt(time_do_continue) * 1000);
				tv_ZhenTi_Time.setText(start);
			}
			btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
			btn_title_normal_right_add.setVisibility(View.VISIBLE);
			btn_title_normal_right_add.setOnClickListener(this);
			// The popup view is inflated once here; each menu tap wraps the same view in a new
			// PopupWindow.
			initPopUpView();
			// The timer only runs when the screen was not opened from the collection list (where
			// == -1).
			if (where != -1) {
				stepTimeHandler = new Handler();
				startTime = System.currentTimeMillis();
				mTicker = new Runnable() {
					@Override
					public void run() {
						if (time_do_continue == null||time_do_continue.equals("")) {
							String content = showTimeCount(System
									.currentTimeMillis() - startTime);
							tv_ZhenTi_Time.setText(content);
						} else {
							// Continued seconds plus time since startTime; for example 30 stored
							// seconds and 5000 ms elapsed gives 35000 ms, shown as 00:00:35.
							String content = showTimeCount(Integer
									.parseInt(time_do_continue) * 1000
									+ System.currentTimeMillis() - startTime);
							timedo = (System.currentTimeMillis() - startTime) / 1000;
							tv_ZhenTi_Time.setText(content);
						}
						long now = SystemClock.uptimeMillis();
						// Schedules the next tick on the next whole second of uptime, matching the
						// uptime base that postAtTime expects; for now = 12345, next = 12345 + 655
						// = 13000.
						long next = now + (1000 - now % 1000);
						stepTimeHandler.postAtTime(mTicker, next);
					}
				};
				// The first run paints the label at once and starts the self-reposting chain.
				mTicker.run();
			}
			// Loading starts only after the views and popup exist, since the response handler
			// builds the pager on them.
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Looks up the popup's rows and labels and routes their clicks to onClick; later code changes
     * their text, icons and colors in place.
     */
    private void initPopUpView() {
        sortPopView = getLayoutInflater().inflate(R.layout.include_share_wrong, null);
        img_Toast_Theme = (ImageView) sortPopView.findViewById(R.id.img_toast_theme);
        img_Toast_Collection = (ImageView) sortPopView.findViewById(R.id.img_toast_collection);
        view_ZuoTi_Top=sortPopView.findViewById(R.id.view_zuoti_top);
        ll_PopBg=(LinearLayout)sortPopView.findViewById(R.id.ll_pop_bg);
        ll_Toast_Correct=(LinearLayout) sortPopView.findViewById(R.id.ll_toast_correct);
        ll_Toast_Share=(LinearLayout)sortPopView.findViewById(R.id.ll_toast_share);
        ll_Toast_Theme=(LinearLayout) sortPopView.findViewById(R.id.ll_toast_theme);
        ll_Toast_Collect=(LinearLayout) sortPopView.findViewById(R.id.ll_toast_collection);
        tv_Toast_Theme= (TextView) sortPopView.findViewById(R.id.tv_toast_theme);
        tv_Toast_Collect= (TextView) sortPopView.findViewById(R.id.tv_toast_collection);
        ll_Toast_Share.setOnClickListener(this);
        ll_Toast_Correct.setOnClickListener(this);
        ll_Toast_Theme.setOnClickListener(this);
        ll_Toast_Collect.setOnClickListener(this);
        ll_Toast_Collect.setVisibility(View.VISIBLE);
    }

	@SuppressLint("SimpleDateFormat")
	private String nowTime() {
		// H is the hour without padding, so the name varies in length: 5 March at 09:07:03 gives
		// "030590707"'s form "0305" + "9" + "07" + "03" = "030590703".
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		// This local share_name is separate from the field of the same name, which correctError
		// sets.
		String share_name = sDateFormat.format(new Date());
		// path is only logged; the unchanged formatted string is returned.
		String path = share_name.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++" + share_name.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());
		return share_name;
	}

	/**
	 * 显示时间转换方法
	 * */
	public String showTimeCount(long time) {
		// 360000000 ms is 100 hours; capping there keeps the hour field within two digits.
		if (time >= 360000000) {
			return "00:00:00";
		}

		// Each unit is prefixed with "0" and cut to its last two characters, so 3 becomes "03" and
		// 12 becomes "12". For 3725000 ms: hours 1, minutes (3725000 - 3600000) / 60000 = 2,
		// seconds 5000 / 1000 = 5, giving "01:02:05".
		long hourCount = time / 3600000;
		String hour = "0" + hourCount;
		hour = hour.substring(hour.length() - 2, hour.length());

		long minuteCount = (time - hourCount * 3600000) / (60000);
		String minute = "0" + minuteCount;
		minute = minute.substring(minute.length() - 2, minute.length());

		String second = "0"
				+ (time - hourCount * 3600000 - minuteCount * 60000) / 1000;
		second = second.substring(second.length() - 2, second.length());
		return hour + ":" + minute + ":" + second;
	}

	/**
	 * Binds a new adapter over the loaded list; it runs from the list response, so list_cache and
	 * total are already set when the adapter and page listener read them.
	 */
	private void getPager() {
		NUM_ITEMS = list_cache.size();
		mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
		llToast=(LinearLayout) findViewById(R.id.in_toast);
		mPager = (ViewPager) findViewById(R.id.pager);
		mAdapter.notifyDataSetChanged();
		// Keeps four pages on each side of the current one alive, so nearby questions are not
		// rebuilt on every swipe.
		mPager.setOffscreenPageLimit(4);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(0);
		mPager.addOnPageChangeListener(selectPageListener);
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.goto_first).setOnClickListener(this);
		findViewById(R.id.goto_last).setOnClickListener(this);
		Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");
	}

    // 日志中隐藏 token
    private String maskToken(String url) {
        // Only the copy written to the log is masked; the request still uses the full URL. For
        // "...?token=abc&cat_id=3" it logs "...?token=***&cat_id=3".
        return url.replaceAll("token=[^&]*", "token=***");
    }

    /**
     * Asks the server whether the question on the current page (error_number) is collected; the
     * answer arrives asynchronously and updates the popup through operationCollectionStatus.
     */
    private void getCollectStatus() {
        Utils.Log_i(PublicFinals.LOG,"获取题id","+++"+error_number+"***"+list_cache.get(error_number).getTid());
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "collect/getCollectStatusById");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&tid=" + list_cache.get(error_number).getTid());
        url.append("&device=2");
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=1");
        Utils.Log("获取题目收藏状态的url", maskToken(url.toString()) + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG,"我的收藏数据","+++"+str);
                operationCollectionStatus(str);
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    private void operationCollectionStatus(String result) {
        Utils.Log_i(PublicFinals.LOG,"获取收藏状态","+++"+result);
        try {
            JSONObject jobg = new JSONObject(result);
            // Only status 200 changes collect_status; 8918 shows the shared offline dialog, and
            // other statuses change nothing.
            if (jobg.getInt("status") == 200) {
                collect_status=jobg.getJSONObject("data").getInt("collect_status");
                if (collect_status==0){
                    tv_Toast_Collect.setText("收藏");
                    img_Toast_Collection.setBackgroundResource(R.drawable.collection);
                }else if (collect_status==1){
                    tv_Toast_Collect.setText("取消收藏");
                    img_Toast_Collection.setBackgroundResource(R.drawable.collection_cancel);
                }
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Index of the page last selected in the pager; it starts at 0, the first page, and picks the
     * question for collect, status and error report.
     */
    private int error_number;
    ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		// last_page is only used for logging; scroll_last makes the "last question" toast appear
		// once per arrival at the end.
		private int last_page;
		private boolean scroll_first = true, scroll_last = true;

		@Override
		public void onPageSelected(final int pageindex) {
			onPageOnFont(pageindex);
			error_number = pageindex;
			// total counts questions, so total - 1 is the last page index; type "8" is worded as a
			// chapter, any other type as a paper.
			if (pageindex == Integer.parseInt(total.trim()) - 1) {// 总题目数量
				Utils.Log_i(PublicFinals.LOG, "每次执行吗+++", total + "***"
						+ pageindex);
				if (type.equals("8")) {
					Toast.makeText(ZuoCharpter_Bak_Activity.this, "本题已是该章最后一题",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ZuoCharpter_Bak_Activity.this, "本题已是该卷最后一题",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			last_page = arg0;
			if ((arg2 == 0)) {
				Utils.Log_i(PublicFinals.LOG, "---每次执行吗", total + "***"
						+ last_page);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Settling on any page other than the last re-arms the end-of-list toast.
			if (arg0 == ViewPager.SCROLL_STATE_SETTLING
					&& error_number != list_cache.size() - 1) {
				scroll_last = true;
			}

			if (arg0 == ViewPager.SCROLL_STATE_SETTLING && error_number != 0) {
				scroll_first = true;
			}

			// Dragging while already on the last page means a swipe past the end; the toast shows
			// once until the flag is re-armed.
			if (arg0 == ViewPager.SCROLL_STATE_DRAGGING
					&& error_number == list_cache.size() - 1) {
				if (scroll_last) {
					Toast.makeText(ZuoCharpter_Bak_Activity.this, "已是最后一道题",
							Toast.LENGTH_SHORT).show();
					scroll_last = false;
				}
			}
		}
	};

	protected void onPageOnFont(int pos) {
		LoggerUtils.logInfo("===============>显示第(" + pos + ")页");
	}

	/**
	 * Shows a non-cancelable progress dialog, then requests the list; the dialog is closed by the
	 * failure callback or at the start of operationSecretListJSON.
	 */
	private void getData() {
        pd = ProgressDialog.show(this, "", "努力加载中...", true, true);
        pd.setCancelable(false);
        pd.setContentView(R.layout.pb_dialog);
        pd.show();
		StringBuffer url = new StringBuffer();
		// where == -1 loads from the collection endpoint and filters by module_id = type;
		// otherwise the chapter endpoint is filtered by charpter_type.
		if (where == -1) {
			url.append(PublicFinals.WEB_IP + "collect/getTiListByJuanId");
		} else {
			url.append(PublicFinals.WEB_IP + "newread/charptertido");
		}
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		if (where != -1) {
			url.append("&charpter_type=" + charpter_type);
		}
		if (where == -1) {
			url.append("&module_id=" + type);
		}
		Utils.Log("章节练习url", maskToken(url.toString()) + "__", PublicFinals.LOG);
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
                        // The body may carry the two characters backslash and n; they are turned
                        // into real line breaks before parsing.
                        if (str.contains("\\n")){
                            str=str.replace("\\n","\n");
                        }

						operationSecretListJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(
								ZuoCharpter_Bak_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
								.show();
					}
				});
	}
	/**
	 * Dismisses the loading dialog first so it closes whatever the status is, then branches on
	 * status as text: "500" shows the server message, "8918" forces a new login, and anything else
	 * reads data.total and data.list.
	 */
	protected void operationSecretListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "押题专业卷", "+++" + result);
		Gson gsong = new Gson();
        pd.dismiss();
		try {
			JSONObject jobj = new JSONObject(result);
			if (jobj.getString("status").equals("500")) {
				Toast(jobj.getString("message"));
			} else if (jobj.getString("status").equals("8918")) {
				showOffLineDialog();
			} else {
				// getString throws when data is absent, which lands in the catch and leaves the
				// pager unbuilt.
				if (jobj.getString("data") != null) {
					total = jobj.getJSONObject("data").getString("total");
					// The whole list is parsed with Gson into YaTi_List objects and replaces
					// list_cache before getPager counts it.
					list_cache = gsong.fromJson(
							new JSONObject(result).getJSONObject("data")
									.getString("list").toString(),
							new TypeToken<List<YaTi_List>>() {
							}.getType());
					getPager();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Shown when the server reports the account is logged in elsewhere; the only button opens
	 * LoginActivity, broadcasts "finish_main_activity" so the main screen closes too, and finishes
	 * this screen.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(ZuoCharpter_Bak_Activity.this,LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}

	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_normal_right_add:
		    // The status request is started before the popup opens, so the collect label may
		    // change shortly after it appears.
		    getCollectStatus();
            if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")){
                setTheme(R.style.AppTheme);
            }else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")){
                setTheme(R.style.AppThemeNight);
            }
            mPopWin = new PopupWindow(sortPopView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWin.setFocusable(true);
            // A background drawable together with outside-touchable lets a tap outside the popup
            // dismiss it.
            mPopWin.setBackgroundDrawable(new BitmapDrawable());
            mPopWin.showAsDropDown(findViewById(R.id.in_title));

            if(spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")){
                tv_Toast_Theme.setText("夜间");
                img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
            }else if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")){
                tv_Toast_Theme.setText("日间");
                img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
            }
            mPopWin.setOutsideTouchable(true);
            mPopWin.update();
			break;
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_rl_left_back:
			// The result code mirrors the module type for "1", "6" and "8"; other types finish
			// with no result set.
			if (type.equals("1")) {
				setResult(1);
			} else if (type.equals("6")) {
				setResult(6);
			} else if (type.equals("8")) {
				setResult(8);
			}
			finish();
			break;
		case R.id.goto_last:
		case R.id.to_next:
			page = mPager.getCurrentItem();
			// Moves forward one page only while a next page exists.
			if ((page + 1) < mPager.getAdapter().getCount()) {
				mPager.setCurrentItem(page + 1);
			}
			break;
		case R.id.ll_zhenti_datika:
			Intent intent_datika = new Intent();
			intent_datika.putExtra("juan_id", juan_id);
			intent_datika.putExtra("identification", "8");
			intent_datika.putExtra("where", where);
			intent_datika.putExtra("charpter_type", charpter_type);
			intent_datika.setClass(this, Datika_Activity.class);
			// Request code 5; the chosen question comes back with result code 10 in
			// onActivityResult.
			startActivityForResult(intent_datika, 5);
			break;
		case R.id.ll_zhenti_baogao:
			if (list_cache != null) {
				// The types of all questions are joined into one string; the report opens when a 1
				// or 2 appears in it. For types "3", "1", "5" the joined "315" contains "1", so
				// the report opens.
				qType = new String[list_cache.size()];
				String q_type="";
				for (int i = 0; i < list_cache.size(); i++) {
					qType[i] = list_cache.get(i).getQtype();
					q_type+=qType[i];
				}
				Utils.Log_i(PublicFinals.LOG, "题型", q_type+"+6++");
				if (q_type.contains("1")|| q_type.contains("2")) {
					Utils.Log_i(PublicFinals.LOG, "qtype+++++",
							qType.toString() + "***");
					Intent intent_report = new Intent();
					intent_report.putExtra("juan_id", juan_id);
					intent_report.putExtra("where", "8");
					intent_report.putExtra("charpter_type", charpter_type);
					intent_report.setClass(this,
							Charpter_BaoGao_Activity.class);
					startActivity(intent_report);
				} else {
					Toast.makeText(this, "嘎嘎：该卷没有客观题，无法生成报告哦!",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "该卷真题出错", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.goto_first:
			// Steps back from the page actually shown, also after swiping.
			page = mPager.getCurrentItem();
			if (page == 0)
				page = 0;
			else
				page--;
			mPager.setCurrentItem(page);
			break;
        case R.id.ll_toast_share:
            if(mPopWin.isShowing()){
                mPopWin.dismiss();
            }
            // The pending action is recorded before the permission check so it can be resumed
            // after the permission dialog.
            toast_Share=true;
            if (mayRequestStorage()) {
                PublicFinals.setShare(this);
            }
            break;
        case R.id.ll_toast_correct:
            if(mPopWin.isShowing()){
                mPopWin.dismiss();
            }
            toast_Share=false;
            if (mayRequestStorage()) {
                correctError();
            }
            break;
        case R.id.ll_toast_theme:
            if(mPopWin.isShowing()){
                mPopWin.dismiss();
            }
            // A label of "夜间" means the screen is in day mode now, so this branch switches the
            // colors to night and relabels the button "日间"; the else branch does the reverse.
            if (tv_Toast_Theme.getText().toString().trim().equals("夜间")){
                rl_Title_Bg.setBackgroundResource(R.color.theme_black);
                ll_Bottom.setBackgroundResource(R.color.theme_black_bottom);
                ll_Toast_Share.setBackgroundResource(R.color.theme_black_bottom);
                ll_Toast_Correct.setBackgroundResource(R.color.theme_black_bottom);
                ll_Toast_Theme.setBackgroundResource(R.color.theme_black_bottom);
                ll_Toast_Collect.setBackgroundResource(R.color.theme_black_bottom);
                img_Toast_Theme.setBackgroundResource(R.drawable.rijian);
                view_ZuoTi_Top.setBackgroundResource(R.drawable.zuoti_toast_top_night);
                tv_Toast_Theme.setText("日间");
            }else {
                rl_Title_Bg.setBackgroundResource(R.color.textgreen);
                ll_Bottom.setBackgroundResource(R.color.textgreen);
                ll_Toast_Share.setBackgroundResource(R.color.textgreen);
                ll_Toast_Correct.setBackgroundResource(R.color.textgreen);
                ll_Toast_Theme.setBackgroundResource(R.color.textgreen);
                ll_Toast_Collect.setBackgroundResource(R.color.textgreen);
                img_Toast_Theme.setBackgroundResource(R.drawable.yejian);
                view_ZuoTi_Top.setBackgroundResource(R.drawable.zuoti_toast_top_day);
                tv_Toast_Theme.setText("夜间");
            }
            // The stored flag is flipped between "0" and "1" after the colors change, so the next
            // onCreate picks the matching theme.
            if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("0")){
                spUtil.addStringData(PublicFinals.CHANGE_THEME,"1");
            }else{
                spUtil.addStringData(PublicFinals.CHANGE_THEME,"0");
            }
            PublicFinals.changTheme(this, spUtil);
            break;
        case R.id.ll_toast_collection:
            if(mPopWin.isShowing()){
                mPopWin.dismiss();
            }
            collectQuestion();
            break;
		case R.id.img_secret_xuanjuan:
            if(mPopWin.isShowing()){
                mPopWin.dismiss();
            }
			selectJuan();
			break;
		}
	}

    /**
     * Sends the current collect_status with the current question's paper id and tid; on success
     * operationSelectModuleJSON flips the local state, so the value sent is the one fetched by
     * getCollectStatus.
     */
    private void collectQuestion() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "collect/collection");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&juan_id=" + list_cache.get(error_number).getJuan_id());
        url.append("&charpter_type="+charpter_type);
        url.append("&tid=" + list_cache.get(error_number).getTid());
        url.append("&module_id=" + type);
        url.append("&collect_status=" + collect_status);
        url.append("&device=2");
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=1");
        Utils.Log("听课模块的url", maskToken(url.toString()) + "__", PublicFinals.LOG);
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
                        Utils.Log_i(PublicFinals.LOG, "收藏题目数据", "+++"+str);
                        operationSelectModuleJSON(str);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        pd.dismiss();
                    }
                });
    }

    private void operationSelectModuleJSON(String result) {
        Utils.Log_i(PublicFinals.LOG,"点击收藏按钮","+++"+result);
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                // After a 200 the label and icon switch to the opposite state and collect_status
                // follows, ready for the next tap.
                if (collect_status==0){
                    tv_Toast_Collect.setText("取消收藏");
                    img_Toast_Collection.setBackgroundResource(R.drawable.collection_cancel);
                    collect_status=1;
                }else if(collect_status==1){
                    tv_Toast_Collect.setText("收藏");
                    img_Toast_Collection.setBackgroundResource(R.drawable.collection);
                    collect_status=0;
                }
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves a PNG screenshot named by nowTime under the SD path, then opens the error-report
     * screen with the current question's tid, its page index as text, the module id and the image
     * path.
     */
    private void correctError() {
        share_name = PublicFinals.SD_PATH + "/YaTiBang/" + nowTime() + ".png";
        File file_error = new File(share_name);
        ScreenShoot.shoot(this, file_error);
        Intent intent_error = new Intent();
        intent_error.setClass(this, Correct_ErrorActivity.class);
        intent_error.putExtra("tid", list_cache.get(error_number).getTid());
        intent_error.putExtra("error_number", "" + error_number);
        intent_error.putExtra("module_id",type);
        intent_error.putExtra("share_name", share_name);
        startActivity(intent_error);
    }


    @TargetApi(Build.VERSION_CODES.M)
	private boolean mayRequestStorage() {
        Utils.Log_i(PublicFinals.LOG,"版本检测",Build.VERSION.SDK_INT+"***23");
        // From API 23 the storage permission is checked at run time; if it is not granted it is
        // requested with code 0 and false is returned, so the caller waits for
        // onRequestPermissionsResult. Older versions grant it at install and return true.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
        if (requestCode == 0) {
            // Only a single granted result resumes the pending action chosen by toast_Share; a
            // denial or empty result shows the help dialog.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (toast_Share) {
                    PublicFinals.setShare(this);
                } else {
                    correctError();
                }
            } else {
                showHelperDialog();
            }
        }
    }

    private void showHelperDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's details page in system settings so the user can grant storage
                // there.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
	public void onResume() {
		super.onResume();
		// Session tracking for the analytics agent is paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The ticker reposts itself every second; removing it stops the chain once the activity is
		// destroyed.
		if (stepTimeHandler != null) {
			stepTimeHandler.removeCallbacks(mTicker);
		}
		super.onDestroy();
	}

	/**
	 * Fetches the answer card for juan_id; the body is handled by operationDaTiKaJSON.
	 */
	private void getDaTiKaData() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "yatijuan/getCardListByJuanId");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		Utils.Log("押题榜列表的url", maskToken(url.toString()) + "__", PublicFinals.LOG);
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
						operationDaTiKaJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(
								ZuoCharpter_Bak_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
								.show();
					}
				});
	}

	protected void operationDaTiKaJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "答题卡", result);
		// Parsed twice: the expose-only Gson reads status, message and data into YaTi_List_Jsons,
		// and a plain Gson reads data.list into DaTiKa_Num entries for the grid.
		GsonBuilder builder = new GsonBuilder();
		// 只解析带 @Expose 注解的字段
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		Gson gsong = new Gson();
		datika_list_json = gson.fromJson(result,
				new TypeToken<YaTi_List_Jsons>() {
				}.getType());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", datika_list_json.toString());
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", "111111111");
		// Status 500 shows the server message and 8918 shows the offline dialog; otherwise the
		// grid is filled only when data is present.
		if (datika_list_json.getStatus() == 500) {
			Toast.makeText(ZuoCharpter_Bak_Activity.this,
					datika_list_json.getMessage(), Toast.LENGTH_SHORT).show();
		} else if (datika_list_json.getStatus() == 8918) {
			PublicMethod.showOffLineDialog(ZuoCharpter_Bak_Activity.this);
		} else {
			if (datika_list_json.getData() != null) {
				try {
					list_cache_datika = gsong.fromJson(
							new JSONObject(result).getJSONObject("data")
									.getString("list").toString(),
							new TypeToken<List<DaTiKa_Num>>() {
							}.getType());
					XuanZe_GridViewAdapter grid_adapter = new XuanZe_GridViewAdapter(
							this, list_cache_datika);
					gvZhenTi.setAdapter(grid_adapter);
					setListener();
					Utils.Log_i(PublicFinals.LOG, "**cachiList**",
							list_cache_datika.toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	private void setListener() {
		gvZhenTi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid cell index equals page index, so a tap hides the card grid and shows that
				// question.
				gvZhenTi.setVisibility(View.GONE);
				mPager.setVisibility(View.VISIBLE);
				mPager.setCurrentItem(position);
			}
		});
	}

	/**
	 * Builds a paper picker from GoZuoTi_Fragment.listPublic on two wheels; juan_id follows the
	 * book wheel through updateCities, and "确定" reloads the list with it.
	 */
	private void selectJuan() {
		outerView = LayoutInflater.from(this).inflate(
				R.layout.activity_select_secret, null);
		setUpViews();
		mBookName = (WheelView) outerView.findViewById(R.id.secret_province);
		mCharpterName = (WheelView) outerView.findViewById(R.id.secret_city);
		initData();
		Utils.Log_i(PublicFinals.LOG, "创建了哇1", "chuangjianle ");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Utils.Log_i(PublicFinals.LOG, "创建了哇1", "chuangjianle ");
		builder.setTitle("请选卷");
		builder.setView(outerView);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				gvZhenTi.setVisibility(View.GONE);
				mPager.setVisibility(View.VISIBLE);
				getData();
			}
		});
		builder.show();
	}

	private void initData() {
		// Both arrays share the listPublic order, so index m gives a paper's name and its id.
		mProvinceDatas = new String[GoZuoTi_Fragment.listPublic.size()];
		mCities = new String[GoZuoTi_Fragment.listPublic.size()];
		for (int m = 0; m < GoZuoTi_Fragment.listPublic.size(); m++) {
			mProvinceDatas[m] = GoZuoTi_Fragment.listPublic.get(m)
					.getJuan_name();
			mCities[m] = GoZuoTi_Fragment.listPublic.get(m).getJuan_id();
		}
		setUpData(mProvinceDatas);
		setUpListener();
	}

	private void setUpListener() {
		// 添加change事件
		mBookName.addChangingListener(this);
		// 添加change事件
		mCharpterName.addChangingListener(this);
	}

	/**
	 * Only the book wheel gets an adapter; updateCities then sets juan_id from the wheel's
	 * starting item.
	 */
	private void setUpData(String[] mProvinceDatas) {
		mBookName.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		// 设置可见条目数量
		mBookName.setVisibleItems(5);
		mCharpterName.setVisibleItems(5);
		updateCities();
	}

	private void updateCities() {
		// The book wheel's index reads both parallel arrays, so the shown name and juan_id stay
		// matched.
		int pCurrent = mBookName.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		juan_id = mCities[pCurrent];
	}

	/**
	 * Requests the book and chapter module list with the current page value; the body goes to
	 * operationYatiBangListJSON.
	 */
	private void initProvinceDatas() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/selectmodule");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&page=" + page);
		Utils.Log("选模块的url", maskToken(url.toString()) + "__", PublicFinals.LOG);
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
						Toast.makeText(
								ZuoCharpter_Bak_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
								.show();
					}
				});
	}

	protected void operationYatiBangListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "总数据", result);
		Gson gson = new Gson();
		cachList = gson.fromJson(result, new TypeToken<SelectModule>() {
		}.getType());

		// Status is compared as text: "500" shows the message, "8918" the offline dialog, and
		// otherwise each book's name fills mProvinceDatas.
		if (cachList.getStatus().equals("500")) {
			Toast(cachList.getMessage());
		} else if (cachList.getStatus().equals("8918")) {
			showOffLineDialog();
		} else {
			if (cachList.getData() != null) {
				try {
					JSONObject data = (new JSONObject(result))
							.getJSONObject("data");
					Utils.Log_i(PublicFinals.LOG, "dfadfadfa",
							data.getString("list"));
					juanList = gson.fromJson(
							data.getJSONArray("list").toString(),
							new TypeToken<List<SelectModule_Data_List>>() {
							}.getType());
					// The first book's name becomes the current name only when it has a choice
					// list.
					if (juanList.get(0).getChoicelist() != null) {
						mCurrentProviceName = juanList.get(0).getBook_name();
					}
					mProvinceDatas = new String[juanList.size()];
					JSONArray jsonArray = data.getJSONArray("list");
					for (int m = 0; m < jsonArray.length(); m++) {
						JSONObject json1 = new JSONObject(jsonArray.get(m)
								.toString());
						Utils.Log_i(PublicFinals.LOG, "二级", json1.toString());
						juanListTime = gson.fromJson(json1
								.getString("list").toString(),
								new TypeToken<List<SelectModule_Data_List_Time>>() {
								}.getType());
						Utils.Log_i(PublicFinals.LOG, "book",
								juanList.get(m).getBook_name());
						Utils.Log_i(PublicFinals.LOG, "charpter",
								juanListTime.toString());
						mProvinceDatas[m] = juanList.get(m).getBook_name();
						// A new chapter-name array is built for each book and stored in
						// mModuleDatasMap under that book's name; mCities keeps the last book's
						// array after the loop.
						mCities = new String[juanListTime.size()];
						for (int j = 0; j < juanListTime.size(); j++) {
							mCities[j] = juanListTime.get(j).getCharpter_name();
							Utils.Log_i(PublicFinals.LOG, "模块名", mCities[j]);
						}
						mModuleDatasMap.put(juanList.get(m).getBook_name(),
								mCities);
					}
					setUpData(mProvinceDatas);
					setUpListener();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the book wheel updates the selection; changes on the chapter wheel do nothing.
		if (wheel == mBookName) {
			updateCities();
		} else if (wheel == mCharpterName) {
		}
	}

	private void Toast(String str) {
		// Short toast centered on screen, used for server messages.
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void setUpViews() {
	}

	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				ex.printStackTrace();
				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
			} catch (Exception localException) {
			}
		}
	}

	private PopupWindow mPopWin;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity closes the popup and drops it; the next menu tap
		// builds a new one.
		if (mPopWin != null && mPopWin.isShowing()) {
			mPopWin.dismiss();
			mPopWin = null;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Pages come from getItem, one ZuoTi_Cache_Fragment per question index; the count is the
	 * NUM_ITEMS snapshot from getPager.
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {

		SelectTopicModel st_info;

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
			super(fm);
			this.st_info = st_info;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			return null;

		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int position) {
			// index counts requests for position 1 and is only logged.
			if (position == 1) {
				index++;
			}
			Utils.Log("下表", position + "," + index + "+++"
					+ Integer.parseInt(total.trim()), PublicFinals.LOG);
			if ((position == 0) && (index > 1)) {
			}
			Fragment f = null;
			try {
				// Each page gets its index twice, the module marker "8", the title and total; if
				// creation throws, null is returned.
				f = ZuoTi_Cache_Fragment.newInstanceFromCache(position, "8",
						position, witchTitle, total);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return f;
		}

		int index = 1;

		@Override
		public void startUpdate(View arg0) {

		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same result mapping as the title back button, then still passes the key
		// on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (type.equals("1")) {
				setResult(1);
			} else if (type.equals("6")) {
				setResult(6);
			} else if (type.equals("8")) {
				setResult(8);
			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	switch (resultCode) {
	// Result code 10 comes from the answer card with a 1-based position; 1 or more moves to page
	// position - 1, so position 3 opens page index 2.
	case 10:
		Utils.Log_i(PublicFinals.LOG,"选择答题卡页面","+++"+data.getIntExtra("position", 1));
		if (data==null||"".equals(data)) {
			return;
		}else {
			if (data.getIntExtra("position", 1)>0) {
				mPager.setCurrentItem(data.getIntExtra("position", 1)-1);
			}
		}
		break;
	}
	super.onActivityResult(requestCode, resultCode, data);
    // Results are also passed to the share API so a share started from the popup can finish its
    // callback.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
}
}
