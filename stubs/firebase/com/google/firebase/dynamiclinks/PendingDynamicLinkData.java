// Plain stand-in for Firebase Dynamic Links, a service that is not rebuilt: only the members the
// app calls, written from those calls.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
