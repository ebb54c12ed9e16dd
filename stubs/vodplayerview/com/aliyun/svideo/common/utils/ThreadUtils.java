// Plain stand-in for the Aliyun player UI module, a host that is not rebuilt: only the members the
// app calls, written from those calls.
package com.aliyun.svideo.common.utils;

public class ThreadUtils {
    public static void runOnSubThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
