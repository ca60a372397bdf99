/*
 * Groups Grouping_Cases_Child_Model entries under one year_month. The parent's own ti_count is
 * stored separately and is never recomputed from its children.
 */
package ssyx.longlive.course.models;

import java.util.List;

public class Grouping_Cases_Parent_Model {
	private String year_month;//年份和月份
	private String ti_count;//有多少道题
	private List<Grouping_Cases_Child_Model> list;

public String getYear_month() {
	return year_month;
}

public void setYear_month(String year_month) {
	this.year_month = year_month;
}

public String getTi_count() {
	return ti_count;
}

public void setTi_count(String ti_count) {
	this.ti_count = ti_count;
}

public List<Grouping_Cases_Child_Model> getList() {
	return list;
}

public void setList(List<Grouping_Cases_Child_Model> list) {
	this.list = list;
}

@Override
public String toString() {
	// The list prints through List.toString, which calls each child's toString, so the output
	// grows with the number of children. A null list prints as null.
	return "Grouping_Cases_Parent_Model [year_month=" + year_month
			+ ", ti_count=" + ti_count + ", list=" + list + "]";
}
	
}
