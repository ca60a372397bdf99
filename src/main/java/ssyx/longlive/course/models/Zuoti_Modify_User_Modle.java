/*
 * Holds ten String properties and one int, continue_do_status, covering day text, counts, a rate,
 * time values, a module id and name, and a title, each behind a getter and setter with no
 * validation. toString renders all eleven in declaration order, which differs from the accessor
 * order.
 */
package ssyx.longlive.course.models;

public class Zuoti_Modify_User_Modle {

    private String day_txt;

    /**
     * do_num and the two charpter counts are text, so arithmetic needs Integer.parseInt, which
     * throws NumberFormatException for null or non-digit input; dividing one parsed count by
     * another must also guard against a zero divisor, since integer division by 0 throws
     * ArithmeticException.
     */
    private String do_num;

    /**
     * rate is stored exactly as given, so no rounding or range is enforced here.
     */
    private String rate;

    private String timeline;

    private String charpter_r_count;

    private String charpter_do_count;

    private String dateline;


    private String module_name;

    private String module_id;

    private String title;

    /**
     * As an int with no initializer, continue_do_status reads 0 when never set, while the String
     * fields read null.
     */
    private int continue_do_status;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getContinue_do_status() {
        return continue_do_status;
    }

    public void setContinue_do_status(int continue_do_status) {
        this.continue_do_status = continue_do_status;
    }

    public String getDay_txt() {
        return day_txt;
    }

    public void setDay_txt(String day_txt) {
        this.day_txt = day_txt;
    }

    public String getDo_num() {
        return do_num;
    }

    public void setDo_num(String do_num) {
        this.do_num = do_num;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public String getCharpter_r_count() {
        return charpter_r_count;
    }

    public void setCharpter_r_count(String charpter_r_count) {
        this.charpter_r_count = charpter_r_count;
    }

    public String getCharpter_do_count() {
        return charpter_do_count;
    }

    public void setCharpter_do_count(String charpter_do_count) {
        this.charpter_do_count = charpter_do_count;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    /**
     * The int prints bare, for example continue_do_status=0, while the Strings are quoted.
     */
    @Override
    public String toString() {
        return "Zuoti_Modify_User_Modle{" +
                "day_txt='" + day_txt + '\'' +
                ", do_num='" + do_num + '\'' +
                ", rate='" + rate + '\'' +
                ", timeline='" + timeline + '\'' +
                ", charpter_r_count='" + charpter_r_count + '\'' +
                ", charpter_do_count='" + charpter_do_count + '\'' +
                ", dateline='" + dateline + '\'' +
                ", module_name='" + module_name + '\'' +
                ", module_id='" + module_id + '\'' +
                ", title='" + title + '\'' +
                ", continue_do_status=" + continue_do_status +
                '}';
    }
}
