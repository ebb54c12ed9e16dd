/*
 * Wraps a ProfitInteractionDoubleData payload in the BaseResponse envelope; data stays null until
 * it is set.
 */
package com.lantevel.media.model.response;

public class ProfitInteractionDoubleResponse extends BaseResponse {
    private ProfitInteractionDoubleData data;

    public ProfitInteractionDoubleData getData() {
        return data;
    }

    public void setData(ProfitInteractionDoubleData data) {
        this.data = data;
    }

}
