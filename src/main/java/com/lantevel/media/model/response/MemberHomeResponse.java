/*
 * Wraps the member home payload in the shared BaseResponse envelope; data stays null until it is
 * set.
 */
package com.lantevel.media.model.response;

public class MemberHomeResponse extends BaseResponse {
    private MemberHomeData data;

    public MemberHomeData getData() {
        return data;
    }

    public void setData(MemberHomeData data) {
        this.data = data;
    }
}
