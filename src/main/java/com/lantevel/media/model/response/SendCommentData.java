package com.lantevel.media.model.response;

/**
 * The comment the server stored.
 */
public class SendCommentData {
    private long id;

    public long getId() {
        return id;
    }
}
