package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

/**
 * One price setting of VIP_Data.setting (read/payConfig); price is a number.
 */
public class VIP_Setting {
	@Expose
	private String description;
	/**
	 * A double, so sums of prices can pick up rounding, e.g. 0.1 + 0.2 is not exactly 0.3.
	 */
	@Expose
	private double price;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
