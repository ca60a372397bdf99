/*
 * Reads a server response listing subjects and stores each subject in a local table through
 * Tab_app_subject_dao on PublicFinals.DB_SIXTY. json() returns null for any text containing
 * "error". Otherwise it keeps status and message, and for status "200" it takes maxpage and feeds
 * every list element to insert_DB() before releasing the DAO. insert_DB() replaces the row whose
 * subject_id matches.
 */
package ssyx.longlive.course.entity;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.dao.Tab_app_subject_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.util.PublicFinals;

public class Tab_app_subject {
	/**
	 * topic_nums has a getter and setter but is not among the columns insert_DB() writes.
	 */
	private String subject_id, subject_name, cat_id, updatetime, is_delete,
			topic_nums;
	private String status, data, message;
	private int maxpage;

	public static Tab_app_subject json(String json) {
		Tab_app_subject info = new Tab_app_subject();
		// The match is on the raw text, so a subject_name containing "error" is enough to make the
		// result null.
		if (json.indexOf("error") > -1) {
			info = null;
		} else {
			try {
				JSONObject object1 = new JSONObject(json);
				info.setStatus(object1.getString("status"));
				info.setMessage(object1.getString("message"));
				// A non-"200" status returns the envelope with maxpage 0 and performs no database
				// work.
				if (info.getStatus().equals("200")) {
					JSONObject object2 = new JSONObject(
							object1.getString("data"));
					info.setMaxpage(object2.getInt("maxpage"));
					JSONArray db_array = new JSONArray(object2
							.getString("list"));
					Tab_app_subject_dao tb = new Tab_app_subject_dao();
					tb.init(PublicFinals.DB_SIXTY);
					for (int i = 0; i < db_array.length(); i++) {
						// A malformed element throws out of the loop; subjects written before it
						// are kept and those after it are not processed.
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

		// subject_id, cat_id, updatetime and is_delete are read with getInt, which rejects missing
		// or non-numeric values with JSONException.
		values.put("subject_id", object.getInt("subject_id"));
		values.put("subject_name", object.getString("subject_name"));
		values.put("cat_id", object.getInt("cat_id"));
		values.put("updatetime", object.getInt("updatetime"));
		values.put("is_delete", object.getInt("is_delete"));
		// Removing the old row with the same subject_id first keeps one row per subject: syncing
		// subject 3 again overwrites its name rather than adding a second row.
		tb.delete("subject_id=" + object.getInt("subject_id"));
		tb.insert(values);
	}

	public String getTopic_nums() {
		return topic_nums;
	}

	public void setTopic_nums(String topic_nums) {
		this.topic_nums = topic_nums;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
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
