/*
 * Extends BaseResponse with a list of AdConfigItem entries, stored by reference and null until
 * set.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class AdConfigResponse extends BaseResponse {
    private ArrayList<AdConfigItem> data;

    public ArrayList<AdConfigItem> getData() {
        return data;
    }

    public void setData(ArrayList<AdConfigItem> data) {
        this.data = data;
    }
}
