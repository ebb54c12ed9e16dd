/*
 * Adds a list of WithdrawRecordItem entries in data to BaseResponse; the getter returns that list
 * itself, and it is null until set.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class WithdrawRecordsResponse extends BaseResponse {

    private ArrayList<WithdrawRecordItem> data;

    public ArrayList<WithdrawRecordItem> getData() {
        return data;
    }

    public void setData(ArrayList<WithdrawRecordItem> data) {
        this.data = data;
    }
}
