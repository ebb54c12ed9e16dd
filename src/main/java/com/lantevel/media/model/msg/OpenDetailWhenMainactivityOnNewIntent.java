/*
 * Wraps a single PushMsg reference, stored and returned as-is without copying, and null until set.
 */
package com.lantevel.media.model.msg;

import com.lantevel.media.model.PushMsg;

public class OpenDetailWhenMainactivityOnNewIntent {

    private PushMsg pushMsg;

    public PushMsg getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(PushMsg pushMsg) {
        this.pushMsg = pushMsg;
    }
}
