/*
 * Describes one member of a competition group: who they are, when they joined, whether they lead,
 * their action text and any exit tip. It also holds the category and group ids. Every field is a
 * String with a getter and setter and no checks, so flags and ids keep whatever text was stored.
 */
package ssyx.longlive.course.models;

public class Competition_Group_Member_Status {
	private String uid;
	private String nickname;
	private String avatar;
	private String addtime;
	/**
	 * A text flag, so callers compare its string value rather than reading a boolean.
	 */
	private String is_leader;
	private String action_txt;
	/**
	 * Null until set, since String fields default to null; callers should test it before showing
	 * it.
	 */
	private String out_tip;
	private String cat_id;
	private String cat_id_2;
	/**
	 * Ties the member to a group together with cat_id and cat_id_2; all three are kept as text.
	 */
	private String group_id;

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

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getIs_leader() {
		return is_leader;
	}

	public void setIs_leader(String is_leader) {
		this.is_leader = is_leader;
	}

	public String getAction_txt() {
		return action_txt;
	}

	public void setAction_txt(String action_txt) {
		this.action_txt = action_txt;
	}

	public String getOut_tip() {
		return out_tip;
	}

	public void setOut_tip(String out_tip) {
		this.out_tip = out_tip;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_id_2() {
		return cat_id_2;
	}

	public void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
}
