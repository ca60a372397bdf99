/*
 * Gathers a group's details and the current user's relation to it in one String-only object: the
 * group's slogan, password, number, name and uid, start and end times, leader, join and member
 * values, a tip status with its message, a success value, button text, region_id and
 * contest_start. Getters and setters move values in and out with no checks, and toString dumps
 * every field. Flag-like fields such as is_leader or join_status hold text, not booleans, so
 * callers compare strings and must expect null when a value was never set.
 */
package ssyx.longlive.course.models;

public class Competition_Group_Info_Modle {
    private String group_slogan;
    private String group_password;
    private String group_number;
    private String group_name;
    private String group_uid;

    /**
     * start_time is a plain String; the class neither parses it nor checks that it comes before
     * end_time.
     */
    private String start_time;

    private String end_time;
    /**
     * is_leader, join_status and is_member are independent Strings; setting one never updates the
     * others.
     */
    private String is_leader;
    private String join_status;

    /**
     * tip_status and tip_msg are set separately; nothing ties a message to a status or clears one
     * when the other changes.
     */
    private String tip_status;
    private String tip_msg;
    /**
     * Spelled is_success here, unlike is_sucess in Compe_Group.
     */
    private String is_success;

    /**
     * btn_txt is stored ready for display; it is not built from join_status or any other field in
     * this class.
     */
    private String btn_txt;
    private String is_member;

    private String region_id;
    private String contest_start;

    /**
     * Accessors for contest_start and region_id sit before the others but behave the same way,
     * storing and returning the reference as given.
     */
    public String getContest_start() {
        return contest_start;
    }

    public void setContest_start(String contest_start) {
        this.contest_start = contest_start;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getGroup_slogan() {
        return group_slogan;
    }

    public void setGroup_slogan(String group_slogan) {
        this.group_slogan = group_slogan;
    }

    public String getGroup_password() {
        return group_password;
    }

    public void setGroup_password(String group_password) {
        this.group_password = group_password;
    }

    public String getGroup_number() {
        return group_number;
    }

    public void setGroup_number(String group_number) {
        this.group_number = group_number;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_uid() {
        return group_uid;
    }

    public void setGroup_uid(String group_uid) {
        this.group_uid = group_uid;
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

    public String getIs_leader() {
        return is_leader;
    }

    public void setIs_leader(String is_leader) {
        this.is_leader = is_leader;
    }

    public String getJoin_status() {
        return join_status;
    }

    public void setJoin_status(String join_status) {
        this.join_status = join_status;
    }

    public String getTip_status() {
        return tip_status;
    }

    public void setTip_status(String tip_status) {
        this.tip_status = tip_status;
    }

    public String getTip_msg() {
        return tip_msg;
    }

    public void setTip_msg(String tip_msg) {
        this.tip_msg = tip_msg;
    }

    public String getIs_success() {
        return is_success;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    public String getBtn_txt() {
        return btn_txt;
    }

    public void setBtn_txt(String btn_txt) {
        this.btn_txt = btn_txt;
    }

    public String getIs_member() {
        return is_member;
    }

    public void setIs_member(String is_member) {
        this.is_member = is_member;
    }

    /**
     * Emits all sixteen fields in declaration order rather than accessor order, each
     * single-quoted; group_password is included like the rest.
     */
    @Override
    public String toString() {
        return "Competition_Group_Info_Modle{" +
                "group_slogan='" + group_slogan + '\'' +
                ", group_password='" + group_password + '\'' +
                ", group_number='" + group_number + '\'' +
                ", group_name='" + group_name + '\'' +
                ", group_uid='" + group_uid + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", is_leader='" + is_leader + '\'' +
                ", join_status='" + join_status + '\'' +
                ", tip_status='" + tip_status + '\'' +
                ", tip_msg='" + tip_msg + '\'' +
                ", is_success='" + is_success + '\'' +
                ", btn_txt='" + btn_txt + '\'' +
                ", is_member='" + is_member + '\'' +
                ", region_id='" + region_id + '\'' +
                ", contest_start='" + contest_start + '\'' +
                '}';
    }
}
