/*
 * Holds three String values, nested under Login_Data's module field, behind final getters and
 * setters that store and return them unchanged.
 */
package ssyx.longlive.course.models;

public class Login_Module {
	
	private String yatibang;
	private String wrong;
	private String charge; 
	
	public final String getYatibang() {
		return yatibang;
	}
	public final void setYatibang(String yatibang) {
		this.yatibang = yatibang;
	}
	public final String getWrong() {
		return wrong;
	}
	public final void setWrong(String wrong) {
		this.wrong = wrong;
	}
	public final String getCharge() {
		return charge;
	}
	public final void setCharge(String charge) {
		this.charge = charge;
	}
	
	@Override
	public String toString() {
		
		// Uses bracket style, so before any setter runs this prints Login_Module [yatibang=null,
		// wrong=null, charge=null].
		return "Login_Module [yatibang=" + this.yatibang + ", wrong=" + this.wrong
				+ ", charge=" + this.charge + "]";
	}
}
