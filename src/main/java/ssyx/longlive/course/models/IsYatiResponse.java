package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

/**
 * Reply of read/isYaZhen, read with a Gson that skips fields without Expose.
 */
public class IsYatiResponse {
	/**
	 * Same status/data envelope as ISVIP_JSON; data is null when the reply carries none.
	 */
	@Expose
	private int status;
	@Expose
	private CheckYatiDataModel data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public CheckYatiDataModel getData() {
		return data;
	}

	public void setData(CheckYatiDataModel data) {
		this.data = data;
	}
}
