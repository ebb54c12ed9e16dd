package com.lantevel.media.model.response;

/**
 * The server reply carrying GetTaskProfitResult; data is null when the server sends none.
 */
public class GetTaskProfitResultResponse extends BaseResponse {
    private GetTaskProfitResult data;

    public GetTaskProfitResult getData() {
        return data;
    }
}
