/*
 * Holds one static list of MoKuaiTopicModel entries shared across the process; setCacheDatas swaps
 * in the caller's list and clear empties whichever list is current.
 */
package ssyx.longlive.course.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节拆分
 * 用户请求的某一章节的所有题目数据，使用静态集合来缓存
 */
public class MoKuaiCache {
	private static List<MoKuaiTopicModel> cacheDatas = new ArrayList<MoKuaiTopicModel>();

	public static void clear(){
		try{
			cacheDatas.clear();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public static List<MoKuaiTopicModel> getCacheDatas() {
		return cacheDatas;
	}

	public static void setCacheDatas(List<MoKuaiTopicModel> cacheDatas) {
		MoKuaiCache.cacheDatas = cacheDatas;
	}
}
