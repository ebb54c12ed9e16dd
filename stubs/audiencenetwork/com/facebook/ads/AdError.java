// Stand-in for Facebook Audience Network 6.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) { this.errorMessage = errorMessage; }
    public String getErrorMessage() { return errorMessage; }
}
