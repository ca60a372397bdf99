/*
 * Holds nineteen values, each with a getter and a setter, and a toString that prints all of them.
 * Nothing is parsed or validated, so numeric-looking values such as the score, the counts, the
 * year and the month stay exactly the strings they were set to. Callers that need numbers must
 * convert these values themselves and handle null or non-numeric text.
 */
package ssyx.longlive.course.models;

public class SelectJuan_Data_List_Time {

	private String juan_id;// 题卷的id
	private String juan_name;// 题卷名字
	private String cat_id;// 科目 id
	private String updatetime;// 标记创建更新时间
	private String is_delete;// 标记 删除状态
	private String year;// 年份
	private String cat_id_2;// 大科目 id
	private String full_score;// 题卷的总分
	private String month;// 月份数
	/**
	 * year_month is stored separately from year and month, and setting one never updates the
	 * others, so callers must keep the three consistent themselves.
	 */
	private String year_month;// 年份 月份
	private String display_order;
	private String flag;
	private String number;
	private String time_do;
	private String time_line;
	private String frequency;
	/**
	 * This count is a String like the other counts, so arithmetic on it needs parsing first, and
	 * an unset value is null rather than 0.
	 */
	private String juan_count_ti;// 试卷包含的题目
	private String collect_count;
	/**
	 * charpter_type is the only primitive field, so an unset value reads as 0 rather than null,
	 * and toString prints it without quotes.
	 */
	private int charpter_type;

	@Override
	public String toString() {
		// Every String field is wrapped in single quotes, so a null field prints as juan_id='null'
		// and cannot be told apart from the text "null".
		return "SelectJuan_Data_List_Time{juan_id='" + juan_id
				+ "', juan_name='" + juan_name + "', cat_id='" + cat_id
				+ "', updatetime='" + updatetime + "', is_delete='" + is_delete
				+ "', year='" + year + "', cat_id_2='" + cat_id_2 + "', full_score='"
				+ full_score + "', month='" + month + "', year_month='"
				+ year_month + "', display_order='" + display_order + "', flag='"
				+ flag + "', number='" + number + "', time_do='" + time_do
				+ "', time_line='" + time_line + "', frequency='" + frequency
				+ "', juan_count_ti='" + juan_count_ti + "', collect_count='"
				+ collect_count + "', charpter_type=" + charpter_type + "}";
	}

	public int getCharpter_type() {
		return charpter_type;
	}

	public void setCharpter_type(int charpter_type) {
		this.charpter_type = charpter_type;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}

	public String getJuan_id() {
		return juan_id;
	}

	public void setJuan_id(String juan_id) {
		this.juan_id = juan_id;
	}

	public String getJuan_name() {
		return juan_name;
	}

	public void setJuan_name(String juan_name) {
		this.juan_name = juan_name;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getCat_id_2() {
		return cat_id_2;
	}

	public void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}

	public String getFull_score() {
		return full_score;
	}

	public void setFull_score(String full_score) {
		this.full_score = full_score;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear_month() {
		return year_month;
	}

	public void setYear_month(String year_month) {
		this.year_month = year_month;
	}

	public String getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * The accessors for number, time_do, time_line and frequency are final, so a subclass cannot
	 * override them, unlike the other accessors in this class.
	 */
	public final String getNumber() {
		return number;
	}

	public final void setNumber(String number) {
		this.number = number;
	}

	public final String getTime_do() {
		return time_do;
	}

	public final void setTime_do(String time_do) {
		this.time_do = time_do;
	}

	public final String getTime_line() {
		return time_line;
	}

	public final void setTime_line(String time_line) {
		this.time_line = time_line;
	}

	public final String getFrequency() {
		return frequency;
	}

	public final void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getJuan_count_ti() {
		return juan_count_ti;
	}

	public void setJuan_count_ti(String juan_count_ti) {
		this.juan_count_ti = juan_count_ti;
	}
}
