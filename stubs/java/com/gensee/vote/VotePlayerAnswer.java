// Stand-in for the Gensee lecture SDK (not served): one option of a vote question, with the user's choice and the count of votes for it.
package com.gensee.vote;

public class VotePlayerAnswer {
    private final String m_strText;
    private final boolean m_bCorrect;
    private boolean m_bChoose;
    private int total;

    public VotePlayerAnswer(String text, boolean correct, int total) {
        this.m_strText = text;
        this.m_bCorrect = correct;
        this.total = total;
    }

    public String getM_strText() {
        return m_strText;
    }

    public boolean isM_bCorrect() {
        return m_bCorrect;
    }

    public boolean isM_bChoose() {
        return m_bChoose;
    }

    public void setM_bChoose(boolean choose) {
        this.m_bChoose = choose;
    }

    /** How many votes this option has. */
    public int getTotal() {
        return total;
    }

    void addVote() {
        total++;
    }
}
