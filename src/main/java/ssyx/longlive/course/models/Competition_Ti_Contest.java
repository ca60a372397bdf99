/*
 * Carries the setup for one contest: start, end and contest_time strings, the must-read text,
 * contest, category, group and region ids, a juan_id and a contest_timeline. All 11 fields are
 * Strings set and read through plain accessors, with no parsing, checks or derived values, and
 * unset fields are null. It shares most fields with Competition_MoveUp_Modle but adds contest_time
 * and juan_id and has no tip, status or button fields.
 */
package ssyx.longlive.course.models;

public class Competition_Ti_Contest {
    private String start_time;
    private String end_time;
    /**
     * contest_time is held apart from start_time and end_time and is never computed from them
     * here.
     */
    private String contest_time;

    private String contest_must_read;
    private String contest_id;
    private String cat_id;
    private String cat_id_2;
    private String group_id;
    private String region_id;
    /**
     * juan_id is stored as given; nothing in this class connects it to the juan_id field of
     * Charpter_Juan_Child_Modle.
     */
    private String juan_id;

    /**
     * The contest_timeline accessors precede the field's declaration, which Java allows; the field
     * still starts as null.
     */
    public String getContest_timeline() {
        return contest_timeline;
    }

    public void setContest_timeline(String contest_timeline) {
        this.contest_timeline = contest_timeline;
    }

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

    public String getContest_time() {
        return contest_time;
    }

    public void setContest_time(String contest_time) {
        this.contest_time = contest_time;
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

    public String getJuan_id() {
        return juan_id;
    }

    public void setJuan_id(String juan_id) {
        this.juan_id = juan_id;
    }

    /**
     * Prints all 11 fields with contest_timeline last, matching where that field is declared, each
     * single-quoted and null shown as 'null'.
     */
    @Override
    public String toString() {
        return "Competition_Ti_Contest{" +
                "start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", contest_time='" + contest_time + '\'' +
                ", contest_must_read='" + contest_must_read + '\'' +
                ", contest_id='" + contest_id + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat_id_2='" + cat_id_2 + '\'' +
                ", group_id='" + group_id + '\'' +
                ", region_id='" + region_id + '\'' +
                ", juan_id='" + juan_id + '\'' +
                ", contest_timeline='" + contest_timeline + '\'' +
                '}';
    }
}
