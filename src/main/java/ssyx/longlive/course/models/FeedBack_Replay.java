/*
 * Holds one reply message as plain fields plus a nested FeedBack_Replay_Notice; it has no logic,
 * so whatever a setter or parser puts in comes back unchanged.
 */
package ssyx.longlive.course.models;

/**
 * One message of user/replayList and user/getReplayList; notice holds the feedback and its reply.
 */
public class FeedBack_Replay {
	private String id;
	private String title;
	private String notice_type;
	/**
	 * is_read and retime are text, not a boolean or a number, so callers compare or parse the
	 * strings themselves.
	 */
	private String is_read;
	private String retime;
	/**
	 * A nested object left null until something sets it, so readers should check it before use.
	 */
	private FeedBack_Replay_Notice notice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNotice_type() {
		return notice_type;
	}

	public void setNotice_type(String notice_type) {
		this.notice_type = notice_type;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getRetime() {
		return retime;
	}

	public void setRetime(String retime) {
		this.retime = retime;
	}

	public FeedBack_Replay_Notice getNotice() {
		return notice;
	}

	public void setNotice(FeedBack_Replay_Notice notice) {
		this.notice = notice;
	}
}
