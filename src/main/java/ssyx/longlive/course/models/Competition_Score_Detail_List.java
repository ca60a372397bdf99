/*
 * One participant row of a competition score list: avatar, nickname, leader flag, score, total
 * done, and time. All six are strings with getters and setters.
 */
package ssyx.longlive.course.models;

public class Competition_Score_Detail_List {
	private String avatar;
	private String nickname;
	/**
	 * Text rather than boolean; compare the string value to decide on a leader mark.
	 */
	private String is_leader;
	private String score;
	/**
	 * A count kept as text; parse it before adding or comparing.
	 */
	private String total_do;
	private String time;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIs_leader() {
		return is_leader;
	}

	public void setIs_leader(String is_leader) {
		this.is_leader = is_leader;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTotal_do() {
		return total_do;
	}

	public void setTotal_do(String total_do) {
		this.total_do = total_do;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
