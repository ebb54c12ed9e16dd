// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.out;

import java.util.UUID;

/** A placeholder campaign: fixed texts, no icon (an empty URL), a fresh id. */
public class Campaign {
    private final String id = UUID.randomUUID().toString();

    public String getId() { return id; }
    public String getAppName() { return "Placeholder ad"; }
    public String getAppDesc() { return "An ad stand-in: no ad network is reached."; }
    public String getAdCall() { return "Open"; }
    public String getIconUrl() { return ""; }
}
