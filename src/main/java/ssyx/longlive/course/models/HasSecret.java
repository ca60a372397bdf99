/*
 * Holds display data as Strings: type, title, a hasPurchased flag, url and tip_url, display,
 * new_display and display_status, three tip texts, and hot_img. Only getters, setters and toString
 * are here. Flags such as hasPurchased and display are text, so callers compare them with String
 * equality, and a missing flag is null rather than false.
 */
package ssyx.longlive.course.models;

public class HasSecret {
	private String type;
	private String title;
	private String hasPurchased;
	private String url;
	private String tip_url;
	private String display;
	private String tip_a;
	private String tip_b;
	private String tip_c;

	private String new_display;

	private String hot_img;
	private String display_status;

	public String getDisplay_status() {
		return display_status;
	}

	public void setDisplay_status(String display_status) {
		this.display_status = display_status;
	}






	public String getHot_img() {
		return hot_img;
	}

	public void setHot_img(String hot_img) {
		this.hot_img = hot_img;
	}

	/**
	 * The accessors for display, tip_url, type, title, hasPurchased and url are final. The rest,
	 * and toString, can be overridden.
	 */
	public final String getDisplay() {
		return this.display;
	}

	public final void setDisplay(String display) {
		this.display = display;
	}

	public final String getTip_url() {
		return this.tip_url;
	}

	public final void setTip_url(String tip_url) {
		this.tip_url = tip_url;
	}

	public final String getType() {
		return this.type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getHasPurchased() {
		return this.hasPurchased;
	}

	public final void setHasPurchased(String hasPurchased) {
		this.hasPurchased = hasPurchased;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public String getTip_a() {
		return tip_a;
	}

	public void setTip_a(String tip_a) {
		this.tip_a = tip_a;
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

	public String getNew_display() {
		return new_display;
	}

	public void setNew_display(String new_display) {
		this.new_display = new_display;
	}

	@Override
	public String toString() {
		// Prints all twelve fields in declaration order, each in single quotes, so a null shows as
		// 'null'.
		return "HasSecret{" +
				"type='" + type + '\'' +
				", title='" + title + '\'' +
				", hasPurchased='" + hasPurchased + '\'' +
				", url='" + url + '\'' +
				", tip_url='" + tip_url + '\'' +
				", display='" + display + '\'' +
				", tip_a='" + tip_a + '\'' +
				", tip_b='" + tip_b + '\'' +
				", tip_c='" + tip_c + '\'' +
				", new_display='" + new_display + '\'' +
				", hot_img='" + hot_img + '\'' +
				", display_status='" + display_status + '\'' +
				'}';
	}


}
