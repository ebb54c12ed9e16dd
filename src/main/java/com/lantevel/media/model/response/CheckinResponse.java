/*
 * Extends BaseResponse with a single SingleDay payload, stored by reference and null until set.
 */
package com.lantevel.media.model.response;

import com.lantevel.media.model.im.SingleDay;

public class CheckinResponse extends BaseResponse {
    private SingleDay data;

    public SingleDay getData() {
        return data;
    }

    public void setData(SingleDay data) {
        this.data = data;
    }
}
