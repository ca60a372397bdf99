/*
 * Carries three tip strings, tip1 to tip3, through getters and setters; none is required, so any
 * may be null.
 */
package ssyx.longlive.course.models;

public class Active_Dialog_Tip_Modle {
	private String tip1;
	private String tip2;
	private String tip3;

	public String getTip1() {
		return tip1;
	}

	public void setTip1(String tip1) {
		this.tip1 = tip1;
	}

	public String getTip2() {
		return tip2;
	}

	public void setTip2(String tip2) {
		this.tip2 = tip2;
	}

	public String getTip3() {
		return tip3;
	}

	public void setTip3(String tip3) {
		this.tip3 = tip3;
	}
}
