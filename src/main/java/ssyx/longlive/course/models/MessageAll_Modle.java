/*
 * Holds one message row: title, icon, notice type, content, retime and a read flag, all as text,
 * with plain accessors and no logic.
 */
package ssyx.longlive.course.models;

public class MessageAll_Modle {
	private String title;
	private String icon;
	private String notice_type;
	private String notice_content;
	private String retime;
	/**
	 * is_read is a string, not a boolean, so callers compare its text and get null when it is
	 * unset; the notice_type, retime and is_read keys match those in FeedBack_Replay.
	 */
	private String is_read;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getNotice_type() {
		return notice_type;
	}

	public void setNotice_type(String notice_type) {
		this.notice_type = notice_type;
	}

	public String getNotice_content() {
		return notice_content;
	}

	public void setNotice_content(String notice_content) {
		this.notice_content = notice_content;
	}

	public String getRetime() {
		return retime;
	}

	public void setRetime(String retime) {
		this.retime = retime;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
}
