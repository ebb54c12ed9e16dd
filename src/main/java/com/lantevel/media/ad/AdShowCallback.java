/*
 * Two-method callback for the outcome of showing an ad, success or error.
 */
package com.lantevel.media.ad;

public interface AdShowCallback {
    void onSuccess();
    void onError();
}
