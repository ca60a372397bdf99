/*
 * Holds a user's avatar and nickname, the week and date, activity text and counters, per-period
 * and total counts, and a background image, all as Strings. Per-period fields such as do_num and
 * lecture_num sit beside total_do_num and total_lecture_num. Nothing here keeps the totals in step
 * with the per-period values.
 */
package ssyx.longlive.course.models;

/**
 * 用户坚持情况
 */
public class Home_Lecture_User_Modle {
	private String avatar;//头像
	private String nickname;//昵称
	private String week;//星期*
	private String date;//今天的日期
	private String do_txt;//听课时间活动累计
	/**
	 * do_count, do_num, lecture_num and the two totals are Strings. Arithmetic or comparison on
	 * them needs parsing first, and null means unset.
	 */
	private String do_count;//天数
	private String do_num;//坚持天数
	private String lecture_num;//听课堂数
	private String total_do_num;//总的坚持天数
	private String total_lecture_num;//总的听课数
	private String background_img;//背景图片

	public String getDo_num() {
		return do_num;
	}
	public void setDo_num(String do_num) {
		this.do_num = do_num;
	}
	public String getLecture_num() {
		return lecture_num;
	}
	public void setLecture_num(String lecture_num) {
		this.lecture_num = lecture_num;
	}
	public String getTotal_do_num() {
		return total_do_num;
	}
	public void setTotal_do_num(String total_do_num) {
		this.total_do_num = total_do_num;
	}
	public String getTotal_lecture_num() {
		return total_lecture_num;
	}
	public void setTotal_lecture_num(String total_lecture_num) {
		this.total_lecture_num = total_lecture_num;
	}

	public String getBackground_img() {
		return background_img;
	}
	public void setBackground_img(String background_img) {
		this.background_img = background_img;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDo_txt() {
		return do_txt;
	}
	public void setDo_txt(String do_txt) {
		this.do_txt = do_txt;
	}

	
	public String getDo_count() {
		return do_count;
	}
	public void setDo_count(String do_count) {
		this.do_count = do_count;
	}

	@Override
	public String toString() {
		// Prints all eleven fields in declaration order, each quoted, which is not the order the
		// accessors are declared in.
		return "Home_Lecture_User_Modle{" +
				"avatar='" + avatar + '\'' +
				", nickname='" + nickname + '\'' +
				", week='" + week + '\'' +
				", date='" + date + '\'' +
				", do_txt='" + do_txt + '\'' +
				", do_count='" + do_count + '\'' +
				", do_num='" + do_num + '\'' +
				", lecture_num='" + lecture_num + '\'' +
				", total_do_num='" + total_do_num + '\'' +
				", total_lecture_num='" + total_lecture_num + '\'' +
				", background_img='" + background_img + '\'' +
				'}';
	}
}
