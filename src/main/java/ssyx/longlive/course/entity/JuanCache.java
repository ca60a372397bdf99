/*
 * Stores each topic in an ACache under its tid and appends the tid to a static list that fixes its
 * position. initCache must run before any topic is put.
 */
package ssyx.longlive.course.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;

/**
 * 联系卷缓存数据
 */
public class JuanCache {
	static ACache juanCache =null;
	private static List<String> juantopics = new ArrayList<String>();

	public static List<String> getJuantopics() {
		return juantopics;
	}

	/**
	 * After adding tids 5 then 9, position 1 gives "9"; a position outside the list throws.
	 */
	public static String geTidFromPostion(int pos) {
		return String.valueOf(juantopics.toArray()[pos]);
	}

	public static void initCache(Context ctx) {
		juanCache = ACache.get(ctx);
	}

	/**
	 * With juanCache still null, the put throws first, so the tid is never added to the list.
	 */
	public static void putTopicToCache(TopicModel topic) {
		try {
			// 存储tid-topic
			juanCache.put(String.valueOf(topic.tid), topic);
			
			// 将tid存入队列
			juantopics.add(String.valueOf(topic.tid));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 根据题目的tid，获得对应的题
	 * 
	 * @param tid
	 * @return
	 */
	public static TopicModel getTopicInCache(String tid) {
		TopicModel topic = null;
		try {
			// A tid missing from the list gives null even if ACache still holds an object under
			// it.
			if (juantopics.contains(tid) == false) {
				return null;
			}
			topic = (TopicModel) juanCache
					.getAsObject(tid);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return topic;
	}

	/**
	 * 清空所有的缓存
	 */
	public static void clearCache() {
		try {
			juanCache.clear();
			juantopics.clear();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Gives -1 for an unknown tid.
	 */
	public static int getTidIndex(String tid) {
		int i = juantopics.indexOf(tid);
		return i;
	}

	public static int getCacheSize() {
		return juantopics.size();
	}
}
