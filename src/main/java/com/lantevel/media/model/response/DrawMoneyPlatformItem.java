/*
 * Pairs a platform code with an enabled flag; they default to 0 and false until their setters run,
 * and nothing checks the code's range.
 */
package com.lantevel.media.model.response;

public class DrawMoneyPlatformItem {
	private boolean enable;
	private int platform;
	public int getPlatform() {
		return platform;
	}
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public void setPlatform(int platform) {
		this.platform = platform;
	}
}
