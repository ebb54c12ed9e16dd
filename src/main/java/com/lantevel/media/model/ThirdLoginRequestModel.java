/*
 * source, accessToken and gender have getters only, so no method here assigns them. Portrait and
 * email can be read and replaced.
 */
package com.lantevel.media.model;

/**
 * What a third-party login sends to the server.
 */
public class ThirdLoginRequestModel {
    private String source;
    private String accessToken;
    private String portrait;
    private String gender;
    private String email;

    public String getSource() {
        return source;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPortrait() {
        return portrait;
    }

    /**
     * Stores the value as given, including null or an empty string.
     */
    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
