/*
 * Carries one record's values as twenty mutable fields: nineteen strings and the int service_id.
 * Each field is read and written through a plain getter and setter that does no checking or
 * conversion. No constructor is declared, so an instance starts with every string null and
 * service_id at 0, and callers fill it field by field. toString renders all twenty fields on one
 * line.
 */
package ssyx.longlive.course.models;

//陪练的考试
public class Accompany_Exam_Modle {
	private String week;//第几周
	private String date;//日期
	private String answer;//答案
	/**
	 * Counts such as this one are kept as text, so any caller doing arithmetic must parse it and
	 * handle null, empty or non-numeric values itself; the setter accepts any string.
	 */
	private String do_num;//作答次数
	private String lecture;//视频名
	private String lecture_num;//课程名
	private String fit_mylecture;//适合我的
	private String fit_video_type;//适合我的视频类型
	private String prepare_lecture;//准备
	private String pre_video_type;//准备视频类型
	
	/**
	 * The three qrcode fields are only stored and returned as given, and nothing here requires
	 * them to be set together.
	 */
	private String qrcode_image;
	private String qrcode_text;
	private String qrcode_tip;
	
	/**
	 * insist_days, total_do_num and total_lecture_num are held as strings, like do_num, so this
	 * class enforces no sum, range or relation between them.
	 */
	private String insist_days;//坚持天数
	private String total_do_num;//总作答数
	private String total_lecture_num;//总发展课数
	
	private String background_img;//课程背景
	private String goods_img;//图片
	
	/**
	 * The only primitive field, it defaults to 0 rather than null when never set, so a reader
	 * cannot tell an unset value from an explicit 0.
	 */
	private int service_id;
	private String pay_status;
	
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public int getService_id() {
		return service_id;
	}
	public void setService_id(int service_id) {
		this.service_id = service_id;
	}
	
	public String getGoods_img() {
		return goods_img;
	}
	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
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
	public String getInsist_days() {
		return insist_days;
	}
	public void setInsist_days(String insist_days) {
		this.insist_days = insist_days;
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
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getDo_num() {
		return do_num;
	}
	public void setDo_num(String do_num) {
		this.do_num = do_num;
	}
	public String getLecture() {
		return lecture;
	}
	public void setLecture(String lecture) {
		this.lecture = lecture;
	}
	public String getLecture_num() {
		return lecture_num;
	}
	public void setLecture_num(String lecture_num) {
		this.lecture_num = lecture_num;
	}
	public String getFit_mylecture() {
		return fit_mylecture;
	}
	public void setFit_mylecture(String fit_mylecture) {
		this.fit_mylecture = fit_mylecture;
	}
	public String getFit_video_type() {
		return fit_video_type;
	}
	public void setFit_video_type(String fit_video_type) {
		this.fit_video_type = fit_video_type;
	}
	public String getPrepare_lecture() {
		return prepare_lecture;
	}
	public void setPrepare_lecture(String prepare_lecture) {
		this.prepare_lecture = prepare_lecture;
	}
	public String getPre_video_type() {
		return pre_video_type;
	}
	public void setPre_video_type(String pre_video_type) {
		this.pre_video_type = pre_video_type;
	}
	public String getQrcode_image() {
		return qrcode_image;
	}
	public void setQrcode_image(String qrcode_image) {
		this.qrcode_image = qrcode_image;
	}
	public String getQrcode_text() {
		return qrcode_text;
	}
	public void setQrcode_text(String qrcode_text) {
		this.qrcode_text = qrcode_text;
	}
	public String getQrcode_tip() {
		return qrcode_tip;
	}
	public void setQrcode_tip(String qrcode_tip) {
		this.qrcode_tip = qrcode_tip;
	}
	@Override
	public String toString() {
		// Quotes every string field but not service_id, and an unset string prints as null inside
		// its quotes; for example, a fresh instance with only week set to "3" yields
		// Accompany_Exam_Modle{week='3', date='null', ... service_id=0, pay_status='null'}.
		return "Accompany_Exam_Modle{week='" + week + "', date='" + date
				+ "', answer='" + answer + "', do_num='" + do_num + "', lecture='"
				+ lecture + "', lecture_num='" + lecture_num + "', fit_mylecture='"
				+ fit_mylecture + "', fit_video_type='" + fit_video_type
				+ "', prepare_lecture='" + prepare_lecture + "', pre_video_type='"
				+ pre_video_type + "', qrcode_image='" + qrcode_image
				+ "', qrcode_text='" + qrcode_text + "', qrcode_tip='" + qrcode_tip
				+ "', insist_days='" + insist_days + "', total_do_num='"
				+ total_do_num + "', total_lecture_num='" + total_lecture_num
				+ "', background_img='" + background_img + "', goods_img='"
				+ goods_img + "', service_id=" + service_id + ", pay_status='"
				+ pay_status + "'}";
	}
}
