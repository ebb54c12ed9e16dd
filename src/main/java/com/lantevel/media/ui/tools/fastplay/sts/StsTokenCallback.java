/*
 * Receives the outcome of StsTokenManager.requestStsToken: either the parsed token or a failure.
 */
package com.lantevel.media.ui.tools.fastplay.sts;

public interface StsTokenCallback {

    void onFail();
    void onSuccess2(StsTokenInfo stsInfo);

}
