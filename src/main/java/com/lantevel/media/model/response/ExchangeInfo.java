package com.lantevel.media.model.response;

/**
 * The coin exchange state: the coins held, the limits of one exchange, and the exchanges left.
 */
public class ExchangeInfo {
    private int profit;
    private int min;
    private int max;
    private int total;
    private int free;
    private String balance;

    public int getProfit() {
        return profit;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getBalance() {
        return balance;
    }
}
