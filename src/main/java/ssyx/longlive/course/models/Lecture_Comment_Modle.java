/*
 * Holds one comment row as plain fields with getters and setters and no logic, so every value is
 * returned exactly as stored.
 */
package ssyx.longlive.course.models;

/**
 * One comment of video/getCommentList; addtime is in seconds, as text; zan_status is 1 when liked.
 */
public class Lecture_Comment_Modle {
	private String id;
	private String video_id;
	private String nickname;
	private String avatar;
	private String content;
	/**
	 * Because it is text, parse it with Long.parseLong and multiply by 1000 before using it as
	 * Java milliseconds.
	 */
	private String addtime;
	private String comment_count;
	/**
	 * comment_count and zan_count are text while zan_status is an int, so the counts must be
	 * parsed before one is raised after a like.
	 */
	private String zan_count;
	/**
	 * As an int, an unset status reads 0 rather than null.
	 */
	private int zan_status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getZan_count() {
		return zan_count;
	}

	public void setZan_count(String zan_count) {
		this.zan_count = zan_count;
	}

	public int getZan_status() {
		return zan_status;
	}

	public void setZan_status(int zan_status) {
		this.zan_status = zan_status;
	}
}
