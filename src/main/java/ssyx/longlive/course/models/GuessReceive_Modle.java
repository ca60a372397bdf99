/*
 * Holds one winner row: a nickname, an avatar, a title name, a reward name and a like count, all
 * text with plain accessors.
 */
package ssyx.longlive.course.models;

public class GuessReceive_Modle {
	private String nickname;
	private String avatar;
	private String title_name;
	private String reward_name;
	/**
	 * Text rather than a number, so sorting the strings puts "10" before "9"; parse the value
	 * before comparing or counting.
	 */
	private String zan_count;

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

	public String getReward_name() {
		return reward_name;
	}

	public void setReward_name(String reward_name) {
		this.reward_name = reward_name;
	}

	public String getZan_count() {
		return zan_count;
	}

	public void setZan_count(String zan_count) {
		this.zan_count = zan_count;
	}
}
