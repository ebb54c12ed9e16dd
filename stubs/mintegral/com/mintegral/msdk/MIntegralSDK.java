// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk;

import java.util.Map;

public interface MIntegralSDK {
    void preload(Map<String, Object> properties);
}
