/*
 * Pairs a tab_name with a list of Home_Lecture_Modle entries. The list is null until it is set.
 */
package ssyx.longlive.course.models;

import java.util.List;

/**
 * 大师讲堂的分组列表
 */
public class Home_Lecture_Modify_Module {
	private String tab_name;//显示多集
	private List<Home_Lecture_Modle> list;

	public String getTab_name() {
		return tab_name;
	}

	public void setTab_name(String tab_name) {
		this.tab_name = tab_name;
	}

	public List<Home_Lecture_Modle> getList() {
		return list;
	}

	public void setList(List<Home_Lecture_Modle> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// The list prints through each entry's own toString.
		return "Home_Lecture_Modify_Module{" +
				"tab_name='" + tab_name + '\'' +
				", list=" + list +
				'}';
	}
}
