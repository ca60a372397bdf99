/*
 * Holds a name and a cnt count, both as strings; cnt must be parsed before numeric use.
 */
package ssyx.longlive.course.models;

public class Charpter_Juan_Parent_Modle {
	private String name;
	private String cnt;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
}
