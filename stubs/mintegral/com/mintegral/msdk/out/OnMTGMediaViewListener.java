// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.out;

public interface OnMTGMediaViewListener {
    void onEnterFullscreen();
    void onExitFullscreen();
    void onStartRedirection(Campaign campaign, String url);
    void onFinishRedirection(Campaign campaign, String url);
    void onRedirectionFailed(Campaign campaign, String url);
    void onVideoAdClicked(Campaign campaign);
    void onVideoStart();
}
