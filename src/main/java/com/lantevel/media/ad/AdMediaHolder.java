/*
 * Holds at most one Facebook and one Mintegral media view, so that both can be destroyed together
 * through a single release call.
 */
package com.lantevel.media.ad;

import com.facebook.ads.MediaView;
import com.mintegral.msdk.nativex.view.MTGMediaView;

public class AdMediaHolder {

    private MediaView facebookMediaView;
    private MTGMediaView mintegralMediaView;

    public MediaView getFacebookMediaView() {
        return facebookMediaView;
    }

    public void setFacebookMediaView(MediaView facebookMediaView) {
        this.facebookMediaView = facebookMediaView;
    }

    public MTGMediaView getMintegralMediaView() {
        return mintegralMediaView;
    }

    public void setMintegralMediaView(MTGMediaView mintegralMediaView) {
        this.mintegralMediaView = mintegralMediaView;
    }

    /**
     * Destroys and nulls each view that is set, Mintegral first; a second call finds both null and
     * does nothing.
     */
    public void release() {
        if (mintegralMediaView != null) {
            mintegralMediaView.destory();
            mintegralMediaView = null;
        }
        if (facebookMediaView != null) {
            facebookMediaView.destroy();
            facebookMediaView = null;
        }
    }
}
