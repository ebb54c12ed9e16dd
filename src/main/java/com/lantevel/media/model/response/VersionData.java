package com.lantevel.media.model.response;

/**
 * The latest app version: its number, name, notes, download url, whether it is forced, and its picture.
 */
public class VersionData {
    private long versionNo;
    private String version;
    private String content;
    private String url;
    private int force;
    private String image;
    private double imageScreenScale;
    private double imageScale;

    public long getVersionNo() {
        return versionNo;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getForce() {
        return force;
    }

    public String getImage() {
        return image;
    }

    public double getImageScreenScale() {
        return imageScreenScale;
    }

    public double getImageScale() {
        return imageScale;
    }
}
