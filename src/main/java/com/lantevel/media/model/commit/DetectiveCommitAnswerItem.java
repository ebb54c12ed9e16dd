/*
 * Pairs a question id with the chosen option id for one submitted answer; both are 0 until set.
 */
package com.lantevel.media.model.commit;

public class DetectiveCommitAnswerItem {
    private long optionId;
    private long questionId;

    public long getOptionId() {
        return this.optionId;
    }

    public long getQuestionId() {
        return this.questionId;
    }

    public void setOptionId(long optionId) {
        this.optionId = optionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }
}
