// Plain stand-in for the Aliyun player SDK, a host that is not rebuilt: only the members the app
// and the vodplayerview stand-in call, written from those calls.
package com.aliyun.player.source;

public class VidAuth {
    private String vid, playAuth, quality, region;
    private boolean forceQuality;

    public void setVid(String vid) { this.vid = vid; }

    public void setPlayAuth(String playAuth) { this.playAuth = playAuth; }

    public void setQuality(String quality, boolean forceQuality) {
        this.quality = quality;
        this.forceQuality = forceQuality;
    }

    public void setRegion(String region) { this.region = region; }
}
