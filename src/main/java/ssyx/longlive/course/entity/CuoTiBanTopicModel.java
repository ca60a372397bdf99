/*
 * Plain mutable holder of four string values for one wrong-question board entry, each read and
 * written through its own getter and setter.
 */
package ssyx.longlive.course.entity;

/**
 * 错题榜上的错题对象
 * 
 */
public class CuoTiBanTopicModel {
	private String marktime="";
	private String tid="";
	/**
	 * Unlike the other three fields, which start as empty strings, ranking starts as null, so
	 * callers must check it before use.
	 */
	private String ranking=null;
	private String wrong_rate="";
	public String getWrong_rate() {
		return wrong_rate;
	}
	public void setWrong_rate(String wrong_rate) {
		this.wrong_rate = wrong_rate;
	}
	
	public String getMarktime() {
		return marktime;
	}
	public void setMarktime(String marktime) {
		this.marktime = marktime;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	
}
