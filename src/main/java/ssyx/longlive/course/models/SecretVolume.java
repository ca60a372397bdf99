/*
 * Holds one record of sixteen String fields plus an int number, all private and reached only
 * through getters and setters. It implements Serializable so it can be written out whole. Every
 * field except number is text, so year, month, full_score and display_order need parsing before
 * numeric use, while number stays 0 until setNumber runs.
 */
package ssyx.longlive.course.models;

import java.io.Serializable;

public class SecretVolume implements Serializable {
	/**
	 * Held at 1; Java serialization checks it when reading, so changing the fields incompatibly
	 * without a new value can break reading data saved earlier.
	 */
	private static final long serialVersionUID = 1L;
	private String status;
	private String juan_id;
	private String juan_name;
	private String subject_type;
	private String message;
	private String cat_id;
	private String updatetime;
	private String is_delete;
	private String year;
	private String cat_id_2;
	private String full_score;
	private String month;
	private String year_month;
	private String display_order;
	private String power;
	private String is_pre;
	/**
	 * The only primitive field: unlike the Strings it can never be null and starts at 0.
	 */
	private int number;

	/**
	 * Static, so it returns the class-wide constant, the same for every instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getCat_id_2() {
		return cat_id_2;
	}

	public void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}

	public String getFull_score() {
		return full_score;
	}

	public void setFull_score(String full_score) {
		this.full_score = full_score;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	/**
	 * year_month is stored beside separate year and month fields. Nothing here keeps the three
	 * consistent, so a caller that changes one must update the others itself.
	 */
	public String getYear_month() {
		return year_month;
	}

	public void setYear_month(String year_month) {
		this.year_month = year_month;
	}

	public String getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getIs_pre() {
		return is_pre;
	}

	public void setIs_pre(String is_pre) {
		this.is_pre = is_pre;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getJuan_id() {
		return juan_id;
	}

	public void setJuan_id(String juan_id) {
		this.juan_id = juan_id;
	}

	public String getJuan_name() {
		return juan_name;
	}

	public void setJuan_name(String juan_name) {
		this.juan_name = juan_name;
	}

	public String getSubject_type() {
		return subject_type;
	}

	public void setSubject_type(String subject_type) {
		this.subject_type = subject_type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// number is wrapped in quotes like the Strings even though it is an int, so a value of 3
		// prints as number='3'.
		return "SecretVolume{"
				+ "status='" + status + '\''
				+ ", juan_id='" + juan_id + '\''
				+ ", juan_name='" + juan_name + '\''
				+ ", subject_type='" + subject_type + '\''
				+ ", message='" + message + '\''
				+ ", cat_id='" + cat_id + '\''
				+ ", updatetime='" + updatetime + '\''
				+ ", is_delete='" + is_delete + '\''
				+ ", year='" + year + '\''
				+ ", cat_id_2='" + cat_id_2 + '\''
				+ ", full_score='" + full_score + '\''
				+ ", month='" + month + '\''
				+ ", year_month='" + year_month + '\''
				+ ", display_order='" + display_order + '\''
				+ ", power='" + power + '\''
				+ ", is_pre='" + is_pre + '\''
				+ ", number='" + number + '\''
				+ '}';
	}
}
