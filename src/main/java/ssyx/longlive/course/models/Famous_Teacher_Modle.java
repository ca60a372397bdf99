/*
 * Pairs famous_id with name, both text; nothing here checks or converts them, so a null or empty
 * id passes through.
 */
package ssyx.longlive.course.models;

public class Famous_Teacher_Modle {
	private String famous_id;
	private String name;

	public String getFamous_id() {
		return famous_id;
	}

	public void setFamous_id(String famous_id) {
		this.famous_id = famous_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
