package com.lantevel.media.model.response;

/**
 * The server reply carrying LoginData; data is null when the server sends none.
 */
public class LoginResponse extends BaseResponse {
    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
