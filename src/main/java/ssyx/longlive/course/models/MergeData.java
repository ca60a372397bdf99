package ssyx.longlive.course.models;

/**
 * One of the two accounts offered for merging (data.user1 / data.user2); count is its number of
 * answered questions.
 */
public class MergeData {
	private String uid;
	private String nickname;
	private String avatar;
	/**
	 * An int, so a missing key reads as 0, the same as an account with no answered questions.
	 */
	private int count;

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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
