// Plain stand-in for the Aliyun player SDK, a host that is not rebuilt: only the members the app
// and the vodplayerview stand-in call, written from those calls.
package com.aliyun.player.bean;

/** The stand-in player reports one error: a VOD source without an STS token (ERROR_SERVER_POP_UNKNOWN). */
public class ErrorInfo {
    private ErrorCode code;

    public ErrorCode getCode() {
        return code;
    }

    public void setCode(ErrorCode code) {
        this.code = code;
    }
}
