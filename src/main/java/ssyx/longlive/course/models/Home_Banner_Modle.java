/*
 * Holds one banner entry as Strings: id, name and url, two image fields, module and pay ids,
 * module name, follow and pay status with follow text, active_type and tip_b. No field is derived
 * from another. image_url and img_url are set and read independently, and callers decide which one
 * to use.
 */
package ssyx.longlive.course.models;

public class Home_Banner_Modle {
	private String active_type;
	private String follow_status;
	private String follow_txt;
	private String id;
	private String image_url;
	private String pay_id;
	private String module_id;
	private String module_name;
	private String pay_status;
	private String tip_b;
	private String name;
	private String url;
	/**
	 * Separate from image_url; setting one never changes the other.
	 */
	private String img_url;//备用的banner




	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTip_b() {
		return tip_b;
	}
	public void setTip_b(String tip_b) {
		this.tip_b = tip_b;
	}
	public String getModule_name() {
		return module_name;
	}
	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public String getActive_type() {
		return active_type;
	}
	public void setActive_type(String active_type) {
		this.active_type = active_type;
	}
	public String getFollow_status() {
		return follow_status;
	}
	public void setFollow_status(String follow_status) {
		this.follow_status = follow_status;
	}
	public String getFollow_txt() {
		return follow_txt;
	}
	public void setFollow_txt(String follow_txt) {
		this.follow_txt = follow_txt;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getPay_id() {
		return pay_id;
	}
	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}
	public String getModule_id() {
		return module_id;
	}
	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}
	@Override
	public String toString() {
		// Prints all thirteen fields in declaration order, each quoted. This order differs from
		// the order of the accessors above.
		return "Home_Banner_Modle{" +
				"active_type='" + active_type + '\'' +
				", follow_status='" + follow_status + '\'' +
				", follow_txt='" + follow_txt + '\'' +
				", id='" + id + '\'' +
				", image_url='" + image_url + '\'' +
				", pay_id='" + pay_id + '\'' +
				", module_id='" + module_id + '\'' +
				", module_name='" + module_name + '\'' +
				", pay_status='" + pay_status + '\'' +
				", tip_b='" + tip_b + '\'' +
				", name='" + name + '\'' +
				", url='" + url + '\'' +
				", img_url='" + img_url + '\'' +
				'}';
	}
}
