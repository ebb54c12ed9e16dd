/*
 * Groups three lists, binds, configs and platforms, into one payload for WithdrawInfoResponse.
 * Each list is null until set, and each getter returns the stored list itself, so edits through it
 * change this object. Unlike WithdrawConfig, this class is not Serializable.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class WithdrawInfoData {

    private ArrayList<DrawMoneyBindsItem> binds;
    private ArrayList<DrawMoneyItem> configs;
    private ArrayList<DrawMoneyPlatformItem> platforms;

    public ArrayList<DrawMoneyBindsItem> getBinds() {
        return binds;
    }

    public ArrayList<DrawMoneyItem> getConfigs() {
        return configs;
    }

    public ArrayList<DrawMoneyPlatformItem> getPlatforms() {
        return platforms;
    }

    public void setBinds(ArrayList<DrawMoneyBindsItem> binds) {
        this.binds = binds;
    }

    public void setConfigs(ArrayList<DrawMoneyItem> configs) {
        this.configs = configs;
    }

    public void setPlatforms(ArrayList<DrawMoneyPlatformItem> platforms) {
        this.platforms = platforms;
    }
}
