/*
 * Wraps the reply's video list; data stays null unless parsing fills it in.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

/**
 * A page of videos.
 */
public class VideoListResponse extends BaseResponse {
    private ArrayList<VideoItem> data;

    public ArrayList<VideoItem> getData() {
        return data;
    }
}
