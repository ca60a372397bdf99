/*
 * Carries two long values, updatetime and nowtime, marked @Expose so Gson maps them when it is
 * configured to skip unexposed fields; each reads 0 until set or parsed.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

public class CheckUpdateData {
	@Expose
	private long updatetime=0;

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}
	@Expose
	private long nowtime;

	public long getNowtime() {
		return nowtime;
	}

	public void setNowtime(long nowtime) {
		this.nowtime = nowtime;
	}
	

}
