// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.out;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The app wall reports nothing back to the app; loading and starting it do nothing here. */
public class MtgWallHandler {
    public MtgWallHandler(Map<String, Object> properties, Context context) {}

    public static Map<String, Object> getWallProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void load() {}
    public void startWall() {}
}
