/*
 * Describes one ad-source entry inside an AdConfigItem: source and placement codes, display and
 * media type codes, and tuning numbers for timeout, no-fill handling, probability and quantity.
 * Every field is a plain value with a getter and setter; nothing is range-checked or derived here,
 * so callers must validate values such as probability and retry counts themselves.
 */
package com.lantevel.media.model.response;

public class AdConfigDspItem {
    /**
     * Kept as a long like noFillExpire, while noFillRetry and quantity are int; this class applies
     * no unit or conversion to any of them.
     */
    private long adTimeout;
    private int adType_pri;
    private int displayStyle;
    private String dspAppCode;
    private String dspCode;
    private String dspPositionCode;
    private int mediaType;
    private long noFillExpire;
    private int noFillRetry;
    /**
     * Stored as a float exactly as given, so a value such as 1.5 or -0.2 is accepted unchanged.
     */
    private float probability;
    private int quantity;

    public long getAdTimeout() {
        return adTimeout;
    }

    public int getAdType_pri() {
        return adType_pri;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    public String getDspAppCode() {
        return dspAppCode;
    }

    public String getDspCode() {
        return dspCode;
    }

    public String getDspPositionCode() {
        return dspPositionCode;
    }

    public int getMediaType() {
        return mediaType;
    }

    public long getNoFillExpire() {
        return noFillExpire;
    }

    public int getNoFillRetry() {
        return noFillRetry;
    }

    public float getProbability() {
        return probability;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setAdTimeout(long adTimeout) {
        this.adTimeout = adTimeout;
    }

    public void setAdType_pri(int adType_pri) {
        this.adType_pri = adType_pri;
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    public void setDspAppCode(String dspAppCode) {
        this.dspAppCode = dspAppCode;
    }

    public void setDspCode(String dspCode) {
        this.dspCode = dspCode;
    }

    public void setDspPositionCode(String dspPositionCode) {
        this.dspPositionCode = dspPositionCode;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setNoFillExpire(long noFillExpire) {
        this.noFillExpire = noFillExpire;
    }

    public void setNoFillRetry(int noFillRetry) {
        this.noFillRetry = noFillRetry;
    }

    public void setProbability(float probability) {
        this.probability = probability;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
