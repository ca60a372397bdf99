/*
 * Describes one entry under a year_month group, with juan_id, juan_name, year_month and ti_count
 * all stored as Strings.
 */
package ssyx.longlive.course.models;

public class Grouping_Cases_Child_Model {
	private String juan_id;//试卷ID
	private String juan_name;//试卷名称
	private String year_month;//年份和月份
	/**
	 * A String, so adding up counts across several children needs parsing first.
	 */
	private String ti_count;//有多少道题
public String getJuan_id() {
		return juan_id;
	}

	public void setJuan_id(String juan_id) {
		this.juan_id = juan_id;
	}

	public String getJuan_name() {
		return juan_name;
	}

	public void setJuan_name(String juan_name) {
		this.juan_name = juan_name;
	}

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

@Override
public String toString() {
	// Prints juan_id, juan_name, year_month and ti_count in that order without quoting.
	return "Grouping_Cases_Model [juan_id=" + juan_id + ", juan_name="
			+ juan_name + ", year_month=" + year_month + ", ti_count="
			+ ti_count + "]";
}

}
