/*
 * Holds one order's module name, intro, dateline and expire_time, all as text; the two time fields
 * stay unparsed, so callers format or compare them themselves.
 */
package ssyx.longlive.course.models;

public class OrderInfo_Modle {
	private String module_name;
	private String intro;
	private String dateline;
	private String expire_time;

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}
}
