/*
 * Holds reward figures where the two amounts are strings and profit is an int; no conversion links
 * them, so each holds exactly what was set.
 */
package com.lantevel.media.model.response;

public class ActiveRewardData {
    private String amount;
    private String payAmount;
    private int profit;

    public String getAmount() {
        return amount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public int getProfit() {
        return profit;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }
}
