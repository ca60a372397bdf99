/*
 * Holds five String properties, module_id, module_name, pay_status, icon and red_flag, with
 * getters and setters that do no checks and a toString over all five.
 */
package ssyx.longlive.course.models;

public class Zuoti_Modify_Module_List_Modle {
    private String module_id;
    private String module_name;
    /**
     * pay_status and red_flag are Strings, so a test on them compares text with equals; == would
     * compare references.
     */
    private String pay_status;
    private String icon;
    private String red_flag;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRed_flag() {
        return red_flag;
    }

    public void setRed_flag(String red_flag) {
        this.red_flag = red_flag;
    }

    /**
     * Prints the fields in declaration order, each one quoted, with unset ones shown as 'null'.
     */
    @Override
    public String toString() {
        return "Zuoti_Modify_Module_List_Modle{" +
                "module_id='" + module_id + '\'' +
                ", module_name='" + module_name + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", icon='" + icon + '\'' +
                ", red_flag='" + red_flag + '\'' +
                '}';
    }
}
