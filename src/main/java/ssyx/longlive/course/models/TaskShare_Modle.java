/*
 * Holds five share-related strings, each with a getter and a setter, plus a toString. The class is
 * Serializable with an explicitly fixed serialVersionUID.
 */
package ssyx.longlive.course.models;

import java.io.Serializable;

public class TaskShare_Modle implements Serializable{
	/**
	 * Because this ID is fixed, serialized copies stay readable after compatible changes such as
	 * adding a field. Changing this value makes every older serialized copy fail to load.
	 */
	private static final long serialVersionUID = 1234567890L;
	private String share_title;
	private String share_link;
	private String share_img;
	private String share_desc;
	private String share_title2;
	public String getShare_title() {
		return share_title;
	}
	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}
	public String getShare_link() {
		return share_link;
	}
	public void setShare_link(String share_link) {
		this.share_link = share_link;
	}
	public String getShare_img() {
		return share_img;
	}
	/**
	 * This static accessor only exposes the constant above and carries no per-instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getShare_title2() {
		return share_title2;
	}
	public void setShare_title2(String share_title2) {
		this.share_title2 = share_title2;
	}
	@Override
	public String toString() {
		return "TaskShare_Modle{" +
				"share_title='" + share_title + '\'' +
				", share_link='" + share_link + '\'' +
				", share_img='" + share_img + '\'' +
				", share_desc='" + share_desc + '\'' +
				", share_title2='" + share_title2 + '\'' +
				'}';
	}
	public void setShare_img(String share_img) {
		this.share_img = share_img;
	}
	public String getShare_desc() {
		return share_desc;
	}
	public void setShare_desc(String share_desc) {
		this.share_desc = share_desc;
	}
}
