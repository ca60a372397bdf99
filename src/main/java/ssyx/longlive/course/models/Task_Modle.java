/*
 * Holds seventeen string values plus a nested TaskShare_Modle, each with a getter and a setter.
 * Its toString prints all of them and delegates the nested object to TaskShare_Modle's own
 * toString. Values such as rate, beat, ticount and sub_count are never parsed or checked here, and
 * the nested share object is kept by reference.
 */
package ssyx.longlive.course.models;

public class Task_Modle {
	private String juan_id;
	private String task_name;// 每日一练任务名
	private String addtime;// 每日一练任务当前日期
	private String task_id;// 每日一练 id
	private String ticount;
	private String sub_count;// 每日一练 订阅者数
	private String order;// 每日一练 是否报名
	/**
	 * rate and beat are plain strings whose format depends entirely on whoever sets them, so parse
	 * them defensively before computing with them.
	 */
	private String rate;// 每日一练 正确率
	private String beat;// 每日一练 击败率
	private String task_status;// 每日一练 状态
	private String do_time;// 每日一练 做题时间
	private String tag;// 每日一练 tag 左上角新图标
	private String intro;
	private String task_tip;// 任务進度
	/**
	 * button, button0 and button1 are three independent strings. Nothing here picks button0 or
	 * button1 based on button, so that choice is left to the caller.
	 */
	private String button;// 按鈕狀態
	private String button0;// 按鈕名稱
	private String button1;// 按鈕名稱
	/**
	 * share stays null until setShare is called, and toString then prints share=null without
	 * quotes, unlike the string fields.
	 */
	private TaskShare_Modle share;
	public String getJuan_id() {
		return juan_id;
	}
	public void setJuan_id(String juan_id) {
		this.juan_id = juan_id;
	}
	public String getTask_name() {
		return task_name;
	}
	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getTask_id() {
		return task_id;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	public String getTicount() {
		return ticount;
	}
	public void setTicount(String ticount) {
		this.ticount = ticount;
	}
	public String getSub_count() {
		return sub_count;
	}
	public void setSub_count(String sub_count) {
		this.sub_count = sub_count;
	}

	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getBeat() {
		return beat;
	}
	public void setBeat(String beat) {
		this.beat = beat;
	}
	public String getTask_status() {
		return task_status;
	}
	public void setTask_status(String task_status) {
		this.task_status = task_status;
	}


	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getTask_tip() {
		return task_tip;
	}
	public void setTask_tip(String task_tip) {
		this.task_tip = task_tip;
	}
	public String getButton() {
		return button;
	}
	public void setButton(String button) {
		this.button = button;
	}
	@Override
	public String toString() {
		// Fields appear in declaration order with strings quoted. share is appended through its
		// own toString, which prints its five fields in turn.
		return "Task_Modle{" +
				"juan_id='" + juan_id + '\'' +
				", task_name='" + task_name + '\'' +
				", addtime='" + addtime + '\'' +
				", task_id='" + task_id + '\'' +
				", ticount='" + ticount + '\'' +
				", sub_count='" + sub_count + '\'' +
				", order='" + order + '\'' +
				", rate='" + rate + '\'' +
				", beat='" + beat + '\'' +
				", task_status='" + task_status + '\'' +
				", do_time='" + do_time + '\'' +
				", tag='" + tag + '\'' +
				", intro='" + intro + '\'' +
				", task_tip='" + task_tip + '\'' +
				", button='" + button + '\'' +
				", button0='" + button0 + '\'' +
				", button1='" + button1 + '\'' +
				", share=" + share +
				'}';
	}
	public String getDo_time() {
		return do_time;
	}
	public void setDo_time(String do_time) {
		this.do_time = do_time;
	}
	public String getButton0() {
		return button0;
	}
	public void setButton0(String button0) {
		this.button0 = button0;
	}
	public String getButton1() {
		return button1;
	}
	public void setButton1(String button1) {
		this.button1 = button1;
	}
	public TaskShare_Modle getShare() {
		return share;
	}
	public void setShare(TaskShare_Modle share) {
		this.share = share;
	}
}
