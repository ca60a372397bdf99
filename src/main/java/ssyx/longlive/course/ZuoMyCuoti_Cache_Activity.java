/*
 * Shows the user's own wrong-answer book from MyCuoTICache as swipeable pages for review. Each
 * page's subtitles come from its cached tid: the source paper from a juan/topic join, the fixed
 * marker "cuoti", and the question type with the mark time. onCreate sets both
 * st_info.select_ada_size and the page count from the cache size before attaching the adapter,
 * then opens at the caller's index. The buttons close the screen or step one page forward or back
 * within the pager's bounds.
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
import ssyx.longlive.course.entity.JuanCache;
import ssyx.longlive.course.entity.MyCuoTICache;
import ssyx.longlive.course.entity.MyCuoTiTopicModel;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.entity.Tab_app_juan;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

/**
 * 从缓存中读取题进行做题界面的显示 用于我的错题本的回看
 *
 */
@SuppressLint("NewApi")
public class ZuoMyCuoti_Cache_Activity extends BaseZuoTi_Cache_Activity implements View.OnClickListener, SubTitleBuilder {

	/**
	 * Intent extra keys; only BUNDLE_KEY_ZUOTI_TITLE is read here, by displayTitle.
	 */
	public static String	BUNDLE_KEY_ZUOTI_TITLE			= "zuoti_title";
	public static String	BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE= "key_load_topic_in_cache";
	public static String	BUNDLE_KEY_SUB_TITLE1			= "key_subtitle1";
	public static String	BUNDLE_KEY_SUB_TITLE3			= "key_subtitle3";
	public static String	BUNDLE_KEY_SINGLE_MODE			= "key_single_mode";
	public static String	BUNDLE_KEY_FROM_EXE_REPORT		= "bundle_key_from_exe_report";
	public static String	BUNDLE_KEY_TID					= "tid";

	CacheTopicAdapter		mAdapter;
	ViewPager				mPager;
	/**
	 * Scratch value for onClick; it is re-read from mPager before each use, so a stale value does
	 * no harm.
	 */
	int page = 0;
	/**
	 * Cache size taken once in onCreate and returned by getCount.
	 */
	int							NUM_ITEMS;
	
	SelectTopicModel 			st_info;
	private LinearLayout		ll_share;
	private String				juan_name;


	@Override
	public String subTitle1ByIndex(int index) {
		String tid = ((MyCuoTiTopicModel) MyCuoTICache.getCacheDatas().get(index)).getTid();
		JuanCache.getTopicInCache(tid);
		Tab_app_juan_dao juandao = new Tab_app_juan_dao();
		juandao.openDefaultDatabase();
		String getjuanByTidSql = "SELECT [app_juan].* FROM [app_juan]  INNER JOIN [app_topic] ON [app_topic].[juan_id] = [app_juan].[juan_id] WHERE [app_topic].[tid] = ?";
		List<Tab_app_juan> juans = (List<Tab_app_juan>) juandao.rawQuery(getjuanByTidSql, new String[] { String.valueOf(tid) });
		String juandisplay = "";
		if (juans != null && juans.size() > 0) {
			Tab_app_juan juan = juans.get(0);
			juandisplay = juan.getYear_month() + "  " + juan.getJuan_name();

		}
		juandao.Release();
		return "来源：" + juandisplay;
	}
	/**
	 * Reads qtype_desc for one tid from the topic table on DB_SIXTY. The tid is quoted with
	 * sqlEscapeString, so embedded quotes are doubled.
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
		return "cuoti";
	}

	@Override
	public String subTitle3ByIndex(int index) {
		String title=null;
		try {
			String qtype=getQtype(((MyCuoTiTopicModel) MyCuoTICache.getCacheDatas().get(index)).getTid());
			title=qtype+"   "+((MyCuoTiTopicModel) MyCuoTICache.getCacheDatas().get(index)).getMarktime();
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
			st_info.select_ada_size=MyCuoTICache.getCacheDatas().size();
			
			page=st_info.select_ada_index;
			NUM_ITEMS = MyCuoTICache.getCacheDatas().size();
			mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
			mPager = (ViewPager) findViewById(R.id.pager);
			mPager.setAdapter(mAdapter);
			mPager.setCurrentItem(st_info.select_ada_index);
			
			findViewById(R.id.title_back_btn).setOnClickListener(this);
			ll_share=(LinearLayout) findViewById(R.id.ll_share);
			ll_share.setVisibility(View.VISIBLE);
			ll_share.setOnClickListener(this);
			// The help button is hidden on this review screen.
			findViewById(R.id.show_help_btn).setVisibility(View.GONE);
			
			// Both navigation buttons go to onClick, which moves one page at a time.
			findViewById(R.id.goto_first).setOnClickListener(this);
			findViewById(R.id.goto_last).setOnClickListener(this);
			
			displayTitle();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void displayTitle() {
		try {
			TextView titleView = (TextView) findViewById(R.id.title_name_textview);
			String titleText = getIntent().getStringExtra(BUNDLE_KEY_ZUOTI_TITLE);
			titleView.setText(titleText);
		} catch (Exception e) {

		}
	}

	public class CacheTopicAdapter extends FragmentStatePagerAdapter {
		SelectTopicModel st_info;

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
			super(fm);
			this.st_info = st_info;
		}

		/**
		 * Counts requests for position 1, starting at 1; it is only used in the log line below.
		 */
		int index = 1;

		@Override
		public Fragment getItem(int position) {

			if (position == 1) {
				index++;
			}

			Utils.Log("下表", position + "," + index, PublicFinals.LOG);

			if (position == 0 && index > 1) {
			}
			Fragment zuotiFragment = null;
			// Reads the tid at this position; an out-of-range position throws and is caught here.
			try {
				((MyCuoTiTopicModel) MyCuoTICache.getCacheDatas().get(position)).getTid();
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
		case R.id.title_back_btn: {
			finish();
			break;
		}
		case R.id.to_next:
		case R.id.goto_last:{
			// With a count of 5, page 3 moves to 4, while page 4 stays put because 5 is not below
			// the count.
			page=mPager.getCurrentItem();
			if(page+1 < mPager.getAdapter().getCount())
				mPager.setCurrentItem(page+1);
			break;
		}
		case R.id.goto_first:{

			// Steps back one page from the current one but never below 0.
			page=mPager.getCurrentItem();
			if(page==0)page=0;
			else page--;
			mPager.setCurrentItem(page);
			break;
		}
		}
	}

	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}

	/**
	 * Prints the stack trace and logs a fixed message; errors thrown while logging are swallowed.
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
