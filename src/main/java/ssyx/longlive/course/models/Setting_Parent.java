/*
 * Pairs a name with a list of Setting_Child values and keeps the given list reference. Both fields
 * stay null until set, and toString prints the list through the list's own toString.
 */
package ssyx.longlive.course.models;

import java.util.List;

public class Setting_Parent {
	private String name;
	private List<Setting_Child> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Setting_Child> getList() {
		return list;
	}

	public void setList(List<Setting_Child> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "Setting_Parent{" +
				"name='" + name + '\'' +
				", list=" + list +
				'}';
	}
}
