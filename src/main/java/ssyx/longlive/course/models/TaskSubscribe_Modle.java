/*
 * Holds ten string values, each with a getter and a setter, and a toString that prints them in
 * declaration order. Counts such as ticount and sub_count stay unparsed strings.
 */
package ssyx.longlive.course.models;

public class TaskSubscribe_Modle {
	private String task_id;// 订阅挑战id
	private String cat_id;// 科目1
	private String cat_id_2;// 科目2
	private String task_name;// 任务名称
	private String qdesc;// 问题
	private String qtype;
	/**
	 * ticount and sub_count are Strings, so any sum or comparison must parse them first and handle
	 * null or non-numeric text.
	 */
	private String ticount;
	private String sub_count;
	/**
	 * sub_status is stored exactly as set, and nothing here ties it to sub_count or checks it
	 * against a set of allowed values.
	 */
	private String sub_status;
	private String icon;
	@Override
	public String toString() {
		// Each field is quoted, so a null value prints as icon='null', for example.
		return "TaskSubscribe_Modle{" +
				"task_id='" + task_id + '\'' +
				", cat_id='" + cat_id + '\'' +
				", cat_id_2='" + cat_id_2 + '\'' +
				", task_name='" + task_name + '\'' +
				", qdesc='" + qdesc + '\'' +
				", qtype='" + qtype + '\'' +
				", ticount='" + ticount + '\'' +
				", sub_count='" + sub_count + '\'' +
				", sub_status='" + sub_status + '\'' +
				", icon='" + icon + '\'' +
				'}';
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTask_id() {
		return task_id;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	public String getCat_id() {
		return cat_id;
	}
	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}
	public String getCat_id_2() {
		return cat_id_2;
	}
	public void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}
	public String getTask_name() {
		return task_name;
	}
	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}
	public String getQdesc() {
		return qdesc;
	}
	public void setQdesc(String qdesc) {
		this.qdesc = qdesc;
	}
	public String getQtype() {
		return qtype;
	}
	public void setQtype(String qtype) {
		this.qtype = qtype;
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
	public String getSub_status() {
		return sub_status;
	}
	public void setSub_status(String sub_status) {
		this.sub_status = sub_status;
	}
	

}
