/*
 * A Serializable bean. Every field except accountName has a setter, so accountName cannot be
 * changed by any method here.
 */
package com.lantevel.media.model.response;

import java.io.Serializable;

/**
 * A withdraw account of the member; platform 1..5 names the kind (4 is a bank account).
 */
public class DrawMoneyBindsItem implements Serializable {
    private int platform;
    private String name;
    private String account;
    private String accountName;
    private String bankCode;

    public int getPlatform() {
        return platform;
    }

    /**
     * Accepts any int; nothing here limits it to the 1..5 range.
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBankCode() {
        return bankCode;
    }

    /**
     * Can be set on any platform; nothing here ties bankCode to platform 4.
     */
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
