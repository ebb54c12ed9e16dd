/*
 * Three playback modes, each carrying a two-letter code returned by getCode.
 */
package com.lantevel.media.ui.tools.storage;

public enum PlaybackType {
    DEFAULT("OD"),

    DOWNLOAD("LD"),

    PLAY("FD");

    private String code;

    PlaybackType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
