/*
 * Carries the accepted withdraw's platform code, account name and amount, with the amount kept as
 * the server's text.
 */
package com.lantevel.media.model.response;

/**
 * The withdraw the server accepted.
 */
public class WithdrawResData {
    private int platform;
    private String name;
    private String amount;

    public int getPlatform() {
        return platform;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}
