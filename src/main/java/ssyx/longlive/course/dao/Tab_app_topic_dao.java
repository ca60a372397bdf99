/*
 * Queries the app_topic table and maps its rows into Tab_app_topic objects. Each public query
 * builds SQL with ? placeholders, passes the argument to the inherited rawQuery and casts the
 * result to a list of Tab_app_topic, which relies on rawQuery handing back what _queryList builds.
 * Queries that select only a few columns therefore return objects whose other fields read "-1".
 * Failures are caught inside each public method, which then returns null, or 0 for the count.
 */
package ssyx.longlive.course.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.course.entity.Tab_app_topic;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class Tab_app_topic_dao extends TableBase {
	
	protected void _init() {
		this.tableKey = "";
		this.tableName = "app_topic";
	}

	/**
	 * Lists the distinct pairs of subject_id and qtype_desc among non-deleted topics of one
	 * juan_id, ordered by number. Each returned object carries only those two fields, and the rest
	 * are "-1".
	 */
	public List<Tab_app_topic> queryTopicGroups(String juanid) {
		List<Tab_app_topic> queryresult = null;
		try {
			String sql = "select subject_id,qtype_desc from app_topic where juan_id=? and is_delete=0  group by   subject_id,qtype_desc order by app_topic.number";
			
			queryresult = (List<Tab_app_topic>) rawQuery(sql, new String[] { juanid });
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return queryresult;
	}
	
/**
 * The argument is matched against charpter_id, not subject_id. Grouping is by qtype_desc alone, so
 * each type yields one object. The charpter_id, the subject_id and the number used for ordering
 * come from one row of that group, as SQLite allows bare columns in grouped queries.
 */
public List<Tab_app_topic> queryTopicGroupsBySubjectid(String subjectid) {
		List<Tab_app_topic> queryresult = null;
		try {
			String sql = "select charpter_id,subject_id,qtype_desc from app_topic where charpter_id=? and is_delete=0  group by   qtype_desc order by app_topic.number";
			
			queryresult = (List<Tab_app_topic>) rawQuery(sql, new String[] { subjectid });
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return queryresult;
	}

	/**
	 * Returns the first row with this tid, or null. When no row matches and rawQuery yields null,
	 * calling isEmpty throws; the catch logs this, so the result is still null.
	 */
	public Tab_app_topic getTopicByTid(String tid) {
		Tab_app_topic topic = null;
		try {
			String sql = "select * from app_topic where tid=?";
			List<Tab_app_topic> topiclist = (List<Tab_app_topic>)rawQuery(sql, new String[] { tid });

			if (!topiclist.isEmpty()) {
				topic = topiclist.iterator().next();
			}

		} catch (Exception e) {
			LoggerUtils.logError("根据题目ID获取试题错误", e);
		}

		return topic;
	}

	/**
	 * Counts topics whose tid equals the argument by selecting only tid and taking the list size.
	 * A null list gives 0, so a unique tid returns 1 or 0.
	 */
	public long queryTotal(String tid) {
		long total = 0;
		try {
			String sql = "select tid from app_topic where tid = ?";

			List<Tab_app_topic> topiclist = (List<Tab_app_topic>) rawQuery(sql, new String[] { tid });
			total = (topiclist == null) ? 0 : topiclist.size();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return total;
	}
	
	/**
	 * Follows the same mapping contract as the other DAOs: null for a null or empty cursor or on
	 * error, the cursor closed only after a non-empty read, and "-1" for any column the query did
	 * not select.
	 */
	protected Object _queryList(Cursor cursor) {
		ArrayList<Tab_app_topic> result = null;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					result = new ArrayList<Tab_app_topic>();
					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
						Tab_app_topic _info = new Tab_app_topic();
						// Twenty-five columns are read by name, so column order in the SELECT does
						// not matter. A select * fills each one the table has.
						_info.setAnswer((cursor.getColumnIndex("answer") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("answer")));
						_info.setCat_id((cursor.getColumnIndex("cat_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("cat_id")));
						_info.setCat_id_2((cursor.getColumnIndex("cat_id_2") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("cat_id_2")));
						_info.setCharpter_id((cursor.getColumnIndex("charpter_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("charpter_id")));
						_info.setIs_delete((cursor.getColumnIndex("is_delete") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("is_delete")));
						_info.setJuan_id((cursor.getColumnIndex("juan_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("juan_id")));
						_info.setMaterial((cursor.getColumnIndex("material") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("material")));
						_info.setNumber((cursor.getColumnIndex("number") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("number")));
						_info.setPid((cursor.getColumnIndex("pid") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("pid")));
						_info.setQtype((cursor.getColumnIndex("qtype") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("qtype")));
						_info.setQuestion((cursor.getColumnIndex("question") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("question")));
						_info.setResolve_audio((cursor.getColumnIndex("resolve_audio") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("resolve_audio")));
						_info.setResolve_txt((cursor.getColumnIndex("resolve_txt") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("resolve_txt")));
						_info.setResolve_video((cursor.getColumnIndex("resolve_video") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("resolve_video")));
						_info.setScore((cursor.getColumnIndex("score") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("score")));
						_info.setSubject_id((cursor.getColumnIndex("subject_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("subject_id")));
						_info.setSupport((cursor.getColumnIndex("support") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("support")));
						_info.setTid((cursor.getColumnIndex("tid") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("tid")));
						_info.setUpdatetime((cursor.getColumnIndex("updatetime") == -1) ? "-1": cursor.getString(cursor.getColumnIndex("updatetime")));
						_info.setOption((cursor.getColumnIndex("option") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("option")));
						_info.setQtype_desc((cursor.getColumnIndex("qtype_desc") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("qtype_desc")));

						_info.setBook_id((cursor.getColumnIndex("book_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("book_id")));

						_info.setAnnotation((cursor.getColumnIndex("annotation") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("annotation")));
						_info.setSection_id((cursor.getColumnIndex("section_id") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("section_id")));
						_info.setIs_true((cursor.getColumnIndex("is_true") == -1) ? "-1" : cursor.getString(cursor.getColumnIndex("is_true")));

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
