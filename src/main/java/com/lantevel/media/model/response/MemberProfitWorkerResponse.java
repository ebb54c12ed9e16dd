/*
 * Wraps the worker profit payload in the BaseResponse envelope; data stays null until it is set.
 */
package com.lantevel.media.model.response;

public class MemberProfitWorkerResponse extends BaseResponse {
    private MemberProfitWorkerData data;

    public MemberProfitWorkerData getData() {
        return data;
    }

    public void setData(MemberProfitWorkerData data) {
        this.data = data;
    }
}
