/*
 * Parses a reply listing a user's topics, stores each item as a row through Tab_app_usertopic_dao,
 * and also acts as a holder for one such topic. json reads the envelope into status_json, message
 * and maxpage, then hands each list item's JSON text to insert_DB on a TableBase opened on
 * PublicFinals.DB_SIXTY. insert_DB reads tid as a number and the other columns as text, stores the
 * optional keys only when they are present, and replaces any row with the same tid. The topic
 * fields and synced are changed only through setters.
 */
package ssyx.longlive.course.entity;

import android.content.ContentValues;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.dao.Tab_app_usertopic_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;

/**
 * The per-item fields hold a single topic; json fills none of them and writes topics straight to
 * the database.
 */
public class Tab_app_usertopic implements Serializable {
	private String tid;
	private String cat_id;
	private String question;
	private String answer;
	private String resolve_txt;
	private String qtype;
	private String cat_id_2;
	/**
	 * Each item's own status column, written by insert_DB; the reply's status goes to status_json
	 * instead.
	 */
	private String status;
	private String updatetime;
	private String option;
	private String uid;
	private String support;
	private String is_delete;
	private String juan_id;
	private String charpter_id;
	private String subject_id;
	private String pid;
	private String update_state;
	/**
	 * Stays true until a caller sets it otherwise; nothing in this class changes it.
	 */
	private boolean synced=true;

	private String year;//年份
	private String month; //月份
	private String year_month;//年月
	private String material;//试题资料
	private String top_type;//是否置顶
	private String pic_url;//图片地址

	/**
	 * Envelope fields: json sets message and maxpage, while data is set only through setData.
	 */
	private String message;
	private int maxpage;
	private String data;
	private String qtype_desc;

	/**
	 * Holds the reply-level status that json compares with "200".
	 */
	private String status_json;
	private String display_order;
	
	

	public boolean isSynced() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	/**
	 * Unlike Tab_app_topic.json, there is no "error" shortcut and null is never returned. A
	 * malformed item is logged and skipped; other parse errors are logged and swallowed.
	 */
	public static Tab_app_usertopic json(String json) {
		Tab_app_usertopic info = new Tab_app_usertopic();
		try {
			JSONObject root = new JSONObject(json);
			info.setStatus_json(root.getString("status"));
			info.setMessage(root.getString("message"));
			// Both the status test and a plain substring search for "data" in the raw text must
			// pass; otherwise only status_json and message are set.
			if (info.getStatus_json().equals("200") && json.indexOf("data") > -1) {
				JSONObject dataObj = new JSONObject(root.getString("data"));
				// A reply without maxpage is treated as a single page.
				if(dataObj.has("maxpage")){
					info.setMaxpage(dataObj.getInt("maxpage"));
				}else{
					info.setMaxpage(1);
				}
				// A missing list key throws here and is caught by the outer handler, so no item is
				// stored.
				JSONArray db_array = new JSONArray(dataObj.getString("list"));
				// A JSONException from one item is logged and the loop continues.
				TableBase tb = new Tab_app_usertopic_dao();
				tb.init(PublicFinals.DB_SIXTY);
				for (int i = 0; i < db_array.length(); i++) {
					try {
						insert_DB(tb, db_array.get(i).toString());
					} catch (JSONException e) {
						LoggerUtils.logInfo("item " + i + ": " + e.getMessage());
					}
				}
				// Reached even when items fail, because their errors are caught inside the loop.
				tb.Release();
			}
		} catch (JSONException e) {
			// Errors outside the item loop are logged, and info is returned partly filled; if
			// status itself is missing, status_json stays null.
			LoggerUtils.logInfo("usertopic json: " + e.getMessage());
		}
		return info;
	}


	/**
	 * Maps one user topic to a row. Each getter below throws JSONException on a missing required
	 * key, so a bad item fails before delete or insert runs.
	 */
	public static void insert_DB(TableBase tb, String json) throws JSONException {
		// 初始化读取
		JSONObject db = new JSONObject(json);
		ContentValues values = new ContentValues();
		String tidstr= db.getString("tid");
		LoggerUtils.logInfo("题目ID:"+tidstr);

		// This check only logs and does not stop the item. An empty tid then fails getInt below,
		// and json logs and skips the item.
		if(StringUtils.isEmpty(tidstr)){
			LoggerUtils.logInfo("未通过试题:"+tidstr);
		}
		// tid is the only column stored as a number; the columns below are read with getString,
		// which turns numeric values into text.
		values.put("tid", Integer.valueOf(db.getInt("tid")));
		values.put("cat_id", db.getString("cat_id"));
		values.put("cat_id_2", db.getString("cat_id_2"));
		values.put("support", db.getString("support"));
		values.put("qtype", db.getString("qtype"));
		values.put("question", db.getString("question"));
		values.put("answer", db.getString("answer"));
		values.put("resolve_txt", db.getString("resolve_txt"));
		values.put("juan_id", db.getString("juan_id"));
		values.put("subject_id", db.getString("subject_id"));
		values.put("charpter_id", db.getString("charpter_id"));
		values.put("pid", db.getString("pid"));
		values.put("updatetime", db.getString("updatetime"));

		values.put("is_delete", db.getString("is_delete"));
		values.put("status", db.getString("status"));
		values.put("year", db.getString("year"));
		values.put("month", db.getString("month"));
		values.put("year_month", db.getString("year_month"));
		values.put("material", db.getString("material"));
		values.put("top_type", db.getString("top_type"));
		values.put("pic_url", db.getString("pic_url"));

		// These are key lookups on the object; an optional key that is absent is not stored.
		if (db.has("display_order"))
			values.put("display_order", db.getString("display_order"));
		// Only the "uid" key itself triggers this branch.
		if (db.has("uid"))
			values.put("uid", db.getString("uid"));
		if (db.has("option"))
			values.put("option", db.getString("option"));
		// Deleting and then inserting replaces any earlier row for the tid: for example, tid 7
		// runs delete("tid=7") before the new row goes in.
		tb.delete("tid=" + db.getInt("tid"));
		tb.insert(values);

	}

	public String getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}

	public String getQtype_desc() {
		return qtype_desc;
	}

	public void setQtype_desc(String qtype_desc) {
		this.qtype_desc = qtype_desc;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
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

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getTop_type() {
		return top_type;
	}

	public void setTop_type(String top_type) {
		this.top_type = top_type;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getStatus_json() {
		return status_json;
	}

	public void setStatus_json(String status_json) {
		this.status_json = status_json;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMaxpage() {
		return maxpage;
	}

	public void setMaxpage(int maxpage) {
		this.maxpage = maxpage;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getResolve_txt() {
		return resolve_txt;
	}

	public void setResolve_txt(String resolve_txt) {
		this.resolve_txt = resolve_txt;
	}

	public String getQtype() {
		return qtype;
	}

	public void setQtype(String qtype) {
		this.qtype = qtype;
	}

	

	public String getCat_id_2() {
		return cat_id_2;
	}

	public void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}


	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getJuan_id() {
		return juan_id;
	}

	public void setJuan_id(String juan_id) {
		this.juan_id = juan_id;
	}

	public String getCharpter_id() {
		return charpter_id;
	}

	public void setCharpter_id(String charpter_id) {
		this.charpter_id = charpter_id;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getUpdate_state() {
		return update_state;
	}

	public void setUpdate_state(String update_state) {
		this.update_state = update_state;
	}


}
