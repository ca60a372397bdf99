/*
 * Shows a full-window ViewPager of topic pages whose count and fragments come from a subclass
 * through the abstract hooks. onCreate reads the start page from the intent, attaches the adapter
 * and jumps to that page. The adapter asks getTopicTotal for its count and getTopicPage for each
 * fragment. Clicks step one page within bounds or close the screen, and a handler installed at
 * creation logs crashes before passing them on.
 */
package ssyx.longlive.course;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

/**
 * 这个作为父类
 * 
 * 当前页面中，快速切换题目
 * 活动窗口展示界面为一个ViewPaper，用viewpager 来提供题目切换
 */
@SuppressLint("NewApi")
public abstract class BaseUserTopicGroup_Cache_Activity extends BaseActivity implements OnClickListener, SubTitleBuilder{

	public static String BUNDLE_KEY_TID="key_tid";
	/**
	 * Intent extra with the zero-based page to open first; onCreate uses 0 when it is absent.
	 */
	public static String BUNDLE_KEY_PAGENO="key_page_no";
	/**
	 * Set once in onCreate and used only to stop forward clicks at the last page; the adapter
	 * queries getTopicTotal itself on every count.
	 */
	int NUM_ITEMS;

	GroupUserTopicPagerAdapter mAdapter;

	ViewPager mPager;

	public abstract String getTopTitle();
	public abstract Object getTopicInfoOnPage(int pageno);
	public abstract int getTopicTotal();
	public abstract Fragment getTopicPage(int pageno);

	int page=0;

	SelectTopicModel st_info;

	@Override
	public String subTitle1ByIndex(int pageIndex) {
		return null;
	}
	@Override
	public String subTitle2ByIndex(int pageIndex) {
		return null;
	}
	@Override
	public String subTitle3ByIndex(int pageIndex) {
		return null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before super.onCreate, so any later uncaught exception on any thread goes to
		// this viewer, which logs it and then passes it on to the earlier handler.
		UnknowExceptionViewer ukv = new UnknowExceptionViewer(); 
		Thread.setDefaultUncaughtExceptionHandler(ukv); 
		super.onCreate(savedInstanceState);
		// Any setup exception is printed and swallowed, so the activity stays open, possibly with
		// no adapter on the pager.
		try{
			setContentView(R.layout.fragment_fullwin_pager);

			getIntent();
			page = getIntent().getIntExtra(BUNDLE_KEY_PAGENO, 0);

			// 确定数目
			NUM_ITEMS = getTopicTotal();
			// 配置列表项适配器
			mAdapter = new GroupUserTopicPagerAdapter(getFragmentManager());

			mPager = (ViewPager) findViewById(R.id.pager);
			mPager.setAdapter(mAdapter);
			
			// Must follow setAdapter, since the pager can only move to a page once it knows the
			// count.
			mPager.setCurrentItem(page);
		}
		catch(Exception e) {
			e.printStackTrace();
		}


	}



	public class  GroupUserTopicPagerAdapter extends FragmentStatePagerAdapter {

		public GroupUserTopicPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		int index=1;
		@Override
		public int getCount() {
			return getTopicTotal();
		}
		@SuppressLint("NewApi")
		@Override
		public Fragment getItem(int position) {
			// Counts how often page 1 is built; the count is only logged next to the position.
			if(position==1){
				index++;
			}
			String ss ="下表";
			Utils.Log(ss, position+","+index, PublicFinals.LOG);
			if (position==0 && index>1) {
			}
			
			Fragment zuotiFragment = null;
			try
			{
				// A failing subclass page is printed and the pager receives null for that
				// position.
				zuotiFragment = getTopicPage(position);
			} catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return zuotiFragment;
		}

	}



	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.to_next:
		case R.id.goto_last: /*进入下一题*/
			int currentpage = mPager.getCurrentItem();
			// Clamps at the end: with NUM_ITEMS 5, item 4 stays 4 while item 2 moves to 3.
			if(currentpage==NUM_ITEMS-1) {
				currentpage = NUM_ITEMS-1;
			} else currentpage++;
			mPager.setCurrentItem(currentpage);
			break;
		case R.id.goto_first:/*进入上一题*/
			// Steps back from the pager's current item.
			page = mPager.getCurrentItem();
			if(page==0) {
				page = 0;
			} else page--;
			mPager.setCurrentItem(page);
			break;
		case R.id.title_back_btn:
			finish();
			break;
		}

	}

	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}
	/**
	 * Logs the error and then hands it on to the earlier handler.
	 */
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler  
	{  
		/**
		 * Captured when the viewer is built, before onCreate installs it; unwrap keeps a second
		 * onCreate from chaining one viewer to another, so the handler that was there first stays
		 * at the end.
		 */
		Thread.UncaughtExceptionHandler prior = unwrap(Thread.getDefaultUncaughtExceptionHandler());

		private Thread.UncaughtExceptionHandler unwrap(Thread.UncaughtExceptionHandler h) {
			return (h instanceof UnknowExceptionViewer) ? ((UnknowExceptionViewer) h).prior : h;
		}
		@Override
		public void uncaughtException(Thread thread, Throwable ex)  
		{  
			try { 
				ex.printStackTrace();
				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");

			} catch (Exception e) {  
			}  
			// With no earlier handler the exception is only logged.
			if (prior != null) {
				prior.uncaughtException(thread, ex);
			}
		}  
	}  
}
