// Plain stand-in for the Aliyun player SDK, a host that is not rebuilt: only the members the app
// and the vodplayerview stand-in call, written from those calls.
package com.aliyun.utils;

import android.util.Log;

public class VcPlayerLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
