/*
 * Adds one WithdrawResData payload in data to BaseResponse; it stays null until setData is called.
 */
package com.lantevel.media.model.response;

public class WithdrawResponse extends BaseResponse {

    private WithdrawResData data;

    public WithdrawResData getData() {
        return data;
    }

    public void setData(WithdrawResData data) {
        this.data = data;
    }
}
