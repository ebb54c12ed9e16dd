/*
 * Holds two counts, saled and total; nothing here ensures saled stays at or below total.
 */
package com.lantevel.media.model.response;

public class SalesItem {
    private long saled;
    private long total;

    public long getSaled() {
        return saled;
    }

    public long getTotal() {
        return total;
    }

    public void setSaled(long saled) {
        this.saled = saled;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
