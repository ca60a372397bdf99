/*
 * Holds five strings, the int service_id and a list of strings for one record, all exposed through
 * plain getters and setters with no checks.
 */
package ssyx.longlive.course.models;

import java.util.List;

public class Accompany_Wechat_Modle {
	private String title;//今日教你变优秀
	private int service_id;
	private String goods_img;//背景
	private String weixin;//微信号
	private String tip;
	private List<String> tip_list;
	private String btn_txt;//"点击复制微信"
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getService_id() {
		return service_id;
	}

	public void setService_id(int service_id) {
		this.service_id = service_id;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public List<String> getTip_list() {
		return tip_list;
	}

	/**
	 * The setter keeps the caller's list reference and the getter hands back that same reference,
	 * so later changes to the list by either side show up here; null is stored as-is.
	 */
	public void setTip_list(List<String> tip_list) {
		this.tip_list = tip_list;
	}

	public String getBtn_txt() {
		return btn_txt;
	}

	public void setBtn_txt(String btn_txt) {
		this.btn_txt = btn_txt;
	}

	@Override
	public String toString() {
		// tip_list is printed through the list's own toString without quotes, e.g. tip_list=[a,
		// b], or tip_list=null when unset.
		return "Accompany_Wechat_Modle{title='" + title + "', service_id="
				+ service_id + ", goods_img='" + goods_img + "', weixin='"
				+ weixin + "', tip='" + tip + "', tip_list=" + tip_list
				+ ", btn_txt='" + btn_txt + "'}";
	}
}
