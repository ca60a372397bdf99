/*
 * Holds one live or recorded video entry as strings. It covers category ids, names and
 * description, display and video status, three passwords, four URLs, ids and numbers, add, update,
 * start and end times, record times, duration values, a banner image, button texts and times, a
 * domain and a display order. Each value sits behind a plain getter and setter that stores and
 * returns it unchanged, so nothing is parsed, defaulted or cross-checked and unset fields stay
 * null. toString, placed before the accessors, builds one logging line from the fields.
 */
package ssyx.longlive.course.models;

public class Live_Info {

    /**
     * Every field is a String, including numeric-looking ones like video_max, video_number and
     * display_order, so sorting or arithmetic needs parsing by the caller, which must cope with
     * null, empty or non-numeric text.
     */
    private String id;
    private String cat_id;
    private String cat_id_2;
    private String video_name;
    private String video_main_name;
    private String video_desc;
    private String video_max;
    private String display_status;
    private String video_status;
    /**
     * The three video_password fields are independent, so setting one does not fill or clear the
     * others.
     */
    private String video_password;
    private String video_password_2;
    private String video_password_3;
    /**
     * The four video_url fields are likewise independent: nothing here picks one, falls back
     * between them or checks that any is a valid URL.
     */
    private String video_url;
    private String video_url_2;
    private String video_url_3;
    private String video_url_4;
    /**
     * video_id is separate from id; both are kept, and no accessor maps one to the other.
     */
    private String video_id;
    private String video_number;
    /**
     * addtime, updatetime, start_time and end_time are raw strings in whatever format the setter
     * received, and no order between start and end is enforced.
     */
    private String addtime;
    private String updatetime;
    private String start_time;
    private String login_required;
    private String opend;
    private String end_time;
    private String webcast_id;
    private String record_id;
    /**
     * record_start_time and record_end_time are kept apart from start_time and end_time, and
     * neither pair is derived from the other.
     */
    private String record_start_time;
    private String record_end_time;
    /**
     * grtype is stored and returned without interpretation.
     */
    private String grtype;
    /**
     * duration and duration_time are two separate fields with separate accessors, so changing one
     * leaves the other as it was.
     */
    private String duration;
    private String convert_result;
    private String banner_img;
    private String has_video_status;
    /**
     * btn_txt, btn_start_time and toast_btn_txt are stored texts and times only; this class
     * decides nothing about when a button shows.
     */
    private String btn_txt;
    private String domain;
    private String btn_start_time;
    private String toast_btn_txt;
    private String duration_time;
    private String display_order;

    /**
     * Builds name='value' pairs in quotes, so an unset field prints as 'null'. It is a logging aid
     * only, and no method here parses it back.
     */
    @Override
    public String toString() {
        return "Live_Info{" +
                "id='" + id + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat_id_2='" + cat_id_2 + '\'' +
                ", video_name='" + video_name + '\'' +
                ", video_main_name='" + video_main_name + '\'' +
                ", video_desc='" + video_desc + '\'' +
                ", video_max='" + video_max + '\'' +
                ", display_status='" + display_status + '\'' +
                ", video_status='" + video_status + '\'' +
                ", video_password='" + video_password + '\'' +
                ", video_password_2='" + video_password_2 + '\'' +
                ", video_password_3='" + video_password_3 + '\'' +
                ", video_url='" + video_url + '\'' +
                ", video_url_2='" + video_url_2 + '\'' +
                ", video_url_3='" + video_url_3 + '\'' +
                ", video_url_4='" + video_url_4 + '\'' +
                ", video_id='" + video_id + '\'' +
                ", video_number='" + video_number + '\'' +
                ", addtime='" + addtime + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", start_time='" + start_time + '\'' +
                ", login_required='" + login_required + '\'' +
                ", opend='" + opend + '\'' +
                ", end_time='" + end_time + '\'' +
                ", webcast_id='" + webcast_id + '\'' +
                ", record_id='" + record_id + '\'' +
                ", record_start_time='" + record_start_time + '\'' +
                ", record_end_time='" + record_end_time + '\'' +
                ", grtype='" + grtype + '\'' +
                ", duration='" + duration + '\'' +
                ", convert_result='" + convert_result + '\'' +
                ", banner_img='" + banner_img + '\'' +
                ", has_video_status='" + has_video_status + '\'' +
                ", btn_txt='" + btn_txt + '\'' +
                ", domain='" + domain + '\'' +
                ", btn_start_time='" + btn_start_time + '\'' +
                ", display_status='" + display_status + '\'' +
                '}';
    }

    /**
     * The accessors for display_order, duration_time, toast_btn_txt, btn_start_time, btn_txt and
     * domain come first, ahead of those for the fields declared at the top.
     */
    public String getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }

    public String getDuration_time() {
        return duration_time;
    }

    public void setDuration_time(String duration_time) {
        this.duration_time = duration_time;
    }

    public String getToast_btn_txt() {
        return toast_btn_txt;
    }

    public void setToast_btn_txt(String toast_btn_txt) {
        this.toast_btn_txt = toast_btn_txt;
    }

    public String getBtn_start_time() {
        return btn_start_time;
    }

    public void setBtn_start_time(String btn_start_time) {
        this.btn_start_time = btn_start_time;
    }

    public String getBtn_txt() {
        return btn_txt;
    }

    public void setBtn_txt(String btn_txt) {
        this.btn_txt = btn_txt;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_main_name() {
        return video_main_name;
    }

    public void setVideo_main_name(String video_main_name) {
        this.video_main_name = video_main_name;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public String getVideo_max() {
        return video_max;
    }

    public void setVideo_max(String video_max) {
        this.video_max = video_max;
    }

    /**
     * display_status and video_status are separate strings, and this class defines no allowed
     * values for either.
     */
    public String getDisplay_status() {
        return display_status;
    }

    public void setDisplay_status(String display_status) {
        this.display_status = display_status;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getVideo_password() {
        return video_password;
    }

    /**
     * The value is stored and returned as a plain string, with no hashing or masking in these
     * accessors.
     */
    public void setVideo_password(String video_password) {
        this.video_password = video_password;
    }

    public String getVideo_password_2() {
        return video_password_2;
    }

    public void setVideo_password_2(String video_password_2) {
        this.video_password_2 = video_password_2;
    }

    public String getVideo_password_3() {
        return video_password_3;
    }

    public void setVideo_password_3(String video_password_3) {
        this.video_password_3 = video_password_3;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Stores the URL unchanged, so an empty string stays empty rather than becoming null.
     */
    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_url_2() {
        return video_url_2;
    }

    public void setVideo_url_2(String video_url_2) {
        this.video_url_2 = video_url_2;
    }

    public String getVideo_url_3() {
        return video_url_3;
    }

    public void setVideo_url_3(String video_url_3) {
        this.video_url_3 = video_url_3;
    }

    public String getVideo_url_4() {
        return video_url_4;
    }

    public void setVideo_url_4(String video_url_4) {
        this.video_url_4 = video_url_4;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_number() {
        return video_number;
    }

    public void setVideo_number(String video_number) {
        this.video_number = video_number;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * login_required is a string, not a boolean, so callers compare its text themselves.
     */
    public String getLogin_required() {
        return login_required;
    }

    public void setLogin_required(String login_required) {
        this.login_required = login_required;
    }

    public String getOpend() {
        return opend;
    }

    /**
     * Stores opend unchanged; its accepted values are not defined in this class.
     */
    public void setOpend(String opend) {
        this.opend = opend;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * webcast_id and record_id are separate identifiers stored side by side, and nothing here
     * links them to id or video_id.
     */
    public String getWebcast_id() {
        return webcast_id;
    }

    public void setWebcast_id(String webcast_id) {
        this.webcast_id = webcast_id;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getRecord_start_time() {
        return record_start_time;
    }

    public void setRecord_start_time(String record_start_time) {
        this.record_start_time = record_start_time;
    }

    public String getRecord_end_time() {
        return record_end_time;
    }

    public void setRecord_end_time(String record_end_time) {
        this.record_end_time = record_end_time;
    }

    public String getGrtype() {
        return grtype;
    }

    public void setGrtype(String grtype) {
        this.grtype = grtype;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Stored as given; no conversion step runs in this class.
     */
    public String getConvert_result() {
        return convert_result;
    }

    public void setConvert_result(String convert_result) {
        this.convert_result = convert_result;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    /**
     * has_video_status is a string, so its states are whatever text the setter receives.
     */
    public String getHas_video_status() {
        return has_video_status;
    }

    public void setHas_video_status(String has_video_status) {
        this.has_video_status = has_video_status;
    }
}
