/*
 * Maps rows of the app_charpter table into Tab_app_charpter entities. _init names the table, and
 * _queryList copies each known column from a supplied cursor into a new object per row.
 */
package ssyx.longlive.course.dao;

import android.database.Cursor;

import java.util.ArrayList;

import ssyx.longlive.course.entity.Tab_app_charpter;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class Tab_app_charpter_dao extends TableBase {
    @Override
    protected void _init() {
        tableKey = "";
        tableName = "app_charpter";
    }

    @Override
    protected Object _queryList(Cursor cur) {
        // Remains null unless at least one row is read successfully. A null or empty cursor and
        // any exception all yield null.
        ArrayList<Tab_app_charpter> issueList = null;
        if (cur != null) {
            try {
                if (cur.getCount() > 0) {
                    issueList = new ArrayList<>();
                    cur.moveToFirst();
                    while (!cur.isAfterLast()) {
                        Tab_app_charpter info = new Tab_app_charpter();
                        // Each field falls back to "-1" when its column is not in the result set.
                        info.setCat_id(cur.getColumnIndex("cat_id") == -1 ? "-1" : cur.getString(cur.getColumnIndex("cat_id")));
                        info.setCharpter_id(cur.getColumnIndex("charpter_id") == -1 ? "-1" : cur.getString(cur.getColumnIndex("charpter_id")));
                        info.setCharpter_name(cur.getColumnIndex("charpter_name") == -1 ? "-1" : cur.getString(cur.getColumnIndex("charpter_name")));
                        info.setIs_delete(cur.getColumnIndex("is_delete") == -1 ? "-1" : cur.getString(cur.getColumnIndex("is_delete")));
                        info.setSubject_id(cur.getColumnIndex("subject_id") == -1 ? "-1" : cur.getString(cur.getColumnIndex("subject_id")));
                        info.setUpdatetime(cur.getColumnIndex("updatetime") == -1 ? "-1" : cur.getString(cur.getColumnIndex("updatetime")));
                        info.setBook_id(cur.getColumnIndex("book_id") == -1 ? "-1" : cur.getString(cur.getColumnIndex("book_id")));
                        info.setCat_id_2(cur.getColumnIndex("cat_id_2") == -1 ? "-1" : cur.getString(cur.getColumnIndex("cat_id_2")));
                        info.setTopic_nums(cur.getColumnIndex("topic_nums") == -1 ? "-1" : cur.getString(cur.getColumnIndex("topic_nums")));
                        issueList.add(info);
                        cur.moveToNext();
                    }
                    // Closes the cursor after the loop reaches past the last row.
                    cur.close();
                }
            } catch (Exception e) {
                Utils.Log("查询异常：" + getClass(), e.toString() + "_", PublicFinals.LOG);
                // A failure mid-read discards the rows gathered so far.
                issueList = null;
            }
        }
        return issueList;
    }

}
