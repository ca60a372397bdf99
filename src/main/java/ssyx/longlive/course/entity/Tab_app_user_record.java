/*
 * Plain holder for one app_user_record row: nine String fields, each with a getter and setter,
 * with no conversion or checks. Numeric columns such as score stay text, so callers parse them
 * before using them as numbers.
 */
package ssyx.longlive.course.entity;

/**
 * A row of app_user_record: one local answer; every column is kept as text, isupload is "0" or
 * "1".
 */
public class Tab_app_user_record {
	private String rid;
	private String tid;
	private String my_answer;
	private String is_true;
	private String uid;
	/**
	 * Text, not a number; parse it before any sum or comparison.
	 */
	private String score;
	private String updatetime;
	private String juan_id;
	/**
	 * Compared as text, so callers test "0" or "1" with equals.
	 */
	private String isupload;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getMy_answer() {
		return my_answer;
	}

	public void setMy_answer(String my_answer) {
		this.my_answer = my_answer;
	}

	public String getIs_true() {
		return is_true;
	}

	public void setIs_true(String is_true) {
		this.is_true = is_true;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getJuan_id() {
		return juan_id;
	}

	public void setJuan_id(String juan_id) {
		this.juan_id = juan_id;
	}

	public String getIsupload() {
		return isupload;
	}

	public void setIsupload(String isupload) {
		this.isupload = isupload;
	}
}
