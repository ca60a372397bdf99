package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

/**
 * Reply of read/isVip, read with a Gson that skips fields without Expose.
 */
public class ISVIP_JSON {
	/**
	 * status is numeric; data stays null when the key is absent, so check it before reading
	 * ISVIP_Data.
	 */
	@Expose
	private int status;
	@Expose
	private ISVIP_Data data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ISVIP_Data getData() {
		return data;
	}

	public void setData(ISVIP_Data data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ISVIP_JSON [status=" + status + ", data=" + data + "]";
	}
}
