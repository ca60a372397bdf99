/*
 * Shows questions one per page in a ViewPager, each page a ZuoTi_Cache_Fragment, backed by the
 * static list TopTeacherDetailActivity.list_teacher_cache. onCreate reads title, start position,
 * page count, next_question and total from the intent's "bundle" extra, then builds
 * CacheTopicAdapter, whose constructor registers a receiver for "send_teacher_size". Reaching the
 * last page broadcasts "teacher_next_question"; when "send_teacher_size" arrives, NUM_ITEMS is
 * reset to the shared list's size and the adapter is refreshed. The subtitle callbacks read
 * question type, paper date and paper name from that same list by index.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.SubTitleBuilder;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

/***
 * 做题页：押题榜/TA押的题/历年真题
 */
@SuppressLint("NewApi")
public class ZuoTeacherDetailActivity extends Activity implements View.OnClickListener, SubTitleBuilder {

	private PopupWindow mPopWin;
	private ImageView btnXuanJuan, btnDatika, btnBaogao;
	View sortPopView;// 下拉框view
	// 控制子标题
	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE = "key_load_topic_in_cache";
	public static String BUNDLE_KEY_SUB_TITLE1 = "key_subtitle1";
	public static String BUNDLE_KEY_SUB_TITLE3 = "key_subtitle3";
	public static String BUNDLE_KEY_FROM_EXE_REPORT = "bundle_key_from_exe_report";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	public static String BUNDLE_KEY_TID = "tid";
	private TextView tvTitle;
	private RelativeLayout rl_left_title;
	/**
	 * Page count shared by getCount and the receiver; it starts as the intent's "size" and is
	 * later replaced by the cached list's size.
	 */
	int NUM_ITEMS;
	ViewPager mPager;
	CacheTopicAdapter mAdapter;
	SelectTopicModel st_info;
	/**
	 * current starts at 1 and is overwritten by getItem with each position the adapter builds;
	 * page holds the start position and the page used by the title-bar page buttons.
	 */
	int page = 0, position = 0, current = 1, next_question = 1, num = 0, iii = 0;
	private Button btnTitleRight;
	private String witchTitle;
	private String juan_name;
	private String total = "1";
	private List<YaTi_List> list_cache = new ArrayList<YaTi_List>();

	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);

			Utils.Log_i(PublicFinals.LOG, "请到列表刷新~~~", "请到列表刷新~~~");
			Utils.Log_i(PublicFinals.LOG, "num~~~", num + "~~~");
			Utils.Log_i(PublicFinals.LOG, "NUM_ITEMS~~~", NUM_ITEMS + "~~~");

			// Selecting the final page asks for more questions; with NUM_ITEMS of 10, selecting
			// index 9 sends the broadcast.
			if (pageindex == NUM_ITEMS - 1) {
				askforBack();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public String subTitle3ByIndex(int index) {
		String s = null;
		try {
			// 题型
			String qtype = TopTeacherDetailActivity.list_teacher_cache.get(index).getQtype();
			s = qtype + "   ";
			Utils.Log_i(PublicFinals.LOG, "****题型", s);
			Utils.Log_i(PublicFinals.LOG, "****题型", position + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	@Override
	public String subTitle2ByIndex(int index) {
		Utils.Log_i(PublicFinals.LOG, "*-*-*-*-Title2", "");
		return null;
	}

	@Override
	public String subTitle1ByIndex(int index) {

		// Unlike subTitle3ByIndex there is no try here, so an out-of-range index throws to the
		// caller.
		String title = "来源：" + TopTeacherDetailActivity.list_teacher_cache.get(index).getJuan_date() + TopTeacherDetailActivity.list_teacher_cache.get(index).getJuan_name();

		Utils.Log_i(PublicFinals.LOG, "/////Title1", title);
		return title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.fragment_pager);
			Bundle bundle = this.getIntent().getBundleExtra("bundle");
			// A missing "bundle" extra throws here and jumps to the catch, leaving the layout
			// without title or pager set up.
			witchTitle = bundle.getString("witchTitle");
			position = bundle.getInt("position");
			NUM_ITEMS = bundle.getInt("size");
			next_question = bundle.getInt("next_question");
			total = bundle.getString("total");
			Utils.Log_i(PublicFinals.LOG, "上面打印total", total + "total");
			page = position;// 可見某位置

			tvTitle = (TextView) findViewById(R.id.title_normal);
			tvTitle.setText(witchTitle);

			rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
			rl_left_title.setOnClickListener(this);
			

			// Both list titles point list_cache at the shared list; "历年真题" keeps the empty list
			// and shows the right title button instead. The adapter takes the shared list directly
			// in every case.
			if ("押题榜".equals(witchTitle)) {
				list_cache = TopTeacherDetailActivity.list_teacher_cache;
			} else if ("TA押的题".equals(witchTitle)) {
				list_cache = TopTeacherDetailActivity.list_teacher_cache;
			} else if ("历年真题".equals(witchTitle)) {
				btnTitleRight = (Button) findViewById(R.id.btn_title_normal_right_add);
				btnTitleRight.setVisibility(View.VISIBLE);
				btnTitleRight.setOnClickListener(this);
			}

			if (next_question == 5) {

				Utils.Log_i(PublicFinals.LOG, "更新下一页", "" + next_question);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}

			mPager = (ViewPager) findViewById(R.id.pager);
			// 填充适配器
			mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info, TopTeacherDetailActivity.list_teacher_cache);
			mAdapter.notifyDataSetChanged();
			// 加入适配器
			mPager.setAdapter(mAdapter);

			// When next_question is 5 the pager opens at current; otherwise it opens at the
			// intent's position.
			if (next_question == 5) {
				mPager.setCurrentItem(current);
			} else {
				mPager.setCurrentItem(page);
			}

			mPager.addOnPageChangeListener(selectPageListener);
			Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_back_btn:
			finish();
			break;

		case R.id.title_rl_left_back:
			finish();
			break;

		case R.id.btn_title_normal_right_add:
			// 构建试卷选择下拉框
			sortPopView = getLayoutInflater().inflate(R.layout.pop_zhenti, null);
			mPopWin = new PopupWindow(sortPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			btnXuanJuan = (ImageView) sortPopView.findViewById(R.id.img_zhenti_xuanjuan);
			btnXuanJuan.setOnClickListener(this);
			btnDatika = (ImageView) sortPopView.findViewById(R.id.img_zhenti_datika);
			btnDatika.setOnClickListener(this);
			btnBaogao = (ImageView) sortPopView.findViewById(R.id.img_zhenti_baogao);
			btnBaogao.setOnClickListener(this);

			mPopWin.setFocusable(true);
			mPopWin.setOutsideTouchable(true);
			mPopWin.update();
			mPopWin.showAsDropDown(v);

			break;
		case R.id.goto_first:
			// Moves back one page and stays put at 0; from page 3 the pager goes to 2.
			page = mPager.getCurrentItem();
			if (page == 0)
				page = 0;
			else {
				page -= 1;
			}
			mPager.setCurrentItem(page);
			break;
		case R.id.goto_last:
		case R.id.to_next:
			// Both ids move forward one page, bounded by the adapter count; with 10 pages, page 8
			// goes to 9 and page 9 stays put.
			page = mPager.getCurrentItem();
			if ((page + 1) < mPager.getAdapter().getCount()) {
				mPager.setCurrentItem(page + 1);
			}
			break;

		default:
			break;
		}
	}

	public class CacheTopicAdapter extends FragmentStatePagerAdapter {
		SelectTopicModel st_info;
		List<YaTi_List> list_Ya_Ti;
		/**
		 * Counts how many times position 1 is built, starting from 1; it is only written to the
		 * log.
		 */
		int index = 1;

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info, List<YaTi_List> list_Ya_Ti) {
			super(fm);
			getBroadCast();
			this.st_info = st_info;
			this.list_Ya_Ti = list_Ya_Ti;
			// 数据刷新
			super.notifyDataSetChanged();
		}

		/**
		 * Reads the activity's NUM_ITEMS, so a change made by the receiver takes effect on the
		 * next notifyDataSetChanged.
		 */
		public int getCount() {
			return NUM_ITEMS;
		}

		public Fragment getItem(int position) {

			// Records the last built position in the activity's current field.
			current = position;

			if (position == 1) {
				index++;
			}
			Utils.Log("下表", position + "," + index, PublicFinals.LOG);

			if (position == 0 && index > 1) {
			}
			Fragment fragemnt = null;
			
			try {
				// 这里的witchTitle表示是那个碎片的
				fragemnt = ZuoTi_Cache_Fragment.newInstanceFromCache(position, "00", position, witchTitle, total);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return fragemnt;
		}

		public void destroyItem(View container, int position, Object object) {
		}

		public void finishUpdate(View container) {
		}

		public Object instantiateItem(View container, int position) {
			return null;
		}

		public void startUpdate(View container) {
		}

		public Parcelable saveState() {

			// Casts the base state to a Bundle and replaces its saved fragment states, so on
			// restore the pages are built again through getItem.
			Bundle savedState = (Bundle) super.saveState();
			savedState.putParcelableArray("states", null); // Never maintain any
															// states from
															// the base class,
															// just null it out
			return savedState;
		}

	}

	/**
	 * Each call registers a new receiver; the adapter constructor is the only caller shown.
	 */
	public void getBroadCast() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("send_teacher_size");

		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "10道题", "执行了吗");
				Runnable mShowNextPage = new Runnable() {
					@Override
					public void run() {

						// Runs straight away on the receiver's thread instead of being posted; it
						// resizes the pager to whatever the shared list holds now.
						NUM_ITEMS = TopTeacherDetailActivity.list_teacher_cache.size();

						mAdapter.notifyDataSetChanged();

						Utils.Log_i(PublicFinals.LOG, "接受通知后", NUM_ITEMS + "~~");

					}

				};
				mShowNextPage.run();

			}

		};
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	/**
	 * Prints the stack trace and logs a message, and ignores any exception raised while logging.
	 */
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {

			try {
				ex.printStackTrace();
				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Empty hook that runs first on every page selection, before the last-page check.
	 */
	protected void onPageOnFont(int pageindex) {

	}

	/*************** 加载更多 *****************/

	protected void askforBack() {

		nextQuestion();

	}

	/*************** 发送通知 ******************/
	protected void nextQuestion() {

		// The broadcast carries no extras. The pager grows only when a separate
		// "send_teacher_size" broadcast reaches the receiver registered in getBroadCast.
		Intent notify_change = new Intent();
		notify_change.setAction("teacher_next_question");

		sendBroadcast(notify_change);
		Utils.Log_i(PublicFinals.LOG, "发完通知", NUM_ITEMS + "");
	}

	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}
}
