/*
 * Holds three strings for one paper with plain getters and setters; ti_count is text, so a caller
 * needing a number must parse it.
 */
package ssyx.longlive.course.models;

/**
 * 本卷精华实体类
 *
 */
public class Case_Essence {
	//卷id
	private String juan_id;
	// 卷名字
	private String juan_name;
	// 该卷题量
	private String ti_count;
	public String getJuan_id() {
		return juan_id;
	}
	public void setJuan_id(String juan_id) {
		this.juan_id = juan_id;
	}
	public String getJuan_name() {
		return juan_name;
	}
	public void setJuan_name(String juan_name) {
		this.juan_name = juan_name;
	}
	public String getTi_count() {
		return ti_count;
	}
	public void setTi_count(String ti_count) {
		this.ti_count = ti_count;
	}
	@Override
	public String toString() {
		// Uses a square-bracket format without quotes, so an unset field shows as juan_id=null.
		return "Case_Essence [juan_id=" + juan_id + ", juan_name=" + juan_name
				+ ", ti_count=" + ti_count + "]";
	}
	
}
