/*
 * Holds only a group_name string, with a plain getter and setter.
 */
package ssyx.longlive.course.models;

public class Lecture_Top_Teacher_Parent_Modle {
	private String group_name;

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
}
