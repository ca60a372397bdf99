/*
 * Builds a tabbed pager inside a given LinearLayout. It clears the layout, makes it vertical, adds
 * a row of equal-width text tabs, and adds a ViewPager that fills the remaining height, with tab i
 * showing fragment i. A tab tap sets the pager's page, and the pager's page listener recolours the
 * tabs, so taps and swipes both end in selectTab. viewPager exists only after a successful
 * setFragmentList, and each call rebuilds everything.
 */
package ssyx.longlive.course.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Fills a LinearLayout with a row of tabs and, under it, a ViewPager of fragments: one tab per
 * fragment, labelled with its tag. Tapping a tab or swiping changes the page; the selected tab
 * is shown in green.
 */
public class TabSwipPager {
    private static final int COLOR_SELECTED = 0xFF2DBE60;
    private static final int COLOR_NORMAL = 0xFF333333;
    private Context context;
    private FragmentManager fragmentManager;
    private LinearLayout container;
    private ViewPager viewPager;
    /**
     * Kept in fragment order, so a tab's index is its page index.
     */
    private ArrayList<TextView> tabs = new ArrayList<TextView>();

    public TabSwipPager(Context context, FragmentManager fragmentManager, LinearLayout container) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.container = container;
    }

    /**
     * Builds tabs and pages. False (and nothing built) when there are no fragments or the tags do
     * not match them one to one.
     */
    public boolean setFragmentList(final ArrayList<Fragment> fragments, String[] tags) {
        if (fragments == null || fragments.isEmpty() || tags == null || tags.length != fragments.size()) {
            return false;
        }
        // Removes the tabs and pager of any earlier call before building new ones.
        container.removeAllViews();
        container.setOrientation(LinearLayout.VERTICAL);
        tabs.clear();
        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        // Converts 44 dp to pixels for the screen density; for example, 132 px at density 3.
        int tabHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < tags.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(tags[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field when the tab is clicked, so the tap goes to the pager built
                    // by the latest call.
                    viewPager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            tabRow.addView(tab, new LinearLayout.LayoutParams(0, tabHeight, 1));
            tabs.add(tab);
        }
        container.addView(tabRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        // FragmentPagerAdapter places and tags its fragments by the pager's id, so the pager needs
        // an id that is unique in the hierarchy.
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Zero height with weight 1 lets the pager fill the height left under the tab row.
        container.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The pager starts on page 0 without calling onPageSelected, so the first tab is coloured
        // here.
        selectTab(0);
        return true;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // Every tab is repainted; a position outside the range leaves all of them in the
            // normal colour.
            tabs.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
