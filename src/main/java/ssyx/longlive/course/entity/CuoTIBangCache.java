/*
 * Holds one shared, process-wide list of CuoTiBanTopicModel entries in a static field, read and
 * replaced only through static methods.
 */
package ssyx.longlive.course.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题榜存储的对象，缓存上一次请求的错题信息
 */
public class CuoTIBangCache {
	private static List<CuoTiBanTopicModel> cacheDatas = new ArrayList<CuoTiBanTopicModel>();

	public static void clear(){
		try{
			cacheDatas.clear();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public static List<CuoTiBanTopicModel> getCacheDatas() {
		return cacheDatas;
	}

	/**
	 * Stores the given reference itself, so later clear calls empty the caller's list.
	 */
	public static void setCacheDatas(List<CuoTiBanTopicModel> cacheDatas) {
		CuoTIBangCache.cacheDatas = cacheDatas;
	}
}
