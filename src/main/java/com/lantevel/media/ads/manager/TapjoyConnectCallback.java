/*
 * Run after a Tapjoy connect attempt ends, whether it succeeded or failed.
 */
package com.lantevel.media.ads.manager;

public interface TapjoyConnectCallback {
    void onFinished();
}
