package com.lantevel.media.model.msg;

/**
 * Event: an IFSC code picked on a web page, for the bank form.
 */
public class IFSCMessage {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
