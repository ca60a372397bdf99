/*
 * Holds four strings and a list of Active_Dialog_Tip_Modle items for one group, all with plain
 * getters and setters.
 */
package ssyx.longlive.course.models;

import java.util.List;

public class Active_Dialog_List_Modle {
	private String icon;//图片
	private String arrow;//箭头图片
	private String time_duan;//时间段
	private List<Active_Dialog_Tip_Modle> list;//时间段下的内容
	private String active_type;//下次优惠列表
	
	public String getActive_type() {
		return active_type;
	}
	public void setActive_type(String active_type) {
		this.active_type = active_type;
	}
	public List<Active_Dialog_Tip_Modle> getList() {
		return list;
	}
	/**
	 * setList keeps the given list reference without copying and getList returns it, so callers
	 * share one list with this object; it stays null until set.
	 */
	public void setList(List<Active_Dialog_Tip_Modle> list) {
		this.list = list;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getArrow() {
		return arrow;
	}
	public void setArrow(String arrow) {
		this.arrow = arrow;
	}
	public String getTime_duan() {
		return time_duan;
	}
	public void setTime_duan(String time_duan) {
		this.time_duan = time_duan;
	}
	
	@Override
	public String toString() {
		// The nested list prints through its own toString, so each Active_Dialog_Tip_Modle element
		// appears in whatever form that class renders.
		return "Active_Dialog_List_Modle{icon='" + icon + "', arrow='" + arrow
				+ "', time_duan='" + time_duan + "', list=" + list
				+ ", active_type='" + active_type + "'}";
	}
	
	
}
