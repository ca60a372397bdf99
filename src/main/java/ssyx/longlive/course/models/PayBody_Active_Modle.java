/*
 * Carries three String ids, id, active_id and nopay_order_id, with plain accessors and a toString
 * that quotes each one. Nothing is checked, so any of them may be null as set.
 */
package ssyx.longlive.course.models;

public class PayBody_Active_Modle {

    private String id;
    private String active_id;
    private String nopay_order_id;

    public String getNopay_order_id() {
        return nopay_order_id;
    }

    public void setNopay_order_id(String nopay_order_id) {
        this.nopay_order_id = nopay_order_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActive_id() {
        return active_id;
    }

    public void setActive_id(String active_id) {
        this.active_id = active_id;
    }

    @Override
    public String toString() {
        return "PayBody_Active_Modle{" +
                "id='" + id + '\'' +
                ", active_id='" + active_id + '\'' +
                ", nopay_order_id='" + nopay_order_id + '\'' +
                '}';
    }
}
