/*
 * Feeds the topic-group base screen with the topics in TaGongXianCache: its top title, total,
 * per-page topic object and two subtitles. The first subtitle is the question type description
 * from QType, falling back to "单选题" when no description is found. The second is the cached update
 * time string as stored, without the date formatting toTime offers.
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

/**
 * ta 贡献的做题的界面->做题界面
 *
 * 数据来源：TaGongXianCache
 * 回调：subTitle1ByIndex,subTitle2ByIndex,getTopTitle,getTopicTotal
 */

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ZuoTaGongXian_Activity  extends BaseUserTopicGroup_Cache_Activity{

	@Override
	public String subTitle1ByIndex(int index) {
		String subtitle1 =null;
		try {
			String qtypeno = ((Tab_app_usertopic)TaGongXianCache. getTopics().get(index)).getQtype(); 
			String qtype = QType.getQtypeDescById(qtypeno);
			subtitle1=qtype;
			// The fallback covers only a null lookup result; if the cache access throws, the
			// assignment is skipped and null is returned.
			if(subtitle1==null){
				subtitle1="单选题";
			}
		} catch (Exception e) {
			LoggerUtils.logError("构建TA贡献题->做题界面 的二级标题错误",e);
		}
		return subtitle1;
	}

	@Override
	public String subTitle2ByIndex(int index) {
		String subtitle2 =null;
		try {
			// The raw update time is returned unchanged; toTime is not applied here.
			subtitle2=((Tab_app_usertopic)TaGongXianCache. getTopics().get(index)).getUpdatetime();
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
 
		return ((Tab_app_usertopic)TaGongXianCache.getTopics().get(pagenum));
	}

	
	@SuppressLint("NewApi")
	public String toTime(String phpTime){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(Long.parseLong(phpTime+"000"));
	}

	@Override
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
