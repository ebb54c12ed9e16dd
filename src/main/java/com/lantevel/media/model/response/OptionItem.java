/*
 * Represents one option in a vote, linked to its vote by voteId, with its text, counts and a ratio
 * kept both as a number and as a string. Because it declares no serialVersionUID, the JVM derives
 * one from the class shape, so any change to its members makes earlier serialized forms fail to
 * deserialize.
 */
package com.lantevel.media.model.response;

import java.io.Serializable;

public class OptionItem implements Serializable {
    private long choice_pri;
    private int choiced_pri;
    private long id;
    private String option;
    /**
     * Held separately from ratio_pri; neither field is computed from the other, so the two can
     * disagree.
     */
    private String rateStr;
    private double ratio_pri;
    private long voteId;

    public long getChoice_pri() {
        return choice_pri;
    }

    public long getId() {
        return id;
    }

    public String getOption() {
        return option;
    }

    public String getRateStr() {
        return rateStr;
    }

    public double getRatio_pri() {
        return ratio_pri;
    }

    public long getVoteId() {
        return voteId;
    }

    /**
     * Despite its is- prefix, it returns the stored int unchanged, so callers must compare it to a
     * value themselves rather than use it as a boolean.
     */
    public int isChoiced_pri() {
        return choiced_pri;
    }

    public void setChoice_pri(long choice_pri) {
        this.choice_pri = choice_pri;
    }

    public void setChoiced_pri(int choiced_pri) {
        this.choiced_pri = choiced_pri;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setRateStr(String rateStr) {
        this.rateStr = rateStr;
    }

    public void setRatio_pri(double ratio_pri) {
        this.ratio_pri = ratio_pri;
    }

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }
}
