package com.lantevel.media.model.response;

/**
 * The app asking for an OAuth login; data is null when the server sends none.
 */
public class OAuthInfoResponse extends BaseResponse {
    private OAuthInfo data;

    public OAuthInfo getData() {
        return data;
    }
}
