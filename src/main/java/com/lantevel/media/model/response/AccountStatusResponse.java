package com.lantevel.media.model.response;

/**
 * The server reply carrying AccountStatus; data is null when the server sends none.
 */
public class AccountStatusResponse extends BaseResponse {
    private AccountStatus data;

    public AccountStatus getData() {
        return data;
    }
}
