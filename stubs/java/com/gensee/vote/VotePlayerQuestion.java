// Stand-in for the Gensee lecture SDK (not served): one question of a vote; type "single", "multi" or "text".
package com.gensee.vote;

import java.util.List;

public class VotePlayerQuestion {
    private final String m_strType;
    private final String m_strText;
    private final List<VotePlayerAnswer> m_answers;

    public VotePlayerQuestion(String type, String text, List<VotePlayerAnswer> answers) {
        this.m_strType = type;
        this.m_strText = text;
        this.m_answers = answers;
    }

    public String getM_strType() {
        return m_strType;
    }

    public String getM_strText() {
        return m_strText;
    }

    public List<VotePlayerAnswer> getM_answers() {
        return m_answers;
    }
}
