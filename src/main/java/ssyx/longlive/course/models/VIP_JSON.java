/*
 * Wraps a numeric status, a message and a VIP_Data body; toString prints all three and uses
 * VIP_Data's own toString, so a missing data prints as null.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

/**
 * Reply of read/payConfig, read with a Gson that skips fields without Expose.
 */
public class VIP_JSON {
	/**
	 * status is an int here, unlike the text status of SelectModule, so a missing key leaves 0.
	 */
	@Expose
	private int status;
	@Expose
	private String message;
	@Expose
	private VIP_Data data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public VIP_Data getData() {
		return data;
	}

	public void setData(VIP_Data data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "VIP_JSON [status=" + status + ", message=" + message + ", data=" + data + "]";
	}
}
