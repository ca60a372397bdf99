/*
 * Pages through cached topic entries in a ViewPager, one ZuoTi_Cache_Fragment per position.
 * onCreate reads a list name, witchTitle, from the intent's "bundle" extra, and that name picks
 * which static list sizes the pager and which list becomes list_cache. The adapter's count is the
 * NUM_ITEMS fixed at creation, and each fragment is built from its position, the list name and
 * total. A page-change listener sends every selected page, the first included, to the overridable
 * onPageOnFont hook, while buttons move one page, warn at the end, or close the screen.
 */
package ssyx.longlive.course;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkmain.fragment.YaTiFragment;
import ssyx.longlive.lmknew.activity.TopTeacherDetailActivity;

/**
 * 这个作为父类
 * 
 * 当前页面中，快速切换题目
 * 活动窗口展示界面为一个ViewPaper，用viewpager 来提供题目切换
 */
@SuppressLint("NewApi")
public class BaseZuoTi_Cache_Activity extends BaseActivity implements
		OnClickListener, SubTitleBuilder {

	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";

	public static String BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE = "key_load_topic_in_cache";

	public static String BUNDLE_KEY_SUB_TITLE1 = "key_subtitle1";
	public static String BUNDLE_KEY_SUB_TITLE3 = "key_subtitle3";

	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";

	public static String BUNDLE_KEY_TID = "tid";

	protected int NUM_ITEMS;

	CacheTopicAdapter mAdapter;

	ViewPager mPager;

	int page = 0;

	private Handler hd;
	SelectTopicModel st_info;
	private PopupWindow mPopWin;
	private LinearLayout ll_share;
	private TextView tvTitle;

	@Override
	public String subTitle1ByIndex(int pageIndex) {
		// pageIndex is ignored: every page gets the same intent extra, or null when it is missing
		// or reading it throws.
		String title = null;
		try {
			if (getIntent().hasExtra(BUNDLE_KEY_SUB_TITLE1))
				title = getIntent().getStringExtra(BUNDLE_KEY_SUB_TITLE1);
		} catch (Exception ex) {
		}
		return title;
	}

	int num = 0;

	@Override
	public String subTitle2ByIndex(int pageIndex) {
		return null;
	}

	@Override
	public String subTitle3ByIndex(int pageIndex) {
		String title = null;
		try {
			if (getIntent().hasExtra(BUNDLE_KEY_SUB_TITLE3))
				title = getIntent().getStringExtra(BUNDLE_KEY_SUB_TITLE3);
		} catch (Exception ex) {
		}
		return title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.fragment_pager);
			// Without a "bundle" extra getBundleExtra returns null, so this throws and the catch
			// leaves the layout shown with no adapter on the pager.
			witchTitle =getIntent().getBundleExtra("bundle").getString("witchTitle");
			page = position;
			Utils.Log_i(PublicFinals.LOG, "**标题**", witchTitle+"-----");

			// 确定数目
			NUM_ITEMS = "TA押的题".equals(witchTitle) ? TopTeacherDetailActivity.list_teacher_cache.size() : YaTiFragment.list_Ya_Ti.size();
			// 配置列表项适配器
			mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);

			mPager = (ViewPager) findViewById(R.id.pager);
			mPager.setAdapter(mAdapter);
			// list_cache is replaced only for these two names; otherwise it stays the empty list
			// it was created with.
			if ("押题榜".equals(witchTitle)) {
				list_cache=	YaTiFragment.list_Ya_Ti;
			}
			else if ("TA押的题".equals(witchTitle)) {
				list_cache=	TopTeacherDetailActivity.list_teacher_cache;
			}

			mPager.setCurrentItem(page);
			// The listener is attached after setCurrentItem, so the start page raises no event;
			// the direct call below makes onPageOnFont run for it anyway.
			mPager.setOnPageChangeListener(selectPageListener);

			findViewById(R.id.title_back_btn).setOnClickListener(this);
			findViewById(R.id.goto_first).setOnClickListener(this);
			findViewById(R.id.goto_last).setOnClickListener(this);
			selectPageListener.onPageSelected(page);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Protected hook for subclasses; here it only logs the shown index.
	 */
	protected void onPageOnFont(int pos) {
		LoggerUtils.logInfo("===============>显示第(" + pos + ")页");
	}

	/* 从intent 传的数据 获取显示标题 */
	private void displayTitle() {
		try {
			// Sets the title bar from BUNDLE_KEY_ZUOTI_TITLE; any failure is printed and the title
			// is left as it was.
			TextView tv_title = (TextView) findViewById(R.id.title_name_textview);
			String title = this.getIntent().getStringExtra(
					BUNDLE_KEY_ZUOTI_TITLE);
			tv_title.setText(title);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	int iii = 0;
	int flag = 0;

	public class CacheTopicAdapter extends FragmentStatePagerAdapter {

		@SuppressLint("NewApi")
		SelectTopicModel st_info;

		@SuppressLint("NewApi")
		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
			super(fm);
			this.st_info = st_info;
		}

		int index = 1;

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public int getCount() {
			// Fixed when onCreate ran; later changes to the source lists don't change the page
			// count.
			return NUM_ITEMS;
		}

		@SuppressLint("NewApi")
		@Override
		public Fragment getItem(int position) {

			if (position == 1) {
				index++;
			}
			String ss = "下表";
			Utils.Log(ss, position + "," + index, PublicFinals.LOG);
			if (position == 0 && index > 1) {
			}

			Fragment zuotiFragment = null;
			try {
				// The position is passed as both the first and the third argument, with the
				// literal "000" between them.
				zuotiFragment = ZuoTi_Cache_Fragment
						.newInstanceFromCache(
						position, "000", position,
								witchTitle,
								total);
			} catch (Exception ex) {
				// A failed build is printed and the pager gets null for that position.
				ex.printStackTrace();
			}
			return zuotiFragment;
		}

		@Override
		public void startUpdate(View arg0) {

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

	}

	int position;
	private String witchTitle;
	private List<YaTi_List> list_cache = new ArrayList<YaTi_List>();
	private String total;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_next:
		case R.id.goto_last: /* 进入下一题 */
			int ci = mPager.getCurrentItem();
			// Reads the live adapter count; this local hides the total field. With 10 pages, item
			// 3 moves to 4 while item 9 shows the last-question toast.
			int total = mPager.getAdapter().getCount();
			Utils.Log("mylog", "ci===========" + ci, PublicFinals.LOG);
			Utils.Log("mylog", "total===========" + total, PublicFinals.LOG);
			if (ci < (total - 1)) {
				mPager.setCurrentItem(ci + 1);
			} else {
				Toast.makeText(getApplicationContext(), "已经是最后一道题", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.goto_first:/* 进入上一题 */
			// Steps back one page from the current item.
			page = mPager.getCurrentItem();
			if (page == 0) {
				page = 0;
			} else
				page--;
			mPager.setCurrentItem(page);
			break;
		case R.id.title_back_btn:
		// The report button also just closes the screen.
		case R.id.title_report_btn:
			finish();
			break;  
		}

	}

	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}

}
