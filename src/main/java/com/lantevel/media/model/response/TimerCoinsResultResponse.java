package com.lantevel.media.model.response;

/**
 * The server reply carrying TimerCoinsResultData; data is null when the server sends none.
 */
public class TimerCoinsResultResponse extends BaseResponse {
    private TimerCoinsResultData data;

    public TimerCoinsResultData getData() {
        return data;
    }
}
