/*
 * Holds one purchase option as eight strings, two booleans, an int and a list of Type_List
 * entries, all behind plain getters and setters. It implements Serializable, so instances can go
 * through Java serialization; the list and its elements are written along with the rest and must
 * be serializable too. The booleans start false, select_type starts at 0 and the other fields
 * start null.
 */
package ssyx.longlive.course.models;

import java.io.Serializable;
import java.util.List;

/**
 * 购买会员
 */
public class BuyVip implements Serializable{
	/**
	 * Kept at 1; while this value stays the same, Java serialization can read older data after
	 * fields are added, filling the new fields with their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Uses the same 1/2/3 coding as status according to the comments, but the two are separate
	 * fields and neither is derived from the other.
	 */
	private String display_status;//status: 1 未开始，   2已关闭，3进行中
	private String hot_img;
	private String show_status;
	private String status;//status: 1 未开始，   2已关闭，3进行中
	private String intro;
	private String module_id;
	private String module_name;
	private String end_time;//活动截至时间
	/**
	 * The explicit false matches the boolean default; both flags change only through their
	 * setters.
	 */
	private boolean show_intro = false;
	private boolean cb_status = false;
	private int select_type;
	private List<Type_List> type_list;
	@Override
	public String toString() {
		// Prints the booleans and select_type unquoted and the strings quoted, in an order that
		// differs from the field declarations; type_list appears through its own toString.
		return "BuyVip{"+
				   "show_intro="+show_intro+
				   ", cb_status="+ cb_status+ 
			       ", status='" + status + '\'' +
			       ", intro='" + intro + '\'' +
			       ", module_id='" + module_id + '\'' +
			       ", module_name='" + module_name + '\'' +
			       ", end_time='" + end_time + '\'' +
			       ", show_status='" + show_status + '\'' +
			       ", select_type=" + select_type +
			       ", display_status='" + display_status + '\'' +
			       ", hot_img='" + hot_img + '\'' +
			       ", type_list=" + type_list +
			       '}';
	}
	
	/**
	 * @return the serialVersionUID
	 */
	public static long getSerialVersionUID() {
		// Returns the same constant as getSerialversionuid further down; both are static and can
		// be called without an instance.
		return serialVersionUID;
	}

	/**
	 * @return the display_status
	 */
	public String getDisplay_status() {
		return display_status;
	}

	/**
	 * @param display_status the display_status to set
	 */
	public void setDisplay_status(String display_status) {
		this.display_status = display_status;
	}

	/**
	 * @return the hot_img
	 */
	public String getHot_img() {
		return hot_img;
	}

	/**
	 * @param hot_img the hot_img to set
	 */
	public void setHot_img(String hot_img) {
		this.hot_img = hot_img;
	}

	/**
	 * @return the show_status
	 */
	public String getShow_status() {
		return show_status;
	}

	/**
	 * @param show_status the show_status to set
	 */
	public void setShow_status(String show_status) {
		this.show_status = show_status;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getModule_id() {
		return module_id;
	}
	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}
	public String getModule_name() {
		return module_name;
	}
	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}
	public List<Type_List> getType_list() {
		return type_list;
	}
	public void setType_list(List<Type_List> type_list) {
		this.type_list = type_list;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	
	
	public int getSelect_type() {
		return select_type;
	}
	public void setSelect_type(int select_type) {
		this.select_type = select_type;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	public boolean isShow_intro() {
		return show_intro;
	}
	public void setShow_intro(boolean show_intro) {
		this.show_intro = show_intro;
	}
	public boolean isCb_status() {
		return cb_status;
	}
	public void setCb_status(boolean cb_status) {
		this.cb_status = cb_status;
	}
	
	
}
