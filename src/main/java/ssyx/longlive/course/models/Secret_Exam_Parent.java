/*
 * Groups a list of YaTi_List entries under one charpter_name. getList hands back the stored list,
 * and toString prints the name in quotes followed by the list's own text.
 */
package ssyx.longlive.course.models;

import java.util.List;

public class Secret_Exam_Parent {
	private String charpter_name;
	private List<YaTi_List> list;

	public String getCharpter_name() {
		return charpter_name;
	}

	public void setCharpter_name(String charpter_name) {
		this.charpter_name = charpter_name;
	}

	public List<YaTi_List> getList() {
		return list;
	}

	public void setList(List<YaTi_List> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "Secret_Exam_Parent{" +
				"charpter_name='" + charpter_name + '\'' +
				", list=" + list +
				'}';
	}
}
