/*
 * Groups an ad code string with its list of MPTierItem tiers, a cacheSize and a maxKeyTierIndex.
 * The class only stores these values; it does not relate maxKeyTierIndex to the tier list or check
 * cacheSize.
 */
package com.lantevel.media.model.ad;

import java.util.ArrayList;

public class MPVirtualCodeItem {
    private int cacheSize;
    private String code;
    private int maxKeyTierIndex;
    private ArrayList<MPTierItem> tier;

    public int getCacheSize() {
        return this.cacheSize;
    }

    public String getCode() {
        return this.code;
    }

    public int getMaxKeyTierIndex() {
        return this.maxKeyTierIndex;
    }

    public ArrayList<MPTierItem> getTier() {
        return this.tier;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMaxKeyTierIndex(int maxKeyTierIndex) {
        this.maxKeyTierIndex = maxKeyTierIndex;
    }

    public void setTier(ArrayList<MPTierItem> tier) {
        this.tier = tier;
    }
}
