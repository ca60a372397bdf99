// Stand-in for the Gensee lecture SDK (not served): the vote callbacks of a live room.
package com.gensee.vote;

public interface OnVoteListener {
    void onVotePublish(VotePlayerGroup group);

    void onVotePublishResult(VotePlayerGroup group);

    void onVotePostUrl(String url, long time);

    void onVoteSubmitRet(int ret);
}
