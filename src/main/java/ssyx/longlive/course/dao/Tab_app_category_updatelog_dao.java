/*
 * Stores and reads the last update time per pair of category ids in the app_category_updatelog
 * table. Saving deletes any rows for the pair before inserting a fresh one. Reading formats a
 * WHERE clause and fetches a single column value.
 */
package ssyx.longlive.course.dao;

import android.content.ContentValues;
import android.database.Cursor;

import org.apache.commons.lang.StringUtils;

public class Tab_app_category_updatelog_dao extends TableBase {

    /**
     * Returns an instance whose default database has already been opened, ready for the get and
     * save calls.
     */
    public static Tab_app_category_updatelog_dao newInstance() {
        Tab_app_category_updatelog_dao updatelog = new Tab_app_category_updatelog_dao();
        updatelog.openDefaultDatabase();
        return updatelog;
    }

    @Override
    protected void _init() {
        tableKey = "";
        tableName = "app_category_updatelog";
    }

    @Override
    protected Object _queryList(Cursor cur) {
        // Always returns null, so list queries on this DAO yield no entities.
        return null;
    }

    /**
     * 获取分类的上次更新时间，没有记录时返回0
     */
    public long getCategoryUpdateLastTime(String catid, String catid2) {
        long updatetime = 0;
        try {
            // The ids are substituted unquoted, so cat_id=5 and cat_id2=7 becomes "cat_id=5 and
            // cat_id2=7 ".
            String wherecause = "cat_id=%s and cat_id2=%s ";
            wherecause = String.format(wherecause, catid, catid2);
            String updatecol = queryStringByWhere(wherecause, "lastupdatetime");
            if (!StringUtils.isEmpty(updatecol)) {
                // An empty or missing value leaves 0. A non-numeric value throws, is caught, and
                // also leaves 0.
                updatetime = Long.valueOf(updatecol);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return updatetime;
    }

    public boolean saveCategoryUpdateLog(String catid, String catid2, long updattime) {
        boolean issave = false;
        try {
            // Here the ids are quoted, with single quotes doubled, unlike the lookup in
            // getCategoryUpdateLastTime.
            String delcause = "cat_id='%s' and cat_id2='%s'";
            delcause = String.format(delcause, String.valueOf(catid).replace("'", "''"),
                    String.valueOf(catid2).replace("'", "''"));
            // Removing existing rows first replaces, rather than adds to, the record for this id
            // pair.
            delete(delcause);

            ContentValues newrecord = new ContentValues();
            newrecord.put("cat_id", catid);
            newrecord.put("cat_id2", catid2);
            newrecord.put("lastupdatetime", updattime);
            insert(newrecord);
            // Reached only if both the delete and the insert completed without throwing. Any
            // exception leaves false.
            issave = true;

        } catch (Exception e) {
            e.printStackTrace();
        }


        return issave;
    }


}
