/*
 * Groups the parts of a member's home screen: the account, bindings, member profile, statistics
 * and task list. Its only user in the shown code is MemberHomeResponse, which wraps it as its data
 * payload. Each getter returns the stored reference itself, and any part left unset stays null, so
 * callers must check each part before using it.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class MemberHomeData {
    private ProfitAccountInfo account;
    /**
     * Uses the same element type as MemberInfo.binds, but this list is held separately and is not
     * kept in step with that one.
     */
    private ArrayList<DrawMoneyBindsItem> binds;
    private MemberInfo member;
    private MemberStatisticsInfo statistics;
    /**
     * Holds the same TasksItem type that TaskResponse delivers, so one task object can be read by
     * the same code from either response.
     */
    private ArrayList<TasksItem> tasks;

    public ProfitAccountInfo getAccount() {
        return account;
    }

    public ArrayList<DrawMoneyBindsItem> getBinds() {
        return binds;
    }

    public MemberInfo getMember() {
        return member;
    }

    public MemberStatisticsInfo getStatistics() {
        return statistics;
    }

    public ArrayList<TasksItem> getTasks() {
        return tasks;
    }

    public void setAccount(ProfitAccountInfo account) {
        this.account = account;
    }

    public void setBinds(ArrayList<DrawMoneyBindsItem> binds) {
        this.binds = binds;
    }

    public void setMember(MemberInfo member) {
        this.member = member;
    }

    public void setStatistics(MemberStatisticsInfo statistics) {
        this.statistics = statistics;
    }

    public void setTasks(ArrayList<TasksItem> tasks) {
        this.tasks = tasks;
    }
}
