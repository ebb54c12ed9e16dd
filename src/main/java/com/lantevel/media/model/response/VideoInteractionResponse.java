/*
 * Adds a list of VideoInteractionItem2 entries in data to BaseResponse; VideoItem keeps one of
 * these in interactionData_pri.
 */
package com.lantevel.media.model.response;

import java.io.Serializable;
import java.util.ArrayList;

//获取当前视频的互动
public class VideoInteractionResponse extends BaseResponse implements Serializable {
    private ArrayList<VideoInteractionItem2> data;

    public ArrayList<VideoInteractionItem2> getData() {
        return data;
    }

    public void setData(ArrayList<VideoInteractionItem2> data) {
        this.data = data;
    }
}
