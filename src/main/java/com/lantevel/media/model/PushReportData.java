/*
 * Holds a title, amount and profit for a push report. Amount and profit are stored as strings, so
 * this class does no numeric parsing or formatting.
 */
package com.lantevel.media.model;

public class PushReportData {
    private String amount;
    private String profit;
    private String title;

    public String getAmount() {
        return this.amount;
    }

    public String getProfit() {
        return this.profit;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
