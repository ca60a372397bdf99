/*
 * Holds subject, charpter and section ids with their matching names and a cnt value, all Strings,
 * with a getter and setter for each and a toString over all seven. Its fields, accessors and
 * toString layout match MyWrong_Child_Modle. The two are separate classes with no shared parent
 * besides Object, so one cannot be passed where the other is expected.
 */
package ssyx.longlive.course.models;

public class MyWrong_Charpter_Modle {

    /**
     * Each id field pairs with a name field declared below it. Setting one does not update the
     * other, so the pair stays consistent only if the caller sets both.
     */
    private String subject_id;
    private String charpter_id;
    private String section_id;
    private String cnt;
    private String subject_name;
    private String charpter_name;
    private String section_name;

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

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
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

    @Override
    public String toString() {
        // Prints the fields in declaration order, each quoted, for example subject_id='3' and
        // cnt='null' while cnt is unset.
        return "MyWrong_Charpter_Modle{" +
                "subject_id='" + subject_id + '\'' +
                ", charpter_id='" + charpter_id + '\'' +
                ", section_id='" + section_id + '\'' +
                ", cnt='" + cnt + '\'' +
                ", subject_name='" + subject_name + '\'' +
                ", charpter_name='" + charpter_name + '\'' +
                ", section_name='" + section_name + '\'' +
                '}';
    }
}
