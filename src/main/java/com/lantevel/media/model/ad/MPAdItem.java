/*
 * Wraps one loaded ad from a single network, together with the config item and the AdProvider it
 * came from. The type field decides which network object counts as live. getAdContent reads type
 * and returns the Mintegral Campaign, the Facebook Ad or the AdMob UnifiedNativeAd. A caller must
 * therefore set both the matching network field and the matching type for the content to be found.
 */
package com.lantevel.media.model.ad;

import com.facebook.ads.Ad;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mintegral.msdk.out.Campaign;
import com.lantevel.media.ad.AdProvider;
import com.lantevel.media.model.response.AdConfigDspItem;

public class MPAdItem {
    private AdConfigDspItem adConfigDspItem;
    private String adId;
    private UnifiedNativeAd admobAdItem;
    private AdProvider channelManager;
    private Ad facebookAd;
    private int index_pri;
    private Campaign mtgAdItem;
    private String tagForRelease;
    /**
     * Selects the network for getAdContent: 2 for Facebook, 3 for AdMob, 4 for Mintegral. Any
     * other value, including the default 0, yields no content.
     */
    private int type;

    public AdConfigDspItem getAdConfigDspItem() {
        return this.adConfigDspItem;
    }

    /**
     * Returns only the field that matches type. For example, type 3 returns admobAdItem even if
     * facebookAd is also set, and an unmatched type returns null even when a network field is
     * filled.
     */
    public Object getAdContent() {
        int type = this.type;
        if (type == 4) {
            return this.mtgAdItem;
        }
        if (type == 2) {
            return this.facebookAd;
        }
        if (type == 3) {
            return this.admobAdItem;
        }
        return null;
    }

    public String getAdId() {
        return this.adId;
    }

    public UnifiedNativeAd getAdmobAdItem() {
        return this.admobAdItem;
    }

    public AdProvider getChannelManager() {
        return this.channelManager;
    }

    public Ad getFacebookAd() {
        return this.facebookAd;
    }

    public int getIndex_pri() {
        return this.index_pri;
    }

    public Campaign getMtgAdItem() {
        return this.mtgAdItem;
    }

    public String getTagForRelease() {
        return this.tagForRelease;
    }

    public int getType() {
        return this.type;
    }

    public void setAdConfigDspItem(AdConfigDspItem adConfigDspItem) {
        this.adConfigDspItem = adConfigDspItem;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdmobAdItem(UnifiedNativeAd admobAdItem) {
        this.admobAdItem = admobAdItem;
    }

    public void setChannelManager(AdProvider adProvider) {
        this.channelManager = adProvider;
    }

    public void setFacebookAd(Ad ad) {
        this.facebookAd = ad;
    }

    public void setIndex_pri(int index_pri) {
        this.index_pri = index_pri;
    }

    public void setMtgAdItem(Campaign campaign) {
        this.mtgAdItem = campaign;
    }

    public void setTagForRelease(String tagForRelease) {
        this.tagForRelease = tagForRelease;
    }

    public void setType(int type) {
        this.type = type;
    }
}
