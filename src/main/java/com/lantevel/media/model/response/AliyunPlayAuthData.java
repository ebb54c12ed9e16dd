/*
 * Holds a play-authorization string, a request id and an AliyunVideoMetaData object, all kept by
 * reference and null until their setters run.
 */
package com.lantevel.media.model.response;

public class AliyunPlayAuthData {

    /**
     * Stored exactly as received; nothing here parses or checks it.
     */
    private String playAuth;

    private String requestId;
    private AliyunVideoMetaData videoMeta;

    public String getPlayAuth() {
        return playAuth;
    }

    public String getRequestId() {
        return requestId;
    }

    public AliyunVideoMetaData getVideoMeta() {
        return videoMeta;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setVideoMeta(AliyunVideoMetaData videoMeta) {
        this.videoMeta = videoMeta;
    }
}
