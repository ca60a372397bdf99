/*
 * Parses a paged server response for books and writes each listed book into the local table
 * through Tab_app_book_dao. json reads status and message, and only when status is "200" opens the
 * table, passes each list element to insert_DB, then releases it. The returned object carries
 * status, message and maxpage, while the book rows themselves go to the database rather than onto
 * the object.
 */
package ssyx.longlive.course.entity;

import android.content.ContentValues;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.dao.Tab_app_book_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.util.PublicFinals;

/**
 * 	存储书目信息
 *
 */


public class Tab_app_book implements Serializable {
	private String book_id;
	private String book_name;
	private String topic_nums;
	private String cat_id;
	private String updatetime;
	private String is_delete;
	private String status;
	private String data;
	private String message;
	private int maxpage;
	private String cat_id_2;
	private String display_order;
	
	/**
	 * A null argument throws NullPointerException, since only JSONException is caught. Any
	 * JSONException is swallowed, so the caller gets an object filled only up to the failing step:
	 * for example, status and message are set but maxpage stays 0 when data is malformed.
	 */
	public static Tab_app_book json(String json){
		Tab_app_book info = new Tab_app_book();
		try {
			// The raw text is checked before any parsing, and any occurrence of "error", even
			// inside a book name, gives null.
			if(json.indexOf("error")>-1){
				
				info = null;
			}else{
				
				JSONObject root =new JSONObject(json);
				info.setStatus(root.getString("status"));
				info.setMessage(root.getString("message"));
				if(info.getStatus().equals("200")){
					JSONObject dataObj = new JSONObject(root.getString("data"));
					info.setMaxpage(dataObj.getInt("maxpage"));
					JSONArray db_array = new JSONArray(dataObj.getString("list"));
					TableBase tb = new Tab_app_book_dao();
					// The dao must be initialised against PublicFinals.DB_SIXTY before insert_DB
					// uses it, and it is released once the loop finishes.
					tb.init(PublicFinals.DB_SIXTY);
					for(int i=0;i<db_array.length();i++){
						insert_DB(tb,db_array.get(i).toString());
					}
					tb.Release();
				}
			}
		} catch (JSONException e) {
		
		}
		return info;
	}
	
	/**
	 * Numeric columns are read with getInt, so a non-numeric value throws JSONException and stops
	 * the rest of the batch in json(). Each entry replaces an existing row with the same book_id.
	 */
	public static void insert_DB(TableBase tb,String json) throws JSONException{
		JSONObject db = new JSONObject(json);
		ContentValues values=new ContentValues();
		values.put("book_id", db.getInt("book_id"));
		values.put("book_name", db.getString("book_name"));
		values.put("cat_id",db.getInt("cat_id"));
		values.put("updatetime",db.getInt("updatetime"));
		values.put("cat_id_2",db.getInt("cat_id_2"));
		values.put("is_delete", db.getInt("is_delete"));
		values.put("display_order", db.getInt("display_order"));
		// Deleting by book_id before inserting keeps one row per book, so a book listed twice in
		// one response ends with the later entry's values.
		tb.delete("book_id=?", new String[] { String.valueOf(db.getInt("book_id")) });
		tb.insert(values);
	}
	
	
	public String getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}

	public String getBook_id() {
		return book_id;
	}
	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}
	public String getCat_id_2() {
		return cat_id_2;
	}
	public void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}
	public String getBook_name() {
		return book_name;
	}
	public void setBook_name(String book_name) {
		this.book_name = book_name;
	}
	public String getTopic_nums() {
		return topic_nums;
	}
	public void setTopic_nums(String topic_nums) {
		this.topic_nums = topic_nums;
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
