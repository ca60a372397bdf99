/*
 * Holds one book: id, name, image and list type as text, plus a star rating as a float.
 */
package ssyx.longlive.course.models;

public class ShortHand_Book_Modle {
	private String book_id;
	private String book_name;
	private String book_img;
	private String book_list_type;
	/**
	 * As a float, a rating such as 3.5 keeps its half; an unset rating reads 0.0 rather than null.
	 */
	private float star;

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getBook_name() {
		return book_name;
	}

	public void setBook_name(String book_name) {
		this.book_name = book_name;
	}

	public String getBook_img() {
		return book_img;
	}

	public void setBook_img(String book_img) {
		this.book_img = book_img;
	}

	public String getBook_list_type() {
		return book_list_type;
	}

	public void setBook_list_type(String book_list_type) {
		this.book_list_type = book_list_type;
	}

	public float getStar() {
		return star;
	}

	public void setStar(float star) {
		this.star = star;
	}
}
