/*
 * Carries vote state: a list of OptionItem choices, an allNum_pri int and a supportList array of
 * longs. The getters return the stored list and array themselves, so a caller that changes them
 * also changes this object.
 */
package com.lantevel.media.model;

import com.lantevel.media.model.response.OptionItem;

import java.util.ArrayList;

public class UserVote {
    private int allNum_pri;
    private ArrayList<OptionItem> option;
    private long[] supportList;

    public int getAllNum_pri() {
        return this.allNum_pri;
    }

    public ArrayList<OptionItem> getOption() {
        return this.option;
    }

    public long[] getSupportList() {
        return this.supportList;
    }

    public void setAllNum_pri(int allNum_pri) {
        this.allNum_pri = allNum_pri;
    }

    public void setOption(ArrayList<OptionItem> option) {
        this.option = option;
    }

    public void setSupportList(long[] supportList) {
        this.supportList = supportList;
    }
}
