/*
 * Extends BaseResponse with one BindWechatData payload, null until setData is called.
 */
package com.lantevel.media.model.response;

public class BindWechatResponse extends BaseResponse{
    private BindWechatData data;

    public BindWechatData getData() {
        return data;
    }

    public void setData(BindWechatData data) {
        this.data = data;
    }
}
