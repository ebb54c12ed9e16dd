/*
 * Wraps a list of TasksItem entries in the BaseResponse envelope; the list stays null until it is
 * set.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class TaskResponse extends BaseResponse {
    private ArrayList<TasksItem> data;

    public ArrayList<TasksItem> getData() {
        return data;
    }

    public void setData(ArrayList<TasksItem> data) {
        this.data = data;
    }
}
