/*
 * Holds one item together with its nested items: contents_list contains further instances of this
 * same class, so one object can describe a whole tree of entries. Almost every value is a String,
 * including ids, prices, counts, timestamps and 0/1 flags. setselection is the only primitive, and
 * ppt_list and contents_list are the only collections. There are no initializers and no explicit
 * constructor, so an unset String or list reads back as null and setselection reads back as false.
 * The type field is reached through two getter and setter pairs, and toString prints every field,
 * recursing through contents_list.
 */
package ssyx.longlive.course.models;

import java.util.List;

/**
 * Description :  讲座详情数据实体
 */
public class Lecture_List_Modle {
    public String getCenter_tip() {
        return center_tip;
    }

    public void setCenter_tip( String center_tip ) {
        this.center_tip = center_tip;
    }

    public String getCenter_price() {
        return center_price;
    }

    public void setCenter_price( String center_price ) {
        this.center_price = center_price;
    }

    private String center_tip;//中间栏说明
    /**
     * center_price is a String like every price in this class, so a missing value reads as null
     * rather than 0.
     */
    private String center_price;

    public String getHall_module_id() {
        return hall_module_id;
    }

    public void setHall_module_id( String hall_module_id ) {
        this.hall_module_id = hall_module_id;
    }

    public String getHall_btn_txt() {
        return hall_btn_txt;
    }

    public void setHall_btn_txt( String hall_btn_txt ) {
        this.hall_btn_txt = hall_btn_txt;
    }

    private String hall_module_id;
    private String hall_btn_txt;

    public String getImage_status() {
        return image_status;
    }

    public void setImage_status( String image_status ) {
        this.image_status = image_status;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url( String image_url ) {
        this.image_url = image_url;
    }

    /**
     * image_status and image_url are set separately. Nothing here clears image_url when
     * image_status changes, so a caller reading one should not assume the other matches.
     */
    private String image_status;
    private String image_url;

    public String getFamous_teacher() {
        return famous_teacher;
    }

    public void setFamous_teacher( String famous_teacher ) {
        this.famous_teacher = famous_teacher;
    }

    private String famous_teacher;

    public String getBuy_count_txt() {
        return buy_count_txt;
    }

    public void setBuy_count_txt( String buy_count_txt ) {
        this.buy_count_txt = buy_count_txt;
    }

    public String getPlay_count_txt() {
        return play_count_txt;
    }

    public void setPlay_count_txt( String play_count_txt ) {
        this.play_count_txt = play_count_txt;
    }

    public String getRead_count() {
        return read_count;
    }

    public void setRead_count( String read_count ) {
        this.read_count = read_count;
    }

    /**
     * These *_txt fields hold ready-made text, while buy_count further down holds its own value;
     * nothing here keeps a text field in step with its matching count.
     */
    private String buy_count_txt;//购买人数文案
    private String play_count_txt;//点播人数文案
    private String read_count;//阅读人数

    public String getIs_video_type() {
        return is_video_type;
    }

    public void setIs_video_type( String is_video_type ) {
        this.is_video_type = is_video_type;
    }

    /**
     * Stored as a string, so a check such as "1".equals(getIs_video_type()) matches the recorded
     * case and returns false, rather than throwing, when the value was never set.
     */
    private String is_video_type;//播放类型，0 正常直播间1 录播间

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this object; the
     * result is null when the list was never set.
     */
    public List<String> getPpt_list() {
        return ppt_list;
    }

    /**
     * Keeps the caller's list by reference, so any later changes the caller makes to it are
     * visible here too.
     */
    public void setPpt_list( List<String> ppt_list ) {
        this.ppt_list = ppt_list;
    }

    public String getLead_time() {
        return lead_time;
    }

    public void setLead_time( String lead_time ) {
        this.lead_time = lead_time;
    }

    public String getHomework_url() {
        return homework_url;
    }

    public void setHomework_url( String homework_url ) {
        this.homework_url = homework_url;
    }

    public String getQr_image_url() {
        return qr_image_url;
    }

    public void setQr_image_url( String qr_image_url ) {
        this.qr_image_url = qr_image_url;
    }

    /**
     * ppt_list holds bare strings, unlike contents_list, which holds full objects. A null ppt_list
     * and an empty one are different states, and getPpt_list returns whichever was set.
     */
    private List<String> ppt_list;

    private String lead_time;//提前上课显示（提问）/秒(结束后显示)

    private String homework_url;

    private String qr_image_url;

    public boolean isSetselection() {
        return setselection;
    }

    public void setSetselection( boolean setselection ) {
        this.setselection = setselection;
    }

    /**
     * A primitive boolean, so unlike the other fields it can never be null; it starts false until
     * setSetselection(true) is called.
     */
    private boolean setselection;

    /**
     * Held as a String separate from duration below, and nothing keeps the two in step.
     */
    private String time_and_time;//时长

    public String getTime_and_time() {
        return time_and_time;
    }

    public void setTime_and_time( String time_and_time ) {
        this.time_and_time = time_and_time;
    }

    public String getVideo_desc_url() {
        return video_desc_url;
    }

    public void setVideo_desc_url( String video_desc_url ) {
        this.video_desc_url = video_desc_url;
    }

    private String video_desc_url;//课程简介视频地址
    private String video_desc_brief;//课程简介视频简述

    public String getVideo_desc_brief() {
        return video_desc_brief;
    }

    public void setVideo_desc_brief( String video_desc_brief ) {
        this.video_desc_brief = video_desc_brief;
    }

    public List<Lecture_List_Modle> getContents_list() {
        return contents_list;
    }

    public void setContents_list( List<Lecture_List_Modle> contents_list ) {
        this.contents_list = contents_list;
    }

    /**
     * Each child is a full Lecture_List_Modle and may hold its own contents_list, so the list
     * forms a tree of any depth. The getter and setter pass the list reference through unchanged.
     */
    private List<Lecture_List_Modle> contents_list;

    public String getVideo_main_name() {
        return video_main_name;
    }

    public void setVideo_main_name( String video_main_name ) {
        this.video_main_name = video_main_name;
    }

    private String video_main_name;

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id( String pay_id ) {
        this.pay_id = pay_id;
    }

    /**
     * pay_id, module_id and hall_module_id are three independent ids, and nothing here links them.
     */
    private String pay_id;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id( String module_id ) {
        this.module_id = module_id;
    }

    private String module_id;

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp( String start_timestamp ) {
        this.start_timestamp = start_timestamp;
    }

    /**
     * start_timestamp is a String, as are millisecond, duration and lead_time. Arithmetic on it
     * needs Long.parseLong or similar first, and that throws NumberFormatException for a null or
     * non-numeric value, for example when the field was never set.
     */
    private String start_timestamp;//开始时间戳

    public String getCount_txt() {
        return count_txt;
    }

    public void setCount_txt( String count_txt ) {
        this.count_txt = count_txt;
    }

    private String count_txt;//"N次直播"

    public String getComein_tip() {
        return comein_tip;
    }

    public void setComein_tip( String comein_tip ) {
        this.comein_tip = comein_tip;
    }

    private String comein_tip;

    public String getMillisecond() {
        return millisecond;
    }

    public void setMillisecond( String millisecond ) {
        this.millisecond = millisecond;
    }

    private String millisecond;

    public String getSpeed() {
        return speed;
    }

    public void setSpeed( String speed ) {
        this.speed = speed;
    }

    private String speed;

    public String getDomain() {
        return domain;
    }

    public void setDomain( String domain ) {
        this.domain = domain;
    }

    private String domain;

    public String getVideo_number() {
        return video_number;
    }

    public void setVideo_number( String video_number ) {
        this.video_number = video_number;
    }

    private String video_number;

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc( String video_desc ) {
        this.video_desc = video_desc;
    }

    private String video_desc;

    public String getVideo_content() {
        return video_content;
    }

    public void setVideo_content( String video_content ) {
        this.video_content = video_content;
    }

    private String video_content;

    public String getVideo_url_3() {
        return video_url_3;
    }

    public void setVideo_url_3( String video_url_3 ) {
        this.video_url_3 = video_url_3;
    }

    private String video_url_3;

    public String getVideo_password_3() {
        return video_password_3;
    }

    public void setVideo_password_3( String video_password_3 ) {
        this.video_password_3 = video_password_3;
    }

    private String video_password_3;

    public String getFrom_status() {
        return from_status;
    }

    public void setFrom_status( String from_status ) {
        this.from_status = from_status;
    }

    /**
     * from_status is another string flag with no values defined here. Like the other flags, it is
     * compared as text and stays null until set.
     */
    private String from_status;

    public String getUnion_video_id() {
        return union_video_id;
    }

    public void setUnion_video_id( String union_video_id ) {
        this.union_video_id = union_video_id;
    }

    private String union_video_id;

    public String getDuration() {
        return duration;
    }

    public void setDuration( String duration ) {
        this.duration = duration;
    }

    private String duration;

    public String getWebcast_id() {
        return webcast_id;
    }

    public void setWebcast_id( String webcast_id ) {
        this.webcast_id = webcast_id;
    }

    private String webcast_id;

    public String getId() {
        return id;
    }

    public void setId( String id ) {
        this.id = id;
    }

    private String id;//课程ID

    /**
     * Reads the same type field as getType, so the two pairs are aliases: setTupe("1") followed by
     * getType() returns "1".
     */
    public String getTupe() {
        return type;
    }

    public void setTupe( String tupe ) {
        this.type = tupe;
    }

    /**
     * Backs both getTupe/getType and setTupe/setType; there is no separate tupe field.
     */
    private String type;//1 免费

    public String getPrice() {
        return price;
    }

    public void setPrice( String price ) {
        this.price = price;
    }

    private String price;//赠送价格

    public String getAllprice() {
        return allprice;
    }

    public void setAllprice( String allprice ) {
        this.allprice = allprice;
    }

    private String allprice;//总价格

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price( String unit_price ) {
        this.unit_price = unit_price;
    }

    /**
     * price, allprice and unit_price are separate strings, and nothing here computes one from
     * another. For example, a unit_price of "5" and an allprice of "50" are kept exactly as set,
     * and any total must be worked out by the caller.
     */
    private String unit_price;//单次付费

    public String getType() {
        return type;
    }

    /**
     * Overwrites whatever an earlier setTupe call stored, since both setters assign the single
     * type field.
     */
    public void setType( String type ) {
        this.type = type;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free( String is_free ) {
        this.is_free = is_free;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status( String pay_status ) {
        this.pay_status = pay_status;
    }

    public String getHad_pay_img() {
        return had_pay_img;
    }

    public void setHad_pay_img( String had_pay_img ) {
        this.had_pay_img = had_pay_img;
    }

    /**
     * Both flags are text, so compare them with "1".equals(...) rather than ==, which compares
     * references and can be false even for equal text.
     */
    private String is_free;// 0 收费   1 免费
    private String pay_status;//1 为已购买
    private String had_pay_img;//标签图片url

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img( String banner_img ) {
        this.banner_img = banner_img;
    }

    private String banner_img;//封面URL

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id( String video_id ) {
        this.video_id = video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name( String video_name ) {
        this.video_name = video_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time( String start_time ) {
        this.start_time = start_time;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status( String video_status ) {
        this.video_status = video_status;
    }

    public String getDisplay_status() {
        return display_status;
    }

    public void setDisplay_status( String display_status ) {
        this.display_status = display_status;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count( String buy_count ) {
        this.buy_count = buy_count;
    }

    public String getBtn_txt() {
        return btn_txt;
    }

    public void setBtn_txt( String btn_txt ) {
        this.btn_txt = btn_txt;
    }

    /**
     * video_id is distinct from id above and from union_video_id and webcast_id. Each is set on
     * its own, so one being present says nothing about the others.
     */
    private String video_id;//视频ID
    private String video_name;//名称
    private String start_time;//讲座时间
    /**
     * display_status and video_status are strings with no values defined in this class; they are
     * stored and returned exactly as set.
     */
    private String display_status;
    private String buy_count;//点播人数
    private String btn_txt;
    private String video_status;

    @Override
    public String toString() {
        // Concatenates every field in a fixed order that differs from declaration order.
        // contents_list and ppt_list print through the List's own toString, which calls toString
        // on each nested Lecture_List_Modle, so the output grows with the size and depth of the
        // tree.
        return "Lecture_List_Modle{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", allprice='" + allprice + '\'' +
                ", unit_price='" + unit_price + '\'' +
                ", is_free='" + is_free + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", had_pay_img='" + had_pay_img + '\'' +
                ", banner_img='" + banner_img + '\'' +
                ", video_id='" + video_id + '\'' +
                ", video_name='" + video_name + '\'' +
                ", start_time='" + start_time + '\'' +
                ", display_status='" + display_status + '\'' +
                ", buy_count='" + buy_count + '\'' +
                ", btn_txt='" + btn_txt + '\'' +
                ", video_status='" + video_status + '\'' +
                ", video_desc='" + video_desc + '\'' +
                ", video_content='" + video_content + '\'' +
                ", video_url_3='" + video_url_3 + '\'' +
                ", video_password_3='" + video_password_3 + '\'' +
                ", from_status='" + from_status + '\'' +
                ", union_video_id='" + union_video_id + '\'' +
                ", duration='" + duration + '\'' +
                ", webcast_id='" + webcast_id + '\'' +
                ", video_number='" + video_number + '\'' +
                ", domain='" + domain + '\'' +
                ", speed='" + speed + '\'' +
                ", millisecond='" + millisecond + '\'' +
                ", comein_tip='" + comein_tip + '\'' +
                ", count_txt='" + count_txt + '\'' +
                ", start_timestamp='" + start_timestamp + '\'' +
                ", pay_id='" + pay_id + '\'' +
                ", module_id='" + module_id + '\'' +
                ", video_main_name='" + video_main_name + '\'' +
                ", contents_list=" + contents_list +
                ", video_desc_brief='" + video_desc_brief + '\'' +
                ", video_desc_url='" + video_desc_url + '\'' +
                ", time_and_time='" + time_and_time + '\'' +
                ", setselection=" + setselection +
                ", qr_image_url='" + qr_image_url + '\'' +
                ", homework_url='" + homework_url + '\'' +
                ", lead_time='" + lead_time + '\'' +
                ", ppt_list=" + ppt_list +
                ", is_video_type='" + is_video_type + '\'' +
                ", read_count='" + read_count + '\'' +
                ", buy_count_txt='" + buy_count_txt + '\'' +
                ", play_count_txt='" + play_count_txt + '\'' +
                ", famous_teacher='" + famous_teacher + '\'' +
                ", image_status='" + image_status + '\'' +
                ", image_url='" + image_url + '\'' +
                ", hall_btn_txt='" + hall_btn_txt + '\'' +
                ", hall_module_id='" + hall_module_id + '\'' +
                ", center_tip='" + center_tip + '\'' +
                ", center_price='" + center_price + '\'' +
                '}';
    }
}
