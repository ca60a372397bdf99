/*
 * Takes a server response listing knowledge points and syncs each point into a local table through
 * Tab_app_knowledge_points_dao, opened on PublicFinals.DB_SIXTY. json() returns null when the text
 * contains "error". Otherwise it records status and message, and for status "200" it reads maxpage
 * and the list, then calls insert_DB() once per element before releasing the DAO. Each insert_DB()
 * call replaces the row that has the same pid.
 */
package ssyx.longlive.course.entity;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.dao.Tab_app_knowledge_points_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.util.PublicFinals;

public class Tab_app_knowledge_points {
	private String pid, pname, charpter_id, updatetime, subject_id, cat_id,
			is_delete;
	private String status, data, message;
	/**
	 * Set from data.maxpage only on status "200"; otherwise it stays 0.
	 */
	private int maxpage;

	public static Tab_app_knowledge_points json(String json) {
		Tab_app_knowledge_points info = new Tab_app_knowledge_points();
		// This is a plain substring test on the whole response, so "error" appearing anywhere,
		// including inside a pname, yields null.
		if (json.indexOf("error") > -1) {
			info = null;
		} else {
			try {
				JSONObject object1 = new JSONObject(json);
				info.setStatus(object1.getString("status"));
				info.setMessage(object1.getString("message"));
				// For a status such as "500", the caller gets status and message, maxpage 0, and
				// no table change.
				if (info.getStatus().equals("200")) {
					JSONObject object2 = new JSONObject(
							object1.getString("data"));
					info.setMaxpage(object2.getInt("maxpage"));
					JSONArray db_array = new JSONArray(object2
							.getString("list"));
					Tab_app_knowledge_points_dao tb = new Tab_app_knowledge_points_dao();
					tb.init(PublicFinals.DB_SIXTY);
					for (int i = 0; i < db_array.length(); i++) {
						// Elements are written one at a time, so an element that fails to parse
						// leaves the earlier points stored and skips the later ones.
						insert_DB(tb, db_array.get(i).toString());
					}
					tb.Release();
				}
			} catch (JSONException e) {
				// malformed response: keep whatever was parsed so far
			}
		}
		return info;
	}

	public static void insert_DB(TableBase tb, String json)
			throws JSONException {
		JSONObject object = new JSONObject(json);
		ContentValues values = new ContentValues();
		// pid, charpter_id, subject_id, cat_id, updatetime and is_delete must be numeric; a
		// numeric string like "12" is accepted by getInt, but "abc" throws.
		values.put("pid", object.getInt("pid"));
		values.put("pname", object.getString("pname"));
		values.put("charpter_id", object.getInt("charpter_id"));
		values.put("updatetime", object.getInt("updatetime"));
		values.put("subject_id", object.getInt("subject_id"));
		values.put("cat_id", object.getInt("cat_id"));
		values.put("is_delete", object.getInt("is_delete"));

		// Removes any stored row with this pid first, so a repeated pid such as 12 ends as a
		// single row with the latest values instead of a duplicate.
		tb.delete("pid=" + object.getInt("pid"));
		tb.insert(values);
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getCharpter_id() {
		return charpter_id;
	}

	public void setCharpter_id(String charpter_id) {
		this.charpter_id = charpter_id;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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
}
