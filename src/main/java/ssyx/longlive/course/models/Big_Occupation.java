/*
 * Holds three strings and a list of Big_Occupation_Child entries, so one instance acts as a node
 * with a single level of children, all through plain accessors.
 */
package ssyx.longlive.course.models;

import java.util.List;

public class Big_Occupation {
	private String series_id;
	private String order;
	private String name;
	private List<Big_Occupation_Child> big_child;

	/**
	 * Every accessor in this class is final, so a subclass can add members but cannot override how
	 * these four fields are read or written.
	 */
	public final String getSeries_id() {
		return series_id;
	}

	public final void setSeries_id(String series_id) {
		this.series_id = series_id;
	}

	public final String getOrder() {
		return order;
	}

	public final void setOrder(String order) {
		this.order = order;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final List<Big_Occupation_Child> getBig_child() {
		return big_child;
	}

	public final void setBig_child(List<Big_Occupation_Child> big_child) {
		this.big_child = big_child;
	}

	@Override
	public String toString() {
		// Uses a square-bracket format without quotes, and big_child prints through the list's own
		// toString.
		return "Big_Occupation [series_id=" + series_id + ", order=" + order
				+ ", name=" + name + ", big_child=" + big_child + "]";
	}

}
