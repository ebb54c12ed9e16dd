/*
 * Holds the parameters of one push message: a link string, a source id and an int type code, with
 * no validation on any setter.
 */
package com.lantevel.media.model.push;

public class PushMsgParams {

    private String href;
    private long sourceId;
    private int type;

    public String getHref() {
        return href;
    }

    public long getSourceId() {
        return sourceId;
    }

    public int getType() {
        return type;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
