/*
 * Turns rows of the app_ya_top table into Tab_app_ya_top entities with the fields catid, tid, uid
 * and yid. It overrides the TableBase hooks _init and _queryList.
 */
package ssyx.longlive.course.dao;

import android.database.Cursor;

import java.util.ArrayList;

import ssyx.longlive.course.entity.Tab_app_ya_top;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class Tab_app_ya_top_dao extends TableBase {

	@Override
	protected void _init() {
		this.tableKey = "";
		this.tableName = "app_ya_top";
	}

	@Override
	protected Object _queryList(Cursor cursor) {
		// A list is returned only when the cursor has at least one row. A null cursor, an empty
		// cursor or any read failure gives null.
		ArrayList<Tab_app_ya_top> infoList = null;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					infoList = new ArrayList<Tab_app_ya_top>();
					cursor.moveToFirst();
					while (cursor.isAfterLast() == false) {
						Tab_app_ya_top info = new Tab_app_ya_top();
						// A column absent from the cursor makes getColumnIndex return -1, and the
						// field then gets "-1". For example, a query selecting only tid leaves
						// catid, uid and yid as "-1".
						info.setCatid(cursor.getColumnIndex("catid") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("catid")));

						info.setTid(cursor.getColumnIndex("tid") == -1 ? "-1"
								: cursor.getString(cursor.getColumnIndex("tid")));

						info.setUid(cursor.getColumnIndex("uid") == -1 ? "-1"
								: cursor.getString(cursor.getColumnIndex("uid")));

						info.setYid(cursor.getColumnIndex("yid") == -1 ? "-1"
								: cursor.getString(cursor.getColumnIndex("yid")));

						infoList.add(info);
						cursor.moveToNext();
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			// Any exception during reading is logged with the class name, and the partly filled
			// list is dropped.
			Utils.Log("查询异常：" + getClass(), e.toString() + "_",
					PublicFinals.LOG);
			infoList = null;
		}
		return infoList;
	}
}
