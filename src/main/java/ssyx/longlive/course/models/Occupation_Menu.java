package ssyx.longlive.course.models;

/**
 * One category of read/downloadCategory. It is the cat_id/cat_name pair of Occu_Category plus fid,
 * the cat_id of its parent ("0" for a first-level category).
 */
public class Occupation_Menu extends Occu_Category {
	/**
	 * Text; a first-level category is the one where fid equals "0".
	 */
	private String fid;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}
}
