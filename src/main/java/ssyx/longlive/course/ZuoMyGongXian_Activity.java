/*
 * Feeds the topic-group base screen from TaGongXianCache: its top title, topic total, the topic
 * object for a page, and two subtitles per page. The first subtitle is the question type
 * description looked up through QType. The second is the topic's update time formatted as a date.
 */
package ssyx.longlive.course;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;

import java.text.SimpleDateFormat;

import ssyx.longlive.course.entity.TaGongXianCache;
import ssyx.longlive.course.entity.Tab_app_usertopic;
import ssyx.longlive.course.models.QType;
import ssyx.longlive.course.util.LoggerUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ZuoMyGongXian_Activity  extends BaseUserTopicGroup_Cache_Activity{

	/**
	 * Maps the cached qtype id to its description; any failure is logged and gives null.
	 */
	@Override
	public String subTitle1ByIndex(int index) { 
		String subtitle1 =null;
		try { 
			String qtypeno =TaGongXianCache.getTopics().get(index).getQtype();
			String qtype =QType.getQtypeDescById(qtypeno);
			subtitle1=qtype;
			
		} catch (Exception e) {
			LoggerUtils.logError("构建TA贡献题->做题界面 的二级标题错误",e);
		}
		return subtitle1;
	}

	@Override
	public String subTitle2ByIndex(int index) {
		
		String subtitle2 =null;
		try {
			// The raw update time goes through toTime, so a non-numeric value throws, is logged,
			// and gives null.
			subtitle2=toTime(TaGongXianCache.getTopics().get(index).getUpdatetime());
		} catch (Exception e) {
			LoggerUtils.logError("构建TA贡献题->做题界面 的二级标题错误",e);
		}
		return subtitle2;
	}

	@Override
	public String getTopTitle() {
		return "TA贡献的题";
	}

	@Override
	public int getTopicTotal() {
		return TaGongXianCache.getTopicTotal();
	}

	@Override
	public Object getTopicInfoOnPage(int pagenum) {
		return TaGongXianCache.getTopics().get(pagenum);
	}
	/**
	 * Treats the input as seconds: appending "000" makes milliseconds, which are formatted as
	 * yyyy-MM-dd in the default time zone. For example, "86400" becomes 86400000 ms, one day after
	 * the epoch. A null input becomes "null000" and throws NumberFormatException.
	 */
	public String toTime(String phpTime){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(Long.parseLong(phpTime+"000"));
	}

	@Override
	@SuppressLint("NewApi")
	public Fragment getTopicPage(int pageno) {
		Fragment page =null; 
		
		try {
			Tab_app_usertopic  tab_app_usertopic  = TaGongXianCache.getTopics().get(pageno);
			subTitle1ByIndex(pageno);
			subTitle2ByIndex(pageno);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return page;
	}
}
