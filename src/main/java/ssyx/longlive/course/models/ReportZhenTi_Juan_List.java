/*
 * Holds one report item as ten Strings that callers set and read through final accessors. Nothing
 * is parsed, so numeric-looking values such as total, score and full_score must be converted by
 * the caller.
 */
package ssyx.longlive.course.models;

import java.io.Serializable;

/** 真题报告 Item Model */
public class ReportZhenTi_Juan_List implements Serializable {
	/**
	 * Serializable, so a ReportZhenTi_Juan that holds these items can be passed whole.
	 */
	private static final long serialVersionUID = 1L;
	private String report_id;
	private String yearmonth;
	private String juan_name;
	private String addtime;
	private String total;
	/**
	 * num_answer and total are separate Strings; any figure built from both must be computed by
	 * the caller after parsing, and a null or empty value makes Integer.parseInt throw.
	 */
	private String num_answer;
	private String full_score;
	private String time_line;
	/**
	 * score and full_score are both kept as text, for example "72" and "100". Compared as Strings,
	 * "9" would sort after "72", so parse them before comparing.
	 */
	private String score;
	private String frequency;

	/**
	 * Final accessors mean a subclass cannot change how these values are read or written.
	 */
	public final String getReport_id() {
		return report_id;
	}

	public final void setReport_id(String report_id) {
		this.report_id = report_id;
	}

	public final String getYearmonth() {
		return yearmonth;
	}

	public final void setYearmonth(String yearmonth) {
		this.yearmonth = yearmonth;
	}

	public final String getJuan_name() {
		return juan_name;
	}

	public final void setJuan_name(String juan_name) {
		this.juan_name = juan_name;
	}

	public final String getAddtime() {
		return addtime;
	}

	public final void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public final String getTotal() {
		return total;
	}

	public final void setTotal(String total) {
		this.total = total;
	}

	public final String getNum_answer() {
		return num_answer;
	}

	public final void setNum_answer(String num_answer) {
		this.num_answer = num_answer;
	}

	public final String getFull_score() {
		return full_score;
	}

	public final void setFull_score(String full_score) {
		this.full_score = full_score;
	}

	public final String getTime_line() {
		return time_line;
	}

	public final void setTime_line(String time_line) {
		this.time_line = time_line;
	}

	public final String getScore() {
		return score;
	}

	public final void setScore(String score) {
		this.score = score;
	}

	public final String getFrequency() {
		return frequency;
	}

	public final void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	@Override
	public String toString() {
		// Fields print in declaration order and unquoted, so a null shows as the bare word null.
		return "ReportZhenTi_Juan_List [report_id=" + report_id
				+ ", yearmonth=" + yearmonth + ", juan_name=" + juan_name
				+ ", addtime=" + addtime + ", total=" + total
				+ ", num_answer=" + num_answer + ", full_score=" + full_score
				+ ", time_line=" + time_line + ", score=" + score
				+ ", frequency=" + frequency + "]";
	}

}
