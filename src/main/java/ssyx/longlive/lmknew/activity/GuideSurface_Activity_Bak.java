/*
 * Routes a launch on the "isfs" flag in the "fs" preferences. On a first start it sets the flag
 * and forwards to GuideSurfaceActivity; on any later start it opens LoginActivity with the extra
 * "first" set to 2. In both cases the activity finishes itself. The pager code below builds a
 * four-page guide from local layouts and sends a token-carrying questionnaire request, but
 * onCreate itself never calls initViewPager.
 */
package ssyx.longlive.lmknew.activity;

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
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * Older fixed four-page guide (pages built from local layouts, kept below). The first launch now
 * hands on to the questionnaire guide GuideSurfaceActivity; later launches go straight to login.
 */
public class GuideSurface_Activity_Bak extends Activity implements View.OnTouchListener{
	
	private ViewPager viewPager;
	private List<View> listView;
	/**
	 * Set to the number of inflated pages (4) and only written to the log.
	 */
	private int page_index;
	private List<View> listDots;
	private int oldPosition;
	private TextView tv_Jump;
	private SharePreferenceUtil spUtil;
	private ListView lv_First,lv_Second,lv_Third,lv_Four;
	private int thePos = 0;
	private String phoneNum = "";
	private String passWord = "";
	private String returnStr;
	private String cat_id,cat_id2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spUtil = new SharePreferenceUtil(GuideSurface_Activity_Bak.this, "user_info");
		// setTarget runs before forwarding, so the next launch goes to login even if the guide is
		// never completed.
		if (isFirstStart()) {
			setTarget();
			// The questionnaire guide reads the extras the start passes here (is_login, is_bind, thirdid).
			startActivity(new Intent(getIntent()).setClass(this, GuideSurfaceActivity.class));
			finish();
		} else {
			Intent it = new Intent();
			it.setClass(this, LoginActivity.class);
			// Passes the value 2 under the key "first" to LoginActivity.
			it.putExtra("first", first);
			startActivity(it);
			finish();
		}
	}

	//初始化first
		Integer first = 2;
	private boolean isFirstStart() {
		SharedPreferences share = getSharedPreferences("fs", MODE_PRIVATE); //私有数据 
		// A missing "isfs" key reads as "0" and counts as a first start.
		String isfirst = share.getString("isfs", "0");////0表示第一次进入 no非第一次进入或者第二次进入
		if (isfirst.equals("0")) {
			return true;
		} else {
			return false;
		}
	}
	private void setTarget() {
		SharedPreferences share = getSharedPreferences("fs", MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("isfs", "no");
		editor.commit();//立即生效
	}

	/**
	 * Sends the user to LoginActivity and finishes this activity.
	 */
	private View.OnClickListener Button_OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent();
			mIntent.setClass(GuideSurface_Activity_Bak.this, LoginActivity.class);
			startActivity(mIntent);
			finish();
		}
	};
	/**
	 * Inflates guide01 to guide04 in that order, so page indices 0 to 3 match those layouts.
	 */
	private void initViewPager() {
	
		tv_Jump = (TextView)findViewById(R.id.tv_guidesurface_jump);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		listView = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		listView.add(inflater.inflate(R.layout.guide01, null));
		listView.add(inflater.inflate(R.layout.guide02, null));
		listView.add(inflater.inflate(R.layout.guide03, null));
		listView.add(inflater.inflate(R.layout.guide04, null));
		page_index = listView.size();
		for (int i = 0; i < listView.size(); i++) {
			View view = listView.get(i);
			// Each page gets this activity as its touch listener, whose onTouch returns false and
			// consumes nothing.
			view.setOnTouchListener(this);
		}
		viewPager.setAdapter(new MyPagerAdapter(listView));
		viewPager.addOnPageChangeListener(new MyPagerChangeListener());
	
		initData();
	}
	/**
	 * The request adds user_token from the "user_info" preferences as the first query parameter.
	 */
	private void initData() {
			StringBuffer url = new StringBuffer();
			url.append(PublicFinals.WEB_IP + "inquire/getInquire");
			url.append("?token=");
			url.append(spUtil.getData("user_token"));
			url.append("&device=" + PublicFinals.device);
			url.append("&ver=" + spUtil.getData("version"));
			url.append("&release="+PublicFinals.release);
			// the token is kept out of the log
			Utils.Log("我的课程记录列表" , PublicFinals.WEB_IP + "inquire/getInquire" + "_", PublicFinals.LOG);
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
							// The response body is only logged and is not parsed here.
							String str = responseInfo.result;
							Utils.Log_i(PublicFinals.LOG, "调查问卷数据", "+++"+str);
							}
						@Override
						public void onFailure(HttpException error, String msg) {
							
						}
					});
	}

	/**
	 * Pages are a fixed list of views; each view itself serves as the page key.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		private List<View> list;

		public MyPagerAdapter(List<View> list) {
			this.list = list;
		}

		/**
		 * Removes the view at the given position from the pager.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(list.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// Adds the page's view at child index 0 and returns that same view, which
			// isViewFromObject compares by identity.
			Utils.Log_i(PublicFinals.LOG, "引导页", "+++"+page_index);
			((ViewPager) arg0).addView(list.get(arg1), 0);
			// On the last page (index 3), any touch on l_guide04 opens LoginActivity and finishes;
			// onTouch returns false, so the event still continues.
			if(arg1==list.size()-1){
				// The lookup runs on the whole pager container, so it finds l_guide04 once that
				// page's view has been added.
				LinearLayout ll_bg=(LinearLayout) arg0.findViewById(R.id.l_guide04);
				ll_bg.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						Intent mIntent = new Intent();
						mIntent.setClass(GuideSurface_Activity_Bak.this, LoginActivity.class);
						startActivity(mIntent);
						finish();
						return false;
					}
				});
			}
			return list.get(arg1);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returns null, so the adapter saves no state.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 监听ViewPager
	 * 
	 */
	public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			// Records the selected page position.
			oldPosition = position;
			thePos = position;
			System.out.println(thePos);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, so touches on the guide pages pass through unconsumed.
		return false;
	}
	
}
