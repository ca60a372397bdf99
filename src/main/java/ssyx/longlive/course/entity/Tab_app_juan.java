/*
 * Parses a paged server response whose list holds juan records and copies each record into a local
 * table through Tab_app_juan_dao. json() checks the raw text and reads the status envelope. When
 * the status is "200", it opens the DAO on PublicFinals.DB_SIXTY, passes every list element to
 * insert_DB() and then releases the DAO. insert_DB() replaces one row keyed by juan_id. The
 * returned object holds only the envelope values (status, message, maxpage), and json() never
 * fills the row getters and setters.
 */
package ssyx.longlive.course.entity;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.dao.Tab_app_juan_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.util.PublicFinals;

public class Tab_app_juan {
	/**
	 * These row fields mirror the table columns as strings, although insert_DB() writes most of
	 * those columns as integers; json() leaves all of them null.
	 */
	private String juan_id, juan_name, year, cat_id, cat_id_2, month,
			updatetime, is_delete, year_month, display_order;
	private String status, data, message;
	/**
	 * Read from data.maxpage; it stays 0 when the status is not "200" or when parsing fails before
	 * this point.
	 */
	private int maxpage;

	public static Tab_app_juan json(String json) {
		Tab_app_juan info = new Tab_app_juan();
		// Any occurrence of the substring "error" in the raw text, even inside a value such as a
		// name, makes the method return null without parsing. A null argument throws
		// NullPointerException here, and nothing catches it.
		if (json.indexOf("error") > -1) {
			info = null;
		} else {
			try {
				JSONObject object1 = new JSONObject(json);
				info.setStatus(object1.getString("status"));
				info.setMessage(object1.getString("message"));
				// Status is compared as text, so a numeric 200 in the JSON also matches because
				// getString coerces it. Any other status returns the envelope with maxpage 0 and
				// writes nothing to the table.
				if (info.getStatus().equals("200")) {
					// data is read with getString and parsed again, so this works whether the
					// server sends a nested object or an object encoded as a string.
					JSONObject object2 = new JSONObject(
							object1.getString("data"));
					info.setMaxpage(object2.getInt("maxpage"));
					JSONArray db_array = new JSONArray(object2
							.getString("list"));
					Tab_app_juan_dao tb = new Tab_app_juan_dao();
					tb.init(PublicFinals.DB_SIXTY);
					for (int i = 0; i < db_array.length(); i++) {
						// A JSONException from one element ends the loop, so elements already
						// written stay in the table and the rest are skipped.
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
		// getInt throws JSONException when a key is missing or not numeric, so a bad record fails
		// before any delete or insert.
		values.put("juan_id", object.getInt("juan_id"));
		values.put("juan_name", object.getString("juan_name"));
		values.put("year", object.getString("year"));
		values.put("cat_id", object.getInt("cat_id"));
		values.put("cat_id_2", object.getInt("cat_id_2"));
		values.put("updatetime", object.getInt("updatetime"));
		values.put("is_delete", object.getInt("is_delete"));
		values.put("display_order", object.getInt("display_order"));
		values.put("month", object.getInt("month"));
		values.put("year_month", object.getString("year_month"));
		// Deleting by id before inserting makes the pair act as a replace: receiving juan_id 7
		// twice leaves one row holding the newer values.
		tb.delete("juan_id=" + object.getInt("juan_id"));
		tb.insert(values);
	}

	public String getYear_month() {
		return year_month;
	}

	public void setYear_month(String year_month) {
		this.year_month = year_month;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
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

	public String getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}
}
