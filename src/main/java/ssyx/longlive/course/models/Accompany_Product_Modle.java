/*
 * Holds a product's goods_img and pay_status as plain strings; nothing here checks or interprets
 * pay_status.
 */
package ssyx.longlive.course.models;

public class Accompany_Product_Modle {
	private String goods_img;
	private String pay_status;

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
}
