/*
 * An immutable profile: every field is final and set once in the constructor, and no method
 * changes it afterwards.
 */
package com.lantevel.media.model;

import android.net.Uri;

/**
 * The Facebook profile of the logged-in user.
 */
public class FacebookUser {
    private final Uri picture;
    private final String name;
    private final String id;
    private final String email;
    private final String permissions;
    private final String gender;

    /**
     * Arguments are stored exactly as passed, in this order, with no null or format checks, so an
     * absent email or gender stays null.
     */
    public FacebookUser(Uri picture, String name, String id, String email, String permissions, String gender) {
        this.picture = picture;
        this.name = name;
        this.id = id;
        this.email = email;
        this.permissions = permissions;
        this.gender = gender;
    }

    public Uri getPicture() {
        return picture;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }
}
