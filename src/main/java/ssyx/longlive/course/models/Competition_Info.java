/*
 * Describes one contest together with the viewing user's standing in it: the contest's ids, name,
 * times, image, rule text, status and question count sit beside the user's group, region and
 * display-ready texts for a button, a banner and a roll line. Every one of its 27 fields is a
 * String with a plain getter and setter, so numeric and status values arrive and leave as text,
 * and unset ones are null. No method derives one field from another; statuses, timelines and
 * button texts are each filled independently, and toString dumps all of them for inspection.
 */
package ssyx.longlive.course.models;

public class Competition_Info {
    /**
     * is_bang and bang_txt are a flag and its text kept as separate Strings; nothing here keeps
     * them in agreement.
     */
    private String is_bang;
    private String bang_txt;
    private String group_name;
    /**
     * region_name and region_id are stored independently, so a name is never looked up from the id
     * or the other way round.
     */
    private String region_name;
    private String region_id;
    /**
     * btn_txt and btn_top_tip carry ready-made display text; the class does not build them from
     * contest_status or detail_status.
     */
    private String btn_txt;
    private String btn_top_tip;

    /**
     * 比赛ID
     */
    private String contest_id;

    /**
     * cat_id and cat_id_2 are two independent category ids with no relation enforced here.
     */
    private String cat_id;

    private String cat_id_2;

    /**
     * 名称
     */
    private String name;

    /**
     * 开始时间
     */
    private String start_time;

    /**
     * 结束时间
     */
    private String end_time;

    /**
     * 图片
     */
    private String contest_img;

    /**
     * 说明
     */
    private String contest_rule;
    /**
     * group_number is a String like the other counts and ids; any parsing is left to callers.
     */
    private String group_number;
    /**
     * 比赛状态
     */
    private String contest_status;
    /**
     * contest_time is held apart from start_time and end_time and is not computed from them here.
     */
    private String contest_time;
    /**
     * 题目数量
     */
    private String contest_ticount;
    /**
     * 队伍ID
     */
    private String group_id;
    /**
     * 队伍是否成功
     */
    private String group_success;
    /**
     * 详情状态
     */
    private String detail_status;

    /**
     * contest_timeline and contest_timeline_tip are a value and its accompanying text, set one at
     * a time with no check that both are present.
     */
    private String contest_timeline;
    private String contest_timeline_tip;

    /**
     * roll_txt and contest_pre_timeline are further display strings that, like the rest, default
     * to null and are stored as given.
     */
    private String roll_txt;
    private String contest_pre_timeline;

    /**
     * daojishi_status is kept exactly as given; its set of values is not defined in this class.
     */
    private String daojishi_status;

    /**
     * Accessors run in a different order from the fields, starting with the last-declared ones,
     * but each simply stores or returns its own field.
     */
    public String getDaojishi_status() {
        return daojishi_status;
    }

    public void setDaojishi_status(String daojishi_status) {
        this.daojishi_status = daojishi_status;
    }

    public String getContest_pre_timeline() {
        return contest_pre_timeline;
    }

    public void setContest_pre_timeline(String contest_pre_timeline) {
        this.contest_pre_timeline = contest_pre_timeline;
    }

    public String getRoll_txt() {
        return roll_txt;
    }

    public void setRoll_txt(String roll_txt) {
        this.roll_txt = roll_txt;
    }

    public String getDetail_status() {
        return detail_status;
    }

    public void setDetail_status(String detail_status) {
        this.detail_status = detail_status;
    }

    public String getContest_timeline() {
        return contest_timeline;
    }

    public void setContest_timeline(String contest_timeline) {
        this.contest_timeline = contest_timeline;
    }

    public String getContest_timeline_tip() {
        return contest_timeline_tip;
    }

    public void setContest_timeline_tip(String contest_timeline_tip) {
        this.contest_timeline_tip = contest_timeline_tip;
    }

    public String getGroup_success() {
        return group_success;
    }

    public void setGroup_success(String group_success) {
        this.group_success = group_success;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getContest_img() {
        return contest_img;
    }

    public void setContest_img(String contest_img) {
        this.contest_img = contest_img;
    }

    public String getContest_rule() {
        return contest_rule;
    }

    public void setContest_rule(String contest_rule) {
        this.contest_rule = contest_rule;
    }

    public String getGroup_number() {
        return group_number;
    }

    public void setGroup_number(String group_number) {
        this.group_number = group_number;
    }

    public String getContest_status() {
        return contest_status;
    }

    public void setContest_status(String contest_status) {
        this.contest_status = contest_status;
    }

    public String getContest_time() {
        return contest_time;
    }

    public void setContest_time(String contest_time) {
        this.contest_time = contest_time;
    }

    public String getContest_ticount() {
        return contest_ticount;
    }

    public void setContest_ticount(String contest_ticount) {
        this.contest_ticount = contest_ticount;
    }

    /**
     * The accessors for is_bang through btn_top_tip come last even though those fields are
     * declared first.
     */
    public String getIs_bang() {
        return is_bang;
    }

    public void setIs_bang(String is_bang) {
        this.is_bang = is_bang;
    }

    public String getBang_txt() {
        return bang_txt;
    }

    public void setBang_txt(String bang_txt) {
        this.bang_txt = bang_txt;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getBtn_txt() {
        return btn_txt;
    }

    public void setBtn_txt(String btn_txt) {
        this.btn_txt = btn_txt;
    }

    public String getBtn_top_tip() {
        return btn_top_tip;
    }

    public void setBtn_top_tip(String btn_top_tip) {
        this.btn_top_tip = btn_top_tip;
    }

    /**
     * Prints all 27 fields in declaration order, single-quoted, with null as 'null'; contest_rule
     * and other long texts appear in full, so the result can be long.
     */
    @Override
    public String toString() {
        return "Competition_Info{" +
                "is_bang='" + is_bang + '\'' +
                ", bang_txt='" + bang_txt + '\'' +
                ", group_name='" + group_name + '\'' +
                ", region_name='" + region_name + '\'' +
                ", region_id='" + region_id + '\'' +
                ", btn_txt='" + btn_txt + '\'' +
                ", btn_top_tip='" + btn_top_tip + '\'' +
                ", contest_id='" + contest_id + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat_id_2='" + cat_id_2 + '\'' +
                ", name='" + name + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", contest_img='" + contest_img + '\'' +
                ", contest_rule='" + contest_rule + '\'' +
                ", group_number='" + group_number + '\'' +
                ", contest_status='" + contest_status + '\'' +
                ", contest_time='" + contest_time + '\'' +
                ", contest_ticount='" + contest_ticount + '\'' +
                ", group_id='" + group_id + '\'' +
                ", group_success='" + group_success + '\'' +
                ", detail_status='" + detail_status + '\'' +
                ", contest_timeline='" + contest_timeline + '\'' +
                ", contest_timeline_tip='" + contest_timeline_tip + '\'' +
                ", roll_txt='" + roll_txt + '\'' +
                ", contest_pre_timeline='" + contest_pre_timeline + '\'' +
                ", daojishi_status='" + daojishi_status + '\'' +
                '}';
    }
}
