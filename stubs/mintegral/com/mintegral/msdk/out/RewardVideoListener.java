// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onLoadSuccess(String unitId);
    void onVideoLoadSuccess(String unitId);
    void onVideoLoadFail(String errorMsg);
    void onAdShow();
    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);
    void onShowFail(String errorMsg);
    void onVideoAdClicked(String unitId);
    void onVideoComplete(String unitId);
    void onEndcardShow(String unitId);
}
