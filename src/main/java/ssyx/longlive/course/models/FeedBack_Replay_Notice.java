/*
 * Holds one feedback item and its reply, all as Strings. The feedback side has title, time,
 * content, screenshot and avatar; the reply side has time, content and icon. Only accessors and
 * toString are here.
 */
package ssyx.longlive.course.models;

public class FeedBack_Replay_Notice {
	private String title;//反馈的主题
	private String notice_time;//反馈日期
	private String notice_content;//反馈的内容
	private String notice_exctime;//回复时间
	private String notice_replay;//回复的内容
	private String id;//反馈的主题ID
	private String screenshot;//屏幕截图
	private String notice_icon;//回复头像
	private String avatar;//反馈者头像


	public String getScreenshot() {
		return screenshot;
	}
	/**
	 * Assigns the same screenshot field as setScreenshot further down. Code using either spelling
	 * reads and writes one shared value through getScreenshot.
	 */
	public void setScreenshoot(String screenshot) {
		this.screenshot = screenshot;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getNotice_time() {
		return notice_time;
	}
	public void setNotice_time(String notice_time) {
		this.notice_time = notice_time;
	}

	public String getNotice_content() {
		return notice_content;
	}
	public void setNotice_content(String notice_content) {
		this.notice_content = notice_content;
	}
	public String getNotice_exctime() {
		return notice_exctime;
	}
	public void setNotice_exctime(String notice_exctime) {
		this.notice_exctime = notice_exctime;
	}


	public String getNotice_replay() {
		return notice_replay;
	}
	public void setNotice_replay(String notice_replay) {
		this.notice_replay = notice_replay;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getNotice_icon() {
		return notice_icon;
	}
	public void setNotice_icon(String notice_icon) {
		this.notice_icon = notice_icon;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public String toString() {
		// Prints all nine fields without quoting. An empty string therefore shows as nothing after
		// the equals sign, while null shows as the word null.
		return "FeedBack_Replay_Notice [title=" + title + ", notice_time="
				+ notice_time + ", notice_content=" + notice_content
				+ ", notice_exctime=" + notice_exctime + ", notice_replay="
				+ notice_replay + ", id=" + id + ", screenshot=" + screenshot
				+ ", notice_icon=" + notice_icon + ", avatar=" + avatar + "]";
	}
	/**
	 * Second setter for screenshot, doing the same assignment as setScreenshoot above.
	 */
	public void setScreenshot(String screenshot) {
		this.screenshot = screenshot;
	}


	
}
