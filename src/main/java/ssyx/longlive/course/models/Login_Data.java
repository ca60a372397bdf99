/*
 * Holds the profile and settings for a signed-in user as String fields plus one nested
 * Login_Module, with a getter and setter for each field and a toString that prints all of them.
 * Nothing is validated or computed. Each setter stores its argument as given, including null, and
 * each getter returns it unchanged. A field that no setter has written stays null.
 */
package ssyx.longlive.course.models;

public class Login_Data {

	/**
	 * This is the only field that is not a String. toString prints it through
	 * Login_Module.toString, and a null module appears unquoted as module=null.
	 */
	private Login_Module module;

	/**
	 * Every field from here down is a String, so a caller that uses one as a number must parse it
	 * first, and an unset value is null rather than zero.
	 */
	private String uid;
	private String nickname;
	private String avatar;
	private String reg_type;
	private String tel;
	private String avatar_name;
	private String cat_id;
	private String cat_id_2;
	private String cat_name;
	private String cat_name_2;
	private String level;
	private String note;
	private String province;
	private String city;
	private String qq;
	private String weixin;
	private String incode_tip;
	private String title;
	private String title_bottom;
	private String share_title;
	private String share_text;
	private String y_code;

	
	private String share_qrcode;
	private String share_url;
	private String listen_status;
	private String welcome;
	
	/**
	 * The accessors from here through setShare_text are not final, so a subclass may override
	 * them.
	 */
	public String getListen_status() {
		return listen_status;
	}
	public void setListen_status(String listen_status) {
		this.listen_status = listen_status;
	}
	public String getWelcome() {
		return welcome;
	}
	public void setWelcome(String welcome) {
		this.welcome = welcome;
	}
	public String getY_code() {
		return y_code;
	}
	public void setY_code(String y_code) {
		this.y_code = y_code;
	}
	public String getShare_qrcode() {
		return share_qrcode;
	}
	public void setShare_qrcode(String share_qrcode) {
		this.share_qrcode = share_qrcode;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getShare_title() {
		return share_title;
	}
	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}
	public String getShare_text() {
		return share_text;
	}
	public void setShare_text(String share_text) {
		this.share_text = share_text;
	}
	/**
	 * The accessors from getModule through setCity are final and cannot be overridden by a
	 * subclass. The accessors from getQq onward are not final again.
	 */
	public final Login_Module getModule() {
		return module;
	}
	public final void setModule(Login_Module module) {
		this.module = module;
	}
	public final String getUid() {
		return uid;
	}
	public final void setUid(String uid) {
		this.uid = uid;
	}
	public final String getNickname() {
		return nickname;
	}
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public final String getAvatar() {
		return avatar;
	}
	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public final String getReg_type() {
		return reg_type;
	}
	public final void setReg_type(String reg_type) {
		this.reg_type = reg_type;
	}
	public final String getTel() {
		return tel;
	}
	public final void setTel(String tel) {
		this.tel = tel;
	}
	public final String getAvatar_name() {
		return avatar_name;
	}
	public final void setAvatar_name(String avatar_name) {
		this.avatar_name = avatar_name;
	}
	public final String getCat_id() {
		return cat_id;
	}
	public final void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}
	public final String getCat_id_2() {
		return cat_id_2;
	}
	public final void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}
	public final String getCat_name() {
		return cat_name;
	}
	public final void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
	public final String getCat_name_2() {
		return cat_name_2;
	}
	public final void setCat_name_2(String cat_name_2) {
		this.cat_name_2 = cat_name_2;
	}
	public final String getLevel() {
		return level;
	}
	public final void setLevel(String level) {
		this.level = level;
	}
	public final String getNote() {
		return note;
	}
	public final void setNote(String note) {
		this.note = note;
	}
	public final String getProvince() {
		return province;
	}
	public final void setProvince(String province) {
		this.province = province;
	}
	public final String getCity() {
		return city;
	}
	public final void setCity(String city) {
		this.city = city;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public String getIncode_tip() {
		return incode_tip;
	}
	public void setIncode_tip(String incode_tip) {
		this.incode_tip = incode_tip;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle_bottom() {
		return title_bottom;
	}
	public void setTitle_bottom(String title_bottom) {
		this.title_bottom = title_bottom;
	}
	@Override
	public String toString() {
		// Builds one line that holds every field and wraps each String value in single quotes. A
		// null String prints as the literal null inside the quotes. For example, uid 42 with no
		// module gives Login_Data{module=null, uid='42', ...}.
		return "Login_Data{" +
				"module=" + module +
				", uid='" + uid + '\'' +
				", nickname='" + nickname + '\'' +
				", avatar='" + avatar + '\'' +
				", reg_type='" + reg_type + '\'' +
				", tel='" + tel + '\'' +
				", avatar_name='" + avatar_name + '\'' +
				", cat_id='" + cat_id + '\'' +
				", cat_id_2='" + cat_id_2 + '\'' +
				", cat_name='" + cat_name + '\'' +
				", cat_name_2='" + cat_name_2 + '\'' +
				", level='" + level + '\'' +
				", note='" + note + '\'' +
				", province='" + province + '\'' +
				", city='" + city + '\'' +
				", qq='" + qq + '\'' +
				", weixin='" + weixin + '\'' +
				", incode_tip='" + incode_tip + '\'' +
				", title='" + title + '\'' +
				", title_bottom='" + title_bottom + '\'' +
				", share_title='" + share_title + '\'' +
				", share_text='" + share_text + '\'' +
				", y_code='" + y_code + '\'' +
				", share_qrcode='" + share_qrcode + '\'' +
				", share_url='" + share_url + '\'' +
				", listen_status='" + listen_status + '\'' +
				", welcome='" + welcome + '\'' +
				'}';
	}
}
