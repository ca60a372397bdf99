/*
 * Reads the app_category table. queryApp_Category builds a SELECT for one parent id, runs it
 * through a freshly initialised DAO, and releases that DAO. The rows come back through _queryList,
 * which turns each cursor row into a Tab_app_category.
 */
package ssyx.longlive.course.dao;

import android.database.Cursor;

import java.util.ArrayList;

import ssyx.longlive.course.entity.Tab_app_category;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class Tab_app_category_dao extends TableBase {
    private ArrayList<Tab_app_category> infoList;
    private String SQL;

    /**
     * Sets the same table name as _init, so the instance has it even before init is called.
     */
    public Tab_app_category_dao() {
        tableKey = "";
        tableName = "app_category";
    }

    /**
     * 按父分类ID查询未删除的分类，按显示顺序倒序
     */
    public ArrayList<Tab_app_category> queryApp_Category(String fid) {
        ArrayList<Tab_app_category> dataList;
        // The query runs on a separate DAO instance, not on this one, which is opened on
        // PublicFinals.DB_SIXTY and released after the query.
        TableBase tb = new Tab_app_category_dao();
        tb.init(PublicFinals.DB_SIXTY);
        StringBuffer sb = new StringBuffer();
        // fid is embedded as a quoted literal with single quotes doubled, so "a'b" becomes 'a''b'.
        // A null fid becomes the text "null". Only rows with is_delete=0 are kept, highest
        // display_order first.
        sb.append("select * from app_category where fid ='" + String.valueOf(fid).replace("'", "''") + "' and is_delete=0 order by display_order desc");
        // The raw result is cast to the entity list type.
        dataList = (ArrayList<Tab_app_category>) tb.rawQuery(sb.toString(), null);
        tb.Release();
        if (dataList == null) {
            dataList = null;
        }
        return dataList;
    }

    @Override
    protected void _init() {
        tableKey = "";
        tableName = "app_category";
    }

    @Override
    protected Object _queryList(Cursor cur) {
        // Returns null, not an empty list, for a null cursor, a cursor with no rows, or an
        // exception.
        ArrayList<Tab_app_category> issueList = null;
        if (cur != null) {
            try {
                if (cur.getCount() > 0) {
                    issueList = new ArrayList<>();
                    cur.moveToFirst();
                    while (!cur.isAfterLast()) {
                        Tab_app_category info = new Tab_app_category();
                        // Missing columns map to "-1", so a query selecting fewer columns still
                        // produces entities.
                        info.setCat_id(cur.getColumnIndex("cat_id") == -1 ? "-1" : cur.getString(cur.getColumnIndex("cat_id")));
                        info.setFid(cur.getColumnIndex("fid") == -1 ? "-1" : cur.getString(cur.getColumnIndex("fid")));
                        info.setCat_name(cur.getColumnIndex("cat_name") == -1 ? "-1"
                                : cur.getString(cur.getColumnIndex("cat_name")));
                        info.setUpdatetime(cur.getColumnIndex("updatetime") == -1 ? "-1"
                                : cur.getString(cur.getColumnIndex("updatetime")));
                        info.setDisplay_order(cur.getColumnIndex("display_order") == -1 ? "-1"
                                : cur.getString(cur.getColumnIndex("display_order")));
                        issueList.add(info);
                        cur.moveToNext();
                    }
                    // Closed only after every row has been copied.
                    cur.close();
                }
            } catch (Exception e) {
                Utils.Log("查询异常：" + getClass(), e.toString() + "_", PublicFinals.LOG);
                // Drops any rows already collected when reading fails.
                issueList = null;
            }
        }
        return issueList;
    }

}
