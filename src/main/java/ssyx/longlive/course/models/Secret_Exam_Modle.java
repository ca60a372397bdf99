/*
 * Top-level holder that pairs eight String settings with a list of Secret_Exam_List entries; the
 * settings share names with fields on those entries, such as display, hasPurchased, btn_txt and
 * tip_b to tip_e. Nothing copies values between this object and its entries, so a flag set here
 * does not change any entry's own field.
 */
package ssyx.longlive.course.models;

import java.util.List;

public class Secret_Exam_Modle {
	private String display;
	private String hasPurchased;
	private String new_display;
	private String btn_txt;
	private String tip_e;
	private String tip_d;
	private String tip_c;
	private String tip_b;
	/**
	 * getList returns this stored list itself, and the list stays null until setList is called.
	 */
	private List<Secret_Exam_List> list;

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getHasPurchased() {
		return hasPurchased;
	}

	public void setHasPurchased(String hasPurchased) {
		this.hasPurchased = hasPurchased;
	}

	public String getNew_display() {
		return new_display;
	}

	public void setNew_display(String new_display) {
		this.new_display = new_display;
	}

	public String getBtn_txt() {
		return btn_txt;
	}

	public void setBtn_txt(String btn_txt) {
		this.btn_txt = btn_txt;
	}

	public String getTip_e() {
		return tip_e;
	}

	public void setTip_e(String tip_e) {
		this.tip_e = tip_e;
	}

	public String getTip_d() {
		return tip_d;
	}

	public void setTip_d(String tip_d) {
		this.tip_d = tip_d;
	}

	public String getTip_c() {
		return tip_c;
	}

	public void setTip_c(String tip_c) {
		this.tip_c = tip_c;
	}

	public String getTip_b() {
		return tip_b;
	}

	public void setTip_b(String tip_b) {
		this.tip_b = tip_b;
	}

	public List<Secret_Exam_List> getList() {
		return list;
	}

	public void setList(List<Secret_Exam_List> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// list prints through each Secret_Exam_List's own toString, so a long list makes one long
		// line.
		return "Secret_Exam_Modle{" +
				"display='" + display + '\'' +
				", hasPurchased='" + hasPurchased + '\'' +
				", new_display='" + new_display + '\'' +
				", btn_txt='" + btn_txt + '\'' +
				", tip_e='" + tip_e + '\'' +
				", tip_d='" + tip_d + '\'' +
				", tip_c='" + tip_c + '\'' +
				", tip_b='" + tip_b + '\'' +
				", list=" + list +
				'}';
	}
}
