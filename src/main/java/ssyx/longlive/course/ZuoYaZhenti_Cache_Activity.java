/*
 * Provides the subtitle lines for cached past-exam question pages shown by
 * BaseZuoTi_Cache_Activity. Each subtitle first turns the page index into a topic id through
 * JuanCache and then reads the database. The first line joins topics to papers to show the paper's
 * year_month and name. The third line combines the question type description with how many times
 * the cached topic was picked.
 */
package ssyx.longlive.course;

import android.annotation.SuppressLint;
import android.database.DatabaseUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

import ssyx.longlive.course.dao.Tab_app_juan_dao;
import ssyx.longlive.course.dao.Tab_app_topic_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.entity.JuanCache;
import ssyx.longlive.course.entity.Tab_app_juan;
import ssyx.longlive.course.entity.TopicModel;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

@SuppressLint("NewApi")
public class ZuoYaZhenti_Cache_Activity extends BaseZuoTi_Cache_Activity implements View.OnClickListener,SubTitleBuilder{

	
	@Override
	public String subTitle1ByIndex(int index) {
		String title = null;
		try {
			String tid = JuanCache.geTidFromPostion(index);

			Tab_app_juan_dao juandao = new Tab_app_juan_dao();
			juandao.openDefaultDatabase();
			String getjuanByTidSql = "SELECT [app_juan].* FROM [app_juan]  "
					+ "INNER JOIN [app_topic] ON [app_topic].[juan_id] = [app_juan].[juan_id] WHERE [app_topic].[tid] = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(tid));
			List<Tab_app_juan> juans = (List) juandao.rawQuery(getjuanByTidSql, null);
			String juandisplay = "";
			if (juans != null && juans.size() > 0) {
				Tab_app_juan juan = juans.get(0);
				juandisplay = juan.getYear_month() + "  " + juan.getJuan_name();
			}
			Utils.Log("mylog", "juandisplay=========" + juandisplay,
					PublicFinals.LOG);
			juandao.Release();
			title = "来源：" + juandisplay;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return title;
	}

	@Override
	public String subTitle3ByIndex(int index) {
		String stitle = null;
		try {
			// 题型
			String tid = JuanCache.geTidFromPostion(index);
			String qtype = getQtype(tid);
			Utils.Log("mylog", "qtype=========" + qtype, PublicFinals.LOG);
			TopicModel tm = JuanCache.getTopicInCache(tid);
			stitle = qtype + "  被押" + tm.number + "次";
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return stitle;

	}

	/**
	 * Reads qtype_desc for tid from the database named by PublicFinals.DB_SIXTY rather than the
	 * default one, opening and releasing a fresh DAO on each call.
	 */
	private String getQtype(String tid) {
		TableBase tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String qtype=tb.queryStringByWhere("tid="+DatabaseUtils.sqlEscapeString(String.valueOf(tid)), "qtype_desc");
		tb.Release();
		return qtype;
	}

	/**
	 * Prints and logs the uncaught exception but, unlike the handler in ZuoWoYaTi_Activity, does
	 * not pass it on to any other handler.
	 */
	class UnknowExceptionViewer implements
			java.lang.Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				ThrowableExtension.printStackTrace(ex);
				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
			} catch (Exception e) {
			}
		}
	}


	
}
