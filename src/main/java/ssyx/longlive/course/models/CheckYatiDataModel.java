/*
 * Wraps one @Expose int, is_ya, which stays 0 when never set or absent from parsed JSON.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

public class CheckYatiDataModel {
	@Expose
	private int is_ya=0;

	public int getIs_ya() {
		return is_ya;
	}

	public void setIs_ya(int is_ya) {
		this.is_ya = is_ya;
	}

	

}
