package com.lantevel.media.model.response;

/**
 * One stage of the watch-time reward: its ticket, length (step), coins, coins paid so far.
 */
public class TimerCoinsResultData {
    private String ticket;
    private int step;
    private int profit;
    private int total;
    private int profitGet;

    public String getTicket() {
        return ticket;
    }

    public int getStep() {
        return step;
    }

    public int getProfit() {
        return profit;
    }

    public int getTotal() {
        return total;
    }

    public int getProfitGet() {
        return profitGet;
    }
}
