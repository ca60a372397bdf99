/*
 * Holds one report entry as ten String fields that callers set and read. Nothing is parsed or
 * checked, so total, rate and the date fields stay exactly as given and are null until set.
 */
package ssyx.longlive.course.models;

public class ReportModle {
	private String sdate;
	private String up;
	private String avatar;
	private String cdate;
	private String tdate;
	private String total;
	private String rate;
	private String time_line;
	private String ko;
	private String order;

	/**
	 * Every accessor is final, so a subclass cannot change how these values are stored or
	 * returned.
	 */
	public final String getUp() {
		return up;
	}

	public final void setUp(String up) {
		this.up = up;
	}

	public final String getTdate() {
		return tdate;
	}

	public final void setTdate(String tdate) {
		this.tdate = tdate;
	}

	public final String getSdate() {
		return sdate;
	}

	public final void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final String getCdate() {
		return cdate;
	}

	public final void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public final String getTotal() {
		return total;
	}

	public final void setTotal(String total) {
		this.total = total;
	}

	public final String getRate() {
		return rate;
	}

	public final void setRate(String rate) {
		this.rate = rate;
	}

	public final String getTime_line() {
		return time_line;
	}

	public final void setTime_line(String time_line) {
		this.time_line = time_line;
	}

	public final String getKo() {
		return ko;
	}

	public final void setKo(String ko) {
		this.ko = ko;
	}

	public final String getOrder() {
		return order;
	}

	public final void setOrder(String order) {
		this.order = order;
	}

	@Override
	public String toString() {
		// up prints last even though it is declared second. Values are unquoted, so a null field
		// shows as the bare word null.
		return "ReportModle [sdate=" + sdate + ", avatar=" + avatar
				+ ", cdate=" + cdate + ", tdate=" + tdate + ", total=" + total
				+ ", rate=" + rate + ", time_line=" + time_line + ", ko=" + ko
				+ ", order=" + order + ", up=" + up + "]";
	}

}
