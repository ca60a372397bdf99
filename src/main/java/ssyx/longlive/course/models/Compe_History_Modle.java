/*
 * Holds one past competition entry as five strings: a title, the score, the total score, and two
 * time values.
 */
package ssyx.longlive.course.models;

public class Compe_History_Modle {
	private String title_txt;
	/**
	 * score and total_score are separate texts; parse both before working out a ratio, such as 45
	 * of 60.
	 */
	private String score;
	private String total_score;
	private String time;
	/**
	 * A separate field from time; each has its own getter and setter and neither is derived from
	 * the other.
	 */
	private String contest_time;

	public String getTitle_txt() {
		return title_txt;
	}

	public void setTitle_txt(String title_txt) {
		this.title_txt = title_txt;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTotal_score() {
		return total_score;
	}

	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContest_time() {
		return contest_time;
	}

	public void setContest_time(String contest_time) {
		this.contest_time = contest_time;
	}
}
