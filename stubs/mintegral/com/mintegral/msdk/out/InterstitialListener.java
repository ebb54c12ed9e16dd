// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.out;

public interface InterstitialListener {
    void onInterstitialLoadSuccess();
    void onInterstitialLoadFail(String errorMsg);
    void onInterstitialShowSuccess();
    void onInterstitialShowFail(String errorMsg);
    void onInterstitialClosed();
    void onInterstitialAdClick();
}
