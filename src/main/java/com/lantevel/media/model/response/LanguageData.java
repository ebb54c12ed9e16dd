package com.lantevel.media.model.response;

import java.io.Serializable;

/**
 * A language of the app: its code (e.g. "EN"), its own name, its English name and its icon.
 */
public class LanguageData implements Serializable {
    private String code;
    private String name;
    private String enName;
    private String icon;

    public LanguageData(String code, String name, String enName) {
        this.code = code;
        this.name = name;
        this.enName = enName;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getEnName() {
        return enName;
    }

    public String getIcon() {
        return icon;
    }
}
