/*
 * Extends AdCallback with a notification that the ad was closed.
 */
package com.lantevel.media.ad;

public interface ExtendedAdCallback extends AdCallback {
    void onAdClosed();
}
