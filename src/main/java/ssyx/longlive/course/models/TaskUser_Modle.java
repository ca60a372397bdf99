/*
 * Holds six string values, each with a getter and a setter, plus a toString. task_count and
 * task_finish_count are unrelated strings, so nothing ensures the finished count stays within the
 * total.
 */
package ssyx.longlive.course.models;

public class TaskUser_Modle {
	private String nickname;// 订阅挑战者昵称
	private String avatar;// 订阅挑战者头像
	private String uid;// 订阅挑战uid
	private String task_count;
	private String task_finish_count;
	private String adImg;
	@Override
	public String toString() {
		// Fields print quoted in declaration order, so a null shows as 'null'.
		return "TaskUser_Modle{" +
				"nickname='" + nickname + '\'' +
				", avatar='" + avatar + '\'' +
				", uid='" + uid + '\'' +
				", task_count='" + task_count + '\'' +
				", task_finish_count='" + task_finish_count + '\'' +
				", adImg='" + adImg + '\'' +
				'}';
	}
	public String getAdImg() {
		return adImg;
	}
	public void setAdImg(String adImg) {
		this.adImg = adImg;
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
	/**
	 * uid is a String, so ids must be compared with equals rather than ==.
	 */
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getTask_count() {
		return task_count;
	}
	public void setTask_count(String task_count) {
		this.task_count = task_count;
	}
	public String getTask_finish_count() {
		return task_finish_count;
	}
	public void setTask_finish_count(String task_finish_count) {
		this.task_finish_count = task_finish_count;
	}
	

}
