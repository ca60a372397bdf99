// Stand-in for the Gensee lecture SDK (not served): a vote the teacher publishes in a live room; a forced one must be answered.
package com.gensee.vote;

import java.util.List;

public class VotePlayerGroup {
    private final String m_strId;
    private final String m_strText;
    private final boolean m_bForce;
    private final List<VotePlayerQuestion> m_questions;

    public VotePlayerGroup(String id, String text, boolean force, List<VotePlayerQuestion> questions) {
        this.m_strId = id;
        this.m_strText = text;
        this.m_bForce = force;
        this.m_questions = questions;
    }

    public String getM_strId() {
        return m_strId;
    }

    public String getM_strText() {
        return m_strText;
    }

    public boolean isM_bForce() {
        return m_bForce;
    }

    public List<VotePlayerQuestion> getM_questions() {
        return m_questions;
    }

    /** Counts each chosen option of every question as one more vote (the player does this when the vote is submitted). */
    public void countChoices() {
        if (m_questions == null) {
            return;
        }
        for (VotePlayerQuestion question : m_questions) {
            if (question.getM_answers() == null) {
                continue;
            }
            for (VotePlayerAnswer answer : question.getM_answers()) {
                if (answer.isM_bChoose()) {
                    answer.addVote();
                }
            }
        }
    }

    @Override
    public String toString() {
        return "VotePlayerGroup[id=" + m_strId + ", text=" + m_strText + ", force=" + m_bForce + "]";
    }
}
