/*
 * Holds one entry of a paged topic list in public fields; add fills the receiver and hands back a
 * separate blank instance.
 */
package ssyx.longlive.course.entity;

import java.io.Serializable;

/**
 * 分页试题数据
 */
public class TopicModel implements Serializable{
	public String year = null;
	public String juan = null;
	public int tid;
	public int number;
	public String qtype_desc;
	public String subject_id;
	public String qtype;
	public float score;
	public String is_true;
	/**
	 * 当前位于树形集合的偏移量，默认 -1
	 */
	public int globalindex = -1;

	/**
	 * 设置当前对象的字段，返回的是一个新建的空对象
	 *
	 * @param tid 题目ID
	 * @param number 题目序号
	 * @param qtype_desc 题目描述
	 * @param qtype 题目type
	 */
	public TopicModel add(int tid, int number,float score, String qtype_desc, String subject_id, 
			String qtype, String is_true) {
		TopicModel info = new TopicModel();
		this.tid = tid;
		this.number = number;
		this.qtype_desc = qtype_desc;
		this.subject_id = subject_id;
		this.qtype = qtype;
		this.is_true = is_true;
		this.score =score;
		// The returned object has only default values, tid 0 and globalindex -1, so callers must
		// keep the receiver to read the values just set.
		return info;
	}


}
