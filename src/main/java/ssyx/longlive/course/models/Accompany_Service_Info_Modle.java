/*
 * Holds seven string values for one service entry, each with a plain getter and setter that store
 * and return exactly what they are given.
 */
package ssyx.longlive.course.models;

public class Accompany_Service_Info_Modle {//陪练服务 的一个实体
	private String pay_id;//服务id
	private String module_id;
	/**
	 * Both price and original_price are text, so comparing or discounting them needs parsing by
	 * the caller, and no relation between the two is checked.
	 */
	private String price;//价格
	private String payname;//服务名
	private String goods_img;
	private String content_url;//咨询价格的图片
	private String original_price;
	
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
	public String getPayname() {
		return payname;
	}
	public void setPayname(String payname) {
		this.payname = payname;
	}
	public String getGoods_img() {
		return goods_img;
	}
	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}
	public String getContent_url() {
		return content_url;
	}
	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}
	
	public String getOriginal_price() {
		return original_price;
	}
	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}
	@Override
	public String toString() {
		// Wraps every field in single quotes, so an unset field appears as 'null', for example
		// pay_id='null'.
		return "Accompany_Service_Info_Modle{pay_id='" + pay_id
				+ "', module_id='" + module_id + "', price='" + price
				+ "', payname='" + payname + "', goods_img='" + goods_img
				+ "', content_url='" + content_url + "', original_price='"
				+ original_price + "'}";
	}
	
}
