// Stand-in for the mCalendarView marked-dates set (not served): the days the calendar shows highlighted.
package sun.bob.mcalendarview.vo;

import java.util.ArrayList;
import java.util.List;

public class MarkedDates {

    private final List<DateData> dates = new ArrayList<DateData>();

    private Runnable onChange;

    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    public boolean check(DateData date) {
        return dates.contains(date);
    }

    public void add(DateData date) {
        if (!dates.contains(date)) {
            dates.add(date);
            changed();
        }
    }

    /**
     * 清掉全部标记
     */
    public void removeAdd() {
        if (!dates.isEmpty()) {
            dates.clear();
            changed();
        }
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
