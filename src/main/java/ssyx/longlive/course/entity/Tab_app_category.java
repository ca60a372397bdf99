/*
 * Parses a paged server response for categories and stores each listed category, with its fid
 * column beside its own cat_id, through Tab_app_category_dao. json keeps status, message and
 * maxpage on the returned object and writes rows only when status is "200".
 */
package ssyx.longlive.course.entity;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.dao.Tab_app_category_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.util.PublicFinals;

/**
 * 分类  一级 二级 包含fid字段，也就是一级分类的id
 *
 */


public class Tab_app_category {
	
	private String cat_id;
	private String cat_name;
	private String fid;
	private String updatetime;
	private String is_delete;
	private String status;
	private String data;
	private String message;
	private int maxpage;
	private String display_order;

	/**
	 * Gives null when the raw text contains "error" anywhere. A null argument throws
	 * NullPointerException because only JSONException is caught, and a swallowed JSONException
	 * leaves the object filled only up to the failing step.
	 */
	public static Tab_app_category json(String json){
		Tab_app_category info = new Tab_app_category();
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
					// The dao is initialised against PublicFinals.DB_SIXTY before the loop and
					// released after it.
					TableBase tb = new Tab_app_category_dao();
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
	 * Unlike the book and chapter parsers, this reads cat_id, fid, updatetime and display_order as
	 * strings, so non-numeric values are accepted; only is_delete is read with getInt. A
	 * JSONException from any entry stops the remaining entries in json.
	 */
	public static void insert_DB(TableBase tb,String json) throws JSONException{
		JSONObject db = new JSONObject(json);
		ContentValues values=new ContentValues();
		values.put("cat_id", db.getString("cat_id"));
		values.put("cat_name", db.getString("cat_name"));
		values.put("fid",db.getString("fid"));
		values.put("is_delete", db.getInt("is_delete"));
		values.put("updatetime", db.getString("updatetime"));
		values.put("display_order", db.getString("display_order"));
		// sqlEscapeString quotes the cat_id as an SQL string literal, so a value of 12 becomes the
		// clause cat_id='12'. The old row is removed before the insert to keep one row per cat_id.
		tb.delete("cat_id="+DatabaseUtils.sqlEscapeString(db.getString("cat_id")));
		tb.insert(values);
	}
	
	public String getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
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

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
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

}
