// Stand-in for the Tapjoy SDK 12.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.tapjoy;

public interface TJPlacementVideoListener {
    void onVideoStart(TJPlacement placement);
    void onVideoError(TJPlacement placement, String errorMessage);
    void onVideoComplete(TJPlacement placement);
}
