/*
 * Receives the outcome of a version check: an update flag with the server's version data, or an
 * error code, message and raw response.
 */
package com.lantevel.media.ui.tools.update;

import com.lantevel.media.model.response.VersionData;

public interface UpdateCallback {
    void onResult(boolean isUpdate, VersionData response);

    void onFailure(int code, String msg, Object response);
}
