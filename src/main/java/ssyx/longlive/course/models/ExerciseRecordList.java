/*
 * Holds one page of TopicExerciseRecord items with page and maxpage markers. Each field carries
 * Gson's @Expose, so it is read and written even when Gson is built to exclude unannotated fields.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class ExerciseRecordList {
	@Expose
	private String maxpage = null;
	@Expose
	private String page = null;
	@Expose
	private List<TopicExerciseRecord> list = new ArrayList<>();

	public String getMaxpage() {
		return this.maxpage;
	}

	public void setMaxpage(String maxpage) {
		this.maxpage = maxpage;
	}

	public String getPage() {
		return this.page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public List<TopicExerciseRecord> getList() {
		return this.list;
	}

	public void setList(List<TopicExerciseRecord> list) {
		this.list = list;
	}
}
