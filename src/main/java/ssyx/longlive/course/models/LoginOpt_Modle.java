package ssyx.longlive.course.models;

/**
 * The user profile of a login reply (bind/login, bind/loginByother, bind/chooseUid). It is the same
 * profile that Login_Data holds, so it extends Login_Data and adds only the keys that Login_Data
 * lacks.
 */
public class LoginOpt_Modle extends Login_Data {
	/**
	 * Kept here and not in Login_Data, so only the login replies' profile carries a token.
	 */
	private String token;
	private String province_id;
	private String city_id;
	private String incode;
	/**
	 * Text; a missing key leaves null, not "0", so compare the string with equals.
	 */
	private String is_bind;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getIncode() {
		return incode;
	}

	public void setIncode(String incode) {
		this.incode = incode;
	}

	public String getIs_bind() {
		return is_bind;
	}

	public void setIs_bind(String is_bind) {
		this.is_bind = is_bind;
	}
}
