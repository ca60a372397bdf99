/*
 * Reads rows of the app_section table into Tab_app_charpter objects, so sections share the chapter
 * entity. _init names the table, and _queryList builds one object per cursor row, holding every
 * value as a string.
 */
package ssyx.longlive.course.dao;

import android.database.Cursor;

import java.util.ArrayList;

import ssyx.longlive.course.entity.Tab_app_charpter;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class Tab_app_section_dao extends TableBase {

	protected void _init() {
		this.tableKey = "";
		this.tableName = "app_section";
	}

	/**
	 * Gives null for a null or empty cursor, and closes the cursor only after reading at least one
	 * row.
	 */
	protected Object _queryList(Cursor cursor) {
		ArrayList<Tab_app_charpter> result = null;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					result = new ArrayList<Tab_app_charpter>();
					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
							.moveToNext()) {
						Tab_app_charpter _info = new Tab_app_charpter();
						_info.setCat_id((cursor.getColumnIndex("cat_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("cat_id")));
						_info.setCharpter_id((cursor.getColumnIndex("charpter_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("charpter_id")));
						// Section columns land in chapter fields: section_name goes to
						// charpter_name and section_id goes to subject_id. The charpter_id column,
						// if present, still fills charpter_id.
						_info.setCharpter_name((cursor.getColumnIndex("section_name") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("section_name")));
						_info.setIs_delete((cursor.getColumnIndex("is_delete") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("is_delete")));
						_info.setSubject_id((cursor.getColumnIndex("section_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("section_id")));
						_info.setUpdatetime((cursor.getColumnIndex("updatetime") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("updatetime")));

						_info.setBook_id((cursor.getColumnIndex("book_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("book_id")));
						
						_info.setCat_id_2((cursor.getColumnIndex("cat_id_2") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("cat_id_2")));
						
						result.add(_info);
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			Utils.Log("查询异常：" + getClass(), e.toString() + "_", PublicFinals.LOG);
			result = null;
		}
		return result;
	}
	
}
