// Plain stand-in for the Aliyun player SDK, a host that is not rebuilt: only the members the app
// and the vodplayerview stand-in call, written from those calls.
package com.aliyun.player.bean;

/** The stand-in player decodes nothing and so reports no error: no code is ever set. */
public class ErrorInfo {
    private ErrorCode code;

    public ErrorCode getCode() {
        return code;
    }
}
