/*
 * Holds one row of a listing as sixteen String fields: identifiers, names, prices, counts, a
 * payment status, tag and tab labels, a date and two category ids. Every value, prices and counts
 * included, is kept as text, so sums, comparisons and formatting need parsing by the caller. There
 * are no initializers and no explicit constructor, so any field that is never set reads back as
 * null. Accessors pass values straight through, and toString prints all sixteen fields.
 */
package ssyx.longlive.course.models;

/**
 * Description :  讲座列表的数据实体
 */
public class Lecture_Class_Modle {
    public String getId() {
        return id;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname( String payname ) {
        this.payname = payname;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name( String video_name ) {
        this.video_name = video_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice( String price ) {
        this.price = price;
    }

    public String getAllprice() {
        return allprice;
    }

    public void setAllprice( String allprice ) {
        this.allprice = allprice;
    }

    public String getVideo_all_num() {
        return video_all_num;
    }

    public void setVideo_all_num( String video_all_num ) {
        this.video_all_num = video_all_num;
    }

    public String getVideo_pay_num() {
        return video_pay_num;
    }

    public void setVideo_pay_num( String video_pay_num ) {
        this.video_pay_num = video_pay_num;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status( String pay_status ) {
        this.pay_status = pay_status;
    }

    public String getSurplus_num() {
        return surplus_num;
    }

    public void setSurplus_num( String surplus_num ) {
        this.surplus_num = surplus_num;
    }

    private String id;//课程ID
    private String payname;//课程名称
    private String video_name;//名称
    /**
     * price and allprice are separate strings with no rule tying them together. For example, a
     * price of "10" and an allprice of "30" are stored exactly as given, and nothing here checks
     * or computes one from the other.
     */
    private String price;//价格
    private String allprice;//总价
    /**
     * video_all_num, video_pay_num and surplus_num are independent text values. Nothing here
     * derives surplus_num from the other two, so a caller that changes one has to update the
     * others itself.
     */
    private String video_all_num;
    private String video_pay_num;
    private String pay_status;
    private String surplus_num;

    public String getVideo_tag_name() {
        return video_tag_name;
    }

    public void setVideo_tag_name( String video_tag_name ) {
        this.video_tag_name = video_tag_name;
    }

    private String video_tag_name;

    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name( String tab_name ) {
        this.tab_name = tab_name;
    }

    private String tab_name;

    public String getVideo_date() {
        return video_date;
    }

    public void setVideo_date( String video_date ) {
        this.video_date = video_date;
    }

    private String video_date;

    public String getVideo_tag_name1() {
        return video_tag_name1;
    }

    public void setVideo_tag_name1( String video_tag_name1 ) {
        this.video_tag_name1 = video_tag_name1;
    }

    public String getVideo_tag_name2() {
        return video_tag_name2;
    }

    public void setVideo_tag_name2( String video_tag_name2 ) {
        this.video_tag_name2 = video_tag_name2;
    }

    /**
     * video_tag_name, video_tag_name1 and video_tag_name2 are three separate fields, and setting
     * one leaves the others untouched.
     */
    private String video_tag_name1;
    private String video_tag_name2;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id( String cat_id ) {
        this.cat_id = cat_id;
    }

    public String getCat_id_2() {
        return cat_id_2;
    }

    public void setCat_id_2( String cat_id_2 ) {
        this.cat_id_2 = cat_id_2;
    }

    /**
     * cat_id and cat_id_2 are set independently, and either may stay null while the other holds a
     * value.
     */
    private String cat_id;
    private String cat_id_2;


    @Override
    public String toString() {
        // Fields print in a fixed order that differs from declaration order, with tab_name after
        // the tag names. A null field prints as the word null inside quotes, for example
        // id='null'.
        return "Lecture_Class_Modle{" +
                "id='" + id + '\'' +
                ", payname='" + payname + '\'' +
                ", video_name='" + video_name + '\'' +
                ", price='" + price + '\'' +
                ", allprice='" + allprice + '\'' +
                ", video_all_num='" + video_all_num + '\'' +
                ", video_pay_num='" + video_pay_num + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", surplus_num='" + surplus_num + '\'' +
                ", video_tag_name='" + video_tag_name + '\'' +
                ", video_tag_name1='" + video_tag_name1 + '\'' +
                ", video_tag_name2='" + video_tag_name2 + '\'' +
                ", tab_name='" + tab_name + '\'' +
                ", video_date='" + video_date + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat_id_2='" + cat_id_2 + '\'' +
                '}';
    }
}
