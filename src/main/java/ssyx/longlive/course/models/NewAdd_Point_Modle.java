/*
 * Holds a juan_id, juan_name, year and module_id as Strings, with plain accessors and a toString
 * that lists them in declaration order.
 */
package ssyx.longlive.course.models;

public class NewAdd_Point_Modle {

    private String juan_id;
    private String juan_name;
    /**
     * year is text like the rest of the fields, so any numeric use needs parsing by the caller. An
     * unset year prints as year='null'.
     */
    private String year;
    private String module_id;

    public String getJuan_id() {
        return juan_id;
    }

    public void setJuan_id(String juan_id) {
        this.juan_id = juan_id;
    }

    public String getJuan_name() {
        return juan_name;
    }

    public void setJuan_name(String juan_name) {
        this.juan_name = juan_name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    @Override
    public String toString() {
        return "NewAdd_Point_Modle{" +
                "juan_id='" + juan_id + '\'' +
                ", juan_name='" + juan_name + '\'' +
                ", year='" + year + '\'' +
                ", module_id='" + module_id + '\'' +
                '}';
    }
}
