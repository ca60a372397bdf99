/*
 * Holds one lecture entry as Strings: banner image, id, video and famous names, button text, pay
 * status, tip_b and price, with getters, setters and toString.
 */
package ssyx.longlive.course.models;

/**
 * 大师讲堂的基础信息
 */
public class Home_Lecture_Modle {
	private String banner_img;//Banner图片地址
	private String id;//视频ID
	private String video_name;//视频的名称
	private String famous_name;//大师名字
	private String btn_txt;//按钮文字
	/**
	 * Compared as text, so the values in this field's comment are the strings 0 and 1. An unset
	 * field is null rather than either one.
	 */
	private String pay_status;//是否付费 0：未付费 1：已付费
	private String tip_b;
	/**
	 * Stored as text exactly as given; nothing here parses or formats it as a number.
	 */
	private String price;//价格


	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTip_b() {
		return tip_b;
	}

	public void setTip_b(String tip_b) {
		this.tip_b = tip_b;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getBanner_img() {
		return banner_img;
	}



	public void setBanner_img(String banner_img) {
		this.banner_img = banner_img;
	}



	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}



	public String getVideo_name() {
		return video_name;
	}



	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}



	public String getFamous_name() {
		return famous_name;
	}



	public void setFamous_name(String famous_name) {
		this.famous_name = famous_name;
	}



	public String getBtn_txt() {
		return btn_txt;
	}


	public void setBtn_txt(String btn_txt) {
		this.btn_txt = btn_txt;
	}

	@Override
	public String toString() {
		// Prints all eight fields in declaration order, each in single quotes.
		return "Home_Lecture_Modle{" +
				"banner_img='" + banner_img + '\'' +
				", id='" + id + '\'' +
				", video_name='" + video_name + '\'' +
				", famous_name='" + famous_name + '\'' +
				", btn_txt='" + btn_txt + '\'' +
				", pay_status='" + pay_status + '\'' +
				", tip_b='" + tip_b + '\'' +
				", price='" + price + '\'' +
				'}';
	}
}
