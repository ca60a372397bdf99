/*
 * Pairs pid with pname, both text, with plain getters and setters and no logic.
 */
package ssyx.longlive.course.models;

public class Guess_Exam_Point {
	private String pid;
	private String pname;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}
}
