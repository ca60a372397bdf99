/*
 * Wraps a single Gson-exposed list of GongXianBang_Data_List_obj entries. The list stays null
 * until it is set or filled from JSON.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GongXianBang_Data {
	@Expose
	private List<GongXianBang_Data_List_obj> list;

	public List<GongXianBang_Data_List_obj> getList() {
		return this.list;
	}

	public void setList(List<GongXianBang_Data_List_obj> list) {
		this.list = list;
	}
}
