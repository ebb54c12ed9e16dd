/*
 * Single-method callback interface that delivers one AdEntity to its caller.
 */
package com.lantevel.media.ad;

import com.lantevel.media.model.AdEntity;

public interface AdEntityCallback {
    void onGetAdEntity(AdEntity adEntity);
}
