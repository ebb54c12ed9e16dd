/*
 * Wraps a single FindTopicItem in the BaseResponse envelope; data stays null until it is set.
 */
package com.lantevel.media.model.response;

public class TopicDetailResponse extends BaseResponse {
    private FindTopicItem data;

    public FindTopicItem getData() {
        return data;
    }

    public void setData(FindTopicItem data) {
        this.data = data;
    }
}
