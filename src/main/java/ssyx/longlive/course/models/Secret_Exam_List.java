/*
 * Holds one entry as thirteen independent String fields: titles, descriptive text, several tip
 * variants, display flags, a module id, button text and a purchase flag. Values stay as received,
 * so flags such as display, new_display and hasPurchased are text that callers must compare as
 * Strings rather than treat as booleans.
 */
package ssyx.longlive.course.models;

public class Secret_Exam_List {
	private String title;
	private String desc;
	private String tip;
	private String display;
	private String new_display;
	private String module_id;
	private String tip_b;
	private String tip_c;
	private String tip_d;
	private String tip_e;
	private String btn_txt;
	/**
	 * hasPurchased is camelCase, unlike its snake_case neighbours, so a mapper that matches keys
	 * to field names expects exactly that spelling.
	 */
	private String hasPurchased;
	/**
	 * tip, tip_b, tip_c, tip_d, tip_e and tip_f are separate fields with no rule tying them
	 * together; setting one leaves the others unchanged.
	 */
	private String tip_f;

	public String getTip_f() {
		return tip_f;
	}

	public void setTip_f(String tip_f) {
		this.tip_f = tip_f;
	}

	public String getHasPurchased() {
		return hasPurchased;
	}

	public void setHasPurchased(String hasPurchased) {
		this.hasPurchased = hasPurchased;
	}

	public String getTip_b() {
		return tip_b;
	}

	public void setTip_b(String tip_b) {
		this.tip_b = tip_b;
	}

	public String getTip_c() {
		return tip_c;
	}

	public void setTip_c(String tip_c) {
		this.tip_c = tip_c;
	}

	public String getTip_d() {
		return tip_d;
	}

	public void setTip_d(String tip_d) {
		this.tip_d = tip_d;
	}

	public String getTip_e() {
		return tip_e;
	}

	public void setTip_e(String tip_e) {
		this.tip_e = tip_e;
	}

	public String getBtn_txt() {
		return btn_txt;
	}

	public void setBtn_txt(String btn_txt) {
		this.btn_txt = btn_txt;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getNew_display() {
		return new_display;
	}

	public void setNew_display(String new_display) {
		this.new_display = new_display;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	@Override
	public String toString() {
		// Fields print in a fixed order that differs from their declaration, starting with
		// new_display and hasPurchased. Each value is quoted, so a null shows as 'null'.
		return "Secret_Exam_List{" +
				"new_display='" + new_display + '\'' +
				", hasPurchased='" + hasPurchased + '\'' +
				", tip_b='" + tip_b + '\'' +
				", tip_c='" + tip_c + '\'' +
				", tip_d='" + tip_d + '\'' +
				", tip_f='" + tip_f + '\'' +
				", tip_e='" + tip_e + '\'' +
				", btn_txt='" + btn_txt + '\'' +
				", title='" + title + '\'' +
				", desc='" + desc + '\'' +
				", tip='" + tip + '\'' +
				", module_id='" + module_id + '\'' +
				", display='" + display + '\'' +
				'}';
	}
}
