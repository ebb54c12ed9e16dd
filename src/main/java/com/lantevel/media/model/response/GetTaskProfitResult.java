package com.lantevel.media.model.response;

/**
 * The coins a task paid out, the extra coins an ad would add, and the task summary.
 */
public class GetTaskProfitResult {
    private int profit;
    private int profitAd;
    private String summary;

    public int getProfit() {
        return profit;
    }

    public int getProfitAd() {
        return profitAd;
    }

    public String getSummary() {
        return summary;
    }
}
