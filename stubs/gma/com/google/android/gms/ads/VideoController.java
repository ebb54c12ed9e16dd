// Stand-in for Google Mobile Ads 19.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.google.android.gms.ads;

/** Placeholder ads carry no video. */
public class VideoController {
    public boolean hasVideoContent() { return false; }
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {}
    public void stop() {}

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {}
    }
}
