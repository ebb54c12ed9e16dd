package com.lantevel.media.model.js;

/**
 * A download asked for by a web page: the file url and the tip shown when it starts.
 */
public class DownloadParams {
    private String url;
    private String tip;

    public String getUrl() {
        return url;
    }

    public String getTip() {
        return tip;
    }
}
