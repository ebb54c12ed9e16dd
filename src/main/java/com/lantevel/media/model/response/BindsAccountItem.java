package com.lantevel.media.model.response;

import java.io.Serializable;

/**
 * A third-party account bound to the member.
 */
public class BindsAccountItem implements Serializable {
    private String source;
    private String name;

    public String getSource() {
        return source;
    }

    public String getName() {
        return name;
    }
}
