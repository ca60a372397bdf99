/*
 * Turns rows of the app_usertopic table into Tab_app_usertopic entities and counts rows matching a
 * set of tid values. The class extends TableBase and overrides two hooks: _init, which fills the
 * inherited table fields, and _queryList, which receives a Cursor and builds the entity list.
 * queryTotal does not read rows itself. It builds SQL text and hands it to the inherited
 * queryCount.
 */
package ssyx.longlive.course.dao;

import android.database.Cursor;

import java.util.ArrayList;

import ssyx.longlive.course.entity.Tab_app_usertopic;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class Tab_app_usertopic_dao extends TableBase {

	@Override
	protected void _init() {
		this.tableKey = "";
		this.tableName = "app_usertopic";
	}

	/**
	 * 查询指定tid的记录个数
	 */
	public long queryTotal(String tid) {
		// The tid argument is pasted into the IN list as raw text, so it must already be a
		// comma-separated list of ids. For example, "3,7" produces "select * from app_usertopic
		// where tid in (3,7)".
		String sql = "select * from app_usertopic where tid in (" + tid + ")";
		return this.queryCount(sql);
	}

	@Override
	protected Object _queryList(Cursor cursor) {
		// This stays null unless the cursor holds at least one row. A null cursor, an empty cursor
		// or any exception therefore gives the caller null, never an empty list.
		ArrayList<Tab_app_usertopic> infoList = null;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					infoList = new ArrayList<Tab_app_usertopic>();
					// Reading starts on the first row. The loop reads each row and advances until
					// isAfterLast becomes true, so every row becomes exactly one entity.
					cursor.moveToFirst();
					while (cursor.isAfterLast() == false) {
						Tab_app_usertopic info = new Tab_app_usertopic();

						// Every field follows the same pattern. If the cursor has no column of
						// that name, getColumnIndex returns -1 and the field is set to the string
						// "-1". A query that selects only tid and uid still fills the other
						// fields, with "-1", instead of failing.
						info.setAnswer(cursor.getColumnIndex("answer") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("answer")));

						info.setCat_id(cursor.getColumnIndex("cat_id") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("cat_id")));

						info.setCat_id_2(cursor.getColumnIndex("cat_id_2") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("cat_id_2")));

						info.setCharpter_id(cursor.getColumnIndex("charpter_id") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("charpter_id")));

						info.setIs_delete(cursor.getColumnIndex("is_delete") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("is_delete")));

						info.setJuan_id(cursor.getColumnIndex("juan_id") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("juan_id")));

						info.setOption(cursor.getColumnIndex("option") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("option")));

						info.setPid(cursor.getColumnIndex("pid") == -1 ? "-1"
								: cursor.getString(cursor.getColumnIndex("pid")));

						info.setQtype(cursor.getColumnIndex("qtype") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("qtype")));

						info.setQuestion(cursor.getColumnIndex("question") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("question")));

						info.setResolve_txt(cursor
								.getColumnIndex("resolve_txt") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("resolve_txt")));

						info.setStatus(cursor.getColumnIndex("status") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("status")));

						info.setSubject_id(cursor.getColumnIndex("subject_id") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("subject_id")));

						info.setSupport(cursor.getColumnIndex("support") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("support")));

						info.setTid(cursor.getColumnIndex("tid") == -1 ? "-1"
								: cursor.getString(cursor.getColumnIndex("tid")));

						info.setUid(cursor.getColumnIndex("uid") == -1 ? "-1"
								: cursor.getString(cursor.getColumnIndex("uid")));

						info.setUpdate_state(cursor
								.getColumnIndex("update_state") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("update_state")));

						info.setUpdatetime(cursor
								.getColumnIndex("updatetime") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("updatetime")));

						info.setYear(cursor.getColumnIndex("year") == -1 ? "-1"
								: cursor.getString(cursor.getColumnIndex("year")));

						info.setMonth(cursor.getColumnIndex("month") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("month")));

						info.setYear_month(cursor.getColumnIndex("year_month") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("year_month")));

						info.setMaterial(cursor.getColumnIndex("material") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("material")));

						info.setTop_type(cursor.getColumnIndex("top_type") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("top_type")));

						info.setPic_url(cursor.getColumnIndex("pic_url") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("pic_url")));

						info.setDisplay_order(cursor
								.getColumnIndex("display_order") == -1 ? "-1"
								: cursor.getString(cursor
										.getColumnIndex("display_order")));

						// Entities are appended in cursor order, so the list keeps whatever
						// ordering the query produced.
						infoList.add(info);
						cursor.moveToNext();
					}
					// The cursor is closed only after its last row has been read.
					cursor.close();
				}
			}
		} catch (Exception e) {
			// A failure while reading, such as getString being unable to convert a column, is
			// logged with the class name. The partly built list is then discarded.
			Utils.Log("查询异常：" + getClass(), e.toString() + "_",
					PublicFinals.LOG);
			infoList = null;
		}
		return infoList;
	}
}
