package com.lantevel.media.model.response;

/**
 * The account state that the withdraw screens check.
 */
public class AccountStatus {
    private boolean paytmKycLocking;

    public boolean isPaytmKycLocking() {
        return paytmKycLocking;
    }
}
