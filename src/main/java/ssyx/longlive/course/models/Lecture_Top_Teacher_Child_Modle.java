/*
 * Holds one entry's values as plain strings, each reached only through its own getter and setter:
 * identifiers, names, counts, prices, a banner image and a pay status. Nothing is parsed, checked
 * or derived, so every field stays null until it is set. Callers convert numeric-looking values
 * such as price or video_pay_num themselves, and toString joins all the fields into one line for
 * logging.
 */
package ssyx.longlive.course.models;

/**
 * The class is mutable and unsynchronized, so one thread should fill an instance before other
 * threads read it.
 */
public class Lecture_Top_Teacher_Child_Modle {
    private String id;
    private String payname;
    private String video_name;
    /**
     * Counts such as video_pay_num, video_all_num and course_count are strings, so "12" and "012"
     * stay distinct, and an empty or non-numeric value is kept exactly as given.
     */
    private String video_pay_num;
    private String price;
    /**
     * Kept apart from price so both can be shown; no code here compares the two or requires
     * allprice to be the larger.
     */
    private String allprice;//显示原价------就是变的-----大价格
    private String video_all_num;
    private String course_count;
    private String banner_img;
    private String famous_id;
    /**
     * Stored as received; this class defines no allowed values for pay_status.
     */
    private String pay_status;
    private String famous_name;
    private String video_id;
    /**
     * cat_id and cat_id_2 are two independent category values, and setting one never touches the
     * other.
     */
    private String cat_id;
    private String cat_id_2;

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

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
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

    public String getVideo_pay_num() {
        return video_pay_num;
    }

    public void setVideo_pay_num(String video_pay_num) {
        this.video_pay_num = video_pay_num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAllprice() {
        return allprice;
    }

    public void setAllprice(String allprice) {
        this.allprice = allprice;
    }

    public String getVideo_all_num() {
        return video_all_num;
    }

    public void setVideo_all_num(String video_all_num) {
        this.video_all_num = video_all_num;
    }

    public String getCourse_count() {
        return course_count;
    }

    public void setCourse_count(String course_count) {
        this.course_count = course_count;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public String getFamous_id() {
        return famous_id;
    }

    public void setFamous_id(String famous_id) {
        this.famous_id = famous_id;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getFamous_name() {
        return famous_name;
    }

    public void setFamous_name(String famous_name) {
        this.famous_name = famous_name;
    }

    /**
     * Each field is printed as name='value' in quotes, so an unset field shows as 'null' and an
     * empty one as ''.
     */
    @Override
    public String toString() {
        return "Lecture_Top_Teacher_Child_Modle{" +
                "id='" + id + '\'' +
                ", payname='" + payname + '\'' +
                ", video_name='" + video_name + '\'' +
                ", video_pay_num='" + video_pay_num + '\'' +
                ", price='" + price + '\'' +
                ", allprice='" + allprice + '\'' +
                ", video_all_num='" + video_all_num + '\'' +
                ", course_count='" + course_count + '\'' +
                ", banner_img='" + banner_img + '\'' +
                ", famous_id='" + famous_id + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", famous_name='" + famous_name + '\'' +
                ", video_id='" + video_id + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat_id_2='" + cat_id_2 + '\'' +
                '}';
    }
}
