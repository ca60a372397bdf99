/*
 * Abstract base for table helpers that run SQL against one SQLite file in a folder under
 * PublicFinals.SD_PATH, with one connection per instance. init runs the subclass hook _init and
 * then opens the file; no method here opens the connection on its own. Rows are turned into result
 * objects by the subclass through _queryList. Many methods check for a missing connection and
 * return false, null, 0 or -1 instead. Only rawQuery takes the static lock shared by every
 * instance.
 */
package ssyx.longlive.course.dao;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public abstract class TableBase {

	/**
	 * Concatenated unquoted into every table-bound statement here, so it must be set before the
	 * first query; _init runs before the file is opened and can set it.
	 */
	protected String tableName;

	/**
	 * 数据表主键
	 */
	protected String tableKey;

	private final String DB_PATH = PublicFinals.SD_PATH + "/YaTiBang";

	/*
	 * 防止多线程并发查询
	 */
	private final static Lock queryLock = new ReentrantLock();

	/**
	 * 数据库连接
	 */
	private SQLiteDatabase mDataBase;

	/**
	 * Query data class
	 * 
	 * @param cursor
	 */
	protected abstract Object _queryList(Cursor cursor);

	protected abstract void _init();

	/**
	 * Keeps init from reopening an open connection; cleared by Release or by a failed open.
	 */
	private boolean mIsInit = false;

	/**
	 * 打开默认数据库
	 */
	public void openDefaultDatabase() {
		/**
		 * Open database
		 */
		init(PublicFinals.DB_SIXTY);
	}

	public void beginTransaction() {
		mDataBase.beginTransaction();

	}

	/**
	 * Always marks the transaction successful, so all work since beginTransaction is committed;
	 * exceptions are printed and swallowed.
	 */
	public void endTransaction() {
		try {
			mDataBase.setTransactionSuccessful();
			mDataBase.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 根据条件查询唯一
	 * 
	 * @param wherecause
	 *            查询的条件例如：ssyx_user_id='3712'
	 * 
	 */
	public Object findOne(String wherecause) {

		Object data = null;
		try {
			String sql = "select * from " + this.tableName + " where "
					+ wherecause;

			// The clause is appended as raw SQL, e.g. "select * from T where ssyx_user_id='3712'".
			Cursor cr = mDataBase.rawQuery(sql, null);

			// With no matching rows get(0) throws, the catch handles it, and the method returns
			// null.
			data = ((List) _queryList(cr)).get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * 根据where条件查询指定字段的值
	 * 
	 * @param whereCause
	 *            查询的条件例如：ssyx_user_id=3712
	 */
	public String queryStringByWhere(String whereCause, String colname) {
		String colvalue = null;
		try {
			String sql = "select * from " + this.tableName + " where "
					+ whereCause;
			Cursor cr = mDataBase.rawQuery(sql, null);

			if (cr.getCount() > 0) {
				cr.moveToFirst();
				// getColumnIndex gives -1 for an unknown column, so getString throws and the catch
				// leaves colvalue null.
				int colindex = cr.getColumnIndex(colname);
				colvalue = cr.getString(colindex);
			}
			cr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return colvalue;
	}

	/**
	 * 根据SQL条件查询
	 * 
	 * @param sql
	 *            完整的sql语句
	 */
	public String queryColValue(String sql, String colname) {
		String colvalue = null;
		try {
			// Same lookup as queryStringByWhere, but the caller supplies the whole statement.
			Cursor cr = mDataBase.rawQuery(sql, null);
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				int colindex = cr.getColumnIndex(colname);
				colvalue = cr.getString(colindex);
			}
			cr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return colvalue;
	}

	/**
	 * Init database
	 * 
	 * @param DataBaseName
	 */
	public void init(String DataBaseName) {
		if (mIsInit == false) {

			_init();

			try {
				// OPEN_READWRITE without the create flag needs an existing file; on failure
				// mIsInit stays false, so a later init call runs _init again and retries.
				mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/"
						+ DataBaseName, null, SQLiteDatabase.OPEN_READWRITE);

				mIsInit = true;
			} catch (Exception ex) {

				Utils.Log("OpenDB", ex.getMessage(), PublicFinals.LOG);
				mIsInit = false;
			}
		}

	}

	/**
	 * Query
	 * 
	 * @param columns
	 *            查询字段
	 * @param selection
	 *            条件
	 * @param selectionArgs
	 *            条件值
	 * @param groupBy
	 *            组
	 */
	public Object queryList(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String orderBy) {

		Object o = null;

		if (mDataBase != null) {

			Cursor cursor = mDataBase.query(this.tableName, columns, selection,
					selectionArgs, groupBy, null, orderBy);

			if (cursor != null && cursor.getCount() > 0) {

				// The open cursor is handed to _queryList; the cursor is closed here only on the
				// empty path.
				o = _queryList(cursor);

			} else {
				cursor.close();
			}
		}
		return o;
	}

	/*
	 * 插入数据
	 */
	public boolean insert(ContentValues values) {
		boolean result = false;
		if (mDataBase == null) {
			result = false;
		} else {
			// Returns true whenever a connection exists; the row id from insert, which is -1 on
			// failure, is not checked.
			mDataBase.insert(this.tableName, null, values);
			result = true;
		}
		return result;
	}

	/*
	 * 自定义删除条件
	 */
	public boolean delete(String whereClause) {
		boolean result = false;
		if (mDataBase == null) {
			result = false;
		} else {
			// A null whereClause deletes every row of the table.
			mDataBase.delete(this.tableName, whereClause, null);
			result = true;
		}
		return result;
	}

	/*
	 * 按参数删除
	 */
	public boolean delete(String whereClause, String[] whereArgs) {
		boolean result = false;
		if (mDataBase == null) {
			result = false;
		} else {
			mDataBase.delete(this.tableName, whereClause, whereArgs);
			result = true;
		}
		return result;
	}

	/**
	 * 根据条件删除数据
	 * 
	 * @param whereClause
	 *            被删除数据的条件
	 */
	public int deleteAndGetDelTotal(String whereClause) {

		int delTotal = 0;

		if (mDataBase != null) {
			// Unlike delete, returns the number of rows removed, or 0 with no connection.
			delTotal = mDataBase.delete(this.tableName, whereClause, null);
		}

		return delTotal;
	}

	/**
	 * 修改数据
	 * 
	 * @param values
	 * @param whereClause
	 *            修改条件
	 * @param wherevalue
	 */
	public boolean update(ContentValues values, String whereClause,
			String[] wherevalue) {
		boolean result = false;
		if (mDataBase == null) {
			result = false;
		} else {
			Utils.Log("mylog", "values====" + values, PublicFinals.LOG);
			Utils.Log("mylog", "whereClause====" + whereClause,
					PublicFinals.LOG);
			// The affected-row count is only logged; the result is true as long as a connection
			// exists.
			int value = mDataBase.update(this.tableName, values, whereClause,
					wherevalue);
			Utils.Log("mylog", "数据库的对错====" + value, PublicFinals.LOG);
			result = true;
		}
		return result;

	}

	/**
	 * 执行SQL操作数据库
	 */
	public boolean execSQL(String sql) {
		boolean result = false;
		if (mDataBase == null) {
			result = false;
		} else {
			// SQL errors are not caught here and reach the caller.
			mDataBase.execSQL(sql);
			result = true;
		}
		return result;
	}

	/**
	 * Query db
	 * 
	 * @param columnName
	 * @param code
	 * @return Cursor
	 */
	private Cursor query(String columnName, String code) {

		Cursor cursor = null;

		if (mDataBase != null) {

			// Selects the requested column first and the key second, so callers read column 0;
			// example: column "name", code "7" gives rows where tableKey = '7'.
			Cursor cursor2 = mDataBase.query(this.tableName, new String[] {
					columnName, this.tableKey }, this.tableKey + "=?",
					new String[] { code }, null, null, null);

			if (cursor2 != null && cursor2.getCount() > 0) {

				cursor = cursor2;

			} else {
				// No match gives null; a non-null cursor is the caller's to close.
				cursor2.close();
			}
		}

		return cursor;
	}

	private boolean waitLock() {

		boolean lockobtain = false;
		try {
			// Waits up to ten minutes; returns false on timeout or interruption.
			lockobtain = queryLock.tryLock(10, TimeUnit.MINUTES);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lockobtain;
	}

	/*
	 * 释放锁不用抛出异常
	 */
	private void safeReleaseLock() {
		try {
			// Runs even after waitLock failed, when unlock throws IllegalMonitorStateException
			// because this thread holds no lock; the catch absorbs that.
			queryLock.unlock();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 防止多线程并行处理等待锁
	 */
	public synchronized Object rawQuery(String sql, String[] selectionArgs) {
		try {
			// Every return below, early ones included, passes through the finally block that
			// releases the lock.
			boolean lockobtain = waitLock();
			if (!lockobtain) {
				return null;
			}
			if (mDataBase == null) {
				return null;
			}

			Cursor cursor = mDataBase.rawQuery(sql, selectionArgs);
			if (cursor != null && cursor.getCount() > 0) {
				return _queryList(cursor);
			} else {
				cursor.close();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			safeReleaseLock();
		}
	}

	/**
	 * Query db
	 * 
	 * @param columnName
	 * @param code
	 * @return String
	 */
	public String queryString(String columnName, String code) {

		String val = null;

		Cursor cursor = query(columnName, code);

		if (cursor != null) {
			// Column 0 holds the requested column because query lists it first.
			cursor.moveToFirst();
			val = cursor.getString(0);

			cursor.close();
		}

		return val;
	}

	/**
	 * Query db
	 * 
	 * @param columnName
	 * @param code
	 * @return int
	 */
	public int queryInteger(String columnName, String code) {

		// -1 means no matching row, so a stored -1 cannot be told apart from a missing one.
		int value = -1;

		Cursor cursor = query(columnName, code);

		if (cursor != null) {
			cursor.moveToFirst();
			value = cursor.getInt(0);
			cursor.close();
		}

		return value;
	}

	/**
	 * Query db
	 * 
	 * @param columnName
	 * @param code
	 * @return double
	 */
	public double queryDouble(String columnName, String code) {

		// Same rule as queryInteger: -1 is returned when no row matches the key.
		double value = -1;

		Cursor cursor = query(columnName, code);

		if (cursor != null) {
			cursor.moveToFirst();
			value = cursor.getDouble(0);
			cursor.close();
		}

		return value;
	}

	/**
	 * Nulling the connection makes the null checks return defaults, and clearing mIsInit lets init
	 * open the file again.
	 */
	public void Release() {
		try {
			if (mDataBase != null) {
				mDataBase.close();
				mDataBase = null;
			}
			mIsInit = false;
		} catch (Exception e) {
			LoggerUtils.logError("释放数据库连接错误", e);
		}
	}

	/**
	 * 查询数据总数
	 * 
	 * @param sql
	 *            sql语句
	 * @return 数据总数
	 */

	public int queryCount(String sql) {

		if (mDataBase == null) {

			return 0;
		}
		// Counts the rows the statement returns, so "select count(*) ..." yields 1; use
		// queryByCount to read that value.
		Cursor cursor = mDataBase.rawQuery(sql, null);

		Utils.Log("执行的sql语句-----", sql, PublicFinals.LOG);

		int count = cursor.getCount();

		cursor.close();

		return count;
	}

	/**
	 * 查询SQL语句的一个int类型
	 * 
	 * @param sql
	 */

	public int queryByCount(String sql) {
		int count = 0;
		if (mDataBase != null) {
			Cursor cursor = mDataBase.rawQuery(sql, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Reads the first column of the first row, e.g. the number from "select count(*)
				// from T".
				count = cursor.getInt(0);
			}
			cursor.close();

		}
		return count;
	}

	/**
	 * 查询数据库的CheckTableCode
	 * 
	 * @param apply
	 * @param corp
	 */
	public String queryStrings(String apply, String corp) {

		String sql = "";
		String value = null;
		if (mDataBase != null) {
			// Uses the fixed table SelfRateInfo instead of tableName and only rows with
			// IsDelete=0; if several match, the first row's value is returned.
			sql = "select Check_TableCode from SelfRateInfo where Apply_Code=?"
					+ " and Corp_Code=? and IsDelete=0";

			Cursor cursor = mDataBase.rawQuery(sql, new String[] {
					String.valueOf(apply), String.valueOf(corp) });
			if (cursor.moveToFirst()) {
				value = cursor.getString(0);
			}

			cursor.close();
		}

		return value;

	}

}
