/*
 * Holds four STS credential strings directly on a BaseResponse subclass, with lowercase field
 * names matching the accessors; unlike AliStsItem it has no status code field.
 */
package com.lantevel.media.model.response;

public class CommonStsResponse extends BaseResponse {
    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Kept as a String; nothing here parses it or compares it with the clock, so any expiry check
     * has to parse it first.
     */
    private String expiration;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
