/*
 * Pairs a type string with a fromUser flag; until set they read as null and false.
 */
package com.lantevel.media.model.msg;

public class MainReloadRewardAd {

    private boolean fromUser;
    private String type;

    public String getType() {
        return type;
    }

    public boolean isFromUser() {
        return fromUser;
    }

    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }

    public void setType(String type) {
        this.type = type;
    }
}
