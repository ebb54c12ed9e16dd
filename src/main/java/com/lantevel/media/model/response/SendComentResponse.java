/*
 * Wraps a SendCommentData payload in the BaseResponse envelope; data stays null until it is set.
 */
package com.lantevel.media.model.response;

public class SendComentResponse extends BaseResponse {
    private SendCommentData data;

    public SendCommentData getData() {
        return data;
    }

    public void setData(SendCommentData data) {
        this.data = data;
    }
}
