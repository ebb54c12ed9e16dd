/*
 * Carries what an image upload needs: an image id and URL, plus an upload address and an upload
 * auth string. All four are plain strings, stored as given and null until set.
 */
package com.lantevel.media.model;

public class LittleImageUploadAuthInfo {
    private String imageId;
    private String imageURL;
    private String uploadAddress;
    private String uploadAuth;

    public String getImageId() {
        return imageId;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }

    public void setUploadAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }
}
