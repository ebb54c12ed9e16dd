// Plain stand-in for the Aliyun player SDK, a host that is not rebuilt: only the members the app
// and the vodplayerview stand-in call, written from those calls.
package com.aliyun.player.source;

public class VidSts {
    private String accessKeyId, accessKeySecret, securityToken, region, vid, title;

    public void setAccessKeyId(String accessKeyId) { this.accessKeyId = accessKeyId; }

    public void setAccessKeySecret(String accessKeySecret) { this.accessKeySecret = accessKeySecret; }

    public void setSecurityToken(String securityToken) { this.securityToken = securityToken; }

    public String getSecurityToken() { return securityToken; }

    public void setRegion(String region) { this.region = region; }

    public void setVid(String vid) { this.vid = vid; }

    public void setTitle(String title) { this.title = title; }
}
