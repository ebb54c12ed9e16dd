/*
 * Single-method callback that hands one boolean result back to its caller.
 */
package com.lantevel.media.ad;

public interface BooleanCallback {
    void onResult(boolean result);
}
