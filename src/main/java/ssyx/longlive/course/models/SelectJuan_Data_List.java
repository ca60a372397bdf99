/*
 * Groups a list of SelectJuan_Data_List_Time entries under one year_month String. getNamelist
 * returns the stored list itself, so edits made through it change this object.
 */
package ssyx.longlive.course.models;

import java.util.List;

public class SelectJuan_Data_List {
	private String year_month;
	private List<SelectJuan_Data_List_Time> namelist;

	public String getYear_month() {
		return year_month;
	}

	public void setYear_month(String year_month) {
		this.year_month = year_month;
	}

	public List<SelectJuan_Data_List_Time> getNamelist() {
		return namelist;
	}

	public void setNamelist(List<SelectJuan_Data_List_Time> namelist) {
		this.namelist = namelist;
	}

	@Override
	public String toString() {
		// year_month is quoted, and namelist prints through each entry's own toString.
		return "SelectJuan_Data_List{" + "year_month='" + year_month + '\''
				+ ", namelist=" + namelist + '}';
	}
}
