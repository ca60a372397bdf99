/*
 * Keeps a static, process-wide list of MyCuoTiTopicModel entries; clear empties the current list
 * and prints, rather than throws, any exception raised while doing so.
 */
package ssyx.longlive.course.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的错题
 */
public class MyCuoTICache {
	private static List<MyCuoTiTopicModel> cacheDatas = new ArrayList<MyCuoTiTopicModel>();

	public static void clear(){
		try{
			cacheDatas.clear();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public static List<MyCuoTiTopicModel> getCacheDatas() {
		return cacheDatas;
	}

	public static void setCacheDatas(List<MyCuoTiTopicModel> cacheDatas) {
		MyCuoTICache.cacheDatas = cacheDatas;
	}
}
