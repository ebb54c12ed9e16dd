/*
 * A home feed entry that wraps one MPAdItem and reports item type 4 to whatever reads getItemType.
 */
package com.lantevel.media.model;

import com.lantevel.media.model.ad.MPAdItem;

public class HomeFeedsVideoAdItem extends HomeVideoBaseItem {

    private MPAdItem adItem;

    public MPAdItem getAdItem() {
        return adItem;
    }

    public void setAdItem(MPAdItem adItem) {
        this.adItem = adItem;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
