/*
 * Holds the header tip text and type, module_id, follow and buy status, content, pay_id and button
 * text for one detail view. The two statuses are ints and the rest are Strings; only accessors and
 * toString are here.
 */
package ssyx.longlive.course.models;

public class Half_Detail_Modle {
	private String tip_title;//顶部标题
	private String tip_content;//顶部标题的提示文案
	/**
	 * The type codes are text, so comparisons must use String equality. An unset value is null.
	 */
	private String tip_type;//顶部标题的提示类型  free:免费，pay:支付,exp:只能体验,-1:无
	private String module_id;//功能ID
	/**
	 * An int, so it reads 0 when never set.
	 */
	private int follow_status;
	private String content;
	private String pay_id;
	private String btn_txt;
	/**
	 * An int defaults to 0, so an instance whose buy_status is never set reads as the
	 * already-bought value named in this field's comment.
	 */
	private int buy_status;//0：已购买 1：未购买

	public String getTip_title() {
		return tip_title;
	}
	public void setTip_title(String tip_title) {
		this.tip_title = tip_title;
	}
	public String getTip_content() {
		return tip_content;
	}
	public void setTip_content(String tip_content) {
		this.tip_content = tip_content;
	}
	public String getTip_type() {
		return tip_type;
	}
	public void setTip_type(String tip_type) {
		this.tip_type = tip_type;
	}
	public String getModule_id() {
		return module_id;
	}
	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}
	public int getFollow_status() {
		return follow_status;
	}
	public void setFollow_status(int follow_status) {
		this.follow_status = follow_status;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPay_id() {
		return pay_id;
	}
	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}
	public String getBtn_txt() {
		return btn_txt;
	}
	public void setBtn_txt(String btn_txt) {
		this.btn_txt = btn_txt;
	}

	public int getBuy_status() {
		return buy_status;
	}

	public void setBuy_status(int buy_status) {
		this.buy_status = buy_status;
	}

	@Override
	public String toString() {
		// Prints follow_status, content, pay_id, btn_txt, module_id and buy_status first, then the
		// three tip fields, which is not declaration order. The two ints print without quotes.
		return "Half_Detail_Modle{" +
				"follow_status=" + follow_status +
				", content='" + content + '\'' +
				", pay_id='" + pay_id + '\'' +
				", btn_txt='" + btn_txt + '\'' +
				", module_id='" + module_id + '\'' +
				", buy_status=" + buy_status +
				", tip_title='" + tip_title + '\'' +
				", tip_content='" + tip_content + '\'' +
				", tip_type='" + tip_type + '\'' +
				'}';
	}
}
