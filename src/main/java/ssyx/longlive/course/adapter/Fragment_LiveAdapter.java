/*
 * Pages a ViewPager through a caller-supplied list of fragments: page n is the fragment at index
 * n, and the page count is the list size.
 */
package ssyx.longlive.course.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播页面的Fragment适配器：第 position 页显示 list 中对应位置的 Fragment
 */
public class Fragment_LiveAdapter extends FragmentPagerAdapter {

	List<Fragment> fragmentList = new ArrayList<Fragment>();

	public Fragment_LiveAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment for the page is held yet in the
		// FragmentManager.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
