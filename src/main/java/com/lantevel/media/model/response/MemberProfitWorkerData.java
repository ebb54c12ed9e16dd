/*
 * Holds one profit value as text and is used as the data payload of MemberProfitWorkerResponse.
 */
package com.lantevel.media.model.response;

public class MemberProfitWorkerData {
    private String profit;

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }
}
