package com.lantevel.media.model.response;

/**
 * One entry of the common config: a code and its value.
 */
public class CommonConfigItem {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
