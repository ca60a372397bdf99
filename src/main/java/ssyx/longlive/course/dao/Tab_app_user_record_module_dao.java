/*
 * Maps rows of the app_user_record_module table into Tab_app_user_record_module objects through
 * the TableBase pattern. _init fixes the table name with an empty key, and _queryList reads ten
 * named columns per row as strings. Compared with the plain record mapping, it carries book_id and
 * charpter_id instead of juan_id.
 */
package ssyx.longlive.course.dao;

import android.database.Cursor;

import java.util.ArrayList;

import ssyx.longlive.course.entity.Tab_app_user_record_module;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class Tab_app_user_record_module_dao extends TableBase {

	protected void _init() {
		this.tableKey = "";
		this.tableName = "app_user_record_module";
	}

	/**
	 * An empty or null cursor yields null, not an empty list, and is not closed here. Rows are
	 * read from first to last, so the list keeps the query's order.
	 */
	protected Object _queryList(Cursor cursor) {
		ArrayList<Tab_app_user_record_module> result = null;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					result = new ArrayList<Tab_app_user_record_module>();
					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
							.moveToNext()) {
						Tab_app_user_record_module _info = new Tab_app_user_record_module();
						_info.setIs_true((cursor.getColumnIndex("is_true") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("is_true")));
						_info.setMy_answer((cursor.getColumnIndex("my_answer") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("my_answer")));
						_info.setRid((cursor.getColumnIndex("rid") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("rid")));
						_info.setScore((cursor.getColumnIndex("score") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("score")));
						_info.setTid((cursor.getColumnIndex("tid") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("tid")));
						_info.setUid((cursor.getColumnIndex("uid") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("uid")));
						_info.setUpdatetime((cursor.getColumnIndex("updatetime") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("updatetime")));
						// book_id and charpter_id follow the same rule: a column absent from the
						// SELECT is stored as "-1". An exception partway through is logged, and
						// the rows already read are discarded.
						_info.setBook_id((cursor.getColumnIndex("book_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("book_id")));
						_info.setCharpter_id((cursor.getColumnIndex("charpter_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("charpter_id")));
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
