/*
 * Holds eighteen string fields for one discount item, each behind a plain getter and setter. The
 * price fields (price, unit_price, yuan_price, discount_cash) are all text, and the class computes
 * none of them from the others. Any arithmetic or formatting is therefore the caller's job after
 * parsing.
 */
package ssyx.longlive.course.models;

public class Active_Order_Modle {//支付界面中的 优惠活动中 一级大分类列表中的 子类活动列表
	private String id;//叶子服务优惠ID
	private String type;//【字段废了】1具体叶子	2主类	3分类	4一级分类	5二级分类-->
	private String price;
	private String module_id;
	private String unit_price;//1个月和一年的 原始 亦有价格
	/**
	 * The discount rate is a string in no fixed format here; a caller applying it must parse it
	 * and decide how the number scales a price.
	 */
	private String rebat;//购买的具体 折扣
	/**
	 * Remaining days as text; nothing here counts it down or relates it to endtime, so the two
	 * fields can disagree unless whoever sets them keeps them in step.
	 */
	private String use_day;//剩余天数
	private String is_radio;//第二弹时，字段没啥用
	private String course_sale_time;//1个月和一年的 活力时间	
	/**
	 * Stored exactly as set, with no date parsing, so comparing it with the current time is up to
	 * the caller.
	 */
	private String endtime;//活动截至时间
	private String payname;//服务名称
	
	private String addtime;//1个月和一年的 基础优惠价格
	private String yuan_price;//1个月和一年的活动 现价
	private String icon;//服务logo
	private String active_id;
	private String active_name;//活动标题
	private String discount_cash;
	
	/**
	 * Starts null and stays null until set, so callers can test for null to tell whether an order
	 * number was recorded on this object.
	 */
	private String nopay_order_id;//未支付的当前优惠订单号
	
	public String getNopay_order_id() {
		return nopay_order_id;
	}
	public void setNopay_order_id(String nopay_order_id) {
		this.nopay_order_id = nopay_order_id;
	}
	public String getDiscount_cash() {
		return discount_cash;
	}
	public void setDiscount_cash(String discount_cash) {
		this.discount_cash = discount_cash;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getModule_id() {
		return module_id;
	}
	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}
	public String getUnit_price() {
		return unit_price;
	}
	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}
	public String getRebat() {
		return rebat;
	}
	public void setRebat(String rebat) {
		this.rebat = rebat;
	}
	public String getUse_day() {
		return use_day;
	}
	public void setUse_day(String use_day) {
		this.use_day = use_day;
	}
	public String getIs_radio() {
		return is_radio;
	}
	public void setIs_radio(String is_radio) {
		this.is_radio = is_radio;
	}
	public String getCourse_sale_time() {
		return course_sale_time;
	}
	public void setCourse_sale_time(String course_sale_time) {
		this.course_sale_time = course_sale_time;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getPayname() {
		return payname;
	}
	public void setPayname(String payname) {
		this.payname = payname;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getYuan_price() {
		return yuan_price;
	}
	public void setYuan_price(String yuan_price) {
		this.yuan_price = yuan_price;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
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
	
	@Override
	public String toString() {
		// Renders all eighteen fields quoted in declaration order with nopay_order_id last, so a
		// fresh instance ends in discount_cash='null', nopay_order_id='null'}.
		return "Active_Order_Modle{id='" + id + "', type='" + type + "', price='"
				+ price + "', module_id='" + module_id + "', unit_price='"
				+ unit_price + "', rebat='" + rebat + "', use_day='" + use_day
				+ "', is_radio='" + is_radio + "', course_sale_time='"
				+ course_sale_time + "', endtime='" + endtime + "', payname='"
				+ payname + "', addtime='" + addtime + "', yuan_price='"
				+ yuan_price + "', icon='" + icon + "', active_id='" + active_id
				+ "', active_name='" + active_name + "', discount_cash='"
				+ discount_cash + "', nopay_order_id='" + nopay_order_id + "'}";
	}
}
