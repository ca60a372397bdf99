/*
 * Shows a run of cached question pages in a ViewPager, starting from the page index and page count
 * carried in a SelectTopicModel inside the launching intent's "bundle" extra. onCreate installs a
 * crash handler, wires the pager and the back, first and last buttons, then sets the title from
 * the intent. Button clicks move the pager one page at a time within 0..NUM_ITEMS-1, and the
 * adapter builds a ZuoTi_Cache_Fragment for each position. Through SubTitleBuilder the screen
 * supplies a source line built from database lookups keyed by the intent's tid.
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
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.dao.Tab_app_category_dao;
import ssyx.longlive.course.dao.Tab_app_juan_dao;
import ssyx.longlive.course.dao.Tab_app_topic_dao;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.entity.Tab_app_topic;
import ssyx.longlive.course.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

@SuppressLint("NewApi")
public class ZuoWoYaTi_Activity extends BaseActivity implements View.OnClickListener,SubTitleBuilder {
	ViewPager mPager;
	int NUM_ITEMS;
	MyAdapter mAdapter;
	SelectTopicModel st_info;
	public static String BUNDLE_KEY_ZUOTI_TITLE="zuoti_title";
	public static String BUNDLE_KEY_TID="tid";
	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before super.onCreate so that failures in the rest of setup also reach this
		// handler, which logs them and then passes them on to the earlier handler.
		UnknowExceptionViewer ukv = new UnknowExceptionViewer();
		Thread.setDefaultUncaughtExceptionHandler(ukv);
		super.onCreate(savedInstanceState);
		// Any failure here, such as a missing "bundle" extra or st_info, is only printed and
		// leaves the screen partly set up rather than closing it.
		try {
			setContentView(R.layout.fragment_pager);
			Bundle b=getIntent().getBundleExtra("bundle");
			st_info=(SelectTopicModel) b.get("st_info");
			// NUM_ITEMS fixes the page count the adapter reports; it is read once here and not
			// refreshed afterwards.
			NUM_ITEMS=st_info.select_ada_size;
			mAdapter = new MyAdapter(getFragmentManager(),st_info);
			mPager = (ViewPager) findViewById(R.id.pager);
			mPager.setAdapter(mAdapter);
			// Opens on the page chosen before launch, so a select_ada_index of 3 shows the fourth
			// page.
			mPager.setCurrentItem(st_info.select_ada_index);
			findViewById(R.id.title_back_btn).setOnClickListener(this);
            findViewById(R.id.goto_first).setOnClickListener(this);
            findViewById(R.id.goto_last).setOnClickListener(this);
            
            displayTitle();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

    /**
     * Title text comes from the BUNDLE_KEY_ZUOTI_TITLE extra; any failure is ignored, which leaves
     * the layout's own title text in place.
     */
    private void displayTitle(){
        try{
            TextView titleView=(TextView)findViewById(R.id.title_name_textview);
            String titleText=getIntent().getStringExtra(BUNDLE_KEY_ZUOTI_TITLE);
            titleView.setText(titleText);
        }catch(Exception ex){}
    }
	/**
	 * Scratch state for onClick, reloaded from the pager's current item on each click.
	 */
	int page = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_btn:
            this.finish();
            break;
        case R.id.to_next:
        case R.id.goto_last:
            // Steps forward one page and stays put on the last one, so with NUM_ITEMS 5 and
            // current item 4 the pager remains on 4.
            page = mPager.getCurrentItem();
            if (page == NUM_ITEMS-1) {
                page = NUM_ITEMS-1;
            } else {
                page++;
            }
            mPager.setCurrentItem(page);
            break;
        case R.id.goto_first:
            // Steps back one page and stops at page 0.
            page = mPager.getCurrentItem();
            if (page == 0) {
                page = 0;
            } else {
                page--;
            }
            mPager.setCurrentItem(page);
            break;
        }
    }
	/**
	 * Pager adapter whose count is the activity's NUM_ITEMS; its View-based lifecycle overrides
	 * are empty, and getItem creates a new fragment for each position it is asked for.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		int index=1;
		SelectTopicModel st_info;
		public MyAdapter(FragmentManager fm,SelectTopicModel st_info) {
			super(fm);
			this.st_info=st_info;
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			return null;
		}

		@Override
		public Fragment getItem(int position) {
			// index counts how often position 1 is requested and is only logged; the fragment
			// returned depends on position alone.
			if(position==1)
			 index++;
			Utils.Log("下表", position+","+index, PublicFinals.LOG);
			if(position == 0 && index > 1){
			 
			}
			return ZuoTi_Cache_Fragment.newInstance(position,"000",false);
		}

		@Override
		public void startUpdate(View arg0) {
			
		}
	}

	class UnknowExceptionViewer implements
			java.lang.Thread.UncaughtExceptionHandler {
		// Taken once, when this screen is first opened, so reopening it hands on to that same
		// handler rather than through every earlier instance of this screen.
		private static final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Failures while logging are swallowed so that the exception still reaches the earlier
			// handler.
			try {
				ThrowableExtension.printStackTrace(ex);
				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
			} catch (Exception e) {
			}
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			}
		}
	}

	@Override
	public String subTitle1ByIndex(int index) {
		String subtitle=null;
		try{
			String tid=this.getIntent().getStringExtra(BUNDLE_KEY_TID);
			if(StringUtils.isEmpty(tid)){
				return null;
			}
			Tab_app_topic_dao topicdao=new Tab_app_topic_dao();
			topicdao.openDefaultDatabase();
			Tab_app_topic topic=topicdao.getTopicByTid(tid);
			topicdao.Release();
			
			String catname="";
			Tab_app_category_dao catdao=new Tab_app_category_dao();
			catdao.openDefaultDatabase();
			 catname=catdao.queryStringByWhere("cat_id="+DatabaseUtils.sqlEscapeString(String.valueOf(topic.getCat_id())), "cat_name");
			catdao.Release();
			
			String juanname="";
			String juanyearmonth="";
			Tab_app_juan_dao juandao=new Tab_app_juan_dao();
			juandao.openDefaultDatabase();
			 // The juan id is quoted once as an SQL literal and reused for both column lookups.
			 String juanIdLiteral=DatabaseUtils.sqlEscapeString(String.valueOf(topic.getJuan_id()));
			 juanname=juandao.queryStringByWhere("juan_id="+juanIdLiteral, "juan_name");
			 juanyearmonth=juandao.queryStringByWhere("juan_id="+juanIdLiteral, "year_month");
			juandao.Release();
			
			subtitle="来源：" +juanyearmonth+" "+juanname;
		}catch(Exception ex){
			ThrowableExtension.printStackTrace(ex);
		}
		return subtitle;
	}

	@Override
	public String subTitle2ByIndex(int index) {
		
		// This screen supplies no second or third subtitle line.
		return null;
	}

	@Override
	public String subTitle3ByIndex(int index) {
		
		return null;
	}

	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}
}
