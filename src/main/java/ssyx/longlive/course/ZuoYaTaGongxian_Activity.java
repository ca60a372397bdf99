/*
 * Supplies titles and page data for a paged view of the topics held in TaGongXianCache, on top of
 * BaseUserTopicGroup_Cache_Activity. Each page index maps to one Tab_app_usertopic in the cached
 * list. The first subtitle shows the page position and a date looked up for the topic's juan id,
 * and the second shows the question type description.
 */
package ssyx.longlive.course;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.database.DatabaseUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import ssyx.longlive.course.dao.Tab_app_juan_dao;
import ssyx.longlive.course.entity.TaGongXianCache;
import ssyx.longlive.course.entity.Tab_app_usertopic;
import ssyx.longlive.course.models.QType;

@SuppressLint("NewApi")
public class ZuoYaTaGongxian_Activity extends BaseUserTopicGroup_Cache_Activity {

	/**
	 * Builds "[position/total]", two spaces, then the year_month found and the juan id with no
	 * separator; index 0 of 5 topics gives the prefix "[1/5]". The DAO is released in finally so
	 * it closes even when a step throws, and then null is returned.
	 */
	@Override
	public String subTitle1ByIndex(int index) {
		String title = null;
		Tab_app_juan_dao juan_dao=new Tab_app_juan_dao();
		try {
			String topicpos =String.format("[%d/%d]", index+1,TaGongXianCache.getTopics(). size());
			
			String template = "%s%s";
			juan_dao.openDefaultDatabase();
			String juanid=((Tab_app_usertopic)(TaGongXianCache.getTopics().get(index))).getJuan_id();
			// Matches the juan_name column against the topic's juan id, quoted as an SQL literal.
			String year_month=juan_dao.queryStringByWhere(" juan_name="+DatabaseUtils.sqlEscapeString(String.valueOf(juanid)), "year_month");
			title =topicpos + "  " + String.format(template, year_month,juanid ) ;
			
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}finally{
			juan_dao.Release();
		}
		return title;
	}

	@Override
	public String subTitle2ByIndex(int index) {
		String stitle = null;
		try {
			String qtypeid =((Tab_app_usertopic) (TaGongXianCache.getTopics()
					.get(index))).getQtype();
			stitle =QType.getQtypeDescById(qtypeid);
			
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return stitle;
	}

	@Override
	public String getTopTitle() {
		return "我押的题";
	}

	@Override
	public int getTopicTotal() {
		return TaGongXianCache.getTopicTotal();
	}

	@Override
	public Object getTopicInfoOnPage(int pagenum) {
		return TaGongXianCache.getTopics().get(pagenum);
	}

	@Override
	@TargetApi(11)
	public Fragment getTopicPage(int pageno) {
		
		Fragment page=null;
		try {
			Tab_app_usertopic tab_app_usertopic=((Tab_app_usertopic)  TaGongXianCache.getTopics().get(pageno));
			String subtiltle1 = subTitle1ByIndex(pageno);
			String subtitle2 = subTitle2ByIndex(pageno);
			String toptitle = getTopTitle();
			
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return page;
	}

	}
