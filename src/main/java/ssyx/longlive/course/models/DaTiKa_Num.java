/*
 * Holds one numbered record with juan_id, tid, chapter fields, a score, an is_true flag, status
 * and tip text, and an int key. Every value except key is a String kept exactly as set. Only
 * getters, setters and toString are here, so any parsing of score or is_true into numbers happens
 * in callers.
 */
package ssyx.longlive.course.models;

public class DaTiKa_Num {

    private String number;
    private String juan_id;
    private String tid;
    private String charpter_id;
    private String charpter_name;
    private String score;
    private String is_true;
    private String ti_status;
    private String ti_tip;
    /**
     * Primitive int, so an instance that never calls setKey reports 0 rather than null, unlike the
     * String fields.
     */
    private int key;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getTi_status() {
        return ti_status;
    }

    /**
     * The parameter is named is_status, but the value goes into ti_status, which is the field
     * getTi_status reads.
     */
    public void setTi_status(String is_status) {
        this.ti_status = is_status;
    }

    public String getTi_tip() {
        return ti_tip;
    }

    public void setTi_tip(String ti_tip) {
        this.ti_tip = ti_tip;
    }

    /**
     * The accessors from here down are final. A subclass can still override the key, ti_status and
     * ti_tip accessors and toString, but not these.
     */
    public final String getNumber() {
        return number;
    }

    public final void setNumber(String number) {
        this.number = number;
    }

    public final String getJuan_id() {
        return juan_id;
    }

    public final void setJuan_id(String juan_id) {
        this.juan_id = juan_id;
    }

    public final String getTid() {
        return tid;
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }

    public final String getCharpter_id() {
        return charpter_id;
    }

    public final void setCharpter_id(String charpter_id) {
        this.charpter_id = charpter_id;
    }

    public final String getCharpter_name() {
        return charpter_name;
    }

    public final void setCharpter_name(String charpter_name) {
        this.charpter_name = charpter_name;
    }

    public final String getScore() {
        return score;
    }

    public final void setScore(String score) {
        this.score = score;
    }

    public final String getIs_true() {
        return is_true;
    }

    public final void setIs_true(String is_true) {
        this.is_true = is_true;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order with every value in single quotes, key
        // included. So key 3 prints as key='3', and a null String prints as 'null'.
        return "DaTiKa_Num{" +
                "number='" + number + '\'' +
                ", juan_id='" + juan_id + '\'' +
                ", tid='" + tid + '\'' +
                ", charpter_id='" + charpter_id + '\'' +
                ", charpter_name='" + charpter_name + '\'' +
                ", score='" + score + '\'' +
                ", is_true='" + is_true + '\'' +
                ", ti_status='" + ti_status + '\'' +
                ", ti_tip='" + ti_tip + '\'' +
                ", key='" + key + '\'' +
                '}';
    }

}
