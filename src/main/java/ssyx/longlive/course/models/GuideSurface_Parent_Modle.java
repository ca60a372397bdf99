/*
 * Groups a titled list of GuideSurface_List_Modle choices; type_flag is text that is kept exactly
 * as given.
 */
package ssyx.longlive.course.models;

import java.util.List;

public class GuideSurface_Parent_Modle {
	private String title;
	private String type_flag;
	/**
	 * The same list reference is stored and returned, so a caller's change to an element, such as
	 * toggling select_state, is visible through this object.
	 */
	private List<GuideSurface_List_Modle> list;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType_flag() {
		return type_flag;
	}

	public void setType_flag(String type_flag) {
		this.type_flag = type_flag;
	}

	public List<GuideSurface_List_Modle> getList() {
		return list;
	}

	public void setList(List<GuideSurface_List_Modle> list) {
		this.list = list;
	}
}
