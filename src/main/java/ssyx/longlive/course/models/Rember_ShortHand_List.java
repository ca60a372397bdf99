/*
 * Flat record of one entry, holding its tid, pid, pname and zan along with the ids and names of
 * its subject and charpter, plus a book_id and a section_id, all as Strings. Only the setters
 * change it, and toString prints all ten fields.
 */
package ssyx.longlive.course.models;

public class Rember_ShortHand_List {
	private String tid;
	private String pid;
	private String pname;
	private String zan;
	private String subject_id;
	private String subject_name;
	private String charpter_id;
	private String charpter_name;
	/**
	 * Like every id here, book_id and section_id are Strings, so compare them with equals rather
	 * than ==, and parse them before any numeric use.
	 */
	private String book_id;
	private String section_id;

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;

	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public String getCharpter_id() {
		return charpter_id;
	}

	public void setCharpter_id(String charpter_id) {
		this.charpter_id = charpter_id;
	}

	public String getCharpter_name() {
		return charpter_name;
	}

	public void setCharpter_name(String charpter_name) {
		this.charpter_name = charpter_name;
	}

	@Override
	public String toString() {
		// Each value is wrapped in single quotes, so a null field shows as 'null' and an empty one
		// as ''. book_id and section_id print last even though their accessors come first.
		return "Rember_ShortHand_List{" +
				"tid='" + tid + '\'' +
				", pid='" + pid + '\'' +
				", pname='" + pname + '\'' +
				", zan='" + zan + '\'' +
				", subject_id='" + subject_id + '\'' +
				", subject_name='" + subject_name + '\'' +
				", charpter_id='" + charpter_id + '\'' +
				", charpter_name='" + charpter_name + '\'' +
				", book_id='" + book_id + '\'' +
				", section_id='" + section_id + '\'' +
				'}';
	}
}
