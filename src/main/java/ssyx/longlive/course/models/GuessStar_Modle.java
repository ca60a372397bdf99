/*
 * Holds a nickname, an avatar, a title name and a count, all as text, with plain accessors and no
 * logic.
 */
package ssyx.longlive.course.models;

public class GuessStar_Modle {
	private String nickname;
	private String avatar;
	private String title_name;
	/**
	 * cnt is stored as text, so parse it before any arithmetic or numeric ordering.
	 */
	private String cnt;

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

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
}
