/*
 * Plain holder for one entry of a report list: five private Strings with getters and setters and
 * no logic of its own. Each field carries Gson's @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still reads and writes all five.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

public class ReadReportListItem {
	@Expose
	private String subject_id;
	@Expose
	private String subject_name;
	/**
	 * total, do_num and right_num are text, for example "10", "8" and "6", so parse them before
	 * comparing or combining them; a null or empty value makes Integer.parseInt throw.
	 */
	@Expose
	private String total;
	@Expose
	private String do_num;
	@Expose
	private String right_num;

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getDo_num() {
		return do_num;
	}

	public void setDo_num(String do_num) {
		this.do_num = do_num;
	}

	public String getRight_num() {
		return right_num;
	}

	public void setRight_num(String right_num) {
		this.right_num = right_num;
	}

}
