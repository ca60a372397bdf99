package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Map;

/**
 * The "data" of a ranking page, read with a Gson that skips fields without Expose. Each row of list
 * is a flat JSON object kept as key/value text; list starts empty so pages can be appended to it.
 */
public class XueBaBang_List_JSON {
	@Expose
	private int page;
	@Expose
	private int maxpage;
	@Expose
	private String updatetime;
	@Expose
	private ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getMaxpage() {
		return maxpage;
	}

	public void setMaxpage(int maxpage) {
		this.maxpage = maxpage;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public ArrayList<Map<String, String>> getList() {
		return list;
	}

	public void setList(ArrayList<Map<String, String>> list) {
		this.list = list;
	}
}
