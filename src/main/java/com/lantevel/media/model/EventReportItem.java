/*
 * One reportable event: a string id plus an EventReportEbody body, both stored as given without
 * checks.
 */
package com.lantevel.media.model;

public class EventReportItem {
    private EventReportEbody ebody;
    private String eid;

    public EventReportEbody getEbody() {
        return ebody;
    }

    public String getEid() {
        return eid;
    }

    public void setEbody(EventReportEbody ebody) {
        this.ebody = ebody;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
