/*
 * Holds twelve string fields describing one order entry, each with a plain getter and setter. Only
 * the default constructor exists, nothing is validated and no field is derived from another, so an
 * instance starts with all fields null.
 */
package ssyx.longlive.course.models;

public class Active_Order_Done_Modle {
	private String log_id;
	private String pay_id;
	private String module_id;
	private String price;//价格
	/**
	 * Stored as a string, so turning it into a time needs parsing by the caller, and this class
	 * does not fix the unit of the stamp.
	 */
	private String dateline;//时间戳
	/**
	 * Any string is accepted, so values other than the two listed are stored too; type_name is a
	 * separate field and is not filled in from this one.
	 */
	private String type;//1 已加入   2已支付
	private String payname;//标题
	private String type_name;
	private String active_name;
	private String icon;
	private String active_id;
	/**
	 * Like price, the discount is text, and nothing here subtracts it from price; a net amount
	 * must be worked out by the caller after parsing both.
	 */
	private String discount_cash;
	
	public String getDiscount_cash() {
		return discount_cash;
	}
	public void setDiscount_cash(String discount_cash) {
		this.discount_cash = discount_cash;
	}
	public String getActive_id() {
		return active_id;
	}
	public void setActive_id(String active_id) {
		this.active_id = active_id;
	}
	public String getActive_name() {
		return active_name;
	}
	public void setActive_name(String active_name) {
		this.active_name = active_name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getLog_id() {
		return log_id;
	}
	public void setLog_id(String log_id) {
		this.log_id = log_id;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPayname() {
		return payname;
	}
	public void setPayname(String payname) {
		this.payname = payname;
	}
	
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	@Override
	public String toString() {
		// Prints all twelve fields quoted in declaration order, so a fresh instance shows each one
		// as 'null'.
		return "Active_Order_Done_Modle{log_id='" + log_id + "', pay_id='"
				+ pay_id + "', module_id='" + module_id + "', price='" + price
				+ "', dateline='" + dateline + "', type='" + type + "', payname='"
				+ payname + "', type_name='" + type_name + "', active_name='"
				+ active_name + "', icon='" + icon + "', active_id='" + active_id
				+ "', discount_cash='" + discount_cash + "'}";
	}
	
}
