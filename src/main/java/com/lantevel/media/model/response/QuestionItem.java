/*
 * Holds the state of a question: its type, its time and two flags, all defaulting to false or 0.
 */
package com.lantevel.media.model.response;

public class QuestionItem {
    /**
     * The bean property name is answered, taken from isAnswered() and setAnswered(), not the field
     * name; bean-based mapping sees the name answered.
     */
    private boolean isAnswered;
    private boolean inquestion;
    private int time;
    private int type;

    public int getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public boolean isInquestion() {
        return inquestion;
    }

    public void setAnswered(boolean answered) {
        isAnswered = answered;
    }

    public void setInquestion(boolean inquestion) {
        this.inquestion = inquestion;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
