package com.lantevel.media.model.response;

/**
 * One message of the member: status 0 is unread; source 1 is the assistant, 2 the system.
 */
public class MyMessageItem {
    private long id;
    private int status;
    private String content;
    private int source;
    private long createTime;

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public int getSource() {
        return source;
    }

    public long getCreateTime() {
        return createTime;
    }
}
