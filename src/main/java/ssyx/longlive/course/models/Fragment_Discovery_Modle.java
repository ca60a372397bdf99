package ssyx.longlive.course.models;

/**
 * A grid entry of the discovery and personal-centre screens; mine_type picks what a tap opens.
 */
public class Fragment_Discovery_Modle {
	private String name;
	private String icon;
	private String type;
	/**
	 * An int, unlike the text type; a missing key reads as 0 and cannot be told apart from a sent
	 * 0.
	 */
	private int mine_type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getMine_type() {
		return mine_type;
	}

	public void setMine_type(int mine_type) {
		this.mine_type = mine_type;
	}
}
