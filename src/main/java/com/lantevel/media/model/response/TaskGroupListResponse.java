package com.lantevel.media.model.response;

/**
 * The task groups of the task list.
 */
public class TaskGroupListResponse extends BaseResponse {
    private TaskGroupList data;

    public TaskGroupList getData() {
        return data;
    }
}
