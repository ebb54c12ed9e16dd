/*
 * Holds the four string parts of an STS credential (key id, key secret, security token and
 * expiration) and moves them between Android components through Parcelable. The four-argument
 * constructor takes the secret first and the id last, and StsTokenManager.fetchToken passes its
 * arguments in that order. The parcel constructor and writeToParcel must read and write the fields
 * in the same sequence, or the values land in the wrong fields.
 */
package com.lantevel.media.ui.tools.fastplay.sts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * StsToken Model
 *
 * 后端返回的StsToken信息。
 */
public class StsTokenInfo implements Parcelable {
    private String AccessKeySecret;
    private String SecurityToken;
    private String Expiration;
    private String AccessKeyId;

    public StsTokenInfo() {
    }



    /**
     * The argument order is secret, token, expiration, id. All four are strings, so swapping two
     * compiles and silently mixes the fields.
     */
    public StsTokenInfo(String accessKeySecret, String securityToken, String expiration, String accessKeyId) {
        this.AccessKeySecret = accessKeySecret;
        this.SecurityToken = securityToken;
        this.Expiration = expiration;
        this.AccessKeyId = accessKeyId;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other
     * scrambles the fields.
     */
    protected StsTokenInfo(Parcel in) {
        AccessKeySecret = in.readString();
        SecurityToken = in.readString();
        Expiration = in.readString();
        AccessKeyId = in.readString();
    }

    /**
     * Required by Parcelable so the system can rebuild instances and arrays from a Parcel.
     */
    public static final Creator<StsTokenInfo> CREATOR = new Creator<StsTokenInfo>() {
        @Override
        public StsTokenInfo createFromParcel(Parcel in) {
            return new StsTokenInfo(in);
        }

        @Override
        public StsTokenInfo[] newArray(int size) {
            return new StsTokenInfo[size];
        }
    };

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

    @Override
    public String toString() {
        return "StsTokenInfo{" +
                "AccessKeySecret='" + AccessKeySecret + '\'' +
                ", SecurityToken='" + SecurityToken + '\'' +
                ", Expiration='" + Expiration + '\'' +
                ", AccessKeyId='" + AccessKeyId + '\'' +
                '}';
    }

    /**
     * No file descriptors are written, so no special content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AccessKeySecret);
        dest.writeString(SecurityToken);
        dest.writeString(Expiration);
        dest.writeString(AccessKeyId);
    }
}
