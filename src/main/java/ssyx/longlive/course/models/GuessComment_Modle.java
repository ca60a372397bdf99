/*
 * Holds one comment row as plain fields that mix numeric and text types; it has no logic, so every
 * value comes back exactly as set.
 */
package ssyx.longlive.course.models;

/**
 * One comment or reason of a guess; addtime is in seconds and zan_type is 1 when liked.
 */
public class GuessComment_Modle {
	private String comment_id;
	private String uid;
	private String nickname;
	private String avatar;
	private String title_name;
	private String content;
	/**
	 * guess_reason is a separate string beside content; either stays null when nothing sets it.
	 */
	private String guess_reason;
	/**
	 * A long rather than an int, so a seconds value above 2,147,483,647 still fits; multiply by
	 * 1000 before treating it as Java milliseconds.
	 */
	private long addtime;
	/**
	 * zan_count is text while zan_type is an int, so the count must be parsed before arithmetic:
	 * Integer.parseInt("12") gives 12, and adding a like makes 13.
	 */
	private String zan_count;
	private int zan_type;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public String getTitle_name() {
		return title_name;
	}

	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGuess_reason() {
		return guess_reason;
	}

	public void setGuess_reason(String guess_reason) {
		this.guess_reason = guess_reason;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public String getZan_count() {
		return zan_count;
	}

	public void setZan_count(String zan_count) {
		this.zan_count = zan_count;
	}

	public int getZan_type() {
		return zan_type;
	}

	public void setZan_type(int zan_type) {
		this.zan_type = zan_type;
	}
}
