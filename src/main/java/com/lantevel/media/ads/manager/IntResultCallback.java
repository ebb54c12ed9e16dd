/*
 * Callback that receives one int result, such as the reward coin amount passed by
 * consumePrimaryCallback.
 */
package com.lantevel.media.ads.manager;

public interface IntResultCallback {
    void onResult(int result);
}
