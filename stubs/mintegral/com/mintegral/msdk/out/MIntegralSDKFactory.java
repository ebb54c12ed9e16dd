// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.out;

import com.mintegral.msdk.MIntegralSDK;

/** Preloading needs no network here: it does nothing. */
public class MIntegralSDKFactory {
    public static MIntegralSDK getMIntegralSDK() { return properties -> {}; }
}
