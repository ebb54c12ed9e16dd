package com.lantevel.media.model.response;

/**
 * The server reply carrying MemberInfo; data is null when the server sends none.
 */
public class MemberInfoResponse extends BaseResponse {
    private MemberInfo data;

    public MemberInfo getData() {
        return data;
    }
}
