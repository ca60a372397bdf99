/*
 * Holds one answer record as ten String fields with plain getters and setters. The class does no
 * parsing, checking or storage, so values such as ids, score and updatetime reach callers exactly
 * as they were set.
 */
package ssyx.longlive.course.entity;

public class Tab_app_user_record_module {
	private String rid;
	private String book_id;
	private String charpter_id;
	private String tid;
	private String my_answer;
	private String is_true;
	private String uid;
	private String score;
	private String updatetime;
	/**
	 * Like score and is_true, this field is text, so callers compare or parse its value
	 * themselves.
	 */
	private String isupload;

	public String getIsupload() {
		return isupload;
	}

	public void setIsupload(String isupload) {
		this.isupload = isupload;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getCharpter_id() {
		return charpter_id;
	}

	public void setCharpter_id(String charpter_id) {
		this.charpter_id = charpter_id;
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

}
