/*
 * Keeps the state of one interaction on a video: ids, counters, type and timing values, plus the
 * qa, vote, guess and detective parts. It also holds a set of fields named with a _pri suffix that
 * callers set and read back, such as the shown, answered and jumped flags and the guess result.
 * Getters and setters read and replace fields directly, with no validation and no derived values.
 * Because it implements Serializable and no field is transient, every field, including the _pri
 * ones, is part of its serialized form. Non-null detective and InteractionItem values must
 * themselves be serializable for that to succeed.
 */
package com.lantevel.media.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoInteractionItem2 implements Serializable {

    private DetectiveItem detective;

    private long dislike;

    private int duration;

    private InteractionItem guess;

    /**
     * Nothing in this class links this flag to hasToastGuessResult_pri or guessResultTime_pri;
     * each one changes only through its own setter.
     */
    private boolean guessIsRight_pri;

    private int guessResultTime_pri;

    private boolean hasToastGuessResult_pri;

    private long id;

    private boolean inquestion_pri;

    /**
     * interactionId and videoId are stored apart from id, and this class never derives one from
     * another.
     */
    private long interactionId;

    /**
     * getInteractionItems_pri returns this list itself, not a copy, so items added through the
     * getter show up here; it is null until set.
     */
    private ArrayList<InteractionItem> interactionItems_pri;

    private long join;

    /**
     * joined is an int kept apart from the long join count; setting one never updates the other.
     */
    private int joined;

    private long like;

    private String profit;

    private InteractionItem qa;

    private long share;

    private int stop;

    private int timestamp;

    private int type;

    private long videoId;

    private InteractionItem vote;

    /**
     * These three field names start with is, so their accessors drop it: isShowed_pri() and
     * setShowed_pri(). JavaBeans introspection therefore reports a property named showed_pri,
     * while the field keeps the name isShowed_pri.
     */
    private boolean isShowed_pri;

    private boolean isAnswered_pri;

    private boolean isJumped_pri;

    public DetectiveItem getDetective() {
        return detective;
    }

    public long getDislike() {
        return dislike;
    }

    public int getDuration() {
        return duration;
    }

    public InteractionItem getGuess() {
        return guess;
    }

    public int getGuessResultTime_pri() {
        return guessResultTime_pri;
    }

    public long getId() {
        return id;
    }

    public long getInteractionId() {
        return interactionId;
    }

    public ArrayList<InteractionItem> getInteractionItems_pri() {
        return interactionItems_pri;
    }

    public long getJoin() {
        return join;
    }

    public int getJoined() {
        return joined;
    }

    public long getLike() {
        return like;
    }

    public String getProfit() {
        return profit;
    }

    public InteractionItem getQa() {
        return qa;
    }

    public long getShare() {
        return share;
    }

    public int getStop() {
        return stop;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public long getVideoId() {
        return videoId;
    }

    public InteractionItem getVote() {
        return vote;
    }

    public boolean isAnswered_pri() {
        return isAnswered_pri;
    }

    public boolean isGuessIsRight_pri() {
        return guessIsRight_pri;
    }

    public boolean isHasToastGuessResult_pri() {
        return hasToastGuessResult_pri;
    }

    public boolean isInquestion_pri() {
        return inquestion_pri;
    }

    public boolean isJumped_pri() {
        return isJumped_pri;
    }

    public boolean isShowed_pri() {
        return isShowed_pri;
    }

    /**
     * Writes the isAnswered_pri field; the parameter name lacks the is prefix, so the assignment
     * needs no this qualifier.
     */
    public void setAnswered_pri(boolean answered_pri) {
        isAnswered_pri = answered_pri;
    }

    public void setDetective(DetectiveItem detective) {
        this.detective = detective;
    }

    public void setDislike(long dislike) {
        this.dislike = dislike;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGuess(InteractionItem guess) {
        this.guess = guess;
    }

    public void setGuessIsRight_pri(boolean guessIsRight_pri) {
        this.guessIsRight_pri = guessIsRight_pri;
    }

    public void setGuessResultTime_pri(int guessResultTime_pri) {
        this.guessResultTime_pri = guessResultTime_pri;
    }

    public void setHasToastGuessResult_pri(boolean hasToastGuessResult_pri) {
        this.hasToastGuessResult_pri = hasToastGuessResult_pri;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInquestion_pri(boolean inquestion_pri) {
        this.inquestion_pri = inquestion_pri;
    }

    public void setInteractionId(long interactionId) {
        this.interactionId = interactionId;
    }

    public void setInteractionItems_pri(ArrayList<InteractionItem> interactionItems_pri) {
        this.interactionItems_pri = interactionItems_pri;
    }

    public void setJoin(long join) {
        this.join = join;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public void setJumped_pri(boolean jumped_pri) {
        isJumped_pri = jumped_pri;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setQa(InteractionItem qa) {
        this.qa = qa;
    }

    public void setShare(long share) {
        this.share = share;
    }

    public void setShowed_pri(boolean showed_pri) {
        isShowed_pri = showed_pri;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVote(InteractionItem vote) {
        this.vote = vote;
    }
}
