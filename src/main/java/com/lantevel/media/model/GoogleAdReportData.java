/*
 * Carries three strings: a click time, an install time and a referer. The times are held as text,
 * so callers that compare them or do arithmetic must parse them first; all three stay null until
 * set.
 */
package com.lantevel.media.model;

public class GoogleAdReportData {
    private String clickTimestamp;
    private String installTimestamp;
    private String referer;

    public String getClickTimestamp() {
        return clickTimestamp;
    }

    public String getInstallTimestamp() {
        return installTimestamp;
    }

    public String getReferer() {
        return referer;
    }

    public void setClickTimestamp(String clickTimestamp) {
        this.clickTimestamp = clickTimestamp;
    }

    public void setInstallTimestamp(String installTimestamp) {
        this.installTimestamp = installTimestamp;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
