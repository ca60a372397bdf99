/*
 * Wraps a response whose status, message and ReadReportData payload are @Expose fields, while
 * rawjson has no @Expose, so a Gson that skips unannotated fields leaves rawjson alone and only
 * setRawjson fills it.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

public class ReadReportResponse {
	private String rawjson = null;
	/**
	 * Starts at 0 and keeps that value when the input has no status.
	 */
	@Expose
	private int status = 0;
	@Expose
	private String message = null;
	@Expose
	private ReadReportData data = null;

	public String getRawjson() {
		return rawjson;
	}

	public void setRawjson(String rawjson) {
		this.rawjson = rawjson;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ReadReportData getData() {
		return data;
	}

	public void setData(ReadReportData data) {
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
