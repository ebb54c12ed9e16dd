package com.lantevel.media.model.response;

/**
 * The member's coins (profit) and cash (balance), as the server formats them.
 */
public class ProfitAccountInfo {
    private String profit;
    private String balance;

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
