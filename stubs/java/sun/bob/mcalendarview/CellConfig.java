// Stand-in for the mCalendarView shared settings (not served): the pager positions and mode that ExpCalendarView reads when it folds to a week or unfolds to a month.
package sun.bob.mcalendarview;

import sun.bob.mcalendarview.vo.DateData;

public class CellConfig {

    /** 页面总数的一半：这个位置是今天所在的月 */
    public static final int START_POSITION = 5000;

    /** 当前显示的页面位置，翻页时更新 */
    public static int middlePosition = START_POSITION;

    /** 收缩成周视图时，当前周所在的页面位置 */
    public static int Month2WeekPos = START_POSITION;

    /** 展开成月视图时，当前周的页面位置 */
    public static int Week2MonthPos = START_POSITION;

    /** true 月视图，false 周视图 */
    public static boolean ifMonth = true;

    /** 收缩成周视图时显示这一天所在的周 */
    public static DateData weekAnchorPointDate;
}
