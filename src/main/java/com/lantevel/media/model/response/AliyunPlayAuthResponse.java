/*
 * Extends BaseResponse with a single AliyunPlayAuthData payload, null until setData runs.
 */
package com.lantevel.media.model.response;

public class AliyunPlayAuthResponse extends BaseResponse{
    private AliyunPlayAuthData data;

    public AliyunPlayAuthData getData() {
        return data;
    }

    public void setData(AliyunPlayAuthData data) {
        this.data = data;
    }
}
