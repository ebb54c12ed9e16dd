/*
 * Wraps event report data with an int flag isShowAD; the flag starts at 0 and the data at null
 * until set.
 */
package com.lantevel.media.model;

public class EventReportParams {
    private int isShowAD;
    private EventReportData eventReport;

    public EventReportData getEventReport() {
        return eventReport;
    }

    public int getIsShowAD() {
        return isShowAD;
    }

    public void setEventReport(EventReportData eventReport) {
        this.eventReport = eventReport;
    }

    public void setIsShowAD(int isShowAD) {
        this.isShowAD = isShowAD;
    }
}
