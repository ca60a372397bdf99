/*
 * Shows a swipeable, question-by-question pager whose page count, start page, title and total come
 * from the launching Intent's "bundle" extra. Each page is a ZuoTi_Cache_Fragment built from its
 * position, the title and total. When the user lands on the last loaded page and total says more
 * exist, askforBack shows a progress dialog and broadcasts "personal_ya". The receiver registered
 * by getBroadCast then reads the new size of PersonalYaActivity.list_Personal_Ya_isUser into
 * NUM_ITEMS, refreshes the adapter and dismisses the dialog, so NUM_ITEMS and pd are state shared
 * across these steps.
 */
package ssyx.longlive.lmknew.activity;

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
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkmain.fragment.YaTiFragment;

@SuppressLint("NewApi")
public class ZuoPersonalYa_Activity extends Activity implements android.view.View.OnClickListener{

	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE = "key_load_topic_in_cache";
	private TextView tvTitle;
	private Button btnTitleRight;
	public static String BUNDLE_KEY_SUB_TITLE1 = "key_subtitle1";
	private Button btn_title_normal_right_add;
	public static String BUNDLE_KEY_SUB_TITLE3 = "key_subtitle3";
	CacheTopicAdapter mAdapter;
	ViewPager mPager;
	public static String BUNDLE_KEY_FROM_EXE_REPORT = "bundle_key_from_exe_report";
	public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
	public static String BUNDLE_KEY_TID = "tid";
	View sortPopView;
	private PopupWindow mPopWin;
	private LinearLayout ll_share;

	private ImageView btnBaogao;
	private ImageView btnDatika;
	private ImageView btnXuanJuan;
	/**
	 * Page count reported by CacheTopicAdapter.getCount; it is set from the Intent and raised
	 * later by the broadcast receiver.
	 */
	int NUM_ITEMS;
	int page = 0;
	int position = 0;
	/**
	 * Position of the fragment most recently built by the adapter's getItem.
	 */
	int current = 1;
	int next_question = 1;
	int num = 0;
	int iii = 0;
	/**
	 * Total question count as a string; onPageSelected parses it, so it must hold an integer.
	 */
	private String total = "1";
	private List<YaTi_List> list_cache = new ArrayList<>();
	SelectTopicModel st_info;
	private String juan_name;// 卷名称
	private RelativeLayout rl_left_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.fragment_pager);
			// Everything below depends on the "bundle" extra; if any step throws, the catch only
			// prints the trace and the activity keeps whatever was set up before the failure.
			Bundle bundle = getIntent().getBundleExtra("bundle");
			witchTitle = bundle.getString("witchTitle");
			NUM_ITEMS = bundle.getInt("size");
			page = bundle.getInt("position");
			next_question = bundle.getInt("next_question");
			total = bundle.getString("total");
			Utils.Log_i(PublicFinals.LOG, "上面打印total", total + "total");
			tvTitle = (TextView) this.findViewById(R.id.title_normal);
			tvTitle.setText(witchTitle);
			rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
			rl_left_title.setOnClickListener(this);

			// Picks list_cache by the title value; the third title value leaves it as the empty
			// list it started with.
			if ("押题榜".equals(witchTitle)) {

				list_cache = YaTiFragment.list_Ya_Ti;

			} else if ("TA押的题".equals(witchTitle)) {

				list_cache = TopTeacherDetailActivity.list_teacher_cache;

			} else if ("历年真题".equals(witchTitle)) {
			}

			if (next_question == 5) {
				Utils.Log_i(PublicFinals.LOG, "更新下一页", "" + next_question);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			mPager = (ViewPager) this.findViewById(R.id.pager);
			// The constructor registers the size receiver, and the adapter's page count follows
			// NUM_ITEMS rather than the list passed in.
			mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info, PersonalYaActivity.list_Personal_Ya_isUser);
			mAdapter.notifyDataSetChanged();
			mPager.setAdapter(mAdapter);
			// With next_question 5 the pager opens at current, which starts at 1; otherwise it
			// opens at page, the tapped question.
			if(next_question == 5 )
				mPager.setCurrentItem(current);
			else {
				mPager.setCurrentItem(page);

			}

			mPager.addOnPageChangeListener(selectPageListener);

			btn_title_normal_right_add = (Button) this.findViewById(R.id.btn_title_normal_right_add);

			btn_title_normal_right_add.setBackgroundResource(R.drawable.grzx_share);
			btn_title_normal_right_add.setVisibility(View.VISIBLE);
			btn_title_normal_right_add.setOnClickListener(this);
			Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private String witchTitle;

	@SuppressLint("SimpleDateFormat")
	private String nowTime() {
		// The hour field is unpadded, so the result is 8 or 9 characters long; the method returns
		// share_name, not the colon-stripped path.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		String share_name = sDateFormat.format(new Date());
		String path = share_name.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++" + share_name.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++" + path.trim());
		return share_name;
	}

	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
			Utils.Log_i(PublicFinals.LOG, "page_yati_list", pageindex+"---"+total+"**"+NUM_ITEMS);
			Utils.Log_i(PublicFinals.LOG, "num~~~", num+"~~~");
			Utils.Log_i(PublicFinals.LOG, "NUM_ITEMS~~~", NUM_ITEMS+"~~~");

			// 滑到已加载的最后一页且还有更多数据时请求下一批
			if(pageindex < Integer.parseInt(total.trim())-1 && pageindex == NUM_ITEMS -1)
				askforBack();


		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			Utils.Log_i(PublicFinals.LOG, "打印total", total);

			// num equals NUM_ITEMS only while the pager rests exactly on the last loaded page
			// (zero pixel offset); otherwise it is 0.
			if(arg2 == 0 && arg0 == NUM_ITEMS - 1)
				num = NUM_ITEMS;
			else
				num = 0;

			if(arg2 == 0 && num == NUM_ITEMS &&  arg0 == NUM_ITEMS - 1)
			{
			}


			else
				Utils.Log_i(PublicFinals.LOG, "num不等于NUM_ITEMS", "");

			Utils.Log_i(PublicFinals.LOG, "滑动超过本页数据", "" + arg0);

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_title_normal_right_add:
				PublicFinals.setShare(ZuoPersonalYa_Activity.this);

				break;

			case R.id.title_back_btn:
				this.finish();
				break;
			case R.id.title_rl_left_back:
				finish();
				break;

			// Both ids advance by one page and do nothing on the last page.
			case R.id.to_next:
			case R.id.goto_last:
				page = mPager.getCurrentItem();
				if (page + 1 < mPager.getAdapter().getCount())
					mPager.setCurrentItem(page + 1);
				break;
			case R.id.goto_first:
				// Steps back from the current page, floored at 0.
				page = mPager.getCurrentItem();
				if (page == 0)
					page = 0;
				else
					page--;
				mPager.setCurrentItem(page);
				break;

			default:
				break;
		}

	}



	/**
	 * Builds pages on demand from the outer activity's NUM_ITEMS, witchTitle and total, so
	 * changing NUM_ITEMS and calling notifyDataSetChanged grows the pager.
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {

		int index = 1;
		SelectTopicModel st_info;
		List<YaTi_List> list_Ya_Ti;

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info, List<YaTi_List> list_Ya_Ti) {
			super(fm);
			getBroadCast();
			this.st_info = st_info;
			this.list_Ya_Ti = list_Ya_Ti;
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int position) {
			// Records the position in the outer current field; ViewPager also builds neighbouring
			// pages, so this is not necessarily the visible page.
			current = position;
			if (position == 1) {
				index++;
			}
			Utils.Log("下表", position + "," + index, PublicFinals.LOG);
			if (position == 0 && index > 1) {

			}

			Fragment zuotiFragment = null;
			try {
				// If creation throws, the trace is printed and null is returned for this page.
				zuotiFragment = ZuoTi_Cache_Fragment.newInstanceFromCache(position, "0", position, witchTitle, total);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return zuotiFragment;
		}

		/**
		 * These View-typed overloads are the older PagerAdapter signatures;
		 * FragmentStatePagerAdapter does its work in the ViewGroup-typed versions, which are not
		 * overridden here.
		 */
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
		public void startUpdate(View arg0) {

		}

		@Override
		public Parcelable saveState() {
			Bundle state = (Bundle) super.saveState();
			// Dropping the saved fragment states means restored pages are rebuilt from scratch
			// through getItem.
			state.putParcelableArray("states", null); // Never maintain any states
														// from the base class, just
														// null it out
			return state;
		}
	}

	/**
	 * A new receiver is registered every time an adapter is constructed.
	 */
	public void getBroadCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("send_personal_ya_size");
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
				Runnable nextPage = new Runnable() {

					@Override
					public void run() {
						// pd is created only by askforBack, so this handler expects a request to
						// have been made before the broadcast arrives.
						NUM_ITEMS = PersonalYaActivity.list_Personal_Ya_isUser.size();
						mAdapter.notifyDataSetChanged();
						pd.dismiss();
						Utils.Log_i(PublicFinals.LOG, "接受通知后", NUM_ITEMS + "~~");
					}
				};

				// The Runnable runs directly on the receiver's thread rather than being posted to
				// a handler.
				nextPage.run();

			}
		};

		registerReceiver(mItemViewListClickReceiver, intentFilter);

	}

	private ProgressDialog pd;
	private Handler hd;

	protected void onPageOnFont(int pageindex) {
	}

	protected void askforBack() {
		// Passing cancelable true lets the back key close the dialog, while the next line stops
		// taps outside it from doing so.
		pd = ProgressDialog.show(this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);// 点击对话框外部区域不关闭
		// Swaps the default dialog body for the custom progress layout.
		pd.setContentView(R.layout.pb_dialog);
		pd.show();

		nextQuestion();

	}

	protected void nextQuestion() {

		// The request only completes when a "send_personal_ya_size" broadcast reaches the receiver
		// from getBroadCast.
		Intent notify_change = new Intent();
		notify_change.setAction("personal_ya");
		sendBroadcast(notify_change);
		Utils.Log_i(PublicFinals.LOG, "发完通知", NUM_ITEMS + "");

	}

	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Prints and logs the throwable, and ignores any exception thrown while logging.
			try {
				ex.printStackTrace();
				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
			} catch (Exception e) {
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the UMeng share API for this activity so share
		// callbacks can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
