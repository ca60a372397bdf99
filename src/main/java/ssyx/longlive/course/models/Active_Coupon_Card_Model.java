/*
 * Holds three strings for one card, each with a plain getter and setter.
 */
package ssyx.longlive.course.models;

public class Active_Coupon_Card_Model {
	private String card_img;//背景
	private String card_tip;//通知
	private String card_mark;//mark 跳转标识
	
	public String getCard_mark() {
		return card_mark;
	}

	public void setCard_mark(String card_mark) {
		this.card_mark = card_mark;
	}

	public String getCard_img() {
		return card_img;
	}

	public void setCard_img(String card_img) {
		this.card_img = card_img;
	}

	public String getCard_tip() {
		return card_tip;
	}

	public void setCard_tip(String card_tip) {
		this.card_tip = card_tip;
	}

	@Override
	public String toString() {
		// On a fresh instance this returns Active_Coupon_Card_Model{card_img='null',
		// card_tip='null', card_mark='null'}, since unset strings concatenate as null.
		return "Active_Coupon_Card_Model{card_img='" + card_img
				+ "', card_tip='" + card_tip + "', card_mark='" + card_mark + "'}";
	}
}
