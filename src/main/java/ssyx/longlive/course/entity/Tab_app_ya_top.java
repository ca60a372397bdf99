package ssyx.longlive.course.entity;

/**
 * A row of app_ya_top (catid, tid, uid, yid), every column kept as text.
 */
public class Tab_app_ya_top {
	/**
	 * All four columns are Strings, so ids compare with equals; an unread column stays null.
	 */
	private String yid;
	private String catid;
	private String tid;
	private String uid;

	public String getYid() {
		return yid;
	}

	public void setYid(String yid) {
		this.yid = yid;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
