/*
 * Groups a config code with its list of AdConfigDspItem entries; the list is kept by reference and
 * is null, not empty, until setDsp runs.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class AdConfigItem {
    private String code;
    private ArrayList<AdConfigDspItem> dsp;

    public String getCode() {
        return code;
    }

    public ArrayList<AdConfigDspItem> getDsp() {
        return dsp;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDsp(ArrayList<AdConfigDspItem> dsp) {
        this.dsp = dsp;
    }
}
