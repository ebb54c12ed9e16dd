package com.lantevel.media.model.response;

/**
 * The envelope of every server reply: code 200 is success, anything else carries the server's
 * message.
 */
public class BaseResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
