/*
 * Adds a single WithdrawInfoData payload, null until set, to the fields of BaseResponse.
 */
package com.lantevel.media.model.response;

public class WithdrawInfoResponse extends BaseResponse {
    private WithdrawInfoData data;

    public WithdrawInfoData getData() {
        return data;
    }

    public void setData(WithdrawInfoData data) {
        this.data = data;
    }
}
