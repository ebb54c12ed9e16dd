package com.lantevel.media.model;

/**
 * An IFSC code posted by a web page.
 */
public class H5PostIFSCData {
    private String value;

    public String getValue() {
        return value;
    }
}
