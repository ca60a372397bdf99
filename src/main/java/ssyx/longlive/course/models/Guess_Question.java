/*
 * Wraps one String, guess_question, with a getter, a setter and a toString that quotes it.
 */
package ssyx.longlive.course.models;

/**
 * 猜题信息
 */
public class Guess_Question {

    /**
     * guess_question : 猜下期试题还有1个月就对了
     */
    private String guess_question;

    public String getGuess_question() {
        return guess_question;
    }

    public void setGuess_question(String guess_question) {
        this.guess_question = guess_question;
    }

    @Override
    public String toString() {
        return "Guess_Question{" +
                "guess_question='" + guess_question + '\'' +
                '}';
    }
}
