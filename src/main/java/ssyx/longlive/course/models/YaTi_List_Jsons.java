package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

/**
 * Envelope of the question-list replies, read with a Gson that skips fields without Expose; the
 * rows of data.list are parsed apart by the callers.
 */
public class YaTi_List_Jsons {
	/**
	 * A number here, unlike SelectModule's text status; compare it as an int.
	 */
	@Expose
	private int status;
	@Expose
	private String message;
	/**
	 * Null when the key is absent; check it before reading maxpage.
	 */
	@Expose
	private YaTi_List_Datas data;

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

	public YaTi_List_Datas getData() {
		return data;
	}

	public void setData(YaTi_List_Datas data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "YaTi_List_Jsons [status=" + status + ", message=" + message + ", data=" + data + "]";
	}
}
