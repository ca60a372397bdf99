/*
 * Holds one entry of NewOccupation_Parent's list: two category ids, an order, a center id, a name,
 * an icon and an is_child value, all Strings, with getters, setters and a toString.
 */
package ssyx.longlive.course.models;

public class NewOccupation_Child {

    private String cat_id;
    private String cat_id_2;
    /**
     * order is a String, so sorting on it directly compares text, where "10" comes before "9".
     * Parse it first to get numeric order.
     */
    private String order;
    private String center_id;
    private String cat_name;
    private String icon;
    /**
     * is_child is stored as text, not as a boolean. Any test of it must compare Strings and handle
     * null when it was never set.
     */
    private String is_child;

    public String getIs_child() {
        return is_child;
    }

    public void setIs_child(String is_child) {
        this.is_child = is_child;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getCenter_id() {
        return center_id;
    }

    public void setCenter_id(String center_id) {
        this.center_id = center_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    @Override
    public String toString() {
        return "NewOccupation_Child{" +
                "cat_id='" + cat_id + '\'' +
                ", cat_id_2='" + cat_id_2 + '\'' +
                ", order='" + order + '\'' +
                ", center_id='" + center_id + '\'' +
                ", cat_name='" + cat_name + '\'' +
                ", icon='" + icon + '\'' +
                ", is_child='" + is_child + '\'' +
                '}';
    }
}
