package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An image of a question part (question_img, a_img ... h_img of YaTi_List, a..f of TopicOptions):
 * its url and its size in pixels. Serializable because YaTi_List is.
 */
public class Option implements Serializable {
	@Expose
	private String url;
	/**
	 * A missing key leaves width or height 0, so check them before using height / width as a
	 * ratio.
	 */
	@Expose
	private int width;
	@Expose
	private int height;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
