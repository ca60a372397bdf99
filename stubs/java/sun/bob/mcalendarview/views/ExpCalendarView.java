// Stand-in for the mCalendarView ExpCalendarView (not served): a paged month calendar that folds to one week and back, marks days and reports taps and page changes.
package sun.bob.mcalendarview.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import sun.bob.mcalendarview.CellConfig;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

/**
 * 月视图：位置 START_POSITION 是今天所在的月，往前往后各一页一个月，每页固定6行，从周日开始。
 * 周视图：位置 weekBasePosition 是 weekBaseStart 那一周，一页一周。
 */
public class ExpCalendarView extends ViewPager {

    private static final int PAGE_COUNT = CellConfig.START_POSITION * 2 + 1;

    private static final int ROWS_IN_MONTH = 6;

    private final DateData today;

    private final MarkedDates markedDates = new MarkedDates();

    private final SparseArray<LinearLayout> livePages = new SparseArray<LinearLayout>();

    private boolean monthMode = true;

    /** 周视图里 weekBasePosition 那一页的周日 */
    private Calendar weekBaseStart;

    private int weekBasePosition;

    private OnDateClickListener onDateClickListener;

    private OnMonthScrollListener onMonthScrollListener;

    /** 换页时翻页监听响过没有 */
    private boolean pageSelected;

    public ExpCalendarView(Context context) {
        this(context, null);
    }

    public ExpCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        today = DateData.from(Calendar.getInstance());
        markedDates.setOnChange(new Runnable() {
            @Override
            public void run() {
                refreshPages();
            }
        });
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onMonthScrollListener != null) {
                    onMonthScrollListener.onMonthScroll(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                pageSelected = true;
                CellConfig.middlePosition = position;
                if (onMonthScrollListener != null) {
                    DateData shown = shownMonth(position);
                    onMonthScrollListener.onMonthChange(shown.getYear(), shown.getMonth());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        CellConfig.middlePosition = CellConfig.START_POSITION;
        setAdapter(new CalendarAdapter());
        setCurrentItem(CellConfig.START_POSITION, false);
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        onDateClickListener = listener;
    }

    public void setOnMonthScrollListener(OnMonthScrollListener listener) {
        onMonthScrollListener = listener;
    }

    public void markDate(DateData date) {
        markedDates.add(date);
    }

    public MarkedDates getMarkedDates() {
        return markedDates;
    }

    /**
     * 收成一周：显示 CellConfig.weekAnchorPointDate 所在的周（没有就用当前月的1号），
     * 这一周占 CellConfig.Month2WeekPos 这个位置。
     */
    public void shrink() {
        if (!monthMode) {
            return;
        }
        DateData anchor = CellConfig.weekAnchorPointDate;
        if (anchor == null) {
            anchor = monthAt(getCurrentItem());
        }
        weekBaseStart = weekStartOf(anchor.toCalendar());
        weekBasePosition = CellConfig.Month2WeekPos;
        monthMode = false;
        switchPages(weekBasePosition);
    }

    /**
     * 展开成月：显示 CellConfig.Week2MonthPos 那一周所在的月
     */
    public void expand() {
        if (monthMode) {
            return;
        }
        DateData month = shownMonth(CellConfig.Week2MonthPos);
        monthMode = true;
        switchPages(CellConfig.START_POSITION + monthsBetween(today, month));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按页面内容：月是6行，周是1行
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            if (height == 0) {
                height = cellHeight() * (monthMode ? ROWS_IN_MONTH : 1);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void switchPages(int position) {
        livePages.clear();
        pageSelected = false;
        setAdapter(new CalendarAdapter());
        setCurrentItem(position, false);
        CellConfig.middlePosition = position;
        if (!pageSelected && onMonthScrollListener != null) {
            // 位置没变时翻页监听不会响，这里补报一次当前显示的月
            DateData shown = shownMonth(position);
            onMonthScrollListener.onMonthChange(shown.getYear(), shown.getMonth());
        }
        requestLayout();
    }

    /** 月视图下这一页的月（日为1） */
    private DateData monthAt(int position) {
        Calendar c = today.toCalendar();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, position - CellConfig.START_POSITION);
        return DateData.from(c);
    }

    /** 周视图下这一页的周日 */
    private Calendar weekAt(int position) {
        Calendar c = (Calendar) weekBaseStart.clone();
        c.add(Calendar.DAY_OF_MONTH, 7 * (position - weekBasePosition));
        return c;
    }

    /**
     * 这一页代表的月：月视图就是那个月；周视图里有标记的日子就取它的月，否则取周三所在的月
     */
    private DateData shownMonth(int position) {
        if (monthMode) {
            return monthAt(position);
        }
        Calendar start = weekAt(position);
        Calendar c = (Calendar) start.clone();
        for (int i = 0; i < 7; i++) {
            if (markedDates.check(DateData.from(c))) {
                return DateData.from(c);
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        start.add(Calendar.DAY_OF_MONTH, 3);
        return DateData.from(start);
    }

    private static Calendar weekStartOf(Calendar c) {
        Calendar start = (Calendar) c.clone();
        start.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - start.get(Calendar.DAY_OF_WEEK));
        return start;
    }

    private static int monthsBetween(DateData from, DateData to) {
        return (to.getYear() - from.getYear()) * 12 + (to.getMonth() - from.getMonth());
    }

    private int cellHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    private void refreshPages() {
        for (int i = 0; i < livePages.size(); i++) {
            fillPage(livePages.valueAt(i), livePages.keyAt(i));
        }
    }

    private LinearLayout createPage(int position) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        int rows = monthMode ? ROWS_IN_MONTH : 1;
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int d = 0; d < 7; d++) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDateClickListener != null) {
                            onDateClickListener.onDateClick(v, (DateData) v.getTag());
                        }
                    }
                });
                row.addView(cell, new LinearLayout.LayoutParams(0, cellHeight(), 1.0f));
            }
            page.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        fillPage(page, position);
        return page;
    }

    private void fillPage(LinearLayout page, int position) {
        Calendar c;
        int month;
        if (monthMode) {
            DateData first = monthAt(position);
            month = first.getMonth();
            c = weekStartOf(first.toCalendar());
        } else {
            c = weekAt(position);
            month = -1;
        }
        for (int r = 0; r < page.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) page.getChildAt(r);
            for (int d = 0; d < row.getChildCount(); d++) {
                TextView cell = (TextView) row.getChildAt(d);
                DateData date = DateData.from(c);
                cell.setTag(date);
                cell.setText(String.valueOf(date.getDay()));
                boolean inMonth = month == -1 || date.getMonth() == month;
                if (markedDates.check(date)) {
                    GradientDrawable mark = new GradientDrawable();
                    mark.setShape(GradientDrawable.OVAL);
                    mark.setColor(0xFF3F9FE0);
                    cell.setBackground(mark);
                    cell.setTextColor(Color.WHITE);
                } else {
                    cell.setBackground(null);
                    cell.setTextColor(!inMonth ? Color.LTGRAY : date.equals(today) ? 0xFF3F9FE0 : Color.DKGRAY);
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private class CalendarAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = createPage(position);
            livePages.put(position, page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (livePages.get(position) == object) {
                livePages.remove(position);
            }
            container.removeView((View) object);
        }
    }
}
