/*
 * Holds nineteen String properties for one lecture video entry, such as names, identifiers, a
 * payment status, a URL and password pair, a duration and an image URL, each behind a plain getter
 * and setter. Nothing is validated or derived: every setter stores the reference it receives and
 * every getter returns it unchanged, so no rule links one field to another. Every field starts
 * null because none has an initializer, and toString renders the whole state as text.
 */
package ssyx.longlive.course.models;

/**
 * There is no equals or hashCode override, so two instances with identical field values are
 * unequal under equals and count as separate entries in a HashSet or as distinct HashMap keys.
 */
public class Test_Lecture_Modle {

    private String id;

    private String payname;

    private String video_name;

    private String pay_status;

    private String video_has_status;

    private String video_desc;

    private String video_id;

    private String video_url_3;

    private String video_password_3;

    /**
     * duration is stored as text, so a caller doing arithmetic must parse it first;
     * Integer.parseInt on null or on non-numeric text throws NumberFormatException at that point,
     * not here.
     */
    private String duration;

    private String video_status;

    private String webcase_id;

    private String video_number;

    private String weixin;

    private String module_id;

    private String img_url;

    private String speed_video_id;

    private String domain;

    /**
     * millisecond is also text; a value too large for an int needs Long.parseLong rather than
     * Integer.parseInt, or parsing throws NumberFormatException.
     */
    private String millisecond;

    public String getMillisecond() {
        return millisecond;
    }

    /**
     * Setters take null or any string without checks, so a malformed value only shows up where a
     * caller later interprets it.
     */
    public void setMillisecond(String millisecond) {
        this.millisecond = millisecond;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getSpeed_video_id() {
        return speed_video_id;
    }

    public void setSpeed_video_id(String speed_video_id) {
        this.speed_video_id = speed_video_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getVideo_has_status() {
        return video_has_status;
    }

    public void setVideo_has_status(String video_has_status) {
        this.video_has_status = video_has_status;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_url_3() {
        return video_url_3;
    }

    public void setVideo_url_3(String video_url_3) {
        this.video_url_3 = video_url_3;
    }

    public String getVideo_password_3() {
        return video_password_3;
    }

    public void setVideo_password_3(String video_password_3) {
        this.video_password_3 = video_password_3;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getWebcase_id() {
        return webcase_id;
    }

    public void setWebcase_id(String webcase_id) {
        this.webcase_id = webcase_id;
    }

    public String getVideo_number() {
        return video_number;
    }

    public void setVideo_number(String video_number) {
        this.video_number = video_number;
    }

    /**
     * Concatenation turns a null field into the text null, so a fresh instance prints id='null'
     * and the same for all nineteen fields, listed in declaration order rather than accessor
     * order.
     */
    @Override
    public String toString() {
        return "Test_Lecture_Modle{" +
                "id='" + id + '\'' +
                ", payname='" + payname + '\'' +
                ", video_name='" + video_name + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", video_has_status='" + video_has_status + '\'' +
                ", video_desc='" + video_desc + '\'' +
                ", video_id='" + video_id + '\'' +
                ", video_url_3='" + video_url_3 + '\'' +
                ", video_password_3='" + video_password_3 + '\'' +
                ", duration='" + duration + '\'' +
                ", video_status='" + video_status + '\'' +
                ", webcase_id='" + webcase_id + '\'' +
                ", video_number='" + video_number + '\'' +
                ", weixin='" + weixin + '\'' +
                ", module_id='" + module_id + '\'' +
                ", img_url='" + img_url + '\'' +
                ", speed_video_id='" + speed_video_id + '\'' +
                ", domain='" + domain + '\'' +
                ", millisecond='" + millisecond + '\'' +
                '}';
    }
}
