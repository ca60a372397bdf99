package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

/**
 * Reply of member/loginByIMEI (guest login), read with a Gson that skips fields without Expose.
 */
public class GuestLoginResponse {
	/**
	 * status is a number; a missing key leaves 0, and a missing data key leaves data null.
	 */
	@Expose
	private int status;
	@Expose
	private GuestLoginData data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public GuestLoginData getData() {
		return data;
	}

	public void setData(GuestLoginData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GuestLoginResponse [status=" + status + ", data=" + data + "]";
	}

	/**
	 * The guest account: uid, avatar and token. Login_Data's fields carry no Expose, so the guest
	 * data gets its own exposed holder.
	 */
	public static class GuestLoginData {
		@Expose
		private String uid;
		@Expose
		private String avatar;
		/**
		 * Text, and null when the key is absent; check it before keeping a guest session.
		 */
		@Expose
		private String token;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		@Override
		public String toString() {
			return "GuestLoginData [uid=" + uid + ", avatar=" + avatar + ", token=" + token + "]";
		}
	}
}
