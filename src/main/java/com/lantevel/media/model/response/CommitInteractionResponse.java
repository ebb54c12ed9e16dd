/*
 * Extends BaseResponse with a single CommitInteractionData payload, null until setData is called.
 */
package com.lantevel.media.model.response;

public class CommitInteractionResponse extends BaseResponse {
    private CommitInteractionData data;

    public CommitInteractionData getData() {
        return data;
    }

    public void setData(CommitInteractionData data) {
        this.data = data;
    }
}
