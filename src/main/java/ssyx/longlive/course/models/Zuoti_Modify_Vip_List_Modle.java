/*
 * Mutable bean holding one record's identifiers, display fields and pay status as plain strings.
 * Each field has a matching getter and setter with no validation, and toString dumps all of them
 * for logging.
 */
package ssyx.longlive.course.models;

/**
 * Every field is a String, including IDs and statuses, so callers compare and parse them
 * themselves; fields never set stay null.
 */
public class Zuoti_Modify_Vip_List_Modle {

	private String id;//提醒ID
	private String module_id;//模块ID
	private String payname;//支付项目名称
	private String video_id;//视频ID
	private String cat_id;//年级ID
	private String cat_id_2;//科目ID
	private String type;//提醒类型
	private String active_type;//促销类型
	private String icon;//图标
	private String hot_img;//热度图标
	private String display_status;//显示状态
	private String intro;//简介
	private String pay_status;//支付状态

	/**
	 * Builds the text by concatenation in declaration order and wraps each value in single quotes,
	 * so an unset field prints as 'null'. For example, with only id set to "7" the result starts
	 * Zuoti_Modify_Vip_List_Modle{id='7', module_id='null', and quotes inside a value are copied
	 * as is.
	 */
	@Override
	public String toString() {
		return "Zuoti_Modify_Vip_List_Modle{" +
				"id='" + id + '\'' +
				", module_id='" + module_id + '\'' +
				", payname='" + payname + '\'' +
				", video_id='" + video_id + '\'' +
				", cat_id='" + cat_id + '\'' +
				", cat_id_2='" + cat_id_2 + '\'' +
				", type='" + type + '\'' +
				", active_type='" + active_type + '\'' +
				", icon='" + icon + '\'' +
				", hot_img='" + hot_img + '\'' +
				", display_status='" + display_status + '\'' +
				", intro='" + intro + '\'' +
				", pay_status='" + pay_status + '\'' +
				'}';
	}

	public String getId() {
		return id;
	}

	/**
	 * Stores the reference as given, null or empty included, and the getter hands back that same
	 * reference.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getPayname() {
		return payname;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	/**
	 * cat_id_2 is independent of cat_id; neither getter falls back to the other when one is unset.
	 */
	public String getCat_id_2() {
		return cat_id_2;
	}

	public void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActive_type() {
		return active_type;
	}

	public void setActive_type(String active_type) {
		this.active_type = active_type;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getHot_img() {
		return hot_img;
	}

	public void setHot_img(String hot_img) {
		this.hot_img = hot_img;
	}

	public String getDisplay_status() {
		return display_status;
	}

	public void setDisplay_status(String display_status) {
		this.display_status = display_status;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
}
