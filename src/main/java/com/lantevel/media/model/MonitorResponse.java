/*
 * Response wrapper that adds one MonitorData payload to the inherited BaseResponse fields; getData
 * returns null until setData runs.
 */
package com.lantevel.media.model;

import com.lantevel.media.model.response.BaseResponse;

public class MonitorResponse extends BaseResponse {
    private MonitorData data;

    public MonitorData getData() {
        return this.data;
    }

    public void setData(MonitorData monitorData) {
        this.data = monitorData;
    }
}
