/*
 * Serializable record of a count, an interaction code and a profit string tied to a video id, with
 * plain accessors and no checks.
 */
package com.lantevel.media.model.response;

import java.io.Serializable;

public class FindTopicInteractionItem implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized instances readable across compatible edits to the
     * class; changing it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = -3788830185519047544L;
    private long count;
	private int interaction;
	/**
	 * Profit is held as text, not a number, so it must be parsed before any arithmetic.
	 */
	private String profit;
	private long videoId;
	public long getCount() {
		return count;
	}
	public int getInteraction() {
		return interaction;
	}
	public String getProfit() {
		return profit;
	}
	public long getVideoId() {
		return videoId;
	}
	public void setCount(long count) {
		this.count = count;
	}
	public void setInteraction(int interaction) {
		this.interaction = interaction;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}
	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}
	
}
