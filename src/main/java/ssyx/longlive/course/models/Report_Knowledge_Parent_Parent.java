package ssyx.longlive.course.models;

import java.util.ArrayList;

/**
 * A chapter of charpter2/getDidModuleList: name and list come from the JSON; groupName,
 * groupColor and childs are filled in by ReportKnowledge_Rebuild_Activity for its list.
 */
public class Report_Knowledge_Parent_Parent {
	private String name;
	private ArrayList<KnowledgeModule> list;
	private String groupName;
	/**
	 * An int color set by the activity; until then it is 0, which is fully transparent.
	 */
	private int groupColor;
	/**
	 * A separate list from list; it stays null until the activity sets it.
	 */
	private ArrayList<KnowledgeModule> childs;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<KnowledgeModule> getList() {
		return list;
	}

	public void setList(ArrayList<KnowledgeModule> list) {
		this.list = list;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getGroupColor() {
		return groupColor;
	}

	public void setGroupColor(int groupColor) {
		this.groupColor = groupColor;
	}

	public ArrayList<KnowledgeModule> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<KnowledgeModule> childs) {
		this.childs = childs;
	}
}
