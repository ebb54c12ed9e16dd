/*
 * Wraps a PushReportData payload in the BaseResponse envelope; that type comes from the model
 * package rather than this one, which is why it is imported.
 */
package com.lantevel.media.model.response;

import com.lantevel.media.model.PushReportData;

public class PushReportResponse extends BaseResponse {
    private PushReportData data;

    public PushReportData getData() {
        return data;
    }

    public void setData(PushReportData data) {
        this.data = data;
    }
}
