/*
 * Carries a list of WorkerProfitListItem rows in data on top of BaseResponse; the list is null
 * until set and is returned as is.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class WorkerProfitListResponse extends BaseResponse {
    private ArrayList<WorkerProfitListItem> data;

    public ArrayList<WorkerProfitListItem> getData() {
        return data;
    }

    public void setData(ArrayList<WorkerProfitListItem> data) {
        this.data = data;
    }
}
