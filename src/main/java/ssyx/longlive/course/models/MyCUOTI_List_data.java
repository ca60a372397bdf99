/*
 * Holds one chapter's id, name and tcount, plus a list of MyCUOTI_List_data_list_obj entries,
 * behind plain getters and setters.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MyCUOTI_List_data {

	@Expose
    private String charpter_id;
	@Expose
    private String tcount;
	@Expose
    private String charpter_name;
	@Expose
    private List<MyCUOTI_List_data_list_obj> tids;

    public String getCharpter_id() {
        return charpter_id;
    }

    public void setCharpter_id(String charpter_id) {
        this.charpter_id = charpter_id;
    }

    public String getTcount() {
        return tcount;
    }

    public void setTcount(String tcount) {
        this.tcount = tcount;
    }

    public String getCharpter_name() {
        return charpter_name;
    }

    public void setCharpter_name(String charpter_name) {
        this.charpter_name = charpter_name;
    }

    public List<MyCUOTI_List_data_list_obj> getTids() {
        return tids;
    }

    public void setTids(List<MyCUOTI_List_data_list_obj> tids) {
        this.tids = tids;
    }

}
