package ssyx.longlive.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ssyx.longlive.course.fragment.TabYaTi_1_Fragment;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.TabSwipPager;

/**
 * 我押的题
 *
 */
public class TabYaTiActivity extends FragmentActivity implements View.OnClickListener {

	private ArrayList<Fragment> fragmentsList;

	private TabSwipPager tabSwipPager;
	private LinearLayout llTabSwipPager;

	private String[] tags ;

	// Taken once, when this screen is first opened, so reopening it hands on to that same handler
	// rather than through every earlier instance of this screen.
	private static final Thread.UncaughtExceptionHandler previousUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

	/**
	 * Installed as the process-wide default, so after this screen opens an uncaught exception on
	 * any thread without its own handler is printed and then passed to the previous default handler.
	 */
	Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable throwable) {
			throwable.printStackTrace();
			if (previousUncaughtExceptionHandler != null) {
				previousUncaughtExceptionHandler.uncaughtException(thread, throwable);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UserRoleService us = UserRoleService.create(this);

		// If access is denied, no layout is set and the activity stays open with a blank view.
		boolean checkAuthority = us.checkAuthorityForAction("", UserRoleService.FUNCTION_WOYATI);
		if (checkAuthority){
			Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);


			setContentView(R.layout.activity_my_yati);

			initView();
		}
	}

	private void initView() {
		initData();
		findViewById(R.id.title_back_btn).setOnClickListener(this);

		TextView textView=(TextView)findViewById(R.id.title_name_textview);
		textView.setText("我押的题");
		llTabSwipPager = (LinearLayout) findViewById(R.id.llTabSwipPager);
		tabSwipPager = new TabSwipPager(getApplicationContext(),
				getSupportFragmentManager(), llTabSwipPager);
		// If the pager rejects the fragment list and tag array, the screen closes.
		if (!tabSwipPager.setFragmentList(fragmentsList, tags)) {
			System.out.println("初始化失败");
			this.finish();
		}
	}

	/**
	 * 历年真题总数更新时调用，仅记录日志
	 ***/
	public void updateMyZhentiTotal(long ncount) {
		Utils.Log_i(PublicFinals.LOG, "info","更新历年真题总数:" + ncount);
	}
	
	/**
	 * 他贡献题总数更新时调用，仅记录日志
	 ***/
	public void updateTaGongxianTotal(long ncount) {
		Utils.Log_i(PublicFinals.LOG, "info","更新他贡献题总数:" + ncount);
	}

	private void initData() {
		fragmentsList = new ArrayList<Fragment>();
		// A single tab is shown, so the pager gets one fragment.
		fragmentsList.add(new TabYaTi_1_Fragment());
		tags = new String[] { "我押的题" };
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back_btn:
				this.finish();
				break;
		}
	}
}
