/*
 * Holds six update-time strings, one each for pay, ti, active, topexam, wrong and charpter items,
 * behind getters and setters. Values are stored exactly as given and are never parsed or compared
 * here.
 */
package ssyx.longlive.course.models;

public class LittleRedPoint {
	private String pay_updatetime;
	private String ti_updatetime;
	private String active_updatetime;
	private String topexam_updatetime;
	private String wrong_updatetime;
	private String charpter_updatetime;
	
	/**
	 * All accessors are final, so a subclass can add members but cannot change how these six
	 * values are read or written.
	 */
	public final String getPay_updatetime() {
		return pay_updatetime;
	}
	public final void setPay_updatetime(String pay_updatetime) {
		this.pay_updatetime = pay_updatetime;
	}
	public final String getTi_updatetime() {
		return ti_updatetime;
	}
	public final void setTi_updatetime(String ti_updatetime) {
		this.ti_updatetime = ti_updatetime;
	}
	public final String getActive_updatetime() {
		return active_updatetime;
	}
	public final void setActive_updatetime(String active_updatetime) {
		this.active_updatetime = active_updatetime;
	}
	
	public final String getTopexam_updatetime() {
		return topexam_updatetime;
	}
	public final void setTopexam_updatetime(String topexam_updatetime) {
		this.topexam_updatetime = topexam_updatetime;
	}
	
	public final String getWrong_updatetime() {
		return wrong_updatetime;
	}
	public final void setWrong_updatetime(String wrong_updatetime) {
		this.wrong_updatetime = wrong_updatetime;
	}
	
	public final String getCharpter_updatetime() {
		return charpter_updatetime;
	}
	public final void setCharpter_updatetime(String charpter_updatetime) {
		this.charpter_updatetime = charpter_updatetime;
	}
	
	/**
	 * Uses a bracketed name=value layout without quotes, so an empty string shows as nothing after
	 * the equals sign while an unset value shows the word null.
	 */
	@Override
	public String toString() {
		return "LittleRedPoint [pay_updatetime=" + pay_updatetime
				+ ", ti_updatetime=" + ti_updatetime + ", active_updatetime="
				+ active_updatetime + ", topexam_updatetime="
				+ topexam_updatetime + ", wrong_updatetime=" + wrong_updatetime
				+ ", charpter_updatetime=" + charpter_updatetime + "]";
	}
	
}
