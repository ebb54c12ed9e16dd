package com.lantevel.media.model.response;

/**
 * The server reply carrying String; data is null when the server sends none.
 */
public class StringResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
