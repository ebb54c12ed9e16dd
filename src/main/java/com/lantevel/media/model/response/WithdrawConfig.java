/*
 * Describes one withdrawal option as a serializable bean. amount and minAmount are kept as
 * strings, so any comparison or arithmetic needs parsing first, while platform and privilege are
 * plain int codes. The setters store values without checks, so nothing here keeps minAmount at or
 * below amount.
 */
package com.lantevel.media.model.response;

import java.io.Serializable;

public class WithdrawConfig implements Serializable {
    private String amount;
    private long id;
    private String minAmount;
    private int platform;
    private int privilege;
    private String title;

    public String getAmount() {
        return amount;
    }

    public long getId() {
        return id;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public int getPlatform() {
        return platform;
    }

    public int getPrivilege() {
        return privilege;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
