/*
 * Holds a coupon id and its tip text, both plain strings.
 */
package ssyx.longlive.course.models;

public class Coupons_Module {
	private String id;
	private String tip;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
