/*
 * Pairs a year_month String with a juan String array, both Gson-exposed and null until bound or
 * set.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

public class YearAndJuan {

    @Expose
    private String year_month = null;

    @Expose
    private String[] juan = null;

    public String getYear_month() {
        return year_month;
    }

    public void setYear_month(String year_month) {
        this.year_month = year_month;
    }

    /**
     * Returns the array itself, so writes into it change this object.
     */
    public String[] getJuan() {
        return juan;
    }

    public void setJuan(String[] juan) {
        this.juan = juan;
    }
}
