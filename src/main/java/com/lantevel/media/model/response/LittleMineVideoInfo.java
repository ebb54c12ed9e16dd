package com.lantevel.media.model.response;

/**
 * The payload of LittleHttpResponse's video replies.
 */
public class LittleMineVideoInfo {

    public static class VideoListBean {
    }
}
