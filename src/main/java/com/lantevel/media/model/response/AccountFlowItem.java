package com.lantevel.media.model.response;

/**
 * One entry of the account flow: a source of 0 or more is income, below 0 a spend.
 */
public class AccountFlowItem {
    private long createTime;
    private String description;
    private String amount;
    private int source;

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public int getSource() {
        return source;
    }
}
