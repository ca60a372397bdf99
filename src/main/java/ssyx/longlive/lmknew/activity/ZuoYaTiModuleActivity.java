/*
 * Shows a paged question screen for one book and chapter. Questions come from the server one page
 * at a time, are appended to the static moduleCache, and each cached question is shown as a
 * fragment in a ViewPager. The first response builds the adapter and pager. When the user selects
 * the last cached question while more remain, the page listener increases pageModule and requests
 * again; that response is announced by a "yati_module_next" broadcast, whose receiver (registered
 * by the adapter) updates NUM_ITEMS and refreshes the pager. The flags nextquestion and
 * moduleLoading are shared between the listener and the network callbacks to tell a first load
 * from a next-page load and to hold back a second request while one is pending.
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
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 模块做题界面
 */
public class ZuoYaTiModuleActivity extends Activity implements View.OnClickListener {

	private SharePreferenceUtil spUtil;
	private String cat_id;
	private String cat_id2;
	/**
	 * Shared by every instance of this screen and emptied in onCreate; each decoded page is
	 * appended here, and NUM_ITEMS is copied from its size.
	 */
	public static List<YaTi_List> moduleCache = new ArrayList<YaTi_List>();
	/** 传递标记 */
	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String mCurrentBookId = "0";
	public static String mCurrentCharpterId = "0";
	/**
	 * Page count the adapter reports, because getCount returns this field and not the cache size,
	 * so it must be copied from moduleCache.size() before each refresh.
	 */
	int NUM_ITEMS;
	int page = 0;
	int position = 0;
	/** 第几页 */
	int current = 0;
	int num = 0;
	int iii = 0;
	private CacheTopicAdapter mAdapter;
	private ViewPager mPager;
	private Button btnTitleRight;
	private RelativeLayout rl_left_title;
	private TextView tvTitle;
	private String witchTitle;
	private int juan_id;
	private SelectTopicModel st_info;
	private View sortPopView;
	private ProgressDialog pd;
	/**
	 * Total question count as text from the server, parsed as an int in the page listener.
	 */
	private String totalModule;
	int pageModule = 1;
	/**
	 * Holds one decoded page only until addModuleList copies it into moduleCache and clears it.
	 */
	private List<YaTi_List> list_cache = new ArrayList<YaTi_List>();
	private String book_id = "0";
	private String charpter_id = "0";

	/** 是不是请求下一道题目。 默认为不是！ */
	private boolean nextquestion = false;

	/** A module page request is in flight. */
	private boolean moduleLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		spUtil = new SharePreferenceUtil(this, "user_info");
		this.cat_id = spUtil.getData("cat_id");
		this.cat_id2 = spUtil.getData("cat_id2");

		Intent intent = getIntent();

		// Either extra may be absent; the value is then null and string concatenation writes it
		// into the request URL as the text null.
		book_id = intent.getStringExtra("book_id");
		charpter_id = intent.getStringExtra("charpter_id");

		try {
			setContentView(R.layout.fragment_pager);
			witchTitle = "押题榜模块练习";

			// The static cache may still hold questions from an earlier visit; clearing it before
			// the first request keeps this screen's positions starting at 0.
			if (moduleCache != null) {
				moduleCache.clear();
			}
			getModule();
			Utils.Log_i(PublicFinals.LOG, "标题", witchTitle + "******");
			tvTitle = (TextView) findViewById(R.id.title_normal);
			tvTitle.setText("押题榜");
			// 设置返回按钮监听
			rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
			rl_left_title.setOnClickListener(this);
			// 添加题库
			btnTitleRight = (Button) findViewById(R.id.btn_title_normal_right_add);
			Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取模块中得题目
	 * 
	 * @Title: getModule
	 * 
	 */
	private void getModule() {
		// Set before the request and cleared in both callbacks, so the page listener cannot start
		// a second request while this one runs.
		moduleLoading = true;
		// Back can cancel the dialog but a touch outside cannot; no cancel listener is attached,
		// so the request still completes.
		pd = ProgressDialog.show(this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/moduledo");
		url.append("?token=");

		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&book_id=" + book_id);
		url.append("&charpter_id=" + charpter_id);
		// pageModule starts at 1 and is only incremented by the page listener before the next
		// request; a failed or refused next-page request takes it back.
		url.append("&page=" + pageModule);
		// Only the logged copy hides the token; the request itself carries it.
		Utils.Log("模块的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

						Utils.Log("onLoading", total + "_",
								PublicFinals.LOG);

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pd.dismiss();
						moduleLoading = false;
						String str = responseInfo.result;
						operationModuleJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						moduleLoading = false;
						// Only a next-page request moved pageModule forward, so only then is it
						// stepped back, and selecting the last item again retries the same page.
						if (nextquestion) {
							pageModule--;
						}
						Toast.makeText(ZuoYaTiModuleActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 处理模块的。。。。
	 * 
	 * @Title: operationModuleJSON
	 * 
	 */
	protected void operationModuleJSON(String result) {

		Utils.Log_i(PublicFinals.LOG, "GoYaTi_Fragment,,模块儿题", result);
		Gson gsong = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);

			// Status 500 shows the server message and, for a next-page load, steps the page number
			// back just as a network failure does.
			if (jobg.getString("status").equals("500")) {
				if (nextquestion) {
					pageModule--;
				}
				Toast.makeText(this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (jobg.getString("status").equals("8918")) {
				showOffLineDialog();

			} else {
				// A missing data, total or list key throws JSONException, which the catch below
				// prints, leaving the screen as it was.
				JSONObject data = jobg.getJSONObject("data");
				if (data != null) {
					totalModule = data.getString("total");
					// 得到题目信息

					list_cache = gsong.fromJson(data.getString("list")
							.toString(), new TypeToken<List<YaTi_List>>() {
					}.getType());
					addModuleList();

					// The first load builds the pager; later loads only broadcast, and the
					// adapter's receiver picks up the grown cache.
					if (!nextquestion) {
						doModule();
					} else {
						Intent notify_change = new Intent();
						notify_change.setAction("yati_module_next");
						this.sendBroadcast(notify_change);
					}

				}

			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 加载缓存数据
	 * 
	 * @Title: addModuleList
	 * 
	 */
	private void addModuleList() {
		// A null list (Gson yields null for JSON null) or an empty page adds nothing.
		if (!isCacheListEmpty()) {
			moduleCache.addAll(list_cache);

			Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", "" + moduleCache.size());
			// addAll has already copied the elements, so clearing leaves the cache intact and the
			// holder empty for the next response.
			list_cache.clear();
		}
	}

	/**
	 * 如果CacheListEmpty为空的话。
	 * 
	 * @Title: isCacheListEmpty
	 * @return boolean 返回类型
	 */
	private boolean isCacheListEmpty() {
		return list_cache == null || list_cache.isEmpty();
	}

	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		// The dialog cannot be cancelled, so this button is the way out: it opens the login
		// screen, broadcasts the quit action and finishes this screen.
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(ZuoYaTiModuleActivity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();

			}
		});
		builder.show();
	}

	/**
	 * 发请求结束MainActivity。
	 * 
	 * @Title: sendBroadQuit
	 */
	protected void sendBroadQuit() {

		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		this.sendBroadcast(notify_change);
	}

	/**
	 * 
	 * @Description which fragment to display.
	 */
	@SuppressLint("NewApi")
	private void doModule() {
		// Set before setAdapter, because the pager asks getCount as soon as the adapter is
		// attached.
		NUM_ITEMS = moduleCache.size();
		mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
		mAdapter.notifyDataSetChanged();
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		if (nextquestion) {
			mAdapter.notifyDataSetChanged();
			Utils.Log_i(PublicFinals.LOG,"current_item",current+"+++");
			mPager.setCurrentItem(current);
		} else {
			mPager.setCurrentItem(0);
		}
		// Added after setCurrentItem, so the initial selection does not reach the listener.
		mPager.addOnPageChangeListener(selectPageListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // umeng
	}

	protected void onPageOnFont(int pageindex) {
	}

	/**
	 * 当前上个页面监听。。
	 */
	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
			Utils.Log_i(PublicFinals.LOG, "pageiiiiiiii", pageindex + "---"
					+ totalModule + "**" + NUM_ITEMS);
			// Example: with total 30 and 10 cached questions, selecting index 9 gives 9 < 29 and 9
			// == 9, so page 2 is requested. Selecting index 29 once all 30 are cached gives 29 <
			// 29, false, so nothing is sent. parseInt throws if total is not a number.
			if (pageindex < Integer.parseInt(totalModule.trim()) - 1
					&& pageindex == moduleCache.size() - 1 && !moduleLoading) {// 判断是不是全部题目请求完毕了，
				// nextquestion stays true from here on, so every later response takes the
				// broadcast path and every later failure steps pageModule back.
				nextquestion = true;
				Utils.Log_i(PublicFinals.LOG, "每次执行吗",pageModule + "***"
						+ pageindex + nextquestion);
				pageModule++;
				getModule();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};

	/**
	 * Adapter .
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {
		/**
		 * Counts how many times position 1 is built; the value is only logged.
		 */
		int index = 1;
		SelectTopicModel st_info;

		@SuppressLint("NewApi")
		public CacheTopicAdapter(FragmentManager fragmentManager,
				SelectTopicModel st_info) {
			super(fragmentManager);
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
			Fragment zuotiFragment = null;
			// Stores the last position built in the outer current field; the pager also builds
			// neighbouring pages ahead of time, so this can differ from the page on screen.
			current = position;
			if (position == 1) {
				index++;
			}
			Utils.Log("下表", position + "," + index, PublicFinals.LOG);
			if (position == 0 && index > 1) {

			}
			try {
				// Any exception is printed and null is returned for this position.
				zuotiFragment = ZuoTi_Cache_Fragment.newInstanceFromCache(
						position, "000", position, witchTitle, totalModule);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return zuotiFragment;
		}

		/**
		 * ViewPager calls the ViewGroup-typed overloads, which FragmentStatePagerAdapter
		 * implements; these View-typed overloads are stubbed and are not on that path.
		 */
		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(View container, int position) {
			return null;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {
		}

		/**
		 * Keeps the base bundle but overwrites its "states" entry with null, so the pages' saved
		 * instance states are not carried into a restore.
		 */
		@SuppressLint("NewApi")
		@Override
		public Parcelable saveState() {
			Bundle bundle = (Bundle) super.saveState();
			if (bundle != null) {
				bundle.putParcelableArray("states", null);
			}
			return bundle;
		}

	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // umeng
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:

			this.finish();

			break;
		default:
			break;
		}
	}

	/**
	 * 接受到广播！！！
	 * 
	 * @Title: getBroadCast
	 * @return void 返回类型
	 */
	public void getBroadCast() {
		// Called from each adapter constructor, so each adapter built adds one more registration
		// for this action.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("yati_module_next");

		final BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {

			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");

				Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");

				// run() is called directly, not posted, so the update happens inside onReceive on
				// the thread that delivers the broadcast.
				Runnable nextPage = new Runnable() {

					public void run() {

						// NUM_ITEMS is refreshed from the grown cache before the pager is told to
						// reload, because getCount reads this field.
						NUM_ITEMS = moduleCache.size();
						mAdapter.notifyDataSetChanged();
						Utils.Log_i(PublicFinals.LOG, "接受通知后", NUM_ITEMS + "~~");
					}

				};
				nextPage.run();

			}
		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);

	}

}
