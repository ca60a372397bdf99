/*
 * Holds a static list of Tab_app_usertopic objects that callers append to, replace, count or
 * empty, all through static methods sharing one field.
 */
package ssyx.longlive.course.entity;

import java.util.ArrayList;
import java.util.List;

public class TaGongXianCache {
	private static List<Tab_app_usertopic> topics = new ArrayList<Tab_app_usertopic>();

	public static List<Tab_app_usertopic> getTopics() {
		return topics;
	}

	/**
	 * Null topics are skipped, so this method never adds a null entry.
	 */
	public static void putToCache(Tab_app_usertopic topic) {
		if (topic != null) {
			topics.add(topic);
		}
	}

	public static void setTopics(List<Tab_app_usertopic> topics) {
		TaGongXianCache.topics = topics;
	}

	/**
	 * 清空静态缓存
	 */
	public static void clear() {
		topics.clear();
	}

	public static int getTopicTotal() {
		int total = 0;
		if (topics != null && topics.isEmpty() == false) {
			total = topics.size();
		}
		return total;
	}
}
