/*
 * Holds a group name, a score and a rank image URL as plain strings. There is no parsing, so score
 * stays text until a caller converts it.
 */
package ssyx.longlive.course.models;

public class Compe_Score {
	private String group_name;
	private String score;
	private String rank_image_url;

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRank_image_url() {
		return rank_image_url;
	}

	public void setRank_image_url(String rank_image_url) {
		this.rank_image_url = rank_image_url;
	}
}
