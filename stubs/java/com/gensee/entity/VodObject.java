// Stand-in for the Gensee lecture SDK (not served): the details of a recording the site found.
package com.gensee.entity;

public class VodObject {
    private final String vodId;
    private final int duration;
    private final long startTime;
    private final long endTime;
    private final long storage;

    public VodObject(String vodId, int duration, long startTime, long endTime, long storage) {
        this.vodId = vodId;
        this.duration = duration;
        this.startTime = startTime;
        this.endTime = endTime;
        this.storage = storage;
    }

    /** Length in milliseconds. */
    public int getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStorage() {
        return storage;
    }

    @Override
    public String toString() {
        return "VodObject[vodId=" + vodId + ", duration=" + duration + "]";
    }
}
