/*
 * One tier of an ad config: an index plus the AdConfigDspItem list in that tier. The getter
 * returns the stored list itself.
 */
package com.lantevel.media.model.ad;

import com.lantevel.media.model.response.AdConfigDspItem;

import java.util.ArrayList;

public class MPTierItem {
    private ArrayList<AdConfigDspItem> dsp;
    private int index;

    public ArrayList<AdConfigDspItem> getDsp() {
        return this.dsp;
    }

    public int getIndex() {
        return this.index;
    }

    public void setDsp(ArrayList<AdConfigDspItem> dsp) {
        this.dsp = dsp;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
