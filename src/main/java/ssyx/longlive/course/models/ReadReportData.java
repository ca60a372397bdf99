package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The "data" of read/report: one row per subject. soureJson keeps the whole reply text it came
 * from and is not read from the JSON.
 */
public class ReadReportData {
	/**
	 * Has no Expose, so parsing never sets it; it stays null until setSoureJson is called after
	 * the parse.
	 */
	private String soureJson;
	@Expose
	private List<ReadReportListItem> list;

	public String getSoureJson() {
		return soureJson;
	}

	public void setSoureJson(String soureJson) {
		this.soureJson = soureJson;
	}

	public List<ReadReportListItem> getList() {
		return list;
	}

	public void setList(List<ReadReportListItem> list) {
		this.list = list;
	}
}
