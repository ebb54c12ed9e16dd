/*
 * Read-only from the app's side: every field has a getter, and there is no setter or constructor.
 */
package com.lantevel.media.model.response;

/**
 * The member a login or activation returns, with its token.
 */
public class LoginData {
    private String token;
    private long id;
    private String name;
    private String portrait;
    /**
     * Returned as the raw long; no unit is given here.
     */
    private long time;
    private int newer;

    public String getToken() {
        return token;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public long getTime() {
        return time;
    }

    /**
     * Returned as the raw int; no value has a meaning assigned here.
     */
    public int getNewer() {
        return newer;
    }
}
