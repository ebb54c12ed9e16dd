package com.lantevel.media.cache;

import android.graphics.Typeface;

import com.blankj.utilcode.util.Utils;

/**
 * The typeface of the withdraw dialogs' titles, from the app's assets, loaded once.
 */
public class FontManager {
    private static final String TITLE_FONT = "fonts/title_bold.ttf";
    private static Typeface typeface;

    public static synchronized Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(Utils.getApp().getAssets(), TITLE_FONT);
        }
        return typeface;
    }
}
