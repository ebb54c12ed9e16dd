package com.lantevel.media.model.response;

/**
 * The server reply carrying VersionData; data is null when the server sends none.
 */
public class VersionResponse extends BaseResponse {
    private VersionData data;

    public VersionData getData() {
        return data;
    }
}
