/*
 * Describes one answer option tied to a question and a detective record by id, with its text,
 * counts and a rate in both numeric and string form. It implements Serializable with two String
 * and six primitive fields; with no explicit serialVersionUID, adding, removing or retyping a
 * field changes the computed serialization id.
 */
package com.lantevel.media.model.response;

import java.io.Serializable;

public class AnswerItem implements Serializable {
    private String answer;
    private long choice_pri;
    private int choiced_pri;
    private long detectiveId;
    private long id;
    private long questionId;
    /**
     * rateStr and ratio_pri are set independently; neither setter updates the other, so they can
     * disagree.
     */
    private String rateStr;
    private double ratio_pri;

    public String getAnswer() {
        return answer;
    }

    public long getChoice_pri() {
        return choice_pri;
    }

    public int getChoiced_pri() {
        return choiced_pri;
    }

    public long getDetectiveId() {
        return detectiveId;
    }

    public long getId() {
        return id;
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getRateStr() {
        return rateStr;
    }

    public double getRatio_pri() {
        return ratio_pri;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setChoice_pri(long choice_pri) {
        this.choice_pri = choice_pri;
    }

    public void setChoiced_pri(int choiced_pri) {
        this.choiced_pri = choiced_pri;
    }

    public void setDetectiveId(long detectiveId) {
        this.detectiveId = detectiveId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setRateStr(String rateStr) {
        this.rateStr = rateStr;
    }

    public void setRatio_pri(double ratio_pri) {
        this.ratio_pri = ratio_pri;
    }
}
