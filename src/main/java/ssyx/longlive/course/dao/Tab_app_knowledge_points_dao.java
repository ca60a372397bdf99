/*
 * Maps rows of the app_knowledge_points table into Tab_app_knowledge_points objects for the shared
 * TableBase machinery. _init names the table and leaves the key empty, and _queryList turns a
 * cursor into a list with one object per row, keeping every field as a string.
 */
package ssyx.longlive.course.dao;

import android.database.Cursor;

import java.util.ArrayList;

import ssyx.longlive.course.entity.Tab_app_knowledge_points;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class Tab_app_knowledge_points_dao extends TableBase {

	protected void _init() {
		this.tableKey = "";
		this.tableName = "app_knowledge_points";
	}

	/**
	 * Returns null rather than an empty list when the cursor is null or has no rows, so callers
	 * must check for null. An empty cursor is not closed here.
	 */
	protected Object _queryList(Cursor cursor) {
		ArrayList<Tab_app_knowledge_points> result = null;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					result = new ArrayList<Tab_app_knowledge_points>();
					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
							.moveToNext()) {
						Tab_app_knowledge_points _info = new Tab_app_knowledge_points();
						// A column missing from the result set gives index -1, which stores the
						// string "-1". For example, a query selecting only cat_id and pid fills
						// the other five fields with "-1".
						_info.setCat_id((cursor.getColumnIndex("cat_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("cat_id")));
						_info.setCharpter_id((cursor.getColumnIndex("charpter_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("charpter_id")));
						_info.setIs_delete((cursor.getColumnIndex("is_delete") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("is_delete")));
						_info.setPid((cursor.getColumnIndex("pid") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("pid")));
						_info.setPname((cursor.getColumnIndex("pname") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("pname")));
						_info.setSubject_id((cursor.getColumnIndex("subject_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("subject_id")));
						_info.setUpdatetime((cursor.getColumnIndex("updatetime") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("updatetime")));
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
