/*
 * Describes one task: its display text, its rewards, its layout and grouping indexes, and its
 * timing. It can point to a follow-up task through nextHeapTask. Apart from the accessors, the
 * only logic is isTimerCountDown, which combines finishStatus, coolDownTime and lastIntervalTime
 * with the current time to decide whether a countdown applies. Changing any of those three fields
 * changes that method's result.
 */
package com.lantevel.media.model.response;

import java.io.Serializable;

public class TasksItem implements Serializable {
    private String amount;
    private String background;
    private String buttonColor;
    private int buttonHighlight;
    /**
     * The condition and conditionTime codes are stored as raw ints; nothing here gives them
     * meaning.
     */
    private int condition;
    private int conditionTime;
    /**
     * Read by isTimerCountDown together with lastIntervalTime; the method subtracts a
     * whole-seconds value from their difference.
     */
    private int coolDownTime;
    private int count;
    private String currentTips;
    private String displayAmount;
    private String displayProfit;
    /**
     * Starts at 1 instead of the int default of 0, so an instance on which setFinishStatus is
     * never called is treated as status 1 by isTimerCountDown.
     */
    private int finishStatus = 1;
    private long finishTime;
    private int group;
    private int groupIndex;
    private String guide;
    private int heap;
    private int homeDisplay;
    private int homeIndex;
    private String href;
    private String icon;
    private long id;
    private int index;
    private int lastIntervalTime;
    private String name;
    /**
     * Points to another TasksItem, so tasks can form a chain. Nothing here stops a chain from
     * looping back on itself, so code that walks it must guard against that.
     */
    private TasksItem nextHeapTask;
    /**
     * Kept as text like amount, displayAmount and displayProfit, so it must be parsed before any
     * arithmetic.
     */
    private String profit;
    private int progressBar;
    private String ruleUrl;
    private String summary;
    private String tips;
    private int type;
    /**
     * Null unless it is set; nothing here fills in a default config.
     */
    private WithdrawConfig withdrawConfig;

    public String getAmount() {
        return amount;
    }

    public String getBackground() {
        return background;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public int getButtonHighlight() {
        return buttonHighlight;
    }

    public int getCondition() {
        return condition;
    }

    public int getConditionTime() {
        return conditionTime;
    }

    public int getCoolDownTime() {
        return coolDownTime;
    }

    public int getCount() {
        return count;
    }

    public String getCurrentTips() {
        return currentTips;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public String getDisplayProfit() {
        return displayProfit;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public int getGroup() {
        return group;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public String getGuide() {
        return guide;
    }

    public int getHeap() {
        return heap;
    }

    public int getHomeDisplay() {
        return homeDisplay;
    }

    public int getHomeIndex() {
        return homeIndex;
    }

    public String getHref() {
        return href;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getLastIntervalTime() {
        return lastIntervalTime;
    }

    public String getName() {
        return name;
    }

    public TasksItem getNextHeapTask() {
        return nextHeapTask;
    }

    public String getProfit() {
        return profit;
    }

    public int getProgressBar() {
        return progressBar;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTips() {
        return tips;
    }

    public int getType() {
        return type;
    }

    public WithdrawConfig getWithdrawConfig() {
        return withdrawConfig;
    }

    /**
     * Works out coolDownTime - lastIntervalTime in int arithmetic, then subtracts
     * currentTimeInMillis / 1000, and integer division drops the leftover milliseconds. For
     * example, with coolDownTime 1700000100, lastIntervalTime 50 and now 1700000000999 ms, the sum
     * is 1700000050 - 1700000000 = 50 > 0, so it returns true. Any finishStatus other than 1
     * always returns true.
     */
    public boolean isTimerCountDown(long currentTimeInMillis) {
        //finishStatus 为 1 且冷却时间已过时，不走倒计时
        return !(finishStatus == 1 && coolDownTime - lastIntervalTime - currentTimeInMillis / 1000 <= 0);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setButtonHighlight(int buttonHighlight) {
        this.buttonHighlight = buttonHighlight;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setConditionTime(int conditionTime) {
        this.conditionTime = conditionTime;
    }

    public void setCoolDownTime(int coolDownTime) {
        this.coolDownTime = coolDownTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentTips(String currentTips) {
        this.currentTips = currentTips;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public void setDisplayProfit(String displayProfit) {
        this.displayProfit = displayProfit;
    }

    /**
     * Changing this away from 1 makes isTimerCountDown return true whatever the timing fields
     * hold.
     */
    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public void setHeap(int heap) {
        this.heap = heap;
    }

    public void setHomeDisplay(int homeDisplay) {
        this.homeDisplay = homeDisplay;
    }

    public void setHomeIndex(int homeIndex) {
        this.homeIndex = homeIndex;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Lowers the remaining time that isTimerCountDown works out, one for one; raising it by 50
     * takes 50 off the remainder.
     */
    public void setLastIntervalTime(int lastIntervalTime) {
        this.lastIntervalTime = lastIntervalTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextHeapTask(TasksItem nextHeapTask) {
        this.nextHeapTask = nextHeapTask;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setProgressBar(int progressBar) {
        this.progressBar = progressBar;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWithdrawConfig(WithdrawConfig withdrawConfig) {
        this.withdrawConfig = withdrawConfig;
    }
}
