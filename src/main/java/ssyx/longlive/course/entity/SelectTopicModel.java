/*
 * Serializable set of public fields, mostly strings, recording a topic selection;
 * select_subject_id and tid default to null, and the two int fields default to 0.
 */
package ssyx.longlive.course.entity;

import java.io.Serializable;

public class SelectTopicModel implements Serializable {

	/**
	 * 将选中的题目信息存储
	 */

	public String select_year;
	public String select_juan;
	public String select_juan_id;
	public String select_qtype;
	public String select_qtype_desc;
	public String select_subject_id = null;
	public String tid = null;
	public int select_ada_index;
	public int select_ada_size;
}
