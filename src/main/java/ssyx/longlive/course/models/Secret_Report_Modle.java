/*
 * Holds one report's figures as callers set them, mixing Strings for get_score, total, do_total
 * and rate with ints for total_score, get_rate and wrong_count. Nothing is derived here: rate is
 * stored rather than computed from do_total and total, and wrong_count is never checked against
 * them.
 */
package ssyx.longlive.course.models;

public class Secret_Report_Modle {
	private String get_score;     //得分
	private String report_time; //报告时间
	private String total; //总题量
	private String do_total; //已做题量
	private String rate;  //正确率
	/**
	 * The int fields start at 0 rather than null, so an unset total_score cannot be told apart
	 * from a real score of 0.
	 */
	private int total_score;  //总得分
	/**
	 * get_rate is an int while get_score is a String, so the two need different handling when they
	 * are compared.
	 */
	private int get_rate;     //应得分
	private int wrong_count;//错误量
	private String wrong_tip;

	public String getWrong_tip() {
		return wrong_tip;
	}

	public void setWrong_tip(String wrong_tip) {
		this.wrong_tip = wrong_tip;
	}

	public int getWrong_count() {
		return wrong_count;
	}

	public void setWrong_count(int wrong_count) {
		this.wrong_count = wrong_count;
	}

	public String getGet_score() {
		return get_score;
	}

	public void setGet_score(String get_score) {
		this.get_score = get_score;
	}

	public String getReport_time() {
		return report_time;
	}

	public void setReport_time(String report_time) {
		this.report_time = report_time;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getDo_total() {
		return do_total;
	}

	public void setDo_total(String do_total) {
		this.do_total = do_total;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public int getTotal_score() {
		return total_score;
	}

	public void setTotal_score(int total_score) {
		this.total_score = total_score;
	}

	public int getGet_rate() {
		return get_rate;
	}

	public void setGet_rate(int get_rate) {
		this.get_rate = get_rate;
	}

	@Override
	public String toString() {
		// Strings print quoted and ints bare, for example total='20' next to total_score=80.
		return "Secret_Report_Modle{" +
				"get_score='" + get_score + '\'' +
				", report_time='" + report_time + '\'' +
				", total='" + total + '\'' +
				", do_total='" + do_total + '\'' +
				", rate='" + rate + '\'' +
				", total_score=" + total_score +
				", get_rate=" + get_rate +
				", wrong_count=" + wrong_count +
				", wrong_tip='" + wrong_tip + '\'' +
				'}';
	}
}
