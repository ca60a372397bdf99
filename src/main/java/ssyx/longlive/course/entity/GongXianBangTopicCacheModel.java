/*
 * Serializable holder of three string values, tid, support and ranking, all null until set; it is
 * the element type of the static list in GongXianBangCache.
 */
package ssyx.longlive.course.entity;

import java.io.Serializable;

/**
 * 缓存类，贡献榜的静态缓存对应的类,支持序列化
 */
public class GongXianBangTopicCacheModel implements Serializable {
	private String tid =null;
	private String support =null;
	private String ranking =null;
	public String getTid() {
		
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getSupport() {
		return support;
	}
	public void setSupport(String support) {
		this.support = support;
	}
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	
}
