/*
 * Holds one entry of a list: money amounts and fees as text, an id, platform and privilege codes
 * and a title, each read and written through a plain getter and setter with no checks or
 * conversion.
 */
package com.lantevel.media.model.response;

public class DrawMoneyItem {
	/**
	 * Amounts and fees are kept as strings, so anything comparing or adding them must parse them
	 * first; nothing here checks their format, and each stays null until its setter runs.
	 */
	private String amount;
	private String fee;
	private String feeDeduct;
	private String finalFee_pri;
	/**
	 * Read through isHasFee_pri and written through setHasFee_pri; false until set.
	 */
	private boolean hasFee_pri;
	private long id;
	private String minAmount;
	/**
	 * Platform and privilege are raw ints with no range check; both are 0 until their setters run.
	 */
	private int platform;
	private int privilege;
	private String title;
	
	public String getAmount() {
		return amount;
	}
	public String getFee() {
		return fee;
	}
	public String getFeeDeduct() {
		return feeDeduct;
	}
	public String getFinalFee_pri() {
		return finalFee_pri;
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
	public boolean isHasFee_pri() {
		return hasFee_pri;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public void setFeeDeduct(String feeDeduct) {
		this.feeDeduct = feeDeduct;
	}
	public void setFinalFee_pri(String finalFee_pri) {
		this.finalFee_pri = finalFee_pri;
	}
	public void setHasFee_pri(boolean hasFee_pri) {
		this.hasFee_pri = hasFee_pri;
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
