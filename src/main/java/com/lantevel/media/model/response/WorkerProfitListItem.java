/*
 * Holds one row of a profit list: the member fields (memberId, name, portrait, gender), a creation
 * time, a profit amount and a type code. profit is a String, so adding rows up needs parsing, and
 * createTime is a long whose unit is not fixed here. The setters replace values without checks.
 */
package com.lantevel.media.model.response;

public class WorkerProfitListItem {

    private long createTime;
    private int gender;
    private long memberId;
    private String name;
    private String portrait;
    private String profit;
    private int type;

    public long getCreateTime() {
        return createTime;
    }

    public int getGender() {
        return gender;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getProfit() {
        return profit;
    }

    public int getType() {
        return type;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setType(int type) {
        this.type = type;
    }
}
