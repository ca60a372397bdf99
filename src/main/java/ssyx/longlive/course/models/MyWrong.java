/*
 * Groups a chapter's id, its name and two String counts with a list of MyWrong_Child_Modle rows,
 * and prints them all in toString.
 */
package ssyx.longlive.course.models;

import java.util.List;

public class MyWrong {

    private String charpter_id;
    private String charpter_name;
    private String tcount;
    private String cnt;
    /**
     * setList keeps the list without copying it, so the getter returns that same list. The list is
     * null if setList was never called.
     */
    private List<MyWrong_Child_Modle> list;

    public List<MyWrong_Child_Modle> getList() {
        return list;
    }

    public void setList(List<MyWrong_Child_Modle> list) {
        this.list = list;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getCharpter_id() {
        return charpter_id;
    }

    public void setCharpter_id(String charpter_id) {
        this.charpter_id = charpter_id;
    }

    public String getCharpter_name() {
        return charpter_name;
    }

    public void setCharpter_name(String charpter_name) {
        this.charpter_name = charpter_name;
    }

    public String getTcount() {
        return tcount;
    }

    public void setTcount(String tcount) {
        this.tcount = tcount;
    }

    @Override
    public String toString() {
        // The list prints through List.toString, which calls each MyWrong_Child_Modle's toString.
        // A chapter with two children therefore yields list=[MyWrong_Child_Modle{...},
        // MyWrong_Child_Modle{...}].
        return "MyWrong{" +
                "charpter_id='" + charpter_id + '\'' +
                ", charpter_name='" + charpter_name + '\'' +
                ", tcount='" + tcount + '\'' +
                ", cnt='" + cnt + '\'' +
                ", list=" + list +
                '}';
    }
}
