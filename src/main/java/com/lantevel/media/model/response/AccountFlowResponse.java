/*
 * Adds a list of AccountFlowItem entries to BaseResponse; the list is stored and returned by
 * reference, and is null until set.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class AccountFlowResponse extends BaseResponse {
    private ArrayList<AccountFlowItem> data;

    public ArrayList<AccountFlowItem> getData() {
        return data;
    }

    public void setData(ArrayList<AccountFlowItem> data) {
        this.data = data;
    }
}
