/*
 * Represents one entry of a contest list: contest identity, two category ids, name, start and end
 * times, an image, a group_success value, a user count, a second image_url, a separate id and a
 * follow text with its status. All 13 fields are Strings with plain accessors, so nothing is
 * parsed or checked and missing values stay null. toString lists every field for inspection.
 */
package ssyx.longlive.course.models;

public class Competition_List {
    /**
     * 比赛ID
     */
    private String contest_id;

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
     * group_success is text, so callers test it by string comparison and must allow for null.
     */
    private String group_success;

    /**
     * user_count is a String; sorting or summing list entries by it requires parsing first.
     */
    private String user_count;
    /**
     * image_url is a separate field from contest_img; neither is filled from the other.
     */
    private String image_url;
    /**
     * id is distinct from contest_id, and the class never compares or copies one into the other.
     */
    private String id;
    /**
     * follow_txt and follow_status are set independently, so updating the status does not change
     * the text.
     */
    private String follow_txt;
    private String follow_status;

    /**
     * Accessors for the last five-declared fields appear first, yet each only reads or writes its
     * own field.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFollow_txt() {
        return follow_txt;
    }

    public void setFollow_txt(String follow_txt) {
        this.follow_txt = follow_txt;
    }

    public String getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(String follow_status) {
        this.follow_status = follow_status;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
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

    public String getGroup_success() {
        return group_success;
    }

    public void setGroup_success(String group_success) {
        this.group_success = group_success;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    /**
     * Writes all 13 fields in declaration order, single-quoted, with null printed as 'null'.
     */
    @Override
    public String toString() {
        return "Competition_List{" +
                "contest_id='" + contest_id + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat_id_2='" + cat_id_2 + '\'' +
                ", name='" + name + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", contest_img='" + contest_img + '\'' +
                ", group_success='" + group_success + '\'' +
                ", user_count='" + user_count + '\'' +
                ", image_url='" + image_url + '\'' +
                ", id='" + id + '\'' +
                ", follow_txt='" + follow_txt + '\'' +
                ", follow_status='" + follow_status + '\'' +
                '}';
    }
}
