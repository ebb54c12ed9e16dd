package com.lantevel.media.model;

/**
 * The body of an EventReportItem: the id and type that its events report.
 */
public class EventReportEbody {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
