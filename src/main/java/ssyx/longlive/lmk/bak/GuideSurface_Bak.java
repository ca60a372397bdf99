/*
 * Decides on launch whether to show the guide pages or go straight to login. isFirstStart treats
 * only the default "isfs" value "0" in the "fs" preferences as a first run. On a first run
 * setTarget stores "no", and four inflated layouts are paged through a ViewPager by
 * MyPagerAdapter. Touching the last page opens LoginActivity and closes this screen. On every
 * later launch LoginActivity opens at once with the extra "first" set to 2.
 */
package ssyx.longlive.lmk.bak;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class GuideSurface_Bak extends Activity implements View.OnTouchListener {
	private ViewPager viewPager;

	private List<View> listView;

	private List<View> listDots;
	private int oldPosition;
	private int thePos = 0;

	private int page_index;
	private SharePreferenceUtil spUtil;
	private String returnStr;
	private String cat_id,cat_id2;
	private String phoneNum = "";
	private String passWord = "";
	/**
	 * Sent as the "first" extra to LoginActivity only when the guide is skipped.
	 */
	Integer first = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 判断程序是第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到登录界面
		if (isFirstStart()) {
			// The flag is written before the pages are shown, so the guide appears only once, even
			// if the user leaves partway through.
			setTarget();
			setContentView(R.layout.guidesurface);
			initViewPager();
		} else {
			Intent it = new Intent();
			it.setClass(GuideSurface_Bak.this, LoginActivity.class);
			it.putExtra("first", first);
			startActivity(it);
			finish();
		}
	}

	/**
	 * 
	 * 判断app是否是第一次开启
	 * @return 是或不是
	 */
	private boolean isFirstStart() {
		return getSharedPreferences("fs", MODE_PRIVATE).getString("isfs", "0")
				.equals("0");
	}

	/**
	 * 
	 * 设置已经开启了
	 */
	private void setTarget() {
		SharedPreferences share = getSharedPreferences("fs", MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();

		editor.putString("isfs", "no");
		// commit writes synchronously, so the flag is stored before the guide is displayed.
		editor.commit();
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		listView = new ArrayList<View>();

		// 设置引导界面图
		LayoutInflater inflater = getLayoutInflater();
		listView.add(inflater.inflate(R.layout.guide01, null));
		listView.add(inflater.inflate(R.layout.guide02, null));
		listView.add(inflater.inflate(R.layout.guide03, null));
		listView.add(inflater.inflate(R.layout.guide04, null));

		// Holds the page count, 4, and is only used for logging.
		page_index = listView.size();

		for (int i = 0; i < listView.size(); i++) {
			View view = listView.get(i);
			// onTouch returns false, so these listeners never consume touches and the ViewPager
			// can still swipe.
			view.setOnTouchListener(this);

		}
		viewPager.setAdapter(new MyPagerAdapter(listView));
		viewPager.addOnPageChangeListener(new MyPagerChangeListener());
	}

	/**
	 * 触屏监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public class MyPagerAdapter extends PagerAdapter {
		private List<View> list;

		public MyPagerAdapter(List<View> list) {
			this.list = list;
		}

		public void destroyItem(View view, int item, Object obj) {
			((ViewPager) view).removeView(list.get(item));
		}

		public void finishUpdate(View view) {
		}

		public int getCount() {

			return list.size();
		}

		public Object instantiateItem(View view, int position) {
			Utils.Log_i(PublicFinals.LOG, "引导页", "+++" + page_index);
			((ViewPager) view).addView(list.get(position), 0);
			
			// Only the last page gets the exit listener; findViewById on the pager finds l_guide04
			// once that page has been added.
			if (position == list.size() -1) { 
				LinearLayout ll_bg = (LinearLayout) view.findViewById(R.id.l_guide04);
				ll_bg.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						Intent mIntent = new Intent();
						mIntent.setClass(GuideSurface_Bak.this, LoginActivity.class);
						startActivity(mIntent);
						finish();
						// Returning false does not consume the touch, but the intent and finish
						// have already run on the first event, such as the initial press.
						return false;
					}
				});
	        }
			// The page view itself is the key object, which matches the identity check in
			// isViewFromObject.
			return list.get(position);
		}

		public boolean isViewFromObject(View view, Object obj) {

			return view == obj;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			// Returning null keeps no adapter state across recreation, so paging restarts from the
			// first page.
			return null;
		}

		public void startUpdate(View view) {
		}
	}

	public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			// Both fields record the selected page; neither is read anywhere else in this class.
			oldPosition = position;
			thePos = position;
			System.out.println(thePos);
		}

	}

	private View.OnClickListener Button_OnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent mIntent = new Intent();
			mIntent.setClass(GuideSurface_Bak.this, LoginActivity.class);
			startActivity(mIntent);
			finish();
		}
	};

}
