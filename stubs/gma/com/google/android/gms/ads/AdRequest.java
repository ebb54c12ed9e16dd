// Stand-in for Google Mobile Ads 19.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
