/*
 * Groups ReportZhenTi_Juan_List items under one juanname with its total, full_score and yearmonth.
 * It is Serializable, so the whole group, list included, can be written out; that works because
 * ArrayList and each item class are Serializable too.
 */
package ssyx.longlive.course.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportZhenTi_Juan implements Serializable {
	/**
	 * Held at 1; Java serialization compares it when reading, so an incompatible field change
	 * without a new value can break reading data written earlier.
	 */
	private static final long serialVersionUID = 1L;
	private String juanname;
	private String total;
	private String full_score;
	private String yearmonth;
	private ArrayList<ReportZhenTi_Juan_List> report_Juan_List;

	public final String getJuanname() {
		return juanname;
	}

	public final void setJuanname(String juanname) {
		this.juanname = juanname;
	}

	public final String getTotal() {
		return total;
	}

	public final void setTotal(String total) {
		this.total = total;
	}

	public final String getFull_score() {
		return full_score;
	}

	public final void setFull_score(String full_score) {
		this.full_score = full_score;
	}

	public final String getYearmonth() {
		return yearmonth;
	}

	public final void setYearmonth(String yearmonth) {
		this.yearmonth = yearmonth;
	}

	public final ArrayList<ReportZhenTi_Juan_List> getReport_Juan_List() {
		return report_Juan_List;
	}

	public final void setReport_Juan_List(
			ArrayList<ReportZhenTi_Juan_List> report_Juan_List) {
		this.report_Juan_List = report_Juan_List;
	}

	@Override
	public String toString() {
		// The text starts straight at juanname, with no class name, and ends with a closing brace;
		// the nested list prints through each item's own toString.
		return "juanname=" + juanname + ", total=" + total + ", full_score="
				+ full_score + ", yearmonth=" + yearmonth
				+ ", report_Juan_List=" + report_Juan_List + "}";
	}

}
