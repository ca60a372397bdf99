/*
 * Mirrors a ViewPager as a row of text tabs: setViewPager needs the pager to have its adapter
 * already, hooks a PageListener and builds one TextView per page from the page titles. The
 * listener keeps two positions: currentPosition and its offset follow the swipe and drive the
 * sliding line drawn in onDraw and the scrolling of the row, while selectedPosition changes only
 * when a page is selected and drives the tab colours. Every pager event is passed on to the
 * delegate listener after the strip has updated itself. Changing the expand mode rebuilds all
 * tabs.
 */
package ssyx.longlive.lmkutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs bound to a ViewPager: one tab per page, titled with the adapter's page titles,
 * with a line under the selected tab that follows the swipe. Tapping a tab selects its page;
 * the single/double click listener hears the taps (a second tap on the same tab within
 * DOUBLE_CLICK_TIME counts as a double click). Tabs share the width when shouldExpand is set,
 * otherwise they keep their own width and the row scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Milliseconds allowed between two taps on the same tab for them to count as a double click.
     */
    private static final long DOUBLE_CLICK_TIME = 300;

    public interface OnPagerTitleItemClickListener {
        void onSingleClickItem(int pos);

        void onDoubleClickItem(int pos);
    }

    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * The strip uses its own pager listener, so callers get the pager events through
     * setOnPageChangeListener instead.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnPagerTitleItemClickListener titleItemClickListener;
    private int tabCount;
    /**
     * Left page of the two visible during a swipe; with currentPositionOffset it locates the line
     * between two tabs.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * The settled page; it differs from currentPosition in the middle of a swipe.
     */
    private int selectedPosition;
    private boolean shouldExpand;
    private Paint indicatorPaint;
    private int indicatorHeight;
    private int tabPadding;
    private int selectedColor = 0xFF2DBE60;
    private int textColor = 0xFF333333;
    private long lastClickTime;
    /**
     * -1 matches no tab, so the first tap is always a single click.
     */
    private int lastClickPosition = -1;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets the tab row fill the strip's width so weighted tabs can stretch across it when
        // shouldExpand is set.
        setFillViewport(true);
        // A HorizontalScrollView skips onDraw by default; the line under the tab is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // Converts 2 dp to pixels, e.g. a density of 3 gives 6 px.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(selectedColor);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnPagerTitleItemClickListener(OnPagerTitleItemClickListener listener) {
        this.titleItemClickListener = listener;
    }

    /**
     * The layout params are chosen in addTab, so the tabs must be rebuilt; before setViewPager
     * this only stores the flag.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        if (pager == null) {
            return;
        }
        // Tabs are rebuilt from scratch so their count and titles always match the adapter.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title gives an empty tab instead of failing.
            addTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // Example: taps on tab 2 at 1000 ms and 1200 ms are 200 ms apart, under 300, so
                // the second is a double click; a tap on another tab is single. The time is stored
                // on every tap, so a third quick tap counts as double again.
                boolean doubleClick = position == lastClickPosition && now - lastClickTime < DOUBLE_CLICK_TIME;
                lastClickTime = now;
                lastClickPosition = position;
                // The page is switched before the listener hears the tap, whichever kind of click
                // it was.
                pager.setCurrentItem(position);
                if (titleItemClickListener != null) {
                    if (doubleClick) {
                        titleItemClickListener.onDoubleClickItem(position);
                    } else {
                        titleItemClickListener.onSingleClickItem(position);
                    }
                }
            }
        });
        // Width 0 with weight 1 shares the row equally among tabs; otherwise each tab is as wide
        // as its text and the row can scroll.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            // Tabs were added in page order, so child i is the tab of page i.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selectedPosition ? selectedColor : textColor);
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        // Centres the tab in the strip: left 400, width 200, offset 0 on a 1000 px strip gives 400
        // - (1000 - 200) / 2 = 0.
        int newScrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        // Tabs near the left edge would give a negative scroll, so it is held at 0.
        scrollTo(Math.max(0, newScrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // While moving to the next page the line is blended between both tabs, e.g. offset 0.25
        // from a tab at 0..200 to one at 200..500 gives 50..275.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // The line sits along the bottom edge, indicatorHeight pixels tall.
        int height = getHeight();
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Keeps the row scrolled by the same fraction of the tab's width as the pager has
                // moved, so the row follows the swipe.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            // Redraws so the line follows the new offset.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Tab colours change only when a page is selected, not during the swipe.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When a swipe ends the offset is no longer applied, so the selected tab is centred
            // again.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
