/*
 * Holds a set of STS credential strings (key id, key secret, expiration and security token) plus a
 * status code, on top of LittleHttpResponse, with plain accessors and no checks.
 */
package com.lantevel.media.model.response;

public class AliStsItem extends LittleHttpResponse {
    /**
     * Fields start with a capital letter while accessors follow getAccessKeyId style, so field
     * names and accessor-derived property names differ in case; renaming either changes what a
     * field-based or accessor-based mapping sees.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    private String Expiration;
    private String SecurityToken;
    private String StatusCode;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }
}
