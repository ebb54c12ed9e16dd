/*
 * Saves and loads one string of user data under a fixed key in a private SharedPreferences file.
 * getUserInfo returns an empty string when nothing has been saved.
 */
package com.lantevel.media.ui.tools.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * UserInfo Store
 * 在{@link android.content.SharedPreferences}中
 * 存储用户登录的信息。
 */
public class UserInfoStore {
    private static final String PREFS_NAME = "little_video";

    private static final String KEY_USER_INFO = "little_user_info";

    public static String getUserInfo(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(KEY_USER_INFO, "");
    }


    public static void saveUserInfo(Context context, String userJson) {
        final SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_USER_INFO, userJson);
        // apply writes to disk in the background, but a later getUserInfo in the same process sees
        // the new value at once.
        editor.apply();
    }

}
