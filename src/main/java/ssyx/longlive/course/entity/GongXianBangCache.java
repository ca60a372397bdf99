/*
 * Keeps a static list of GongXianBangTopicCacheModel objects that callers append to one by one,
 * replace wholesale, count or empty, all through one shared field.
 */
package ssyx.longlive.course.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献榜缓存类，用来存储用户上次请求到的贡献榜信息
 */
public class GongXianBangCache {

	private static List<GongXianBangTopicCacheModel> topics = new ArrayList<GongXianBangTopicCacheModel>();

	public static List<GongXianBangTopicCacheModel> getTopics() {
		return topics;
	}

	/**
	 * Null arguments are dropped silently, so this method never adds a null entry.
	 */
	public static void putToCache(GongXianBangTopicCacheModel topic) {
		if(topic!=null){
			topics.add(topic);
		}
	}

	public static void setTopics(List<GongXianBangTopicCacheModel> topics) {
		GongXianBangCache.topics = topics;
	}
	
	/**
	 * 清空静态缓存
	 */
	public static void clear(){
		topics.clear();
	}
	/**
	 * Gives 0 for both a null and an empty list, otherwise the list size.
	 */
	public static int getTopicTotal(){
		int total=0;
		if (topics!=null&&topics.isEmpty()==false) {
			total = topics.size();
		}
		return total;
	}
}
