package ssyx.longlive.course.models;

/**
 * One choice of a guide page (inquire/getInquire); select_state is set by the screen, not read
 * from the JSON.
 */
public class GuideSurface_List_Modle {
	private String id;
	private String name;
	/**
	 * Starts false for every parsed choice, since the field keeps its default.
	 */
	private boolean select_state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelect_state() {
		return select_state;
	}

	public void setSelect_state(boolean select_state) {
		this.select_state = select_state;
	}
}
