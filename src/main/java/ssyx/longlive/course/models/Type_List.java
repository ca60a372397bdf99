/*
 * Holds eighteen String properties of one type entry, including several price fields, a rebat
 * value, timing fields, active identifiers and center display values, behind plain getters and
 * setters. It implements Serializable with a fixed serialVersionUID, so instances can go through
 * Java object serialization and be read back by the same class.
 */
package ssyx.longlive.course.models;

import java.io.Serializable;

/**
 * Every field is a String, which is itself Serializable, so writeObject does not fail on field
 * types; no field is transient, so all eighteen are written.
 */
public class Type_List implements Serializable{

    private String id;
    private String type;
    /**
     * Prices are kept as text, and comparing them as strings misleads: "9".compareTo("10") is
     * positive, ranking 9 above 10, so parse them before comparing or summing.
     */
    private String price;
    private String unit_price;
    private String rebat;
    private String intro;
    private String module_id;
    private String type_name;
    private String use_day;
    private String is_radio;
    /**
     * course_sale_time and end_time are Strings, so no date parsing or range check happens here; a
     * caller comparing them must parse them first.
     */
    private String course_sale_time;
    private String end_time;
    private String active_type;
    private String active_id;
    private String yuan_price;
    private String payname;
    private String center_tip;
    private String center_price;

    public String getCenter_tip() {
        return center_tip;
    }

    public void setCenter_tip(String center_tip) {
        this.center_tip = center_tip;
    }

    public String getCenter_price() {
        return center_price;
    }

    public void setCenter_price(String center_price) {
        this.center_price = center_price;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getYuan_price() {
        return yuan_price;
    }

    public void setYuan_price(String yuan_price) {
        this.yuan_price = yuan_price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Both this method and getSerialversionuid return the same constant 1L, and neither depends on
     * any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getIs_radio() {
        return is_radio;
    }

    public void setIs_radio(String is_radio) {
        this.is_radio = is_radio;
    }

    public String getCourse_sale_time() {
        return course_sale_time;
    }

    public void setCourse_sale_time(String course_sale_time) {
        this.course_sale_time = course_sale_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getActive_type() {
        return active_type;
    }

    public void setActive_type(String active_type) {
        this.active_type = active_type;
    }

    public String getActive_id() {
        return active_id;
    }

    public void setActive_id(String active_id) {
        this.active_id = active_id;
    }

    /**
     * Reading a stream written under a different serialVersionUID throws InvalidClassException, so
     * this value must stay fixed while older serialized data is still read; fields added later
     * come back null from older streams.
     */
    private static final long serialVersionUID = 1L;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getRebat() {
        return rebat;
    }

    public void setRebat(String rebat) {
        this.rebat = rebat;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getUse_day() {
        return use_day;
    }

    public void setUse_day(String use_day) {
        this.use_day = use_day;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Lists all eighteen fields in declaration order, with unset ones shown as the text null, for
     * example price='null'.
     */
    @Override
    public String toString() {
        return "Type_List{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", unit_price='" + unit_price + '\'' +
                ", rebat='" + rebat + '\'' +
                ", intro='" + intro + '\'' +
                ", module_id='" + module_id + '\'' +
                ", type_name='" + type_name + '\'' +
                ", use_day='" + use_day + '\'' +
                ", is_radio='" + is_radio + '\'' +
                ", course_sale_time='" + course_sale_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", active_type='" + active_type + '\'' +
                ", active_id='" + active_id + '\'' +
                ", yuan_price='" + yuan_price + '\'' +
                ", payname='" + payname + '\'' +
                ", center_tip='" + center_tip + '\'' +
                ", center_price='" + center_price + '\'' +
                '}';
    }

}
