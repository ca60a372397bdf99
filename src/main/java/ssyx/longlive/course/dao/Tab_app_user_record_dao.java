/*
 * Converts rows of the app_user_record table into Tab_app_user_record objects. _init names the
 * table with an empty key, and _queryList reads nine columns per cursor row by name into string
 * fields, including juan_id and isupload.
 */
package ssyx.longlive.course.dao;

import android.database.Cursor;

import java.util.ArrayList;

import ssyx.longlive.course.entity.Tab_app_user_record;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class Tab_app_user_record_dao extends TableBase {

	protected void _init() {
		this.tableKey = "";
		this.tableName = "app_user_record";
	}

	/**
	 * Null comes back for a null cursor, a cursor with no rows, or any exception. The list is
	 * built only when getCount is above zero, and the cursor is closed after the loop.
	 */
	protected Object _queryList(Cursor cursor) {
		ArrayList<Tab_app_user_record> result = null;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					result = new ArrayList<Tab_app_user_record>();
					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
							.moveToNext()) {
						Tab_app_user_record _info = new Tab_app_user_record();
						// A getColumnIndex result of -1 means the query did not select that
						// column, and the field is set to the string "-1" instead of failing.
						// Selecting only tid and my_answer leaves the other seven fields as "-1".
						_info.setIs_true((cursor.getColumnIndex("is_true") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("is_true")));
						_info.setMy_answer((cursor.getColumnIndex("my_answer") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("my_answer")));
						_info.setRid((cursor.getColumnIndex("rid") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("rid")));
						_info.setScore((cursor.getColumnIndex("score") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("score")));
						_info.setTid((cursor.getColumnIndex("tid") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("tid")));
						_info.setUid((cursor.getColumnIndex("uid") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("uid")));
						_info.setUpdatetime((cursor.getColumnIndex("updatetime") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("updatetime")));
						_info.setJuan_id((cursor.getColumnIndex("juan_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("juan_id")));
						_info.setIsupload((cursor.getColumnIndex("isupload") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("isupload")));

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
