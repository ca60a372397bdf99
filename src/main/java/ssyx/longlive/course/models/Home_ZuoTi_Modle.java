/*
 * Holds one entry with icon, module_id, module_name, pay_status, tip_b and red_flag, all Strings,
 * with getters, setters and toString.
 */
package ssyx.longlive.course.models;

public class Home_ZuoTi_Modle {


	private String icon;//图标
	private String module_id;//功能ID
	private String module_name;//功能名字
	/**
	 * The status codes are text, so checks must compare against the strings 1, 2 or 3 with equals.
	 * An unset value is null and matches none of them.
	 */
	private String pay_status;//是否达到支付 1：免费  2：达到条件可支付3：需要付费
	private String tip_b;//支付 开始学习
	/**
	 * Also a text flag, so a check must compare against the string 1.
	 */
	private String red_flag;//红点标志(0:不用显示，1：显示)

	public String getRed_flag() {
		return red_flag;
	}
	public void setRed_flag(String red_flag) {
		this.red_flag = red_flag;
	}
	public String getTip_b() {
		return tip_b;
	}
	public void setTip_b(String tip_b) {
		this.tip_b = tip_b;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getModule_id() {
		return module_id;
	}
	public void setModule_id(String module_id) {
		this.module_id = module_id;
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

	@Override
	public String toString() {
		// Prints the six fields in declaration order, each in single quotes.
		return "Home_ZuoTi_Modle{" +
				"icon='" + icon + '\'' +
				", module_id='" + module_id + '\'' +
				", module_name='" + module_name + '\'' +
				", pay_status='" + pay_status + '\'' +
				", tip_b='" + tip_b + '\'' +
				", red_flag='" + red_flag + '\'' +
				'}';
	}
}
