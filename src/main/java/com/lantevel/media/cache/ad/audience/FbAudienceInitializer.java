/*
 * Starts the Facebook Audience Network SDK for a context with a new instance of this class as init
 * listener, which logs the SDK's result message under the FBAudienceNetwork tag.
 */
package com.lantevel.media.cache.ad.audience;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

public class FbAudienceInitializer implements AudienceNetworkAds.InitListener {

    public static void initialize(Context context) {
        AudienceNetworkAds
                .buildInitSettings(context)
                .withInitListener(new FbAudienceInitializer())
                .initialize();
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        Log.d("FBAudienceNetwork", result.getMessage());
    }
}
