/*
 * Summary of one interaction type: a type code, a count, a join count and a coin amount, plus
 * several _pri fields that are set separately through their own setters. The copy constructor
 * carries over only the four summary values, so the _pri fields and timestamps start fresh in each
 * copy.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class InteractSummaryItem {
	/**
	 * The three _pri flags all default to false; isAnswered_pri and isJumped_pri are read through
	 * isAnswered_pri and isJumped_pri and written through setAnswered_pri and setJumped_pri.
	 */
	private boolean inquestion_pri;
	private boolean isAnswered_pri;
    private boolean isJumped_pri;
	private long count;
	private int type;
	private long join;
	/**
	 * Coin is a double, so values such as 0.1 are not held exactly and sums can drift by tiny
	 * fractions.
	 */
	private double coin;
	private int timestamp_pri;
	/**
	 * The array is stored and returned by reference; editing the returned array changes this
	 * object.
	 */
	private int[] timestamps;
	private ArrayList<VideoInteractionItem> interactionItems_pri;

	public InteractSummaryItem() {
	}

	/**
	 * Copies type, count, join and coin from item. The three flags stay false, timestamp_pri stays
	 * 0, and timestamps and interactionItems_pri stay null. A null item throws
	 * NullPointerException at the first getter call.
	 */
	public InteractSummaryItem(InteractSummaryItem item) {
		this.type = item.getType();
		this.count = item.getCount();
		this.join = item.getJoin();
		this.coin = item.getCoin();
	}

	public double getCoin() {
		return coin;
	}

	public long getCount() {
		return count;
	}

	public ArrayList<VideoInteractionItem> getInteractionItems_pri() {
		return interactionItems_pri;
	}

	public long getJoin() {
		return join;
	}

	public int getTimestamp_pri() {
		return timestamp_pri;
	}

	public int[] getTimestamps() {
		return timestamps;
	}

	public int getType() {
		return type;
	}

	public boolean isAnswered_pri() {
		return isAnswered_pri;
	}

	public boolean isInquestion_pri() {
		return inquestion_pri;
	}

	public boolean isJumped_pri() {
		return isJumped_pri;
	}

	public void setAnswered_pri(boolean isAnswered_pri) {
		this.isAnswered_pri = isAnswered_pri;
	}

	public void setCoin(double coin) {
		this.coin = coin;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public void setInquestion_pri(boolean inquestion_pri) {
		this.inquestion_pri = inquestion_pri;
	}

	public void setInteractionItems_pri(ArrayList<VideoInteractionItem> interactionItems_pri) {
		this.interactionItems_pri = interactionItems_pri;
	}

	public void setJoin(long join) {
		this.join = join;
	}

	public void setJumped_pri(boolean isJumped_pri) {
		this.isJumped_pri = isJumped_pri;
	}

	public void setTimestamp_pri(int timestamp_pri) {
		this.timestamp_pri = timestamp_pri;
	}

	public void setTimestamps(int[] timestamps) {
		this.timestamps = timestamps;
	}

	public void setType(int type) {
		this.type = type;
	}
}
