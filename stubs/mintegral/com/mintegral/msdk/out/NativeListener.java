// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.out;

import java.util.List;

public interface NativeListener {
    interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);
        void onAdLoadError(String message);
        void onAdClick(Campaign campaign);
        void onAdFramesLoaded(List<Frame> frames);
        void onLoggingImpression(int adSourceType);
    }

    interface NativeTrackingListener {
        boolean onInterceptDefaultLoadingDialog();
        void onShowLoading(Campaign campaign);
        void onDismissLoading(Campaign campaign);
        void onDownloadStart(Campaign campaign);
        void onDownloadProgress(int progress);
        void onDownloadFinish(Campaign campaign);
        void onStartRedirection(Campaign campaign, String url);
        void onRedirectionFailed(Campaign campaign, String url);
        void onFinishRedirection(Campaign campaign, String url);
    }
}
