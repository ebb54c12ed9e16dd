/*
 * No-argument callback reporting whether a load succeeded or failed.
 */
package com.lantevel.media.ui.tools;

public interface LoadCallback {
    void onSuccess();
    void onFail();
}
