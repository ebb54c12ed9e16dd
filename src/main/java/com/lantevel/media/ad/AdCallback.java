/*
 * Receives the outcome of an ad operation: success or error, without details.
 */
package com.lantevel.media.ad;

/**
 * 广告回调接口
 */
public interface AdCallback {
    void onSuccess();

    void onError();

}
