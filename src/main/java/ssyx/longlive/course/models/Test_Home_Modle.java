/*
 * Holds fifteen string values and two ints, each with a getter and a setter, and a toString that
 * prints all of them in declaration order. Time-like values such as start_time, end_time,
 * countdown and time are kept as strings and never compared or converted here. Any ordering or
 * arithmetic between them is left to the caller.
 */
package ssyx.longlive.course.models;

public class Test_Home_Modle {
	private String cat_id;
	private String cat_id_2;
	private String juan_id;
	private String name;
	private String start_time;
	private String detail_btn_txt;
	private String sign_status;
	private String countdown;
	private String time;

	private String icon;// 科目icon

	private String min_status;
	/**
	 * end_time is never checked against start_time, so an end earlier than the start is stored as
	 * given.
	 */
	private String end_time;
	private String img_url;
	/**
	 * number and has_video_status are ints, so when never set they read as 0 rather than null.
	 * Code cannot tell an unset value from an explicit 0.
	 */
	private int number;
	private int has_video_status;
	private String module_id;
	/**
	 * btn_txt is separate from detail_btn_txt; each has its own accessors, and neither falls back
	 * to the other.
	 */
	private String btn_txt;

	public int getHas_video_status() {
		return has_video_status;
	}

	public void setHas_video_status(int has_video_status) {
		this.has_video_status = has_video_status;
	}

	public String getBtn_txt() {
		return btn_txt;
	}

	public void setBtn_txt(String btn_txt) {
		this.btn_txt = btn_txt;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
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

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
	public String getMin_status() {
		return min_status;
	}

	public void setMin_status(String min_status) {
		this.min_status = min_status;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getJuan_id() {
		return juan_id;
	}

	public void setJuan_id(String juan_id) {
		this.juan_id = juan_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getDetail_btn_txt() {
		return detail_btn_txt;
	}

	public void setDetail_btn_txt(String detail_btn_txt) {
		this.detail_btn_txt = detail_btn_txt;
	}

	public String getSign_status() {
		return sign_status;
	}

	public void setSign_status(String sign_status) {
		this.sign_status = sign_status;
	}

	public String getCountdown() {
		return countdown;
	}

	public void setCountdown(String countdown) {
		this.countdown = countdown;
	}


	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		// Strings print quoted, so a null appears as 'null', while the two ints print bare; for
		// example, number 3 appears as number=3.
		return "Test_Home_Modle{" +
				"cat_id='" + cat_id + '\'' +
				", cat_id_2='" + cat_id_2 + '\'' +
				", juan_id='" + juan_id + '\'' +
				", name='" + name + '\'' +
				", start_time='" + start_time + '\'' +
				", detail_btn_txt='" + detail_btn_txt + '\'' +
				", sign_status='" + sign_status + '\'' +
				", countdown='" + countdown + '\'' +
				", time='" + time + '\'' +
				", icon='" + icon + '\'' +
				", min_status='" + min_status + '\'' +
				", end_time='" + end_time + '\'' +
				", img_url='" + img_url + '\'' +
				", number=" + number +
				", has_video_status=" + has_video_status +
				", module_id='" + module_id + '\'' +
				", btn_txt='" + btn_txt + '\'' +
				'}';
	}
}
