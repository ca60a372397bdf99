/*
 * Holds one coupon's data as sixteen strings plus the int choose, all set and read through plain
 * accessors with no validation. An instance starts with every string null and choose at 0. Nothing
 * here derives one field from another, so callers must keep related fields such as coupon_type and
 * coupon_type_name consistent themselves.
 */
package ssyx.longlive.course.models;

public class Active_Coupon_Modle {
	private String active_status;
	private String cat_id;//所属大类
	private String cat_id_2;
	/**
	 * The amount is text, so summing or comparing coupon amounts requires the caller to parse it;
	 * an empty or non-numeric value passes through unchanged.
	 */
	private String coupon_cash;//优惠券金额
	private String coupon_id;//优惠券ID
	private String coupon_timeline;//优惠期限
	/**
	 * The setter takes any string, so checking for "1" or "2" falls to whoever reads this field.
	 */
	private String coupon_type;//优惠券类型——1，优惠券（不与打折活动同用）2，陪学卡
	private String coupon_type_name;//优惠券发送给用户的该处显示的专属默认名称
	/**
	 * Kept as a string in whatever form it is set; this class does no date parsing or comparison
	 * with the current time.
	 */
	private String expire_time;//截至日期
	private String id;
	private String pay_id;
	private String icon;
	private String desc;
	private String uid;
	private String use_status;
	private String coupon_tip;
	
	/**
	 * The only non-string field, it starts at 0 and changes only through setChoose; within this
	 * class only its getter and toString read it.
	 */
	private int choose;
	
	public String getCoupon_tip() {
		return coupon_tip;
	}
	public void setCoupon_tip(String coupon_tip) {
		this.coupon_tip = coupon_tip;
	}
	public int getChoose() {
		return choose;
	}
	public void setChoose(int choose) {
		this.choose = choose;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUse_status() {
		return use_status;
	}
	public void setUse_status(String use_status) {
		this.use_status = use_status;
	}	
	public String getActive_status() {
		return active_status;
	}
	public void setActive_status(String active_status) {
		this.active_status = active_status;
	}
	public String getCat_id() {
		return cat_id;
	}
	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}
	public String getCat_id_2() {
		return cat_id_2;
	}
	public void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}
	public String getCoupon_cash() {
		return coupon_cash;
	}
	public void setCoupon_cash(String coupon_cash) {
		this.coupon_cash = coupon_cash;
	}
	public String getCoupon_id() {
		return coupon_id;
	}
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
	public String getCoupon_timeline() {
		return coupon_timeline;
	}
	public void setCoupon_timeline(String coupon_timeline) {
		this.coupon_timeline = coupon_timeline;
	}
	public String getCoupon_type() {
		return coupon_type;
	}
	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}
	public String getCoupon_type_name() {
		return coupon_type_name;
	}
	public void setCoupon_type_name(String coupon_type_name) {
		this.coupon_type_name = coupon_type_name;
	}
	public String getExpire_time() {
		return expire_time;
	}
	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getPay_id() {
		return pay_id;
	}
	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	@Override
	public String toString() {
		// Lists fields in declaration order, quoting each string and leaving choose unquoted, so a
		// fresh instance ends with coupon_tip='null', choose=0}.
		return "Active_Coupon_Modle{active_status='" + active_status
				+ "', cat_id='" + cat_id + "', cat_id_2='" + cat_id_2
				+ "', coupon_cash='" + coupon_cash + "', coupon_id='" + coupon_id
				+ "', coupon_timeline='" + coupon_timeline + "', coupon_type='"
				+ coupon_type + "', coupon_type_name='" + coupon_type_name
				+ "', expire_time='" + expire_time + "', id='" + id + "', pay_id='"
				+ pay_id + "', icon='" + icon + "', desc='" + desc + "', uid='"
				+ uid + "', use_status='" + use_status + "', coupon_tip='"
				+ coupon_tip + "', choose=" + choose + "}";
	}
}
