package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

/**
 * Reply of read/checkupdate, read through JsonHelper (only fields with Expose).
 */
public class CheckUpdateResponse {
	/**
	 * A missing status reads as 0, and data then stays null.
	 */
	@Expose
	private int status;
	@Expose
	private CheckUpdateData data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public CheckUpdateData getData() {
		return data;
	}

	public void setData(CheckUpdateData data) {
		this.data = data;
	}
}
