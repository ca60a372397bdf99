package ssyx.longlive.course.models;

/**
 * Envelope of the paper and chapter list replies. status is text ("200", "500", "8918"); data is
 * whatever the reply holds there (callers only test it for null and parse the body again).
 */
public class SelectModule {
	private String status;
	private String message;
	/**
	 * Declared as Object, so Gson puts a map, a list or a primitive here; nothing typed is read
	 * from it.
	 */
	private Object data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
