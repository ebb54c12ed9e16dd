package com.lantevel.media.model.response;

import java.util.ArrayList;

/**
 * The reply of /broadcast/list: short messages that the notification flippers show. An item's
 * type names the place it is meant for (a flipper's show type); 0 means every place.
 */
public class BroadcastListResponse extends BaseResponse {
    private ArrayList<Item> data;

    public ArrayList<Item> getData() {
        return data;
    }

    public static class Item {
        private int type;
        private String content;

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }
}
