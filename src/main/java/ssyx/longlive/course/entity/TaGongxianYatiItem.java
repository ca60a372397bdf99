/*
 * Holds one item's tid, question text and support value as strings. Each field carries Expose, so
 * a Gson told to use only exposed fields still reads and writes all three.
 */
package ssyx.longlive.course.entity;

import com.google.gson.annotations.Expose;

/**
 * One contributed question of TaGongxianYatiList.
 */
public class TaGongxianYatiItem {
	@Expose
	private String tid;
	@Expose
	private String question;
	@Expose
	private String support;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}
}
