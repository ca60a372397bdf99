/*
 * Holds one group record: group_id and group_name, two category ids, group_uid, group_tel,
 * group_password, group_number, is_sucess and avatar, all as Strings behind plain getters and
 * setters. No method validates the fields or relates them to each other, so every value is stored
 * and returned exactly as given, and any field never set stays null.
 */
package ssyx.longlive.course.models;

public class Compe_Group {

    /**
     * 队伍ID
     */
    private String group_id;

    /**
     * 队伍名称
     */
    private String group_name;

    /**
     * cat_id and cat_id_2 are two separate category fields; no ordering or parent rule between
     * them is enforced here.
     */
    private String cat_id;

    private String cat_id_2;

    private String group_uid;

    private String group_tel;

    /**
     * group_password is held and returned by its getter unchanged, and toString includes it
     * verbatim like every other field.
     */
    private String group_password;

    /**
     * group_number is text, not a count, so comparing or adding numbers needs parsing by the
     * caller.
     */
    private String group_number;

    /**
     * Spelled is_sucess here, unlike is_success in Competition_Group_Info_Modle, so code handling
     * both classes must use each one's own accessor name.
     */
    private String is_sucess;

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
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

    public String getGroup_uid() {
        return group_uid;
    }

    public void setGroup_uid(String group_uid) {
        this.group_uid = group_uid;
    }

    public String getGroup_tel() {
        return group_tel;
    }

    public void setGroup_tel(String group_tel) {
        this.group_tel = group_tel;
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

    public String getIs_sucess() {
        return is_sucess;
    }

    public void setIs_sucess(String is_sucess) {
        this.is_sucess = is_sucess;
    }

    /**
     * Lists all ten fields in declaration order with avatar last, each single-quoted, and null
     * shown as 'null'.
     */
    @Override
    public String toString() {
        return "Compe_Group{" +
                "group_id='" + group_id + '\'' +
                ", group_name='" + group_name + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat_id_2='" + cat_id_2 + '\'' +
                ", group_uid='" + group_uid + '\'' +
                ", group_tel='" + group_tel + '\'' +
                ", group_password='" + group_password + '\'' +
                ", group_number='" + group_number + '\'' +
                ", is_sucess='" + is_sucess + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
