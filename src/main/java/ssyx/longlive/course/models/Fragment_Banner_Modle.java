/*
 * Holds one banner entry: an image reference, a title and a url, all as text, with plain getters
 * and setters and no checks.
 */
package ssyx.longlive.course.models;

public class Fragment_Banner_Modle {
	private String image;
	private String title;
	private String url;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
