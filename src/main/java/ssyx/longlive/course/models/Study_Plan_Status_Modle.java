/*
 * Carries seventeen string values, each with a getter and a setter, and a toString that lists all
 * of them. The class implements Serializable but declares no serialVersionUID, so Java derives one
 * from the class structure. Adding, removing or retyping a field therefore changes that ID, and
 * copies serialized before the change then fail to deserialize.
 */
package ssyx.longlive.course.models;

import java.io.Serializable;

public class Study_Plan_Status_Modle implements Serializable{
	private String do_status;
	private String num;
	private String juan_id;
	private String tip_img;
	private String title;
	private String btn_txt;
	private String qrcode_txt; 
	private String qrcode; 
	private String plan_txt;
	private String plan_tip; 
	private String plan_img; 	
	private String plan_btn; 
	
	/**
	 * btn is stored apart from btn_txt and plan_btn, and nothing here keeps these three in step.
	 */
	private String btn;
	
	private String frequency;
	private String timedo;
	
	private String juan_name;
	
	/**
	 * is_sim, like every field here, is a String, so a flag-like value must be compared by content
	 * with equals, and an unset field reads as null rather than a default.
	 */
	private String is_sim; 
	public String getIs_sim() {
		return is_sim;
	}
	public void setIs_sim(String is_sim) {
		this.is_sim = is_sim;
	}
	public String getQrcode_txt() {
		return qrcode_txt;
	}
	public void setQrcode_txt(String qrcode_txt) {
		this.qrcode_txt = qrcode_txt;
	}
	public String getQrcode() {
		return qrcode;
	}
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
	public String getFrequency() {
		return frequency;
	}
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}
	public String getTimedo() {
		return timedo;
	}
	public void setTimedo(String timedo) {
		this.timedo = timedo;
	}
	public String getJuan_name() {
		return juan_name;
	}
	public void setJuan_name(String juan_name) {
		this.juan_name = juan_name;
	}
	public String getBtn() {
		return btn;
	}
	public void setBtn(String btn) {
		this.btn = btn;
	}
	public String getDo_status() {
		return do_status;
	}
	public void setDo_status(String do_status) {
		this.do_status = do_status;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getJuan_id() {
		return juan_id;
	}
	public void setJuan_id(String juan_id) {
		this.juan_id = juan_id;
	}
	public String getTip_img() {
		return tip_img;
	}
	public void setTip_img(String tip_img) {
		this.tip_img = tip_img;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBtn_txt() {
		return btn_txt;
	}
	public void setBtn_txt(String btn_txt) {
		this.btn_txt = btn_txt;
	}
	public String getPlan_txt() {
		return plan_txt;
	}
	public void setPlan_txt(String plan_txt) {
		this.plan_txt = plan_txt;
	}
	public String getPlan_tip() {
		return plan_tip;
	}
	public void setPlan_tip(String plan_tip) {
		this.plan_tip = plan_tip;
	}
	public String getPlan_img() {
		return plan_img;
	}
	public void setPlan_img(String plan_img) {
		this.plan_img = plan_img;
	}
	public String getPlan_btn() {
		return plan_btn;
	}
	public void setPlan_btn(String plan_btn) {
		this.plan_btn = plan_btn;
	}
	@Override
	public String toString() {
		// Fields print in declaration order, each quoted, so an unset field appears as
		// is_sim='null'.
		return "Study_Plan_Status_Modle{" +
				"do_status='" + do_status + '\'' +
				", num='" + num + '\'' +
				", juan_id='" + juan_id + '\'' +
				", tip_img='" + tip_img + '\'' +
				", title='" + title + '\'' +
				", btn_txt='" + btn_txt + '\'' +
				", qrcode_txt='" + qrcode_txt + '\'' +
				", qrcode='" + qrcode + '\'' +
				", plan_txt='" + plan_txt + '\'' +
				", plan_tip='" + plan_tip + '\'' +
				", plan_img='" + plan_img + '\'' +
				", plan_btn='" + plan_btn + '\'' +
				", btn='" + btn + '\'' +
				", frequency='" + frequency + '\'' +
				", timedo='" + timedo + '\'' +
				", juan_name='" + juan_name + '\'' +
				", is_sim='" + is_sim + '\'' +
				'}';
	}
}
