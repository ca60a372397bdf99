/*
 * Records one answer to a topic as a Gson-bound bean, with identifiers, the given answer, a score,
 * an is_true value and an update time. Every field except isupload carries @Expose, and the int
 * fields start at 0 while the String fields start null.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

public class TopicExerciseRecord {

    /**
     * When Gson fills this object, a key absent from the JSON keeps the initializer value, so tid
     * stays 0 and cannot be told apart from an explicit 0.
     */
    @Expose
    private int tid = 0;

    @Expose
    private String rid = null;

    /**
     * These accessors sit above the fields they read; Java resolves fields anywhere in the class
     * body, so the order has no effect.
     */
    public int getJuan_id() {
        return juan_id;
    }

    public void setJuan_id(int juan_id) {
        this.juan_id = juan_id;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public int getCharpter_id() {
        return charpter_id;
    }

    public void setCharpter_id(int charpter_id) {
        this.charpter_id = charpter_id;
    }

    @Expose
    private String my_answer = null;

    @Expose
    private String score = null;

    @Expose
    private int is_true = 0;

    @Expose
    private int updatetime = 0;

    @Expose
    private String uid = null;

    @Expose
    private int juan_id = 0;

    @Expose
    private int book_id = 0;

    @Expose
    private int charpter_id = 0;

    private String isupload;



    public String getIsupload() {
        return isupload;
    }

    public void setIsupload(String isupload) {
        this.isupload = isupload;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getMy_answer() {
        return my_answer;
    }

    public void setMy_answer(String my_answer) {
        this.my_answer = my_answer;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getIs_true() {
        return is_true;
    }

    public void setIs_true(int is_true) {
        this.is_true = is_true;
    }

    public int getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(int updatetime) {
        this.updatetime = updatetime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
