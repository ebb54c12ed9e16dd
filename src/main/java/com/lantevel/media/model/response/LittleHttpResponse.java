/*
 * Shares the code, message, requestId and result fields among a set of response classes, each of
 * which adds one typed data field. Fields are public with no accessors. Four of the nested classes
 * are inner (non-static) and three are static, which changes how they can be created.
 */
package com.lantevel.media.model.response;

import com.lantevel.media.model.LittleImageUploadAuthInfo;
import com.lantevel.media.model.LittleLiveVideoInfo;
import com.lantevel.media.model.LittleVideoUploadAuthInfo;
import com.lantevel.media.ui.tools.fastplay.sts.StsTokenInfo;

/**
 * http响应基类
 */
public class LittleHttpResponse {
    public int code;
    public String message;
    public String requestId;
    public boolean result;

    /**
     * Inner, non-static class: creating one with new needs an enclosing LittleHttpResponse, as in
     * outer.new LittleUserInfoResponse().
     */
    public class LittleUserInfoResponse extends LittleHttpResponse {
        public LittleUserInfo data;

        /**
         * Prints the data field under the label userData using LittleUserInfo's toString; a null
         * data prints as null.
         */
        @Override
        public String toString() {
            return "LittleUserInfoResponse{" +
                    "userData=" + data +
                    '}';
        }
    }

    /**
     * 我的视频
     */
    public class LittleMyVideoListResponse extends LittleHttpResponse {
        /**
         * Inner class like the ones above, so construction needs an enclosing instance.
         */
        public LittleMineVideoInfo data;
    }

    public class LittleStsInfoResponse extends LittleHttpResponse {
        public StsTokenInfo data;
    }

    public class LittlePublishResponse extends LittleHttpResponse {
        /**
         * Holds a single VideoListBean nested in LittleMineVideoInfo rather than the whole
         * LittleMineVideoInfo.
         */
        public LittleMineVideoInfo.VideoListBean data;
    }

    /**
     * Static nested class, so it can be created without an enclosing LittleHttpResponse, unlike
     * the four inner classes above.
     */
    public static class LittleVideoUploadAuthResponse extends LittleHttpResponse {
        public LittleVideoUploadAuthInfo data;
    }

    public static class LittleImageUploadAuthResponse extends LittleHttpResponse {
        public LittleImageUploadAuthInfo data;
    }

    public static class LittleLiveListResponse extends LittleHttpResponse {
        public LittleLiveVideoInfo data;
    }
}
