/*
 * Source-only annotation whose string constants name the ad networks; the annotation is dropped
 * when compiled.
 */
package com.lantevel.media.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdNetwork {
    String NETWORK_FB = "FB";
    String NETWORK_MINTEGRAL = "mintegral";
    String NETWORK_GOOG = "GOOG";
    String NETWORK_TAPJOY = "Tapjoy";
}
