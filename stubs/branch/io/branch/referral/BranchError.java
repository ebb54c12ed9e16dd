// Plain stand-in for the Branch SDK (5.x), a service that is not rebuilt: only the members the app
// calls, written from those calls.
package io.branch.referral;

/** The stand-in session never fails, so no error is made. */
public class BranchError {
    private String message;

    public String getMessage() {
        return message;
    }
}
