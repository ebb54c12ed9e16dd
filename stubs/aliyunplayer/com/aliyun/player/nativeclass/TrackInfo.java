// Plain stand-in for the Aliyun player SDK, a host that is not rebuilt: only the members the app
// and the vodplayerview stand-in call, written from those calls.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    private final String vodDefinition;

    public TrackInfo(String vodDefinition) {
        this.vodDefinition = vodDefinition;
    }

    public String getVodDefinition() {
        return vodDefinition;
    }
}
