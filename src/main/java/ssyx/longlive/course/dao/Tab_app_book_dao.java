/*
 * Maps rows of the app_book table into Tab_app_book objects. _init names the table, and _queryList
 * walks a cursor handed to it and copies each known column into a new entity.
 */
package ssyx.longlive.course.dao;

import android.database.Cursor;

import java.util.ArrayList;

import ssyx.longlive.course.entity.Tab_app_book;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class Tab_app_book_dao extends TableBase {
    @Override
    protected void _init() {
        tableKey = "";
        tableName = "app_book";

    }

    @Override
    protected Object _queryList(Cursor cur) {
        // Stays null for a null cursor, a cursor with no rows, or any exception. Callers get null,
        // never an empty list.
        ArrayList<Tab_app_book> issueList = null;
        if (cur != null) {
            try {
                if (cur.getCount() > 0) {
                    issueList = new ArrayList<Tab_app_book>();
                    // Rows are read in cursor order from the first to past-the-last.
                    cur.moveToFirst();
                    while (!cur.isAfterLast()) {
                        Tab_app_book info = new Tab_app_book();
                        // Each column is looked up by name. A column absent from the result set
                        // yields the string "-1" instead of throwing, so partial SELECTs still
                        // map.
                        info.setCat_id(cur.getColumnIndex("cat_id") == -1 ? "-1" : cur.getString(cur.getColumnIndex("cat_id")));
                        info.setCat_id_2(cur.getColumnIndex("cat_id_2") == -1 ? "-1" : cur.getString(cur.getColumnIndex("cat_id_2")));
                        info.setIs_delete(cur.getColumnIndex("is_delete") == -1 ? "-1" : cur.getString(cur.getColumnIndex("is_delete")));
                        info.setBook_id(cur.getColumnIndex("book_id") == -1 ? "-1" : cur.getString(cur.getColumnIndex("book_id")));
                        info.setBook_name(cur.getColumnIndex("book_name") == -1 ? "-1" : cur.getString(cur.getColumnIndex("book_name")));
                        info.setUpdatetime(cur.getColumnIndex("updatetime") == -1 ? "-1" : cur.getString(cur.getColumnIndex("updatetime")));
                        info.setTopic_nums(cur.getColumnIndex("topic_nums") == -1 ? "-1" : cur.getString(cur.getColumnIndex("topic_nums")));
                        info.setDisplay_order(cur.getColumnIndex("display_order") == -1 ? "-1" : cur.getString(cur.getColumnIndex("display_order")));
                        issueList.add(info);
                        cur.moveToNext();
                    }
                    // The cursor is closed here, after the last row has been read.
                    cur.close();
                }
            } catch (Exception e) {
                Utils.Log("查询异常：" + getClass(), e.toString() + "_", PublicFinals.LOG);
                // Any failure while reading discards rows already collected, so a partial list is
                // never returned.
                issueList = null;
            }
        }
        return issueList;
    }


}
