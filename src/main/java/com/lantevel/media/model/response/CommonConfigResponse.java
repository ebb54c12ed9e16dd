/*
 * Extends BaseResponse with a list of CommonConfigItem entries, stored by reference and null until
 * set.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class CommonConfigResponse extends BaseResponse {
    private ArrayList<CommonConfigItem> data;

    public ArrayList<CommonConfigItem> getData() {
        return data;
    }

    public void setData(ArrayList<CommonConfigItem> data) {
        this.data = data;
    }
}
