package com.lantevel.media.model.response;

/**
 * The task as the server counts it after a step; data is null when the task is done.
 */
public class PostTaskResultResponse extends BaseResponse {
    private TasksItem data;

    public TasksItem getData() {
        return data;
    }
}
