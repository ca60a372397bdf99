/*
 * Holds the data for one contest step tied to a group and region: start and end times, a must-read
 * text, contest, category, group and region ids, a timeline with its tip, a detail_status and
 * button text. Each of the 12 fields is a String with a plain getter and setter, filled and read
 * independently, with null as the unset value. toString writes them all out, one of them under a
 * shortened label.
 */
package ssyx.longlive.course.models;

public class Competition_MoveUp_Modle {
    private String start_time;
    private String end_time;
    /**
     * contest_must_read holds text kept as given; no length or format rule applies.
     */
    private String contest_must_read;

    private String contest_id;
    private String cat_id;
    private String cat_id_2;
    private String group_id;
    private String region_id;
    /**
     * contest_timeline and contest_timeline_tip are separate Strings; setting one leaves the other
     * untouched.
     */
    private String contest_timeline;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getContest_must_read() {
        return contest_must_read;
    }

    public void setContest_must_read(String contest_must_read) {
        this.contest_must_read = contest_must_read;
    }

    public String getContest_id() {
        return contest_id;
    }

    public void setContest_id(String contest_id) {
        this.contest_id = contest_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_id_2() {
        return cat_id_2;
    }

    public void setCat_id_2(String cat_id_2) {
        this.cat_id_2 = cat_id_2;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getContest_timeline() {
        return contest_timeline;
    }

    public void setContest_timeline(String contest_timeline) {
        this.contest_timeline = contest_timeline;
    }

    /**
     * These accessors use contest_timeline_tip and detail_status, which are declared further down;
     * Java resolves fields anywhere in the class, so this order has no effect.
     */
    public String getContest_timeline_tip() {
        return contest_timeline_tip;
    }

    public void setContest_timeline_tip(String contest_timeline_tip) {
        this.contest_timeline_tip = contest_timeline_tip;
    }

    public String getDetail_status() {
        return detail_status;
    }

    public void setDetail_status(String detail_status) {
        this.detail_status = detail_status;
    }

    /**
     * Declared after the methods that use them, these two fields still behave like the others and
     * start as null.
     */
    private String contest_timeline_tip;
    private String detail_status;

    /**
     * btn_txt is stored as given and not derived from detail_status.
     */
    private String btn_txt;

    public String getBtn_txt() {
        return btn_txt;
    }

    public void setBtn_txt(String btn_txt) {
        this.btn_txt = btn_txt;
    }

    /**
     * contest_must_read is printed under the label must_read, so searching the output for the full
     * field name will not find it; the other 11 fields keep their names.
     */
    @Override
    public String toString() {
        return "Competition_MoveUp_Modle{" +
                "start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", must_read='" + contest_must_read + '\'' +
                ", contest_id='" + contest_id + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat_id_2='" + cat_id_2 + '\'' +
                ", group_id='" + group_id + '\'' +
                ", region_id='" + region_id + '\'' +
                ", contest_timeline='" + contest_timeline + '\'' +
                ", contest_timeline_tip='" + contest_timeline_tip + '\'' +
                ", detail_status='" + detail_status + '\'' +
                ", btn_txt='" + btn_txt + '\'' +
                '}';
    }
}
