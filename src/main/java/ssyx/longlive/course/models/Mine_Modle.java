/*
 * Holds a user's avatar, nickname, uid and other values as Strings, plus three QR code fields,
 * with a plain getter and setter for each. toString lists all fourteen fields. Values are stored
 * and returned as given, with no parsing or checks.
 */
package ssyx.longlive.course.models;

public class Mine_Modle {

	private String avatar;
	private String nickname;
	private String uid;
	/**
	 * Kept as a String like every field here, so any of these used as a number must be parsed by
	 * the caller. An absent value stays null rather than becoming zero.
	 */
	private String total_do;
	private String listen;
	private String cdate;
	private String rate;
	private String totalti;
	private String xdo;
	private String ratea;
	private String tip;
	private String qrcode_image;//二维码
	private String qrcode_text;//二维码
	private String qrcode_tip;
	/**
	 * The accessors are ordered differently from the field declarations, with the QR code and rate
	 * group first. toString follows declaration order instead, so use toString when matching log
	 * output to fields.
	 */
	public String getQrcode_image() {
		return qrcode_image;
	}
	public void setQrcode_image(String qrcode_image) {
		this.qrcode_image = qrcode_image;
	}
	public String getQrcode_text() {
		return qrcode_text;
	}
	public void setQrcode_text(String qrcode_text) {
		this.qrcode_text = qrcode_text;
	}
	public String getQrcode_tip() {
		return qrcode_tip;
	}
	public void setQrcode_tip(String qrcode_tip) {
		this.qrcode_tip = qrcode_tip;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getTotalti() {
		return totalti;
	}
	public void setTotalti(String totalti) {
		this.totalti = totalti;
	}
	public String getXdo() {
		return xdo;
	}
	public void setXdo(String xdo) {
		this.xdo = xdo;
	}
	public String getRatea() {
		return ratea;
	}
	public void setRatea(String ratea) {
		this.ratea = ratea;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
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
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getTotal_do() {
		return total_do;
	}
	public void setTotal_do(String total_do) {
		this.total_do = total_do;
	}
	public String getListen() {
		return listen;
	}
	public void setListen(String listen) {
		this.listen = listen;
	}
	public String getCdate() {
		return cdate;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	@Override
	public String toString() {
		// Wraps each value in single quotes, so an unset field prints as tip='null'.
		return "Mine_Modle{" +
				"avatar='" + avatar + '\'' +
				", nickname='" + nickname + '\'' +
				", uid='" + uid + '\'' +
				", total_do='" + total_do + '\'' +
				", listen='" + listen + '\'' +
				", cdate='" + cdate + '\'' +
				", rate='" + rate + '\'' +
				", totalti='" + totalti + '\'' +
				", xdo='" + xdo + '\'' +
				", ratea='" + ratea + '\'' +
				", tip='" + tip + '\'' +
				", qrcode_image='" + qrcode_image + '\'' +
				", qrcode_text='" + qrcode_text + '\'' +
				", qrcode_tip='" + qrcode_tip + '\'' +
				'}';
	}
}
