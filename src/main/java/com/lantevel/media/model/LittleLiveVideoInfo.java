/*
 * Holds a list of live streams. Each LiveListBean adapts a live id and URL to the player source
 * model through BaseVideoSourceModel and reports TYPE_LIVE.
 */
package com.lantevel.media.model;

import com.aliyun.player.source.UrlSource;

import java.util.List;

public class LittleLiveVideoInfo {

    /**
     * Stored and returned by reference; null until setLiveList runs.
     */
    private List<LiveListBean> liveList;

    public List<LiveListBean> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<LiveListBean> liveList) {
        this.liveList = liveList;
    }

    public static class LiveListBean extends BaseVideoSourceModel {

        private String liveId;
        private String liveUrl;

        public String getLiveId() {
            return liveId;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        @Override
        public VideoSourceType getSourceType() {
            return VideoSourceType.TYPE_LIVE;
        }

        @Override
        public String getUUID() {
            // The live id doubles as the UUID, so two beans with the same liveId look like one
            // source to anything keyed on UUID.
            return liveId;
        }

        @Override
        public UrlSource getUrlSource() {
            // A new UrlSource is built from the current liveUrl on each call, so a later
            // setLiveUrl shows up on the next call; the value is passed to setUri even when null.
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(liveUrl);
            return urlSource;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }
    }

}
