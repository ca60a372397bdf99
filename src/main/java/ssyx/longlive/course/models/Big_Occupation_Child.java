/*
 * Plain holder for a category entry: two category ids, a name, a center id and child, all stored
 * as text with getters and setters.
 */
package ssyx.longlive.course.models;

public class Big_Occupation_Child {
	private String cat_id;
	private String cat_id_2;
	private String cat_name;
	private String center_id;
	/**
	 * A single String, not a list, so whatever it carries is handed back unparsed.
	 */
	private String child;

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_id_2() {
		return cat_id_2;
	}

	public void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getCenter_id() {
		return center_id;
	}

	public void setCenter_id(String center_id) {
		this.center_id = center_id;
	}

	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
	}
}
