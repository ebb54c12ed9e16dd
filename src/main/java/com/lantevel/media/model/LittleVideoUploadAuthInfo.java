/*
 * Carries what a video upload needs: an upload address, an upload auth string and the video id.
 * All three are plain strings, stored as given and null until set.
 */
package com.lantevel.media.model;

public class LittleVideoUploadAuthInfo {
    private String uploadAddress;
    private String uploadAuth;
    private String videoId;

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }

    public void setUploadAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
