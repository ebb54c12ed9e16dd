package com.lantevel.media.model.response;

/** One entry of the common config: a DICT_* code and its value. */
public class CommonConfigItem {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
