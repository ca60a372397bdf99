/*
 * Reads the app_juan table. getJuanNameById fetches the juan_name column for a given id, logs any
 * failure and returns null in that case. _queryList converts a supplied cursor into a list of
 * Tab_app_juan entities, one per row.
 */
package ssyx.longlive.course.dao;

import android.database.Cursor;

import java.util.ArrayList;

import ssyx.longlive.course.entity.Tab_app_juan;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class Tab_app_juan_dao extends TableBase {
    @Override
    protected void _init() {
        tableKey = "";
        tableName = "app_juan";
    }

    /**
     * Returns null when the lookup throws. Otherwise it returns whatever queryString gives for
     * juan_name and the supplied id.
     */
    public String getJuanNameById(String juanid) {
        String juanName = null;
        try {
            juanName = queryString("juan_name", juanid);

        } catch (Exception e) {
            LoggerUtils.logError("根据卷ID获取卷信息失败", e);
        }

        return juanName;
    }

    @Override
    protected Object _queryList(Cursor cur) {
        // Null is returned for a null cursor, zero rows, or any exception, never an empty list.
        ArrayList<Tab_app_juan> issueList = null;
        if (cur != null) {
            try {
                if (cur.getCount() > 0) {
                    issueList = new ArrayList<>();
                    cur.moveToFirst();
                    while (!cur.isAfterLast()) {
                        Tab_app_juan info = new Tab_app_juan();
                        // Absent columns become "-1", so a narrower SELECT still fills every field
                        // with something.
                        info.setCat_id(cur.getColumnIndex("cat_id") == -1 ? "-1" : cur.getString(cur.getColumnIndex("cat_id")));
                        info.setCat_id_2(cur.getColumnIndex("cat_id_2") == -1 ? "-1" : cur.getString(cur.getColumnIndex("cat_id_2")));
                        info.setIs_delete(cur.getColumnIndex("is_delete") == -1 ? "-1" : cur.getString(cur.getColumnIndex("is_delete")));
                        info.setJuan_id(
                                cur.getColumnIndex("juan_id") == -1 ? "-1" : cur.getString(cur.getColumnIndex("juan_id")));
                        info.setJuan_name(
                                cur.getColumnIndex("juan_name") == -1 ? "-1" : cur.getString(cur.getColumnIndex("juan_name")));
                        info.setUpdatetime(
                                cur.getColumnIndex("updatetime") == -1 ? "-1" : cur.getString(cur.getColumnIndex("updatetime")));
                        info.setYear(cur.getColumnIndex("year") == -1 ? "-1" : cur.getString(cur.getColumnIndex("year")));
                        info.setDisplay_order(cur.getColumnIndex("display_order") == -1 ? "-1"
                                : cur.getString(cur.getColumnIndex("display_order")));
                        // Year, year_month and month are copied as separate strings. The mapping
                        // does not derive one from the others.
                        info.setYear_month(
                                cur.getColumnIndex("year_month") == -1 ? "-1" : cur.getString(cur.getColumnIndex("year_month")));
                        info.setMonth(cur.getColumnIndex("month") == -1 ? "-1" : cur.getString(cur.getColumnIndex("month")));
                        issueList.add(info);
                        cur.moveToNext();
                    }
                    // Closed after the last row has been copied.
                    cur.close();
                }
            } catch (Exception e) {
                Utils.Log("查询异常：" + getClass(), e.toString() + "_", PublicFinals.LOG);
                // Rows read before an exception are discarded along with the list.
                issueList = null;
            }
        }
        return issueList;
    }

}
