/*
 * Wraps an UnreadMsgNumData payload in the BaseResponse envelope; data stays null until it is set.
 */
package com.lantevel.media.model.response;

public class UnreadMsgNumResponse extends BaseResponse {
    private UnreadMsgNumData data;

    public UnreadMsgNumData getData() {
        return data;
    }

    public void setData(UnreadMsgNumData data) {
        this.data = data;
    }
}
