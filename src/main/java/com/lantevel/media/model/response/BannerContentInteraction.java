/*
 * Holds one interaction summary for a banner: an int type code, count and join totals as longs,
 * and a profit held as a double, so fractional values are kept.
 */
package com.lantevel.media.model.response;

public class BannerContentInteraction {
    private long count;
    private long join;
    private double profit;
    private int type;

    public long getCount() {
        return count;
    }

    public long getJoin() {
        return join;
    }

    public double getProfit() {
        return profit;
    }

    public int getType() {
        return type;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setJoin(long join) {
        this.join = join;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public void setType(int type) {
        this.type = type;
    }
}
