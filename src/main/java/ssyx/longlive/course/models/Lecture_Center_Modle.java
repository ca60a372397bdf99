/*
 * Holds one listing: title, com_thumb, discount and user_count as text, and distance as an int.
 */
package ssyx.longlive.course.models;

public class Lecture_Center_Modle {
	private String title;
	private String com_thumb;
	private String discount;
	private String user_count;
	/**
	 * distance is the only numeric field; when unset it reads 0 rather than null, so a missing
	 * value cannot be told apart from zero.
	 */
	private int distance;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCom_thumb() {
		return com_thumb;
	}

	public void setCom_thumb(String com_thumb) {
		this.com_thumb = com_thumb;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getUser_count() {
		return user_count;
	}

	public void setUser_count(String user_count) {
		this.user_count = user_count;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
}
