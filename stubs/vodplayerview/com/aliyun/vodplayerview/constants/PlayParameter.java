// Plain stand-in for the Aliyun player UI module, a host that is not rebuilt: only the members the
// app calls, written from those calls.
package com.aliyun.vodplayerview.constants;

public class PlayParameter {
    public static String PLAY_PARAM_URL = "";
    public static String PLAY_PARAM_TYPE = "";
}
