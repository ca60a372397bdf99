/*
 * Pairs an id with banner_img, both text, with plain getters and setters.
 */
package ssyx.longlive.course.models;

public class Lecture_Banner {
	private String id;
	private String banner_img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBanner_img() {
		return banner_img;
	}

	public void setBanner_img(String banner_img) {
		this.banner_img = banner_img;
	}
}
