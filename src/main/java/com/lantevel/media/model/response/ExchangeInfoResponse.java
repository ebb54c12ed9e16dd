package com.lantevel.media.model.response;

/**
 * The server reply carrying ExchangeInfo; data is null when the server sends none.
 */
public class ExchangeInfoResponse extends BaseResponse {
    private ExchangeInfo data;

    public ExchangeInfo getData() {
        return data;
    }
}
