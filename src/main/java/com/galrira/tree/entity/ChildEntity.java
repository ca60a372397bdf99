package com.galrira.tree.entity;

import java.util.ArrayList;

/**
 * Plain mutable holder with no logic beyond its accessors: each setter stores its argument as
 * given and each getter hands it back, so nothing is checked, trimmed, parsed or copied on the way
 * in or out.
 */
public class ChildEntity {

    /**
     * A primitive int, so it reads 0 until set, whereas every String field starts as null.
     */
    private int groupColor;

    private String groupName;

    private String report_id;              //试卷id
   
    private String yearmonth;            
    
    /**
     * These values, including scores, totals, counts and rates, are all kept as text; a caller
     * that needs arithmetic must parse them itself and handle null or non-numeric text.
     */
    private String juan_name;
    private String addtime;
    private String num_answer;
    private String full_score;
    private String time_line;
    private String score;
    
    private String frequency;
    private String subject_id;
    private String charpter_id;
    private String section_id;
    private String name;
    private String juan_id;
    private String sc_status;
    private String d_total;             //分母
    
    private String rnum;           //回答数
    private String standard_rate;
    private String standard_rnum;
    private String standard_total;
    private String total;
    private String tips;
    private String rate;
    
    /**
     * Like groupColor, these ints cannot express an unset state: an entity never given a type or
     * index reports 0 for both.
     */
    private int charpter_type;
    private int display_index;
    /**
     * Both lists stay null until their setters run; no empty list is created here, so readers must
     * check for null before iterating.
     */
    private ArrayList<String> childNames;
    /**
     * Holds further ChildEntity objects, letting instances nest into a tree of any depth.
     */
    private ArrayList<ChildEntity> childAllNames;

    
    
	public int getGroupColor() {
        return groupColor;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this entity's
     * contents.
     */
    public ArrayList<String> getChildNames() {
        return childNames;
    }
    
    public void setGroupColor(int groupColor) {
        this.groupColor = groupColor;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

	public String getReport_id() {
		return report_id;
	}

	public void setReport_id(String report_id) {
		this.report_id = report_id;
	}

	public String getYearmonth() {
		return yearmonth;
	}

	public void setYearmonth(String yearmonth) {
		this.yearmonth = yearmonth;
	}

	public String getJuan_name() {
		return juan_name;
	}

	public void setJuan_name(String juan_name) {
		this.juan_name = juan_name;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getNum_answer() {
		return num_answer;
	}

	public void setNum_answer(String num_answer) {
		this.num_answer = num_answer;
	}

	public String getFull_score() {
		return full_score;
	}

	public void setFull_score(String full_score) {
		this.full_score = full_score;
	}

	public String getTime_line() {
		return time_line;
	}

	public void setTime_line(String time_line) {
		this.time_line = time_line;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getCharpter_id() {
		return charpter_id;
	}

	public void setCharpter_id(String charpter_id) {
		this.charpter_id = charpter_id;
	}

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJuan_id() {
		return juan_id;
	}

	public void setJuan_id(String juan_id) {
		this.juan_id = juan_id;
	}

	public String getSc_status() {
		return sc_status;
	}

	public void setSc_status(String sc_status) {
		this.sc_status = sc_status;
	}

	public String getD_total() {
		return d_total;
	}

	public void setD_total(String d_total) {
		this.d_total = d_total;
	}

	public String getRnum() {
		return rnum;
	}

	public void setRnum(String rnum) {
		this.rnum = rnum;
	}

	public String getStandard_rate() {
		return standard_rate;
	}

	public void setStandard_rate(String standard_rate) {
		this.standard_rate = standard_rate;
	}

	public String getStandard_rnum() {
		return standard_rnum;
	}

	public void setStandard_rnum(String standard_rnum) {
		this.standard_rnum = standard_rnum;
	}

	public String getStandard_total() {
		return standard_total;
	}

	public void setStandard_total(String standard_total) {
		this.standard_total = standard_total;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public int getCharpter_type() {
		return charpter_type;
	}

	public void setCharpter_type(int charpter_type) {
		this.charpter_type = charpter_type;
	}

	public int getDisplay_index() {
		return display_index;
	}

	public void setDisplay_index(int display_index) {
		this.display_index = display_index;
	}

	/**
	 * Keeps the caller's list reference rather than a copy; later changes the caller makes to that
	 * list show up here, and the same list can end up shared by several entities.
	 */
	public void setChildNames(ArrayList<String> childNames) {
        this.childNames = childNames;
    }

	public ArrayList<ChildEntity> getChildAllNames() {
		return childAllNames;
	}

	/**
	 * Same reference semantics as setChildNames: the nested entities are shared with whoever built
	 * the list, and passing null simply clears the field.
	 */
	public void setChildAllNames(ArrayList<ChildEntity> childAllNames) {
		this.childAllNames = childAllNames;
	}

	/**
	 * Builds its text by concatenating every field in declaration order; null strings and lists
	 * appear as the word null, and String values are wrapped in single quotes while ints and lists
	 * are not.
	 */
	@Override
	public String toString() {
		// Printing childAllNames calls toString on each nested entity in turn, so the output grows
		// with the whole subtree; an entity placed inside its own list, directly or through a
		// descendant, would make this recursion never end.
		return "ChildEntity{" +
				"groupColor=" + groupColor +
				", groupName='" + groupName + '\'' +
				", report_id='" + report_id + '\'' +
				", yearmonth='" + yearmonth + '\'' +
				", juan_name='" + juan_name + '\'' +
				", addtime='" + addtime + '\'' +
				", num_answer='" + num_answer + '\'' +
				", full_score='" + full_score + '\'' +
				", time_line='" + time_line + '\'' +
				", score='" + score + '\'' +
				", frequency='" + frequency + '\'' +
				", subject_id='" + subject_id + '\'' +
				", charpter_id='" + charpter_id + '\'' +
				", section_id='" + section_id + '\'' +
				", name='" + name + '\'' +
				", juan_id='" + juan_id + '\'' +
				", sc_status='" + sc_status + '\'' +
				", d_total='" + d_total + '\'' +
				", rnum='" + rnum + '\'' +
				", standard_rate='" + standard_rate + '\'' +
				", standard_rnum='" + standard_rnum + '\'' +
				", standard_total='" + standard_total + '\'' +
				", total='" + total + '\'' +
				", tips='" + tips + '\'' +
				", rate='" + rate + '\'' +
				", charpter_type=" + charpter_type +
				", display_index=" + display_index +
				", childNames=" + childNames +
				", childAllNames=" + childAllNames +
				'}';
	}
}
