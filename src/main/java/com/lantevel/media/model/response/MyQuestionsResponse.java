/*
 * Wraps a list of MyQuestionItem entries in the BaseResponse envelope; the list stays null until
 * it is set.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class MyQuestionsResponse extends BaseResponse{
    private ArrayList<MyQuestionItem> data;

    public ArrayList<MyQuestionItem> getData() {
        return data;
    }

    public void setData(ArrayList<MyQuestionItem> data) {
        this.data = data;
    }
}
