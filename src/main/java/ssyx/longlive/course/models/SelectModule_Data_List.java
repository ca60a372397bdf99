/*
 * Pairs a header made of id, subject name, name and total with a list of
 * SelectModule_Data_List_Time entries. The setter keeps the given list reference as is and the
 * getter hands back that same reference, so changes made through either side are shared.
 */
package ssyx.longlive.course.models;

import java.util.List;

public class SelectModule_Data_List {
	private String book_id;// 试卷id
	private String subject_name;// 对应的科目名称
	private String book_name;// 试卷名称
	private String total;// 试卷上累计的题数
	/**
	 * choicelist stays null until setChoicelist is called, so code that iterates it must check for
	 * null first.
	 */
	private List<SelectModule_Data_List_Time> choicelist;// 试卷上的章节

	public final String getBook_name() {
		return book_name;
	}

	public final void setBook_name(String book_name) {
		this.book_name = book_name;
	}

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public final String getSubject_name() {
		return subject_name;
	}

	public final void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public List<SelectModule_Data_List_Time> getChoicelist() {
		return choicelist;
	}

	public void setChoicelist(List<SelectModule_Data_List_Time> choicelist) {
		this.choicelist = choicelist;
	}

	public final String getTotal() {
		return total;
	}

	public final void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		// choicelist is rendered through the list's own toString, which for standard lists prints
		// each entry's toString in turn.
		return "SelectModule_Data_List [book_id=" + book_id
				+ ", subject_name=" + subject_name + ", book_name=" + book_name
				+ ", total=" + total + ", choicelist=" + choicelist + "]";
	}
}
