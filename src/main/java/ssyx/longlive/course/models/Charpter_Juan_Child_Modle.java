/*
 * Holds one record made of subject_id, charpter_id and section_id, the three matching name fields,
 * and cnt, name, juan_id and sc_status values, each kept as a String with a plain getter and
 * setter. Nothing in the class checks, converts or links these fields, so whether an id agrees
 * with its name depends entirely on whoever fills the object. Unset fields stay null.
 */
package ssyx.longlive.course.models;

public class Charpter_Juan_Child_Modle {
    private String subject_id;

    private String charpter_id;

    private String section_id;

    private String subject_name;

    private String charpter_name;

    private String section_name;

    /**
     * cnt is stored as text, so a caller that needs a number must parse it and handle null or
     * non-numeric values itself; the setter accepts any String.
     */
    private String cnt;

    private String name;

    private String juan_id;

    /**
     * sc_status is taken as given; the class defines no set of allowed values and compares it with
     * nothing.
     */
    private String sc_status;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getCharpter_id() {
        return charpter_id;
    }

    public void setCharpter_id(String charpter_id) {
        this.charpter_id = charpter_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getCharpter_name() {
        return charpter_name;
    }

    public void setCharpter_name(String charpter_name) {
        this.charpter_name = charpter_name;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJuan_id() {
        return juan_id;
    }

    public void setJuan_id(String juan_id) {
        this.juan_id = juan_id;
    }

    public String getSc_status() {
        return sc_status;
    }

    public void setSc_status(String sc_status) {
        this.sc_status = sc_status;
    }

    /**
     * Builds a one-line dump of all ten fields in declaration order, each wrapped in single
     * quotes; a null field prints as 'null', which reads the same as the literal text null.
     */
    @Override
    public String toString() {
        return "Charpter_Juan_Child_Modle{" +
                "subject_id='" + subject_id + '\'' +
                ", charpter_id='" + charpter_id + '\'' +
                ", section_id='" + section_id + '\'' +
                ", subject_name='" + subject_name + '\'' +
                ", charpter_name='" + charpter_name + '\'' +
                ", section_name='" + section_name + '\'' +
                ", cnt='" + cnt + '\'' +
                ", name='" + name + '\'' +
                ", juan_id='" + juan_id + '\'' +
                ", sc_status='" + sc_status + '\'' +
                '}';
    }
}
