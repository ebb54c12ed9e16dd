/*
 * Callback that delivers a success flag, or a separate cancel signal instead.
 */
package com.lantevel.media.ad;

public interface StateCallback {
    void onResult(boolean isSuccess);
    void onCancel();
}
