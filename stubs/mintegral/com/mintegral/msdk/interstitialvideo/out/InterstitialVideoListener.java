// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onLoadSuccess(String unitId);
    void onVideoLoadSuccess(String unitId);
    void onVideoLoadFail(String errorMsg);
    void onAdShow();
    void onAdClose(boolean isCompleteView);
    void onShowFail(String errorMsg);
    void onVideoAdClicked(String unitId);
    void onVideoComplete(String unitId);
    void onAdCloseWithIVReward(boolean isCompleteView, int rewardAlertStatus);
    void onEndcardShow(String unitId);
}
