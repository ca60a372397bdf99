/*
 * Groups a titled list of HasSecret rows together with an icon reference.
 */
package ssyx.longlive.course.models;

import java.util.List;

public class Parent_HasSecret {
	private String title_name;
	private String title_icon;
	/**
	 * The list is stored and returned by reference and is null until set, so a caller should check
	 * it before iterating.
	 */
	private List<HasSecret> list;

	public String getTitle_name() {
		return title_name;
	}

	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}

	public String getTitle_icon() {
		return title_icon;
	}

	public void setTitle_icon(String title_icon) {
		this.title_icon = title_icon;
	}

	public List<HasSecret> getList() {
		return list;
	}

	public void setList(List<HasSecret> list) {
		this.list = list;
	}
}
