/*
 * Pairs a category id with its name through final getters and setters. toString prints both as
 * Occu_Category [cat_id=..., cat_name=...].
 */
package ssyx.longlive.course.models;

public class Occu_Category {

	private String cat_id;
	private String cat_name;

	public final String getCat_id() {
		return cat_id;
	}

	public final void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public final String getCat_name() {
		return cat_name;
	}

	public final void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	@Override
	public String toString() {

		return "Occu_Category [cat_id=" + this.cat_id + ", cat_name="
				+ this.cat_name + "]";
	}
}
