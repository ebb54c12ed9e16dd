package com.lantevel.media.model;

/**
 * The reply of /common/monitor: the ticket that later requests carry.
 */
public class MonitorData {
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
