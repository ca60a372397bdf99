/*
 * Holds one entry of MyCUOTI_List_data's tids list: a tid, its wrong_rate and a chapter name, all
 * as Strings.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

public class MyCUOTI_List_data_list_obj {

	private String charpter_name;
	@Expose
	private String wrong_rate;
	@Expose
    private String tid;
	
    public String getCharpter_name() {
		return charpter_name;
	}

	public void setCharpter_name(String charpter_name) {
		this.charpter_name = charpter_name;
	}

	public String getWrong_rate() {
        return wrong_rate;
    }

    public void setWrong_rate(String wrong_rate) {
        this.wrong_rate = wrong_rate;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

}
