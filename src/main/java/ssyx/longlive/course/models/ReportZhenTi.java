/*
 * Pairs a yearname with an ArrayList of ReportZhenTi_Juan entries and prints both through
 * toString.
 */
package ssyx.longlive.course.models;

import java.util.ArrayList;
import java.util.List;

/**
 * 真题报告 Model
 */
public class ReportZhenTi {
	String yearname;
	ArrayList<ReportZhenTi_Juan> report_Juan_List;

	public final String getYearname() {
		return yearname;
	}

	public final void setYearname(String yearname) {
		this.yearname = yearname;
	}

	/**
	 * The getter hands the list back as the List interface, while the setter requires an
	 * ArrayList, so a caller that needs ArrayList methods must keep its own reference or cast.
	 */
	public final List<ReportZhenTi_Juan> getReport_Juan_List() {
		return report_Juan_List;
	}

	public final void setReport_Juan_List(
			ArrayList<ReportZhenTi_Juan> report_Juan_List) {
		this.report_Juan_List = report_Juan_List;
	}

	@Override
	public String toString() {
		return "ReportZhenTi [yearname=" + yearname + ", report_Juan_List="
				+ report_Juan_List + "]";
	}

}
