/*
 * Holds one entry of SelectModule_Data_List's choicelist as four unparsed strings, each with a
 * getter and a setter, plus a toString that prints all four.
 */
package ssyx.longlive.course.models;

public class SelectModule_Data_List_Time {
	private String charpter_id;// 章节 ID
	private String charpter_name;// 章节名字
	private String popularoty;// 当前章节一区多少人
	private String total;// 章节中互动的个数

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

	/**
	 * The popularoty and total accessors are final, so a subclass cannot override them, while the
	 * charpter accessors can be overridden.
	 */
	public final String getPopularoty() {
		return popularoty;
	}

	public final void setPopularoty(String popularoty) {
		this.popularoty = popularoty;
	}

	public final String getTotal() {
		return total;
	}

	public final void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "SelectModule_Data_List_Time [charpter_id=" + charpter_id
				+ ", charpter_name=" + charpter_name + ", popularoty="
				+ popularoty + ", total=" + total + "]";
	}
}
