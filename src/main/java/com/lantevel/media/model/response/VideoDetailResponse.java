/*
 * Wraps a single VideoItem in the BaseResponse envelope; data stays null until it is set.
 */
package com.lantevel.media.model.response;

public class VideoDetailResponse extends BaseResponse {
    private VideoItem data;

    public VideoItem getData() {
        return data;
    }

    public void setData(VideoItem data) {
        this.data = data;
    }
}
