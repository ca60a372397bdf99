/*
 * Turns a server response listing sections into rows of a local table through Tab_app_section_dao
 * on PublicFinals.DB_SIXTY. json() first rejects any text containing "error" by returning null. It
 * then reads status and message; on status "200" it also reads maxpage and loops over data.list,
 * calling insert_DB() for each element and releasing the DAO afterwards. insert_DB() keys each row
 * by section_id, deleting the old row before inserting the new one. The returned object carries
 * only the envelope values, not section data.
 */
package ssyx.longlive.course.entity;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.dao.Tab_app_section_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.util.PublicFinals;

public class Tab_app_section {
	/**
	 * These per-section fields are never assigned by json(); section data goes to the database
	 * instead of into this object.
	 */
	private String section_id, section_name, cat_id_2, charpter_id, book_id,
			cat_id, updatetime, is_delete;
	private String status, data, message;
	private int maxpage;

	public static Tab_app_section json(String json) {
		Tab_app_section info = new Tab_app_section();
		// The check runs on the raw string before parsing, so "error" inside any value, such as a
		// section_name, also returns null; a null argument fails here with NullPointerException.
		if (json.indexOf("error") > -1) {
			info = null;
		} else {
			try {
				JSONObject object1 = new JSONObject(json);
				info.setStatus(object1.getString("status"));
				info.setMessage(object1.getString("message"));
				// Only the exact text "200" triggers the table update; for any other status the
				// result carries status and message with maxpage left at 0.
				if (info.getStatus().equals("200")) {
					JSONObject object2 = new JSONObject(
							object1.getString("data"));
					info.setMaxpage(object2.getInt("maxpage"));
					JSONArray db_array = new JSONArray(object2
							.getString("list"));
					Tab_app_section_dao tb = new Tab_app_section_dao();
					tb.init(PublicFinals.DB_SIXTY);
					for (int i = 0; i < db_array.length(); i++) {
						// Each element is passed as its JSON text and parsed again inside
						// insert_DB(). The first failing element stops the loop, and the rows
						// already written remain.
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

		// All columns except section_name go through getInt, so each must be a number or numeric
		// string, or a JSONException is thrown before the table is changed.
		values.put("section_id", object.getInt("section_id"));
		values.put("section_name", object.getString("section_name"));
		values.put("cat_id_2", object.getInt("cat_id_2"));
		values.put("cat_id", object.getInt("cat_id"));
		values.put("is_delete", object.getInt("is_delete"));
		values.put("updatetime", object.getInt("updatetime"));
		values.put("book_id", object.getInt("book_id"));
		values.put("charpter_id", object.getInt("charpter_id"));
		// The delete and insert together replace a section: a list carrying section_id 5 twice
		// ends with one row holding the second entry.
		tb.delete("section_id=" + object.getInt("section_id"));
		tb.insert(values);
	}

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public String getSection_name() {
		return section_name;
	}

	public void setSection_name(String section_name) {
		this.section_name = section_name;
	}

	public String getCat_id_2() {
		return cat_id_2;
	}

	public void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}

	public String getCharpter_id() {
		return charpter_id;
	}

	public void setCharpter_id(String charpter_id) {
		this.charpter_id = charpter_id;
	}

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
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
