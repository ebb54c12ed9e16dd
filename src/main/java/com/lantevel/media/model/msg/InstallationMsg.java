/*
 * Holds seven installation attributes as independent mutable fields with paired getters and
 * setters; nothing is validated, derived or synchronized, so each value is exactly what the last
 * setter stored.
 */
package com.lantevel.media.model.msg;

public class InstallationMsg {
    private String ad;
    private String campaign;
    private String fb;
    private String keywords;
    private String mediaSource;
    /**
     * The only primitive field here: it reads as 0 until set, while every String field reads as
     * null until its setter runs.
     */
    private int seconds;
    private String sourceStatus;

    public String getAd() {
        return ad;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getFb() {
        return fb;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getSourceStatus() {
        return sourceStatus;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setSourceStatus(String sourceStatus) {
        this.sourceStatus = sourceStatus;
    }
}
