/*
 * Shows a pager of question pages, one ZuoTi_Cache_Fragment per index, sized and positioned from
 * the values in the launching intent's "bundle" extra. The page count NUM_ITEMS starts from
 * "size". When the user settles on the last loaded page and "total" says more exist, askforBack
 * shows a progress dialog and broadcasts "yati_search". A receiver registered while the adapter is
 * built listens for "send_size_search". It recomputes NUM_ITEMS from the static list for the
 * current title, refreshes the adapter and dismisses that dialog. The title text also decides
 * whether the right title button and its popup appear.
 */
package ssyx.longlive.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.TopTeacherDetailActivity;
import ssyx.longlive.lmknew.activity.YaTiActivity;

/**
 * 
 * @ClassName: Zuo_YaTi_SearchActivity 
 * @Description: 做题Activity (对查找出来的数据进行展示)
 *
 */
@SuppressLint("NewApi")
public class Zuo_YaTi_SearchActivity extends Activity implements View.OnClickListener {

	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE = "key_load_topic_in_cache";
	public static String BUNDLE_KEY_SUB_TITLE1 = "key_subtitle1";
	public static String BUNDLE_KEY_SUB_TITLE3 = "key_subtitle3";
	public static String BUNDLE_KEY_FROM_EXE_REPORT = "bundle_key_from_exe_report";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	//传递tid
	public static String BUNDLE_KEY_TID = "tid";
	/**
	 * Page count returned directly by the adapter's getCount; after onCreate it changes only in
	 * the "send_size_search" receiver.
	 */
	int NUM_ITEMS; //传递过来的页数
	
	CacheTopicAdapter mAdapter;
	ViewPager mPager;
	SelectTopicModel st_info;
	View sortPopView;
	private PopupWindow mPopWin;
	private ImageView btnXuanJuan;
	private ImageView btnDatika;
	private ImageView btnBaogao;
	private Button btnTitleRight;
	private ProgressDialog pd;
	private String witchTitle;
	private RelativeLayout rl_left_title;
	private TextView tvTitle;
	int page = 0;
	int position = 0;
	/**
	 * Written by getItem with each index it builds; onCreate uses it as the start page when
	 * next_question is 5.
	 */
	int current = 1;
	int next_question=1;
	int num = 0;
	int iii = 0;
	/**
	 * Parsed with Integer.parseInt after trim in onPageSelected, so it must hold a whole number
	 * there or the page listener throws.
	 */
	private String total = "1";
	private String juan_name;
	private Handler hd;
	private LinearLayout ll_share;
	/**
	 * Replaced by one of the static lists when the title is "押题榜" or "TA押的题"; otherwise it keeps
	 * this empty list.
	 */
	private List<YaTi_List> list_cache = new ArrayList<YaTi_List>() ;
	private BroadcastReceiver mItemViewListClickReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
				setContentView(R.layout.fragment_pager);

				// A missing "bundle" extra throws here and lands in the catch below, leaving the
				// layout shown but no adapter on the pager.
				Bundle bundle = getIntent().getBundleExtra("bundle");
				witchTitle = bundle.getString("witchTitle");
				position = bundle.getInt("position");
				NUM_ITEMS = bundle.getInt("size");
			    next_question = bundle.getInt("next_question");
			    total = bundle.getString("total");
			    Utils.Log_i(PublicFinals.LOG, "上面打印total", total+"total");
			    // page starts at the tapped position and is later reused by the previous/next
			    // buttons as scratch for the current item.
			    page = position;
			    
				tvTitle = (TextView) findViewById(R.id.title_normal);
				tvTitle.setText(witchTitle);
				rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
				rl_left_title.setOnClickListener(this);
				if("押题榜".equals(witchTitle)){
					list_cache = YaTiActivity.list_cache;
				}else if("TA押的题".equals(witchTitle)){
					list_cache = TopTeacherDetailActivity.list_teacher_cache;
				}else if("历年真题".equals(witchTitle)){
					btnTitleRight = (Button) findViewById(R.id.btn_title_normal_right_add);
					btnTitleRight.setVisibility(View.VISIBLE);
					btnTitleRight.setOnClickListener(this);
				}
				// mAdapter is still null at this point during onCreate, so only the log call takes
				// effect.
				if(next_question == 5){
					Utils.Log_i(PublicFinals.LOG, "更新下一页", next_question +"");
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
				mPager = (ViewPager) findViewById(R.id.pager);
				// Building the adapter also calls getBroadCast, so the refresh receiver is
				// registered from here.
				mAdapter = new CacheTopicAdapter(getFragmentManager(),
						st_info,YaTiActivity.list_cache);
				mAdapter.notifyDataSetChanged();
				mPager.setAdapter(mAdapter);
				// next_question 5 opens at current (initially 1); any other value opens at the
				// passed position.
				if(next_question == 5){
					mPager.setCurrentItem(current);
				}else{
					mPager.setCurrentItem(page);
				}
				
				mPager.setOnPageChangeListener(selectPageListener);

				Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers an onCreate that failed before the adapter, and with it the
		// receiver, was created.
		if (mItemViewListClickReceiver != null) {
			unregisterReceiver(mItemViewListClickReceiver);
		}
	}

	public class CacheTopicAdapter extends FragmentStatePagerAdapter {

		/**
		 * Counts how many times page 1 has been built; it is only read by the log line in getItem.
		 */
		int index = 1;
		SelectTopicModel st_info;
		List<YaTi_List> list_Ya_Ti;

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info,
				List<YaTi_List> list) {
			super(fm);
			getBroadCast();
			this.st_info = st_info;
			this.list_Ya_Ti = list;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			return null;
		}

		@Override
		public void destroyItem(View container, int index, Object object) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Fragment getItem(int index) {

			// The pager asks for fragments around the visible page, so current tracks the most
			// recently built index rather than the one on screen.
			current =index;
			if(index==1){
				this.index++;
			}
			
			Utils.Log("下表", index + ","+ (this.index), PublicFinals.LOG);
			if(index == 0 && this.index>1){
				
			}
			Fragment zuotiFragment = null;
			try {
				// The index is passed both as position and as question number, with the title and
				// total. An exception here leaves null as the returned fragment.
				zuotiFragment = ZuoTi_Cache_Fragment.newInstanceFromCache(index, "000",
						index,witchTitle,total);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return zuotiFragment;
		}
	}

	
	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
			Utils.Log_i(PublicFinals.LOG, "page_yati_list", pageindex + "---" + total + "**"+NUM_ITEMS);
			Utils.Log_i(PublicFinals.LOG, "num~~~", num+"~~~");
			Utils.Log_i(PublicFinals.LOG, "NUM_ITEMS~~~", NUM_ITEMS+"~~~");

			// 到达已加载的最后一页且总数还有更多时，请求下一批题目
			if (pageindex < Integer.parseInt(total.trim())-1 && pageindex == NUM_ITEMS-1) {
				askforBack();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			Utils.Log_i(PublicFinals.LOG, "打印total", total);

			// num equals NUM_ITEMS only while the pager rests with zero pixel offset on the last
			// loaded page; any other scroll state resets it to 0.
			if(positionOffsetPixels == 0 && position == NUM_ITEMS-1){
				num = NUM_ITEMS;
			}else{
				num = 0;
			}
			if(positionOffsetPixels == 0  && num == NUM_ITEMS && position == NUM_ITEMS-1){
			}else{
				Utils.Log_i(PublicFinals.LOG, "num不等于NUM_ITEMS", "");
			}

			Utils.Log_i(PublicFinals.LOG, "滑动超过本页数据",position +"");
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	protected void onPageOnFont(int pageindex) {
	}

	protected void askforBack() {
		// The dialog can be cancelled with back but not by touching outside. Its content view is
		// swapped for pb_dialog after it is shown. It stays up until the receiver in getBroadCast
		// dismisses it.
		pd = ProgressDialog.show(Zuo_YaTi_SearchActivity.this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		nextQuestion();
	}
	
	protected void nextQuestion() {	
		Intent notify_change = new Intent();
		// Only the action is set, so the broadcast carries no data about the current page.
		notify_change.setAction("yati_search");
		sendBroadcast(notify_change);
		Utils.Log_i(PublicFinals.LOG, "发完通知", NUM_ITEMS+"");
	}
	
	/**
	 * Prints the stack trace and logs a fixed message; any exception thrown while doing so is
	 * swallowed.
	 */
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler{    
		/**  
		* @Method: uncaughtException 
		* @param thread
		* @param ex  
		* @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable) 
		*/
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				ex.printStackTrace();
				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
			} catch (Exception e) {
				
			}
			
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_normal_right_add:
			// Each tap inflates a fresh popup and rebinds its three image buttons to this same
			// click handler.
			sortPopView = (View) getLayoutInflater().inflate(R.layout.pop_zhenti, null);
			mPopWin = new PopupWindow(sortPopView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			btnXuanJuan = (ImageView) sortPopView.findViewById(R.id.img_zhenti_xuanjuan);
			btnXuanJuan.setOnClickListener(this);
			btnDatika = (ImageView) sortPopView.findViewById(R.id.img_zhenti_datika);
			btnDatika.setOnClickListener(this);
			btnBaogao = (ImageView) sortPopView.findViewById(R.id.img_zhenti_baogao);
			btnBaogao.setOnClickListener(this);
			
			// Focusable plus outside-touchable lets a tap outside or the back key close the popup;
			// it is anchored below the tapped title button.
			mPopWin.setFocusable(true);
			mPopWin.setOutsideTouchable(true);
			mPopWin.update();
			mPopWin.showAsDropDown(v);
			
			
			break;
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.to_next: // 下一题
		case R.id.goto_last: // 下一题
			page = mPager.getCurrentItem();
			// Example: with 10 pages on page 9, 10 < 10 fails, so the pager stays put instead of
			// moving past the end.
			if (page + 1 < mPager.getAdapter().getCount()) {
				// 当前项目后面还有项目的时候才滑动
				mPager.setCurrentItem(page + 1);
			}
			break;
		case R.id.goto_first: // 上一题
			// Steps back from the current item; page never drops below 0, so "previous" on the
			// first question stays there.
			page = mPager.getCurrentItem();
			if (page == 0) {
				page = 0;
			} else {
				page -= 1;
			}
			mPager.setCurrentItem(page);
			break;
		}
	}
	
	/** 
	* @Method: getBroadCast 
	* @Description: 刷新页面的广播
	* void
	*/
	public void getBroadCast() {
		// Registered on each call; the field keeps only the newest receiver, and that is the one
		// onDestroy unregisters.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("send_size_search");
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
				Runnable nextPage = new Runnable() {

					@Override
					public void run() {
						// The new count is taken from the list the pages read for this title.
						NUM_ITEMS = "TA押的题".equals(witchTitle) ? TopTeacherDetailActivity.list_teacher_cache.size() : YaTiActivity.list_cache.size();
						mAdapter.notifyDataSetChanged();
						// pd is only assigned in askforBack; a "send_size_search" broadcast
						// arriving before any request has been made finds no dialog to dismiss.
						if (pd != null) {
							pd.dismiss();
						}
						Utils.Log_i(PublicFinals.LOG, "接受通知后", NUM_ITEMS +"~~");
					}
				};
				// run() is called directly, so the update happens on the thread delivering the
				// broadcast rather than being posted to the Handler field.
				nextPage.run();
				
			}
		};
		// The adapter built in onCreate registers it; onDestroy unregisters it.
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

}
