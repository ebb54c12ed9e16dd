/*
 * Carries one comment-count change as plain state: an id, a numeric comment count and a separate
 * string form of it, each set and read through accessors with no checks.
 */
package com.lantevel.media.model.msg;

/**
 * 评论变更
 */
public class CommentMessage {
    private long comment;
    private String commentFloat;
    private long id;

    public long getComment() {
        return comment;
    }

    public String getCommentFloat() {
        return commentFloat;
    }

    public long getId() {
        return id;
    }

    public void setComment(long comment) {
        this.comment = comment;
    }

    public void setCommentFloat(String commentFloat) {
        this.commentFloat = commentFloat;
    }

    public void setId(long id) {
        this.id = id;
    }
}
