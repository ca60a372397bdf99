// Stand-in for the mCalendarView page-scroll listener (not served): the month now shown, and the scroll offset while paging.
package sun.bob.mcalendarview.listeners;

public interface OnMonthScrollListener {
    void onMonthChange(int year, int month);

    void onMonthScroll(float positionOffset);
}
