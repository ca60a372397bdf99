/*
 * Turns rows of the app_subject table into Tab_app_subject objects. _init sets the table name with
 * an empty key, and _queryList walks the cursor once from the first row to the last, copying six
 * columns as strings.
 */
package ssyx.longlive.course.dao;

import android.database.Cursor;

import java.util.ArrayList;

import ssyx.longlive.course.entity.Tab_app_subject;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class Tab_app_subject_dao extends TableBase {

	protected void _init() {
		this.tableKey = "";
		this.tableName = "app_subject";
	}

	/**
	 * The result is null, not an empty list, for a null cursor, a cursor with no rows, or any
	 * exception, which is logged first.
	 */
	protected Object _queryList(Cursor cursor) {
		ArrayList<Tab_app_subject> result = null;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					result = new ArrayList<Tab_app_subject>();
					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
							.moveToNext()) {
						Tab_app_subject _info = new Tab_app_subject();
						_info.setCat_id((cursor.getColumnIndex("cat_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("cat_id")));
						_info.setIs_delete((cursor.getColumnIndex("is_delete") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("is_delete")));
						_info.setSubject_id((cursor.getColumnIndex("subject_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("subject_id")));
						_info.setSubject_name((cursor.getColumnIndex("subject_name") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("subject_name")));
						_info.setUpdatetime((cursor.getColumnIndex("updatetime") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("updatetime")));
						// topic_nums is read as a string like the rest. A column absent from the
						// query yields "-1"; for example, selecting only subject_id and
						// subject_name leaves this field as "-1".
						_info.setTopic_nums((cursor.getColumnIndex("topic_nums") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("topic_nums")));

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
