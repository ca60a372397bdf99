package ssyx.longlive.course.entity;

import java.io.Serializable;

/**
 * 题目数据对象
 */
public class MoKuaiTopicModel implements Serializable {

	public String tid;
	public String charpter_name = null;

	/**
	 * Sets tid and charpter_name on this object and returns a separate new instance whose fields
	 * are not set.
	 */
	public MoKuaiTopicModel add(String tid, String charpter_name) {
		MoKuaiTopicModel info = new MoKuaiTopicModel();
		this.tid = tid;
		this.charpter_name = charpter_name;
		return info;
	}
}
