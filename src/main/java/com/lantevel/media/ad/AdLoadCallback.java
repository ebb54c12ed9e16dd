/*
 * Two-method callback signalling success or error, with no data attached.
 */
package com.lantevel.media.ad;

public interface AdLoadCallback {
    void onSuccess();
    void onError();
}
