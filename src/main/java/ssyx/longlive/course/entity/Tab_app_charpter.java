/*
 * Parses a paged server response for chapters and writes each listed chapter into the local table
 * through Tab_app_charpter_dao. json fills status, message and maxpage on the returned object and,
 * only when status is "200", runs insert_DB on every list element between the dao's init and
 * Release. book_id, cat_id_2 and topic_nums have accessors but are set by neither json nor
 * insert_DB.
 */
package ssyx.longlive.course.entity;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.dao.Tab_app_charpter_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.util.PublicFinals;

/**
 * 章节摸块
 *
 */


public class Tab_app_charpter  {
	private String charpter_id;
	private String charpter_name;
	private String subject_id;
	private String updatetime;
	private String is_delete;
	private String status;
	private String data;
	private String message;
	private int maxpage;
	private String cat_id;
	private String cat_id_2;
	private String book_id;
	private String topic_nums;
	/**
	 * Gives null if the raw text contains "error" anywhere. A null argument throws
	 * NullPointerException since only JSONException is caught, and on a JSONException the partly
	 * filled object is returned.
	 */
	public static Tab_app_charpter json(String json){
		Tab_app_charpter info = new Tab_app_charpter();
		try {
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
					TableBase tb = new Tab_app_charpter_dao();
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
	 * Writes six columns, five of them through getInt, so charpter_id, subject_id, cat_id,
	 * is_delete and updatetime must be numeric. A JSONException from one entry stops the remaining
	 * entries in json.
	 */
	public static void insert_DB(TableBase tb,String json) throws JSONException{
		JSONObject db = new JSONObject(json);
		ContentValues values=new ContentValues();
		values.put("charpter_id", db.getInt("charpter_id"));
		values.put("charpter_name", db.getString("charpter_name"));
		values.put("subject_id",db.getInt("subject_id"));
		values.put("cat_id", db.getInt("cat_id"));
		values.put("is_delete", db.getInt("is_delete"));
		values.put("updatetime",db.getInt("updatetime"));
		// The id is an int, so concatenating it gives a plain numeric clause such as
		// charpter_id=42. Deleting first keeps one row per chapter, and a chapter listed twice
		// ends with its later values.
		tb.delete("charpter_id="+db.getInt("charpter_id"));
		tb.insert(values);
	}
	

	public String getTopic_nums() {
		return topic_nums;
	}

	public void setTopic_nums(String topic_nums) {
		this.topic_nums = topic_nums;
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
	public String getCharpter_name() {
		return charpter_name;
	}
	public String getBook_id() {
		return book_id;
	}
	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}
	public void setCharpter_name(String charpter_name) {
		this.charpter_name = charpter_name;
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
