/*
 * Carries one set of chapter figures: counts, totals, answered and right counts, full, answered
 * and earned scores, accuracy, qtype and rate. All are Strings with plain getters and setters.
 * Nothing is computed here; accuracy and rate are stored as given and not derived from num_right
 * and num_answer. A caller that changes the counts must update them itself.
 */
package ssyx.longlive.course.models;

public class Datika_Module {
    private String charpter_id;
    /**
     * Every numeric-looking field is a String, so comparing or summing them needs parsing first. A
     * value that was never set stays null rather than 0.
     */
    private String rnum;
    private String total;
    private String charpter_name;
    private String num_answer;
    private String num_right;
    private String full_score;
    private String answer_score;
    private String score;
    private String accuracy;
    private String qtype;
    private String rate;

    public final String getCharpter_id() {
        return charpter_id;
    }

    public final void setCharpter_id(String charpter_id) {
        this.charpter_id = charpter_id;
    }

    public final String getRnum() {
        return rnum;
    }

    public final void setRnum(String rnum) {
        this.rnum = rnum;
    }

    public final String getTotal() {
        return total;
    }

    public final void setTotal(String total) {
        this.total = total;
    }

    public final String getCharpter_name() {
        return charpter_name;
    }

    public final void setCharpter_name(String charpter_name) {
        this.charpter_name = charpter_name;
    }

    public final String getNum_answer() {
        return num_answer;
    }

    public final void setNum_answer(String num_answer) {
        this.num_answer = num_answer;
    }

    public final String getNum_right() {
        return num_right;
    }

    public final void setNum_right(String num_right) {
        this.num_right = num_right;
    }

    public final String getFull_score() {
        return full_score;
    }

    public final void setFull_score(String full_score) {
        this.full_score = full_score;
    }

    public final String getAnswer_score() {
        return answer_score;
    }

    public final void setAnswer_score(String answer_score) {
        this.answer_score = answer_score;
    }

    public final String getScore() {
        return score;
    }

    public final void setScore(String score) {
        this.score = score;
    }

    public final String getAccuracy() {
        return accuracy;
    }

    public final void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * Unlike the accessors above, the qtype and rate accessors are not final. They and toString
     * are the only members a subclass can override.
     */
    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        // Lists all twelve fields in declaration order without quotes. A null and the literal text
        // null therefore print the same.
        return "Datika_Module [charpter_id=" + charpter_id + ", rnum=" + rnum
                + ", total=" + total + ", charpter_name=" + charpter_name
                + ", num_answer=" + num_answer + ", num_right=" + num_right
                + ", full_score=" + full_score + ", answer_score="
                + answer_score + ", score=" + score + ", accuracy=" + accuracy
                + ", qtype=" + qtype + ", rate=" + rate +"]";
    }

}
