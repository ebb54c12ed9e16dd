package com.lantevel.media.model.response;

/**
 * The token of a granted OAuth login; data is null when the server sends none.
 */
public class OAuthTokenResponse extends BaseResponse {
    private OAuthToken data;

    public OAuthToken getData() {
        return data;
    }
}
