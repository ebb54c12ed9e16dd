// Plain stand-in for the Aliyun player SDK, a host that is not rebuilt: only the members the app
// and the vodplayerview stand-in call, written from those calls.
package com.aliyun.player.nativeclass;

import java.util.List;

public class MediaInfo {
    private final List<TrackInfo> trackInfos;

    public MediaInfo(List<TrackInfo> trackInfos) {
        this.trackInfos = trackInfos;
    }

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }
}
