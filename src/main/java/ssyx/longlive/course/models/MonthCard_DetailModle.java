/*
 * Holds card details as twelve Strings and two String lists, with a getter and setter per field
 * and a toString over all fourteen. It implements Serializable, so an instance can be written with
 * Java object serialization, but only if the lists it holds are serializable too. The setters keep
 * the references they are given, so a list passed in stays shared with the caller.
 */
package ssyx.longlive.course.models;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field changes that value, and previously serialized instances then fail to deserialize with
 * InvalidClassException.
 */
public class MonthCard_DetailModle implements Serializable{

    private String get_status;
    private String card_img;
    private String id;
    private String card_tip;
    private String title;
    private String module_name;
    private String share_title;
    private String share_tip;
    private String qrcode_img;
    private String qrcode_tip;
    private String logo;
    /**
     * Both lists are written during serialization. An ArrayList works, while a List implementation
     * that is not serializable causes NotSerializableException.
     */
    private List<String> share_content;
    private List<String> content_list;
    private String share_success;

    public String getGet_status() {
        return get_status;
    }

    public void setGet_status(String get_status) {
        this.get_status = get_status;
    }

    public String getCard_img() {
        return card_img;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCard_tip() {
        return card_tip;
    }

    public void setCard_tip(String card_tip) {
        this.card_tip = card_tip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_tip() {
        return share_tip;
    }

    public void setShare_tip(String share_tip) {
        this.share_tip = share_tip;
    }

    public String getQrcode_img() {
        return qrcode_img;
    }

    public void setQrcode_img(String qrcode_img) {
        this.qrcode_img = qrcode_img;
    }

    public String getQrcode_tip() {
        return qrcode_tip;
    }

    public void setQrcode_tip(String qrcode_tip) {
        this.qrcode_tip = qrcode_tip;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this object's content.
     */
    public List<String> getShare_content() {
        return share_content;
    }

    /**
     * Stores the reference without copying it. null is accepted and later prints as
     * share_content=null.
     */
    public void setShare_content(List<String> share_content) {
        this.share_content = share_content;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<String> getContent_list() {
        return content_list;
    }

    public void setContent_list(List<String> content_list) {
        this.content_list = content_list;
    }

    public String getShare_success() {
        return share_success;
    }

    public void setShare_success(String share_success) {
        this.share_success = share_success;
    }

    @Override
    public String toString() {
        // Lists print through their own toString without quotes, for example share_content=[a, b],
        // while the String fields are quoted.
        return "MonthCard_DetailModle{" +
                "get_status='" + get_status + '\'' +
                ", card_img='" + card_img + '\'' +
                ", id='" + id + '\'' +
                ", card_tip='" + card_tip + '\'' +
                ", title='" + title + '\'' +
                ", module_name='" + module_name + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_tip='" + share_tip + '\'' +
                ", qrcode_img='" + qrcode_img + '\'' +
                ", qrcode_tip='" + qrcode_tip + '\'' +
                ", share_content=" + share_content +
                ", logo='" + logo + '\'' +
                ", content_list=" + content_list +
                ", share_success='" + share_success + '\'' +
                '}';
    }
}
