/*
 * Pairs two event report items, one for click and one for use; either stays null until its setter
 * runs.
 */
package com.lantevel.media.model;

public class EventReportData {
    private EventReportItem click;
    private EventReportItem use;

    public EventReportItem getClick() {
        return click;
    }

    public EventReportItem getUse() {
        return use;
    }

    public void setClick(EventReportItem click) {
        this.click = click;
    }

    public void setUse(EventReportItem use) {
        this.use = use;
    }
}
