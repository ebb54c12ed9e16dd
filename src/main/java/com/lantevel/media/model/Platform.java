/*
 * Holds a platform name and checks, through DeviceUtils, whether the client app for that name is
 * installed on the device.
 */
package com.lantevel.media.model;

import android.content.Context;

import com.lantevel.media.cache.DeviceUtils;
import com.lantevel.media.cache.StringUtils;

public class Platform {
    private String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Only the exact, case-sensitive names facebook, messenger and whatsapp can return true. A
     * name that StringUtils.isEmpty reports as empty returns false, and so does any other name,
     * because installed is still false when the method returns.
     */
    public boolean isClientValid(Context context) {
        boolean installed = false;
        if (StringUtils.isEmpty(this.name)) {
            return false;
        }
        if (this.name.equals("facebook")) {
            return DeviceUtils.isFacebookInstalled(context);
        }
        if (this.name.equals("messenger")) {
            return DeviceUtils.isMessengerInstalled(context);
        }
        if (this.name.equals("whatsapp")) {
            installed = DeviceUtils.isWhatsAppInstalled(context);
        }
        return installed;
    }

    public void setName(String name) {
        this.name = name;
    }
}
