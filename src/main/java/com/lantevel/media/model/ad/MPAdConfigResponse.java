/*
 * Response wrapper whose data is a list of MPVirtualCodeItem entries; the list stays null until
 * setData runs.
 */
package com.lantevel.media.model.ad;

import com.lantevel.media.model.response.BaseResponse;

import java.util.ArrayList;

public class MPAdConfigResponse extends BaseResponse {
    private ArrayList<MPVirtualCodeItem> data;

    public ArrayList<MPVirtualCodeItem> getData() {
        return this.data;
    }

    public void setData(ArrayList<MPVirtualCodeItem> data) {
        this.data = data;
    }
}
