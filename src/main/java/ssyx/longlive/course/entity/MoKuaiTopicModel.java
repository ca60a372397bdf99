package ssyx.longlive.course.entity;

import java.io.Serializable;

/**
 * 题目数据对象
 */
public class MoKuaiTopicModel implements Serializable {

	public String tid;
	public String charpter_name = null;

	/**
	 * Returns a new instance with tid and charpter_name set; this object is left as it was.
	 */
	public MoKuaiTopicModel add(String tid, String charpter_name) {
		MoKuaiTopicModel info = new MoKuaiTopicModel();
		info.tid = tid;
		info.charpter_name = charpter_name;
		return info;
	}
}
