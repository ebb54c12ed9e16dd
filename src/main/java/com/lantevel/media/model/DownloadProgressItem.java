package com.lantevel.media.model;

/**
 * Posted while the update apk downloads: progress in percent, 100 when done.
 */
public class DownloadProgressItem {
    private float progress;

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
