/*
 * Lets an activity's content draw under a transparent status bar and reports that bar's height.
 * setStatusBarTintEnabled changes the window flags and the decor view's system UI flags. getConfig
 * returns an inner Config that reads the height from the activity's resources each time it is
 * asked.
 */
package com.lantevel.media.cache;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets an activity draw under a transparent status bar; getConfig tells how tall that bar is, so
 * the title can make room for it.
 */
public class TintManager {
    private final Activity activity;

    public TintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (enabled) {
            // The status bar color takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
            // and FLAG_TRANSLUCENT_STATUS cleared.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // OR-ing keeps system UI flags set elsewhere. Layout fullscreen lets content extend
            // behind the bar, and stable keeps insets fixed.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
        } else {
            // Disabling removes only the two layout flags. The window flags and the transparent
            // color stay as they were.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
        }
    }

    public Config getConfig() {
        return new Config();
    }

    public class Config {
        public int getStatusBarHeight() {
            // Looks up the platform's status_bar_height dimension by name. The lookup returns 0
            // when the resource is absent, and then the height is 0.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        }
    }
}
