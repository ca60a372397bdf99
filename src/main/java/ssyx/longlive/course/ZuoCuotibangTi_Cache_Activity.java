/*
 * Shows the wrong-answer ranking topics held in CuoTIBangCache as swipeable pages, and builds the
 * subtitle lines for each page. onCreate reads a SelectTopicModel from the "bundle" extra, sizes
 * the pager from the cache and opens at the index the caller chose. The subtitle methods take each
 * page's tid from the cache and query the local topic and paper tables for the question type and
 * source paper. Page index and cache index are the same number, so the cache must keep its order
 * while the screen is open.
 */
package ssyx.longlive.course;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.course.dao.Tab_app_juan_dao;
import ssyx.longlive.course.dao.Tab_app_topic_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.entity.CuoTIBangCache;
import ssyx.longlive.course.entity.CuoTiBanTopicModel;
import ssyx.longlive.course.entity.JuanCache;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.entity.Tab_app_juan;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

/**
 * 从缓存中读取题进行做题界面的显示
 *
 */
@SuppressLint("NewApi")
public class ZuoCuotibangTi_Cache_Activity extends BaseZuoTi_Cache_Activity implements View.OnClickListener, SubTitleBuilder {

	/**
	 * Intent extra keys; of these, only BUNDLE_KEY_ZUOTI_TITLE is read in this class, by
	 * displayTitle.
	 */
	public static String	BUNDLE_KEY_ZUOTI_TITLE			= "zuoti_title";
	public static String	BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE= "key_load_topic_in_cache";
	public static String	BUNDLE_KEY_SUB_TITLE1			= "key_subtitle1";
	public static String	BUNDLE_KEY_SUB_TITLE3			= "key_subtitle3";
	public static String	BUNDLE_KEY_SINGLE_MODE			= "key_single_mode";
	public static String	BUNDLE_KEY_FROM_EXE_REPORT		= "bundle_key_from_exe_report";
	public static String	BUNDLE_KEY_TID					= "tid";

	CacheTopicAdapter		mAdapter;
	ViewPager	mPager;
	int page = 0;
	/**
	 * Cache size taken once in onCreate; getCount returns it, so items added to the cache later
	 * are not paged.
	 */
	int							NUM_ITEMS;
	
	SelectTopicModel 			st_info;
	private LinearLayout		ll_share;
	private String				juan_name;

	@Override
	public String subTitle3ByIndex(int index) {
		String titleFormat = "第%s名 ";
		((CuoTiBanTopicModel) CuoTIBangCache.getCacheDatas().get(index)).getRanking();
		String wrong_rate = ((CuoTiBanTopicModel) CuoTIBangCache.getCacheDatas().get(index)).getWrong_rate();
		String qtype=getQtype(((CuoTiBanTopicModel) CuoTIBangCache.getCacheDatas().get(index)).getTid());
		return qtype+"   "+String.format(titleFormat, index+1) + "    " + wrong_rate + "%";
	}
	/**
	 * Opens the topic table on DB_SIXTY and reads qtype_desc for one tid. sqlEscapeString quotes
	 * the tid and doubles any embedded quote, so it is compared as a string literal.
	 */
	private String getQtype(String tid) {
		TableBase tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String qtype=tb.queryStringByWhere("tid="+DatabaseUtils.sqlEscapeString(String.valueOf(tid)), "qtype_desc");
		tb.Release();
		return qtype;
	}

	@Override
	public String subTitle2ByIndex(int index) {
		return null;
	}

	@Override
	public String subTitle1ByIndex(int index) {

		String title = null;
		try {
			String tid = ((CuoTiBanTopicModel) CuoTIBangCache.getCacheDatas().get(index)).getTid();
			Tab_app_juan_dao juandao = new Tab_app_juan_dao();
			juandao.openDefaultDatabase();
			String getjuanByTidSql = "SELECT [app_juan].* FROM [app_juan]  INNER JOIN [app_topic] ON [app_topic].[juan_id] = [app_juan].[juan_id] WHERE [app_topic].[tid] = ?";
			List<Tab_app_juan> juans = (List<Tab_app_juan>) juandao.rawQuery(getjuanByTidSql, new String[] { String.valueOf(tid) });
			String juandisplay = "";
			if (juans != null && juans.size() > 0) {
				Tab_app_juan juan = juans.get(0);
				juandisplay = juan.getYear_month() + "  " + juan.getJuan_name();

			}
			// The display text is also kept in the juan_name field as a side effect.
			juan_name = juandisplay;
			juandao.Release();
			title = "来源：" + juan_name;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.fragment_pager);
			st_info = (SelectTopicModel) getIntent().getBundleExtra("bundle").get("st_info");
			st_info.select_ada_size=JuanCache.getCacheSize();
			
			page=st_info.select_ada_index;
			NUM_ITEMS = CuoTIBangCache.getCacheDatas().size();
			mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
			mPager = (ViewPager) findViewById(R.id.pager);
			mPager.setAdapter(mAdapter);
			// Opens on the page the caller selected.
			mPager.setCurrentItem(st_info.select_ada_index);
			
			findViewById(R.id.title_rl_left_back).setOnClickListener(this);
			ll_share=(LinearLayout) findViewById(R.id.ll_share);
			ll_share.setVisibility(View.VISIBLE);
			ll_share.setOnClickListener(this);
			
			displayTitle();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A missing view or extra is swallowed silently, so the title simply stays unchanged.
	 */
	private void displayTitle() {
		try {
			TextView titleView = (TextView) findViewById(R.id.title_name_textview);
			String titleText = getIntent().getStringExtra(BUNDLE_KEY_ZUOTI_TITLE);
			titleView.setText(titleText);
		} catch (Exception e) {

		}
	}

	/**
	 * Pages over the outer NUM_ITEMS; st_info keeps the caller's selection model.
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {
		SelectTopicModel st_info;

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
			super(fm);
			this.st_info = st_info;
		}

		/**
		 * Counts requests for position 1, starting at 1; it is only used in the log line.
		 */
		int index = 1;

		@Override
		public Fragment getItem(int position) {

			// For example, the first request for position 1 makes index 2, and the next makes it
			// 3.
			if (position == 1) {
				index++;
			}

			Utils.Log("下表", position + "," + index, PublicFinals.LOG);

			if (position == 0 && index > 1) {
			}
			Fragment zuotiFragment = null;
			// Reads the tid at this position; an out-of-range position throws and is caught here.
			try {
				((CuoTiBanTopicModel) CuoTIBangCache.getCacheDatas().get(position)).getTid();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return zuotiFragment;
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View unknown) {
		}

		@Override
		public Object instantiateItem(View unknown, int position) {
			return null;
		}

		@Override
		public void startUpdate(View unknown) {
		}

	}

	@Override
	protected void onPageOnFont(int pos) {
		super.onPageOnFont(pos);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
		case R.id.to_next: {
			finish();
			break;
		}
		}
	}

	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}

	/**
	 * Prints the stack trace and logs a fixed message; any exception thrown while logging is
	 * swallowed.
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

}
