/*
 * Pairs an icon string with a payname string through plain getters and setters, with no checks.
 */
package ssyx.longlive.course.models;

public class Active_More_Modle {
	private String icon;
	private String payname;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPayname() {
		return payname;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}
}
