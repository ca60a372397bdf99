// Stand-in for the Gensee lecture SDK (not served): a public message the teacher broadcasts in a live room.
package com.gensee.entity;

public class BroadCastMsg {
    private final long senderId;
    private final String content;

    public BroadCastMsg(long senderId, String content) {
        this.senderId = senderId;
        this.content = content;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getContent() {
        return content;
    }
}
