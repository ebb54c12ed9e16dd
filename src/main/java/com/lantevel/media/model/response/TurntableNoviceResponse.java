package com.lantevel.media.model.response;

/**
 * The novice turntable: how many turns are left.
 */
public class TurntableNoviceResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int restCount;

        public int getRestCount() {
            return restCount;
        }
    }
}
