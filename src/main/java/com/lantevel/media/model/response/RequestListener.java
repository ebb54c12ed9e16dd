package com.lantevel.media.model.response;

/**
 * Told whether a task request (a claim or a withdraw) went through.
 */
public interface RequestListener {
    void onResult(boolean success);
}
