/*
 * Wraps one list of TaGongxianYatiItem, null until set; the Expose annotation marks it for Gson
 * when exposure filtering is turned on.
 */
package ssyx.longlive.course.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 用户的贡献题目
 * 
 */
public class TaGongxianYatiList {
	@Expose
	private List<TaGongxianYatiItem> list = null;

	public List<TaGongxianYatiItem> getList() {
		return list;
	}

	public void setList(List<TaGongxianYatiItem> list) {
		this.list = list;
	}
	

}
