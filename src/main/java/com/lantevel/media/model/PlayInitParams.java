/*
 * Mutable holder for the state a player starts from: a hasWatch flag, the initTime and startTime
 * longs, and separate playProgress and realPlayProgress ints. The class computes nothing. Each
 * value stays at Java's default of 0 or false until its setter runs, so a reader cannot tell an
 * unset field from a real zero.
 */
package com.lantevel.media.model;

public class PlayInitParams {
    private boolean hasWatch;
    private long initTime;
    private int playProgress;
    /**
     * Stored independently of playProgress; nothing in this class keeps the two values in step.
     */
    private int realPlayProgress;
    private long startTime;

    public long getInitTime() {
        return this.initTime;
    }

    public int getPlayProgress() {
        return this.playProgress;
    }

    public int getRealPlayProgress() {
        return this.realPlayProgress;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public boolean isHasWatch() {
        return this.hasWatch;
    }

    public void setHasWatch(boolean hasWatch) {
        this.hasWatch = hasWatch;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public void setRealPlayProgress(int realPlayProgress) {
        this.realPlayProgress = realPlayProgress;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
