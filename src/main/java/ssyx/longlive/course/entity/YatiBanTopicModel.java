/*
 * Holds a topic id, a mark time and a ranking as Strings. tid and marktime start as empty strings,
 * but ranking starts as null, so callers must check the two cases differently.
 */
package ssyx.longlive.course.entity;

/**
 * Yaiti 学生试题对象
 */
public class YatiBanTopicModel {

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

    private String marktime ="";
    private String tid="";
    private  String ranking=null;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }


}
