package com.lantevel.media.model.response;

/**
 * The extra coins a doubled interaction paid.
 */
public class ProfitInteractionDoubleData {
    private long profit;

    public long getProfit() {
        return profit;
    }
}
